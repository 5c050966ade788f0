/*
 * Shows the entries of a payment cart as list rows and lets the user remove an entry or open a
 * selection dialog for a bundle. getView binds a CartDbBean to a reused row. It picks the price
 * text from the coupon flag, the free flag and the price fields, and lists the titles of the books
 * stored inside a bundle. Both click listeners turn the tapped row into an index kept in the
 * shared position field. DeleteBookFromCart reads that field on a background thread, calls the
 * server, reloads the cart from the local database and rewrites the total, tax, net, discount and
 * coupon views given to the constructor.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.bean.CartItemArrayDbBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.BookParcelable;
import com.lantevex.revise.CartOnlineClassDialog;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/* This adapter class is used to populate View in payment Activity. */
public class PaymentAdapter extends BaseAdapter {

	private Context context;
	private Activity activity = null;
	/**
	 * Rows backed by this list; DeleteBookFromCart replaces it with a fresh database read after
	 * each removal.
	 */
	private ArrayList<CartDbBean> cartDbBeansList = null;
	private LayoutInflater inflater = null;
	private ReviseWiseApplication application = null;
	private ListView listView;
	Typeface typeface = null;
	TextView textView = null,
			serviceTaxtextView = null,
			nettextView = null,
			discountTextView = null;
	/**
	 * Index of the row whose button was last tapped. The listeners set it before
	 * DeleteBookFromCart or the dialog reads it, so it must be set before the task is started.
	 */
	int position = 0;
	/**
	 * Progress dialog shown while a deletion runs and dismissed in onPostExecute.
	 */
	ProgressDialog dialog;
	boolean isBooksPresent = false;
	String[] array;
	int totalNoOfPackageSelected = 0;
	int booksSelected = 0;
	int numberOfSelectionsAllowed = 5;
	double discount = 0;
	double totalPrice;
	HashSet<String> productIdsOfBooksInsideBundle;
	EditText couponCodeEditText;
	
	private static final String BULLET_SYMBOL = "&#8226";
	ArrayList<String> idsOfBooksSelected = new ArrayList<String>();
	String anyBookIds = "";
	
	private BookParcelable object = null;
	/**
	 * Holder of the row most recently bound by getView, kept as a field, so setColor acts on that
	 * row only.
	 */
	private ViewHolder holder;
	boolean subscriptionAvailable = false;
	String[] price;
	/**
	 * Coupon result for each cart item, looked up by cart id when isCouponApplied is true.
	 */
	HashMap<Integer, CartItemArrayDbBean> cartItemListMap = new HashMap<Integer, CartItemArrayDbBean>();
	boolean isCouponApplied = false;
	LinearLayout dynamicPriceBox;
	String selectedBookIds;
	TextView serviceTaxTextView,netAmountTextView,totalPaymentTxt,discountAmount;
	private RecyclerView onlineBookforselectionRecyView;
	public Dialog newDialog;
	int testBookId;

	/**
	 * The EditText passed as pricetextView is kept as couponCodeEditText and cleared after a
	 * deletion. The list, ListView and text views are kept by reference and updated in place
	 * later.
	 */
	public PaymentAdapter(Activity activity,
			ArrayList<CartDbBean> cartDbBeansList, ListView listView,
			TextView textView, TextView serviceTaxtextView,
			TextView nettextView, TextView discountTextView,
			EditText pricetextView,
			HashMap<Integer, CartItemArrayDbBean> cartItemListMap,
			boolean isCouponApplied) {
		this.activity = activity;
		this.cartDbBeansList = cartDbBeansList;
		this.listView = listView;
		this.typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
		this.inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.application = (ReviseWiseApplication) this.activity
				.getApplication();
		this.textView = textView;
		this.serviceTaxtextView = serviceTaxtextView;
		this.nettextView = nettextView;
		this.discountTextView = discountTextView;
		this.couponCodeEditText = pricetextView;
		this.cartItemListMap = cartItemListMap;
		this.isCouponApplied = isCouponApplied;
	}

