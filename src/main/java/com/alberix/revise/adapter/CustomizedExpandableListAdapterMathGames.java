/*
 * Backs a two-level expandable list of math game choices: group rows show the header strings in
 * order, and each group's children are the list that listHashMap holds under that header string.
 * Counts, items and rows are all looked up through the header at a group position, so the header
 * list and the map must agree. Binding a child row attaches a click listener that opens the game
 * screen with that row's positions turned into intent extras.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lantevex.revise.MathGameFunZone;
import com.lantevex.revise.R;

import java.util.HashMap;
import java.util.List;

/**
 * Groups are levels and children operations. A child tap starts MathGameFunZone with the child
 * position as "operation" (0 add .. 3 divide) and an operand bound of 10, 100, 1000 for levels 1-3.
 */
public class CustomizedExpandableListAdapterMathGames extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	/**
	 * Keyed by header text, so two groups with the same header share one child list.
	 */
	private HashMap<String, List<String>> listHashMap;

	public CustomizedExpandableListAdapterMathGames(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listHashMap) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listHashMap = listHashMap;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listHashMap.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listHashMap.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the lists change, so they are not declared
		// stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group_math_game, null);
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.listTitle);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group_item_math_quiz, null);
		TextView title = (TextView) convertView.findViewById(R.id.expandedListItem);
		title.setText((String) getChild(groupPosition, childPosition));
		// A recycled row gets a fresh listener on each bind, so a tap always uses the positions of
		// the row as it is currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MathGameFunZone.class);
				intent.putExtra("operation", childPosition);
				// Math.pow returns a double that is cast to int: group position 1 gives 10 to the
				// power 2, so 100.
				intent.putExtra("difficultyLlevel", (int) Math.pow(10, groupPosition + 1));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
