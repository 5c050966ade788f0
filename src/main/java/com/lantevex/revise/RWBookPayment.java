/*
 * Shows the user's cart as a checkout screen. It pulls cart details from the server, then fills a
 * list and the totals from the cart database and the shared ResponseBean, and lets the user apply
 * either a coupon or wallet points before paying. The work runs in chained AsyncTasks whose
 * onPostExecute methods update the views. GetCartTask loads the cart at start. The coupon and
 * redeem buttons run GetTotalAmount, which then starts ApplyCouponCodeTask. The payment button
 * runs ProductCheckTask, which can open PaymentWebView or the login screen. The tasks and click
 * handlers share the activity's fields, chiefly total, couponName, cartDbBeansList, responseBean
 * and the single progress dialog field; a "restore" flag in preferences lets a recreated activity
 * rerun the availability check.
 */
package com.lantevex.revise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.PaymentAdapter;
import com.alberix.revise.bean.CartItemArrayDbBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checkout activity whose screen state lives in fields written both by click handlers and by task
 * callbacks, so the last writer decides what is shown and sent.
 */
public class RWBookPayment extends AppCompatActivity {
    /**
     * Set true by the coupon button and false by the redeem button, so only the most recent of the
     * two counts; it decides the warning toast shown by the other button.
     */
    private boolean isCouponCodeApplied = false;
    /**
     * Mirror of the coupon flag, set by the redeem button; while true the coupon discount row
     * stays hidden.
     */
    private boolean isWalletAmountUsed = false;
    ListView cartList;
    EditText couponCodeEditText,WalletPointsEditText;
    TextView totalPaymentTxt, serviceTaxTextView,couponLBL,discountAmount,serviceTaxLBL, netAmountTextView,WalletPointsTextView,offerDiscount,walletDeductionValue,offerDiscountLBL;
    LinearLayout WalletSection;
    Button RedeemPointsButton;
    View WalletPointsViewLine;
    RelativeLayout walletDetailView;

    SharedPreferences preferences;
    ReviseWiseApplication application = null;
    /**
     * Amount handed to the next screen. GetCartTask sets it to the server's items total, and
     * ApplyCouponCodeTask recomputes it in the background as the sum of shown list prices,
     * replacing that sum with the server's post-wallet price when that price is non-zero.
     */
    double total = 0;
    ArrayList<CartDbBean> cartDbBeansList = null;
    /**
     * One dialog reference shared by every task: each onPreExecute replaces it with a new progress
     * dialog and each onPostExecute dismisses whichever is current, so overlapping tasks dismiss
     * each other's dialog.
     */
    ProgressDialog dialog = null;
    PaymentAdapter paymentAdapter;
	private SharedPreferences.Editor editor = null;
    /**
     * Titles of shown cart items, each followed by a comma; it is appended on every GetCartTask
     * run and never cleared.
     */
    String bookNames = "";
    ResponseBean responseBean;
	/**
	 * Text sent to the coupon request and on to PaymentWebView: either a typed coupon code or "w-"
	 * plus the wallet points, for example "w-50"; GetCartTask overwrites it with the server's
	 * coupon code.
	 */
	String couponName = "";
    /**
     * Cart ids of items whose showInCart is "yes"; GetCartTask appends to it and
     * ApplyCouponCodeTask rebuilds it from scratch.
     */
    ArrayList<Integer> bookIds = new ArrayList<Integer>();
    double discount = 0;
    double itemTotalPrice = 0;
    private boolean isPush;
    private boolean resumeCheck = false;
    /**
     * Per-item data from the coupon response, passed to PaymentAdapter; it stays empty until a
     * coupon or wallet request succeeds.
     */
    HashMap<Integer,CartItemArrayDbBean> cartItemListMap = new HashMap<Integer,CartItemArrayDbBean>();
    /**
     * Gate for the payment button; it only becomes true in a task callback after cartDbBeansList
     * is assigned, so the list is non-null whenever this flag passes.
     */
    boolean isBooksPresent = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Kept in a field because onDestroy sets it to null, and each task callback checks for
            // null to skip view updates once the activity is gone.
            application = (ReviseWiseApplication) getApplication();
            // Window features must be requested before setContentView adds content, so these two
            // calls cannot swap.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.payment);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            // Any exception in this setup block, such as a missing action bar, is caught by the
            // outer catch and stops the remaining view and listener setup.
            getSupportActionBar().hide();
            preferences = getSharedPreferences("revisewise", 0);
            isPush = getIntent().getBooleanExtra("isPush", false);

