/*
 * Builds the home dashboard. It binds the layout's views and wires taps on subject tiles,
 * promotions and grid items to login checks and screen launches. It also fills per-subject
 * progress labels from the local databases. The lifecycle order matters: onViewCreated binds views
 * and preferences, onActivityCreated stores the static activity and starts the background tasks,
 * and onResume checks the profile and today's online class. AsyncTasks do the network and database
 * work off the main thread, then update views or start activities in onPostExecute. Static fields
 * are shared with the static ParseJSON task and across instances: activity, application,
 * programmesLAyout, mFirebaseAnalytics, result and dialog.
 */
package com.lantevex.revise;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alberix.revise.adapter.DashBoradRowAdapter;
import com.alberix.revise.bean.OnlineClassTodayDateBean;
import com.alberix.revise.bean.OnlineProgrammeBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TriviaBean;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.hangman.HangmanActivity;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.service.MyClickListener;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps an empty public constructor so the framework can recreate the fragment. onCreate reads its
 * optional arguments, versionAbout and isPush, once.
 */
public class DashboardFragment extends Fragment {
    /**
     * Request code passed to requestPermissions. Because an Activity is passed there, the grant
     * result goes to that activity's callback with this value 1.
     */
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL = 1;
    /**
     * Set in onActivityCreated, before any task is started. The static ParseJSON task, the
     * online-class lookup, the promotion inflater and the web-page listeners reach the host
     * activity only through this field, so it refers to the most recently created dashboard's
     * activity.
     */
    static Activity activity;
    static FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout gallery;
    LinearLayout videoGallery;
    ImageView igko, msdp, esdp, ssdp;
    TextView onlineclassDate, onlineClassName, onlineClassTimeSlot;
    LayoutInflater layoutInflater;
    /**
     * Static so that the static ParseJSON task can make it visible again when parsing ends.
     * onActivityCreated hides it while that parse runs.
     */
    static LinearLayout programmesLAyout;
    static ParseJSON parseJSON;
    /**
     * Shared by playZoneTask and LoginAsynTask. Each assigns a new ProgressDialog in onPreExecute
     * and dismisses whichever one the field holds in onPostExecute.
     */
    static ProgressDialog dialog;
    Context context;
    Button loginButtonScreen, sampleTest, allIndiaMockTest1;
    /**
     * Free books for the user's class, rebuilt by MyBookStoreTask. showAlertToDownload reads its
     * entries by position, and an empty list after a run makes that task schedule a retry.
     */
    ArrayList<TestBookDbBean> arrayList = new ArrayList<>();
    /**
     * Never reassigned in this class. It is forwarded unchanged as the createtest extra to
     * TestZone and TestZoneMyClasses.
     */
    String createTest = "";
    ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<DownloadBookDbBean>();
    /**
     * Purchase-type filter handed to selectFreeBookDetail when MyBookStoreTask lists free books.
     */
    String purchaseType = "1";
    private TriviaBean triviaBean = null;
    /**
     * One list per category of visited test-book ids, filled by resolving each id's category. Each
     * list's size is the numerator of that category's coverage percentage.
     */
    ArrayList<Integer> testsAttemptedFromNSO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromIMO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromIEO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromICSO = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromReasoning = new ArrayList<Integer>();
    ArrayList<Integer> testsAttemptedFromISKO = new ArrayList<Integer>();
    /**
     * Coverage percentages, each computed as attempted count divided by chapter count times 100. A
     * category with zero chapters skips the division, so it keeps its previous value, which starts
     * at 0.
     */
    double courseCoveredNSO = 0, courseCoveredIMO = 0, courseCoveredIEO = 0, courseCoveredICSO = 0, courseCoveredReasoning = 0, courseCoveredISKO = 0;
    LinearLayout llayoutCurrentDayOnlineClass;
    Button openCurrentDayOnlineClass;
    /**
     * Static list of today's online classes. doInBackground of checkOnlineClassatTodaysDate
     * replaces it on a worker thread, and its onPostExecute reads it on the main thread; only the
     * first entry is displayed.
     */
    static ArrayList<OnlineClassTodayDateBean> result = new ArrayList<OnlineClassTodayDateBean>();
    /**
     * Holds the shared ResponseBean after a sync request. The sync tasks' onPostExecute reads its
     * message for the failure toast; while it is still null the toast attempt throws and is
     * caught.
     */
    ResponseBean responseBean2 = null;
    ProgressDialog dialog2 = null;
    /**
     * Promotion entries: an optional wallet entry first, then the stored programmes.
     * ShowActivePages appends one bitmap per entry to bitmapArrayList in the same order, so index
     * i refers to the same promotion in both lists.
     */
    ArrayList<OnlineProgrammeBean> onlineProgrammeBeanArrayList = new ArrayList<OnlineProgrammeBean>();
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
    static ReviseWiseApplication application = null;
    GridView dashGridView;
    RelativeLayout imoLayout, nsoLayout, ieoLayout, icsoLayout, playLayout, exploreLayout, issoLayout, iskoLayout;
    LinearLayout reasoningLayout;
    RelativeLayout PromotionSection, videoSection;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView hellotv;
    int cartCount;
    TextView courseCompletedPercentageIMO, courseCompletedPercentageIEO, courseCompletedPercentageICSO, courseCompletedPercentageNSO, courseCompletedPercentageReasoning, courseCompletedPercentageISKO;
    TextView courseCompletedtv1,courseCompletedtv2,courseCompletedtv3,courseCompletedtv4,courseCompletedtv5,courseCompletedtv6;
    Button samplePapers, myClasses, previousYearPapers;
    boolean askforTestSync = false;

