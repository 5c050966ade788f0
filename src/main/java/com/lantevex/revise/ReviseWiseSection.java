/*
 * Lists a test's sections by name and, when one is tapped, opens the PDF activity for that
 * section, forwarding the test data this screen received along with where the section's questions
 * start. The tapped position indexes both the name array shown in the list and the id array used
 * for lookups, so the two arrays are expected to line up one to one. Result code 1 travels back up
 * the chain: pressing back returns 1 and deletes the section directory, and a child returning 1
 * makes this screen return 1 and finish too.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.adapter.TestSectionAdapter;
import com.alberix.revise.util.CommunFunctions;

import java.io.File;

public class ReviseWiseSection extends Activity  {

	private ListView subjectListView = null;
	private ReviseWiseApplication application = null;
	int testBookId = 0;
	String testBookCategory = "";
	private String previousActivity = "";
	private String testTitle;
	private String t_category;
	private String sections;
	private int sectionId;
	private String sectionPath;
	/**
	 * Section names shown in the list; position i here must describe the same section as
	 * secIdArray[i].
	 */
	private String[] sectionsNameArray;
	/**
	 * Section ids kept as strings and parsed to int on each click.
	 */
	private String[] secIdArray;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			application = (ReviseWiseApplication) getApplication();// ### Getting
																	// application
																	// object
			requestWindowFeature(Window.FEATURE_NO_TITLE);// No title bar
			Bundle extras = getIntent().getExtras();
			previousActivity = extras.getString("previousActivity");
			sections = extras.getString("section_name");
			secIdArray = extras.getStringArray("sectionIdsArray");
			// Declared final so the click listener below can capture it.
			final int testId = extras.getInt("testId");
			testTitle = extras.getString("test_title");
			testBookId = extras.getInt("testBookId");
			t_category = extras.getString("t_category");
			testBookCategory = extras.getString("testBookCategory");
			sectionsNameArray = extras.getStringArray("sectionNamesArray");
			sectionId=extras.getInt("sectionId");
			sectionPath=extras.getString("sectionPath");
			// The no-title request just above has to come before this call, because Android
			// rejects window feature requests once content has been set.
			setContentView(R.layout.subject_list); // ### Setting the
													// main layout
			Typeface dfs = Typeface.createFromAsset(getAssets(),
					"DroidSans.ttf");
			TextView testTitleMain = (TextView) findViewById(R.id.testTitle);
			testTitleMain.setTypeface(dfs);
			testTitleMain.setText(testTitle + " Sections");
			// The adapter builds its rows from the names array, so the list length equals
			// sectionsNameArray.length.
			TestSectionAdapter adapter = new TestSectionAdapter(
					ReviseWiseSection.this, sectionsNameArray, 1);
			subjectListView = (ListView) findViewById(R.id.subjectListView);
			// ###Set subjectAdapter to the subjectListView
			subjectListView.setAdapter(adapter);
			// Making the divider of adapter transparent
			subjectListView.setDivider(getResources().getDrawable(
					android.R.color.transparent));
			/*
			 * Setting click listener to the list view items
			 */
			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// On click of the tile in subject list view
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// Looks up the first question id stored for this test and section in the
						// application's question database.
						int selectFirstRowQidOfSection = application.getReviseWiseQuestionDB()
								.selectFirstRowQidOfSection(testId,
								Integer.parseInt(secIdArray[position]));
						Intent intentPdf = new Intent(ReviseWiseSection.this,
								ReviseWisePDFActivity.class);
						intentPdf.putExtra("sectionPath", sectionPath);
						// A non-numeric id throws NumberFormatException here, which the catch
						// below logs, and no activity is started.
						intentPdf.putExtra("sectionId", Integer.parseInt(secIdArray[position]));
						intentPdf.putExtra("testId", testId);
						intentPdf.putExtra("t_category", t_category);
						intentPdf.putExtra("testBookCategory", testBookCategory);
						intentPdf.putExtra("test_title", testTitle);
						intentPdf.putExtra("section_name", sections);
						intentPdf.putExtra("testBookId", testBookId);
						intentPdf.putExtra("sectionNamesArray",sectionsNameArray);
						intentPdf.putExtra("sectionIdsArray", secIdArray);
						// Passed as a zero-based offset: a first question id of 21 becomes
						// questionStarts 20.
						intentPdf.putExtra("questionStarts", selectFirstRowQidOfSection-1);
						intentPdf.putExtra("previousActivity", previousActivity);
						intentPdf.putExtra("testMarks", extras.getInt("testMarks"));

						// Request code 1 is what onActivityResult checks for before chaining the
						// result upward.
						startActivityForResult(intentPdf, 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Any setup failure, such as missing extras, is only logged, and the screen stays as
			// far as it was built.
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		subjectListView = null;
	}
	@Override
	public void onBackPressed() {
		Intent intMain = new Intent();
		// Result 1 tells the caller to close as well, just as onActivityResult does for a child's
		// result.
		setResult(1, intMain);
		super.onBackPressed();
		// The section's files are removed once the user leaves this screen by going back.
		CommunFunctions.deleteDir(new File(sectionPath));
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 1 from the PDF screen started above closes this screen as well; any
		// other result keeps the section list open.
		if ((requestCode == 1) && (resultCode == 1)) {
			Intent intMain = new Intent();
			setResult(1, intMain);
			finish();
		}
	}
}
