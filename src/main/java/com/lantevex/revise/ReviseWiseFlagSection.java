/*
 * Lists the section names passed in by the caller and, on a tap, opens the flagged-questions
 * screen for that section with the same test id.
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

public class ReviseWiseFlagSection extends Activity {

	private ListView subjectListView = null;
	String[] sections;
	int testId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Bundle extras = getIntent().getExtras();
			// The list shows these names in order, so a tapped position indexes straight into this
			// array.
			sections = extras.getStringArray("sectionName");
			testId = extras.getInt("testId");
			setContentView(R.layout.subject_list);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.custom_textview, sections);
			subjectListView = (ListView) findViewById(R.id.subjectListView);
			subjectListView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.grey_border_transparent_gradient));
			subjectListView.setAdapter(adapter);
			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent nextSubject = new Intent(
							ReviseWiseFlagSection.this,
							ReviseWiseFlagQuestionsScreen.class);
					nextSubject.putExtra("testId", testId);
					// The section name becomes the next screen's title, which that screen checks
					// for "custom" to choose its database and file paths.
					nextSubject.putExtra("title", sections[position]);
					startActivity(nextSubject);
				}
			});

		} catch (Exception e) {
			// Missing extras or layout failures are only printed, leaving the list empty or
			// without a tap handler.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the list reference once the activity is destroyed.
		subjectListView = null;
	}
}