    /**
     * Both parameters are ignored. The fragment gets an empty Bundle, so onCreate sees non-null
     * arguments and reads versionAbout as 0 and isPush as false.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * About-pages version supplied by the caller. ShowActivePages fetches the pages only when this
     * exceeds the stored aboutPagesVersion; for example 5 against a stored 3 triggers a fetch and
     * stores 5.
     */
    int versionAbout = 0;
    private boolean isPush;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Bundle.getInt and getBoolean return 0 and false for absent keys, so partial arguments behave
     * like an empty Bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            versionAbout = getArguments().getInt("versionAbout");
            isPush = getArguments().getBoolean("isPush");
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    /**
     * Relies on sharedPreferences from onViewCreated, which runs earlier in the lifecycle. Because
     * it runs on every return to the dashboard, the mandatory profile dialog reappears each time
     * while userRegister is true and UserProfileFull is false. Today's class is also looked up
     * again each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
        boolean userProfileFull = sharedPreferences.getBoolean("UserProfileFull", false);
        if (userRegister) {
            if (!userProfileFull) {
                showAlertForProfile(getActivity());
            }
        }

        // The lookup key is today's date in the default time zone, as a four-digit year, then
        // two-digit month and day, separated by hyphens.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);


        Log.d("TAG strtdate", formattedDate);
        checkOnlineClassatTodaysDate checkOnlineClassatTodaysDate = new checkOnlineClassatTodaysDate(formattedDate);
        // Uses the thread pool, so the lookup does not wait behind tasks started with plain
        // execute(), such as MyBookStoreTask, which share the serial executor.
        checkOnlineClassatTodaysDate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Must complete before onActivityCreated and onResume. Both use sharedPreferences,
     * forceParsing and the views looked up here, and a missing id would surface there as a
     * NullPointerException.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        application = (ReviseWiseApplication) getActivity().getApplication();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        programmesLAyout = view.findViewById(R.id.programmesLAyout);
        // Every flag this class reads or writes lives in the private "revisewise" preferences
        // file.
        sharedPreferences = getActivity().getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // Defaults to true, so when the key has never been written onActivityCreated starts a full
        // parse and then stores false.
        forceParsing = sharedPreferences.getBoolean("forceJsonParse", true);
        cartCount = application.getReviseWiseCartDB().getCountOfCartItems();
        nsoLayout = view.findViewById(R.id.nsoLayout);
        ieoLayout = view.findViewById(R.id.ieoLayout);
        imoLayout = view.findViewById(R.id.imoLayout);
        icsoLayout = view.findViewById(R.id.icsoLayout);
        icsoLayout = view.findViewById(R.id.icsoLayout);
        reasoningLayout = view.findViewById(R.id.reasoningLayout);
        iskoLayout = view.findViewById(R.id.iskoLayout);
        issoLayout = view.findViewById(R.id.issoLayout);
        playLayout = view.findViewById(R.id.playZone);
        exploreLayout = view.findViewById(R.id.explore);
        hellotv = view.findViewById(R.id.hellotv);
        loginButtonScreen = view.findViewById(R.id.loginButtonScreen);
        courseCompletedPercentageIMO = view.findViewById(R.id.courseCompletedPercentageIMO);
        courseCompletedPercentageIEO = view.findViewById(R.id.courseCompletedPercentageIEO);
        courseCompletedPercentageICSO = view.findViewById(R.id.courseCompletedPercentageICSO);
        courseCompletedPercentageNSO = view.findViewById(R.id.courseCompletedPercentageNSO);
        courseCompletedPercentageReasoning = view.findViewById(R.id.courseCompletedPercentageReasoning);
        courseCompletedPercentageISKO = view.findViewById(R.id.courseCompletedPercentageISKO);
        courseCompletedtv1 = view.findViewById(R.id.courseCompletedtv1);
        courseCompletedtv2 = view.findViewById(R.id.courseCompletedtv2);
        courseCompletedtv3 = view.findViewById(R.id.courseCompletedtv3);
        courseCompletedtv4 = view.findViewById(R.id.courseCompletedtv4);
        courseCompletedtv5 = view.findViewById(R.id.courseCompletedtv5);
        courseCompletedtv6 = view.findViewById(R.id.courseCompletedtv6);
        gallery = view.findViewById(R.id.gallery);

        // One Typeface is loaded from assets and applied to all twelve progress labels, the six
        // percentage views and the six caption views.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "DroidSans.ttf");
        courseCompletedPercentageIMO.setTypeface(font);
        courseCompletedPercentageIEO.setTypeface(font);
        courseCompletedPercentageICSO.setTypeface(font);
        courseCompletedPercentageNSO.setTypeface(font);
        courseCompletedPercentageReasoning.setTypeface(font);
        courseCompletedPercentageISKO.setTypeface(font);
        courseCompletedtv1.setTypeface(font);
        courseCompletedtv2.setTypeface(font);
        courseCompletedtv3.setTypeface(font);
        courseCompletedtv4.setTypeface(font);
        courseCompletedtv5.setTypeface(font);
        courseCompletedtv6.setTypeface(font);


        igko = view.findViewById(R.id.igko);
        msdp = view.findViewById(R.id.msdp);
        esdp = view.findViewById(R.id.esdp);
        ssdp = view.findViewById(R.id.ssdp);
        dashGridView = view.findViewById(R.id.dashGridView123);
        PromotionSection = view.findViewById(R.id.PromotionSection);
        layoutInflater = LayoutInflater.from(getContext());
        videoSection = view.findViewById(R.id.videoSection);
        videoGallery = view.findViewById(R.id.videogallery);
        samplePapers = view.findViewById(R.id.sample_papers);
        myClasses = view.findViewById(R.id.my_classes);
        previousYearPapers = view.findViewById(R.id.previous_year_papers);
        llayoutCurrentDayOnlineClass = view.findViewById(R.id.llayoutCurrentDayOnlineClass);
        onlineclassDate = view.findViewById(R.id.dateOnlineClas);
        onlineClassName = view.findViewById(R.id.classNameOnlineClas);
        onlineClassTimeSlot = view.findViewById(R.id.slot_timmingsOnlineClas);
        openCurrentDayOnlineClass = view.findViewById(R.id.openCurrentDayOnlineClass);
        sampleTest = view.findViewById(R.id.sampleTest);
        allIndiaMockTest1 = view.findViewById(R.id.allIndiaMockTest);
    }

    /**
     * Does most of the setup synchronously on the main thread. It requests permissions, starts
     * tasks, sets the greeting and wires every click. It also computes progress from several
     * database queries and decides on the sync prompt, promotions, the birthday event and the
     * update dialog.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prompts for external write access each time the activity is created while it is not yet
        // granted.
        verifyStoragePermissions(getActivity());

        MyClickListener myClickListener = new MyClickListener(getActivity());
        // A new in-app messaging click listener, bound to the current activity, is added each time
        // this method runs.
        FirebaseInAppMessaging.getInstance().addClickListener(myClickListener);
        // Assigned before ParseJSON is created and run, because that task reads the static
        // activity in doInBackground and onPostExecute.
        activity = getActivity();
        parseJSON = new ParseJSON();
        context = getContext();

        // Two one-shot flags schedule the same parse. For example, when neither key exists, the
        // first run parses and stores forceJsonParse=false; appUpgrade1 is still true, so the next
        // creation takes the else-if branch, parses again and stores appUpgrade1=false. After that
        // no parse starts from here.
        if (forceParsing) {
            programmesLAyout.setVisibility(View.GONE);
            // The programmes layout stays hidden until ParseJSON's onPostExecute shows it again.
            parseJSON.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            editor = sharedPreferences.edit();
            editor.putBoolean("forceJsonParse", false);
            editor.commit();
        } else if (sharedPreferences.getBoolean("appUpgrade1", true)) {
            programmesLAyout.setVisibility(View.GONE);
            parseJSON.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            editor = sharedPreferences.edit();
            editor.putBoolean("appUpgrade1", false);
            editor.commit();
        }
        // Declared final so the allIndiaMockTest listener can capture it. That listener uses this
        // value from view setup, not a fresh read at click time.
        final boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
        if (userRegister) {
            loginButtonScreen.setVisibility(View.GONE);
            hellotv.setVisibility(View.VISIBLE);


            String name = sharedPreferences.getString("user_name", "");
            // Names of one character or none get no greeting text. For "abc def" the first word is
            // "abc" and the greeting becomes "Hello, Abc!". A name with no space is capitalised
            // whole, so "abc" gives "Abc".
            if (name.length() > 1) {
                String first_name = name.substring(0, 1).toUpperCase() + name.substring(1);
                try {
                    // With a leading space, indexOf returns 0 and the first word is empty. Its
                    // substring(0, 1) then throws, the catch swallows it, and hellotv keeps its
                    // layout text.
                    if (name.contains(" ")) {

                        String frist_name = name.substring(0, name.indexOf(" "));
                        first_name = frist_name.substring(0, 1).toUpperCase() + frist_name.substring(1);

                    }
                    hellotv.setText("Hello, " + first_name + "!");
                    Log.d("TAG", "Ok");

                } catch (Exception ex) {

                }
            }
        } else {
            loginButtonScreen.setVisibility(View.VISIBLE);
            hellotv.setVisibility(View.GONE);
            // Hidden for unregistered users here, but onResume's lookup sets the box visible again
            // whenever it returns at least one class, whatever the registration state.
            llayoutCurrentDayOnlineClass.setVisibility(View.GONE);
        }


        loginButtonScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                startActivity(intent);
            }
        });



        // The four program tiles and the reasoning tile need no login. Each opens ProgramHomePage
        // with a fixed category code in the "category" extra.
        igko.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ProgramHomePage.class);
                intent.putExtra("category", "IGKO-DOPS");
                startActivity(intent);
            }
        });

        msdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ProgramHomePage.class);
                intent.putExtra("category", "MSDP");
                startActivity(intent);
            }
        });

        esdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ProgramHomePage.class);
                intent.putExtra("category", "ESDP");
                startActivity(intent);
            }
        });

        ssdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ProgramHomePage.class);
                intent.putExtra("category", "SSDP");
                startActivity(intent);
            }
        });

        reasoningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ProgramHomePage.class);
                intent.putExtra("category", "RSDP");
                startActivity(intent);
            }
        });

        // Subject tiles follow one pattern, reading preferences at click time. An unregistered
        // user gets a toast and the login screen. A registered user with an empty user_class gets
        // CommunFunctions.dialogAlert with the tile's code. Otherwise an analytics event is logged
        // and TestZone opens at position "2" with the category; this tile sends "IGKO".
        iskoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "IGKO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_isko_clicked");
                        mFirebaseAnalytics.logEvent("rw_isko_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZone.class);
                            intent.putExtra("position", "2");
                        intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "IGKO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Same pattern as the IGKO tile, using "ISSO" for both the dialog and the TestZone
        // category.
        issoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "ISSO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_isso_clicked");
                        mFirebaseAnalytics.logEvent("rw_isso_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZone.class);
                              intent.putExtra("position", "2");
                        intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "ISSO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });
        // Same pattern, for "IMO".
        imoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "IMO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_imo_clicked");
                        mFirebaseAnalytics.logEvent("rw_imo_clicked", bundle);

                        Intent intent = new Intent(getActivity(), TestZone.class);
                             intent.putExtra("position", "2");
                        intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "IMO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Same pattern, for "NSO".
        nsoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "NSO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_nso_clicked");
                        mFirebaseAnalytics.logEvent("rw_nso_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "NSO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Same pattern, for "IEO".
        ieoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "IEO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_ieo_clicked");
                        mFirebaseAnalytics.logEvent("rw_ieo_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZone.class);
                            intent.putExtra("position", "2");
                         intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "IEO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Same pattern, for "ICSO".
        icsoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "ICSO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_icso_clicked");
                        mFirebaseAnalytics.logEvent("rw_icso_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZone.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "ICSO");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // The "playzone" event is logged before the login check, so unregistered taps are counted
        // too. Registered users go through playZoneTask, which fetches play data and then opens
        // the hangman screen.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "playzone");
                mFirebaseAnalytics.logEvent("playzone", bundle);
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "loggedin_dashboard");
                    mFirebaseAnalytics.logEvent("loggedin_dashboard", bundle2);

                    playZoneTask playZoneTask = new playZoneTask();
                    playZoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Logs "explore" for every tap, then opens ExploreZone only for registered users.
        exploreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "explore");
                mFirebaseAnalytics.logEvent("explore", bundle);
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    Intent intent = new Intent(getActivity(), ExploreZone.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // With a class set, MyBookStoreTask lists free books for that class and may offer a
        // download. It retries every five seconds while the list comes back empty. A missing class
        // shows the "NSO" class dialog.
        samplePapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "NSO");
                    } else {
                        Log.d("TAG", "sample papers clicked");
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_sample_papers_clicked");
                        mFirebaseAnalytics.logEvent("rw_sample_papers_clicked", bundle);
                        MyBookStoreTask myBookStoreTask = new MyBookStoreTask();
                        // Started with execute(), so it runs on the default serial executor rather
                        // than the thread pool the other tasks use.
                        myBookStoreTask.execute();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }

            }
        });
        // Opens TestZoneFreeSamples with no extras once the user is registered and has a class.
        previousYearPapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "NSO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_previous_years_papers_clicked");
                        mFirebaseAnalytics.logEvent("rw_previous_years_papers_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZoneFreeSamples.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Opens TestZoneMyClasses at position "2" with the category "MyClasses".
        myClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                if (userRegister) {
                    String myClass = sharedPreferences.getString("user_class", "");
                    if (myClass.equals("")) {
                        CommunFunctions.dialogAlert(application, getActivity(), "", "NSO");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rw_icso_clicked");
                        mFirebaseAnalytics.logEvent("rw_icso_clicked", bundle);
                        Intent intent = new Intent(getActivity(), TestZoneMyClasses.class);
                        intent.putExtra("position", "2");
                        intent.putExtra("createtest", createTest);
                        intent.putExtra("testBookCategory", "MyClasses");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Has no login check. When no uuid is stored, getString returns "" and the URL ends in
        // "uuid=".
        sampleTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uuid = sharedPreferences.getString("uuid", "");
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title", "Sample Test");
                intent.putExtra("url", "https://www.app-host.example/sampleTest?d=a&uuid=" + uuid);
                activity.startActivity(intent);
            }
        });
        // Goes to the login screen when userRegister was false at view setup, even if the user has
        // logged in since.
        allIndiaMockTest1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userRegister) {

                    String uuid = sharedPreferences.getString("uuid", "");
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("title", "ALL India Mock Test");
                    intent.putExtra("url", "https://www.app-host.example/user/allIndia/onLineMockTest?d=a&uuid=" + uuid);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                    startActivity(intent);
                }

            }
        });
        // Rebuilds coverage for six categories. Chapter totals come from the books downloaded in
        // each category, and attempted counts come from distinct test-book ids found in the report
        // database.
        ArrayList<Integer> testBookIdsVisited = application.getReviseWiseReportDB().selectDistinctTestBookIds();
        ArrayList<Integer> downloadedBookIds = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("NSO");
        ArrayList<Integer> downloadedBookIds2 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("ICSO");
        ArrayList<Integer> downloadedBookIds3 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IMO");
        ArrayList<Integer> downloadedBookIds4 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IEO");
        ArrayList<Integer> downloadedBookIds5 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("Reasoning");
        ArrayList<Integer> downloadedBookIds6 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IGKO");

        // selectChaptersOrder yields a comma-separated list, and the number of pieces is taken as
        // the chapter count, so "4,1,7" counts 3. An empty string still splits into one piece, so
        // each downloaded book adds at least one chapter.
        int ncrt = 0;
        for (int i = 0; i < downloadedBookIds.size(); i++) {
            String totalChaptersStringOrder = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds.get(i));
            String[] totalChaptersOrder = totalChaptersStringOrder.split(",");
            ncrt = ncrt + totalChaptersOrder.length;
        }
        int icsoChapters = 0;
        for (int i = 0; i < downloadedBookIds2.size(); i++) {
            String totalChapters = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds2.get(i));
            String[] totalChapter = totalChapters.split(",");
            icsoChapters = icsoChapters + totalChapter.length;
        }
        int imoChapters = 0;
        for (int i = 0; i < downloadedBookIds3.size(); i++) {
            String totalChaptersStringOrderIMO = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds3.get(i));
            String[] totalChaptersIMO = totalChaptersStringOrderIMO.split(",");
            imoChapters = imoChapters + totalChaptersIMO.length;
        }
        int ieoChapters = 0;
        for (int i = 0; i < downloadedBookIds4.size(); i++) {
            String totalChaptersStringOrderIEO = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds4.get(i));
            String[] totalChaptersIEO = totalChaptersStringOrderIEO.split(",");
            ieoChapters = ieoChapters + totalChaptersIEO.length;
        }
        int reasioning = 0;
        for (int i = 0; i < downloadedBookIds5.size(); i++) {
            String totalChaptersStringOrderResoning = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds5.get(i));
            String[] totalChaptersResoning = totalChaptersStringOrderResoning.split(",");
            reasioning += totalChaptersResoning.length;

        }
        int IGKO = 0;
        for (int i = 0; i < downloadedBookIds6.size(); i++) {
            String totalChaptersStringOrderResoning = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds6.get(i));
            String[] totalChaptersResoning = totalChaptersStringOrderResoning.split(",");
            IGKO += totalChaptersResoning.length;

        }

        // Each visited id is mapped to its test book and then to that book's category, matching
        // case-insensitively. Categories outside these six are ignored, and IGKO ids go into the
        // ISKO list.
        for (int i = 0; i < testBookIdsVisited.size(); i++) {
            int testBookID = application.getReviseWiseTestDB().selectTestBookId(String.valueOf(testBookIdsVisited.get(i)));
            String category = application.getReviseWiseDownloadDB().selectCategory(testBookID);
            if (category.equalsIgnoreCase("IMO")) {
                testsAttemptedFromIMO.add(testBookIdsVisited.get(i));
            } else if (category.equalsIgnoreCase("NSO")) {
                testsAttemptedFromNSO.add(testBookIdsVisited.get(i));
            } else if (category.equalsIgnoreCase("IEO")) {
                testsAttemptedFromIEO.add(testBookIdsVisited.get(i));
            } else if (category.equalsIgnoreCase("ICSO")) {
                testsAttemptedFromICSO.add(testBookIdsVisited.get(i));
            } else if (category.equalsIgnoreCase("Reasoning")) {
                testsAttemptedFromReasoning.add(testBookIdsVisited.get(i));
            } else if (category.equalsIgnoreCase("IGKO")) {
                testsAttemptedFromISKO.add(testBookIdsVisited.get(i));
            }

        }

        // Each ratio is guarded against a zero denominator. For example, 3 IEO tests attempted
        // against 12 IEO chapters gives 3 / 12 * 100 = 25.0.
        if (ieoChapters > 0) {
            courseCoveredIEO = ((Double.parseDouble(String.valueOf(testsAttemptedFromIEO.size()))) / (Double.parseDouble(String.valueOf(ieoChapters)))) * 100;
        }
        if (imoChapters > 0) {
            courseCoveredIMO = ((Double.parseDouble(String.valueOf(testsAttemptedFromIMO.size()))) / (Double.parseDouble(String.valueOf(imoChapters)))) * 100;
        }
        if (icsoChapters > 0) {
            courseCoveredICSO = ((Double.parseDouble(String.valueOf(testsAttemptedFromICSO.size()))) / (Double.parseDouble(String.valueOf(icsoChapters)))) * 100;
        }
        if (ncrt > 0) {
            courseCoveredNSO = ((Double.parseDouble(String.valueOf(testsAttemptedFromNSO.size()))) / (Double.parseDouble(String.valueOf(ncrt)))) * 100;
        }
        if (reasioning > 0) {
            courseCoveredReasoning = ((Double.parseDouble(String.valueOf(testsAttemptedFromReasoning.size()))) / (Double.parseDouble(String.valueOf(reasioning)))) * 100;
        }
        if (IGKO > 0) {
            courseCoveredISKO = ((Double.parseDouble(String.valueOf(testsAttemptedFromISKO.size()))) / (Double.parseDouble(String.valueOf(IGKO)))) * 100;
        }
        // Cuts the decimal text to one digit after the point without rounding. 33.333333333333336
        // becomes "33.3" (point at index 2, end index 4), and 0.0 stays "0.0". The local string
        // shadows the field of the same name, which is why the field is read through this.
        String courseCoveredNSO = String.valueOf(this.courseCoveredNSO);
        try {
            courseCoveredNSO = courseCoveredNSO.substring(0, courseCoveredNSO.indexOf(".") + 2);
        } catch (Exception ex) {

        }
        String courseCoveredIEO = String.valueOf(this.courseCoveredIEO);
        try {
            courseCoveredIEO = courseCoveredIEO.substring(0, courseCoveredIEO.indexOf(".") + 2);
        } catch (Exception ex) {

        }
        String courseCoveredIMO = String.valueOf(this.courseCoveredIMO);
        try {
            courseCoveredIMO = courseCoveredIMO.substring(0, courseCoveredIMO.indexOf(".") + 2);
        } catch (Exception ex) {

        }
        String courseCoveredICSO = String.valueOf(this.courseCoveredICSO);
        try {
            courseCoveredICSO = courseCoveredICSO.substring(0, courseCoveredICSO.indexOf(".") + 2);
        } catch (Exception ex) {

        }
        String courseCoveredReasoning = String.valueOf(this.courseCoveredReasoning);
        try {
            courseCoveredReasoning = courseCoveredReasoning.substring(0, courseCoveredReasoning.indexOf(".") + 2);
        } catch (Exception ex) {

        }
        String courseCoveredISKO = String.valueOf(this.courseCoveredISKO);
        try {
            courseCoveredISKO = courseCoveredISKO.substring(0, courseCoveredISKO.indexOf(".") + 2);
        } catch (Exception ex) {

        }
        // A purchased book without its matching video course triggers the video pop-up event
        int showPOPUP = 0;
        // showPOPUP ends as the outcome for the last trigger id found in list order. Each trigger
        // sets it to 1, and its partner id anywhere in the list resets it to 0. For [345, 1279,
        // 350], 345 leaves it at 0 because 1279 is present; 350 then sets it to 1 because 1282 is
        // absent.
        for (int i = 0; i < Constants.booksPurhasedList.size(); i++) {
            if (Constants.booksPurhasedList.get(i) == 345) {
                showPOPUP = 1;
                for (int j = 0; j < Constants.booksPurhasedList.size(); j++) {
                    if (Constants.booksPurhasedList.get(j) == 1279) {
                        showPOPUP = 0;
                    }
                }

            } else if (Constants.booksPurhasedList.get(i) == 346) {
                showPOPUP = 1;
                for (int j = 0; j < Constants.booksPurhasedList.size(); j++) {
                    if (Constants.booksPurhasedList.get(j) == 1281) {
                        showPOPUP = 0;
                    }
                }

            } else if (Constants.booksPurhasedList.get(i) == 347) {
                showPOPUP = 1;
                for (int j = 0; j < Constants.booksPurhasedList.size(); j++) {
                    if (Constants.booksPurhasedList.get(j) == 1281) {
                        showPOPUP = 0;
                    }
                }

            } else if (Constants.booksPurhasedList.get(i) == 350) {
                showPOPUP = 1;
                for (int j = 0; j < Constants.booksPurhasedList.size(); j++) {
                    if (Constants.booksPurhasedList.get(j) == 1282) {
                        showPOPUP = 0;
                    }
                }

            } else if (Constants.booksPurhasedList.get(i) == 353) {
                showPOPUP = 1;
                for (int j = 0; j < Constants.booksPurhasedList.size(); j++) {
                    if (Constants.booksPurhasedList.get(j) == 1283) {
                        showPOPUP = 0;
                    }
                }
            }
        }
        // Only records an analytics event; nothing is shown to the user here.
        if (showPOPUP != 0) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "showVideoPopUp");
            mFirebaseAnalytics.logEvent("showVideoPopUp", bundle);
        }
        // These labels end in "%" without a space, while LoginAsynTask writes " %" after a
        // successful sync.
        courseCompletedPercentageIEO.setText(courseCoveredIEO + "%");
        courseCompletedPercentageIMO.setText(courseCoveredIMO + "%");
        courseCompletedPercentageICSO.setText(courseCoveredICSO + "%");
        courseCompletedPercentageNSO.setText(courseCoveredNSO + "%");
        courseCompletedPercentageReasoning.setText(courseCoveredReasoning + "%");
        courseCompletedPercentageISKO.setText(courseCoveredISKO + "%");
        dashGridView.setAdapter(new DashBoradRowAdapter(getActivity()));
        // Only positions 0 and 1 react. Position 0 opens the leaderboard and needs a network
        // connection and a stored class; position 1 repeats the explore tile's login check. Taps
        // on other positions do nothing.
        dashGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Leaderboard Clicked");
                    mFirebaseAnalytics.logEvent("leaderboard_clicked", bundle);

                    Boolean internet = CommunFunctions.hasNetworkConnection(getContext());
                    if (internet) {
                        String myClass = sharedPreferences.getString("user_class", "");
                        if (myClass.equals("")) {
                            CommunFunctions.dialogAlert(application, getActivity(), "", "IMO");
                        } else {

                            String uuid = sharedPreferences.getString("uuid", "");

                            String myClass2 = sharedPreferences.getString("user_class", "");
                            // Takes everything after the first space as the class id; for a value
                            // like "X 7" it sends "7". A value with no space is sent whole, since
                            // indexOf returns -1 and the substring starts at 0.
                            String class_id = myClass2.substring(myClass2.indexOf(" ") + 1);

                            Intent intent = new Intent(getActivity(), ReviseWiseWebView.class);
                            intent.putExtra("title", "Leaderboard");
                            intent.putExtra("url", "https://www.app-host.example/leaderBoard?deviceType=android&cId=" + class_id + "&uuid=" + uuid);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.internet_error_quiz), Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "explore");
                    mFirebaseAnalytics.logEvent("explore", bundle);
                    boolean UserRegisterExplore = sharedPreferences.getBoolean("userRegister", false);
                    if (UserRegisterExplore) {
                        Intent intent = new Intent(getActivity(), ExploreZone.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                        startActivity(intent);
                    }
                }
            }
        });


        //Testsync dialog
        boolean TestSyncDone = sharedPreferences.getBoolean("TestSyncDone", false);
        // The prompt needs a network connection, registration and Constants.showtestSyncPromt,
        // plus at least one pending sync. It passes which of the two syncs are still pending, so
        // Ok starts only those.
        boolean ActivitySyncDone = sharedPreferences.getBoolean("ActivitySyncDone", false);
        boolean internet = CommunFunctions.hasNetworkConnection(getActivity());
        if (internet) {

            if (userRegister) {
                if (Constants.showtestSyncPromt) {
                    if (!TestSyncDone || !ActivitySyncDone) {
                        showAlertForTestSync(getActivity(), !TestSyncDone, !ActivitySyncDone);
                    }
                }
            }

            // A non-zero stored wallet amount puts a wallet promotion at index 0. Its type
            // "wallet" routes a tap to MyWalletActivity, and its title has no "video", so it lands
            // in the image gallery.
            if (sharedPreferences.getInt("walletAmount", 0) != 0) {
                OnlineProgrammeBean programmeBean = new OnlineProgrammeBean();
                programmeBean.setImageurl("https://www.app-host.example/resources/newTheme2019/img/app-push/Wallet-amount-popup.png");
                programmeBean.setUrl("wallet");
                programmeBean.setTitle("wallet");
                programmeBean.setTypeOfPromotion("wallet");
                programmeBean.setTargetName("wallet");

                onlineProgrammeBeanArrayList.add(programmeBean);

            }
            //Render Online Programmes


            application.getOnlineProgrammes().selectAll(onlineProgrammeBeanArrayList);


            // The condition holds on API level 4 and above. With no entries at all, both the
            // promotion and video sections are hidden instead of being filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                int coun = onlineProgrammeBeanArrayList.size();
                if (coun > 0) {
                    ShowActivePages showActivePages = new ShowActivePages();
                    showActivePages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    PromotionSection.setVisibility(View.GONE);
                    videoSection.setVisibility(View.GONE);

                }
            }
        }


        //Birthday check
        try {
            // An empty or malformed dateOfBirth makes parse throw, and the catch skips the event.
            // Only month and day-of-month are compared, so the year of birth does not matter.
            String DOBString = sharedPreferences.getString("dateOfBirth", "");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dob = f.parse(DOBString);

            Date currentDate = Calendar.getInstance().getTime();
            if (currentDate.getMonth() == dob.getMonth() && currentDate.getDate() == dob.getDate()) {

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Birthday");
                mFirebaseAnalytics.logEvent("birthday_today", bundle);

            }


        } catch (Exception ex) {

            ex.printStackTrace();
        }

        //new Android version on Play store check

        try {
            // Both values come from preferences as strings. If either is empty or not a whole
            // number, parseInt throws NumberFormatException, the catch logs it, and no update
            // dialog appears.
            String currentAndroidVersion = sharedPreferences.getString("currentAndroidVersion", "");
            String minimumAndroidVersion = sharedPreferences.getString("minimumAndroidVersion", "");


            int versionWeGot = Integer.parseInt(currentAndroidVersion);
            int versionWeGot2 = Integer.parseInt(minimumAndroidVersion);
            PackageInfo pInfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);
            int version = pInfo.versionCode;

            // The minimum check comes first. With an installed code of 40, a minimum of 38 and a
            // current of 42, the dialog is cancelable; with a minimum of 41 it cannot be
            // dismissed.
            if (version < versionWeGot2) {
                showAlertForAppUpdate(getActivity(), false);

            } else if (version < versionWeGot) {
                showAlertForAppUpdate(getActivity(), true);

            }


        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        } catch (NumberFormatException numberformatException) {

            numberformatException.printStackTrace();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    boolean forceParsing;

    /**
     * Blocks on network I/O, so it must run off the main thread; ShowActivePages calls it from
     * doInBackground. Any failure is printed and returns null, and the finally block closes the
     * stream and disconnects in every case.
     */
    public Bitmap getBitmapfromUrl(String imageurl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageurl);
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

