/*
 * Runs a timed multiple-choice test screen: it loads the question rows for the chosen test, shows
 * each question as a local HTML file or inline markup in a WebView, and offers one radio button
 * per option. The user moves with next/previous, section tabs or status dots, and on every save
 * the time spent and chosen answer go into a report store. The fields increment (current
 * zero-based question index), calendarOne (when timing of that question began), index and
 * answerValue (the current choice) and pdffilename (the current question path) are shared by every
 * handler, so each move saves the question being left before increment changes. Custom tests
 * (Constants.CustomTestFlag) read and write separate custom report and flag stores keyed by
 * Constants.maxId instead of attemptId. Ending the test runs DeleteFolderTask, which reads all
 * saved answers back, scores them, fills the shared TestResultBean, starts SubmitResultService and
 * then shows a result dialog that leads to RWResultScreen.
 */
package com.lantevex.revise;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.bean.TestResultBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.notepad.NoteEdit;
import com.alberix.revise.service.SubmitResultService;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Deprecation warnings are suppressed for the whole activity because it uses the two-button
 * AlertDialog setters, ProgressDialog, AsyncTask and WebSettings zoom density, all of which the
 * platform marks deprecated.
 */
@SuppressWarnings("deprecation")
public class ReviseWiseNewPDFActivity extends AppCompatActivity  {

	/**
	 * Questions of the section currently being drawn into the strip; createDots reads this list,
	 * so every caller assigns it just before calling createDots, either to one section's rows or
	 * to the whole question list.
	 */
	ArrayList<QuestionDbBean> list = null;
	/**
	 * Every custom-test question path visited is appended here, once per navigation, so the same
	 * path can appear several times; the list is handed to the result screen under "pdflist".
	 */
	ArrayList<String> pdfList = null;


	/**
	 * Full path of the current question, built as folder + "/" + question file name; the flag code
	 * cuts it at the last "/" to recover the folder, so it must hold at least one slash when a
	 * question is flagged.
	 */
	private String pdffilename;
	/**
	 * Folder part of the question path, captured in onCreate before the file name is appended to
	 * pdffilename; next and previous rebuild non-custom question paths from it.
	 */
	String localPdfName;

	/**
	 * Section id used for report and flag lookups of the current question; taken from the question
	 * row when a section id array is present, otherwise copied from sectionId.
	 */
	private int sectionIdOfTest;

	private TextView testTitleTextView;

	/**
	 * One status dot per question, indexed by the question's position in the list being drawn; the
	 * array is replaced whenever the strip is rebuilt in createSection, onResume or
	 * nextButtonClickListener.
	 */
	ImageView[] imageView = null;
	/**
	 * Test ids passed in by the caller under "testIdArray"; forwarded to every
	 * selectQuestionForTestAndSection call and to the result screen.
	 */
	String[] testIdArray = null;
	/**
	 * Folder names, one per source test, read from the intent; on back press in a custom test each
	 * is joined to internelmemorypath and that folder is deleted.
	 */
	String[] sectionPathArray = null;


	/** Instance variables for test fragment */


	private String test_title;


	/**
	 * Folder holding the current test's question and direction files; used as the WebView base URL
	 * so relative links inside inline markup resolve against it.
	 */
	private String sectionPath;




	/**
	 * Title of the question group (directions block) for the current question; blank or the
	 * literal text "null" hides the directions panel.
	 */
	private String q_groupTitle;

	/**
	 * Ids of the test and of the single section it was opened for, read from the intent; getInt
	 * yields 0 when an extra is absent.
	 */
	private int sectionId,testId;



	/**
	 * File name of the current question, or inline markup when the question is stored as text;
	 * setQuestionHtmlData loads this string directly as HTML.
	 */
	private String questionName = "";
	/**
	 * Solution file name of the current question, refreshed on every move and forwarded to the
	 * notepad screen.
	 */
	private String soluTionName = "";
	/**
	 * Label of the option the user picked for the current question (a letter from
	 * Constants.alphabetArray); every save writes it to the report and then resets it to an empty
	 * string, meaning no answer.
	 */
	private String answerValue = "";
	/**
	 * Last option label read in the radio group listener; answerValue is set from it.
	 */
	private String radioButtonText = "";
	/**
	 * Test type and subject read from the intent extras of the same names.
	 */
	private String testType = null;
	private String subject = null;
	/**
	 * Test category; initializeValues first reads "t_category" and then overwrites it with
	 * "testBookCategory", so the second extra wins and the value is null when that extra is
	 * absent.
	 */
	private String t_category = "";

	private ProgressDialog progress;

	/**
	 * Questions of the running test, in display order; increment indexes into it. Being static, it
	 * keeps its contents beyond this instance and is replaced by getQuestionArrayList on every
	 * onCreate.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	/**
	 * All saved answers of the finished attempt, filled by DeleteFolderTask.doInBackground and
	 * then read by the three adapters, fetchsectionPerDetails and fetchResultsToBeSubmitted.
	 */
	public static Vector<ReportDbBean> reportDbBeansVector;

	/**
	 * One entry per question group; true while every answered question of that group seen so far
	 * was correct, so later questions of the group may still earn marks.
	 */
	boolean[] groupFlag;
	/**
	 * Marks earned by the attempt, accumulated in fetchResultsToBeSubmitted and passed on to the
	 * test store and the result screen.
	 */
	int obtMarks;

	private Handler uiHandler;

	private Button endTestButton;



	/** Member variables declaration */
	private Button nextButton = null, prevButton = null, flagButton = null;
	/**
	 * True while the test is paused from inside this screen; the pause button either resumes or
	 * offers to pause depending on it.
	 */
	private boolean isPause = false;

	/**
	 * Chronometer offset captured on pause as base minus current elapsed realtime, so it is zero
	 * or negative: after 90 seconds of running it is -90000 ms.
	 */
	private long timeWhenStopped = 0;
	private RadioGroup radioGroup = null;
	/**
	 * Start time of the current question; each save measures the time since it and then resets it
	 * to now so the next question is timed from zero.
	 */
	private Calendar calendarOne = null;
	private Calendar calendarTwo = null;
	/**
	 * Milliseconds and whole seconds spent on the question being saved; toSeconds truncates, so
	 * 75400 ms becomes 75 s.
	 */
	private long milliSecDiff = 0, calSec = 0;
	/**
	 * Child position of the checked option, or -1 when none is checked; positions 0 to 3 count as
	 * "attempt", anything else as "defer" when the question is saved.
	 */
	private int index = -1;
	private TextView noOfQuestionTextView = null;
	private TextView que_marks = null;
	/**
	 * Shows elapsed test time; its base is what gets stored in preferences and in the saved
	 * bundle, and its text is what the time-up check compares.
	 */
	private Chronometer runTimeChronometer;

	private TextView totalTimeTextView;

	/**
	 * Preferences file "revisewise"; the same editor is reused for every write in this activity
	 * and each write is followed by a synchronous commit.
	 */
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;

	private boolean myQuestionDetail;

	/**
	 * Application object that hands out the question, test, report, flag, chapter, section,
	 * worksheet and test book stores used throughout.
	 */
	private ReviseWiseApplication application = null;

	ProgressDialog progressDialog = null;

	/**
	 * Root folder under which custom tests keep one sub-folder per source test title.
	 */
	String internelmemorypath = "";

	/**
	 * Section ids of the test as strings; initializeValues fills it with the single sectionId when
	 * the caller passes none, and a length of two or more switches on the multi-section tab strip.
	 */
	private String[] sectionIdsArray = null;
	/**
	 * Chronometer base value read from the "msElapsed" preference on resume.
	 */
	public long msElapsed = 0;

	private PowerManager.WakeLock wakeLock = null;
	private Bundle mySavedState = null;

	/**
	 * scrollQuestionDetail holds the directions WebView; pdfLayout holds the question WebView and
	 * is emptied before each new question.
	 */
	private LinearLayout scrollQuestionDetail = null, pdfLayout = null;



	/**
	 * Directions content for the current question: a ".pdf" or ".html"/".htm" file name, or inline
	 * markup ending in "</html>".
	 */
	private String q_groupDesc;

	/**
	 * WebView showing the directions, recreated each time setHtmlFile or setHtmlData runs.
	 */
	private WebView q_groupdescWebView = null;

	private TextView sectionNameTextView = null;


	/**
	 * WebView showing the question, recreated each time a question is rendered.
	 */
	private WebView questionWebView = null;

	/**
	 * Name of the screen that opened this one; "RWMockTest" keeps the notepad button at its layout
	 * default instead of forcing it visible.
	 */
	private String previousActivity = "";

	/**
	 * Source test ids of the questions in a custom test, from the "IdsOfTheTestForQuestions"
	 * extra; converted to strings for the custom query and passed back to the result screen.
	 */
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<>();
	/**
	 * Attempt date as month/day/year followed by a space, stored with each report row update.
	 */
	String dateOfAttemptingTest = "";
	/**
	 * Attempt number that keys report rows for normal tests; custom tests use Constants.maxId
	 * instead.
	 */
	int attemptId = 1;
	/**
	 * Maximum marks of the test; the percentage divides by it, so a value of 0 makes that division
	 * throw.
	 */
	int testMarks = 0;
	/**
	 * Practice mode, from the "PracticeTest" extra; it changes the question query, the title and
	 * which answers are read back at the end.
	 */
	boolean PracticeTest = false;

	// Firebase Analytics
	private FirebaseAnalytics mFirebaseAnalytics;

	private int screenDPI;



	/** When new view is created at that time called */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set-up order matters: the layout must be set before initializeValues looks up views,
		// initializeValues must read the extras before getQuestionArrayList queries, and header
		// must be filled before createSection reads it.
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getSupportActionBar().hide();

		// With decorFitsSystemWindows true the content is laid out inside the status and
		// navigation bars rather than behind them.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		// Every view fetched later by id comes from this layout.
		setContentView(R.layout.test_fragment);


		// Created here, before any navigation code can append custom-test paths to it.
		pdfList=new ArrayList<String>();



		// Obtain the FirebaseAnalytics instance.


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		application = (ReviseWiseApplication) getApplication();

		// Method calling
		initializeValues();

		// Needs sectionIdsArray, PracticeTest and noOfQuestions, all set by initializeValues just
		// above.
		getQuestionArrayList();

