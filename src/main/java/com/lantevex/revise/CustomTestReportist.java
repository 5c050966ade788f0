/*
 * Lists the user's attempted custom tests and, on a tap, prepares that test's files before opening
 * its report. onCreate reads test ids, titles, attempt ids and dates from the report and test
 * databases. It builds one labeled row per attempt, grouped under a category heading. The click
 * listener fills sectionItemBean and checkedDownloadedBooks, then starts ExtractFileTest, which
 * reads those fields, so the listener must run first. The task decrypts each book zip into the
 * private mydir directory, unpacks it, then unpacks each listed test zip, parsing JSON question
 * files into the question database. On success it opens RWReportTab; on failure it deletes the
 * book zip and shows a toast.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alberix.revise.adapter.SeparatedListAdapter;
import com.alberix.revise.bean.SectionItemBean;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CustomTestReportist extends Activity {
	private ReviseWiseApplication application = null;
	/**
	 * Test ids, as strings, from the custom report DB for testBookId; onCreate builds one group of
	 * rows per id and finishes the activity when this is null or empty.
	 */
	private ArrayList<String> reportDbBeansForTestIdForCustomTest = null;
	SectionItemBean sectionItemBean = null;
	SeparatedListAdapter adapter = null;
	ProgressDialog dialog = null;
	/**
	 * bookZipName, pathName and zipName are rewritten for each book inside the background task;
	 * after the loop pathName names the last decrypted book zip.
	 */
	String internalMemoryPath, bookZipName, pathName, zipName;
	ArrayList<String> testZipFileName = new ArrayList<String>();
	File mydir = null;
	SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;
	String mainTestTitle = "";
	String[] sectionPathArray = null;
	/**
	 * One bean per attempt row, added in display order; the click listener reads it at list
	 * position minus one.
	 */
	ArrayList<SectionItemBean> sectionItemBeanList = new ArrayList<SectionItemBean>();
	String[] testBookIds = null;
	ArrayList<String> testBookIdList = new ArrayList<String>();
	String[] testBookCategory = null;
	ArrayList<DownloadBookDbBean> downloadDBs = new ArrayList<DownloadBookDbBean>();
	int testIds[];
	ListView bookList;
	String category;
	String purchaseType;
	private ArrayList<String> categoryList = new ArrayList<String>();
	/**
	 * Maps each category heading to its row labels; categoryList keeps first-seen order for the
	 * sections, which the HashMap does not.
	 */
	private HashMap<String, ArrayList<String>> adapterKeyValue = new HashMap<String, ArrayList<String>>();
	private HashMap<String, SectionItemBean> sectionHashMap = new HashMap<String, SectionItemBean>();
	/**
	 * Download records for every book id of the tapped test, cleared and refilled on each click
	 * before ExtractFileTest runs.
	 */
	ArrayList<DownloadBookDbBean> checkedDownloadedBooks = new ArrayList<DownloadBookDbBean>();
	String chapterOrderArray[] = null;
	ArrayList<String> chapterNameForTests = new ArrayList<String>();
	ArrayList<String> testbookIdForEachTest = new ArrayList<String>();
	String testBookCombinationForBooksSelected = "";
	/**
	 * Only assigned here, so every query keyed on testBookId uses 0, and 0 is what is sent to the
	 * report screen.
	 */
	int testBookId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_report_list);
		application = (ReviseWiseApplication) getApplication();
		preferences = getSharedPreferences("revisewise",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		testBookIds = application.getCustomReportDB().selectDistinctTestBookReport();
		reportDbBeansForTestIdForCustomTest = application
				.getCustomReportDB().selectDistinctTestIdsForTestBook(testBookId);

		bookList = (ListView) findViewById(R.id.bookList);
		bookZipName = application.getTestBookDBNEW()
				.selectZipDownloadUrl(testBookId);
		// Replaces the looked-up zip name with its full path under ReviseWise in the app's
		// external files directory; the task later recomputes it per book.
		bookZipName = getApplicationContext().getExternalFilesDir(null)
				.getAbsolutePath()
				+ File.separator + "ReviseWise" + File.separator + bookZipName;

		// With no attempted tests a toast is shown and the activity finishes, though the click
		// listener below is still attached.
		if (reportDbBeansForTestIdForCustomTest != null && !reportDbBeansForTestIdForCustomTest.isEmpty()) {
			String[] testIdList = null;
			testIdList = reportDbBeansForTestIdForCustomTest.toArray(new String[reportDbBeansForTestIdForCustomTest
					.size()]);
			if (testIdList.length != 0) {
				String testtitle;
				for (int i = 0; i < testIdList.length; i++) {

					String[] attemptDate = null;
					ArrayList<String> customReportView = new ArrayList<String>();
					// The category depends only on testBookId, so every test lands under the same
					// heading; an empty title falls back to "Custom Test".
					category = application
							.getTestBookDBNEW().selectTitle(testBookId);

					if(category.length() ==0){
						category = "Custom Test";
					}

							if (!categoryList.contains(category)) {
								categoryList.add(category);
							}


					testtitle = application.getCustomTestDB()
							.selectTestTitle(testIdList[i]);
					// Stores the test's comma-separated book ids in the same order as testIdList.
					testbookIdForEachTest.add(application.getCustomTestDB()
							.selecttestbookIds(testIdList[i]));
					ArrayList<String> attemptId = new ArrayList<String>();
					attemptId = application
							.getCustomReportDB().selectDistinctAttemptId(
									Integer.parseInt(testIdList[i]));
					// Parses each attempt id to int and fetches its date, keeping attemptDate
					// aligned by index with attemptId; a non-numeric id throws
					// NumberFormatException out of onCreate.
					int[] attemptid = new int[attemptId.size()];
					attemptDate = new String[attemptId.size()];
					for (int j1 = 0; j1 < attemptid.length; j1++) {
						attemptid[j1] = Integer.parseInt(attemptId.get(j1));
						attemptDate[j1] = application
								.getReviseWiseReportDB()
								.selectDateForADistinctId(
										Integer.parseInt(testIdList[i]),
										attemptid[j1]);
					}

					for (int i1 = 0; i1 < attemptId.size(); i1++) {

						// Row label example: title "Algebra", attempt "2" and date d give
						// "Algebra( Attempt 2 )", a newline, then a space and d.
						customReportView.add(testtitle + "( Attempt "+ attemptId.get(i1) + " )\n " + attemptDate[i1]);

						SectionItemBean item = new SectionItemBean();
						item.setAttemptId(attemptId.get(i1));
						item.setCategory(category);
						item.setTestId(testIdList[i]);
						item.setTestTitle(testtitle);

						sectionHashMap.put(testtitle + "( Attempt "+ attemptId.get(i1) + " )\n"
								+ attemptDate[i1], item);
						sectionItemBeanList.add(item);
					}
					// A category already seen for an earlier test gets this test's rows appended
					// to its existing list instead of replaced.
					if(!adapterKeyValue.containsKey(category)){
						adapterKeyValue.put(category, customReportView);

					}else{
						ArrayList<String> arrayList = adapterKeyValue.get(category);
						for(int i1=0; i1<customReportView.size();i1++){
							arrayList.add(customReportView.get(i1));
						}

						adapterKeyValue.put(category, arrayList);

					}
				}
			}

			// Adds one section per category in first-seen order, each backed by a plain
			// ArrayAdapter over its row labels.
			adapter = new SeparatedListAdapter(this);
			for (int i = 0; i < categoryList.size(); i++) {
				adapter.addSection(categoryList.get(i), new ArrayAdapter<String>(this,
						R.layout.list_item, adapterKeyValue.get(categoryList.get(i))));
			}
			bookList.setAdapter(adapter);
		} else {
			Toast.makeText(getApplicationContext(), "No Custom Tests Attempted", Toast.LENGTH_SHORT).show();
			finish();
		}
		bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows map to sectionItemBeanList at position minus one, so position 1 gives the
				// first bean; the row text is kept for the "Custom" check after extraction.
				sectionItemBean = sectionItemBeanList.get(position - 1);
				mainTestTitle = (String) bookList
						.getItemAtPosition(position);
				testBookCombinationForBooksSelected = application.getCustomTestDB()
				.selecttestbookIds(sectionItemBean.getTestId());

				// The test stores its books as comma-separated ids, e.g. "3,7" gives two lookups;
				// each id must parse as an int or the click throws.
				String[] bookIds = testBookCombinationForBooksSelected.split(",");
				checkedDownloadedBooks.clear();
				for(int i=0; i<bookIds.length; i++){
					DownloadBookDbBean downloadDB = application
					.getReviseWiseDownloadDB().selectABook(Integer.parseInt(bookIds[i]));
					checkedDownloadedBooks.add(downloadDB);
				}

				try {
					preferences.getString("userEmail", "").equals("");
				} catch (Exception e) {
					e.printStackTrace();

				}

				// Extraction runs off the UI thread; onPostExecute then reads the sectionItemBean
				// chosen above.
				new ExtractFileTest().execute();
			}
		});

	}

	/**
	 * Results are the literal strings "Splash ok" and "Splash not ok", which onPostExecute
	 * compares case-insensitively.
	 */
	private class ExtractFileTest extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is kept in an activity field so onPostExecute can dismiss it.
			dialog = new ProgressDialog(CustomTestReportist.this);
			dialog.setMessage("Extracting Test...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// Books are processed in order, and the first failure for any book returns at once,
			// leaving later books unprocessed.
			for (int a = 0; a < checkedDownloadedBooks.size(); a++) {
				String key = "";
				// Free USER
				if (checkedDownloadedBooks.get(a).getBookType().equalsIgnoreCase("1")) {
					key = preferences.getString("freeKey", "FREE_KEY_PLACEHOLDER");
				} else {
					// normal user encryption
					key = preferences.getString("key",	"");
				}

				bookZipName = getExternalFilesDir(null).getAbsolutePath()
				+ "/" + "ReviseWise" + "/"
				+ application.getTestBookDBNEW().selectZipDownloadUrl(checkedDownloadedBooks.get(a).getBookId());
				// .zip is appended only when the stored name contains no ".zip" anywhere.
				if (!bookZipName.contains(".zip")) {
					bookZipName += ".zip";
				}
				try {
					// The whole encrypted file is read into memory in 1024-byte chunks before
					// decryption.
					FileInputStream uriFis = new FileInputStream(bookZipName);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = uriFis.read(b)) != -1) {
						bos.write(b, 0, bytesRead);
					}
					uriFis.close();
					byte[] bytes = bos.toByteArray();

					String aa = Base64.encodeToString(bytes, Base64.NO_PADDING);
					CommunFunctions.appendLog(aa, CustomTestReportist.this, "new time data with 64.txt");

					// decrypt the book zip into the app's private directory
					byte[] decryptedBytesByte = CommunFunctions.decrypt(bytes,key);
					// zipName is the text after the last separator, e.g. /a/ReviseWise/book.zip
					// gives book.zip, and the decrypted copy is written into mydir under that
					// name.
					zipName = bookZipName.substring(
							bookZipName.lastIndexOf(File.separator) + 1,
							bookZipName.length());
					mydir = getDir("mydir", Context.MODE_PRIVATE);
					pathName = mydir.getAbsolutePath() + File.separator
					+ zipName;
					FileOutputStream decryptedFos = new FileOutputStream(
							pathName);
					decryptedFos.write(decryptedBytesByte);
					decryptedFos.flush();
					decryptedFos.close();

				} catch (FileNotFoundException e) {

					e.printStackTrace();
					return "Splash not ok";
				} catch (IOException e) {

					e.printStackTrace();
					return "Splash not ok";
				} catch (Exception e) {

					e.printStackTrace();
					return "Splash not ok";
				}
				// The test zip paths built below assume this zip unpacked into a folder named like
				// the zip without ".zip".
				String status = unZipIt(pathName, mydir.getAbsolutePath());

				if (status.equalsIgnoreCase("Splash not ok")) {

					return "Splash not ok";

				}
				String chapterOrder = "";
				chapterOrder = application.getTestBookDBNEW()
				.selectChaptersOrder(checkedDownloadedBooks.get(a).getBookId());
				// The chapter order is a comma-separated id list; null or empty gives an empty
				// array, which is passed to both test queries.
				if (chapterOrder != null && !chapterOrder.equals("")) {
					chapterOrderArray = new String[chapterOrder.split(",").length];

					chapterOrderArray = chapterOrder.split(",");
				} else {
					chapterOrderArray = new String[0];
				}
				// Titles, zip names and chapterOrderArray are read at the same index i, so all
				// three must list the same tests in the same order, or indexing past a shorter
				// array throws.
				String[] selectTitles = application
				.getReviseWiseTestDB()
				.selectTestTitleInTestBookNotHidden(checkedDownloadedBooks.get(a).getBookId(),chapterOrderArray, "","custom");
				String[] selectTestZipName = application
				.getReviseWiseTestDB()
				.selectTestZipNameInTestBookNotHidden(chapterOrderArray,"","custom");
				if (selectTestZipName.length > 0) {
					for (int i = 0; i < (selectTestZipName.length); i++) {
						testZipFileName.add(selectTestZipName[i]);
						chapterNameForTests.add(selectTitles[i]);
						// Example: pathName /x/mydir/book.zip and test zip t1.zip give
						// /x/mydir/book/t1.zip.
						pathName = pathName.subSequence(0,
								pathName.indexOf(".zip"))
								+ File.separator + selectTestZipName[i];

						// The chapter id at index i serves as the test id whose questions are
						// cleared and reparsed.
						String status1 = unZipAll(pathName,
								mydir.getAbsolutePath(), checkedDownloadedBooks.get(a).getBookId(), Integer.parseInt(chapterOrderArray[i]), selectTitles[i]);

						if (status1.equalsIgnoreCase("Splash not ok")) {

							return "Splash not ok";

						}

						// Takes the folder name between the last slash and ".zip", e.g.
						// /x/mydir/book/t1.zip gives t1, then renames mydir/t1 to mydir/<title>.
						int zip = pathName.indexOf(".zip");
						int index = pathName.lastIndexOf("/");
						String zipDirectory = pathName.substring(index + 1,
								zip);
						String renameStr = mydir.getAbsolutePath()
						+ File.separator + zipDirectory;
						System.out.println("rename file=" + renameStr);
						File replaceIndex = new File(renameStr);
						File renameIndex = new File(mydir.getAbsolutePath()
								+ File.separator + selectTitles[i]);
						replaceIndex.renameTo(renameIndex);

						internalMemoryPath = mydir.getAbsolutePath();
						// pathName is reset to the decrypted book zip so the next test path is
						// built from it again.
						pathName = mydir.getAbsolutePath() + File.separator
						+ zipName;

					}
				}

			}
			// The decrypted book zip and any path with ".zip" appended to it are removed;
			// extracted folders stay.
			File zipFile = new File(pathName);

			CommunFunctions.deleteDir(zipFile);
			CommunFunctions.deleteDir(new File(pathName + ".zip"));
			return "Splash ok";

		}

		/**
		 * Extracts every entry of one test zip. For each entry whose name contains ".json", it
		 * drops the testId's existing questions and parses the file under title and bookId.
		 */
		public String unZipAll(String zipFilePath, String destDirectory,int bookId,int testId, String title) {
			int size = 1024;
			byte[] buffer = new byte[size];
			String zipName;
			try {
				File folder = new File(destDirectory);
				if (!folder.exists()) {
					folder.mkdir();
				}
				ZipInputStream zipIn = new ZipInputStream(new FileInputStream(
						zipFilePath));

				ZipEntry entry = zipIn.getNextEntry();
				while (entry != null) {
					zipName = entry.getName();
					String filePath = destDirectory + File.separator + zipName;
					File newFile = new File(filePath);
					// An entry whose canonical path falls outside the destination stops extraction
					// and returns the failure result.
					if (!newFile.getCanonicalPath().startsWith(
							folder.getCanonicalPath() + File.separator)) {
						zipIn.close();
						return "Splash not ok";
					}
					// Creates parent folders so nested entries can be written.
					new File(newFile.getParent()).mkdirs();
					FileOutputStream fos = new FileOutputStream(newFile);
					int len = 0;
					while ((len = zipIn.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					if (zipName.contains(".json")) {

						// Existing rows for testId are removed before parsing, so the parsed file
						// replaces them.
						if(application.getReviseWiseQuestionDB().exists(testId))
							application.getReviseWiseQuestionDB().deleteRow(testId);
						String textJson = "";
						// The JSON path is built from mydir, not destDirectory; the two agree
						// because the caller passes mydir.
						textJson = mydir.getAbsolutePath() + File.separator + zipName;


						MainJsonParser.parseTestQuestion(application, title, textJson, bookId);

					}
					entry = zipIn.getNextEntry();


				}
				zipIn.closeEntry();
				zipIn.close();
				return "Splash ok";

			} catch (IOException e1) {

				e1.printStackTrace();
				return "Splash not ok";
			}

		}

		/**
		 * Same extraction and path check as unZipAll but with no JSON handling; doInBackground
		 * uses it for the decrypted book zip.
		 */
		public String unZipIt(String zipFilePath, String destDirectory) {
			int size = 1024;
			byte[] buffer = new byte[size];
			String zipName;
			try {
				File destDir = new File(destDirectory);
				if (!destDir.exists()) {
					destDir.mkdir();
				}
				ZipInputStream zipIn = new ZipInputStream(new FileInputStream(
						zipFilePath));

				ZipEntry entry = zipIn.getNextEntry();
				while (entry != null) {
					zipName = entry.getName();
					String filePath = destDirectory + File.separator + zipName;
					File newFile = new File(filePath);
					if (!newFile.getCanonicalPath().startsWith(
							destDir.getCanonicalPath() + File.separator)) {
						zipIn.close();
						return "Splash not ok";
					}
					new File(newFile.getParent()).mkdirs();
					FileOutputStream fos = new FileOutputStream(newFile);
					int len = 0;
					while ((len = zipIn.read(buffer)) > 0) {
						fos.write(buffer, 0, len);

					}
					fos.close();

					entry = zipIn.getNextEntry();
				}
				zipIn.closeEntry();
				zipIn.close();
				return "Splash ok";

			} catch (IOException e1) {

				e1.printStackTrace();
				return "Splash not ok";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result.equalsIgnoreCase("Splash ok")) {
				// The global flag follows whether the tapped row's label contains "Custom".
				if (mainTestTitle.contains("Custom")) {
					Constants.CustomTestFlag = true;
				} else {
					Constants.CustomTestFlag = false;
				}
				Intent reportIntent = new Intent(CustomTestReportist.this,
						RWReportTab.class);
				//send bean
				reportIntent.putExtra("testId", Integer.parseInt(sectionItemBean.getTestId()));
				reportIntent.putExtra("test_title", sectionItemBean.getTestTitle());
				reportIntent.putExtra("secpathArray", sectionPathArray);
				reportIntent.putExtra("attemptID", Integer.parseInt(sectionItemBean.getAttemptId()));
				reportIntent.putExtra("testBookId", testBookId);
				// sectionPath is mydir joined with the tapped test's title, the naming used when
				// extracted test folders are renamed.
				reportIntent.putExtra("sectionPath", mydir.getAbsolutePath()+"/"+sectionItemBean.getTestTitle());
				startActivity(reportIntent);

			} else if (result.equalsIgnoreCase("Splash not ok")) {
				// On failure, the encrypted zip at bookZipName, the last path the task set, is
				// deleted.
				File fil = new File(bookZipName);
				CommunFunctions.deleteDir(fil);

				Toast.makeText(CustomTestReportist.this,
						getString(R.string.file_not_found), Toast.LENGTH_SHORT)
				.show();
			}
		}

	}

}
