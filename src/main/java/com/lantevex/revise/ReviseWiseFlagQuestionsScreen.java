/*
 * Opens a test's flagged questions for revision, choosing the custom or regular flag database by
 * whether the title contains "custom" in any letter case. The revision button starts the flag PDF
 * viewer for a result. It passes ids from the first row and a path, which is the first row's PDF
 * file name for custom titles or a title subfolder of the app-private "mydir" directory otherwise.
 * An empty list shows a toast instead. A returned result code 1 for request 1 also closes this
 * screen, and pressing back deletes that working directory.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.util.CommunFunctions;

import java.io.File;
import java.util.ArrayList;

public class ReviseWiseFlagQuestionsScreen extends Activity {

	int testId = 0;
	String title;
	ReviseWiseApplication application = null;
	String[] questionNameArray = null;
	String[] titleArray = null;
	String[] sectionNameArray = null;
	SharedPreferences sharedPreferences = null;
	ArrayList<String> testTileList = new ArrayList<String>();
	Button revisionButton;

	ArrayList<FlagQuestionDbBean> arrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.flag_questions);
			Bundle extras = getIntent().getExtras();
			testId = extras.getInt("testId");
			title = extras.getString("title");
			testTileList = extras.getStringArrayList("testtitlelist");
			application = (ReviseWiseApplication) getApplication();
			sharedPreferences = getSharedPreferences("revisewise", 0);
			// The same "custom" test is repeated when building the viewer path and on back, and
			// all three must agree on which storage is used.
			if (title.toLowerCase().contains("custom")) {
				arrayList = application.getCustomReviseWiseFlagDB()
						.getCompleteRowOfQuestions(testId);
			} else {
				arrayList = application.getReviseWiseFlagDB()
						.getCompleteRowOfQuestions(testId);
			}
			TextView title_txt = (TextView) findViewById(R.id.titleTextView);
			title_txt.setText("Revise " + title);

			revisionButton = (Button) findViewById(R.id.revisionButton);

			revisionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras below read arrayList.get(0), so at least one row is required.
					if (arrayList.size() > 0) {
						Intent startRevise = new Intent(
								ReviseWiseFlagQuestionsScreen.this,
								ReviseWiseFlagPdfViewer.class);
						startRevise.putExtra("testId", testId);
						startRevise.putExtra("testBookId",
								arrayList.get(0).getTestId());
						startRevise.putExtra("sectionId",
								arrayList.get(0).getS_id());
						if (title.toLowerCase().contains("custom")) {
							startRevise.putExtra("path", arrayList.get(0)
									.getPdfFileName());
							startRevise.putExtra("title", title);
						} else {
							// For example, title "Biology" gives the path of the "mydir" directory
							// followed by "/Biology".
							startRevise.putExtra("path", getDir("mydir", 0)
									.getAbsolutePath() + "/" + title);
							startRevise.putExtra("title", title);
						}
						// The viewer always starts at the first question.
						startRevise.putExtra("position", 0);
						startActivityForResult(startRevise, 1);
					} else {
						Toast.makeText(ReviseWiseFlagQuestionsScreen.this,
								"No data for questions found", 0).show();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 1 for this screen to close along with
		// the viewer.
		if (resultCode == 1 && requestCode == 1) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The deletion still runs after super has finished the activity.
		super.onBackPressed();
		String dir = "";
		if (title.toLowerCase().contains("custom")) {
			// A custom title clears the whole "mydir" directory, and any other title clears only
			// its own subfolder.
			dir = getDir("mydir", 0).getAbsolutePath();
		} else {
			dir = getDir("mydir", 0).getAbsolutePath() + "/" + title;
		}

		File file = new File(dir);
		CommunFunctions.deleteDir(file);
	}
}
