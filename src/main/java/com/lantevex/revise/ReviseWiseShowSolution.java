/*
 * Shows a solution that comes in the "pdfname" extra and picks how to render it from that string
 * alone. A value ending in html or htm is loaded as a local file, and one containing "<" is shown
 * as inline HTML markup; each goes into a new WebView that replaces the contents of the layout's
 * linear container. The ".pdf" test comes first and only creates a Handler, and the file test
 * comes before the markup test, so "a.html" loads as a file. The close button just finishes the
 * activity.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class ReviseWiseShowSolution extends Activity {
	// variables
	private String pdfname = null;
	private LinearLayout linearLayout = null;
	private WebView questionWebView = null;
	private Button closeButton = null;
	private int mPage; // PDF page
	private float mZoom; // Zooming factor
	private ProgressDialog progress;
	private Handler uiHandler;
	private Thread backgroundThread;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle extras = getIntent().getExtras();
			pdfname = extras.getString("pdfname");
			mPage = 1;
			mZoom = 1.5f;
			// This must run before setContentView, which follows, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.showpdfalert);
			// getting the components from the layout
			closeButton = (Button) findViewById(R.id.closeButton);
			linearLayout = (LinearLayout) findViewById(R.id.linear);
			// The order of these tests decides the mode when a string matches more than one.
			if (pdfname.endsWith(".pdf"))// pdf solution
			{
				uiHandler = new Handler();
			} else if (pdfname.endsWith("html") || pdfname.endsWith("htm")) // html
																		// solution
			{
				//Setting the question in html format
				setQuestionHtmlFile();
			} else if (pdfname.contains("<")) {
				setQuestionHtmlData();
			}
			/*
			 * Closing the solution screen
			 */
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ReviseWiseShowSolution.this.finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setQuestionHtmlFile() {
		LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linlp.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(ReviseWiseShowSolution.this);
		questionWebView.getSettings().setAllowContentAccess(true);
		// File access is enabled so the file URL built below can be read.
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.setLayoutParams(linlp);
		// pdfname is treated as a file system path and prefixed to form a file URL.
		questionWebView.loadUrl("file:///" + pdfname);
		// Clearing the container first leaves the new WebView as its only child.
		linearLayout.removeAllViews();
		linearLayout.addView(questionWebView);
	}

	private void setQuestionHtmlData() {
		LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linlp.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(ReviseWiseShowSolution.this);
		questionWebView.setVerticalScrollBarEnabled(true);
		questionWebView.setHorizontalScrollBarEnabled(true);
		questionWebView.setLayoutParams(linlp);
		// A wide viewport lets the page use its own width, with the scroll bars enabled above for
		// panning.
		questionWebView.getSettings().setUseWideViewPort(true);
		// With a null base URL, relative links in the markup have nothing to resolve against; trim
		// strips surrounding whitespace from the markup.
		questionWebView.loadDataWithBaseURL(null,
				pdfname.trim(), "text/html","utf-8",null);
		linearLayout.removeAllViews();
		linearLayout.addView(questionWebView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
