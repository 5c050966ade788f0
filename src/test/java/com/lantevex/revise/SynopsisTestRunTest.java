/*
 * Runs one test end to end under Robolectric against the local stub server. It downloads a book,
 * opens a test's synopsis and checks its rows and the pages its buttons open. It then runs the
 * test with three answers and ends it. The submit service is run by hand, and the test checks the
 * result the server stores and the marks on the result screen's first tab. The server starts once
 * for the class and is reset when the test begins.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alberix.revise.service.SubmitResultService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import stub.server.LocalServer;

/** R1: a test opened from its book's list shows its synopsis, runs, is scored, submitted and shown. */
@RunWith(RobolectricTestRunner.class)
public class SynopsisTestRunTest {

    @BeforeClass
    public static void server() {
        // Starting the server costs more than resetting it, so it starts once here and each test
        // clears its state with LocalServer.reset instead.
        LocalServer.start();
    }

    @Test
    public void synopsisShowsTheTestAndTheRunnerScoresSubmitsAndShowsIt() throws Exception {
        // The reset clears results left by earlier runs, so the single-entry list asserted after
        // submission holds only this run's result.
        LocalServer.reset();
        ReviseWiseApplication application = Books.download(511, 3001);
        ReviseWiseSynopsis synopsis = Books.openSynopsis(application, 511, 1);
        // Only rows 1 and 3 of the synopsis list are checked. Rows 0 and 2 are not read.
        assertEquals("Test Duration : 30 minutes", row(synopsis, 1));
        assertEquals("No. of Questions : 5", row(synopsis, 3));
        Screens.save(synopsis, "r1-synopsis");

        synopsis.findViewById(R.id.synopsisButton).performClick();
        assertEquals("https://www.quizhost.example/revisewise/testHTML/imo5-workbook-t2-synopsis.html",
                shadowOf(synopsis).getNextStartedActivity().getStringExtra("url"));
        // instructions and tips are pages of the app's assets
        synopsis.findViewById(R.id.instructionButton).performClick();
        assertEquals("file:///android_asset/Test_Instructions.html", shadowOf(synopsis).getNextStartedActivity().getStringExtra("url"));
        // Opening the asset and closing it at once shows that the page named by the started URL
        // ships with the app. A missing asset throws an IOException and fails the test.
        synopsis.getAssets().open("Test_Instructions.html").close();
        synopsis.findViewById(R.id.tipsButton).performClick();
        assertEquals("file:///android_asset/Help.html", shadowOf(synopsis).getNextStartedActivity().getStringExtra("url"));
        synopsis.getAssets().open("Help.html").close();

        ReviseWiseNewPDFActivity runner = Books.startTest(synopsis);
        WebView question = (WebView) ((ViewGroup) runner.findViewById(R.id.pdfLayout)).getChildAt(0);
        // Dropping the scheme prefix leaves a filesystem path, so this checks that the runner's
        // WebView loaded a question page from a real local file.
        assertTrue(new File(shadowOf(question).getLastLoadedUrl().substring("file://".length())).isFile());
        Screens.save(runner, "r1-runner");
        // Options 0 and 1 are the right answers for the first two questions, so these two count
        // towards the 2 marks asserted at the end.
        answer(runner, 0); // A: right
        answer(runner, 1); // B: right
        ((RadioGroup) runner.findViewById(R.id.radio_group)).getChildAt(0).performClick(); // A where C is right
        runner.findViewById(R.id.endTestButton_test_fragment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The lambda returns null until the latest dialog has an okButton. This skips the end-test
        // confirm alert and waits for the appreciation dialog.
        Dialog appreciation = Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null
                ? ShadowDialog.getLatestDialog() : null);
        appreciation.findViewById(R.id.okButton).performClick();

        // the result goes to the server
        Intent submit = shadowOf(runner).getNextStartedService();
        // Robolectric only records the started service, so it is built and run synchronously on
        // the next line to make the stub server store the result.
        assertEquals(SubmitResultService.class.getName(), submit.getComponent().getClassName());
        Robolectric.buildIntentService(SubmitResultService.class, submit).create().handleIntent();
        assertEquals(Arrays.asList("5112:2/5"), LocalServer.results(Books.EMAIL));

        // and the result screen's first tab shows the marks
        RWResultScreen result = Robolectric.buildActivity(RWResultScreen.class, shadowOf(runner).getNextStartedActivity()).setup().get();
        TabHost tabs = result.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost starts no tab activity, so the first tab's content intent is read
        // from its spec and the activity is built from it by hand.
        Intent firstTab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        ReviseWiseafterEndTest marks = Robolectric.buildActivity(ReviseWiseafterEndTest.class, firstTab).setup().get();
        assertEquals("2", ((TextView) marks.findViewById(R.id.yourMarksTextView)).getText().toString());
        Screens.save(marks, "r1-result");
    }

    /**
     * Passing a null convertView makes the adapter inflate a fresh row, so the text can be read
     * without laying the list out.
     */
    static String row(ReviseWiseSynopsis synopsis, int position) {
        ListView rows = synopsis.findViewById(R.id.synopsisList);
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.descText)).getText().toString();
    }

    /**
     * Pressing next after picking the option means the pick is made on the shown question before
     * the player moves on.
     */
    static void answer(ReviseWiseNewPDFActivity runner, int option) {
        ((RadioGroup) runner.findViewById(R.id.radio_group)).getChildAt(option).performClick();
        runner.findViewById(R.id.nextButton).performClick();
    }
}
