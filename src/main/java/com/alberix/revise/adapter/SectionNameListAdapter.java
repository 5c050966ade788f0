/*
 * Shows one analysis row per section name and reads parallel lists of obtained marks, maximum
 * marks and a fourth value at the same index. The priority given to the constructor picks what
 * each row shows. Priority 1 shows obtained and maximum marks plus a minutes-and-seconds time
 * taken from the fourth list. Priority 2 shows "obtained/max" and uses the fourth list as
 * percentage text and as a progress bar value.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;

/*
 * This adapter class is used to populate View in SectionWiseActivity.
 */
public class SectionNameListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ReviseWiseApplication application = null;
	Activity activity = null;
	private SharedPreferences.Editor editor = null;
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<String> markslist = new ArrayList<String>();
	ArrayList<String> obtainedMarkslist = new ArrayList<String>();

	ArrayList<String> percentage = new ArrayList<String>();
	int priority;

	/**
	 * Every list must be at least as long as secNameList, because getCount uses its size and
	 * getView reads the others at the same position.
	 */
	public SectionNameListAdapter(Activity activity,
			ArrayList<String> secNameList,
			ArrayList<String> obtainedList, ArrayList<String> maxList,
			ArrayList<String> percentageList, int priority) {
		this.inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.application = (ReviseWiseApplication) activity.getApplication();

		this.list = secNameList;
		this.markslist = maxList;
		this.obtainedMarkslist = obtainedList;
		this.percentage = percentageList;
		this.priority = priority;
		this.activity = activity;

		/* Screen Width and Height */
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView marksObtained;
		public TextView maxMArks;
		public TextView percentage;
		public TextView Timetaken;
		public LinearLayout analy;
		public ProgressBar progressBar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_analysis, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.secName);

			holder.marksObtained = (TextView) convertView
					.findViewById(R.id.marksObtained);

			holder.maxMArks = (TextView) convertView
					.findViewById(R.id.marksMax);
			holder.percentage = (TextView) convertView
					.findViewById(R.id.percentage);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.Timetaken = (TextView) convertView
					.findViewById(R.id.Timetaken);
			holder.analy = (LinearLayout) convertView.findViewById(R.id.analy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For any priority other than 1 or 2, the row keeps the texts it had when inflated or
		// recycled.
		if (priority == 1) {

			holder.title.setText(list.get(position));
			holder.marksObtained.setText(obtainedMarkslist.get(position));
			holder.maxMArks.setText(markslist.get(position));

			// This mode hides the analysis block, the percentage and the progress bar, and shows
			// the time instead.
			holder.analy.setVisibility(View.GONE);

			holder.percentage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);

			// In this mode the percentage list holds the time taken in seconds
			int time = Integer.valueOf(percentage.get(position));
			// Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so min is 2 and sec is 5.
			int min = time % (60 * 60) / 60;
			int sec = time % 60;

			String minstr = min + "";
			String secstr = sec + "";

			// Prepends a zero only to values 0 to 9, so the example above shows "02:05" and 75
			// seconds shows "01:15".
			for (int index = 0; index < 10; index++) {

				if (min == index) {
					minstr = "0" + minstr;
				}
				if (sec == index) {
					secstr = "0" + secstr;
				}
			}

			holder.Timetaken.setText(minstr + ":" + secstr);

		} else if (priority == 2) {

			holder.title.setText(list.get(position));
			// Obtained and maximum marks are joined into one text, for example "18/25", and the
			// separate maximum view is hidden below.
			holder.marksObtained.setText(obtainedMarkslist.get(position) + "/"
					+ markslist.get(position));
			holder.maxMArks.setText(markslist.get(position));
			holder.percentage.setText(percentage.get(position));

			holder.maxMArks.setVisibility(View.GONE);
			holder.Timetaken.setVisibility(View.GONE);

			// The integer part before the point sets the bar out of 100, so "72.5" gives 72. The
			// text must contain a point; otherwise indexOf returns -1 and substring throws.
			String temp = percentage.get(position).substring(0,
					percentage.get(position).indexOf("."));
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress(Integer.parseInt(temp));
			holder.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.custom_progressbar));
		}

		return convertView;
	}
}
