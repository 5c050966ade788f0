/*
 * Shows the test books available for one class and test category, paging them by test id through a
 * ViewPager2. onCreate takes the mode, category and coupon values from a deep-link URI when one is
 * present, otherwise from the intent extras, hides the list views and starts MyBookStoreTaskNew.
 * onResume shows bookList and wires the class spinner to reload when position is "2". The task
 * queries the book and download databases in the background, keeps books by download state,
 * purchase type and bundling, and retries every 5 seconds while it finds nothing; the result is
 * split into purchased and other books, sorted and handed to MyClassAdapter. A separate dialog
 * method confirms and starts a single book download.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.alberix.revise.adapter.MyClassAdapter;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.CommunFunctions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Screen state lives in fields shared by the lifecycle methods and MyBookStoreTaskNew, which reads
 * position, classPosition, testBookCategory and the coupon fields while it runs in the background.
 */
public class TestZoneMyClasses extends HomeActivity {

    Spinner classSpinner;
     private ListView bookList;
     ExpandableListView lis;
     Button owntest;
     /**
      * Class number as a 1-based decimal string. It is passed to Integer.parseInt before each
      * query and when starting CreateTestChaptersScreen, and the spinner listeners compare it with
      * the selected index plus one to decide whether to reload.
      */
     String classPosition = "0";
    /**
     * Holds the last loaded book list. onPostExecute replaces it with the task's result and then
     * filters, sorts and splits it in place.
     */
    ArrayList<TestBookDbBean> arrayList = new ArrayList<TestBookDbBean>();
    ArrayList<TestBookDbBean> arrayListMeagOffer = new ArrayList<TestBookDbBean>();
    /**
     * Row height in pixels used to estimate how many rows fit the screen when downloadDBs is
     * padded; for example 1920 / 216 gives 8 rows.
     */
    private int rackHeight = 216;
    private int deviceHeight = 0;
    String testType = "";
    String whichReport = "";
    String createtest = "";
    String testBookCategory = "";
    String couponTag = "";
    String couponName = "";
    /**
     * Mode switch read by the task and by onResume: "4" selects the coupon queries, any other
     * value the category queries, and "2" shows bookList and enables reloading on class change.
     */
    String position = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    Bundle bundle;
    Uri appLinkData;
    private  boolean isPush;

