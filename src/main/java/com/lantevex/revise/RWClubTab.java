/*
 * Builds a four-tab results screen for the tests whose ids arrive in the launching intent's
 * "testIdArray" extra, each tab holding an Intent-backed chart. The first tab passes the ids and
 * title on to PieChartForCategory. The second and third tabs build achartengine bar charts of time
 * spent and of attempts per question from each test's report rows. The fourth totals right and
 * wrong answers per question category and hands them to StackedBarChart. The report database is
 * reached through the application object, and onCreate fills arr, correctAns and wrongAns only to
 * feed that last tab.
 */
package com.lantevex.revise;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartForCategory;
import com.alberix.revise.chart.StackedBarChart;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class RWClubTab extends TabActivity {
	/**
	 * Holds the indicator view from the latest createTabView call; the fourth tab's view is built
	 * before the category work and must still be here when that tab is added, so no other tab view
	 * may be created in between.
	 */
	View tabview;
	ReviseWiseApplication application = null;
	/**
	 * Question count per category summed over all tests, e.g. 4 questions in the first test and 6
	 * in the second give 10.
	 */
	HashMap<String, Integer> mapTotalQuestionInCategory = new HashMap<String, Integer>();
	/**
	 * Per category, a two-element list holding the correct count and then the wrong count.
	 */
	HashMap<String, ArrayList<Integer>> correctAndWrongAns = new HashMap<String, ArrayList<Integer>>();
	/**
	 * Running counters shared by every test of one category and reset to zero before the next
	 * category.
	 */
	int right = 0;
	int wrong = 0;
	/**
	 * Category names with their correct and wrong counts at the same index in the two arrays
	 * below; all three stay null when no category is found.
	 */
	String[] arr;
	double correctAns[];
	double wrongAns[];
	String[] testIdArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must run before setContentView, as Android requires for window features.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A launching intent without extras throws here and ends onCreate through the catch
			// below before any layout is set.
			testIdArray = this.getIntent().getExtras()
					.getStringArray("testIdArray");

			String title = this.getIntent().getExtras()
					.getString("test_title");
			application = (ReviseWiseApplication) getApplication();
			setContentView(R.layout.tab);
			TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
			Intent intent = new Intent(RWClubTab.this,
					PieChartForCategory.class);
			intent.putExtra("testIdArray", testIdArray);
			intent.putExtra("test_title", title);
			tabview = createTabView(this,
					getResources().getString(R.string.pie_button),
					R.drawable.chart_icon, R.drawable.tab_1_bg_selector);
			tabs.addTab(tabs
					.newTabSpec(
							getResources().getString(R.string.pie_button))
					.setIndicator(tabview).setContent(intent));
			// The renderer's single series renderer must exist before setChartSettings reaches it
			// by index 0.
			XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
			setChartSettings(renderer);
			Intent lineIntent = ChartFactory.getBarChartIntent(this,
					getBarDemoDataset(), renderer, BarChart.Type.DEFAULT);
			tabview = createTabView(
					this,
					getResources().getString(R.string.time_analysis_button),
					R.drawable.time_icon, R.drawable.tab_2_bg_selector);
			tabs.addTab(tabs
					.newTabSpec(
							getResources().getString(
									R.string.time_analysis_button))
					.setIndicator(tabview).setContent(lineIntent));
			XYMultipleSeriesRenderer rendererNew = getBarDemoRenderer();
			setChartSettingsForAttempts(rendererNew);
			Intent confusionIntent = ChartFactory.getBarChartIntent(this,
					getBarDemoDatasetForAttempts(), rendererNew, BarChart.Type.DEFAULT);
			tabview = createTabView(
					this,
					getResources().getString(
							R.string.confusion_analysis_button),
					R.drawable.confusion, R.drawable.tab_3_bg_selector);
			tabs.addTab(tabs
					.newTabSpec(
							getResources().getString(
									R.string.confusion_analysis_button))
					.setIndicator(tabview).setContent(confusionIntent));
			tabview = createTabView(
					this,
					getResources().getString(
							R.string.profiency_analysis_button),
					R.drawable.profiniency_icon, R.drawable.tab_4_bg_selector);
			// Get the distinct category..
			ArrayList<String> distinctQuestionCat = null;
			// Distinct categories across all the given tests.
			distinctQuestionCat = application.getReviseWiseReportDB()
					.selectDistinctQuestionCategory(testIdArray);

			if (!distinctQuestionCat.isEmpty()) {
				for (int i = 0; i < distinctQuestionCat.size(); i++) {
					for (int j = 0; j < testIdArray.length; j++) {
						int temp = application.getReviseWiseReportDB()
								.selectNumberOfQuestionCategoryForTest(
										distinctQuestionCat.get(i),
										testIdArray[j]);
						// Adds temp to any total already stored for this category, otherwise
						// starts the total at temp; the empty-map case and the missing-key case
						// both store temp.
						if (!mapTotalQuestionInCategory.isEmpty()) {
							if (mapTotalQuestionInCategory
									.containsKey(distinctQuestionCat.get(i))) {
								int totasTemp = mapTotalQuestionInCategory
										.get(distinctQuestionCat.get(i));
								mapTotalQuestionInCategory.put(
										distinctQuestionCat.get(i), totasTemp
												+ temp);
							} else {
								mapTotalQuestionInCategory.put(
										distinctQuestionCat.get(i), temp);
							}

						} else
							mapTotalQuestionInCategory.put(
									distinctQuestionCat.get(i), temp);

						// Get the Report Table rows for a particular category
						// and test.
						ArrayList<ReportDbBean> reportBeanCategoryList = null;
						reportBeanCategoryList = application
								.getReviseWiseReportDB()
								.selectBeanForCategoryTest(
										distinctQuestionCat.get(i),
										testIdArray[j]);
						// A test with no rows for this category adds nothing and leaves any
						// earlier entry in place.
						if (!reportBeanCategoryList.isEmpty()) {
							ArrayList<Integer> correctAndWrong = new ArrayList<Integer>();
							for (int k = 0; k < reportBeanCategoryList.size(); k++) {
								// Only rows whose status is "attempt", in any case, are scored; a
								// row counts as right when the given answer equals the stored
								// answer exactly.
								if (reportBeanCategoryList.get(k).getStatus()
										.equalsIgnoreCase("attempt")) {
									boolean status = reportBeanCategoryList
											.get(k)
											.getYour_ans()
											.equals(
													reportBeanCategoryList
															.get(k)
															.getQ_answer());
									if (status) {
										right++;
									} else {
										wrong++;
									}
								}
							}
							// right and wrong run on over the tests, so the entry of the last
							// test holds the category's totals.
							correctAndWrong.add(right);
							correctAndWrong.add(wrong);
							correctAndWrongAns.put(distinctQuestionCat.get(i),
									correctAndWrong);
						}
					}
					// restart the counters
					right = 0;
					wrong = 0;
				}

				// Categories with no report rows in any test have no entry, so arr can be shorter
				// than the distinct list, and its order follows HashMap iteration rather than
				// query order.
				Set<String> keys = correctAndWrongAns.keySet();
				Iterator<String> itr = keys.iterator();

				String[] str = new String[keys.size()];

				int index = 0;
				while (itr.hasNext()) {
					str[index] = itr.next();
					index++;
				}
				arr = str;
				correctAns = new double[arr.length];
				wrongAns = new double[arr.length];
				for (int i = 0; i < arr.length; i++) {
					ArrayList<Integer> abc = correctAndWrongAns.get(arr[i]);
					correctAns[i] = abc.get(0);
					wrongAns[i] = abc.get(1);
				}
			}
			// When no category was found, arr, correctAns and wrongAns are still null here and are
			// passed on as they are.
			StackedBarChart s = new StackedBarChart();
			Intent stackedBarIntent = s.execute(this, arr, correctAns,
					wrongAns);
			tabs.addTab(tabs
					.newTabSpec(
							getResources().getString(
									R.string.profiency_analysis_button))
					.setIndicator(tabview).setContent(stackedBarIntent));
		} catch (Exception e) {
			// Any failure ends setup here; tabs already added stay, and later tabs are not built.
			e.printStackTrace();
		}

	}

	/**
	 * Shared by the time and attempts charts: it sets text sizes and margins and adds one series
	 * renderer with a fixed orange colour, which each settings method then tailors.
	 */
	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(18);
		renderer.setChartTitleTextSize(25);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		int[] margins = { 50, 50, 35, 0 };
		renderer.setMargins(margins);

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.parseColor("#FAA71A"));
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	/**
	 * Shows about 12 questions at a time, pannable along X only, with Y fixed from 0 to
	 * Constants.testTime and each bar labelled with its value.
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle("Time Vs Questions");
		renderer.setXTitle("Questions");
		renderer.setYTitle("Time (in minutes)");
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.setXAxisMin(0.0);
		renderer.setPanEnabled(true, false);
		renderer.setXAxisMax(12.0);
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(Constants.testTime);
		renderer.setYLabels(10);
		renderer.setXLabels(12);
		renderer.setBarSpacing(0.5);
	}

	/**
	 * One bar per report row, in test order and then row order, so the bars of several tests run
	 * on in a single series.
	 */
	private XYMultipleSeriesDataset getBarDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Time Taken");
		// Each value is rounded to at most two decimals by formatting it and parsing it back.
		DecimalFormat df = new DecimalFormat("#.##");
		for (int i = 0; i < testIdArray.length; i++) {
			Vector<ReportDbBean> reportBeanList = application
					.getReviseWiseReportDB().selectAllForATest(testIdArray[i]);
			if (!reportBeanList.isEmpty()) {
				for (int j = 0; j < reportBeanList.size(); j++) {
					// time spent is stored in milliseconds; shown in minutes
					series.add(Double.valueOf(df.format((reportBeanList.get(j).getTime_spent() / 60000L))));
				}
			}
		}

		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * Same layout as the time chart, but with Y fixed from 0 to 5 attempts and no value labels.
	 */
	private void setChartSettingsForAttempts(XYMultipleSeriesRenderer renderer) {

		renderer.setChartTitle("No of Attempts Vs Questions");
		renderer.setXTitle("Questions");
		renderer.setYTitle("No of Attempts");
		renderer.setXAxisMin(0.0);
		renderer.setPanEnabled(true, false);
		renderer.setXAxisMax(12.0);
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(5.0);
		renderer.setYLabels(5);
		renderer.setXLabels(12);
		renderer.setBarSpacing(0.5);
	}

	/**
	 * One bar per report row holding its attempt count, in the same test and row order as the time
	 * chart.
	 */
	private XYMultipleSeriesDataset getBarDemoDatasetForAttempts() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("No of Attempts");

		for (int i = 0; i < testIdArray.length; i++) {
			Vector<ReportDbBean> reportBeanList = application
					.getReviseWiseReportDB().selectAllForATest(testIdArray[i]);
			if (!reportBeanList.isEmpty()) {
				for (int j = 0; j < reportBeanList.size(); j++) {
					series.add(reportBeanList.get(j).getNo_of_attempts());
				}
			}
		}

		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * Inflates the tab indicator layout without a parent, then sets its background selector, icon
	 * and text; each call returns a new view.
	 */
	private static View createTabView(final Context context, String text,
			int imageResourceID, int backgroudResourceId) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView imgV = (ImageView) view.findViewById(R.id.tabsImage);
		LinearLayout linlay = (LinearLayout) view
				.findViewById(R.id.tabsLayout);
		linlay.setBackgroundResource(backgroudResourceId);
		imgV.setImageResource(imageResourceID);
		tv.setText(text);
		return view;
	}

}
