/*
 * Shows a finished test's results as a tabbed screen in which each tab hosts another activity.
 * onCreate copies the incoming extras into one intent per tab: the confusion analysis tab, the pie
 * chart tab and, for tests that pass the title and question-type check, the score comparison tab.
 * setTabColor keeps the selected tab highlighted on every change. Users without the registration
 * flag get a 20-second timer and then a dialog that sends them to registration. Pressing back
 * returns result code 1 and deletes the test's folders on a background thread.
 */
package com.lantevex.revise;

import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RWResultScreen extends TabActivity {

	String[] arr;
	double[] correctAns;
	double[] wrongAns;
	int testId = 0;
	ReviseWiseApplication application = null;
	int attemptID = 0;
	boolean PracticeTest;
	HashMap<String, Integer> mapTotalQuestionInCategory = new HashMap<String, Integer>();
	HashMap<String, ArrayList<Integer>> correctAndWrongAns = new HashMap<String, ArrayList<Integer>>();
	String timeTaken = "";
	int right = 0, wrong = 0;
	/**
	 * Folder deleted by DeleteFolderTask on back press; when it is null no folder is deleted, even
	 * in custom-test mode.
	 */
	String sectionPath;
	String[] testIdArray = null;
	ArrayList<String> pdfArrayList = null;
	int noOfQuestions = 0;
	/**
	 * Deleted entry by entry instead of sectionPath when Constants.CustomTestFlag is set.
	 */
	String[] sectionPathArray = null;
	SharedPreferences sharedPreferences;
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();

	View tabview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, so the screen keeps whatever tabs
		// were added before the failure.
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			testId = getIntent().getExtras().getInt("testId");
			String test_title = getIntent().getExtras().getString("test_title");
			attemptID = getIntent().getExtras().getInt("attemptID");
			application = (ReviseWiseApplication) getApplication();
			Bundle bundle = getIntent().getExtras();
			timeTaken = bundle.getString("timeTaken");
			// These extras are read here only to be forwarded unchanged to the first tab's intent.
			sectionPathArray = bundle.getStringArray("sectionPathArray");
			pdfArrayList = bundle.getStringArrayList("pdflist");
			testIdArray = bundle.getStringArray("testIdArray");
			noOfQuestions = bundle.getInt("noq");
			sectionPath = bundle.getString("sectionPath");
			testId = bundle.getInt("testId");
			int testBookId = bundle.getInt("testBookId");
			int sectionId = bundle.getInt("sectionId");
			HashMap<String, ArrayList<String>> chapterNoOfQuestionsMap = (HashMap<String, ArrayList<String>>) getIntent()
					.getSerializableExtra("chapterNoOfQuestionsHashMap");
			HashMap<String, ArrayList<String>> chapterNameQuestionIndexesMap = (HashMap<String, ArrayList<String>>) getIntent()
					.getSerializableExtra(
							"chapterNameQuestionIndexesHashMap");
			String[] secId = bundle.getStringArray("secId");
			int obtMarks = bundle.getInt("obtMarks");
			boolean saveTest = bundle.getBoolean("saveTest");
			// Defaults to false when the caller sent no such extra.
			PracticeTest = bundle.getBoolean("PracticeTest", false);

			// Same "revisewise" store that ReportActivity reads; here it supplies the userRegister
			// flag checked at the end of onCreate.
			sharedPreferences = getSharedPreferences("revisewise",
					Context.MODE_PRIVATE);

			IdsOfTheTestForQuestionsForCustomTest = bundle
					.getIntegerArrayList("IdsOfTheTestForQuestions");
			setContentView(R.layout.tab);

			final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
			final Intent afterendscreen = new Intent(this,
					ReviseWiseafterEndTest.class);
			afterendscreen.putExtra("sectionPath", sectionPath);
			afterendscreen.putExtra("testId", testId);
			// secId is forwarded only when it holds at least one entry, so the receiver sees no
			// extra at all rather than an empty array.
			if (secId != null && secId.length != 0) {
				afterendscreen.putExtra("secId", secId);
			}
			afterendscreen.putExtra("sectionId", sectionId);
			afterendscreen.putExtra("test_title", test_title);
			afterendscreen.putExtra("testBookId", testBookId);
			afterendscreen.putExtra("timeTaken", timeTaken);
			afterendscreen.putExtra("obtMarks", obtMarks);
			afterendscreen.putExtra("PracticeTest", PracticeTest);
			afterendscreen.putExtra("attemptID", attemptID);
			afterendscreen.putStringArrayListExtra("pdflist", pdfArrayList);
			afterendscreen.putExtra("sectionPathArray", sectionPathArray);
			afterendscreen.putExtra("testIdArray", testIdArray);
			afterendscreen.putExtra("noq", noOfQuestions);
			afterendscreen.putExtra("saveTest", saveTest);
			// Tags this intent with "results" under previousActivity so the receiving screen can
			// tell where it was launched from.
			afterendscreen.putExtra("previousActivity", "results");
			afterendscreen.putExtra("IdsOfTheTestForQuestions",
					IdsOfTheTestForQuestionsForCustomTest);

			// tabview is overwritten for each tab; after onCreate it holds the indicator of the
			// last tab added.
			tabview = createTabView(
					this,
					getResources().getString(
							R.string.confusion_analysis_button),
					R.drawable.report_report_document);

			// The same string resource serves as both the tab tag and its label, so the tag
			// changes with the locale.
			tabHost.addTab(tabHost.newTabSpec(
					getResources().getString(
							R.string.confusion_analysis_button))
					.setIndicator(tabview).setContent(afterendscreen));

			final Intent test = new Intent(RWResultScreen.this,
					PieChartBuilder.class);
			test.putExtra("testId", testId);
			test.putExtra("test_title", test_title);
			test.putExtra("attemptID", attemptID);
			test.putExtra("PracticeTest", PracticeTest);
			test.putExtra("sectionId", sectionId);
			test.putExtra("testBookId", testBookId);
			test.putExtra("chapterNoOfQuestionsHashMap", chapterNoOfQuestionsMap);
			test.putExtra("chapterNameQuestionIndexesHashMap",
					chapterNameQuestionIndexesMap);

			tabview = createTabView(this,
					getResources().getString(R.string.pie_button),
					R.drawable.report_statistic_presentation);
			tabHost.addTab(tabHost.newTabSpec(
					getResources().getString(R.string.pie_button))
					.setIndicator(tabview).setContent(test));

			// Question type is looked up for this test id within its test book; type 1 suppresses
			// the score comparison tab.
			int questionType = application.getReviseWiseTestDB()
					.selectQuestionTypeInTestBook(testBookId,
							String.valueOf(testId));

			// For example, a title containing "Custom" gives two tabs whatever the type, while a
			// regular title with type 2 gives three.
			if (!test_title.contains("Custom")
					&& questionType!=1) {

				final Intent scoreComposition = new Intent(RWResultScreen.this,
						RWReportAnalysisGraph.class);
				scoreComposition.putExtra("testId", testId);
				scoreComposition.putExtra("test_title", test_title);
				scoreComposition.putExtra("attemptID", attemptID);
				scoreComposition.putExtra("testBookId", testBookId);
				scoreComposition.putExtra("obtMarks", obtMarks);

				tabview = createTabView(
						this,
						getResources().getString(R.string.scoreComparision),
						R.drawable.report_presentation_statistic);

				tabHost.addTab(tabHost
						.newTabSpec(
								getResources().getString(
										R.string.scoreComparision))
						.setIndicator(tabview).setContent(scoreComposition));
			}

			// Repeats setTabColor's work for the initial state, because the listener below is
			// attached after the tabs exist and only fires on later changes.
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
				tabHost.getTabWidget().getChildAt(i)
						.setBackgroundColor(Color.WHITE);
			}

			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
					.setBackgroundColor(Color.parseColor("#03a9fb"));

			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					setTabColor(tabHost);
				}
			});

			// A missing flag counts as unregistered.
			boolean userRegister = sharedPreferences.getBoolean(
					"userRegister", false);
			if (!userRegister) {
				try {
					// Runs 20000 ms with a tick every 1000 ms, logging the whole seconds left;
					// onFinish fires about 20 seconds after start.
					new CountDownTimer(20000, 1000) {
						public void onTick(long millisUntilFinished) {

							Log.d("Seconds remaining: ",
									String.valueOf(millisUntilFinished / 1000));
						}

						public void onFinish() {
							Log.d("TAG timer completed", "Done");
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									RWResultScreen.this);

							// set dialog message
							alertDialogBuilder
									.setMessage(
											"Please register to view the detailed results.")
									.setCancelable(false)
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// Closes the dialog before leaving for registration.
													dialog.cancel();
													Intent i = new Intent(
															RWResultScreen.this,
															RWHomeRegister.class);
													startActivity(i);
													// Finishing here removes the results from the back
													// stack, so backing out of registration does not
													// return to them.
													finish();
												}
											});
							// The timer is not tied to the activity's lifetime, so by the time it
							// fires the screen may already be closing; the dialog is skipped then.
							if (!RWResultScreen.this.isFinishing()) {
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								alertDialog.show();
							}
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set tab background colors, highlighting the current tab
	 */
	public static void setTabColor(TabHost tabHost) {
		// Resets every tab to white before highlighting the current one, so exactly one tab stays
		// coloured after each change.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.WHITE);

		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#03a9fb"));
	}

	/**
	 * Create tab views
	 */
	private static View createTabView(final Context context, final String text,
			final int id) {
		// Inflated without a parent; the TabWidget supplies layout parameters when the view is set
		// as an indicator.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.tabsLayout);
		iv.setImageResource(id);
		tv.setText(text);
		return view;
	}

	@Override
	public void onBackPressed() {
		// Result code 1 is set before super.onBackPressed finishes the activity so the caller
		// receives it; folder deletion then starts and runs on past the finish.
		setResult(1, new Intent());
		super.onBackPressed();
		new DeleteFolderTask().execute(sectionPath);
	}

	private class DeleteFolderTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... path) {
			if (sectionPath != null) {
				// The branch follows a global static flag rather than this screen's own extras.
				if (Constants.CustomTestFlag) {
					for (int j = 0; j < sectionPathArray.length; j++) {
						CommunFunctions.deleteDir(new File(sectionPathArray[j]));
					}
				} else {
					// path[0] is the sectionPath handed to execute().
					CommunFunctions.deleteDir(new File(path[0]));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent intent = new Intent();
			// Repeats the result and finish on the UI thread once deletion is done.
			setResult(1, intent);
			finish();
		}
	}

}
