/*
 * Shows a list of question texts, one row per array entry, each numbered from 1 and given a
 * background chosen by its position. Each row is inflated once, and its child views are cached in
 * a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.revise.R;

public class SummaryFlagRowAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context;
	String[] questionsArray;
	String[] pdfArray;
	ViewHolder holder;

	public SummaryFlagRowAdapter(Context context, String[] qArray,
			String[] pdfArray) {
		this.context = context;
		this.questionsArray = qArray;
		this.pdfArray = pdfArray;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count comes from questionsArray alone, and its length also decides which row
		// gets the bottom background.
		return questionsArray.length;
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
		if (convertView == null) {
			vi = inflater.inflate(R.layout.summary_flag_row, null);
			holder = new ViewHolder();
			holder.indexTextView = (TextView) vi
					.findViewById(R.id.indexTextView);
			holder.showQuestionTextView = (TextView) vi
					.findViewById(R.id.showQuestionTextView);
			holder.reletive = (RelativeLayout) vi
					.findViewById(R.id.relativeBackground);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// The first row gets the top background, the last row gets the bottom one, and the rest
		// get the middle one. Every branch sets a background, because a recycled row keeps its old
		// one otherwise. With a single row, position 0 takes the top background.
		if (position == 0) {
			holder.reletive.setBackgroundResource(R.drawable.top_bg);
		} else if (position == questionsArray.length - 1) {
			holder.reletive.setBackgroundResource(R.drawable.bottom_bg);
		} else {
			holder.reletive.setBackgroundResource(R.drawable.grey_white);
		}
		try {
			holder.showQuestionTextView.setText(questionsArray[position]);
			// The index shows position + 1 followed by a dot, so row 0 shows 1.
			holder.indexTextView.setText((position + 1) + ".");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * ViewHolder Class Pattern to improve Scrolling performance
	 * 
	 * */
	static class ViewHolder {
		public TextView indexTextView;
		public TextView showQuestionTextView;
		public RelativeLayout reletive;
	}
}
