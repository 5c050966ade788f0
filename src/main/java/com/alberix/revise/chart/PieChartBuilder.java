/*
 * Shows the result report for one test attempt as an Activity. onCreate reads the test, attempt,
 * book and section ids from the launching Intent and loads the attempt's answers from the custom
 * or standard report store, chosen by Constants.CustomTestFlag. It counts correct, wrong and
 * unattempted answers and fills the summary texts, a pie chart of those three counts, a bar chart
 * of per-question time, a horizontal bar chart and list per chapter, and a per-section marks list.
 * The helper methods read fields that onCreate sets first (application, ids, view references), so
 * they only work when called after those assignments.
 */
package com.alberix.revise.chart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.ChapterNameNumberQuestionAdapterRecyclerView;
import com.alberix.revise.adapter.SectionNameListAdapter;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.SectionDbBean;
import com.alberix.revise.util.Constants;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PieChartBuilder extends AppCompatActivity {

	public final static String TYPE = "type";
	private static int[] COLORS = new int[] { Color.parseColor("#9bbb59"),
			Color.parseColor("#4f81bd"), Color.parseColor("#c0504d") };

	private String mDateFormat;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the date format string saved under the same "date_format" key in
		// onSaveInstanceState, so the value survives Activity recreation.
		mDateFormat = savedInstanceState.getString("date_format");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("date_format", mDateFormat);
	}

	PieChart piechart;
	BarChart chart;
	HorizontalBarChart horizontalChart;
	String courseName = "";
	String testTitleStrip = "";
	ReviseWiseApplication application = null;
	LinearLayout section_header;
	RelativeLayout chapterWiseRelativeLayout;
	RelativeLayout chapterWiseAnalysis;

	/**
	 * Chapter id to question count; each entry becomes one bar in the horizontal chapter chart.
	 */
	HashMap<Integer, Integer> chapterNoOfQuestionsHashMap = new HashMap<Integer, Integer>();
	/**
	 * Each key is passed to the chapter list adapter as a name and its value as the matching
	 * second entry.
	 */
	HashMap<String, String> chapterNameQuestionIndexesHashMap = new HashMap<String, String>();

	int testId;
	int attemptID;
	int testBookId;
	long totalTimetaken = 0;
	LinearLayout sectionWiseReport;
	ListView sectionList;
	ArrayList<String> sectionNameList = new ArrayList<String>();
	ArrayList<String> marksObtained = new ArrayList<String>();
	ArrayList<String> maxMarks = new ArrayList<String>();
	ArrayList<String> timePErSection = new ArrayList<String>();
	int sectionId;

	ListView sectionWIseDetailList;
	RecyclerView chapterWiseRecyclerView;
	float totalTimeTakenInMinutes;
	/**
	 * When true, answers and bar-chart times are narrowed to sectionId, and the section header,
	 * report and list views are hidden.
	 */
	boolean PracticeTest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EdgeToEdge.enable(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView((int)R.layout.xy_chart);

		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		getSupportActionBar().hide();

		// Assumes the launching Intent carries an extras Bundle; each missing int extra reads as
		// 0.
		testId = getIntent().getExtras().getInt("testId");
		attemptID = getIntent().getExtras().getInt("attemptID");
		testBookId = getIntent().getExtras().getInt("testBookId");
		sectionId = getIntent().getExtras().getInt("sectionId");
		chapterWiseRelativeLayout = (RelativeLayout) findViewById(R.id.chapterWiseRelativeLayout);
		chapterWiseAnalysis = (RelativeLayout) findViewById(R.id.chapterWiseAnalysis);

		HashMap<Integer, Integer> hashMap1 = (HashMap<Integer, Integer>) getIntent()
				.getSerializableExtra("chapterNoOfQuestionsHashMap");
		HashMap<String, String> hashMap2 = (HashMap<String, String>) getIntent()
				.getSerializableExtra("chapterNameQuestionIndexesHashMap");

		// Both map fields are replaced together when either extra is present; when neither is
		// sent, the empty defaults stay and the chapter views are hidden below.
		if (hashMap1 != null || hashMap2 != null) {
			chapterNoOfQuestionsHashMap = hashMap1;
			chapterNameQuestionIndexesHashMap = hashMap2;
		}

		// Either map being empty hides the chapter chart and list, since one without the other
		// cannot fill both chapter views.
		if ((chapterNoOfQuestionsHashMap.size() == 0)
				|| (chapterNameQuestionIndexesHashMap.size() == 0)) {

			chapterWiseRelativeLayout.setVisibility(View.GONE);
			chapterWiseAnalysis.setVisibility(View.GONE);
		}

		PracticeTest = getIntent().getExtras().getBoolean("PracticeTest", false);
		String testTitle = getIntent().getExtras().getString("test_title");
		application = (ReviseWiseApplication) getApplication();

		TextView tv_testName = (TextView) findViewById(R.id.test_name);
		TextView tv_que = (TextView) findViewById(R.id.no_of_que);
		TextView tv_totalTime = (TextView) findViewById(R.id.totalTime);
		section_header = (LinearLayout) findViewById(R.id.section_header);
		sectionWiseReport = (LinearLayout) findViewById(R.id.sectionWiseReport);
		sectionList = (ListView) findViewById(R.id.maxMarksList);
		chapterWiseRecyclerView = (RecyclerView) findViewById(R.id.chapterWiseRecyclerView);

		if (PracticeTest) {
			section_header.setVisibility(View.GONE);
			sectionWiseReport.setVisibility(View.GONE);
			sectionList.setVisibility(View.GONE);
		}

		TextView tv_correctQue = (TextView) findViewById(R.id.corct_que);
		TextView tv_attemptedQue = (TextView) findViewById(R.id.atmptd_que);
		TextView tv_unattemptedQue = (TextView) findViewById(R.id.unatmtd_que);
		TextView tv_wrongQue = (TextView) findViewById(R.id.wrong_que);

		piechart = (PieChart) findViewById(R.id.chart);
		chart = (BarChart) findViewById(R.id.chart1);
		horizontalChart = (HorizontalBarChart) findViewById(R.id.chapterWiseAnalysis1);

		int correctQuestion = 0, wrongQuestion = 0;

		Vector<ReportDbBean> all_quest;

		// Custom tests are read from the custom tables. Practice tests narrow to one section, and
		// other tests cover the whole attempt.
		if (Constants.CustomTestFlag) {
			all_quest = application.getCustomReportDB()
					.selectAnswersOfTestAndSection(testId, attemptID);

		} else if (PracticeTest) {
			all_quest = application
					.getReviseWiseReportDB()
					.selectAnswersOfTestAndSection(testId, attemptID,
							testBookId, sectionId);
		} else {
			all_quest = application.getReviseWiseReportDB()
					.selectAnswersOfTestAndSection(testId, attemptID, testBookId);
		}

		// Sums time over every returned row, but counts only rows whose status is "attempt" (any
		// letter case). Among those, a case-insensitive match between the given and the stored
		// answer is correct, and anything else is wrong.
		for (int i = 0; i < all_quest.size(); i++) {
			ReportDbBean bean = all_quest.get(i);
			totalTimetaken = totalTimetaken + bean.getTime_spent();

			if (bean.getStatus().equalsIgnoreCase("attempt")) {
				if ((bean.getYour_ans()).equalsIgnoreCase(bean.getQ_answer())) {
					correctQuestion++;
				} else {
					wrongQuestion++;
				}
			}
		}
		Log.d("TAG PieChartBuilder chapterNoOfQuestionsHashMap",
				String.valueOf(chapterNoOfQuestionsHashMap.size()));
		Log.d("TAG PieChartBuilder chapterNameQuestionIndexesHashMap",
				String.valueOf(chapterNameQuestionIndexesHashMap.size()));
		// Chapter views are filled before the summary counts, using the maps taken from the Intent
		// rather than the answers loaded above.
		setHorizontalChartData(chapterNoOfQuestionsHashMap);
		setRecylerView(chapterNameQuestionIndexesHashMap);

		int unattemptedQuestion;

		// Unattempted questions come from a separate count of "defer" rows, not from the loop
		// above.
		if (Constants.CustomTestFlag) {
			unattemptedQuestion = application.getCustomReportDB()
					.selectNonAttemptInTest(testId, attemptID, "defer");
		} else {
			unattemptedQuestion = application.getReviseWiseReportDB()
					.selectNonAttemptInTest(testId, attemptID, "defer");
		}

		String districList = String.valueOf(correctQuestion);
		String prodList = String.valueOf(unattemptedQuestion);
		String osastra = String.valueOf(wrongQuestion);

		// The order of values here has to match the order of names and of the three colors added
		// in setData. The first slice is correct, the second wrong, the third unattempted.
		int[] a = new int[] { correctQuestion, wrongQuestion,
				unattemptedQuestion };
		String[] names = new String[] { "% Correct", "% Wrong",
				"% Unattempted" };
		setData(a, names);

		// Example: 20 answer rows with 5 deferred gives 15 attempted.
		int attmptd = all_quest.size() - unattemptedQuestion;

		// Time is read as seconds and split into hours, minutes and seconds.
		// Example: 3725 gives 1 hour, and 3725 % 3600 = 125, which is 2 minutes and 5 seconds,
		// shown as "01:02:05".
		int hours = (int) (totalTimetaken / 3600);
		// The cast applies before % 60 here, so the modulo works on the int value of the total
		// seconds.
		int minutes = (int) (totalTimetaken % 3600) / 60;
		int seconds = (int) totalTimetaken % 60;
		// Hours are padded only below 10; a value of 100 or more prints with all its digits.
		String hours1 = (hours < 10 ? "0" : "") + hours;
		String minutes1 = "" + minutes;
		String seconds1 = "" + seconds;

		// pad single-digit values with a leading zero
		for (int i = 0; i < 10; i++) {
			// Minutes and seconds are always below 60, so each can match at most one i in this
			// loop and gets at most one leading zero.
			if (minutes == i) {
				minutes1 = "0" + minutes1;
			}
			if (seconds == i) {
				seconds1 = "0" + seconds1;
			}
		}

		// The font is loaded from the app's assets and applied only to the title view, not to the
		// other texts.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"DroidSans.ttf");

		TextView title = (TextView) findViewById(R.id.testTitle);
		title.setTypeface(tf);
		tv_testName.setText(testTitle);

		tv_que.setText("" + all_quest.size());
		tv_totalTime.setText(hours1 + ":" + minutes1 + ":" + seconds1);
		tv_correctQue.setText("" + correctQuestion);
		tv_attemptedQue.setText("" + attmptd);
		tv_unattemptedQue.setText("" + unattemptedQuestion);
		tv_wrongQue.setText("" + wrongQuestion);

		// Runs for practice tests too, so the section list adapter is still built even though that
		// list was hidden.
		showSectionDetails(this);

		// region pieChart

		piechart.getDescription().setEnabled(false);

		// The pie is drawn without a hole, turns by touch, and fills in with a 1400 ms Y
		// animation. Its legend sits vertically at the top left, outside the chart.
		piechart.setExtraOffsets(5, 0.f, 5, 5);

		piechart.setDragDecelerationFrictionCoef(0.95f);

		piechart.setDrawHoleEnabled(false);

		piechart.setTransparentCircleRadius(61f);

		piechart.setDrawCenterText(true);

		piechart.setRotationAngle(0);
		// enable rotation of the chart by touch
		piechart.setRotationEnabled(true);
		piechart.setHighlightPerTapEnabled(true);

		piechart.animateY(1400, Easing.EaseInOutQuad);

		Legend l = piechart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.VERTICAL);
		l.setDrawInside(false);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(10f);
		l.setYOffset(0f);

		// entry label styling
		piechart.setEntryLabelColor(Color.WHITE);
		piechart.setEntryLabelTextSize(7f);

		// endregion

		// region barChart

		setDataBarChart();

		chart.setDrawBarShadow(false);
		chart.setDrawValueAboveBar(false);

		chart.getDescription().setEnabled(false);

		chart.setPinchZoom(true);

		chart.setDrawGridBackground(false);

		XAxis xl = chart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawGridLines(false);
		// X labels are at least 5 bars apart and forced to exactly 10, and the right Y axis draws
		// no labels. Both Y axes start at 0, so times are never drawn below the baseline.
		xl.setGranularity(5f);
		xl.setLabelCount(10, true);
		xl.setSpaceMax(1);

		YAxis leftAxis2 = chart.getAxisRight();
		leftAxis2.setDrawLabels(false);
		leftAxis2.setLabelCount(8, false);
		leftAxis2.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis2.setSpaceTop(15f);
		leftAxis2.setAxisMinimum(0f);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setLabelCount(5, false);

		leftAxis.setSpaceTop(15f);
		leftAxis.setAxisMinimum(0f);

		leftAxis.setGridLineWidth(10);

		// Animates the bars over 1400 ms along X and 3000 ms along Y.
		chart.animateXY(1400, 3000, Easing.EaseInOutQuad);

		// endregion

	}

	private void setRecylerView(HashMap<String, String> hashMap) {

		ArrayList<String> name = new ArrayList<String>();

		ArrayList<String> count = new ArrayList<String>();

		// HashMap iteration order is unspecified, but keys and values go into the two lists in the
		// same pass, so index i in each list always comes from the same entry.
		for (Map.Entry<String, String> map : hashMap.entrySet()) {
			name.add(map.getKey());
			count.add(map.getValue());
		}
		ChapterNameNumberQuestionAdapterRecyclerView adapter = new
				ChapterNameNumberQuestionAdapterRecyclerView(name, count, PieChartBuilder.this);

		// Fixed size is declared because the adapter's contents are set once here and not changed
		// later.
		chapterWiseRecyclerView.setHasFixedSize(true);
		chapterWiseRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		chapterWiseRecyclerView.setAdapter(adapter);
	}

	private void setHorizontalChartData(HashMap<Integer, Integer> hashMap) {
		ArrayList<BarEntry> entryChapterQuestionCount = new ArrayList<>();
		int count = 0;
		ArrayList<String> chapterName = new ArrayList<>();
		// Bar x positions come from a running index rather than the chapter id, so the label for
		// bar i is chapterName.get(i). Both are filled in the same pass to keep them aligned.
		for (Map.Entry<Integer, Integer> map : hashMap.entrySet()) {
			{
				int sqlChapterId = map.getKey();

				entryChapterQuestionCount.add(new BarEntry(count, map
						.getValue()));
				count++;

				// Get the chapter desc based on chapter id query from db
				int selectedChapterID = map.getKey();
				// One chapter-store lookup runs per map entry to get the label text.
				String chapterDescription = application.getChapterDB()
						.getChapterDescription(selectedChapterID);
				String arr[] = chapterDescription.split(" ");

				// Break the description into lines of two words each
				StringBuilder formatedChapterDescriptionBuilder = new StringBuilder();


				// Example: "Laws of Motion Part One" becomes "Laws of \nMotion Part \nOne ". A
				// newline follows every second word, and every word keeps a trailing space.
				for (int i = 1; i <= arr.length; i++) {

					formatedChapterDescriptionBuilder.append(arr[i - 1] + " ");

					if (i % 2 == 0) {
						formatedChapterDescriptionBuilder.append("\n");
					}

				}

				String formatedChapterDescription = formatedChapterDescriptionBuilder.toString();

				chapterName.add(formatedChapterDescription);
			}

		}


		// The empty label leaves the legend entry for this single data set without text.
		BarDataSet set = new BarDataSet(entryChapterQuestionCount, "");
		set.setColors(ColorTemplate.COLORFUL_COLORS);
		BarData data = new BarData(set);
		horizontalChart.setData(data);

		horizontalChart.animateY(2000);
		horizontalChart.setFitBars(true);
		data.setBarWidth(0.5f);

		Description description = new Description();
		description.setText("ChapterWise Report");

		horizontalChart.getXAxis().setLabelCount(6);
		horizontalChart.setExtraRightOffset(5);
		data.setValueTextSize(14f);
		horizontalChart.invalidate();


		//legend
		Legend legend = horizontalChart.getLegend();
		legend.setEnabled(true);
		legend.setTextSize(10f);
		legend.setFormSize(10f);


		//subCategory
		XAxis xAxis = horizontalChart.getXAxis();
		xAxis.setTextSize(10f);
		xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
		// Maps each integer x position to the formatted chapter label built in the loop.
		// Granularity 1 keeps one label per bar index instead of labels at fractional positions.
		xAxis.setValueFormatter(new IndexAxisValueFormatter(chapterName));
		xAxis.setDrawGridLines(false);
		xAxis.setGranularity(1f);
		xAxis.setCenterAxisLabels(false);
		xAxis.setXOffset(50);
		xAxis.setGranularityEnabled(true);
		// Called after setData, as the chart library expects, so that at most six chapters are
		// visible at once and the rest are reached by scrolling.
		horizontalChart.setVisibleXRangeMaximum(6);


	}


	/**
	 * Pairs values[i] with names[i], so names must be at least as long as values. The slices take
	 * the three fixed colors in order, and an array longer than three would go back to the start
	 * of that color list.
	 */
	private void setData(int[] values, String[] names) {
		ArrayList<PieEntry> entries = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			entries.add(new PieEntry(values[i], names[i]));
		}

		PieDataSet dataSet = new PieDataSet(entries, " ");
		dataSet.setDrawIcons(false);

		// adding colors
		ArrayList<Integer> colors = new ArrayList<Integer>();

		dataSet.setSliceSpace(3f);
		dataSet.setIconsOffset(new MPPointF(0, 40));
		dataSet.setSelectionShift(5f);

		colors.add(Color.parseColor("#9bbb59"));
		colors.add(Color.parseColor("#4f81bd"));
		colors.add(Color.parseColor("#c0504d"));

		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		// Slice values are drawn through the library's PercentFormatter in white 11-point text.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		piechart.setData(data);

		// undo all highlights
		piechart.highlightValues(null);

		piechart.invalidate();
	}

	/**
	 * Loads the per-question rows from the same store choice as onCreate. Each bar i takes that
	 * row's time_spent, rounded to two decimals by formatting with "#.##" and parsing back to a
	 * float.
	 */
	private void setDataBarChart() {

		ArrayList<BarEntry> values = new ArrayList<>();
		Vector<ReportDbBean> bean;

		if (Constants.CustomTestFlag) {
			bean = application.getCustomReportDB().selectAll(testId,
					attemptID);
		} else if (PracticeTest) {
			bean = application.getReviseWiseReportDB().selectAll(testId,
					attemptID, sectionId);
		} else {
			bean = application.getReviseWiseReportDB().selectAll(testId,
					attemptID);
		}

		DecimalFormat df = new DecimalFormat("#.##");
		if (!bean.isEmpty()) {
			for (int i = 0; i < bean.size(); i++) {
				// The running total adds each row's time_spent divided by 1000, unlike the bar
				// value below, which uses time_spent as stored.
				float timeTaken = Float.valueOf(df.format(bean.get(i).getTime_spent() / 1000));

				totalTimeTakenInMinutes = (totalTimeTakenInMinutes + timeTaken);
				values.add(new BarEntry(i, Float.valueOf(df.format(bean.get(i).getTime_spent()))));
			}
		}

		BarDataSet set1;

		// Builds and attaches the data only when the chart has none yet. onCreate calls this once
		// on a fresh chart, so the data is always set there.
		if (chart.getData() == null ||
				chart.getData().getDataSetCount() <= 0) {

			set1 = new BarDataSet(values,
					"Time Taken Per Question(In seconds)");

			set1.setValues(values);
			set1.setDrawIcons(false);
			set1.setColor(ContextCompat.getColor(this,android.R.color.holo_blue_dark));
			ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
			dataSets.add(set1);
			BarData data = new BarData(dataSets);
			data.setValueTextSize(10f);
			data.setBarWidth(0.75f);
			// Value labels are turned off, so per-question times appear only as bar heights, not
			// as numbers.
			data.setDrawValues(false);

			chart.setData(data);
		}
	}

	/**
	 * Fills the four section lists and binds them to the hidden or visible section ListView. For
	 * each section of the test and book, one query gets marks obtained and another gets time
	 * taken, both from the standard report store whatever CustomTestFlag is.
	 */
	private void showSectionDetails(Activity con) {

		Vector<SectionDbBean> bean = application.getReviseWiseSectionDB()
				.selectAllForTestId(testId, testBookId);

		// The lists are recreated on each call, so calling this again replaces the earlier rows
		// instead of appending to them.
		sectionNameList = new ArrayList<String>();
		marksObtained = new ArrayList<String>();
		maxMarks = new ArrayList<String>();
		timePErSection = new ArrayList<String>();

		for (int i = 0; i < bean.size(); i++) {
			String	sectionName = bean.get(i).getS_sectionTitle();
			SectionDbBean section = bean.get(i);
			int	maxMarksValue = bean.get(i).getS_marks();
			int	marksObtainedInASection = application.getReviseWiseReportDB()
					.marksObtainedInASection(testId, attemptID,
							section.getS_id());
			long	timeTakenInASection = application.getReviseWiseReportDB()
					.timeTakenInASection(testId, attemptID, section.getS_id());

			// All four lists get one entry per section in the same order, which the adapter relies
			// on to line up name, marks, maximum and time by index.
			sectionNameList.add(sectionName);
			marksObtained.add(String.valueOf(marksObtainedInASection));
			maxMarks.add(String.valueOf(maxMarksValue));
			timePErSection.add(String.valueOf(timeTakenInASection));
		}

		SectionNameListAdapter adapter2 = new SectionNameListAdapter(con,
				sectionNameList, marksObtained, maxMarks, timePErSection, 1);

		sectionList.setAdapter(adapter2);

	}

}
