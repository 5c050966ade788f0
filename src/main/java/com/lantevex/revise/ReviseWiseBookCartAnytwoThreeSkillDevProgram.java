/*
 * An Android screen where the user picks packages from one bundle, sees a running total with a
 * discount that depends on how many are picked, and sends the picks to the cart. onCreate loads
 * the bundle row for the course, drops packages already downloaded, and builds the arrays that
 * drive the list. The adapter reports each tap to onItemCick, which updates the total, discount,
 * tax and net amount. The add-to-cart click joins the selected ids into anyBookIds and runs
 * AddBookToCart. That task posts the request, logs an analytics event and opens the payment screen
 * when the cart holds something.
 */
package com.lantevex.revise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.LearnersPackageAdapter;
import com.alberix.revise.bean.ResponseBean;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseWiseBookCartAnytwoThreeSkillDevProgram extends HomeActivity implements
		LearnersPackageComboListner {

	private ReviseWiseApplication application = null;
	private BookParcelable object = null;
	SharedPreferences sharedPreferences = null;
	/**
	 * numberOfSelectionsAllowed is set to 5 in onCreate, so every check of "> 3" in this class
	 * takes its first branch. booksSelected counts the current picks and is kept in step by
	 * onItemCick.
	 */
	int numberOfSelectionsAllowed = 0, booksSelected = 0;
	/**
	 * Holds ids in the order they were picked; the add-to-cart click joins them into anyBookIds.
	 */
	ArrayList<String> idsOfBooksSelected = new ArrayList<String>();
	TextView totalPaymentTxt, serviceTaxLBL, serviceTaxTextView, netAmountTextView, discountAmount;
	/**
	 * testBookIdsVirtual1 is the raw split of the bundle's id list. testBookIdsVirtual is what
	 * remains after downloaded ids are dropped, and it is index-aligned with price,
	 * packageDescription and the adapter positions.
	 */
	String[] testBookIdsVirtual, testBookIdsVirtual1;
	ProgressDialog dialog;
	/**
	 * totalPrice is the running sum of the picked packages' prices. originalPrice keeps the book
	 * price from before onCreate may overwrite it with the discounted price.
	 */
	double totalPrice, originalPrice;
	double[] price;
	/**
	 * Built on each add-to-cart click and read by AddBookToCart both in the background and
	 * afterwards, so it must be set before execute().
	 */
	String anyBookIds = "";
	boolean subscriptionAvailable = false;
	/**
	 * Sent with the cart request as the number of subscription years; nothing in this class
	 * changes it from 1.
	 */
	int numberOfYearSubscription = 1;
	String couponName = "";
	/**
	 * Discount amount in currency, recomputed from totalPrice on every selection change.
	 */
	double discount = 0;
	LinearLayout dynamicPriceBox;
	MyTextViewFontAwesome showdescArrow;
	boolean showDescription = false;
	/**
	 * The adapter's selection size from the previous call, used by onItemCick to tell a pick from
	 * an unpick.
	 */
	int totalNoOfPackageSelected = 0;
	String mainBookIdString = "";
	ArrayList<String> packageDescription = new ArrayList<>();
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private FirebaseAnalytics mFirebaseAnalytics;
	private RecyclerView bookforselectionList;
	int courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_wise_book_cart_anytwo_three_skill_dev_program);

		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		application = (ReviseWiseApplication) getApplication();

		Bundle bundle = getIntent().getExtras();
		// The parcelable under this key and the intent extras must both be present, or the calls
		// that follow throw.
		object = (BookParcelable) bundle
				.getParcelable("com.alberix.revise.util.BookParcelable");

		//Enter how many books/packages are selectable.
		numberOfSelectionsAllowed = 5;
		bundle.getString("virtualTestBookIds");

		// courseId chooses which "All SDP" row selectBookDetail returns below.
		courseId = bundle.getInt("class");

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from strings.xml

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons, "");

		// Kept only so it can be forwarded to the payment screen after a successful add.
		couponName = getIntent().getExtras().getString("couponName");

		Typeface droidSans = Typeface.createFromAsset(getAssets(),
				"DroidSans.ttf");

		// To dipaly the list of packages to be selected from.
		bookforselectionList = findViewById(R.id.book_selection_list);
		dynamicPriceBox = (LinearLayout) findViewById(R.id.dynamicPriceBox);
		showdescArrow = (MyTextViewFontAwesome) findViewById(R.id.showdecicon);

		totalPaymentTxt = (TextView) findViewById(R.id.totalPaymentTxt);
		totalPaymentTxt.setTypeface(droidSans);

		serviceTaxTextView = (TextView) findViewById(R.id.serviceTaxAmount);
		serviceTaxTextView.setTypeface(droidSans);

		serviceTaxLBL = (TextView) findViewById(R.id.serviceTaxLBL);
		// The label shows the tax rate from Constants.serviceTax multiplied by 100 to read as a
		// percentage.
		serviceTaxLBL.setText("GST"+"( "+String.valueOf(Constants.serviceTax*100)+" % ) :");

		netAmountTextView = (TextView) findViewById(R.id.netTotalAmount);
		netAmountTextView.setTypeface(droidSans);

		discountAmount = (TextView) findViewById(R.id.discountAmount);
		discountAmount.setTypeface(droidSans);

		// The price box starts hidden whatever the limit is; onItemCick makes it visible when a
		// package is picked.
		if (numberOfSelectionsAllowed > 3) {
			dynamicPriceBox.setVisibility(View.GONE);
		} else {
			dynamicPriceBox.setVisibility(View.GONE);
		}

		// The entry under key 0 is taken as the bundle, so it must exist. Its test id becomes
		// mainBookIdString for the cart request, and its selected-books field is a comma-separated
		// id list.
		HashMap<Integer, TestBookDbBean> maps =  application.getTestBookDBNEW().selectBookDetail("All SDP", courseId);
		mainBookIdString =  String.valueOf(maps.get(0).getTestId());
		String virtualTestBookIds = maps.get(0).getSelectedBooksIds();
		// Removing Books that are already downloaded.

		if (virtualTestBookIds.equalsIgnoreCase("")) {
			testBookIdsVirtual1 = new String[0];
		} else {
			testBookIdsVirtual1 = virtualTestBookIds.split(",");
		}

		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < testBookIdsVirtual1.length; i++) {
			list.add(testBookIdsVirtual1[i]);
		}

		// Loops over the original array while removing from the list copy, so removals never shift
		// the index being read. Every id must be numeric or parseInt throws.
		for (int i = 0; i < testBookIdsVirtual1.length; i++) {

			if (application.getReviseWiseDownloadDB().isDwnldExists(
					Integer.parseInt(testBookIdsVirtual1[i]))) {
				list.remove(testBookIdsVirtual1[i]);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			Log.d("TAG arraylist", String.valueOf(list.get(i)));
		}

		// Copied into an array so that position i here matches row i in the adapter.
		testBookIdsVirtual = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			testBookIdsVirtual[i] = list.get(i);
		}

		// End

		String[] description= new String[testBookIdsVirtual.length];
		String packTitle[] = new String[testBookIdsVirtual.length];
		price = new double[testBookIdsVirtual.length];
		// Uses the discounted price unless it is 0, then falls back to the list price. For
		// example, a discounted price of 0 and a price of 499 gives 499.0, and the title gets "\n
		// Rs.499.0" appended.
		for (int i = 0; i < testBookIdsVirtual.length; i++) {
			packTitle[i] = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getTitle();

			description[i] = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getDescription();

			price[i] = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getDiscountedPrice();
			if (price[i] == 0) {
				price[i] = application.getTestBookDBNEW().selectABook(Integer.parseInt(testBookIdsVirtual[i])).getPrice();
			}
			packTitle[i] = packTitle[i]+"\n Rs."+price[i];
			Log.d("TAG description", description[i]);
			System.out.println(description[i]);
		}

		// Kept in the same order as the ids, so oninfoitemclick can index it by adapter position.
		packageDescription.addAll(Arrays.asList(description));
		ArrayList<String> packTitleList = new ArrayList<>();
		for(int i=0;i<packTitle.length;i++){
			packTitleList.add(packTitle[i]);
		}
		// The activity is passed as the listener, so the adapter's taps arrive in onItemCick and
		// oninfoitemclick.
		LearnersPackageAdapter adapter = new LearnersPackageAdapter(packTitleList, this, this);
		bookforselectionList.setHasFixedSize(true);
		bookforselectionList.setLayoutManager(new LinearLayoutManager(this));
		bookforselectionList.setAdapter(adapter);

		LinearLayout showdec = (LinearLayout) findViewById(R.id.showdec);

		TextView book_selectionLbl = (TextView) findViewById(R.id.book_selectionLbl);
		book_selectionLbl.setTypeface(droidSans);


		sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);

		TextView bookNameTxt = (TextView) findViewById(R.id.bookNameTxt);
		bookNameTxt.setText(object.getTitle());

		// Shows book Author.
		TextView authorNameTxt = (TextView) findViewById(R.id.authorNameTxt);
		authorNameTxt.setTypeface(droidSans);

		authorNameTxt.setText(object.getAuthor());

		// Shows book Price.
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setTypeface(droidSans);

		TextView priceLbl = (TextView) findViewById(R.id.priceLbl);
		// Shows book Price.
		TextView discountTxt = (TextView) findViewById(R.id.discountTxt);
		discountTxt.setTypeface(droidSans);

		TextView offerLbl = (TextView) findViewById(R.id.offerLbl);

		WebView offerTxt = (WebView) findViewById(R.id.offerTxt);

		// The offer label and view are shown only when the thumbnail text is non-empty; that text
		// is later loaded as HTML into offerTxt.
		if (object.getThumbnailUrl().length() > 0) {
			offerLbl.setVisibility(View.VISIBLE);
			offerTxt.setVisibility(View.VISIBLE);
		} else {

			offerLbl.setVisibility(View.GONE);
			offerTxt.setVisibility(View.GONE);
		}

		// Setting and showing the book Price and offer price.
		originalPrice = object.getPrice();
		// With a discount, the list price is struck through and the object's price is replaced by
		// the discounted one; originalPrice still holds the old value.
		if (object.getDiscountedPrice() > 0) {
			discountTxt.setVisibility(View.VISIBLE);
			priceTxt.setText("Rs." + object.getPrice());
			priceTxt.setPaintFlags(priceTxt.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);

			discountTxt.setText("Rs." + object.getDiscountedPrice());
			object.setPrice(object.getDiscountedPrice());
		} else {
			discountTxt.setVisibility(View.GONE);
			priceTxt.setText("Rs." + object.getPrice());
		}

		// With more than three picks allowed, the single-book price fields are hidden.
		if (numberOfSelectionsAllowed > 3) {
			priceTxt.setVisibility(View.GONE);
			discountTxt.setVisibility(View.GONE);
			priceLbl.setVisibility(View.GONE);
		}

		final WebView bookDescTxt = (WebView) findViewById(R.id.bookDescTxt);
		// showDescription records whether the description is open; each tap flips it together with
		// the view's visibility and the arrow icon.
		showdec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showDescription) {
					bookDescTxt.setVisibility(View.GONE);
					showdescArrow.setText(getResources().getString(
							R.string.icon_arrowdown));
					showDescription = false;
				} else {
					bookDescTxt.setVisibility(View.VISIBLE);
					showDescription = true;
					showdescArrow.setText(getResources().getString(
							R.string.icon_arrowup));
				}

			}
		});

		bookDescTxt.loadData(object.getDescription(), "text/html", "utf-8");
		offerTxt.loadData(object.getThumbnailUrl(), "text/html", "utf-8");

		TextView cartButton = (TextView) findViewById(R.id.cartButton);

		// A subscription flag of exactly 1 in the stored book marks a subscription as available.
		if (application.getTestBookDBNEW().selectABook(object.getTestId())
				.getIsAvailableSubscription() == 1) {
			subscriptionAvailable = true;
		}

		RelativeLayout addTocartLayout = (RelativeLayout) findViewById(R.id.add_to_cart);
		addTocartLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With the limit at 5 this branch runs, so any non-zero number of picks can go to
				// the cart.
				if (numberOfSelectionsAllowed > 3) {

					try {
						anyBookIds = "";

						// Joins the ids by appending a comma after each and then cutting the last
						// character, so ["12","15"] becomes "12,15". With no picks nothing is
						// sent.
						if (idsOfBooksSelected.size() > 0) {
							for (int i = 0; i < idsOfBooksSelected.size(); i++) {
								anyBookIds = anyBookIds
										+ idsOfBooksSelected.get(i) + ",";
							}
							anyBookIds = anyBookIds.substring(0,
									anyBookIds.length() - 1);

							new AddBookToCart().execute();
						}

					} catch (Exception e) {
					}
				} else {
					// In this branch the user must pick exactly the allowed number before anything
					// is sent.
					if (booksSelected == numberOfSelectionsAllowed) {
						try {
							String userId = sharedPreferences.getString(
									"userEmail", "");
							if (!userId.equals("")) {
							} else {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							anyBookIds = "";

							if (idsOfBooksSelected.size() > 0) {
								for (int i = 0; i < idsOfBooksSelected
										.size(); i++) {
									anyBookIds = anyBookIds
											+ idsOfBooksSelected.get(i)
											+ ",";
								}
								anyBookIds = anyBookIds.substring(0,
										anyBookIds.length() - 1);

								new AddBookToCart().execute();
							}

						} catch (Exception e) {
						}
					} else {
						Toast.makeText(
								ReviseWiseBookCartAnytwoThreeSkillDevProgram.this,
								"Please select"
										+ numberOfSelectionsAllowed
										+ " from above", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});

	}

	/**
	 * Shows a package description as HTML in a WebView inside a dialog; the OK button only closes
	 * it.
	 */
	public void showAlertDialogButtonClicked(String description) {

		// Create an alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set the custom layout
		final View customLayout = getLayoutInflater().inflate(
				R.layout.learners_package_alert_box_desciption, null);
		builder.setView(customLayout);
		WebView textViewText = (WebView) customLayout.findViewById(R.id.textViewText);
		textViewText.loadData(description, "text/html", "utf-8");
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	@Override
	public void onItemCick(int position, ArrayList<String> selectedIndices) {
		Log.d("TAG position", String.valueOf(position));
		//selected item
		if(selectedIndices.size() > totalNoOfPackageSelected){

			booksSelected++;
			SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("revisewise", MODE_PRIVATE);

			// Discount tiers are read from preferences as a JSON object that maps a pick count to
			// a percentage, for example {"2":5,"3":10}. Keys are parsed as integers. If the JSON
			// is malformed, the error is logged and the map keeps whatever was read before it.
			String json = sharedPreferences.getString("discounts_map", "{}");
			Map<Integer,Integer> map = new HashMap<Integer,Integer>();

			try {
				JSONObject jObject = new JSONObject(json);
				Iterator<?> keys = jObject.keys();

				while( keys.hasNext() ) {
					String key = (String) keys.next();
					map.put(Integer.parseInt(key), jObject.getInt(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If no tiers were read, a copy of DiscountConfig.DISCOUNT_MAP is used, so the shared
			// default is never changed here.
			if (map.isEmpty()) map = new HashMap<>(DiscountConfig.DISCOUNT_MAP);

			dynamicPriceBox
					.setVisibility(View.VISIBLE);

			Animation slideLeft = AnimationUtils.loadAnimation(
					getBaseContext(), android.R.anim.slide_in_left);
			dynamicPriceBox.startAnimation(slideLeft);
			idsOfBooksSelected.add(testBookIdsVirtual[position]);
			// The price is added before the discount is worked out, so the tier percentage applies
			// to the new total.
			totalPrice += price[position];
			try {
				// For example, 1000.0 in total with three packages and a map entry of 3 -> 10
				// gives a discount of 100.0. With no entry for the current count, no discount
				// applies.
				discount = map.containsKey(booksSelected) ? totalPrice * map.get(booksSelected) / 100 : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			totalPaymentTxt.setText("" + totalPrice);
			// Tax is charged on the total after the discount. If the decimal text has more than
			// two digits after the point, only one is kept, so "162.456" becomes "162.4" and
			// "162.45" stays as it is.
			String tempTax = String.valueOf(Constants.serviceTax * (totalPrice - discount)) ;
			if(tempTax.substring(tempTax.indexOf(".")+1).length() > 2){
				tempTax = tempTax.substring(0,tempTax.indexOf(".")+2);
			}
			serviceTaxTextView.setText("" + tempTax);
			// The net figure shown is the total minus the discount, rounded to a whole number,
			// without the tax added.
			netAmountTextView.setText( String.valueOf(Math.round(totalPrice-discount)) );

			discountAmount.setText( String.valueOf(Math.round(discount)));
		}else{
			// Unpick path: ArrayList.remove(Object) drops the first entry equal to this id.
			booksSelected--;

			idsOfBooksSelected.remove(testBookIdsVirtual[position]);
			SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("revisewise", MODE_PRIVATE);
			String json = sharedPreferences.getString("discounts_map", "{}");
			Map<Integer,Integer> map = new HashMap<Integer,Integer>();

			try {
				JSONObject jObject = new JSONObject(json);
				Iterator<?> keys = jObject.keys();

				while( keys.hasNext() ) {
					String key = (String) keys.next();
					map.put(Integer.parseInt(key), jObject.getInt(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (map.isEmpty()) map = new HashMap<>(DiscountConfig.DISCOUNT_MAP);
			Log.d("TAG selected book ids",idsOfBooksSelected.toString());
			Animation slideRight = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_out_right);
			dynamicPriceBox.startAnimation(slideRight);
			// The price is taken off first, and then the discount is recomputed for the new, lower
			// count.
			totalPrice =  totalPrice -  price[position];
			try {
				discount = map.containsKey(booksSelected) ? totalPrice * map.get(booksSelected) / 100 : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With nothing picked, the box is hidden and the totals are reset to exactly 0, so
			// sums and differences of doubles cannot leave a small remainder behind.
			if(booksSelected == 0){
				dynamicPriceBox.startAnimation(slideRight);
				dynamicPriceBox.setVisibility(View.GONE);
				totalPrice = 0;
				discount = 0;

			}else {
				totalPaymentTxt.setText("" + totalPrice);
				String netPayment = String.valueOf(Constants.serviceTax * (totalPrice - discount));
				if(netPayment.substring(netPayment.indexOf(".")+1).length() > 2){
					netPayment = netPayment.substring(0,netPayment.indexOf(".")+2);
				}
				serviceTaxTextView.setText("" + netPayment);
				discountAmount.setText( String.valueOf(Math.round(discount)));
				netAmountTextView.setText( String.valueOf(Math.round(totalPrice-discount)));

			}

		}
		// Saved so the next call can compare sizes and tell a pick from an unpick.
		totalNoOfPackageSelected = selectedIndices.size();

	}

	@Override
	public void oninfoitemclick(int pos) {
		String desciption= packageDescription.get(pos);
		Log.d("TAG package decription", desciption);
		showAlertDialogButtonClicked(desciption);
	}

	/**
	 * Shows a blocking progress dialog, sends the cart request off the main thread, then on the
	 * main thread reports the result, logs analytics and moves on to payment.
	 */
	private class AddBookToCart extends
			AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ReviseWiseBookCartAnytwoThreeSkillDevProgram.this);
            dialog.setMessage("Adding Book To Cart..");
            dialog.setCancelable(false);
            dialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {

			// Sends the bundle id, the joined selection and the subscription years.
			RWRequest.addToCart(ReviseWiseBookCartAnytwoThreeSkillDevProgram.this, application,
					mainBookIdString, anyBookIds,
					String.valueOf(numberOfYearSubscription));
			Log.d("TAG fields", String.valueOf(object.getTestId()));
			Log.d("TAG fields", String.valueOf(anyBookIds));
			return "Splash ok";

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

            dialog.dismiss();

            // The message shown is read from the shared ResponseBean instance rather than from the
            // task's result string.
            ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
			Toast.makeText(ReviseWiseBookCartAnytwoThreeSkillDevProgram.this.getApplicationContext(),
					responseBean.getMsg(), Toast.LENGTH_LONG).show();

			//Firebase add to cart event
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(ReviseWiseBookCartAnytwoThreeSkillDevProgram.this);

			// The split pattern also accepts spaces around commas, so "12, 15" gives ["12","15"].
			List<String> ids= Arrays.asList(anyBookIds.split("\\s*,\\s*"));

			String userId = sharedPreferences.getString(
					"userEmail", "");

			//bundling all items
			Bundle [] bundleItems = new Bundle[ids.size()];

			// Builds one analytics item per picked id with its test id, title, price and INR. The
			// price is the discounted one unless that is 0, cast to int, which drops any fraction.
			for(int i=0;i<ids.size();i++){
				Bundle items = new Bundle();
				items.putString(FirebaseAnalytics.Param.ITEM_ID,String.valueOf(application.getTestBookDBNEW()
						.selectABook(Integer.parseInt(ids.get(i))).getTestId()));

				//book name
				items.putString(FirebaseAnalytics.Param.ITEM_NAME,application.getTestBookDBNEW().selectABook(Integer.parseInt(ids.get(i))).getTitle());
				TestBookDbBean itemBook = application.getTestBookDBNEW().selectABook(Integer.parseInt(ids.get(i)));
				items.putInt(FirebaseAnalytics.Param.PRICE,(int)(itemBook.getDiscountedPrice() == 0
						? itemBook.getPrice() : itemBook.getDiscountedPrice()));
				items.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
				bundleItems[i] = items;
			}
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_NAME,object.getTitle());
			params.putString("emailid",userId);
			// The event price is totalPrice minus discount cast to int, so 899.9 is logged as 899.
			params.putInt(FirebaseAnalytics.Param.PRICE,(int)(totalPrice - discount) );
			params.putString(FirebaseAnalytics.Param.ITEM_ID,anyBookIds);
			params.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
			params.putParcelableArray(FirebaseAnalytics.Param.ITEMS,bundleItems);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
			//Firebase event ends

			if (application.getReviseWiseCartDB().isCartExists()) {
				Intent payment = new Intent(
						ReviseWiseBookCartAnytwoThreeSkillDevProgram.this, RWBookPayment.class);
				payment.putExtra("couponName", couponName);
				startActivity(payment);
				finish();

			} else {
				Toast.makeText(
						ReviseWiseBookCartAnytwoThreeSkillDevProgram.this.getApplicationContext(),
						"Please add a book to check out", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