	@Override
	public int getCount() {
		return this.cartDbBeansList.size();
	}

	/**
	 * Returns the position itself rather than the CartDbBean; callers that need the bean read
	 * cartDbBeansList.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView bookNameTxt, authorNameTxt, priceTxt, originalPriceTxt,
				authorNameLbl, priceLbl, subscriptionLabel;
		public Button selectButton, cancelBookButton;
		LinearLayout originalpricetag, pricetag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder from its tag. Visibilities below are set again on each bind so a recycled row
		// does not keep the state of its previous item.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.payment_row, null);
			holder = new ViewHolder();
			holder.bookNameTxt = (TextView) convertView
					.findViewById(R.id.bookNameTxt);
			holder.authorNameTxt = (TextView) convertView
					.findViewById(R.id.authorNameTxt);
			holder.selectButton = (Button) convertView
					.findViewById(R.id.selectPackageButton);
			holder.cancelBookButton = (Button) convertView
					.findViewById(R.id.cancelBookButton);
			holder.priceTxt = (TextView) convertView
					.findViewById(R.id.priceTxt);
			holder.originalPriceTxt = (TextView) convertView
					.findViewById(R.id.originalPriceTxt);
			holder.authorNameLbl = (TextView) convertView
					.findViewById(R.id.authorNameLbl);
			holder.priceLbl = (TextView) convertView
					.findViewById(R.id.priceLbl);
			holder.subscriptionLabel = (TextView) convertView
					.findViewById(R.id.subscriptionLabel);
			holder.originalpricetag = (LinearLayout) convertView
					.findViewById(R.id.originalpricetag);
			holder.pricetag = (LinearLayout) convertView
					.findViewById(R.id.pricetag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String bookType = this.cartDbBeansList.get(position).getTestBookCategory();
		holder.bookNameTxt.setText(this.cartDbBeansList.get(position)
				.getCart_title());
		holder.pricetag.setVisibility(View.VISIBLE);
		// A free item (flag 1) shows "Free " and hides its cancel button, price label and select
		// button.
		if (cartDbBeansList.get(position).getIsFreeBook() == 1) {
			holder.priceTxt.setText("Free ");
			holder.cancelBookButton.setVisibility(View.GONE);
			holder.priceLbl.setVisibility(View.GONE);
			holder.selectButton.setVisibility(View.GONE);
		} else {
			holder.cancelBookButton.setVisibility(View.VISIBLE);
			holder.priceLbl.setVisibility(View.VISIBLE);
			if (isCouponApplied) {

				// With a coupon, the struck-out tag is hidden and the price shows the cart entry's
				// original price. If the lookup by cart id yields null, the resulting exception is
				// caught and printed, and the row keeps its earlier text.
				try {
					int cartId = this.cartDbBeansList.get(position).getCartId();

					CartItemArrayDbBean cartItemArrayDbBean = cartItemListMap
							.get(cartId);

					holder.priceTxt.setText(this.activity.getResources()
							.getString(R.string.Ruppess)
							+ " "
							+ cartItemArrayDbBean.getOriginalPrice());

					holder.originalpricetag.setVisibility(View.GONE);
					holder.priceLbl.setText("Price : ");
					holder.priceTxt.setText(this.activity.getResources()
							.getString(R.string.Ruppess)
							+ " "
							+ this.cartDbBeansList.get(position)
									.getOriginalPrice());

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				// Without a coupon, the current price is shown next to the original price, which
				// is drawn with a strike-through and a black shadow.
				holder.originalpricetag.setVisibility(View.VISIBLE);
					holder.priceTxt.setText(this.activity.getResources()
							.getString(R.string.Ruppess)
							+ " "
							+ this.cartDbBeansList.get(position).getPrice());
				
				holder.originalPriceTxt.setText(" "
						+ this.activity.getResources().getString(
								R.string.Ruppess)
						+ " "
						+ this.cartDbBeansList.get(position)
								.getOriginalPrice());
				// Takes the view's own paint flags and adds strike-through, so the original
				// price shows as a struck-out amount.
				holder.originalPriceTxt.setPaintFlags(holder.originalPriceTxt
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.originalPriceTxt.setShadowLayer(1.5f, 0, 0,
						android.graphics.Color.BLACK);

				// When both prices are equal, the struck-out tag is hidden and the row shows a
				// single price under the "Price : " label.
				if (cartDbBeansList.get(position).getPrice() == cartDbBeansList
						.get(position).getOriginalPrice()) {
					holder.originalpricetag.setVisibility(View.GONE);
					holder.priceLbl.setText("Price : ");
					holder.priceTxt.setText(this.activity.getResources()
							.getString(R.string.Ruppess)
							+ " "
							+ this.cartDbBeansList.get(position)
									.getOriginalPrice());
				}
			}

		}

		// Show the subscription length for multi-year subscriptions
		if (cartDbBeansList.get(position).getNoOfyearsSubscription() > 1) {
			holder.subscriptionLabel.setVisibility(View.VISIBLE);
			// A value of 3, for example, gives "(3 Years Subscription)"; one year or less hides
			// the label.
			holder.subscriptionLabel.setText("("
					+ cartDbBeansList.get(position).getNoOfyearsSubscription()
					+ " Years Subscription)");
		} else {
			holder.subscriptionLabel.setVisibility(View.GONE);
		}

		// One listener serves every row. It finds the row from the clicked view's parent rather
		// than from a captured position.
		holder.cancelBookButton.setOnClickListener(this.cancelCartButtonListener);
		
		// Book type "1" marks a single book, whose author and select controls are hidden. Any
		// other type is treated as a bundle whose contained books are listed.
		String type = cartDbBeansList.get(position).getBookType();
		if(!type.equalsIgnoreCase("1"))
		{
			
			ArrayList<CartDbBean> toCheck = new ArrayList<CartDbBean>();
			// Reads the books stored inside this bundle from the local cart database by cart id.
			toCheck = application.getReviseWiseCartDB()
					.selectAllBooksInsideBundle(this.cartDbBeansList.get(position).getCartId());
			
			if (toCheck.isEmpty()) {
				isBooksPresent = false;
			} else
				isBooksPresent = true;
			
			
			String concatenatedTitleOfAllBooksInsideBundle = "";
			
			// Each book adds a line separator, a bullet and its title. With a one-character
			// separator such as "\n", titles A and B give "\n•A\n•B", and substring(1) below drops
			// the leading separator to leave two bulleted lines.
			for (int nameIndex = 0; nameIndex < toCheck.size(); nameIndex++) {
				concatenatedTitleOfAllBooksInsideBundle = concatenatedTitleOfAllBooksInsideBundle
						+ System.getProperty("line.separator")
						+ Html.fromHtml(BULLET_SYMBOL)
						+ toCheck.get(nameIndex).getCart_title();
			}
			
			// A bundle with no books inside hides both price tags.
			if (toCheck.size() == 0) {
				holder.pricetag.setVisibility(View.GONE);
				holder.originalpricetag.setVisibility(View.GONE);

			}
			holder.authorNameTxt.setVisibility(View.VISIBLE);
			holder.authorNameLbl.setVisibility(View.VISIBLE);

			// Select is shown only for paid bundles; a free bundle also hides the author label.
			if (cartDbBeansList.get(position).getIsFreeBook() != 1) {
				holder.selectButton.setVisibility(View.VISIBLE);
			}

			if (cartDbBeansList.get(position).getIsFreeBook() == 1) {
				holder.authorNameLbl.setVisibility(View.GONE);
			}
			
				// With an empty bundle the string is empty and substring(1) throws. The row then
				// shows no author text.
				try {
					holder.authorNameTxt
					.setText(concatenatedTitleOfAllBooksInsideBundle.substring(1));
				} catch (Exception e) {
					holder.authorNameTxt.setText("");

				}

			holder.selectButton.setOnClickListener(this.openPackageDialogClickListener);
			
		}else{
			holder.authorNameTxt.setVisibility(View.GONE);
			holder.authorNameLbl.setVisibility(View.GONE);
			holder.selectButton.setVisibility(View.GONE);
		}
			
		return convertView;
	}

	/**
	 * Applies one colour to the text views of the holder field, which is the last row bound by
	 * getView.
	 */
	private void setColor(int color) {
		holder.bookNameTxt.setTextColor(color);
		holder.authorNameTxt.setTextColor(color);
		holder.priceTxt.setTextColor(color);
		holder.authorNameLbl.setTextColor(color);
		holder.priceLbl.setTextColor(color);
	}

