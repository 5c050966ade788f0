/*
 * Shows a fixed five-row summary of one test. Each row is a label followed by a field of the test
 * bean: title, duration in minutes, subjects, question count and marks. The row position picks
 * both the label and the field, so lbl and the if chain in getView must stay in the same order.
 * Child views are cached in a ViewHolder tag.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.db.bean.TestDbBean;
import com.lantevex.revise.R;

public class SynopsisAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity = null;
	Typeface typeface = null;
	TestDbBean testDbBean = null;
	/**
	 * Indexed by row position, and its five entries match the count returned by getCount.
	 */
	String lbl[] = new String[] { "Test Name : ", "Test Duration : ",
			"Subject : ", "No. of Questions : ", "Test Marks : " };

	public SynopsisAdapter(Activity activity, TestDbBean testDbBean) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
		this.testDbBean = testDbBean;
	}

	@Override
	public int getCount() {
		// Fixed at five to match lbl; a larger count would index past the end of lbl.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		String str = "";
		if (convertView == null) {
			vi = inflater.inflate(R.layout.synopsis_row, null);
			holder = new ViewHolder();
			holder.descText = (TextView) vi.findViewById(R.id.descText);
			holder.layout = (RelativeLayout) vi.findViewById(R.id.shelfLayout);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Example: position 1 with a duration of 30 gives "Test Duration : 30 minutes". Numeric
		// fields are turned into text by appending an empty string.
		if (position == 0)
			str = testDbBean.getT_testTitle();
		else if (position == 1)
			str = testDbBean.getT_testDuration() + " minutes";
		else if (position == 2)
			str = testDbBean.getT_subjects();
		else if (position == 3)
			str = testDbBean.getT_noOfQuestions() + "";
		else if (position == 4)
			str = testDbBean.getT_testMarks() + "";
		holder.descText.setText(lbl[position] + str);
		return vi;
	}

	/**
	 * ViewHolder Class Pattern to improve Scrolling performance
	 * 
	 * */
	public static class ViewHolder {
		public TextView descText;
		public RelativeLayout layout;
	}

}
