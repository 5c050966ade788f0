package com.alberix.revise.adapter;

import android.app.Activity;

/**
 * Sectioned list with one header row per section; SeparatedListwithselection does the work.
 */
public class SeparatedListAdapter extends SeparatedListwithselection {

	public SeparatedListAdapter(Activity activity) {
		super(activity, 0, activity);
	}
}
