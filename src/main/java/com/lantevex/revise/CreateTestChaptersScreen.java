/*
 * An activity that lists the chapter tests of downloaded test books in one category and class, and
 * turns the user's picks into a custom test. onCreate builds the chapter list and the difficulty
 * and question-count seek bars; the select-all box and each row's check box share the selection
 * state in total_thumbnailsselection and selectedValues. The start button converts that selection
 * into test ids and downloaded books, then runs ExtractFileTest. ExtractFileTest decrypts and
 * unzips each book archive and each chapter's test zip into a private folder, imports question
 * JSON, stores a custom test row and opens ReviseWisePDFActivity. The start handler must fill
 * checkedDownloadedBooks and testIdsList before the background task reads them.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CreateTestChaptersScreen extends AppCompatActivity {

	SeekBar seekBarDifficultyLevel = null;
	SeekBar seekBarQuestions = null;
	CheckBox checkBoxAll = null;
	String difficultyLevel = "";
	int numberOfQuestions = 0;
	/**
	 * Rebuilt on each start press with one slot per listed chapter; only the slots of ticked
	 * chapters are filled.
	 */
	int[] values, testIds;
	/**
	 * Set by the select-all listener; nothing else in this activity reads it.
	 */
	boolean allCheckedFlag = false;
	/**
	 * Ticked state of each list row, sized to chaptorsName in onCreate. Rows read it when they are
	 * drawn, so a recycled row shows the state of the position it now holds.
	 */
	private boolean[] total_thumbnailsselection;
	ReviseWiseApplication application = null;
	/**
	 * Titles shown in the list, copied from testlistForDisplay; its length drives the adapter, the
	 * select-all loops and the start loop.
	 */
	String[] chaptorsName = null;
	ProgressDialog dialog = null;

	/**
	 * Comma-terminated list of the selected test ids; for example, tests 12 and 15 give "12,15,".
	 */
	String allTestIds = "";
	String testBookCategory = "",courseId = "";

	SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;
	/**
	 * Test zip names and their chapter titles, filled in matching order by doInBackground and read
	 * by onPostExecute to build the stored row and the section paths.
	 */
	ArrayList<String> testZipFileName = new ArrayList<String>();
	ArrayList<String> chapterNameForTests = new ArrayList<String>();
	String bookZipName = null;
	String zipName = "";
	/**
	 * Keys are the positions of ticked rows, and each value is that same position. The start loop
	 * reads it to decide which chapters are selected.
	 */
	LinkedHashMap<Integer, Integer> selectedValues = new LinkedHashMap<Integer, Integer>();
	/**
	 * Working path shared by the extraction steps. It moves between the decrypted book archive and
	 * each chapter zip inside it.
	 */
	String pathName;
	ArrayList<Integer> valuesList = null;
	ArrayList<Integer> testIdsList = null;
	/**
	 * Book ids already in checkedDownloadedBooks, used to skip duplicates when several chapters
	 * come from the same book.
	 */
	ArrayList<Integer> testBookIdsList = new ArrayList<Integer>();
	String[] sectionIdsArray = null, sectionNamesArray = null;
	LinearLayout linearLayout = null;
	String[] chapterOrderArray = null;
	String purchaseType;
	ArrayList<DownloadBookDbBean> selectDownloadedBooks = null;
	ArrayList<TestBookDbBean> selectedTestBooks = new ArrayList<TestBookDbBean>();
	/**
	 * Downloaded books behind the selected chapters, with no book twice; ExtractFileTest walks
	 * this list.
	 */
	ArrayList<DownloadBookDbBean> checkedDownloadedBooks = new ArrayList<DownloadBookDbBean>();

	ArrayList<Integer> IdsOfTheTestForQuestions = new ArrayList<Integer>();
	/**
	 * Private extraction folder, set after each chapter is extracted; the section paths sent to
	 * the test screen are built on it.
	 */
	String internalMemoryPath;
	/**
	 * Three lists appended book by book in onCreate: test titles, test ids taken from the chapter
	 * order, and test zip names. The start handler reads an id at the same index as the row the
	 * user ticked.
	 */
	ArrayList<String> testlistForDisplay = new ArrayList<String>();
		ArrayList<String> testIDlistForDisplay = new ArrayList<String>();
		ArrayList<String> testZiplistForDisplay = new ArrayList<String>();
		String testnamecorrupted = "";

