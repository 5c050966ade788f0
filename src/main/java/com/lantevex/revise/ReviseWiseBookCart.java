/*
 * Shows one book's cart screen from the parcel in the launching intent: title, author, description
 * HTML, an optional offer HTML block, and the price, struck through beside a discounted price when
 * one exists. Tapping add-to-cart logs an analytics event. If the book's local database record
 * allows a subscription, a dialog asks for one or two years; otherwise the AddBookToCart task runs
 * at once. The dialog's radio buttons set numberOfYearSubscription, which the task sends with its
 * request. After the request, the task shows the response message and opens the payment screen if
 * the cart database holds an entry.
 */
package com.lantevex.revise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.SubscriptionDetail;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.BookParcelable;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ReviseWiseBookCart extends HomeActivity {
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ReviseWiseApplication application = null;
	/**
	 * Holds the book from the intent. onCreate replaces its price with the discounted price, and
	 * onDestroy sets it to null.
	 */
	private BookParcelable object = null;
	ProgressDialog dialog;
	SharedPreferences sharedPreferences = null;
	/**
	 * Set only from the stored book record. It decides whether a tap opens the subscription dialog
	 * or adds the book directly.
	 */
	boolean subscriptionAvailable=false;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Years sent with the add-to-cart request. It stays 1 unless a radio choice in the
	 * subscription dialog changes it.
	 */
	int numberOfYearSubscription=1;
	/**
	 * Passed on to the payment screen. Bundle.getString returns null for a missing key, so this
	 * can become null.
	 */
	String couponName ="";
	double originalPrice;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			application = (ReviseWiseApplication) getApplication();	
			Bundle bundle = getIntent().getExtras();
			// Any failure in this setup goes to the outer catch, which only prints the trace and
			// skips the rest of the setup, including the click listener.
			object = bundle.getParcelable("com.alberix.revise.util.BookParcelable");
			String virtualTestBookIds=bundle.getString("virtualTestBookIds");
			setContentView(R.layout.book_cart);
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			set(navMenuTitles, navMenuIcons,"");
			Typeface tf = Typeface.createFromAsset(getAssets(),"DroidSans.ttf");
			try {
				// Wrapped in its own try so a missing coupon extra does not abort the screen
				// setup.
				couponName = getIntent().getExtras().getString("couponName");
				
			}catch(Exception e) {
				e.printStackTrace();
			}
			sharedPreferences = this.getSharedPreferences("revisewise", 0);
			((TextView) this.findViewById(R.id.bookNameTxt)).setText(object.getTitle());
			TextView author = (TextView) this.findViewById(R.id.authorNameTxt);
			author.setTypeface(tf);
			author.setText(object.getAuthor());
			TextView price = (TextView) this.findViewById(R.id.priceTxt);
			price.setTypeface(tf);
			TextView discount = (TextView) this.findViewById(R.id.discountTxt);
			discount.setTypeface(tf);
			TextView offerLbl = (TextView) this.findViewById(R.id.offerLbl);
			WebView offerWebView = (WebView) this.findViewById(R.id.offerTxt);
			// Whatever this getter returns is loaded as HTML. The offer label and view are shown
			// only when the string is non-empty.
			String offerText = object.getThumbnailUrl();
			if (offerText.length() > 0) {
				offerLbl.setVisibility(View.VISIBLE);
				offerWebView.setVisibility(View.VISIBLE);
				offerWebView.loadData(object.getThumbnailUrl(),"text/html", "utf-8");
			} else {
				offerLbl.setVisibility(View.GONE);
				offerWebView.setVisibility(View.GONE);
			}
			originalPrice = object.getPrice();
			// Example: price 500 and discounted price 400 shows "Rs.500" struck through and
			// "Rs.400". After this, getPrice returns 400 and originalPrice stays 500. A discounted
			// price of 0 means no discount.
			if (object.getDiscountedPrice() > 0.0) {
				discount.setVisibility(View.VISIBLE);
				price.setText("Rs." + object.getPrice());
				price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discount.setText("Rs." + object.getDiscountedPrice());
				
				object.setPrice(object.getDiscountedPrice());
			} else {
				discount.setVisibility(View.GONE);
				price.setText("Rs." + object.getPrice());
			}
			WebView wv = (WebView) this.findViewById(R.id.bookDescTxt);
			wv.getSettings();
			wv.setBackgroundColor(Color.TRANSPARENT);
			wv.loadData(object.getDescription(), "text/html", "utf-8");
			
			TextView cartbutton = (TextView)findViewById(R.id.cartButton);
			// Declared final so the click listener can read it. The book is looked up by the
			// parcel's test id.
			final TestBookDbBean thisBook =application.getTestBookDBNEW().selectABook(object.getTestId());
			if(thisBook.getIsAvailableSubscription()==1) {
				subscriptionAvailable= true;
			}
			 
			((RelativeLayout) this.findViewById(R.id.add_to_cart)).setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					try {
						String email = sharedPreferences.getString("userEmail", "");

						if (email.equals("")) {
							email = "anonymous";

						}
						// Analytics sits in its own try so a logging failure never stops the book
						// from being added.
						mFirebaseAnalytics = FirebaseAnalytics.getInstance(ReviseWiseBookCart.this);
						Bundle params = new Bundle();
						params.putString("item_name", "Book added in cart");
						params.putString("bookname", object.getTitle());
						params.putString("emailid", email);

						mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
					}catch(Exception e) {
						e.printStackTrace();
					}
					try {
						if (subscriptionAvailable) {
							SubscriptionDetail subscriptionDetail = application.getSubsriptionDB().selectSubscriptionDetail(thisBook.getTestId());
							showdialogforSubscriptionOffer(subscriptionDetail);

						} else {
							new AddBookToCart().execute();

						}
					}catch(Exception e) {
						e.printStackTrace();
					}

					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		Intent intent = getIntent();
        intent.getAction();
        intent.getData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting this to null makes any AddBookToCart still running skip its UI work in
		// onPostExecute.
		application = null;
		object = null;
	}
	
	
	
	
	/**
	 * Sends the add request off the UI thread while a progress dialog blocks input. Afterwards it
	 * reports the result and moves to payment.
	 */
	private class AddBookToCart extends AsyncTask<Void, Void, String> {
		/**
		 * Captured when the task is built, so the background request still has them after
		 * onDestroy clears the activity's fields.
		 */
		private final ReviseWiseApplication app = application;
		private final BookParcelable book = object;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ReviseWiseBookCart.this);
	     	dialog.setMessage("Adding Book To Cart..");
			// Cannot be cancelled, so the user cannot act on the screen until onPostExecute
			// dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// numberOfYearSubscription is read here on the background thread. The request's
			// outcome is not returned; onPostExecute reads it through
			// ResponseBean.instanceOfResponseBean(), and the returned string is ignored.
			RWRequest.addToCart(ReviseWiseBookCart.this, app,String.valueOf(book.getTestId()),"",String.valueOf(numberOfYearSubscription));
			return "Splash ok";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The activity was destroyed while the request ran, so no dialog, toast or navigation
			// is attempted.
			if (application == null) {
				return;
			}
			dialog.dismiss();
			ResponseBean bean = ResponseBean.instanceOfResponseBean();
			int duration = Toast.LENGTH_LONG;
        	Toast toast = Toast.makeText(getApplicationContext(), bean.getMsg(), duration);
            toast.show(); 
            // Navigation depends on the local cart database having an entry, not on the response
            // message. This activity finishes so Back does not return to it.
            if (application.getReviseWiseCartDB().isCartExists()) {
            	Intent intent = new Intent(ReviseWiseBookCart.this, RWBookPayment.class);
            	intent.putExtra("couponName", couponName);
				startActivity(intent);
				finish();
            } else {
            	toast = Toast.makeText(getApplicationContext(), "Please add a book to check out",duration);
            	toast.show();
            }
		}
	}

	/**
	 * Builds the one- and two-year subscription choice. Confirming dismisses the dialog and starts
	 * the same AddBookToCart task with the chosen year count.
	 */
	public void showdialogforSubscriptionOffer(SubscriptionDetail subscriptionDetail) {

		new AlertDialog.Builder(this);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		final LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = li.inflate(R.layout.subscription_choice, null);

		ad.setView(textEntryView);

		RadioGroup radioGroup = (RadioGroup) textEntryView.findViewById(R.id.radioSubscription);
		RadioButton oneYearsubs =(RadioButton) textEntryView.findViewById(R.id.OneyearSubscriptionButton);
		final RadioButton twoYearsubs =(RadioButton) textEntryView.findViewById(R.id.TwoyearSubscriptionButton);
		
		TextView description = (TextView) textEntryView.findViewById(R.id.desc);

		TextView oneyearprice = (TextView) textEntryView.findViewById(R.id.priceTxt);
		final TextView twoyearprice = (TextView) textEntryView.findViewById(R.id.priceTxtTwoYear);

		final TextView oneyeardiscount = (TextView) textEntryView.findViewById(R.id.discountTxt);
		final TextView twoyeardiscount = (TextView) textEntryView.findViewById(R.id.discountTxtTwoYear);
		
		RelativeLayout addToCartSUbs = (RelativeLayout) textEntryView.findViewById(R.id.add_to_cart_subs);
		
		description.setText(subscriptionDetail.getSubscriptionDescription());
		
		oneyearprice.setText(String.valueOf(subscriptionDetail.getSubscriptionPrice()));
		twoyearprice.setText(String.valueOf(subscriptionDetail.getNextYearBookPrice()*2));
		
		// Uses the same discount rule as the main screen. It shows originalPrice because object's
		// price has already been replaced by the discounted one.
		if (object.getDiscountedPrice() > 0.0) {
		oneyeardiscount.setVisibility(View.VISIBLE);
		oneyearprice.setText("Rs." + originalPrice);
		oneyearprice.setPaintFlags(oneyearprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		oneyeardiscount.setText("Rs." + object.getDiscountedPrice());
		} else {
			oneyeardiscount.setVisibility(View.GONE);
			oneyearprice.setText("Rs." + originalPrice);
		}


		// The two-year row always shows double the original price struck through against the
		// subscription price. Example: originalPrice 500 shows "Rs.1000" crossed out.
		twoyeardiscount.setVisibility(View.VISIBLE);
		twoyearprice.setText("Rs." + String.valueOf(originalPrice*2));
		twoyearprice.setPaintFlags(oneyearprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		twoyeardiscount.setText("Rs." + subscriptionDetail.getSubscriptionPrice());

		
		// Only these two ids change the count. If nothing is selected, the earlier value, 1 by
		// default, is sent.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if (checkedId==R.id.OneyearSubscriptionButton) {
					numberOfYearSubscription = 1;
				}else if (checkedId==R.id.TwoyearSubscriptionButton) {
					numberOfYearSubscription = 2;
				}
			}
		});
		
		
		
		// Created before the button listener so the listener can dismiss this exact dialog
		// instance.
		final AlertDialog alertDialog = ad.create();
		addToCartSUbs.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
					alertDialog.dismiss();
					new AddBookToCart().execute();

			}
		});
			
	
		
		alertDialog.show();
	

	}
}
