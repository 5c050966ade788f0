/*
 * Lists test titles with a DroidSans typeface. Each row gets a checked or plain strip background
 * taken from the status array at the same index, so status must be at least as long as testTitle.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

public class MyArrayAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater = null;
	private ViewHolder holder;
	String[] testTitle;
	boolean[] status;
	private ReviseWiseApplication application = null;
	Typeface typeface = null;
	TextView textView = null;
	private Activity activity;

	public MyArrayAdapter(Activity activity, String[] testTitle,
			boolean[] status) {
		// The super list is left empty; getCount and getView read testTitle and status directly.
		super(activity, 0);
		this.activity = activity;
		this.testTitle = testTitle;
		this.status = status;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The font is loaded from assets once here instead of once per row.
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");

	}

	@Override
	public int getCount() {
		return testTitle.length;
	}

	@Override
	public String getItem(int position) {
		// Always returns the empty string, never a title; read testTitle for the text.
		return "";

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(testTitle[position]);
		holder.textView.setTypeface(typeface);

		// A true entry selects the checked strip drawable, and false the plain strip, e.g. status
		// {true, false} marks only the first row.
		if (status[position]) {
			holder.textView
					.setBackgroundResource(R.drawable.category_list_strip_check);
		} else {
			holder.textView
					.setBackgroundResource(R.drawable.category_list_strip);
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView textView;
	}

}
