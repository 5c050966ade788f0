/*
 * Checks the statistics and analysis screens against attempts written straight into the app's
 * databases. Each test starts from a catalogue with book 511 downloaded and three attempts over
 * two of its tests. It opens a screen through the report tab and TestZone or directly with extras,
 * and compares chart values or list rows with the marks those attempts give. The ys helpers
 * flatten a chart dataset's y values in series order, openChild taps one child of TestZone's list,
 * and rowText reads one field of a list row.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.chart.TimeAnalysisGraph;
import com.alberix.revise.util.Constants;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.LocalServer;

/** P3: statistics per book and the weak / strong / overall analysis, from the report tab; the older chart pages. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Application set up by catalogue before each test; the attempts and reports the screens read
     * are written into its databases.
     */
    ReviseWiseApplication app;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void catalogue() {
        app = TakenTests.catalogue(Robolectric.buildActivity(Activity.class).setup().get());
        TakenTests.downloaded(app, 511);
        // the seed's tests hold 5 questions of 1 mark
        TakenTests.attempt(app, 5111, 511, 1, "ABCDA", "AB-A-");
        // As test 5111's second attempt this one is its last, so its 40% is what the per-book
        // chart shows for that test.
        TakenTests.attempt(app, 5111, 511, 2, "ABCDA", "AB---");
        TakenTests.attempt(app, 5112, 511, 1, "ABCDA", "A----");
    }

    /** TestZone opened by a button of the report tab, with its list built. */
    TestZone testZoneFromReportTab(int button) throws Exception {
        // The tabSelected extra opens the main screen on its report tab, where the given button
        // starts TestZone.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class,
                new Intent(app, MyMainActivity.class).putExtra("tabSelected", "report")).setup().get();
        main.findViewById(button).performClick();
        TestZone zone = Robolectric.buildActivity(TestZone.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ExpandableListView groups = zone.findViewById(R.id.Alltests);
        // The adapter appears only once the list's data has loaded in the background; waiting
        // keeps openChild from meeting a list with no adapter.
        Screens.waitFor(() -> groups.getExpandableListAdapter() != null);
        return zone;
    }

    /** Opens child 'child' of group 'group' and returns the screen it starts. */
    static Intent openChild(TestZone zone, int group, int child) {
        ExpandableListView groups = zone.findViewById(R.id.Alltests);
        groups.expandGroup(group);
        // Children are clicked by flat list position, which counts only rows of expanded groups,
        // so the group is expanded first and the packed (group, child) position is mapped to that
        // flat index.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(zone).getNextStartedActivity();
    }

    static List<Double> ys(XYMultipleSeriesDataset dataset) {
        List<Double> ys = new ArrayList<Double>();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            // Series are appended in order, so all of series 0's points come before those of
            // series 1.
            ys.addAll(ys(dataset.getSeriesAt(s)));
        }
        return ys;
    }

    static List<Double> ys(XYSeries series) {
        List<Double> ys = new ArrayList<Double>();
        for (int i = 0; i < series.getItemCount(); i++) {
            ys.add(series.getY(i));
        }
        return ys;
    }

    static String rowText(ListView list, int row, int id) {
        // A null convert view makes the adapter build a fresh row, so reading a row does not
        // depend on how the list was laid out.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsChartThePercentageRightInTheLastAttemptOfEachTestOfTheBook() throws Exception {
        // The report tab's statistics button (show2) leads to TestZone, whose first child must
        // open RWReoprtGraph; the graph is then built from that same Intent.
        Intent graphIntent = openChild(testZoneFromReportTab(R.id.show2), 0, 0);
        assertEquals(RWReoprtGraph.class.getName(), graphIntent.getComponent().getClassName());
        RWReoprtGraph graph = Robolectric.buildActivity(RWReoprtGraph.class, graphIntent).setup().get();
        GraphicalView view = (GraphicalView) ((LinearLayout) graph.findViewById(R.id.scrollLayout_report)).getChildAt(0);
        // test 1: 2 right of 5 in attempt 2; test 2: 1 of 5
        assertEquals(List.of(40.0, 20.0), ys(view.getChart().getDataset()));
        assertEquals("IMO Practice T", view.getChart().getDataset().getSeriesAt(0).getTitle());
    }

    @Test
    public void analysisListsTheCategorysTestsBelowOrAbove30Percent() throws Exception {
        TestZone zone = testZoneFromReportTab(R.id.show3);
        // groups Weak Areas, Strong Areas, Overall Percentage; children NSO, ICSO, IMO, ...
        Intent weak = openChild(zone, 0, 2);
        assertEquals("weakAreas", weak.getStringExtra("whichanalysis"));
        assertEquals("IMO", weak.getStringExtra("category"));
        ListView weakList = Robolectric.buildActivity(AnalysisActivityNew.class, weak).setup().get().findViewById(R.id.maxMarksList);
        assertEquals(1, weakList.getCount());
        assertEquals("IMO Practice Test 2", rowText(weakList, 0, R.id.secName));
        assertEquals("1/5", rowText(weakList, 0, R.id.marksObtained));
        assertEquals("20.0 %", rowText(weakList, 0, R.id.percentage));

        ListView strong = Robolectric.buildActivity(AnalysisActivityNew.class, openChild(zone, 1, 2)).setup().get().findViewById(R.id.maxMarksList);
        assertEquals(1, strong.getCount());
        assertEquals("40.0 %", rowText(strong, 0, R.id.percentage));
        ListView all = Robolectric.buildActivity(AnalysisActivityNew.class, openChild(zone, 2, 2)).setup().get().findViewById(R.id.maxMarksList);
        // The overall group lists both tests whatever their percentage.
        assertEquals(2, all.getCount());
    }

    @Test
    public void aTestLeftUnansweredCountsZeroPercent() {
        // Adds a blank second attempt to test 5112; as the last attempt it replaces the earlier
        // 20%, so the chart reads 40 then 0 and the overall list shows 0.0 % on row 1.
        TakenTests.attempt(app, 5112, 511, 2, "ABCDA", "-----");
        RWReoprtGraph graph = Robolectric.buildActivity(RWReoprtGraph.class, new Intent(app, RWReoprtGraph.class)
                .putExtra("testBookId", 511).putExtra("purchaseType", "2")).setup().get();
        GraphicalView view = (GraphicalView) ((LinearLayout) graph.findViewById(R.id.scrollLayout_report)).getChildAt(0);
        assertEquals(List.of(40.0, 0.0), ys(view.getChart().getDataset()));

        ListView all = Robolectric.buildActivity(AnalysisActivityNew.class, new Intent(app, AnalysisActivityNew.class)
                .putExtra("whichanalysis", "all").putExtra("category", "IMO")).setup().get().findViewById(R.id.maxMarksList);
        assertEquals(2, all.getCount());
        assertEquals("0.0 %", rowText(all, 1, R.id.percentage));
    }

    @Test
    public void theResultPageAndTimeGraphChartSecondsAndAttemptsPerQuestion() {
        TimeAnalysisGraph time = Robolectric.buildActivity(TimeAnalysisGraph.class, new Intent(app, TimeAnalysisGraph.class)
                .putExtra("testIdArray", new String[] {"5112"})).setup().get();
        // For test 5112 all five per-question times come out as 0.0.
        GraphicalView view = (GraphicalView) ((LinearLayout) time.findViewById(R.id.chart)).getChildAt(0);
        // the player stores seconds; this page divides by 1000
        assertEquals(List.of(0.0, 0.0, 0.0, 0.0, 0.0), ys(view.getChart().getDataset()));

        ReviseWiseResultPage page = Robolectric.buildActivity(ReviseWiseResultPage.class, new Intent(app, ReviseWiseResultPage.class)
                .putExtra("testId", 5111).putExtra("test_title", "IMO Practice Test 1")).setup().get();
        assertEquals("IMO Practice Test 1 Analysis", ((TextView) page.findViewById(R.id.resultTitle)).getText().toString());
        // Set before the tap so the value is already in place when the confusion button builds its
        // chart.
        Constants.maxId = 1;
        ((Button) page.findViewById(R.id.confusionAnalysisButton)).performClick();
        // The chart's data travels as a serializable extra under ChartFactory.DATASET, so the
        // started Intent alone yields the y values; for attempt 1's answers AB-A-, the answered
        // places 1, 2 and 4 give 1.0 and the blanks 0.0.
        XYMultipleSeriesDataset attempts = (XYMultipleSeriesDataset) shadowOf(page).getNextStartedActivity().getSerializableExtra(ChartFactory.DATASET);
        // attempt 1's rows: three answered questions carry the attempt number, two none
        assertEquals(List.of(1.0, 1.0, 0.0, 1.0, 0.0), ys(attempts));
        ((Button) page.findViewById(R.id.pieButton)).performClick();
        Intent pie = shadowOf(page).getNextStartedActivity();
        assertEquals(PieChartBuilder.class.getName(), pie.getComponent().getClassName());
        assertEquals(5111, pie.getIntExtra("testId", 0));
        ((Button) page.findViewById(R.id.profiencyAnalysisButton)).performClick();
        assertEquals(ReviseWiseProficiency.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOverallMarksGraphChartsCustomAndRegularTests() {
        // A custom test with key ABCD answered AB-A scores 2 of 4, 50%, which is the chart's first
        // value.
        TakenTests.customAttempt(app, 20001, "511", 1, "ABCD", "AB-A");
        // the page charts the regular tests whose report rows carry no category: three of five right
        for (int q = 1; q <= 5; q++) {
            // Questions 1 to 3 answer A against A and questions 4 and 5 answer B, so test 5011
            // scores 3 of 5, 60%, the chart's second value.
            app.getReviseWiseReportDB().insertReport(5011, 501, 50111, 50110 + q, 0L, q <= 3 ? "A" : "B", "A", 0, "", "Medium", "", 1,
                    "q.html", "s.html", "", "attempt", 1, "", "", "", "IMO Sample Test 1");
        }
        AnalysisGraphActivity graph = Robolectric.buildActivity(AnalysisGraphActivity.class, new Intent(app, AnalysisGraphActivity.class)
                .putExtra("whichanalysis", "all")).setup().get();
        GraphicalView view = (GraphicalView) ((LinearLayout) graph.findViewById(R.id.scrollLayout)).getChildAt(0);
        assertEquals(List.of(50.0, 60.0), ys(view.getChart().getDataset()));
    }
}
