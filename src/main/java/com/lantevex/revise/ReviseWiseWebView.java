/*
 * Shows one web page under a custom header. onCreate reads a title and an address from the
 * launching intent's extras, shows the title in the bundled font, configures the WebView and loads
 * the address. The inner WebViewClient keeps followed links in the same view and hides the
 * progress bar once a page finishes. The back icon and the back key both close the activity.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

public class ReviseWiseWebView extends AppCompatActivity {

    WebView webView;
    ProgressBar pbar;
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent carries no extras, getExtras returns null and the first getString throws.
        // The catch below prints the trace and the rest of the setup is skipped, setContentView
        // included.
        try
        {
            Intent intent1 = getIntent();
            Bundle bundle1 = intent1.getExtras();
            String title= bundle1.getString("title");
            String url = bundle1.getString("url");
            // Window features must be requested before any content is set, so this call has to
            // stay above setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title bar
            setContentView(R.layout.epub);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            getSupportActionBar().hide();
            Typeface font = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
            TextView tvtitle=(TextView) findViewById(R.id.titleTextView);
            tvtitle.setTypeface(font);
            tvtitle.setText(title);
            ImageView backbtn=(ImageView)findViewById(R.id.back_button_icn);
            WebView webView = (WebView)findViewById(R.id.webView);
            pbar=(ProgressBar)findViewById(R.id.progressBar1);
            webSettings = webView.getSettings();
            // Enable Javascript
            webSettings.setJavaScriptEnabled(true);
            //Wide viewport
            webSettings.setUseWideViewPort(true);
            //zoom to fit
            webSettings.setLoadWithOverviewMode(true);
            // Enable pinch to zoom without the zoom buttons
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            //enable storage
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            // getPackageInfo can throw NameNotFoundException, which ends up in the same catch as
            // every other failure here.
            String userAgent = "webview default UA App/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            webSettings.setUserAgentString(userAgent);
            // This resolves to the inner WebViewClient declared below, not to the platform class.
            webView.setWebViewClient(new WebViewClient());
            // Returning true consumes the long press, so no context menu or text selection
            // appears.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.setLongClickable(false);
            webView.loadUrl(url);
            backbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation in this view instead of
            // handing links to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing shows the bar again, so later pages load without it.
            pbar.setVisibility(View.GONE);
        }

    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
