/*
 * Checks three runner rules against a local server started once for the class: the synopsis's PDF
 * button mails the test's PDF and is hidden for a test without one, a paused test resumes at its
 * next question in the same attempt, and the flag button toggles a question's flag. Each test
 * downloads a book through Books, opens a synopsis, works the screens by clicking views and then
 * reads the outcome from a toast, the server's mail record or the application's databases.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.LocalServer;

/** R1 rules: mailing the test's PDF, pausing and resuming, flagging and un-flagging a question. */
@RunWith(RobolectricTestRunner.class)
public class TestRunnerRulesTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void downloadPdfMailsTheTestsPdfAndIsHiddenForATestWithout() throws Exception {
        LocalServer.reset();
        ReviseWiseApplication application = Books.download(511, 3001);
        ReviseWiseSynopsis withPdf = Books.openSynopsis(application, 511, 1);
        withPdf.findViewById(R.id.downloadPDF).performClick();
        // String.valueOf turns a missing toast (null) into the text "null", so the startsWith
        // check fails quietly and waitFor keeps polling instead of throwing.
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("We have mailed the worksheet"));
        assertEquals(Arrays.asList("imo5-workbook-t2.pdf"), LocalServer.mailedFiles(Books.EMAIL));

        // The last argument picks a different test of book 511: 1 has a PDF, 0 has none, so its
        // download button must be GONE.
        ReviseWiseSynopsis withoutPdf = Books.openSynopsis(application, 511, 0);
        assertEquals(View.GONE, withoutPdf.findViewById(R.id.downloadPDF).getVisibility());
    }

    @Test
    public void aPausedTestResumesAtItsQuestionInTheSameAttempt() throws Exception {
        ReviseWiseApplication application = Books.download(601, -1);
        ReviseWiseSynopsis synopsis = Books.openSynopsis(application, 601, 1);
        ReviseWiseNewPDFActivity runner = Books.startTest(synopsis);
        SynopsisTestRunTest.answer(runner, 0);
        runner.findViewById(R.id.pause).performClick();
        // The neutral button of the pause dialog is the one that saves and leaves; idling the main
        // looper runs the posted work so the runner has finished before isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runner.isFinishing());
        assertEquals("paused-1", application.getReviseWiseTestDB().getTestStatus(6012, 601));

        ReviseWiseNewPDFActivity resumed = Books.startTest(synopsis);
        // One question was answered before the pause, so the counter reads question 2 of 5; the
        // leading spaces are part of the displayed text.
        assertEquals("  Q: 2/5", ((TextView) resumed.findViewById(R.id.noOfQuestionTextView)).getText().toString());
        assertEquals(1, resumed.getIntent().getIntExtra("attemptId", 0));
        // the answer given before the pause is kept in that attempt
        assertEquals("A", application.getReviseWiseReportDB().returnAlreadyAnswered(6012, 60121, 60121, 1));
    }

    @Test
    public void theFlagButtonFlagsAndUnflagsTheQuestion() throws Exception {
        ReviseWiseApplication application = Books.download(601, -1);
        ReviseWiseNewPDFActivity runner = Books.startTest(
                Books.openSynopsis(application, 601, 1));
        runner.findViewById(R.id.flagButton).performClick();
        // After one click the stored flag is 0; a second click turns it back to -1, the unflagged
        // value.
        assertEquals(0, application.getReviseWiseFlagDB().getFlagOfQuestion(6012, 60121, 60121));
        runner.findViewById(R.id.flagButton).performClick();
        assertEquals(-1, application.getReviseWiseFlagDB().getFlagOfQuestion(6012, 60121, 60121));
    }
}
