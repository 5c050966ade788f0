/*
 * Feeds an expandable list of books grouped by category: the header list gives group order and
 * text, and the map gives each category's books. Every lookup goes from a group position to its
 * header and then into the map, so headers and map keys must match exactly. Group rows show bold
 * header text, and child rows show a book's name in the list_item layout.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.lantevex.revise.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups are category titles; each child is a book of that category, shown by its name.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader;
	/**
	 * Keyed by category header text, so duplicate headers share one list.
	 */
	private HashMap<String, ArrayList<DownloadBookDbBean>> _listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, ArrayList<DownloadBookDbBean>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child position alone, so children in different groups can share an id;
		// hasStableIds stays false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadBookDbBean book = (DownloadBookDbBean) getChild(groupPosition, childPosition);
		// A row passed in is reused, and only its title text is changed.
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_item, null);
		TextView title = (TextView) convertView.findViewById(R.id.list_item_title);
		title.setText(book.getBookName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category without a list has no children
		ArrayList<DownloadBookDbBean> books = this._listDataChild.get(this._listDataHeader.get(groupPosition));
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_group, null);
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		// Setting the typeface on every bind keeps recycled group rows bold.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
