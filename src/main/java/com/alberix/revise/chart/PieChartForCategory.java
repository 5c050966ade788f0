/*
 * Screen that tallies answers for a set of tests and draws them as a pie. It reads the test ids
 * and the title from the launching intent, asks the report database for all answers of those tests
 * and for the count of non-attempts, then builds three entries in a fixed order and hands them to
 * the chart view in the layout.
 */
package com.alberix.revise.chart;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.alberix.revise.db.ReviseWiseReportDB;
import com.alberix.revise.db.bean.ReportDbBean;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Pie of correct, wrong and unattempted answers over all attempts of the tests whose ids arrive
 * in the "testIdArray" extra, titled by "test_title".
 */
public class PieChartForCategory extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pie_chart_category);
		String[] testIdArray = getIntent().getStringArrayExtra("testIdArray");
		((TextView) findViewById(R.id.test_name)).setText(getIntent()
				.getStringExtra("test_title"));

		ReviseWiseReportDB reportDB = ((ReviseWiseApplication) getApplication())
				.getReviseWiseReportDB();
		int correct = 0, wrong = 0;
		// Rows whose status is not "attempt" add to neither count: three attempt rows with two
		// matching answers give correct 2 and wrong 1.
		Vector<ReportDbBean> answers = reportDB.selectAnswersOfTest(testIdArray);
		// Scored as in PieChartBuilder: only "attempt" rows count, answers compared ignoring case.
		for (int i = 0; i < answers.size(); i++) {
			ReportDbBean bean = answers.get(i);
			if (bean.getStatus().equalsIgnoreCase("attempt")) {
				if (bean.getYour_ans().equalsIgnoreCase(bean.getQ_answer())) {
					correct++;
				} else {
					wrong++;
				}
			}
		}
		int unattempted = reportDB.selectNonAttemptInTestCategory(testIdArray,
				"defer");

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		entries.add(new PieEntry(correct, "Correct"));
		entries.add(new PieEntry(wrong, "Wrong"));
		entries.add(new PieEntry(unattempted, "Unattempted"));
		// The three colours set next follow entry order, so the first belongs to Correct, the
		// second to Wrong and the third to Unattempted.
		PieDataSet dataSet = new PieDataSet(entries, " ");
		// slice colours as in PieChartBuilder
		dataSet.setColors(Color.parseColor("#9bbb59"),
				Color.parseColor("#4f81bd"), Color.parseColor("#c0504d"));
		PieData data = new PieData(dataSet);
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);

		PieChart piechart = (PieChart) findViewById(R.id.chart);
		// Turning off the description keeps the chart's corner text from being drawn.
		piechart.getDescription().setEnabled(false);
		piechart.setData(data);
	}
}
