/*
 * Lets a user pick books out of a package passed in by the launching intent. It shows a running
 * price with a discount based on how many books are picked, plus GST, then adds the choice to the
 * cart and moves on to payment. onCreate reads the package, the comma-separated candidate book ids
 * and the number of picks allowed, drops ids already downloaded, and fills a RecyclerView whose
 * adapter calls back into onItemCick and oninfoitemclick. Each selection callback updates the
 * selected ids, totalPrice and discount, which are shared as fields, and the continue button joins
 * those ids into anyBookIds. When the package offers a subscription, a dialog first sets the
 * number of years; AddBookToCart then sends the request off the main thread, logs an add-to-cart
 * analytics event and opens the payment screen when the cart is not empty.
 */
package com.lantevex.revise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.LearnersPackageAdapter;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.SubscriptionDetail;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.LearnersPackageComboListner;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.BookParcelable;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.DiscountConfig;
import com.alberix.revise.util.MyTextViewFontAwesome;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseWiseBookCartAnytwoThree extends HomeActivity implements LearnersPackageComboListner{

    private TypedArray navMenuIcons;
    private String[] navMenuTitles;
    private ReviseWiseApplication application = null;
    private BookParcelable object = null;
    private RecyclerView bookforselectionList;
    SharedPreferences sharedPreferences = null;
    ProgressDialog dialog;
    /**
     * Read from the extras. Above 3, the screen accepts any non-zero number of picks and hides the
     * package price; otherwise checkout needs exactly this many.
     */
    int numberOfSelectionsAllowed = 0;
    /**
     * Count of currently selected books, also used as the key for the discount percent, so it must
     * move in step with idsOfBooksSelected.
     */
    int booksSelected = 0;
    /**
     * Ids of the selected books in selection order; a deselect removes the tapped row's id by
     * value.
     */
    ArrayList<String> idsOfBooksSelected = new ArrayList<>();
    /**
     * All candidate ids as split from the extra, before downloaded books are dropped.
     */
    String[]testBookIdsVirtual1;
    /**
     * Comma-joined selected ids, rebuilt on each continue click and read by AddBookToCart both for
     * the request and for the analytics items, e.g. ids 12 and 40 give "12,40".
     */
    String anyBookIds="";
    boolean subscriptionAvailable = false;
    /**
     * Subscription length sent with the cart request; stays 1 unless the two-year button is
     * checked in the subscription dialog.
     */
    int numberOfYearSubscription = 1;
    String couponName = "";
    LinearLayout dynamicPriceBox;
    MyTextViewFontAwesome showdescArrow ;
    boolean showDescription = false;
    MyTextViewFontAwesome cartLogo;
    /**
     * Sum of price[] over the selected books; set back to 0 when the last one is deselected.
     */
    double totalPrice;
    /**
     * Amount taken off totalPrice, computed as a percent of the whole total rather than per book.
     */
    double discount = 0;
    /**
     * List price of the package, kept before object's price is overwritten with the discounted
     * price, so the subscription dialog can still show it struck through.
     */
    double originalPrice;
    TextView totalPaymentTxt;
    TextView serviceTaxTextView;
    TextView netAmountTextView;
    TextView discountAmount;
    /**
     * Per-book price aligned by index with testBookIdsVirtual and the adapter rows: the discounted
     * price, or the list price when the discounted one is 0.
     */
    double[]price;
    TextView serviceTaxLBL;
    /**
     * List size seen on the previous onItemCick; a larger size on the next call means a selection,
     * anything else a deselection.
     */
    int totalNoOfPackageSelected = 0;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Candidate ids left after dropping downloaded books; adapter positions index into this array.
     */
    String []testBookIdsVirtual;

    /**
     * Book descriptions in the same order as the adapter rows, so oninfoitemclick can look one up
     * by position.
     */
    ArrayList<String> packageDescription = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, such as a missing extra or a non-numeric id, is caught at
        // the end and only logged, so the steps after the failing one do not run.
        try {


            application = (ReviseWiseApplication)getApplication();
            Bundle bundle = getIntent().getExtras();
            // The package being bought; its title, author, prices and HTML description fill the
            // header, and its test id is sent with the cart request.
            this.object = bundle.getParcelable("com.alberix.revise.util.BookParcelable");

            numberOfSelectionsAllowed = bundle.getInt("numberOfBooksToBeSelected");
            String virtualTestBook = bundle.getString("virtualTestBookIds");
            setContentView(R.layout.book_cart_with_book_selection);

            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);



            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons, "");

            couponName = getIntent().getExtras().getString("couponName");
            Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");

            bookforselectionList = (RecyclerView)findViewById(R.id.book_selection_list);
            dynamicPriceBox = (LinearLayout)findViewById(R.id.dynamicPriceBox);
            showdescArrow = (MyTextViewFontAwesome)findViewById(R.id.showdecicon);
            cartLogo = (MyTextViewFontAwesome)findViewById(R.id.cartLogo);
            totalPaymentTxt = (TextView)findViewById(R.id.totalPaymentTxt);
            totalPaymentTxt.setTypeface(tf);
            serviceTaxTextView = (TextView)findViewById(R.id.serviceTaxAmount);
            serviceTaxTextView.setTypeface(tf);
            serviceTaxLBL = (TextView)findViewById(R.id.serviceTaxLBL);
            // The label shows the rate as a percent, e.g. a rate stored as 0.18 would print "GST(
            // 18.0 % ) :".
            String serviceTaxLbl = "GST( "+String.valueOf(Constants.serviceTax * 100)+" % ) :";
            serviceTaxLBL.setText(serviceTaxLbl);
            netAmountTextView = (TextView)findViewById(R.id.netTotalAmount);
            netAmountTextView.setTypeface(tf);
            discountAmount = (TextView)findViewById(R.id.discountAmount);
            discountAmount.setTypeface(tf);


            if(numberOfSelectionsAllowed>3){
                dynamicPriceBox.setVisibility(View.GONE);
            }else{
                dynamicPriceBox.setVisibility(View.GONE);
            }

            // An empty extra yields no candidates instead of one empty id, which Integer.parseInt
            // below could not read.
            if (virtualTestBook.equalsIgnoreCase("")){
                testBookIdsVirtual1 = new String[0];
            }else
                testBookIdsVirtual1 = virtualTestBook.split(",");

            List<String> list = new ArrayList<String>();

            for(int i = 0 ; i < testBookIdsVirtual1.length;i++)
                list.add(testBookIdsVirtual1[i]);

            // drop books that are already downloaded
            for (int i = 0; i < testBookIdsVirtual1.length;i++){

                if (application.getReviseWiseDownloadDB().isDwnldExists(Integer.parseInt(testBookIdsVirtual1[i]))) {
                    // list.remove(Object) drops the first equal id, and the loop runs over the
                    // whole array, so a downloaded id listed twice is removed both times.
                    list.remove(testBookIdsVirtual1[i]);
                }
            }

            for (int i = 0 ; i < list.size();i++)
            Log.d("TAG arraylist",String.valueOf(list.get(i)));

            // Copied back to an array so positions match price[] and the adapter rows built next.
            String[] stringArray = new String[list.size()];
            for(int i = 0 ; i < list.size() ; i++){
                stringArray[i] = list.get(i);
            }

            testBookIdsVirtual = stringArray;


            String[] mDataSet = new String[testBookIdsVirtual.length];
            String [] description = new String[testBookIdsVirtual.length];
            price = new double[testBookIdsVirtual.length];
            for(int i = 0 ; i < testBookIdsVirtual.length ;i++){
                mDataSet[i] = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getTitle();
                description[i] = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getDescription();
                double discountedPrice = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getDiscountedPrice();
                // A discounted price of 0 means no discount, e.g. list 250 with discounted 199
                // gives 199, while discounted 0 gives 250.
                if(discountedPrice==0){
                    discountedPrice = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getPrice();
                }
                price[i] = discountedPrice;

                // Row text is the title, a newline and the price as a double, e.g. "Algebra\n
                // Rs.199.0".
                mDataSet[i] = mDataSet[i]+"\n Rs."+price[i];
                Log.d("TAG description",description[i]);

                System.out.println(description[i]);

            }

            packageDescription.addAll(Arrays.asList(description));

            ArrayList<String> virtualTestBookArrayList= new ArrayList<>();

            for(int i = 0 ; i<mDataSet.length;i++){
                virtualTestBookArrayList.add(mDataSet[i]);
            }


            // The activity is passed twice, as context and as the listener that receives selection
            // and info callbacks.
            LearnersPackageAdapter adapter = new LearnersPackageAdapter(virtualTestBookArrayList, this, this);
            bookforselectionList.setHasFixedSize(true);
            bookforselectionList.setLayoutManager(new LinearLayoutManager(this));
            bookforselectionList.setAdapter(adapter);

            LinearLayout showDescriptionLayout = (LinearLayout)findViewById(R.id.showdec);
            TextView selectionLbl = (TextView)findViewById(R.id.book_selectionLbl);
            selectionLbl.setTypeface(tf);

            sharedPreferences = getSharedPreferences("revisewise",0);
            TextView bookNameTxt = (TextView)findViewById(R.id.bookNameTxt);
            bookNameTxt.setText(object.getTitle());

            TextView authorNameTxt = (TextView)findViewById(R.id.authorNameTxt);
            authorNameTxt.setTypeface(tf);

            authorNameTxt.setText(object.getAuthor());

            TextView priceTxt = (TextView)findViewById(R.id.priceTxt);
            priceTxt.setTypeface(tf);

            TextView priceLbl = (TextView)findViewById(R.id.priceLbl);

            TextView discountTxt = (TextView)findViewById(R.id.discountTxt);
            discountTxt.setTypeface(tf);

            TextView offerLbl = (TextView)findViewById(R.id.offerLbl);
            WebView offerTxt = (WebView)findViewById(R.id.offerTxt);
            // The thumbnail url field is loaded as HTML for the offer text; when it is empty the
            // offer label and view are hidden.
            if(object.getThumbnailUrl().length() > 0) {
                offerLbl.setVisibility(View.VISIBLE);
                offerTxt.setVisibility(View.VISIBLE);
            }else{
                offerLbl.setVisibility(View.GONE);
                offerTxt.setVisibility(View.GONE);
            }

            originalPrice = object.getPrice();

            if(object.getDiscountedPrice() > 0){
                discountTxt.setVisibility(View.VISIBLE);
                priceTxt.setText("Rs." + object.getPrice());
                priceTxt.setPaintFlags(priceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                discountTxt.setText("Rs." + object.getDiscountedPrice());
                // From here on object's price is the discounted one; the list price survives only
                // in originalPrice.
                object.setPrice(object.getDiscountedPrice());
            }else{
                discountTxt.setVisibility(View.GONE);
                priceTxt.setText("Rs." + object.getPrice());
            }

            if(numberOfSelectionsAllowed > 3){
                priceTxt.setVisibility(View.GONE);
                discountTxt.setVisibility(View.GONE);
                priceLbl.setVisibility(View.GONE);

            }
            final WebView bookDescTxt = (WebView)findViewById(R.id.bookDescTxt);
            showDescriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(showDescription == true){
                        bookDescTxt.setVisibility(View.GONE);
                        showdescArrow.setText(getResources().getString(R.string.icon_arrowdown));
                        showDescription = false;
                    }

                    else{
                        bookDescTxt.setVisibility(View.VISIBLE);
                        showDescription = true;
                        showdescArrow.setText(getResources().getString(R.string.icon_arrowup));
                    }

                }
            });

            // Both strings are HTML loaded straight into WebViews.
            bookDescTxt.loadData(object.getDescription(), "text/html", "utf-8");
            offerTxt.loadData(object.getThumbnailUrl(), "text/html", "utf-8");

            TextView cartButtonTxt = (TextView)findViewById(R.id.cartButton);

            sharedPreferences = getSharedPreferences("revisewise",0);
            boolean registered = sharedPreferences.getBoolean("userRegister", false);
            // Unregistered users get the description expanded and the cart button turned into a
            // link to registration, which also finishes this screen.
            if(!registered){

                cartButtonTxt.setText("Log in / Register");
                bookDescTxt.setVisibility(View.VISIBLE);
                showDescription = true;
                showdescArrow.setText(getResources().getString(R.string.icon_arrowup));
                cartLogo.setText("");

                cartButtonTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent loginIntent = new Intent(ReviseWiseBookCartAnytwoThree.this, RWRegistration.class);
                        startActivity(loginIntent);
                        finish();
                    }
                });
            }

            // The package's own database row decides whether a subscription offer is shown before
            // adding to cart.
            final TestBookDbBean thisBook = application.getTestBookDBNEW().selectABook(object.getTestId());
            if(thisBook.getIsAvailableSubscription()==1) {
                 subscriptionAvailable = true;
            }

            RelativeLayout continueButton = (RelativeLayout)findViewById(R.id.add_to_cart);
            // Checkout builds anyBookIds from the selection, then either opens the subscription
            // dialog or starts AddBookToCart directly.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any-count mode: one selected book is enough, and with none selected the
                    // click does nothing.
                    if(numberOfSelectionsAllowed > 3){
                        try {
                            anyBookIds="";
                            if(idsOfBooksSelected.size()>0) {
                                for (int i = 0; i < idsOfBooksSelected.size(); i++) {
                                    anyBookIds += idsOfBooksSelected.get(i) + ",";
                                }
                                // Drops the trailing comma, e.g. 12 and 40 build "12,40," and
                                // become "12,40".
                                anyBookIds = anyBookIds.substring(0, anyBookIds.length() - 1);

                               if(subscriptionAvailable){
                                   SubscriptionDetail subscriptionDetail = application.getSubsriptionDB().selectSubscriptionDetail(thisBook.getTestId());
                                   showdialogforSubscriptionOffer(subscriptionDetail);
                               }else{
                                   new AddBookToCart().execute();
                               }

                            }
                        }catch (Exception e){

                        }

                    }else if(booksSelected == numberOfSelectionsAllowed ) {
                        try{
                            sharedPreferences.getString("userEmail","").equals("");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                         try {

                            anyBookIds="";
                            if(idsOfBooksSelected.size()>0) {
                                for (int i = 0; i < idsOfBooksSelected.size(); i++) {
                                    anyBookIds += idsOfBooksSelected.get(i) + ",";
                                }
                                anyBookIds = anyBookIds.substring(0, anyBookIds.length() - 1);

                               if(subscriptionAvailable){
                                   SubscriptionDetail subscriptionDetail = application.getSubsriptionDB().selectSubscriptionDetail(thisBook.getTestId());
                                   showdialogforSubscriptionOffer(subscriptionDetail);
                               }else{
                                   new AddBookToCart().execute();
                               }

                           }
                       }catch (Exception e){

                       }
                    }else{
                        // Reached in fixed-count mode whenever the count differs from the allowed
                        // number, whether it is too few or too many.
                        Toast.makeText(ReviseWiseBookCartAnytwoThree.this, "Please select "+ numberOfSelectionsAllowed +" from above", Toast.LENGTH_LONG).show();
                    }
                }
            });



        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shows the one-year and two-year subscription prices and lets the user pick a length; the
     * choice lands in numberOfYearSubscription, which AddBookToCart reads when it runs.
     */
    public void showdialogforSubscriptionOffer(SubscriptionDetail subscriptionDetail){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder = new AlertDialog.Builder(this);
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutinflater.inflate(R.layout.subscription_choice, null);
        builder.setView(view);
        RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.radioSubscription);
        RadioButton OneYearSubscription = (RadioButton)view.findViewById(R.id.OneyearSubscriptionButton);
        RadioButton TwoYearSubscription = (RadioButton)view.findViewById(R.id.TwoyearSubscriptionButton);

        TextView subscriptionDescTxt = (TextView) view.findViewById(R.id.desc);
        TextView subscriptionBookPriceTxt = (TextView) view.findViewById(R.id.priceTxt);
        TextView subscriptionBookPriceTxtNextYear = (TextView) view.findViewById(R.id.priceTxtTwoYear);
        TextView subscriptionDiscountPriceTxt = (TextView) view.findViewById(R.id.discountTxt);
        TextView subscriptionDiscountPriceTxtNextYear = (TextView) view.findViewById(R.id.discountTxtTwoYear);
        RelativeLayout addtoCart = (RelativeLayout) view.findViewById(R.id.add_to_cart_subs);


        subscriptionDescTxt.setText(subscriptionDetail.getSubscriptionDescription());
        subscriptionBookPriceTxt.setText(String.valueOf(subscriptionDetail.getSubscriptionPrice()));
        subscriptionBookPriceTxtNextYear.setText(String.valueOf(subscriptionDetail.getNextYearBookPrice() * 2));


        subscriptionDiscountPriceTxt.setVisibility(View.VISIBLE);
        // Replaces the price text set above with the list price struck through, next to the
        // package's discounted price for one year.
        subscriptionBookPriceTxt.setText("Rs."+originalPrice);
        subscriptionBookPriceTxt.setPaintFlags(subscriptionBookPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        subscriptionDiscountPriceTxt.setText("Rs." + object.getDiscountedPrice());


        subscriptionDiscountPriceTxtNextYear.setVisibility(View.VISIBLE);
        // Two years are shown as twice the list price, struck through, against the subscription
        // price, e.g. list 500 shows "Rs.1000.0".
        subscriptionBookPriceTxtNextYear.setText("Rs."+String.valueOf(originalPrice*2));
        subscriptionBookPriceTxtNextYear.setPaintFlags(subscriptionBookPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        subscriptionDiscountPriceTxtNextYear.setText("Rs."+subscriptionDetail.getSubscriptionPrice() );

        // A checked id matching neither button leaves the previous value, which starts at 1.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == R.id.OneyearSubscriptionButton){
                    numberOfYearSubscription=1;
                }else if(i == R.id.TwoyearSubscriptionButton){
                    numberOfYearSubscription = 2;
                }
            }
        });

        addtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a separate AddBookToCart task using the current year choice.
                new AddBookToCart().execute();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.show();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs the add-to-cart request off the main thread behind a non-cancelable progress dialog,
     * then reports the result and moves on to payment.
     */
    private class AddBookToCart extends AsyncTask<Void, Void, String> {
        /**
         * Application and package are captured when the task is created, so doInBackground still
         * has them if onDestroy clears the activity's fields. anyBookIds and the year count are
         * still read from the activity at the time they are used.
         */
        private final ReviseWiseApplication app = application;
        private final BookParcelable book = object;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity's dialog field so onPostExecute can dismiss it.
            dialog = new ProgressDialog( ReviseWiseBookCartAnytwoThree.this );
            dialog.setMessage("Adding Book To Cart..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... resources) {
            // Sends the package test id, the comma-joined selected ids and the year count as a
            // string; the string returned below is not used by onPostExecute.
            RWRequest.addToCart(
                    ReviseWiseBookCartAnytwoThree.this,
                    app,
                    String.valueOf( book.getTestId() ),anyBookIds,String.valueOf(numberOfYearSubscription));

            Log.d("TAG fields",String.valueOf( book.getTestId() ));
            Log.d("TAG fields",String.valueOf( anyBookIds ));


            return "Splash ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onDestroy sets application to null, so a finished activity returns here without
            // touching its views.
            if (application == null) {
                return;
            }
            dialog.dismiss();
            // The toast shows the message held by the shared ResponseBean instance, read after the
            // request has returned.
            ResponseBean rsp = ResponseBean.instanceOfResponseBean();
            Toast.makeText(getApplicationContext(),rsp.getMsg(), Toast.LENGTH_LONG).show();

            // Firebase Analytics add-to-cart event
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ReviseWiseBookCartAnytwoThree.this);
            // Splitting on commas with any surrounding spaces gives one analytics item per
            // selected id.
            List<String> idsList = Arrays.asList(anyBookIds.split("\\s*,\\s*"));
            String userEmail = sharedPreferences.getString("userEmail","");

            Bundle [] itemArray = new Bundle[idsList.size()];

            for (int i=0 ; i < idsList.size() ; i++){

                 Bundle bItem = new Bundle();
                 bItem.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf( application.getTestBookDBNEW()
                         .selectABook(Integer.parseInt(idsList.get(i))).getTestId()));
                 bItem.putString(FirebaseAnalytics.Param.ITEM_NAME, application.getTestBookDBNEW()
                         .selectABook(Integer.parseInt(idsList.get(i))).getTitle());
                 TestBookDbBean itemBook = application.getTestBookDBNEW().selectABook(Integer.parseInt(idsList.get(i)));
                 // Uses the discounted price, or the list price when that is 0, cut to an int,
                 // e.g. 199.9 becomes 199.
                 bItem.putInt(FirebaseAnalytics.Param.PRICE, (int) (itemBook.getDiscountedPrice() == 0
                         ? itemBook.getPrice() : itemBook.getDiscountedPrice()));
                 bItem.putString(FirebaseAnalytics.Param.CURRENCY, "INR");

                itemArray[i] = bItem;

            }


            // The event bundle carries the package title, the stored user email, the joined ids
            // and the per-book item bundles.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, object.getTitle());
            params.putString("emailid", userEmail);
            // The event price is the discounted total cut to an int, e.g. 250 minus 25 gives 225.
            params.putInt(FirebaseAnalytics.Param.PRICE, (int)(totalPrice-discount));
            params.putString(FirebaseAnalytics.Param.ITEM_ID,anyBookIds);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS,itemArray);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params );

            // Payment opens only when the cart database holds something, and the coupon name is
            // passed on.
            if(application.getReviseWiseCartDB().isCartExists()){
                Intent intent = new Intent(ReviseWiseBookCartAnytwoThree.this, RWBookPayment.class);
                intent.putExtra("couponName", couponName);
                startActivity(intent);
                finish();
            }else{
                Toast.makeText(getApplicationContext(), "Please add a book to check out", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Clearing the references makes a still-running AddBookToCart see a null application in
     * onPostExecute and stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(application != null){
            application = null;
        }
        if(object != null){
            object = null;
        }
    }


    /**
     * Called by the adapter on each row tap. A list larger than last time counts as selecting the
     * row at position, and anything else as deselecting it; either way it updates ids, count,
     * totals and the price box.
     */
    @Override
    public void onItemCick(int position , ArrayList<String>virtualTestBookArrayList) {

        Log.d("TAG position",String.valueOf(position));


        if(virtualTestBookArrayList.size() > totalNoOfPackageSelected){
            booksSelected++;
            SharedPreferences sp = getBaseContext().getSharedPreferences("revisewise",0);
            // Discount percents come from a JSON object in preferences that maps a selection count
            // to a percent, e.g. {"2":10,"3":15}.
            String jsonDiscount = sp.getString("discounts_map", "{}");

            HashMap<Integer, Integer> discountsMap = new HashMap<>();

            try {
                JSONObject jsonDis = new JSONObject(jsonDiscount);
                Iterator<String> keys = jsonDis.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    discountsMap.put(Integer.parseInt(key), jsonDis.getInt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty or absent stored map falls back to the built-in DiscountConfig table.
            if (discountsMap.isEmpty()) {
                discountsMap = new HashMap<>(DiscountConfig.DISCOUNT_MAP);
            }

            dynamicPriceBox.setVisibility(View.VISIBLE);
            Animation inAnimation = AnimationUtils.loadAnimation(getBaseContext(),android.R.anim.slide_in_left);
            dynamicPriceBox.startAnimation(inAnimation);
            // position indexes testBookIdsVirtual and price[], which share the adapter's row
            // order.
            idsOfBooksSelected.add(testBookIdsVirtual[position]);
            totalPrice += price[position];
            int disc = 0;

            try {
                // A count with no entry makes get return null and the unboxing throws, so the
                // catch sets discount to 0. Example: books at 100 and 150 with {2:10} give
                // totalPrice 250 and discount 25.
                disc = discountsMap.get(booksSelected);
                double d = disc;
                 discount = (d * totalPrice)/100;
            } catch (Exception e) {
                discount = 0;
                e.printStackTrace();
            }


            // The gross total is shown unrounded as a double, e.g. "250.0".
            totalPaymentTxt.setText(""+totalPrice);

            // Tax is charged on the total after discount, while the net amount and discount are
            // rounded to whole numbers for display.
            double serviceTax =  Constants.serviceTax * (totalPrice - discount);

            // shorten the tax to one decimal place when it has more than two
            String displayval = String.valueOf(serviceTax);
            String decimalPoints = displayval.substring(displayval.indexOf(".")+1);

            // Example: 40.567 has three decimals and is cut, not rounded, to "40.5", while 40.56
            // keeps both decimals.
            if(decimalPoints.length()>2)
                displayval = displayval.substring(0,displayval.indexOf(".")+2);
            else
                displayval = String.valueOf(serviceTax);

            serviceTaxTextView.setText(""+displayval);
            netAmountTextView.setText(String.valueOf(Math.round(totalPrice - discount)));
            discountAmount.setText(String.valueOf(Math.round(discount)));



        }else{
            // The count drops first so the discount is looked up for the smaller count.
            booksSelected--;
            idsOfBooksSelected.remove(testBookIdsVirtual[position]);
            SharedPreferences sp = getBaseContext().getSharedPreferences("revisewise",0);
            String jsonDiscount = sp.getString("discounts_map", "{}");

            HashMap<Integer, Integer> discountsMap = new HashMap<>();

            try {
                JSONObject jsonDis = new JSONObject(jsonDiscount);
                Iterator<String> keys = jsonDis.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    discountsMap.put(Integer.parseInt(key), jsonDis.getInt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (discountsMap.isEmpty()) {
                discountsMap = new HashMap<>(DiscountConfig.DISCOUNT_MAP);
            }


            Log.d("TAG selected book ids",idsOfBooksSelected.toString());
            Animation outAnimation = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_out_right);
            dynamicPriceBox.startAnimation(outAnimation);
            // The row's price is taken off and the percent for the new count is reapplied to the
            // whole total, e.g. 250 less 150 leaves 100 at the one-book percent.
            totalPrice -= price[position];

            int disc = 0;
            try {
                disc = discountsMap.get(booksSelected);
                double d = disc;
                discount = (d * totalPrice)/100;
            } catch (Exception e) {
                discount = 0;
                e.printStackTrace();
            }

            // With nothing selected the box is hidden and both totals reset to exactly 0, so the
            // next selection starts from a clean sum.
            if(booksSelected == 0){
                dynamicPriceBox.startAnimation(outAnimation);
                dynamicPriceBox.setVisibility(View.GONE);


                totalPrice = 0;
                discount  = 0;
            }else{
            totalPaymentTxt.setText(""+totalPrice);

                double serviceTax =  Constants.serviceTax * (totalPrice - discount);

                String displayval = String.valueOf(serviceTax);
                String decimalPoints = displayval.substring(displayval.indexOf(".")+1);

                if(decimalPoints.length()>2)
                    displayval = displayval.substring(0,displayval.indexOf(".")+2);
                else
                    displayval = String.valueOf(serviceTax);

                serviceTaxTextView.setText(""+displayval);
                discountAmount = discountAmount;
                netAmountTextView.setText(String.valueOf(Math.round(totalPrice - discount)));
                discountAmount.setText(String.valueOf(Math.round(discount)));
            }




        }

        // Stored after either branch so the next call compares against this size.
        totalNoOfPackageSelected = virtualTestBookArrayList.size();




    }

    /**
     * packageDescription is in adapter order, so position picks the description of the tapped row.
     */
    @Override
    public void oninfoitemclick(int position) {
        String descriptionForAlert = packageDescription.get(position);
        Log.d("TAG package decription",descriptionForAlert);
        showAlertDialogButtonClicked(descriptionForAlert);
    }

    /**
     * Builds a dialog with a WebView that shows the given HTML, plus an OK button that only closes
     * it.
     */
    public void showAlertDialogButtonClicked(String descriptionForAlert) {

        // create an alert builder
        android.app.AlertDialog.Builder builder = new  android.app.AlertDialog.Builder(this);

        // set the custom layout
        final View customLayout = getLayoutInflater().inflate(R.layout.learners_package_alert_box_desciption,null);
        builder.setView(customLayout);

        WebView descriptionText = customLayout.findViewById(R.id.textViewText);
        descriptionText.loadData(descriptionForAlert, "text/html", "utf-8");
        // add a button
        builder.setPositiveButton("OK", (dialog, which) -> {
        });

        // create and show the alert dialog
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
}
