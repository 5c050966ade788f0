/*
 * Shows a web page from the "url" extra under the title from the "title" extra, and below it
 * builds a row of promotion tiles. onCreate sets up the views and WebView, starts ShowActivePages
 * on the thread pool, then fills onlineProgrammeBeanArrayList from the application's online
 * programme store. The task's onPostExecute runs on the main thread after the background request
 * and inflates one tile for each list entry whose title lacks "video". Tapping a tile opens a
 * screen chosen by the entry's promotion type for registered users, or sends other users to the
 * login screen.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.bean.OnlineProgrammeBean;
import com.alberix.revise.http.RWRequest;

import java.util.ArrayList;

public class FreeSampleTests extends AppCompatActivity {
    ProgressBar pbar;
    WebSettings webSettings;
    WebView webView;
    /**
     * Filled in onCreate and read in onPostExecute to build the tiles; both run on the main
     * thread.
     */
    ArrayList<OnlineProgrammeBean> onlineProgrammeBeanArrayList=new ArrayList<OnlineProgrammeBean>();
    ArrayList<Bitmap> bitmapArrayList=new ArrayList<>();
    SharedPreferences sharedPreferences;
    static ReviseWiseApplication application;
    RelativeLayout PromotionSection;
    LinearLayout gallery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure is printed and the screen is left partly built. This includes a launch
        // with no extras, where b is null.
        try {
            Bundle b=getIntent().getExtras();
            String title = b.getString("title");
            String url = b.getString("url");
            Log.d("TAG url through bundle", String.valueOf(url));
            // Window features must be requested before setContentView, so this call has to stay
            // ahead of it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
            setContentView(R.layout.activity_free_sample_tests);
            Typeface tf = Typeface.createFromAsset(this.getAssets(),"DroidSans.ttf");
            TextView yourTextView = (TextView) findViewById(R.id.titleTextView);
            yourTextView.setTypeface(tf);
            yourTextView.setText(title);
            ImageView backButton = (ImageView) findViewById(R.id.back_button_icn);
            PromotionSection = (RelativeLayout)findViewById(R.id.PromotionSection);
            sharedPreferences=getSharedPreferences("revisewise",MODE_PRIVATE);
            application= (ReviseWiseApplication) getApplication();
             gallery = (LinearLayout) findViewById(R.id.gallery);
            webView = (WebView) findViewById(R.id.webView);
            pbar = (ProgressBar) findViewById(R.id.progressBar1);
            pbar.setVisibility(View.GONE);
            webSettings = webView.getSettings();
            // JavaScript and DOM storage are enabled for the page's scripts. The wide viewport
            // with overview mode lays the page out at its own width, zoomed out to fit. Pinch zoom
            // works, but no on-screen zoom buttons are shown.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            // A plain WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            // With no url the WebView is left blank, while the tiles are still built.
            if (url != null) webView.loadUrl(url);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The thread-pool executor runs this task alongside other AsyncTasks rather than
            // queuing it behind them.
            new ShowActivePages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // This runs after the task is started but before onCreate returns. onPostExecute is
            // delivered on the main thread, so it cannot run until this method has finished.
            application.getOnlineProgrammes().selectAll(onlineProgrammeBeanArrayList);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Runs the about-pages request off the main thread, then turns the programme list into
     * clickable tiles in the gallery.
     */
    private class ShowActivePages extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                // The result is discarded. The catch covers a value stored under this key with a
                // non-int type.
                sharedPreferences.getInt("aboutPagesVersion", 0);
            }catch(ClassCastException e){
                e.printStackTrace();
            }
            // Runs on the worker thread. The fixed return string is only passed on to super in
            // onPostExecute.
            RWRequest.getAboutPages(FreeSampleTests.this);
            return "Splash ok";
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LayoutInflater layoutInflater = LayoutInflater.from(FreeSampleTests.this);
            for( int i = 0 ; i < onlineProgrammeBeanArrayList.size(); i++)
            {
                // The tile is inflated unattached so that only entries passing the title check
                // below get added to the gallery.
                View view = layoutInflater.inflate( R.layout.item, gallery, false);
                ImageView imageView = view.findViewById( R.id.image );
                ImageView playImage = (ImageView)view.findViewById( R.id.playImage );
                playImage.setVisibility( View.GONE);
                // The check is case-sensitive. "Intro video" is skipped, but "Video Intro" becomes
                // a tile.
                if( !onlineProgrammeBeanArrayList.get( i ).getTitle().contains( "video" ) )
                {
                    // The bean is stored on the view so the click handler reads it back from the
                    // tile rather than from the loop index.
                    view.setTag(onlineProgrammeBeanArrayList.get( i ));
                    gallery.addView( view );
                    view.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            // A missing flag counts as not registered.
                            if (sharedPreferences.getBoolean("userRegister", false))
                            {
                                OnlineProgrammeBean onlineProgrammeBean= (OnlineProgrammeBean) view.getTag();
                                sharedPreferences.getString("uuid", "");
                                String url=onlineProgrammeBean.getUrl();
                                String tittle=onlineProgrammeBean.getTitle();
                                String typeOfPromotion=onlineProgrammeBean.getTypeOfPromotion();
                                String targetName=onlineProgrammeBean.getTargetName();
                                // Types are matched ignoring case. A type matching none of the
                                // branches makes the tap do nothing.
                                if (typeOfPromotion.equalsIgnoreCase("Web Page")) {
                                    Intent intent = new Intent(FreeSampleTests.this, ReviseWiseWebView.class);
                                    intent.putExtra("title", tittle);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                                else if (typeOfPromotion.equalsIgnoreCase("Coupon"))
                                {
                                    Intent intent = new Intent(FreeSampleTests.this, TestZone.class);
                                    // Coupon and Free Test send identical extras: the entry's
                                    // title as couponTag and its url as couponName, with position
                                    // "4".
                                    intent.putExtra("position",""+4);
                                    intent.putExtra("createtest", "");
                                    intent.putExtra("couponTag", tittle);
                                    intent.putExtra("couponName", url);
                                    startActivity(intent);
                                }
                                else if (typeOfPromotion.equalsIgnoreCase("Free Test"))
                                {
                                    Intent intent = new Intent(FreeSampleTests.this, TestZone.class);
                                    intent.putExtra("position",""+4);
                                    intent.putExtra("createtest", "");
                                    intent.putExtra("couponTag", tittle);
                                    intent.putExtra("couponName", url);
                                    startActivity(intent);
                                }
                                else if (typeOfPromotion.equalsIgnoreCase("Activity"))
                                {
                                    // For a target such as "testzone#Maths", firstWord is
                                    // "testzone" and secondWord is "Maths", so TestZone opens at
                                    // position "2" with category "Maths". "testzone#" splits to
                                    // one token, so the category is "". Any other first word does
                                    // nothing.
                                    if (targetName.contains("#")) {
                                        String[] tokens = targetName.split("#");
                                        String firstWord = tokens[0];
                                        String secondWord = tokens.length > 1 ? tokens[1] : "";
                                        if (firstWord.equalsIgnoreCase("testzone")) {
                                            Intent intent = new Intent(FreeSampleTests.this, TestZone.class);
                                            intent.putExtra("position", "2");
                                            intent.putExtra("createtest", "");
                                            intent.putExtra("testBookCategory", secondWord);
                                            startActivity(intent);
                                        }
                                    }
                                    else if (targetName.equalsIgnoreCase("programhomepage")) {
                                        Intent intent = new Intent(FreeSampleTests.this, ProgramCommonPage.class);
                                        startActivity(intent);
                                    }
                                }
                                else if (typeOfPromotion.equalsIgnoreCase("wallet"))
                                {
                                    Intent intent = new Intent(FreeSampleTests.this, MyWalletActivity.class);
                                    intent.putExtra("displaytype","wallet");
                                    startActivity(intent);
                                }

                            }
                            else {
                                // A toast is shown and the login screen opens on top of this one,
                                // which stays on the stack.
                                Toast.makeText(FreeSampleTests.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                                // display the login screen if not registered
                                Intent intent = new Intent(FreeSampleTests.this, RWHomeLogin.class);
                                startActivity(intent);
                            }
                        }
                    } );
                }
            }
        }
    }
}
