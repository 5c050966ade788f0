/*
 * Shows revision test books grouped under eight competition categories in an expandable list, and
 * lets the user open or download each one. After the view is inflated and bound, onActivityCreated
 * hides the widgets that do not apply and starts MyRevisionTask. That task reads matching book ids
 * from the flag database and makes sure each one has a row in the download database, inserting a
 * row from the test-book table when it is missing. It then files each row into one of the
 * per-category list fields. onPostExecute maps those lists to group titles for the adapter and
 * installs the listeners. Tapping a child opens ReviseWiseFlagSubjectscreen when the download
 * database marks the book with status "1", and otherwise goes through showAlertToDownload, which
 * can start a DownloadBookTask.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alberix.revise.adapter.ExpandableListAdapter;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.CommunFunctions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Needs a host activity whose Application is a ReviseWiseApplication, because onViewCreated casts
 * it and every database used below is reached through that object.
 */
public class RevisionFragment extends Fragment {
    /**
     * Keys written by newInstance and read back in onCreate; both sides use these constants, so
     * the stored strings round-trip into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private FirebaseAnalytics mFirebaseAnalytics;
    private ListView bookList;
    ExpandableListView lis;
    Spinner classSpinner;
    Spinner categorySpinner;
    Button owntest;
    Bundle bundle;
    RelativeLayout rela;
    TextView titleTextView;
    String classPosition = "0";
    ArrayList<TestBookDbBean> arrayList = new ArrayList<TestBookDbBean>();
    ArrayList<TestBookDbBean> arrayListMeagOffer = new ArrayList<TestBookDbBean>();
    private boolean isPush;
    private int rackHeight = 216;
    private int deviceHeight = 0;
    String testType = "";
    String whichReport = "";
    String createtest = "";
    String testBookCategory = "";
    String couponTag = "";
    String couponName = "";
    String position = "";
    /**
     * Assigned in onViewCreated. The background task, the click listeners and showAlertToDownload
     * all reach the flag, download, test-book and cart databases through it, so none of them may
     * run before the view exists.
     */
    private ReviseWiseApplication application = null;
    private ArrayList<TestBookDbBean> bookAdapterList = new ArrayList<TestBookDbBean>();
    ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<>();
    /**
     * Each of the eight group lists below is filled by MyRevisionTask and read by the listeners by
     * group position, in the order of expandableListTitle: IMO 0, IEO 1, NSO 2, ICSO 3, Reasoning
     * 4, IGKO 5, Mock Test 6, ISSO 7.
     */
    ArrayList<DownloadBookDbBean> downloadDBForIEO = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForIMO = new ArrayList<>();
    /**
     * Receives books whose category is ICSO and backs group 3.
     */
    ArrayList<DownloadBookDbBean> downloadDBForNCO = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForReasoning = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForNSO = new ArrayList<>();
    /**
     * Receives books whose category is IGKO and backs group 5.
     */
    ArrayList<DownloadBookDbBean> downloadDBForISKO = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForPractice = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForMock = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForCustom = new ArrayList<>();
    ArrayList<DownloadBookDbBean> downloadDBForISSO = new ArrayList<>();
    private String mParam1;
    private String mParam2;

