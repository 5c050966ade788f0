package com.alberix.revise.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberix.revise.util.Constants;
import com.lantevex.revise.R;

/**
 * One row per about page, showing the titles in Constants.aboutPageTitles.
 */
public class AboutListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public AboutListAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return Constants.aboutPageTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return Constants.aboutPageTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item, null);
		TextView title = (TextView) convertView.findViewById(R.id.list_item_title);
		title.setText(Constants.aboutPageTitles.get(position).getTitle());
		return convertView;
	}
}
