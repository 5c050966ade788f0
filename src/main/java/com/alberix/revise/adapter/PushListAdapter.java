/*
 * Lists each string in pushMsgs as one row in the list_item layout, relying entirely on
 * ArrayAdapter's own behaviour.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.lantevex.revise.R;

import java.util.ArrayList;

/**
 * One row per push message.
 */
public class PushListAdapter extends ArrayAdapter<String> {

	public PushListAdapter(Activity activity, ArrayList<String> pushMsgs) {
		super(activity, R.layout.list_item, pushMsgs);
	}
}
