/*
 * Works out a student's marks for one test attempt, then plots them beside the test's minimum and
 * maximum marks on a three-point line chart. onCreate reads the test, test book and attempt ids
 * from the intent and takes the marks from the "obtMarks" extra, or else counts correct answers
 * stored in the report database. It then starts GetTestAnalysis, which hands a fresh list to
 * RWRequest off the UI thread. onPostExecute checks the returned status pair and, on success,
 * calls openChart. openChart reads that shared list and the marks and passes three values to
 * setData.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.ScoreComparision;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.Constants;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Plots this attempt's score against the minimum and maximum for the same test, fetched in the
 * background.
 */
public class RWReportAnalysisGraph extends AppCompatActivity{

	private LineChart chart;
	private LinearLayout layout;
	ReviseWiseApplication application = null;
	/**
	 * Ids taken from intent extras and passed to the database lookups and the background request.
	 */
	int testBookId = 0, attemptID = 0;;
	/**
	 * Replaced by a new list on each background run; openChart reads only its first element.
	 */
	private ArrayList<ScoreComparision> scoreComparisionList = null;
	private ArrayList<String> testIdArrayList = null;
	int testId;
	String test_title;
	ArrayList<String> titleName = new ArrayList<String>();
	/**
	 * Becomes the first plotted point, so it must be set before the background task finishes.
	 */
	int obtMarks = 0;
	Vector<ReportDbBean> reportDbBeansVector = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.report_graph);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();

		testBookId = getIntent().getExtras().getInt("testBookId");
		application = (ReviseWiseApplication) getApplication();
		testId = getIntent().getExtras().getInt("testId");
		test_title = bundle.getString("test_title");
		attemptID = bundle.getInt("attemptID");


		testIdArrayList = application
				.getReviseWiseReportDB()
				.selectDistinctTestIdsForTestBook(testBookId);
		if (!testIdArrayList.isEmpty()&& testIdArrayList.size() != 0) {
			for (int i = 0; i < testIdArrayList.size(); i++) {

			}
		}

		// A supplied mark is used as is; otherwise the mark is recounted from stored answers.
		if(bundle.containsKey("obtMarks")) {
			obtMarks = bundle.getInt("obtMarks");
		} else {

			reportDbBeansVector = new Vector<>();
			ReportDbBean bean = null;
			String[] qIds = null;
			if (!Constants.CustomTestFlag && !test_title.contains("Custom")) {
				qIds = application.getReviseWiseQuestionDB().selectDistinctQId(testId);
			} else {
				qIds = application.getCustomQuestionsDB().selectDistinctQId(testId);
			}

			for (int i = 0; i < qIds.length; i++) {

				if (!Constants.CustomTestFlag && !test_title.contains("Custom")) {
					bean = (ReportDbBean) application.getReviseWiseReportDB().selectReportBeanAtQid(testId, attemptID, qIds[i]);
				} else {
					bean = (ReportDbBean) application.getCustomReportDB().selectReportBeanAtQid(testId, attemptID, qIds[i]);
				}
				// Questions with no stored report row are skipped, so they never add to the mark.
				if (bean != null) {
					reportDbBeansVector.add(bean);
				}
				bean = null;

			}

			// analyse report db bean for marks

			for (int i = 0; i < reportDbBeansVector.size(); i++) {

				// One mark per case-insensitive match between the given and correct answer. For
				// example, 10 questions with 7 matches gives obtMarks 7, and an answer "b" against
				// "B" counts.
				if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) {
					obtMarks = obtMarks + 1;
				}
			}
		}

		// The chart is found before the task starts because onPostExecute calls openChart, which
		// uses it.
		chart = (LineChart) findViewById(R.id.chart1);

		new GetTestAnalysis().execute();
	}

	/**
	 * load chart for test
	 */
	private void openChart() {
		chart.setBackgroundColor(Color.WHITE);

		chart.getDescription().setEnabled(false);

		// enable touch gestures
		chart.setTouchEnabled(true);

		chart.setDrawGridBackground(false);

		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);

		XAxis xAxis = chart.getXAxis();
		// The x range 0 to 3 leaves room for entries at x = 0, 1 and 2, which the index formatter
		// labels "Your score", "Minimum" and "Maximum".
		xAxis.setAxisMaximum(3f);
		xAxis.setAxisMinimum(0f);
		xAxis.enableGridDashedLine(10f, 20f, 0f);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		ArrayList<String> titleNames = new ArrayList<String>();
		titleNames.add("Your score");
		titleNames.add("Minimum");
		titleNames.add("Maximum");
		chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(titleNames));

		YAxis yAxisLeft = chart.getAxisLeft();

		YAxis yAxisRight = chart.getAxisRight();
		yAxisRight.setEnabled(false);
		yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
		yAxisLeft.setDrawLabels(true);
		// Marks are drawn on a fixed 0 to 100 scale whatever the number of questions.
		yAxisLeft.setAxisMaximum(100);
		yAxisLeft.setAxisMinimum(0);

		chart.animateX(1500, Easing.EaseInOutQuad);

		Legend l = chart.getLegend();
		l.setForm(Legend.LegendForm.LINE);

		// An empty list shows a toast and leaves the chart without data.
		if (scoreComparisionList.size() > 0) {
			String[] titles = new String[scoreComparisionList.size()];
			int[] ids = new int[scoreComparisionList.size()];
			for (int i = 0; i < scoreComparisionList.size(); i++) {
				ids[i] = i + 1;
				titles[i] = scoreComparisionList.get(i).getTitles();
			}
			// Only the first comparison's min and max are plotted. For example, obtMarks 7, min 3
			// and max 9 give points (0,7), (1,3) and (2,9).
			int[] values = new int[]{obtMarks, scoreComparisionList.get(0).getMinMarks(), scoreComparisionList.get(0).getMaxMarks()};
			setData(values);
		} else {
			Toast.makeText(getApplicationContext(), "No analysis to show",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Each value becomes an Entry at its array index.
	 */
	private void setData(int[] scoreICompariates) {

		ArrayList<Entry> values = new ArrayList<Entry>();

		for (int i = 0; i < scoreICompariates.length; i++) {
			float val = (float) (scoreICompariates[i]);
			values.add(new Entry(i, val));
		}

		LineDataSet set1;

		// When the chart already holds a data set, the first one gets the new values and the
		// notify calls make the chart redraw. Otherwise a styled set is built.
		if (chart.getData() != null &&
				chart.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
			set1.setValues(values);
			set1.notifyDataSetChanged();
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			set1 = new LineDataSet(values, "Score Comparision");
			set1.setDrawIcons(false);

			// draw dashed line
			set1.enableDashedLine(10f, 3f, 0f);

			// black lines and points
			set1.setColor(Color.BLACK);
			set1.setCircleColor(Color.BLACK);

			// line thickness and point size
			set1.setLineWidth(1f);
			set1.setCircleRadius(3f);

			// draw points as solid circles
			set1.setDrawCircleHole(false);

			// customize legend entry
			set1.setFormLineWidth(1f);
			set1.setFormSize(15.f);

			// text size of values
			set1.setValueTextSize(9f);

			// draw selection line as dashed
			set1.enableDashedHighlightLine(10f, 3f, 0f);

			// set the filled area
			set1.setDrawFilled(true);

			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(set1); // add the data sets

			// create a data object with the data sets
			LineData data = new LineData(dataSets);

			// set data
			chart.setData(data);
		}
	}
	/**
	 * Runs the analysis request off the UI thread and returns a status pair: a flag first, then a
	 * code that must be 200 for either handled outcome.
	 */
	class GetTestAnalysis extends AsyncTask<Void, Void, int[]> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(RWReportAnalysisGraph.this);
			dialog.setMessage("Please wait...");
			dialog.show();

		}

		@Override
		protected int[] doInBackground(Void... vals) {
			// A new list is created here so that openChart, run later on the UI thread, reads this
			// run's results.
			scoreComparisionList = new ArrayList<ScoreComparision>();
			return RWRequest.getTestAnalysisJsonResponse(RWReportAnalysisGraph.this,application, testBookId+"", scoreComparisionList,testId);
		}

		@Override
		protected void onPostExecute(int[] isAnyExistingReportRequested) {
			// The dialog is closed before branching, so it goes away on every outcome, including a
			// null result.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if(isAnyExistingReportRequested !=null){
				// Flag 0 with 200 draws the chart. Flag 1 with 200 shows the message from the
				// shared ResponseBean. Any other pair shows a general error.
				if (isAnyExistingReportRequested[0] == 0 && (isAnyExistingReportRequested[1] == 200)) { //success
					openChart();
				} else if (isAnyExistingReportRequested[0] == 1 && (isAnyExistingReportRequested[1] == 200)) {
					// msg error, failed
					ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
					Toast.makeText(RWReportAnalysisGraph.this,
							responseBean.getMsg(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RWReportAnalysisGraph.this, "Error in loading page.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(RWReportAnalysisGraph.this, "Error in loading page.",
						Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(isAnyExistingReportRequested);
		}
	}

}
