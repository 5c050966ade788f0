/*
 * Builds the app's home screen: on creation it wires tiles, a bottom navigation bar and a shortcut
 * grid to other screens, and computes a coverage percentage for each category from the local
 * report, download and test-book stores. Background work runs in inner AsyncTask classes on the
 * thread-pool executor. Each task hands its result to onPostExecute on the main thread, which
 * updates views or opens the next screen. Shared state lives in activity fields (attempted-ID
 * lists, coverage values, progress dialogs, promotion lists) and in the inherited
 * sharedPreferences. Its boolean keys decide which actions need a login and record which one-time
 * jobs have finished. Dialogs for exit, sync, update and a video prompt start the follow-up work
 * from their buttons.
 */
package com.lantevex.revise;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.DashBoradRowAdapter;
import com.alberix.revise.bean.OnlineProgrammeBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TriviaBean;
import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.hangman.HangmanActivity;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.service.MyClickListener;
import com.alberix.revise.util.CommunFunctions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends HomeActivity, from which it inherits the sharedPreferences field and the set(...) call
 * used in onCreate. Every click handler reads that field when it fires, so a value written after
 * onCreate is seen by later clicks.
 */
public class Dashboard extends HomeActivity {

    /**
     * One label per category tile. onCreate and LoginAsynTask write the trimmed coverage
     * percentage into each, for example "40.0 %".
     */
    TextView courseCompletedPercentageIMO, courseCompletedPercentageIEO, courseCompletedPercentageNSO, courseCompletedPercentageNCO, courseCompletedPercentageReasoning, courseCompletedPercentageISKO;
    ReviseWiseApplication application = null;
    /**
     * Progress dialog shared by playZoneTask and LoginAsynTask. Each task assigns it in
     * onPreExecute and dismisses it in onPostExecute, so the field holds whichever of the two
     * started last.
     */
    ProgressDialog dialog;
    LinearLayout programmesLAyout;
    RelativeLayout nsoLayout, ncoLayout, iskoLayout, imoLayout, playLayout, exploreLayout, ieoLayout, reasoningLayout;
    /**
     * Per-category lists of attempted IDs taken from the report store; their sizes are the
     * numerators of the coverage percentages. They start empty, are filled in onCreate, and are
     * cleared and rebuilt after a successful test sync.
     */
    ArrayList<Integer> testsAttemptedFromNSO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromIMO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromIEO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromNCO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromReasoning = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromISKO = new ArrayList<Integer>();
    /**
     * Coverage percentages, 0 by default. A value is reassigned only when its category has at
     * least one available test; with none it keeps its previous value.
     */
    double courseCoveredNSO = 0, courseCoveredIMO = 0, courseCoveredIEO = 0, courseCoveredNCO = 0, courseCoveredReasoning = 0, courseCoveredISKO = 0;
    /**
     * Receives the ResponseBean singleton after a sync returns 200, so its message can be parsed;
     * written by both sync tasks.
     */
    ResponseBean responseBean2 = null;
    /**
     * Progress dialog used only by ActivitysynTask. Keeping it apart from dialog lets a program
     * sync and a test sync each show and dismiss their own.
     */
    ProgressDialog dialog2 = null;
    /**
     * Drawer titles and icons, loaded from resource arrays in onCreate.
     */
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    /**
     * Promotion entries, passed to getOnlineProgrammes().selectAll in onCreate. ShowActivePages
     * then reads them and pairs entry i with bitmap i.
     */
    ArrayList<OnlineProgrammeBean> onlineProgrammeBeanArrayList = new ArrayList<>();
    /**
     * Promotion images that ShowActivePages appends in the same order as
     * onlineProgrammeBeanArrayList. A failed download appends null, which keeps the indexes
     * aligned and leaves that gallery image empty.
     */
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL = 1;
    /**
     * Launch-intent extra isPush, false when the extra is absent.
     */
    private boolean isPush;
    /**
     * Filled by ShowTrivia on its worker thread and read in its onPostExecute to open the trivia
     * page.
     */
    private TriviaBean triviaBean = null;
    /**
     * Launch-intent extra versionAbout, 0 when absent. ShowActivePages fetches the about pages
     * only when this value exceeds the stored aboutPagesVersion.
     */
    int versionAbout = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Editor reused for the one-time flags. commit writes synchronously, so a flag is on disk
     * before the next statement runs.
     */
    SharedPreferences.Editor editor = null;
    /**
     * Program banners. Each opens ProgramHomePage with a fixed category string and, unlike the
     * category tiles, does not check the login flag.
     */
    ImageView msdp, igko, ssdp, esdp;