	// Removes the clicked book from the cart
	public View.OnClickListener cancelCartButtonListener =  new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The row index comes from the ListView position of the button's parent. When the
				// activity title is "cart", one is subtracted before the index is used on
				// cartDbBeansList.
				if (activity.getTitle().toString()
						.equalsIgnoreCase("cart")) {
					position = listView.getPositionForView((View) v
							.getParent()) - 1;
				} else {
					position = listView.getPositionForView((View) v
							.getParent());
				}
				
				// The task reads position on its background thread. This notifyDataSetChanged runs
				// before the deletion finishes; onPostExecute refreshes the list again.
				new DeleteBookFromCart().execute();
				notifyDataSetChanged();

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	// OnClickListener to select packages from dialog box
	public View.OnClickListener openPackageDialogClickListener =  new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (activity.getTitle().toString()
						.equalsIgnoreCase("cart")) {
					position = listView.getPositionForView((View) v
							.getParent()) - 1;
				} else {
					position = listView.getPositionForView((View) v
							.getParent());
				}
				
				Log.d("TAG selected cart book id",String.valueOf(cartDbBeansList.get(position).getCartId()));
				Log.d("TAG selected cart title ",String.valueOf(cartDbBeansList.get(position).getCart_title()));
				Log.d("TAG selected test book id",String.valueOf(cartDbBeansList.get(position).getTestBookId()));
			