    TabLayout tabLayout;
    ViewPager2 viewPager;
    private TypedArray navMenuIcons;
    private String[] navMenuTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_zone_my_classes);


        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);
        set(navMenuTitles,navMenuIcons,"");
        // Gives the task and the download dialog access to the book, download and cart databases,
        // so it has to be set before the first load starts below.
        application = (ReviseWiseApplication) getApplication();

        dialog = new ProgressDialog(TestZoneMyClasses.this);
        bookList = (ListView) findViewById(R.id.bookList);
        lis = (ExpandableListView) findViewById(R.id.Alltests);
        owntest = (Button) findViewById(R.id.owntest);

        classSpinner = (Spinner) findViewById(R.id.selectClass);

        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // An intent without extras gets an empty bundle; this bundle is read again in onResume.
        position = bundle.getString("position", "");
        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        // When the intent carries URI data, its query parameters supply position, coupon and
        // category values and the extras are not used for them.
        appLinkData = appLinkIntent.getData();
        isPush = getIntent().getBooleanExtra("isPush",false);


         tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        if(appLinkData != null) {
            position = appLinkData.getQueryParameter("position");
            createtest = "";

            // Coupon mode ("4") reads couponName and couponTag and leaves testBookCategory at its
            // initial empty string; every other position reads only the category.
            if(position.equalsIgnoreCase("4")){
                couponName = appLinkData.getQueryParameter("couponName");
                couponTag = appLinkData.getQueryParameter("couponTag");

            }else{
                testBookCategory = appLinkData.getQueryParameter("testBookCategory");
            }
        }
        // All list views start hidden; onResume makes bookList visible only when position is "2".
        bookList.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        lis.setVisibility(View.GONE);
        owntest.setVisibility(View.GONE);

        // Without a deep link, createtest comes from the extras with no default, so it can be
        // null, while testBookCategory falls back to an empty string.
        if(appLinkData == null) {
            createtest = bundle.getString("createtest");
            testBookCategory = bundle.getString("testBookCategory", "");
        }
        // This reads through the sharedPreferences field in scope, because the local of the same
        // name is declared only on the next line and shadows the field from there on.
        classPosition = String.valueOf(sharedPreferences.getInt("class_position", 0));
        SharedPreferences sharedPreferences = getSharedPreferences("revisewise", 0);
        CommunFunctions.selectClassTestZone(this, classSpinner);
        // The stored class is 1-based and spinner indexes are 0-based, so class 5 selects index 4;
        // the listeners add one back to get "5".
        classSpinner.setSelection(sharedPreferences.getInt("class_position",0) - 1);

        list.add("IMO");
        list.add("NSO");

        list.add("IEO");

        list.add("ICSO");

        list.add("IGKO");

        list.add("ISSO");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);


        // The first load runs here with the class read from preferences; the spinner listeners
        // that trigger later reloads are attached in onResume.
        new MyBookStoreTaskNew().execute();


        owntest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent r = new Intent(TestZoneMyClasses.this, CreateTestChaptersScreen.class);
                r.putExtra("courseId", "0");
                // Integer.parseInt succeeds because classPosition only ever holds digits from
                // String.valueOf, taken either from preferences or from the selected index plus
                // one.
                r.putExtra("class_position", Integer.parseInt(classPosition));
                r.putExtra("testBookCategory", testBookCategory);
                startActivity(r);
            }
        });

        appLinkIntent.getData();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Deep-link mode reads position again from the URI on every resume, so the view and
        // spinner setup below is repeated each time the screen comes back.
        if (appLinkData!= null) {

            position = appLinkData.getQueryParameter("position");

            if(position.equals("2") ) {

                // Only bookList is shown in this mode; tabLayout, the expandable list and the
                // own-test button stay hidden.
                bookList.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                lis.setVisibility(View.GONE);
                owntest.setVisibility(View.GONE);
                createtest = "";
                testBookCategory = appLinkData.getQueryParameter("testBookCategory");


                SharedPreferences sharedPreferences = getSharedPreferences("revisewise", 0);
                CommunFunctions.selectClassTestZone(this, classSpinner);
                // The saved class is restored before the listener is attached, so the spinner
                // starts on the class the last load used.
                classSpinner.setSelection(sharedPreferences.getInt("class_position",0) - 1);

                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // On selecting a spinner item

                        String item = String.valueOf(position+1);

                        // A callback for the class already loaded is ignored; only a different
                        // class updates classPosition and starts a new load.
                        if(!classPosition.equalsIgnoreCase(item)){
                            classPosition = item;
                            new MyBookStoreTaskNew().execute();

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                list.add("IMO");
                list.add("NSO");

                list.add("IEO");

                list.add("ICSO");

                list.add("IGKO");

                list.add("ISSO");

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, list);

                dataAdapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);


            }
        }else {
            // In the extras path, position is read again from the bundle kept from onCreate, this
            // time with no default value.
            position = bundle.getString("position");
            if(position.equals("2") ) {

                bookList.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                lis.setVisibility(View.GONE);
                owntest.setVisibility(View.GONE);
                // createtest and testBookCategory are re-read from the same extras, which restores
                // them on each resume.
                createtest = bundle.getString("createtest");
                testBookCategory = bundle.getString("testBookCategory", "");
                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // On selecting a spinner item

                        String item = String.valueOf(position+1);

                        // Same guard as in the deep-link listener: a reload starts only when the
                        // picked class differs from classPosition.
                        if(!classPosition.equalsIgnoreCase(item)){
                            classPosition = item;
                            new MyBookStoreTaskNew().execute();

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        }

    }


    /**
     * Nothing happens for a null record or for one whose status is "1". Otherwise a Yes/No dialog
     * asks before the download starts.
     */
    void showAlertToDownload(final DownloadBookDbBean dnldBookDB, final int purchaseType) {
        if(dnldBookDB == null ) {
            return;
        }
        if(dnldBookDB.getStatus().equalsIgnoreCase("1")){
            return;
        }
        final Activity activity = this;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Download Content");
        builder.setMessage("Do you want to download " + dnldBookDB.getBookName() + " ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    // The network check runs against the activity and then against its application
                    // context. A download starts only when both pass, and the toast appears only
                    // when the first check fails.
                    if (CommunFunctions.hasNetworkConnection(activity)) {
                        if (CommunFunctions.hasNetworkConnection(activity.getApplicationContext())) {
                            int transactionId = -1;

                            // purchaseType 1 downloads with transaction id -1; any other type
                            // looks up the cart transaction recorded for the book id.
                            if (purchaseType == 1) {
                                transactionId = -1;
                            } else {
                                transactionId = application.getRwCartTransactionDB().selectTransactionId(dnldBookDB.getBookId());
                            }

                            // bookType is stored as a string and parsed to int here, so a
                            // non-numeric value throws inside the click handler before the task is
                            // created.
                            new DownloadBookTask(dnldBookDB.getBookId(), transactionId,
                                    Integer.parseInt(dnldBookDB.getBookType()),
                                    dnldBookDB.getThumbnail(), dnldBookDB.getTestCategory(),
                                    dnldBookDB.getBookName(), dnldBookDB.getIsEpubExist(),
                                    dnldBookDB.getDescription(), dnldBookDB.getValidityDate(),
                                    dnldBookDB.getCourseId(), activity, application).execute("");
                        }
                    } else {
                        Toast.makeText(activity,"Please connect to internet.",Toast.LENGTH_LONG).show();
                    }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Assigned in onCreate and null until then, so the task must not run before that assignment.
     */
    private ReviseWiseApplication application = null;
    private ArrayList<TestBookDbBean> bookAdapterList = new ArrayList<TestBookDbBean>();


    /**
     * Receives a null for each downloaded book that lacks a record, and is padded with nulls after
     * each load; nothing here clears it, so entries from earlier runs remain.
     */
    ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<>();

    List<String> list = new ArrayList<String>();

    ArrayList<DownloadBookDbBean> downloadDBForIEO = new ArrayList<DownloadBookDbBean>();
    ArrayList<DownloadBookDbBean> downloadDBForIMO = new ArrayList<DownloadBookDbBean>();

    ArrayList<DownloadBookDbBean> downloadDBForNCO = new ArrayList<DownloadBookDbBean>();
    ArrayList<DownloadBookDbBean> downloadDBForNSO = new ArrayList<DownloadBookDbBean>();

    ArrayList<DownloadBookDbBean> downloadDBForISKO = new ArrayList<DownloadBookDbBean>();

    ArrayList<DownloadBookDbBean> downloadDBForPractice = new ArrayList<DownloadBookDbBean>();

    ArrayList<DownloadBookDbBean> downloadDBForMock = new ArrayList<DownloadBookDbBean>();
    ArrayList<DownloadBookDbBean> downloadDBForCustom = new ArrayList<DownloadBookDbBean>();
    ArrayList<DownloadBookDbBean> downloadDBForISSO = new ArrayList<DownloadBookDbBean>();

    /**
     * Builds the book list off the main thread and displays it on the main thread; onPostExecute
     * schedules a fresh instance every 5 seconds while the result is empty.
     */
    private class MyBookStoreTaskNew extends AsyncTask<Void, Void, Void> {

        /**
         * Starts empty and is set only when doInBackground finishes without an exception, so any
         * failure reaches onPostExecute as an empty list and triggers a retry.
         */
        private ArrayList<TestBookDbBean> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog still showing from an earlier run, such as a retry, only gets a longer
            // message; otherwise it is shown as cancelable. Any exception from showing it is
            // ignored.
            if (dialog == null) {
                dialog = new ProgressDialog(TestZoneMyClasses.this);
            }
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.setMessage("Please wait... We are still fetching books from server");
                    } else {
                        dialog.setMessage("Please wait...");
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                } else {
                    dialog = new ProgressDialog(TestZoneMyClasses.this);
                    dialog.setMessage("Please wait...");
                    dialog.setCancelable(true);
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // A single-element array, so the loop below runs exactly once, with
                // testBookCategory.
                String[] category = {testBookCategory};
                // A fresh list is built on every run and replaces the shared one in onPostExecute,
                // so a reload drops the previous class's books.
                ArrayList<TestBookDbBean> arrayList = new ArrayList<>();
                int size, sizeUnpublished;
                for (int i = 0; i < category.length; i++) {

                    HashMap<Integer, TestBookDbBean> bookListData = new HashMap<>();
                    HashMap<Integer, TestBookDbBean> unpublishedListData = new HashMap<>();
                    if(position.equalsIgnoreCase("4")){
                        bookListData = application.getTestBookDBNEW().selectBookDetailWithCouponTag(
                                couponName,couponTag,
                                Integer.parseInt(classPosition));
                    }else{
                        bookListData = application.getTestBookDBNEW().selectBookDetailMyClasses(
                                category[i],
                                Integer.parseInt(classPosition));

                        unpublishedListData = application.getTestBookDBNEW().selectBookDetailUnpublished(category[i],
                                Integer.parseInt(classPosition));

                        // Mock tests are matched by title: a mock is kept when its title contains
                        // testBookCategory, and an empty category matches every title. Each match
                        // is stored under the key bookListData.size(), so with keys 0 to 2 the
                        // next match goes under 3; the loops below rely on keys running from 0
                        // without gaps.
                        HashMap<Integer, TestBookDbBean> mockData = application.getTestBookDBNEW().selectBookDetail("Mock Test",Integer.parseInt(classPosition));

                        for(int s = 0; s < mockData.size(); s++) {

                            if(mockData.get(s).getTitle().contains(testBookCategory)) {

                                bookListData.put(bookListData.size(), mockData.get(s));
                            }
                        }
                    }

                    size = bookListData.size();
                    // A book is listed only when it has a download entry and a non-null download
                    // record; its course id is first refreshed from the record's book id, and
                    // combo books are left out. A download entry without a record adds a null slot
                    // to downloadDBs instead.
                    for (int j = 0; j < size; j++) {
                        DownloadBookDbBean downloadDB = application.getReviseWiseDownloadDB().selectABook(bookListData.get(j).getTestId());
                        if (application.getReviseWiseDownloadDB().isDwnldExists(bookListData.get(j).getTestId())) {
                            if (downloadDB != null) {
                                int bookId = downloadDB.getBookId();
                                int selectcourseId = application.getTestBookDBNEW().selectcourseId(bookId);

                                bookListData.get(j).setCourseId(selectcourseId);

                                if(bookListData.containsKey(j)) {
                                    boolean isBookCombo = application.getTestBookDBNEW().isBookCombo(downloadDB.getBookId());
                                    if(!isBookCombo){
                                        arrayList.add(bookListData.get(j));
                                    }
                                }
                            } else {
                                downloadDBs.add(null);
                            }
                        }
                    }

                    sizeUnpublished = unpublishedListData.size();

                    // Unpublished books go through the same rules as the loop above.
                    for (int k = 0; k < sizeUnpublished; k++) {
                        DownloadBookDbBean downloadDB = application.getReviseWiseDownloadDB().selectABook(unpublishedListData.get(k).getTestId());
                        if (application.getReviseWiseDownloadDB().isDwnldExists(unpublishedListData.get(k).getTestId())) {
                            if (downloadDB != null) {
                                int bookId = downloadDB.getBookId();
                                int selectcourseId = application.getTestBookDBNEW().selectcourseId(bookId);

                                unpublishedListData.get(k).setCourseId(selectcourseId);

                                if(unpublishedListData.containsKey(k)) {
                                    boolean isBookCombo = application.getTestBookDBNEW().isBookCombo(downloadDB.getBookId());
                                    if(!isBookCombo){
                                        arrayList.add(unpublishedListData.get(k));
                                    }
                                }
                            } else {
                                downloadDBs.add(null);
                            }
                        }
                    }


                    // Outside coupon mode, published books are checked by download state: one not
                    // yet downloaded is listed when isaNonBundeledBook holds for it, and one
                    // already downloaded only when its book type is 6.
                    if(!position.equalsIgnoreCase("4")) {

                        HashMap<Integer, TestBookDbBean> paidData = application.getTestBookDBNEW().selectBookDetailOnlyPublished(category[i],
                                Integer.parseInt(classPosition));

                        HashMap<Integer, TestBookDbBean> paidMockData = application.getTestBookDBNEW().selectBookDetailOnlyPublished("Mock Test",Integer.parseInt(classPosition));

                        for(int p = 0; p < paidMockData.size(); p++) {

                            if(paidMockData.get(p).getTitle().contains(testBookCategory)) {

                                paidData.put(paidData.size(), paidMockData.get(p));
                            }
                        }

                        size = paidData.size();

                        for (int j = 0; j < size; j++) {
                            DownloadBookDbBean downloadDB = application.getReviseWiseDownloadDB().selectABook(paidData.get(j).getTestId());
                            if (!application.getReviseWiseDownloadDB().isDwnldExists(paidData.get(j).getTestId())) {

                                if (application.getTestBookDBNEW().isaNonBundeledBook(paidData.get(j).getTestId())) {
                                    arrayList.add(paidData.get(j));
                                }

                            } else {
                                    if (paidData.get(j).getBookType() == 6) {
                                        arrayList.add(paidData.get(j));
                                        Log.d("Add", String.valueOf(paidData.get(j).getTestId()));
                                    }

                            }
                        }
                    }else{
                        // In coupon mode the coupon books are checked again: those without a
                        // download are added when isaNonBundeledBook holds, while downloaded ones
                        // could only come from the first loop.
                        for (int j = 0; j < bookListData.size(); j++) {

                            DownloadBookDbBean downloadDB = application.getReviseWiseDownloadDB().selectABook(bookListData.get(j).getTestId());
                            if (!application.getReviseWiseDownloadDB().isDwnldExists(bookListData.get(j).getTestId())) {

                                boolean isBookCombo = application.getTestBookDBNEW().isaNonBundeledBook(bookListData.get(j).getTestId());
                                if(isBookCombo){

                                    arrayList.add(bookListData.get(j));
                                }

                            }
                        }
                    }
                }

                // Purchase type "4" is rewritten to "2", so those books fall into the purchased
                // group that onPostExecute places first.
                for(int y = 0; y < arrayList.size(); y++){
                    if(arrayList.get(y).getPurchaseType().equalsIgnoreCase("4")){
                        arrayList.get(y).setPurchaseType("2");
                    }
                }

                // Worked example: a height of 1920 gives 1920 / 216 = 8 rows, times 3 = 24 slots;
                // with 5 entries, 19 nulls are added to reach 24. When the slot count is not
                // larger than the list, the loop appends as many nulls as the list already holds.
                if (!downloadDBs.isEmpty()) {
                    int size1 = downloadDBs.size();
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    deviceHeight = displaymetrics.heightPixels;
                    int noRowsScreen = ((deviceHeight / rackHeight) * 3);
                    if (noRowsScreen > size1) {	//if noRowsscreen are greater than size then it will add remaining books
                        size1 = noRowsScreen - size1;
                    }
                    for (int j = 0; j < size1; j++) {
                        downloadDBs.add(null);
                    }
                }
                // The result is handed over only here, so a failure part-way through leaves loaded
                // empty.
                loaded = arrayList;
            } catch (Exception e) {
                Log.e("TestZoneMyClasses", "Failed to collect test books", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            arrayList = loaded;

            // The emptiness check runs before purchase type "1" entries are removed. A list
            // holding only such entries ends the retries and shows an empty pager, while an empty
            // list keeps the dialog up and schedules another load every 5 seconds for as long as
            // the screen lives.
            if (arrayList.size() == 0) {

                // retry after a delay until books are available
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries stop once the activity is destroyed. Otherwise a new task runs,
                        // and its onPreExecute updates the dialog that is still showing.
                        if (isDestroyed()) return;
                        new MyBookStoreTaskNew().execute();
                    }
                }, 5000);

            } else {
                // The dialog is dismissed only on a non-empty result; exceptions while dismissing
                // are ignored.
                try {
                    if (dialog!=null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }


                // Purchase type "1" entries are dropped, and i steps back after each removal so
                // the element that shifts into slot i is checked too; with types 1, 1, 2 both
                // leading entries are removed.
                for (int i = 0; i < arrayList.size() ; i++){

                    if (Objects.equals(arrayList.get(i).getPurchaseType(), "1")) {
                        arrayList.remove(i);
                        i--;
                    }
                }

                // Collections.sort is stable, so this first ordering survives as the tie order
                // within each group after the book-order sorts below.
                Collections.sort(arrayList, new CommunFunctions().new TestBookComparator());

                ArrayList<TestBookDbBean> temp = new ArrayList<>();
                ArrayList<Integer> sendTempInteger = new ArrayList<>();
                ArrayList<TestBookDbBean> purchase = new ArrayList<>();
                ArrayList<TestBookDbBean> other = new ArrayList<>();

                // Books with purchase type "2", including those rewritten from "4", go first and
                // the rest after, each group sorted by book order; only their test ids, in that
                // order, reach the adapter.
                for (int k = 0; k < arrayList.size(); k++) {
                    if (arrayList.get(k).getPurchaseType().equals("2")) {
                        purchase.add(arrayList.get(k));
                    } else {
                        other.add(arrayList.get(k));
                    }
                }

                Collections.sort(purchase, new CommunFunctions().new TestBookComparatorviaBookOrder());
                Collections.sort(other, new CommunFunctions().new TestBookComparatorviaBookOrder());

                temp.addAll(purchase);
                temp.addAll(other);

                for (int j = 0; j < temp.size(); j++) {
                    sendTempInteger.add(temp.get(j).getTestId());
                }
                try {


                    // These listeners keep the tab and pager selections in step. They are added
                    // rather than replaced, so each load that reaches this point registers another
                    // pair.
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            tabLayout.getTabAt(position).select();
                        }
                    });

                    // Create an instance of the ViewPager2 adapter and set it to the ViewPager2 object.
                    MyClassAdapter adapter = new MyClassAdapter(TestZoneMyClasses.this,            sendTempInteger, 1,  createtest,couponName);
                    // A new adapter replaces the pager's content on each successful load, for
                    // example after a class change; any exception from this setup is ignored.
                    viewPager.setAdapter(adapter);
                }
                catch (Exception e){
                }
            }
        }
    }



    @Override
    public void onBackPressed() {
        // After the default back handling, the main screen is opened on its dashboard tab and this
        // activity is finished.
        super.onBackPressed();
        Intent i = new Intent(TestZoneMyClasses.this, MyMainActivity.class);
        i.putExtra("tabSelected","dashboard");
        startActivity(i);
        finish();

    }


}