    /**
     * Packs the two strings into the arguments bundle rather than into constructor parameters,
     * since the framework re-creates fragments through the empty constructor and only the
     * arguments survive that.
     */
    public static RevisionFragment newInstance(String param1, String param2) {
        RevisionFragment fragment = new RevisionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must stay public and without arguments so the fragment manager can instantiate the class
     * when restoring state; any setup belongs in newInstance or the lifecycle methods.
     */
    public RevisionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance; the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself; attaching it here as well would make that second add fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.select_class, container, false);
    }

    /**
     * Runs after onCreateView with the inflated select_class layout and binds every widget that
     * onActivityCreated and the task touch later; an id missing from the layout would leave its
     * field null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the app's Application class is any other type.
        application = (ReviseWiseApplication) getActivity().getApplication();
        bookList = (ListView) view.findViewById(R.id.bookList);
        lis = (ExpandableListView) view.findViewById(R.id.Alltests);
        owntest = (Button) view.findViewById(R.id.owntest);
        classSpinner = (Spinner) view.findViewById(R.id.selectClass);
        categorySpinner = (Spinner) view.findViewById(R.id.selectCategory);
        rela = (RelativeLayout) view.findViewById(R.id.rela);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
    }

    /**
     * Runs after onViewCreated, so the widget fields are already bound. It switches the shared
     * select_class layout into revision mode: the flat book list, the own-test button and both
     * spinners are hidden, while the expandable list and its container are shown and the title is
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bookList.setVisibility(View.GONE);
        lis.setVisibility(View.VISIBLE);
        owntest.setVisibility(View.GONE);
        classSpinner.setVisibility(View.GONE);
        categorySpinner.setVisibility(View.GONE);
        rela.setVisibility(View.VISIBLE);
        titleTextView.setText("Revision");

        // Each call builds a new task, because an AsyncTask instance can run only once and reusing
        // one would throw IllegalStateException. The results reach onPostExecute on the main
        // thread.
        new MyRevisionTask().execute();
    }

    /**
     * Builds the eight revision groups off the UI thread, then wires up the expandable list in
     * onPostExecute. The per-category lists are fields, emptied at the start of each run, so a run
     * after the view is recreated lists each book once.
     */
    private class MyRevisionTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread; it
         * lives only as long as this task instance.
         */
        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity as the context because a dialog needs a window token, which the
            // application context cannot supply.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading....");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only these eight lists are cleared. Each run rebuilds them from the databases, so a
            // book that no longer matches the query since the last run disappears from its group.
            downloadDBForIMO.clear();
            downloadDBForIEO.clear();
            downloadDBForNSO.clear();
            downloadDBForNCO.clear();
            downloadDBForReasoning.clear();
            downloadDBForISKO.clear();
            downloadDBForMock.clear();
            downloadDBForISSO.clear();
            // Value is embedded into an OR condition on testBookCategory by the query
            String category = "NSO\" OR testBookCategory = \"IMO\"  OR testBookCategory = \"IEO\" " +
                    "OR testBookCategory = \"ICSO\" OR testBookCategory = \"Reasoning\" OR testBookCategory = \"IGKO\" " +
                    "OR testBookCategory = \"ISSO\" OR testBookCategory = \"Mock Test";

            application.getReviseWiseFlagDB().selectDistinctTestBookCategory();
            // Returns, as strings, the ids of books whose category is one of the eight values in
            // category. The loop keeps this order inside each group, because nothing later sorts
            // the group lists.
            ArrayList<String> testBookIds = application.getReviseWiseFlagDB().selectDistinctTestBookIdForACategory(
                    category);

            for (int i = 0; i < testBookIds.size(); i++) {

                // Ids must be decimal integer strings; parseInt throws NumberFormatException
                // otherwise.
                int testBookId = Integer.parseInt(testBookIds.get(i));

                // A book that already has a download row is reused as-is, and only missing ones
                // are created in the else branch, so running the task again does not insert a
                // second row for the same id.
                if (application.getReviseWiseDownloadDB().isDwnldExists(testBookId)) {

                    DownloadBookDbBean downloadedBookBean = application.getReviseWiseDownloadDB().selectABook(
                            testBookId);
                    // Trimmed before matching, so a stored value like " NSO " still lands in the
                    // NSO group; a category equal to none of the eight strings is added to no
                    // group.
                    String category1 = downloadedBookBean.getTestCategory().trim();

                    // Matching ignores case: for a stored category "imo", equalsIgnoreCase("IMO")
                    // is true, so the bean goes to downloadDBForIMO and is shown under group 0.
                    if (category1.equalsIgnoreCase("NSO")) {
                        downloadDBForNSO.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("IMO")) {
                        downloadDBForIMO.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("IEO")) {
                        downloadDBForIEO.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("ICSO")) {
                        downloadDBForNCO.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("Reasoning")) {
                        downloadDBForReasoning.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("IGKO")) {
                        downloadDBForISKO.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("Mock test")) {
                        // "Mock test" matches the stored "Mock Test" because the comparison
                        // ignores case.
                        downloadDBForMock.add(downloadedBookBean);

                    } else if (category1.equalsIgnoreCase("ISSO")) {
                        downloadDBForISSO.add(downloadedBookBean);

                    }

                } else {
                    // There is no download row yet, so the book's metadata is read from the
                    // test-book table instead.
                    TestBookDbBean testBookDbBean = application.getTestBookDBNEW().selectABook(
                            Integer.parseInt(testBookIds.get(i)));

                    // A null result means the id is not in the test-book table; the book is then
                    // skipped and appears in no group.
                    if (testBookDbBean != null) {

                        // Creates the download row from the test-book fields. Both path arguments
                        // are built as the app's external files directory, then ReviseWise, then
                        // the zip download URL used as a relative name, so a zip name a.zip gives
                        // <externalFilesDir>/ReviseWise/a.zip. getExternalFilesDir(null) returns
                        // null when shared storage is unavailable, and getAbsolutePath would then
                        // throw.
                        application.getReviseWiseDownloadDB().insertDownloadBook("0",
                                testBookDbBean.getTitle(),
                                application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                        + File.separator + "ReviseWise" + File.separator + testBookDbBean.
                                        getZipDownloadUrl(),
                                "book_url", Integer.parseInt(testBookIds.get(i)), // book id
                                testBookDbBean.getPurchaseType(), testBookDbBean.getThumbnailUrl(),
                                testBookDbBean.getTestBookCategory(), // testBookcatgory
                                application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                        + File.separator + "ReviseWise" + File.separator + testBookDbBean.getZipDownloadUrl(),
                                testBookDbBean.getIsEpubExist(), testBookDbBean.getValidityDate(),testBookDbBean.getDescription());

                        // Reads the row back so the group lists hold DownloadBookDbBean objects of
                        // the same kind as the already-downloaded branch.
                        DownloadBookDbBean downloadedBookBean = application.getReviseWiseDownloadDB()
                                .selectABook(Integer.parseInt(testBookIds.get(i)));

                        // Not trimmed here, unlike the branch above, so a category with
                        // surrounding spaces matches none of the cases and the new row joins no
                        // group on this run; on a later run the row exists and the trimmed branch
                        // files it.
                        String category1 = downloadedBookBean.getTestCategory();

                        if (category1.equalsIgnoreCase("NSO")) {
                            downloadDBForNSO.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("IMO")) {
                            downloadDBForIMO.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("IEO")) {
                            downloadDBForIEO.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("ICSO")) {
                            downloadDBForNCO.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("Reasoning")) {
                            downloadDBForReasoning.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("IGKO")) {
                            downloadDBForISKO.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("Mock test")) {
                            downloadDBForMock.add(downloadedBookBean);

                        } else if (category1.equalsIgnoreCase("ISSO")) {
                            downloadDBForISSO.add(downloadedBookBean);

                        }
                    }
                }
            }

            // AsyncTask<Void, Void, Void> requires a return value; the results travel through the
            // list fields instead.
            return null;
        }

        /**
         * Runs on the main thread once doInBackground returns, which is why the adapter and the
         * listeners are set here rather than in the background.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A fragment whose activity was destroyed meanwhile (a rotation) has no window to
            // dismiss the dialog from or to show the list in.
            if (getActivity() == null) return;
            dialog.dismiss();

            // Orders downloadDBs with CommunFunctions' DownloadBookComparator; the eight group
            // lists are not part of this sort.
            Collections.sort(downloadDBs, new CommunFunctions().new DownloadBookComparator());

            // Group headers in display order. A header's index is the groupPosition the listeners
            // below test, so reordering these entries means reordering their branches as well.
            List<String> expandableListTitle = new ArrayList<String>();

            // Children are keyed by header text, so each key must equal its title string exactly,
            // for example "Mock Test" with a capital T.
            HashMap<String, ArrayList<DownloadBookDbBean>> bookDetails = new HashMap<String, ArrayList<DownloadBookDbBean>>();
            expandableListTitle.add("IMO");
            expandableListTitle.add("IEO");
            expandableListTitle.add("NSO");
            expandableListTitle.add("ICSO");
            expandableListTitle.add("Reasoning");
            expandableListTitle.add("IGKO");
            expandableListTitle.add("Mock Test");
            expandableListTitle.add("ISSO");

            // The map stores references to the list fields themselves, the same ones the listeners
            // read, so a childPosition in the adapter and in downloadDBForIMO refers to the same
            // book.
            bookDetails.put(expandableListTitle.get(0), downloadDBForIMO);

            bookDetails.put(expandableListTitle.get(1), downloadDBForIEO);

            bookDetails.put(expandableListTitle.get(2), downloadDBForNSO);

            bookDetails.put(expandableListTitle.get(3), downloadDBForNCO);

            bookDetails.put(expandableListTitle.get(4), downloadDBForReasoning);

            bookDetails.put(expandableListTitle.get(5), downloadDBForISKO);

            bookDetails.put(expandableListTitle.get(6), downloadDBForMock);

            bookDetails.put(expandableListTitle.get(7), downloadDBForISSO);

            // Built from the activity, the header order and the header-to-children map; each run
            // sets a new adapter on lis in place of any earlier one.
            final ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(),
                    expandableListTitle, bookDetails);
            lis.setAdapter(expandableListAdapter);

            // One listener handles all eight groups: groupPosition picks the list and
            // childPosition picks the book within it, following the header order above.
            lis.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Group 0 (IMO). For example, tapping the second row gives childPosition 1 and
                    // reads downloadDBForIMO.get(1).
                    if (groupPosition == 0) {
                        // Status is read fresh from the download database by book id rather than
                        // from the cached bean, so a status changed since the list was built is
                        // seen. "1" opens the book; any other value offers the download.
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForIMO.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            // The same four extra names are repeated in every group branch, so
                            // adding or renaming a key means changing it in all eight.
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForIMO.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForIMO.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForIMO.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForIMO
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            // getBookType returns a string, which Integer.valueOf turns into a
                            // number, so "1" becomes purchase type 1 and no cart transaction is
                            // used. A non-numeric type throws NumberFormatException.
                            showAlertToDownload(downloadDBForIMO.get(childPosition),
                                    Integer.valueOf(downloadDBForIMO.get(childPosition)
                                            .getBookType()));
                        }
                    }

                    // Group 1 (IEO), with the same steps against downloadDBForIEO.
                    if (groupPosition == 1) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForIEO.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForIEO.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForIEO.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForIEO.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForIEO
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(downloadDBForIEO.get(childPosition),
                                    Integer.valueOf(downloadDBForIEO.get(childPosition)
                                            .getBookType()));
                        }
                    }

                    // Group 2 (NSO), against downloadDBForNSO.
                    if (groupPosition == 2) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForNSO.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForNSO.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForNSO.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForNSO.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForNSO
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(downloadDBForNSO.get(childPosition),
                                    Integer.valueOf(downloadDBForNSO.get(childPosition)
                                            .getBookType()));
                        }
                    }

                    // Group 3, headed ICSO, reads downloadDBForNCO.
                    if (groupPosition == 3) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForNCO.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForNCO.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForNCO.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForNCO.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForNCO
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(downloadDBForNCO.get(childPosition),
                                    Integer.valueOf(downloadDBForNCO.get(childPosition)
                                            .getBookType()));
                        }
                    }

                    // Group 4 (Reasoning), against downloadDBForReasoning.
                    if (groupPosition == 4) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForReasoning.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForReasoning.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForReasoning.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForReasoning.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType",
                                    downloadDBForReasoning.get(childPosition)
                                            .getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(
                                    downloadDBForReasoning.get(childPosition),
                                    Integer.valueOf(downloadDBForReasoning
                                            .get(childPosition).getBookType()));
                        }
                    }

                    // Group 5, headed IGKO, reads downloadDBForISKO.
                    if (groupPosition == 5) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForISKO.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForISKO.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForISKO.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForISKO.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForISKO
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(downloadDBForISKO.get(childPosition),
                                    Integer.valueOf(downloadDBForISKO.get(childPosition)
                                            .getBookType()));
                        }

                    }

                    // Group 6 (Mock Test), against downloadDBForMock.
                    if (groupPosition == 6) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForMock.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForMock.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForMock.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForMock.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForMock
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(downloadDBForMock.get(childPosition),
                                    Integer.valueOf(downloadDBForMock.get(childPosition)
                                            .getBookType()));
                        }
                    }

                    // Group 7 (ISSO), against downloadDBForISSO.
                    if (groupPosition == 7) {
                        if (application.getReviseWiseDownloadDB().selectABook(
                                downloadDBForISSO.get(childPosition)
                                        .getBookId()).getStatus()
                                .equalsIgnoreCase("1")) {
                            Intent intent = new Intent(getActivity(),
                                    ReviseWiseFlagSubjectscreen.class);
                            intent.putExtra("testBookCategory",
                                    downloadDBForISSO.get(childPosition)
                                            .getTestCategory());
                            intent.putExtra("testBookId",
                                    downloadDBForISSO.get(childPosition)
                                            .getBookId());
                            intent.putExtra("bookName",
                                    downloadDBForISSO.get(childPosition)
                                            .getBookName());
                            intent.putExtra("purchaseType", downloadDBForISSO
                                    .get(childPosition).getBookType());
                            startActivity(intent);
                        } else {
                            showAlertToDownload(downloadDBForISSO.get(childPosition),
                                    Integer.valueOf(downloadDBForISSO.get(childPosition)
                                            .getBookType()));
                        }
                    }

                    // Returning false reports the click as not consumed, so the list's own
                    // child-click handling still runs.
                    return false;
                }
            });


            // Expanding a group whose list is empty shows a toast; the group still expands, with
            // no child rows.
            lis.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int i) {
                    switch (i) {
                        case 0:

                            // size() reflects the last completed run, since the listener reads the
                            // field lists directly.
                            if (downloadDBForIMO.size() == 0) {
                                // The toast takes the application context, but getActivity() must
                                // still be non-null when the group is expanded.
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();

                            }
                            break;
                        case 1:

                            if (downloadDBForIEO.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                        case 2:

                            if (downloadDBForNSO.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                        case 3:

                            if (downloadDBForNCO.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                        case 4:

                            if (downloadDBForReasoning.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                        case 5:

                            if (downloadDBForISKO.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                        case 6:

                            if (downloadDBForMock.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                        case 7:

                            if (downloadDBForISSO.size() == 0) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        "paper not attempted.", Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                    }
                }
            });

            lis.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int i) {
                }
            });
        }
    }

    /**
     * Asks whether to download a book that is not yet marked with status "1", and on Yes starts a
     * DownloadBookTask. purchaseType decides the cart transaction id passed to it: 1 gives -1, and
     * any other value looks one up by book id.
     */
    void showAlertToDownload(final DownloadBookDbBean downloadBookDBBean, final int purchaseType) {
        // Captured once so the dialog callbacks, which run later, use the same activity; building
        // the dialog needs it to be non-null.
        final Activity activity = getActivity();

        // A null bean shows nothing.
        if (!(downloadBookDBBean == null)) {
            // This checks the bean passed in, not a fresh database read, so a bean already at
            // status "1" shows no dialog.
            if (!(downloadBookDBBean.getStatus().equalsIgnoreCase("1"))) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Download Content");
                // setCancelable(false) keeps back presses and outside touches from dismissing the
                // dialog, so it ends only through Yes or No.
                builder.setMessage("Do you want to download " + downloadBookDBBean.getBookName() + " ?")
                        .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int id) {

                        // The download starts only with a network connection; without one the else
                        // branch shows a toast and no task is started.
                        if (CommunFunctions.hasNetworkConnection(activity)) {
                            if (CommunFunctions.hasNetworkConnection(activity
                                    .getApplicationContext())) {

                                // -1 is the value passed when no cart transaction applies.
                                int mCartId = -1;
                                // For example, purchaseType 1 keeps -1, while purchaseType 2
                                // replaces it with the transaction id the cart database holds for
                                // this book.
                                if (purchaseType == 1) {
                                    mCartId = -1;
                                } else {
                                    mCartId = application.getRwCartTransactionDB().selectTransactionId(
                                            downloadBookDBBean.getBookId());
                                }
                                // The task receives the book's fields from the bean plus the
                                // activity and the application. A new one is created on every Yes
                                // because an AsyncTask can be executed only once.
                                DownloadBookTask downloadbooktask = new DownloadBookTask(
                                        downloadBookDBBean.getBookId(),
                                        mCartId,
                                        Integer.parseInt(downloadBookDBBean.getBookType()),
                                        downloadBookDBBean.getThumbnail(), downloadBookDBBean
                                        .getTestCategory(), downloadBookDBBean
                                        .getBookName(), downloadBookDBBean.getIsEpubExist(),
                                        downloadBookDBBean.getDescription(),
                                        downloadBookDBBean.getValidityDate(),
                                        downloadBookDBBean.getCourseId(),
                                        activity,
                                        application);

                                // Execute the task
                                downloadbooktask.execute("");

                            }
                        } else {
                            Toast.makeText(activity,
                                    "Please connect to internet.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel dismisses the dialog without starting anything.
                        dialog.cancel();
                    }
                });

                // The buttons dismiss the dialog automatically after their listeners run.
                final AlertDialog alert = builder.create();
                alert.show();
            }

        }
    }
}