		// An empty question list shows a toast and closes the screen; finish only schedules the
		// close, so the rest of onCreate still runs.
		if (questionDbBeansArrayList.size() == 0) {
			Toast.makeText(ReviseWiseNewPDFActivity.this, "No question data found. Please contact customer support", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Custom tests get two minutes per question: 15 questions give 30 minutes, 1800 seconds,
		// which formatElapsedTime renders as "30:00". startTimer later compares the chronometer
		// text with this exact string.
		if(Constants.CustomTestFlag) {
			int temp=questionDbBeansArrayList.size() * 2;
			Constants.totalTimeCustom =DateUtils.formatElapsedTime(temp * 60L);
			try {
				totalTimeTextView.setText("Total Time : " + Constants.totalTimeCustom);

			} catch (Exception e) {
			}
		}else{
			try {
				// Non-custom tests show the total time string from Constants; startTimer compares
				// the chronometer text with its trimmed form.
				totalTimeTextView.setText("Total Time : " + Constants.totalTime);

			} catch (Exception e) {
			}

		}

		if (questionDbBeansArrayList.isEmpty() == false) {
			// Shared question count in Constants, read by other screens.
			Constants.noOfQuestions = questionDbBeansArrayList.size();

			// Title rule: when the first question's section title equals the test title, or for
			// custom and practice tests, the test title alone is shown; otherwise "title-section".
			// The same rule is repeated on every navigation path.
			if (test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle())) {
				testTitleTextView.setText(test_title);

			} else if (Constants.CustomTestFlag) {
				testTitleTextView.setText(test_title);
			} else if (PracticeTest) {
				// setting up the test title

				testTitleTextView.setText(test_title);

			} else {
				testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
			}

			// Section label is filled even though initializeValues hides it in both test modes.
			sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
		}

		// header gets one label per section name; the tab builders read header by the same index
		// as sectionIdsArray, so both arrays must line up.
		if (sectionNamesArray != null) {

			for (int i = 0; i < sectionNamesArray.length; i++) {
				header.add(sectionNamesArray[i]);
			}

		} else {
			header.add(section_name);
		}

		// endTestButton was already looked up in initializeValues, so the first branch is the one
		// normally taken; the second looks it up again if that lookup came back null.
		if (endTestButton != null) {
			endTestButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						endTestClickListener();
					} catch (Exception e) {
					}
				}
			});
		} else {
			endTestButton = (Button) findViewById(R.id.endTestButton_test_fragment);
			try {
				endTestButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							endTestClickListener();
						} catch (Exception e) {
						}
					}
				});		} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The preview button saves the current question and asks whether to end the test, like the
		// end button, but also stores the shown elapsed time.
		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				previewButtonClickListener();
			}
		});



		// The notepad opens NoteEdit with the full context of the current question so a note can
		// be tied to it.
		notepadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					try {
						sharedPreferences.getString("userEmail", "");
					} catch (Exception e) {

						e.printStackTrace();
					}
					Intent myintent = new Intent(ReviseWiseNewPDFActivity.this, NoteEdit.class);
					// What is sent under "msElapsed" is the chronometer base, not an elapsed
					// duration, matching what onSaveInstanceState and onUserLeaveHint store.
					myintent.putExtra("msElapsed", runTimeChronometer.getBase());
					myintent.putExtra("test_title", test_title);
					myintent.putExtra("sectionPath", sectionPath);
					myintent.putExtra("testId", testId);
					// The section id array is only added when present; NoteEdit gets "secId"
					// otherwise absent.
					if (sectionIdsArray != null)
						myintent.putExtra("secId", sectionIdsArray);

					myintent.putExtra("sectionId", sectionId);
					myintent.putExtra("qId", qId);
					myintent.putExtra("t_category", t_category);
					myintent.putExtra("section_name", section_name);
					myintent.putExtra("questionName", questionName);
					myintent.putExtra("soluTionName", soluTionName);
					// increment is the zero-based question index, so NoteEdit receives 0 for the
					// first question.
					myintent.putExtra("increment", increment);
					myintent.putExtra("answerValue", answerValue);
					myintent.putExtra("q_groupDesc", q_groupDesc);
					myintent.putExtra("testBookId", testBookId);
					startActivity(myintent);

				} catch (Exception e) {
				}
			}
		});

		// Show expands the directions panel; it only renders HTML directions, leaving the panel
		// empty for ".pdf" directions.
		showContentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Click listeners run on the UI thread, where runOnUiThread executes the
					// runnable immediately.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showContentButton.setVisibility(View.GONE);
							hideContentButton.setVisibility(View.VISIBLE);

							// Blank directions or the literal string "null" in either field
							// collapse the panel instead of rendering it.
							if (q_groupDesc.trim().length() == 0
									|| q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
								scrollQuestionDetail.setVisibility(View.GONE);
							} else {
								groupDetailTextView.setText(q_groupTitle);
								scrollQuestionDetail.setVisibility(View.VISIBLE);

								// pdf content is not rendered here
								if (!q_groupDesc.endsWith(".pdf")) {
									// A directions value ending in ".html" or ".htm" is a file
									// under sectionPath; anything else is treated as inline
									// markup.
									if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
										setHtmlFile();
									} else {
										setHtmlData();
									}
								}
							}
						}
					});
				} catch (Exception e) {
				}
			}
		});

		// Hide collapses the panel but leaves the title text in place; with blank directions only
		// the buttons are swapped.
		hideContentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					showContentButton.setVisibility(View.VISIBLE);
					hideContentButton.setVisibility(View.GONE);
					// Only non-blank directions touch the panel, so blank ones keep whatever
					// visibility they had.
					if (q_groupDesc.trim().length() != 0) {

						groupDetailTextView.setText(q_groupTitle);
						scrollQuestionDetail.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});

		// method call for setting the section names in the test fragment
		createSection();

		// The launching intent; the question set-up below only runs when it is non-null.
		Intent in = getIntent();

		try {
			// resume a paused test: restore elapsed time and question index
			if (application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
				// A paused test stores its status as "paused-N" plus a negative offset. Setting
				// the base to now plus that offset makes the chronometer show the same elapsed
				// time: an offset of -90000 shows 01:30.
				long elapsedTime = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
				runTimeChronometer.setBase(SystemClock.elapsedRealtime() + elapsedTime);

				try {
					String status = application.getReviseWiseTestDB().getTestStatus(testId, testBookId);
					// The question index follows the first "-": "paused-5" resumes at zero-based
					// index 5, the sixth question. A status without a number leaves increment
					// unchanged because the exception is swallowed.
					increment = Integer.parseInt(status.substring(status.indexOf("-") + 1));
				} catch (Exception e) {
				}
			}

			if (in != null) {

				// After a configuration change the saved bundle wins over the paused status for
				// the index, the title and the chronometer base.
				if (savedInstanceState != null) {

					// Restored index must still be valid for questionDbBeansArrayList, which is
					// reloaded from the store in this onCreate.
					increment = savedInstanceState.getInt("increment");
					noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
					// set The questions marks
					que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());

					/** get and set chronometer base value */
					// "elapsed" is used directly as the chronometer base, the same value
					// onSaveInstanceState is expected to store.
					runTimeChronometer.setBase(savedInstanceState.getLong("elapsed"));
					runTimeChronometer.start();

					testTitleTextView.setText(savedInstanceState.getString("title"));
					sectionNameTextView.setText(savedInstanceState.getString("section_title"));

				} else {
					// Counter is one-based for display: increment 0 shows "Q: 1/20" for a
					// 20-question test.
					noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
					// set The questions marks
					que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());



				}

				// From here the current question's fields are loaded for whichever index was
				// chosen above.
				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();

				// Custom tests keep each question under a folder named after its source test
				// title; normal tests use the single sectionPath folder.
				if(Constants.CustomTestFlag) {
					String testTitle=questionDbBeansArrayList.get(increment).getTestTile();
					pdffilename=internelmemorypath+"/"+testTitle;
				}else {
					pdffilename = sectionPath;
				}

				// Directions fields are loaded before deciding whether the panel is shown.
				q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
				q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

				// Any blank or "null" title or description hides both the directions header and
				// the panel.
				if (q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0
						|| q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
                    questionDetailLinearLayout.setVisibility(View.GONE);
                    scrollQuestionDetail.setVisibility(View.GONE);
                } else {
						questionDetailLinearLayout.setVisibility(View.VISIBLE);
						groupDetailTextView.setText(q_groupTitle);

						// PDF directions only get a Show button; HTML file or inline directions
						// are rendered at once with the Hide button available.
						if (q_groupDesc.endsWith(".pdf")) {
							// question details field contains pdf data
							showContentButton.setVisibility(View.VISIBLE);
						} else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
							// question details field contains html data
							hideContentButton.setVisibility(View.VISIBLE);
							setHtmlFile();
						} else {
							// question details field contains other data
							hideContentButton.setVisibility(View.VISIBLE);
							setHtmlData();
						}
				}

				// Solution name and question id of the current question; qId is then used by the
				// flag lookups.
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
				qId = questionDbBeansArrayList.get(increment).getQ_id();

				// setting the pause on click listeners
				pause.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pauseButtonAction();
					}
				});
				// setting the flag button click listeners
				flagButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						flagButtonAction();
					}
				});
				// localPdfName keeps the folder alone; with a sectionPath of "/base/sec1" and a
				// question file "q3.html", localPdfName stays "/base/sec1" and pdffilename becomes
				// "/base/sec1/q3.html".
				localPdfName=pdffilename;
				pdffilename=pdffilename+"/"+questionName;


				// To get navigations for different question pdf

				if (Constants.CustomTestFlag){
					// The first custom question path is recorded here; later moves append the
					// paths of questions visited.
					pdfList.add(pdffilename);

				}

				// With a section id array the question's own section id is used; otherwise the
				// screen's sectionId.
				if (sectionIdsArray != null) {
					sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
				} else {
					sectionIdOfTest = sectionId;
				}

				// Checking conditions for which question option is chosen
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked button's child position becomes index, so 0 is the first
						// option; the radioButton array is built in the same order as the group's
						// children, so the same position finds its label.
						int radioButtonId = radioGroup.getCheckedRadioButtonId();
						View radioButton = radioGroup.findViewById(radioButtonId);
						index = radioGroup.indexOfChild(radioButton);
						// The selected label, such as a letter from Constants.alphabetArray,
						// becomes the answer that the next save writes.
						radioButtonText = ReviseWiseNewPDFActivity.this.radioButton[index].getText().toString();
						answerValue = radioButtonText;
					}
				});
				// Click Event Listener for the previous button
				prevButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						previousButtonClickListener();
					}
				});

				// Click Event Listener for the next button
				nextButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						nextButtonClickListener();
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// fallback name when no question file is set
			if (pdffilename == null) {
				// Without a question file the placeholder text falls through to the inline-markup
				// branch below rather than failing on a null path.
				pdffilename = "no file selected";
			}

			if (progress != null) {
				progress.dismiss();
			}
			// check if html file 

			if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
				setQuestionHtmlFile();
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				// On a recreated activity only the saved chronometer base is applied, and the tick
				// listener is not set up on this path.
				if (savedInstanceState != null) {
					/** get and set chronometer base value */
					runTimeChronometer.setBase(savedInstanceState.getLong("elapsed"));
				} else {
					// A paused test resumes from its stored offset and its status goes back to
					// "attempt" with a zero offset; any other test starts the clock at zero.
					if (application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
						long elapsedTime = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
						runTimeChronometer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
						application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0L);
					} else
						runTimeChronometer.setBase(SystemClock.elapsedRealtime());

					runTimeChronometer.start();
					// startTimer adds the time-up check that ends the test once the shown time
					// reaches the total time.
					startTimer();
				}
			} else {
				// Any path not ending in ".html"/".htm" is loaded as inline markup from
				// questionName.
				setQuestionHtmlData();
				if (savedInstanceState != null) {
					/** get and set chronometer base value */
					runTimeChronometer.setBase(savedInstanceState.getLong("elapsed"));
				} else {
					if (application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
						long elapsedTime = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
						runTimeChronometer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
						application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0L);
					} else
						runTimeChronometer.setBase(SystemClock.elapsedRealtime());

					runTimeChronometer.start();
					startTimer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}     }

	/**
	 * Title line of the directions panel.
	 */
	private TextView groupDetailTextView = null;
	/**
	 * Show and Hide are swapped in pairs; navigation code uses Hide's isShown state to tell
	 * whether the directions are currently expanded.
	 */
	private Button showContentButton = null, hideContentButton = null,previewButton;
	/**
	 * Pause control; hidden when the test book marks the test type as 1 and made invisible in
	 * custom tests.
	 */
	private ImageView pause;
	/**
	 * Container of the directions title and buttons, hidden when a question has no directions.
	 */
	private RelativeLayout questionDetailLinearLayout = null;
	private Button notepadButton;


	/**
	 * Section name from the intent; used as the single tab label and in flag records.
	 */
	private String section_name;


	/**
	 * Test book id; it keys test status, report, flag and result records together with testId.
	 */
	private int testBookId = 0;
	private int ms = 0;
	/**
	 * Id of the current question, refreshed on every move and used by the flag lookups.
	 */
	private int qId = 0;
	/**
	 * Zero-based index of the question on screen in questionDbBeansArrayList; displays add one.
	 */
	private int increment = 0;
	/**
	 * Number of questions requested from the store, read from the "number_of_questions" preference
	 * with a default of 10.
	 */
	int noOfQuestions = 0;
	/**
	 * isTagged of 1 sends the chapter maps to the result screen; flag holds the last flag lookup
	 * result.
	 */
	private int isTagged, flag;
	/**
	 * Running number of custom tests, stored in the "customtest_number" preference and appended to
	 * flag titles.
	 */
	int customtest_number = 0;
	/**
	 * One-based question position read from the "position" preference on resume.
	 */
	private int pos;
	/**
	 * Becomes true after the first custom flag in this activity so the custom test number is
	 * incremented and saved once.
	 */
	private boolean attemptFlag = false;
	/**
	 * Section tab labels, parallel to sectionIdsArray.
	 */
	private ArrayList<String> header = new ArrayList<String>();
	static String timerText = "";


	/**
	 * Question groups of the test, split on ";"; each entry lists the question ids of one group.
	 */
	String[] strSemicolon;


	/**
	 * Section names from the intent; replaced by a single-entry array holding section_name when no
	 * section ids were passed.
	 */
	private String[] sectionNamesArray = null;


	/**
	 * Horizontal strip holding the section tabs and question dots.
	 */
	private LinearLayout scrolLinearLayout = null;

	/**
	 * Row for one question in the strip, holding its number and its dot.
	 */
	private LinearLayout layoutForQuestion = null;
	/**
	 * Option buttons of the current question, rebuilt with one entry per option on every
	 * createRadioButton call.
	 */
	private RadioButton[] radioButton = null;

	/**
	 * Section tabs in the strip, one per section or header entry.
	 */
	private CustomTextView[] sectionTextView = null;
	/**
	 * Maps a one-based question position to the text shown in the "Section … starts." toast when
	 * navigation reaches that position.
	 */
	private HashMap<Integer, String> sectionHashMapping = null;
	/**
	 * Question count per chapter id, e.g. three questions of chapter 12 give 12 → 3.
	 */
	private HashMap<Integer, Integer> chapterNoOfQuestionsHashMap = new HashMap<Integer, Integer>();
	/**
	 * Maps a chapter description to the one-based positions of its questions separated by spaces:
	 * questions at indices 0 and 4 give "1 5".
	 */
	private HashMap<String, String> chapterNameQuestionIndexesHashMap = new HashMap<String, String>();


	/**
	 * Correct, wrong and unanswered answer rows of the finished attempt, built by the three
	 * adapters.
	 */
	Vector<ReportDbBean> correctReportDbBeans = null;
	Vector<ReportDbBean> wrongReportDbBeans = null;
	Vector<ReportDbBean> unattemptReportDbBeans = null;
	/**
	 * Per-section summary string built by fetchsectionPerDetails.
	 */
	private String sectionPerDetails = "";
	/**
	 * Count of answered questions; both the correct and wrong adapters add to it.
	 */
	int attemptedQuestions = 0;
	/**
	 * Marks as a percentage of testMarks, which picks the closing message.
	 */
	float percentage = 0;
	/**
	 * Whether the results are stored; goToResutScreen only writes the marks when it is true.
	 */
	boolean saveTest = true;

	/**
	 * This method is used to initialize the values
	 */
	public void initializeValues()
	{
		// Reads every intent extra and looks up the views; must run after setContentView and
		// before the question list is loaded.
		endTestButton = (Button) findViewById(R.id.endTestButton_test_fragment);

		// calendarOne starts the timing of the first question here, and doubles as the source of
		// the attempt date.
		calendarOne = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1: the third month gives "3/…".
		dateOfAttemptingTest=(calendarOne.get(Calendar.MONTH)+1)+ "/"+calendarOne.get(Calendar.DATE)+ "/"+calendarOne.get(Calendar.YEAR)+ " ";

		// The extras bundle must exist; every getInt below returns 0 for a missing key.
		Bundle bundle = getIntent().getExtras();
		testId = bundle.getInt("testId");
		isTagged = bundle.getInt("isTagged");
		sectionId = bundle.getInt("sectionId");
		attemptId = bundle.getInt("attemptId");
		sectionPath = bundle.getString("sectionPath");
		sectionPathArray=  bundle.getStringArray("sectionPathArray");
		testBookId = bundle.getInt("testBookId");
		t_category = bundle.getString("t_category");
		testIdArray = bundle.getStringArray("testIdArray");
		// These two are read straight from the intent rather than the bundle; both return null
		// when absent.
		testType = getIntent().getStringExtra("testType");
		subject = getIntent().getStringExtra("subject");
		try
		{
			// previousActivity keeps its empty default unless the caller sent one.
			if(bundle.getString("previousActivity")!=null)
			{
				previousActivity = bundle.getString("previousActivity");
			}
			// This second read replaces the "t_category" value read above.
			t_category = bundle.getString("testBookCategory");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		test_title = bundle.getString("test_title");
		testMarks= bundle.getInt("testMarks");
		// Root folder for custom test question folders; null when the caller does not send it.
		internelmemorypath = bundle.getString("internelmemorypath");
		section_name = bundle.getString("section_name");
		sectionNamesArray=bundle.getStringArray("sectionNamesArray");
		sectionIdsArray= bundle.getStringArray("sectionIdsArray");
		// Practice tests get "-section name" appended to the title, which is why the title rules
		// elsewhere show it unchanged.
		PracticeTest = bundle.getBoolean("PracticeTest",false);
		if(PracticeTest)
		{
			test_title = test_title + "-"+section_name;
		}
		application = ((ReviseWiseApplication)getApplication());
		// Ids of the source tests for a custom test; getIntegerArrayList returns null when the
		// extra is absent.
		IdsOfTheTestForQuestionsForCustomTest  = bundle.getIntegerArrayList("IdsOfTheTestForQuestions");

		// Typeface loaded from the app assets and applied to the title, time, counter, next and
		// preview labels.
		Typeface droidFont = Typeface.createFromAsset(getAssets(),  "DroidSans.ttf");

		// The time view lookup is followed by a guarded setTypeface so a missing view there does
		// not stop set-up.
		testTitleTextView = (TextView) findViewById(R.id.testTitle);
		totalTimeTextView = (TextView) findViewById(R.id.totalTime2);
		try
		{
			totalTimeTextView.setTypeface(droidFont);
		}
		catch (Exception e)
		{
		}
		sectionNameTextView =  (TextView) findViewById(R.id.sectionNameTextView);
		testTitleTextView.setTypeface(droidFont);

		// Preferences are opened here, before getQuestionArrayList reads the difficulty level and
		// the question count from them.
		sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Number of questions per practice or custom test; 10 when never set.
		noOfQuestions = sharedPreferences.getInt("number_of_questions",10);
		// Both branches hide the section name label.
		if (Constants.CustomTestFlag)
		{
			sectionNameTextView.setVisibility(View.GONE);
		}
		else
		{
			sectionNameTextView.setVisibility(View.GONE);
		}
		sectionNameTextView.setTypeface(droidFont);

		// Without section ids the screen builds one-entry arrays from sectionId and section_name,
		// so later code can index sectionIdsArray[0] and the tab label array in step.
		if(sectionIdsArray==null)
		{
			sectionNamesArray = new String[1];
			sectionIdsArray = new String[1];
			sectionNamesArray[0] = section_name;
			sectionIdsArray[0]=String.valueOf(sectionId);
		}

		// Container that receives the question WebView.
		pdfLayout = (LinearLayout)findViewById(R.id.pdfLayout);
		nextButton = (Button) findViewById(R.id.nextButton);
		pause = (ImageView)findViewById(R.id.pause);
		nextButton.setTypeface(droidFont);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		noOfQuestionTextView = (TextView)findViewById(R.id.noOfQuestionTextView);
		que_marks = (TextView)findViewById(R.id.que_marks);
		runTimeChronometer = (Chronometer) findViewById(R.id.runTimeChronometer);
		runTimeChronometer.setTypeface(droidFont);

		scrollQuestionDetail = (LinearLayout) findViewById(R.id.scrollQuestionDetail);
		questionDetailLinearLayout = (RelativeLayout) findViewById(R.id.questionDetailLinearLayout);
		showContentButton = (Button) findViewById(R.id.showContentButton);
		hideContentButton = (Button) findViewById(R.id.hideContentButton);
		groupDetailTextView = (TextView) findViewById(R.id.groupDetailTextView);
		previewButton =(Button) findViewById(R.id.previewButton);

		groupDetailTextView.setTypeface(droidFont);
		previewButton.setTypeface(droidFont);
		// Four placeholder slots; createRadioButton replaces the array with one sized to the real
		// option count.
		radioButton = new RadioButton[4];
		scrolLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		notepadButton = (Button) findViewById(R.id.notepadButton);
		flagButton = (Button) findViewById(R.id.flagButton);
		notepadButton = (Button) findViewById(R.id.notepadButton);
		flagButton = (Button) findViewById(R.id.flagButton);
		prevButton = (Button) findViewById(R.id.previousButton);
		// Marks a normal test as "attempt" unless its status is a stored pause, so "paused-N"
		// survives for onCreate to read the index and offset from.
		if (!Constants.CustomTestFlag && (!application.getReviseWiseTestDB().getTestStatus(testId,testBookId).contains("paused")))
		{
			application.getReviseWiseTestDB().updateStatus(testId, "attempt",testBookId,0L);
		}
		// Custom tests hide and disable the notepad; other tests show it unless opened from the
		// "RWMockTest" screen.
		if (Constants.CustomTestFlag)
		{
			notepadButton.setVisibility(View.GONE);
			notepadButton.setClickable(false);
		}
		else
		{
			if(!previousActivity.equalsIgnoreCase("RWMockTest"))
			{
				notepadButton.setVisibility(View.VISIBLE);
			}
		}

		// Flag lookup for the current qId; both outcomes set the same green drawable.
		if ((flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId)) == 0) {
			flagButton.setBackgroundResource(R.drawable.flag_green);
		} else {
			flagButton.setBackgroundResource(R.drawable.flag_green);
		}
		// A test book question type of 1 hides the pause control.
		if (application.getReviseWiseTestDB().selectQuestionTypeInTestBook(testBookId, String.valueOf(testId)) == 1)
		{
			if (pause != null) {
				pause.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * to generate an ArrayList<QuestionDbBean> to get the values of the questions of a test..
	 */
	public void getQuestionArrayList() {

		// Chooses the query that fills questionDbBeansArrayList; with a section id array it is
		// practice or multi-section, without one it is custom or single-section.
		if (sectionIdsArray != null && sectionIdsArray.length != 0) {
			// Practice mode draws noOfQuestions questions from the section, filtered by the
			// difficulty level saved in preferences.
			if (PracticeTest) {
				String difficultyLevelFromSp = sharedPreferences.getString("difficulty_level", "");
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId, testBookId, testIdArray, noOfQuestions, difficultyLevelFromSp);
			} else {
				Bundle bundle = getIntent().getExtras();
				// Loads all questions of the listed sections; the trailing null argument is passed
				// through to the store unchanged.
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestMultipleSection(testId, sectionIdsArray, testBookId, null);
				// First pass builds the chapter → one-based positions map: chapter description of
				// index 0 and index 4 yields "1 5".
				for (int i = 0; i < questionDbBeansArrayList.size(); i++) {
					int chapter = questionDbBeansArrayList.get(i).getCh_id();
					String chapter_name = application.getChapterDB().getChapterDescription(chapter);
					if (chapterNameQuestionIndexesHashMap.containsKey(chapter_name)) {
						String indexes = chapterNameQuestionIndexesHashMap.get(chapter_name);
						chapterNameQuestionIndexesHashMap.put(chapter_name, indexes + " " + String.valueOf(i + 1));
					} else {
						chapterNameQuestionIndexesHashMap.put(chapter_name, String.valueOf(i + 1));
					}
				}

				// Second pass counts questions per chapter id; the section read here is not used.
				for (int i = 0; i < questionDbBeansArrayList.size(); i++) {
					int section = questionDbBeansArrayList.get(i).getS_id();
					int chapter = questionDbBeansArrayList.get(i).getCh_id();
					if (chapterNoOfQuestionsHashMap.containsKey(chapter)) {
						int number_of_question = chapterNoOfQuestionsHashMap.get(chapter);
						chapterNoOfQuestionsHashMap.put(chapter, (number_of_question + 1));
					} else {
						chapterNoOfQuestionsHashMap.put(chapter, 1);
					}
				}
				// Logs the chapter count map for debugging.
				Log.d("TAG sectionNoOfQuestionsHashMap Size:  " ,String.valueOf(chapterNoOfQuestionsHashMap.size()));
				for(Integer name: chapterNoOfQuestionsHashMap.keySet()){

					Integer value = chapterNoOfQuestionsHashMap.get(name);
					Log.d("TAG","Key = " + name  + ", Value = " + value );
				}

				// Positions where sections begin, used for the "Section … starts." toasts.
				sectionHashMapping = application.getReviseWiseQuestionDB().selectFirstStartingQidOfSection(testId,sectionIdsArray,testBookId);
				// A nonzero "questionStarts" extra is used directly as the zero-based start index;
				// 0 starts at the first question.
				int questionStartsValue = bundle.getInt("questionStarts");
				if (questionStartsValue != 0) {
					increment = questionStartsValue;
				}
			}
		} else {
			// The custom query needs the source test ids as strings, e.g. [12, 15] becomes {"12",
			// "15"}.
			if (Constants.CustomTestFlag) {
				String[] testIdArray = new String[IdsOfTheTestForQuestionsForCustomTest.size()];
				for (int i = 0; i < IdsOfTheTestForQuestionsForCustomTest.size(); i++) {
					testIdArray[i] = IdsOfTheTestForQuestionsForCustomTest.get(i).toString();
				}
				String difficultyLevelFromSp = sharedPreferences.getString("difficulty_level", "");
				// The extra trailing 0 selects the custom-test form of the query.
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId, testBookId, testIdArray, noOfQuestions, difficultyLevelFromSp, 0);
			} else {
				String difficultyLevelFromSp = sharedPreferences.getString("difficulty_level", "");
				// Single-section normal tests use the same filtered query as practice mode.
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId, testBookId, testIdArray, noOfQuestions, difficultyLevelFromSp);
			}
		}
	}

	/**
	 * Create Dots
	 */
	public void createDots() {
		// Adds a number label and a status dot for each entry of list to the strip; a dot is green
		// when the report marks the question "attempt" and grey otherwise, and tapping it jumps to
		// that question.
		LinearLayout.LayoutParams layParamsForImgView;
		TextView questionNumberTextView;
		// one shared LayoutParams instance is used for the number, the dot and the row
		layParamsForImgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// i is the position inside list, so when list holds one section's questions the dot
		// indices start again at 0 for each section.
		for (int i = 0; i < list.size(); i++) {
			questionNumberTextView = new TextView(ReviseWiseNewPDFActivity.this);
			questionNumberTextView.setLayoutParams(layParamsForImgView);
			questionNumberTextView.setText(list.get(i).getSerial() + ". ");
			questionNumberTextView.setTextColor(getResources().getColor(R.color.blue_text));
			imageView[i] = new ImageView(ReviseWiseNewPDFActivity.this);
			imageView[i].setLayoutParams(layParamsForImgView);
			// Status of the question in this attempt, read from the main report store.
			String status = application.getReviseWiseReportDB().returnStatusOfAnswered(testId, list.get(i).getQ_id(), attemptId);
			if (status.equalsIgnoreCase("attempt")) {
				imageView[i].setBackgroundResource(R.drawable.green_oval);
			} else {
				imageView[i].setBackgroundResource(R.drawable.grey_oval);
			}
			layoutForQuestion = new LinearLayout(ReviseWiseNewPDFActivity.this);
			// Portrait stacks number over dot; landscape puts them side by side.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
			} else {
				layParamsForImgView.setMargins(4, 2, 2, 2);
				imageView[i].setLayoutParams(layParamsForImgView);
				layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
			}
			// All views share one params object, so this last setMargins is the margin every row
			// and dot ends up with.
			layParamsForImgView.setMargins(2, 2, 2, 2);
			layoutForQuestion.setLayoutParams(layParamsForImgView);

			layoutForQuestion.addView(questionNumberTextView);
			//Add Image here
			final int position = i;
			layoutForQuestion.addView(imageView[i]);
			scrolLinearLayout.addView(layoutForQuestion);
			imageView[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						increment = position;
						// A dot jump only updates the question when fewer than two sections are in
						// use; with more sections the tap only changes increment.
						if(sectionIdsArray==null || sectionIdsArray.length<2){
							if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(position).getS_sectionTitle())) {
								testTitleTextView.setText(test_title);
							}else{
								if (Constants.CustomTestFlag) {
										testTitleTextView.setText(test_title);
								}
								else if(PracticeTest){ testTitleTextView.setText(test_title); }
								else {
									testTitleTextView.setText(test_title+"-"+questionDbBeansArrayList.get(increment).getS_sectionTitle());
								}
							}
							// Question and solution names of the tapped question, used below to
							// rebuild the path and the options.
							questionName = questionDbBeansArrayList.get(position).getQ_questionFileName();
							soluTionName = questionDbBeansArrayList.get(position).getQ_solutionFileName();
							if(!Constants.CustomTestFlag){
								// Normal tests rebuild the path from sectionPath; custom tests
								// keep the current pdffilename here.
								pdffilename = sectionPath+ "/" + questionName;
							}
							// One-based position out of the size of list.
							noOfQuestionTextView.setText("  Q: "+ (position + 1) + "/" + list.size());
							que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
							// Shows the section-start toast when the tapped position is a stored
							// section start.
							if(sectionHashMapping!=null && sectionHashMapping.containsKey((position+1))){
								Toast.makeText(ReviseWiseNewPDFActivity.this,"Section "+ sectionHashMapping.get((position+1))+" starts.",Toast.LENGTH_LONG).show();
							}
							// PDF questions leave the question area empty; ".html"/".htm" paths
							// are loaded from disk and other names are loaded as inline markup.
							pdfLayout.removeAllViews();
							if(pdffilename.endsWith(".pdf")){}
							else if(pdffilename.endsWith(".html")||pdffilename.endsWith(".htm"))
							{
								setQuestionHtmlFile();
							}
							else
							{
								setQuestionHtmlData();
							}
							// Options are rebuilt after increment is set so createRadioButton
							// restores the saved answer of the tapped question.
							createRadioButton(list.get(increment).getNoOfOptions());

							q_groupTitle = list.get(position).getQuestion_title();
							q_groupDesc = list.get(position).getDirectionFileName();

							// Directions panel follows the same hide rule as in onCreate.
							if((q_groupTitle.trim().length() == 0) || (q_groupDesc.trim().length() == 0) || (q_groupTitle.equalsIgnoreCase("null")) || (q_groupDesc.equalsIgnoreCase("null")))
							{
								questionDetailLinearLayout.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
							}
							else
							{
								// When the directions are expanded the new directions are rendered
								// at once; ".pdf" ones collapse the panel. When collapsed, only
								// the header and buttons are prepared. "htm" also matches names
								// ending in ".html".
								if(hideContentButton.isShown())
								{
									if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
									{
										setHtmlFile();
									}
									else
									{
										if(q_groupDesc.endsWith(".pdf"))
										{
											hideContentButton.setVisibility(View.GONE);
											scrollQuestionDetail.setVisibility(View.GONE);
											showContentButton.setVisibility(View.VISIBLE);
										}
										else
										{
											setHtmlData();
										}
									}
								}
								else if(!hideContentButton.isShown())
								{
									if(q_groupDesc.endsWith(".pdf"))
									{
										questionDetailLinearLayout.setVisibility(View.VISIBLE);
										groupDetailTextView.setText(q_groupTitle);
										showContentButton.setVisibility(View.VISIBLE);
									}
									else
									{
										if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
										{
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlFile();
										}
										else
										{
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlData();
										}

									}
								}
							}
							// The new question's id drives the flag lookup below.
							qId = questionDbBeansArrayList.get(position).getQ_id();

							// Custom tests look up flags in the custom flag store; both results
							// set the green drawable.
							if (Constants.CustomTestFlag) {
								flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId,sectionIdOfTest,qId);
							} else {
								flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);
							}
							if (flag == 0) {
								flagButton.setBackgroundResource(R.drawable.flag_green);
							} else
							{
								flagButton.setBackgroundResource(R.drawable.flag_green);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	// Builds the section tabs in the scroll bar; tapping a tab jumps to the first question of that section.
	public void createSection() {
		// Builds the section tabs and question dots in the strip; screens 240 pixels wide or
		// narrower hide the strip entirely.
		int width = CommunFunctions.getDisplayWidth(ReviseWiseNewPDFActivity.this);
		if(width==240 || !(width>240)){
			HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
			hsv.setVisibility(View.GONE);
			scrolLinearLayout.setVisibility(View.GONE);
		}

		// Two or more sections: one tab per section followed by that section's dots.
		if (sectionIdsArray != null && sectionIdsArray.length >= 2) {

			sectionTextView = new CustomTextView[sectionIdsArray.length];
			// Sized to the total question count, while each section's dots index from 0 inside it.
			imageView = new ImageView[questionDbBeansArrayList.size()];

			for (int i = 0; i < sectionIdsArray.length; i++) {
				String difficultyLevel = sharedPreferences.getString("difficulty_level", "");
				// Each section's questions are queried again so createDots can number and colour
				// them.
				list = application
						.getReviseWiseQuestionDB()
						.selectQuestionForTestAndSection(
								testId,
								Integer.parseInt(sectionIdsArray[i]),
								testBookId, testIdArray, noOfQuestions,difficultyLevel);
				sectionTextView[i] = new CustomTextView(getApplicationContext());
				String htext = "";
				// Narrow screens cut labels longer than five characters to four: "Physics" becomes
				// "Phys".
				if(width<=240){
					htext = header.get(i).toString();
					if(htext.length()>5){
						htext = htext.substring(0, 4);
					}
					sectionTextView[i].setText(htext);
				}else{
					sectionTextView[i].setText(header.get(i).toString());
				}
				sectionTextView[i].setPadding(10, 10, 10, 10);
				sectionTextView[i].setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				sectionTextView[i].setEllipsize(TextUtils.TruncateAt.END);
				sectionTextView[i].setSingleLine(true);

				scrolLinearLayout.addView(sectionTextView[i]);
				// Called right after the tab so each tab is followed by its own section's dots.
				createDots();

				// The tab's index is stored as its tag and read back in the click listener to find
				// its section id.
				sectionTextView[i].setTag(i);

				sectionTextView[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							int ii = (Integer) v.getTag();
							// The store result is treated as a one-based position: a value of 11
							// moves to index 10.
							int firstQuestionOfTest = application
									.getReviseWiseQuestionDB()
									.selectFirstRowQidOfSection(
											testId,
											Integer.parseInt(sectionIdsArray[ii]));
							increment = firstQuestionOfTest - 1;
							// Options are rebuilt for the section's first question and its saved
							// answer restored.
							createRadioButton(questionDbBeansArrayList.get(
									increment).getNoOfOptions());
							// Picks the section id for the flag lookup from the question row.
							if (sectionIdsArray != null) {
								sectionIdOfTest = questionDbBeansArrayList.get(
										increment).getS_id();
							} else {
								sectionIdOfTest = sectionId;
							}

							flag = application.getReviseWiseFlagDB()
									.getFlagOfQuestion(
											testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(
													increment).getQ_id());
							if (flag == 0) {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							} else {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							}

							q_groupTitle = questionDbBeansArrayList.get(
									increment).getQuestion_title();
							q_groupDesc = questionDbBeansArrayList.get(
									increment).getDirectionFileName();
							// Directions shown only when both title and description hold real
							// text.
							if (q_groupTitle.trim().length() != 0
									&& q_groupDesc.trim().length() != 0
									&& !q_groupTitle
											.equalsIgnoreCase("null")
									&& !q_groupDesc
											.equalsIgnoreCase("null")) {
								// While expanded: HTML files and inline markup ending in "</html>"
								// render at once; anything else collapses the panel and offers
								// Show.
								if (hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										setHtmlData();
									} else {
										hideContentButton
												.setVisibility(View.GONE);
										scrollQuestionDetail
												.setVisibility(View.GONE);
										showContentButton
												.setVisibility(View.VISIBLE);
									}
								} else if (!hideContentButton.isShown()) {
									// While collapsed: ".pdf" shows only the header, HTML files
									// and "</html>" markup render and expand; other values leave
									// the panel as it was.
									if (q_groupDesc.endsWith(".pdf")) {
										questionDetailLinearLayout
												.setVisibility(View.VISIBLE);
										groupDetailTextView
												.setText(q_groupTitle);
										showContentButton
												.setVisibility(View.VISIBLE);
									} else if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlData();
									}
								}
							} else {
								questionDetailLinearLayout
										.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
							}
							// Same title rule as onCreate.
							if (test_title
									.equalsIgnoreCase(questionDbBeansArrayList
											.get(increment).getS_sectionTitle())) {
								testTitleTextView.setText(test_title);
							} else {
								if(Constants.CustomTestFlag){
									testTitleTextView.setText(test_title);
								}else if(PracticeTest){
									testTitleTextView.setText(test_title);
								}else{
									testTitleTextView
										.setText(test_title
												+ "-"
												+ questionDbBeansArrayList
														.get(increment)
														.getS_sectionTitle());
								}
							}

							sectionNameTextView
									.setText(questionDbBeansArrayList.get(
											increment).getS_sectionTitle());
							questionName = questionDbBeansArrayList.get(
									increment).getQ_questionFileName();
							// Custom tests rebuild the path under the question's source folder and
							// record it in pdfList.
							if (Constants.CustomTestFlag) {
								String newTestTile = questionDbBeansArrayList
										.get(increment).getTestTile();
								pdffilename = internelmemorypath + "/"
										+ newTestTile + "/" + questionName;
								pdfList.add(pdffilename);
							} else {
								pdffilename = sectionPath + "/" + questionName;
							}

							// Counter uses the full question list size.
							noOfQuestionTextView.setText("  Q: "
									+ (increment + 1) + "/"
									+ questionDbBeansArrayList.size());
							que_marks.setText("Marks: "
									+ questionDbBeansArrayList.get(increment)
											.getQ_marks());
							// Clears the old question view before the new one is added.
							pdfLayout.removeAllViews();

							if (pdffilename.endsWith(".pdf")) {

							} else if (pdffilename.endsWith(".html")
									|| pdffilename.endsWith(".htm")) {
								setQuestionHtmlFile();
							} else {
								setQuestionHtmlData();
							}
						} catch (Exception e) {

						}

					}
				});
			}
		} else {
			// Fewer than two sections: one tab per header entry, labelled "custom test" for custom
			// tests.
			sectionTextView = new CustomTextView[header.size()];
			imageView = new ImageView[questionDbBeansArrayList.size()];

			for (int i = 0; i < header.size(); i++) {
				sectionTextView[i] = new CustomTextView(getApplicationContext());
				if (!Constants.CustomTestFlag) {

					sectionTextView[i].setText(header.get(i).toString());
					sectionTextView[i].setPadding(10, 10, 10, 10);
					sectionTextView[i].setBackgroundColor(getResources()
							.getColor(R.color.theme_color));
					sectionTextView[i].setEllipsize(TextUtils.TruncateAt.END);
					sectionTextView[i].setSingleLine(true);
				} else {

					sectionTextView[i].setText("custom test");
					sectionTextView[i].setPadding(10, 10, 10, 10);
					sectionTextView[i].setBackgroundColor(getResources()
							.getColor(R.color.theme_color));
					sectionTextView[i].setEllipsize(TextUtils.TruncateAt.END);
					sectionTextView[i].setSingleLine(true);
				}
				scrolLinearLayout.addView(sectionTextView[i]);
				// The dots cover the whole question list in this layout.
				list = questionDbBeansArrayList;
				createDots();

				sectionTextView[i].setTag(i);

				sectionTextView[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int ii = (Integer) v.getTag();
							// ii indexes sectionIdsArray, which has the same length as header when
							// the single-section fallback filled both.
							int firstQuestionOfTest = application
									.getReviseWiseQuestionDB()
									.selectFirstRowQidOfSection(
											testId,
											Integer.parseInt(sectionIdsArray[ii]));
							// One-based position converted to the zero-based index.
							increment = firstQuestionOfTest - 1;
							createRadioButton(questionDbBeansArrayList.get(
									increment).getNoOfOptions());
							if (sectionIdsArray != null) {
								sectionIdOfTest = questionDbBeansArrayList.get(
										increment).getS_id();
							} else {
								sectionIdOfTest = sectionId;
							}

							flag = application.getReviseWiseFlagDB()
									.getFlagOfQuestion(
											testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(
													increment).getQ_id());
							if (flag == 0) {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							} else {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							}

							q_groupTitle = questionDbBeansArrayList.get(
									increment).getQuestion_title();
							q_groupDesc = questionDbBeansArrayList.get(
									increment).getDirectionFileName();
							if (q_groupTitle.trim().length() != 0
									&& q_groupDesc.trim().length() != 0
									&& !q_groupTitle
											.equalsIgnoreCase("null")
									&& !q_groupDesc
											.equalsIgnoreCase("null")) {
								if (hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										setHtmlData();
									} else {
										hideContentButton
												.setVisibility(View.GONE);
										scrollQuestionDetail
												.setVisibility(View.GONE);
										showContentButton
												.setVisibility(View.VISIBLE);
									}
								} else if (!hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".pdf")) {
										questionDetailLinearLayout
												.setVisibility(View.VISIBLE);
										groupDetailTextView
												.setText(q_groupTitle);
										showContentButton
												.setVisibility(View.VISIBLE);
									} else if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlData();
									}
								}
							} else {
								questionDetailLinearLayout
										.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
							}
							if (test_title
									.equalsIgnoreCase(questionDbBeansArrayList
											.get(increment).getS_sectionTitle())) {
								testTitleTextView.setText(test_title);
							} else {
								if(Constants.CustomTestFlag){
									testTitleTextView.setText(test_title);
								}else if(PracticeTest){
									testTitleTextView.setText(test_title);
								}else{
									testTitleTextView
										.setText(test_title
												+ "-"
												+ questionDbBeansArrayList
														.get(increment)
														.getS_sectionTitle());
								}
							}

							sectionNameTextView
									.setText(questionDbBeansArrayList.get(
											increment).getS_sectionTitle());
							questionName = questionDbBeansArrayList.get(
									increment).getQ_questionFileName();
							if (Constants.CustomTestFlag) {
								String newTestTile = questionDbBeansArrayList
										.get(increment).getTestTile();
								pdffilename = internelmemorypath + "/"
										+ newTestTile + "/" + questionName;
								pdfList.add(pdffilename);
							} else {
								pdffilename = sectionPath + "/" + questionName;
							}

							noOfQuestionTextView.setText("  Q: "
									+ (increment + 1) + "/"
									+ questionDbBeansArrayList.size());
							que_marks.setText("Marks: "
									+ questionDbBeansArrayList.get(increment)
											.getQ_marks());
							pdfLayout.removeAllViews();

							if (pdffilename.endsWith(".pdf")) {

							} else if (pdffilename.endsWith(".html")
									|| pdffilename.endsWith(".htm")) {
								setQuestionHtmlFile();
							} else {
								setQuestionHtmlData();
							}
						} catch (Exception e) {

						}
					}
				});
			}
		}

	}

	/**
	 * Rebuilds the option buttons for the current question and then checks the answer already
	 * saved for it, so revisiting a question shows the earlier choice.
	 */
	private void createRadioButton(int radiobuttons) {

		try {

			// The group is looked up when missing; otherwise its old buttons are removed before
			// new ones are added.
			if (radioGroup == null) {
				radioGroup = (RadioGroup) findViewById(R.id.radio_group);
			} else {
				radioGroup.removeAllViews();
			}
			// Custom tests hide the pause control whenever options are rebuilt.
			if(Constants.CustomTestFlag)
			{
				pause.setVisibility(View.INVISIBLE);
			}

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);

			// More than four options are wrapped with 18-pixel margins; up to four share the row
			// equally through weight 1 and zero width.
			if (radiobuttons > 4) {

				params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(18, 18, 18, 18);

			} else {

				params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.FILL_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				params.width = 0;
			}

			// The new array has exactly one slot per option; the change listener indexes it by
			// child position.
			radioButton = new RadioButton[radiobuttons];

			for (int i = 0; i < radiobuttons; i++) {
				radioButton[i] = new RadioButton(this);
				// Labels come from Constants.alphabetArray, so an option count larger than that
				// array throws here.
				radioButton[i].setText(Constants.alphabetArray[i]);
				radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
				radioGroup.addView(radioButton[i], params);
			}

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		// Reset to "no choice" before the restore below; checking a saved button fires the group
		// listener, which sets index and answerValue again.
		index = -1;

		try {

			// The bounds check keeps a stale increment from indexing past the list.
			if (sectionIdsArray != null && increment < questionDbBeansArrayList.size()) {
				sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
			} else {
				sectionIdOfTest = sectionId;
			}
			if (Constants.CustomTestFlag) {
				// Custom tests restore using the "qId" preference, not the current question id.
				int storedQId = sharedPreferences.getInt("qId", 0);
				String first = application.getCustomReportDB()
						.returnAlreadyAnswered(testId, sectionIdOfTest, storedQId,
								Constants.maxId);
				String second = "";

				// Letters a to d map to positions 1 to 4; any other value is used as it is, so a
				// stored "3" also works. "c" becomes "3" and checks radioButton[2].
				if (first.equalsIgnoreCase("a")) {
					second = "1";
				} else if (first.equalsIgnoreCase("b")) {
					second = "2";
				} else if (first.equalsIgnoreCase("c")) {
					second = "3";
				} else if (first.equalsIgnoreCase("d")) {
					second = "4";
				} else {
					second = first;
				}

				if (!second.equalsIgnoreCase("")) {
					// An empty answer leaves every option unchecked.
					radioButton[Integer.parseInt(second) - 1].setChecked(true);
				}
			} else {

				// Normal tests restore from the main report store for the current question in this
				// attempt.
				if (increment < questionDbBeansArrayList.size()) {

					qId = questionDbBeansArrayList.get(increment).getQ_id();
					String first = application.getReviseWiseReportDB()
							.returnAlreadyAnswered(testId, sectionIdOfTest, qId,attemptId);
					String second = "";
					if (first.equalsIgnoreCase("a")) {
						second = "1";
					} else if (first.equalsIgnoreCase("b")) {
						second = "2";
					} else if (first.equalsIgnoreCase("c")) {
						second = "3";
					} else if (first.equalsIgnoreCase("d")) {
						second = "4";
					} else {
						second = first;
					}
					if (!second.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(second) - 1].setChecked(true);
					}
				}
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Expands the directions panel and loads the directions file sectionPath/q_groupDesc into a
	 * new WebView, replacing the previous one.
	 */
	private void setHtmlFile() {

		scrollQuestionDetail.setVisibility(View.VISIBLE);
		groupDetailTextView.setVisibility(View.VISIBLE);
		hideContentButton.setVisibility(View.VISIBLE);
		questionDetailLinearLayout.setVisibility(View.VISIBLE);

		// Title comes from the current question row, so increment must already point to it.
		groupDetailTextView.setText(questionDbBeansArrayList.get(increment)
						.getQuestion_title());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(10, 0, 10, 0);

		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setLayoutParams(params);
		// Content and file access are turned on because the page and its assets are local files.
		q_groupdescWebView.getSettings().setAllowContentAccess(true);
		q_groupdescWebView.getSettings().setAllowFileAccess(true);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);

		q_groupdescWebView.loadUrl("file:///" + sectionPath + "/" + q_groupDesc);

		// Old views are removed first so only one directions WebView is ever in the panel.
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	/**
	 * Same as setHtmlFile but the directions string itself is the page; the sectionPath base URL
	 * lets relative image or file links resolve from the section folder.
	 */
	private void setHtmlData() {

		scrollQuestionDetail.setVisibility(View.VISIBLE);
		groupDetailTextView.setVisibility(View.VISIBLE);
		hideContentButton.setVisibility(View.VISIBLE);
		questionDetailLinearLayout.setVisibility(View.VISIBLE);

		groupDetailTextView.setText(questionDbBeansArrayList.get(increment).getQuestion_title());


		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);              
		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setVerticalScrollBarEnabled(true);
        q_groupdescWebView.setHorizontalScrollBarEnabled(true);
		q_groupdescWebView.setLayoutParams(params);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);
		q_groupdescWebView.getSettings().setAllowFileAccess(true);
		q_groupdescWebView.getSettings().setAllowContentAccess(true);
		// The markup is trimmed before loading.
		q_groupdescWebView.loadDataWithBaseURL("file:///" + sectionPath + "/",
				q_groupDesc.trim(), "text/html", "utf-8", "");
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	@SuppressWarnings("deprecation")
	private void setQuestionHtmlFile() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(this);
		questionWebView.clearCache(true);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		// Medium default zoom with built-in zoom controls.
		questionWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setAllowContentAccess(true);
		questionWebView.setWebViewClient(new WebViewClient(){
			// A new client is created per load, so this flag allows exactly one reload attempt per
			// question.
			private boolean retried = false;
			@Override
			public void onReceivedError(WebView view,
										WebResourceRequest request, WebResourceError error) {
				// retry loading the file once on error
				if (!retried) {
					retried = true;
					// The retry loads the path current at the time of the error.
					questionWebView.loadUrl("file:///" + pdffilename);
				}

			}

		});
		questionWebView.loadUrl("file:///" + pdffilename);
		// Old question views are removed so only the new WebView remains.
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	@SuppressWarnings("deprecation")
	private void setQuestionHtmlData() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(this);
		questionWebView.clearCache(true);
		questionWebView.setVerticalScrollBarEnabled(true);
        questionWebView.setHorizontalScrollBarEnabled(true);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setUseWideViewPort(true);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setAllowContentAccess(true);
		// The section folder is the base URL and no history URL is given.
		questionWebView.loadDataWithBaseURL("file:///" +sectionPath + "/",
				questionName.trim(), "text/html", "utf-8", null);
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	/**
	 * Adds a tick listener that ends the test when the shown time reaches the total time; it
	 * compares text, so the total must be in the same elapsed-time format the chronometer shows,
	 * such as "30:00".
	 */
	private void startTimer() {

		runTimeChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						// Custom tests compare against the per-question total computed in
						// onCreate.
						if (Constants.CustomTestFlag) {
							if (runTimeChronometer
									.getText()
									.toString()
									.equalsIgnoreCase(
											Constants.totalTimeCustom)) {
								Toast.makeText(ReviseWiseNewPDFActivity.this,
										"SORRY, TIME UP!", Toast.LENGTH_SHORT)
										.show();
								// The stored base is dropped so a later launch does not resume
								// this clock.
								editor.remove("msElapsed");
								editor.commit();
								runTimeChronometer.stop();
								Intent intent = new Intent();
								// Result code 1 tells the caller the test ended, the same code the
								// back and end paths return.
								setResult(1, intent);
								Intent goToResultScreen = new Intent(
										ReviseWiseNewPDFActivity.this,
										RWResultScreen.class);
								// Section ids are only sent when there is at least one.
								if (sectionIdsArray != null
										&& sectionIdsArray.length != 0) {
									goToResultScreen.putExtra("secId",
											sectionIdsArray);
								}
								goToResultScreen.putExtra("sectionPath", sectionPath);
								goToResultScreen
										.putExtra("testId", testId);
								goToResultScreen
										.putExtra("sectionId", sectionId);
								goToResultScreen.putExtra("testBookId",
										testBookId);
								goToResultScreen.putExtra("test_title",
										test_title);
								// Time taken is the chronometer's displayed text.
								goToResultScreen.putExtra("timeTaken",
										runTimeChronometer.getText().toString());
								goToResultScreen
										.putExtra("attemptID", attemptId);
								// This path opens the result screen directly, without running
								// DeleteFolderTask.
								startActivity(goToResultScreen);
								finish();
							}
						} else {
							// Normal tests compare against the trimmed total time from Constants.
							if (runTimeChronometer
									.getText()
									.toString()
									.equalsIgnoreCase(
											Constants.totalTime.trim())) {
								Toast.makeText(ReviseWiseNewPDFActivity.this,
										"SORRY, TIME UP!", Toast.LENGTH_SHORT)
										.show();
								editor.remove("msElapsed");
								editor.commit();
								runTimeChronometer.stop();
								Intent intent = new Intent();
								setResult(1, intent);
								Intent goToResultScreen = new Intent(
										ReviseWiseNewPDFActivity.this,
										RWResultScreen.class);
								if (sectionIdsArray != null
										&& sectionIdsArray.length != 0) {
									goToResultScreen.putExtra("secId",
											sectionIdsArray);
								}
								goToResultScreen.putExtra("sectionPath", sectionPath);
								goToResultScreen
										.putExtra("testId", testId);
								goToResultScreen.putExtra("testBookId",
										testBookId);
								goToResultScreen
										.putExtra("sectionId", sectionId);
								goToResultScreen.putExtra("test_title",
										test_title);
								goToResultScreen.putExtra("timeTaken",
										runTimeChronometer.getText().toString());
								goToResultScreen
										.putExtra("attemptID", attemptId);
								startActivity(goToResultScreen);
								finish();
							}

						}
					}
				});

	}

	/**
	 * Saves the time and answer of the current question, then asks whether to end; Yes runs
	 * DeleteFolderTask.
	 */
	public void endTestClickListener() {
		try {
			String status = "defer";
			// Only the first four option positions count as attempted: index 2 gives "attempt", -1
			// (nothing checked) gives "defer".
			if (index >= 0 && index <= 3) {
				status = "attempt";
			} else {
				status = "defer";
			}
			calendarTwo = Calendar.getInstance();
			// Time since the question was shown, truncated to whole seconds: 75400 ms becomes 75.
			milliSecDiff = calendarTwo.getTimeInMillis()
					- calendarOne.getTimeInMillis();
			calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
			// Timing restarts here so a dialog answered with No does not count this stretch again.
			calendarOne = Calendar.getInstance();
			questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
			soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
			if (sectionIdsArray != null) {
				sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
			} else {
				sectionIdOfTest = sectionId;
			}

			if (Constants.CustomTestFlag) {

				// Only an existing report row is updated; with no row the answer is cleared and
				// nothing is written.
				if (application.getCustomReportDB().exists(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId)) {

					long prevTimeTaken = application.getCustomReportDB()
							.returnTimeTaken(
									testId,
									sectionIdOfTest,
									questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
					int attemptsCount = application.getCustomReportDB().returnExistingAttempts(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
					// Time accumulates across visits: 40 s saved earlier plus 25 s now stores 65
					// s, and the attempt count goes up by one.
					application.getCustomReportDB().updateRow(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId, prevTimeTaken + calSec, answerValue, attemptsCount+1, status);
					answerValue = "";
				} else {
					answerValue = "";
				}
			} else {

				// Normal tests check the attempt's row before updating it.
				if (application.getReviseWiseReportDB().existForUpdation(testId, questionDbBeansArrayList.get(increment).getQ_id(), attemptId,testBookId)) {

					long prevTimeTaken = application.getReviseWiseReportDB().returnTimeTaken(testId,questionDbBeansArrayList.get(increment).getQ_id(),attemptId);
					// attemptId is passed twice, once as the row key and once as a stored value,
					// along with the attempt date.
					application.getReviseWiseReportDB().updateRow(testId,
							sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),attemptId,
							prevTimeTaken + calSec, answerValue, attemptId, status, dateOfAttemptingTest);
					answerValue = "";
				} else {
					answerValue = "";
				}
			}

			// Counter and marks are refreshed for the current question before the dialog opens.
			noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/"
					+ questionDbBeansArrayList.size());
			que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
			questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
			soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage("Do you want to end the test?");
			// Yes starts the background collection; No only closes the dialog and the test
			// continues.
			alertDialog.setButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							new DeleteFolderTask().execute();
						}
					});
			alertDialog.setButton2("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							alertDialog.cancel();
						}
					});
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		// The wake lock is only acquired when one has been set and it is not already held.
		if (null != wakeLock) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}
        // Flag lookup for the current question with the screen's sectionId.
        if(Constants.CustomTestFlag){
            flag=application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId,qId);
        }else{
            flag=application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId,qId);
        }
		// The chronometer base saved on leaving is reapplied only while Constants.timer is true;
		// the key is removed after use so it is applied once.
		msElapsed = sharedPreferences.getLong("msElapsed", 0);

		if (Constants.timer==true) {
			if (msElapsed != 0) {
				runTimeChronometer.setBase(msElapsed);
				runTimeChronometer.start();
				editor.remove("msElapsed");
				editor.commit();
			}
			// Constants.timer is cleared so a later resume does not reapply an old base.
			Constants.timer=false;
		}
		if (flag==0) {
			flagButton.setBackgroundResource(R.drawable.flag_green);
		}else{
			flagButton.setBackgroundResource(R.drawable.flag_green);
		}
		// One-based position, total count, question file and summary marker are read from
		// preferences.
		pos = sharedPreferences.getInt("position", 0);
		int totalsize = sharedPreferences.getInt("totalsize", 0);
		String str_name = sharedPreferences.getString("filename_summary", "");
		String str = sharedPreferences.getString("summary", "");
		// Question saved by the summary screen
		int savedTestId = sharedPreferences.getInt("testId", 0);
		int savedSectionId = sharedPreferences.getInt("sectionId", 0);
		int savedQId = sharedPreferences.getInt("qId", 0);

		// The "summary" marker jumps to the stored position: pos 4 gives increment 3.
		// Constants.flag is set so the next custom save updates that question.
		if (str.equalsIgnoreCase("summary")) {
			Constants.flag = true;
			this.increment = pos - 1;

			// PDF questions are not rendered; HTML file names go through pdffilename and other
			// names through questionName.
			if(!str_name.endsWith(".pdf")){
				if(str_name.endsWith(".html") || str_name.endsWith(".htm")){
					this.pdffilename = str_name;
	                setQuestionHtmlFile();
				}else{
					this.questionName = str_name.trim();
	                setQuestionHtmlData();
				}
			}

			// Same title rule, except custom tests are not special-cased here.
			if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle())){
				testTitleTextView.setText(test_title);
			}else{
				if(PracticeTest){
					testTitleTextView.setText(test_title);
				}else{
					testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
				}
			}

			sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
			/* Group detail */
			q_groupTitle=questionDbBeansArrayList.get(increment).getQuestion_title();
			q_groupDesc=questionDbBeansArrayList.get(increment).getDirectionFileName();

			// Directions follow the same rules as in onCreate.
			if (q_groupTitle.trim().length()==0 || q_groupDesc.trim().length()==0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")){
				questionDetailLinearLayout.setVisibility(View.GONE);
				scrollQuestionDetail.setVisibility(View.GONE);
			} else{
				questionDetailLinearLayout.setVisibility(View.VISIBLE);
				groupDetailTextView.setText(q_groupTitle);

				if(q_groupDesc.endsWith(".pdf")){
					showContentButton.setVisibility(View.VISIBLE);
				}else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlFile();
				} else{
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlData();
				}

			}

			// Counter uses the stored position and total rather than the list size.
			noOfQuestionTextView.setText("  Q: " +pos + "/" + totalsize);
			try {
				que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Summary keys are removed so the next resume does not jump again.
			editor.remove("summary");
			editor.remove("totalsize");
			editor.remove("position");
			editor.commit();

			if (Constants.CustomTestFlag) {
				// createRadioButton resets index to -1 and restores the current question; the
				// mapping below then sets index from the saved answer before the matching button
				// is checked.
				String isAnsweredWithMaxID=application.getCustomReportDB().returnAlreadyAnswered(savedTestId, savedSectionId, savedQId, Constants.maxId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if(isAnsweredWithMaxID.equalsIgnoreCase("a")){
					index=0;
					isAnsweredWithMaxID="1";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("b")){
					index=1;
					isAnsweredWithMaxID="2";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("c")){
					index=2;
					isAnsweredWithMaxID="3";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("d")){
					index=3;
					isAnsweredWithMaxID="4";
				}

				// With "show_review" set, the preview (end) button replaces Next.
				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				// A saved answer checks its button; none leaves index at -1.
				if (!isAnsweredWithMaxID.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(isAnsweredWithMaxID) - 1].setChecked(true);
				}else{
					index=-1;
				}
			} else {
				String isAnsweredWithMaxID=application.getReviseWiseReportDB().returnAlreadyAnswered(savedTestId, savedSectionId, savedQId, attemptId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if(isAnsweredWithMaxID.equalsIgnoreCase("a")){
					index=0;
					isAnsweredWithMaxID="1";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("b")){
					index=1;
					isAnsweredWithMaxID="2";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("c")){
					index=2;
					isAnsweredWithMaxID="3";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("d")){
					index=3;
					isAnsweredWithMaxID="4";
				}

				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!isAnsweredWithMaxID.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(isAnsweredWithMaxID) - 1].setChecked(true);
				}else{
					index=-1;
				}
			}

			// With two or more sections the strip is rebuilt: each tab is followed by its
			// section's dots.
			if (sectionIdsArray!=null && sectionIdsArray.length>=2) {
				if (scrolLinearLayout!=null) {
					scrolLinearLayout.removeAllViews();
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				// Sized to the total question count; each section's dots index from 0 inside it.
				imageView = new ImageView[questionDbBeansArrayList.size()];
				for(int k=0;k < sectionIdsArray.length; k++){
					String difficulty_level = sharedPreferences.getString("difficulty_level", "");
					// Each section's questions are queried again for numbering and colouring.
					list = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, Integer.parseInt(sectionIdsArray[k]),testBookId,testIdArray,noOfQuestions,difficulty_level);
					CustomTextView t = new CustomTextView(getApplicationContext());
					t.setText(""+header.get(k).toString());
					t.setPadding(10, 10, 10, 10);
					t.setBackgroundColor(getResources().getColor(R.color.blue_text));
					t.setEllipsize(TextUtils.TruncateAt.END);
					t.setSingleLine(true);
					scrolLinearLayout.addView(t);
					t.setTag(k);
					t.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								int k = (Integer) v.getTag();
								// One-based position of the section's first question, made
								// zero-based.
								int qid = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testId, Integer.parseInt(sectionIdsArray[k]));
								increment=qid-1;
								if(sectionIdsArray!=null){
									sectionIdOfTest=questionDbBeansArrayList.get(increment).getS_id();
								}else{
									sectionIdOfTest=sectionId;
								}
								flag=application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest,questionDbBeansArrayList.get(increment).getQ_id());
								if (flag==0) {
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}else{
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}

								/* Group detail */
								q_groupTitle=questionDbBeansArrayList.get(increment).getQuestion_title();
								q_groupDesc=questionDbBeansArrayList.get(increment).getDirectionFileName();

								// Directions follow the same expanded/collapsed rules as the
								// section tabs in createSection.
								if(q_groupTitle.trim().length()==0 || q_groupDesc.trim().length()==0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")){
									questionDetailLinearLayout.setVisibility(View.GONE);
									scrollQuestionDetail.setVisibility(View.GONE);
								}else{
									if(hideContentButton.isShown()){
										if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
											setHtmlFile();
										} else if(q_groupDesc.endsWith("</html>")){
											setHtmlData();
										}

										else{
											hideContentButton.setVisibility(View.GONE);
											scrollQuestionDetail.setVisibility(View.GONE);
											showContentButton.setVisibility(View.VISIBLE);
										}

									}else if(!hideContentButton.isShown()){
										if(q_groupDesc.endsWith(".pdf")) {
											questionDetailLinearLayout.setVisibility(View.VISIBLE);
											groupDetailTextView.setText(q_groupTitle);
											showContentButton.setVisibility(View.VISIBLE);
										} else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlFile();
										}else if (q_groupDesc.endsWith("</html>")) {
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlData();
										}
									}
								}
                                // Restores the saved answer of the section's first question in the
                                // matching store.
                                if (Constants.CustomTestFlag) {
                                    String isAnsweredWithMaxAttempt=application.getCustomReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
                                    if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
                                        isAnsweredWithMaxAttempt="1";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
                                        isAnsweredWithMaxAttempt="2";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
                                        isAnsweredWithMaxAttempt="3";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
                                        isAnsweredWithMaxAttempt="4";
                                    }
                                    if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
                                        radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
                                    }
                                } else {
                                    String isAnsweredWithMaxAttempt=application.getReviseWiseReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), attemptId);
                                    if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
                                        isAnsweredWithMaxAttempt="1";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
                                        isAnsweredWithMaxAttempt="2";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
                                        isAnsweredWithMaxAttempt="3";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
                                        isAnsweredWithMaxAttempt="4";
                                    }
                                    if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
                                        radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
                                    }
                                }
								// Rebuilds the question path; custom tests also record it in
								// pdfList.
								if (Constants.CustomTestFlag) {
									questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
									String testTile=questionDbBeansArrayList.get(increment).getTestTile();
									pdffilename = ""+internelmemorypath+"/"+testTile+"/"+questionName;
									pdfList.add(pdffilename);
								} else {
									questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
									pdffilename = sectionPath + "/"	+ questionName;
								}
								noOfQuestionTextView.setText("  Q: " +(increment+1) + "/" + questionDbBeansArrayList.size());
								que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());
								// Old question view is cleared.
								pdfLayout.removeAllViews();


							} catch (Exception e) {
							}
						}
					});
					// One row per question: number, then a dot coloured by the report status.
					for (int i = 0; i < list.size(); i++) {
						TextView t1 = new TextView(this);
						t1.setLayoutParams(params);
						// Custom tests number by position within the section, other tests by
						// stored serial.
						if(Constants.CustomTestFlag){
							t1.setText((i+1)+". ");
						}else{
							t1.setText(list.get(i).getSerial()+ ". ");
						}
						t1.setTextColor(getResources().getColor(R.color.blue_text));
						imageView[i] = new ImageView(this);
						imageView[i].setLayoutParams(params);

						// Check for attempt of question
						if (Constants.CustomTestFlag) {
							String attemptOfQuestion=application.getCustomReportDB().returnStatusOfAnswered(testId, Integer.parseInt(sectionIdsArray[k]), list.get(i).getQ_id(), Constants.maxId);
							if(attemptOfQuestion.equalsIgnoreCase("attempt")){
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							}else{
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}else{
							String attemptOfQuestion=application.getReviseWiseReportDB().returnStatusOfAnswered(testId, Integer.parseInt(sectionIdsArray[k]), list.get(i).getQ_id(),attemptId);
							if(attemptOfQuestion.equalsIgnoreCase("attempt")){
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							}else{
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}

						layoutForQuestion = new LinearLayout(this);
						int configuration=getResources().getConfiguration().orientation;
						if(configuration==Configuration.ORIENTATION_PORTRAIT){
							layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
						}else{
							layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
						}

						// Shared params object: this margin applies to all rows and labels using
						// it.
						params.setMargins(2, 2, 2, 2);
						layoutForQuestion.setLayoutParams(params);
						layoutForQuestion.addView(t1);
						layoutForQuestion.addView(imageView[i]);
						scrolLinearLayout.addView(layoutForQuestion);
					}

				}
			}else{
				// Fewer than two sections: only the dot of the current question is recoloured.
				if (Constants.CustomTestFlag) {
					String statusOfAttemptAfterSubmittingAnswer=application.getCustomReportDB().returnStatusOfAnswered(savedTestId, savedSectionId, savedQId,Constants.maxId);
					if(statusOfAttemptAfterSubmittingAnswer.equalsIgnoreCase("attempt")){
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					}else{
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}
				}else{
					String statusOfAttemptAfterSubmittingAnswer=application.getReviseWiseReportDB().returnStatusOfAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),attemptId);
					if(statusOfAttemptAfterSubmittingAnswer.equalsIgnoreCase("attempt")){
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					}else{
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}
				}
				// Saved answer restored in the matching store for the current question.
				if (Constants.CustomTestFlag) {
					String isAnsweredWithMaxAttempt=application.getCustomReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
					if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
						isAnsweredWithMaxAttempt="1";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
						isAnsweredWithMaxAttempt="2";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
						isAnsweredWithMaxAttempt="3";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
						isAnsweredWithMaxAttempt="4";
					}
					if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
					}
				}else{
					String isAnsweredWithMaxAttempt=application.getReviseWiseReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), attemptId);
					if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
						isAnsweredWithMaxAttempt="1";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
						isAnsweredWithMaxAttempt="2";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
						isAnsweredWithMaxAttempt="3";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
						isAnsweredWithMaxAttempt="4";
					}
					if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
					}
				}
			}

		}
		// Platform resume runs after the screen state is restored.
		super.onResume();

	}

    /**
     * Saves the current question like endTestClickListener, also stores the shown elapsed time as
     * "totalSpentTime", then asks whether to end the test.
     */
    public void previewButtonClickListener() {
        try {

            String answerStatus;
            // Positions 0 to 3 count as attempted; anything else, including -1, as deferred.
            if (index >= 0 && index <= 3) {

                answerStatus = "attempt";
            } else {
                answerStatus = "defer";
            }
            calendarTwo = Calendar.getInstance();
            // Whole seconds since the question was shown; calendarOne then restarts.
            milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();

            calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
            calendarOne = Calendar.getInstance();


            questionName = questionDbBeansArrayList.get(increment)
                    .getQ_questionFileName();

            soluTionName = questionDbBeansArrayList.get(increment)
                    .getQ_solutionFileName();

            if (sectionIdsArray != null) {

                sectionIdOfTest = questionDbBeansArrayList.get(
                        increment).getS_id();

            } else {

                sectionIdOfTest = sectionId;
            }


            if (Constants.CustomTestFlag) {

                boolean exists = application
                        .getCustomReportDB()
                        .exists(testId,
                                sectionIdOfTest,
                                questionDbBeansArrayList.get(increment)
                                        .getQ_id(), Constants.maxId);

                // Existing custom rows get time added and attempts increased; missing rows are not
                // created.
                if (exists) {

                    long totaltime = application
                            .getCustomReportDB()
                            .returnTimeTaken(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), Constants.maxId);

                    int noOfAttempts = application
                            .getCustomReportDB()
                            .returnExistingAttempts(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), Constants.maxId);

                    application
                            .getCustomReportDB()
                            .updateRow(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()),
                                    Constants.maxId,
                                    calSec + totaltime,
                                    answerValue,
                                    noOfAttempts + 1,
                                    answerStatus);

                    answerValue = "";

                } else {

                    answerValue = "";


                }

            } else {
                boolean exists = application
                        .getReviseWiseReportDB()
                        .existForUpdation(
                                testId,
                                (questionDbBeansArrayList.get(increment)
                                        .getQ_id()), attemptId, testBookId);


                // Existing normal rows get time added and status updated with the attempt date.
                if (exists) {

                    long totaltime = application
                            .getReviseWiseReportDB()
                            .returnTimeTaken(
                                    testId,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), attemptId);

                    application
                            .getReviseWiseReportDB()
                            .updateRow(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()),
                                    attemptId,
                                    calSec + totaltime,
                                    answerValue,
                                    attemptId,
                                    answerStatus, dateOfAttemptingTest);

                    answerValue = "";


                } else {

                    answerValue = "";


                }


            }

            // Elapsed time text is saved with a synchronous commit before the dialog opens.
            editor.putString("totalSpentTime",
                    runTimeChronometer.getText().toString());
            editor.commit();
            AlertDialog alertDialog = new AlertDialog.Builder(
                    ReviseWiseNewPDFActivity.this).create();
            alertDialog.setMessage("Do you want to end the test?");

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new DeleteFolderTask().execute();


                }
            });

            alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    return;
                }
            });
            alertDialog.show();

            // Index is reset right after the dialog is shown, whatever the user chooses.
            index = -1;


        } catch (Exception e) {

        }
    }

    /**
     * Toggles pause: when paused it resumes the clock from the stored offset; otherwise it asks
     * and, on Yes, stores "paused-N" with the offset and closes the screen.
     */
    public void pauseButtonAction() {
        try {

            if (isPause == true) {

                // now plus a negative offset restores the elapsed time: -90000 ms shows 01:30
                // again.
                runTimeChronometer.setBase(SystemClock.elapsedRealtime()
                        + timeWhenStopped);
                runTimeChronometer.start();

                // Status goes back to "attempt" while keeping the offset.
                application.getReviseWiseTestDB().updateStatus(testId,
                        "attempt", testBookId, timeWhenStopped);

                // Navigation is re-enabled only when resuming.
                nextButton.setClickable(true);
                prevButton.setClickable(true);
                isPause = false;
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("Alert");
                builder.setMessage("Do you want to pause the test?");
                builder.setCancelable(false);
                builder.setNeutralButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                try {
                                    dialog.dismiss();

                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "test_paused");
                                    mFirebaseAnalytics.logEvent("test_paused", bundle);

                                    // Base minus now is zero or negative: a clock running for 90 s
                                    // gives -90000.
                                    timeWhenStopped = runTimeChronometer.getBase()
                                            - SystemClock.elapsedRealtime();
                                    runTimeChronometer.stop();

                                    // The index is stored in the status text so onCreate can
                                    // resume at the same question: increment 5 stores "paused-5".
                                    application.getReviseWiseTestDB().updateStatus(testId,
                                            "paused-" + increment, testBookId, timeWhenStopped);

                                    nextButton.setClickable(false);
                                    prevButton.setClickable(false);

                                    isPause = true;
                                    // The screen closes after pausing; onCreate reads the status
                                    // and offset when the test is opened again.
                                    finish();

                                } catch (Exception e) {

                                }

                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                try {
                                    dialog.dismiss();

                                } catch (Exception e) {

                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reads the flag of the current question; a nonzero result inserts a flag record and shows the
     * red icon, while 0 deletes the flag row and shows green.
     */
    public void flagButtonAction() {
        try {
            // Section id of the current question for the lookup.
            if (sectionIdsArray != null) {

                sectionIdOfTest = questionDbBeansArrayList.get(
                        increment).getS_id();

            } else {

                sectionIdOfTest = sectionId;
            }

            if (Constants.CustomTestFlag) {

                flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            } else {

                flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            }

            if (flag != 0) {
                // Folder of the current question: "/base/sec1/q3.html" gives "/base/sec1".
                String dName = pdffilename.substring(0, pdffilename.lastIndexOf("/"));

                // Arguments are positional: category, test title, section name, "button" and
                // folder fill the five parameters in that order.
                insertFlagQuestionInDB(t_category, test_title, section_name, "button", dName);
                Toast.makeText(this, "This question has been flagged as Important. It will be now available in \"My Revision\" section also.", Toast.LENGTH_LONG).show();
                flagButton.setBackgroundResource(R.drawable.flag_red);


                // Fetches the analytics instance again before logging the flag event.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "QuestionFlagged");
                mFirebaseAnalytics.logEvent("question_marked_as_important", bundle);


            } else {

                // The deletion goes to the main flag store in both test modes.
                application.getReviseWiseFlagDB().deleteRow(questionDbBeansArrayList.get(increment)
                        .getQ_id(), testId, sectionIdOfTest, testBookId);


                flagButton.setBackgroundResource(R.drawable.flag_green);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the current question, steps back one question and renders it; on the first question it
     * only refreshes the current answer and flag.
     */
    public void previousButtonClickListener() {
        try {

            String ansStatus = "";
            // Same attempt/defer rule as the other save paths.
            if (index >= 0 && index <= 3) {

                ansStatus = "attempt";
            } else {
                ansStatus = "defer";
            }
            calendarTwo = Calendar.getInstance();
            milliSecDiff = calendarTwo.getTimeInMillis()
                    - calendarOne.getTimeInMillis();

            calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
            calendarOne = Calendar.getInstance();

            // Valid only from the second question onward: at index 0 there is no previous
            // question.
            if (increment > 0
                    && increment <= questionDbBeansArrayList.size() - 1) {

                if (sectionIdsArray != null) {

                    sectionIdOfTest = questionDbBeansArrayList.get(
                            increment).getS_id();

                } else {
                    sectionIdOfTest = sectionId;
                }

                // Saves the question being left before increment changes.
                boolean exists = application
                        .getReviseWiseReportDB()
                        .existForUpdation(
                                testId,
                                (questionDbBeansArrayList.get(increment)
                                        .getQ_id()), attemptId, testBookId);


                if (exists) {

                    long totaltime = application
                            .getReviseWiseReportDB()
                            .returnTimeTaken(
                                    testId,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), attemptId);

                    application
                            .getReviseWiseReportDB()
                            .updateRow(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()),
                                    attemptId,
                                    totaltime + calSec,
                                    answerValue,
                                    attemptId,
                                    ansStatus, dateOfAttemptingTest);

                    answerValue = "";


                } else {

                    answerValue = "";


                }

                // Decremented after the save so the save targets the question just left.
                --increment;

                if (test_title.equalsIgnoreCase(questionDbBeansArrayList
                        .get(increment).getS_sectionTitle())) {

                    testTitleTextView.setText(test_title);

                } else if (Constants.CustomTestFlag) {
                    testTitleTextView.setText(test_title);
                } else if (PracticeTest) {
                    testTitleTextView.setText(test_title);
                } else {
                    testTitleTextView.setText(test_title
                            + "-"
                            + questionDbBeansArrayList.get(increment)
                            .getS_sectionTitle());
                }

                sectionNameTextView
                        .setText(questionDbBeansArrayList.get(increment)
                                .getS_sectionTitle());

                questionName = questionDbBeansArrayList.get(increment)
                        .getQ_questionFileName();
                soluTionName = questionDbBeansArrayList.get(increment)
                        .getQ_solutionFileName();


                if (Constants.CustomTestFlag) {
                    String dName = questionDbBeansArrayList.get(increment).getTestTile();

                    pdffilename = internelmemorypath + "/" + dName + "/" + questionName;
                    pdfList.add(pdffilename);

                } else {

                    // Non-custom paths are rebuilt from localPdfName, the folder captured in
                    // onCreate.
                    pdffilename = localPdfName + "/" + questionName;

                }
                noOfQuestionTextView.setText("  Q: " + (increment + 1)
                        + "/" + questionDbBeansArrayList.size());
                que_marks.setText("Marks: "
                        + questionDbBeansArrayList.get(increment)
                        .getQ_marks());
                // Reaching a stored section start shows the toast.
                if(sectionHashMapping !=null){
                    if (sectionHashMapping.containsKey(increment + 1)) {
                        Toast.makeText(
                                this,
                                "Section "
                                        + sectionHashMapping
                                        .get(increment + 1) + " starts.",
                                Toast.LENGTH_LONG).show();
                    }
                }


                pdfLayout.removeAllViews();
                // PDF questions leave the area empty; other questions are rendered.
                if (!pdffilename.endsWith(".pdf")) {
                    if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                        setQuestionHtmlFile();
                    } else {
                        setQuestionHtmlData();
                    }
                }
                // Options rebuilt after the move so the saved choice of the new question is
                // restored.
                createRadioButton(questionDbBeansArrayList.get(increment)
                        .getNoOfOptions());


                q_groupTitle = questionDbBeansArrayList.get(increment)
                        .getQuestion_title();
                q_groupDesc = questionDbBeansArrayList.get(increment)
                        .getDirectionFileName();

                // Directions rules, as on the forward path.
                if (q_groupTitle.trim().length() != 0
                        && q_groupDesc.trim().length() != 0
                        && !q_groupTitle.equalsIgnoreCase("null")
                        && !q_groupDesc.equalsIgnoreCase("null")) {

                    if (hideContentButton.isShown()) {

                        if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {

                            setHtmlFile();
                        } else {

                            if (q_groupDesc.endsWith("</html>")) {

                                setHtmlData();


                            } else {

                                hideContentButton.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                                showContentButton.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        if (!hideContentButton.isShown()) {

                            if (q_groupDesc.endsWith(".pdf")) {
                                questionDetailLinearLayout
                                        .setVisibility(View.VISIBLE);
                                groupDetailTextView.setText(q_groupTitle);
                                showContentButton.setVisibility(View.VISIBLE);
                            } else {

                                if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                    hideContentButton.setVisibility(View.VISIBLE);
                                    setHtmlFile();

                                } else {

                                    if (q_groupDesc.endsWith("</html>")) {
                                        //load html
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlData();


                                    }
                                }
                            }
                        }
                    }
                } else {

                    questionDetailLinearLayout.setVisibility(View.GONE);
                    scrollQuestionDetail.setVisibility(View.GONE);
                }

            }


            // Runs in every case, including the first-question case, to refresh qId, the saved
            // answer and the flag icon.
            qId = questionDbBeansArrayList.get(increment).getQ_id();
            String aStatus ="";
            if (Constants.CustomTestFlag) {

                aStatus = application.getCustomReportDB()
                        .returnAlreadyAnswered(testId, sectionIdOfTest,
                                (questionDbBeansArrayList.get(increment).getQ_id()), Constants.maxId);

            } else {

                aStatus = application.getReviseWiseReportDB()
                        .returnAlreadyAnswered(testId, sectionIdOfTest,
                                (questionDbBeansArrayList.get(increment).getQ_id()), attemptId);

            }
            // a to d map to positions 1 to 4 for checking the right button.
            if (aStatus.equalsIgnoreCase("a")) {
                aStatus = "1";
            } else if (aStatus.equalsIgnoreCase("b")) {
                aStatus = "2";
            } else if (aStatus.equalsIgnoreCase("c")) {
                aStatus = "3";
            } else if (aStatus.equalsIgnoreCase("d")) {
                aStatus = "4";
            }
            if (!aStatus.equalsIgnoreCase("")) {
                // Array position is the mapped number minus one.
                radioButton[Integer.parseInt(aStatus) - 1].setChecked(true);
            }

            if (Constants.CustomTestFlag) {

                flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            } else {

                flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            }

            if (flag == 0) {
                flagButton.setBackgroundResource(R.drawable.flag_green);
            } else {
                flagButton.setBackgroundResource(R.drawable.flag_green);
            }
        } catch (Exception e) {
        }
    }

	/**
	 * Saves the current question and moves forward; on the last question it saves and asks whether
	 * to end. Either way it then restores the saved answer, the flag icon and the strip.
	 */
	public void nextButtonClickListener()
	{
		try{
			String status = null;
			
			
			// Attempt when one of the first four options is checked, otherwise defer.
			if(index >= 0 && index <= 3 )
			{
				status = "attempt";
			}
			else
			{
				status = "defer";
			}
			
			// Any question before the last one advances.
			if(increment < questionDbBeansArrayList.size()-1)
			{	
				calendarTwo = Calendar.getInstance();
				milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();
				// Whole seconds spent, then timing restarts for the next question.
				calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
				
				calendarOne = Calendar.getInstance();
				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
				
				if(sectionIdsArray != null)
				{
					sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
				}
				else
				{
					sectionIdOfTest = sectionId;
				}
				
				if(Constants.CustomTestFlag){
					
					//Code to take out total time spent on a question	
					if(application.getCustomReportDB().exists(testId,sectionIdOfTest,
							questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId) == true)
					{
						long pastTime = application.getCustomReportDB().returnTimeTaken(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
						int attempt = application.getCustomReportDB().returnExistingAttempts(testId,sectionIdOfTest,
								questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);

						// After a summary jump, the row of the question at pos - 1 is updated once
						// with this time and answer, and Constants.flag is cleared: pos 4 updates
						// index 3.
						if(Constants.flag)
						{
							//Update the row
							int existingAttempts = application.getCustomReportDB().returnExistingAttempts(testId,
									sectionIdOfTest,questionDbBeansArrayList.get(pos - 1).getQ_id(),Constants.maxId);
							application.getCustomReportDB().updateRow(testId,sectionIdOfTest,
									questionDbBeansArrayList.get(pos - 1).getQ_id(),Constants.maxId,
									pastTime + calSec,answerValue,existingAttempts + 1,status);
							answerValue = "";
							Constants.flag = false;
						}
						else
						{
							application.getCustomReportDB().updateRow(testId,
									sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),
									Constants.maxId,pastTime + calSec,answerValue,attempt + 1,status);
							answerValue = "";
						}
					}
					else
					{
						answerValue = "";
					}
				}
				else{

					//============ IMP. START WHEN GET FLAGGED QUESTION=============================//
					if(application.getReviseWiseFlagDB().getFlagOfQuestion(testId,sectionIdOfTest,qId)== 0)
					{
						application.getReviseWiseFlagDB().updateFlagedUserAnswer(testId, qId, answerValue, testBookId);

					}
					else
					{	
						if(!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue))
						{
							// This local named index hides the field index inside the block; the
							// value is the position of the last "/" in the path.
							int index= pdffilename.lastIndexOf("/");
							String filePath=pdffilename.substring(0, index);
							insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);
						}
						else if(answerValue.equalsIgnoreCase(""))
						{
							int index= pdffilename.lastIndexOf("/");
							String filePath=pdffilename.substring(0, index);
							insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);

						}

					}
					//============ IMP. END WHEN GET FLAGGED QUESTION==============================//
					if(application.getReviseWiseReportDB().existForUpdation(testId,
							questionDbBeansArrayList.get(increment).getQ_id(),attemptId,testBookId) == true)
					{
						long pastTime = application.getReviseWiseReportDB().returnTimeTaken(testId,
								questionDbBeansArrayList.get(increment).getQ_id(),attemptId);

						application.getReviseWiseReportDB().updateRow(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),attemptId,
								pastTime + calSec,answerValue,attemptId,status,dateOfAttemptingTest);
						answerValue = "";
					}
					else
					{
						answerValue = "";
					}
				}

				// Moves forward after the save, so the save above used the question being left.
				increment = increment + 1;
				
				//Setting header
				if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle()))
				{
					testTitleTextView.setText(test_title);
				}
				else if (Constants.CustomTestFlag) {
					testTitleTextView.setText(test_title );
				}
				else if(PracticeTest)
				{
					testTitleTextView.setText(test_title);
				}
				else
				{
					testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
				}

				sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());

				noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
				que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());

				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();

				if(Constants.CustomTestFlag)
				{	String list_dir = questionDbBeansArrayList.get(increment).getTestTile();
						pdffilename = internelmemorypath + "/" + list_dir +"/"+ questionName;
						pdfList.add(pdffilename);
				}
				else
				{
					// Non-custom paths rebuilt from the folder captured in onCreate.
					pdffilename = localPdfName + "/"+questionName;
				}

				pdfLayout.removeAllViews();

				//Showing section mapping for question
				if(sectionHashMapping != null && sectionHashMapping.containsKey(increment + 1))
				{
					Toast.makeText(ReviseWiseNewPDFActivity.this,
							"Section "+sectionHashMapping.get(increment + 1)+" starts.", Toast.LENGTH_LONG).show();
				}

				// PDF questions are left unrendered.
				if(!pdffilename.endsWith(".pdf"))
				{
					if(pdffilename.endsWith(".html") || pdffilename.endsWith(".htm"))
					{
						setQuestionHtmlFile();	
					}
					else
					{
						setQuestionHtmlData();
					}
				}

				q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
				q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

				// Directions rules, as on the other paths.
				if(q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0 ||
						q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null"))
				{
					questionDetailLinearLayout.setVisibility(View.GONE);
					scrollQuestionDetail.setVisibility(View.GONE);
				}
				else
				{
					if(hideContentButton.isShown())
					{
						if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
						{	
							setHtmlFile();
						}
						else
						{
							if(q_groupDesc.endsWith("</html>"))
							{
								setHtmlData();
							}
							else
							{
								hideContentButton.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
								showContentButton.setVisibility(View.VISIBLE);	
							}
						}
					}
					else if(!hideContentButton.isShown())
					{
						if(q_groupDesc.endsWith(".pdf"))
						{	
							questionDetailLinearLayout.setVisibility(View.VISIBLE);
							groupDetailTextView.setText(q_groupTitle);
							showContentButton.setVisibility(View.VISIBLE);
						}
						else
						{	
							if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
							{
								hideContentButton.setVisibility(View.VISIBLE);
								setHtmlFile();
							}
							else
							{
								if(q_groupDesc.endsWith("</html>"))
								{
									hideContentButton.setVisibility(View.VISIBLE);
									setHtmlData();
								}
							}
						}
					}	
				}
			}
			else if (increment == (questionDbBeansArrayList.size() - 1))
			{

				// Saving the last question follows the same flag and report path, with custom tests
				// written to the custom report store. sectionIdOfTest keeps the value set on the
				// previous press.
				calendarTwo = Calendar.getInstance();
				milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();
				calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);

				calendarOne = Calendar.getInstance();

				//============ IMP. START WHEN GET FLAGGED QUESTION=============================//

				if(application.getReviseWiseFlagDB().getFlagOfQuestion(testId,sectionIdOfTest,qId)== 0)
				{
					// Same flag handling as above, keyed by the current qId.
					application.getReviseWiseFlagDB().updateFlagedUserAnswer(testId, qId, answerValue, testBookId);
				}
				else
				{	

					if(!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue))
					{
						int index= pdffilename.lastIndexOf("/");
						String filePath=pdffilename.substring(0, index);

						insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);


					}
					else if(answerValue.equalsIgnoreCase(""))
					{
						int index= pdffilename.lastIndexOf("/");
						String filePath=pdffilename.substring(0, index);
						insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);


					}

				}

				//============ IMP. END WHEN GET FLAGGED QUESTION==============================//
				if(Constants.CustomTestFlag)
				{
					if(application.getCustomReportDB().exists(testId,sectionIdOfTest,
							questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId) == true)
					{
						long pastTime = application.getCustomReportDB().returnTimeTaken(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
						int attempt = application.getCustomReportDB().returnExistingAttempts(testId,sectionIdOfTest,
								questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
						application.getCustomReportDB().updateRow(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),
								Constants.maxId,pastTime + calSec,answerValue,attempt + 1,status);
					}
					answerValue = "";
				}
				else if(application.getReviseWiseReportDB().existForUpdation(testId,
						questionDbBeansArrayList.get(increment).getQ_id(),attemptId,testBookId) == true)
				{

					long pastTime = application.getReviseWiseReportDB().returnTimeTaken(testId,
							questionDbBeansArrayList.get(increment).getQ_id(),attemptId);

					application.getReviseWiseReportDB().updateRow(testId,sectionIdOfTest,
							questionDbBeansArrayList.get(increment).getQ_id(),attemptId,
							pastTime + calSec,answerValue,attemptId,status,dateOfAttemptingTest);
					answerValue = "";
				}
				else
				{
					answerValue = "";
				} 

				noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());                                    
				que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());

				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();

				// Yes starts collecting the results; No leaves the user on the last question.
				final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseNewPDFActivity.this).create();

				// Setting Dialog Message 
				alertDialog.setMessage("Do you want to end the test?");				

				// On pressing Yes button 
				alertDialog.setButton("Yes", new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which)
					{

						new DeleteFolderTask().execute();}
				});

				// on pressing cancel button 
				alertDialog.setButton2("No", new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which) 
					{alertDialog.cancel();}
				});				// Showing Alert Message 
				alertDialog.show();
			}		
			
			// Section of the question now on screen, for the answer lookup below.
			int currentSectionId = sectionId;
			if(sectionIdsArray != null)
			{
				currentSectionId = questionDbBeansArrayList.get(increment).getS_id();
			}

			// Reset before the rebuild; checking a saved option sets it again through the
			// listener.
			index = -1;
			
			createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());

			qId = questionDbBeansArrayList.get(increment).getQ_id();
			
			//Setting radio button status
			String status1 = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,
					currentSectionId, qId,attemptId);
			if(status1.equalsIgnoreCase("a"))
			{
				status1 = "1";
			}
			else if(status1.equalsIgnoreCase("b"))
			{
				status1 = "2";
			}
			else if(status1.equalsIgnoreCase("c"))
			{
				status1 = "3";
			}
			else if(status1.equalsIgnoreCase("d"))
			{
				status1 = "4";
			}
			
			if(status1.equalsIgnoreCase("") == false)
				radioButton[Integer.parseInt(status1)-1].setChecked(true);

			// Custom tests look up the flag in the custom flag store.
			if(Constants.CustomTestFlag == true)
			{
				flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId,
						 sectionIdOfTest, qId);	
			}
			else
			{
				flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId,
						 sectionIdOfTest, qId);	
			}

			if(flag == 0)
			{
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}
			else 
			{
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}


			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			// With two or more sections the whole strip is rebuilt after each press so dot colours
			// follow the new saves.
			if(sectionIdsArray != null && sectionIdsArray.length >= 2)
			{	
				if(scrolLinearLayout != null)
				{
					scrolLinearLayout.removeAllViews();
				}

				imageView = new ImageView[questionDbBeansArrayList.size()];

				for(int i=0;i<sectionIdsArray.length;i++)
				{
					String difficultyLevel = sharedPreferences.getString("difficulty_level", "");
					list = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection
							(testId,Integer.parseInt(sectionIdsArray[i]),testBookId,testIdArray,noOfQuestions,difficultyLevel);

					CustomTextView textView = new CustomTextView(getApplicationContext());
					textView.setText(header.get(i).toString());
					textView.setPadding(10, 10, 10, 10);
					textView.setBackgroundColor(getResources().getColor(R.color.theme_color));
					textView.setEllipsize(TextUtils.TruncateAt.END);
					textView.setSingleLine(true);
					textView.setTag(i);

					textView.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							try{
								int sIdIndex = (Integer) v.getTag();
								// One-based position of the section's first question, converted to
								// the index.
								int value = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testId, Integer.parseInt(sectionIdsArray[sIdIndex]));

								increment = value - 1;
								// Options and saved answer of the section's first question.
								createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());

								if(sectionIdsArray != null)
								{
									sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
								}
								else
								{
									sectionIdOfTest = sectionId;
								}

								// To set the flag value
								flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId,
										sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id());	
								if(flag == 0)
								{
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}
								else 
								{
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}

								q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
								q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

								// Directions rules, as on the other paths.
								if(q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0 ||
										q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null"))
								{
									questionDetailLinearLayout.setVisibility(View.GONE);
									scrollQuestionDetail.setVisibility(View.GONE);
								}
								else
								{
									if(hideContentButton.isShown())
									{
										if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
										{	
											setHtmlFile();
										}
										else
										{
											if(q_groupDesc.endsWith("</html>"))
											{
												setHtmlData();
											}
											else
											{
												hideContentButton.setVisibility(View.GONE);
												scrollQuestionDetail.setVisibility(View.GONE);
												showContentButton.setVisibility(View.VISIBLE);	
											}
										}
									}
									else if(!hideContentButton.isShown())
									{
										if(q_groupDesc.endsWith(".pdf"))
										{	
											questionDetailLinearLayout.setVisibility(View.VISIBLE);
											groupDetailTextView.setText(q_groupTitle);

											showContentButton.setVisibility(View.VISIBLE);
										}
										else
										{	
											if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
											{
												hideContentButton.setVisibility(View.VISIBLE);
												setHtmlFile();
											}
											else
											{
												if(q_groupDesc.endsWith("</html>"))
												{
													hideContentButton.setVisibility(View.VISIBLE);
													setHtmlData();
												}
											}
										}
									}	

								}

								if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle()))
								{
									testTitleTextView.setText(test_title);
								}
								else if(Constants.CustomTestFlag)
								{
									testTitleTextView.setText(test_title);
								}
								else if(PracticeTest)
								{
									testTitleTextView.setText(test_title);
								}
								else
								{
									testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
								}

								sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());


								String status = "";

								//Setting answer status for the question
								if(Constants.CustomTestFlag)
								{
									status = application.getCustomReportDB().returnAlreadyAnswered(testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(increment).getQ_id(),
											Constants.maxId);
								}
								else
								{
									status = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(increment).getQ_id(),attemptId);
								}

								// Letters mapped to positions 1 to 4.
								if(status.equalsIgnoreCase("a"))
									status = "1";
								else if(status.equalsIgnoreCase("b"))
									status = "2";
								else if(status.equalsIgnoreCase("c"))
									status = "3";
								else if(status.equalsIgnoreCase("d"))
									status = "4";

								if(status.equalsIgnoreCase("") == false)
									radioButton[Integer.parseInt(status)-1].setChecked(true);


								questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
								// Path rebuilt; custom tests record it in pdfList.
								if(Constants.CustomTestFlag)
								{
									String list_dir = questionDbBeansArrayList.get(increment).getTestTile();
										pdffilename = internelmemorypath + "/" + list_dir +"/"+ questionName;
										pdfList.add(pdffilename);
								}
								else
								{
									pdffilename = sectionPath + "/"+questionName;
								}

								noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());                                    
								que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());

								pdfLayout.removeAllViews();

								if(!pdffilename.endsWith(".pdf"))
								{	

									if(pdffilename.endsWith(".html") || pdffilename.endsWith(".htm"))
									{
										setQuestionHtmlFile();	
									}
									else
									{
										setQuestionHtmlData();
									}
								}	

							}
							catch(Exception e){}
						}
					});

					scrolLinearLayout.addView(textView);

					// Dots for the section; imageView is indexed by position within that section.
					for(int cnt=0 ; cnt < list.size() ; cnt++)
					{
						//Setting text View in linearLayout

						TextView textView1 = new TextView(this);
						textView1.setLayoutParams(params);

						if(Constants.CustomTestFlag)
						{
							textView1.setText((cnt + 1) + ". ");
						}
						else
						{
							textView1.setText(list.get(cnt).getSerial() + ". ");
						}
						textView1.setTextColor(getResources().getColor(R.color.blue_text));


						imageView[cnt] = new ImageView(this);
						imageView[cnt].setLayoutParams(params);


						// Status from the main report store for this attempt.
						String getAnswerType = application.getReviseWiseReportDB().returnStatusOfAnswered(testId,
								list.get(cnt).getQ_id(),attemptId);

						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[cnt].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[cnt].setBackgroundResource(R.drawable.grey_oval);
						}

						// Portrait stacks number above dot, landscape places them side by side.
						if ((this.getResources().getConfiguration()).orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							layoutForQuestion = new LinearLayout(this);
							layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
						}
						else
						{
							layoutForQuestion = new LinearLayout(this);
							layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
						}

						// Shared params object, so this margin applies to every row and label
						// using it.
						params.setMargins(2, 2, 2, 2);
						layoutForQuestion.setLayoutParams(params);

						layoutForQuestion.addView(textView1);
						layoutForQuestion.addView(imageView[cnt]);
						scrolLinearLayout.addView(layoutForQuestion);
					}
				}
			}
			else
			{
				// Fewer than two sections: only the previous question's dot is recoloured. Moving
				// from index 3 to 4 recolours dot 3; when increment is 1 or less, dot 0 is used.
				if(Constants.CustomTestFlag)
				{
					if((increment-1) > 0)
					{
						String getAnswerType = application.getCustomReportDB().returnStatusOfAnswered(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment-1).getQ_id(),Constants.maxId);

						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[increment-1].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[increment-1].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						String getAnswerType = application.getCustomReportDB().returnStatusOfAnswered(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(0).getQ_id(),Constants.maxId);

						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
				}
				else
				{
					if((increment-1) > 0)
					{
						String getAnswerType = application.getReviseWiseReportDB().returnStatusOfAnswered(testId,
								questionDbBeansArrayList.get(increment-1).getQ_id(),attemptId);
						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[increment-1].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[increment-1].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						String getAnswerType = application.getReviseWiseReportDB().returnStatusOfAnswered(testId,
								questionDbBeansArrayList.get(0).getQ_id(),attemptId);
						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
				}
			}

		}catch(Exception e){}
	}

    //setting flag for each question
    public void insertFlagQuestionInDB (String description, String notes, String test_title, String question_Type, String test_category) {

        // Section of the current question for the flag record.
        if (sectionIdsArray != null) {
            sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
        }else{
            sectionIdOfTest = sectionId;
        }

        if (Constants.CustomTestFlag) {
            try {
                // The custom test number is read and incremented once per activity: a stored 4
                // gives 5, which is appended to both title strings of every flag in this run.
                if (!attemptFlag) {
                    customtest_number = sharedPreferences.getInt("customtest_number", 0);
                    customtest_number++;
                }
                // The custom record also stores the current question path.
                application.getCustomReviseWiseFlagDB().insertFlagQuestion(description,
                        notes+" "+customtest_number, test_title+" "+customtest_number, testId,
                        sectionIdOfTest,
                        questionDbBeansArrayList.get(increment).getQ_answer(),
                        questionDbBeansArrayList.get(increment).getQ_category(),
                        questionDbBeansArrayList.get(increment).getQ_difficultyLevel(),
                        questionDbBeansArrayList.get(increment).getQ_hintFileName(),
                        questionDbBeansArrayList.get(increment).getQ_id(),
                        questionDbBeansArrayList.get(increment).getQ_marks(),
                        questionDbBeansArrayList.get(increment).getQ_questionFileName(),
                        questionDbBeansArrayList.get(increment).getQ_solutionFileName(),
                        0, answerValue, questionDbBeansArrayList.get(increment).
                                 getQuestion_title(),
                        questionDbBeansArrayList.get(increment).getDirectionFileName(),
                        question_Type,testBookId,pdffilename
                );
                // The new number is saved once and attemptFlag stops further increments.
                if (!attemptFlag) {
                    editor.putInt("customtest_number", customtest_number);
                    editor.commit();
                    attemptFlag = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Normal tests store the same question fields without the path.
            application.getReviseWiseFlagDB().insertFlagQuestion(description,
                    notes, test_title, testId,
                    sectionIdOfTest,
                    questionDbBeansArrayList.get(increment).getQ_answer(),
                    questionDbBeansArrayList.get(increment).getQ_category(),
                    questionDbBeansArrayList.get(increment).getQ_difficultyLevel(),
                    questionDbBeansArrayList.get(increment).getQ_hintFileName(),
                    questionDbBeansArrayList.get(increment).getQ_id(),
                    questionDbBeansArrayList.get(increment).getQ_marks(),
                    questionDbBeansArrayList.get(increment).getQ_questionFileName(),
                    questionDbBeansArrayList.get(increment).getQ_solutionFileName(),
                    0, answerValue, questionDbBeansArrayList.
                             get(increment).getQuestion_title(),
                    questionDbBeansArrayList.get(increment).getDirectionFileName(), question_Type,testBookId
                    );
        }
        System.out.println("testBook Id flag "+testBookId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 1 comes back from the result screen started by
        // dialogAlertForResult: the stored clock is cleared and result 1 is passed up before
        // closing.
        if (requestCode == 1 && resultCode == 1) {
            editor.remove("msElapsed");
            editor.commit();
            setResult(1, new Intent());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // show alert dialog with yes cancel option
        final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseNewPDFActivity.this).create();
        // Asks before leaving; Yes deletes the downloaded question folders.
        alertDialog.setMessage(getString(R.string.exit));
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    alertDialog.setIcon(R.drawable.app_icon_new);
                    alertDialog.show();
                    editor.remove("msElapsed");
                    editor.commit();

                    // Custom tests delete one folder per source test under internelmemorypath;
                    // sectionPath is overwritten with each path in turn.
                    if(Constants.CustomTestFlag){
                        for(int i=0;i<sectionPathArray.length;i++){
                            sectionPath = internelmemorypath+"/"+sectionPathArray[i];
                            CommunFunctions.deleteDir(new File(sectionPath));
                        }
                    }else{
                        CommunFunctions.deleteDir(new File(sectionPath));
                    }

                    Intent returnIntent = new Intent();
                    // Result code 1 tells the caller the test was left.
                    setResult(1, returnIntent);
                    finish();
                }catch (Exception ex){
                }
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain and loss, building the options for the current question when
        // none are shown yet. questionDbBeansArrayList must already hold an entry at increment.
        if (radioGroup.getChildCount() == 0) {
            // Runs on every focus change and only builds options when the group is empty.
            createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The clock is stopped and its base stored both in preferences and in the bundle, so
            // either onResume or onCreate can restore it.
            runTimeChronometer.stop();
            msElapsed = runTimeChronometer.getBase();
            editor.putLong("msElapsed", msElapsed);
            editor.commit();
            // Clearing removes anything already added to the bundle; super then adds the view
            // hierarchy state after it.
            outState.clear();
            outState.putInt("increment", increment);
            outState.putString("title", testTitleTextView.getText().toString());
            outState.putString("section_title", sectionNameTextView.getText().toString());
            outState.putLong("elapsed", runTimeChronometer.getBase());

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The base is saved when the user leaves through Home or a similar action, and the timer
        // flag is cleared.
        editor.putLong("msElapsed", runTimeChronometer.getBase());
        editor.commit();
        Constants.timer = false;
    }

    public void correctAnswerAdapter() {
        // Copies answers that equal the correct answer into correctReportDbBeans and adds each to
        // attemptedQuestions.
        correctReportDbBeans = new Vector<ReportDbBean>();
        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) {

                attemptedQuestions++;
                ReportDbBean reportDbBean = new ReportDbBean();
                reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
                reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
                reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
                reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
                reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
                correctReportDbBeans.add(reportDbBean);
            }
        }
    }

    public void wrongAnswerAdapter() {
        // Answers that are non-empty and differ from the correct one; these also add to
        // attemptedQuestions, so after both adapters it counts every counted answer.
        wrongReportDbBeans = new Vector<ReportDbBean>();
        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            if (!(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) && !(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(""))) {
                attemptedQuestions++;
                ReportDbBean reportDbBean = new ReportDbBean();
                reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
                reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
                reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
                reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
                reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
                wrongReportDbBeans.add(reportDbBean);
            }
        }
    }

    public void unAttemptAdapter() {
        // Empty answers; when the question also has a nonzero flag it gets a flag record through
        // the three-argument insert.
        unattemptReportDbBeans = new Vector<ReportDbBean>();
        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")) {
                ReportDbBean reportDbBean = new ReportDbBean();
                reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
                reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
                reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
                reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
                reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
                unattemptReportDbBeans.add(reportDbBean);

                // Flag lookup by test, the row's section and question.
                int isFlag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, reportDbBeansVector.get(i).getS_id(),
                        reportDbBeansVector.get(i).getQ_id());
                if (!(isFlag == 0)) {
                    insertFlagQuestionInDB(reportDbBeansVector.get(i), t_category, test_title);
                }
            }
        }
    }

    /**
     * Builds "title@obtained#total$seconds" per section joined by commas: sections with 3 of 5
     * marks in 120 s and 4 of 4 in 60 s give "A@3#5$120,B@4#4$60".
     */
    public void fetchsectionPerDetails() {

        Vector<ReportDbBean> reportDbBeanVector = new Vector<ReportDbBean>();

        // One store query per section id for this attempt.
        for (int i = 0; i < sectionIdsArray.length; i++) {
            int sectionIdValue = Integer.valueOf(sectionIdsArray[i]);
            String sectionTitle = application.getReviseWiseSectionDB().getSectionTitleFromid(sectionIdValue);
            reportDbBeanVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(
                    testId, attemptId,testBookId,sectionIdValue);
            String qAnswer = "";
            String yourAnswer = "";
            long timeSpent = 0;
            int qMarks = 0;
            int marksObtained = 0, totalMarks = 0;
            long totalTime = 0;

            for (int j = 0; j < reportDbBeanVector.size(); j++) {
                qAnswer = reportDbBeanVector.get(j).getQ_answer();
                yourAnswer = reportDbBeanVector.get(j).getYour_ans();
                timeSpent = reportDbBeanVector.get(j).getTime_spent();
                qMarks = reportDbBeanVector.get(j).getQ_marks();
                totalMarks = totalMarks + qMarks;
                totalTime = totalTime + timeSpent;
                // A question's marks count toward obtained marks only when the saved answer equals
                // the correct one, ignoring case.
                if (qAnswer.equalsIgnoreCase(yourAnswer)) {
                    marksObtained = marksObtained + qMarks;
                }
            }
            // Each section is prefixed with a comma, so the string starts with one that is dropped
            // below.
            sectionPerDetails = sectionPerDetails + "," + sectionTitle + "@" + marksObtained + "#" + totalMarks + "$" + totalTime;
        }
        // drop the leading separator
        sectionPerDetails = sectionPerDetails.substring(1);
    }

    /**
     * Fills the shared TestResultBean with header data, one detail entry per answer row,
     * group-aware marks and totals; needs the adapters and fetchsectionPerDetails to have run.
     */
    public void fetchResultsToBeSubmitted() {

        // Clears the shared bean before filling it, so no data from an earlier test remains.
        TestResultBean.instanceOfTestResultBean().clearData();
        TestResultBean testResultBean = TestResultBean.instanceOfTestResultBean();
        testResultBean.setTestTitle(test_title);
        testResultBean.setTestBookId(testBookId);
        testResultBean.setTestCategory(t_category);
        testResultBean.setTotal_testMarks(testMarks);
        testResultBean.setTotalFlaggedQuestion(0);
        testResultBean.setTotalNotesTaken(0);
        testResultBean.setTestStatus(1);

        long totalTimeTaken = 0;
        userTestResultDetails userTestResultDetails = null;

        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            userTestResultDetails = new userTestResultDetails();
            userTestResultDetails.setCorrectAnswer(reportDbBeansVector.get(i).getQ_answer());
            userTestResultDetails.setProficiency(reportDbBeansVector.get(i).getProficiency());
            userTestResultDetails.setQuestionId(reportDbBeansVector.get(i).getQ_id());
            userTestResultDetails.setTestId(testId);
            userTestResultDetails.setMarks(reportDbBeansVector.get(i).getQ_marks());
            userTestResultDetails.setNotesBody("");
            userTestResultDetails.setNotesTitle("");
            // Question status: 2 for an empty answer, 1 for a correct one, 0 for a wrong one.
            userTestResultDetails.setQuestionStatus(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("") ? 2 : reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()) ? 1 : 0);
            userTestResultDetails.setTimeTaken(reportDbBeansVector.get(i).getTime_spent());
            userTestResultDetails.setUserAnswer(reportDbBeansVector.get(i).getYour_ans());
            // Total time is the sum of stored per-question times.
            totalTimeTaken = totalTimeTaken + reportDbBeansVector.get(i).getTime_spent();
            testResultBean.setUserTestResultDetailsArrayList(userTestResultDetails);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String date_format = sdf.format(cal.getTime());
        String emailId = sharedPreferences.getString("userEmail", "");
        // Course, subject and duration come from the test book and test stores.
        int courseId = application.getTestBookDBNEW().selectcourseId(testBookId);
        int subjectId = application.getTestBookDBNEW().selectSubjectId(testBookId);
        double testDuration = application.getReviseWiseTestDB().selectTestDuration((String.valueOf(testId)),testBookId);

        Vector<TestDbBean> testDbBeanVector = null;
        // Custom tests read their test row from the custom test store.
        if(Constants.CustomTestFlag){
            testDbBeanVector = application.getCustomTestDB().selectAll(testId,testBookId);
        }else{
            testDbBeanVector = application.getReviseWiseTestDB().selectAll(testId,testBookId);
        }



        // Each test row's group string is split on ";"; the loop keeps the last row's split and
        // sets every group's flag to true.
        if (!testDbBeanVector.isEmpty()) {
            for (int i = 0; i < testDbBeanVector.size(); i++) {
                String str = testDbBeanVector.get(i).getQuestion_group();
                strSemicolon = str.split(";");
                groupFlag = new boolean[strSemicolon.length];
                for (int j = 0; j < strSemicolon.length; j++)
                    groupFlag[j] = true;
            }
        }



        if (!reportDbBeansVector.isEmpty()) {
            for (int i = 0; i < reportDbBeansVector.size(); i++) {
                ReportDbBean reportDbBean = reportDbBeansVector.get(i);

                // split("\\D+") keeps the digit runs, so a group "4,5,6" yields ids 4, 5 and 6.
                if (strSemicolon.length != 0) {
                    boolean inGroup = false;
                    for (int j = 0; j < strSemicolon.length; j++) {
                        if (Arrays.asList(strSemicolon[j].split("\\D+")).contains(String.valueOf(reportDbBean.getQ_id()))) {
                            inGroup = true;

                            // Inside a group, marks are added for correct answers until the first
                            // wrong one; after that the group earns nothing more. Group 4,5,6 with
                            // 4 right, 5 wrong, 6 right earns only question 4's marks.
                            if (groupFlag[j]) {
                                if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer())) {
                                    obtMarks += reportDbBean.getQ_marks();
                                    groupFlag[j] = true;
                                } else {
                                    groupFlag[j] = false;
                                }
                            }
                        }

                    }
                    // Questions outside every group score normally.
                    if (!inGroup && reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer()))
                        obtMarks += reportDbBean.getQ_marks();
                } else {
                    // With no groups every correct answer scores.
                    if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer()))
                        obtMarks += reportDbBean.getQ_marks();

                }
            }
        }


        testResultBean.setSectionId(sectionId);
        testResultBean.setTestId(testId);
        testResultBean.setMarksObt(obtMarks);
        testResultBean.setCourseId(courseId);
        testResultBean.setEmail(emailId);
        testResultBean.setSubjectId(subjectId);
        testResultBean.setTestAttemptedDatetime(date_format);
        // Attempted equals correct plus wrong counts.
        testResultBean.setTotalAttemptedQuestions(correctReportDbBeans.size() + wrongReportDbBeans.size());
        testResultBean.setTotalCorrectQuestions(correctReportDbBeans.size());
        testResultBean.setTotalQuestions(questionDbBeansArrayList.size());
        testResultBean.setTotalTestTime((long) testDuration);
        testResultBean.setPerSectionDetails(sectionPerDetails);
        testResultBean.setTotalTimeTaken(totalTimeTaken);
        testResultBean.setTotalWrongQuestions(wrongReportDbBeans.size());
    }

    /**
     * Stores the marks when saving is on, picks a closing message by score band, and shows the
     * result dialog that opens RWResultScreen.
     */
    public void goToResutScreen() {
        String appreciateMsg = "";
        
        if (saveTest) {
            application.getReviseWiseTestDB().updateMarksObtained(testId, obtMarks, testBookId);
        }

        // Score bands: 100, 90–99, 80–89, 70–79 and below 70 each get their own message set.
        if (percentage == 100) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 3, 1);
        } else if (percentage < 100 && percentage >= 90) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 4, 5);
        } else if (percentage < 90 && percentage >= 80) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 4, 10);
        } else if (percentage < 80 && percentage >= 70) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 4, 15);
        } else if (percentage < 70) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 6, 20);
        } else {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 3, 1);
        }

        Intent intentToResultScreen
                = new Intent(ReviseWiseNewPDFActivity.this, RWResultScreen.class);
        intentToResultScreen.putExtra("sectionPath", sectionPath);
        intentToResultScreen.putExtra("testId", testId);
        // Section ids are only sent when there is at least one.
        if (!(sectionIdsArray == null) && !(sectionIdsArray.length == 0)) {
            intentToResultScreen.putExtra("secId", sectionIdsArray);
        }
        Log.d("TAG isTagged", String.valueOf(isTagged) );
        // Tagged tests pass the chapter maps; others pass empty maps.
        if (isTagged == 1) {
            intentToResultScreen.putExtra("chapterNoOfQuestionsHashMap", chapterNoOfQuestionsHashMap);
            intentToResultScreen.putExtra("chapterNameQuestionIndexesHashMap", chapterNameQuestionIndexesHashMap);
        } else {
            intentToResultScreen.putExtra("chapterNoOfQuestionsHashMap", new HashMap<Integer, Integer>());
            intentToResultScreen.putExtra("chapterNameQuestionIndexesHashMap", new HashMap<String, String>());
        }
        intentToResultScreen.putExtra("sectionId", sectionId);
        intentToResultScreen.putExtra("test_title", test_title);
        intentToResultScreen.putExtra("PracticeTest", PracticeTest);
        intentToResultScreen.putExtra("testBookId", testBookId);
        intentToResultScreen.putExtra("timeTaken", runTimeChronometer.getText().toString());
        intentToResultScreen.putExtra("obtMarks", obtMarks);
        intentToResultScreen.putExtra("IdsOfTheTestForQuestions", IdsOfTheTestForQuestionsForCustomTest);
        intentToResultScreen.putExtra("attemptID", attemptId);
        intentToResultScreen.putStringArrayListExtra("pdflist", pdfList);
        intentToResultScreen.putExtra("testIdArray", testIdArray);
        intentToResultScreen.putExtra("saveTest", saveTest);
        intentToResultScreen.putExtra("sectionPathArray", sectionPathArray);
        intentToResultScreen.putExtra("noq", noOfQuestions);
        // Above 25 percent, a stored worksheet for the test is marked with status 1 and the result
        // screen is told to offer its download.
        if (percentage > 25) {
            if (application.getWorksheetDB().exists(String.valueOf(testId))) {
                application.getWorksheetDB().updateWorksheetStatus(1, String.valueOf(testId));
                intentToResultScreen.putExtra("show_worksheet_downloaddialog", true);
                dialogAlertForResult(intentToResultScreen, editor, ReviseWiseNewPDFActivity.this, appreciateMsg);
            } else {
                dialogAlertForResult(intentToResultScreen, editor, ReviseWiseNewPDFActivity.this, appreciateMsg);

            }

        } else {
            dialogAlertForResult(intentToResultScreen, editor, ReviseWiseNewPDFActivity.this, appreciateMsg);
        }
    }

    /**
     * Asks registered users with few answers whether to keep the result; Yes submits and stores,
     * No clears the shared bean and only shows the result.
     */
    public void showDialogToSaveTest() {
        final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseNewPDFActivity.this).create();
        alertDialog.setMessage("You have not attempted enough questions. Do you want to save the test results?");
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
                saveTest = true;
                Intent i = new Intent(ReviseWiseNewPDFActivity.this, SubmitResultService.class);
                startService(i);
                goToResutScreen();
            }
        });
        alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
                saveTest = false;
                TestResultBean.instanceOfTestResultBean().clearData();
                goToResutScreen();
            }
        });
        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

	/**
	 * Shows the closing message; OK opens the result screen for request 1, sets result 1, closes
	 * this screen and removes the stored clock and review keys.
	 */
	private void dialogAlertForResult(final Intent intent, final SharedPreferences.Editor editor,
									  final Activity activity, String message)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);

		TextView buttonOk = (TextView) dialog.findViewById(R.id.okButton);
		TextView textView = (TextView) dialog.findViewById(R.id.details);
		textView.setText(message);

		dialog.show();
		buttonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				activity.startActivityForResult(intent, 1);
				Intent returnIntent = new Intent();
				activity.setResult(1, returnIntent);
				activity.finish();
				editor.remove("msElapsed");
				editor.remove("show_review");
				editor.commit();
			}
		});
	}

	/**
	 * Records an unanswered question as flagged, for normal tests only.
	 */
	public void insertFlagQuestionInDB(ReportDbBean reportDbBean, String purchaseType, String store_status)
	{
		if(!Constants.CustomTestFlag)
		{
			application.getReviseWiseFlagDB().insertFlagQuestion(purchaseType, store_status, "",
					testId, reportDbBean.getS_id(), reportDbBean.getQ_answer(), reportDbBean.getQ_category(),
					reportDbBean.getQ_difficultyLevel(), reportDbBean.getQ_hintFileName(), reportDbBean.getQ_id(),
					reportDbBean.getQ_marks(), reportDbBean.getQ_questionFileName(), reportDbBean.getQ_solutionFileName(),
					0, reportDbBean.getYour_ans(), reportDbBean.getQ_hintFileName(),
					reportDbBean.getQ_hintFileName(),"button", testBookId);
		}
		System.out.println("testBook Id flag "+ testBookId);
	}

	/**
	 * Reads the attempt's answers, builds the result data off the UI thread, then decides whether
	 * to submit and opens the result dialog.
	 */
	private class DeleteFolderTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// The progress dialog stays up during the background work.
			progressDialog = new ProgressDialog(ReviseWiseNewPDFActivity.this);
			progressDialog.setMessage("Collecting the test data....");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... path)
		{
			application.getTestBookDBNEW().selectPurchaseType(testBookId);

			// Custom tests read by Constants.maxId; practice tests by the single section; others
			// by attempt and test book.
			if (Constants.CustomTestFlag)
				reportDbBeansVector = application.getCustomReportDB().selectAnswersOfTestAndSection(testId, Constants.maxId);

			else if (PracticeTest)
			{
				reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId, sectionId);

			}
			else
				reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId);

			// Order matters: the correct and wrong vectors and sectionPerDetails must exist before
			// fetchResultsToBeSubmitted reads them.
			correctAnswerAdapter();
			wrongAnswerAdapter();
			unAttemptAdapter();
			fetchsectionPerDetails();
			fetchResultsToBeSubmitted();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Runs on the UI thread after the background work.
			progressDialog.dismiss();
			try
			{
				sharedPreferences.getString("userEmail", "");


				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, test_title);
				mFirebaseAnalytics.logEvent("rw_test_completed", bundle);

				// share of questions attempted, in percent
				int attemptedPercent = attemptedQuestions * 100 / reportDbBeansVector.size();

				// Integer division: 37 of 50 marks gives 74; a testMarks of 0 throws and is caught
				// below.
				percentage = (obtMarks*100)/testMarks;


				// Under 25 percent answered: 4 of 20 is 20 percent, so registered users are asked
				// whether to save; unregistered users are submitted anyway.
				if (attemptedPercent < 25.0)
				{
					if (sharedPreferences.getBoolean("userRegister", false))
					{
						showDialogToSaveTest();
					}
					else
					{

						Intent intent = new Intent(ReviseWiseNewPDFActivity.this, SubmitResultService.class);
						startService(intent);
						goToResutScreen();
					}

				}
				else
				{
					// Enough answers always submits and saves the result.
					saveTest = true;
					Intent intent = new Intent(ReviseWiseNewPDFActivity.this, SubmitResultService.class);
					startService(intent);
					goToResutScreen();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
