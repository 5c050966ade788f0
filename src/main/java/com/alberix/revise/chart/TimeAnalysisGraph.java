/*
 * Shows a bar chart of time spent per question for the tests whose ids arrive in the launching
 * intent's "testIdArray" extra. onCreate builds the renderer, applies the titles and axes, then
 * fills one series from the report database rows of each test. It raises the Y maximum to fit the
 * longest bar before the chart library's bar-chart view is added to the layout at 500 pixels high.
 * Any failure during setup is caught and printed, leaving the screen without a chart.
 */
package com.alberix.revise.chart;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alberix.revise.db.bean.ReportDbBean;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TimeAnalysisGraph extends Activity {
	private GraphicalView mChartView;
	String[] testIdArray = null;
	ReviseWiseApplication application = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle b = getIntent().getExtras();
			testIdArray = b.getStringArray("testIdArray");
			application = (ReviseWiseApplication) getApplication();
			setContentView(R.layout.chart);

			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
			// The settings run before the Y maximum is raised below; in the other order their
			// fixed maximum of 10 would overwrite the fitted value.
			setChartSettings(renderer);
			if (mChartView == null) {
				XYMultipleSeriesDataset dataset = getBarDemoDataset();
				// Keeps at least a 0..10 second scale: a longest bar of 7 s leaves the maximum at
				// 10, while one of 45 s raises it to 45.
				renderer.setYAxisMax(Math.max(10, dataset.getSeriesAt(0).getMaxY()));
				mChartView = ChartFactory.getBarChartView(this,
						dataset, renderer, BarChart.Type.DEFAULT);
				layout.addView(mChartView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 500));
			} else {
				mChartView.repaint();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle("Time Vs Questions");
		renderer.setXTitle("Questions");
		renderer.setYTitle("Time (in seconds)");
		
		renderer.setXAxisMin(0);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setShowGrid(true);
		renderer.setPanEnabled(true, false);
		
		// The visible X window is fixed at 0..12, so later bars are reached through the horizontal
		// pan enabled above. Y runs from 0 to at least 10 seconds, raised to the longest time
		// when the chart is built.
		renderer.setXAxisMax(12);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(10);
		renderer.setYLabels(5);
		renderer.setXLabels(12);
		renderer.setBarSpacing(0.5);
		renderer.setMarginsColor(Color.TRANSPARENT);
		
	}

	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(18);
		renderer.setChartTitleTextSize(25);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		// The chart library reads these as the top, left, bottom and right margins in pixels.
		int[] margin = { 20, 30, 15, 0 };
		renderer.setMargins(margin);
		// One white renderer for the single series the dataset holds, since renderers pair with
		// series by position.
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.WHITE);
		
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	private XYMultipleSeriesDataset getBarDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Time Taken");
		// one bar per question, time converted from milliseconds to seconds
		for (int i = 0; i < testIdArray.length; i++) {
			Vector<ReportDbBean> vector = application.getReviseWiseReportDB()
					.selectAllForATest(testIdArray[i]);
			if (!vector.isEmpty()) {
				for (int k = 0; k < vector.size(); k++) {
					long timeSpent = vector.get(k).getTime_spent();
					// Integer division truncates, so 45,900 ms becomes a 45 s bar. A test with no
					// rows adds no bars, and bars follow test-id order and then row order.
					timeSpent = timeSpent / 1000;
					series.add(timeSpent);
				}
			}
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}
}
