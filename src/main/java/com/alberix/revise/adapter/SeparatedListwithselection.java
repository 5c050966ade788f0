/*
 * Merges several child adapters into one list and puts a header row before each section's rows.
 * Sections are kept in insertion order in a linked map, and their titles go into a parallel
 * ArrayAdapter in the same order, so header index n matches the n-th map entry. getItem,
 * getItemViewType and getView all walk the sections the same way: they subtract each section's
 * size (its rows plus one header) from the position until the position falls inside a section. The
 * constructor also asks the report database for the distinct test ids of the given test book and
 * records whether each one exists.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListwithselection extends BaseAdapter {
	/**
	 * Keyed by header title. Titles must be distinct, because a repeated title overwrites the
	 * adapter here but still appends a second header, and then header positions no longer match
	 * section order.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;
	public final static int TYPE_SECTION_HEADER = 0;
	int testBookId = 0;
	ReviseWiseApplication application = null;

	boolean status[] = null;

	public SeparatedListwithselection(Context context, int testBookId,
			Activity activity) {
		headers = new ArrayAdapter<String>(context, R.layout.list_header);
		this.testBookId = testBookId;
		application = (ReviseWiseApplication) activity.getApplication();
		ArrayList<String> testIdsStrings = application
				.getReviseWiseReportDB().selectDistinctTestIdsForTestBook(
						testBookId);
		status = new boolean[testIdsStrings.size()];
		for (int i = 0; i < testIdsStrings.size(); i++) {
			status[i] = application.getReviseWiseReportDB().TestExists(
					Integer.parseInt(testIdsStrings.get(i)));
		}
	}

	/**
	 * Adds the header and its adapter together, so the order of these calls sets the order of the
	 * sections on screen.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	/**
	 * Example: section A has 2 rows and B has 3. Position 4 is not below A's size of 3, so it
	 * becomes 1, which is B's row 0. Position 0 of any section returns the title string, and a
	 * position past the end returns null.
	 */
	public Object getItem(int position) {
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return (section);
			if (position < size)
				return (adapter.getItem(position - 1));

			position -= size;
		}
		return (null);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return (total);
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 to reserve type 0 for headers, and each child's types are counted after it.
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return (total);
	}

	@Override
	public int getItemViewType(int position) {
		// Child types are shifted by 1 plus the type counts of the earlier sections. If A has 1
		// type and B has 2, B's types map to 2 and 3, so no child type ever collides with the
		// header type 0.
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return (TYPE_SECTION_HEADER);
			if (position < size)
				return (type + adapter.getItemViewType(position - 1));

			position -= size;
			type += adapter.getViewTypeCount();
		}
		return (-1);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return (false);
	}

	public boolean areAllItemsSelectable() {
		return (false);
	}

	/**
	 * Header rows are not clickable; every row whose mapped type is non-zero is enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// sectionnum counts the sections already passed and picks the matching header view from
		// the headers adapter.
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return (headers.getView(sectionnum, convertView, parent));
			if (position < size)
				return (adapter.getView(position - 1, convertView, parent));

			position -= size;
			sectionnum++;
		}
		return (null);
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}
}
