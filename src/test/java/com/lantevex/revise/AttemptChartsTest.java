/*
 * Checks the report charts of a stored attempt and the score comparison graph, building each
 * report activity directly from the extras its caller sends. Each test starts from a reset stub
 * server, with the catalogue stored and book 511 marked downloaded. Attempts are then recorded
 * through TakenTests, whose answer strings use '-' for an unattempted question. A tab's activity
 * is built from the intent TakenTests.tab returns for that tab's label, and chart data that
 * arrives later is awaited with Screens.waitFor.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.util.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.LocalServer;

/** P2: the charts of one attempt, and the score comparison the local server computes. */
@RunWith(RobolectricTestRunner.class)
public class AttemptChartsTest {

    /**
     * Set anew before each test and used as the database owner by every test and helper.
     */
    ReviseWiseApplication app;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void catalogue() {
        // Resetting before each test keeps one test's submitted results out of another test's
        // comparison.
        LocalServer.reset();
        app = TakenTests.catalogue(Robolectric.buildActivity(Activity.class).setup().get());
        TakenTests.downloaded(app, 511);
        // Constants.CustomTestFlag is static and one test sets it to true, so it is cleared here
        // so the other reports don't inherit it.
        Constants.CustomTestFlag = false;
    }

    /** The pie tab of the report of an attempt, as RWReportList opens the report. */
    PieChartBuilder pieOfReport(int testId, String title, int bookId, int attempt) {
        RWReportTab tab = Robolectric.buildActivity(RWReportTab.class, new Intent(app, RWReportTab.class)
                .putExtra("testId", testId).putExtra("test_title", title)
                .putExtra("attemptID", attempt).putExtra("testBookId", bookId)
                .putExtra("sectionPath", "")).setup().get();
        // The pie activity is built from the intent the report tab gives for its pie label, so the
        // tab activity has to exist first.
        return Robolectric.buildActivity(PieChartBuilder.class, TakenTests.tab(tab, R.string.pie_button)).setup().get();
    }