    /**
     * Runs the whole dashboard setup in a fixed order: layout and window, permission request,
     * one-time JSON parse, click wiring, coverage figures, navigation, the optional sync prompt
     * and promotions, the birthday event and the version check. Most steps read the inherited
     * sharedPreferences, so that field must be set before these reads are reached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_dashboard);
        // With true, the layout is fitted inside the status and navigation bars rather than drawn
        // behind them. onResume applies the same setting again.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true) ;
        // Asks only when write access is not yet granted. The answer arrives later in
        // onRequestPermissionsResult, so the rest of setup runs without waiting for it.
        verifyStoragePermissions(Dashboard.this);

        set(navMenuTitles, navMenuIcons, "");

        application = (ReviseWiseApplication) getApplication();
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        application = (ReviseWiseApplication) getApplication();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        programmesLAyout = (LinearLayout)findViewById(R.id.programmesLAyout);
        // Defaults to true when the key is absent, so a launch with empty preferences starts a
        // parse.
        boolean forceJsonParse = sharedPreferences.getBoolean("forceJsonParse", true);

        // Logs an analytics event only when the cart store holds at least one item. The count is
        // read on the main thread.
        if(application.getReviseWiseCartDB().getCountOfCartItems()>0) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "CartValue");
            mFirebaseAnalytics.logEvent("books_present_in_cart", bundle);
        }

        // Each key defaults to true and is written false right after it starts a parse, and
        // appUpgrade1 is checked only once forceJsonParse is false. With both keys absent, the
        // first launch parses because of forceJsonParse and the second because of appUpgrade1.
        // After that, neither key starts a parse.
        if(forceJsonParse) {
            // The programmes section stays hidden until ParseJSON.onPostExecute makes it visible
            // again.
            programmesLAyout.setVisibility(View.GONE);
            // The thread-pool executor lets this parse run alongside the other tasks instead of
            // queuing behind them on AsyncTask's serial default executor.
            new ParseJSON().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            editor = sharedPreferences.edit();
            editor.putBoolean("forceJsonParse", false);
            editor.commit();
        } else {
            boolean appUpgrade1 = sharedPreferences.getBoolean("appUpgrade1", true);
            if(appUpgrade1) {
                programmesLAyout.setVisibility(View.GONE);
                new ParseJSON().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                editor = sharedPreferences.edit();
                editor.putBoolean("appUpgrade1", false);
                editor.commit();
            }

        }

        // Registers a click listener for in-app messages, built with this activity as its context.
        MyClickListener myClickListener = new MyClickListener(Dashboard.this);
        FirebaseInAppMessaging.getInstance().addClickListener(myClickListener);

        nsoLayout = (RelativeLayout) findViewById(R.id.nsoLayout);
        ieoLayout = (RelativeLayout) findViewById(R.id.ieoLayout);
        imoLayout = (RelativeLayout) findViewById(R.id.imoLayout);
        ncoLayout = (RelativeLayout) findViewById(R.id.ncoLayout);
        ncoLayout = (RelativeLayout) findViewById(R.id.ncoLayout);
        reasoningLayout = (RelativeLayout) findViewById(R.id.reasoningLayout);
        iskoLayout = (RelativeLayout) findViewById(R.id.iskoLayout);
        playLayout = (RelativeLayout) findViewById(R.id.playZone);
        exploreLayout = (RelativeLayout) findViewById(R.id.explore);
        versionAbout = getIntent().getIntExtra("versionAbout", 0);

        isPush = getIntent().getBooleanExtra("isPush", false);

        courseCompletedPercentageIMO = (TextView)findViewById(R.id.courseCompletedPercentageIMO);
        courseCompletedPercentageIEO = (TextView)findViewById(R.id.courseCompletedPercentageIEO);
        courseCompletedPercentageNCO = (TextView)findViewById(R.id.courseCompletedPercentageNCO);
        courseCompletedPercentageNSO = (TextView)findViewById(R.id.courseCompletedPercentageNSO);
        courseCompletedPercentageReasoning = (TextView)findViewById(R.id.courseCompletedPercentageReasoning);
        courseCompletedPercentageISKO = (TextView)findViewById(R.id.courseCompletedPercentageISKO);

        igko = (ImageView) findViewById(R.id.igko);
        msdp = (ImageView) findViewById(R.id.msdp);
        esdp = (ImageView) findViewById(R.id.esdp);
        ssdp = (ImageView) findViewById(R.id.ssdp);

        // Each banner click builds the same intent to ProgramHomePage; only the category extra
        // differs.
        igko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchMsdpHomePage = new Intent(Dashboard.this, ProgramHomePage.class);
                launchMsdpHomePage.putExtra("category", "IGKO-DOPS");
                startActivity(launchMsdpHomePage);
            }
        });

        msdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchMsdpHomePage = new Intent(Dashboard.this, ProgramHomePage.class);
                launchMsdpHomePage.putExtra("category", "MSDP");
                startActivity(launchMsdpHomePage);
            }
        });

        esdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchMsdpHomePage = new Intent(Dashboard.this, ProgramHomePage.class);
                launchMsdpHomePage.putExtra("category", "ESDP");
                startActivity(launchMsdpHomePage);
            }
        });

        ssdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchMsdpHomePage = new Intent(Dashboard.this, ProgramHomePage.class);
                launchMsdpHomePage.putExtra("category", "SSDP");
                startActivity(launchMsdpHomePage);
            }
        });


        // Every category tile follows one pattern. Without the userRegister flag, a toast shows
        // and the user goes to RWHomeLogin. With an empty user_class, CommunFunctions.dialogAlert
        // is shown. Otherwise TestZone opens at position "2" with testBookCategory set to that
        // tile's category.
        iskoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("userRegister", false)) {

                    if (sharedPreferences.getString("user_class", "").equals("")){
                        CommunFunctions.dialogAlert(application, Dashboard.this, "", "IGKO");

                    } else {
                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", "");
                        intent.putExtra("testBookCategory", "IGKO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        // Same pattern as the other tiles, with an analytics event logged just before TestZone
        // opens.
        reasoningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("userRegister", false)) {
                    if (sharedPreferences.getString("user_class", "").equals("")){
                        CommunFunctions.dialogAlert(application, Dashboard.this, "", "IMO");

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "Imo Test Bank Clicked");
                        mFirebaseAnalytics.logEvent("select_content", bundle);

                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", "");
                        intent.putExtra("testBookCategory", "Reasoning");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        imoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("userRegister", false)) {
                    if (sharedPreferences.getString("user_class", "").equals("")){
                        CommunFunctions.dialogAlert(application, Dashboard.this, "", "IMO");

                    } else {
                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", "");
                        intent.putExtra("testBookCategory", "IMO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        // Like the reasoning tile, the NSO and NCO tiles log a select_content event before
        // starting TestZone.
        nsoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("userRegister", false)) {

                    if (sharedPreferences.getString("user_class", "").equals("")){
                        CommunFunctions.dialogAlert(application, Dashboard.this, "", "NSO");

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "nso Test Bank Clicked");
                        mFirebaseAnalytics.logEvent("select_content", bundle);
                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", "");
                        intent.putExtra("testBookCategory", "NSO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        ieoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("userRegister", false)) {
                    if (sharedPreferences.getString("user_class", "").equals("")){
                        CommunFunctions.dialogAlert(application, Dashboard.this, "", "IEO");

                    } else {
                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", "");
                        intent.putExtra("testBookCategory", "IEO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });


        ncoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getBoolean("userRegister", false)) {
                    if (sharedPreferences.getString("user_class", "").equals("")){
                        CommunFunctions.dialogAlert(application, Dashboard.this, "", "NCO");

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "nco Test Bank Clicked");
                        mFirebaseAnalytics.logEvent("select_content", bundle);
                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", "");
                        intent.putExtra("testBookCategory", "NCO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        // The analytics event is logged before the login check, so it is recorded even for users
        // who are then sent to log in.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "playzone");
                mFirebaseAnalytics.logEvent("playzone", bundle);
                if (sharedPreferences.getBoolean("userRegister", false)) {
                    // The request runs off the main thread, and playZoneTask opens HangmanActivity
                    // once it returns.
                    new playZoneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        // Opens ExploreZone for registered users, with the same login fallback as the tiles.
        exploreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "explore");
                mFirebaseAnalytics.logEvent("explore", bundle);
                if (sharedPreferences.getBoolean("userRegister", false)) {
                    Intent launchRegActivity = new Intent(Dashboard.this, ExploreZone.class);
                    startActivity(launchRegActivity);
                } else {
                    Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                    startActivity(launchRegActivity);
                }
            }
        });

        // Coverage inputs: the distinct attempted IDs from the report store, plus the downloaded
        // book IDs for each of the six categories.
        ArrayList<Integer> testBookIdsAttempted = application.getReviseWiseReportDB().selectDistinctTestBookIds();
        ArrayList<Integer> testBookIdsDownloadedForNSO = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("NSO");
        ArrayList<Integer> testBookIdsDownloadedFornco = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("NCO");
        ArrayList<Integer> testBookIdsDownloadedForimo = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IMO");
        ArrayList<Integer> testBookIdsDownloadedForieo = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IEO");
        ArrayList<Integer> testBookIdsDownloadedForReasoning = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("Reasoning");
        ArrayList<Integer> testBookIdsDownloadedForIgko = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IGKO");


        // Totals of available tests per category. A total stays 0 when nothing is downloaded for
        // its category, and the division for that category is then skipped.
        int totalTestsInNSOAvailable = 0, totalTestsInIMOAvailable = 0, totalTestsInIEOAvailable = 0, totalTestsInNCOAvailable = 0, totalTestsInReasoningAvailable = 0, totalTestsInISKOAvailable = 0;

        // Each downloaded book adds the number of comma-separated entries in its chapters order.
        // For example, two NSO books with "1,2,3" and "4,5" give 5. An empty chapters-order string
        // still splits into one element, so it counts as 1.
        for (int j = 0; j < testBookIdsDownloadedForNSO.size(); j++) {
            totalTestsInNSOAvailable = totalTestsInNSOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForNSO.get(j)).split(",").length;
        }

        for (int j = 0; j < testBookIdsDownloadedFornco.size(); j++) {
            totalTestsInNCOAvailable = totalTestsInNCOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedFornco.get(j)).split(",").length;
        }

        for (int j = 0; j < testBookIdsDownloadedForimo.size(); j++) {
            totalTestsInIMOAvailable = totalTestsInIMOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForimo.get(j)).split(",").length;
        }

        for (int j = 0; j < testBookIdsDownloadedForieo.size(); j++) {
            totalTestsInIEOAvailable = totalTestsInIEOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForieo.get(j)).split(",").length;
        }

        for (int j = 0; j < testBookIdsDownloadedForReasoning.size(); j++) {
            totalTestsInReasoningAvailable = totalTestsInReasoningAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForReasoning.get(j)).split(",").length;
        }

        for (int j = 0; j < testBookIdsDownloadedForIgko.size(); j++) {
            totalTestsInISKOAvailable = totalTestsInISKOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForIgko.get(j)).split(",").length;
        }

        // Each attempted ID is mapped through the test store to a book ID, and that book's
        // category in the download store picks the list it joins. Matching ignores case, and an ID
        // whose category matches none of the six is not counted anywhere.
        for (int i = 0; i < testBookIdsAttempted.size(); i++) {

            String testBookId = String.valueOf(testBookIdsAttempted.get(i));
            int testBookIdInteger = application.getReviseWiseTestDB().selectTestBookId(testBookId);
            String category = application.getReviseWiseDownloadDB().selectCategory(testBookIdInteger);
            if (category.equalsIgnoreCase("IMO")) {

                testsAttemptedFromIMO.add(testBookIdsAttempted.get(i));

            } else if (category.equalsIgnoreCase("NSO")) {
                testsAttemptedFromNSO.add(testBookIdsAttempted.get(i));
            } else if (category.equalsIgnoreCase("IEO")) {
                testsAttemptedFromIEO.add(testBookIdsAttempted.get(i));
            } else if (category.equalsIgnoreCase("NCO")) {
                testsAttemptedFromNCO.add(testBookIdsAttempted.get(i));
            } else if (category.equalsIgnoreCase("Reasoning")) {
                testsAttemptedFromReasoning.add(testBookIdsAttempted.get(i));
            } else if (category.equalsIgnoreCase("IGKO")) {
                testsAttemptedFromISKO.add(testBookIdsAttempted.get(i));
            }
        }

        // Percentage is attempted count divided by available total, times 100; 2 attempted out of
        // 5 gives 40.0. The guard prevents dividing by a zero total. The string round-trips only
        // convert the two ints to doubles, so the division is not an integer division.
        if (totalTestsInIEOAvailable > 0) {
            courseCoveredIEO = Double.parseDouble(String.valueOf(testsAttemptedFromIEO.size()) ) / Double.parseDouble(String.valueOf(totalTestsInIEOAvailable))  * 100;

        }

        if (totalTestsInIMOAvailable > 0) {
            courseCoveredIMO = Double.parseDouble(String.valueOf(testsAttemptedFromIMO.size()))   / Double.parseDouble(String.valueOf(totalTestsInIMOAvailable))* 100;

        }

        if (totalTestsInNCOAvailable > 0) {

            courseCoveredNCO = Double.parseDouble(String.valueOf(testsAttemptedFromNCO.size())) / Double.parseDouble(String.valueOf(totalTestsInNCOAvailable)) * 100;

        }


        if (totalTestsInNSOAvailable > 0) {
            courseCoveredNSO = Double.parseDouble(String.valueOf(testsAttemptedFromNSO.size())) / Double.parseDouble(String.valueOf(totalTestsInNSOAvailable))  * 100;

        }

        if (totalTestsInReasoningAvailable > 0) {
            courseCoveredReasoning = Double.parseDouble(String.valueOf(testsAttemptedFromReasoning.size())) / Double.parseDouble(String.valueOf(totalTestsInReasoningAvailable))  * 100;

        }

        if (totalTestsInISKOAvailable > 0) {
            courseCoveredISKO = Double.parseDouble(String.valueOf(testsAttemptedFromISKO.size())) / Double.parseDouble(String.valueOf(totalTestsInISKOAvailable))  * 100;

        }

        // Keeps one digit after the decimal point by cutting, not rounding: "33.333333333333336"
        // becomes "33.3", and "40.0" stays "40.0". If substring throws, the empty catch leaves the
        // untrimmed string in place.
        String courseCoveredIEOString = String.valueOf(courseCoveredIEO);
        try {
            courseCoveredIEOString = courseCoveredIEOString.substring(0, courseCoveredIEOString.indexOf(".") + 2);
        } catch (Exception e) {
        }

        String courseCoveredIMOString = String.valueOf(courseCoveredIMO);
        try {
            courseCoveredIMOString = courseCoveredIMOString.substring(0, courseCoveredIMOString.indexOf(".") + 2);
        } catch (Exception e) {
        }

        String courseCoveredNCOString = String.valueOf(courseCoveredNCO);
        try {
            courseCoveredNCOString = courseCoveredNCOString.substring(0, courseCoveredNCOString.indexOf(".") + 2);
        } catch (Exception e) {
        }

        String courseCoveredNSOString = String.valueOf(courseCoveredNSO);
        try {
            courseCoveredNSOString = courseCoveredNSOString.substring(0, courseCoveredNSOString.indexOf(".") + 2);
        } catch (Exception e) {
        }

        String courseCoveredReasoningString = String.valueOf(courseCoveredReasoning);
        try {
            courseCoveredReasoningString = courseCoveredReasoningString.substring(0, courseCoveredReasoningString.indexOf(".") + 2);
        } catch (Exception e) {
        }

        String courseCoveredISKOString = String.valueOf(courseCoveredISKO);
        try {
            courseCoveredISKOString = courseCoveredISKOString.substring(0, courseCoveredISKOString.indexOf(".") + 2);
        } catch (Exception e) {
        }
        // Writes the six trimmed figures with a " %" suffix, giving text such as "33.3 %".
        courseCompletedPercentageIEO.setText(courseCoveredIEOString + " %");
        courseCompletedPercentageIMO.setText(courseCoveredIMOString + " %");
        courseCompletedPercentageNCO.setText(courseCoveredNCOString + " %");
        courseCompletedPercentageNSO.setText(courseCoveredNSOString + " %");
        courseCompletedPercentageReasoning.setText(courseCoveredReasoningString + " %");
        courseCompletedPercentageISKO.setText(courseCoveredISKOString + " %");


        // The dashboard entry is selected before any listener is attached, so this initial
        // selection runs no navigation code.
        BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.navigation);
        navigationView.setSelectedItemId(R.id.dashboard);
        // Returning false tells BottomNavigationView not to mark the tapped item as selected, so
        // the dashboard entry stays highlighted while the other screen opens.
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.revision:
                        // Flagged rows from the regular and the custom flag stores are combined.
                        // TestZone opens at position "3" only if at least one row exists;
                        // otherwise a toast says nothing is marked.
                        ArrayList<FlagQuestionDbBean> flagArrayList = application.getReviseWiseFlagDB().distinctRowForCategory();
                        flagArrayList.addAll(application.getCustomReviseWiseFlagDB().distinctRowForCategory());
                        if (!flagArrayList.isEmpty()) {
                            Intent intent = new Intent(Dashboard.this, TestZone.class);
                            intent.putExtra("position", "3");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "No question marked for revision.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.report:
                        Intent intent = new Intent(Dashboard.this, MyMainActivity.class);
                        intent.putExtra("tabSelected", "report");
                        startActivity(intent);
                        break;
                    case R.id.profile:
                        Intent intent2 = new Intent(Dashboard.this, UserProfileActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.more:
                        Intent intent3 = new Intent(Dashboard.this, MoreActivity.class);
                        startActivity(intent3);
                        break;
                }
                return false;
            }
        });

        // Shortcut grid whose click position is the cell index from DashBoradRowAdapter. Positions
        // 0 to 5 open the report tab, revision, leaderboard, sample test, quiz and the Pictopedia
        // page; other positions do nothing.
        GridView dashgrid2 = (GridView) findViewById(R.id.dashGridView123);
        dashgrid2.setAdapter(new DashBoradRowAdapter(this));

        dashgrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:

                        Intent a = new Intent(Dashboard.this, MyMainActivity.class);
                        a.putExtra("tabSelected", "report");
                        startActivity(a);

                        break;
                    case 1:
                        ArrayList<FlagQuestionDbBean> flagArrayList = application.getReviseWiseFlagDB().distinctRowForCategory();
                        flagArrayList.addAll(application.getCustomReviseWiseFlagDB().distinctRowForCategory());
                        if (!flagArrayList.isEmpty()) {
                            Intent intent = new Intent(Dashboard.this, TestZone.class);
                            intent.putExtra("position", "3");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "No question marked for revision.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("item_name", "Leaderboard Clicked");
                        mFirebaseAnalytics.logEvent("leaderboard_clicked", bundle1);
                        // The web-backed shortcuts need a network connection and a non-empty
                        // user_class. Without a connection only a toast is shown.
                        if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {
                            if (sharedPreferences.getString("user_class", "").equals("")){
                                CommunFunctions.dialogAlert(application, Dashboard.this, "", "IMO");

                            } else {
                                String uuid = sharedPreferences.getString("uuid", "");
                                String userClass = sharedPreferences.getString("user_class", "");
                                // Takes the text after the first space of user_class, so "Class 7"
                                // gives "7". With no space, indexOf returns -1 and the start index
                                // becomes 0, so the whole string is used.
                                String classOnly = userClass.substring(userClass.indexOf(" ") + 1);

                                Intent intent = new Intent(Dashboard.this, ReviseWiseWebView.class);
                                intent.putExtra("title", "Leaderboard");
                                // The leaderboard address carries the device type, the class part
                                // and the stored uuid as query parameters.
                                intent.putExtra("url", "https://www.quizportal.example/leaderBoard?deviceType=android&cId=" + classOnly + "&uuid=" + uuid);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Dashboard.this, getString(R.string.internet_error_quiz), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {
                            if (sharedPreferences.getString("user_class", "").equals("")){
                                CommunFunctions.dialogAlert(application, Dashboard.this, "", "IMO");

                            } else {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("item_name", "sample_test");
                                mFirebaseAnalytics.logEvent("sample_test", bundle2);
                                String uuid = sharedPreferences.getString("uuid", "");
                                String userClass = sharedPreferences.getString("user_class", "");
                                String classOnly = userClass.substring(userClass.indexOf(" ") + 1);

                                // Opens the in-app web view with a title and a fixed page address.
                                Intent intent = new Intent(Dashboard.this, ReviseWiseWebView.class);
                                intent.putExtra("title", "Sample Test");
                                intent.putExtra("url", "https://www.quizportal.example/sampleTest?d=a");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Dashboard.this, getString(R.string.internet_error_quiz), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {
                            if (sharedPreferences.getString("user_class", "").equals("")){
                                CommunFunctions.dialogAlert(application, Dashboard.this, "", "IMO");

                            } else {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("item_name", "quiz Clicked");
                                mFirebaseAnalytics.logEvent("quiz_clicked", bundle2);
                                String uuid = sharedPreferences.getString("uuid", "");
                                String userClass = sharedPreferences.getString("user_class", "");
                                String classOnly = userClass.substring(userClass.indexOf(" ") + 1);

                                Intent intent = new Intent(Dashboard.this, ReviseWiseWebView.class);
                                intent.putExtra("title", "QUIZ");
                                intent.putExtra("url", "https://www.quizportal.example/user/quiz/open?d=a");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Dashboard.this, getString(R.string.internet_error_quiz), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
                        try {
                            String userEmail = sharedPreferences.getString("userEmail", "");
                            userEmail.equals("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The same connection and class checks as the other web shortcuts run
                        // before the Pictopedia page opens in the web view.
                        if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {
                            if (sharedPreferences.getString("user_class", "").equals("")){
                                CommunFunctions.dialogAlert(application, Dashboard.this, "", "IMO");

                            } else {
                                String uuid = sharedPreferences.getString("uuid", "");
                                String userClass = sharedPreferences.getString("user_class", "");
                                String classOnly = userClass.substring(userClass.indexOf(" ") + 1);

                                Intent intent = new Intent(Dashboard.this, ReviseWiseWebView.class);
                                intent.putExtra("title", "Pictopedia");
                                intent.putExtra("url", "https://www.quizportal.example/user/quiz/pictopedia?d=a");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Dashboard.this, getString(R.string.internet_error_quiz), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Sync state flags. The prompt below appears only for a registered user with a network
        // connection while either sync has not yet succeeded. Each sync task sets its own flag
        // only after a 200 result.
        boolean userRegistered = sharedPreferences.getBoolean("userRegister", false);
        boolean testSyncDone = sharedPreferences.getBoolean("TestSyncDone", false);
        boolean activitySyncDone = sharedPreferences.getBoolean("ActivitySyncDone", false);
        if (CommunFunctions.hasNetworkConnection(Dashboard.this)) {

            if(userRegistered && (!testSyncDone || !activitySyncDone)) {
                // The two arguments tell the dialog which tasks still need to run; for example,
                // tests synced but programs not gives false, true.
                showAlertForTestSync(Dashboard.this, !testSyncDone, !activitySyncDone);
            }
            // Promotions load only with a network connection. With no stored entries the whole
            // section is hidden; without a connection it is left as the layout defines it.
            RelativeLayout promotionsLayout = (RelativeLayout) findViewById(R.id.PromotionSection);
            application.getOnlineProgrammes().selectAll(onlineProgrammeBeanArrayList);
            if (Build.VERSION.SDK_INT >= 4.0) {
                if (onlineProgrammeBeanArrayList.size() > 0) {
                    ShowActivePages showActivePages = new ShowActivePages();
                    showActivePages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    promotionsLayout.setVisibility(View.GONE);
                }
            }
        }

        try {
            // An empty or malformed dateOfBirth makes parse throw, and the catch below skips the
            // event. The year is ignored, so "2010-03-14" matches every 14 March. getMonth and
            // getDate use the device's default time zone.
            String dob = sharedPreferences.getString("dateOfBirth", "");
            DateFormat formatter  = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dateObj = (Date)formatter.parse(dob);
            Date userBirthday = dateObj;
            Date todaysDate = Calendar.getInstance().getTime();
            if(todaysDate.getMonth() == userBirthday.getMonth() && todaysDate.getDate() == userBirthday.getDate()) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle2 = new Bundle();
                bundle2.putString("item_name", "Birthday");
                mFirebaseAnalytics.logEvent("birthday_today", bundle2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both limits are stored as strings, so a missing key parses "" and throws
            // NumberFormatException, which skips the check. Example: an installed versionCode of
            // 40 with minimum 42 shows a dialog that cannot be dismissed. With minimum 38 and
            // current 45 the dialog offers Cancel, and at 45 or above nothing is shown.
            int currentVersion = Integer.parseInt(sharedPreferences.getString("currentAndroidVersion", ""));
            int minimumVersion = Integer.parseInt(sharedPreferences.getString("minimumAndroidVersion", ""));
            int appVersion = this.getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0).versionCode;
            if(appVersion<minimumVersion) {
                showAlertForAppUpdate(Dashboard.this, false);
            } else if(appVersion<currentVersion) {
                showAlertForAppUpdate(Dashboard.this, true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads and decodes one image over HTTP. Any exception, including a malformed URL or an
     * error status, is printed and yields null, and decodeStream itself returns null when the data
     * is not an image. The finally block closes the stream and disconnects on every path. It does
     * network I/O, so it must run off the main thread, as ShowActivePages does.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            CommunFunctions.closeQuietly(input);
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the "revisewise" preference file in private mode each time the activity returns
        // to the foreground, so later handlers read that file.
        sharedPreferences = getSharedPreferences("revisewise", 0);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true) ;
    }

    /**
     * Back does not leave directly: it shows the exit confirmation, whose Ok finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        showAlertToExit(Dashboard.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * General confirm dialog built from a message resource. Ok closes it and starts destination,
     * and Cancel only closes it.
     */
    private void showAlert(final Activity activity, int msg, final Class<?> destination) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(activity.getString(msg));

        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
                Intent intent = new Intent(Dashboard.this, destination);
                startActivity(intent);
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Ok finishes only this activity, so any activity below it in the task comes back into view.
     */
    private void showAlertToExit(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage("Are you sure you want to exit the app ?");

        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
                finish();
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Ok starts each sync that is still pending. When both are pending, the two tasks run in
     * parallel on the thread pool, each with its own progress dialog. Cancel starts nothing and
     * leaves the flags false, so the prompt returns on the next onCreate.
     */
    private void showAlertForTestSync(final Activity activity, final boolean testSync, final boolean activitySync) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage("Do you want us to sync your Test Results ?");

        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
                if(testSync) {
                    new LoginAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if(activitySync) {
                    new ActivitysynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Program-only variant of the sync prompt: Ok starts ActivitysynTask, and Cancel only closes.
     */
    private void showAlertForActivitySync(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage("Do you want us to sync your Online Programs Results ?");

        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
                new ActivitysynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Not cancelable and with only an Ok button, so the user can leave it only by going to
     * UserProfileActivity.
     */
    private void showAlertForProfile(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage("We will like to know you better. Please fill your profile before moving further.");

        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();
                alertDialog.dismiss();
                Intent intent = new Intent(Dashboard.this, UserProfileActivity.class);
                startActivity(intent);

            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * With showCancel false the dialog cannot be cancelled and has no Cancel button, so Update Now
     * is the only way to close it. With true, both ways are offered. Update Now opens this
     * package's store listing through a market URI.
     */
    private void showAlertForAppUpdate(final Activity activity, boolean showCancel) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(showCancel);
        alertDialog.setMessage("There is a new update of app available.Kindly update. ");

        alertDialog.setButton("Update Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.cancel();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lantevex.revise"));
                startActivity(intent);
            }
        });

        if(showCancel) {
            alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialog.cancel();
                }
            });
        }

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Custom dialog in which both the button and the image open the video and record
     * sawYouTubeVideo as true. Cancel closes it without writing the flag.
     */
    private void showAlertForWatchingVideo(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.CustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_youtube);
        dialog.setTitle("Click to play Video");

        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.playbutton);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the video app's own URI scheme first. If no activity handles it, the same
                // video opens as a web page instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "MvX2lLiEjwo"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + "MvX2lLiEjwo"));
                    startActivity(intent);
                }

                // Re-reads the preference file before editing so the flag lands in "revisewise";
                // commit writes it synchronously before the dialog closes.
                sharedPreferences = getSharedPreferences("revisewise", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("sawYouTubeVideo", true);
                editor.commit();

                dialog.dismiss();

            }
        });
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "MvX2lLiEjwo"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + "MvX2lLiEjwo"));
                    startActivity(intent);
                }

                sharedPreferences = getSharedPreferences("revisewise", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("sawYouTubeVideo", true);
                editor.commit();

                dialog.dismiss();

            }
        });

        dialogCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Static, so any activity can call it. The request is asynchronous and reports to that
     * activity's onRequestPermissionsResult with request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_WRITE_EXTERNAL
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty grantResults array, which the platform delivers when the request is
        // interrupted, falls into the denial branch.
        if (requestCode == REQUEST_PERMISSION_WRITE_EXTERNAL) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.e("value", "Permission Granted, Now you can use local drive .");
            } else {
                Toast.makeText(this, "Oops, you denied permission to save files locally. You will not be able to download tests. Please restart the app to see the permissions dialogue again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the main JSON held by the ResponseBean singleton and applies it through
     * MainJsonParser.updateMainJson on a worker thread. It then shows the programmes section that
     * onCreate hid. The returned string is not checked.
     */
    private class ParseJSON extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... filenames) {

            ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
            String mainJson=  responseBean.getMainJsonRes();
            MainJsonParser.updateMainJson(mainJson,Dashboard.this);
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            programmesLAyout.setVisibility(View.VISIBLE);
        }

    } // end ParseJSON class


    /**
     * Shows a loading dialog that cannot be cancelled and sends the play-zone request in the
     * background. Afterwards it opens HangmanActivity, because nothing from the request decides
     * whether the screen opens.
     */
    private class playZoneTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the shared dialog field so onPostExecute can dismiss the same instance.
            dialog = new ProgressDialog(Dashboard.this);
            dialog.setMessage("Loading..");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(Void... filenames) {

            RWRequest.playZoneRequest(Dashboard.this, application);
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();
            Intent launchRegActivity = new Intent(Dashboard.this, HangmanActivity.class);
            startActivity(launchRegActivity);
        }

    }

    /**
     * Runs only when promotion entries exist. In the background it refreshes the about pages when
     * needed and downloads one image per entry. Then, on the main thread, it builds one clickable
     * gallery item per entry.
     */
    private class ShowActivePages extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... filenames) {

            int versionAboutSharedPreferences = 0;
            try {
                // getInt throws ClassCastException if the key holds a value that is not an int.
                // That case counts as version 0, so any positive versionAbout triggers a fetch.
                versionAboutSharedPreferences = sharedPreferences.getInt("aboutPagesVersion", 0);
            } catch (ClassCastException e) {
                e.printStackTrace();
                versionAboutSharedPreferences = 0;
            }
            // Example: versionAbout 3 with stored 2 fetches the pages and stores 3, so a later
            // launch carrying 3 skips the fetch.
            if(versionAbout>versionAboutSharedPreferences) {
                RWRequest.getAboutPages(Dashboard.this);
                editor = sharedPreferences.edit();
                editor.putInt("aboutPagesVersion", versionAbout);
                editor.commit();
            }
            // Images are fetched one after another on this worker thread, so bitmapArrayList grows
            // in the same order as the entries.
            for(int i=0; i<onlineProgrammeBeanArrayList.size(); i++) {
                Bitmap bitmap = getBitmapfromUrl(onlineProgrammeBeanArrayList.get(i).getImageurl());
                bitmapArrayList.add(bitmap);
            }
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Each item is inflated without attaching and then added, so entry i gets bitmap i and
            // carries its bean as the view tag for the click handler.
            LinearLayout gallery = (LinearLayout) findViewById(R.id.gallery);
            LayoutInflater inflater = LayoutInflater.from(Dashboard.this);
            for(int i=0; i<onlineProgrammeBeanArrayList.size(); i++) {
                final View itemView = inflater.inflate(R.layout.item, gallery, false);

                // Set up gallery items
                final ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

                itemView.setTag(onlineProgrammeBeanArrayList.get(i));

                imageView.setImageBitmap(bitmapArrayList.get(i));

                gallery.addView(itemView);


                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Reads the login flag when the item is clicked, not when the gallery was
                        // built.
                        boolean userRegistered = sharedPreferences.getBoolean("userRegister", false);
                        if (userRegistered ) {
                            OnlineProgrammeBean onlineProgrammeBean = (OnlineProgrammeBean) view.getTag();
                            String uuid = sharedPreferences.getString("uuid", "");

                            String url = onlineProgrammeBean.getUrl();
                            String title = onlineProgrammeBean.getTitle();
                            String typeOfPromotion = onlineProgrammeBean.getTypeOfPromotion();
                            String targetName = onlineProgrammeBean.getTargetName();

                            // Dispatches on typeOfPromotion, ignoring case. "Web Page" opens the
                            // url in the web view. "Coupon" and "Free Test" both open TestZone at
                            // position "4" with the title as couponTag and the url as couponName.
                            // "Activity" routes by targetName, and any other type does nothing.
                            if(typeOfPromotion.equalsIgnoreCase("Web Page")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("item_name", "Promotion url pageClicked");
                                mFirebaseAnalytics.logEvent("select_content", bundle);

                                Intent intent = new Intent(Dashboard.this, ReviseWiseWebView.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                startActivity(intent);

                            } else if(typeOfPromotion.equalsIgnoreCase("Coupon")) {

                                Intent intent = new Intent(Dashboard.this, TestZone.class);
                                intent.putExtra("position", "4");
                                intent.putExtra("createtest", "");
                                intent.putExtra("couponTag", title);
                                intent.putExtra("couponName", url);
                                startActivity(intent);

                            } else if(typeOfPromotion.equalsIgnoreCase("Free Test")) {

                                Intent intent = new Intent(Dashboard.this, TestZone.class);
                                intent.putExtra("position", "4");
                                intent.putExtra("createtest", "");
                                intent.putExtra("couponTag", title);
                                intent.putExtra("couponName", url);
                                startActivity(intent);

                            } else if(typeOfPromotion.equalsIgnoreCase("Activity")) {

                                // A targetName of "testzone#NSO" splits into "testzone" and "NSO"
                                // and opens TestZone on that category. "testzone#" yields one
                                // element because split drops trailing empty strings, so the
                                // category becomes "". Other first parts, and names without "#"
                                // other than programhomepage, do nothing.
                                if(targetName.contains("#")) {
                                    String[] values = targetName.split("#");
                                    String firstPart = values[0];
                                    String secondPart = values.length > 1 ? values[1] : "";
                                    if(firstPart.equalsIgnoreCase("testzone")) {
                                        Intent intent = new Intent(Dashboard.this, TestZone.class);
                                        intent.putExtra("position", "2");
                                        intent.putExtra("createtest", "");
                                        intent.putExtra("testBookCategory", secondPart);
                                        startActivity(intent);

                                    } else {
                                        // do nothing
                                    }
                                } else {
                                    if(targetName.equalsIgnoreCase("programhomepage")) {

                                        Intent launchMsdpHomePage = new Intent(Dashboard.this, ProgramCommonPage.class);
                                        startActivity(launchMsdpHomePage);

                                    } else {
                                        // do nothing
                                    }
                                }
                            } // end Activity
                        } else {
                            Toast.makeText(Dashboard.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                            Intent launchRegActivity = new Intent(Dashboard.this, RWHomeLogin.class);
                            startActivity(launchRegActivity);
                        }
                    }
                });

            }

        }



    } // end ShowActivePages class


    /**
     * Sends program results through RWRequest.programtestResultSync. On a 200 status, the
     * ResponseBean singleton's message is passed to MainJsonParser.parseActivitiesResult. Only
     * that path sets ActivitySyncDone, so after a failure the prompt offers the sync again on the
     * next onCreate.
     */
    private class ActivitysynTask extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses dialog2 rather than dialog, so it does not replace the test sync's progress
            // dialog when both run together.
            dialog2 = new ProgressDialog(Dashboard.this);
            dialog2.setMessage("Syncing Program data...");
            dialog2.setCancelable(false);
            dialog2.show();
        }

        @Override
        protected String doInBackground(Void... filenames) {

            // The return value is compared with 200, the HTTP success status; any other value
            // takes the failure branch.
            int result = RWRequest.programtestResultSync(Dashboard.this, application);
            if (result == 200) {
                // success response from  server
                responseBean2 = ResponseBean.instanceOfResponseBean();
                MainJsonParser.parseActivitiesResult(application, responseBean2.getMsg());
                return "Splash ok";
            } else {
                // error in response or in connecting to server
                return "Splash not ok";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog2.dismiss();

            // Success shows a toast and commits the flag. Failure shows the singleton's current
            // message as the toast text.
            if (result.equalsIgnoreCase("Splash ok")) {

                Toast.makeText(Dashboard.this, "Program Sync Done", Toast.LENGTH_SHORT).show();
                sharedPreferences = getSharedPreferences("revisewise", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ActivitySyncDone", true);
                editor.commit();
            } else if (result.equalsIgnoreCase("Splash not ok")) {
                Toast.makeText(Dashboard.this, ResponseBean.instanceOfResponseBean().getMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("fail")) {

            }

        }

    }


    /**
     * Test-result sync with the same flow as ActivitysynTask, using testResultSync and
     * parseTestResult. On success it also recomputes all six coverage figures from the updated
     * stores before setting TestSyncDone.
     */
    private class LoginAsynTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Writes the shared dialog field that playZoneTask also uses.
            dialog = new ProgressDialog(Dashboard.this);
            dialog.setMessage("Please wait we are syncing your test data.. This can take few minutes.");
            dialog.setCancelable(false);
            dialog.show();
        }


        @Override
        protected String doInBackground(Void... filenames) {

            // Any result other than 200 skips parsing and leaves TestSyncDone unset.
            int result = RWRequest.testResultSync(Dashboard.this, application);

            if (result == 200) {
                // success response from  server
                responseBean2 = ResponseBean.instanceOfResponseBean();
                MainJsonParser.parseTestResult(application, responseBean2.getMsg());
                return "Splash ok";
            } else {
                // error in response or in connecting to server
                return "Splash not ok";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result.equalsIgnoreCase("Splash ok")) {

                // Same computation as in onCreate, repeated so the labels include results imported
                // by the sync; see the worked examples there.
                ArrayList<Integer> testBookIdsAttempted = application.getReviseWiseReportDB().selectDistinctTestBookIds();
                ArrayList<Integer> testBookIdsDownloadedForNSO = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("NSO");
                ArrayList<Integer> testBookIdsDownloadedFornco = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("NCO");
                ArrayList<Integer> testBookIdsDownloadedForimo = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IMO");
                ArrayList<Integer> testBookIdsDownloadedForieo = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IEO");
                ArrayList<Integer> testBookIdsDownloadedForReasoning = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("Reasoning");
                ArrayList<Integer> testBookIdsDownloadedForIgko = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IGKO");


                int totalTestsInNSOAvailable = 0, totalTestsInIMOAvailable = 0, totalTestsInIEOAvailable = 0, totalTestsInNCOAvailable = 0, totalTestsInReasoningAvailable = 0, totalTestsInISKOAvailable = 0;

                for (int j = 0; j < testBookIdsDownloadedForNSO.size(); j++) {
                    totalTestsInNSOAvailable = totalTestsInNSOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForNSO.get(j)).split(",").length;
                }

                for (int j = 0; j < testBookIdsDownloadedFornco.size(); j++) {
                    totalTestsInNCOAvailable = totalTestsInNCOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedFornco.get(j)).split(",").length;
                }

                for (int j = 0; j < testBookIdsDownloadedForimo.size(); j++) {
                    totalTestsInIMOAvailable = totalTestsInIMOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForimo.get(j)).split(",").length;
                }

                for (int j = 0; j < testBookIdsDownloadedForieo.size(); j++) {
                    totalTestsInIEOAvailable = totalTestsInIEOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForieo.get(j)).split(",").length;
                }

                for (int j = 0; j < testBookIdsDownloadedForReasoning.size(); j++) {
                    totalTestsInReasoningAvailable = totalTestsInReasoningAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForReasoning.get(j)).split(",").length;
                }

                for (int j = 0; j < testBookIdsDownloadedForIgko.size(); j++) {
                    totalTestsInISKOAvailable = totalTestsInISKOAvailable + application.getTestBookDBNEW().selectChaptersOrder(testBookIdsDownloadedForIgko.get(j)).split(",").length;
                }

                // Recount from scratch so attempts counted in onCreate are not added twice
                testsAttemptedFromIMO.clear();
                testsAttemptedFromNSO.clear();
                testsAttemptedFromIEO.clear();
                testsAttemptedFromNCO.clear();
                testsAttemptedFromReasoning.clear();
                testsAttemptedFromISKO.clear();

                for (int i = 0; i < testBookIdsAttempted.size(); i++) {

                    String testBookId = String.valueOf(testBookIdsAttempted.get(i));
                    int testBookIdInteger = application.getReviseWiseTestDB().selectTestBookId(testBookId);
                    String category = application.getReviseWiseDownloadDB().selectCategory(testBookIdInteger);
                    if (category.equalsIgnoreCase("IMO")) {
                        testsAttemptedFromIMO.add(testBookIdsAttempted.get(i));

                    } else if (category.equalsIgnoreCase("NSO")) {
                        testsAttemptedFromNSO.add(testBookIdsAttempted.get(i));
                    } else if (category.equalsIgnoreCase("IEO")) {
                        testsAttemptedFromIEO.add(testBookIdsAttempted.get(i));
                    } else if (category.equalsIgnoreCase("NCO")) {
                        testsAttemptedFromNCO.add(testBookIdsAttempted.get(i));
                    } else if (category.equalsIgnoreCase("Reasoning")) {
                        testsAttemptedFromReasoning.add(testBookIdsAttempted.get(i));
                    } else if (category.equalsIgnoreCase("IGKO")) {
                        testsAttemptedFromISKO.add(testBookIdsAttempted.get(i));
                    }
                }

                // A category whose total is still zero keeps the value computed earlier.
                if (totalTestsInIEOAvailable > 0) {
                    courseCoveredIEO = Double.parseDouble(String.valueOf(testsAttemptedFromIEO.size()) ) / Double.parseDouble(String.valueOf(totalTestsInIEOAvailable))  * 100;

                }

                if (totalTestsInIMOAvailable > 0) {
                    courseCoveredIMO = Double.parseDouble(String.valueOf(testsAttemptedFromIMO.size()))   / Double.parseDouble(String.valueOf(totalTestsInIMOAvailable))* 100;

                }

                if (totalTestsInNCOAvailable > 0) {

                    courseCoveredNCO = Double.parseDouble(String.valueOf(testsAttemptedFromNCO.size())) / Double.parseDouble(String.valueOf(totalTestsInNCOAvailable)) * 100;

                }


                if (totalTestsInNSOAvailable > 0) {
                    courseCoveredNSO = Double.parseDouble(String.valueOf(testsAttemptedFromNSO.size())) / Double.parseDouble(String.valueOf(totalTestsInNSOAvailable))  * 100;

                }

                if (totalTestsInReasoningAvailable > 0) {
                    courseCoveredReasoning = Double.parseDouble(String.valueOf(testsAttemptedFromReasoning.size())) / Double.parseDouble(String.valueOf(totalTestsInReasoningAvailable))  * 100;

                }

                if (totalTestsInISKOAvailable > 0) {
                    courseCoveredISKO = Double.parseDouble(String.valueOf(testsAttemptedFromISKO.size())) / Double.parseDouble(String.valueOf(totalTestsInISKOAvailable))  * 100;

                }

                String courseCoveredIEOString = String.valueOf(courseCoveredIEO);
                try {
                    courseCoveredIEOString = courseCoveredIEOString.substring(0, courseCoveredIEOString.indexOf(".") + 2);
                } catch (Exception e) {
                }

                String courseCoveredIMOString = String.valueOf(courseCoveredIMO);
                try {
                    courseCoveredIMOString = courseCoveredIMOString.substring(0, courseCoveredIMOString.indexOf(".") + 2);
                } catch (Exception e) {
                }

                String courseCoveredNCOString = String.valueOf(courseCoveredNCO);
                try {
                    courseCoveredNCOString = courseCoveredNCOString.substring(0, courseCoveredNCOString.indexOf(".") + 2);
                } catch (Exception e) {
                }

                String courseCoveredNSOString = String.valueOf(courseCoveredNSO);
                try {
                    courseCoveredNSOString = courseCoveredNSOString.substring(0, courseCoveredNSOString.indexOf(".") + 2);
                } catch (Exception e) {
                }

                String courseCoveredReasoningString = String.valueOf(courseCoveredReasoning);
                try {
                    courseCoveredReasoningString = courseCoveredReasoningString.substring(0, courseCoveredReasoningString.indexOf(".") + 2);
                } catch (Exception e) {
                }

                String courseCoveredISKOString = String.valueOf(courseCoveredISKO);
                try {
                    courseCoveredISKOString = courseCoveredISKOString.substring(0, courseCoveredISKOString.indexOf(".") + 2);
                } catch (Exception e) {
                }
                courseCompletedPercentageIEO.setText(courseCoveredIEOString + " %");
                courseCompletedPercentageIMO.setText(courseCoveredIMOString + " %");
                courseCompletedPercentageNCO.setText(courseCoveredNCOString + " %");
                courseCompletedPercentageNSO.setText(courseCoveredNSOString + " %");
                courseCompletedPercentageReasoning.setText(courseCoveredReasoningString + " %");
                courseCompletedPercentageISKO.setText(courseCoveredISKOString + " %");

                Toast.makeText(Dashboard.this, "Test Sync Done", Toast.LENGTH_SHORT).show();
                // The flag is committed only after the labels have been updated.
                sharedPreferences = getSharedPreferences("revisewise", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("TestSyncDone", true);
                editor.commit();

            } else if (result.equalsIgnoreCase("Splash not ok")) {
                Toast.makeText(Dashboard.this, ResponseBean.instanceOfResponseBean().getMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("fail")) {

            }


        }


    } // end LoginAsynTask class

    /**
     * Fetches trivia details into triviaBean in the background. Its own dialog field hides the
     * activity's dialog inside this class. The first array element chooses the outcome and the
     * second must be 200: 0 opens the trivia page in the web view, 1 shows the server message, and
     * anything else, or a null array, shows a generic error.
     */
    class ShowTrivia extends AsyncTask<Void, Void, int[]> {

        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is cancelable, unlike the sync and play-zone dialogs.
            dialog = new ProgressDialog(Dashboard.this);
            dialog.setMessage("Please wait...");
            dialog.show();
        }

        @Override
        protected int[] doInBackground(Void... params) {

            // A fresh bean for each run. AsyncTask makes values set here visible to onPostExecute
            // on the main thread.
            triviaBean = new TriviaBean();
            int[] result = RWRequest.getTriviaJsonResponse(Dashboard.this, triviaBean);
            return result;
        }

        @Override
        protected void onPostExecute(int[] result) {


            // Because the dialog is cancelable, the user may already have closed it; it is
            // dismissed only while still showing.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }


            if (result != null && result[0] == 0 && result[1] == 200) {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "trivia Clicked");
                mFirebaseAnalytics.logEvent("select_content", bundle);
                Intent intent = new Intent(Dashboard.this, ReviseWiseWebView.class);
                intent.putExtra("title", triviaBean.getTitle());
                intent.putExtra("url", triviaBean.getHtmlPageUrl());
                startActivity(intent);
            } else if (result != null && result[0] == 1 && result[1] == 200) {
                ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                Toast.makeText(Dashboard.this, responseBean.getMsg(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Dashboard.this, "Error in loading page.", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

    }
}
