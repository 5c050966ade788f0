package com.alberix.revise.chart;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;

/**
 * Right and wrong answers per question category in one bar each: the wrong part sits on top of
 * the right part. Null arrays give a chart with no bars.
 */
public class StackedBarChart extends SalesBarChart {

	@Override
	public Intent execute(Context context, String[] titles, double[] correct,
			double[] wrong) {
		// Stacked series overlap from the axis up, so the back bar carries right + wrong.
		double[] total = null;
		if (correct != null) {
			total = new double[correct.length];
			for (int i = 0; i < correct.length; i++) {
				total[i] = correct[i] + wrong[i];
			}
		}
		return buildIntent(context, titles, new String[] { "Wrong", "Correct" },
				new int[] { WRONG_COLOR, CORRECT_COLOR }, new double[][] {
						total, correct }, BarChart.Type.STACKED);
	}
}
