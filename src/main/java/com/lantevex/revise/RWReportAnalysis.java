package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;

import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * This class contain all the settings for chart and chart dataset
 */

public class RWReportAnalysis extends Activity {

	ReviseWiseApplication application = null;
	int testId = 0;

	/**
	 * onCreate method is called when activity is first created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.result);
			// fixed test id
			testId = 8;

			TextView title = (TextView) findViewById(R.id.resultTitle);
			title.setText("2011 IIT JEE Chem Analysis");
			application = (ReviseWiseApplication) getApplication();

			Button timeAccAnalysis = (Button) findViewById(R.id.timeAnalysisButton);
			timeAccAnalysis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new renderer is built on each click, so settings from one chart never
					// carry over to another.
					XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
					setChartSettings(renderer);
					XYMultipleSeriesDataset dataset = getBarDemoDataset();
					renderer.setYAxisMax(Math.max(10, dataset.getSeriesAt(0).getMaxY()));
					Intent intent = ChartFactory.getBarChartIntent(
							RWReportAnalysis.this, dataset, renderer,
							BarChart.Type.DEFAULT);
					startActivity(intent);
				}
			});

			Button piechartbtn = (Button) findViewById(R.id.pieButton);
			piechartbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(RWReportAnalysis.this,
							PieChartBuilder.class);
					i.putExtra("testId", testId);
					startActivity(i);
				}
			});
			
			Button confusionAccAnalysis = (Button) findViewById(R.id.confusionAnalysisButton);
			confusionAccAnalysis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
					setChartSettingsForAttempts(renderer);
					Intent intent = ChartFactory.getBarChartIntent(
							RWReportAnalysis.this,
							getBarDemoDatasetForAttempts(), renderer,
							BarChart.Type.DEFAULT);
					startActivity(intent);
				}
			});
			
			Button profiencyAnalysis = (Button) findViewById(R.id.profiencyAnalysisButton);
			profiencyAnalysis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent profiechncy = new Intent(RWReportAnalysis.this,
							ReviseWiseProficiency.class);
					profiechncy.putExtra("testId", testId);
					startActivity(profiechncy);
				}
			});
		} catch (Exception e) {
			// If setup throws, the buttons not yet reached stay without listeners.
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to set the chart properties and renderer setting for
	 * timetaken chart
	 * 
	 * @param renderer
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle("Time Vs Questions");
		renderer.setXTitle("Questions");
		renderer.setYTitle("Time (in seconds)");
		renderer.setXAxisMin(0);
		renderer.setShowGrid(true);
		renderer.setPanEnabled(false, false);
		// Axes show questions 0 to 12 and values from 0 to at least 10, raised to the longest time
		// when the chart is opened. Panning is off, so anything beyond those bounds stays out of view.
		renderer.setXAxisMax(12);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(10);
		renderer.setYLabels(5);
		renderer.setXLabels(12);
		renderer.setBarSpacing(0.5);
	}

	/**
	 * This method is used to set the chart properties and renderer setting for
	 * ConfusionCount chart
	 * 
	 * @param renderer
	 */
	private void setChartSettingsForAttempts(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle("No of Attempts Vs Questions");
		renderer.setXTitle("Questions");
		renderer.setYTitle("No of Attempts");
		renderer.setXAxisMin(0);
		renderer.setShowGrid(true);
		renderer.setPanEnabled(false, false);
		renderer.setXAxisMax(12);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(10);
		renderer.setYLabels(5);
		renderer.setXLabels(12);
		renderer.setBarSpacing(0.5);
	}

	/**
	 * This method is used to plot timetaken vs question bar chart
	 * 
	 * @return bar chart dataset
	 */
	private XYMultipleSeriesDataset getBarDemoDataset() {
		// Each row of the latest report becomes one bar, in the order selectAll returns them.
		XYMultipleSeriesDataset datasets = new XYMultipleSeriesDataset();

		CategorySeries series = new CategorySeries("Time Taken");
		Vector<ReportDbBean> reportDbBeans = application.getReviseWiseReportDB()
				.selectAll(testId, Constants.maxId);
		// An empty result still produces a chart, with an empty series.
		if (!reportDbBeans.isEmpty()) {
			for (int i = 0; i < reportDbBeans.size(); i++) {
				// Divides by 1000 with long truncation, matching the seconds axis title. For
				// example, 2500 becomes 2.
				series.add(reportDbBeans.get(i).getTime_spent() / 1000L);
			}
		}
		datasets.addSeries(series.toXYSeries());
		return datasets;
	}

	/**
	 * This method is used to plot Confusion count vs question bar chart
	 * 
	 * @return bar chart dataset
	 */
	private XYMultipleSeriesDataset getBarDemoDatasetForAttempts() {
		XYMultipleSeriesDataset datasets = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("No of Attempts");
		Vector<ReportDbBean> reportDbBeans = application.getReviseWiseReportDB()
				.selectAll(testId, Constants.maxId);
		if (!reportDbBeans.isEmpty()) {
			for (int i = 0; i < reportDbBeans.size(); i++) {
				// Attempt counts are plotted as stored, with no scaling.
				series.add(reportDbBeans.get(i).getNo_of_attempts());
			}
		}
		datasets.addSeries(series.toXYSeries());
		return datasets;
	}

	/**
	 * This method set setting for the renderer of the bar charts.
	 * 
	 * @return XYMultipleSeriesRenderer
	 */

	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		// Shared by both bar charts.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(18);
		renderer.setChartTitleTextSize(25);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);

		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		// A single series renderer matches the single series each dataset here holds. achartengine
		// expects one renderer per series.
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.parseColor("#556B2F"));
		renderer.addSeriesRenderer(r);
		return renderer;
	}
}