    /**
     * Reads each entry's y value in index order, so the expected lists compare slices or bars
     * position by position.
     */
    static List<Float> values(IDataSet<? extends Entry> set) {
        List<Float> values = new ArrayList<Float>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePieHoldsTheAttemptsCorrectWrongAndUnattemptedCounts() throws Exception {
        // Key ABCD against answers AB-A gives 2 correct (A, B), 1 wrong (A for D) and 1
        // unattempted. Hence the pie is 2, 1, 1, with 3 attempted out of 4.
        TakenTests.attempt(app, 5111, 511, 1, "ABCD", "AB-A");
        // A second, all-correct attempt is stored so the pie must pick attempt 1 rather than the
        // latest one.
        TakenTests.attempt(app, 5111, 511, 2, "ABCD", "ABCD");
        PieChartBuilder pie = pieOfReport(5111, "IMO Practice Test 1", 511, 1);

        PieChart chart = pie.findViewById(R.id.chart);
        assertEquals(List.of(2f, 1f, 1f), values(chart.getData().getDataSetByIndex(0)));
        assertEquals("2", text(pie, R.id.corct_que));
        assertEquals("1", text(pie, R.id.wrong_que));
        assertEquals("1", text(pie, R.id.unatmtd_que));
        assertEquals("3", text(pie, R.id.atmptd_que));
        assertEquals("4", text(pie, R.id.no_of_que));
        // Three answered questions at 30 seconds each make 90 seconds, shown as 00:01:30. The
        // per-question bars give the unattempted third question 0.
        assertEquals("00:01:30", text(pie, R.id.totalTime));
        BarChart times = pie.findViewById(R.id.chart1);
        assertEquals(List.of(30f, 30f, 0f, 30f), values(times.getData().getDataSetByIndex(0)));
        Screens.save(pie, "p2-attempt-charts");
    }

    @Test
    public void anAttemptOfOverAnHourShowsItsHoursInTheTotalTime() {
        TakenTests.attempt(app, 5111, 511, 1, "ABCD", "AB-A");
        // the first question took an hour and 35 seconds, the other two answered 30 seconds each
        app.getReviseWiseReportDB().updateRow(5111, 511101, 1, 3635, "A", "attempt", TakenTests.DATE);
        // 3635 seconds plus 2 × 30 makes 3695 seconds, which is 1 hour, 1 minute and 35 seconds.
        assertEquals("01:01:35", text(pieOfReport(5111, "IMO Practice Test 1", 511, 1), R.id.totalTime));
    }

    @Test
    public void aCustomTestsPieCountsTheAttemptChosenInTheList() {
        // each custom test made takes the next custom attempt id (Constants.maxId)
        TakenTests.customAttempt(app, 20001, "511", 1, "ABCD", "AB-A");
        TakenTests.customAttempt(app, 20002, "511", 2, "ABCD", "ABCD");
        // the custom list opens the first one
        Constants.CustomTestFlag = true;
        Constants.maxId = 2;
        PieChartBuilder pie = pieOfReport(20001, "Custom Test", 0, 1);
        // The expected 2, 1, 1 are attempt 1's AB-A counts. The second custom test's ABCD would
        // give 4, 0, 0, so the pie follows the attempt it was opened with, not maxId.
        assertEquals(List.of(2f, 1f, 1f), values(((PieChart) pie.findViewById(R.id.chart)).getData().getDataSetByIndex(0)));
    }

    @Test
    public void theScoreComparisonAfterATestShowsTheServersLowestAndHighestMarks() throws Exception {
        // the book's second test: the first is section-wise (questionSetType 1) and has no comparison tab
        TakenTests.attempt(app, 5112, 511, 1, "ABCD", "ABCD");
        TakenTests.submitted(app, 5112, 511, 1);
        // Marks per attempt: ABCD scores 4, A--B scores 1 (only the first answer matches) and AB--
        // scores 2.
        TakenTests.attempt(app, 5112, 511, 2, "ABCD", "A--B");
        TakenTests.submitted(app, 5112, 511, 2);
        TakenTests.attempt(app, 5112, 511, 3, "ABCD", "AB--");
        TakenTests.submitted(app, 5112, 511, 3);
        // the result screen as ReviseWiseBeforeSummary opens it after attempt 3
        RWResultScreen result = Robolectric.buildActivity(RWResultScreen.class, new Intent(app, RWResultScreen.class)
                .putExtra("testId", 5112).putExtra("test_title", "IMO Practice Test 2").putExtra("attemptID", 3)
                .putExtra("testBookId", 511).putExtra("obtMarks", 2).putExtra("sectionPath", "")).setup().get();
        Intent comparison = TakenTests.tab(result, R.string.scoreComparision);
        // The comparison tab must pass on the obtained marks, 2, that the result screen received.
        assertEquals(2, comparison.getIntExtra("obtMarks", -1));

        final RWReportAnalysisGraph graph = Robolectric.buildActivity(RWReportAnalysisGraph.class, comparison).setup().get();
        final LineChart chart = graph.findViewById(R.id.chart1);
        // The line chart has no data until the server's answer arrives, so the test waits for it.
        Screens.waitFor(() -> chart.getData() != null);
        // Index 0 is this attempt's 2, index 1 is the lowest stored mark 1 (attempt 2) and index 2
        // is the highest 4 (attempt 1). The x axis labels position 1 as Minimum.
        assertEquals(List.of(2f, 1f, 4f), values(chart.getData().getDataSetByIndex(0)));
        assertEquals("Minimum", chart.getXAxis().getValueFormatter().getFormattedValue(1f));
        Screens.save(graph, "p2-score-comparison");
    }

    @Test
    public void aBookWithNoStoredResultsHasNoComparison() throws Exception {
        TakenTests.attempt(app, 5111, 511, 1, "ABCD", "ABCD");
        TakenTests.submitted(app, 5111, 511, 1);
        // This attempt on book 512 is never submitted, so only book 511 has stored results.
        TakenTests.attempt(app, 5121, 512, 1, "ABCD", "ABCD");
        final RWReportAnalysisGraph graph = Robolectric.buildActivity(RWReportAnalysisGraph.class, new Intent(app, RWReportAnalysisGraph.class)
                .putExtra("testId", 5121).putExtra("test_title", "NSO Practice Test 1").putExtra("attemptID", 1)
                .putExtra("testBookId", 512)).setup().get();
        // The toast shows the server's answer has been handled, and after it the chart still holds
        // no data.
        Screens.waitFor(() -> "No analysis to show".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((LineChart) graph.findViewById(R.id.chart1)).getData());
    }
}
