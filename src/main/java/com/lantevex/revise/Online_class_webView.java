/*
 * Opens the URL from the intent in a WebView under a title bar that shows the intent's title.
 * JavaScript and DOM storage are on, file access is off, and cookies, including third-party ones,
 * are accepted. The nested WebViewClient keeps every link inside the WebView. MyChrome shows HTML5
 * fullscreen video by placing the page's custom view over the window and restores the saved system
 * UI flags and orientation when it is hidden. Any exception during setup is printed, leaving the
 * screen partly built.
 */
package com.lantevex.revise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Online_class_webView extends Activity {

    WebView webView;
    WebSettings webSettings;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle extra = getIntent().getExtras();

            String title = extra.getString("title");
            String url = extra.getString("url");
            // requestWindowFeature must be called before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.epub_online_class_web_view);
            Log.d("TAG 38", "38");
            // If the font asset is missing, the exception jumps to the catch below before the
            // title or the WebView is set up.
            Typeface customFont = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");

            TextView titleTextView = ((TextView) findViewById(R.id.titleTextViewonline_class_web_view));
            titleTextView.setTypeface(customFont);
            titleTextView.setText(title);
            // This local variable shadows the webView field, so the field is not assigned.
            WebView webView = (WebView) findViewById(R.id.webViewonline_class_web_view);
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Together with overview mode, a wide viewport scales the page to fit the screen
            // width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            getPackageManager().getPackageInfo(getPackageName(), 0);

            CookieManager.getInstance().setAcceptCookie(true);
            // Third-party cookie acceptance is set for each WebView instance, so it needs this
            // view.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // This is the nested WebViewClient class declared below, not the framework class
            // itself.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new MyChrome());
            webView.loadUrl(url);


        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }


    private class MyChrome extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        /**
         * Returns null while no fullscreen view is showing; otherwise it decodes a bitmap from a
         * resource id given as a literal number.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(Online_class_webView.this.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Removes the fullscreen view, restores the system UI flags and orientation saved in
         * onShowCustomView, then tells the WebView through the saved callback. It relies on
         * onShowCustomView having stored that callback first.
         */
        public void onHideCustomView() {
            ((FrameLayout) Online_class_webView.this	.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            Online_class_webView.this.getWindow().getDecorView()	.setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            Online_class_webView.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // A show request that arrives while a view is already shown hides the current one and
            // returns without showing the new view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // The current UI flags and orientation are saved so onHideCustomView can restore them.
            this.mOriginalSystemUiVisibility = Online_class_webView.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = Online_class_webView.this.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) Online_class_webView.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            Online_class_webView.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }
}
