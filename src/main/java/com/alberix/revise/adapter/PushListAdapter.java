package com.alberix.revise.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.revise.R;

import java.util.ArrayList;

/**
 * One row per push message.
 */
public class PushListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> pushMsgs;

	public PushListAdapter(Activity activity, ArrayList<String> pushMsgs) {
		inflater = LayoutInflater.from(activity);
		this.pushMsgs = pushMsgs;
	}

	@Override
	public int getCount() {
		return pushMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return pushMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item, null);
		TextView message = (TextView) convertView.findViewById(R.id.list_item_title);
		message.setText(pushMsgs.get(position));
		return convertView;
	}
}
