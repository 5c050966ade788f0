/*
 * Backs a list of book rows whose look and tap behaviour depend on the priority mode passed to the
 * constructor. In mode 1, each row's icon and description come from the book's purchase type and
 * its local download record. A tap can show a download prompt, open a test or subject screen,
 * fetch online classes, or open a cart screen. Modes 2 and 3 use a second list of download
 * records, built once in the constructor and matched to the books by index, and open report or
 * flagged-subject screens. The click handler fills the shared intentBundle before starting
 * OnlineClassTask, which reads that bundle and onlineClasslist when it finishes.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.component.NotificationHelper;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.BookParcelable;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.MyTextViewFontAwesome;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevex.revise.CreateTestChaptersScreen;
import com.lantevex.revise.OnlineClassBookRack;
import com.lantevex.revise.R;
import com.lantevex.revise.RWReportAnalysisGraph;
import com.lantevex.revise.RWReportList;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.ReviseWiseBookCart;
import com.lantevex.revise.ReviseWiseBookCartAnytwoThree;
import com.lantevex.revise.ReviseWiseFlagSubjectscreen;
import com.lantevex.revise.ReviseWiseSubjectList;

import java.util.ArrayList;

public class BookShelfAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Books shown as rows. getCount, getItem and every click read this list, indexed by the row
	 * position stored in each row's view tags.
	 */
	private ArrayList<TestBookDbBean> arrayList = null;
	private Activity activity = null;
	/**
	 * Built only when priority is 2 or 3. It holds one download record per book, in the same order
	 * as arrayList, so the same position picks matching entries in both lists.
	 */
	private ArrayList<DownloadBookDbBean> downloadDBs = null;
	/**
	 * Selects the row mode. 1 renders from arrayList plus a live download lookup. 2 opens a report
	 * screen chosen by whichReport. 3 opens ReviseWiseFlagSubjectscreen. Any other value renders
	 * like modes 2 and 3, but taps do nothing.
	 */
	private int priority = 0;
	/**
	 * Compared case-insensitively in mode 2 taps: "report" opens RWReportList and "analysis" opens
	 * RWReportAnalysisGraph.
	 */
	String whichReport = "";
	/**
	 * Picks the screen a downloaded book opens. "createtest" opens CreateTestChaptersScreen,
	 * "mocktest" opens ReviseWiseSubjectList with previousActivity RWMockTest, and anything else
	 * opens ReviseWiseSubjectList with ReviseWiseSFOMyBooksActivity. The value is also forwarded
	 * as the createTest extra.
	 */
	String createtest = "";

	NotificationHelper mNotificationHelper = null;

	ReviseWiseApplication application = null;
	/**
	 * One bundle is reused across taps and is never cleared, so keys from an earlier tap stay
	 * unless overwritten. For example, createTest is written only on the book type 5 path.
	 * OnlineClassTask merges this bundle into the intent it starts.
	 */
	Bundle intentBundle = new Bundle();
	/**
	 * Replaced wholesale by OnlineClassTask.doInBackground and read in onPostExecute.
	 */
	ArrayList<OnlineClassDataModel> onlineClasslist = new ArrayList<OnlineClassDataModel>();
	/**
	 * Static, so it is shared by all adapters. It is assigned only when showAlertToDownload opens
	 * a book directly.
	 */
	static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Books and mode are stored as given, and couponName is kept for the cart screens. For modes 2
	 * and 3 a download record is looked up per book right away. For example, three books give
	 * three records at indexes 0 to 2, and a lookup that finds nothing adds a null that taps later
	 * skip.
	 */
	public BookShelfAdapter(Activity activity, ArrayList<TestBookDbBean> mydownloadDBs, int priority, String create, String couponName) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList = mydownloadDBs;
		this.priority = priority;
		this.createtest = create;
		this.application = (ReviseWiseApplication) activity.getApplication();
		couponNAme = couponName;
		if ((priority == 2 || priority == 3) && mydownloadDBs != null) {
			downloadDBs = new ArrayList<DownloadBookDbBean>();
			for (TestBookDbBean book : mydownloadDBs)
				downloadDBs.add(application.getReviseWiseDownloadDB().selectABook(book.getTestId()));
		}

	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so getView is never asked for a position.
		if (arrayList != null)
			return arrayList.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list. Positions outside the list throw from ArrayList.get.
		if (arrayList != null)
			return arrayList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent. The holder is attached below as the view's tag, which is
			// how recycled rows find their views again.
			convertView = inflater.inflate(R.layout.new_latest_book_rack, null);
			holder = new ViewHolder();
			holder.bookName = (TextView) convertView.findViewById(R.id.bookName);
			holder.bookDesc = (WebView) convertView.findViewById(R.id.bookDesc);
			holder.buyButton = (MyTextViewFontAwesome) convertView.findViewById(R.id.buyButton);
			holder.background = (ImageView) convertView.findViewById(R.id.background);
			holder.backgroundLL = (LinearLayout) convertView.findViewById(R.id.backgroundLL);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		if (priority == 1) {
			DownloadBookDbBean downloadDB = null;
			// A failing lookup is only logged, leaving downloadDB null. The purchase type "1" rows
			// below show the same open arrow and full description whether or not a status "1"
			// record exists.
			try {
				downloadDB = application.getReviseWiseDownloadDB().selectABook(arrayList.get(position).getTestId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (((TestBookDbBean) this.getItem(position)).getPurchaseType().equals("1")) {

				if (downloadDB != null && (downloadDB.getStatus().equals("1"))) {

					holder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));
					holder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
					holder.bookDesc.loadData(((TestBookDbBean) this.getItem(position)).getDescription(), "text/html", "utf-8");

				}
				else {
					holder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));
					holder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
					holder.bookDesc.loadData(((TestBookDbBean) this.getItem(position)).getDescription(), "text/html", "utf-8");

				}
			}
			else {
				// For other purchase types, the open arrow shows when a download exists and the
				// book type is not 6. Otherwise the row shows the lock icon.
				if (application.getReviseWiseDownloadDB().isDwnldExists(((TestBookDbBean) this.getItem(position)).getTestId()) && ((TestBookDbBean) this.getItem(position)).getBookType() != 6) {
					holder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));
					holder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
					holder.bookDesc.loadData(((TestBookDbBean) this.getItem(position)).getDescription(), "text/html", "utf-8");
					holder.bookDesc.loadData(((TestBookDbBean) this.getItem(position)).getDescription(), "text/html", "utf-8");
				}
				else {
					holder.buyButton.setText(activity.getResources().getString(R.string.icon_booklock));
					holder.buyButton.setTextColor(activity.getResources().getColor(R.color.booklock));
					// The full description is loaded first. It is then replaced by the short one
					// when that is non-empty and not the literal text "null", compared
					// case-insensitively.
					holder.bookDesc.loadData(((TestBookDbBean) this.getItem(position)).getDescription(), "text/html", "utf-8");
					String shortdescription = ((TestBookDbBean) this.getItem(position)).getSmallDescription();
					if (shortdescription.length() > 0)
						if (!shortdescription.equalsIgnoreCase("null")) {
							holder.bookDesc.loadData(((TestBookDbBean) this.getItem(position)).getSmallDescription(), "text/html", "utf-8");
						}
				}
			}

			holder.bookName.setText(((TestBookDbBean) this.getItem(position)).getTitle());

			// The category picks the background drawable, matched case-insensitively. A category
			// that matches none of the names falls back to the free drawable for purchase type "1"
			// and to the super saver drawable otherwise.
			String bookCat = ((TestBookDbBean) this.getItem(position)).getTestBookCategory();

			if (bookCat.equalsIgnoreCase("NSO")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.nso_vector_24));
			}
			else if (bookCat.equalsIgnoreCase("ICSO")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.icso_logo));
			}
			else if (bookCat.equalsIgnoreCase("Reasoning")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.lr_logo));
			}
			else if (bookCat.equalsIgnoreCase("IMO")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.imo_vector_24));
			}
			else if (bookCat.equalsIgnoreCase("IEO")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.ieo_vector_24));
			}
			else if (bookCat.equalsIgnoreCase("IGKO")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.igko_vector_24));
			}
			else if (bookCat.equalsIgnoreCase("ISSO")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.isso_vector_24));
			}
			else if (bookCat.equalsIgnoreCase("Mock Test")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.super_saver_vector_24));
			}
			else if (((TestBookDbBean) this.getItem(position)).getPurchaseType().equals("1")) {

				holder.background.setBackground(activity.getDrawable(R.drawable.free_vector_24));

			}
			else
				holder.background.setBackground(activity.getDrawable(R.drawable.super_saver_vector_24));

		}
		else {
			((TestBookDbBean) this.getItem(position)).getTestBookCategory();
			// Modes 2 and 3 always show the open arrow and take the text from downloadDBs at the
			// same position. The book name fills both the title and the WebView. This needs a
			// non-null record at that index.
			holder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));
			holder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
			holder.bookName.setText(downloadDBs.get(position).getBookName());
			holder.bookDesc.loadData(downloadDBs.get(position).getBookName(), "text/html", "utf-8");

		}

		// The position is stored on both views so the shared click listener can recover which book
		// was tapped from v.getTag().
		holder.background.setTag(Integer.valueOf(position));
		holder.backgroundLL.setTag(Integer.valueOf(position));
		holder.backgroundLL.setOnClickListener(buttonClickListener);

		return convertView;
	}

	/**
	 * One listener serves every row. Its view argument is backgroundLL, whose tag holds the row
	 * position.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Finds the row's icon inside the tapped layout so a download started from here
				// can be given that view.
				MyTextViewFontAwesome lockStatus = (MyTextViewFontAwesome) v.findViewById(R.id.buyButton);

				int pos = Integer.parseInt(v.getTag().toString());
				// The test type is read from the book database before branching. The values 8 and
				// 10 send downloaded books to the online class path, and 8 also skips the
				// free-book prompt below.
				int testType = application.getTestBookDBNEW().getTestType(arrayList.get(pos).getTestId());
				Log.d("TAG pos",String.valueOf(pos));
				if (priority == 1) {

					activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).getBoolean("userRegister", false);
					// A free book (purchase type "1") whose test type is not 8 goes to the
					// download prompt with purchase type 1, which uses transaction id -1.
					if (((TestBookDbBean) BookShelfAdapter.this.getItem(pos)).getPurchaseType().equals("1") && testType != 8) {
						showAlertToDownload(pos, 1, lockStatus);
					}
					else {
						if (arrayList != null && arrayList.size() > pos) {

							// A downloaded book whose book type is not 6 opens or fetches content.
							// Everything else, meaning not downloaded or book type 6, goes to a
							// cart screen.
							if (application.getReviseWiseDownloadDB().isDwnldExists(arrayList.get(pos).getTestId()) && arrayList.get(pos).getBookType() != 6) {
								Log.d("TAG TESTtype", String.valueOf(testType));
								//for online
								int booktype = application.getTestBookDBNEW().getBooktype(arrayList.get(pos).getTestId());
								// Book type 5 with a test type other than 8 only shows a toast.
								// This includes test type 10, so that case never reaches the
								// online path.
								if(booktype==5&&testType!=8){
									Toast.makeText(activity.getApplicationContext(),"This book has no tests right now. The tests in this section will be added soon.. ",Toast.LENGTH_LONG).show();
								}
								else if (testType != 8 && testType!=10) {
									Intent intent =null;
									DownloadBookDbBean downloadDB = application.getReviseWiseDownloadDB().selectABook(arrayList.get(pos).getTestId());
									if (downloadDB.getStatus().equalsIgnoreCase("1")) {
										if (createtest.equalsIgnoreCase("createtest")) {

											intent = new Intent(activity, CreateTestChaptersScreen.class);
										}
										else if (createtest.equalsIgnoreCase("mocktest")) {

											intent = new Intent(activity, ReviseWiseSubjectList.class);
											intent.putExtra("previousActivity", "RWMockTest");
										}
										else {

											intent = new Intent(activity, ReviseWiseSubjectList.class);
											intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
										}

										intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());
										intent.putExtra("testBookId", arrayList.get(pos).getTestId());
										intent.putExtra("bookName", arrayList.get(pos).getTitle());
										intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
										intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());
										intent.putExtra("chapters", "");
										intent.putExtra("createTest", createtest);
										intent.putExtra("internalMemoryPath", "");

										activity.startActivity(intent);
									}
									else if (downloadDB.getStatus().equalsIgnoreCase("0")) {

										showAlertToDownload(pos, 3, lockStatus);
									}
									else if (downloadDB.getStatus().equalsIgnoreCase("100")) {

										showAlertToDownloadUpdatedbook(pos, 3);
									}
									else if (downloadDB.getStatus().equalsIgnoreCase("200")) {
										Toast.makeText(activity.getApplicationContext(), "Book is downloading please wait", Toast.LENGTH_LONG).show();
									}

								}
								else {
									// Test type 8 or 10. Status "1" is checked first, so a ready
									// book always fetches online classes. Otherwise book type 5
									// fetches them even when not downloaded, while other types
									// prompt a download on status "0".
									DownloadBookDbBean downloadDB = application.getReviseWiseDownloadDB().selectABook(arrayList.get(pos).getTestId());
									if (downloadDB.getStatus().equalsIgnoreCase("1")) {

										intentBundle.putString("previousActivity", "ReviseWiseSFOMyBooksActivity");
										intentBundle.putString("testBookCategory", arrayList.get(pos).getTestBookCategory());
										intentBundle.putInt("testBookId", arrayList.get(pos).getTestId());
										intentBundle.putString("bookName", arrayList.get(pos).getTitle());
										intentBundle.putInt("bookType", arrayList.get(pos).getBookType());
										intentBundle.putString("zipName", arrayList.get(pos).getZipDownloadUrl());
										intentBundle.putString("purchaseType", "" + arrayList.get(pos).getPurchaseType());
										intentBundle.putString("chapters","");
										intentBundle.putInt("TestType", testType);
										intentBundle.putString("internalMemoryPath", "");

										// call online class
										// task.
										new OnlineClassTask(arrayList.get(pos).getTestId()).execute();

									}
									else if (downloadDB.getStatus().equalsIgnoreCase("0") && booktype!=5 ) {
										showAlertToDownload(pos, 3, lockStatus);
									}
									else if(booktype==5) {
										intentBundle.putString("previousActivity", "ReviseWiseSFOMyBooksActivity");
										intentBundle.putString("testBookCategory", arrayList.get(pos).getTestBookCategory());
										intentBundle.putInt("testBookId", arrayList.get(pos).getTestId());
										intentBundle.putString("bookName", arrayList.get(pos).getTitle());
										intentBundle.putInt("bookType", arrayList.get(pos).getBookType());
										intentBundle.putString("zipName", arrayList.get(pos).getZipDownloadUrl());
										intentBundle.putString("purchaseType", "" + arrayList.get(pos).getPurchaseType());
										intentBundle.putString("chapters","");
										intentBundle.putInt("TestType", testType);
										// Only this path adds createTest to the shared bundle.
										intentBundle.putString("createTest", createtest);
										intentBundle.putString("internalMemoryPath", "");
										// call online class
										// task.
										new OnlineClassTask(arrayList.get(pos).getTestId()).execute();
									}
									else if (downloadDB.getStatus().equalsIgnoreCase("100")) {

										showAlertToDownloadUpdatedbook(pos, 3);
									}
									else if (downloadDB.getStatus().equalsIgnoreCase("200")) {
										Toast.makeText(activity.getApplicationContext(), "Book is downloading please wait", Toast.LENGTH_LONG).show();
									}

								}
							}
							else {
								// The cart screens receive the book as a BookParcelable, plus the
								// related book ids and the coupon.
								String testBookIds = application.getTestBookDBNEW().selectedBooksIds(arrayList.get(pos).getTestId());
								int booktype = application.getTestBookDBNEW().getBooktype(arrayList.get(pos).getTestId());

								BookParcelable book = new BookParcelable();
								// Each field re-reads the tag, which is the same pos parsed above.
								book.setDescription(arrayList.get(Integer.parseInt(v.getTag().toString())).getDescription());
								book.setPrice(arrayList.get(Integer.parseInt(v.getTag().toString())).getPrice());
								book.setPurchaseType(arrayList.get(Integer.parseInt(v.getTag().toString())).getPurchaseType());
								book.setTestBookCategory(arrayList.get(Integer.parseInt(v.getTag().toString())).getTestBookCategory());
								book.setTestId(arrayList.get(Integer.parseInt(v.getTag().toString())).getTestId());
								book.setThumbnailUrl(arrayList.get(Integer.parseInt(v.getTag().toString())).getThumbnailUrl());
								book.setTitle(arrayList.get(Integer.parseInt(v.getTag().toString())).getTitle());
								book.setZipDownloadUrl(arrayList.get(Integer.parseInt(v.getTag().toString())).getZipDownloadUrl());
								book.setAuthor(arrayList.get(Integer.parseInt(v.getTag().toString())).getAuthor());
								book.setPurchaseType(arrayList.get(Integer.parseInt(v.getTag().toString())).getPurchaseType());
								book.setCourseId(arrayList.get(Integer.parseInt(v.getTag().toString())).getCourseId());
								book.setDiscountedPrice(arrayList.get(Integer.parseInt(v.getTag().toString())).getDiscountedPrice());
								book.setBooktype(booktype);

								// Book types 1, 2 and 5 use ReviseWiseBookCart. Any other type
								// uses the pick-several cart with booktype - 1 books to select, so
								// book type 3 asks for 2 and book type 4 asks for 3.
								if (booktype == 1 || booktype == 2 || booktype == 5) {

									Intent intent = new Intent(activity, ReviseWiseBookCart.class);
									intent.putExtra("com.alberix.revise.util.BookParcelable", book);
									intent.putExtra("virtualTestBookIds", testBookIds);
									intent.putExtra("couponName", couponNAme);

									activity.startActivity(intent);
									notifyDataSetChanged();
								}
								else {
									Intent intent = new Intent(activity, ReviseWiseBookCartAnytwoThree.class);
									intent.putExtra("com.alberix.revise.util.BookParcelable", book);
									intent.putExtra("virtualTestBookIds", testBookIds);
									intent.putExtra("numberOfBooksToBeSelected", booktype - 1);
									intent.putExtra("couponName", couponNAme);
									activity.startActivity(intent);
									notifyDataSetChanged();
								}
							}
						}
					}
				}
				else if (priority == 2) {//systemreport
					// Mode 2 acts only when the record at this position was found in the
					// constructor. Otherwise the tap is ignored.
					if (downloadDBs.get(pos) != null) {
						try {
							activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).getString("userEmail", "").equals("");
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						Intent intent = null;

						if (whichReport.equalsIgnoreCase("report"))
							intent = new Intent(activity, RWReportList.class);
						else if (whichReport.equalsIgnoreCase("statistics")) {

							intent = null;
						}
						else if (whichReport.equalsIgnoreCase("analysis")) {

							intent = new Intent(activity, RWReportAnalysisGraph.class);
						}

						intent.putExtra("testBookCategory", downloadDBs.get(pos).getTestCategory());
						intent.putExtra("testBookId", downloadDBs.get(pos).getBookId());
						intent.putExtra("bookName", downloadDBs.get(pos).getBookName());
						// Under the purchaseType key this screen receives the record's book type.
						intent.putExtra("purchaseType", downloadDBs.get(pos).getBookType());

						activity.startActivity(intent);
					}
				}
				else if (priority == 3) {
					// Mode 3 opens the flagged-subject screen with the same four extras as mode 2,
					// taken from the matching download record.
					DownloadBookDbBean downloadBookDBBean = downloadDBs.get(pos);
					if (downloadBookDBBean != null) {
						try {
							activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).getString("userEmail", "");
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						Intent intent = new Intent(activity, ReviseWiseFlagSubjectscreen.class);
						intent.putExtra("testBookCategory", downloadDBs.get(pos).getTestCategory());
						intent.putExtra("testBookId", downloadDBs.get(pos).getBookId());
						intent.putExtra("bookName", downloadDBs.get(pos).getBookName());
						intent.putExtra("purchaseType", downloadDBs.get(pos).getBookType());
						activity.startActivity(intent);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Prompts for a download when a record exists and its status is not "1". When the record is
	 * missing or already "1", it opens the book straight away, using the createtest routing, and
	 * logs an analytics event.
	 */
	void showAlertToDownload(final int pos, final int purchaseType, final MyTextViewFontAwesome lockStatus) {
		final DownloadBookDbBean downloadBookDBBean = application.getReviseWiseDownloadDB().selectABook(arrayList.get(pos).getTestId());

		if (downloadBookDBBean != null && !downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle("Download Content");
			builder.setMessage("Do you want to download  " + downloadBookDBBean.getBookName() + " ?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							// Without a network connection only a toast is shown and no task
							// starts. With one, "No" simply closes the dialog.
							if (CommunFunctions.hasNetworkConnection(activity)) {
								if (CommunFunctions.hasNetworkConnection(
										activity.getApplicationContext())) {
									int transactionId = -1;
									// Purchase type 1 uses -1 as the transaction id. Otherwise the
									// id comes from the cart transaction database for this book.
									if (purchaseType == 1)
										transactionId = -1;
									else
										transactionId = application
												.getRwCartTransactionDB().selectTransactionId(
														downloadBookDBBean.getBookId());

									// This call also passes the row's icon view, which the
									// updated-version path below does not.
									DownloadBookTask task = new DownloadBookTask(
											downloadBookDBBean.getBookId(),
											transactionId,
											Integer.parseInt(
													downloadBookDBBean.getBookType()),
											downloadBookDBBean.getThumbnail(),
											downloadBookDBBean.getTestCategory(),
											downloadBookDBBean.getBookName(),
											downloadBookDBBean.getIsEpubExist(),
											downloadBookDBBean.getDescription(),
											downloadBookDBBean.getValidityDate(),
											downloadBookDBBean.getCourseId(),
											BookShelfAdapter.this.activity,
											BookShelfAdapter.this.application,
											lockStatus);
									// Redraws the rows after the task is started so they reflect
									// the new download state.
									task.execute("");

									notifyDataSetChanged();
								}
							}
							else {
								Toast.makeText(activity,
										"Please connect to internet.",
										Toast.LENGTH_LONG).show();
							}

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {

			// content is already downloaded or has no download record.
			DownloadBookDbBean bookDb = application.getReviseWiseDownloadDB().selectABook(
					arrayList.get(pos).getTestId());

			Intent intent = null;
			if (createtest.equalsIgnoreCase("createtest")) {

				intent = new Intent(activity, CreateTestChaptersScreen.class);
			}
			else if (createtest.equalsIgnoreCase("mocktest")) {

				intent = new Intent(activity, ReviseWiseSubjectList.class);
				intent.putExtra("previousActivity", "RWMockTest");
			}
			else {

				intent = new Intent(activity, ReviseWiseSubjectList.class);
				intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
			}
			intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());

			intent.putExtra("testBookId", arrayList.get(pos).getTestId());
			intent.putExtra("bookName", arrayList.get(pos).getTitle());
			intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
			intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());


			// analytics
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
			// The event carries the book title as its item name and is logged only on this
			// direct-open path.
			Bundle bundleFA = new Bundle();
			bundleFA.putString(FirebaseAnalytics.Param.ITEM_NAME, arrayList.get(pos).getTitle());
			mFirebaseAnalytics.logEvent("rw_previous_years_paper_attempted", bundleFA);

			activity.startActivity(intent);
		}
	}

	/**
	 * Offers a download again for a book that has an updated version. Unlike showAlertToDownload,
	 * choosing "No" still opens the copy already present, and a missing record or status "1" opens
	 * the book without a prompt.
	 */
	void showAlertToDownloadUpdatedbook(final int pos, final int purchaseType) {
		final DownloadBookDbBean downloadBookDBBean = application.getReviseWiseDownloadDB().selectABook(arrayList.get(pos).getTestId());

		if (downloadBookDBBean != null && !downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle("Download Content");
			builder.setMessage("There is an updated verson of this content.Do you want to download the new version? " + downloadBookDBBean.getBookName() + " ?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							if (CommunFunctions.hasNetworkConnection(activity)) {
								if (CommunFunctions.hasNetworkConnection(activity.getApplicationContext())) {
									int transactionId = -1;
									if (purchaseType == 1)
										transactionId = -1;
									else
										transactionId = application.getRwCartTransactionDB().selectTransactionId(downloadBookDBBean.getBookId());

									// Built without the lock icon view, so only the task's own
									// state tracks this download.
									DownloadBookTask task =
											new DownloadBookTask(downloadBookDBBean.getBookId(), transactionId, Integer.parseInt(downloadBookDBBean.getBookType()), downloadBookDBBean.getThumbnail(), downloadBookDBBean.getTestCategory(), downloadBookDBBean.getBookName(), downloadBookDBBean.getIsEpubExist(), downloadBookDBBean.getDescription(), downloadBookDBBean.getValidityDate(), downloadBookDBBean.getCourseId(), BookShelfAdapter.this.activity, BookShelfAdapter.this.application);
									task.execute("");

									notifyDataSetChanged();
								}
							}
							else {
								Toast.makeText(activity, "Please connect to internet.", Toast.LENGTH_LONG).show();
							}

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				// Closes the dialog and opens the existing copy with the same routing used
				// everywhere else. That routing depends on createtest.
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					DownloadBookDbBean bookDb = application.getReviseWiseDownloadDB().selectABook(arrayList.get(pos).getTestId());

					Intent intent = null;
					if (createtest.equalsIgnoreCase("createtest")) {

						intent = new Intent(activity, CreateTestChaptersScreen.class);

					}
					else if (createtest.equalsIgnoreCase("mocktest")) {

						intent = new Intent(activity, ReviseWiseSubjectList.class);
						intent.putExtra("previousActivity", "RWMockTest");

					}
					else {

						intent = new Intent(activity, ReviseWiseSubjectList.class);
						intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
					}
					intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());

					intent.putExtra("testBookId", arrayList.get(pos).getTestId());
					intent.putExtra("bookName", arrayList.get(pos).getTitle());
					intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
					intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());

					activity.startActivity(intent);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {

			// content is already downloaded or has no download record.
			DownloadBookDbBean bookDb = application.getReviseWiseDownloadDB().selectABook(arrayList.get(pos).getTestId());

			Intent intent = null;
			if (createtest.equalsIgnoreCase("createtest")) {

				intent = new Intent(activity, CreateTestChaptersScreen.class);

			}
			else if (createtest.equalsIgnoreCase("mocktest")) {

				intent = new Intent(activity, ReviseWiseSubjectList.class);
				intent.putExtra("previousActivity", "RWMockTest");

			}
			else {

				intent = new Intent(activity, ReviseWiseSubjectList.class);
				intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");

			}
			intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());

			intent.putExtra("testBookId", arrayList.get(pos).getTestId());
			intent.putExtra("bookName", arrayList.get(pos).getTitle());
			intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
			intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());

			activity.startActivity(intent);
		}

	}

	/**
	 * Shows a progress dialog, fetches the book's online classes off the UI thread, then opens
	 * OnlineClassBookRack with the list and the shared intentBundle. It must be started only after
	 * the click handler has filled that bundle.
	 */
	public class OnlineClassTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		int testId;

		public OnlineClassTask(int testId) {
			this.testId = testId;
		}

		@Override
		protected void onPreExecute() {
			// Created in onPreExecute, which runs on the UI thread before the background work, and
			// dismissed in onPostExecute.
			dialog = new ProgressDialog(activity);
			dialog.show();
			dialog.setMessage("Please wait...");

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Logs each class's slot date and recording for debugging.
			for(int i=0;i<onlineClasslist.size();i++) {

				Log.d("TAG li",onlineClasslist.get(i).getSlotDate());
				Log.d("TAG li",onlineClasslist.get(i).getRecording());
			}
			// An empty result closes the dialog and opens nothing, so the tap appears to do
			// nothing.
			if (onlineClasslist.size() != 0) {
				Intent intent = new Intent(activity, OnlineClassBookRack.class);
				intent.putExtra("list", onlineClasslist);
				intent.putExtras(intentBundle);
				activity.startActivity(intent);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request result replaces the adapter's shared list. onPostExecute then reads it
			// on the UI thread after this returns.
			onlineClasslist = RWRequest.getOnlineClassDetails(activity,testId);
			return null;
		}

	}
	/**
	 * Coupon name from the constructor, forwarded to whichever cart screen a tap opens.
	 */
	String couponNAme;

	/**
	 * Caches a row's views in the row's tag so recycled rows skip repeated findViewById calls.
	 */
	public static class ViewHolder {
		public TextView bookName;
		public WebView bookDesc;
		public MyTextViewFontAwesome buyButton;
		public ImageView background;
		public LinearLayout backgroundLL;
	}

}