private FirebaseAnalytics mFirebaseAnalytics;


	    @
	    Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
         
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


		setContentView(R.layout.createtest_chapters);

		WindowCompat.setDecorFitsSystemWindows(getWindow(),true);


		getSupportActionBar().hide();

		application = (ReviseWiseApplication) getApplication();
		Bundle extra = getIntent().getExtras();
		// courseId falls back to "0" and is later parsed with Integer.parseInt, so it has to hold
		// digits.
		testBookCategory = extra.getString("testBookCategory");
		courseId = extra.getString("courseId", "0");

		preferences = this.getSharedPreferences("revisewise", 0);
		editor = preferences.edit();
		
		selectDownloadedBooks = application.getReviseWiseDownloadDB().
				selectDownloadedBooks("1",testBookCategory);
		// The class position comes from the intent when present, otherwise from the saved
		// preference, and otherwise defaults to 0.
		int klass_position = extra.getInt("class_position", preferences.getInt("class_position", 0));
		// Keep only downloaded books of this category whose course id equals the class position.
		for (int i = 0; i < selectDownloadedBooks.size(); i++) {
			TestBookDbBean testBookDbBean = application.getTestBookDBNEW().
					selectABook(selectDownloadedBooks.get(i).getBookId());

			if(testBookDbBean.getCourseId() == klass_position){
				selectedTestBooks.add(testBookDbBean);
			}

		}
		for (int i = 0; i < selectedTestBooks.size(); i++) {
			String chaptersOrder = application.getTestBookDBNEW()
					.selectChaptersOrder(selectedTestBooks.get(i).getTestId());

			// A chapter order is a comma-separated list of test ids. Books with no order
			// contribute no rows.
			if(chaptersOrder!=null && !chaptersOrder.equals("")){
				chapterOrderArray = new String[chaptersOrder.split(",").length];
				chapterOrderArray = chaptersOrder.split(",");
			} else {
				continue;
			}

			String[] testlistname= application.getReviseWiseTestDB().selectTestTitleInTestBookNotHidden(selectedTestBooks.get(i).getTestId(), chapterOrderArray,"","custom");
			String[] testZipFileNameList=application.getReviseWiseTestDB().selectTestZipNameInTestBookNotHidden(chapterOrderArray,"","custom");
			for (int f = 0; f < chapterOrderArray.length; f++) {
				testIDlistForDisplay.add(chapterOrderArray[f]);
			}
			for (int f = 0; f < testlistname.length; f++) {
				testlistForDisplay.add(testlistname[f]);
			}

			for (int f = 0; f < testZipFileNameList.length; f++) {
				testZiplistForDisplay.add(testZipFileNameList[f]);
			}
		}


		// Copy the collected titles into the array that the adapter and the selection loops index.
		chaptorsName = new String[testlistForDisplay.size()];
		for (int i = 0; i < testlistForDisplay.size(); i++) {
			chaptorsName[i] = testlistForDisplay.get(i);
		}

		total_thumbnailsselection = new boolean[chaptorsName.length];
		total_thumbnailsselection = new boolean[chaptorsName.length];

		linearLayout = (LinearLayout) findViewById(R.id.list_linear);
		final LinearLayout ll = new LinearLayout(getApplicationContext());
		ll.setBackgroundResource(R.drawable.white_box_with_border);
		// The list sits in a bordered box 150 dp high; at 480 dpi, convertDpInToPx gives 150 × 480
		// / 160 = 450 px.
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, convertDpInToPx(150)));
		ListView ll_child = new ListView(getApplicationContext());
		ll_child.setCacheColorHint(Color.parseColor("#00000000"));
		ll_child.setDivider(getResources().getDrawable(R.color.theme_color));
		ll_child.setDividerHeight(2);
		ll.addView(ll_child);

		linearLayout.addView(ll);

		checkBoxAll = (CheckBox) findViewById(R.id.checcckall);

		checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking ticks every row and puts each position in selectedValues; unchecking
				// clears both. A new adapter is set afterwards so that visible rows redraw from
				// the array.
				if (isChecked) {
					allCheckedFlag = true;
					for (int i = 0; i < chaptorsName.length; i++) {
						total_thumbnailsselection[i] = true;
						selectedValues.put(i, i);
					}
				} else {
					allCheckedFlag = false;
					for (int i = 0; i < chaptorsName.length; i++) {
						total_thumbnailsselection[i] = false;
						selectedValues.remove(i);
					}
				}
				ImageAdapter adapter1 = new ImageAdapter(chaptorsName);
				ll_child.setAdapter(adapter1);
				ll_child.invalidate();
			}
		});

		seekBarDifficultyLevel = (SeekBar) findViewById(R.id.seekbar_difficulty_level);
		seekBarQuestions = (SeekBar) findViewById(R.id.seekbar_questions);

		seekBarDifficultyLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The thumb label follows three bands of progress: 0–30 shows "1", 31–75 shows
				// "2", and anything higher shows "3". These are the same bands the start button
				// maps to a difficulty.
				if (progress >= 0 && progress <= 30) {
					seekBar.setThumb(writeOnDrawable(R.drawable.seleted_circle, "1"));
					setThumbPosition(seekBar, "1");
				} else if (progress > 30 && progress <= 75) {
					seekBar.setThumb(writeOnDrawable(R.drawable.seleted_circle, "2"));
					setThumbPosition(seekBar, "2");
				} else {
					seekBar.setThumb(writeOnDrawable(R.drawable.seleted_circle, "3"));
					setThumbPosition(seekBar, "3");
				}
			}
		});

		seekBarQuestions.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The same three bands as the difficulty bar; here the start button maps them to
				// 10, 15 or 20 questions.
				if (progress >= 0 && progress <= 30) {
					seekBar.setThumb(writeOnDrawable(R.drawable.seleted_circle, "1"));
					setThumbPosition(seekBar, "1");
				} else if (progress > 30 && progress <= 75) {
					seekBar.setThumb(writeOnDrawable(R.drawable.seleted_circle, "2"));
					setThumbPosition(seekBar, "2");
				} else {
					seekBar.setThumb(writeOnDrawable(R.drawable.seleted_circle, "3"));
					setThumbPosition(seekBar, "3");
				}
			}
		});

		final ListView ll_child1 = ll_child;
		ImageAdapter adapter1 = new ImageAdapter(chaptorsName);
		ll_child1.setAdapter(adapter1);
		Button btnStart = (Button) findViewById(R.id.custum_test_start);

		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {

					
					// Map the bars to settings; for example, difficulty progress 50 gives "Medium"
					// and question progress 90 gives 20 questions. Both are saved to preferences
					// before extraction starts.
					int selectedProgress = seekBarDifficultyLevel.getProgress();
					if (selectedProgress >= 0 && selectedProgress <= 30) {
						difficultyLevel = "Easy";
					} else if (selectedProgress > 30 && selectedProgress <= 75) {
						difficultyLevel = "Medium";
					} else {
						difficultyLevel = "Difficult";
					}

					selectedProgress = seekBarQuestions.getProgress();
					if (selectedProgress >= 0 && selectedProgress <= 30) {
						numberOfQuestions = 10;
					} else if (selectedProgress > 30 && selectedProgress <= 75) {
						numberOfQuestions = 15;
					} else {
						numberOfQuestions = 20;
					}

					editor.putString("difficulty_level", difficultyLevel);
					editor.putInt("number_of_questions", numberOfQuestions);
					editor.commit();
					
					// Every collection this loop fills is reset first, so pressing start again
					// does not add to the results of an earlier press.
					values = new int[chaptorsName.length];
					testIds = new int[chaptorsName.length];
					valuesList = new ArrayList<Integer>();
					testIdsList = new ArrayList<Integer>();
					testBookIdsList.clear();
					checkedDownloadedBooks.clear();
					testZipFileName.clear();
					chapterNameForTests.clear();
					allTestIds = "";

					for (int i = 0; i < chaptorsName.length; i++) {
						if (selectedValues.containsKey(i)) {
							values[i] = selectedValues.get(i);

							System.out.println("values " + values[i]);

							valuesList.add(values[i]);

							// collect the test id and the downloaded books of the selected chapter
							testIds[i] = Integer.parseInt(testIDlistForDisplay.get(i));
							testIdsList.add(testIds[i]);
							
							
							// Look up the books that hold this test and keep only those with a
							// download record; testBookIdsList stops the same book from being
							// added twice.
							ArrayList<Integer> booksList = application
									.getReviseWiseTestDB()
									.selectTestBookIdArray(
											testIDlistForDisplay.get(i));

							for (int j = 0; j < booksList.size(); j++) {
								if (
									application.getReviseWiseDownloadDB().isDwnldExists(booksList.get(j))) {
									DownloadBookDbBean downloadBookDbBeanTest = application
											.getReviseWiseDownloadDB()
											.selectABook(booksList.get(j));

									if (!testBookIdsList.contains(downloadBookDbBeanTest.getBookId())) {
										checkedDownloadedBooks
												.add(downloadBookDbBeanTest);
										testBookIdsList.add(downloadBookDbBeanTest.getBookId());
									}
								}
							}

							System.out.println("test ids " + testIds[i] + chaptorsName[i]);
							allTestIds = allTestIds + testIds[i] + ",";

						}
					}

					// Analytics has its own try block so that a logging failure cannot stop the
					// test from starting.
					try {
						Bundle params = new Bundle();
						params.putString( FirebaseAnalytics.Param.ITEM_NAME,
								"Custom Test Started");
						mFirebaseAnalytics.logEvent("custom_test_started", params);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// With nothing ticked, show a toast instead of extracting.
					if (valuesList.size() == 0) {
						Toast.makeText(getApplicationContext(), "Please select chapters", Toast.LENGTH_LONG).show();
					} else {
						new ExtractFileTest().execute();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Unable to start the test", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Reads the file line by line and appends the platform line separator after every line,
	 * including the last one. The builder is presized to the file length.
	 */
	private String readFile(File file) throws IOException {
		StringBuilder text = new StringBuilder((int) file.length());
		Scanner scanner = new Scanner(file);
		String lineSeperator = System.getProperty("line.separator");
		try {
			while (scanner.hasNextLine()) {
				text.append(scanner.nextLine() + lineSeperator);
			}
		} finally {
			scanner.close();
		}
		return text.toString();
	}

	@Override
	protected void onResume() {
		// Setting the box to false runs its listener only when it was checked; in that case every
		// selection is cleared when the user comes back.
		if (checkBoxAll != null) {
			checkBoxAll.setChecked(false);
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the test screen started in onPostExecute; when it returns result code
		// 1, this screen closes as well.
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

	/**
	 * Adapter over the chapter titles. getItem and getItemId both return the position itself.
	 */
	class ImageAdapter extends BaseAdapter {

		String[] chaptorList = null;
		private LayoutInflater mInflater = null;

		public ImageAdapter(String[] chaptorList) {
			this.chaptorList = chaptorList;
			mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return chaptorList.length;
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled through a ViewHolder stored in the view's tag, so inflation
			// happens only when there is no view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.createtest_chaptoritem, null);
				holder.chapterNametexTextView = (TextView) convertView.findViewById(R.id.chaptorname);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The check box id is set to the row position so that the click handler can find which
			// entry of total_thumbnailsselection to flip.
			holder.checkbox.setId(position);
			holder.checkbox.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					// The toggle follows the stored array rather than the box's own state, then
					// sets the box to match; selectedValues stores the position under itself.
					if (total_thumbnailsselection[id]) {
						if (selectedValues.containsKey(id)) {
							selectedValues.remove(id);
						}
						cb.setChecked(false);
						total_thumbnailsselection[id] = false;
					} else {
						selectedValues.put(id, position);
						cb.setChecked(true);
						total_thumbnailsselection[id] = true;
					}
				}
			});

			holder.chapterNametexTextView.setId(position);

			holder.chapterNametexTextView.setText(chaptorList[position]);

			holder.checkbox.setChecked(total_thumbnailsselection[position]);
			holder.id = position;
			return convertView;
		}
	}

	class ViewHolder {
		TextView chapterNametexTextView = null;
		CheckBox checkbox;
		int id;
	}

	/**
	 * Runs the extraction off the UI thread. It returns "Splash ok" or "Splash not ok", and
	 * onPostExecute branches on those exact strings.
	 */
	private class ExtractFileTest extends AsyncTask<String, Integer, String> {

		File mydir = null;

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled, so the user waits until onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(CreateTestChaptersScreen.this);
			dialog.setMessage("Extracting Test...");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params1) {
			for (int p = 0; p < checkedDownloadedBooks.size(); p++) {
				String key = "";
				// Books of type "1" are decrypted with the stored "freeKey" preference, and all
				// other books with the "key" preference.
				if (checkedDownloadedBooks.get(p).getBookType().equalsIgnoreCase("1")) {
					key = preferences.getString("freeKey", "FREE_KEY_PLACEHOLDER");
				} else {
					key = preferences.getString("key", "");
				}

				// The archive path is the app's external files folder plus "/ReviseWise/" plus the
				// stored download value for the book, with ".zip" added when that text is missing.
				bookZipName = application.getApplicationContext()
						.getExternalFilesDir(null).getAbsolutePath() + "/ReviseWise/" +
						application.getTestBookDBNEW().selectZipDownloadUrl(
						checkedDownloadedBooks.get(p).getBookId());

				if (!bookZipName.contains(".zip")) {

					bookZipName = bookZipName + ".zip";
				}

				try {

					// The whole archive is read into memory. Its Base64 text is passed to
					// CommunFunctions.appendLog, and the raw bytes are decrypted with the key.
					FileInputStream instream = new FileInputStream(bookZipName);
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n = 0;
					while ((n = instream.read(buffer)) != -1) {
						bout.write(buffer, 0, n);
					}
					instream.close();
					byte[] inputData = bout.toByteArray();
					String aa = Base64.encodeToString(inputData, Base64.NO_PADDING);
					CommunFunctions.appendLog(aa, CreateTestChaptersScreen.this,
							"new time data with 64.txt");

					byte[] decodedString = CommunFunctions.decrypt(inputData, key);

					// The decrypted bytes are written under the same file name inside the private
					// "mydir" folder; pathName then points at that copy.
					zipName = bookZipName.substring(
							bookZipName.lastIndexOf(File.separator) + 1, bookZipName.length());
					mydir = getDir("mydir", Context.MODE_PRIVATE);
					pathName = mydir.getAbsolutePath() + File.separator + zipName;

					FileOutputStream out = new FileOutputStream(pathName);

					out.write(decodedString);
					out.flush();
					out.close();

				} catch (FileNotFoundException e) {
					// Any failure to read, decrypt or write returns "Splash not ok" at once, and
					// the remaining books are not processed.
					Log.e("error", e.getMessage());
					e.printStackTrace();
					return "Splash not ok";
				} catch (IOException e) {
					Log.e("error", e.getMessage());
					e.printStackTrace();
					return "Splash not ok";
				} catch (Exception e) {
					Log.e("error", e.getMessage());
					e.printStackTrace();
					return "Splash not ok";
				}

				// EXTRACTING FIRST FOLDER
				String unziped = unZipIt(pathName, mydir.getAbsolutePath());

				// A failed outer unzip ends the task; otherwise each non-hidden chapter test of
				// this book is extracted.
				if (unziped.equalsIgnoreCase("Splash not ok")) {
					return "Splash not ok";
				} else {

					// EXTRACTING THE TEST ZIPS OF EACH CHAPTER
					String chaptersOrder = application.getTestBookDBNEW()
							.selectChaptersOrder(checkedDownloadedBooks.get(p).getBookId());

					if(chaptersOrder!=null && !chaptersOrder.equals("")){
						chapterOrderArray = new String[chaptersOrder.split(",").length];
						chapterOrderArray = chaptersOrder.split(",");
					}

					String[] testlistname = application.getReviseWiseTestDB().selectTestTitleInTestBookNotHidden(checkedDownloadedBooks.get(p).getBookId(), chapterOrderArray,"","custom");
					String[] testZipFileNameList = application.getReviseWiseTestDB().selectTestZipNameInTestBookNotHidden(chapterOrderArray,"","custom");

					int testbookid = checkedDownloadedBooks.get(p).getBookId();
					if(testZipFileNameList.length > 0){
						for (int j = 0; j < testZipFileNameList.length; j++) {
							testZipFileName.add(testZipFileNameList[j]);
							chapterNameForTests.add(testlistname[j]);

							// Chapter zips are expected in a folder named after the book archive;
							// for example, ".../mydir/b7.zip" and "c1.zip" give
							// ".../mydir/b7/c1.zip".
							pathName = pathName.subSequence(0, pathName.indexOf(".zip")) + File.separator + testZipFileNameList[j];

							// The chapter's entry in the chapter order is passed as the question
							// id that unZipAll clears before it imports.
							String unziped1 = unZipAll(pathName, mydir.getAbsolutePath(), Integer.parseInt(chapterOrderArray[j]), testbookid,testlistname[j]);
							if (unziped1.equalsIgnoreCase("Splash not ok")) {
								return "Splash not ok";
							}else{

								// The folder named after the chapter zip, such as ".../mydir/c1",
								// is renamed to the chapter title so the section paths built later
								// can find it.
								String sname = pathName.substring(pathName.lastIndexOf("/") + 1, pathName.indexOf(".zip"));
								String rename = mydir.getAbsolutePath() + File.separator + sname;
								System.out.println("rename file=" + rename);

								File oldfile = new File(rename);
								File newfile = new File(mydir.getAbsolutePath() + File.separator + testlistname[j]);
								oldfile.renameTo(newfile);

								internalMemoryPath = mydir.getAbsolutePath();


								// pathName goes back to the decrypted book archive so that the
								// next chapter's path is built from it again.
								pathName = mydir.getAbsolutePath() + File.separator + zipName;
							}
						}}
				}

			}

			// DELETE UNWANTED FILES/FOLDERS
			CommunFunctions.deleteDir(new File(pathName));
			// Removes the path left in pathName and the same path with ".zip" appended.
			CommunFunctions.deleteDir(new File(pathName + ".zip"));
			return "Splash ok";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The attempt id is the number of stored custom-test attempts plus one; with 4 stored
			// attempts it is 5.
			Constants.maxId =  application.getCustomReportDB().returnnumberOfCustomTestAttempts();
			Constants.maxId = Constants.maxId + 1;

			Log.e("error", result);
			Constants.CustomTestFlag = true;
			if (result.equalsIgnoreCase("Splash ok")) {
				// The book ids are joined with a leading comma that substring(1) removes; for
				// example, books 4 and 9 give ",4,9" and then "4,9".
				List<String> testbookIdsStr = new ArrayList<String>(testBookIdsList.size());
				String temp = "";
				String tempBookId = "";
				for (Integer num : testBookIdsList) {
					testbookIdsStr.add(String.valueOf(num));
					tempBookId = tempBookId +","+ num;
				}
				tempBookId = tempBookId.substring(1, tempBookId.length());

				String[] testIDs = testbookIdsStr.toArray(new String[testbookIdsStr.size()]);
				Calendar c11 = Calendar.getInstance();
				String dateStarted = c11.get(Calendar.DAY_OF_MONTH)+"/"+(c11.get(Calendar.MONTH)+1)+"/"+c11.get(Calendar.YEAR);
				SimpleDateFormat sdff = new SimpleDateFormat("HH:mm:ss");
				String ts = sdff.format(c11.getTime());
				StringBuilder zipFile = new StringBuilder();

				
				for (int i = 0; i < testZipFileName.size(); i++) {
					zipFile.append(testZipFileName.get(i) + " ");
				}
				// The custom test id is random in the range 20000 to 29999 and is bumped by one if
				// it equals the course id. Any stored row that already has this id is deleted
				// before the insert.
				Random rand = new Random();
				int id = rand.nextInt(10000) + 20000;
				
				if (Integer.parseInt(courseId) == id) {
					id = id + 1;
				}
			
				boolean dbFlag = application.getCustomTestDB().isIdExists(id);
				if (dbFlag) {
					application.getCustomTestDB().deleteRow1(id);
				}

				// Chapter titles are joined with a trailing ";", for example "A;B;", and zip names
				// with a trailing space.
				String names = "";
				for (int i = 0; i < chapterNameForTests.size(); i++) {
					names = names + chapterNameForTests.get(i) + ";";
				}

				Log.i("Custom test detail -  ", names +"   " +id );

				application.getCustomTestDB().insertCustomTest("Custom Test", names, dateStarted, "Custom Test", difficultyLevel, id, 0, numberOfQuestions, 1,"true", tempBookId, "", numberOfQuestions*2, dateStarted, ts, numberOfQuestions, ts, dateStarted, "Custom Test", "","1","","", dateStarted, Integer.parseInt(courseId), zipFile.toString(),tempBookId);
										
				// paths of the extracted sections
				String[] sectionsPath = new String[chapterNameForTests.size()];
				// Each section path is the extraction folder plus a chapter title, which matches
				// the folders renamed in doInBackground.
				for (int j = 0; j < chapterNameForTests.size(); j++) {
					sectionsPath[j] = internalMemoryPath + "/" +chapterNameForTests.get(j);
							temp = temp + chapterNameForTests.get(j);
					}

				// The start index is taken from the first selected test's section 1 and passed on
				// minus one.
				int questionStarts = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testIdsList.get(0),1);
						Intent extractIntent = new Intent(	CreateTestChaptersScreen.this, ReviseWisePDFActivity.class);
				extractIntent.putExtra("sectionPathArray", sectionsPath);
				extractIntent.putExtra("testBookCategory", testBookCategory);
				extractIntent.putExtra("test_title", "Custom Test");
				extractIntent.putExtra("testBookId", tempBookId);
				extractIntent.putExtra("testIdArray", testIDs);
				extractIntent.putExtra("testId", id);
				extractIntent.putExtra("t_category", "Custom Test");
				extractIntent.putExtra("section_name", "Custom Test");
				extractIntent.putExtra("questionStarts", questionStarts-1);
				extractIntent.putExtra("internelmemorypath", internalMemoryPath);
				extractIntent.putExtra("IdsOfTheTestForQuestions", testIdsList);
				extractIntent.putExtra("testMarks", numberOfQuestions);
				extractIntent.putExtra("attemptId",Constants.maxId);
				// Request code 1 connects this launch to onActivityResult, which closes this
				// screen when the test returns 1.
				startActivityForResult(extractIntent, 1);


			} else if (result.equalsIgnoreCase("Splash not ok")) {
				// On failure, the decrypted archive copy is deleted and a file-not-found message
				// is shown; the dialog is dismissed on both paths.
				CommunFunctions.deleteDir(new File(mydir, zipName));
				Toast.makeText(CreateTestChaptersScreen.this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

		/**
		 * Extracts every entry of the decrypted book archive into outputFolder and returns "Splash
		 * ok" or "Splash not ok" for doInBackground to compare.
		 */
		public String unZipIt(String zipFile, String outputFolder) {

			byte[] buffer = new byte[1024];
			ZipInputStream zis = null;
			FileOutputStream fos = null;

			try {

				// create output directory if it does not exist
				File folder = new File(outputFolder);
				if (!folder.exists()) {
					folder.mkdir();
				}

				// get the zip file content
				zis = new ZipInputStream(new FileInputStream(zipFile));
				// get the zipped file list entry
		
				ZipEntry ze = zis.getNextEntry();

				while (ze != null) {

					String fileName = ze.getName();
				
					File newFile = new File(outputFolder + File.separator + fileName);
					// Any entry whose canonical path does not start with the output folder's
					// canonical path plus a separator, such as "../x", ends extraction with
					// "Splash not ok".
					if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
						return "Splash not ok";
					}

					// create all non exists folders
					// else you will hit FileNotFoundException for compressed
					// folder
					new File(newFile.getParent()).mkdirs();

					fos = new FileOutputStream(newFile);

					int len;
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}

					fos.close();

					ze = zis.getNextEntry();
				}

				zis.closeEntry();
				zis.close();
				return "Splash ok";
			} catch (IOException ex) {
				Log.e("error", ex.getMessage());
				ex.printStackTrace();
			} finally {
				CommunFunctions.closeQuietly(fos);
				CommunFunctions.closeQuietly(zis);
			}
			// Reached only after an IOException, since both success and the path check return
			// earlier; the streams are closed in finally either way.
			return "Splash not ok";
		}

		/**
		 * Extracts a chapter zip like unZipIt and also imports its questions: f is the chapter
		 * title, and questionId and bookId identify the records to replace and link.
		 */
		public String unZipAll(String zipFile, String outputFolder,int questionId,int bookId,String f) {

			byte[] buffer = new byte[1024];
			ZipInputStream zis = null;
			FileOutputStream fos = null;

			try {

				// create output directory if it does not exist
				File folder = new File(outputFolder);
				if (!folder.exists()) {
					folder.mkdir();
				}

				// get the zip file content
				zis = new ZipInputStream(new FileInputStream(zipFile));
				// get the zipped file list entry
				ZipEntry ze = zis.getNextEntry();

				while (ze != null) {

					String fileName = ze.getName();
					File newFile = new File(outputFolder + File.separator + fileName);
					if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
						return "Splash not ok";
					}

					// create all non exists folders
					// else you will hit FileNotFoundException for compressed
					// folder
					new File(newFile.getParent()).mkdirs();
					fos = new FileOutputStream(newFile);

					int len;
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}

					fos.close();

					
					// For each entry whose name contains ".json", any stored question row with
					// questionId is deleted first. The file is then parsed from the extraction
					// folder, which is the same path just written because the only call passes
					// mydir as outputFolder.
					if (fileName.contains(".json")) {
						
						boolean qFlag = application.getReviseWiseQuestionDB().exists(questionId);
						if (qFlag) {
							application.getReviseWiseQuestionDB().deleteRow(questionId);
						}
						String filePathName = mydir.getAbsolutePath() + File.separator + fileName;
						
						MainJsonParser.parseTestQuestion(application,  f,
								filePathName,bookId);
						

					}

					ze = zis.getNextEntry();
				}

				zis.closeEntry();
				zis.close();
				return "Splash ok";
			} catch (IOException ex) {
				Log.e("error", ex.getMessage());
				ex.printStackTrace();
			} finally {
				CommunFunctions.closeQuietly(fos);
				CommunFunctions.closeQuietly(zis);
			}
			return "Splash not ok";
		}

	}

	/**
	 * Moves a labelled thumb along the bar; seekHeight holds the progress, not a height. For
	 * example, width 500, paddings 20 and 20, max 100 and progress 50 give a working width of 460
	 * and a text position of 230.
	 */
	public void setThumbPosition(SeekBar seek, String str) {
		float thumbPos;
		int seekMax = seek.getMax();
		int seekWidth = seek.getWidth();
		int seekHeight = seek.getProgress();
		int seekLeft = seek.getPaddingLeft();
		int seekRight = seek.getPaddingRight();
		int seekTextPos;
		int resizedWidthSeekTextPos;
		Rect seekBounds = new Rect();

		// the space between the paddings, that is the working space of the seek bar
		seekWidth = seekWidth - seekLeft - seekRight;

		if (seekMax > 0) {
			// the thumb position in the working space as a value between 0.0 and 1.0
			thumbPos = ((float) seekHeight) / (float) seekMax;
		} else {
			thumbPos = 0;
		}

		BitmapDrawable abc = writeOnDrawable(R.drawable.seleted_circle, str);
		int seekDrawableWidth = abc.getIntrinsicWidth();
		int seekDrawableHeight = abc.getIntrinsicHeight();

		seekTextPos = (int) (thumbPos * seekWidth); // the thumbPos in the
		// working space as an
		// int

		// keep the drawable from running over the borders of the seek bar
		if (seekTextPos <= seekDrawableWidth) {
			resizedWidthSeekTextPos = seekTextPos + (seekDrawableWidth / 2);
		} else {
			if (seekTextPos >= (seek.getWidth() - seekDrawableWidth)) {
				resizedWidthSeekTextPos = seekTextPos - (seekDrawableWidth / 2);
			} else {
				resizedWidthSeekTextPos = seekTextPos;
			}
		}

		seekBounds.top = 0; // the top y position
		seekBounds.left = resizedWidthSeekTextPos; // the left x position
		seekBounds.right = resizedWidthSeekTextPos + abc.getIntrinsicWidth(); // the right x position
		seekBounds.bottom = abc.getIntrinsicHeight(); // the bottom y position

		abc.setBounds(seekBounds);

		seek.setThumb(abc);

	}

	/**
	 * Draws white text of size 20 on a mutable ARGB_8888 copy of the resource, since a Canvas
	 * needs a mutable bitmap. On a 60×60 image the text starts at x 25 with its baseline at y 37.
	 */
	public BitmapDrawable writeOnDrawable(int drawableId, String text) {

		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);

		Canvas canvas = new Canvas(bm);
		int textWidth = bm.getWidth() / 2;
		int pos = textWidth - 5;
		canvas.drawText(text, pos, bm.getHeight() / 2 + 7, paint);

		paint.setTextAlign(Paint.Align.CENTER);

		return new BitmapDrawable(getResources(), bm);

	}

	/**
	 * Scales dp by densityDpi over the default density of 160; for example, 150 dp at 320 dpi
	 * gives 300 px, with integer division rounding down.
	 */
	int convertDpInToPx(int dp) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

}
