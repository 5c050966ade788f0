/*
 * Runs one screen whose content depends on a "position" mode string taken from the intent extras
 * or from an app-link query. The screen shows one of three things: an expandable list of report,
 * analysis or revision books, a tabbed pager of store books, or a plain list of books. onCreate
 * picks the mode, sets which views are visible and starts one AsyncTask, while onResume attaches
 * the spinner listeners for mode "2". Every spinner change starts a new store task, and the tasks
 * read the application's local databases off the main thread into shared list fields that
 * onPostExecute turns into adapters. Tapping a book that is not yet ready leads through
 * showAlertToDownload to a DownloadBookTask.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.alberix.revise.adapter.BookRackAdapter;
import com.alberix.revise.adapter.BookShelfAdapter;
import com.alberix.revise.adapter.ExpandableAdapterAnalysis;
import com.alberix.revise.adapter.ExpandableListAdapter;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.CommunFunctions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Uses the dialog and sharedPreferences fields and the set method that this class inherits.
 * MyBookStoreTask and MyBookStoreTaskALLINDIAMOCKTEST reuse that one dialog across runs. The
 * report, analysis and revision tasks each keep a dialog of their own.
 */
public class TestZone extends HomeActivity {
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ListView bookList;
	ExpandableListView lis;
	private FirebaseAnalytics mFirebaseAnalytics;
	Button owntest;
	Spinner classSpinner, categorySpinner;
	/**
	 * Class number kept as a string. It is 1-based when taken from a spinner index, so index 2
	 * gives "3". The store tasks and the own-test button parse it with Integer.parseInt, so it has
	 * to stay numeric whenever they run.
	 */
	String classPosition = "0";
	/**
	 * Result list of the most recent store task. Each doInBackground replaces it with a new list
	 * before filling it. onPostExecute then reads it on the main thread to build the adapter.
	 */
	ArrayList<TestBookDbBean> arrayList = new ArrayList<>();
	ArrayList<TestBookDbBean> arrayListMeagOffer = new ArrayList<>();
	/**
	 * rackHeight is the pixel height of one shelf row and is used to count how many rows fit on
	 * the screen. deviceHeight is filled from the display metrics when the store tasks pad
	 * downloadDBs.
	 */
	private int rackHeight = 216, deviceHeight = 0;
	TabLayout tabLayout;
	ViewPager2 viewPager;
	Bundle bundle;
	/**
	 * position holds the screen mode, "1" to "5". testBookCategory is the category name used in
	 * the store queries and to preset the category spinner. couponName and couponTag drive the
	 * coupon query in mode "4".
	 */
	String testType = "", whichReport = "",createtest = "", testBookCategory = "", couponTag = "", couponName = "", position = "";
	Uri appLinkData;
	private ReviseWiseApplication application = null;
	private ArrayList<TestBookDbBean> bookAdapterList = new ArrayList<TestBookDbBean>();
	/**
	 * The downloadDBFor lists are per-category buckets filled by the report and revision tasks and
	 * handed by reference to the expandable adapters. ICSO books go into downloadDBForNCO.
	 * downloadDBs only receives null padding entries from the store tasks.
	 */
	ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<DownloadBookDbBean>(), downloadDBForIEO = new ArrayList<DownloadBookDbBean>(), downloadDBForIMO = new ArrayList<DownloadBookDbBean>(), downloadDBForNCO = new ArrayList<DownloadBookDbBean>(), downloadDBForNSO = new ArrayList<DownloadBookDbBean>(), downloadDBForIGKO = new ArrayList<DownloadBookDbBean>(), downloadDBForPractice = new ArrayList<DownloadBookDbBean>(), downloadDBForMock = new ArrayList<DownloadBookDbBean>(), downloadDBForCustom = new ArrayList<DownloadBookDbBean>(),downloadDBForISSO = new ArrayList<DownloadBookDbBean>();
	/**
	 * Entries of the category spinner. Their order, IMO, NSO, IEO, ICSO, IGKO, ISSO, must match
	 * the setSelection indexes and the list.get(arg2) lookups in the listeners.
	 */
	List<String> list = new ArrayList<String>();
	private boolean isPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_class);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons, "");
		application = (ReviseWiseApplication) getApplication();
		// The shared dialog is created before any task starts, so MyBookStoreTask and
		// MyBookStoreTaskALLINDIAMOCKTEST find it non-null. MyBookStoreTaskNew replaces it with a
		// new instance on every run.
		dialog = new ProgressDialog(this);
		bookList = (ListView) findViewById(R.id.bookList);
		lis = (ExpandableListView) findViewById(R.id.Alltests);
		owntest = (Button) findViewById(R.id.owntest);
		classSpinner = (Spinner) findViewById(R.id.selectClass);
		categorySpinner = (Spinner) findViewById(R.id.selectCategory);
		// The extras must be present, because getString is called on the bundle directly. position
		// falls back to "". In that case none of the mode branches below run, and only the
		// own-test button listener is attached.
		bundle = getIntent().getExtras();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		position = bundle.getString("position", "");
		Intent appLinkIntent = getIntent();
		String appLinkAction = appLinkIntent.getAction();
		appLinkData = appLinkIntent.getData();
		isPush = getIntent().getBooleanExtra("isPush", false);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager2) findViewById(R.id.view_pager);
		// An app link overrides the extras: its position query parameter selects the mode and
		// createtest is cleared. Mode "4" then reads couponName and couponTag from the link, and
		// any other mode reads testBookCategory.
		if (appLinkData != null) {
			position = appLinkData.getQueryParameter("position");
			createtest = "";
			if (position.equalsIgnoreCase("4")) {
				couponName = appLinkData.getQueryParameter("couponName");
				couponTag = appLinkData.getQueryParameter("couponTag");
			} else {
				testBookCategory = appLinkData.getQueryParameter("testBookCategory");
			}
		}
		// Mode "1" shows a title bar and the expandable list, with no spinners, shelf or tabs.
		// whichReport picks which task fills the list.
		if (position.equals("1")) {
			bookList.setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);
			lis.setVisibility(View.VISIBLE);
			owntest.setVisibility(View.GONE);
			testType = bundle.getString("testName");
			whichReport = bundle.getString("whichReport");
			classSpinner.setVisibility(View.GONE);
			categorySpinner.setVisibility(View.GONE);
			// classPosition becomes the mode followed by "1", which gives "11" here. It would only
			// be parsed if the own-test button were pressed, and that button is hidden in this
			// mode.
			classPosition = position + "1";
			RelativeLayout relative = findViewById(R.id.rela);
			relative.setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.titleTextView);
			// whichReport must be non-null. "statistics" lists the same books, and a book opens RWReoprtGraph.
			if (whichReport.equalsIgnoreCase("report")) {
				textView.setText("Reports & Statistics");
				Bundle bundle1 = new Bundle();
				bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "report_statistics_selected");
				mFirebaseAnalytics.logEvent("report_statistics_selected", bundle1);
				new MyReportTask().execute();
			} else if (whichReport.equalsIgnoreCase("statistics")) {
				textView.setText("Statistics");
				new MyReportTask().execute();
			} else if (whichReport.equalsIgnoreCase("analysis")) {
				textView.setText("Analysis");
				Bundle bundle1 = new Bundle();
				bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "analysis");
				mFirebaseAnalytics.logEvent("analysis_selected", bundle1);
				new MyAnalysisTask().execute();
			}

		} else if (position.equals("2")) {
			bookList.setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);
			lis.setVisibility(View.GONE);
			owntest.setVisibility(View.GONE);
			if (appLinkData == null) {
				createtest = bundle.getString("createtest");
				testBookCategory = bundle.getString("testBookCategory", "");

			}

			// The saved class number is 1-based, so the spinner index is that value minus one: a
			// saved 4 selects index 3. With nothing saved, getInt returns 0 and the requested
			// selection is -1.
			classPosition = String.valueOf(sharedPreferences.getInt("class_position", 0));
			SharedPreferences prefs = this.getSharedPreferences("revisewise", 0);
			CommunFunctions.selectClassTestZone(TestZone.this, classSpinner);
			classSpinner.setSelection(prefs.getInt("class_position", 0) - 1);
			list.add("IMO");
			list.add("NSO");
			list.add("IEO");
			list.add("ICSO");
			list.add("IGKO");
			list.add("ISSO");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			categorySpinner.setAdapter(dataAdapter);
			// Matches the category case-insensitively against the order of the list built just
			// above. A category that is not in the list leaves the spinner on its first entry.
			if (testBookCategory.equalsIgnoreCase("IMO")) {
				categorySpinner.setSelection(0);
			} else if (testBookCategory.equalsIgnoreCase("NSO")) {
				categorySpinner.setSelection(1);
			} else if (testBookCategory.equalsIgnoreCase("IEO")) {
				categorySpinner.setSelection(2);
			} else if (testBookCategory.equalsIgnoreCase("ICSO")) {
				categorySpinner.setSelection(3);
			} else if (testBookCategory.equalsIgnoreCase("IGKO")) {
				categorySpinner.setSelection(4);
			} else if (testBookCategory.equalsIgnoreCase("ISSO")) {
				categorySpinner.setSelection(5);
			}
			// Loads the store books for the current category and class into the tab pager.
			new MyBookStoreTaskNew().execute();
		} else if (position.equals("3")) {
			tabLayout.setVisibility(View.GONE);
			lis.setVisibility(View.VISIBLE);
			owntest.setVisibility(View.GONE);
			classSpinner.setVisibility(View.GONE);
			categorySpinner.setVisibility(View.GONE);
			RelativeLayout relative = findViewById(R.id.rela);
			relative.setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.titleTextView);
			textView.setText("Revision");
			new MyRevisionTask().execute();

		} else if (position.equals("4")) {
			bookList.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.VISIBLE);
			lis.setVisibility(View.GONE);
			owntest.setVisibility(View.GONE);
			if (appLinkData == null) {
				createtest = bundle.getString("createtest");
				testBookCategory = bundle.getString("testBookCategory", "");
				couponName = bundle.getString("couponName");
				couponTag = bundle.getString("couponTag");
			}
			categorySpinner.setVisibility(View.GONE);
			SharedPreferences prefs = this.getSharedPreferences("revisewise", 0);
			CommunFunctions.selectClassTestZone(TestZone.this, classSpinner);
			// A coupon name containing "#" hides the class spinner and runs MyBookStoreTask with
			// the saved class, so its results go to the ListView shelf. Any other coupon name is
			// logged and the user picks a class, and each pick reruns MyBookStoreTaskNew.
			if (couponName.contains("#") && couponName.length() != 0) {
				Bundle bundle1 = new Bundle();
				bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "Free books using promotion clicked");
				mFirebaseAnalytics.logEvent("select_content", bundle1);
				classSpinner.setVisibility(View.GONE);
				classPosition = String.valueOf(sharedPreferences.getInt("class_position", 0));
				new MyBookStoreTask().execute();
			} else {
				Bundle bundle1 = new Bundle();
				bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "Coupon  Clicked" + couponName);
				mFirebaseAnalytics.logEvent("select_content", bundle1);
				classSpinner.setVisibility(View.VISIBLE);
				classSpinner.setSelection(prefs.getInt("class_position", 0) - 1);
				classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String str;
						str = arg2 + 1 + "";
						TestZone.this.classPosition = str;
						new MyBookStoreTaskNew().execute();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

			}
		} else if (position.equals("5")) {
			Log.d("TAG", "OK");
			categorySpinner.setVisibility(View.GONE);
			classSpinner.setVisibility(View.GONE);
			if (testBookCategory.equalsIgnoreCase("on line test")) {

			} else {

			}
			new MyBookStoreTaskALLINDIAMOCKTEST().execute();
		}
		owntest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestZone.this, CreateTestChaptersScreen.class);
				intent.putExtra("courseId", "0");
				intent.putExtra("class_position", Integer.parseInt(TestZone.this.classPosition));
				intent.putExtra("testBookCategory", testBookCategory);
				startActivity(intent);
			}
		});
		appLinkIntent.getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With an app link, every resume re-reads the mode and category from the link. In mode "2"
		// it then shows the shelf and tabs and rebuilds the class spinner setup.
		if (appLinkData != null) {
			position = appLinkData.getQueryParameter("position");
			if (position.equals("2")) {
				bookList.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				lis.setVisibility(View.GONE);
				owntest.setVisibility(View.GONE);
				createtest = "";
				testBookCategory = appLinkData.getQueryParameter("testBookCategory");
				SharedPreferences prefs = this.getSharedPreferences("revisewise", 0);
				CommunFunctions.selectClassTestZone(TestZone.this, classSpinner);
				classSpinner.setSelection(prefs.getInt("class_position", 0) - 1);
				classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String str;
						int num = arg2;
						num += 1;
						str = num + "";
						if (!classPosition.equalsIgnoreCase(str)) {
							classPosition = str;
							new MyBookStoreTaskNew().execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

				// The list is cleared before refilling, so repeated resumes do not add the six
				// categories again and shift the spinner indexes.
				list.clear();
				list.add("IMO");
				list.add("NSO");
				list.add("IEO");
				list.add("ICSO");
				list.add("IGKO");
				list.add("ISSO");
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				categorySpinner.setAdapter(dataAdapter);
				if (testBookCategory.equalsIgnoreCase("IMO")) {
					categorySpinner.setSelection(0);
				} else if (testBookCategory.equalsIgnoreCase("NSO")) {
					categorySpinner.setSelection(1);
				} else if (testBookCategory.equalsIgnoreCase("IEO")) {
					categorySpinner.setSelection(2);
				} else if (testBookCategory.equalsIgnoreCase("ICSO")) {
					categorySpinner.setSelection(3);
				} else if (testBookCategory.equalsIgnoreCase("IGKO")) {
					categorySpinner.setSelection(4);
				} else if (testBookCategory.equalsIgnoreCase("ISSO")) {
					categorySpinner.setSelection(5);
				}
				categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Takes the picked category name from the same list the spinner shows. It
						// replaces testBookCategory and reloads only when the name differs from
						// it, ignoring case.
						String str = list.get(arg2);
						if (!testBookCategory.equalsIgnoreCase(str)) {
							testBookCategory = str;
							new MyBookStoreTaskNew().execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}
		} else {
			// Without a link, position is read from the extras again, this time with no default.
			// In mode "2" the same two guarded listeners are attached on every resume; the spinner
			// entries and adapter were built in onCreate.
			position = bundle.getString("position");
			if (position.equals("2")) {
				bookList.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				lis.setVisibility(View.GONE);
				owntest.setVisibility(View.GONE);
				createtest = bundle.getString("createtest");
				testBookCategory = bundle.getString("testBookCategory", "");
				classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String str;
						int num = arg2;
						num += 1;
						str = num + "";
						if (!classPosition.equalsIgnoreCase(str)) {
							classPosition = str;
							new MyBookStoreTaskNew().execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String str = list.get(arg2);
						if (!testBookCategory.equalsIgnoreCase(str)) {
							testBookCategory = str;
							new MyBookStoreTaskNew().execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}
		}
	}

	/**
	 * Asks before downloading any book whose status is not "1". A null bean or a status of "1"
	 * returns without showing a dialog.
	 */
	void showAlertToDownload(final DownloadBookDbBean downloadBookDBBean, final int purchaseType) {
		if (downloadBookDBBean == null)
			return;
		if (!downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Download Content");
			final AlertDialog dialog;
			final Activity activity = this;
			alertDialogBuilder.setMessage("Do you want to download " + downloadBookDBBean.getBookName() + " ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog1, int id) {
					// Both connection checks must pass before the download starts. When the first
					// fails a toast asks for internet; when only the second fails, nothing
					// happens.
					if (CommunFunctions.hasNetworkConnection(activity)) {
						if (CommunFunctions.hasNetworkConnection(activity.getApplicationContext())) {
							int transactionId = -1;
							// A purchase type of 1 downloads with transaction id -1. Any other
							// type looks up the id for this book in the cart transaction table.
							if (purchaseType != 1) {
								transactionId = application.getRwCartTransactionDB().selectTransactionId(downloadBookDBBean.getBookId());
							}
							// Integer.parseInt throws NumberFormatException if the stored book
							// type is not numeric. The task receives the activity and application
							// and is run with a single empty string argument.
							new DownloadBookTask(downloadBookDBBean.getBookId(),
									transactionId, Integer.parseInt(downloadBookDBBean.getBookType()), downloadBookDBBean.getThumbnail(), downloadBookDBBean.getTestCategory(), downloadBookDBBean.getBookName(), downloadBookDBBean.getIsEpubExist(), downloadBookDBBean.getDescription(), downloadBookDBBean.getValidityDate(), downloadBookDBBean.getCourseId(), activity, application).execute("");
						}
					} else {
						Toast.makeText(activity, "Please connect to internet.", Toast.LENGTH_LONG).show();
					}
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog1, int id) {
					// "No" only cancels the dialog. setCancelable(false) above stops the back key
					// from dismissing it.
					dialog1.cancel();
				}
			});
			dialog = alertDialogBuilder.create();
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(TestZone.this, MyMainActivity.class);
		intent.putExtra("tabSelected", "dashboard");
		startActivity(intent);
		finish();
	}

	/**
	 * Shows a fixed three-group analysis menu. doInBackground does no work, so the progress dialog
	 * is dismissed as soon as onPostExecute runs.
	 */
	private class MyAnalysisTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(TestZone.this);
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					List<String> listDataHeader = new ArrayList<String>();
					HashMap<String, ArrayList<String>> listDataChild = new HashMap<String, ArrayList<String>>();
					// One categories list backs all three groups, so childPosition indexes it
					// directly. For example, group 1, child 2 opens the strong-areas analysis for
					// "IMO".
					final ArrayList<String> categories = new ArrayList<>();
					categories.add("NSO");
					categories.add("ICSO");
					categories.add("IMO");
					categories.add("IEO");
					categories.add("IGKO");
					categories.add("ISSO");
					listDataHeader.add("Weak Areas");
					listDataHeader.add("Strong Areas");
					listDataHeader.add("Overall Percentage");
					downloadDBForIEO = new ArrayList<DownloadBookDbBean>();
					listDataChild.put(listDataHeader.get(0), categories);

					listDataChild.put(listDataHeader.get(1), categories);

					listDataChild.put(listDataHeader.get(2), categories);
					ExpandableAdapterAnalysis listAdapter = new ExpandableAdapterAnalysis(getApplicationContext(), listDataHeader, listDataChild);
					lis.setAdapter(listAdapter);
					lis.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

							// The group index picks the analysis kind: 0 weak areas, 1 strong
							// areas, 2 all. Returning false leaves the click unconsumed.
							if (groupPosition == 0) {
								Intent intent = new Intent(TestZone.this, AnalysisActivityNew.class);
								intent.putExtra("whichanalysis", "weakAreas");
								intent.putExtra("category", categories.get(childPosition));

								startActivity(intent);
							}
							if (groupPosition == 1) {
								Intent intent = new Intent(TestZone.this, AnalysisActivityNew.class);
								intent.putExtra("whichanalysis", "strongAreas");
								intent.putExtra("category", categories.get(childPosition));
								startActivity(intent);
							}
							if (groupPosition == 2) {
								Intent intent = new Intent(TestZone.this, AnalysisActivityNew.class);
								intent.putExtra("whichanalysis", "all");
								intent.putExtra("category", categories.get(childPosition));
								startActivity(intent);
							}
							return false;
						}

					});

				}
			});
		}
	}

	/**
	 * Collects the books that have saved reports, sorts them into category buckets and shows them
	 * as expandable groups: one group per category plus a custom-tests group.
	 */
	private class MyReportTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(TestZone.this);
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String[] testBookIdsReport = null;
			ArrayList<String> testBookIdsReportCollection = new ArrayList<String>();
			// testType decides where the ids come from. "Custom" fills only the array, from the
			// custom report table, and "simple" fills only the collection, from the main report
			// table. Any other value merges both tables into the collection, skipping ids already
			// present, so an id found in both appears once.
			if (testType.contains("Custom")) {
				testBookIdsReport = application.getCustomReportDB().selectDistinctTestBookReport();

			} else if (testType.contains("simple")) {
				String[] temp = application.getReviseWiseReportDB().selectDistinctTestBookReport();
				for (int i = 0; i < temp.length; i++) {
					testBookIdsReportCollection.add(temp[i]);
				}

			} else {
				String[] customIds = application.getCustomReportDB().selectDistinctTestBookReport();
				for (int i = 0; i < customIds.length; i++) {
					testBookIdsReportCollection.add(customIds[i]);
				}
				String[] temp;
				temp = application.getReviseWiseReportDB().selectDistinctTestBookReport();
				for (int i = 0; i < temp.length; i++) {
					if (!testBookIdsReportCollection.contains(temp[i])) {
						testBookIdsReportCollection.add(temp[i]);
					}
				}

			}

			// Only the custom report fills the id array; the others walk their ids only in the collection loop below.
			for (int i = 0; testBookIdsReport != null && i < testBookIdsReport.length; i++) {
				// A book already in the download table is bucketed by its trimmed category.
				// Otherwise its test book record is copied into the download table with status "0"
				// and a local path under the external files directory, then read back and
				// bucketed. Categories outside the seven listed are read but never shown.
				TestBookDbBean testBookDbBean;
				try {
					int bookId = Integer.parseInt(testBookIdsReport[i]);
					if (application.getReviseWiseDownloadDB().isDwnldExists(bookId)) {
						DownloadBookDbBean dbBean = application.getReviseWiseDownloadDB().selectABook(Integer.parseInt(testBookIdsReport[i]));
						String category = dbBean.getTestCategory().trim();
						if (category.equalsIgnoreCase("NSO")) {
							downloadDBForNSO.add(dbBean);
						} else if (category.equalsIgnoreCase("IMO")) {
							downloadDBForIMO.add(dbBean);
						} else if (category.equalsIgnoreCase("IEO")) {
							downloadDBForIEO.add(dbBean);
						} else if (category.equalsIgnoreCase("ICSO")) {
							downloadDBForNCO.add(dbBean);
						} else if (category.equalsIgnoreCase("IGKO")) {
							downloadDBForIGKO.add(dbBean);
						} else if (category.equalsIgnoreCase("Mock test")) {
							downloadDBForMock.add(dbBean);
						}  else if (category.equalsIgnoreCase("ISSO")) {
							downloadDBForISSO.add(dbBean);
						}
					} else {
						testBookDbBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsReport[i]));
						if (testBookDbBean != null) {
							application.getReviseWiseDownloadDB().insertDownloadBook("0", testBookDbBean.getTitle(), application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(), "book_url", Integer.parseInt(testBookIdsReport[i]), testBookDbBean.getPurchaseType(), testBookDbBean.getThumbnailUrl(), testBookDbBean.getTestBookCategory(), application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(), testBookDbBean.getIsEpubExist(), testBookDbBean.getValidityDate(), testBookDbBean.getDescription());
							DownloadBookDbBean dbBean = application.getReviseWiseDownloadDB().selectABook(Integer.parseInt(testBookIdsReport[i]));

							String category = dbBean.getTestCategory();
							if (category.equalsIgnoreCase("NSO")) {
								downloadDBForNSO.add(dbBean);
							} else if (category.equalsIgnoreCase("IMO")) {
								downloadDBForIMO.add(dbBean);
							} else if (category.equalsIgnoreCase("IEO")) {
								downloadDBForIEO.add(dbBean);
							} else if (category.equalsIgnoreCase("ICSO")) {
								downloadDBForNCO.add(dbBean);
							} else if (category.equalsIgnoreCase("IGKO")) {
								downloadDBForIGKO.add(dbBean);
							} else if (category.equalsIgnoreCase("Mock test")) {
								downloadDBForMock.add(dbBean);
							}  else if (category.equalsIgnoreCase("ISSO")) {
								downloadDBForISSO.add(dbBean);
							}

						}
					}

				} catch (NullPointerException e) {
					break;
				}
			}
			DownloadBookDbBean dbBean;
			// Same bucketing for the merged or main-table collection. This loop has no catch, and
			// Integer.parseInt throws on any non-numeric id.
			for (int i = 0; i < testBookIdsReportCollection.size(); i++) {
				TestBookDbBean testBookDbBean;
				int bookId = Integer.parseInt(testBookIdsReportCollection.get(i));
				if (application.getReviseWiseDownloadDB().isDwnldExists(bookId)) {
					dbBean = application.getReviseWiseDownloadDB().selectABook(Integer.parseInt(testBookIdsReportCollection.get(i)));
					String category = dbBean.getTestCategory().trim();
					if (category.equalsIgnoreCase("NSO")) {
						downloadDBForNSO.add(dbBean);
					} else if (category.equalsIgnoreCase("IMO")) {
						downloadDBForIMO.add(dbBean);
					} else if (category.equalsIgnoreCase("IEO")) {
						downloadDBForIEO.add(dbBean);
					} else if (category.equalsIgnoreCase("ICSO")) {
						downloadDBForNCO.add(dbBean);
					} else if (category.equalsIgnoreCase("IGKO")) {
						downloadDBForIGKO.add(dbBean);
					} else if (category.equalsIgnoreCase("Mock test")) {
						downloadDBForMock.add(dbBean);
					}  else if (category.equalsIgnoreCase("ISSO")) {
						downloadDBForISSO.add(dbBean);
					}
				} else {
					testBookDbBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsReportCollection.get(i)));
					if (testBookDbBean != null) {
						application.getReviseWiseDownloadDB().insertDownloadBook("0", testBookDbBean.getTitle(), application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(), "book_url", Integer.parseInt(testBookIdsReportCollection.get(i)), testBookDbBean.getPurchaseType(), testBookDbBean.getThumbnailUrl(), testBookDbBean.getTestBookCategory(), application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(), testBookDbBean.getIsEpubExist(), testBookDbBean.getValidityDate(), testBookDbBean.getDescription());
						dbBean = application.getReviseWiseDownloadDB().selectABook(Integer.parseInt(testBookIdsReportCollection.get(i)));
						String category = dbBean.getTestCategory();
						if (category.equalsIgnoreCase("NSO")) {
							downloadDBForNSO.add(dbBean);
						} else if (category.equalsIgnoreCase("IMO")) {
							downloadDBForIMO.add(dbBean);
						} else if (category.equalsIgnoreCase("IEO")) {
							downloadDBForIEO.add(dbBean);
						} else if (category.equalsIgnoreCase("ICSO")) {
							downloadDBForNCO.add(dbBean);
						} else if (category.equalsIgnoreCase("IGKO")) {
							downloadDBForIGKO.add(dbBean);
						} else if (category.equalsIgnoreCase("Mock test")) {
							downloadDBForMock.add(dbBean);
						}  else if (category.equalsIgnoreCase("ISSO")) {
							downloadDBForISSO.add(dbBean);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					// The header order fixes the group indexes the click handler relies on: IMO 0,
					// IEO 1, NSO 2, ICSO 3, IGKO 4, Custom Tests 5, Mock Tests 6, ISSO 7. Each
					// header maps to its bucket by reference.
					List<String> listDataHeader = new ArrayList<String>();
					HashMap<String, ArrayList<DownloadBookDbBean>> listDataChild = new HashMap<String, ArrayList<DownloadBookDbBean>>();
					listDataHeader.add("IMO");
					listDataHeader.add("IEO");
					listDataHeader.add("NSO");
					listDataHeader.add("ICSO");
					listDataHeader.add("IGKO");
					listDataHeader.add("Custom Tests");
					listDataHeader.add("Mock Tests");
					listDataHeader.add("ISSO");
					// Custom Tests gets a fresh empty list, so group 5 has no children. Its tests
					// are reached through the expand and collapse listeners below.
					downloadDBForCustom = new ArrayList<DownloadBookDbBean>();
					listDataChild.put(listDataHeader.get(0), downloadDBForIMO);
					listDataChild.put(listDataHeader.get(1), downloadDBForIEO);
					listDataChild.put(listDataHeader.get(2), downloadDBForNSO);
					listDataChild.put(listDataHeader.get(3), downloadDBForNCO);
					listDataChild.put(listDataHeader.get(4), downloadDBForIGKO);
					listDataChild.put(listDataHeader.get(5), downloadDBForCustom);
					listDataChild.put(listDataHeader.get(6), downloadDBForMock);
					listDataChild.put(listDataHeader.get(7), downloadDBForISSO);

					ExpandableListAdapter listAdapter = new ExpandableListAdapter(TestZone.this, listDataHeader, listDataChild);
					lis.setAdapter(listAdapter);
					lis.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

							if (groupPosition == 0) {
								// The status is re-read from the download table rather than taken
								// from the bucket entry, so a book downloaded since the list was
								// built opens directly. Status "1" opens the graph screen when
								// whichReport is "statistics" and the report list otherwise; any
								// other status shows the download prompt. IMO passes category
								// "PYP", ISSO passes "ISSO", and the other groups pass "mock".
								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForIMO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("testBookCategory", downloadDBForIMO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForIMO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForIMO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForIMO.get(childPosition).getBookType());
									intent.putExtra("category", "PYP");
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForIMO.get(childPosition), Integer.valueOf(downloadDBForIMO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 1) {
								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForIEO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("category", "mock");
									intent.putExtra("testBookCategory", downloadDBForIEO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForIEO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForIEO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForIEO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForIEO.get(childPosition), Integer.valueOf(downloadDBForIEO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 2) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForNSO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("category", "mock");
									intent.putExtra("testBookCategory", downloadDBForNSO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForNSO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForNSO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForNSO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForNSO.get(childPosition), Integer.valueOf(downloadDBForNSO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 3) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForNCO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("category", "mock");
									intent.putExtra("testBookCategory", downloadDBForNCO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForNCO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForNCO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForNCO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForNCO.get(childPosition), Integer.valueOf(downloadDBForNCO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 4) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForIGKO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("category", "mock");
									intent.putExtra("testBookCategory", downloadDBForIGKO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForIGKO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForIGKO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForIGKO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForIGKO.get(childPosition), Integer.valueOf(downloadDBForIGKO.get(childPosition).getBookType()));
								}
							}

							if (groupPosition == 6) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForMock.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("category", "mock");
									intent.putExtra("testBookCategory", downloadDBForMock.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForMock.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForMock.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForMock.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForMock.get(childPosition), Integer.valueOf(downloadDBForMock.get(childPosition).getBookType()));
								}
							}

							if (groupPosition == 7) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForISSO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, whichReport.equalsIgnoreCase("statistics") ? RWReoprtGraph.class : RWReportList.class);
									intent.putExtra("category", "ISSO");
									intent.putExtra("testBookCategory", downloadDBForISSO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForISSO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForISSO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForISSO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForISSO.get(childPosition), Integer.valueOf(downloadDBForISSO.get(childPosition).getBookType()));
								}
							}
							return false;
						}

					});

					// Expanding the Custom Tests group opens CustomTestReportist, and collapsing
					// it opens that screen again, so each toggle of group 5 starts it once.
					lis.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							if (groupPosition == 5) {
								Intent intent = new Intent(TestZone.this, CustomTestReportist.class);
								startActivity(intent);
							}
						}
					});

					lis.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {
							if (groupPosition == 5) {
								Intent intent = new Intent(TestZone.this, CustomTestReportist.class);
								startActivity(intent);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Lists the books that have flagged entries, grouped by category, for revision. A tapped book
	 * whose status is "1" opens ReviseWiseFlagSubjectscreen.
	 */
	private class MyRevisionTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(TestZone.this);
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// A single string holding a chain of testBookCategory comparisons joined with OR, with
			// its first and last quotes left open. It is passed as one category value to the flag
			// table query.
			final String[] temp = {"NSO\" OR testBookCategory = \"IMO\"  OR testBookCategory = \"IEO\" OR testBookCategory = \"ICSO\" OR testBookCategory = \"Reasoning\" OR testBookCategory = \"IGKO\" OR testBookCategory = \"Mock Test\"" + "OR testBookCategory = \"ISSO"};
			ArrayList<String> pyp = new ArrayList<String>();
			ArrayList<String> mock = new ArrayList<String>();
			ArrayList<String> customs = new ArrayList<String>();
			ArrayList<String> practice = new ArrayList<String>();
			// The result of the distinct-category query is discarded; the book ids come from the
			// next call.
			application.getReviseWiseFlagDB().selectDistinctTestBookCategory();
			ArrayList<String> testsbookId = application.getReviseWiseFlagDB().selectDistinctTestBookIdForACategory(temp[0]);
			// Each id goes through the same bucketing as in the report task: an existing download
			// row is used as it is, and otherwise a status "0" row is inserted from the test book
			// record and read back. An id with no test book record is skipped.
			for (int i = 0; i < testsbookId.size(); i++) {
				TestBookDbBean testBookDbBean;
				int bookId = Integer.parseInt(testsbookId.get(i));
				if (application.getReviseWiseDownloadDB().isDwnldExists(bookId)) {
					DownloadBookDbBean dbBean = application.getReviseWiseDownloadDB().selectABook(bookId);
					String category = dbBean.getTestCategory().trim();
					if (category.equalsIgnoreCase("NSO")) {
						downloadDBForNSO.add(dbBean);
					} else if (category.equalsIgnoreCase("IMO")) {
						downloadDBForIMO.add(dbBean);
					} else if (category.equalsIgnoreCase("IEO")) {
						downloadDBForIEO.add(dbBean);
					} else if (category.equalsIgnoreCase("ICSO")) {
						downloadDBForNCO.add(dbBean);
					} else if (category.equalsIgnoreCase("IGKO")) {
						downloadDBForIGKO.add(dbBean);
					} else if (category.equalsIgnoreCase("Mock test")) {
						downloadDBForMock.add(dbBean);
					}  else if (category.equalsIgnoreCase("ISSO")) {
						downloadDBForISSO.add(dbBean);
					}
				} else {

					testBookDbBean = application.getTestBookDBNEW().selectABook(bookId);
					if (testBookDbBean != null) {
						application.getReviseWiseDownloadDB().insertDownloadBook("0", testBookDbBean.getTitle(), application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(), "book_url", bookId, testBookDbBean.getPurchaseType(), testBookDbBean.getThumbnailUrl(), testBookDbBean.getTestBookCategory(), application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(), testBookDbBean.getIsEpubExist(), testBookDbBean.getValidityDate(), testBookDbBean.getDescription());
						DownloadBookDbBean dbBean = application.getReviseWiseDownloadDB().selectABook(bookId);
						String category = dbBean.getTestCategory();
						if (category.equalsIgnoreCase("NSO")) {
							downloadDBForNSO.add(dbBean);
						} else if (category.equalsIgnoreCase("IMO")) {
							downloadDBForIMO.add(dbBean);
						} else if (category.equalsIgnoreCase("IEO")) {
							downloadDBForIEO.add(dbBean);
						} else if (category.equalsIgnoreCase("ICSO")) {
							downloadDBForNCO.add(dbBean);
						} else if (category.equalsIgnoreCase("IGKO")) {
							downloadDBForIGKO.add(dbBean);
						} else if (category.equalsIgnoreCase("Mock test")) {
							downloadDBForMock.add(dbBean);
						}  else if (category.equalsIgnoreCase("ISSO")) {
							downloadDBForISSO.add(dbBean);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			runOnUiThread(new Runnable() {
				public void run() {
					// Sorts downloadDBs with DownloadBookComparator. The buckets shown below keep
					// the order in which their ids arrived.
					Collections.sort(downloadDBs, new CommunFunctions().new DownloadBookComparator());
					ArrayList<String> categories = new ArrayList<>();
					List<String> listDataHeader = new ArrayList<String>();
					HashMap<String, ArrayList<DownloadBookDbBean>> listDataChild = new HashMap<String, ArrayList<DownloadBookDbBean>>();
					// Seven groups, with Mock Test at 5 and ISSO at 6. There is no custom group,
					// so these indexes differ from the report task's list from index 5 on.
					listDataHeader.add("IMO");
					listDataHeader.add("IEO");
					listDataHeader.add("NSO");
					listDataHeader.add("ICSO");
					listDataHeader.add("IGKO");
					listDataHeader.add("Mock Test");
					listDataHeader.add("ISSO");

					listDataChild.put(listDataHeader.get(0), downloadDBForIMO);
					listDataChild.put(listDataHeader.get(1), downloadDBForIEO);
					listDataChild.put(listDataHeader.get(2), downloadDBForNSO);
					listDataChild.put(listDataHeader.get(3), downloadDBForNCO);
					listDataChild.put(listDataHeader.get(4), downloadDBForIGKO);
					listDataChild.put(listDataHeader.get(5), downloadDBForMock);
					listDataChild.put(listDataHeader.get(6), downloadDBForISSO);

					ExpandableListAdapter listAdapter = new ExpandableListAdapter(TestZone.this, listDataHeader, listDataChild);
					lis.setAdapter(listAdapter);
					lis.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

							if (groupPosition == 0) {
								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForIMO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForIMO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForIMO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForIMO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForIMO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForIMO.get(childPosition), Integer.valueOf(downloadDBForIMO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 1) {
								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForIEO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForIEO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForIEO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForIEO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForIEO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForIEO.get(childPosition), Integer.valueOf(downloadDBForIEO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 2) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForNSO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForNSO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForNSO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForNSO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForNSO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForNSO.get(childPosition), Integer.valueOf(downloadDBForNSO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 3) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForNCO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForNCO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForNCO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForNCO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForNCO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForNCO.get(childPosition), Integer.valueOf(downloadDBForNCO.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 4) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForIGKO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForIGKO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForIGKO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForIGKO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForIGKO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForIGKO.get(childPosition), Integer.valueOf(downloadDBForIGKO.get(childPosition).getBookType()));
								}
							}

							if (groupPosition == 5) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForMock.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForMock.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForMock.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForMock.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForMock.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForMock.get(childPosition), Integer.valueOf(downloadDBForMock.get(childPosition).getBookType()));
								}
							}
							if (groupPosition == 6) {

								if (application.getReviseWiseDownloadDB().selectABook(downloadDBForISSO.get(childPosition).getBookId()).getStatus().equalsIgnoreCase("1")) {
									Intent intent = new Intent(TestZone.this, ReviseWiseFlagSubjectscreen.class);
									intent.putExtra("testBookCategory", downloadDBForISSO.get(childPosition).getTestCategory());
									intent.putExtra("testBookId", downloadDBForISSO.get(childPosition).getBookId());
									intent.putExtra("bookName", downloadDBForISSO.get(childPosition).getBookName());
									intent.putExtra("purchaseType", downloadDBForISSO.get(childPosition).getBookType());
									startActivity(intent);
								} else {
									showAlertToDownload(downloadDBForISSO.get(childPosition), Integer.valueOf(downloadDBForISSO.get(childPosition).getBookType()));
								}
							}
							return false;
						}

					});

					lis.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {

							// Expanding a group that has no books shows a "paper not attempted."
							// toast, and the empty group still expands.
							switch (groupPosition) {
								case 0:
									if (downloadDBForIMO.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
									break;
								case 1:
									if (downloadDBForIEO.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
									break;
								case 2:
									if (downloadDBForNSO.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
									break;
								case 3:
									if (downloadDBForNCO.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
									break;
								case 4:
									if (downloadDBForIGKO.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
									break;
								case 5:
									if (downloadDBForMock.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
									break;
								case 6:
									if (downloadDBForISSO.size() == 0) {
										Toast.makeText(getApplicationContext(), "paper not attempted.", Toast.LENGTH_LONG).show();
									}
							}
						}
					});

					lis.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {
							// Only cases 0 and 1 exist and both just break, so collapsing a group
							// has no effect.
							switch (groupPosition) {
								case 0:

									break;
								case 1:

									break;

							}
						}
					});
				}
			});

		}
	}

	/**
	 * Returns the QB-category books still to be purchased, minus any whose test id matches a cart
	 * id, sorted with CustomComparator. When the id query for "3" returns nothing, the result is
	 * empty and the to-purchase query is skipped.
	 */
	private ArrayList<TestBookDbBean> getAllBookList() {
		ArrayList<TestBookDbBean> finalBookList = new ArrayList<TestBookDbBean>();
		String[] temp = new String[1];
		temp[0] = "3";
		String[] testBookIds = application.getTestBookDBNEW().selectDistinctTestBookIdPurchase(temp);
		String[] string = application.getRwCartTransactionDB().selectAllCartid();
		String[] category = new String[1];
		category[0] = "QB";
		ArrayList<TestBookDbBean> testBookList = new ArrayList<TestBookDbBean>();
		if (testBookIds.length != 0) {
			testBookList = application.getTestBookDBNEW().selectToBePurchaseBooksOfCategory(TestZone.this, category[0], "3", string);
			for (int i = 0; i < testBookList.size(); i++) {
				for (int j = 0; j < string.length; j++) {
					// Integer.parseInt on each cart id throws on a non-numeric entry. The break
					// moves on to the next book after the first match.
					if (testBookList.get(i).getTestId() == Integer.parseInt(string[j])) {
						testBookList.remove(i);
						break;
					}
				}

			}
			Collections.sort(testBookList, new CommunFunctions().new CustomComparator());
			finalBookList.addAll(testBookList);
		}

		return finalBookList;
	}

	/**
	 * Builds the store list for testBookCategory and classPosition and shows it in the tab pager
	 * through BookRackAdapter. When nothing is found it hands over to MyBookStoreTask and the
	 * ListView shelf.
	 */
	private class MyBookStoreTaskNew extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog replaces the shared one on every run, so isShowing is false here and
			// the "Please wait..." branch shows it.
			dialog = new ProgressDialog(TestZone.this);
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.setMessage("Please wait... We are still fetching books from server");
				} else {
					try {
						final String message = "Please wait...";
						dialog.setMessage(message);
						dialog.setCancelable(true);
						dialog.show();
					} catch (Exception e) {

					}
				}
			} else {
				try {
					final String message = "Please wait...";
					dialog = new ProgressDialog(TestZone.this);
					dialog.setMessage(message);
					dialog.setCancelable(true);
					dialog.show();
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				String[] category = new String[1];
				category[0] = testBookCategory;
				arrayList = new ArrayList<>();
				for (int k = 0; k < category.length; k++) {
					// The query maps are read with keys 0 to size-1, so they are treated as keyed
					// by consecutive index. Matching mock tests are added at key size() to keep
					// that shape: three books at keys 0 to 2 plus one mock test give key 3 and
					// size 4.
					HashMap<Integer, TestBookDbBean> testBookDbBeans =new HashMap<>();
					HashMap<Integer, TestBookDbBean> testBookDbBeans1 =new HashMap<>();
					// Mode "4" queries only coupon books, by coupon name, tag and class. Other
					// modes combine published and unpublished books of the category with the mock
					// tests whose title contains the category.
					if (position.equalsIgnoreCase("4")) {
						testBookDbBeans = application.getTestBookDBNEW().selectBookDetailWithCouponTag(couponName, couponTag, Integer.parseInt(classPosition));
					} else {
						testBookDbBeans = application.getTestBookDBNEW().selectBookDetail(category[k], Integer.parseInt(classPosition));
						testBookDbBeans1 = application.getTestBookDBNEW().selectBookDetailUnpublished(category[k], Integer.parseInt(classPosition));
						HashMap<Integer, TestBookDbBean> mockTest = new HashMap<>();
						mockTest = application.getTestBookDBNEW().selectBookDetail("Mock Test", Integer.parseInt(classPosition));
						for (int i = 0; i < mockTest.size(); i++) {
							if (mockTest.get(i).getTitle().contains(testBookCategory)) {
								testBookDbBeans.put(testBookDbBeans.size(), mockTest.get(i));
							}
						}
					}
					int size = testBookDbBeans.size();
					// This first pass keeps only books already in the download table. Each one
					// gets its course id from the test book table, and combo books are left out.
					// When the exists check passes but the row read before it came back null, a
					// null goes into downloadDBs instead.
					for (int i = 0; i < size; i++) {
						DownloadBookDbBean dwBean;
						dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
						if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
							if (dwBean != null) {
								int x = dwBean.getBookId();
								int courseid = application.getTestBookDBNEW().selectcourseId(x);
								testBookDbBeans.get(i).setCourseId(courseid);
								if (testBookDbBeans.containsKey(i)) {
									if (application.getTestBookDBNEW().isBookCombo(dwBean.getBookId())) {
									} else {
										arrayList.add(testBookDbBeans.get(i));
									}
								}
							} else {
								downloadDBs.add(null);
							}
						}
					}
					// Unpublished books are added only when already downloaded and not a combo.
					// The later pass does not look at them again.
					for (int i = 0; i < testBookDbBeans1.size(); i++) {
						DownloadBookDbBean dwBean;
						dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans1.get(i).getTestId());
						if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans1.get(i).getTestId())) {
							if (dwBean != null) {
								int x = dwBean.getBookId();
								int courseid = application.getTestBookDBNEW().selectcourseId(x);
								testBookDbBeans1.get(i).setCourseId(courseid);
								if (testBookDbBeans1.containsKey(i)) {
									if (application.getTestBookDBNEW().isBookCombo(dwBean.getBookId())) {
									} else {
										arrayList.add(testBookDbBeans1.get(i));
									}
								}
							} else {
								downloadDBs.add(null);
							}
						}
					}
					// Second pass, for books not yet downloaded. Coupon mode adds those that are
					// not bundled. Other modes scan the published-only list instead: downloaded
					// books are added only when their book type is 6, and undownloaded ones only
					// when not bundled.
					if (position.equalsIgnoreCase("4")) {
						for (int i = 0; i < testBookDbBeans.size(); i++) {
							DownloadBookDbBean dwBean;
							dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
							if (!application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
								if (application.getTestBookDBNEW().isaNonBundeledBook(testBookDbBeans.get(i).getTestId()))
									arrayList.add(testBookDbBeans.get(i));
							}
						}
					} else {
						HashMap<Integer, TestBookDbBean> testBookDbBeans11 = new HashMap<>();
						testBookDbBeans11 = application.getTestBookDBNEW().selectBookDetailOnlyPublished(category[k], Integer.parseInt(classPosition));
						HashMap<Integer, TestBookDbBean> mockTest = new HashMap<>();
						mockTest = application.getTestBookDBNEW().selectBookDetailOnlyPublished("Mock Test", Integer.parseInt(classPosition));
						for (int i = 0; i < mockTest.size(); i++) {
							if (mockTest.get(i).getTitle().contains(testBookCategory)) {
								testBookDbBeans11.put(testBookDbBeans11.size(), mockTest.get(i));
							}
						}
						int size1 = testBookDbBeans11.size();
						for (int i = 0; i < size1; i++) {
							DownloadBookDbBean dwBean;
							dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans11.get(i).getTestId());
							if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans11.get(i).getTestId())) {
								if (testBookDbBeans11.get(i).getBookType() == 6) {
									arrayList.add(testBookDbBeans11.get(i));
									Log.d("Add", String.valueOf(testBookDbBeans11.get(i).getTestId()));
								}
							} else {
								if (application.getTestBookDBNEW().isaNonBundeledBook(testBookDbBeans11.get(i).getTestId()))
									arrayList.add(testBookDbBeans11.get(i));
							}
						}
					}
				}
				// Purchase type "4" is rewritten to "2", so onPostExecute groups those books with
				// the combo books.
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i).getPurchaseType().equalsIgnoreCase("4")) {
						arrayList.get(i).setPurchaseType("2");

					}
				}
				int size;
				// Pads downloadDBs with nulls toward one screen of rack slots. On a 1920-pixel
				// display, 1920 / 216 gives 8 rows, and 8 × 3 gives 24 slots; a list holding 5
				// entries gets 19 nulls. A list already holding 24 or more keeps size equal to its
				// own length, so that many nulls are appended. An empty list gets no padding.
				if (!downloadDBs.isEmpty()) {
					size = downloadDBs.size();
					int rackPosition = 3;
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					deviceHeight = displaymetrics.heightPixels;
					int deviceHeightNumberOfRacks = deviceHeight / rackHeight;
					int totalRacks = deviceHeightNumberOfRacks * rackPosition;
					if (totalRacks > size) {
						size = totalRacks - size;
					}
				} else {
					size = 0;
				}
				for (int j = 0; j < size; j++) {
					downloadDBs.add(null);
				}

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When no book survives the scan, MyBookStoreTask runs after 5 seconds and the
			// progress dialog stays up. That task schedules itself again on the same condition, so
			// loading repeats every 5 seconds until a book is found or the screen is closed. From
			// then on, results go to the ListView shelf, not the tab pager.
			if (arrayList.size() == 0) {
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						if (isDestroyed()) return;
						new MyBookStoreTask().execute();
					}
				};
				handler.postDelayed(r, 5000);
			} else {
				try {

					// The dialog is dismissed only when at least one book was found; otherwise it
					// stays up for the retry.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (final Exception e) {

				}
				// Removes purchase type "1" books. Stepping i back after a removal re-checks the
				// element that shifted into slot i: types "1", "1", "2" lose both leading entries
				// and keep "2".
				for (int i = 0; i < arrayList.size(); i++) {
					if (Objects.equals(arrayList.get(i).getPurchaseType(), "1")) {
						arrayList.remove(i);
						i--;
					}
				}
				// After the overall sort, purchase type "2" books come first and the rest after,
				// each part sorted by book order. Only their test ids reach the adapter.
				Collections.sort(arrayList, new CommunFunctions().new TestBookComparator());
				ArrayList<Integer> bookIds = new ArrayList<>();
				List<TestBookDbBean> sortedBooks = new ArrayList<>();
				List<TestBookDbBean> comboBooks = new ArrayList<TestBookDbBean>();
				List<TestBookDbBean> nonComboBooks = new ArrayList<TestBookDbBean>();
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i).getPurchaseType().equals("2")) {
						comboBooks.add(arrayList.get(i));
					} else {
						nonComboBooks.add(arrayList.get(i));
					}
				}
				Collections.sort(comboBooks, new CommunFunctions().new TestBookComparatorviaBookOrder());
				Collections.sort(nonComboBooks, new CommunFunctions().new TestBookComparatorviaBookOrder());
				sortedBooks.addAll(comboBooks);
				sortedBooks.addAll(nonComboBooks);
				for (int i = 0; i < sortedBooks.size(); i++) {
					bookIds.add(sortedBooks.get(i).getTestId());
				}
				try {
					// Tab selection moves the pager, and page changes select the matching tab,
					// which keeps the two in step. Every successful run registers one more
					// listener and callback pair.
					tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
						@Override
						public void onTabSelected(TabLayout.Tab tab) {
							viewPager.setCurrentItem(tab.getPosition());
						}

						@Override
						public void onTabUnselected(TabLayout.Tab tab) {
							// not used
						}

						@Override
						public void onTabReselected(TabLayout.Tab tab) {
							// not used
						}
					});
					viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
						@Override
						public void onPageSelected(int position) {
							super.onPageSelected(position);
							tabLayout.getTabAt(position).select();
						}
					});
					// The adapter receives the ordered ids along with createtest and couponName.
					// Any exception while wiring the pager is swallowed.
					BookRackAdapter adapter = new BookRackAdapter(TestZone.this, bookIds, 1, createtest, couponName);
					viewPager.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (final Exception e) {
				}
			}
		}
	}

	/**
	 * Loads the "on line test" books for the saved class into the ListView shelf. It retries every
	 * 5 seconds while nothing is found.
	 */
	private class MyBookStoreTaskALLINDIAMOCKTEST extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Reuses the shared dialog. If it is showing, only its message changes to say books
			// are still being fetched; otherwise it is shown, or created first when the field is
			// null. The 5-second retries take the first path while the dialog stays up.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.setMessage("Please wait... We are still fetching books from server");
				} else {
					try {
						final String message = "Please wait...";
						dialog.setMessage(message);
						dialog.setCancelable(true);
						dialog.show();
					} catch (final Exception e) {

					}
				}
			} else {
				try {
					final String message = "Please wait...";
					dialog = new ProgressDialog(TestZone.this);
					dialog.setMessage(message);
					dialog.setCancelable(true);
					dialog.show();
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// classPosition is overwritten with the saved class before any query runs, so a
				// value set from a spinner does not carry over.
				classPosition = String.valueOf(sharedPreferences.getInt("class_position", 0));
				String[] category = new String[1];
				category[0] = "on line test";
				arrayList = new ArrayList<TestBookDbBean>();
				for (int k = 0; k < category.length; k++) {
					HashMap<Integer, TestBookDbBean> testBookDbBeans = new HashMap<>();
					HashMap<Integer, TestBookDbBean> testBookDbBeans1 = new HashMap<>();
					if (position.equalsIgnoreCase("4")) {
						testBookDbBeans = application.getTestBookDBNEW().selectBookDetailWithCouponTag(couponName, couponTag, Integer.parseInt(classPosition));
					} else {
						// Outside coupon mode the first queries use the fixed class value 7
						// instead of classPosition, and mock tests match on a title containing "on
						// line test". The published-only pass below uses classPosition and
						// testBookCategory instead.
						testBookDbBeans = application.getTestBookDBNEW().selectBookDetail(category[k], 7);
						testBookDbBeans1 = application.getTestBookDBNEW().selectBookDetailUnpublished(category[k], 7);
						HashMap<Integer, TestBookDbBean> mockTest = new HashMap<>();
						mockTest = application.getTestBookDBNEW().selectBookDetail("Mock Test", 7);
						for (int i = 0; i < mockTest.size(); i++) {
							if (mockTest.get(i).getTitle().contains(category[0])) {
								testBookDbBeans.put(testBookDbBeans.size(), mockTest.get(i));
							}
						}
					}
					int size = testBookDbBeans.size();
					for (int i = 0; i < size; i++) {
						DownloadBookDbBean dwBean;
						dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
						if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
							if (dwBean != null) {
								int x = dwBean.getBookId();
								int courseid = application.getTestBookDBNEW().selectcourseId(x);
								testBookDbBeans.get(i).setCourseId(courseid);
								if (testBookDbBeans.containsKey(i)) {
									if (application.getTestBookDBNEW().isBookCombo(dwBean.getBookId())) {
									} else {
										arrayList.add(testBookDbBeans.get(i));
									}
								}
							} else {
								downloadDBs.add(null);
							}
						}
					}

					for (int i = 0; i < testBookDbBeans1.size(); i++) {
						DownloadBookDbBean dwBean;
						dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans1.get(i).getTestId());
						if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans1.get(i).getTestId())) {
							if (dwBean != null) {
								int x = dwBean.getBookId();
								int courseid = application.getTestBookDBNEW().selectcourseId(x);
								testBookDbBeans1.get(i).setCourseId(courseid);
								if (testBookDbBeans1.containsKey(i)) {
									if (application.getTestBookDBNEW().isBookCombo(dwBean.getBookId())) {
									} else {
										arrayList.add(testBookDbBeans1.get(i));
									}
								}
							} else {
								downloadDBs.add(null);
							}
						}
					}
					if (position.equalsIgnoreCase("4")) {
						for (int i = 0; i < testBookDbBeans.size(); i++) {
							DownloadBookDbBean dwBean;
							dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
							if (!application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
								if (application.getTestBookDBNEW().isaNonBundeledBook(testBookDbBeans.get(i).getTestId()))
									arrayList.add(testBookDbBeans.get(i));
							}
						}
					} else {
						HashMap<Integer, TestBookDbBean> testBookDbBeans11 = new HashMap<>();
						testBookDbBeans11 = application.getTestBookDBNEW().selectBookDetailOnlyPublished(category[k], Integer.parseInt(classPosition));
						HashMap<Integer, TestBookDbBean> mockTest = new HashMap<>();
						mockTest = application.getTestBookDBNEW().selectBookDetailOnlyPublished("Mock Test", Integer.parseInt(classPosition));
						for (int i = 0; i < mockTest.size(); i++) {
							if (mockTest.get(i).getTitle().contains(testBookCategory)) {
								testBookDbBeans11.put(testBookDbBeans11.size(), mockTest.get(i));
							}
						}
						int size1 = testBookDbBeans11.size();
						for (int i = 0; i < size1; i++) {
							DownloadBookDbBean dwBean;
							dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans11.get(i).getTestId());
							if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans11.get(i).getTestId())) {
								// Downloaded books of type 6 are only logged here. Undownloaded
								// books must be unbundled and have the category exactly "on line
								// test", so this pass adds only undownloaded online tests.
								if (testBookDbBeans11.get(i).getBookType() == 6) {
									Log.d("Add", String.valueOf(testBookDbBeans11.get(i).getTestId()));
								}
							} else {
								if (application.getTestBookDBNEW().isaNonBundeledBook(testBookDbBeans11.get(i).getTestId()) && Objects.equals(testBookDbBeans11.get(i).getTestBookCategory(), "on line test")) {
									arrayList.add(testBookDbBeans11.get(i));
								}
							}
						}
					}

				}
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i).getPurchaseType().equalsIgnoreCase("4")) {
						arrayList.get(i).setPurchaseType("2");

					}
				}
				int size;
				if (!downloadDBs.isEmpty()) {
					size = downloadDBs.size();
					int rackPosition = 3;
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					deviceHeight = displaymetrics.heightPixels;
					int deviceHeightNumberOfRacks = deviceHeight / rackHeight;
					int totalRacks = deviceHeightNumberOfRacks * rackPosition;
					if (totalRacks > size) {
						size = totalRacks - size;
					}
				} else {
					size = 0;
				}
				for (int j = 0; j < size; j++) {
					downloadDBs.add(null);
				}
			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty result schedules this same task again after 5 seconds while the dialog
			// stays up. The isDestroyed check ends the chain once the activity is gone.
			if (arrayList.size() == 0) {
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						if (isDestroyed()) return;
						new MyBookStoreTaskALLINDIAMOCKTEST().execute();
					}
				};
				handler.postDelayed(r, 5000);
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Here the sort runs before the purchase type "1" books are dropped. The list then
				// goes to BookShelfAdapter as one block, without the combo grouping used in the
				// pager.
				Collections.sort(arrayList, new CommunFunctions().new TestBookComparator());
				for (int i = 0; i < arrayList.size(); i++) {
					if (Objects.equals(arrayList.get(i).getPurchaseType(), "1")) {
						Log.d("TAG free books ", String.valueOf(arrayList.get(i).getTestId()));
						Log.d("TAG free books title ", String.valueOf(arrayList.get(i).getTitle()));
						Log.d("TAG free books index ", String.valueOf(i));
						arrayList.remove(i);
						i--;
					}
				}
				try {
					final BookShelfAdapter adapter = new BookShelfAdapter(TestZone.this, arrayList, 1, createtest, couponName);
					bookList.setAdapter(adapter);
					// onPostExecute already runs on the main thread, so this Runnable is queued
					// and calls notifyDataSetChanged after the adapter has been set.
					TestZone.this.runOnUiThread(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} catch (final Exception e) {

				}
			}
		}
	}

	/**
	 * Uses the same query and padding steps as MyBookStoreTaskNew, but reuses the shared dialog
	 * and puts the result in the ListView shelf. It is started by MyBookStoreTaskNew's
	 * empty-result retry, by its own retry, and by coupon mode with a "#" coupon.
	 */
	private class MyBookStoreTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.setMessage("Please wait... We are still fetching books from server");
				} else {
					try {
						final String message = "Please wait...";
						dialog.setMessage(message);
						dialog.setCancelable(true);
						dialog.show();
					} catch (final Exception e) {

					}
				}
			} else {
				try {
					final String message = "Please wait...";
					dialog = new ProgressDialog(TestZone.this);
					dialog.setMessage(message);
					dialog.setCancelable(true);
					dialog.show();
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				String[] category = new String[1];
				// Category and class are read from the fields when doInBackground runs, so a
				// spinner change made before a scheduled retry is picked up by that retry.
				category[0] = testBookCategory;
				arrayList = new ArrayList<TestBookDbBean>();
				for (int k = 0; k < category.length; k++) {
					HashMap<Integer, TestBookDbBean> testBookDbBeans = new HashMap<>();
					HashMap<Integer, TestBookDbBean> testBookDbBeans1 = new HashMap<>();
					if (position.equalsIgnoreCase("4")) {
						testBookDbBeans = application.getTestBookDBNEW().selectBookDetailWithCouponTag(couponName, couponTag, Integer.parseInt(classPosition));
					} else {
						testBookDbBeans = application.getTestBookDBNEW().selectBookDetail(category[k], Integer.parseInt(classPosition));
						testBookDbBeans1 = application.getTestBookDBNEW().selectBookDetailUnpublished(category[k], Integer.parseInt(classPosition));
						HashMap<Integer, TestBookDbBean> mockTest = new HashMap<>();
						mockTest = application.getTestBookDBNEW().selectBookDetail("Mock Test", Integer.parseInt(classPosition));
						for (int i = 0; i < mockTest.size(); i++) {
							if (mockTest.get(i).getTitle().contains(testBookCategory)) {
								testBookDbBeans.put(testBookDbBeans.size(), mockTest.get(i));
							}
						}
					}
					int size = testBookDbBeans.size();
					for (int i = 0; i < size; i++) {
						DownloadBookDbBean dwBean;
						dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
						if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
							if (dwBean != null) {
								int x = dwBean.getBookId();
								int courseid = application.getTestBookDBNEW().selectcourseId(x);
								testBookDbBeans.get(i).setCourseId(courseid);
								if (testBookDbBeans.containsKey(i)) {
									if (application.getTestBookDBNEW().isBookCombo(dwBean.getBookId())) {
									} else {
										arrayList.add(testBookDbBeans.get(i));
									}
								}
							} else {
								downloadDBs.add(null);
							}
						}
					}

					for (int i = 0; i < testBookDbBeans1.size(); i++) {
						DownloadBookDbBean dwBean;
						dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans1.get(i).getTestId());
						if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans1.get(i).getTestId())) {
							if (dwBean != null) {
								int x = dwBean.getBookId();
								int courseid = application.getTestBookDBNEW().selectcourseId(x);
								testBookDbBeans1.get(i).setCourseId(courseid);
								if (testBookDbBeans1.containsKey(i)) {
									if (application.getTestBookDBNEW().isBookCombo(dwBean.getBookId())) {
									} else {
										arrayList.add(testBookDbBeans1.get(i));
									}
								}
							} else {
								downloadDBs.add(null);
							}
						}
					}
					if (position.equalsIgnoreCase("4")) {
						for (int i = 0; i < testBookDbBeans.size(); i++) {
							DownloadBookDbBean dwBean;
							dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
							if (!application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
								if (application.getTestBookDBNEW().isaNonBundeledBook(testBookDbBeans.get(i).getTestId()))
									arrayList.add(testBookDbBeans.get(i));
							}
						}
					} else {
						HashMap<Integer, TestBookDbBean> testBookDbBeans11 = new HashMap<>();
						testBookDbBeans11 = application.getTestBookDBNEW().selectBookDetailOnlyPublished(category[k], Integer.parseInt(classPosition));
						HashMap<Integer, TestBookDbBean> mockTest = new HashMap<>();
						mockTest = application.getTestBookDBNEW().selectBookDetailOnlyPublished("Mock Test", Integer.parseInt(classPosition));
						for (int i = 0; i < mockTest.size(); i++) {
							if (mockTest.get(i).getTitle().contains(testBookCategory)) {
								testBookDbBeans11.put(testBookDbBeans11.size(), mockTest.get(i));
							}
						}
						int size1 = testBookDbBeans11.size();
						for (int i = 0; i < size1; i++) {
							DownloadBookDbBean dwBean;
							dwBean = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans11.get(i).getTestId());
							if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans11.get(i).getTestId())) {
								if (testBookDbBeans11.get(i).getBookType() == 6) {
									arrayList.add(testBookDbBeans11.get(i));
									Log.d("Add", String.valueOf(testBookDbBeans11.get(i).getTestId()));
								}
							} else {
								if (application.getTestBookDBNEW().isaNonBundeledBook(testBookDbBeans11.get(i).getTestId()))
									arrayList.add(testBookDbBeans11.get(i));
							}
						}
					}
				}
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i).getPurchaseType().equalsIgnoreCase("4")) {
						arrayList.get(i).setPurchaseType("2");

					}
				}
				int size;
				if (!downloadDBs.isEmpty()) {
					size = downloadDBs.size();
					int rackPosition = 3;
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					deviceHeight = displaymetrics.heightPixels;
					int deviceHeightNumberOfRacks = deviceHeight / rackHeight;
					int totalRacks = deviceHeightNumberOfRacks * rackPosition;
					if (totalRacks > size) {
						size = totalRacks - size;
					}
				} else {
					size = 0;
				}
				for (int j = 0; j < size; j++) {
					downloadDBs.add(null);
				}
			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty result schedules this same task again after 5 seconds, so it keeps polling
			// while the dialog is shown until the database returns at least one book or the screen
			// is closed.
			if (arrayList.size() == 0) {
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						if (isDestroyed()) return;
						new MyBookStoreTask().execute();
					}
				};
				handler.postDelayed(r, 5000);
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Sorted with TestBookComparator first; purchase type "1" books are then removed,
				// stepping back after each removal.
				Collections.sort(arrayList, new CommunFunctions().new TestBookComparator());
				for (int i = 0; i < arrayList.size(); i++) {
					if (Objects.equals(arrayList.get(i).getPurchaseType(), "1")) {
						Log.d("TAG free books ", String.valueOf(arrayList.get(i).getTestId()));
						Log.d("TAG free books title ", String.valueOf(arrayList.get(i).getTitle()));
						Log.d("TAG free books index ", String.valueOf(i));
						arrayList.remove(i);
						i--;
					}
				}
				try {
					// adapter is effectively final, which lets the Runnable below capture it.
					BookShelfAdapter adapter = new BookShelfAdapter(TestZone.this, arrayList, 1, createtest, couponName);
					bookList.setAdapter(adapter);
					TestZone.this.runOnUiThread(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} catch (final Exception e) {

				}
			}
		}

	}


}
