package com.alberix.revise.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.alberix.revise.bean.AboutBean;
import com.alberix.revise.util.Constants;
import com.lantevex.revise.R;

/**
 * One row per about page, showing the titles in Constants.aboutPageTitles.
 */
public class AboutListAdapter extends ArrayAdapter<String> {

	public AboutListAdapter(Activity activity) {
		super(activity, R.layout.list_item);
		for (AboutBean page : Constants.aboutPageTitles)
			add(page.getTitle());
	}
}
