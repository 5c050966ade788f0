/*
 * Reuses ExpandableTestBookList for groups and counts but replaces the child row: it inflates the
 * plain list_item layout and sets the child string as the title, with no other state.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.revise.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ExpandableTestBookList without the attempt status: each child row shows only its text.
 */
public class ExpandableAdapterAnalysis extends ExpandableTestBookList {

	/**
	 * Own copy of the context, used to inflate child rows in this class.
	 */
	private Context context;

	public ExpandableAdapterAnalysis(Context context, List<String> listDataHeader,
			HashMap<String, ArrayList<String>> listChildData) {
		super(context, listDataHeader, listChildData, null, null);
		this.context = context;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		TextView title = (TextView) convertView.findViewById(R.id.list_item_title);
		title.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}
}
