package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.alberix.revise.db.bean.DownloadBookDbBean;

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
        TakeTestTest.endedTest(application);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "3");
        final TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        final ExpandableListView groups = zone.findViewById(R.id.Alltests);
        Screens.waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals("IMO", groups.getExpandableListAdapter().getGroup(0));
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("IMO Workbook", ((DownloadBookDbBean) groups.getExpandableListAdapter().getChild(0, 0)).getBookName());
        Screens.save(zone, "t11-revision");

        groups.expandGroup(0);
        Student.layout(groups);
        shadowOf(groups).performItemClick(1);
        Intent flags = shadowOf(zone).getNextStartedActivity();
        assertEquals(ReviseWiseFlagSubjectscreen.class.getName(), flags.getComponent().getClassName());
        assertEquals(511, flags.getIntExtra("testBookId", 0));
    }
}