            editor = preferences.edit();
            TextView title = (TextView) findViewById(R.id.testTitle);
            // One font loaded from the app's assets and applied to buttons and amount fields
            // below.
            Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
            title.setText("Your Cart");
            couponCodeEditText = (EditText) findViewById(R.id.couponCodeEditText);


            RelativeLayout paymentButton = (RelativeLayout) findViewById(R.id.paymentButton); //Done button
            Button couponCode = (Button) findViewById(R.id.couponCode); // Apply Coupon Button
            couponCode.setTypeface(tf);

            WalletSection = (LinearLayout) findViewById(R.id.WalletSection);
            WalletPointsTextView= (TextView) findViewById(R.id.WalletPointsTextView);
            WalletPointsEditText = (EditText) findViewById(R.id.walletPointEditText) ;
            RedeemPointsButton = (Button) findViewById(R.id.RedeemPointsButton);
            walletDetailView = (RelativeLayout) findViewById(R.id.walletDetailView);
                walletDeductionValue= (TextView)findViewById(R.id.walletDeductionValue);

            WalletPointsEditText.setTypeface(tf);
            RedeemPointsButton.setTypeface(tf);




            String tempCouponName = "";
            // An intent without extras makes getExtras() return null; the resulting exception is
            // caught and couponName keeps its empty default.
            try {
                tempCouponName = getIntent().getExtras().getString("couponName");
                couponName = tempCouponName;
                couponCodeEditText.setText(tempCouponName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            totalPaymentTxt = (TextView) findViewById(R.id.totalPaymentTxt);
            totalPaymentTxt.setTypeface(tf);
            serviceTaxTextView = (TextView) findViewById(R.id.serviceTaxAmount);
            serviceTaxTextView.setTypeface(tf);
            serviceTaxLBL=(TextView)findViewById(R.id.serviceTaxLBL);
            serviceTaxLBL.setText("GST :");
            netAmountTextView = (TextView) findViewById(R.id.netTotalAmount);
            netAmountTextView.setTypeface(tf);
            couponLBL=(TextView)findViewById(R.id.discountValue);
            discountAmount=(TextView) findViewById(R.id.discountAmount);
            discountAmount.setTypeface(tf);
            offerDiscount=(TextView)findViewById(R.id.offerdiscountAmount);
            offerDiscount.setTypeface(tf);
            offerDiscountLBL=(TextView)findViewById(R.id.offerDiscount);
            offerDiscount.setTypeface(tf);
            walletDeductionValue.setTypeface(tf);


            cartList = (ListView) findViewById(R.id.cartList);
            // The cart loads asynchronously. Its onPostExecute runs on the main thread only after
            // onCreate returns, so resumeCheck set just below is already in place when the task
            // reads it.
            new GetCartTask().execute();

            // The check resumes only on recreation, and only while a check or coupon task that set
            // "restore" in preferences has not ended.
            if (savedInstanceState != null) {
                if (preferences.getBoolean("restore", false)) {
                    resumeCheck = true;
                }
            }
                // Redeem handler. couponName is set to "w-" plus the typed points before the
                // length check, so an empty entry still leaves it as "w-" while only a toast is
                // shown.
                RedeemPointsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        couponName = "w-"+ WalletPointsEditText.getText().toString();
                        if (WalletPointsEditText.getText().toString().length() > 0) {
                            // When a coupon is active the toast only warns; the request still runs
                            // and the wallet replaces the coupon.
                            if(isCouponCodeApplied){
                                Toast.makeText(RWBookPayment.this,"Either coupon or wallet can be applied at a time",Toast.LENGTH_SHORT).show();
                            }
                            // The flags are switched right after starting the request, before its
                            // result arrives, so they reflect the button pressed, not the server's
                            // answer.
                            new GetTotalAmount().execute();
                            isWalletAmountUsed = true;
                            isCouponCodeApplied = false;
                            if (isWalletAmountUsed){
                                // Coupon discount label and amount are hidden while wallet points
                                // are the applied deduction.
                                couponLBL.setVisibility(View.GONE);
                                discountAmount.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(RWBookPayment.this, "Please Enter points to redeem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            // Coupon handler: an empty code shows a toast and starts nothing; otherwise it warns
            // if wallet points were used, then refreshes totals and applies the code.
            couponCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponName = couponCodeEditText.getText().toString();
                    if (couponName.length() > 0) {
                        if(isWalletAmountUsed){
                            Toast.makeText(RWBookPayment.this,"Either coupon or wallet can be applied at a time",Toast.LENGTH_SHORT).show();
                        }
                        new GetTotalAmount().execute();
                        isWalletAmountUsed = false;
                        isCouponCodeApplied = true;
                        if (isCouponCodeApplied){
                            // Shows the discount row again, since a wallet redeem may have hidden
                            // it.
                            couponLBL.setVisibility(View.VISIBLE);
                            discountAmount.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(RWBookPayment.this, "Please Enter a Coupon Code.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Payment handler. It checks the network, then isBooksPresent, then a non-empty cart,
            // and only then logs analytics and starts the availability check; each failed check
            // shows its own toast.
            paymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommunFunctions.hasNetworkConnection(RWBookPayment.this)) {
                        if (isBooksPresent) {
                            if (!cartDbBeansList.isEmpty()) {
                                //Firebase analytics for checkout initiated event
                                cartDbBeansList=application.getReviseWiseCartDB().selectAll();
                                mFirebaseAnalytics= FirebaseAnalytics.getInstance(RWBookPayment.this);
                                // One bundle per cart row, holding id, title, price and INR as
                                // currency, collected into the ITEMS array of a BEGIN_CHECKOUT
                                // event.
                                Bundle[] productBundles =  new Bundle[cartDbBeansList.size()];
                                for(int i=0;i<cartDbBeansList.size();i++){
                                    Bundle product = new Bundle();
                                    product.putString(FirebaseAnalytics.Param.ITEM_ID,String.valueOf(cartDbBeansList.get(i).getCartId()));
                                    product.putString(FirebaseAnalytics.Param.ITEM_NAME,cartDbBeansList.get(i).getCart_title());
                                    product.putInt(FirebaseAnalytics.Param.PRICE,cartDbBeansList.get(i).getPrice());
                                    product.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
                                    productBundles[i] = product;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
                                bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, productBundles);

                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

                                new ProductCheckTask().execute();
                            } else {
                                Toast.makeText(RWBookPayment.this, "Cart is empty", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RWBookPayment.this, "Please add the books", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(RWBookPayment.this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the launching intent's action and data; when the activity starts without a data
        // URI, toString throws and the catch logs a fixed message instead.
        Intent appLinkIntent1 = getIntent();
        String appLinkAction1 = appLinkIntent1.getAction();
        Uri appLinkData1 = appLinkIntent1.getData();
        try {
            Log.d("TAG ",appLinkAction1);
            Log.d("TAG appLinkData",appLinkData1.toString());
        }catch (Exception e){
            Log.d("TAG ","Exception");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("true", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        application = null;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(RWBookPayment.this, MyMainActivity.class);
        i.putExtra("tabSelected", "dashboard");
        startActivity(i);
        finish();
    }
    /**
     * <h>GetCartTask</h>
     *
     * @category GetCartTask used for fetching the details of cart
     */
    private class GetCartTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RWBookPayment.this);
            dialog.setMessage("Fetching Your Cart..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The request's outcome is read afterwards from the cart database and ResponseBean;
            // the returned string is constant, so this task does not tell success from failure.
            RWRequest.getCartDetails(RWBookPayment.this, (ReviseWiseApplication) getApplication());
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null application means onDestroy already ran, so no views or dialog are touched.
            if (application == null) {
                return;
            }
            dialog.dismiss();
            // Cart rows are re-read after the request, so the list reflects what the server call
            // stored.
            cartDbBeansList = application.getReviseWiseCartDB().selectALLWithCombo();
            for(int i=0;i<cartDbBeansList.size();i++) {
            	                ArrayList<CartDbBean> cartDbBeans = new ArrayList<CartDbBean>();
            	                cartDbBeans = application.getReviseWiseCartDB().selectAllBooksInsideBundle(cartDbBeansList.get(i).getCartId());
            	                int bookType = application.getTestBookDBNEW().getBooktype(cartDbBeansList.get(i).getCartId());
            	                Log.d("TAG bookType 635",String.valueOf(bookType));
                // Each pass overwrites the flag, so only the last cart item decides it. Types 1 and
                // 5 count as present even with no books inside.
                if (cartDbBeans.isEmpty() && bookType!=5 && bookType!=1) {
                    isBooksPresent = false;
                } else {
                    isBooksPresent = true;
                }
                // Each load resets the discounted price to the list price, so the adapter starts
                // from undiscounted amounts.
                cartDbBeansList.get(i).setDiscountedPrice(cartDbBeansList.get(i).getPrice());

            }
            // The adapter receives the total, tax, net, discount and coupon views so it can update
            // them itself; the final false marks that no coupon response applies yet.
            paymentAdapter = new PaymentAdapter(RWBookPayment.this, cartDbBeansList, cartList, totalPaymentTxt, serviceTaxTextView, netAmountTextView,discountAmount,couponCodeEditText,cartItemListMap,false);
            cartList.setAdapter(paymentAdapter);
            paymentAdapter.notifyDataSetChanged();

            // The sum built here is replaced just below by the server's items total, so this loop
            // chiefly fills bookNames and bookIds.
            for (int j = 0; j < cartDbBeansList.size(); j++) {
                if(cartDbBeansList.get(j).getShowInCart().equalsIgnoreCase("yes")) {
                    total += cartDbBeansList.get(j).getDiscountedPrice();
                    bookNames = bookNames + cartDbBeansList.get(j).getCart_title() + ",";
                    bookIds.add(cartDbBeansList.get(j).getCartId());
                }
            }
            responseBean = ResponseBean.instanceOfResponseBean();
            double getServiceTax = responseBean.getServiceTax();
            total = responseBean.getItemsTotalPrice();
            double netTotalAmount = responseBean.getFinalPayableAmount();
            // couponName keeps whatever the server returns, including the literal text "null" when
            // no coupon is set; only the edit text is left untouched in that case.
            couponName =  responseBean.getCouponCode();
            serviceTaxTextView.setText("" + getServiceTax);
            if(couponName.equalsIgnoreCase("null")){
                //nothing to do
            }else{
                couponCodeEditText.setText(couponName);
            }
            totalPaymentTxt.setText("" + total);

            double res=responseBean.getDiscountedAmount();
            discountAmount.setText("0.0");
            // A zero offer discount hides both the offer amount and its label; otherwise the
            // server value is shown unrounded.
            if(res==0.0){
                offerDiscount.setVisibility(View.GONE);
                offerDiscountLBL.setVisibility(View.GONE);
            }else{
                offerDiscount.setText(String.valueOf(res));
            }
            walletDeductionValue.setText("0.0");

            // Math.round returns a whole number, which is stored back as a double, so 1234.6 is
            // shown as 1235.0.
            netTotalAmount=Math.round(netTotalAmount); // net payable amount is shown rounded off
            netAmountTextView.setText("" + netTotalAmount);

            Long currentTimeStamp= System.currentTimeMillis();

            // The wallet section appears only when points are positive, the items total reaches
            // the minimum purchase amount, and the current time in milliseconds is before the
            // validity timestamp; the full balance is prefilled.
            if (Constants.walletAmount > 0 && total >= Constants.walletMinimumPurchaseAmount && currentTimeStamp < Constants.walletValidDAte){
                WalletSection.setVisibility(View.VISIBLE);
                WalletPointsTextView.setVisibility(View.VISIBLE);
                WalletPointsEditText.setText(String.valueOf(Constants.walletAmount));
                walletDetailView.setVisibility(View.VISIBLE);
            }
            // The interrupted availability check reruns only after the cart has reloaded, so it
            // works on current data, and the flag is cleared so it runs once.
            if (resumeCheck) {
                resumeCheck = false;
                new ProductCheckTask().execute();
            }
        }
    }



    /**
     * <h>ProductCheckTask</h>
     *
     * @category ProductCheckTask : Checks availability of the cart items and starts the payment
     */
    private class ProductCheckTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // "restore" is committed synchronously before the request and removed when the task
            // ends. A recreated activity, where savedInstanceState is non-null, then reruns the
            // availability check.
            editor.putBoolean("restore", true);
            editor.commit();
            dialog = new ProgressDialog(RWBookPayment.this);
            dialog.setMessage("Checking availability of the book(s) on book store..");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A status code of 200 with ack "0" yields "Splash ok", 200 with any other ack yields
            // "Splash not ok", and any other status yields "fail"; onPostExecute branches on these
            // exact strings.
            int respCode = RWRequest.checkProductResponse(cartDbBeansList, RWBookPayment.this, 1);
            if (respCode == 200) {
                responseBean = ResponseBean.instanceOfResponseBean();
                if (responseBean.getAck().equalsIgnoreCase("0")) {
                    try {
                        preferences.getString("userEmail", "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return "Splash ok";
                } else {
                    return "Splash not ok";
                }
            } else {
                return "fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The task has ended, so a later recreation has no check to resume.
            editor.remove("restore");
            editor.commit();
            if (application == null) {
                return;
            }
            dialog.dismiss();
            if (result.equalsIgnoreCase("Splash ok")) {
                // An empty notAvailable list means the server reported every item available, so
                // payment can proceed.
                if (ResponseBean.notAvailable.isEmpty()) {
                    // Users not yet registered go to the login screen with the total instead of
                    // the payment page.
                    if (preferences.getBoolean("userRegister", false)) {
                        cartDbBeansList = application.getReviseWiseCartDB().selectALLWithCombo();
                        if (!cartDbBeansList.isEmpty()) {
                            if (CommunFunctions.hasNetworkConnection(RWBookPayment.this)) {
                                Intent intent = new Intent(RWBookPayment.this, PaymentWebView.class);
                                cartDbBeansList.get(0).getCartId();
                                String productIds[] = new String[cartDbBeansList.size()];
                                for (int i = 0; i < cartDbBeansList.size(); i++) {
                                    // The book type is stored as text and must parse as an integer
                                    // here.
                                    int bookType = Integer.parseInt(cartDbBeansList.get(i).getBookType());
                                    // Each product id string depends on the book type. With id 10
                                    // holding items 11 and 12, types 1 and 2 give "10", types 3
                                    // and 4 give "10|11|12", and type 6 gives "10,11,12"; any
                                    // other type leaves its entry null.
                                    if(bookType == 1 || bookType ==2){
                                        productIds[i] = String.valueOf(cartDbBeansList.get(i).getCartId());
                                    }else if( bookType == 3 || bookType == 4){
                                        ArrayList<CartDbBean> cartDbBeans = new ArrayList<CartDbBean>();
                                        String ids = "";
                                        cartDbBeans = application.getReviseWiseCartDB().selectAllBooksInsideBundle(cartDbBeansList.get(i).getCartId());
                                        for(int j=0;j<cartDbBeans.size();j++){
                                            ids = ids + "|" + String.valueOf(cartDbBeans.get(j).getCartId());
                                        }
                                        try {
                                            // The ids string starts with a separator, which
                                            // substring(1) drops; a bundle with no inner items
                                            // leaves ids empty, substring throws, and the catch
                                            // leaves this entry null.
                                            productIds[i] = String.valueOf(cartDbBeansList.get(i).getCartId())+"|" + ids.substring(1);
                                        }catch(Exception e){
                                        }

                                        Log.d("TAG product Id type 3,4,6",String.valueOf(productIds[i]));
                                    }else if(bookType == 6){
                                        ArrayList<CartDbBean> cartDbBeans = new ArrayList<CartDbBean>();
                                        String ids = "";
                                        cartDbBeans = application.getReviseWiseCartDB().selectAllBooksInsideBundle(cartDbBeansList.get(i).getCartId());
                                        for(int j=0;j<cartDbBeans.size();j++){
                                            ids = ids + "," +  String.valueOf(cartDbBeans.get(j).getCartId());
                                        }
                                        try {
                                            productIds[i] = String.valueOf(cartDbBeansList.get(i).getCartId())+"," + ids.substring(1);
                                        }catch(Exception e){
                                        }

                                    }
                                }
                                // PaymentWebView gets the total, the per-item id strings and
                                // couponName, which may carry the "w-" wallet prefix.
                                intent.putExtra("total", total);
                                intent.putExtra("productIDs", productIds);
                                intent.putExtra("couponName", couponName);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(RWBookPayment.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RWBookPayment.this, "Cart is empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent i = new Intent(RWBookPayment.this, RWHomeLogin.class);
                        i.putExtra("total", total);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // Ids the server reported unavailable are looked up in the cart database, and
                    // the strings returned are listed in an alert; if none are returned, nothing
                    // is shown.
                    String notAvailableCartId[] = ResponseBean.notAvailable.toArray(new String[ResponseBean.notAvailable.size()]);
                    String notExistingItems[] = application.getReviseWiseCartDB().selectNonExistCartId(notAvailableCartId);
                    if (notExistingItems.length != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RWBookPayment.this);
                        builder.setMessage("Following books are not available");
                        ListView modeList = new ListView(RWBookPayment.this);
                        ArrayAdapter adapter = new ArrayAdapter(RWBookPayment.this, android.R.layout.simple_list_item_1, android.R.id.text1, notExistingItems);
                        modeList.setAdapter(adapter);
                        builder.setView(modeList);
                        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // This local dialog shadows the field, so the field still refers to the
                        // already dismissed progress dialog.
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } else if (result.equalsIgnoreCase("Splash not ok")) {
                // Server-side rejection: the server's message is shown and the user stays on this
                // screen.
                Toast.makeText(RWBookPayment.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("fail")) {
                System.out.println("fail");
                Toast.makeText(RWBookPayment.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Call this task to get the total amount including any coupon code discounts
     */
    private class GetTotalAmount extends AsyncTask<Void, Void, String> {
        /**
         * First of the two steps started by the coupon and redeem buttons.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RWBookPayment.this);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Refreshes cart details before the coupon request, so the discount is computed
            // against current server data.
            RWRequest.getCartDetails(RWBookPayment.this, (ReviseWiseApplication) getApplication());
            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (application == null) {
                return;
            }
            dialog.dismiss();
            cartDbBeansList = application.getReviseWiseCartDB().selectALLWithCombo();
            responseBean = ResponseBean.instanceOfResponseBean();
            // Sets total to the server's items total; ApplyCouponCodeTask recomputes it before
            // use.
            total = responseBean.getItemsTotalPrice();
            // Chained from onPostExecute because an AsyncTask must be executed on the main thread;
            // the coupon request is sent only after the refresh finishes.
            new ApplyCouponCodeTask().execute();
        }
    }

    /**
     * <h>ApplyCouponCodeTask</h>
     *
     * @category ApplyCouponCodeTask : Apply coupon code entered by the user
     */
    private class ApplyCouponCodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sets the same "restore" flag as ProductCheckTask, so a recreation during a coupon
            // request reruns the availability check after the cart reloads, not the coupon
            // request.
            editor.putBoolean("restore", true);
            editor.commit();
            dialog = new ProgressDialog(RWBookPayment.this);
            dialog.setMessage("Checking validity of Coupon Code on book store..");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs on the background thread and rebuilds bookIds and total from list prices of
            // items shown in the cart; for shown prices of 200 and 300, total becomes 500.
            bookIds = new ArrayList<Integer>();
            total = 0;
            for (int j = 0; j < cartDbBeansList.size(); j++) {
                if(cartDbBeansList.get(j).getShowInCart().equalsIgnoreCase("yes")) {
                    total += cartDbBeansList.get(j).getPrice();
                    bookIds.add(cartDbBeansList.get(j).getCartId());
                }
            }


            // couponName decides what the server applies: a coupon code, or wallet points written
            // as "w-" plus the number.
            int respCode = RWRequest.applyCouponCode(couponName,RWBookPayment.this);
            if (respCode == 200) {
                    responseBean = ResponseBean.instanceOfResponseBean();
                    if (responseBean.getAck().equalsIgnoreCase("0")) {
                        discount=0;
                        cartItemListMap= responseBean.getCartItemListMap();
                        // A non-zero post-wallet price replaces the summed total; for example a
                        // 500 sum with 450 returned sends 450 on, while 0 keeps 500.
                        double countryspecificAmount=responseBean.getPriceAfterWalletAmountDeduction();;
                        discount= responseBean.getDiscountedAmount();
                        itemTotalPrice=responseBean.getItemsTotalPrice();

                        if(countryspecificAmount != 0.0){
                            total = countryspecificAmount;
                        }

                        try {
                            preferences.getString("userEmail", "");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        return "Splash ok";
                    } else {
                        return "Splash not ok";
                    }
            } else {
                return "fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The task has ended, so a later recreation has no check to resume.
            editor.remove("restore");
            editor.commit();
            if (application == null) {
                return;
            }
            // Dismissed after the "restore" flag is cleared, so a recreation after this point does
            // not rerun the check.
            dialog.dismiss();
            if (result.equalsIgnoreCase("Splash ok")) {
                Toast.makeText(RWBookPayment.this,responseBean.getMsg(),Toast.LENGTH_SHORT).show();
                double getServiceTax = responseBean.getServiceTax();

                serviceTaxTextView.setText("" + getServiceTax);
                double netTotalAmount = responseBean.getFinalPayableAmount();

                // Rounds to a whole number and keeps one digit after the point: 1234.56 rounds to
                // 1235, its text "1235.0" has the point at index 4, and substring(0, 6) keeps
                // "1235.0".
                double netTotalAmountRounded=(double)Math.round(netTotalAmount); // round off and keep one decimal digit in the text
                String netAmount=String.valueOf(netTotalAmountRounded);
                int index=netAmount.indexOf(".") + 2;
                int indexFrom=0;
                netAmount=netAmount.substring(indexFrom,index);

                netAmountTextView.setText("" + netAmount);
                totalPaymentTxt.setText(String.valueOf(itemTotalPrice));
                // Discount shown as a whole number, so 49.5 becomes 50.
                long roundingAmount=Math.round(discount); // discount amount is shown as a whole number
                discountAmount.setText(String.valueOf(roundingAmount));
                discountAmount.setTextColor(getResources().getColor(R.color.discounttextcolor));
                couponLBL.setTextColor(getResources().getColor(R.color.discounttextcolor));
                // Wallet points the server deducted, rounded to a whole number for display.
                double walletAmount = responseBean.getWalletPoints();
                walletDeductionValue.setText(String.valueOf(Math.round(walletAmount)));
                cartDbBeansList = application.getReviseWiseCartDB().selectALLWithCombo();
                // Same pass as in GetCartTask: it recomputes isBooksPresent from the last item and
                // resets discounted prices before the adapter is rebuilt.
                for(int i=0;i<cartDbBeansList.size();i++) {
                    ArrayList<CartDbBean> cartDbBeans = new ArrayList<CartDbBean>();
                    cartDbBeans = application.getReviseWiseCartDB().selectAllBooksInsideBundle(cartDbBeansList.get(i).getCartId());
                    int bookType = application.getTestBookDBNEW().getBooktype(cartDbBeansList.get(i).getCartId());
                    Log.d("TAG bookType 635",String.valueOf(bookType));
                    if (cartDbBeans.isEmpty() && bookType!=5 && bookType!=1) {
                        isBooksPresent = false;
                    } else {
                        isBooksPresent = true;
                    }
                    cartDbBeansList.get(i).setDiscountedPrice(cartDbBeansList.get(i).getPrice());
                }
                // Rebuilt with the server's per-item map and true, so the adapter shows the
                // coupon-applied amounts.
                paymentAdapter = new PaymentAdapter(RWBookPayment.this, cartDbBeansList, cartList, totalPaymentTxt, serviceTaxTextView,netAmountTextView,discountAmount,couponCodeEditText,cartItemListMap, true);
                cartList.setAdapter(paymentAdapter);
                paymentAdapter.notifyDataSetChanged();
            } else if (result.equalsIgnoreCase("Splash not ok")) {
                // Rejected code: the server's message is shown and the previous amounts stay on
                // screen.
                Toast.makeText(RWBookPayment.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("fail")) {
                System.out.println("fail");
                Toast.makeText(RWBookPayment.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
