/*
 * Builds the free-samples screen: a pager fed with two level lists of free books, plus rows of
 * promotion tiles. onCreate derives a course id from the stored user class and starts
 * MyBookStoreTask. That task queries the test-book store in the background and keeps only
 * downloaded books that are not combos. Its onPostExecute hands the level lists to a
 * FreeSampleAdapterFragment, or tries again after five seconds when nothing was found. With a
 * network connection, onCreate also gathers promotion beans. ShowActivePages then downloads one
 * image per bean and fills the image and video galleries, whose tiles open other screens according
 * to promotion type.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.alberix.revise.adapter.FreeSampleAdapterFragment;
import com.alberix.revise.bean.OnlineProgrammeBean;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.CommunFunctions;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The sharedPreferences and dialog members used inside the tasks come from HomeActivity. The
 * sharedPreferences local in onCreate is a separate variable.
 */
public class TestZoneFreeSamples extends HomeActivity
{
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Set in onCreate; both tasks post their dialog work to the UI thread through it.
     */
    static Activity activity;
    private ListView bookList;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    ArrayList<TestBookDbBean> arrayList = new ArrayList<>();
    ArrayList<TestBookDbBean> arrayListLevel1 = new ArrayList<>();
    ArrayList<TestBookDbBean> arrayListLevel2 = new ArrayList<>();

    String createtest="", couponName="";

    LayoutInflater layoutInflater;
    private ReviseWiseApplication application = null;

