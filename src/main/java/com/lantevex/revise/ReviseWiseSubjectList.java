/*
 * Builds one book's test list from the test database, following the book's chaptersOrder when it
 * has one. A test is opened through OpenTest, which OnlineClassTestsFragment shares along with
 * selectTests and titleAdapter. OpenTest decrypts the book into the private mydir folder, unzips
 * it, unzips the chosen test's own zip, replaces that test's stored questions by parsing its JSON
 * files and leaves its files in a folder named after the test title. Before starting a player it
 * sets the shared Constants values for the time limit and attempt id.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.db.bean.SectionDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists the tests of a downloaded book. A tap extracts the test from the encrypted book file and
 * opens ReviseWiseSection (section-wise tests) or ReviseWiseSynopsis.
 */
public class ReviseWiseSubjectList extends AppCompatActivity {

	ReviseWiseApplication application = null;
	ArrayList<TestDbBean> tests = null;
	String previousActivity;
	String testBookCategory;
	String purchaseType;
	int testBookId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_list);
		application = (ReviseWiseApplication) getApplication();

		Bundle extras = getIntent().getExtras();
		// Extras must be present, because every value is read from them without a null check.
		previousActivity = extras.getString("previousActivity");
		testBookCategory = extras.getString("testBookCategory");
		testBookId = extras.getInt("testBookId");
		purchaseType = extras.getString("purchaseType");

		TextView testTitle = (TextView) findViewById(R.id.testTitle);
		testTitle.setText(extras.getString("bookName"));
		findViewById(R.id.owntest).setVisibility(View.GONE);

		tests = selectTests(application, testBookId);
		ListView subjectListView = (ListView) findViewById(R.id.subjectListView);
		subjectListView.setAdapter(titleAdapter(this, tests));
		subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new OpenTest(ReviseWiseSubjectList.this, testBookId, testBookCategory, purchaseType,
						previousActivity).execute(tests.get(position));
			}
		});
	}

	/** The book's tests in chaptersOrder (all, by id, when it is empty), without the presentation (questionSetType 8). */
	static ArrayList<TestDbBean> selectTests(ReviseWiseApplication application, int testBookId) {
		ArrayList<TestDbBean> tests = new ArrayList<TestDbBean>();
		String chaptersOrder = application.getTestBookDBNEW().selectChaptersOrder(testBookId);
		// chaptersOrder is a comma-separated id list: "12, 7" gives ids 12 and 7 in that order,
		// with spaces trimmed before parsing. Every entry must be numeric, so an empty entry such
		// as the one in "12,,7" makes parseInt throw.
		Collection<?> ids = (chaptersOrder == null || chaptersOrder.trim().equals(""))
				? application.getReviseWiseTestDB().selectTestTitleMapInTestBook(testBookId).values()
				: Arrays.asList(chaptersOrder.split(","));
		for (Object id : ids) {
			Vector<TestDbBean> test = application.getReviseWiseTestDB().selectAll(Integer.parseInt(id.toString().trim()), testBookId);
			// Only the first row for each id is kept, and an id with no rows is skipped rather
			// than failing.
			if (!test.isEmpty() && test.firstElement().getQuestionSetTypeAnInt() != 8)
				tests.add(test.firstElement());
		}
		return tests;
	}

	/**
	 * Positions in the returned adapter match positions in tests, which the click handlers rely
	 * on.
	 */
	static ArrayAdapter<String> titleAdapter(Context context, ArrayList<TestDbBean> tests) {
		ArrayList<String> titles = new ArrayList<String>();
		for (TestDbBean test : tests)
			titles.add(test.getT_testTitle());
		return new ArrayAdapter<String>(context, R.layout.list_item, R.id.list_item_title, titles);
	}

	/**
	 * Decrypts the book into getDir("mydir"), unzips the test's zip there as the folder
	 * "mydir/<test title>", loads its questions and opens the test.
	 */
	static class OpenTest extends AsyncTask<TestDbBean, Void, Boolean> {
		private Activity activity;
		private ReviseWiseApplication application;
		private int testBookId;
		private String testBookCategory;
		private String purchaseType;
		private String previousActivity;
		private TestDbBean test;
		private File mydir;
		private ProgressDialog dialog;

		OpenTest(Activity activity, int testBookId, String testBookCategory, String purchaseType,
				String previousActivity) {
			this.activity = activity;
			this.application = (ReviseWiseApplication) activity.getApplication();
			this.testBookId = testBookId;
			this.testBookCategory = testBookCategory;
			this.purchaseType = purchaseType;
			this.previousActivity = previousActivity;
			// mydir is the working folder for every extraction, and each opened test leaves its
			// files there under its title.
			mydir = activity.getDir("mydir", Context.MODE_PRIVATE);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activity);
			dialog.setMessage("Extracting Test...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(TestDbBean... params) {
			test = params[0];
			SharedPreferences preferences = activity.getSharedPreferences("revisewise", 0);
			String key;
			// Purchase type "1" reads the freeKey preference; any other value, null included,
			// reads key.
			if ("1".equals(purchaseType)) {
				key = preferences.getString("freeKey", "FREE_KEY_PLACEHOLDER");
			} else {
				key = preferences.getString("key", "");
			}
			// path of the encrypted file written by DownloadBookTask
			String bookPath = application.getReviseWiseDownloadDB().selectBookPath(testBookId);
			String zipName = test.getTestZipFileName();
			try {
				// The whole encrypted file is read into memory 1 KB at a time, because decrypt is
				// given a single byte array.
				FileInputStream fis = new FileInputStream(bookPath);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int num;
				try {
					while ((num = fis.read(buf)) != -1) {
						bos.write(buf, 0, num);
					}
				} finally {
					fis.close();
				}
				File bookZip = new File(mydir, new File(bookPath).getName());
				FileOutputStream fos = new FileOutputStream(bookZip);
				try {
					fos.write(CommunFunctions.decrypt(bos.toByteArray(), key));
				} finally {
					fos.close();
				}

				unZipIt(bookZip, mydir);
				// The decrypted copy keeps the book file's name, so for .../mydir/book.zip this
				// gives .../mydir/book, where the test's zip is then expected. The name must
				// contain ".zip"; otherwise indexOf returns -1, substring throws, and the catch
				// returns false.
				String bookFolder = bookZip.getAbsolutePath().substring(0, bookZip.getAbsolutePath().indexOf(".zip"));
				// The test's old questions are deleted before parsing, so opening a test again
				// does not duplicate them.
				application.getReviseWiseQuestionDB().deleteRow(test.getT_id());
				// unZipIt returns entry names relative to mydir, so each entry whose name contains
				// .json is parsed from its extracted path.
				for (String fileName : unZipIt(new File(bookFolder, zipName), mydir)) {
					if (fileName.contains(".json")) {
						MainJsonParser.parseTestQuestion(application, test.getT_testTitle(),
								mydir.getAbsolutePath() + File.separator + fileName, testBookId);
					}
				}
				// The test's zip is expected to hold a folder named like the zip without .zip, for
				// example t1.zip holding t1. Any earlier folder for this title is deleted, then
				// that folder is renamed to the title.
				File testFolder = new File(mydir, test.getT_testTitle());
				CommunFunctions.deleteDir(testFolder);
				new File(mydir, zipName.substring(0, zipName.indexOf(".zip"))).renameTo(testFolder);

				// Only the test folder is kept; the unpacked book and its decrypted zip are
				// removed.
				CommunFunctions.deleteDir(new File(bookFolder));
				bookZip.delete();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing())
				dialog.dismiss();
			if (!result) {
				Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
				return;
			}
			int testId = test.getT_id();
			Vector<SectionDbBean> sections = application.getReviseWiseSectionDB().selectAllForTestId(testId, testBookId);
			String[] sectionIdsArray = new String[sections.size()];
			String[] sectionNamesArray = new String[sections.size()];
			for (int i = 0; i < sections.size(); i++) {
				sectionIdsArray[i] = String.valueOf(sections.get(i).getS_id());
				sectionNamesArray[i] = sections.get(i).getS_sectionTitle();
			}

			// limit text and attempt id of the players, as ReviseWiseSynopsis sets them
			int minutes = (int) application.getReviseWiseTestDB().selectTestDuration(String.valueOf(testId), testBookId);
			Constants.testTime = minutes;
			// Minutes become the timer's limit text. 75 gives 1:15:00 (75/60 = 1 and 75%60 = 15),
			// 65 gives 1:05:00 with the zero pad, and 45 gives 45:00 with no hours part.
			if (minutes >= 60) {
				Constants.totalTime = minutes / 60 + ":" + (minutes % 60 < 10 ? "0" : "") + minutes % 60 + ":00";
			} else {
				Constants.totalTime = minutes + ":00";
			}
			// With no sections the attempt id is not recomputed and keeps whatever value
			// Constants.maxId already held.
			if (sectionIdsArray.length > 0) {
				Constants.maxId = application.getReviseWiseReportDB().returnMaxAttemptIdForMultiple(testId, sectionIdsArray, testBookId);
			}
			// A paused test resumes under its latest attempt id; otherwise a new attempt takes the
			// next id, so 3 becomes 4.
			if (!application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
				Constants.maxId = Constants.maxId + 1;
			}
			Constants.CustomTestFlag = false;

			Intent intent;
			// Question-set type 1 opens the section player, which needs at least one section
			// because index 0 is read; every other type opens the synopsis screen.
			if (test.getQuestionSetTypeAnInt() == 1) {
				intent = new Intent(activity, ReviseWiseSection.class);
				intent.putExtra("section_name", sectionNamesArray[0]);
				intent.putExtra("sectionIdsArray", sectionIdsArray);
				intent.putExtra("sectionNamesArray", sectionNamesArray);
				intent.putExtra("sectionId", sections.get(0).getS_id());
				intent.putExtra("test_title", test.getT_testTitle());
				intent.putExtra("t_category", application.getReviseWiseTestDB()
						.selectTestCategoryForAttemptedTest(String.valueOf(testId), testBookId));
				intent.putExtra("sectionPath", mydir.getAbsolutePath() + "/" + test.getT_testTitle());
				intent.putExtra("testMarks", test.getT_testMarks());
			} else {
				intent = new Intent(activity, ReviseWiseSynopsis.class);
				intent.putExtra("internalMemoryPath", mydir.getAbsolutePath());
				intent.putExtra("isTagged", test.getIsTagged());
			}
			intent.putExtra("testId", testId);
			intent.putExtra("testBookId", testBookId);
			intent.putExtra("testBookCategory", testBookCategory);
			intent.putExtra("previousActivity", previousActivity);
			activity.startActivity(intent);
		}

		/** Unzips into dstFolder and returns the names of the files written. */
		private static ArrayList<String> unZipIt(File zip, File dstFolder) throws IOException {
			ArrayList<String> fileNames = new ArrayList<String>();
			String folderPath = dstFolder.getCanonicalPath() + File.separator;
			byte[] buffer = new byte[1024];
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			try {
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null) {
					File newFile = new File(dstFolder, ze.getName());
					// Entries whose canonical path falls outside dstFolder, such as a name
					// starting with ../, are skipped and are neither written nor listed.
					if (!newFile.getCanonicalPath().startsWith(folderPath)) {
						continue;
					}
					if (ze.isDirectory()) {
						newFile.mkdirs();
						continue;
					}
					// Parent folders are created because a file entry may come before its
					// directory entry, or without one.
					newFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(newFile);
					try {
						int len;
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					} finally {
						fos.close();
					}
					fileNames.add(ze.getName());
				}
			} finally {
				zis.close();
			}
			return fileNames;
		}
	}
}
