/*
 * Checks mailing from the worksheet grid: a worksheet unlocked by finishing its test is mailed on
 * tap, and a locked one only shows a toast. worksheet opens a category's tab by building the tab's
 * MyWorksheetGridAcitivity from the Intent the TabHost spec holds, waits for the grid and returns
 * the cell with the given name for the test to click. The local server starts once for the class
 * and is reset before each test.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WorksheetTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        LocalServer.reset();
    }

    @Test
    public void aWorksheetUnlockedByFinishingItsTestIsMailed() throws Exception {
        ReviseWiseApplication application = Student.signIn(Student.EMAIL);
        // IMO Practice Test 1 finished above a quarter (2 of 5) and its result stored; the next sign-in's book sync unlocks its worksheet
        TakenTests.attempt(application, 5111, 511, 1, "ABCDA", "AB---");
        TakenTests.submitted(application, 5111, 511, 1);
        // Status 0 is read before the second sign-in; the unlocked state is then shown only by the
        // mail that the tap sends.
        assertEquals(0, application.getWorksheetDB().selectAWorksheet("5111").getStatus());
        Student.signIn(Student.EMAIL);

        final MyWorksheets worksheets = Robolectric.buildActivity(MyWorksheets.class).setup().get();
        View worksheet = worksheet(worksheets, "IMO", "Fractions Worksheet");
        worksheet.performClick();
        String message = "Fractions Worksheet has been mailed to " + Student.EMAIL;
        // Polls until the latest toast equals the whole message built from the worksheet name and
        // the student's email.
        Screens.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // The server records exactly one mail to the student, naming the test id 5111.
        assertEquals(Arrays.asList("worksheet 5111"), LocalServer.mailsTo(Student.EMAIL));
    }

    @Test
    public void aLockedWorksheetIsNotMailed() throws Exception {
        Student.signIn(Student.EMAIL);
        final MyWorksheets worksheets = Robolectric.buildActivity(MyWorksheets.class).setup().get();
        worksheet(worksheets, "NSO", "Plants Worksheet").performClick();
        assertEquals("You have not unlocked this worksheet yet.", ShadowToast.getTextOfLatestToast());
        // Waits half a second so that a send still under way would reach the server before the
        // empty check; without it the check could pass too early.
        Thread.sleep(500);
        assertTrue(LocalServer.mailsTo(Student.EMAIL).isEmpty());
    }

    /**
     * Opens the category's tab (Robolectric's TabHost keeps the tab's intent instead of starting it
     * as the tab's content) and returns the grid cell of the named worksheet, once the grid is built.
     */
    static View worksheet(MyWorksheets worksheets, String category, String name) throws Exception {
        TabHost tabs = worksheets.findViewById(android.R.id.tabhost);
        // The tab is looked up by the category string as its tag, and its shadow spec gives both
        // the indicator label and the content Intent.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getSpecByTag(category));
        assertEquals(category, spec.getIndicatorLabel());
        final MyWorksheetGridAcitivity tab = Robolectric.buildActivity(MyWorksheetGridAcitivity.class, spec.getContentAsIntent()).setup().get();
        GridView grid = Screens.waitFor(() -> {
            GridView view = tab.findViewById(R.id.worksheet_grid);
            return view.getAdapter() != null ? view : null;
        });
        Screens.save(tab, "m3-worksheets-" + category);
        // Scans every adapter position and builds each cell to compare its text with the name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.gridTextView)).getText().toString())) {
                return cell;
            }
        }
        // Reached only when no cell has that name, failing the test with the name in the message.
        throw new AssertionError("no worksheet " + name);
    }
}
