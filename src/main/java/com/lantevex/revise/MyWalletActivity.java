/*
 * Shows a blocking progress dialog while MyAccountTask fetches the orders off the main thread,
 * then fills the list from the returned orders and the wallet labels from the revisewise
 * preferences. The labels read the preferences only after the fetch, so they show whatever it
 * stored.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.adapter.MyWalletAdapter;
import com.alberix.revise.bean.OrderBean;
import com.alberix.revise.http.RWRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Wallet amount, minimum purchase and validity, and the order list, from ws/myaccount.
 */
public class MyWalletActivity extends Activity {

	/**
	 * Shared between onPreExecute, which creates it, and onPostExecute, which dismisses it.
	 */
	ProgressDialog dialog;
	TextView walletPoints, walletMinimumPurchase, walletValidity;
	ListView orderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_wallet);
		walletPoints = (TextView) findViewById(R.id.walletPoints);
		walletMinimumPurchase = (TextView) findViewById(R.id.walletMinimumPurchase);
		walletValidity = (TextView) findViewById(R.id.walletValidity);
		orderList = (ListView) findViewById(R.id.orderList);
		new MyAccountTask().execute();
	}

	private class MyAccountTask extends AsyncTask<Void, Void, ArrayList<OrderBean>> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MyWalletActivity.this);
			dialog.setMessage("Please wait...");
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// runs.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ArrayList<OrderBean> doInBackground(Void... params) {
			return RWRequest.getMyAccount(MyWalletActivity.this);
		}

		@Override
		protected void onPostExecute(ArrayList<OrderBean> orders) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// getMyAccount keeps the wallet values in the preferences.
			SharedPreferences sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
			// Missing values show as 0, for example "Wallet amount: 0" before any account data is
			// stored.
			walletPoints.setText("Wallet amount: " + sharedPreferences.getInt("walletAmount", 0));
			walletMinimumPurchase.setText("Minimum purchase: " + sharedPreferences.getInt("walletMinimumPurchaseAmount", 0));
			long validTill = sharedPreferences.getLong("validTill", 0);
			// A validTill of 0 means none is stored and leaves the label empty. Otherwise the
			// value is read as epoch milliseconds and shown as day/month/year in the device time
			// zone.
			walletValidity.setText(validTill == 0 ? "" : "Valid till: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(validTill)));
			orderList.setAdapter(new MyWalletAdapter(MyWalletActivity.this, orders));
		}
	}
}
