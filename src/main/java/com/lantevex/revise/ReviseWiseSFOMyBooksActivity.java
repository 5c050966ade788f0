/*
 * Shows the user's downloaded books on horizontal racks, one per category, and restores purchased
 * books from the server. onCreate builds an empty rack per category and keys it by name in
 * layoutList. MyBookStoreTask then reads book rows in the background into downloadDBs, padding
 * with null slots, and on completion puts one clickable ImageView per book into its rack, tagged
 * with its slot index. A click looks that index up in downloadDBs and opens the next screen.
 * BookRestoreTask fetches past transactions, records them, starts a download service per book and
 * keeps a "restore" preference flag so a recreated activity restarts it.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.BookRackPriorityBean;
import com.alberix.revise.bean.PaymentTransactions;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TransactionBean;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.DownloadUpdatedBookService;
import com.alberix.revise.util.CommunFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ReviseWiseSFOMyBooksActivity extends Activity {

	/**
	 * Reused for every rack built in onCreate, so after the loop these hold only the last rack.
	 */
	HorizontalScrollView layoutHorizontal;
	LinearLayout booksLayout;
	/**
	 * Maps each category name, exactly as the database returns it, to the inner layout that
	 * receives that category's book images.
	 */
	HashMap<String, LinearLayout> layoutList;
	/**
	 * Flat list of book slots across all categories, with null for an empty slot; an image's tag
	 * is its index here, so the list must not be reordered after images are placed.
	 */
	ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<DownloadBookDbBean>();
	/**
	 * Must be empty when placement starts, because placement finds each new view by index b -
	 * reduce.
	 */
	ArrayList<ImageView> imageViewList;
	/**
	 * Pixel height assumed per rack; screen height divided by it estimates how many racks fit,
	 * with three slots counted per rack.
	 */
	private int rackHeight = 216;
	private int deviceHeight = 0;
	private ProgressDialog dialog = null;
	private boolean userRegistered = false;
	/**
	 * Read only in onCreate and sent with the restore request.
	 */
	private String userEmail = "", pwd = "";
	/**
	 * Names of restored products shown in the result dialog; cleared at the start of each restore.
	 */
	private ArrayList<String> bookRestore = new ArrayList<String>();
	private ResponseBean responseBean;
	/**
	 * Editor for the "revisewise" preferences, used to set and remove the "restore" flag.
	 */
	private SharedPreferences.Editor editor = null;
	ReviseWiseApplication application = null;
	/**
	 * Extra from the caller; the value "createtest" sends book clicks to the create-test chapters
	 * screen instead of the subject list.
	 */
	String createTest = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_books);

		TextView title = (TextView) findViewById(R.id.testTitle);
		Typeface font = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		// getExtras() is used without a null check, so the starting intent must carry extras,
		// including "titleCon" and "createtest".
		title.setText(getIntent().getExtras().getString("titleCon"));
		title.setTypeface(font);

		imageViewList = new ArrayList<ImageView>();
		createTest = getIntent().getExtras().getString("createtest");

		application = (ReviseWiseApplication) getApplication();
		final SharedPreferences pref = getSharedPreferences("revisewise", MODE_PRIVATE);
		editor = pref.edit();
		userRegistered = pref.getBoolean("userRegister", false);
		userEmail = pref.getString("userEmail", "");
		pwd = pref.getString("pwd", "");

		LinearLayout linear = (LinearLayout) findViewById(R.id.myBookSLayout);

		ArrayList<BookRackPriorityBean> category = application.getReviseWiseDownloadDB().selectDistinctBookscategory();

		// Sorted with the same comparator MyBookStoreTask uses, so racks appear in the same
		// category order that task reads.
		Collections.sort(category, new CommunFunctions().new bookCategoryComparator());

		if (category != null && category.size() != 0) {
			layoutList = new HashMap<String, LinearLayout>();

			for (int l = 0; l < category.size(); l++) {

				// Mock test rows get no rack; their books are also skipped during placement, where
				// they count into reduce.
				if (!category.get(l).getCategory().toLowerCase().equalsIgnoreCase("mock test")) {
					layoutHorizontal = new HorizontalScrollView(this);
					booksLayout = new LinearLayout(this);
					booksLayout.setPadding(CommunFunctions.convertDpInToPx(this, 20), 0,
							CommunFunctions.convertDpInToPx(this, 20), 0);

					// Known categories get a fixed background drawable; "sample" and "nso" share
					// one.
					if (category.get(l).getCategory().toLowerCase().equalsIgnoreCase("sample") || category.get(l).getCategory().toLowerCase().equalsIgnoreCase("nso"))
						layoutHorizontal.setBackgroundResource(R.drawable.nso);
					else if (category.get(l).getCategory().toLowerCase().equalsIgnoreCase("ieo"))
						layoutHorizontal.setBackgroundResource(R.drawable.ieo);
					else if (category.get(l).getCategory().toLowerCase().equalsIgnoreCase("icso"))
						layoutHorizontal.setBackgroundResource(R.drawable.nco);
					else if (category.get(l).getCategory().toLowerCase().equalsIgnoreCase("imo"))
						layoutHorizontal.setBackgroundResource(R.drawable.imo);
					else if (category.get(l).getCategory().toLowerCase().equalsIgnoreCase("hot deals"))
						layoutHorizontal.setBackgroundResource(R.drawable.hot_deals);
					else if (category.get(l).getCategory().toLowerCase().equalsIgnoreCase("new arrivals"))
						layoutHorizontal.setBackgroundResource(R.drawable.new_arrivals);
					else {
						// unknown category: blank rack with the category name on a strip
						layoutHorizontal.setBackgroundResource(R.drawable.blank);
						// Categories without a drawable of their own show their name on a strip as
						// the rack's first child, ahead of any book images.
						LinearLayout.LayoutParams strip = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						strip.setMargins(CommunFunctions.convertDpInToPx(this, 10), CommunFunctions.convertDpInToPx(this, 10), 0, 0);
						TextView liner = new TextView(this);
						liner.setText(category.get(l).getCategory());
						liner.setBackgroundResource(R.drawable.blank_strip);
						liner.setLayoutParams(strip);
						booksLayout.removeAllViews();
						booksLayout.addView(liner);

					}
					// Image placement looks racks up with getTestCategory(), so that value must
					// match this key exactly; HashMap lookup is case-sensitive even though the
					// branch tests ignore case.
					layoutList.put(category.get(l).getCategory(), booksLayout);

					// Falls back to the default add when the shared helper supplies no layout
					// parameters.
					if (CommunFunctions.getLayoutParams(this) != null)
						layoutHorizontal.addView(booksLayout, CommunFunctions.getLayoutParams(this));
					else
						layoutHorizontal.addView(booksLayout);
					linear.addView(layoutHorizontal);

				}
			}
		}

		final Button restore = (Button) findViewById(R.id.restoreButton);
		restore.setTypeface(font);
		restore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No network means only a toast; registration is checked only when connected.
				if (CommunFunctions.hasNetworkConnection(ReviseWiseSFOMyBooksActivity.this)) {
					if (userRegistered) {

						// Registered users confirm first, because restoring downloads every
						// purchased book again.
						final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseSFOMyBooksActivity.this).create();

						// Setting Dialog Message
						alertDialog
								.setMessage("You should use this option if you have deleted the content or the application by mistake. Restoration of the books will result in downloading the purchased books again from the server. You can Restore your content only 2 times.Do you want to continue with restoration?");

						// Setting Yes Button
						alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The restore runs only after the user confirms.
								new BookRestoreTask().execute();
							}
						});
						alertDialog.setButton2("No", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
							}
						});
						// Showing Alert Message

						alertDialog.setIcon(R.drawable.app_icon_new);
						alertDialog.show();
					} else {
						// Unregistered users go to RestoreLogin; on return, onResume refreshes
						// userRegistered for the next tap.
						Intent reviseWiseRestoreLogin = new Intent(ReviseWiseSFOMyBooksActivity.this, RestoreLogin.class);
						startActivity(reviseWiseRestoreLogin);
					}
				} else {
					Toast.makeText(ReviseWiseSFOMyBooksActivity.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
				}

			}
		});

		// The racks in layoutList already exist here, which the task's placement step needs.
		new MyBookStoreTask().execute();
		// The "restore" flag is set when a restore starts and removed by the Ok button of the
		// restored-books list, or when a restore ends without listing books. A recreated activity
		// with the flag still set starts the restore again.
		if (savedInstanceState != null && pref.getBoolean("restore", false))
			new BookRestoreTask().execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("rotate", true);
	}

	private class MyBookStoreTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// dialog is one field shared by both tasks and holds the last one shown. Each task
			// dismisses its own.
			dialog = new ProgressDialog(ReviseWiseSFOMyBooksActivity.this);
			// Kept per task so each onPostExecute dismisses the dialog it opened even after the
			// shared field has been reassigned.
			progress = dialog;
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<Integer, DownloadBookDbBean> downloadDB = new HashMap<Integer, DownloadBookDbBean>();
			// Queried again in the background and sorted the same way, so slots line up with the
			// racks from onCreate.
			ArrayList<BookRackPriorityBean> category = application.getReviseWiseDownloadDB().selectDistinctBookscategory();
			Collections.sort(category, new CommunFunctions().new bookCategoryComparator());

			if (category != null && category.size() != 0) {

				for (int l = 0; l < category.size(); l++) {

					// The returned map is keyed by slot position; keys missing below bookSize
					// become null slots and keys at or above bookSize are never read.
					downloadDB = application.getReviseWiseDownloadDB().selectBookDetail(category.get(l).getCategory());
					int noOfBooks = 0;
					noOfBooks = downloadDB.size();
					// Example: 4 books leave remainder 1 and get 6 slots; 5 books leave 2 and also
					// get 6; 6 books stay at 6.
					int reminder = noOfBooks % 3;
					int bookSize = 0;

					// round each category up to a multiple of three slots
					if (reminder != 0) {
						if (reminder == 1)
							bookSize = (noOfBooks + 2);
						else if (reminder == 2)
							bookSize = (noOfBooks + 1);
					} else
						bookSize = noOfBooks;
					for (int size = 0; size < bookSize; size++) {

						if (downloadDB.get(size) != null) {
							int testbookId = downloadDB.get(size).getBookId();

							// Each present book gets its course id from the test-book table by
							// book id before it is added.
							int courseId = application.getTestBookDBNEW().selectcourseId(testbookId);
							downloadDB.get(size).setCourseId(courseId);

						}
						if (downloadDB.containsKey(size))
							downloadDBs.add(downloadDB.get(size));
						else
							downloadDBs.add(null);
					}
				}
				int addSize = 0;
				if (!downloadDBs.isEmpty()) {
					addSize = downloadDBs.size();
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					deviceHeight = metrics.heightPixels;
					// Integer division runs first: a 1920-pixel screen gives 1920 / 216 = 8 racks,
					// times 3 = 24 slots; if 10 slots exist, 14 nulls follow.
					int max = deviceHeight / rackHeight * 3;

					if (max > addSize)
						addSize = max - addSize;
				}

				for (int book = 0; book < addSize; book++) {
					downloadDBs.add(null);
				}
				System.out.println("downloadDBs size " + downloadDBs.size());
				System.out.println("downloadDBs size " + downloadDBs.size());
			} else {
				int addSize = 0;
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				deviceHeight = metrics.heightPixels;
				// With no categories the list is only filler: a 1280-pixel screen gives 1280 / 216
				// = 5, so 15 null slots.
				addSize = deviceHeight / rackHeight;
				int max = addSize * 3;
				if (addSize > 0)
					addSize = max;
				for (int book = 0; book < addSize; book++) {
					downloadDBs.add(null);
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the dialog this task opened, which may differ from the one in the shared
			// field.
			progress.dismiss();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Sorting happens before tags are assigned, so each tag is an index into
						// the sorted list.
						Collections.sort(downloadDBs, new CommunFunctions().new DownloadBookComparator());

					
						// Only book images are removed; the category label TextView that onCreate
						// adds to racks of unknown categories stays.
						for (String key : layoutList.keySet()) {
							LinearLayout rack = layoutList.get(key);
							// Walks backwards so removing a child does not shift the children
							// still to be checked; this clears images from an earlier run.
							for (int c = rack.getChildCount() - 1; c >= 0; c--) {
								if (rack.getChildAt(c) instanceof ImageView) {
									rack.removeViewAt(c);
								}
							}
						}
						// number of entries without an image view so far
						int reduce = 0;
						for (int b = 0; b < downloadDBs.size(); b++) {

							if (downloadDBs.get(b) != null) {
								downloadDBs.get(b).getBookType();

								String booktype = downloadDBs.get(b).getTestCategory();
								// Every branch builds the same 60 by 80 dp bottom-aligned view
								// with a 20 dp right margin; the branches differ only in which
								// category they test.
								if (booktype.toLowerCase().equalsIgnoreCase("sample") || booktype.toLowerCase().equalsIgnoreCase("nso")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;
									img.setLayoutParams(para);
									// The slot index becomes the tag that imgclick reads back.
									img.setTag(b);

									// Throws NullPointerException if no rack exists under this
									// exact category string.
									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									// Equals the view just added, because reduce counts every
									// earlier slot that got no view.
									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else if (booktype.toLowerCase().equalsIgnoreCase("ieo")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;
									img.setLayoutParams(para);
									img.setTag(b);

									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else if (booktype.toLowerCase().equalsIgnoreCase("icso")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;
									img.setLayoutParams(para);
									img.setTag(b);

									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else if (booktype.toLowerCase().equalsIgnoreCase("imo")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;
									img.setLayoutParams(para);
									img.setTag(b);

									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else if (booktype.toLowerCase().equalsIgnoreCase("hot deals")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;
									img.setLayoutParams(para);
									img.setTag(b);

									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else if (booktype.toLowerCase().equalsIgnoreCase("new arrivals")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;
									img.setLayoutParams(para);
									img.setTag(b);

									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else if (!booktype.toLowerCase().equalsIgnoreCase("") && !booktype.equalsIgnoreCase("mock test")) {
									// *** ImageView object assign ***//
									ImageView img = new ImageView(ReviseWiseSFOMyBooksActivity.this);
									// *** Layout parameter ***//
									LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 60),
											CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 80));
									para.rightMargin = CommunFunctions.convertDpInToPx(ReviseWiseSFOMyBooksActivity.this, 20);
									para.gravity = Gravity.BOTTOM;

									img.setLayoutParams(para);
									img.setTag(b);

									layoutList.get(booktype).addView(img);
									imageViewList.add(img);

									imageViewList.get(b - reduce).setOnClickListener(imgclick);

								} else {
									// Books with an empty or "mock test" category get no image, so
									// they count into reduce like null slots.
									reduce = reduce + 1;
								}
							} else {
								// Null filler slots produce no view.
								reduce = reduce + 1;
							}

						}
					} catch (NullPointerException e) {
						// Either catch ends placement at the failing slot; views placed before it
						// stay, and later slots get no image.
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
		public void onClick(View v) {
			Object tag = v.getTag();
			// The tag is the Integer slot index set during placement.
			int selectBook = Integer.parseInt(tag.toString());
			// Null filler slots are never tagged, so this check matters only if the list changed
			// since placement.
			if (downloadDBs.get(Integer.parseInt(tag.toString())) != null) {
				System.out.println("Books Activity " + RWSplash.flag);
				// When RWSplash.flag is false, no screen opens and the toast below is shown
				// instead.
				if (RWSplash.flag) {
					try {
						final SharedPreferences userInfo = getSharedPreferences("revisewise", MODE_PRIVATE);
						userInfo.getString("userEmail", "");
			
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The caller's "createtest" extra picks the destination; both receive the book
					// id, category, name, zip name and book type.
					if (createTest.equalsIgnoreCase("createtest")) {

						Intent intent = new Intent(ReviseWiseSFOMyBooksActivity.this, CreateTestChaptersScreen.class);
						intent.putExtra("testBookId", downloadDBs.get(selectBook).getBookId());
						intent.putExtra("testBookCategory", downloadDBs.get(selectBook).getTestCategory());
						intent.putExtra("bookName", downloadDBs.get(selectBook).getBookName());
						intent.putExtra("zipName", downloadDBs.get(selectBook).getZipFileName());
						intent.putExtra("purchaseType", downloadDBs.get(selectBook).getBookType());
						startActivity(intent);
					}

					else {
						// Also passes this activity's name as "previousActivity".
						Intent intent = new Intent(ReviseWiseSFOMyBooksActivity.this, ReviseWiseSubjectList.class);
						intent.putExtra("testBookCategory", downloadDBs.get(selectBook).getTestCategory());
						intent.putExtra("testBookId", downloadDBs.get(selectBook).getBookId());
						intent.putExtra("bookName", downloadDBs.get(selectBook).getBookName());
						intent.putExtra("zipName", downloadDBs.get(selectBook).getZipFileName());
						intent.putExtra("purchaseType", downloadDBs.get(selectBook).getBookType());
						intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
						startActivity(intent);
					}
				} else {
					Toast.makeText(
							ReviseWiseSFOMyBooksActivity.this,
							"Please wait! Book Download is still in progress. Please make sure that the device is connected to GPRS/Wifi.",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	};
	private class BookRestoreTask extends AsyncTask<Void, Void, String>{

		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			// Committed before the request so a recreated activity sees the flag and starts the
			// restore again.
			editor.putBoolean("restore", true);
			editor.commit();
			bookRestore.clear();
			dialog = new ProgressDialog(ReviseWiseSFOMyBooksActivity.this);
			progress = dialog;
			dialog.setMessage("Restoring Books...\n Please dont close the app.");
			// Not cancelable, so the user cannot dismiss it while the request runs.
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Any status other than 200 returns "fail" without reading a response.
			if (RWRequest.restoreBooksResponse(userEmail, pwd, ReviseWiseSFOMyBooksActivity.this) == 200) {
				try {
					responseBean = ResponseBean.instanceOfResponseBean();
					// Only ack "0" walks the transactions; any other ack returns "Splash not ok"
					// and its message is toasted.
					if (responseBean.getAck().equalsIgnoreCase("0")) {
						// Transactions are read from a static list on TransactionBean rather than
						// from the response object.
						ArrayList<TransactionBean> transaction = TransactionBean.transactionBeans;

						if (!transaction.isEmpty()) {
							for (int i = 0; i < transaction.size(); i++) {
								TransactionBean transactionBean = transaction.get(i);
								ArrayList<PaymentTransactions> payments = transactionBean.getPaymentTransactions();
								if (!payments.isEmpty()) {
									for (int j = 0; j < payments.size(); j++) {
										int prodId = payments.get(j).getProductId();

										// Products with no local test-book row are skipped and
										// left out of bookRestore.
										if (application.getTestBookDBNEW().exists(prodId)) {
											String bookName = "";
											int transId = transactionBean.getTransactionId();

											// A cart row is inserted only when none exists for
											// this product id, so repeated restores do not add
											// duplicates.
											if (!application.getRwCartTransactionDB().exists(String.valueOf(prodId))) {
												application.getRwCartTransactionDB().insertCart(prodId, transId, payments.get(j).getProductName(),
														payments.get(j).getAmount(), transactionBean.getTotal(), transactionBean.getActualResponse(),
														transactionBean.getPurchaseTime(), -1,"","","");
											}

											// book type 2 is a bundle of several books
											if (application.getTestBookDBNEW().selectABook(prodId).getBookType() == 2) {
												String[] bookIds = application.getTestBookDBNEW().selectABook(prodId).getSelectedBooksIds().split(",");
												for (int t = 0; t < bookIds.length; t++) {
													bookName = payments.get(j).getProductName();
													TestBookDbBean bean = application.getTestBookDBNEW().selectABook(Integer.parseInt(bookIds[t]));
													// Ids with no local book row are skipped; the others
													// each start their own download service.
													if (bean != null) {
														Intent download = new Intent(ReviseWiseSFOMyBooksActivity.this, DownloadUpdatedBookService.class);
														download.putExtra("testBookId", Integer.parseInt(bookIds[t]));
														download.putExtra("title", bean.getTitle());
														download.putExtra("purchaseType", Integer.parseInt(bean.getPurchaseType()));
														download.putExtra("transactionId", transId);
														download.putExtra("thumbnail", bean.getThumbnailUrl());
														download.putExtra("testCategory", bean.getTestBookCategory());
														download.putExtra("bookName", bookName);
														download.putExtra("description", bean.getDescription());
														startService(download);
													}
												}
											} else {
												bookName = payments.get(j).getProductName();
												TestBookDbBean bean = application.getTestBookDBNEW().selectABook(prodId);
												Intent download = new Intent(ReviseWiseSFOMyBooksActivity.this, DownloadUpdatedBookService.class);
												download.putExtra("testBookId", prodId);
												download.putExtra("title", bean.getTitle());
												// The stored purchase type must parse as an int, or
												// the restore ends as "Splash not ok".
												download.putExtra("purchaseType", Integer.parseInt(bean.getPurchaseType()));
												download.putExtra("transactionId", transId);
												download.putExtra("thumbnail", bean.getThumbnailUrl());
												download.putExtra("testCategory", bean.getTestBookCategory());
												download.putExtra("bookName", bookName);
												download.putExtra("description", bean.getDescription());
												startService(download);
											}
											// One name per payment: a bundle adds its product name
											// once, not the names of the books it contains.
											bookRestore.add(bookName);
										}
									}
								}
							}
						}
						// Returned even when no payment matched, which leaves bookRestore empty.
						return "Splash ok";
					} else {
						return "Splash not ok";
					}
				} catch (NullPointerException e) {
					return "Splash not ok";
				} catch (Exception e) {
					return "Splash not ok";
				}
			} else {
				return "fail";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress.dismiss();
			// The flag stays set only on success with at least one restored book, where the Ok
			// button below clears it.
			if (!result.equalsIgnoreCase("Splash ok") || bookRestore.isEmpty()) {
				editor.remove("restore");
				editor.commit();
			}
			if (result.equalsIgnoreCase("Splash ok")) {
				
				// When nothing was restored, no dialog appears and the "restore" flag was removed above.
				if (!bookRestore.isEmpty()) {
					String[] books = bookRestore.toArray(new String[bookRestore.size()]);
					
					ListView test = new ListView(ReviseWiseSFOMyBooksActivity.this);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReviseWiseSFOMyBooksActivity.this,
							android.R.layout.simple_list_item_1, android.R.id.text1, books);
					test.setAdapter(adapter);
					AlertDialog.Builder builder = new AlertDialog.Builder(ReviseWiseSFOMyBooksActivity.this);
					// The title is the server's message from the response bean.
					builder.setTitle(responseBean.getMsg());
					builder.setMessage("Following books are restored");
					builder.setView(test);
					// Not cancelable, so the Ok button is the only way to close it and clear the
					// flag.
					builder.setCancelable(false);
					builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							editor.remove("restore");
							editor.commit();
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				
			} else if (result.equalsIgnoreCase("Splash not ok")) {
				// Shows the server's message for a non-"0" ack or an exception while reading the
				// response.
				Toast.makeText(ReviseWiseSFOMyBooksActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();

			} else if (result.equalsIgnoreCase("fail")) {
				Toast.makeText(ReviseWiseSFOMyBooksActivity.this, "Some thing went wrong!!!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences userInfo = getSharedPreferences("revisewise", MODE_PRIVATE);
		// Only the registration state is refreshed; userEmail and pwd keep the values read in
		// onCreate.
		userRegistered = userInfo.getBoolean("userRegister", false);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Both lists are cleared before the task runs again, because doInBackground appends to
		// downloadDBs and placement indexes imageViewList from zero.
		if(!downloadDBs.isEmpty())
			downloadDBs.clear();
		if(!imageViewList.isEmpty())
			imageViewList.clear();
		
		new MyBookStoreTask().execute();
	}

}
