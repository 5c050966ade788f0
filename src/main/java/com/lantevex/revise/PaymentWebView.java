/*
 * Runs the in-app payment flow and records a successful purchase locally. onCreate builds the
 * payment URL from intent extras, the stored uuid, tax and the shared cart id, then loads it in a
 * WebView. After every page finishes, injected JavaScript hands the page HTML to
 * JavaScriptInterface.showHTML. showHTML pulls a status code, transaction id and message out of
 * hidden divs, and on code 0 asks the user to confirm. TransactionTask then writes transaction and
 * download rows for each cart item and bundled book, requests cart details, logs an analytics
 * purchase and returns to the dashboard. The transaction id and message travel between these steps
 * through the MessageBean singleton.
 */
package com.lantevex.revise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.bean.MessageBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PaymentWebView extends AppCompatActivity {
	WebView webView = null;
	ReviseWiseApplication application= null;
	ArrayList<CartDbBean> cartDbBeansList = null;
	ProgressDialog dialog = null;
	private SharedPreferences.Editor editor = null;
	SharedPreferences preferences;
	WebSettings webSettings;

	double totalPaymentvalue = 0.0;
	String[] productIDs = null;
	String couponName = "";
	String testbookCategory;
	private FirebaseAnalytics mFirebaseAnalytics;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.paymentweb);

		// Keep the content inside the system bar insets
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		getSupportActionBar().hide(); // to hide the action bar

		getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,  Window.PROGRESS_VISIBILITY_ON);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		webView = (WebView)findViewById(R.id.webviewyoutube);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		application = (ReviseWiseApplication) getApplication();
		cartDbBeansList = application.getReviseWiseCartDB().selectAll();
		preferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		editor = preferences.edit();

		String uuid  = preferences.getString("uuid", "");
		// Same precondition as elsewhere: the extras and productIDs must be present, or onCreate
		// throws.
		totalPaymentvalue = getIntent().getExtras().getDouble("total");
		productIDs = getIntent().getExtras().getStringArray("productIDs");
		couponName = getIntent().getExtras().getString("couponName");


		// totalPaymentvalue keeps the taxed, rounded figure as a field because TransactionTask
		// later stores it and logs it.
		double serviceTaxPamement = Constants.serviceTax*totalPaymentvalue;
		totalPaymentvalue = totalPaymentvalue + serviceTaxPamement;
		String productIds_String = "";


		for (int i = 0; i < productIDs.length; i++) {
			if (i == 0) {
				productIds_String = String.valueOf(productIDs[i]);
			} else {
				productIds_String = productIds_String + "," + productIDs[i];
			}
		}

		String appVersion = "";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Rounding widens a long back to double, so 275.4 becomes 275.0; the serviceTax parameter
		// stays unrounded.
		totalPaymentvalue = Math.round(totalPaymentvalue);

		// The cart id is read from a static field in Constants, not from the intent.
		String paymentUrl = "https://www.shop.example/rw/ws/payment/modev3?applicationUserName=" + uuid
				+ "&amount=" + totalPaymentvalue + "&serviceTax=" + serviceTaxPamement + "&productIds=" + productIds_String
				+ "&deviceType=android&appVersion=" + appVersion + "&couponCode=" + couponName + "&cartId="+Constants.cartId;

		webView.loadUrl(paymentUrl);
		webView.requestFocus();
		// Registered under the name HTMLOUT, which the script injected in onPageFinished calls as
		// window.HTMLOUT.showHTML.
		webView.addJavascriptInterface(new JavaScriptInterface(this,this),"HTMLOUT");
		webView.setWebViewClient(new MyWebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing "upi" anywhere matches, which already covers "upi:". Such
				// links go to whichever installed app handles ACTION_VIEW for them, and if none
				// does the exception is only printed.
				if (url.contains("upi:") || url.contains("upi")) {
					// Open mobile UPI app to handle the URL
					Log.d("TAG UPI",url);
					try {
						Log.d("TAG","UPI" + url);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true; // The URL has been handled
				}

				// Returning true without loading keeps navigations that are not UPI links on the
				// current page; this override replaces the loadUrl behaviour of MyWebViewClient.
				return true; // Other URLs are not loaded
			}

			public void onPageFinished(WebView view, String url)
			{
				// Wraps the innerHTML of the document's html element in head tags and passes it to
				// showHTML. This runs after every finished page, so showHTML also sees pages that
				// carry no status.
				webView.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				setTitle("Loading...");
				// WebView reports 0 to 100 while the window progress bar expects 0 to 10000, so 45
				// percent becomes 4500; at 100 the title goes back to the app name.
				setProgress(progress * 100);
				if(progress == 100)
					setTitle(R.string.app_name);
			}
		});


	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Receives the page HTML from JavaScript */
	class JavaScriptInterface {
		Context context;
		Activity activity;
		/**
		 * These "videopind" preferences are opened here, but showHTML reads the activity's
		 * preferences field instead.
		 */
		SharedPreferences videoPindPref = null;
		SharedPreferences.Editor prefsEditor = null;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Activity act, Context c)
		{
			context = c;
			activity = act;
			videoPindPref  = act.getSharedPreferences("videopind",MODE_PRIVATE);
			prefsEditor = videoPindPref.edit();
		}

		/**
		 * Only methods with this annotation can be called from page JavaScript, and WebView calls
		 * them on its own background thread rather than the UI thread.
		 */
		@JavascriptInterface
		public void showHTML(String html)
		{
			String code="";
			String str=html;
			if(html.contains("<div id=\"code\" style=\"display: none;\">"))
			{
				// 38 is the length of the hidden code div's opening tag, so the code is the text
				// between that tag and the next closing div. Without that div, code stays empty
				// and neither branch below runs.
				str=html.substring(html.indexOf("<div id=\"code\" style=\"display: none;\">")+38);
				code=str.substring(0, str.indexOf("</div>"));
			}
			String transactionID = "";
			String message = "";
			if(html.contains("<div id=\"transactionId"))
			{
				// 22 skips '<div id="transactionId'; the id is then the text after the next '>' up
				// to the closing div. Integer.parseInt throws NumberFormatException if that text
				// is not a plain integer.
				str=html.substring(html.indexOf("<div id=\"transactionId")+22);
				transactionID=str.substring(str.indexOf(">")+1, str.indexOf("</div>"));

				Log.d("PAYMENT_DEBUG", "Transaction ID = " + transactionID);
				MessageBean.instanceOfResponseBean().setTransactionID(Integer.parseInt(transactionID));
			}
			if(html.contains("<div id=\"message\">"))
			{
				// 18 is the length of the message div's opening tag; the stored message is what
				// the failure toast and TransactionTask read.
				str=html.substring(html.indexOf("<div id=\"message\">")+18);
				message=str.substring(0, str.indexOf("</div>"));
				MessageBean.instanceOfResponseBean().setMessage(message);
			}

			// Code "0" shows the successful-payment message; the dialog cannot be cancelled, so
			// recording only starts when the user presses OK.
			if(code.trim().equalsIgnoreCase("0")){
				final String email = preferences.getString("userEmail", "");
				AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
				alertDialog.setCancelable(false);
				alertDialog.setMessage(PaymentWebView.this.getString(R.string.Message_successful_payment));
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// execute returns at once, so the sync call starts without waiting for the
						// task.
						new TransactionTask().execute();
						// Sync the user's books with the server
						RWRequest.userBookSyncResponse(PaymentWebView.this,application);
						dialog.dismiss();
					}
				});
				alertDialog.setIcon(R.drawable.app_icon_new);
				alertDialog.show();
			}
			else if(code.trim().equalsIgnoreCase("1")){
				// Code "1" toasts the message parsed from this page, or an earlier one if this
				// page had no message div.
				Toast.makeText(activity, MessageBean.instanceOfResponseBean().getMessage(), Toast.LENGTH_LONG).show();
				final String email = preferences.getString("userEmail", "");
			}

		}


	}

	/**
	 * Keeps every navigation inside this WebView; onCreate subclasses this client and overrides
	 * this method.
	 */
	class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	class TransactionTask extends AsyncTask<Void, Void, String>
	{
		ResponseBean responseBean = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is stored in the activity field so that onPostExecute can dismiss it.
			dialog = new ProgressDialog(PaymentWebView.this);
			dialog.setMessage("Purchasing...");
			dialog.show();
		}
		@Override
		protected String doInBackground(Void... voids)
		{

			DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Calendar calobj = Calendar.getInstance();
			String email = preferences.getString("userEmail", "");
			// The transaction counter defaults to 1 on the first purchase and is incremented after
			// the rows are written.
			int transNo = preferences.getInt("trans", 1);
			int transactionID = MessageBean.instanceOfResponseBean().getTransactionID();

			try {
				// for getting all cart items
				ArrayList<CartDbBean> cartDbBeans = application.getReviseWiseCartDB().selectALLWithCombo();
				Bundle bundle = new Bundle();
				Bundle bundleParent = new Bundle(bundle);
				String bookIds ="", bookTitles = "", bookType ="";


				// bookIds grows as the loop advances, so each row stores the ids seen so far:
				// carts 5 and 9 give "5," for the first row and "5,9" for the second. bookTitles
				// holds only the current title plus a comma.
				for (int j = 0; j < cartDbBeans.size(); j++) {
					if(j==cartDbBeans.size()-1){
						bookIds = bookIds + cartDbBeans.get(j).getCartId();
					} else {
						bookIds = bookIds + cartDbBeans.get(j).getCartId() + ",";
					}
					bookTitles =cartDbBeans.get(j).getCart_title() + ",";


					bookType = cartDbBeans.get(j).getBookType();

					// Begin Firebase Analytics events

					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(cartDbBeans.get(j).getCartId()));
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, cartDbBeans.get(j).getCart_title());
					bundle.putDouble(FirebaseAnalytics.Param.PRICE, cartDbBeans.get(j).getPrice());

					// The same bundle is reused and the ITEMS array is replaced on every pass, so
					// the logged purchase carries one item holding the last cart entry's id, name
					// and price.
					bundleParent.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{bundle});

					// End Firebase analytics events


					application.getRwCartTransactionDB().insertCart(application.getReviseWiseCartDB().selectALLWithCombo().get(j).getCartId(), transactionID, application.getReviseWiseCartDB().selectALLWithCombo().get(j).getCart_title(),application.getReviseWiseCartDB().selectALLWithCombo().get(j).getPrice(),(int) totalPaymentvalue,
							MessageBean.instanceOfResponseBean().getMessage(),df.format(calobj.getTime()),transNo,bookType, bookIds, bookTitles);
					// Each top-level cart item also gets a download row; the path, URL, thumbnail
					// and zip name are passed as fixed literal strings, and the first argument as
					// "0".
					application.getReviseWiseDownloadDB().insertDownloadBook("0", application.getReviseWiseCartDB().selectALLWithCombo().get(j).getCart_title(),
							"book_path",
							"book_url",
							application.getReviseWiseCartDB().selectALLWithCombo().get(j).getCartId(), bookType, "thumbnail",
							application.getReviseWiseCartDB().selectALLWithCombo().get(j).getTestBookCategory(), "zipName", 1, "", application.getReviseWiseCartDB().selectALLWithCombo().get(j).getCart_description());
					testbookCategory = cartDbBeans.get(j).getTestBookCategory();

					ArrayList<CartDbBean> allBooks = new ArrayList<>();
					// Items inside a bundle are expanded. A combo book is split into its
					// comma-separated test book ids, and each id is parsed, looked up and given
					// its own transaction and download rows. Other books are looked up by title to
					// get their test book id.
					allBooks = application.getReviseWiseCartDB().selectAllBooksInsideBundle(cartDbBeans.get(j).getCartId());
					if(allBooks.size() >0){
						for (int k = 0 ; k < allBooks.size(); k++){
							String bookType1 = allBooks.get(k).getBookType();
							bookTitles = allBooks.get(k).getCart_title();

							TestBookDbBean testBookDbBean = null;
							if(application.getTestBookDBNEW().isBookCombo(allBooks.get(k).getCartId())){
								String booksId = application.getTestBookDBNEW().selectedBooksIds(allBooks.get(k).getCartId());
								// An id that is not an integer throws NumberFormatException, which
								// the catch below absorbs, so none of the remaining rows are
								// written.
								String[] itemIds = booksId.split(",");
								for(int i = 0; i < itemIds.length;i++){
									//Add in testBook table
									testBookDbBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(itemIds[i]));
									application.getRwCartTransactionDB().insertCart(testBookDbBean.getTestId(), transactionID, testBookDbBean.getTitle(),allBooks.get(k).getPrice(), totalPaymentvalue,
											MessageBean.instanceOfResponseBean().getMessage(),df.format(calobj.getTime()),transNo, String.valueOf(testBookDbBean.getBookType()), bookIds, testBookDbBean.getTitle());
									application.getReviseWiseDownloadDB().insertDownloadBook("0",  testBookDbBean.getTitle(),
											"book_path",
											"book_url",
											testBookDbBean.getTestId(), String.valueOf(testBookDbBean.getBookType()), "thumbnail",
											testBookDbBean.getTestBookCategory(), "zipName", 1, "", testBookDbBean.getDescription());
								}
							} else {
								int testBbookId = application.getTestBookDBNEW().selectTestBookId(allBooks.get(k).getCart_title());
								application.getRwCartTransactionDB().insertCart(allBooks.get(k).getCartId(), 0, allBooks.get(k).getCart_title(),allBooks.get(k).getPrice(), totalPaymentvalue,
										MessageBean.instanceOfResponseBean().getMessage(),df.format(calobj.getTime()),transactionID, bookType1, bookIds, bookTitles);
								application.getReviseWiseDownloadDB().insertDownloadBook("0", allBooks.get(k).getCart_title(),
										"book_path",
										"book_url",
										testBbookId, allBooks.get(k).getBookType(), "thumbnail",
										allBooks.get(k).getTestBookCategory(), "zipName", 1, "", allBooks.get(k).getCart_description());
							}
						}
					}
				}

				//-Call the request for getting cart details from server--
				RWRequest.getCartDetailsAfterPayment(PaymentWebView.this, application);

				// The purchase event carries the final rounded total and the coupon; it is logged
				// only when every write above has completed without an exception.
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, String.valueOf(transactionID));
				params.putString(FirebaseAnalytics.Param.AFFILIATION, "Android");
				params.putString(FirebaseAnalytics.Param.CURRENCY, "Rupees");
				params.putDouble(FirebaseAnalytics.Param.VALUE, totalPaymentvalue);
				params.putString(FirebaseAnalytics.Param.COUPON, couponName);
				params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[] {bundleParent});
				mFirebaseAnalytics.logEvent("purchase_successful", params);
			}catch(NullPointerException e){
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Increment the transaction counter
			editor.putInt("trans", ++transNo);
			editor.commit();
			responseBean = ResponseBean.instanceOfResponseBean();
			// The outcome comes from the ack in the ResponseBean singleton, not from the local
			// writes; "0" maps to "Splash ok".
			if(responseBean.getAck().equalsIgnoreCase("0")){
				return "Splash ok";
			}else{
				return "Splash not ok";
			}

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// On success the "restore" preference is cleared, and the dashboard tab opens in
			// MyMainActivity before this activity finishes.
			if(result.equalsIgnoreCase("Splash ok")){
				editor.remove("restore");
				editor.commit();
				Intent Variableintent = new Intent(PaymentWebView.this,MyMainActivity.class);
				Variableintent.putExtra("tabSelected","dashboard");
				startActivity(Variableintent);
				finish();
			}else if(result.equalsIgnoreCase("Splash not ok")){
				Toast.makeText(PaymentWebView.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
			}else if(result.equalsIgnoreCase("fail")){
				Toast.makeText(PaymentWebView.this,getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
			}
		}



	}


}
