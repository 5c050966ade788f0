/*
 * Opens a payment web page for the cart. onCreate reads the order total, product ids and coupon
 * from the launching intent's extras, plus a stored uuid. It adds service tax, rounds the amount
 * and builds a query string that a WebView loads. An inline WebViewClient shows a blocking loading
 * dialog while each page loads and closes it when the page finishes. The same client reports
 * certificate errors with a toast and ends the activity on any load error. All work happens in
 * onCreate, and the fields hold values that only it uses.
 */
package com.lantevex.revise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.util.Constants;

import java.util.ArrayList;

public class PaymentTEst extends Activity {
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
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or requestFeature throws;
		// setFeatureInt below then turns the title-bar spinner on.
		getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.paymentweb);
		
		getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,  Window.PROGRESS_VISIBILITY_ON); 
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
		// getExtras() must be non-null and productIDs must be present, or the loop below throws a
		// NullPointerException; a missing total reads as 0.0.
		totalPaymentvalue = getIntent().getExtras().getDouble("total");
		productIDs = getIntent().getExtras().getStringArray("productIDs");
		couponName = getIntent().getExtras().getString("couponName");
		
		
		// Tax is the rate times the pre-tax total; with a rate of 0.1, a total of 250.0 gives 25.0
		// tax and 275.0 to charge.
		double serviceTaxPamement = Constants.serviceTax*totalPaymentvalue;
		totalPaymentvalue = totalPaymentvalue + serviceTaxPamement;
		String productIds_String = "";
		
	
		// Joins the ids with commas and no trailing separator: {"12","7"} gives "12,7", and an
		// empty array leaves the string empty.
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

		final ProgressDialog loadingDialog = ProgressDialog.show(this, "", "Please wait, loading...", true);

		// Math.round returns a long that is widened back to double, so 275.4 becomes 275.0 and the
		// URL shows "275.0"; the serviceTax parameter keeps the unrounded tax.
		totalPaymentvalue = Math.round(totalPaymentvalue);

		String paymentUrl = "https://www.shop.example/rw/ws/payment/modev3?applicationUserName=" + uuid
				+ "&amount=" + totalPaymentvalue + "&serviceTax=" + serviceTaxPamement + "&productIds=" + productIds_String
				+ "&deviceType=android&appVersion=" + appVersion + "&couponCode=" + couponName;

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				Toast.makeText(PaymentTEst.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The base implementation cancels the load, so the switch only picks the toast
				// text; error codes not listed keep the generic message.
				super.onReceivedSslError(view, handler, error);
				String message = "SSL Certificate error.";
				switch (error.getPrimaryError()) {
					case SslError.SSL_UNTRUSTED:
						message = "The certificate authority is not trusted.";
						break;
					case SslError.SSL_EXPIRED:
						message = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						message = "The certificate Hostname mismatch.";
						break;
					case SslError.SSL_NOTYETVALID:
						message = "The certificate is not yet valid.";
						break;
				}
				Toast.makeText(PaymentTEst.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog first shown in onCreate is shown again at every page start.
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismisses only while still showing, since onPageFinished can fire more than once
				// for a load.
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
		webView.loadUrl(paymentUrl);
		webView.requestFocus();

	}
}
