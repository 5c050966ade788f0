/*
 * Shows a dialog where the user picks books from a comma-separated list of ids, keeps a running
 * price summary, and adds the picked books to the cart. onCreate looks each id up in the
 * application's book database for its title and discounted price and hands these arrays to
 * CartOnlineClassAdapter, which calls back onItemCick on each toggle. onItemCick keeps the
 * selected ids, their count, the total and the discount in fields that the add-to-cart button
 * later reads. The button joins the selected ids into anyBookIds and starts AddBookToCart, which
 * sends the request off the main thread, logs an analytics event and opens the payment screen.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.CartOnlineClassAdapter;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.CartOnlineClassPackageComboListener;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.BookParcelable;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.DiscountConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartOnlineClassDialog extends Dialog implements CartOnlineClassPackageComboListener {

    private RecyclerView onlineBookforselectionRecyView;
    private Context context;
    private Activity activity;
    ReviseWiseApplication application;
    /**
     * Comma-separated book ids from the caller; an empty string means there are no books to offer.
     */
    String selectedBookIds ;
    /**
     * array holds the split ids and price the matching discounted prices as strings, both indexed
     * by the adapter position that onItemCick receives.
     */
    String[] array;
    String[] price;
    LinearLayout dynamicPriceBox;
    TextView totalPaymentTxt;
    TextView netAmountTextView;
    TextView serviceTaxTextView;
    TextView discountAmount;
    /**
     * Size of the adapter's selection list after the previous callback; onItemCick compares the
     * new size with it to tell a selection from a deselection.
     */
    int totalNoOfPackageSelected = 0;
    /**
     * Count of selected books kept by onItemCick; it is the key used to look up the discount
     * percentage.
     */
    int booksSelected=0;
    /**
     * Limit read by the add-to-cart click handler: above 3, any non-empty selection can be added,
     * otherwise exactly this many books must be picked.
     */
    int numberOfSelectionsAllowed=5;
    /**
     * Running sum of the selected books' discounted prices, with the discount on it below; both
     * are set back to 0 when the last book is deselected.
     */
    double totalPrice;
    double discount = 0.0;
    ArrayList<String> idsOfBooksSelected=new ArrayList<>();
    /**
     * Selected ids joined by commas, built on click and read by AddBookToCart for both the request
     * and the analytics event.
     */
    String anyBookIds="";
    ProgressDialog dialog;
    private BookParcelable object = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    int testBookId;
    HashSet<String> productIdsOfBooksInsideBundle;

    /**
     * The click handler only starts AddBookToCart while this is false.
     */
    boolean subscriptionAvailable=false;

    /**
     * Only stores the arguments; views are looked up in onCreate, so selectedBookIds must be
     * non-null by the time the dialog is shown.
     */
    public CartOnlineClassDialog(Context context,
                                 String string,
                                 Activity activity,
                                 int testBookId,
                                 HashSet<String> productIdsOfBooksInsideBundle) {
        super(context);
        this.context = context;
        this.selectedBookIds = string;
        this.activity = activity;
        this.testBookId=testBookId;
        this.productIdsOfBooksInsideBundle = productIdsOfBooksInsideBundle;
    }

    SharedPreferences sharedPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cart_online_class_dialog_selection);
        onlineBookforselectionRecyView=(RecyclerView)findViewById(R.id.book_selection_list);
        // The application object gives access to the book database used below and in
        // AddBookToCart.
        application = (ReviseWiseApplication) activity.getApplication();
        dynamicPriceBox = (LinearLayout) findViewById(R.id.dynamicPriceBox);
        totalPaymentTxt=(TextView) findViewById(R.id.totalPaymentTxt);
        serviceTaxTextView=(TextView)findViewById(R.id.serviceTaxAmount);
        netAmountTextView=(TextView)findViewById(R.id.netTotalAmount);
        discountAmount=(TextView)findViewById(R.id.discountAmount);
        sharedPreferences=context.getSharedPreferences("revisewise",Context.MODE_PRIVATE);

        // An empty id string yields no rows; splitting it would give one empty element, and
        // Integer.parseInt would throw on it below.
        if (selectedBookIds.equalsIgnoreCase("")) {
            array=new String[0];
        } else {
            array = selectedBookIds.split(",");
        }
       for ( int i=0; i<productIdsOfBooksInsideBundle.size(); i++ ) {
        }


        String[] titleArray = new String[array.length];
        ArrayList<String> titleArray2=new ArrayList<>();
        price = new String[array.length];
        // Each id must parse as an integer. A book missing from the database leaves null at its
        // index in titleArray and price, and adds no title to titleArray2.
        for (int i = 0; i < array.length; i++) {
            TestBookDbBean bookBean = application.getTestBookDBNEW()
                    .selectABook(Integer.parseInt(array[i]));
            if (bookBean != null) {
                titleArray[i] = bookBean.getTitle();
                titleArray2.add(bookBean.getTitle());
                price[i]= String.valueOf(bookBean.getDiscountedPrice());
                Log.d("TAG titleArray", titleArray[i]);
            }
        }





        RelativeLayout addPackageToCart = (RelativeLayout) findViewById(R.id.add_to_cart);
        addPackageToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the limit is above 3, any non-empty selection is accepted; an empty one
                // only shows a toast.
                if (numberOfSelectionsAllowed > 3) {

                    try {
                        anyBookIds="";
                        if(idsOfBooksSelected.isEmpty()){
                            Toast.makeText(activity,"Please select the books",Toast.LENGTH_LONG).show();
                        }
                        if (idsOfBooksSelected.size() > 0) {
                            for (int i = 0; i < idsOfBooksSelected.size(); i++) {
                                anyBookIds = anyBookIds
                                        + idsOfBooksSelected.get(i) + ",";

                            }
                            // Drops the trailing comma, e.g. ids 12 and 15 give "12,15," and then
                            // "12,15".
                            anyBookIds = anyBookIds.substring(0, anyBookIds.length() - 1);
                            if(subscriptionAvailable == false) {
                                AddBookToCart addBookToCart = new AddBookToCart();
                                addBookToCart.execute();
                            }
                        }   //endOfIf

                    }catch (Exception e){
                    }//endOfCatch
                }else{
                    // With a limit of 3 or less, the click does nothing unless exactly that many
                    // books are selected.
                    if(booksSelected==numberOfSelectionsAllowed) {
                        try {
                            anyBookIds="";
                            if (idsOfBooksSelected.size() > 0) {
                                for (int i = 0; i < idsOfBooksSelected.size(); i++) {
                                    anyBookIds = anyBookIds
                                            + idsOfBooksSelected.get(i) + ",";

                                }
                                anyBookIds = anyBookIds.substring(0, anyBookIds.length() - 1);
                                if(subscriptionAvailable == false) {
                                    AddBookToCart addBookToCart = new AddBookToCart();
                                    addBookToCart.execute();
                                }

                            }   //endOfIf

                        }catch (Exception e){
                        }//endOfCatch
                    }
                }//endOfIf
            }//endOnClick
        });//endOfAddPackageToCart

        // The adapter gets this dialog as its listener, so each toggle calls onItemCick with the
        // position and the adapter's current selection list.
        CartOnlineClassAdapter onlineClassAdapter = new CartOnlineClassAdapter(array,context,
                titleArray2,price,this,productIdsOfBooksInsideBundle);
        onlineBookforselectionRecyView.setHasFixedSize(true);
        onlineBookforselectionRecyView.setLayoutManager( new LinearLayoutManager(getContext()));
        onlineBookforselectionRecyView.setAdapter(onlineClassAdapter);


    }

    /**
     * Updates the price summary for one toggle at position. The list passed in is compared with
     * the size recorded on the previous call: a larger list means the book at position was added,
     * otherwise it was removed.
     */
    @Override
    public void onItemCick(int position, ArrayList<String> idsOfBooksSelected) {
        Log.d("TAG position", String.valueOf(position));
        if (idsOfBooksSelected.size() > totalNoOfPackageSelected) {
            booksSelected++;


            // Discount percentages keyed by number of selected books; falls back to the built-in table
            SharedPreferences sharedPreferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
            // If the stored string is not valid JSON, the constructor throws before any entry is
            // added, so the map stays empty and the built-in table is used.
            String discountJson = sharedPreferences.getString("discounts_map", "{}");
            JSONObject jsonObject = null;
            Map<Integer, Integer> map = new HashMap<>();
            try {
                jsonObject = new JSONObject(discountJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(Integer.parseInt(key), jsonObject.getInt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }if (map.size() == 0) {
                map = new HashMap<>(DiscountConfig.DISCOUNT_MAP);
            }


            dynamicPriceBox.setVisibility(View.VISIBLE);
            Animation mLoadAnimation =
                AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            dynamicPriceBox.startAnimation(mLoadAnimation);
            // Mirrors the selection in this dialog's own list, which the add-to-cart button later
            // joins.
            this.idsOfBooksSelected.add(array[position]);
            totalPrice += (Double.parseDouble(price[position]));
            Map<Integer, Integer> finalMap = map;
            try {
                // The percent for the new count applies to the whole total, e.g. 2 books worth 300
                // + 200 at 10% give 50. If the map has no entry for the count, no discount
                // applies.
                discount = finalMap.get(booksSelected) * totalPrice / 100;
            } catch (Exception e) {
                discount = 0;
                e.printStackTrace();
            }
            totalPaymentTxt.setText(""+totalPrice);
            // Tax is computed on the discounted total. The string is cut to one digit after the
            // point when it has more than two, e.g. "81.2345" becomes "81.2", while "81.25" is
            // kept whole.
            String s= String.valueOf(Constants.serviceTax * (totalPrice - discount));
            String result="";
            if (s.substring(s.indexOf(".")+1).length() > 2){
                result=s.substring(0, s.indexOf(".")+2);
            }else{
                result=s;
            }

            serviceTaxTextView.setText(""+result);
            // Net amount and discount are shown rounded to whole numbers, e.g. 449.6 shows as 450.
            netAmountTextView.setText(String.valueOf(Math.round(totalPrice-discount)));
            discountAmount.setText(String.valueOf(Math.round(discount)));


        } else {
            // The count is lowered before the lookup, so the percentage for the remaining number
            // of books is applied to the reduced total.
            booksSelected--;
            // remove(Object) drops only the first matching id.
            this.idsOfBooksSelected.remove(array[position]);

            SharedPreferences sharedPreferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
            String discountJson = sharedPreferences.getString("discounts_map", "{}");
            JSONObject jsonObject = null;
            Map<Integer, Integer> map = new HashMap<>();
            try {
                jsonObject = new JSONObject(discountJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(Integer.parseInt(key), jsonObject.getInt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(map.isEmpty()) {
                map = new HashMap<>(DiscountConfig.DISCOUNT_MAP);
            }

            Log.d("TAG selected book ids", this.idsOfBooksSelected.toString());
            Animation mLoadAnimation =
                    AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
            dynamicPriceBox.startAnimation(mLoadAnimation);
            totalPrice=(totalPrice-(Double.parseDouble(price[position])));
            final Map<Integer, Integer> finalMap1 = map;
            try {
                discount = finalMap1.get(booksSelected)*totalPrice/100;
            } catch (Exception e) {
                discount = 0;
                e.printStackTrace();
            }
            // With nothing selected, the box is hidden and total and discount are set to exactly 0
            // instead of keeping the result of repeated subtraction; the text views are left as
            // they were.
            if(booksSelected == 0){
                dynamicPriceBox.startAnimation(mLoadAnimation);
                dynamicPriceBox.setVisibility(View.GONE);
                totalPrice=0;
                discount = 0;
            }else{
                totalPaymentTxt.setText(""+totalPrice);
                String s= String.valueOf(Constants.serviceTax * (totalPrice - discount));
                String result="";
                if (s.substring(s.indexOf(".")+1).length() > 2){
                    result=s.substring(0, s.indexOf(".")+2);
                }else{
                    result=s;
                }

                serviceTaxTextView.setText(""+result);
                discountAmount=discountAmount;
                netAmountTextView.setText(String.valueOf(Math.round(totalPrice-discount)));
                discountAmount.setText(String.valueOf(Math.round(discount)));
            }


        }
        // Without "this.", idsOfBooksSelected here is the parameter, so the adapter's list size
        // becomes the reference for the next call.
        totalNoOfPackageSelected = idsOfBooksSelected.size();

    }

    /**
     * Sends the selection to the cart in the background, then reports the outcome and moves on to
     * the payment screen. It reads testBookId and anyBookIds, which the click handler sets before
     * calling execute.
     */
    private class AddBookToCart extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and stays up until onPostExecute dismisses
            // it.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Adding Book To Cart..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // The quantity is sent as "1". The returned string is fixed, so onPostExecute runs the
            // same way whatever the request did.
            RWRequest.addToCartNew(activity, application,String.valueOf(testBookId),anyBookIds,String.valueOf(1));
            Log.d("TAG fields testBookId",  String.valueOf(testBookId));
            Log.d("TAG fields anyBookId",  String.valueOf(anyBookIds));

            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
            // The toast text comes from the shared ResponseBean instance, not from the task's
            // result.
            Toast.makeText(context, responseBean.getMsg(), Toast.LENGTH_LONG).show();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The joined ids are split again, allowing spaces around commas, and each one is
            // looked up in the database for its test id, title and price.
            List<String> items = Arrays.asList(anyBookIds.split("\\s*,\\s*"));
            String userName = sharedPreferences.getString("userEmail", "");
            Bundle[] items1 =new Bundle[items.size()];
            for (int i=0; i<items.size(); i++) {
                Bundle itemBundle = new Bundle();
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(application.getTestBookDBNEW().selectABook(Integer.parseInt(items.get(i))).getTestId()));
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, application.getTestBookDBNEW().selectABook(Integer.parseInt(items.get(i))).getTitle());
                // The price is cast to int, dropping any fraction.
                int bookPrice=(int) application.getTestBookDBNEW().selectABook(Integer.parseInt(items.get(i))).getDiscountedPrice();
                itemBundle.putInt(FirebaseAnalytics.Param.PRICE, bookPrice);
                itemBundle.putString("currency", "INR");
                items1[i]=itemBundle;
            }
            Bundle itemBundle1 = new Bundle();
            itemBundle1.putString("emailid", userName);
            itemBundle1.putString(FirebaseAnalytics.Param.ITEM_ID, anyBookIds);
            itemBundle1.putString("currency", "INR");
            // Title, net price and the per-item bundles are added only when object is set;
            // otherwise the event carries just the email, the id list and the currency.
            if (object != null){
                itemBundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, object.getTitle());
                // The net price is truncated rather than rounded, e.g. 449.6 gives 449, while the
                // dialog showed 450.
                int bookPrice1=(int) (totalPrice-discount);
                itemBundle1.putInt(FirebaseAnalytics.Param.PRICE, bookPrice1);
                itemBundle1.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items1);
            }

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, itemBundle1);

            // The payment screen opens whether or not a cart exists; the toast is only a notice.
            boolean isCartExists =  application.getReviseWiseCartDB().isCartExists();
            if(!isCartExists){
                Toast.makeText(context, "Please add a book to check out",
                        Toast.LENGTH_LONG).show();
            }
            Intent rwgo = new Intent(activity, RWBookPayment.class);
            activity.startActivity(rwgo);
            activity.finish();

        }
    }
}
