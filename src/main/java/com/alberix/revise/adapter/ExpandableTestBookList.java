/*
 * Shows test books as an expandable list of header titles, each with a list of child name strings,
 * and marks each child with pause and attempt icons based on its stored attempt status. The status
 * is looked up through the application's section database by the test id at the group's index and
 * by the child's text, so testid must run parallel to the header list.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableTestBookList extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, ArrayList<String>> _listDataChild;
	ReviseWiseApplication application;
	/**
	 * Test ids as decimal strings, indexed by group position.
	 */
	String[] testid;
	public ExpandableTestBookList(Context context, List<String> listDataHeader,
			HashMap<String, ArrayList<String>> listChildData,ReviseWiseApplication application,String[] testid) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.application=application;
		this.testid=testid;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// A header absent from the map throws NullPointerException here, whereas getChildrenCount
		// returns 0 for the same case.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		String childText = (String) getChild(groupPosition, childPosition);
		String title=(String)getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_expandabel,
					null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);


		txtListChild.setText(childText);
		
		// Queried again on every bind; Integer.parseInt throws if the group's test id is not
		// numeric.
		String status=application.getReviseWiseSectionDB().returnAttemptStatus(Integer.parseInt(this.testid[groupPosition]), childText);
		TextView list_item_title=(TextView)convertView.findViewById(R.id.list_item_title);
		ImageView pause=(ImageView)convertView.findViewById(R.id.pauseImageView);
		ImageView attempt=(ImageView)convertView.findViewById(R.id.attempImageView);
		TextView NumberOfMarks=(TextView)convertView.findViewById(R.id.numberOfMarksObtained);

		// A status of "paused" shows both icons, and "attempt" shows the attempt icon and hides
		// the pause icon with INVISIBLE so it keeps its space. Any other, null or empty status
		// hides both icons, and the marks text is hidden in every case.
		if(status!=null && status.length()>0)
		{

			if(status.equals("paused"))
			{
				pause.setVisibility(ImageView.VISIBLE);
				attempt.setVisibility(ImageView.VISIBLE);
				NumberOfMarks.setVisibility(TextView.GONE);

			}
			else if(status.equals("attempt"))
			{
				pause.setVisibility(ImageView.INVISIBLE);
				attempt.setVisibility(ImageView.VISIBLE);
				NumberOfMarks.setVisibility(TextView.GONE);

			}
			else
			{
				pause.setVisibility(ImageView.GONE);
				attempt.setVisibility(ImageView.GONE);
				NumberOfMarks.setVisibility(TextView.GONE);
			}
		}
		else
		{
			pause.setVisibility(ImageView.GONE);
			attempt.setVisibility(ImageView.GONE);
			NumberOfMarks.setVisibility(TextView.GONE);
		}
		
		
		
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any exception, such as a header with no entry in the map, is treated as a group with no
		// children.
		try{
			return this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.size();
		}catch(Exception e)
		{
			return 0;
		}
		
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
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// The header text is drawn bold in the view's current font family.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

		@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
