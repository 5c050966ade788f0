/*
 * Builds a bar chart of the percentage of correct answers for each test in one test book, taking
 * the test book id from the launch intent. onCreate fills the parallel lists titleName and
 * percentage from the report and test databases. getBarDemoRenderer and setChartSettings then
 * build the renderer and getBarDemoDataset builds the dataset, which achartengine draws into
 * scrollLayout. Each test becomes its own one-bar series at x = index + 1, and setChartSettings
 * adds a matching score-coloured series renderer, so series and renderers line up by index.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.alberix.revise.db.bean.ReportDbBean;

import java.util.ArrayList;
import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * This class displays a bar graph of the percentage of correct answers in the
 * latest attempt of each test of a test book.
 */
public class RWReoprtGraph extends Activity {

	ReviseWiseApplication application = null;
	private ArrayList<String> reportDbBeansForTestIdForSampleTest = null;
	int testBookId = 0;
	int attemptID = 0;
	ArrayList<String> attemptIds = null;
	String purchaseType;
	LinearLayout scrollLayout;
	/**
	 * titleName and percentage get an entry only for tests with answer rows. Both
	 * chart methods pair them by index.
	 */
	ArrayList<String> percentage = new ArrayList<String>();
	ArrayList<String> titleName = new ArrayList<String>();

	/**
	 * onCreate method is called when activity is first created
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_graph);

		scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout_report);

		// The launch intent must carry extras, otherwise getExtras() returns null here;
		// purchaseType is stored but not read again in this class.
		testBookId = getIntent().getExtras().getInt("testBookId");
		purchaseType = getIntent().getExtras().getString("purchaseType");
		application = (ReviseWiseApplication) getApplication();
		reportDbBeansForTestIdForSampleTest = application
				.getReviseWiseReportDB().selectDistinctTestIdsForTestBook(
						testBookId);
		if (!reportDbBeansForTestIdForSampleTest.isEmpty()) {
			String[] testIdsForTestBook = reportDbBeansForTestIdForSampleTest
					.toArray(new String[reportDbBeansForTestIdForSampleTest
							.size()]);
			if (!(testIdsForTestBook.length == 0)) {
				for (int i = 0; i < testIdsForTestBook.length; i++) {
					String titleNameActual = application
							.getReviseWiseTestDB().selectTestTitle(
									testIdsForTestBook[i]);
					// Titles longer than 15 characters are cut to their first 14 characters; a
					// title of exactly 15 is kept whole.
					if (titleNameActual.length() > 15) {
						titleName.add(titleNameActual.substring(0, 14));
					} else
						titleName.add(titleNameActual);
					// Only the last entry of this list is read below, so only that one attempt of
					// the test is graphed.
					attemptIds = application
							.getReviseWiseReportDB()
							.selectDistinctAttemptId(
									Integer.parseInt(testIdsForTestBook[i]));
					Vector<ReportDbBean> reportDbBeans = null;
					reportDbBeans = application
							.getReviseWiseReportDB()
							.selectAnswersOfTestAndSection(
									Integer.parseInt(testIdsForTestBook[i]),
									Integer.parseInt(attemptIds
											.get(attemptIds.size() - 1)),
									testBookId);
					// Counts rows whose status is "attempt" and whose given answer matches the
					// stored answer, ignoring case.
					int noOfCorrectQuestion = 0;

					for (int j = 0; j < reportDbBeans.size(); j++) {
						ReportDbBean reportDbBean = reportDbBeans.get(j);
						if (reportDbBean.getStatus().equalsIgnoreCase("attempt")) {
							if (reportDbBean
									.getYour_ans()
									.equalsIgnoreCase(
											reportDbBean.getQ_answer()))
								noOfCorrectQuestion++;
						}
					}
					// The divisor is every row, skipped ones included, with integer division: 4
					// correct out of 9 rows gives 400 / 9 = 44. A test with no rows has its title
					// removed again, which keeps both lists the same length.
					if (reportDbBeans.size() > 0)
						percentage
								.add(""
										+ (noOfCorrectQuestion * 100 / reportDbBeans
												.size()));
					else
						titleName.remove(titleName.size() - 1);

				}
			}

		}

		// setChartSettings adds one series renderer per percentage entry, so it must run before
		// the chart view is created.
		XYMultipleSeriesRenderer reportRenderer = getBarDemoRenderer();
		setChartSettings(reportRenderer);

		GraphicalView barChartView = ChartFactory.getBarChartView(this,
				getBarDemoDataset(),  reportRenderer, BarChart.Type.DEFAULT);
		scrollLayout.addView(barChartView);
	}
	/**
	 * This method use for add datasets.
	 * 
	 * @return XYMultipleSeriesDataset
	 */
	private XYMultipleSeriesDataset getBarDemoDataset() {
		XYMultipleSeriesDataset datasets = new XYMultipleSeriesDataset();

		
		XYSeries lineSeries = null;
		for (int i = 0; i < percentage.size(); i++) {
			// Each test is a separate one-point series named by its title, placed at x = i + 1 to
			// match the text label set in setChartSettings.
			lineSeries = new XYSeries(titleName.get(i));
			lineSeries.add(i + 1, Integer.parseInt(percentage.get(i)));
			datasets.addSeries(lineSeries);

		}
		return datasets;
	}

	/**
	 * This method use for apply chart settings.
	 * 
	 * @param renderer
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setChartTitle("Percentage Graph");
		renderer.setXTitle( "Chapters-->");
		renderer.setYTitle("Percentage-->");

		renderer.setShowLegend(false);

		XYSeriesRenderer lineRenderer = null;
		for (int i = 0; i < percentage.size(); i++) {
			// Titles are shown as text labels at x = 1, 2, and so on, because setXLabels(0) below
			// turns off the numeric x labels.
			renderer.addXTextLabel(i + 1, titleName.get(i));

			lineRenderer = new XYSeriesRenderer();
			// Scores fall into three colour bands: 0 to 33, 34 to 75 and above 75; for example 44
			// takes the middle colour.
			if (Integer.parseInt(percentage.get(i)) <= 33)
				lineRenderer.setColor(Color.parseColor("#e46463"));
			else if (Integer.parseInt(percentage.get(i)) > 33
					&& Integer.parseInt(percentage.get(i)) <= 75)
				lineRenderer.setColor(Color.parseColor("#e3f000"));
			else if (Integer.parseInt(percentage.get(i)) > 75)
				lineRenderer.setColor(Color.parseColor("#97e424"));
			lineRenderer.setDisplayChartValues(true);
			renderer.addSeriesRenderer( lineRenderer);
		}

		renderer.setPanEnabled(true, false);
		renderer.setXAxisMin(0);
		// Five spare units after the last bar leave empty room at the right, and only horizontal
		// panning is enabled to reach bars beyond the screen.
		renderer.setXAxisMax(percentage.size() + 5);
		renderer.setXLabels(0);

		renderer.setYAxisMin(0);
		// The y axis is fixed at 0 to 100 to fit percentages.
		renderer.setYAxisMax(100);
		renderer.setYLabels(10);
		renderer.setBarSpacing(-0.5);
		renderer.setXLabelsAngle(-45);

	}
	/**
	 * This method set setting for the renderer.
	 * 
	 * @return XYMultipleSeriesRenderer
	 */
	
	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		
		renderer.setAxisTitleTextSize(18);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(12);
		renderer.setLegendTextSize(12);

		// In achartengine the margins are given as top, left, bottom and right.
		renderer.setMargins(new int[] { 50, 50, 55, 0 });

		renderer.setMarginsColor(Color.parseColor("#ffffff"));
		return renderer;
	}
}
