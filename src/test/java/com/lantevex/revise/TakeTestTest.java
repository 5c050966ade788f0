/*
 * Drives the section player (ReviseWisePDFActivity) and what ending a test leads to: the summary
 * screen, the save prompt, the worksheet offer and mail, the timer running out and the result the
 * server stores. Before each test the server is reset, the seed user signs in and IMO book 511 is
 * downloaded, so player() can open that book's first test. The helpers chain together: player
 * opens the section and starts the player, answer and next drive the questions, summary ends into
 * ReviseWiseBeforeSummary, and endedAfterTwoRight and worksheetOffer confirm the end and wait for
 * the worksheet dialog. endedTest takes the application as a parameter so that it can run from a
 * static context.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alberix.revise.notepad.NoteEdit;
import com.alberix.revise.service.SubmitResultService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

/** Section player, end of the test with its summary and the result the server stores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeTestTest {

    /**
     * Set anew for each test in signIn, so no state carries over between tests.
     */
    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // The reset comes before sign-in, so the user's books and results on the server start
        // empty for every test.
        LocalServer.reset();
        application = Student.signIn();
        // The player can only open a test of a downloaded book, so every test here needs this
        // download step.
        Student.download(application, "IMO", 511);
    }

    /** Opens the first test of the IMO Workbook, picks its section and starts the player. */
    static ReviseWisePDFActivity player() throws Exception {
        // Student.openTest returns the intent that ReviseWiseSubjectList starts for the first
        // test. The section screen is built from it because Robolectric does not launch started
        // activities.
        ReviseWiseSection section = Robolectric.buildActivity(ReviseWiseSection.class, Student.openTest("IMO", 0)).setup().get();
        shadowOf((ListView) section.findViewById(R.id.subjectListView)).performItemClick(0);
        return Robolectric.buildActivity(ReviseWisePDFActivity.class, shadowOf(section).getNextStartedActivity()).setup().get();
    }

    /** Picks option A-D of the shown question. */
    static void answer(ReviseWisePDFActivity player, String option) {
        RadioGroup options = player.findViewById(R.id.radio_group);
        // The letter's offset from 'A' gives the radio child index, so "C" becomes 2. A lowercase
        // letter or one past the last option gives an index with no child, and getChildAt then
        // returns null.
        options.getChildAt(option.charAt(0) - 'A').performClick();
    }

    static void next(ReviseWisePDFActivity player) {
        player.findViewById(R.id.nextButton).performClick();
    }

    /** End Test in the player: the summary it opens. */
    static ReviseWiseBeforeSummary summary(ReviseWisePDFActivity player) {
        player.findViewById(R.id.endTestButton_test_fragment).performClick();
        // The summary is built by hand from the intent the player recorded, because the shadow
        // only records activity starts.
        return Robolectric.buildActivity(ReviseWiseBeforeSummary.class, shadowOf(player).getNextStartedActivity()).setup().get();
    }

    /** Answers A and B (both right), ends the test from its summary and confirms; the summary. */
    static ReviseWiseBeforeSummary endedAfterTwoRight(ReviseWisePDFActivity player) {
        answer(player, "A");
        next(player);
        answer(player, "B");
        next(player);
        ReviseWiseBeforeSummary summary = summary(player);
        summary.findViewById(R.id.endTestButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return summary;
    }

    /** The offer to mail the worksheet that the score unlocked. */
    static AlertDialog worksheetOffer() throws Exception {
        // The lambda returns null for any other alert, such as the end-test confirm, so waiting
        // goes on until the worksheet offer appears.
        return Screens.waitFor(() -> {
            AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && shadowOf(latest).getMessage().toString().contains("Worksheet") ? latest : null;
        });
    }

    @Test
    public void thePlayerShowsTheQuestionsOneByOneAndKeepsTheAnswers() throws Exception {
        ReviseWisePDFActivity player = player();
        TextView number = player.findViewById(R.id.noOfQuestionTextView);
        // The text is trimmed before the compare, so padding in the counter text does not fail it.
        assertEquals("Q: 1/5", number.getText().toString().trim());
        Screens.save(player, "t6-player");
        answer(player, "C");
        next(player);
        assertEquals("Q: 2/5", number.getText().toString().trim());
        // Pressing next has already written the picked letter into the report table before the
        // counter moved to question 2.
        assertEquals("C", application.getReviseWiseReportDB().returnAlreadyAnswered(5111, 51111, 51111, 1));

        // flag the second question, then write a note on it
        player.findViewById(R.id.flagButton).performClick();
        // The flag button acts on question 51112, the one now shown after next.
        assertEquals(0, application.getReviseWiseFlagDB().getFlagOfQuestion(5111, 51111, 51112));
        player.findViewById(R.id.notepadButton).performClick();
        NoteEdit note = Robolectric.buildActivity(NoteEdit.class, shadowOf(player).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) note.findViewById(R.id.body)).setText("carry the one");
        note.findViewById(R.id.confirm).performClick();
        // The note is kept in the "notes" preferences under the question id as its key.
        assertEquals("carry the one", note.getSharedPreferences("notes", 0).getString("51112", ""));
    }

    /** Answers A, B (right) and A (wrong) of the first IMO Workbook test, ends it, submits and has its worksheet mailed; the result screen it opens. */
    static Intent endedTest(ReviseWiseApplication application) throws Exception {
        ReviseWisePDFActivity player = player();
        answer(player, "A");
        next(player);
        answer(player, "B");
        next(player);
        answer(player, "A");
        next(player);
        ReviseWiseBeforeSummary summary = summary(player);
        assertEquals("Attempted Question: 3", ((TextView) summary.findViewById(R.id.attemptQuestionTextView)).getText().toString());
        Screens.save(summary, "t7-summary");

        // The End Test press and the positive confirm on the next line together trigger scoring
        // and submission.
        summary.findViewById(R.id.endTestButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 2 of 5 is above a quarter and the test has a worksheet (Fractions Worksheet): its offer replaces the result dialog
        AlertDialog worksheet = worksheetOffer();
        // The submit service is recorded on the application, not on the summary activity, so it is
        // read from the application's shadow.
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(SubmitResultService.class.getName(), service.getComponent().getClassName());
        // Running the service by hand here makes the server hold the result before the caller
        // reads LocalServer.userField.
        Robolectric.buildIntentService(SubmitResultService.class, service).create().handleIntent();

        // Accepting the worksheet offer is what leads the summary to start the result screen that
        // endedTest returns.
        worksheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Screens.waitFor(() -> shadowOf(summary).getNextStartedActivity());
    }

    @Test
    public void endingAfterTwoRightAndOneWrongScoresTwoAndTheServerStoresIt() throws Exception {
        Intent resultScreen = endedTest(application);
        assertEquals(RWResultScreen.class.getName(), resultScreen.getComponent().getClassName());
        // Answers A and B are right and the third answer, A, is wrong, giving 2 marks.
        assertEquals(2, resultScreen.getIntExtra("obtMarks", -1));

        // The server keeps results as JSON array text, and this run's result is its first element.
        JSONObject stored = new JSONArray(LocalServer.userField(Student.EMAIL, "results")).getJSONObject(0);
        assertEquals(5111, stored.getInt("testId"));
        assertEquals(2, stored.getInt("marksObtained"));
        // Only the third answer was wrong. The two questions left unanswered are not counted as
        // wrong.
        assertEquals(1, stored.getInt("totalWrongQuestions"));
        assertTrue(application.getReviseWiseTotalDB().isRowExists());
    }

    @Test
    public void decliningTheWorksheetMailStillOpensTheResult() throws Exception {
        ReviseWisePDFActivity player = player();
        ReviseWiseBeforeSummary summary = endedAfterTwoRight(player);
        AlertDialog worksheet = worksheetOffer();
        worksheet.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted after declining, so the result start has
        // been recorded when it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent result = shadowOf(summary).getNextStartedActivity();
        assertTrue("no result screen", result != null);
        assertEquals(RWResultScreen.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("obtMarks", -1));
        assertTrue(summary.isFinishing());
    }

    @Test
    public void underAQuarterAttemptedTheResultIsSavedOnlyIfTheUserSaysSo() throws Exception {
        ReviseWisePDFActivity player = player();
        // Nothing is answered before ending, so the attempt falls under the quarter and the save
        // prompt appears instead of the result.
        ReviseWiseBeforeSummary summary = summary(player);
        summary.findViewById(R.id.endTestButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog save = Screens.waitFor(() -> {
            AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && shadowOf(latest).getMessage().toString().startsWith("You have not attempted enough") ? latest : null;
        });
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Declining the save starts no submit service, and the server has no results field for the
        // user.
        assertEquals(null, shadowOf(application).getNextStartedService());
        assertEquals(null, LocalServer.userField(Student.EMAIL, "results"));
    }

    @Test
    public void whenTheTimeIsUpTheSummaryOpensTheResult() throws Exception {
        ReviseWisePDFActivity player = player();
        answer(player, "A");
        ReviseWiseBeforeSummary summary = summary(player);
        // Advancing the Robolectric clock by the test's 30 minutes lets the summary's timer run
        // out without any tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(30));
        Intent result = shadowOf(summary).getNextStartedActivity();
        assertEquals(RWResultScreen.class.getName(), result.getComponent().getClassName());
        assertTrue(summary.isFinishing());
    }

    @Test
    public void aScoreAboveAQuarterUnlocksTheTestsWorksheetAndMailsIt() throws Exception {
        // the free NSO paper's first test has a worksheet
        final TestZoneFreeSamples samples = Robolectric.buildActivity(TestZoneFreeSamples.class).setup().get();
        // The paper list fills in asynchronously, so waitFor polls until the pager holds a
        // ListView with rows.
        ListView papers = Screens.waitFor(() -> Student.list(samples.findViewById(R.id.viewPagertest_zone_free_samples)));
        Student.tap(papers, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is done once book 502's status in the download db turns "1".
        Screens.waitFor(() -> "1".equals(application.getReviseWiseDownloadDB().selectABook(502).getStatus()));
        // Tapping the same row again now opens the downloaded book rather than offering the
        // download.
        Student.tap(papers, 0);
        final ReviseWiseSubjectList book = Robolectric.buildActivity(ReviseWiseSubjectList.class,
                shadowOf(samples).getNextStartedActivity()).setup().get();
        shadowOf((ListView) book.findViewById(R.id.subjectListView)).performItemClick(0);
        ReviseWiseSection section = Robolectric.buildActivity(ReviseWiseSection.class,
                Screens.waitFor(() -> shadowOf(book).getNextStartedActivity())).setup().get();
        shadowOf((ListView) section.findViewById(R.id.subjectListView)).performItemClick(0);
        ReviseWisePDFActivity player = Robolectric.buildActivity(ReviseWisePDFActivity.class, shadowOf(section).getNextStartedActivity()).setup().get();
        endedAfterTwoRight(player);
        // With 2 marks scored, the offer appears and accepting it asks for the worksheet mail.
        worksheetOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Screens.waitFor(() -> "We have mailed the worksheet to your registered emaiId.".equals(ShadowToast.getTextOfLatestToast()));
        // The stub server records one mail for worksheet 5021, and the next line checks that the
        // local worksheet db marks it with status 1.
        assertEquals(java.util.Arrays.asList("worksheet 5021"), LocalServer.mailsTo(Student.EMAIL));
        assertEquals(1, application.getWorksheetDB().selectAWorksheet("5021").getStatus());
    }
}
