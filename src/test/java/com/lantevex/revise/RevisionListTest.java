/*
 * Checks the revision list, which groups downloaded books that have flagged questions by category,
 * and the revision flow that starts from it. Each test resets the server, signs in and downloads
 * book 511 in category IMO. Flagged questions come either from a test finished with a wrong answer
 * or from a row inserted directly into the flag store. The list is then opened through TestZone
 * with position "3" or through home's revision tab.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RevisionListTest {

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
    public void aBookWithAWronglyAnsweredQuestionIsListedForRevision() throws Exception {
        // Ending the test with a wrong answer flags that question, which puts book 511 on the
        // revision list.
        TakeTestTest.endedTest(application);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "3");
        final TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        final ExpandableListView groups = zone.findViewById(R.id.Alltests);
        // The adapter is set only some time after setup, so the test polls for it.
        Screens.waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals("IMO", groups.getExpandableListAdapter().getGroup(0));
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("IMO Workbook", ((DownloadBookDbBean) groups.getExpandableListAdapter().getChild(0, 0)).getBookName());
        Screens.save(zone, "t11-revision");

        groups.expandGroup(0);
        Student.layout(groups);
        // With group 0 expanded, flat position 1 is its first book.
        shadowOf(groups).performItemClick(1);
        Intent flags = shadowOf(zone).getNextStartedActivity();
        assertEquals(ReviseWiseFlagSubjectscreen.class.getName(), flags.getComponent().getClassName());
        assertEquals(511, flags.getIntExtra("testBookId", 0));

        // the paid book's revision lists the test; its wrongly answered question is revised and judged
        final ReviseWiseFlagSubjectscreen subjects = Robolectric.buildActivity(ReviseWiseFlagSubjectscreen.class, flags).setup().get();
        ListView tests = subjects.findViewById(R.id.subjectListView);
        // Item 0 is a heading row, so the test is at item 1.
        assertEquals("IMO Practice Test 1", tests.getAdapter().getItem(1));
        shadowOf(tests).performItemClick(1);
        ReviseWiseFlagQuestionsScreen questions = Robolectric.buildActivity(ReviseWiseFlagQuestionsScreen.class,
                Screens.waitFor(() -> shadowOf(subjects).getNextStartedActivity())).setup().get();
        questions.findViewById(R.id.revisionButton).performClick();
        ReviseWiseFlagPdfViewer viewer = Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        assertEquals("  Q: 1/3", FlagRevisionTest.text(viewer, R.id.noOfQuestionTextView)); // the wrong one and the two left
        ((RadioGroup) viewer.findViewById(R.id.radio_group)).getChildAt(2).performClick(); // C, right this time
        // Three taps on next move past all three questions, and the last one starts the judged
        // screen.
        for (int i = 0; i < 3; i++) {
            viewer.findViewById(R.id.nextButton).performClick();
        }
        ReviseWiseFlagAfterEndTest judged = Robolectric.buildActivity(ReviseWiseFlagAfterEndTest.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        ListView rows = judged.findViewById(R.id.summaryListAfter);
        assertEquals(3, rows.getAdapter().getCount());
        // The row is built straight from the adapter, so no layout is needed.
        View revised = rows.getAdapter().getView(0, null, rows);
        assertEquals("C", ((TextView) revised.findViewById(R.id.yourAnsTextView)).getText().toString());
        assertEquals("C", ((TextView) revised.findViewById(R.id.correctAnsTextView)).getText().toString());
        Screens.save(judged, "t11-revised");
    }

    /** Home, opened on its report tab, switched to the revision tab. */
    MyMainActivity revisionTab() {
        // Home is opened on the report tab, then the navigation selection switches it to revision,
        // which places the revision fragment.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class,
                new Intent(application, MyMainActivity.class).putExtra("tabSelected", "report")).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.revision);
        // Runs the transaction the selection queued, so the revision views exist before
        // findViewById.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The revision tab's groups, once its list is built. */
    static ExpandableListView groups(MyMainActivity main) throws Exception {
        final ExpandableListView groups = main.findViewById(R.id.Alltests);
        Screens.waitFor(() -> groups.getExpandableListAdapter() != null);
        return groups;
    }

    @Test
    public void theRevisionTabShownAgainListsEachBookOnce() throws Exception {
        // A single flagged question for book 511 is enough to put that book on the list.
        application.getReviseWiseFlagDB().insertFlagQuestion("IMO", "IMO Practice Test 1", 5111, 51111, "A", 51112, 1, "B", 511);
        MyMainActivity main = revisionTab();
        groups(main);
        // the fragment's view is destroyed and built again, as when it is detached and attached
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment revision = fragments.findFragmentById(R.id.fragment_container);
        // commitNow runs each step at once, so the view has been destroyed and built again before
        // the count is read.
        fragments.beginTransaction().detach(revision).commitNow();
        fragments.beginTransaction().attach(revision).commitNow();
        // The count must still be one after the view is built a second time.
        assertEquals(1, groups(main).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aFlaggedIssoBookIsListedInTheIssoGroup() throws Exception {
        // Book 901 is recorded as downloaded in category ISSO, then given a flagged question in
        // that category.
        application.getReviseWiseDownloadDB().insertDownloadBook("1", "ISSO Workbook", "", "book_url", 901, "2", "", "ISSO", "", 0, "", "");
        application.getReviseWiseFlagDB().insertFlagQuestion("ISSO", "ISSO Practice Test 1", 9011, 90111, "A", 90112, 1, "B", 901);
        ExpandableListView groups = groups(revisionTab());
        // The ISSO group sits at index 7, where IMO is group 0.
        assertEquals("ISSO", groups.getExpandableListAdapter().getGroup(7));
        assertEquals("ISSO Workbook", ((DownloadBookDbBean) groups.getExpandableListAdapter().getChild(7, 0)).getBookName());
    }
}
