/*
 * Backs a grid of online programmes, each cell showing a title and a bitmap, and opens a web view
 * when a cell's image is tapped. A view holder cached in each cell's tag avoids repeated
 * findViewById calls when cells are recycled.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alberix.revise.bean.OnlineProgrammeBean;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseWebView;

import java.util.ArrayList;

public class ExploreZoneAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Read on each click for the stored uuid, which is appended to the programme URL.
	 */
	SharedPreferences sharedPreferences = null;
	ArrayList<OnlineProgrammeBean> item = new ArrayList<OnlineProgrammeBean>();
	Activity activity;

	public ExploreZoneAdapter(Activity context,
			ArrayList<OnlineProgrammeBean> item) {
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		sharedPreferences=context.getSharedPreferences(
				"revisewise", Context.MODE_PRIVATE);
		this.item = item;
		this.activity = context;
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.explore_grid_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.gridImageView);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.gridTextView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textView.setText(item.get(position).getTitle());
			viewHolder.imageView.setImageBitmap(item.get(position).getBitmap());
			// A new listener is attached on every bind, so a recycled cell opens the programme at
			// its current position.
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing uuid falls back to the empty string and leaves the URL unchanged;
					// a stored uuid is added directly after the URL with no separator.
					String uuid=sharedPreferences.getString("uuid", "");
					String url = item.get(position).getUrl();
					String title = item.get(position).getTitle();
					Intent intent = new Intent(activity, ReviseWiseWebView.class);
					intent.putExtra("title", title);
					intent.putExtra("url",
							url+uuid);
					activity.startActivity(intent);
				}
			});
		} catch (Exception e) {
		}
		// Any exception during binding is swallowed, and the view is returned in whatever state it
		// had reached.
		return convertView;
	}

}
