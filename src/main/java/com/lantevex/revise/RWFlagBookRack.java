/*
 * Builds a bookshelf screen with one horizontally scrolling rack per test category, drawn from the
 * book ids held in two flag databases, and fills those racks with book slots loaded in the
 * background. onCreate gathers the ids, looks up their categories, creates one rack per category
 * in layoutList and then starts MyBookStoreTask. The task fills downloadDBs with each category's
 * sorted books plus null padding. Its onPostExecute then adds one ImageView per non-null book to
 * that book's rack and tags the view with the book's index in downloadDBs. A click reads that tag
 * back to find the bean and opens ReviseWiseFlagSubjectscreen, so downloadDBs, layoutList and
 * imageViewList are state shared across all of these steps.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.util.CommunFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RWFlagBookRack extends HomeActivity {
	ReviseWiseApplication application = null;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Compared directly with DisplayMetrics.heightPixels, so this is a pixel height, not dp;
	 * dividing the screen height by it gives the number of whole racks that fit.
	 */
	private int rackHeight = 216;
	private int deviceHeight = 0;
	/**
	 * Flat list of shelf slots in which null marks an empty slot. The indices double as the tags
	 * on book views, so entries must not be reordered or removed once onPostExecute has tagged the
	 * views.
	 */
	ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<DownloadBookDbBean>();
	LinearLayout booksLayout;
	/**
	 * Maps each category string, exactly as the category query returned it, to its rack row; the
	 * HashMap lookup is case-sensitive, and "mock test" never gets a key.
	 */
	HashMap<String, LinearLayout> layoutList;
	/**
	 * Holds book views in the order they were added, which lets onPostExecute address the newest
	 * one as i - skipcount.
	 */
	ArrayList<ImageView> imageViewList;
	HorizontalScrollView layoutHorizontal;
	/**
	 * Shared by the task, which shows and dismisses it, and by onDestroy, which dismisses it if
	 * the activity ends while it is still showing.
	 */
	ProgressDialog dialog = null;
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ReviseWiseApplication) getApplication();

		setContentView(R.layout.book_shelf);

		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons, "");
		TextView titleText = (TextView) findViewById(R.id.testTitle);
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
		  		  "DroidSans.ttf");
		titleText.setTypeface(tf);
		titleText.setText("My Notes");
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = getSharedPreferences("revisewise", 0);
		imageViewList = new ArrayList<ImageView>();
		// One params object serves every rack; its 10dp bottom margin spaces the racks apart
		// vertically.
		LayoutParams linLayoutparam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linLayoutparam.setMargins(0, 0, 0, CommunFunctions
				.convertDpInToPx(RWFlagBookRack.this, 10));
		LinearLayout myBookShelfLayout = (LinearLayout) findViewById(R.id.myBookSLayout);
		// Ids from both flag databases are concatenated in that order, with no step here that
		// removes ids appearing in both.
		ArrayList<String> fulltestBookIds = new ArrayList<String>();

		for (int i = 0; i < application.getReviseWiseFlagDB()
				.selectDistinctTestBookId().length; i++) {
			fulltestBookIds.add(application.getReviseWiseFlagDB()
					.selectDistinctTestBookId()[i]);
		}
		
		for (int i = 0; i < application.getCustomReviseWiseFlagDB()
				.selectDistinctTestBookId().length; i++) {
			fulltestBookIds.add(application.getCustomReviseWiseFlagDB()
					.selectDistinctTestBookId()[i]);
		}

		// Only categories of books that have ids in the flag databases come back, so racks exist
		// just for those.
		String[] testCategories = application
				.getTestBookDBNEW().selectTestBookCategoryForReportDb(
						fulltestBookIds
								.toArray(new String[fulltestBookIds.size()]));

		// With no categories, no racks are built and layoutList remains null.
		if (testCategories != null && testCategories.length != 0) {
			layoutList = new HashMap<String, LinearLayout>();
			for (int i = 0; i < testCategories.length; i++) {
				// A "mock test" category gets no rack, and the matching book branch in
				// onPostExecute adds no view for it.
				if (testCategories[i].toLowerCase().equalsIgnoreCase(
						"mock test")) {
					continue;
				} else {
					// A fresh scroll view and row are made on each pass; the booksLayout and
					// layoutHorizontal fields keep only the last pair, while layoutList keeps
					// every row.
					layoutHorizontal = new HorizontalScrollView(
							RWFlagBookRack.this);
					booksLayout = new LinearLayout(RWFlagBookRack.this);
					booksLayout.setPadding(CommunFunctions
							.convertDpInToPx(RWFlagBookRack.this, 20), 0,
							CommunFunctions.convertDpInToPx(RWFlagBookRack.this,
									20), 0);
					// The background is picked by category, and "sample" and "nso" share the same
					// drawable; any other name falls to the labelled plain rack below.
					if (testCategories[i].toLowerCase()
							.equalsIgnoreCase("sample")
							|| testCategories[i].toLowerCase()
									.equalsIgnoreCase("nso")) {
						layoutHorizontal.setBackgroundResource(R.drawable.nso);
					} else if (testCategories[i].toLowerCase()
							.equalsIgnoreCase("ieo")) {
						layoutHorizontal.setBackgroundResource(R.drawable.ieo);
					} else if (testCategories[i].toLowerCase()
							.equalsIgnoreCase("icso")) {
						layoutHorizontal.setBackgroundResource(R.drawable.nco);
					} else if (testCategories[i].toLowerCase()
							.equalsIgnoreCase("imo")) {
						layoutHorizontal.setBackgroundResource(R.drawable.imo);
					} else if (testCategories[i].toLowerCase()
							.equalsIgnoreCase("hot deals")) {
						layoutHorizontal
								.setBackgroundResource(R.drawable.hot_deals);
					} else if (testCategories[i].toLowerCase()
							.equalsIgnoreCase("new arrivals")) {
						layoutHorizontal
								.setBackgroundResource(R.drawable.new_arrivals);
					} else {
						// Unknown category: plain rack with the category name as label
						layoutHorizontal
								.setBackgroundResource(R.drawable.blank);
						TextView subjectText = new TextView(
								RWFlagBookRack.this);
						subjectText.setText(testCategories[i]);
						subjectText
								.setBackgroundResource(R.drawable.blank_strip);

						booksLayout.removeAllViews();
						booksLayout.addView(subjectText);

					}
					// Stored under the unmodified category string, which onPostExecute later looks
					// up using each bean's getTestCategory value.
					layoutList.put(testCategories[i], booksLayout);
					// Uses the params from CommunFunctions when it returns some, and otherwise
					// adds the row with default params.
					if (CommunFunctions.getLayoutParams(this) != null) {
						layoutHorizontal
								.addView(
										booksLayout,
										CommunFunctions
												.getLayoutParams(this));
					} else {
						layoutHorizontal.addView(booksLayout);
					}
					myBookShelfLayout.addView(layoutHorizontal, linLayoutparam);
				}

			}
		}

		// Started only after all racks exist, so layoutList is complete before onPostExecute reads
		// it.
		new MyBookStoreTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private class MyBookStoreTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is visible while the
			// queries run.
			dialog = new ProgressDialog(RWFlagBookRack.this);
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Rebuilds the same id and category lists as onCreate. Unlike onCreate, it does not
			// skip "mock test" here, so those books also enter downloadDBs.
			ArrayList<String> fulltestBookIds = new ArrayList<String>();

			for (int i = 0; i < application.getReviseWiseFlagDB()
					.selectDistinctTestBookId().length; i++) {
				fulltestBookIds.add(application.getReviseWiseFlagDB()
						.selectDistinctTestBookId()[i]);
			}
			for (int i = 0; i < application.getCustomReviseWiseFlagDB()
					.selectDistinctTestBookId().length; i++) {
				fulltestBookIds.add(application.getCustomReviseWiseFlagDB()
						.selectDistinctTestBookId()[i]);
			}

			String[] testCategories = application
					.getTestBookDBNEW().selectTestBookCategoryForReportDb(
							fulltestBookIds.toArray(new String[fulltestBookIds
									.size()]));
			for (int j = 0; j < testCategories.length; j++) {
				// Books are restricted both to this category and to the flagged ids.
				ArrayList<DownloadBookDbBean> downloadBooksDb = application
						.getReviseWiseDownloadDB().selectBooksOfCategory(
								testCategories[j],
								fulltestBookIds.toArray(new String[fulltestBookIds
										.size()]));
				// Pads each category to a whole number of three-slot rows. For example, 4 books
				// gives 4 % 3 = 1, so extraimage = 6 and two nulls follow them; 5 books gives 6
				// with one null.
				int oldSize = downloadBooksDb.size();
				// Pad each category up to a multiple of three slots
				int extraimage = 0;
				if (oldSize % 3 == 0) {
					extraimage = oldSize;
				} else if (oldSize % 3 == 1) {
					extraimage = oldSize + 2;
				} else if (oldSize % 3 == 2) {
					extraimage = oldSize + 1;
				}

				// courseId is set on every non-null bean before the sort.
				for (int k = 0; k < oldSize; k++) {
					DownloadBookDbBean downloadBook = downloadBooksDb.get(k);
					if (downloadBook != null) {

						int courseId = application.getTestBookDBNEW()
								.selectcourseId(downloadBook.getBookId());
						downloadBooksDb.get(k).setCourseId(courseId);
					}

				}

				Collections.sort(downloadBooksDb,
						new CommunFunctions().new DownloadBookComparator());
				// Categories are appended one after another, so each category's slots form one
				// contiguous run in downloadDBs.
				downloadDBs.addAll(downloadBooksDb);

				for (int i = oldSize; i < extraimage; i++) {
					downloadDBs.add(null);
				}
			}

			int oldSize = 0;
			int extraimage = 0;
			if (!downloadDBs.isEmpty()) {
				oldSize = downloadDBs.size();
				extraimage = oldSize;
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						displaymetrics);
				deviceHeight = displaymetrics.heightPixels;
				// Number of slots that fit on the screen, three per rack
				int fillableHeight = deviceHeight / rackHeight * 3;
				if (fillableHeight > oldSize) {
					extraimage = fillableHeight - oldSize;
				}

			}

			// Trailing nulls add empty slots only and never produce a view.
			for (int i = 0; i < extraimage; i++) {
				downloadDBs.add(null);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the dialog can be dismissed directly here.
			dialog.dismiss();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Only book images are removed; the category label TextView that onCreate
						// adds to racks of unknown categories stays.
						for (String key : layoutList.keySet()) {
							LinearLayout rack = layoutList.get(key);
							for (int c = rack.getChildCount() - 1; c >= 0; c--) {
								if (rack.getChildAt(c) instanceof ImageView) {
									rack.removeViewAt(c);
								}
							}
						}
						// Counts slots that got no image view, to map book index to view index
						int skipcount = 0;
						// Walks every slot. A null slot or a book whose category has no rack adds
						// no view and raises skipcount, so i - skipcount stays equal to the number
						// of views added so far.
						for (int i = 0; i < downloadDBs.size(); i++) {
							if (downloadDBs.get(i) != null) {

								downloadDBs.get(i).getBookType();

								String testCategory = downloadDBs.get(i)
										.getTestCategory();

								System.out.println(i + " : " + testCategory);

								// Every branch that adds a view builds the same 60x80dp image,
								// with a 20dp right margin and bottom gravity; the branches differ
								// only in which category they match.
								if (testCategory.toLowerCase().equalsIgnoreCase(
										"sample")
										|| testCategory.toLowerCase()
												.equalsIgnoreCase("nso")) {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));

									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									// The tag is the slot index in downloadDBs, not the position
									// within the rack; imgclick parses it back to find the bean.
									image.setTag(i);
									// The bean's category must be a layoutList key exactly as
									// stored; otherwise get returns null and the
									// NullPointerException handler below ends the loop.
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									// Refers to the image just appended. For example, with slots
									// [A, null, B], B has i = 2 and skipcount = 1, so it gets
									// index 1, the second view.
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								} else if (testCategory
										.equalsIgnoreCase("ieo")) {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));
									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									image.setTag(i);
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								} else if (testCategory
										.equalsIgnoreCase("icso")) {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));
									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									image.setTag(i);
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								} else if (testCategory
										.equalsIgnoreCase("imo")) {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));
									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									image.setTag(i);
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								} else if (testCategory
										.equalsIgnoreCase("hot deals")) {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));
									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									image.setTag(i);
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								} else if (testCategory
										.equalsIgnoreCase("new arrivals")) {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));
									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									image.setTag(i);
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								} else if (testCategory.equalsIgnoreCase("")
										|| testCategory
												.equalsIgnoreCase("mock test")) {
									// Neither an empty category nor "mock test" has a rack, so the
									// slot is only counted as skipped.
									skipcount = skipcount + 1;
								}else {
									ImageView image = new ImageView(
											RWFlagBookRack.this);
									LayoutParams linparam = new LayoutParams(
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 60),
											CommunFunctions
													.convertDpInToPx(
															RWFlagBookRack.this, 80));
									linparam.rightMargin = CommunFunctions
											.convertDpInToPx(
													RWFlagBookRack.this, 20);
									linparam.gravity = Gravity.BOTTOM;
									image.setLayoutParams(linparam);
									image.setTag(i);
									layoutList.get(testCategory).addView(image);
									imageViewList.add(image);
									imageViewList.get(i - skipcount)
											.setOnClickListener(imgclick);
								}
								
							}
							else{
								// A padding slot: counted so that later book indices still map to
								// the right view.
								skipcount = skipcount + 1;
							}
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}
	
	
	OnClickListener imgclick = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag set in onPostExecute is an Integer, and its string form is parsed back into
			// the slot index.
			int index = Integer.parseInt(view.getTag().toString());
			DownloadBookDbBean bean = downloadDBs.get(index);
			// Only slots that hold a book open the next screen.
			if (bean != null) {
				try {

					preferences.getString("userEmail", "");

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Passes the bean's category, id, name and book type as extras to the subject
				// screen.
				Intent flagbook = new Intent(RWFlagBookRack.this,
						ReviseWiseFlagSubjectscreen.class);
				flagbook.putExtra("testBookCategory", bean.getTestCategory());
				flagbook.putExtra("testBookId", bean.getBookId());
				flagbook.putExtra("bookName", bean.getBookName());
				flagbook.putExtra("purchaseType", bean.getBookType());
				startActivity(flagbook);
			}
		}
	};
}
