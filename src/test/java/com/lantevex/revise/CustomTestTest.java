/*
 * Robolectric tests of custom tests, which are built from the chapters of a downloaded book and
 * reported under that book. Before each test the stub server is reset, the student signs in and
 * book 511 of category IMO is downloaded, so the shelf in create-test mode has a book to open. The
 * first test goes from the shelf to the chapter screen to the question player, then reads the
 * custom report rows to check the order of the questions. The second records a custom attempt and
 * checks that opening its report keeps each question under book 511.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.util.Constants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CustomTestTest {

    /**
     * Set by signIn() before each test and used to reach the app's databases.
     */
    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() throws Exception {
        LocalServer.reset();
        application = Student.signIn();
        Student.download(application, "IMO", 511);
    }

    @Test
    public void aCustomTestOfTenQuestionsFromTheChaptersOfADownloadedBook() throws Exception {
        // the shelf in "create test" mode, as the home's own-test tile opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class)
                .putExtra("position", "2").putExtra("createtest", "createtest").putExtra("testBookCategory", "IMO");
        final TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        ListView shelf = Screens.waitFor(() -> Student.list(zone.findViewById(R.id.view_pager)));
        Student.tap(shelf, 0);
        final CreateTestChaptersScreen chapters = Robolectric.buildActivity(CreateTestChaptersScreen.class,
                shadowOf(zone).getNextStartedActivity()).setup().get();

        ((CheckBox) chapters.findViewById(R.id.checcckall)).setChecked(true);
        // difficulty Difficult, questions at the first step (10)
        ((android.widget.SeekBar) chapters.findViewById(R.id.seekbar_difficulty_level)).setProgress(100);
        chapters.findViewById(R.id.custum_test_start).performClick();
        // The start does not happen straight away on the click, so the test waits until the
        // chapter screen has started its next activity.
        Intent start = Screens.waitFor(() -> shadowOf(chapters).getNextStartedActivity());
        assertEquals(ReviseWisePDFActivity.class.getName(), start.getComponent().getClassName());
        // The start must also set the static CustomTestFlag to true.
        assertEquals(true, Constants.CustomTestFlag);

        ReviseWisePDFActivity player = Robolectric.buildActivity(ReviseWisePDFActivity.class, start).setup().get();
        assertEquals("Q: 1/10", ((TextView) player.findViewById(R.id.noOfQuestionTextView)).getText().toString().trim());
        // the two difficult questions (the third of each test) come first, then the easy and medium ones
        java.util.Vector<com.alberix.revise.db.bean.ReportDbBean> rows = application.getCustomReportDB()
                .selectAnswersOfTestAndSection(start.getIntExtra("testId", 0), Constants.maxId);
        assertEquals(10, rows.size());
        // A question id's remainder by 10 is its place in its test, so 3 marks a third question;
        // for example, 51113 % 10 = 3.
        assertEquals(3, rows.get(0).getQ_id() % 10);
        assertEquals(3, rows.get(1).getQ_id() % 10);
        Screens.save(player, "t9-custom-test");
    }

    @Test
    public void openingACustomReportKeepsItsQuestionsUnderTheBookTheyCameFrom() throws Exception {
        // Records a custom attempt numbered 20001 that draws on book 511, for the report list to
        // show.
        TakenTests.customAttempt(application, 20001, "511", 1, "ABCD", "ABD-");
        CustomTestReportist custom = Robolectric.buildActivity(CustomTestReportist.class).setup().get();
        // Taps row 1 and then waits for the started activity, so the report's work has run before
        // the question rows are read.
        shadowOf((ListView) custom.findViewById(R.id.bookList)).performItemClick(1);
        Screens.waitFor(() -> shadowOf(custom).getNextStartedActivity());
        // the error report of a question names its book from this row
        assertEquals(511, application.getReviseWiseQuestionDB().selectAllForAQuestion(51111).getTestBookId());
        assertEquals(511, application.getReviseWiseQuestionDB().selectAllForAQuestion(51121).getTestBookId());
    }
}
