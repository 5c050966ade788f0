/*
 * Fills a grid with five fixed menu tiles: About, Contact Us, Leave Feedback, Watch Video and
 * Logout. Each tile gets an icon glyph, a white icon colour and a coloured circle background
 * chosen by its position. The last tile's label is read from the "userRegister" preference on each
 * bind, so it reads Logout or Login depending on that flag.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.util.MyTextViewFontAwesome;
import com.lantevex.revise.R;

import java.util.ArrayList;

public class MoreGridAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity = null;
	ArrayList<String> names = new ArrayList<String>();
	String activePageName;

	public MoreGridAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"revisewise", Context.MODE_PRIVATE);
		activePageName = sharedPreferences.getString(
				"titleForDashActivePage", "");
		// Positions in this list must match the cases in getView's switch, which set the icon and
		// circle per index.
		names.add("About");
		names.add("Contact Us");
		names.add("Leave Feedback");
		names.add("Watch Video");
		names.add("Logout");
	}

	@Override
	public int getCount() {
		// Always 5, the number of entries added in the constructor.
		int count = 0;
		count = names.size();
		return count;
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
		// Check if an existing view is being reused, otherwise inflate the
		// view
		try {
			ViewHolder viewHolder;
			// view lookup cache stored in tag
			if (convertView == null) {
				// Rows are inflated once and their views cached in a tagged ViewHolder; reused
				// rows get every value set again below.
				convertView = inflater.inflate(R.layout.more_grid_item, null);
				viewHolder = new ViewHolder();
				viewHolder.gridIcon = (MyTextViewFontAwesome) convertView
						.findViewById(R.id.gridicon);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.gridTextView);
				viewHolder.background_circle = (RelativeLayout) convertView
						.findViewById(R.id.background_circle);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only positions 0 to 4 exist, so each tile hits exactly one case.
			switch (position) {
				case 0:
					viewHolder.gridIcon.setText(activity.getString(R.string.icon_information));
					viewHolder.gridIcon.setTextColor(activity.getResources().getColor(R.color.white_text));
					viewHolder.background_circle.setBackground(activity.getDrawable(R.drawable.about_circle));
					break;
				case 1:
					viewHolder.gridIcon.setText(activity.getString(R.string.icon_phone));
					viewHolder.gridIcon.setTextColor(activity.getResources().getColor(R.color.white_text));
					viewHolder.background_circle.setBackground(activity.getDrawable(R.drawable.contactus_circle));
					break;
				case 2:
					viewHolder.gridIcon.setText(activity.getString(R.string.icon_more));
					viewHolder.gridIcon.setTextColor(activity.getResources().getColor(R.color.white_text));
					viewHolder.background_circle.setBackground(activity.getDrawable(R.drawable.feedback_circle));
					break;
				case 3:
					viewHolder.gridIcon.setText(activity.getString(R.string.icon_play_video));
					viewHolder.gridIcon.setTextColor(activity.getResources().getColor(R.color.white_text));
					viewHolder.background_circle.setBackground(activity.getDrawable(R.drawable.watch_video_circle));
					break;
				case 4:
					viewHolder.gridIcon.setText(activity.getString(R.string.icon_poweroff));
					viewHolder.gridIcon.setTextColor(activity.getResources().getColor(R.color.white_text));
					viewHolder.background_circle.setBackground(activity.getDrawable(R.drawable.logout_circle));
					break;
			}
			// The last tile's text is not taken from names; it reads "userRegister" from the
			// "revisewise" preferences, defaulting to false, which shows "Login " with a trailing
			// space.
			if(position == 4){
				SharedPreferences sharedPreferences = activity.getSharedPreferences("revisewise",
						Context.MODE_PRIVATE);
				boolean login = sharedPreferences.getBoolean(
						"userRegister", false);
				if (login){
					viewHolder.textView.setText("Logout");
				}else{
					viewHolder.textView.setText("Login ");
				}
			}else{
				viewHolder.textView.setText(names.get(position));
			}
		} catch (Exception e) {
		}
		// Return the completed view to render on screen
		return convertView;
	}

	/**
	 * Caches the icon, label and circle views of one grid tile.
	 */
	public static class ViewHolder {
		public MyTextViewFontAwesome gridIcon;
		public TextView textView;
		public RelativeLayout background_circle;
	}

}
