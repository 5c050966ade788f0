package com.alberix.revise.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Bar chart of right and wrong answers per question category: titles[i], correct[i] and wrong[i]
 * describe one category. Null arrays give a chart with no bars.
 */
public class SalesBarChart {

	static final int CORRECT_COLOR = Color.parseColor("#9bbb59");
	static final int WRONG_COLOR = Color.parseColor("#c0504d");

	public Intent execute(Context context, String[] titles, double[] correct,
			double[] wrong) {
		return buildIntent(context, titles, new String[] { "Correct", "Wrong" },
				new int[] { CORRECT_COLOR, WRONG_COLOR }, new double[][] {
						correct, wrong }, BarChart.Type.DEFAULT);
	}

	// One series per values array, drawn with the colour of the same index; bar i sits at x = i + 1.
	Intent buildIntent(Context context, String[] titles, String[] seriesTitles,
			int[] colors, double[][] values, BarChart.Type type) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int s = 0; s < values.length; s++) {
			CategorySeries series = new CategorySeries(seriesTitles[s]);
			if (values[s] != null) {
				for (int i = 0; i < values[s].length; i++) {
					series.add(values[s][i]);
				}
			}
			dataset.addSeries(series.toXYSeries());
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[s]);
			// overlaid bars would show the back bar's sum, so values are shown only side by side
			r.setDisplayChartValues(type == BarChart.Type.DEFAULT);
			renderer.addSeriesRenderer(r);
		}
		int count = titles == null ? 0 : titles.length;
		for (int i = 0; i < count; i++) {
			renderer.addXTextLabel(i + 1, titles[i]);
		}
		renderer.setAxisTitleTextSize(18);
		renderer.setChartTitleTextSize(25);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		renderer.setMargins(new int[] { 50, 50, 35, 20 });
		renderer.setChartTitle("Proficiency Analysis");
		renderer.setXTitle("Question Category");
		renderer.setYTitle("No of Questions");
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(count + 0.5);
		renderer.setYAxisMin(0);
		renderer.setXLabels(0);
		renderer.setYLabels(5);
		renderer.setBarSpacing(0.5);
		return ChartFactory.getBarChartIntent(context, dataset, renderer, type);
	}
}
