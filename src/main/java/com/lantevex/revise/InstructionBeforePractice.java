/*
 * Shows the screen seen before a practice session for one test book. onCreate reads the book's
 * details from the launching intent's extras, looks up the book's chapter order and a test
 * category in the application's databases, and wires two buttons. The practice button forwards the
 * book details to ReviseWiseSubjectList, and the custom-test button opens CreateTestChaptersScreen
 * with only the book category. Both onCreate and onResume clear the static
 * Constants.CustomTestFlag, so it is false whenever this screen is in front.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.SectionDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.util.Constants;

import java.util.ArrayList;
import java.util.Vector;

public class InstructionBeforePractice extends Activity {

	private ReviseWiseApplication application = null;
	String[] sectionNamesArray;
	String[] sectionIdsArray;
	String testTitle1;
	int testId;
	String[] testTitle = null;
	String[] testStatus = null;
	int marksObtained = 0;
	int maximumMarks = 0;
	String testBookCategory;
	int testBookId = 0;
	String bookName;
	String[] testZipFileName = null;
	String bookZipName = null;
	ProgressDialog dialog = null;
	ArrayList<QuestionDbBean> questionDbBeansArrayList;
	int posi;
	String createTest;
	SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor localEditor = null;
	String purchaseType="";
	String chapters = "";
	Button practice;
	Button customTest;
	ListView subjectListView = null;
	String[] chapterOrderArray = null;
	String internalMemoryPath;
	Vector<SectionDbBean> sectionDbBeansVector = null;
	String pathName;
	String t_category;
	int count;
	String sectionPath;
	String innerFileName;
	int testMarks = 100;
	static final int DIALOG_INSERT_ID = 0;
	private TestDbBean testDbBean = null;
	String sectionName;
	String zipName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_practice_text);
		application = (ReviseWiseApplication) getApplication();
		// getExtras returns null when the launching intent carries no extras, and the getString
		// calls below would then throw, so callers must supply them.
		Bundle extras = getIntent().getExtras();
		internalMemoryPath=extras.getString("internalMemoryPath");
		testBookCategory = extras.getString("testBookCategory");
		bookName = extras.getString("bookName");
		bookZipName = extras.getString("zipName");
		chapters = extras.getString("chapters");
		// getInt yields 0 when no testBookId extra is present, and that 0 is then used as the id
		// in both database lookups below.
		testBookId = extras.getInt("testBookId");
		purchaseType = extras.getString("purchaseType");
		createTest = extras.getString("createTest");
		internalMemoryPath=extras.getString("internalMemoryPath");
		

		if (Constants.CustomTestFlag) {
			Constants.CustomTestFlag = false;
		}
		String chaptersOrder = application.getTestBookDBNEW()
				.selectChaptersOrder(testBookId);
		// A null or empty order leaves chapterOrderArray null; otherwise a stored value such as
		// "3,1,2" becomes the array {"3", "1", "2"}, with no trimming of spaces.
		if (null == chaptersOrder || chaptersOrder.equals("")) {

		} else {
			chapterOrderArray = new String[chaptersOrder.split(",").length];
			chapterOrderArray = chaptersOrder.split(",");
		}
		// The "revisewise" private preferences file is the same one MoreActivity reads for login
		// state.
		sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
		localEditor = sharedPreferences.edit();
		practice = (Button) findViewById(R.id.practiceTestButton);
		customTest = (Button) findViewById(R.id.customTestButton);
		t_category = application.getReviseWiseTestDB()
				.selectTestCategoryForAttemptedTest(String.valueOf(testId),
						testBookId);
		practice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(InstructionBeforePractice.this,
						ReviseWiseSubjectList.class);
				intent.putExtra("testBookCategory", testBookCategory);
				intent.putExtra("testBookId", testBookId);
				intent.putExtra("bookName", bookName);
				intent.putExtra("zipName", bookZipName);
				intent.putExtra("purchaseType", purchaseType);
				// The chapters extra is sent empty here rather than the value received in
				// onCreate.
				intent.putExtra("chapters", "");
				intent.putExtra("createTest", createTest);
				intent.putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity");

				startActivity(intent);

			}
		});

		customTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InstructionBeforePractice.this,
						CreateTestChaptersScreen.class);
				// courseId is put as the String "0", so it is stored as a string extra rather than
				// an int.
				intent.putExtra("courseId", "0");
				intent.putExtra("testBookCategory", testBookCategory);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		// Runs each time the screen returns to the front, so a flag set by a screen opened from
		// here is cleared on return.
		if (Constants.CustomTestFlag) {
			Constants.CustomTestFlag = false;
		}
		super.onResume();
	}

}
