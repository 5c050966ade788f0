/*
 * Builds a shelf of mock test books and lets the user open a bought one or buy one that is not yet
 * bought. onCreate sets up the title and starts BookLoader. BookLoader reads the book records on a
 * background thread into bookAdapterList, then builds the shelf on the UI thread in onPostExecute.
 * Each book image carries its list index as a tag, and imgclick reads that index back to choose
 * what to open. bookAdapterList and dialog are shared by the loader, the click listener and
 * onDestroy.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.BookParcelable;
import com.alberix.revise.util.CommunFunctions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RWMockTest extends Activity{
	
	
	HorizontalScrollView layoutHorizontal;
	LinearLayout booksLayout;
	
	/**
	 * Maps a strip index, kept as a decimal string ("0", "1", ...), to the LinearLayout that holds
	 * that strip's books.
	 */
	HashMap<String, LinearLayout> layoutList;
	ArrayList<ImageView> imageViewList;
	private ReviseWiseApplication application = null;
	/**
	 * Filled only by doInBackground, then read on the UI thread by onPostExecute and imgclick, so
	 * the views are built only after loading ends.
	 */
	private ArrayList<TestBookDbBean> bookAdapterList=new ArrayList<TestBookDbBean>();

	private int rackHeight=216,deviceHeight=0;
	
	/**
	 * Kept as a field so onDestroy can dismiss the loading dialog if the activity ends while it is
	 * still showing.
	 */
	private ProgressDialog dialog = null;
	
	String []testBookId=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_shelf);
		application = (ReviseWiseApplication) getApplication();
		TextView testTitle = (TextView)findViewById(R.id.testTitle);
		Typeface tfcn = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		testTitle.setTypeface(tfcn);
		testTitle.setText("Test Bank");
	
		// The stream is closed in the finally block, so it is released even if decoding throws; an
		// IOException is only logged and creation goes on.
		try {
			InputStream sampleStream = getAssets().open("sample.png");
			try {
				Drawable.createFromStream(sampleStream, null);
			} finally {
				sampleStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		imageViewList=new ArrayList<ImageView>();
		// imageViewList must exist before this task runs, because onPostExecute appends to it.
		new BookLoader().execute();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 if(dialog!=null&&dialog.isShowing())
		 {
			 dialog.dismiss();
		 }
	}
	private class BookLoader extends AsyncTask<Void, Void, Void>
	{
		
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			dialog=new ProgressDialog(RWMockTest.this);
			dialog.setMessage("Loading....");
			dialog.show();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			String []id={"3"};
			
			String[] mockTestName={"Mock Test"};
			application.getRwCartTransactionDB().selectAllCartid();
			ArrayList<TestBookDbBean> testBookList = application.getReviseWiseDownloadDB().selectBookDetailForMockTest(id,mockTestName[0]);
			
			// Sorting is skipped for an empty result; bookAdapterList then stays empty and
			// onPostExecute builds no strips.
			if(testBookList.size()!=0)
			{
				Collections.sort(testBookList, new CommunFunctions().new CustomComparator());
				bookAdapterList.addAll(testBookList);
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			dialog.dismiss();
			// The strip count is the book count divided by three, rounded up: 7 books gives 7/3 =
			// 2 with remainder 1, so 3 strips; 6 books gives exactly 2.
			int horizontalStrip = 0;
			
			// three books per horizontal strip
			if(bookAdapterList.size()%3==0)
				horizontalStrip = bookAdapterList.size()/3;
			else
				horizontalStrip = bookAdapterList.size()/3+1;
			
			
			LinearLayout.LayoutParams horizontalStripParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			horizontalStripParams.setMargins(0, 0, 0, CommunFunctions.convertDpInToPx(RWMockTest.this,10));
			
			LinearLayout main = (LinearLayout)findViewById(R.id.myBookSLayout);
			layoutList = new HashMap<String, LinearLayout>();
			
			for(int i=0;i<horizontalStrip;i++)
			{
				
				layoutHorizontal = new HorizontalScrollView(RWMockTest.this);
				
				
				booksLayout = new LinearLayout(RWMockTest.this);
				
				booksLayout.setPadding(CommunFunctions.convertDpInToPx(RWMockTest.this,20), 0, CommunFunctions.convertDpInToPx(RWMockTest.this,20), 0);
				layoutHorizontal.setBackgroundResource(R.drawable.mock_test_strip);
				// The strip is stored under its index so that book i can later find its strip with
				// the key i/3.
				layoutList.put(""+i, booksLayout);	
				
				// getLayoutParams can return null, and the inner layout then falls back to the
				// scroll view's default params.
				if(CommunFunctions.getLayoutParams(RWMockTest.this)!=null)
					layoutHorizontal.addView(booksLayout, CommunFunctions.getLayoutParams(RWMockTest.this));
				else	
					layoutHorizontal.addView(booksLayout);	
				
				
				// Strips are appended to the shelf in index order, each with a 10dp bottom margin.
				main.addView(layoutHorizontal, horizontalStripParams);
				
			}
			
			for (int i = 0; i < bookAdapterList.size(); i++) {
				// A null record gets no view, so its slot in the strip stays empty.
				if(bookAdapterList.get(i)!=null)
				{
					LinearLayout.LayoutParams booksLayoutParams = new LinearLayout.LayoutParams(CommunFunctions.convertDpInToPx(RWMockTest.this,60),CommunFunctions.convertDpInToPx(RWMockTest.this,80));
					booksLayoutParams.rightMargin=CommunFunctions.convertDpInToPx(RWMockTest.this,20);
					booksLayoutParams.gravity=Gravity.BOTTOM;
					
					RelativeLayout.LayoutParams paramsBuyTextView = new RelativeLayout.LayoutParams(
							CommunFunctions.convertDpInToPx(RWMockTest.this,60),
			                 RelativeLayout.LayoutParams.WRAP_CONTENT);
			
					paramsBuyTextView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					
					RelativeLayout relativelayout = new RelativeLayout(RWMockTest.this);
					ImageView img = new ImageView(RWMockTest.this);
					
					
					// The tag is the record's index in bookAdapterList, which imgclick parses back
					// to find the book.
					img.setTag(i);
					TextView buyTextView = new TextView(RWMockTest.this);
					buyTextView.setTextColor(Color.parseColor("#000000"));
					buyTextView.setBackgroundResource(R.drawable.translucent);
					// An isPurchased of 1 labels the book "Open"; any other value labels it "Buy".
					if (bookAdapterList.get(i).getIsPurchased()==1) {
						buyTextView.setText("Open");
						
					} else {
						buyTextView.setText("Buy");
						
					}
					buyTextView.setGravity(Gravity.CENTER);
					buyTextView.setTextSize(18);
					buyTextView.setTextColor(Color.parseColor("#5d067c"));
					relativelayout.addView(img);
					relativelayout.addView(buyTextView, paramsBuyTextView);
					
					
					// Integer division picks the strip: book 4 gives 4/3 = 1, so it goes in strip
					// "1", the second strip.
					layoutList.get(""+i/3).addView(relativelayout, booksLayoutParams);
					
					imageViewList.add(img);
					
					
					imageViewList.get(i).setOnClickListener(imgclick);
					
				}
				
			}
		}
		
	}
	/**
	 * Opens the book behind a tapped image. If it is purchased (1), ReviseWiseSubjectList starts
	 * with the book's category, id, title, zip URL and purchase type. If it is not (0), the
	 * details are copied into a BookParcelable and ReviseWiseBookCart starts. Any other value does
	 * nothing.
	 */
	View.OnClickListener imgclick = new View.OnClickListener() {

		public void onClick(View v) {
				
				// The tag was stored as an int and comes back as an Integer, so it is turned into
				// a string and parsed to get the list index.
				int imgPos = Integer.parseInt((v.getTag().toString()));
				
				if(bookAdapterList.get(imgPos)!=null)
				{
					if (bookAdapterList.get(imgPos).getIsPurchased()==1) 
					{
						Intent getListOfSubject = new Intent(RWMockTest.this,ReviseWiseSubjectList.class);
						getListOfSubject.putExtra("testBookCategory", bookAdapterList.get(imgPos).getTestBookCategory());
						getListOfSubject.putExtra("testBookId", bookAdapterList.get(imgPos).getTestId());
						getListOfSubject.putExtra("bookName", bookAdapterList.get(imgPos).getTitle());
						getListOfSubject.putExtra("zipName", bookAdapterList.get(imgPos).getZipDownloadUrl());
						getListOfSubject.putExtra("purchaseType", bookAdapterList.get(imgPos).getPurchaseType());
						getListOfSubject.putExtra("previousActivity", "RWMockTest");
					
					
						startActivity(getListOfSubject);
					}
					else if (bookAdapterList.get(imgPos).getIsPurchased()==0) 
					{
						
						BookParcelable bookParcelable = new BookParcelable();
						bookParcelable.setDescription(bookAdapterList.get(imgPos).getDescription());
						bookParcelable.setPrice(bookAdapterList.get(imgPos).getPrice());
						bookParcelable.setPurchaseType(bookAdapterList.get(imgPos).getPurchaseType());
						bookParcelable.setTestBookCategory(bookAdapterList.get(imgPos).getTestBookCategory());
						bookParcelable.setTestId(bookAdapterList.get(imgPos).getTestId());
						bookParcelable.setThumbnailUrl(bookAdapterList.get(imgPos).getThumbnailUrl());
						bookParcelable.setTitle(bookAdapterList.get(imgPos).getTitle());
						bookParcelable.setZipDownloadUrl(bookAdapterList.get(imgPos).getZipDownloadUrl());
						bookParcelable.setAuthor(bookAdapterList.get(imgPos).getAuthor());
						bookParcelable.setPurchaseType(bookAdapterList.get(imgPos).getPurchaseType());
						 
						Intent it = new Intent(RWMockTest.this,ReviseWiseBookCart.class);
						it.putExtra("com.alberix.revise.util.BookParcelable", bookParcelable);
						 startActivity(it);
					}
					}

				
				
				
			
		}
	};
	
	
	
	
	
	
	
}
