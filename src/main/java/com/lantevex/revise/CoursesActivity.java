/*
 * Builds a bookshelf screen with one horizontally scrolling row per book category, then fills
 * those rows with tappable thumbnails for books not yet in the cart. onCreate reads the
 * categories, creates each row and records it in layoutList under its category name, then starts
 * BookLoader. BookLoader gathers books into bookAdapterList on a background thread and, when it
 * finishes, adds a thumbnail to the matching row for each book, tagged with that book's position
 * in the list. A tap reads the tag back, copies the book's fields into a BookParcelable and opens
 * the cart screen with it, so the list order must not change once thumbnails exist.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.alberix.revise.bean.BookRackPriorityBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.BookParcelable;
import com.alberix.revise.util.CommunFunctions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CoursesActivity extends Activity {
	LinearLayout booksLayout;

	/**
	 * Maps each category name, exactly as returned by the database, to the inner LinearLayout of
	 * its row; it is created only when at least one category exists.
	 */
	HashMap<String, LinearLayout> layoutList;
	/**
	 * Holds thumbnails in creation order, so the n-th view here belongs to the n-th book that
	 * received a thumbnail.
	 */
	ArrayList<ImageView> imageViewList;
	private ReviseWiseApplication application = null;

	/**
	 * Filled by BookLoader; a book's position here is what its thumbnail's tag stores and what the
	 * click listener reads back.
	 */
	private ArrayList<TestBookDbBean> bookAdapterList = new ArrayList<TestBookDbBean>();

	/** Height of each row in the bookself */
	private int rackHeight = 216;
	/**
	 * Set in doInBackground only when no purchasable books are found, and used there to size the
	 * placeholder count.
	 */
	private int deviceHeight = 0;
	/**
	 * Created in BookLoader.onPreExecute and dismissed when loading finishes or in onDestroy,
	 * whichever comes first.
	 */
	private ProgressDialog dialog = null;

	HorizontalScrollView layoutHorizontal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_shelf);
		application = (ReviseWiseApplication) getApplication();
		TextView tv = (TextView) findViewById(R.id.testTitle);
		Typeface face = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		tv.setTypeface(face);
		tv.setText("Test Bank");
		
		try {
			InputStream in = this.getAssets().open("sample.png");
			Drawable d = Drawable.createFromStream(
					in, null);
			in.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		imageViewList = new ArrayList<ImageView>();

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object is reused for every row; the 10 dp bottom margin separates the stacked
		// rows.
		param.setMargins(0, 0, 0, CommunFunctions.convertDpInToPx(this, 10));

		LinearLayout layout = (LinearLayout) findViewById(R.id.myBookSLayout);

		// The same filter value is passed again in doInBackground, so the rows and the books come
		// from the same selection.
		String[] testBookCategoryS = { "3" };
		ArrayList<BookRackPriorityBean> testBookCategories = application
				.getTestBookDBNEW().selectDistinctTestBookCategory(
						testBookCategoryS);

		// Rows are added below in this sorted order, so the comparator decides the vertical order
		// of the shelf.
		Collections.sort(testBookCategories,
				(new CommunFunctions()).new bookCategoryComparator());
		if (testBookCategories != null && testBookCategories.size() != 0) {

			layoutList = new HashMap<String, LinearLayout>();

			for (int i = 0; i < testBookCategories.size(); i++) {
				// Categories named "mock test", in any letter case, get no row; the thumbnail pass
				// likewise skips books of that category.
				if(testBookCategories.get(i).getCategory().toLowerCase().equalsIgnoreCase("mock test"))
					continue;
				layoutHorizontal = new HorizontalScrollView(this);
				booksLayout = new LinearLayout(this);
				booksLayout.setPadding(
						CommunFunctions.convertDpInToPx(this, 20), 0,
						CommunFunctions.convertDpInToPx(this, 20), 0);
				// Known category names pick a fixed background image; "sample" and "nso" share
				// one, and "icso" uses the nco drawable.
				if (testBookCategories.get(i).getCategory().toLowerCase()
						.equalsIgnoreCase("sample")
						|| testBookCategories.get(i).getCategory()
								.toLowerCase().equalsIgnoreCase("nso"))

				{
					layoutHorizontal.setBackgroundResource(R.drawable.nso);
				} else if (testBookCategories.get(i).getCategory()
						.toLowerCase().equalsIgnoreCase("ieo")) {
					layoutHorizontal.setBackgroundResource(R.drawable.ieo);
				} else if (testBookCategories.get(i).getCategory()
						.toLowerCase().equalsIgnoreCase("icso")) {
					layoutHorizontal.setBackgroundResource(R.drawable.nco);
				} else if (testBookCategories.get(i).getCategory()
						.toLowerCase().equalsIgnoreCase("imo")) {
					layoutHorizontal.setBackgroundResource(R.drawable.imo);
				} else if (testBookCategories.get(i).getCategory()
						.toLowerCase().equalsIgnoreCase("hot deals")) {
					layoutHorizontal.setBackgroundResource(R.drawable.hot_deals);
				} else if (testBookCategories.get(i).getCategory()
						.toLowerCase().equalsIgnoreCase("new arrivals")) {
					layoutHorizontal
							.setBackgroundResource(R.drawable.new_arrivals);
				} else {

					// using blank background as dynamic categories will not have any image
				
					layoutHorizontal.setBackgroundResource(R.drawable.blank);					
					// The name label is a TextView, so the ImageView-only clearing in
					// onPostExecute leaves it in place ahead of the thumbnails.
					TextView categoryTV = new TextView(this);
					categoryTV.setText(testBookCategories.get(i).getCategory());
					categoryTV.setBackgroundResource(R.drawable.blank_strip);
					
					booksLayout.removeAllViews();
					booksLayout.addView(categoryTV);

				}
				// A later category with the same name would replace the earlier entry, and
				// thumbnails would then go only to the later row.
				layoutList.put(testBookCategories.get(i).getCategory(),
						booksLayout);
				// Uses the shared helper's params when it returns any, otherwise the scroll view's
				// default params.
				if (CommunFunctions.getLayoutParams(this) != null) {
					layoutHorizontal.addView(booksLayout,
							CommunFunctions.getLayoutParams(this));
				} else {
					layoutHorizontal.addView(booksLayout);
				}

				layout.addView(layoutHorizontal, param);
			}
		}
		// Started only after every row exists, because the thumbnail pass looks rows up in
		// layoutList.
		new BookLoader().execute();
	}

	/**
	 * Shared by every thumbnail; the clicked view's tag carries the index into bookAdapterList
	 * that was set when the thumbnail was made.
	 */
	View.OnClickListener imgclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag was stored as an Integer, so its string form parses back to the same index;
			// for example a thumbnail tagged 4 opens the fifth entry of bookAdapterList.
			int id = Integer.parseInt(v.getTag().toString());
			if (bookAdapterList.get(id) != null) {
				BookParcelable bparecelable = new BookParcelable();
				bparecelable.setDescription(bookAdapterList.get(id)
						.getDescription());
				bparecelable.setPrice(bookAdapterList.get(id).getPrice());
				bparecelable.setPurchaseType(bookAdapterList.get(id)
						.getPurchaseType());
				bparecelable.setTestBookCategory(bookAdapterList.get(id)
						.getTestBookCategory());
				bparecelable.setTestId(bookAdapterList.get(id).getTestId());
				bparecelable.setThumbnailUrl(bookAdapterList.get(id)
						.getThumbnailUrl());
				bparecelable.setTitle(bookAdapterList.get(id).getTitle());
				bparecelable.setZipDownloadUrl(bookAdapterList.get(id)
						.getZipDownloadUrl());
				bparecelable.setAuthor(bookAdapterList.get(id).getAuthor());
				bparecelable.setPurchaseType(bookAdapterList.get(id)
						.getPurchaseType());

				// The BookParcelable travels under its class name as the extra key, which the
				// receiving screen has to read with the same string.
				Intent i = new Intent(CoursesActivity.this,
						ReviseWiseBookCart.class);
				i.putExtra("com.alberix.revise.util.BookParcelable", bparecelable);
				startActivity(i);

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

		application = null;
		bookAdapterList = null;

		// Dismissing here keeps the dialog from outliving the window when the screen closes before
		// loading ends.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Loads the books off the main thread while a progress dialog is shown, then builds the
	 * thumbnails on the main thread.
	 */
	private class BookLoader extends AsyncTask<Void, Void, Void> {

		/**
		 * Points at the same list object as the bookAdapterList field, so books added in the
		 * background are what onPostExecute later reads through the field.
		 */
		private ArrayList<TestBookDbBean> books;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			
			// Captured on the main thread before doInBackground starts.
			books = bookAdapterList;
			dialog = new ProgressDialog(CoursesActivity.this);
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ReviseWiseApplication application = (ReviseWiseApplication) getApplication();
			ArrayList<TestBookDbBean> bookAdapterList = books;

			String[] arr = { "3" };
			// Only the array's length is used below: an empty result means nothing is purchasable
			// and switches to the placeholder branch.
			String[] testId = application.getTestBookDBNEW()
					.selectDistinctTestBookIdPurchase(arr);

			// Ids of books already in the cart, as strings; they are parsed to int for the
			// comparison below.
			String[] purchasedTestId = application.getRwCartTransactionDB()
					.selectAllCartid();

			// Categories are fetched again here rather than taken from the rows built in onCreate,
			// so every category, "mock test" included, contributes books to the list.
			ArrayList<BookRackPriorityBean> testBookCategory = application
					.getTestBookDBNEW().selectDistinctTestBookCategory(arr);

			if (testId.length != 0) {

				for (int i = 0; i < testBookCategory.size(); i++) {

					ArrayList<TestBookDbBean> arrb = application.getTestBookDBNEW().selectToBePurchaseBooksOfCategory(CoursesActivity.this, testBookCategory.get(i).getCategory(), "3", purchasedTestId);

					// drop books that are already in the cart
					for (int j = 0; j < arrb.size(); j++) {
						// Compares the book's int id with each cart id; on a match the book is
						// removed and the scan of cart ids stops.
						for (int k = 0; k < purchasedTestId.length; k++) {
							if (arrb.get(j).getTestId() == Integer
									.parseInt(purchasedTestId[k])) {
								arrb.remove(j);
								break;
							}
						}
					}
					// Each category's books are sorted before being appended, so the list ends up
					// grouped by category in query order, with each group in comparator order.
					Collections.sort(arrb,
							(new CommunFunctions()).new CustomComparator());
					
					bookAdapterList.addAll(arrb);
				}

			} else {

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				deviceHeight = dm.heightPixels;

				// Three placeholders per rack height that fits on the screen, using integer
				// division; for example 1920 px / 216 = 8 racks, giving 24 null entries. The check
				// below keeps the count at zero or more.
				int bookCount = ((deviceHeight / rackHeight))*3;
				if (bookCount <= 0)
					bookCount = 0;

				// These null entries get no thumbnail later; they only raise the thumbnail pass's
				// count.
				for (int i = 0; i < bookCount; i++) {
					// Add null items
					bookAdapterList.add(null);
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closed before the thumbnails are built, so the dialog is already gone during that
			// work.
			dialog.dismiss();
			// onPostExecute already runs on the main thread, so runOnUiThread runs this Runnable
			// at once.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				try {
					
					// Thumbnails are cleared from every row first, so they are not added twice to
					// the same row.
					for(String key: layoutList.keySet())
					{
						LinearLayout row = layoutList.get(key);
						// Walks the children from last to first so removing one does not shift the
						// indices still to visit; non-image children such as category labels stay.
						for (int c = row.getChildCount() - 1; c >= 0; c--)
							if (row.getChildAt(c) instanceof ImageView)
								row.removeViewAt(c);
					}
					// number of entries that got no thumbnail, to map positions to imageViewList
					int count=0;
					// Each entry either adds one thumbnail to imageViewList or raises count, so
					// with imageViewList starting empty, i - count is the index of the thumbnail
					// just added. Example: entries null, A, B give count 1 at i = 1, so i - count
					// = 0, the first view in imageViewList.
					for (int i = 0; i <bookAdapterList.size(); i++) {
						if(bookAdapterList.get(i)!=null)
						{
							String testbookCategory = bookAdapterList.get(i).getTestBookCategory();
							
							// Prints each entry's position and category to standard output.
							System.out.println(i+" : "+testbookCategory);
							
							// Every named branch and the generic branch below build the same 60 by
							// 80 dp bottom-aligned thumbnail with a 20 dp right margin; only the
							// category test differs.
							if (testbookCategory.equalsIgnoreCase("ieo")) {
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								// The tag is the entry's position i in bookAdapterList, not its
								// position in imageViewList, because the click listener indexes
								// bookAdapterList.
								bookThumbnail.setTag(i);
								// The lookup uses the book's category string exactly, letter case
								// included, so it must match a key stored in onCreate.
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								// A view was just appended, so i - count selects that same view
								// here.
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
								
							}

							else if (testbookCategory.equalsIgnoreCase("icso")) {
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								bookThumbnail.setTag(i);
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
							} else if (testbookCategory.equalsIgnoreCase("nso")) {
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								bookThumbnail.setTag(i);
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
							} 
							else if (testbookCategory.equalsIgnoreCase("imo")) {
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								bookThumbnail.setTag(i);
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
							} else if (testbookCategory.equalsIgnoreCase("hot deals")) {
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								bookThumbnail.setTag(i);
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
							} else if (testbookCategory.equalsIgnoreCase("new arrivals")) {
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								bookThumbnail.setTag(i);
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
							}
							else if (!testbookCategory.equalsIgnoreCase("") && !testbookCategory.equalsIgnoreCase("mock test")) {
								// Any other non-empty category apart from "mock test" gets a
								// thumbnail in the row that onCreate built for it.
								ImageView bookThumbnail = new ImageView(
										CoursesActivity.this);
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 60),
										CommunFunctions.convertDpInToPx(CoursesActivity.this, 80));
								param.rightMargin = CommunFunctions
										.convertDpInToPx(CoursesActivity.this, 20);
								param.gravity = Gravity.BOTTOM;
								bookThumbnail.setLayoutParams(param);
								bookThumbnail.setTag(i);
								layoutList.get(testbookCategory).addView(
										bookThumbnail);
								imageViewList.add(bookThumbnail);
								imageViewList.get(i-count).setOnClickListener(
										imgclick);
							}
							else
							{
								// Books with an empty or "mock test" category get no thumbnail, so
								// count is raised to keep i - count aligned.
								count++;
							}
						}
						else
						{
							// A placeholder null entry adds no view either, so it is counted the
							// same way.
							count++;
						}
						
					}
					
				} catch (NullPointerException e) {
					// A row lookup that returns null, or layoutList being null because onCreate
					// found no categories, lands here and stops the remaining thumbnails from
					// being built.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				} });
		}

	}
}
