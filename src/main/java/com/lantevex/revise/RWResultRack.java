/*
 * Shows a report shelf with one horizontal rack per test-book category that has results. The
 * "testName" extra decides where those results come from: the custom report store, the main report
 * store, or both. onCreate builds the empty racks, keys each category's inner layout in layoutList
 * and then starts MyBookStoreTask. The task's background step fills downloadDBs with books and
 * null padding. Its post-execute step turns each non-null entry with a non-empty category into an
 * ImageView on that category's rack. Each image is tagged with its index in downloadDBs, and
 * imgclick uses that index to open the screen named by the "whichReport" extra.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.util.CommunFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class RWResultRack extends Activity{
		
	ReviseWiseApplication application=null;
	/**
	 * Pixel height allowed per rack when working out how many racks fit on screen: the display
	 * height in pixels is integer-divided by it and multiplied by three slots per rack.
	 */
	private int rackHeight=216;
	private int deviceHeight=0;
	/**
	 * Flat list of shelf slots built by MyBookStoreTask: books grouped by category in the order
	 * the categories are returned, each group padded with nulls to a multiple of three, then extra
	 * nulls at the end. A slot's index is the tag stored on its ImageView, so entries must not be
	 * reordered or removed once the images exist.
	 */
	ArrayList<DownloadBookDbBean> downloadDBs=new ArrayList<DownloadBookDbBean>();
	/**
	 * Images in the order they were created; positions here skip the null and empty-category slots
	 * of downloadDBs.
	 */
	ArrayList<ImageView> imageViewList;
	/**
	 * Created in onPreExecute, dismissed in onPostExecute, and dismissed again in onDestroy if it
	 * is still showing.
	 */
	private ProgressDialog dialog=null;
	Bundle bundle=null;
	/**
	 * From the "testName" extra: containing "Custom" selects the custom report store, containing
	 * "simple" the main report store, anything else both. "Custom" is tested first, so a value
	 * containing both words uses the custom store.
	 */
	String testType="";
	/**
	 * From the "whichReport" extra; compared case-insensitively in imgclick to pick the screen a
	 * tapped book opens.
	 */
	String whichReport="";
	SharedPreferences sharedPreferences=null;
	HorizontalScrollView layoutHorizontal;
	LinearLayout booksLayout;

	/**
	 * Maps each category string from the test-book database to the LinearLayout inside its rack.
	 * It is only created when at least one category is found, and books are later placed by
	 * looking up their own category string here, so that string must match a key exactly.
	 */
	HashMap<String, LinearLayout> layoutList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ReviseWiseApplication)getApplication();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_shelf);

		TextView tv=(TextView)findViewById(R.id.testTitle);
		Typeface myfontTF=Typeface.createFromAsset(getAssets(),"DroidSans.ttf");
		tv.setTypeface(myfontTF);
		tv.setText("Report & Analysis");
		
		sharedPreferences=getSharedPreferences("revisewise", MODE_PRIVATE);
		bundle=getIntent().getExtras();
		// The launching Intent must carry extras with "testName", because testType is used with
		// contains() below.
		testType=bundle.getString("testName");
		whichReport=bundle.getString("whichReport");
		imageViewList=new ArrayList<ImageView>();
		// Each rack fills the width, wraps its height and leaves a 10 dp gap below it.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, CommunFunctions.convertDpInToPx(this,10));
		LinearLayout main_layout=(LinearLayout)findViewById(R.id.myBookSLayout);
		String [] distinctTestBookCategory=null;
		String []  distinctTestBookId=null;
		ArrayList<String> totalBookIdForReport=new ArrayList<String>();
		
		/** getting the distinct book category*/
		if(testType.contains("Custom")){
			distinctTestBookId=application.getCustomReportDB().selectDistinctTestBookReport();
			distinctTestBookCategory=application.getTestBookDBNEW().selectTestBookCategoryForReportDb(distinctTestBookId);
		}
		else if(testType.contains("simple")){
			distinctTestBookId=application.getReviseWiseReportDB().selectDistinctTestBookReport();
			distinctTestBookCategory=application.getTestBookDBNEW().selectTestBookCategoryForReportDb(distinctTestBookId);
		}
		else{
			// Neither keyword: the ids from both stores are joined, custom first, without removing
			// duplicates, and one category lookup runs over the combined array.
			String []		customdistinctTestBookId=application.getCustomReportDB().selectDistinctTestBookReport();
			for (int i = 0; i < customdistinctTestBookId.length; i++) {
				totalBookIdForReport.add(customdistinctTestBookId[i]);
			}
			String []		reviseWisedistinctTestBookId=application.getReviseWiseReportDB().selectDistinctTestBookReport();
			for (int i = 0; i < reviseWisedistinctTestBookId.length; i++) {
				totalBookIdForReport.add(reviseWisedistinctTestBookId[i]);
			}
			distinctTestBookCategory=application.getTestBookDBNEW().selectTestBookCategoryForReportDb(totalBookIdForReport.toArray(new String[totalBookIdForReport.size()]));
		}

		if (distinctTestBookCategory != null
				&& distinctTestBookCategory.length != 0) {
			layoutList = new HashMap<String, LinearLayout>();
			for (int i = 0; i < distinctTestBookCategory.length; i++) {
				layoutHorizontal = new HorizontalScrollView(this);
				booksLayout = new LinearLayout(this);
				booksLayout.setPadding(
						CommunFunctions.convertDpInToPx(this, 20), 0,
						CommunFunctions.convertDpInToPx(this, 20), 0);
				// The category picks the rack's background, and "sample" and "nso" share one
				// drawable. The value is lowercased and then compared ignoring case, so any
				// capitalisation matches.
				if (distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("sample")
						|| distinctTestBookCategory[i].toLowerCase()
								.equalsIgnoreCase("nso")) {
					layoutHorizontal
							.setBackgroundResource(R.drawable.nso);
				} else if (distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("ieo")) {
					layoutHorizontal
							.setBackgroundResource(R.drawable.ieo);
				} else if (distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("nco")) {
					layoutHorizontal
							.setBackgroundResource(R.drawable.nco);
				} else if (distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("imo")) {
					layoutHorizontal
							.setBackgroundResource(R.drawable.imo);
				} else if(distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("hot deals")){
					layoutHorizontal.setBackgroundResource(R.drawable.hot_deals);
				}else if(distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("new arrivals")){
					layoutHorizontal.setBackgroundResource(R.drawable.new_arrivals);
				}else if(distinctTestBookCategory[i].toLowerCase()
						.equalsIgnoreCase("mock test")){
					layoutHorizontal.setBackgroundResource(R.drawable.mock_test_strip);
				}
				else {
					// Any other category gets a blank background and a text label as the rack's
					// first child. The label is not an ImageView, so the clearing step in
					// onPostExecute keeps it.
					layoutHorizontal.setBackgroundResource(R.drawable.blank);
					TextView txt = new TextView(this);
					txt.setText(distinctTestBookCategory[i]);
					txt.setBackgroundResource(R.drawable.blank_strip);
					booksLayout.removeAllViews();
					booksLayout.addView(txt);
				}
				// Keyed by the category as returned, not lowercased. A later category equal to an
				// earlier one replaces its map entry while both racks stay on screen.
				layoutList
						.put(distinctTestBookCategory[i], booksLayout);
				// Uses the shared layout params from CommunFunctions for the inner layout when it
				// supplies them, otherwise the scroll view's defaults.
				if(CommunFunctions.getLayoutParams(this)!=null){
					layoutHorizontal
					.addView(booksLayout,
							CommunFunctions
									.getLayoutParams(this));
				}else{
					layoutHorizontal.addView(booksLayout);
				}
				
				main_layout.addView(layoutHorizontal, lp);

			}
		}
		new MyBookStoreTask().execute();// loads the books onto the racks
	} 
	/**
	 * Loads book records off the UI thread, then builds the images in onPostExecute. Results
	 * travel through the shared downloadDBs list, not through the task's return value.
	 */
	private class MyBookStoreTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(RWResultRack.this);
			dialog.setMessage("Loading....");
			dialog.show();		

		}
		@Override
		protected Void doInBackground(Void... arg0) {
			String []  downloadBookId=null;
			String[] 	downloadCategory=null;
			String []  allBookId;
			ArrayList<String> totalBookIdForReport=new ArrayList<String>();
			// Same store selection as onCreate. downloadBookId stays null in the combined case,
			// where totalBookIdForReport is used instead.
			if(testType.contains("Custom")){
				downloadBookId=application.getCustomReportDB().selectDistinctTestBookReport();
				downloadCategory=application.getTestBookDBNEW().selectTestBookCategoryForReportDb(downloadBookId);

			}
			else if(testType.contains("simple")){
				downloadBookId=application.getReviseWiseReportDB().selectDistinctTestBookReport();
				downloadCategory=application.getTestBookDBNEW().selectTestBookCategoryForReportDb(downloadBookId);

			}
			else{
				String []		customdistinctTestBookId=application.getCustomReportDB().selectDistinctTestBookReport();
				for (int i = 0; i < customdistinctTestBookId.length; i++) {
					totalBookIdForReport.add(customdistinctTestBookId[i]);
				}
				String []		reviseWisedistinctTestBookId=application.getReviseWiseReportDB().selectDistinctTestBookReport();
				for (int i = 0; i < reviseWisedistinctTestBookId.length; i++) {
					totalBookIdForReport.add(reviseWisedistinctTestBookId[i]);
				}
				downloadCategory=application.getTestBookDBNEW().selectTestBookCategoryForReportDb(totalBookIdForReport.toArray(new String[totalBookIdForReport.size()]));

			}
			// For each category, fetches its books restricted to the report's book ids, fills in
			// course ids, sorts them and appends them to downloadDBs.
			for (int i = 0; i < downloadCategory.length; i++) {
				ArrayList<DownloadBookDbBean> categoryBookList=null;		
				if(testType.contains("Custom")){
					categoryBookList=application.getReviseWiseDownloadDB().selectBooksOfCategory(downloadCategory[i],downloadBookId);
				}
				else if(testType.contains("simple")){
					categoryBookList=application.getReviseWiseDownloadDB().selectBooksOfCategory(downloadCategory[i],downloadBookId);
				}
				else{									
					allBookId=totalBookIdForReport.toArray(new String[totalBookIdForReport.size()]);
					categoryBookList=application.getReviseWiseDownloadDB().selectBooksOfCategory(downloadCategory[i],allBookId);
				}
				int bookSize=categoryBookList.size();
				int requiredSize=0;
				// Rounds the slot count up to a multiple of three. For example, 4 books give
				// requiredSize 6 and 5 books also give 6, so the group ends with 2 or 1 null
				// slots; 3 books need none.
				if (bookSize % 3 == 0) {
					requiredSize = bookSize;
				} else if (bookSize % 3 == 1) {
					requiredSize = bookSize + 2;
				} else if (bookSize % 3 == 2) {
					requiredSize = bookSize + 1;
				}	
				// Only the first bookSize positions hold books. Their course ids are set before
				// the sort, so the comparator sees the filled values.
				for (int j = 0; j <requiredSize; j++) {
					if(j<bookSize){
						DownloadBookDbBean 	bookBean= categoryBookList.get(j);
						if(bookBean!=null){
							int bookId=bookBean.getBookId();
							int courseId=application.getTestBookDBNEW().selectcourseId(bookId);
							categoryBookList.get(j).setCourseId(courseId);
						}						
					}	
				}
				Collections.sort(categoryBookList, new CommunFunctions().new DownloadBookComparator());
				downloadDBs.addAll(categoryBookList);
				// Appends the padding nulls after the sorted books so each category group stays a
				// multiple of three.
				for (int j = bookSize; j < requiredSize; j++) {
					downloadDBs.add(null);
				}
			}
			
			int size;
			// Adds screen-filling empty slots. On a 1920 px tall display, 1920 / 216 = 8 racks and
			// 8 * 3 = 24 slots; with 6 entries in downloadDBs, 24 - 6 = 18 nulls are appended,
			// giving 24.
			if (!downloadDBs.isEmpty()) {
				size = downloadDBs.size();
				DisplayMetrics showSize = new DisplayMetrics();			
				getWindowManager().getDefaultDisplay().getMetrics(showSize);
				deviceHeight = showSize.heightPixels;
				int width = deviceHeight / rackHeight;
				int s = width * 3;
				if (s > size) {
					size = s - size;
				}
			} else {
				// With no books at all, no padding is added.
				size = 0;
			}
			for (int i = 0; i < size; i++) {
				downloadDBs.add(null);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);	
			// The dialog is closed before the images are built.
			dialog.dismiss();
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					try {
						// create image view
						int s;						
						// Repeats the screen-fill padding from doInBackground, this time on the UI
						// thread.
						if (!downloadDBs.isEmpty()) {
							DisplayMetrics showSize = new DisplayMetrics();			
							getWindowManager().getDefaultDisplay().getMetrics(showSize);
							deviceHeight = showSize.heightPixels;
							int width = deviceHeight / rackHeight;
							s = downloadDBs.size();
							int size1 = width * 3;
							if (size1 > s) {
								s = size1 - s;
							}
						} else {
							s = 0;
						}
						for (int i = 0; i < s; i++) {
							downloadDBs.add(null);
						}
						// Clears the book images from every rack first; the text labels added for
						// unlisted categories in onCreate stay.
						Collection<String> categoryKey=layoutList.keySet();
						for (String category : categoryKey) {
							LinearLayout rack = layoutList.get(category);
							for (int c = rack.getChildCount() - 1; c >= 0; c--) {
								if (rack.getChildAt(c) instanceof ImageView) {
									rack.removeViewAt(c);
								}
							}
						}
						// d counts the slots skipped so far (null entries and entries with an
						// empty category), so i - d is the position of the image just appended to
						// imageViewList. For slots [book, null, book], the second book has i = 2
						// and d = 1, so it lands at position 1.
						int d=0;
						for (int i = 0; i < downloadDBs.size(); i++) {
							if (downloadDBs.get(i) != null) {
								downloadDBs.get(i).getBookType();
								String category=downloadDBs.get(i).getTestCategory();
								System.out.println(i+" : "+category);
								// Each category branch builds the same image: 60 x 80 dp, 20 dp
								// right margin, bottom-aligned, tagged with its downloadDBs index.
								// It goes onto the rack found by the book's own category string;
								// only the order of the tests differs.
								if(category.equalsIgnoreCase("nso") || category.toLowerCase()
										.equalsIgnoreCase("sample")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);							
									layoutList.get(category).addView(image);
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}								
								else if(category.equalsIgnoreCase("ieo")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);							
									layoutList.get(category).addView(image);
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}
								else if(category.equalsIgnoreCase("nco")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);						
									layoutList.get(category).addView(image);
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}
								else if(category.equalsIgnoreCase("imo")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);									
									layoutList.get(category).addView(image);							
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}
								else if(category.equalsIgnoreCase("hot deals")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);									
									layoutList.get(category).addView(image);							
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}
								else if(category.equalsIgnoreCase("new arrivals")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);									
									layoutList.get(category).addView(image);							
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}
								else if(category.equalsIgnoreCase("mock test")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);								
									layoutList.get(category).addView(image);							
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}								
								else if(!category.equalsIgnoreCase("")){
									ImageView image = new ImageView(RWResultRack.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(RWResultRack.this, 60),
											CommunFunctions.convertDpInToPx(RWResultRack.this, 80));
									params.rightMargin = CommunFunctions.convertDpInToPx(RWResultRack.this, 20);
									params.gravity = Gravity.BOTTOM;
									image.setLayoutParams(params);
									image.setTag(i);								
									layoutList.get(category).addView(image);							
									imageViewList.add(image);
									imageViewList.get(i-d).setOnClickListener(imgclick);
								}
								else{
									// Empty category: no image is built, so d advances to keep i -
									// d aligned.
									d++;
								}
							}else{
								d++;
							}							

						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});			
		}	 
	}
	/**
	 * Opens a report screen for the tapped book. The tag is the book's index in downloadDBs, so
	 * that list must still hold the same entries.
	 */
	View.OnClickListener imgclick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int p = Integer.parseInt(v.getTag().toString());
			if (downloadDBs.get(p) != null) {
				try {
					sharedPreferences.getString("userEmail", "").equals("");
				} catch (Exception e) {				
					e.printStackTrace();
				}
				// whichReport picks the target: "report" opens the report list, while "statistics"
				// and "analysis" open two graph screens; any other value does nothing. Each screen
				// gets the book's category, id, name and type as extras.
				if(whichReport.equalsIgnoreCase("report")){//general Report
					Intent rackIntent = new Intent(RWResultRack.this, RWReportList.class);
					rackIntent.putExtra("testBookCategory", downloadDBs.get(p).getTestCategory());
					rackIntent.putExtra("testBookId", downloadDBs.get(p).getBookId());
					rackIntent.putExtra("bookName", downloadDBs.get(p).getBookName());
					rackIntent.putExtra("purchaseType", downloadDBs.get(p).getBookType());
					startActivity(rackIntent);
				}else if(whichReport.equalsIgnoreCase("statistics")){
					Intent rackIntent = new Intent(RWResultRack.this, RWReoprtGraph.class);
					rackIntent.putExtra("testBookCategory", downloadDBs.get(p).getTestCategory());
					rackIntent.putExtra("testBookId", downloadDBs.get(p).getBookId());
					rackIntent.putExtra("bookName", downloadDBs.get(p).getBookName());
					rackIntent.putExtra("purchaseType", downloadDBs.get(p).getBookType());
					startActivity(rackIntent);
				}else if(whichReport.equalsIgnoreCase("analysis")){
					Intent rackIntent = new Intent(RWResultRack.this, RWReportAnalysisGraph.class);
					rackIntent.putExtra("testBookCategory", downloadDBs.get(p).getTestCategory());
					rackIntent.putExtra("testBookId", downloadDBs.get(p).getBookId());
					rackIntent.putExtra("bookName", downloadDBs.get(p).getBookName());
					rackIntent.putExtra("purchaseType", downloadDBs.get(p).getBookType());
					startActivity(rackIntent);
				}

								
				}
			}		
	};
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// A ProgressDialog still showing when its activity is destroyed would leak its window, so
		// it is dismissed here if the task has not finished.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