    /**
     * testSync and programsSync carry which syncs are still pending, as computed by the caller
     * from TestSyncDone and ActivitySyncDone.
     */
    private void showAlertForTestSync(Activity activity, final boolean testSync, final boolean programsSync) {

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setMessage("Do you want us to sync your Test Results ?");

        // Both buttons clear Constants.showtestSyncPromt, so later dashboard creations skip the
        // prompt until ParseJSON finishes and sets the flag true again.
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int Which) {
                alertDialog.cancel();
                Constants.showtestSyncPromt = false;
                // When both are pending, the two tasks run at the same time on the thread pool,
                // each with its own progress dialog and result toast.
                if (testSync) {
                    LoginAsynTask loginAsynTask = new LoginAsynTask();
                    loginAsynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if (programsSync) {
                    ActivitysynTask activitysynTask = new ActivitysynTask();
                    activitysynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });

        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int Which) {
                Constants.showtestSyncPromt = false;
                alertDialog.cancel();
            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Offers only the online-program sync. Ok starts ActivitysynTask, and Cancel just closes the
     * dialog.
     */
    private void showAlertForActivitySync(Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage("Do you want us to sync your Online Programs Results ?");
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int Which) {
                alertDialog.cancel();
                ActivitysynTask activitysynTask = new ActivitysynTask();
                activitysynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int Which) {
                alertDialog.cancel();
            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * Cannot be dismissed with back or an outside tap. Ok is the only way out and opens
     * UserProfileActivity.
     */
    private void showAlertForProfile(Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);

        alertDialog.setMessage("We will like to know you better. Please fill your profile before moving further.");
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int Which) {
                alertDialog.cancel();
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                startActivity(intent);

            }
        });

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    /**
     * isCancelable controls both back-button dismissal and whether a Cancel button exists. A
     * forced update therefore leaves only "Update Now", which opens the store page for this
     * package through the market URI.
     */
    private void showAlertForAppUpdate(Activity activity, boolean isCancelable) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(isCancelable);
        alertDialog.setMessage("There is a new update of app available.Kindly update. ");

        alertDialog.setButton("Update Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int Which) {
                alertDialog.cancel();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lantevex.revise")));

            }
        });

        if (isCancelable) {
            alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int Which) {
                    alertDialog.cancel();
                }
            });
        }

        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }


    /**
     * Called from MyBookStoreTask.doInBackground on a worker thread. It reads arrayList at
     * position, so the caller must have added that index first.
     */
    void showAlertToDownload(final int position, final int downlaodPayed) {

        // The looked-up record sits in a one-element array that the Yes listener reads when
        // tapped.
        final DownloadBookDbBean[] downloadBookDBBean = {null};
        DownloadBookDbBean downloadBookDBBean1 = application.getReviseWiseDownloadDB().selectABook(arrayList.get(position).getTestId());
        downloadBookDBBean[0] = downloadBookDBBean1;
        DownloadBookDbBean finalDownloadBookDBBean1 = downloadBookDBBean[0];

        // A download record whose status is anything other than "1" gets the confirmation dialog.
        // A null record or status "1" goes straight to the subject list instead.
        if (finalDownloadBookDBBean1 != null && !finalDownloadBookDBBean1.getStatus().equalsIgnoreCase("1")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Download Content");
            builder.setMessage("Do you want to download  " + downloadBookDBBean[0].getBookName() + " ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Without a connection, Yes only shows a toast and no download starts.
                    if (CommunFunctions.hasNetworkConnection(FacebookSdk.getApplicationContext())) {
                        if (CommunFunctions.hasNetworkConnection(FacebookSdk.getApplicationContext())) {
                            int transactionId;
                            // downlaodPayed equal to 1 sends transaction id -1. Any other value
                            // looks up the cart transaction recorded for the book.
                            if (downlaodPayed == 1) {
                                transactionId = -1;
                            } else {
                                transactionId = application.getRwCartTransactionDB().selectTransactionId(downloadBookDBBean[0].getBookId());
                            }
                            DownloadBookTask downloadBookTask = new DownloadBookTask(downloadBookDBBean[0].getBookId(), transactionId, Integer.parseInt(downloadBookDBBean[0].getBookType()), downloadBookDBBean[0].getThumbnail(), downloadBookDBBean[0].getTestCategory(), downloadBookDBBean[0].getBookName(), downloadBookDBBean[0].getIsEpubExist(), downloadBookDBBean[0].getDescription(), downloadBookDBBean[0].getValidityDate(), downloadBookDBBean[0].getCourseId(), getActivity(), application);
                            downloadBookTask.execute("");
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please connect to internet.", Toast.LENGTH_LONG).show();
                    }

                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            // Only showing the dialog is posted to the UI thread, through the static activity,
            // because this method runs on a worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });


        } else {
            // Opens the subject list with the book's category, id, title, zip URL and purchase
            // type, all taken from arrayList at position.
            DownloadBookDbBean downloadBookDBBean2 = application.getReviseWiseDownloadDB().selectABook(arrayList.get(position).getTestId());
            Intent intent = new Intent(getActivity(), ReviseWiseSubjectList.class);
            intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
            intent.putExtra("testBookCategory", arrayList.get(position).getTestBookCategory());
            intent.putExtra("testBookId", arrayList.get(position).getTestId());
            intent.putExtra("bookName", arrayList.get(position).getTitle());
            intent.putExtra("zipName", arrayList.get(position).getZipDownloadUrl());
            intent.putExtra("purchaseType", "" + arrayList.get(position).getPurchaseType());
            startActivity(intent);
        }
    }


    /**
     * Static and independent of fragment state, so it can run before the fragment's fields are
     * set.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_WRITE_EXTERNAL
            );
        }
    }


    /**
     * The date is supplied by onResume. Each resume starts a new task, and each run overwrites the
     * static result before updating the class box.
     */
    public class checkOnlineClassatTodaysDate extends AsyncTask<Void, Void, Void> {
        String date;
        public checkOnlineClassatTodaysDate(String date) {
            this.date=date;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With no classes the box is hidden. Otherwise the first entry fills the date, topic
            // and "start - end" slot text.
            if (result.size() != 0) {
                llayoutCurrentDayOnlineClass.setVisibility(View.VISIBLE);

                onlineclassDate.setText(result.get(0).getSlotDate());
                onlineClassName.setText(result.get(0).getTopic());
                onlineClassTimeSlot.setText(result.get(0).getStartTime() + " - " + result.get(0).getEndTime());
                String meetUrl = result.get(0).getMeetingUrl();
                String startTime = result.get(0).getStartTime();
                String endTime = result.get(0).getEndTime();
                // Converts 12-hour server times to 24-hour text, so "04:30 PM" becomes "16:30:00".
                // A time in any other shape makes parse throw, and it is rethrown as a
                // RuntimeException out of onPostExecute.
                SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
                String startTimeonline = null;
                String endTimeonlineifany;
                try {
                    startTimeonline = outputFormat.format(inputFormat.parse(startTime));
                    endTimeonlineifany = outputFormat.format(inputFormat.parse(endTime));
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

                // Both times are reparsed with the same pattern onto the same base day, so their
                // difference is just the gap between the two times of day.
                String localTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                DateFormat format = new SimpleDateFormat("HH:mm:ss");
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = format.parse(localTime);
                    d2 = format.parse(startTimeonline);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                // Integer division truncates toward zero. Starting at 16:30 with the clock at
                // 16:20 gives 600000 ms, so 600 s, 0 hours and 10 minutes. Past the start, at
                // 16:45, it gives -900 s, so 0 hours and -15 minutes.
                long diff = d2.getTime() - d1.getTime();
                long diffSeconds = diff / 1000;
                long diffHours = diffSeconds / 3600;
                long diffMinutes = (diffSeconds - (diffHours * 3600)) / 60;
                openCurrentDayOnlineClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Join is allowed when the start is under 15 minutes away or has already
                        // passed. For example, 10 minutes before or 15 minutes after both open; 30
                        // minutes before shows the toast. The difference was fixed when the task
                        // finished and is not recomputed at tap time.
                        if (diffMinutes < 15 && diffHours < 1){
                            Intent intent = new Intent(getActivity(), GoogleMeetWebView.class);
                            intent.putExtra("url", meetUrl);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "The class will start 15 minutes prior to the scheduled time.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                llayoutCurrentDayOnlineClass.setVisibility(View.GONE);
            }

            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread and reaches the activity only through the static field set
            // in onActivityCreated.
            result = RWRequest.checkOnlineCassDetails(activity, date);
            Log.d("TAG result online", String.valueOf(result.size()));

            return null;
        }
    }

    /**
     * Static, so it has no reference to a fragment instance. It works only through the static
     * fields, which onViewCreated and onActivityCreated must have set before execution.
     */
    static class ParseJSON extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The sync prompt flag is false while parsing runs and becomes true again in
            // onPostExecute.
            Constants.showtestSyncPromt = false;
            MainJsonParser.updateMainJson(ResponseBean.instanceOfResponseBean().getMainJsonRes(), activity);
            // When purchase syncing is requested, the toast is posted to the UI thread, and the
            // user's books and then the cart are fetched on this worker thread before the task
            // completes.
            if (Constants.doSyncPostParsing) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Almost Done.. Now Syncing Your Purchase...", Toast.LENGTH_SHORT).show();
                    }
                });
                RWRequest.userBookSyncResponse(activity, application);
                RWRequest.getCartDetails(activity, application);
            }
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reveals the programmes layout that onActivityCreated hid before starting the parse.
            programmesLAyout.setVisibility(View.VISIBLE);
            int cartCount = application.getReviseWiseCartDB().getCountOfCartItems();
            Constants.showtestSyncPromt = true;
            Toast.makeText(activity, "All Done.. Thank you for your patience!", Toast.LENGTH_SHORT).show();
            // Writes the recounted cart size into the static badge view of HomeActivity, then logs
            // whether the cart holds items or is empty.
            HomeActivity.badgeCountCart.setText(String.valueOf(cartCount));
            if (cartCount > 0) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CartValue");
                mFirebaseAnalytics.logEvent("books_present_in_cart", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CartValue");
                mFirebaseAnalytics.logEvent("cart_empty", bundle);

            }
        }
    }
    /**
     * Inner and non-static, so it reads this fragment's promotion list, preferences and
     * versionAbout. It is started only when the promotion list is non-empty.
     */
    private class ShowActivePages extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            int latestAboutVersion = 0;
            try {
                latestAboutVersion = sharedPreferences.getInt("aboutPagesVersion", 0);
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
            // On a fetch, the new version is written with commit on this worker thread, so the
            // next run skips the fetch unless a higher version arrives.
            if (versionAbout > latestAboutVersion) {
                RWRequest.getAboutPages(activity);
                sharedPreferences.edit().putInt("aboutPagesVersion", versionAbout).commit();
            }
            // Downloads one bitmap per entry, in list order and one after another. A failed
            // download adds null, so the indexes stay aligned with the entries.
            for (int i = 0; i < onlineProgrammeBeanArrayList.size(); i++) {
                Bitmap bitmap = getBitmapfromUrl(onlineProgrammeBeanArrayList.get(i).getImageurl());
                bitmapArrayList.add(bitmap);
            }
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            final LayoutInflater layoutInflater = LayoutInflater.from(activity);
            for (int i = 0; i < onlineProgrammeBeanArrayList.size(); i++) {
                View imageLayout = layoutInflater.inflate(R.layout.item, gallery, false);
                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                ImageView playImageview = (ImageView) imageLayout.findViewById(R.id.playImage);
                playImageview.setVisibility(View.GONE);
                // First pass: entries whose title does not contain "video" (case-sensitive) go
                // into the image gallery with the play icon hidden. The bean is stored as the
                // view's tag for the click handler.
                if (!onlineProgrammeBeanArrayList.get(i).getTitle().contains("video")) {
                    imageLayout.setTag(onlineProgrammeBeanArrayList.get(i));
                    imageView.setImageBitmap(bitmapArrayList.get(i));
                    gallery.addView(imageLayout);

                    final View finalImageLayout = imageLayout;
                    imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
                            if (userRegister) {
                                OnlineProgrammeBean programmeBeann = (OnlineProgrammeBean) finalImageLayout.getTag();
                                String uuid = sharedPreferences.getString("uuid", "");
                                String url = programmeBeann.getUrl();
                                String title = programmeBeann.getTitle();
                                String typeOfPromotion = programmeBeann.getTypeOfPromotion();
                                String targetName = programmeBeann.getTargetName();
                                // A registered user's tap dispatches on typeOfPromotion, ignoring
                                // case. "Web Page" opens the URL in WebActivity. "Coupon" and
                                // "Free Test" open TestZone at position "4" with the title as
                                // couponTag and the URL as couponName. "wallet" opens
                                // MyWalletActivity. Any other type does nothing.
                                if (typeOfPromotion.equalsIgnoreCase("Web Page")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Promotion url pageClicked");
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                                    Intent intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", url);

                                    startActivity(intent);
                                } else if (typeOfPromotion.equalsIgnoreCase("Coupon")) {
                                    Intent intent = new Intent(getActivity(), TestZone.class);
                                       intent.putExtra("position", "4");
                                    intent.putExtra("createtest",  createTest);
                                    intent.putExtra("couponTag", title);
                                    intent.putExtra("couponName", url);
                                    startActivity(intent);
                                } else if (typeOfPromotion.equalsIgnoreCase("Free Test")) {
                                    Intent intent = new Intent(getActivity(), TestZone.class);
                                       intent.putExtra("position", "4");
                                    intent.putExtra("createtest",  createTest);
                                    intent.putExtra("couponTag", title);
                                    intent.putExtra("couponName", url);
                                    startActivity(intent);
                                } else if (typeOfPromotion.equalsIgnoreCase("Activity")) {
                                    // A target such as "testzone#IMO" opens TestZone with category
                                    // "IMO". A target with nothing after "#" sends an empty
                                    // category, and a first part other than "testzone" does
                                    // nothing. The exact target "programhomepage" opens
                                    // ProgramCommonPage.
                                    if (targetName.contains("#")) {
                                        String[] targetNameValueSplit = targetName.split("#");
                                        String targetFrom = targetNameValueSplit[0];
                                        String targetTo = targetNameValueSplit.length > 1 ? targetNameValueSplit[1] : "";
                                        if (targetFrom.equalsIgnoreCase("testzone")) {
                                            Intent intent = new Intent(getActivity(), TestZone.class);
                                            intent.putExtra("position", "2");
                                            intent.putExtra("createtest", createTest);
                                            intent.putExtra("testBookCategory", targetTo);
                                            startActivity(intent);
                                        }

                                    } else if (targetName.equalsIgnoreCase("programhomepage")) {
                                        Intent intent = new Intent(getActivity(), ProgramCommonPage.class);
                                        startActivity(intent);
                                    }
                                } else if (typeOfPromotion.equalsIgnoreCase("wallet")) {
                                    Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                                    intent.putExtra("displaytype", "wallet");
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), RWHomeLogin.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
            // Second pass: entries whose title contains "video" go into the video gallery with the
            // play icon shown. They use the same aligned bitmap index, and a tap opens them
            // without a login check.
            for (int i = 0; i < onlineProgrammeBeanArrayList.size(); i++) {
                View imageLayout = layoutInflater.inflate(R.layout.item, videoGallery, false);
                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                ImageView playImageview = (ImageView) imageLayout.findViewById(R.id.playImage);
                if (onlineProgrammeBeanArrayList.get(i).getTitle().contains("video")) {
                    imageLayout.setTag(onlineProgrammeBeanArrayList.get(i));

                    imageView.setImageBitmap(bitmapArrayList.get(i));

                    videoGallery.addView(imageLayout);
                    playImageview.setVisibility(View.VISIBLE);
                    imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            boolean userRegister = sharedPreferences.getBoolean("userRegister", false);

                            OnlineProgrammeBean programmeBeann = (OnlineProgrammeBean) imageLayout.getTag();
                            String uuid = sharedPreferences.getString("uuid", "");
                            String url = programmeBeann.getUrl();
                            String title = programmeBeann.getTitle();

                            // Only URLs ending in .html or .htm, or starting with https, open the
                            // web view in video mode; any other URL makes the tap do nothing.
                            if (url.endsWith(".html") || url.endsWith(".htm") || url.startsWith("https")) {
                                Intent intent = new Intent(getActivity(), ReviseWiseWebView.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                intent.putExtra("type", "video");
                                startActivity(intent);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Inner task behind the sample-papers button. The progress dialog is stored in dialog2, the
     * same field ActivitysynTask uses.
     */
    private class MyBookStoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog2 = new ProgressDialog(getActivity());
                dialog2.setMessage("Syncing Program data...");
                dialog2.setCancelable(false);
                dialog2.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                dialog2.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An empty result, including one caused by an exception in doInBackground, schedules a
            // new run on the main looper after 5000 ms. This repeats every five seconds until at
            // least one book is listed.
            if (arrayList.size() == 0) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyBookStoreTask myBookStoreTask = new MyBookStoreTask();
                        myBookStoreTask.execute();
                    }
                }, 5000);

            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Replaced with a new list on each run, so entries from earlier attempts are not
                // kept.
                arrayList = new ArrayList<TestBookDbBean>();
                HashMap<Integer, TestBookDbBean> arrayHAsHMAP = new HashMap<Integer, TestBookDbBean>();
                String myClass = sharedPreferences.getString("user_class", "");
                // The class id is the text after the first space of user_class. If it is not a
                // whole number, parseInt throws, the outer catch ends the run, and the list stays
                // empty.
                String class_name = myClass.substring(myClass.indexOf(" ") + 1);
                int class_id = Integer.parseInt(class_name);
                arrayHAsHMAP = application.getTestBookDBNEW().selectFreeBookDetail(purchaseType, class_id, "All");

                // Looks up keys 0 to size-1, so the map is expected to use consecutive keys from
                // 0. A missing key returns null, the next call on it throws, and the catch stops
                // the loop.
                for (int i = 0; i < arrayHAsHMAP.size(); i++) {
                    DownloadBookDbBean downloadBookDbBean = null;
                    downloadBookDbBean = application.getReviseWiseDownloadDB().selectABook(arrayHAsHMAP.get(i).getTestId());
                    boolean isDwnldExists = application.getReviseWiseDownloadDB().isDwnldExists(arrayHAsHMAP.get(i).getTestId());
                    if (isDwnldExists) {
                        if (downloadBookDbBean != null) {
                            int bookId = downloadBookDbBean.getBookId();
                            int courseId = application.getTestBookDBNEW().selectcourseId(bookId);
                            arrayHAsHMAP.get(i).setCourseId(courseId);
                            // Only books with an existing download record that are not combos are
                            // added. The course id is still set on the map entry first.
                            if (arrayHAsHMAP.containsKey(i) && !application.getTestBookDBNEW().isBookCombo(downloadBookDbBean.getBookId())) {
                                arrayList.add(arrayHAsHMAP.get(i));
                            }
                            boolean userRegister = getActivity().getSharedPreferences("revisewise", Context.MODE_PRIVATE).getBoolean("userRegister", false);
                            if (userRegister) {
                                // After each addition check, index 0 is offered for download when
                                // its purchase type is "1", whatever the registration flag. If
                                // nothing has been added yet, get(0) throws and the catch ends the
                                // loop.
                                if (arrayList.get(0).getPurchaseType().equals("1")) {
                                    showAlertToDownload(0, 1);
                                }
                            } else if (arrayList.get(0).getPurchaseType().equals("1")) {
                                showAlertToDownload(0, 1);
                            }
                        } else {

                            downloadDBs.add(null);
                        }
                    }


                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows a non-cancelable "Loading.." dialog in the static dialog field while the play zone
     * request runs. It then opens HangmanActivity whatever the request's outcome.
     */
    private class playZoneTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            RWRequest.playZoneRequest(getActivity(), application);
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), HangmanActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Syncs online-program results. Only an HTTP-style code of 200 leads to parsing the response
     * message into local data and to marking the sync done.
     */
    private class ActivitysynTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                dialog2 = new ProgressDialog(getActivity());
                dialog2.setMessage("Syncing Program data...");
                dialog2.setCancelable(false);
                dialog2.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(Void... params) {
            int res = RWRequest.programtestResultSync(FacebookSdk.getApplicationContext(), application);


            // Any code other than 200 returns the failure marker, and onPostExecute then tries to
            // toast the response message.
            if (res == 200) {

                responseBean2 = ResponseBean.instanceOfResponseBean();
                MainJsonParser.parseActivitiesResult(application, responseBean2.getMsg());
                return "Splash ok";
            } else {
                return "Splash not ok";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                dialog2.dismiss();
                // On success ActivitySyncDone becomes true, so that pending flag is no longer
                // passed to later sync prompts. Any exception while dismissing or showing toasts
                // is swallowed.
                if (s.equalsIgnoreCase("Splash ok")) {

                    Toast.makeText(getActivity(), "Program Sync Done", Toast.LENGTH_SHORT).show();
                    sharedPreferences = application.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ActivitySyncDone", true);
                    editor.commit();

                } else if (s.equalsIgnoreCase("Splash not ok")) {
                    try {
                        Toast.makeText(getActivity(), responseBean2.getMsg(), Toast.LENGTH_SHORT).show();


                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
    /**
     * Syncs test results and, on success, recomputes and redraws the six coverage labels exactly
     * as onActivityCreated does.
     */
    private class LoginAsynTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Built with the context field that onActivityCreated set, not with getActivity().
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait we are syncing your test data.. This can take few minutes.");
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception ex) {

            }
        }
        @Override
        protected String doInBackground(Void... params) {

            // Starts at 0, so an exception thrown by the request yields the failure branch as
            // well.
            int res = 0;
            try {
                res = RWRequest.testResultSync(getActivity(), application);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (res == 200) {
                responseBean2 = ResponseBean.instanceOfResponseBean();
                MainJsonParser.parseTestResult(application, responseBean2.getMsg());
                return "Splash ok";
            } else {
                return "Splash not ok";
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            // The recomputation below follows the same steps and guards as in onActivityCreated,
            // reading the refreshed report and download databases.
            if (s.equalsIgnoreCase("Splash ok")) {
                ArrayList<Integer> testBookIdsVisited = application.getReviseWiseReportDB().selectDistinctTestBookIds();
                ArrayList<Integer> downloadedBookIds = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("NSO");
                ArrayList<Integer> downloadedBookIds2 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("ICSO");
                ArrayList<Integer> downloadedBookIds3 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IMO");
                ArrayList<Integer> downloadedBookIds4 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IEO");
                ArrayList<Integer> downloadedBookIds5 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("Reasoning");
                ArrayList<Integer> downloadedBookIds6 = application.getReviseWiseDownloadDB().selectDownloadedBookIdsForACategory("IGKO");

                int ncrt = 0;
                for (int i = 0; i < downloadedBookIds.size(); i++) {
                    String totalChaptersStringOrder = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds.get(i));
                    String[] totalChaptersOrder = totalChaptersStringOrder.split(",");
                    ncrt = ncrt + totalChaptersOrder.length;
                }
                int icsoChapters = 0;
                for (int i = 0; i < downloadedBookIds2.size(); i++) {
                    String totalChaptersStringOrderICSO = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds2.get(i));
                    String[] totalChaptersIEO2 = totalChaptersStringOrderICSO.split(",");
                    icsoChapters = icsoChapters + totalChaptersIEO2.length;
                }
                int imoChapters = 0;
                for (int i = 0; i < downloadedBookIds3.size(); i++) {
                    String totalChaptersStringOrderIMO = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds3.get(i));
                    String[] totalChaptersIMO = totalChaptersStringOrderIMO.split(",");
                    imoChapters = imoChapters + totalChaptersIMO.length;
                }
                int ieoChapters = 0;
                for (int i = 0; i < downloadedBookIds4.size(); i++) {
                    String totalChaptersStringOrderIEO = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds4.get(i));
                    String[] totalChaptersIEO = totalChaptersStringOrderIEO.split(",");
                    ieoChapters = ieoChapters + totalChaptersIEO.length;
                }
                int reasioning = 0;
                for (int i = 0; i < downloadedBookIds5.size(); i++) {
                    String totalChaptersStringOrderResoning = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds5.get(i));
                    String[] totalChaptersResoning = totalChaptersStringOrderResoning.split(",");
                    reasioning += totalChaptersResoning.length;

                }
                int IGKO = 0;
                for (int i = 0; i < downloadedBookIds6.size(); i++) {
                    String totalChaptersStringOrderResoning = application.getTestBookDBNEW().selectChaptersOrder(downloadedBookIds6.get(i));
                    String[] totalChaptersResoning = totalChaptersStringOrderResoning.split(",");
                    IGKO += totalChaptersResoning.length;

                }
                // Appends to the same field lists that onActivityCreated filled; they are not
                // emptied first.
                for (int i = 0; i < testBookIdsVisited.size(); i++) {
                    int testBookID = application.getReviseWiseTestDB().selectTestBookId(String.valueOf(testBookIdsVisited.get(i)));
                    String category = application.getReviseWiseDownloadDB().selectCategory(testBookID);
                    if (category.equalsIgnoreCase("IMO")) {
                        testsAttemptedFromIMO.add(testBookIdsVisited.get(i));
                    } else if (category.equalsIgnoreCase("NSO")) {
                        testsAttemptedFromNSO.add(testBookIdsVisited.get(i));

                    } else if (category.equalsIgnoreCase("IEO")) {
                        testsAttemptedFromIEO.add(testBookIdsVisited.get(i));
                    } else if (category.equalsIgnoreCase("ICSO")) {
                        testsAttemptedFromICSO.add(testBookIdsVisited.get(i));
                    } else if (category.equalsIgnoreCase("Reasoning")) {
                        testsAttemptedFromReasoning.add(testBookIdsVisited.get(i));
                    } else if (category.equalsIgnoreCase("IGKO")) {
                        testsAttemptedFromISKO.add(testBookIdsVisited.get(i));
                    }


                }
                if (ieoChapters > 0) {
                    courseCoveredIEO = ((Double.parseDouble(String.valueOf(testsAttemptedFromIEO.size()))) / (Double.parseDouble(String.valueOf(ieoChapters)))) * 100;
                }
                if (imoChapters > 0) {
                    courseCoveredIMO = ((Double.parseDouble(String.valueOf(testsAttemptedFromIMO.size()))) / (Double.parseDouble(String.valueOf(imoChapters)))) * 100;
                }
                if (icsoChapters > 0) {
                    courseCoveredICSO = ((Double.parseDouble(String.valueOf(testsAttemptedFromICSO.size()))) / (Double.parseDouble(String.valueOf(icsoChapters)))) * 100;
                }
                if (ncrt > 0) {
                    courseCoveredNSO = ((Double.parseDouble(String.valueOf(testsAttemptedFromNSO.size()))) / (Double.parseDouble(String.valueOf(ncrt)))) * 100;
                }
                if (reasioning > 0) {
                    courseCoveredReasoning = ((Double.parseDouble(String.valueOf(testsAttemptedFromReasoning.size()))) / (Double.parseDouble(String.valueOf(reasioning)))) * 100;
                }
                if (IGKO > 0) {
                    courseCoveredISKO = ((Double.parseDouble(String.valueOf(testsAttemptedFromISKO.size()))) / (Double.parseDouble(String.valueOf(IGKO)))) * 100;
                }
                String courseCoveredNSO = String.valueOf(DashboardFragment.this.courseCoveredNSO);
                try {
                    courseCoveredNSO = courseCoveredNSO.substring(0, courseCoveredNSO.indexOf(".") + 2);
                } catch (Exception ex) {

                }
                String courseCoveredIEO = String.valueOf(DashboardFragment.this.courseCoveredIEO);
                try {
                    courseCoveredIEO = courseCoveredIEO.substring(0, courseCoveredIEO.indexOf(".") + 2);
                } catch (Exception ex) {

                }
                String courseCoveredIMO = String.valueOf(DashboardFragment.this.courseCoveredIMO);
                try {
                    courseCoveredIMO = courseCoveredIMO.substring(0, courseCoveredIMO.indexOf(".") + 2);
                } catch (Exception ex) {

                }
                String courseCoveredICSO = String.valueOf(DashboardFragment.this.courseCoveredICSO);
                try {
                    courseCoveredICSO = courseCoveredICSO.substring(0, courseCoveredICSO.indexOf(".") + 2);
                } catch (Exception ex) {

                }
                String courseCoveredReasoning = String.valueOf(DashboardFragment.this.courseCoveredReasoning);
                try {
                    courseCoveredReasoning = courseCoveredReasoning.substring(0, courseCoveredReasoning.indexOf(".") + 2);
                } catch (Exception ex) {

                }
                String courseCoveredISKO = String.valueOf(DashboardFragment.this.courseCoveredISKO);
                try {
                    courseCoveredISKO = courseCoveredISKO.substring(0, courseCoveredISKO.indexOf(".") + 2);
                } catch (Exception ex) {

                }
                // These labels end in " %" with a space, unlike the "%" written in
                // onActivityCreated.
                courseCompletedPercentageIEO.setText(courseCoveredIEO + " %");
                courseCompletedPercentageIMO.setText(courseCoveredIMO + " %");
                courseCompletedPercentageICSO.setText(courseCoveredICSO + " %");
                courseCompletedPercentageNSO.setText(courseCoveredNSO + " %");
                courseCompletedPercentageReasoning.setText(courseCoveredReasoning + " %");
                courseCompletedPercentageISKO.setText(courseCoveredISKO + " %");

                Toast.makeText(getActivity(), "Test Sync Done", Toast.LENGTH_SHORT).show();
                // Reopens the preferences through the application context and stores
                // TestSyncDone=true, so later prompts pass only the program sync if that is still
                // pending.
                sharedPreferences = application.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("TestSyncDone", true);
                editor.commit();

            } else if (s.equalsIgnoreCase("Splash not ok")) {
                try {
                    Toast.makeText(getActivity(), responseBean2.getMsg(), Toast.LENGTH_SHORT).show();


                } catch (Exception ex) {


                }
            }
        }
    }

}