			// Fetches the ids of the books already chosen for this test book from the test book
			// database.
			String selectedBookIds = application.getTestBookDBNEW().selectedBooksIds(cartDbBeansList.get(position).getTestBookId());
			
			ArrayList<CartDbBean> testbookdbBeans = new ArrayList<CartDbBean>();
			// Titles of the bundle's books; the set drops duplicate titles before they are handed
			// to the dialog.
			HashSet<String> hs = new HashSet<String>();
			
				testbookdbBeans = application.getReviseWiseCartDB()
						.selectAllBooksInsideBundle(cartDbBeansList.get(position).getCartId());
				
				for (int nameIndex = 0; nameIndex < testbookdbBeans
						.size(); nameIndex++) {
					hs.add(testbookdbBeans.get(nameIndex).getCart_title());
				}
				
				Log.d("TAG selected testBookIdsVirtual", selectedBookIds);
				
				// Opens the selection dialog with the chosen ids, the test book id and the bundle
				// titles; the activity is passed as both context arguments.
				new CartOnlineClassDialog(activity,selectedBookIds,activity,cartDbBeansList.get(position).getTestBookId(),hs).show();
				notifyDataSetChanged();
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after success or after a caught exception, so the list is redrawn even when
			// opening the dialog fails.
			notifyDataSetChanged();
		}

	};

	/**
	 * Removes the cart entry at position on the server, then rebuilds the local list and the
	 * summary views on the UI thread.
	 */
	private class DeleteBookFromCart extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot act on the list while the request runs.
			dialog = new ProgressDialog(PaymentAdapter.this.activity);
			dialog.setMessage("Deleting Book From Cart..");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Sends the cart id of the entry at position; onPostExecute does not use the fixed
			// string returned here.
			RWRequest.deleteFromCart(
					PaymentAdapter.this.activity,
					PaymentAdapter.this.application,
					String.valueOf(cartDbBeansList.get(position).getCartId()));
			
			return "Splash ok";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Reloads the cart entries from the local database, replacing the list the rows are
			// bound to.
			cartDbBeansList = application.getReviseWiseCartDB()
					.selectALLWithCombo();
			
			// Setting discountedPrice field of each CartDbBean object to price.
			for (int index = 0; index < cartDbBeansList.size(); index++) {
				cartDbBeansList
						.get(index)
						.setDiscountedPrice(
								cartDbBeansList.get(index).getPrice());
			}
			// Sum of the reloaded prices: for example, 199.0 and 299.0 give 498.0, which is
			// written as plain text to the total view.
			double total = 0;
			for (int c = 0; c < cartDbBeansList.size(); c++) {
				total += cartDbBeansList.get(c).getPrice();
			}
			if (textView != null) {
				textView.setText(total + "");
				textView.postInvalidate();
			}
			// Tax, payable amount and message are read from the ResponseBean instance, not
			// computed from the reloaded list.
			ResponseBean responseBean =  ResponseBean.instanceOfResponseBean();

			double serviceTax = responseBean.getServiceTax();
			double netTotal = responseBean.getItemsTotalPrice();
			double finalPayableAmount = responseBean.getFinalPayableAmount();
			String serviceTaxValue = String.valueOf(serviceTax);
			// Keeps the text up to one digit after the point, truncating rather than rounding:
			// 18.75 becomes "18.7" and 5.0 stays "5.0".
			serviceTaxValue = serviceTaxValue.substring(0,serviceTaxValue.indexOf(".") + 2);
			
			if (PaymentAdapter.this.serviceTaxtextView != null) {
				PaymentAdapter.this.serviceTaxtextView.setText(serviceTaxValue + "");
				PaymentAdapter.this.serviceTaxtextView.postInvalidate();
			}

			if (PaymentAdapter.this.nettextView != null) {
				PaymentAdapter.this.nettextView.setText(finalPayableAmount + "");
				PaymentAdapter.this.nettextView.postInvalidate();
			}

			// A deletion resets the discount text to "0.0" and clears the coupon code field.
			if (PaymentAdapter.this.discountTextView != null) {
				PaymentAdapter.this.discountTextView
						.setText("0.0");
			}

			if (PaymentAdapter.this.couponCodeEditText != null) {
				PaymentAdapter.this.couponCodeEditText.setText("");
			}

			// Redraws the rows from the reloaded list before dismissing the progress dialog and
			// showing the response message.
			PaymentAdapter.this.notifyDataSetChanged();
			PaymentAdapter.this.dialog.dismiss();
			Toast.makeText(PaymentAdapter.this.activity, responseBean.getMsg(),
					Toast.LENGTH_LONG).show();
			
		}

	}
	
	/**
	 * Builds and shows a plain dialog from the selection layout and keeps its list, price box and
	 * amount views in fields. The dialog's context comes from the root of the clicked view.
	 */
	private void CartOnlineClassdialog(View v){
		newDialog = new Dialog(v.getRootView().getContext());

		newDialog.setContentView(R.layout.cart_online_class_dialog_selection);
		onlineBookforselectionRecyView = (RecyclerView) newDialog.findViewById(R.id.book_selection_list);
		application = (ReviseWiseApplication) activity.getApplication();
		dynamicPriceBox = (LinearLayout) newDialog.findViewById(R.id.dynamicPriceBox);
		totalPaymentTxt = (TextView) newDialog.findViewById(R.id.totalPaymentTxt);
		 serviceTaxTextView = (TextView) newDialog.findViewById(R.id.serviceTaxAmount);
		 netAmountTextView = (TextView) newDialog.findViewById(R.id.netTotalAmount);
		discountAmount = (TextView) newDialog.findViewById(R.id.discountAmount);
		
		newDialog.show();
		
	}

}
