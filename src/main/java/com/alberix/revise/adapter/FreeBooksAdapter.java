/*
 * Binds a list of test books to rows and turns a tap on a row into a download prompt, a content or
 * cart screen, a report screen or a flag screen. The constructor stores a priority mode, and
 * getView and the click listener both branch on it: mode 1 reads the test book list and each
 * book's stored download status, while modes 2 and 3 read download records looked up once in the
 * constructor. getView stores each row's position as a view tag, and the shared click listener
 * reads it back to find the book. Two dialog methods either start a DownloadBookTask or open the
 * book's content directly. OnlineClassTask fetches online class details off the main thread and
 * opens the class rack using the intentBundle field, which the listener must fill before it starts
 * the task.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.component.NotificationHelper;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.BookParcelable;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.MyTextViewFontAwesome;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevex.revise.CreateTestChaptersScreen;
import com.lantevex.revise.OnlineClassBookRack;
import com.lantevex.revise.R;
import com.lantevex.revise.RWReportAnalysisGraph;
import com.lantevex.revise.RWReportList;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.ReviseWiseBookCart;
import com.lantevex.revise.ReviseWiseBookCartAnytwoThree;
import com.lantevex.revise.ReviseWiseFlagSubjectscreen;
import com.lantevex.revise.ReviseWiseSubjectList;

import java.util.ArrayList;

/**
 * Priority 1 shows the given test books with an open or lock icon; priorities 2 and 3 show entries
 * from download records, and a tap opens a report screen or the flag subject screen.
 */
public class FreeBooksAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Rows come from this list; when it is null, getCount returns 0 and getItem returns null.
     */
    private ArrayList<TestBookDbBean> arrayList = null;
    private Activity activity = null;
    /**
     * Built only for priorities 2 and 3, with one entry per test book in the same order, so index
     * i here matches index i in arrayList. The click listener ignores a tap on a row whose entry
     * is null.
     */
    private ArrayList<DownloadBookDbBean> downloadDBs = null;
    /**
     * Chooses the binding and click behaviour: 1 for the book rack, 2 for reports and 3 for
     * flagged questions. Any other value binds rows like 2 and 3, but a tap does nothing.
     */
    private int priority = 0;
    /**
     * Read only in the priority 2 tap path and compared case-insensitively with "report",
     * "statistics" and "analysis" to pick the report screen.
     */
    String whichReport = "";
/**
 * Chooses the content screen: "createtest" opens CreateTestChaptersScreen, "mocktest" opens
 * ReviseWiseSubjectList with RWMockTest as previousActivity, and anything else opens
 * ReviseWiseSubjectList with ReviseWiseSFOMyBooksActivity.
 */
