/*
 * Walks the programs flow against the stub server with a signed-in student. A program tile opens
 * its program home page. The Start button of the one program listed there opens the activity list,
 * and its Email button mails the program. Each screen is built from the intent the previous one
 * started, and screenshots are saved along the way.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.ActivityArea;
import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        LocalServer.reset();
    }

    @Test
    public void aProgramTileOpensItsProgramHomeAndTheProgramsActivities() throws Exception {
        Student.signIn(Student.EMAIL);
        ProgramCommonPage programs = Robolectric.buildActivity(ProgramCommonPage.class).setup().get();
        Screens.save(programs, "m5-programs");
        programs.findViewById(R.id.msdp).performClick();
        // getNextStartedActivity pops the intent the tile click started; the MSDP tile is expected
        // to pass "MSDP" as the category extra.
        Intent home = shadowOf(programs).getNextStartedActivity();
        assertEquals(ProgramHomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("MSDP", home.getStringExtra("category"));

        final ProgramHomePage page = Robolectric.buildActivity(ProgramHomePage.class, home).setup().get();
        Screens.save(page, "m5-program-home");
        ListView list = page.findViewById(R.id.programList);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no view to recycle inflates a fresh row, whose buttons are then clicked
        // directly without attaching the row to the list.
        View program = list.getAdapter().getView(0, null, list);
        assertEquals("Maths Skill Development Program", ((TextView) program.findViewById(R.id.programTitle)).getText().toString());

        program.findViewById(R.id.startButton).performClick();
        // The Start click does not start the next screen at once, so the started intent is waited
        // for rather than read straight away.
        Intent activities = Screens.waitFor(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(ActivityList.class.getName(), activities.getComponent().getClassName());
        assertEquals("MSDP", activities.getStringExtra("category"));
        assertEquals(5, activities.getIntExtra("courseId", 0));
        ActivityList activityList = Robolectric.buildActivity(ActivityList.class, activities).setup().get();
        Screens.save(activityList, "m5-activities");
        ExpandableListView rows = activityList.findViewById(R.id.activity_list);
        // The stub's program with course id 5 is expected to have three activities, listed in this
        // order.
        assertEquals(3, rows.getExpandableListAdapter().getGroupCount());
        assertEquals(Arrays.asList("Fractions Quiz", "Shapes True or False", "Fractions Synopsis"), Arrays.asList(
                rows.getExpandableListAdapter().getGroup(0), rows.getExpandableListAdapter().getGroup(1), rows.getExpandableListAdapter().getGroup(2)));

        program.findViewById(R.id.emailButton).performClick();
        String message = "The program has been mailed to " + Student.EMAIL;
        Screens.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // The stub records the program ids named by mail requests; the program shown is expected
        // to be mailed as 701.
        assertEquals(Arrays.asList("701"), ActivityArea.mailed(Student.EMAIL));
    }
}
