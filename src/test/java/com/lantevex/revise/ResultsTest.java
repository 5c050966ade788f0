/*
 * Opens the result screen of a test finished by TakeTestTest.endedTest for a signed-in student who
 * has downloaded book 511. It then drives the screen's answers tab: the full list, the filter that
 * leaves only the wrong answer, the solution link and the error report sent to the stub server.
 * The server stores the reports per user, and the test reads them back in the order they were
 * sent.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

/** The result screen of a finished test: answers with their filter, solutions and the error report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsTest {

    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // The reset comes before sign-in so the user's stored error reports start empty and the
        // reads at index 0 and 1 find this test's reports.
        LocalServer.reset();
        application = Student.signIn();
        Student.download(application, "IMO", 511);
    }

    @Test
    public void theResultShowsTheAnswersFiltersTheWrongOneAndSendsAnErrorReport() throws Exception {
        RWResultScreen result = Robolectric.buildActivity(RWResultScreen.class, TakeTestTest.endedTest(application)).setup().get();
        // Robolectric keeps a TabHost's tabs as specs without starting their activities: start the answers tab's as the tab would
        ShadowTabHost tabs = shadowOf((TabHost) result.findViewById(android.R.id.tabhost));
        assertNotNull(tabs.getSpecByTag(result.getString(R.string.pie_button)));
        TabHost.TabSpec answersTab = tabs.getSpecByTag(result.getString(R.string.confusion_analysis_button));
        // The spec's content is the intent the tab would start, so the answers screen gets the
        // same extras as in the app.
        Intent answersIntent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(answersTab)).getContentAsIntent();
        final ReviseWiseafterEndTest answers = Robolectric.buildActivity(ReviseWiseafterEndTest.class, answersIntent).setup().get();
        ListView list = answers.findViewById(R.id.summaryListAfter);
        // All five rows are shown before any filter is chosen.
        assertEquals(5, list.getAdapter().getCount());
        Screens.save(answers, "t8-result");

        ((RadioButton) answers.findViewById(R.id.radiobutton3)).setChecked(true);
        assertEquals(1, list.getAdapter().getCount());

        // The list is laid out first, because without a layout getChildAt returns no row views.
        Student.layout(list);
        list.getChildAt(0).findViewById(R.id.showsolutions).performClick();
        Intent solution = shadowOf(answers).getNextStartedActivity();
        assertEquals(ReviseWiseShowSolution.class.getName(), solution.getComponent().getClassName());
        // The solution's path ends with s3.html for the row the filter left.
        assertTrue(solution.getStringExtra("pdfname").endsWith("/s3.html"));

        list.getChildAt(0).findViewById(R.id.reportAnError).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.errormsg_edit)).setText("Option C is misprinted");
        report.findViewById(R.id.report).performClick();
        // The send finishes after the click returns, so the thank-you toast is polled for.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Thank you"));
        // The server keeps the user's reports as a JSON array in the errorReports field; index 0
        // is the first report sent.
        JSONObject sent = new JSONArray(LocalServer.userField(Student.EMAIL, "errorReports")).getJSONObject(0);
        assertEquals("Option C is misprinted", sent.getString("error"));
        // 51113 is the question id of the row the filter left.
        assertEquals(51113, sent.getInt("questionId"));

        // a report with quotes and a line break reaches the server as typed
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.reportAnError).performClick();
        report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.errormsg_edit)).setText("Option \"C\" reads 3,\nnot 8");
        report.findViewById(R.id.report).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Index 1 is the second report, checked to have kept its quotes, comma and line break.
        sent = new JSONArray(LocalServer.userField(Student.EMAIL, "errorReports")).getJSONObject(1);
        assertEquals("Option \"C\" reads 3,\nnot 8", sent.getString("error"));
    }
}