    ArrayList<DownloadBookDbBean> downloadDBs=new ArrayList<>();
    /**
     * Passed as the first argument of the free-book query.
     */
    String purchaseType="1";
    List<String> list = new ArrayList<String>();
    ExpandableListView listView;
    /**
     * Holds the text after the first space of the stored user class; MyBookStoreTask parses it as
     * an int.
     */
    String courseId="";
    /**
     * Promotion beans in display order; bitmapArrayList must stay index-aligned with this list.
     */
    ArrayList<OnlineProgrammeBean> onlineProgrammeBeanArrayList=new ArrayList<>();
    /**
     * ShowActivePages adds exactly one entry per bean, null where a download failed, so position i
     * belongs to bean i.
     */
    ArrayList<Bitmap> bitmapArrayList=new ArrayList<>();
    /**
     * Created by each run's onPreExecute and dismissed in the same run's onPostExecute.
     */
    ProgressDialog dialog2=null;
    RelativeLayout PromotionSection,videoSection;
    LinearLayout gallery, videoGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_zone_free_samples);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        navMenuTitles = getResources().getStringArray(
                R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(
                R.array.nav_drawer_icons);
        application = (ReviseWiseApplication) getApplication();
        bookList = (ListView) findViewById(R.id.bookListFree);

        tabLayout = (TabLayout) findViewById(R.id.tabLayouttest_zone_free_samples);
        viewPager = (ViewPager2) findViewById(R.id.viewPagertest_zone_free_samples);

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("revisewise", 0);

        String class_course_id = sharedPreferences.getString("user_class", "");
        // Example: "Class 12" gives "12". With no space, indexOf returns -1 and the whole string
        // is kept, so the empty default yields an empty id, which Integer.parseInt later rejects.
        courseId = class_course_id.substring(class_course_id.indexOf(" ") + 1);
        gallery = (LinearLayout) findViewById(R.id.gallery);
        videoGallery = (LinearLayout) findViewById(R.id.videogallery);
        PromotionSection=(RelativeLayout)findViewById(R.id.PromotionSection);
        layoutInflater = LayoutInflater.from(this);
        activity = this;
        // The callback and listener below keep pager and tabs in step in both directions.
        // Selecting the current tab or page again fires no selection callback, so the two don't
        // bounce off each other.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.getTabAt(position).select();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    viewPager.setCurrentItem(tab.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        Log.d("TAG class",class_course_id);
        // The book query runs whether or not there is a connection; only the promotion section
        // below depends on one.
        MyBookStoreTask b = new MyBookStoreTask();
        b.execute();
        boolean userRegister = sharedPreferences.getBoolean("userRegister", false);
        if(CommunFunctions.hasNetworkConnection(TestZoneFreeSamples.this)) {
            // A nonzero stored wallet amount adds a wallet tile to the list before the list is
            // passed to selectAll.
            int walletButtonPopUp=sharedPreferences.getInt("walletAmount", 0);
            if(walletButtonPopUp!=0) {
                OnlineProgrammeBean onlineProgrammeBean=new OnlineProgrammeBean();
                onlineProgrammeBean.setImageurl("https://assets.example/resources/newTheme2019/img/app-push/Wallet-amount-popup.png");

                onlineProgrammeBean.setUrl("wallet");
                onlineProgrammeBean.setTitle("wallet");
                // The "wallet" type routes this tile to MyWalletActivity on click, and because its
                // title lacks "video" the tile lands in the image gallery.
                onlineProgrammeBean.setTypeOfPromotion("wallet");
                onlineProgrammeBean.setTargetName("wallet");
                onlineProgrammeBeanArrayList.add(onlineProgrammeBean);
            }
            application.getOnlineProgrammes().selectAll(onlineProgrammeBeanArrayList);
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.DONUT) {
                    // Images are fetched on the thread pool when there are beans; otherwise the
                    // promotion area is hidden. Offline, neither happens and the section keeps its
                    // layout state.
                    if (onlineProgrammeBeanArrayList.size()>0)
                        new ShowActivePages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        PromotionSection.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the inherited back handling, MyMainActivity is opened on its "dashboard" tab and
        // this activity is finished.
        Intent intent=new Intent(TestZoneFreeSamples.this,MyMainActivity.class);
        intent.putExtra("tabSelected","dashboard");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Makes a blocking HTTP request, so it must run off the main thread, as it does in
     * ShowActivePages. A malformed URL or any I/O error returns null, and so does an undecodable
     * stream. The finally block closes the stream and disconnects on every path.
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

    /**
     * Loads the free books for courseId in the background and installs the pager adapter. An empty
     * result schedules a fresh run of this task.
     */
    private class MyBookStoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {


                            dialog2 = new ProgressDialog(TestZoneFreeSamples.this);
                            dialog2.setMessage("Syncing Program data...");
                            // Not cancelable, so the user waits until onPostExecute dismisses it.
                            dialog2.setCancelable(false);
                            dialog2.show();

                    }
                });
            } catch (Exception e) {
            }


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                // Only arrayList is reset on each run. A retry happens only when arrayList came
                // back empty, and a run adds to the level lists only when it also adds to
                // arrayList, so retries never duplicate level entries.
                arrayList = new ArrayList<TestBookDbBean>();

                HashMap<Integer, TestBookDbBean> testBookDbBeans = new HashMap<>();
                // The map is read with the keys 0 to size-1, so it must be keyed by consecutive
                // positions. A non-numeric courseId throws NumberFormatException here. The catch
                // below absorbs it, arrayList stays empty, and the five-second retry follows.
                testBookDbBeans = application.getTestBookDBNEW().selectFreeBookDetail(purchaseType, Integer.parseInt(courseId), "free");

                Log.d("TAG list of free books", testBookDbBeans.toString());
                int listSize=testBookDbBeans.size();
                Log.d("TAG list size of free books", String.valueOf(listSize));
                for (int i = 0; i < listSize; i++) {
                    DownloadBookDbBean downloadBook = application.getReviseWiseDownloadDB().selectABook(testBookDbBeans.get(i).getTestId());
                    // A book is kept only if a download record exists and can be read back, and
                    // its book id is not a combo.
                    if (application.getReviseWiseDownloadDB().isDwnldExists(testBookDbBeans.get(i).getTestId())) {
                        if (downloadBook!=null) {
                            int bookId = downloadBook.getBookId();
                            // Replaces the bean's course id with the one the test-book store holds
                            // for the downloaded book id.
                            int courseIdServer = application.getTestBookDBNEW().selectcourseId(bookId);
                            testBookDbBeans.get(i).setCourseId(courseIdServer);
                            if (testBookDbBeans.containsKey(i) && !application.getTestBookDBNEW().isBookCombo(downloadBook.getBookId())) {
                                arrayList.add(testBookDbBeans.get(i));
                                // Titles containing "Level-2" go to the second list and all others
                                // to the first. For example, "Maths Level-2 Mock" goes to
                                // arrayListLevel2, while "Maths level-2" goes to level 1 because
                                // contains is case-sensitive.
                                if (!testBookDbBeans.get(i).getTitle().contains("Level-2"))
                                    arrayListLevel1.add(testBookDbBeans.get(i));
                                else
                                    arrayListLevel2.add(testBookDbBeans.get(i));
                            }
                        } else {
                            downloadDBs.add(null);
                        }
                    }
                }
                Log.d("TAG", testBookDbBeans.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            super.onPostExecute(param);

            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // This task's dialog is dismissed on every run, whether or not anything
                        // was found; the next run's onPreExecute creates a new one.
                        dialog2.dismiss();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On an empty result the task tries again in 5000 ms. Handler() binds to the current
            // thread's looper, which in onPostExecute is the main thread. The isDestroyed check
            // ends the retry chain once the activity is gone.
            if (arrayList.size() == 0) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        MyBookStoreTask b = new MyBookStoreTask();
                        b.execute();
                    }
                }, 5000);
            } else {
                // This is the inherited dialog, not dialog2; it is closed only once books have
                // been found.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                CommunFunctions.TestBookComparator cmp = new CommunFunctions().new TestBookComparator();
                // Only arrayList is reordered; the level lists given to the adapter keep the order
                // in which the loop filled them.
                Collections.sort(arrayList, cmp);
                try {
                    FreeSampleAdapterFragment freeSampleAdapterFragment = new FreeSampleAdapterFragment(TestZoneFreeSamples.this, arrayListLevel1,arrayListLevel2);
                    viewPager.setAdapter(freeSampleAdapterFragment);
                    freeSampleAdapterFragment.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    /**
     * Downloads one bitmap per promotion bean in order. It then lays out the tiles: beans whose
     * title lacks "video" go into gallery, and the rest go into videoGallery.
     */
    private class ShowActivePages extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The downloads run one after another on a single worker thread, and each bean adds
            // one entry to bitmapArrayList.
            for(int i=0;i<onlineProgrammeBeanArrayList.size();i++)
            {
                Bitmap imageBitmap=getBitmapfromUrl(onlineProgrammeBeanArrayList.get(i).getImageurl());
                bitmapArrayList.add(imageBitmap);
            }
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LayoutInflater inflater = LayoutInflater.from(TestZoneFreeSamples.this);
            // Each pass inflates a tile for every bean but attaches only those whose title lacks
            // "video". The check is case-sensitive, so a title containing "Video" lands here.
            for (int i = 0; i < onlineProgrammeBeanArrayList.size(); i++) {
                View imageLayout = inflater.inflate(R.layout.item, gallery, false);
                ImageView image = (ImageView) imageLayout.findViewById(R.id.image);
                ImageView playImage = (ImageView) imageLayout.findViewById(R.id.playImage);
                playImage.setVisibility(View.GONE);
                if (onlineProgrammeBeanArrayList.get(i).getTitle().contains("video") == false) {
                    imageLayout.setTag(onlineProgrammeBeanArrayList.get(i));
                    image.setImageBitmap(bitmapArrayList.get(i));
                    gallery.addView(imageLayout);
                    // On click, the bean is read back from the tile's tag. Unregistered users get
                    // a login toast and the login screen instead of the target.
                    imageLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (sharedPreferences.getBoolean("userRegister", false)) {
                                OnlineProgrammeBean onlineProgrammeBean = (OnlineProgrammeBean) imageLayout.getTag();
                                String userId = sharedPreferences.getString("uuid", "");
                                String urlPromotion = onlineProgrammeBean.getUrl();
                                String title = onlineProgrammeBean.getTitle();
                                String typeOfPromotion = onlineProgrammeBean.getTypeOfPromotion();
                                String targetName = onlineProgrammeBean.getTargetName();

                                // typeOfPromotion is compared without regard to case; a type that
                                // matches none of these branches makes the tap do nothing.
                                if (typeOfPromotion.equalsIgnoreCase("Web Page")) {
                                    Intent webView = new Intent(TestZoneFreeSamples.this, WebActivity.class);
                                    webView.putExtra("title", title);
                                    webView.putExtra("url", urlPromotion);
                                    startActivity(webView);
                                } else if (typeOfPromotion.equalsIgnoreCase("Coupon")) {
                                    Intent apdatePageAnnual = new Intent(TestZoneFreeSamples.this, TestZone.class);
                                    apdatePageAnnual.putExtra("position", "4");
                                    apdatePageAnnual.putExtra("createtest", "");
                                    apdatePageAnnual.putExtra("couponTag", title);
                                    apdatePageAnnual.putExtra("couponName", urlPromotion);
                                    startActivity(apdatePageAnnual);
                                } else if (typeOfPromotion.equalsIgnoreCase("Free Test")) {
                                    Intent dashboard = new Intent(TestZoneFreeSamples.this, TestZone.class);
                                    dashboard.putExtra("position", "4");
                                    dashboard.putExtra("createtest", "");
                                    dashboard.putExtra("couponTag", title);
                                    dashboard.putExtra("couponName", urlPromotion);
                                    startActivity(dashboard);
                                } else if (typeOfPromotion.equalsIgnoreCase("Activity")) {
                                    // Targets take the form name#category. For example,
                                    // "testzone#physics" opens TestZone at position "2" with
                                    // category "physics". "testzone#" splits to one element,
                                    // because String.split drops trailing empty strings, so its
                                    // category is empty.
                                    if (targetName.contains("#")) {
                                        String[] splitValues = targetName.split("#");

                                        String activityName = splitValues[0];
                                        String bookCategory = splitValues.length > 1 ? splitValues[1] : "";
                                        if (activityName.equalsIgnoreCase("testzone")) {
                                            Intent apdatePageAnnual = new Intent(TestZoneFreeSamples.this, TestZone.class);
                                            apdatePageAnnual.putExtra("position", "2");
                                            apdatePageAnnual.putExtra("createtest", "");
                                            apdatePageAnnual.putExtra("testBookCategory", bookCategory);
                                            startActivity(apdatePageAnnual);
                                        }
                                    } else {
                                        // Without a '#', only "programhomepage" (in any case)
                                        // leads anywhere.
                                        if (targetName.equalsIgnoreCase("programhomepage")) {
                                            Intent programHomePage = new Intent(TestZoneFreeSamples.this, ProgramCommonPage.class);
                                            startActivity(programHomePage);
                                        }
                                    }
                                } else if (typeOfPromotion.equalsIgnoreCase("wallet")) {
                                    Intent dashboard = new Intent(TestZoneFreeSamples.this, MyWalletActivity.class);
                                    dashboard.putExtra("displaytype", "wallet");
                                    startActivity(dashboard);
                                }
                            } else {
                                Toast.makeText(TestZoneFreeSamples.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                                Intent loginIntent = new Intent(TestZoneFreeSamples.this,RWHomeLogin.class);
                                startActivity(loginIntent);
                            }
                        }
                    });
                }
            }
            // This second pass over the same beans builds the video tiles; bitmapArrayList.get(i)
            // still matches because both passes index by bean.
            for (int i = 0; i < onlineProgrammeBeanArrayList.size(); i++) {
                View imageLayout = inflater.inflate(R.layout.item, videoGallery, false);
                ImageView image = (ImageView) imageLayout.findViewById(R.id.image);
                ImageView playImage=(ImageView) imageLayout.findViewById(R.id.playImage);
                if (onlineProgrammeBeanArrayList.get(i).getTitle().contains("video")) {
                    imageLayout.setTag(onlineProgrammeBeanArrayList.get(i));
                    image.setImageBitmap(bitmapArrayList.get(i));
                    videoGallery.addView(imageLayout);
                    playImage.setVisibility(View.VISIBLE);
                    imageLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(sharedPreferences.getBoolean("userRegister", false))
                            {
                                OnlineProgrammeBean onlineProgrammeBean = (OnlineProgrammeBean) imageLayout.getTag();
                                String userId = sharedPreferences.getString("uuid", "");
                                String urlPromotion = onlineProgrammeBean.getUrl();
                                String title =onlineProgrammeBean.getTitle();

                                // Only URLs ending in .html or .htm, or starting with https, open
                                // ReviseWiseWebView. A plain http address ending in .mp4 matches
                                // none of these, so tapping it does nothing.
                                if (urlPromotion.endsWith(".html") || urlPromotion.endsWith(".htm") || urlPromotion.startsWith("https"))
                                {
                                    Intent webView = new Intent(TestZoneFreeSamples.this, ReviseWiseWebView.class);
                                    webView.putExtra("title", title);
                                    webView.putExtra("url", urlPromotion);
                                    webView.putExtra("type", "video");
                                    startActivity(webView);

                                }
                            }
                            else
                            {
                                Toast.makeText(TestZoneFreeSamples.this, getString(R.string.login_alert), Toast.LENGTH_SHORT).show();
                                Intent loginIntent = new Intent(TestZoneFreeSamples.this,RWHomeLogin.class);
                                startActivity(loginIntent);
                            }
                        }
                    });
                }
            }
        }
    }

}