String createtest="";
    NotificationHelper mNotificationHelper = null;
    ReviseWiseApplication application = null;
    /**
     * Shared by all taps and reused between them. The click listener puts book details here before
     * it starts OnlineClassTask, and onPostExecute merges it into the intent. A key written on one
     * tap, such as createTest, stays for later taps that do not overwrite it.
     */
    Bundle intentBundle = new Bundle();
    /**
     * The background task replaces this list with the fetched online class details; onPostExecute
     * reads it to decide whether to open the class rack.
     */
    ArrayList<OnlineClassDataModel> onlineClasslist = new ArrayList<>();
    /**
     * Static, so all adapter instances share it; showAlertToDownload fetches it again before it
     * logs each event.
     */
    static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Gets the inflater and the application object from the activity. For priorities 2 and 3 it
     * also looks up each book's download record right away, so every row lookup in those modes
     * uses this snapshot.
     */
    public FreeBooksAdapter(Activity activity, ArrayList<TestBookDbBean> arrayList, int priority, String createtest, String couponNAme) {
        super();
        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        this.priority = priority;
        this.createtest=createtest;
        application = (ReviseWiseApplication) activity.getApplication();
        this.couponNAme = couponNAme;
        // Each lookup goes into downloadDBs in list order to keep the indexes lined up with
        // arrayList; a null result is kept as a null entry.
        if ((priority == 2 || priority == 3) && arrayList != null) {
            downloadDBs = new ArrayList<>();
            for (TestBookDbBean book : arrayList) {
                downloadDBs.add(application.getReviseWiseDownloadDB().selectABook(book.getTestId()));
            }
        }
    }

    @Override
    public int getCount() {
        if(arrayList != null){
            return arrayList.size();
        }
        else return 0;
    }

    /**
     * Passed on as the couponName extra whenever a tap opens either cart screen.
     */
    String couponNAme;
    @Override
    public Object getItem(int position) {
        if(arrayList != null){
            return arrayList.get(position);
        }
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids follow the list order and do not stay fixed to a
        // book.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder viewHolder;

        // A new row is inflated without a parent and its looked-up child views are cached in a
        // ViewHolder stored as the view's tag.
        if(convertView == null ) {
            view = inflater.inflate(R.layout.new_latest_book_rack, null);
            viewHolder = new ViewHolder();
            viewHolder.bookName = (TextView) view.findViewById(R.id.bookName);
            viewHolder.bookDesc = (WebView) view.findViewById(R.id.bookDesc);
            viewHolder.buyButton = (MyTextViewFontAwesome) view.findViewById(R.id.buyButton);
            viewHolder.background = (ImageView)view.findViewById(R.id.background);
            viewHolder.backgroundLL = (LinearLayout)view.findViewById(R.id.backgroundLL);

            view.setTag(viewHolder);
        } else  {
            // A recycled row's tag holds the ViewHolder set when it was inflated.
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        DownloadBookDbBean downloadBookDB = null;

        // Book rack mode: the icon depends on the purchase type and on the download table, and the
        // background image depends on the book's category.
        if(priority == 1) {
            // If the database lookup throws, downloadBookDB stays null and the row is still bound.
            try {
                downloadBookDB = application.getReviseWiseDownloadDB().
                        selectABook(arrayList.get(position).getTestId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A purchase type of "1" always gets the open arrow icon and the full description,
            // whatever the download status is.
            if(((TestBookDbBean)getItem(position)).getPurchaseType().equals("1")) {
                if( downloadBookDB != null && downloadBookDB.getStatus().equals("1")) {
                    viewHolder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));
                    viewHolder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
                    viewHolder.bookDesc.loadData(((TestBookDbBean)getItem(position)).
                            getDescription(),"text/html", "utf-8");

                }else {
                    viewHolder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));

                    viewHolder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
                    viewHolder.bookDesc.loadData(((TestBookDbBean)getItem
                                    (position)).getDescription(),"text/html", "utf-8");
                }
            } else if (application.getReviseWiseDownloadDB()
                    .isDwnldExists(((TestBookDbBean) getItem(position)).getTestId())
                    && ((TestBookDbBean) getItem(position)).getBookType() != 6) {
                // A book that is not free shows as openable when a download record exists and its
                // book type is not 6.
                viewHolder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));

                viewHolder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));
                viewHolder.bookDesc.loadData(((TestBookDbBean) getItem
                        (position)).getDescription(), "text/html", "utf-8");
                        viewHolder.bookDesc.loadData(((TestBookDbBean) getItem
                                (position)).getDescription(), "text/html", "utf-8");


            } else {
                // Every other book shows the lock icon. The full description is loaded first and
                // then replaced by the short one when that text is not empty and is not the
                // literal "null".
                viewHolder.buyButton.setText(activity.getResources().getString(R.string.icon_booklock));
                viewHolder.buyButton.setTextColor(activity.getResources().getColor(R.color.booklock));
                viewHolder.bookDesc.loadData(((TestBookDbBean)getItem(position)).getDescription(),"text/html", "utf-8");
                String desc = ((TestBookDbBean)getItem(position)).getSmallDescription();
                if(desc.length() > 0 && !desc.equalsIgnoreCase("null")) {
                    viewHolder.bookDesc.loadData(((TestBookDbBean) getItem(position)).getSmallDescription(), "text/html", "utf-8");
                }
            }
            viewHolder.bookName.setText(((TestBookDbBean)getItem(position)).getTitle());
                // The category text picks the background drawable, with case ignored; for example
                // "icso" gets icso_logo. When no category matches, a purchase type of "1" gets the
                // free drawable and anything else gets the super saver drawable.
                String thumbnail = ((TestBookDbBean)getItem(position)).getTestBookCategory();
                if(thumbnail.equalsIgnoreCase("NSO")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.nso_vector_24));
                }else if( thumbnail.equalsIgnoreCase("ICSO")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.icso_logo));
            }else if( thumbnail.equalsIgnoreCase("Reasoning")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.lr_logo));
            }else if( thumbnail.equalsIgnoreCase("IMO")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.imo_vector_24));
            }else if( thumbnail.equalsIgnoreCase("IEO")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.ieo_vector_24));
            }else if( thumbnail.equalsIgnoreCase("IGKO")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.igko_vector_24));
            }else if( thumbnail.equalsIgnoreCase("ISSO")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.isso_vector_24));
            }else if( thumbnail.equalsIgnoreCase("Mock Test")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.super_saver_vector_24));
            }else if(((TestBookDbBean)getItem(position)).getPurchaseType().equals("1")){
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.free_vector_24));
            }else{
                viewHolder.background.setBackground(activity.getDrawable(R.drawable.super_saver_vector_24));
            }

        } else {

            ((TestBookDbBean)getItem(position)).getTestBookCategory();
            // Report and flag modes always show the open arrow, and use the download record's book
            // name for both the title and the description.
            viewHolder.buyButton.setText(activity.getResources().getString(R.string.icon_arroww));

            viewHolder.buyButton.setTextColor(activity.getResources().getColor(R.color.openbook));

            viewHolder.bookName.setText(downloadDBs.get(position).getBookName());

            viewHolder.bookDesc.loadData(downloadDBs.get(position).getBookName(), "text/html", "utf-8");
        }

        // The position is stored as a tag so the shared click listener can find the book by
        // parsing the tag as an integer. The listener is set on backgroundLL, so it parses the tag
        // set on that view.
        viewHolder.background.setTag(position);
        viewHolder.backgroundLL.setTag(position);
        viewHolder.backgroundLL.setOnClickListener(buttonClickListener);
        return view;
    }
    /**
     * One listener shared by all rows. It branches on priority, then on purchase type, download
     * status, book type and test type. The whole body is wrapped in one try, so any exception is
     * only printed and the tap does nothing more.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The row's icon view is looked up inside the tapped layout and handed to
                // showAlertToDownload for the download task.
                MyTextViewFontAwesome lockStatus = (MyTextViewFontAwesome) v.findViewById(R.id.buyButton);
                int pos = Integer.parseInt(v.getTag().toString());
                // The test type comes from the test book table, not from the list item; the
                // branches below treat 8 and 10 as the online class types.
                int testcategory = application.getTestBookDBNEW().getTestType(arrayList.get(pos).getTestId());
                Log.d("TAG pos", String.valueOf(pos));
                if(priority == 1) {
                    SharedPreferences loginPref = activity.
                            getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                    loginPref.getBoolean("userRegister",false);
                            // A free book that is not test type 8 goes straight to the download
                            // prompt with purchaseType 1, which means no cart transaction is
                            // looked up.
                            if(((TestBookDbBean)arrayList.get(pos)).getPurchaseType().equals("1")&& testcategory!=8 ) {
                                showAlertToDownload(pos, 1,lockStatus);
                            } else if (arrayList != null && arrayList.size() > pos) {
                                // A downloaded book whose book type is not 6 opens content; any
                                // other book goes to the cart.
                                if (application.getReviseWiseDownloadDB().isDwnldExists(
                                        ((TestBookDbBean)arrayList.get(pos)).getTestId()) && ((TestBookDbBean)arrayList.get(pos)).getBookType() != 6) {
                                    Log.d("TAG TESTtype", String.valueOf(testcategory));
                                    int bookType1 = application.getTestBookDBNEW().getBooktype(((TestBookDbBean)arrayList.get(pos)).getTestId());
                                        // Book type 5 has no test content unless it is test type
                                        // 8, so the user gets only a toast.
                                        if (bookType1 == 5 && testcategory!= 8) {
                                            Toast.makeText(activity.getApplicationContext(), "This book has no tests right now. The tests in this section will be added soon.. ", Toast.LENGTH_LONG).show();
                                        } else if(testcategory==8 || testcategory==10){
                                            DownloadBookDbBean downloadBookDBBean = application.getReviseWiseDownloadDB().selectABook(((TestBookDbBean) arrayList.get(pos)).getTestId());
                                            if (downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {
                                                        intentBundle.putString("previousActivity", "ReviseWiseSFOMyBooksActivity");
                                                        intentBundle.putString("testBookCategory", ((TestBookDbBean) arrayList.get(pos)).getTestBookCategory());
                                                        intentBundle.putInt("testBookId", ((TestBookDbBean) arrayList.get(pos)).getTestId());
                                                        intentBundle.putString("bookName", ((TestBookDbBean) arrayList.get(pos)).getTitle());
                                                        intentBundle.putInt("bookType", ((TestBookDbBean) arrayList.get(pos)).getBookType());
                                                        intentBundle.putString("zipName", ((TestBookDbBean) arrayList.get(pos)).getZipDownloadUrl());
                                                        intentBundle.putString("purchaseType", "" + ((TestBookDbBean) arrayList.get(pos)).getPurchaseType());
                                                        intentBundle.putString("chapters", "");
                                                        intentBundle.putInt("TestType", testcategory);

                                                        intentBundle.putString("internalMemoryPath", "");
                                                        // The class rack opens only after the background
                                                        // fetch returns a non-empty list; until then the
                                                        // bundle just holds the values set above.
                                                        new OnlineClassTask(((TestBookDbBean) arrayList.get(pos)).getTestId()).execute();

                                            }
                                            else if (downloadBookDBBean.getStatus().equalsIgnoreCase("0") && bookType1 != 5) {
                                                showAlertToDownload(pos, 3,lockStatus);
                                            } else if (bookType1 == 5) {
                                                        intentBundle.putString("previousActivity", "ReviseWiseSFOMyBooksActivity");
                                                        intentBundle.putString("testBookCategory", ((TestBookDbBean) arrayList.get(pos)).getTestBookCategory());
                                                        intentBundle.putInt("testBookId", ((TestBookDbBean) arrayList.get(pos)).getTestId());
                                                        intentBundle.putString("bookName", ((TestBookDbBean) arrayList.get(pos)).getTitle());
                                                        intentBundle.putInt("bookType", ((TestBookDbBean) arrayList.get(pos)).getBookType());
                                                        intentBundle.putString("zipName", ((TestBookDbBean) arrayList.get(pos)).getZipDownloadUrl());
                                                        intentBundle.putString("purchaseType", "" + ((TestBookDbBean) arrayList.get(pos)).getPurchaseType());
                                                        intentBundle.putString("chapters", "");
                                                        intentBundle.putInt("TestType", testcategory);
                                                        intentBundle.putString("createTest", createtest);

                                                        intentBundle.putString("internalMemoryPath", "");
                                                        new OnlineClassTask(((TestBookDbBean) arrayList.get(pos)).getTestId()).execute();
                                            } else if (downloadBookDBBean.getStatus().equalsIgnoreCase("100")) {
                                                // Status "100" offers the updated version, and
                                                // status "200" only reports that a download is
                                                // running; any other status does nothing.
                                                showAlertToDownloadUpdatedbook(pos, 3);
                                            }
                                            else if(downloadBookDBBean.getStatus().equalsIgnoreCase("200")) {
                                                Toast.makeText(activity.getApplicationContext(), "Book is downloading please wait", Toast.LENGTH_LONG).show();
                                            }
                                        } else {

                                            // For other test types, status "1" opens the content
                                            // screen that createtest picks, and statuses "0",
                                            // "100" and "200" are handled as in the online class
                                            // branch.
                                            DownloadBookDbBean downloadBookDBBean = application.getReviseWiseDownloadDB().selectABook(((TestBookDbBean) arrayList.get(pos)).getTestId());
                                            if (downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {

                                                Intent intent;
                                                if(createtest.equalsIgnoreCase("createtest")){
                                                    intent = new Intent(activity, CreateTestChaptersScreen.class);
                                                }else if(createtest.equalsIgnoreCase("mocktest")){
                                                    intent = new Intent(activity, ReviseWiseSubjectList.class);
                                                    intent.putExtra("previousActivity", "RWMockTest");
                                                }else {
                                                    intent = new Intent(activity, ReviseWiseSubjectList.class);
                                                    intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
                                                }
                                                intent.putExtra("testBookCategory", ((TestBookDbBean) arrayList.get(pos)).getTestBookCategory());
                                                intent.putExtra("testBookId", ((TestBookDbBean) arrayList.get(pos)).getTestId());
                                                intent.putExtra("bookName", ((TestBookDbBean) arrayList.get(pos)).getTitle());
                                                intent.putExtra("zipName", ((TestBookDbBean) arrayList.get(pos)).getZipDownloadUrl());
                                                intent.putExtra("purchaseType", "" + ((TestBookDbBean) arrayList.get(pos)).getPurchaseType());
                                                intent.putExtra("chapters", "");
                                                intent.putExtra("createTest",createtest);
                                                intent.putExtra("internalMemoryPath", "");

                                                activity.startActivity(intent);

                                            }
                                            else if (downloadBookDBBean.getStatus().equalsIgnoreCase("0")) {
                                                showAlertToDownload(pos, 3,lockStatus);
                                            } else if (downloadBookDBBean.getStatus().equalsIgnoreCase("100")) {
                                                showAlertToDownloadUpdatedbook(pos, 3);
                                            }
                                            else if(downloadBookDBBean.getStatus().equalsIgnoreCase("200")) {
                                                Toast.makeText(activity.getApplicationContext(), "Book is downloading please wait", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                } else {

                                    // A book that is not downloaded, or has book type 6, is copied
                                    // into a BookParcelable and sent to a cart screen. Each field
                                    // is read from the row the tag points to.
                                    BookParcelable mParcelable = new BookParcelable();
                                    // The selected book ids string is passed on as
                                    // virtualTestBookIds for the cart to use.
                                    String virtualBookIds = application.getTestBookDBNEW().selectedBooksIds(((TestBookDbBean)arrayList.get(pos)).getTestId());
                                    int bookType1 = application.getTestBookDBNEW().getBooktype(((TestBookDbBean)arrayList.get(pos)).getTestId());
                                    mParcelable.setDescription(arrayList.get(Integer.parseInt(v.getTag().toString())).getDescription());
                                    mParcelable.setPrice(arrayList.get(Integer.parseInt(v.getTag().toString())).getPrice());
                                    mParcelable.setPurchaseType(arrayList.get(Integer.parseInt(v.getTag().toString())).getPurchaseType());
                                    mParcelable.setTestBookCategory(arrayList.get(Integer.parseInt(v.getTag().toString())).getTestBookCategory());
                                    mParcelable.setTestId(arrayList.get(Integer.parseInt(v.getTag().toString())).getTestId());
                                    mParcelable.setThumbnailUrl(arrayList.get(Integer.parseInt(v.getTag().toString())).getThumbnailUrl());
                                    mParcelable.setTitle(arrayList.get(Integer.parseInt(v.getTag().toString())).getTitle());
                                    mParcelable.setZipDownloadUrl(arrayList.get(Integer.parseInt(v.getTag().toString())).getZipDownloadUrl());
                                    mParcelable.setAuthor(arrayList.get(Integer.parseInt(v.getTag().toString())).getAuthor());
                                    mParcelable.setPurchaseType(arrayList.get(Integer.parseInt(v.getTag().toString())).getPurchaseType());
                                    mParcelable.setCourseId(arrayList.get(Integer.parseInt(v.getTag().toString())).getCourseId());
                                    mParcelable.setDiscountedPrice(arrayList.get(Integer.parseInt(v.getTag().toString())).getDiscountedPrice());
                                    mParcelable.setBooktype(bookType1);
                                    // Book types 1, 2 and 5 use the plain cart. Any other type
                                    // uses the pick-some cart with numberOfBooksToBeSelected set
                                    // to bookType1 - 1; for example, book type 3 asks for 2 books.
                                    if (bookType1 == 1 || bookType1 == 2 || bookType1 == 5) {

                                        Intent intent = new Intent(activity, ReviseWiseBookCart.class);
                                        intent.putExtra(BookParcelable.class.getCanonicalName(), mParcelable);

                                        intent.putExtra("virtualTestBookIds", virtualBookIds);
                                        intent.putExtra("couponName", couponNAme);

                                        activity.startActivity(intent);
                                        // The rows are bound again right after the cart is
                                        // launched.
                                        notifyDataSetChanged();
                                    } else {

                                        Intent intent = new Intent(activity, ReviseWiseBookCartAnytwoThree.class);
                                        intent.putExtra(BookParcelable.class.getCanonicalName(), mParcelable);
                                        intent.putExtra("virtualTestBookIds", virtualBookIds);
                                        intent.putExtra("numberOfBooksToBeSelected", bookType1 - 1);
                                        intent.putExtra("couponName", couponNAme);

                                        activity.startActivity(intent);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                } else if(priority == 2) {
                    if( downloadDBs.get(pos) != null ) {
                        try {
                            SharedPreferences userReportPref = activity.
                                    getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                            userReportPref.getString("userEmail", "").equals("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent intent = null;
                        // "report" opens RWReportList and "analysis" opens RWReportAnalysisGraph;
                        // "statistics" and any other value leave the intent null.
                        if (whichReport.equalsIgnoreCase("report")) {
                            intent = new Intent(activity, RWReportList.class);
                        } else if (whichReport.equalsIgnoreCase("statistics")) {
                            // no screen for statistics
                        } else if (whichReport.equalsIgnoreCase("analysis")) {
                            intent = new Intent(activity, RWReportAnalysisGraph.class);
                        }
                        intent.putExtra("testBookCategory", downloadDBs.get(pos).getTestCategory());
                        intent.putExtra("testBookId", downloadDBs.get(pos).getBookId());
                        intent.putExtra("bookName", downloadDBs.get(pos).getBookName());
                        intent.putExtra("purchaseType", downloadDBs.get(pos).getBookType());

                        activity.startActivity(intent);
                    }
                } else if(priority == 3) {
                    if( downloadDBs.get(pos) != null ) {
                        try {
                            SharedPreferences userReportPref = activity.
                                    getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                            userReportPref.getString("userEmail", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(activity, ReviseWiseFlagSubjectscreen.class);
                        intent.putExtra("testBookCategory", downloadDBs.get(pos).getTestCategory());
                        intent.putExtra("testBookId", downloadDBs.get(pos).getBookId());
                        intent.putExtra("bookName", downloadDBs.get(pos).getBookName());
                        intent.putExtra("purchaseType", downloadDBs.get(pos).getBookType());

                        activity.startActivity(intent);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * If a download record exists and its status is not "1", the method asks for confirmation and
     * then starts DownloadBookTask. If the record is null or its status is "1", it opens the
     * content screen at once and logs an analytics event.
     */
    void showAlertToDownload(final int pos, final int purchaseType, MyTextViewFontAwesome lockStatus ) {
        DownloadBookDbBean downloadBookDBBean = application.getReviseWiseDownloadDB().
                selectABook(arrayList.get(pos).getTestId());

        // A null record is not prompted for; it falls through to the direct-open branch.
        if( downloadBookDBBean != null && !downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                // set title
                alertDialogBuilder.setTitle("Download Content");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want to download  " + downloadBookDBBean.getBookName() + " ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The network is checked with the activity and then with the
                                // application context; both checks must pass before the download
                                // starts.
                                if (CommunFunctions.hasNetworkConnection(activity)) {
                                    if (CommunFunctions.hasNetworkConnection(activity.getApplicationContext())) {
                                        // purchaseType 1 (free books, from the listener) uses -1
                                        // as the transaction id. Any other value, such as 3 from
                                        // the downloaded-book paths, looks up the book's cart
                                        // transaction id.
                                        int transactionId = purchaseType == 1 ? -1 : application.getRwCartTransactionDB().
                                                selectTransactionId(downloadBookDBBean.getBookId());
                                        // The task gets its book details from the download record,
                                        // with the book type string parsed as an int, and it also
                                        // gets this row's icon view. A non-numeric book type would
                                        // throw here.
                                        new DownloadBookTask(downloadBookDBBean.getBookId(), transactionId,
                                                Integer.parseInt(downloadBookDBBean.getBookType()), downloadBookDBBean.getThumbnail(),
                                                downloadBookDBBean.getTestCategory(), downloadBookDBBean.getBookName(), downloadBookDBBean.getIsEpubExist(), downloadBookDBBean.getDescription(),downloadBookDBBean.getValidityDate(),downloadBookDBBean.getCourseId(), activity, application,lockStatus).execute("");
                                        // The rows are bound again as soon as the task is started,
                                        // not when it finishes.
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(activity, "Please connect to internet.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
        }
        else {


                application.getReviseWiseDownloadDB().
                        selectABook(arrayList.get(pos).getTestId());

                // The screen is chosen from createtest with the same three-way rule used in the
                // click listener.
                Intent intent ;
                if(createtest.equalsIgnoreCase("createtest")){
                    intent = new Intent(activity, CreateTestChaptersScreen.class);
                }else if(createtest.equalsIgnoreCase("mocktest")){
                    intent = new Intent(activity, ReviseWiseSubjectList.class);
                    intent.putExtra("previousActivity", "RWMockTest");
                }else {
                    intent = new Intent(activity, ReviseWiseSubjectList.class);
                    intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
                }

                intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());
                intent.putExtra("testBookId", arrayList.get(pos).getTestId());
                intent.putExtra("bookName", arrayList.get(pos).getTitle());
                intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
                intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());
                // The event records the book title as the item name and is logged before the
                // screen starts.
                mFirebaseAnalytics =FirebaseAnalytics.getInstance(activity);
                Bundle bundle= new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,arrayList.get(pos).getTitle());
                mFirebaseAnalytics.logEvent("rw_previous_years_paper_attempted",bundle);

                activity.startActivity(intent);

        }

    }


    /**
     * Same gating as showAlertToDownload, but the prompt offers an updated version. Yes starts
     * DownloadBookTask without the icon view, and No cancels the dialog and still opens the
     * content that is already stored.
     */
    void showAlertToDownloadUpdatedbook(final int pos, final int purchaseType ) {
        DownloadBookDbBean downloadBookDBBean = application.getReviseWiseDownloadDB().
                selectABook(arrayList.get(pos).getTestId());
        if( downloadBookDBBean != null && !downloadBookDBBean.getStatus().equalsIgnoreCase("1")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                alertDialogBuilder.setTitle("Download Content");

                // set dialog message
                alertDialogBuilder
                        .setMessage("There is an updated verson of this content.Do you want to download the new version? " + downloadBookDBBean.getBookName() + " ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (CommunFunctions.hasNetworkConnection(activity)) {
                                    if (CommunFunctions.hasNetworkConnection(activity.getApplicationContext())) {
                                        // The transaction id follows the same rule as in
                                        // showAlertToDownload; both of its callers pass 3, so the
                                        // id is always looked up.
                                        int transactionId = purchaseType == 1 ? -1 : application.getRwCartTransactionDB().
                                                selectTransactionId(downloadBookDBBean.getBookId());
                                        new DownloadBookTask(downloadBookDBBean.getBookId(), transactionId,
                                                Integer.parseInt(downloadBookDBBean.getBookType()), downloadBookDBBean.getThumbnail(),
                                                downloadBookDBBean.getTestCategory(), downloadBookDBBean.getBookName(), downloadBookDBBean.getIsEpubExist(), downloadBookDBBean.getDescription(),downloadBookDBBean.getValidityDate(),downloadBookDBBean.getCourseId(), activity, application).execute("");

                                        notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(activity, "Please connect to internet.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Declining the update does not block access: the dialog closes and the stored
                    // content opens with the usual extras.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        application.getReviseWiseDownloadDB().
                                selectABook(arrayList.get(pos).getTestId());


                        Intent intent ;
                        if(createtest.equalsIgnoreCase("createtest")){
                            intent = new Intent(activity, CreateTestChaptersScreen.class);
                        }else if(createtest.equalsIgnoreCase("mocktest")){
                            intent = new Intent(activity, ReviseWiseSubjectList.class);
                            intent.putExtra("previousActivity", "RWMockTest");
                        }else {
                            intent = new Intent(activity, ReviseWiseSubjectList.class);
                            intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
                        }

                        intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());
                        intent.putExtra("testBookId", arrayList.get(pos).getTestId());
                        intent.putExtra("bookName", arrayList.get(pos).getTitle());
                        intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
                        intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());

                            activity.startActivity(intent);

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
        }  else{

                // With no record, or status "1", the content opens at once, and no analytics event
                // is logged here.
                application.getReviseWiseDownloadDB().
                        selectABook(arrayList.get(pos).getTestId());
                Intent intent ;
                if(createtest.equalsIgnoreCase("createtest")){
                    intent = new Intent(activity, CreateTestChaptersScreen.class);
                }else if(createtest.equalsIgnoreCase("mocktest")){
                    intent = new Intent(activity, ReviseWiseSubjectList.class);
                    intent.putExtra("previousActivity", "RWMockTest");
                }else {
                    intent = new Intent(activity, ReviseWiseSubjectList.class);
                    intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");
                }

                    intent.putExtra("testBookCategory", arrayList.get(pos).getTestBookCategory());
                    intent.putExtra("testBookId", arrayList.get(pos).getTestId());
                    intent.putExtra("bookName", arrayList.get(pos).getTitle());
                intent.putExtra("zipName", arrayList.get(pos).getZipDownloadUrl());
                intent.putExtra("purchaseType", "" + arrayList.get(pos).getPurchaseType());
                    activity.startActivity(intent);

        }

    }



    /**
     * Fetches the online class details for one test id in the background, then opens
     * OnlineClassBookRack only when the list is not empty. It reads the outer adapter's
     * intentBundle and writes its onlineClasslist.
     */
    public class OnlineClassTask extends AsyncTask<Void,Void,Void> {

        private ProgressDialog dialog;
        int testId = 0;

        public OnlineClassTask(int testId) {
            this.testId = testId;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the main thread before the fetch and is dismissed
            // first in onPostExecute.
            dialog = new ProgressDialog(activity);
            dialog.show();
            dialog.setMessage("Please wait...");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            dialog.dismiss();

            // Each class's slot date and recording are logged before the screen opens.
            for (int i=0;i<onlineClasslist.size();i++) {
                Log.d("TAG li", onlineClasslist.get(i).getSlotDate());
                Log.d("TAG li", onlineClasslist.get(i).getRecording());
            }
            // An empty result only dismisses the dialog, so the tap shows nothing more.
            if(onlineClasslist.size()!=0) {
                Intent intent = new Intent(activity, OnlineClassBookRack.class);
                // An ArrayList is Serializable, so this calls the Serializable overload of
                // putExtra.
                intent.putExtra("list", onlineClasslist);
                // The book details put in intentBundle by the click listener are merged into this
                // intent's extras.
                intent.putExtras(intentBundle);
                activity.startActivity(intent);
            }
        }

        @Override
        protected Void doInBackground(Void... Void) {

                // Runs off the main thread and replaces the shared list with the fetched result.
                onlineClasslist = RWRequest.getOnlineClassDetails(activity, testId);

            return null;
        }
    }
    /**
     * Caches a row's child views so a recycled row needs no repeated findViewById calls.
     */
    public static class ViewHolder {
        public TextView bookName;
        public MyTextViewFontAwesome buyButton;
        public WebView bookDesc;
        public ImageView background;
        public LinearLayout backgroundLL;
    }

}
