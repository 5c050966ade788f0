/*
 * Robolectric tests of revision from flagged questions. Most tests start with flagThree(), which
 * downloads book 601, takes IMO Class 6 Sample Test 2 in the test runner and flags three
 * questions, two answered wrongly and one left blank. Each following screen is built from the
 * intent the previous one started: subject list, flagged questions screen, viewer, judged summary,
 * then solution. Other tests open the viewer, summary, section picker or notes rack directly with
 * the extras those screens read, and Screens.save keeps images of some states.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

/** R3: questions flagged in a test are listed under their book in revision and shown by the viewer's filters. */
@RunWith(RobolectricTestRunner.class)
public class FlagRevisionTest {

    /**
     * One stub server serves the whole class, and nothing here resets it between tests.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void flaggedQuestionsAreRevisedFromTheirBookAndTheWrongFilterShowsTheWrongOnes() throws Exception {
        ReviseWiseApplication application = flagThree();

        // My Revision for the book, as the revision list opens it
        Intent revision = new Intent(application, ReviseWiseFlagSubjectscreen.class)
                .putExtra("testBookCategory", "All")
                .putExtra("testBookId", 601)
                .putExtra("bookName", "IMO Sample Paper")
                .putExtra("purchaseType", "1");
        final ReviseWiseFlagSubjectscreen subjects = Robolectric.buildActivity(ReviseWiseFlagSubjectscreen.class, revision).setup().get();
        ListView titles = subjects.findViewById(R.id.subjectListView);
        // Row 0 holds the book's own name and row 1 the flagged test, which is why the tap below
        // is on position 1.
        assertEquals("IMO Sample Paper", titles.getAdapter().getItem(0));
        assertEquals("IMO Class 6 Sample Test 2", titles.getAdapter().getItem(1));
        Screens.save(subjects, "r3-revision");
        shadowOf(titles).performItemClick(1);
        // Waits for the started intent rather than reading it right after the click.
        Intent questions = Screens.waitFor(() -> shadowOf(subjects).getNextStartedActivity());

        ReviseWiseFlagQuestionsScreen screen = Robolectric.buildActivity(ReviseWiseFlagQuestionsScreen.class, questions).setup().get();
        assertEquals("Revise IMO Class 6 Sample Test 2", text(screen, R.id.titleTextView));
        screen.findViewById(R.id.revisionButton).performClick();
        ReviseWiseFlagPdfViewer all = Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // All three flags are counted; the two leading spaces are part of the counter's text.
        assertEquals("  Q: 1/3", text(all, R.id.noOfQuestionTextView));

        ((Spinner) all.findViewById(R.id.selectType)).setSelection(1);
        // Idling the main looper lets the spinner's selection callback run, and that callback
        // starts the filtered viewer read below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReviseWiseFlagPdfViewer wrong = Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        // Two of the three flags were answered wrongly, so the filtered viewer counts two.
        assertEquals("  Q: 1/2", text(wrong, R.id.noOfQuestionTextView));
        Screens.save(wrong, "r3-wrong");
    }

    @Test
    public void aBookWhoseArchiveIsGoneSaysSoInsteadOfOpeningItsRevision() throws Exception {
        ReviseWiseApplication application = flagThree();
        // Deleting the archive at the path the download database holds leaves the flags in place
        // but the book unreadable.
        new java.io.File(application.getReviseWiseDownloadDB().selectBookPath(601)).delete();
        Intent revision = new Intent(application, ReviseWiseFlagSubjectscreen.class).putExtra("testBookId", 601)
                .putExtra("bookName", "IMO Sample Paper").putExtra("purchaseType", "1");
        ReviseWiseFlagSubjectscreen subjects = Robolectric.buildActivity(ReviseWiseFlagSubjectscreen.class, revision).setup().get();
        shadowOf((ListView) subjects.findViewById(R.id.subjectListView)).performItemClick(1);
        // The toast is waited for, and then the test requires that no screen was started.
        Screens.waitFor(() -> "File not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(subjects).getNextStartedActivity());
    }

    @Test
    public void theWrongFilterOfATestWithNoWrongAnswerSaysSo() throws Exception {
        ReviseWiseApplication application = (ReviseWiseApplication) RuntimeEnvironment.getApplication();
        // the test's one flagged question was left unanswered
        application.getReviseWiseFlagDB().insertFlagQuestion("IMO", "IMO Practice Test 1", 5111, 51111, "A", 51112, 1, "", 511);
        // The priority extra 1 asks for the wrong-answer filter named in the test; building the
        // viewer is enough to produce the toast.
        Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class, new Intent(application, ReviseWiseFlagPdfViewer.class)
                .putExtra("testId", 5111).putExtra("title", "IMO Practice Test 1").putExtra("priority", 1).putExtra("position", 0)).setup();
        assertEquals("No wrong answers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void revisionAnswersAreJudgedAfterTheLastQuestionAndTheSolutionIsShown() throws Exception {
        ReviseWiseApplication application = flagThree();

        // The viewer is given the test's folder inside the app's "mydir" directory, the same path
        // that later tests in this file build.
        String path = application.getDir("mydir", 0).getAbsolutePath() + "/IMO Class 6 Sample Test 2";
        ReviseWiseFlagPdfViewer viewer = Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class, new Intent(application,
                ReviseWiseFlagPdfViewer.class).putExtra("testId", 6012).putExtra("title", "IMO Class 6 Sample Test 2")
                .putExtra("path", path).putExtra("position", 0)).setup().get();
        reviseAndNext(viewer, 0); // A: right
        reviseAndNext(viewer, 0); // A where B is right
        viewer.findViewById(R.id.nextButton).performClick(); // the last one left unanswered
        ReviseWiseFlagAfterEndTest judged = Robolectric.buildActivity(ReviseWiseFlagAfterEndTest.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        ListView rows = judged.findViewById(R.id.summaryListAfter);
        // All three flagged answers are listed before any filter is applied.
        assertEquals(3, rows.getAdapter().getCount());
        // This button narrows the list to one row: the question answered A where B is right.
        judged.findViewById(R.id.radiobutton3).performClick();
        // The list is looked up again after the filter click, and its adapter is read from the
        // view found now.
        rows = judged.findViewById(R.id.summaryListAfter);
        assertEquals(1, rows.getAdapter().getCount());
        // getView builds the row straight from the adapter, so the row is available without the
        // list having laid out any children.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("A", ((TextView) row.findViewById(R.id.yourAnsTextView)).getText().toString());
        assertEquals("B", ((TextView) row.findViewById(R.id.correctAnsTextView)).getText().toString());
        Screens.save(judged, "r3-judged");

        // populateItems creates the list's child views, so the solution button of row 0 exists to
        // be clicked.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.showsolutions).performClick();
        Intent solution = shadowOf(judged).getNextStartedActivity();
        // The pdfname extra holds the solution file's path, and that file must exist.
        String solutionFile = solution.getStringExtra("pdfname");
        assertEquals(true, new java.io.File(solutionFile).isFile());
        ReviseWiseShowSolution shown = Robolectric.buildActivity(ReviseWiseShowSolution.class, solution).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) shown.findViewById(R.id.linear)).getChildAt(0);
        assertEquals("file:///" + solutionFile, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theNotesRackShowsTheBookWithFlagsAndOpensItsRevision() throws Exception {
        flagThree();
        RWFlagBookRack rack = Robolectric.buildActivity(RWFlagBookRack.class).setup().get();
        // The rack tags its book tiles, with 0 for the first, and the wait lasts until the rack
        // has added that tile.
        android.view.View book = Screens.waitFor(() -> rack.findViewById(R.id.myBookSLayout).findViewWithTag(0));
        Screens.save(rack, "r3-notes-rack");
        book.performClick();
        Intent revision = shadowOf(rack).getNextStartedActivity();
        assertEquals(ReviseWiseFlagSubjectscreen.class.getName(), revision.getComponent().getClassName());
        // The rack passes the book id and name that the revision screen needs.
        assertEquals(601, revision.getIntExtra("testBookId", 0));
        assertEquals("IMO Sample Paper", revision.getStringExtra("bookName"));
    }

    @Test
    public void theFlagSummaryAndTheSectionPickerOpenTheirTestsFlags() throws Exception {
        ReviseWiseApplication application = flagThree();
        String path = application.getDir("mydir", 0).getAbsolutePath() + "/IMO Class 6 Sample Test 2";
        // The clickable flag and the section path point the summary at the test's folder.
        ReviseWiseFlagBeforeSummary summary = Robolectric.buildActivity(ReviseWiseFlagBeforeSummary.class, new Intent(application,
                ReviseWiseFlagBeforeSummary.class).putExtra("clickable", true).putExtra("testId", 6012).putExtra("sectionPath", path))
                .setup().get();
        // The summary lists all three flags before the test is ended.
        assertEquals(3, ((ListView) summary.findViewById(R.id.summaryList)).getAdapter().getCount());
        summary.findViewById(R.id.endTestButton).performClick();
        ReviseWiseFlagAfterEndTest judged = Robolectric.buildActivity(ReviseWiseFlagAfterEndTest.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        assertEquals("IMO Class 6 Sample Test 2", text(judged, R.id.titleTextView));
        assertEquals(3, ((ListView) judged.findViewById(R.id.summaryListAfter)).getAdapter().getCount());

        // A section name array of one element gives one row, which is tapped at position 0.
        ReviseWiseFlagSection sections = Robolectric.buildActivity(ReviseWiseFlagSection.class, new Intent(application,
                ReviseWiseFlagSection.class).putExtra("sectionName", new String[] {"Mathematics"}).putExtra("testId", 6012))
                .setup().get();
        shadowOf((ListView) sections.findViewById(R.id.subjectListView)).performItemClick(0);
        ReviseWiseFlagQuestionsScreen questions = Robolectric.buildActivity(ReviseWiseFlagQuestionsScreen.class,
                shadowOf(sections).getNextStartedActivity()).setup().get();
        // The questions screen's title is "Revise" followed by the section name.
        assertEquals("Revise Mathematics", text(questions, R.id.titleTextView));
        questions.findViewById(R.id.revisionButton).performClick();
        assertEquals(ReviseWiseFlagPdfViewer.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theViewerShowsTheFlagsOfACustomTest() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        // a flag of a custom test, as the section player writes it (custom tests are numbered from 20000)
        String question = application.getDir("mydir", 0).getAbsolutePath() + "/IMO Class 6 Sample Test 2/imo6-sample-t2/q1.html";
        // The flag carries custom test id 21234 and book id 601, and its question path is the same
        // string given to the viewer as the path extra.
        application.getCustomReviseWiseFlagDB().insertFlagQuestion("IMO", "Custom Test 1", "Mathematics 1", 21234, 60121, "A",
                "", "e", "", 60121, 1, "imo6-sample-t2/q1.html", "imo6-sample-t2/s1.html", 0, "B", "Question 1", "",
                "button", 601, question);
        ReviseWiseFlagPdfViewer viewer = Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class, new Intent(application,
                ReviseWiseFlagPdfViewer.class).putExtra("testId", 21234).putExtra("title", "Custom Test 1")
                .putExtra("path", question).putExtra("position", 0)).setup().get();
        // One stored flag for custom test 21234 gives a count of one.
        assertEquals("  Q: 1/1", text(viewer, R.id.noOfQuestionTextView));
    }

    /** Takes IMO Class 6 Sample Test 2 of the free class 6 book and flags three questions: two answered wrongly, one not answered. */
    private static ReviseWiseApplication flagThree() throws Exception {
        ReviseWiseApplication application = Books.download(601, -1);
        ReviseWiseNewPDFActivity runner = Books.startTest(
                Books.openSynopsis(application, 601, 1));
        flagAndNext(runner, 1); // B where A is right
        flagAndNext(runner, 2); // C where B is right
        runner.findViewById(R.id.flagButton).performClick(); // flagged, not answered
        return application;
    }

    /**
     * Selects an option by its child index in the radio group, where 0 is option A, then moves to
     * the next question.
     */
    private static void reviseAndNext(ReviseWiseFlagPdfViewer viewer, int option) {
        ((RadioGroup) viewer.findViewById(R.id.radio_group)).getChildAt(option).performClick();
        viewer.findViewById(R.id.nextButton).performClick();
    }

    /**
     * Works like reviseAndNext, but presses flag after answering and before moving on in the test
     * runner.
     */
    private static void flagAndNext(ReviseWiseNewPDFActivity runner, int option) {
        ((RadioGroup) runner.findViewById(R.id.radio_group)).getChildAt(option).performClick();
        runner.findViewById(R.id.flagButton).performClick();
        runner.findViewById(R.id.nextButton).performClick();
    }

    /**
     * Package-private; it throws if the id finds no view or the view found is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
