/*
 * Shows the push messages held in the static list Constants.pushMSGS in a full-screen ListView
 * with no action bar, using a PushListAdapter built over that list.
 */
package com.lantevex.revise;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.PushListAdapter;
import com.alberix.revise.util.Constants;

import java.util.ArrayList;

public class PushListShowActivity extends AppCompatActivity {
	private boolean titleFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_layout);
		// Passing true keeps the layout inside the status and navigation bars instead of drawing
		// behind them.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		//hide header
		getSupportActionBar().hide();
		final ListView listView = (ListView) findViewById(R.id.listview);
		// A cache color hint of 0 is transparent, so the list does not paint a solid background
		// while it scrolls.
		listView.setCacheColorHint(0);
		listView.setScrollbarFadingEnabled(true);
		listView.setSmoothScrollbarEnabled(true);
		final ArrayList<String> pushMSgsList=Constants.pushMSGS;
		final PushListAdapter pushListAdapter = new PushListAdapter(this,pushMSgsList);
		listView.setAdapter(pushListAdapter);
	}

}
