/*
 * Shows a fixed catalogue of topic and exam names grouped under headed sections through
 * SeparatedListAdapter, in a ListView created in code rather than from a layout. Tapping any row
 * opens VideoActivity with that row's position.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alberix.revise.adapter.SeparatedListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RWVideoList extends Activity {
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";

	/**
	 * Builds a two-key map, title under ITEM_TITLE and caption under ITEM_CAPTION, as the row
	 * model for map-based list adapters.
	 */
	public Map<String, ?> createItem(String title, String caption) {
		Map<String, String> item = new HashMap<String, String>();
		item.put(ITEM_TITLE, title);
		item.put(ITEM_CAPTION, caption);
		return item;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		List<Map<String, ?>> entries = new LinkedList<Map<String, ?>>();
		entries.add(createItem("Remember passwords",
				"Save usernames and passwords for Web sites"));
		entries.add(createItem("Clear passwords",
				"Save usernames and passwords for Web sites"));
		entries.add(createItem("Show security warnings",
				"Show warning if there is a problem with a site's security"));
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		// Each addSection call pairs a header label with its own ArrayAdapter; the call order sets
		// the order in which sections appear.
		adapter.addSection(
				"CBSE/ICSE",
				new ArrayAdapter<String>(
						this,
						R.layout.list_item,
						new String[] { "Five Major Chemical Reaction",
								"Dissociation of salt",
								"Exothermic Reaction Potassium Permanganate",
								"Newtons Second law of Motion",
								"Newtons third law of Motion",
								"Introduction to Tension"

						}));
		adapter.addSection(
				"Class XI/XII",
				new ArrayAdapter<String>(
						this,
						R.layout.list_item,
						new String[] { "Five Major Chemical Reaction",
								"Dissociation of salt",
								"Exothermic Reaction Potassium Permanganate",
								"Newtons Second law of Motion",
								"Newtons third law of Motion",
								"Introduction to Tension"

						}));
		// Sections may have any number of rows; this one has two, the science section seven.
		adapter.addSection("School Programs",
				new ArrayAdapter<String>(this, R.layout.list_item,
						new String[] { "NTSE/Olympiad", "Polytechnic Diploma" }));
		adapter.addSection("Management",
				new ArrayAdapter<String>(this, R.layout.list_item,
						new String[] { "MBA Entrance", "BBA Entrance",
								"Hotel Management" }));
		adapter.addSection(
				"Science and Technology",
				new ArrayAdapter<String>(this, R.layout.list_item, new String[] {
						"Engineering Entrance", "Medical Entrance", "GATE",
						"IES", "MCA Entrance", "BCA Entrance", "B Sc" }));
		adapter.addSection("Study Abroad", new ArrayAdapter<String>(this,
				R.layout.list_item, new String[] { "GRE", "SAT", "GMAT",
						"IELTS", "TOEFL" }));
		// The list is the whole content view, so no layout resource is involved.
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		setContentView(list);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RWVideoList.this,
						VideoActivity.class);
				// position is the flat index in the combined adapter as laid out by
				// SeparatedListAdapter, not an index within one section.
				intent.putExtra("listvalue", position);
				RWVideoList.this.startActivity(intent);
			}
		});
	}
}
