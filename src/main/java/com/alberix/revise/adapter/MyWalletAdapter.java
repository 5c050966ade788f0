/*
 * Lists wallet orders, one row per OrderBean. Each row shows the order id, book name and price as
 * text, plus the purchase date formatted as day/month/year. Rows are recycled through a tagged
 * ViewHolder, and getCount tracks the size of the list passed in.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberix.revise.bean.OrderBean;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyWalletAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ReviseWiseApplication application = null;

	ArrayList<OrderBean> orderBeanArrayList;
	Activity activity = null;

	private SharedPreferences.Editor editor = null;

	public MyWalletAdapter(Activity activity, ArrayList<OrderBean> orderBeanArrayList) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = (ReviseWiseApplication) activity.getApplication();
		this.orderBeanArrayList = orderBeanArrayList;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
	}

	@Override
	public int getCount() {

		// Reads the live list size, so the caller's list must be non-null.
		return orderBeanArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated once and its four text views cached in the tag; a reused row
		// reuses them, and all four are set again below.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.order_list_item, null);
			holder = new ViewHolder();
			holder.orderId = (TextView) convertView
					.findViewById(R.id.orderIdTxt);

			holder.bookName = (TextView) convertView
					.findViewById(R.id.bookName);
			holder.price = (TextView) convertView
					.findViewById(R.id.PriceAmount);
			holder.purchaseDate = (TextView) convertView
					.findViewById(R.id.purchaseDate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The id and price go through String.valueOf so they are shown as text.
		holder.orderId.setText(String.valueOf(orderBeanArrayList.get(position).getOrderId()));
		holder.bookName.setText(orderBeanArrayList.get(position).getBookName());
		holder.price.setText(String.valueOf(orderBeanArrayList.get(position).getPrice()));
		// The pattern gives a two-digit day, two-digit month and four-digit year separated by
		// slashes. A new formatter is created per row, so none is shared.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		String myDate = format.format(new Date(orderBeanArrayList.get(position).getPurchaseDate()));
		holder.purchaseDate.setText(myDate);
		return convertView;
	}

	/**
	 * Caches the four text views of an order row.
	 */
	public static class ViewHolder {
		public TextView orderId, bookName, price, purchaseDate;

	}

}
