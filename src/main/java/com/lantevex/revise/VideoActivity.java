/*
 * Shows a video page in a WebView with JavaScript, DOM storage and playback without a tap enabled,
 * and hides the progress bar once the page has loaded. Without a url extra the screen finishes at
 * once.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Plays the video page given by the "url" extra under the "title" extra.
 */
public class VideoActivity extends Activity {

	WebView webView;
	ProgressBar pbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, because bundle is used without a null check even though
		// url itself may be missing.
		String url = bundle.getString("url");
		// RWVideoList passes only "listvalue", which carries no video address.
		if (url == null) {
			Toast.makeText(this, "This video is not available.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player);
		TextView title = (TextView) findViewById(R.id.videodetailstitle);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "DroidSans.ttf"));
		title.setText(bundle.getString("title"));
		pbar = (ProgressBar) findViewById(R.id.progressvideo);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webView.setWebChromeClient(new WebChromeClient());
		// Setting a WebViewClient keeps page navigation inside this WebView rather than handing
		// links to a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pbar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * webView stays null when onCreate finished early for a missing url, which is why it is
	 * checked before destroy.
	 */
	@Override
	protected void onDestroy() {
		// Stops the playback with the screen.
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}
}
