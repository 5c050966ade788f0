/*
 * Checks the report flow end to end: home's report tab, the grouped book list it opens, a book's
 * attempt list and the tabbed report of one attempt. Before each test a catalogue is stored
 * through TakenTests and book 511 is marked downloaded. Each test then records attempts with
 * TakenTests.attempt and builds every next screen from the intent the previous screen started. The
 * intents built here pass purchaseType "2" for book 511 and "1" for book 501.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.util.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stub.server.LocalServer;

/** P1: the report tab lists the books with attempts, a book's attempts, and opens an attempt's report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Returned by TakenTests.catalogue before each test and used to record attempts and reach the
     * report database.
     */
    ReviseWiseApplication app;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void catalogue() {
        // A plain Activity serves as the context for storing the catalogue, so no app screen runs
        // during setup.
        app = TakenTests.catalogue(Robolectric.buildActivity(Activity.class).setup().get());
        TakenTests.downloaded(app, 511);
    }

    /** Home opened by a legacy home's report tile, on its report tab; show1 is "Reports". */
    MyMainActivity reportTab() {
        ReviseWiseHome legacy = Robolectric.buildActivity(ReviseWiseHome.class).setup().get();
        ((GridView) legacy.findViewById(R.id.dashGridView123)).performItemClick(null, 2, 2);
        // Home is built from the intent the tile click recorded, so the tab it opens on comes from
        // that intent.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class, shadowOf(legacy).getNextStartedActivity()).setup().get();
        assertEquals(R.id.report, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        return main;
    }

    /** TestZone as the report button opens it, with its book list built. */
    TestZone testZone(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The report button passes position "1"; RevisionListTest opens the same screen with "3"
        // to get the revision list.
        assertEquals("1", intent.getStringExtra("position"));
        final TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        final ExpandableListView groups = zone.findViewById(R.id.Alltests);
        // The adapter is not set right after setup, so the helper polls until it is.
        Screens.waitFor(() -> groups.getExpandableListAdapter() != null);
        return zone;
    }

    @Test
    public void reportTabListsTheBookAndItsAttemptsAndOpensAnAttemptsReport() throws Exception {
        // the second test: the first is section-wise (questionSetType 1) and has no comparison tab
        TakenTests.attempt(app, 5112, 511, 1, "ABCD", "AB-A");
        // Attempt strings compare position by position: "AB-A" against "ABCD" matches two of four,
        // while attempt 2 matches all four.
        TakenTests.attempt(app, 5112, 511, 2, "ABCD", "ABCD");
        // Writes book 511's file so a tap on an attempt can decrypt and unpack it;
        // aBookNoLongerOnTheDeviceCannotBeOpened shows the tap without it.
        TakenTests.bookFile(app, 511);
        MyMainActivity main = reportTab();
        main.findViewById(R.id.show1).performClick();
        TestZone zone = testZone(main);
        ExpandableListView groups = zone.findViewById(R.id.Alltests);
        // group 0 "IMO" holds the workbook
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        groups.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and position 1 is its first
        // child, the workbook.
        groups.performItemClick(null, 1, 0);
        Intent bookIntent = shadowOf(zone).getNextStartedActivity();
        assertEquals(RWReportList.class.getName(), bookIntent.getComponent().getClassName());
        assertEquals(511, bookIntent.getIntExtra("testBookId", 0));

        RWReportList list = Robolectric.buildActivity(RWReportList.class, bookIntent).setup().get();
        ListView attempts = list.findViewById(R.id.subjectListView);
        // Three rows: a heading with the book name, then one row per attempt in attempt order,
        // each giving the test name, the attempt number and TakenTests.DATE after a line break.
        assertEquals(3, attempts.getCount());
        assertEquals("IMO Workbook", attempts.getItemAtPosition(0));
        assertEquals("IMO Practice Test 2( Attempt 1 )\n " + TakenTests.DATE, attempts.getItemAtPosition(1));
        assertEquals("IMO Practice Test 2( Attempt 2 )\n " + TakenTests.DATE, attempts.getItemAtPosition(2));
        // the tap decrypts the book, unpacks the test and opens the attempt's report
        shadowOf(attempts).performItemClick(2);
        Intent report = Screens.waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(2, report.getIntExtra("attemptID", 0));
        assertEquals(5112, report.getIntExtra("testId", 0));
        // The question file must already exist in the folder the intent names, so the unpack ran
        // before the report was started.
        assertTrue(new File(report.getStringExtra("sectionPath"), "q511201.html").exists());

        RWReportTab tab = Robolectric.buildActivity(RWReportTab.class, report).setup().get();
        // TakenTests.tab returns the intent behind the tab with the given title.
        assertEquals(ReviseWiseafterEndTest.class.getName(), TakenTests.tab(tab, R.string.confusion_analysis_button).getComponent().getClassName());
        assertEquals(PieChartBuilder.class.getName(), TakenTests.tab(tab, R.string.pie_button).getComponent().getClassName());
        Intent comparison = TakenTests.tab(tab, R.string.scoreComparision);
        assertEquals(RWReportAnalysisGraph.class.getName(), comparison.getComponent().getClassName());
        // The comparison tab gets the same attempt id, so the graph is drawn for that attempt.
        assertEquals(2, comparison.getIntExtra("attemptID", 0));
    }

    @Test
    public void turningTheDeviceKeepsTheReportsSectionFolder() throws Exception {
        TakenTests.attempt(app, 5112, 511, 1, "ABCD", "AB-A");
        File folder = new File(app.getFilesDir(), "section5112");
        folder.mkdirs();
        new File(folder, "q511201.html").createNewFile();
        // The report tab is opened directly with the extras the attempt list passes, and
        // sectionPath points at a folder made by hand.
        ActivityController<RWReportTab> tab = Robolectric.buildActivity(RWReportTab.class, new Intent(app, RWReportTab.class)
                .putExtra("testId", 5112).putExtra("test_title", "IMO Practice Test 2").putExtra("attemptID", 1)
                .putExtra("testBookId", 511).putExtra("sectionPath", folder.getPath())).setup();
        // recreate destroys the first instance and builds a new one, as a configuration change
        // does; the folder must outlive the destroyed instance.
        tab.recreate();
        // runs after any folder deletion the old screen queued
        FutureTask<Void> queued = new FutureTask<Void>(() -> null);
        // The serial executor runs tasks one at a time in submission order, so waiting on this
        // empty task drains the queue; the 20-second bound keeps a stuck queue from hanging the
        // test.
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        assertTrue(new File(folder, "q511201.html").exists());
    }

    @Test
    public void anAttemptsReportScoresTheMarksOfItsRightAnswers() {
        // questions of 4 marks, 2 of 4 right
        TakenTests.attempt(app, 5112, 511, 1, "ABCD", "AB-A");
        // Every stored question is given 4 marks, so the totals are 4 questions × 4 = 16 and 2
        // right × 4 = 8.
        app.getReviseWiseReportDB().getDb().execSQL("UPDATE reviseWiseReportTable SET q_marks=4");
        RWReportTab tab = Robolectric.buildActivity(RWReportTab.class, new Intent(app, RWReportTab.class)
                .putExtra("testId", 5112).putExtra("test_title", "IMO Practice Test 2").putExtra("attemptID", 1)
                .putExtra("testBookId", 511).putExtra("sectionPath", app.getFilesDir().getPath())).setup().get();
        ReviseWiseafterEndTest answers = Robolectric.buildActivity(ReviseWiseafterEndTest.class,
                TakenTests.tab(tab, R.string.confusion_analysis_button)).setup().get();
        assertEquals("16", ((TextView) answers.findViewById(R.id.totalMarksTextView)).getText().toString());
        assertEquals("8", ((TextView) answers.findViewById(R.id.yourMarksTextView)).getText().toString());
    }

    @Test
    public void aBookNoLongerOnTheDeviceCannotBeOpened() throws Exception {
        // No bookFile call is made here, so book 511's file is absent when the attempt is tapped.
        TakenTests.attempt(app, 5111, 511, 1, "ABCD", "AB-A");
        RWReportList list = Robolectric.buildActivity(RWReportList.class, new Intent(app, RWReportList.class)
                .putExtra("testBookId", 511).putExtra("purchaseType", "2")).setup().get();
        // Position 0 is the heading row, so position 1 is the only attempt.
        shadowOf((ListView) list.findViewById(R.id.subjectListView)).performItemClick(1);
        // The toast is polled for because the file check finishes after the tap returns.
        Screens.waitFor(() -> list.getString(R.string.file_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started when the book's file is missing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aFreeBooksAttemptOpensWithTheKeyItWasDownloadedWith() throws Exception {
        // Free book 501 is downloaded through the server before its attempt is recorded, so the
        // tap opens the file stored by that download.
        Books.download(501, -1);
        TakenTests.attempt(app, 5012, 501, 1, "ABCD", "AB-A");
        RWReportList list = Robolectric.buildActivity(RWReportList.class, new Intent(app, RWReportList.class)
                .putExtra("testBookId", 501).putExtra("purchaseType", "1")).setup().get();
        shadowOf((ListView) list.findViewById(R.id.subjectListView)).performItemClick(1);
        Intent report = Screens.waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(5012, report.getIntExtra("testId", 0));
    }

    @Test
    public void aCustomTestIsListedOnlyInTheCustomList() throws Exception {
        // The custom test 20001 records the book it was made from as the string "511".
        TakenTests.customAttempt(app, 20001, "511", 1, "ABCD", "ABD-");
        MyMainActivity main = reportTab();
        main.findViewById(R.id.show1).performClick();
        TestZone zone = testZone(main);
        ExpandableListView groups = zone.findViewById(R.id.Alltests);
        // Group 5 is the custom group; performItemClick(null, 5, 5) taps its header, which opens a
        // screen instead of expanding.
        assertEquals("Custom Tests", groups.getExpandableListAdapter().getGroup(5));
        groups.performItemClick(null, 5, 5);
        Intent customIntent = shadowOf(zone).getNextStartedActivity();
        assertEquals(CustomTestReportist.class.getName(), customIntent.getComponent().getClassName());

        CustomTestReportist custom = Robolectric.buildActivity(CustomTestReportist.class, customIntent).setup().get();
        ListView attempts = custom.findViewById(R.id.bookList);
        // Two rows: a heading and the single attempt, whose title has nothing after the line
        // break.
        assertEquals(2, attempts.getCount());
        assertEquals("Custom Test( Attempt 1 )\n ", attempts.getItemAtPosition(1));
        // the tap unpacks the book the test was made from and opens the attempt's report
        TakenTests.bookFile(app, 511);
        shadowOf(attempts).performItemClick(1);
        Intent report = Screens.waitFor(() -> shadowOf(custom).getNextStartedActivity());
        assertEquals(RWReportTab.class.getName(), report.getComponent().getClassName());
        assertEquals(20001, report.getIntExtra("testId", 0));
        // The tap also sets the static Constants.CustomTestFlag, which is shared by the whole
        // process.
        assertTrue(Constants.CustomTestFlag);

        // the book's own list has no custom attempt
        RWReportList list = Robolectric.buildActivity(RWReportList.class, new Intent(app, RWReportList.class)
                .putExtra("testBookId", 511).putExtra("purchaseType", "2")).setup().get();
        // The count is 0, so with no attempt of its own the book's list shows no heading row
        // either.
        assertEquals(0, ((ListView) list.findViewById(R.id.subjectListView)).getCount());
    }

    @Test
    public void withNoAttemptsTheReportButtonsOnlySaySo() {
        MyMainActivity main = reportTab();
        main.findViewById(R.id.show1).performClick();
        // With no attempts recorded, the report button only shows this toast.
        assertEquals("No reports found or no test is attempted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
