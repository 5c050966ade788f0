/*
 * Checks the right and wrong counts charted per question category for one attempt, for a whole
 * category, and for a club of tests. Before each test a catalogue is loaded, book 511 is marked
 * downloaded, and three attempts are recorded from an answer key and the student's answers. The
 * screens under test start chart activities. The tests read datasets and renderers from those
 * captured intents, or build the pie chart screen from a club tab's intent.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alberix.revise.chart.PieChartForCategory;
import com.github.mikephil.charting.charts.PieChart;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.LocalServer;

/** P4: right and wrong answers per question category, for one attempt, a category's tests and a club of tests. */
@RunWith(RobolectricTestRunner.class)
public class ProficiencyTest {

    ReviseWiseApplication app;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void catalogue() {
        app = TakenTests.catalogue(Robolectric.buildActivity(Activity.class).setup().get());
        TakenTests.downloaded(app, 511);
        // IMO: test 1 attempt 1 two right one wrong, attempt 2 four right; test 2 one right
        TakenTests.attempt(app, 5111, 511, 1, "ABCD", "AB-A");
        TakenTests.attempt(app, 5111, 511, 2, "ABCDABCDAB", "ABCD------");
        TakenTests.attempt(app, 5112, 511, 1, "ABCD", "A---");
    }

    /**
     * A chart arrives as the started intent's ChartFactory.DATASET extra, not as a drawn view.
     */
    static XYMultipleSeriesDataset dataset(Intent chart) {
        return (XYMultipleSeriesDataset) chart.getSerializableExtra(ChartFactory.DATASET);
    }

    @Test
    public void proficiencyGivesRightAndWrongPerCategoryForTheAttemptAndForTheCategorysTests() {
        ReviseWiseProficiency proficiency = Robolectric.buildActivity(ReviseWiseProficiency.class, new Intent(app, ReviseWiseProficiency.class)
                .putExtra("testId", 5111).putExtra("attemptID", 1).putExtra("testBookId", 511)).setup().get();
        ListView list = proficiency.findViewById(R.id.subjectListView);
        // Row 0 is the category header and row 1 is the attempt named by the extras.
        assertEquals("IMO", list.getItemAtPosition(0));
        assertEquals("IMO Practice Test 1 (Attempt 1 )", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        Intent attempt = shadowOf(proficiency).getNextStartedActivity();
        // X label 1.0 names the single category charted. Series 0 holds right answers and series 1
        // wrong ones: 2 and 1 for attempt 1.
        assertEquals("IMO", ((XYMultipleSeriesRenderer) attempt.getSerializableExtra(ChartFactory.RENDERER)).getXTextLabels().get(1.0));
        assertEquals(List.of(2.0), StatisticsTest.ys(dataset(attempt).getSeriesAt(0)));
        assertEquals(List.of(1.0), StatisticsTest.ys(dataset(attempt).getSeriesAt(1)));

        // the header: every done test of the category, all attempts
        shadowOf(list).performItemClick(0);
        XYMultipleSeriesDataset category = dataset(shadowOf(proficiency).getNextStartedActivity());
        // Over both tests and all attempts: 2 + 4 + 1 = 7 right and 1 wrong.
        assertEquals(List.of(7.0), StatisticsTest.ys(category.getSeriesAt(0)));
        assertEquals(List.of(1.0), StatisticsTest.ys(category.getSeriesAt(1)));
    }

    @Test
    public void aTapWithNothingToChartShowsNoBarsRatherThanTheLastTapsBars() {
        // no attempt id: the row has no categories, after the header's chart of the category
        ReviseWiseProficiency noAttempt = Robolectric.buildActivity(ReviseWiseProficiency.class, new Intent(app, ReviseWiseProficiency.class)
                .putExtra("testId", 5111).putExtra("testBookId", 511)).setup().get();
        ListView rows = noAttempt.findViewById(R.id.subjectListView);
        // The header is tapped first, so its chart with 7 right is what a stale dataset would
        // carry into the next tap.
        shadowOf(rows).performItemClick(0);
        assertEquals(List.of(7.0), StatisticsTest.ys(dataset(shadowOf(noAttempt).getNextStartedActivity()).getSeriesAt(0)));
        shadowOf(rows).performItemClick(1);
        // The whole dataset, not just one series, must have no values.
        assertEquals(List.of(), StatisticsTest.ys(dataset(shadowOf(noAttempt).getNextStartedActivity())));

        // no book id: the header is an empty category with no tests, after the attempt's chart
        ReviseWiseProficiency noBook = Robolectric.buildActivity(ReviseWiseProficiency.class, new Intent(app, ReviseWiseProficiency.class)
                .putExtra("testId", 5111).putExtra("attemptID", 1)).setup().get();
        rows = noBook.findViewById(R.id.subjectListView);
        // Reverse order: the attempt chart with 2 right comes first, then the header with nothing
        // to chart.
        shadowOf(rows).performItemClick(1);
        assertEquals(List.of(2.0), StatisticsTest.ys(dataset(shadowOf(noBook).getNextStartedActivity()).getSeriesAt(0)));
        shadowOf(rows).performItemClick(0);
        assertEquals(List.of(), StatisticsTest.ys(dataset(shadowOf(noBook).getNextStartedActivity())));
    }

    @Test
    public void theClubTabsChartTheTestsTogether() {
        RWClubTab club = Robolectric.buildActivity(RWClubTab.class, new Intent(app, RWClubTab.class)
                .putExtra("testIdArray", new String[] {"5111", "5112"}).putExtra("test_title", "IMO Club")).setup().get();
        // TakenTests.tab yields the intent the club tab with that label starts, and the pie screen
        // is built from it.
        PieChartForCategory pie = Robolectric.buildActivity(PieChartForCategory.class, TakenTests.tab(club, R.string.pie_button)).setup().get();
        // right, wrong, unanswered over every attempt of both tests
        assertEquals(List.of(7f, 1f, 10f), AttemptChartsTest.values(((PieChart) pie.findViewById(R.id.chart)).getData().getDataSetByIndex(0)));

        XYMultipleSeriesDataset attempts = dataset(TakenTests.tab(club, R.string.confusion_analysis_button));
        // 18 matches the 4 + 10 + 4 questions across the three attempts.
        assertEquals(18, StatisticsTest.ys(attempts).size());
        // stacked: the back bar is right + wrong, the front bar right
        XYMultipleSeriesDataset stacked = dataset(TakenTests.tab(club, R.string.profiency_analysis_button));
        // 7 right plus 1 wrong makes the back bar 8, and the front bar is the 7 right.
        assertEquals(List.of(8.0), StatisticsTest.ys(stacked.getSeriesAt(0)));
        assertEquals(List.of(7.0), StatisticsTest.ys(stacked.getSeriesAt(1)));
    }
}
