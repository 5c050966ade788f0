/*
 * Shows the flagged questions of one test as a list of file paths, each built from the section
 * path and a question's file name, so the user can pick one or end the test. Tapping a row stores
 * the list size, the chosen position, a "summary" marker and the chosen path in the "revisewise"
 * shared preferences, then closes this screen. The end-test button returns result code 1, closes
 * this screen and opens the after-end-test screen with the section path, the test id and the
 * test's title looked up by id.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alberix.revise.adapter.SummaryFlagRowAdapter;
import com.alberix.revise.db.bean.FlagQuestionDbBean;

import java.util.ArrayList;

public class ReviseWiseFlagBeforeSummary extends Activity {
	private ListView summaryList = null;
	private Button endTestButton = null;

	private String[] pdffilenameArray = null;
	private String[] questionsArray = null;
	private String[] questionsdesc = null;
	private String pdffilename = "";

	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private String sectionPath = null;
	int testId;

	ArrayList<FlagQuestionDbBean> arrayList = null;

	private ReviseWiseApplication application = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			sharedPreferences = getSharedPreferences("revisewise", 0);
			editor = sharedPreferences.edit();

			application = (ReviseWiseApplication) getApplication();
			Bundle extras = getIntent().getExtras();
			boolean clickable = extras.getBoolean("clickable");
			testId = extras.getInt("testId");
			sectionPath = extras.getString("sectionPath");

			// Rows come from the regular flag database for this test id, and the three arrays
			// below are sized to match the row count.
			arrayList = application.getReviseWiseFlagDB()
					.getCompleteRowOfQuestions(testId);
			setContentView(R.layout.summary_flag);
			summaryList = (ListView) findViewById(R.id.summaryList);
			endTestButton = (Button) findViewById(R.id.endTestButton);
			pdffilename = sectionPath;

			// The three arrays run in parallel by row index, and every description entry is an
			// empty string.
			questionsArray = new String[arrayList.size()];
			pdffilenameArray = new String[arrayList.size()];
			questionsdesc = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				questionsArray[i] = arrayList.get(i).getQ_questionFileName();
				questionsdesc[i] = "";
				// For example, section path "/data/sec" and question file "q3.pdf" give the row
				// path "/data/sec/q3.pdf".
				pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			}

			SummaryFlagRowAdapter adapter = new SummaryFlagRowAdapter(this,
					questionsdesc, pdffilenameArray);
			summaryList.setAdapter(adapter);
			// Whether rows respond to taps comes from the "clickable" extra, which reads as false
			// when absent.
			summaryList.setClickable(clickable);

			summaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// These keys are the only hand-off of the selection, because this screen
					// finishes without setting a result.
					editor.putInt("totalsize", pdffilenameArray.length);
					editor.putInt("position", position);
					editor.putString("summary", "summary");
					editor.putString("filename_summary",
							pdffilenameArray[position]);
					// commit writes synchronously, so the values are saved before finish runs.
					editor.commit();
					finish();
				}
			});
			endTestButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent();
					// Result code 1 goes back with an empty intent before the next screen is
					// started.
					setResult(1, i);
					finish();
					Intent nextSubject = new Intent(
							ReviseWiseFlagBeforeSummary.this,
							ReviseWiseFlagAfterEndTest.class);
					nextSubject.putExtra("sectionPath", sectionPath);
					nextSubject.putExtra("testId", testId);
					nextSubject.putExtra("title", application.getReviseWiseTestDB().selectTestTitle(String.valueOf(testId)));
					startActivity(nextSubject);
				}
			});
		} catch (Exception e) {
			// Any failure during setup, including missing extras or an empty database result, is
			// only printed and can leave the screen partly built.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		summaryList = null;
		endTestButton = null;
		pdffilenameArray = null;
		questionsArray = null;
		pdffilename = null;
		sharedPreferences = null;
		editor = null;
	}
}
