/*
 * Lists section or test names and picks a row layout based on the priority passed in. Priority 1
 * gives a plain text button in the DroidSans font. Priorities 2 and 3 use a list item with pause,
 * attempt and start icons and a marks label; when a status array is given and non-empty, it
 * decides which of these show on each row. The status, marks and test-type lists are all read at
 * the row position, so they must be at least as long as sections. Only priority 2 checks the test
 * types to decide whether to show marks. For any other priority, convertView is returned
 * unchanged.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.revise.R;

import java.util.ArrayList;
import java.util.Objects;

public class TestSectionAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Activity activity = null;
	private ViewHolder holder;
	/**
	 * Sets the row count, and every parallel list below is indexed by the same position.
	 */
	private String[] sections = null;
	Typeface typeface = null;
	/**
	 * Chooses the row layout in getView. Only the constructors set it, so it is the same for every
	 * row of one adapter.
	 */
	int priority = -1;
	private String[] status = null;
	/**
	 * These stay empty unless a constructor replaces them, and reading marks for a row needs an
	 * entry at that row's position.
	 */
	ArrayList<Integer> maximumMarks = new ArrayList<Integer>();
	ArrayList<Integer> marksObtained = new ArrayList<Integer>();
	/**
	 * The first two constructors leave this empty, which makes priority 2 show marks for every
	 * attempted row.
	 */
	ArrayList<String> testTestType = new ArrayList<String>();
	static class ViewHolder {
		public TextView sectionButton;
		ImageView pauseImageView, attempImageView, startButton;
		TextView marksObtainedInAttemptedTest;
	}

	/**
	 * Without a status array, rows of priority 2 and 3 show only the title, plus whatever icon
	 * visibility the layout or a recycled row already had.
	 */
	public TestSectionAdapter(Activity activity, String[] sections, int priority) {
		this.activity = activity;
		this.sections = sections;
		this.priority = priority;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
	}

	public TestSectionAdapter(Activity activity, String[] sections,
			int priority, String[] status,
			ArrayList<Integer> maximumMarksArrayList,
			ArrayList<Integer> marksObtainedArrayList) {
		this.activity = activity;
		this.sections = sections;
		this.priority = priority;
		this.status = status;
		this.maximumMarks = maximumMarksArrayList;
		this.marksObtained = marksObtainedArrayList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
	}

	public TestSectionAdapter(Activity activity, String[] sections,
							  int priority, String[] status,
							  ArrayList<Integer> maximumMarksArrayList,
							  ArrayList<Integer> marksObtainedArrayList,
							  ArrayList<String> testTestType) {
		this.activity = activity;
		this.sections = sections;
		this.priority = priority;
		this.status = status;
		this.maximumMarks = maximumMarksArrayList;
		this.marksObtained = marksObtainedArrayList;
		this.testTestType = testTestType;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
	}


	public int getCount() {
		return sections.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled view is expected to come from the same layout, because priority does not
		// change between rows.
		if (priority == 1) {
			if (convertView == null) {
				vi = inflater.inflate(R.layout.section_button, null);
				holder = new ViewHolder();
				holder.sectionButton = (TextView) vi
						.findViewById(R.id.sectionButton);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// Only this layout gets the custom font.
			holder.sectionButton.setTypeface(typeface);
			holder.sectionButton.setText("" + sections[position]);

		} else if (priority == 3) {
			if (convertView == null) {
				vi = inflater.inflate(R.layout.subject_list_item, null);
				holder = new ViewHolder();
				holder.sectionButton = (TextView) vi
						.findViewById(R.id.list_item_title);
				holder.pauseImageView = (ImageView) vi
						.findViewById(R.id.pauseImageView);
				holder.attempImageView = (ImageView) vi
						.findViewById(R.id.attempImageView);
				holder.startButton = (ImageView) vi
						.findViewById(R.id.startButton);
				holder.marksObtainedInAttemptedTest = (TextView) vi
						.findViewById(R.id.numberOfMarksObtained);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			holder.sectionButton.setText("" + sections[position]);

			if (status != null && status.length > 0) {

				// Paused is matched with contains, so any status text that includes it counts,
				// while attempt must match exactly.
				if (status[position].contains("paused")) {
					holder.pauseImageView.setVisibility(View.VISIBLE);
					holder.attempImageView.setVisibility(View.VISIBLE);
					holder.marksObtainedInAttemptedTest
							.setVisibility(View.GONE);
					holder.startButton.setVisibility(View.GONE);
				} else if (status[position].equals("attempt")) {
					// INVISIBLE keeps the pause icon's space in the layout, while GONE removes it.
					holder.pauseImageView.setVisibility(View.INVISIBLE);
					holder.attempImageView.setVisibility(View.VISIBLE);
					holder.marksObtainedInAttemptedTest
							.setVisibility(View.GONE);
					holder.startButton.setVisibility(View.VISIBLE);
					// Marks are written as obtained/maximum, for example 7/10. For priority 3 the
					// text is set even though the label stays GONE.
					holder.marksObtainedInAttemptedTest
							.setText(String.valueOf(marksObtained.get(position))
									+ "/"
									+ String.valueOf(maximumMarks.get(position)));
				} else {
					// Any other status hides both status icons and the marks, and shows only the
					// start button.
					holder.pauseImageView.setVisibility(View.GONE);
					holder.attempImageView.setVisibility(View.GONE);
					holder.marksObtainedInAttemptedTest
							.setVisibility(View.GONE);
					holder.startButton.setVisibility(View.VISIBLE);
				}
			}

		} else if (priority == 2) {
			if (convertView == null) {
				vi = inflater.inflate(R.layout.subject_list_item, null);
				holder = new ViewHolder();
				holder.pauseImageView = (ImageView) vi
						.findViewById(R.id.pauseImageView);
				holder.attempImageView = (ImageView) vi
						.findViewById(R.id.attempImageView);
				holder.startButton = (ImageView) vi
						.findViewById(R.id.startButton);
				holder.sectionButton = (TextView) vi
						.findViewById(R.id.list_item_title);
				holder.pauseImageView = (ImageView) vi
						.findViewById(R.id.pauseImageView);
				holder.attempImageView = (ImageView) vi
						.findViewById(R.id.attempImageView);
				holder.startButton = (ImageView) vi
						.findViewById(R.id.startButton);
				holder.marksObtainedInAttemptedTest = (TextView) vi
						.findViewById(R.id.numberOfMarksObtained);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			holder.sectionButton.setText("" + sections[position]);

				// Same status handling as priority 3, except that an attempted row may show its
				// marks.
				if (status != null && status.length > 0) {

					if (status[position].contains("paused")) {
						holder.pauseImageView.setVisibility(View.VISIBLE);
						holder.attempImageView.setVisibility(View.VISIBLE);
						holder.marksObtainedInAttemptedTest
								.setVisibility(View.GONE);
						holder.startButton.setVisibility(View.GONE);
					} else if (status[position].equals("attempt")) {
						holder.pauseImageView.setVisibility(View.INVISIBLE);
						holder.attempImageView.setVisibility(View.VISIBLE);
						// A position beyond the marks or type lists throws; the exception is
						// caught and printed, and the marks label keeps whatever visibility it had
						// before.
						try {
							if (testTestType.size() != 0) {
								// marks are shown for every test type except "10" and "9"
								if (!Objects.equals(testTestType.get(position), "10") &&
										!Objects.equals(testTestType.get(position), "9")) {
									// For types "10" and "9" the marks view is hidden below, and
									// the start button keeps the state the view last had.
									holder.marksObtainedInAttemptedTest
											.setVisibility(View.VISIBLE);
									holder.marksObtainedInAttemptedTest
											.setText(String.valueOf(marksObtained.get(position))
													+ "/"
													+ String.valueOf(maximumMarks.get(position)));
									holder.startButton.setVisibility(View.VISIBLE);
								} else {
									holder.marksObtainedInAttemptedTest
											.setVisibility(View.GONE);
								}
							} else {
								// When no test types were given, every attempted row shows its
								// marks and the start button.
								holder.marksObtainedInAttemptedTest
										.setVisibility(View.VISIBLE);
								holder.marksObtainedInAttemptedTest
										.setText(String.valueOf(marksObtained.get(position))
												+ "/"
												+ String.valueOf(maximumMarks.get(position)));
								holder.startButton.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// Any status that is neither paused nor attempt resets every icon, so a
						// recycled row carries over none of its earlier state.
						holder.pauseImageView.setVisibility(View.GONE);
						holder.attempImageView.setVisibility(View.GONE);
						holder.marksObtainedInAttemptedTest
								.setVisibility(View.GONE);
						holder.startButton.setVisibility(View.VISIBLE);
					}
				}

		}

		return vi;

	}
}
