/*
 * Opens the "url" extra in a WebView under a fixed "Online Class" heading. Its WebViewClient
 * catches navigations to meeting links, hands them to an ACTION_VIEW intent and closes this
 * screen; other links load in place. MyChrome shows full-screen content over the window's decor
 * view and puts back the saved UI visibility and orientation when that content is hidden. Back
 * press takes the user to the home screen instead of closing the activity.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class GoogleMeetWebView extends Activity {
    ProgressBar pbar;
    WebSettings webSettings;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle b=getIntent().getExtras();
            // The title extra is read but not used; the heading is fixed text.
            b.getString("title");
            String url = b.getString("url");
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_google_meet_web_view);
            Typeface tf = Typeface.createFromAsset(this.getAssets(),"DroidSans.ttf");
            TextView yourTextView = (TextView) findViewById(R.id.titleTextView);
            yourTextView.setTypeface(tf);
            yourTextView.setText("Online Class");
            WebView Google_Meet_WebView = (WebView) findViewById(R.id.webView);
            pbar = (ProgressBar) findViewById(R.id.progressBar1);
            WebSettings webSettings = Google_Meet_WebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // MyChrome supplies the full-screen handling that a plain WebChromeClient lacks.
            Google_Meet_WebView.setWebChromeClient(new MyChrome());
            Google_Meet_WebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request) {

                    // Meet links are handed to the Meet app instead of the WebView
                    String requestUrl = request.getUrl().toString();
                    // matches() must cover the whole address. The scheme is optional, and at least
                    // one non-space character must follow the host path, so the bare host with a
                    // trailing slash does not match.
                    if( requestUrl.matches( "(?:https?:\\/\\/)?(?:meet\\.google\\.com\\/|plus\\.google\\.com\\/hangouts\\/_)\\S+" ) )
                    {
                        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( requestUrl ) );
                        startActivity( intent );
                        // Returning true below keeps the WebView from loading the link itself.
                        finish();
                        Toast.makeText( getApplicationContext(), "Opening Meet App..", Toast.LENGTH_SHORT ).show();
                        return true;
                    }

                    // Non-meeting addresses load inside this WebView.
                    return false;
                }
            });
            Google_Meet_WebView.loadUrl(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }
    /**
     * Its fields hold the shown custom view and the state saved when it appeared, so
     * onHideCustomView can restore it.
     */
    private class MyChrome extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        MyChrome() {}
        public Bitmap getDefaultVideoPoster()
        {
            // Returns null when no custom view is showing, and a bundled drawable otherwise.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }
        /**
         * Needs a prior onShowCustomView, since it uses the saved view and callback. Restoring
         * comes first, then the WebView is told the view is gone.
         */
        public void onHideCustomView()
        {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            GoogleMeetWebView.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback)
        {
            // A second show request while one is active hides the current view and drops the new
            // one.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // The current values are saved before being changed so hiding can restore them.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = GoogleMeetWebView.this.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
