/*
 * Shows the report for a finished test attempt as a tabbed screen. onCreate reads the test, book,
 * attempt and section-path extras and logs a "test_completed" analytics event. It then adds tabs
 * that each host another activity started with those same extras: confusion analysis, a pie chart,
 * and, for some tests, a score comparison. Each tab indicator comes from createTabView, and
 * setTabColor repaints all indicators on every tab change. When the activity is finishing,
 * onDestroy deletes the section folder on a background task, which then sets result code 1 and
 * finishes.
 */
package com.lantevex.revise;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.util.CommunFunctions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RWReportTab extends TabActivity {
	int testId = 0;
	ReviseWiseApplication application = null;
	 int attemptID=0;
	 HashMap<String, Integer> mapTotalQuestionInCategory = new HashMap<String, Integer>();
	 HashMap<String, ArrayList<Integer>> correctAndWrongAns = new HashMap<String, ArrayList<Integer>>();
	    int right=0,wrong=0;	 
	    String[] arr;
	    View tabview;
	    double[] correctAns;
	    double[] wrongAns;
	    int testBookId=0;
	    String sectionPath;
	    String[] secPathArray=null;
	    String test_title = "";
	private FirebaseAnalytics mFirebaseAnalytics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// getExtras() returns null when the launching intent carried no extras; the call then
			// throws, and the catch at the end swallows it before setContentView runs.
			testId=getIntent().getExtras().getInt("testId");
			// If no title was passed this is null, and the contains check below throws after the
			// first two tabs are already added.
			test_title = getIntent().getExtras().getString("test_title");
			sectionPath=getIntent().getExtras().getString("sectionPath");
			secPathArray=getIntent().getExtras().getStringArray("secpathArray");
			attemptID=getIntent().getExtras().getInt("attemptID");
			testBookId=getIntent().getExtras().getInt("testBookId");
			application = (ReviseWiseApplication) getApplication();
			setContentView(R.layout.tab);

			// Obtain the FirebaseAnalytics instance.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			//Log custom event to firebase console
			Bundle bundle = new Bundle();
			bundle.putString (FirebaseAnalytics.Param.ITEM_NAME, "Test completed");
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(testId));
			mFirebaseAnalytics.logEvent("test_completed", bundle);

			/** TabHost will have Tabs */
			final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
			// The first tab's content activity gets saveTest true and previousActivity "reports";
			// what those flags change is decided inside that activity.
			Intent intent = new Intent(this, ReviseWiseafterEndTest.class);
			intent.putExtra("sectionPath", sectionPath);
			intent.putExtra("secpathArray", secPathArray);
			intent.putExtra("testId", testId);
			intent.putExtra("test_title", test_title);
			intent.putExtra("testBookId",testBookId);
			intent.putExtra("attemptID",attemptID);
			intent.putExtra("saveTest",true);
			intent.putExtra("previousActivity", "reports");
			// tabview is reassigned for each tab, but every createTabView call inflates a new
			// view, so no indicator is shared between tabs.
			tabview = createTabView(RWReportTab.this,
					getResources().getString(R.string.confusion_analysis_button),R.drawable.report_report_document);

			TabSpec tabSpec = tabHost
					.newTabSpec(getResources().getString(R.string.confusion_analysis_button))
					.setIndicator(tabview)
					.setContent(intent);
			tabHost.addTab(tabSpec);

			// The pie chart tab always receives two empty maps for the chapter extras.
			Intent intent1 = new Intent(this, PieChartBuilder.class);
			intent1.putExtra("testId", testId);
			intent1.putExtra("test_title", test_title);
			intent1.putExtra("attemptID",attemptID);
			intent1.putExtra("testBookId",testBookId);
			intent1.putExtra("chapterNoOfQuestionsHashMap",new HashMap());
			intent1.putExtra("chapterNameQuestionIndexesHashMap",new HashMap());

			tabview = createTabView(RWReportTab.this,
					getResources().getString(R.string.pie_button),R.drawable.report_statistic_presentation);

			TabSpec tabSpec1 = tabHost
					.newTabSpec(getResources().getString(R.string.pie_button)).setIndicator(tabview)
					.setContent(intent1);
			tabHost.addTab(tabSpec1);

			// The third tab is added only when the title lacks "Custom" (case-sensitive) and the
			// book's question type is not 1. For example, a title of "Custom Test 2" gives two
			// tabs, and "Unit Test" with type 2 gives three.
			int questionType=application.getReviseWiseTestDB().selectQuestionTypeInTestBook(testBookId, String.valueOf(testId));
			if(!test_title.contains("Custom") && questionType !=1) {
				Intent intent3 = new Intent(this, RWReportAnalysisGraph.class);
				intent3.putExtra("testId", testId);
				intent3.putExtra("test_title", test_title);
				intent3.putExtra("attemptID", attemptID);
				intent3.putExtra("testBookId", testBookId);

				tabview = createTabView(RWReportTab.this,
						getResources().getString(R.string.scoreComparision), R.drawable.report_presentation_statistic);

				TabSpec tabSpec3 = tabHost
						.newTabSpec(getResources().getString(R.string.scoreComparision)).setIndicator(tabview)
						.setContent(intent3);
				tabHost.addTab(tabSpec3);
			}
			// The listener is attached only after the tabs exist, so this loop and the next line
			// are what paint the initial selection.
			for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
			{

				tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE); //unselected
			}

			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.theme_color)); // selected

			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					setTabColor(tabHost);

				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Paints every indicator white, then highlights the current one. The current tab index matches
	 * the child index because each addTab adds exactly one indicator child.
	 */
	public static void setTabColor(TabHost tabhost)
	{
		for(int i=0;i<tabhost.getTabWidget().getChildCount();i++)
		{
			tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE); // unselected
		}
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#03a9fb")); // selected
	}
	
	
	
	@Override
	public void onBackPressed() {
		Intent i=new Intent();
		// Result code 1 with an empty intent, the same result that DeleteFolderTask sets. It is
		// set before the super call finishes the screen.
		setResult(1,i);
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Inflates tabs_bg with no parent, so the TabHost sizes it when it becomes the indicator, then
	 * sets its icon and label.
	 */
	private static View createTabView(final Context context, final String text, int imageId) 
	{
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView img=(ImageView) view.findViewById(R.id.tabsImage);
		LinearLayout tabsLayout=(LinearLayout) view.findViewById(R.id.tabsLayout);
 		img.setImageResource(imageId);
		tv.setText(text);
		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the section folder off the main thread once this activity is finishing, not when
		// a configuration change recreates it.
		if(isFinishing()) {
			new DeleteFolderTask().execute(sectionPath);
		}
	}

/**
 * Runs the recursive delete off the main thread. onPostExecute then runs on the main thread, sets
 * the same result as onBackPressed and calls finish on an activity that is already finishing.
 */
private class DeleteFolderTask extends AsyncTask<String, Void, Void>{

	@Override
	protected Void doInBackground(String... params) {
		System.out.println("deleting");
		// The folder path is the single parameter passed to execute in onDestroy.
		String pathOfSectionFolder =params[0];
		CommunFunctions.deleteDir(new File(pathOfSectionFolder));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Intent i=new Intent();
		setResult(1,i);
		finish();
	}
}
}
