/*
 * Backs a list of books, showing downloaded books first and then test books that can be bought,
 * and decides what a tap on each row does. The constructor builds the ordered downloaded list
 * once. getCount and getView treat positions below that list's size as downloaded books and higher
 * positions as offsets into the test-book list. A tap first checks a stored registration flag. For
 * a downloaded book it then rereads the book's status from the download database and either opens
 * a screen chosen by createTest, offers a download or update dialog, or reports a download in
 * progress. A tap on a test book passes it to buyBook, which opens the cart screen.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.BookParcelable;
import com.lantevex.revise.R;
import com.lantevex.revise.RWHomeLogin;
import com.lantevex.revise.RWReoprtGraph;
import com.lantevex.revise.RWReportAnalysisGraph;
import com.lantevex.revise.RWReportList;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.ReviseWiseBookCart;
import com.lantevex.revise.ReviseWiseFlagSubjectscreen;
import com.lantevex.revise.ReviseWiseSubjectList;

import java.util.ArrayList;

public class TestShelfAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ReviseWiseApplication application = null;
    Activity activity = null;
    Typeface typeface = null;
    /**
     * Mode string compared case-insensitively against "revision", "report", "statistics",
     * "analysis" and "practice"; any other value, including the empty default, falls through to
     * the subject-list path.
     */
    String createTest = "";
    /**
     * Non-null, reordered copy of the downloaded books built in the constructor; its size is the
     * boundary between downloaded rows and test-book rows in every position calculation.
     */
    ArrayList<DownloadBookDbBean> tempDownloadBookDbBean = null;
    /**
     * Kept as the caller's list itself, so getCount reflects its current size, but nothing here
     * calls notifyDataSetChanged when it changes.
     */
    ArrayList<TestBookDbBean> testBookDbBean = null;
    /**
     * Private preferences file "revisewise"; read at tap time for the "userRegister" flag, so a
     * login completed after the list was built still takes effect.
     */
    SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Both lists must be non-null, and each non-null downloaded book must have a non-null book
     * type, or construction throws NullPointerException. Null entries are dropped rather than kept
     * as empty rows.
     */
    public TestShelfAdapter(Activity Context, ArrayList<DownloadBookDbBean> downloadBookDbBean, String createTest,
            ArrayList<TestBookDbBean> testBookDbBean) {

        inflater = (LayoutInflater) Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the app's Application class to be ReviseWiseApplication; otherwise
        // this throws ClassCastException.
        application = (ReviseWiseApplication) Context.getApplication();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.createTest = createTest;
        this.activity = Context;
        this.testBookDbBean = testBookDbBean;
        sharedPreferences = Context.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ArrayList<DownloadBookDbBean> otherBooks = new ArrayList<DownloadBookDbBean>();
        tempDownloadBookDbBean = new ArrayList<>();
        // Books of type "1" are listed first, followed by all other books
        for (int i = 0; i < downloadBookDbBean.size(); i++) {

            // Within each group the input order is kept. For example, types ["2", "1", null, "1"]
            // become the books at input indexes 1, 3 and 0, and the null is left out.
            if (downloadBookDbBean.get(i) != null) {

                if (downloadBookDbBean.get(i).getBookType().equals("1")) {

                    tempDownloadBookDbBean.add(downloadBookDbBean.get(i));

                } else {

                    otherBooks.add(downloadBookDbBean.get(i));
                }
            }

        }

        for (int j = 0; j < otherBooks.size(); j++) {

            tempDownloadBookDbBean.add(otherBooks.get(j));
        }

        typeface = Typeface.createFromAsset(Context.getAssets(), "DroidSans.ttf");

    }

    @Override
    public int getCount() {

        // Downloaded rows come first, then test books. With 3 downloaded and 2 test books the
        // count is 5, and positions 3 and 4 map to test indexes 0 and 1.
        return tempDownloadBookDbBean.size() + testBookDbBean.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, boxed as an Integer, rather than a bean, so callers of
        // getItem get back the index they passed in.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips repeated findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView bookRowText;
        public TextView bookDetail;
        public RelativeLayout layout;
        public ImageView lockStatus;
        TextView lockBookPrice;
        View lockBookView;
        Button buyButton;

    }

    @Override
    public View getView(final int pos, View v, ViewGroup arg2) {
        final ViewHolder holder;
        // A null v means no recycled row is available, so a new row is inflated and its holder
        // stored as the tag; otherwise the holder saved on that recycled row is reused.
        if (v == null) {
            v = inflater.inflate(R.layout.book_shelf_rack_list_item, null);
            holder = new ViewHolder();
            holder.bookRowText = (TextView) v.findViewById(R.id.bookName);
            holder.bookDetail = (TextView) v.findViewById(R.id.bookDesc);
            holder.layout = (RelativeLayout) v.findViewById(R.id.shelfLayout);
            holder.buyButton = (Button) v.findViewById(R.id.buyButton);
            holder.lockStatus = (ImageView) v.findViewById(R.id.lockStatus);
            holder.lockBookView = (View) v.findViewById(R.id.lockBookViewLine);
            holder.lockBookPrice = (TextView) v.findViewById(R.id.bookPrice);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        String desc = "";
        // Every branch below must set each child's state explicitly, because a recycled row may
        // still show values from a row of the other section.
        if (pos < tempDownloadBookDbBean.size()) {
            holder.bookRowText.setText(tempDownloadBookDbBean.get(pos).getBookName());
            desc = tempDownloadBookDbBean.get(pos).getDescription();
            // Long descriptions are cut to 150 characters plus "...". For example, a 200-character
            // description shows as 153 characters, while one of exactly 150 is shown unchanged. A
            // null description throws here.
            if (desc.length() > 150)
                desc = desc.substring(0, 150) + "...";
            holder.bookDetail.setText(desc);
            // The buy button background is set only for downloaded rows; the test-book branch
            // leaves it as it was.
            holder.buyButton.setBackgroundResource(R.drawable.free);

            // Type "1" books show the open icon only for status "1"; every other status, including
            // "0", shows the free icon with the same 20-pixel padding.
            if (tempDownloadBookDbBean.get(pos).getBookType().equalsIgnoreCase("1")) {

                if (tempDownloadBookDbBean.get(pos).getStatus().equalsIgnoreCase("0")) {
                    holder.lockStatus.setImageResource(R.drawable.free);
                } else if (tempDownloadBookDbBean.get(pos).getStatus().equalsIgnoreCase("1")) {

                    holder.lockStatus.setImageResource(R.drawable.open);
                } else {

                    holder.lockStatus.setImageResource(R.drawable.free);
                }
                // Fresh layout params with centered gravity are applied on every bind, so the icon
                // does not keep the sizing of a previously bound row.
                LayoutParams play_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                play_params.gravity = Gravity.CENTER;
                holder.lockStatus.setLayoutParams(play_params);
                holder.lockStatus.setPadding(20, 20, 20, 20);
                holder.lockBookView.setVisibility(View.GONE);

                // Hidden here because a recycled test-book row may have left the price visible.
                holder.lockBookPrice.setVisibility(View.GONE);

            } else {

                // Other book types show the open icon for status "1" with 20-pixel padding, and
                // the unlock icon with larger 28-pixel padding for "0" or any other status.
                if (tempDownloadBookDbBean.get(pos).getStatus().equalsIgnoreCase("0")) {
                    holder.lockStatus.setImageResource(R.drawable.unlock);
                    LayoutParams unlock_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    unlock_params.gravity = Gravity.CENTER;
                    holder.lockStatus.setLayoutParams(unlock_params);
                    holder.lockStatus.setPadding(28, 28, 28, 28);
                    holder.lockBookView.setVisibility(View.GONE);

                    holder.lockBookPrice.setVisibility(View.GONE);

                } else if (tempDownloadBookDbBean.get(pos).getStatus().equalsIgnoreCase("1")) {

                    holder.lockStatus.setImageResource(R.drawable.open);
                    LayoutParams open_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    open_params.gravity = Gravity.CENTER;
                    holder.lockStatus.setLayoutParams(open_params);
                    holder.lockStatus.setPadding(20, 20, 20, 20);
                    holder.lockBookView.setVisibility(View.GONE);
                    holder.lockBookPrice.setVisibility(View.GONE);
                } else {
                    holder.lockStatus.setImageResource(R.drawable.unlock);
                    LayoutParams play_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    play_params.gravity = Gravity.CENTER;
                    holder.lockStatus.setLayoutParams(play_params);
                    holder.lockStatus.setPadding(28, 28, 28, 28);
                    holder.lockBookView.setVisibility(View.GONE);
                    holder.lockBookPrice.setVisibility(View.GONE);
                }

            }

        } else {

            // Test-book rows index testBookDbBean by pos minus the downloaded count. For example,
            // with 4 downloaded books, position 6 reads test book 2.
            holder.bookRowText.setText(testBookDbBean.get(pos - tempDownloadBookDbBean.size()).getTitle());
            desc = testBookDbBean.get(pos - tempDownloadBookDbBean.size()).getDescription();
            if (desc.length() > 150)
                desc = desc.substring(0, 150) + "...";
            holder.bookDetail.setText(desc);
            // Test-book rows always show the lock icon and a visible price, unlike downloaded
            // rows, which hide the price.
            holder.lockStatus.setImageResource(R.drawable.lock);
            holder.lockBookView.setVisibility(View.GONE);
            holder.lockBookPrice.setVisibility(View.VISIBLE);
            String price = String.valueOf(testBookDbBean.get(pos - tempDownloadBookDbBean.size()).getPrice());
            // The price is prefixed with the currency string resource. For example, a price of 99
            // displays as that prefix followed by "99".
            holder.lockBookPrice.setText(activity.getResources().getString(R.string.Ruppess) + price);
        }

        // A new listener is attached on every bind so that it captures this call's pos; keeping a
        // recycled row's old listener would act on the wrong book.
        holder.layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Absent the key, the flag defaults to false, so a user who has never registered
                // is sent to the login screen.
                boolean status = sharedPreferences.getBoolean("userRegister", false);
                if (status) {
                    // The same position split as in getView decides whether the tap opens a
                    // downloaded book or buys a test book.
                    if (pos < tempDownloadBookDbBean.size()) {
                        if (tempDownloadBookDbBean.get(pos) != null) {

                            ReviseWiseApplication reviseWiseApplication = (ReviseWiseApplication) activity
                                    .getApplication();
                            // Rereads the book by id from the download database instead of using
                            // the list copy, so the status reflects downloads that finished or
                            // started since the list was built. A null result would throw on
                            // getStatus.
                            DownloadBookDbBean dBean = reviseWiseApplication.getReviseWiseDownloadDB().selectABook(
                                    tempDownloadBookDbBean.get(pos).getBookId());

                            // Status "1" opens the content. "0", "100" and "200" lead to the
                            // download dialog, the update dialog or a wait message; any other
                            // status does nothing.
                            if (dBean.getStatus().equalsIgnoreCase("1")) {

                                // Revision, report, statistics and analysis each open their own
                                // screen with the same four extras: category, book id, name and
                                // purchase type.
                                if (createTest.equalsIgnoreCase("revision")) {

                                    Intent nextIntent = new Intent(activity, ReviseWiseFlagSubjectscreen.class);
                                    nextIntent.putExtra("testBookCategory",
                                            tempDownloadBookDbBean.get(pos).getTestCategory());
                                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                                    activity.startActivity(nextIntent);
                                } else if (createTest.equalsIgnoreCase("report")) {

                                    Intent nextIntent = new Intent(activity, RWReportList.class);
                                    nextIntent.putExtra("testBookCategory",
                                            tempDownloadBookDbBean.get(pos).getTestCategory());
                                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                                    activity.startActivity(nextIntent);

                                } else if (createTest.equalsIgnoreCase("statistics")) {

                                    Intent nextIntent = new Intent(activity, RWReoprtGraph.class);
                                    nextIntent.putExtra("testBookCategory",
                                            tempDownloadBookDbBean.get(pos).getTestCategory());
                                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                                    activity.startActivity(nextIntent);
                                } else if (createTest.equalsIgnoreCase("analysis")) {

                                    Intent nextIntent = new Intent(activity, RWReportAnalysisGraph.class);
                                    nextIntent.putExtra("testBookCategory",
                                            tempDownloadBookDbBean.get(pos).getTestCategory());
                                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                                    activity.startActivity(nextIntent);
                                } else {

                                    // For every other mode, the test-book record with the same id
                                    // decides whether the subject list opens.
                                    TestBookDbBean tempBean = reviseWiseApplication.getTestBookDBNEW()
                                            .selectABook(tempDownloadBookDbBean.get(pos).getBookId());
                                    {
                                        // Only a showChaptersList value of 0 opens the subject
                                        // list; any other value leaves the tap with no action.
                                        if (tempBean.getShowChaptersList() == 0) {
                                            // Practice mode differs from the branch below only in
                                            // adding an empty "internalMemoryPath" extra.
                                            if (createTest.equalsIgnoreCase("practice")) {
                                                reviseWiseApplication.getTestBookDBNEW().selectABook(52);

                                                Intent nextIntent = new Intent(activity,
                                                        ReviseWiseSubjectList.class);
                                                nextIntent.putExtra("testBookCategory",
                                                        tempDownloadBookDbBean.get(pos).getTestCategory());
                                                nextIntent.putExtra("testBookId",
                                                        tempDownloadBookDbBean.get(pos).getBookId());
                                                nextIntent.putExtra("bookName",
                                                        tempDownloadBookDbBean.get(pos).getBookName());
                                                nextIntent.putExtra("zipName",
                                                        tempDownloadBookDbBean.get(pos).getZipFileName());
                                                nextIntent.putExtra("purchaseType",
                                                        tempDownloadBookDbBean.get(pos).getBookType());
                                                nextIntent.putExtra("chapters", "");
                                                nextIntent.putExtra("createTest", createTest);
                                                nextIntent.putExtra("internalMemoryPath", "");
                                                activity.startActivity(nextIntent);
                                            } else {

                                                Intent nextIntent = new Intent(activity,
                                                        ReviseWiseSubjectList.class);
                                                nextIntent.putExtra("testBookCategory",
                                                        tempDownloadBookDbBean.get(pos).getTestCategory());
                                                nextIntent.putExtra("testBookId",
                                                        tempDownloadBookDbBean.get(pos).getBookId());
                                                nextIntent.putExtra("bookName",
                                                        tempDownloadBookDbBean.get(pos).getBookName());
                                                nextIntent.putExtra("zipName",
                                                        tempDownloadBookDbBean.get(pos).getZipFileName());
                                                nextIntent.putExtra("purchaseType",
                                                        tempDownloadBookDbBean.get(pos).getBookType());
                                                nextIntent.putExtra("chapters", "");
                                                nextIntent.putExtra("createTest", createTest);
                                                activity.startActivity(nextIntent);
                                            }
                                        }
                                    }
                                }
                            } else if (dBean.getStatus().equalsIgnoreCase("0")) {

                                // Status "0" means the book is not yet on the device, so the user
                                // is asked to confirm the download.
                                showDownloadBookDialog(pos);

                            } else if (dBean.getStatus().equalsIgnoreCase("100")) {

                                // Status "100" means a newer version exists; that dialog offers
                                // the download and, if declined, opens the current copy.
                                showDownloadUpdatedBookDialog(pos);

                            } else if (dBean.getStatus().equalsIgnoreCase("200")) {

                                // Status "200" means a download is already running, so only a
                                // message is shown and no second task is started.
                                Toast.makeText(activity.getApplicationContext(), "Book is downloading please wait",
                                        Toast.LENGTH_LONG).show();

                            }
                        }
                    } else {

                        // Restricts the id lookup to purchase type "3" for this test's id; the
                        // resulting string is passed to the cart as the virtual test book ids.
                        String pourchesType[] = { "3" };

                        String courseId = application.getTestBookDBNEW().selectedBooksIds(
                                testBookDbBean.get(pos - tempDownloadBookDbBean.size()).getTestId(), pourchesType);

                        // buyBook expects an index into testBookDbBean, so the downloaded count is
                        // subtracted first.
                        buyBook(pos - tempDownloadBookDbBean.size(), courseId);
                    }

                } else {
                    // Unregistered users get a message and the login screen, whichever row they
                    // tap.
                    Toast.makeText(activity, "Please log in to proceed further.", Toast.LENGTH_SHORT).show();
                    Intent intent;
                    intent = new Intent(activity, RWHomeLogin.class);
                    activity.startActivity(intent);

                }

            }
        });

        return v;
    }

    /**
     * position is an index into tempDownloadBookDbBean, which is always a downloaded row here. The
     * dialog asks once and starts a download only on Yes.
     */
    void showDownloadBookDialog(final int position) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_book_dwnld);
        // Non-cancelable, so Back and outside taps do not close it; only the two buttons dismiss
        // it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        Button cancel = (Button) dialog.findViewById(R.id.cancle);
        cancel.setVisibility(View.VISIBLE);
        TextView congratzTextView = (TextView) dialog.findViewById(R.id.congratz);
        TextView details = (TextView) dialog.findViewById(R.id.details);
        details.setVisibility(View.GONE);

        congratzTextView.setText("Do you want to download this content ?");
        okButton.setText("Yes");
        dialog.show();

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Looks up the cart transaction id for this book id, which DownloadBookTask needs
                // as its second argument.
                int tempId = application.getRwCartTransactionDB().selectTransactionId(
                        tempDownloadBookDbBean.get(position).getBookId());

                // The book type string is parsed to an int here, so a non-numeric type throws
                // NumberFormatException before the task starts. The task runs asynchronously
                // through execute.
                new DownloadBookTask(

                tempDownloadBookDbBean.get(position).getBookId(), tempId, Integer.parseInt(tempDownloadBookDbBean.get(
                        position).getBookType()), tempDownloadBookDbBean.get(position).getThumbnail(),

                tempDownloadBookDbBean.get(position).getTestCategory(), tempDownloadBookDbBean.get(position)
                        .getBookName(),

                tempDownloadBookDbBean.get(position).getIsEpubExist(), tempDownloadBookDbBean.get(position)
                        .getDescription(), tempDownloadBookDbBean.get(position).getValidityDate(),

                tempDownloadBookDbBean.get(position).getCourseId(), activity, application).execute("");

                ReviseWiseApplication reviseWiseApplication = (ReviseWiseApplication) activity.getApplication();

                reviseWiseApplication.getReviseWiseDownloadDB().selectABook(
                        tempDownloadBookDbBean.get(position).getBookId());

            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * Same dialog layout as the download dialog, but declining opens the already-downloaded
     * version instead of just closing.
     */
    void showDownloadUpdatedBookDialog(final int pos) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_book_dwnld);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        Button cancel = (Button) dialog.findViewById(R.id.cancle);
        cancel.setVisibility(View.VISIBLE);

        TextView congratzTextView = (TextView) dialog.findViewById(R.id.congratz);
        TextView details = (TextView) dialog.findViewById(R.id.details);
        details.setVisibility(View.GONE);
        congratzTextView.setText("There is a new version of this content.Do you want to download it?");
        okButton.setText("Yes");

        dialog.show();

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the download starts, and the download uses the
                // same arguments as a first-time download.
                dialog.dismiss();
                int tempId = application.getRwCartTransactionDB().selectTransactionId(
                        tempDownloadBookDbBean.get(pos).getBookId());
                new DownloadBookTask(

                tempDownloadBookDbBean.get(pos).getBookId(), tempId, Integer.parseInt(tempDownloadBookDbBean.get(pos)
                        .getBookType()), tempDownloadBookDbBean.get(pos).getThumbnail(),

                tempDownloadBookDbBean.get(pos).getTestCategory(), tempDownloadBookDbBean.get(pos).getBookName(),

                tempDownloadBookDbBean.get(pos).getIsEpubExist(), tempDownloadBookDbBean.get(pos).getDescription(),
                        tempDownloadBookDbBean.get(pos).getValidityDate(),

                        tempDownloadBookDbBean.get(pos).getCourseId(), activity, application).execute("");

            }
        });

        // Declining the update opens the current version of the content
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Routes by mode like the status "1" path of the row tap, except that there is no
                // practice-specific extra here.
                if (createTest.equalsIgnoreCase("revision")) {

                    Intent nextIntent = new Intent(activity, ReviseWiseFlagSubjectscreen.class);
                    nextIntent.putExtra("testBookCategory", tempDownloadBookDbBean.get(pos).getTestCategory());
                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                    activity.startActivity(nextIntent);
                } else if (createTest.equalsIgnoreCase("report")) {

                    Intent nextIntent = new Intent(activity, RWReportList.class);
                    nextIntent.putExtra("testBookCategory", tempDownloadBookDbBean.get(pos).getTestCategory());
                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                    activity.startActivity(nextIntent);

                } else if (createTest.equalsIgnoreCase("statistics")) {

                    Intent nextIntent = new Intent(activity, RWReoprtGraph.class);
                    nextIntent.putExtra("testBookCategory", tempDownloadBookDbBean.get(pos).getTestCategory());
                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                    activity.startActivity(nextIntent);
                } else if (createTest.equalsIgnoreCase("analysis")) {

                    Intent nextIntent = new Intent(activity, RWReportAnalysisGraph.class);
                    nextIntent.putExtra("testBookCategory", tempDownloadBookDbBean.get(pos).getTestCategory());
                    nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                    nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                    nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                    activity.startActivity(nextIntent);
                } else {

                    // Reads the test-book record through the adapter's application reference
                    // rather than a fresh cast; both refer to the same Application object.
                    TestBookDbBean tempBean = application.getTestBookDBNEW().selectABook(
                            tempDownloadBookDbBean.get(pos).getBookId());
                    {
                        // As in the row tap, a nonzero showChaptersList leaves the decline with no
                        // screen opened.
                        if (tempBean.getShowChaptersList() == 0) {

                            Intent nextIntent = new Intent(activity, ReviseWiseSubjectList.class);
                            nextIntent.putExtra("testBookCategory", tempDownloadBookDbBean.get(pos).getTestCategory());
                            nextIntent.putExtra("testBookId", tempDownloadBookDbBean.get(pos).getBookId());
                            nextIntent.putExtra("bookName", tempDownloadBookDbBean.get(pos).getBookName());
                            nextIntent.putExtra("zipName", tempDownloadBookDbBean.get(pos).getZipFileName());
                            nextIntent.putExtra("purchaseType", tempDownloadBookDbBean.get(pos).getBookType());
                            nextIntent.putExtra("chapters", "");
                            nextIntent.putExtra("createTest", createTest);
                            activity.startActivity(nextIntent);
                        }

                    }
                }

            }
        });

    }

    /**
     * position indexes testBookDbBean directly, not the adapter position. courseId is the id
     * string built in the row tap from purchase type "3".
     */
    void buyBook(final int position, final String courseId) {

        // A null test book is ignored, so the tap does nothing.
        if (testBookDbBean.get(position) != null) {
            // Copies the test book's fields into a parcelable so they can travel as one extra to
            // the cart screen.
            BookParcelable book = new BookParcelable();
            book.setDescription(testBookDbBean.get(position).getDescription());
            book.setPrice(testBookDbBean.get(position).getPrice());
            book.setPurchaseType(testBookDbBean.get(position).getPurchaseType());
            book.setTestBookCategory(testBookDbBean.get(position).getTestBookCategory());
            book.setTestId(testBookDbBean.get(position).getTestId());
            book.setThumbnailUrl(testBookDbBean.get(position).getThumbnailUrl());
            book.setTitle(testBookDbBean.get(position).getTitle());
            book.setZipDownloadUrl(testBookDbBean.get(position).getZipDownloadUrl());
            book.setAuthor(testBookDbBean.get(position).getAuthor());
            book.setPurchaseType(testBookDbBean.get(position).getPurchaseType());
            book.setValidityDate(testBookDbBean.get(position).getValidityDate());
            Intent intent = new Intent(activity, ReviseWiseBookCart.class);
            // The extra key is the parcelable's full class name as a string, so the cart screen
            // must read the book back under that same key.
            intent.putExtra("com.alberix.revise.util.BookParcelable", book);
            intent.putExtra("virtualTestBookIds", courseId);
            activity.startActivity(intent);
            // Finishing the hosting activity removes the shelf from the back stack once the cart
            // screen starts.
            activity.finish();

        }
    }

}
