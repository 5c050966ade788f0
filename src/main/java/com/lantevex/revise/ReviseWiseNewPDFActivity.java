package com.lantevex.revise;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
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
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.notepad.NoteEdit;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Test screen that shows one question at a time from a section folder or a custom test, with a
 * timer that survives pause, rotation and a paused database status. Question and direction content
 * comes from .html/.htm files or inline data.
 */
public class ReviseWiseNewPDFActivity extends AppCompatActivity  {

	ArrayList<QuestionDbBean> list = null;
	ArrayList<String> pdfList = null;


	private String pdffilename;
	String localPdfName;

	private int sectionIdOfTest;

	private TextView testTitleTextView;

	ImageView[] imageView = null;
	String[] testIdArray = null;
	String[] sectionPathArray = null;


	/** Instance variables for test fragment */


	private String test_title;


	private String sectionPath;




	private String q_groupTitle;

	private int sectionId,testId;



	private String questionName = "";
	private String soluTionName = "";
	private String answerValue = "";
	private String radioButtonText = "";
	private String testType = null;
	private String subject = null;
	private String t_category = "";

	private ProgressDialog progress;

	/**
	 * Static, so these lists are shared with any other class that reads them while this screen is
	 * open.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	public static Vector<ReportDbBean> reportDbBeansVector;

	boolean[] groupFlag;
	int obtMarks;

	private Handler uiHandler;

	private Button endTestButton;



	/** Member variables declaration */
	private Button nextButton = null, prevButton = null, flagButton = null;
	private boolean isPause = false;

	private long timeWhenStopped = 0;
	private RadioGroup radioGroup = null;
	private Calendar calendarOne = null;
	private Calendar calendarTwo = null;
	private long milliSecDiff = 0, calSec = 0;
	/**
	 * Position of the checked option inside radioGroup; -1 until the user picks one.
	 */
	private int index = -1;
	private TextView noOfQuestionTextView = null;
	private TextView que_marks = null;
	private Chronometer runTimeChronometer;

	private TextView totalTimeTextView;

	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;

	private boolean myQuestionDetail;

	private ReviseWiseApplication application = null;

	ProgressDialog progressDialog = null;

	String internelmemorypath = "";

	private String[] sectionIdsArray = null;
	public long msElapsed = 0;

	private PowerManager.WakeLock wakeLock = null;
	private Bundle mySavedState = null;

	private LinearLayout scrollQuestionDetail = null, pdfLayout = null;



	private String q_groupDesc;

	private WebView q_groupdescWebView = null;

	private TextView sectionNameTextView = null;


	private WebView questionWebView = null;

	private String previousActivity = "";

	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<>();
	String dateOfAttemptingTest = "";
	int attemptId = 1;
	int testMarks = 0;
	boolean PracticeTest = false;

	// Firebase Analytics
	private FirebaseAnalytics mFirebaseAnalytics;

	private int screenDPI;



	/** When new view is created at that time called */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getSupportActionBar().hide();

		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		setContentView(R.layout.test_fragment);


		pdfList=new ArrayList<String>();



		// Obtain the FirebaseAnalytics instance.


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		application = (ReviseWiseApplication) getApplication();

		// Method calling
		initializeValues();

		getQuestionArrayList();

		// finish() does not end onCreate, so the steps below still run with an empty list.
		// Anything that indexes the list must check for emptiness or sit inside a try.
		if (questionDbBeansArrayList.size() == 0) {
			Toast.makeText(ReviseWiseNewPDFActivity.this, "No question data found. Please contact customer support", Toast.LENGTH_SHORT).show();
			finish();
		}

		if(Constants.CustomTestFlag) {
			// Custom tests get two minutes per question, shown as whole minutes: 15 questions
			// gives "30:00".
			int temp=questionDbBeansArrayList.size() * 2;
			Constants.totalTimeCustom =temp+":00";
			try {
				totalTimeTextView.setText("Total Time : " + Constants.totalTimeCustom);

			} catch (Exception e) {
			}
		}else{
			try {
				totalTimeTextView.setText("Total Time : " + Constants.totalTime);

			} catch (Exception e) {
			}

		}

		if (questionDbBeansArrayList.isEmpty() == false) {
			Constants.noOfQuestions = questionDbBeansArrayList.size();

			// increment is still 0 here, because the restore below runs later, so the title uses
			// the first question's section. The section name is appended only when it differs from
			// the test title and the test is neither custom nor practice.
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

			sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
		}

		// Tab headers come from the section list when there is one, otherwise from the single
		// section name.
		if (sectionNamesArray != null) {

			for (int i = 0; i < sectionNamesArray.length; i++) {
				header.add(sectionNamesArray[i]);
			}

		} else {
			header.add(section_name);
		}

		// initializeValues may already have bound the button. If not, it is looked up here so End
		// Test always gets a listener.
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

		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				previewButtonClickListener();
			}
		});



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
					// This passes the chronometer base, not a duration, even though the key is
					// "msElapsed".
					myintent.putExtra("msElapsed", runTimeChronometer.getBase());
					myintent.putExtra("test_title", test_title);
					myintent.putExtra("sectionPath", sectionPath);
					myintent.putExtra("testId", testId);
					if (sectionIdsArray != null)
						myintent.putExtra("secId", sectionIdsArray);

					myintent.putExtra("sectionId", sectionId);
					myintent.putExtra("qId", qId);
					myintent.putExtra("t_category", t_category);
					myintent.putExtra("section_name", section_name);
					myintent.putExtra("questionName", questionName);
					myintent.putExtra("soluTionName", soluTionName);
					myintent.putExtra("increment", increment);
					myintent.putExtra("answerValue", answerValue);
					myintent.putExtra("q_groupDesc", q_groupDesc);
					myintent.putExtra("testBookId", testBookId);
					startActivity(myintent);

				} catch (Exception e) {
				}
			}
		});

		showContentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showContentButton.setVisibility(View.GONE);
							hideContentButton.setVisibility(View.VISIBLE);

							// A literal "null" string from the database counts as missing. PDF
							// directions are never rendered in this view; only the panel is shown.
							if (q_groupDesc.trim().length() == 0
									|| q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
								scrollQuestionDetail.setVisibility(View.GONE);
							} else {
								groupDetailTextView.setText(q_groupTitle);
								scrollQuestionDetail.setVisibility(View.VISIBLE);

								// pdf content is not rendered here
								if (!q_groupDesc.endsWith(".pdf")) {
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

		hideContentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					showContentButton.setVisibility(View.VISIBLE);
					hideContentButton.setVisibility(View.GONE);
					// With no direction text there is nothing to collapse, so only the buttons
					// swap.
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

		Intent in = getIntent();

		try {
			// resume a paused test: restore elapsed time and question index
			if (application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
				long elapsedTime = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
				runTimeChronometer.setBase(SystemClock.elapsedRealtime() + elapsedTime);

				try {
					String status = application.getReviseWiseTestDB().getTestStatus(testId, testBookId);
					// The status holds the question index after the first '-': "paused-4" resumes
					// at question 5. If parsing fails, increment keeps its current value.
					increment = Integer.parseInt(status.substring(status.indexOf("-") + 1));
				} catch (Exception e) {
				}
			}

			if (in != null) {

				// Saved instance state is read after the paused status, so a rotation's index and
				// timer win over the database values.
				if (savedInstanceState != null) {

					increment = savedInstanceState.getInt("increment");
					noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
					// set The questions marks
					que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());

					/** get and set chronometer base value */
					ms = savedInstanceState.getInt("elapsed");
					// "elapsed" is used directly as the chronometer base, the same value
					// onSaveInstanceState is expected to store.
					runTimeChronometer.setBase(ms);
					runTimeChronometer.start();

					testTitleTextView.setText(savedInstanceState.getString("title"));
					sectionNameTextView.setText(savedInstanceState.getString("section_title"));

				} else {
					noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
					// set The questions marks
					que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());



				}

				// For custom tests the folder is named after each question's test title, because
				// questions come from several tests. Otherwise every question shares sectionPath.
				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();

				if(Constants.CustomTestFlag) {
					String testTitle=questionDbBeansArrayList.get(increment).getTestTile();
					pdffilename=internelmemorypath+"/"+testTitle;
				}else {
					pdffilename = sectionPath;
				}

				q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
				q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

				// The directions panel is hidden unless both title and description are present.
				// PDF directions start collapsed behind the show button. HTML directions start
				// expanded, with the hide button.
				if (q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0
						|| q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
                    questionDetailLinearLayout.setVisibility(View.GONE);
                    scrollQuestionDetail.setVisibility(View.GONE);
                } else {
						questionDetailLinearLayout.setVisibility(View.VISIBLE);
						groupDetailTextView.setText(q_groupTitle);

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
				// localPdfName keeps the folder alone, and pdffilename becomes the full question
				// file: "sec" and "q1.html" give "sec/q1.html".
				localPdfName=pdffilename;
				pdffilename=pdffilename+"/"+questionName;


				// To get navigations for different question pdf

				if (Constants.CustomTestFlag){
					// Only custom tests record question paths here.
					pdfList.add(pdffilename);

				}

				// A multi-section test takes the section from the current question; a
				// single-section test uses the test's own section id.
				if (sectionIdsArray != null) {
					sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
				} else {
					sectionIdOfTest = sectionId;
				}

				// Checking conditions for which question option is chosen
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = radioGroup.getCheckedRadioButtonId();
						View radioButton = radioGroup.findViewById(radioButtonId);
						index = radioGroup.indexOfChild(radioButton);
						// Assumes the radioGroup children and the radioButton array are in the
						// same order.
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
				// The fallback name has no .html ending, so it goes through the inline-data path
				// below.
				pdffilename = "no file selected";
			}

			if (progress != null) {
				progress.dismiss();
			}
			// check if html file 

			if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
				setQuestionHtmlFile();
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if (savedInstanceState != null) {
					/** get and set chronometer base value */
					ms = savedInstanceState.getInt("elapsed");
					runTimeChronometer.setBase(ms);
				} else {
					// Resuming consumes the paused state: the status is reset to "attempt" with
					// time 0, so a later launch starts fresh unless the test is paused again.
					if (application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
						long elapsedTime = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
						runTimeChronometer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
						application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0L);
					} else
						runTimeChronometer.setBase(SystemClock.elapsedRealtime());

					runTimeChronometer.start();
					// startTimer runs only on a fresh or resumed start. After rotation the
					// chronometer was already restarted above.
					startTimer();
				}
			} else {
				setQuestionHtmlData();
				if (savedInstanceState != null) {
					/** get and set chronometer base value */
					ms = savedInstanceState.getInt("elapsed");
					runTimeChronometer.setBase(ms);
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

	private TextView groupDetailTextView = null;
	private Button showContentButton = null, hideContentButton = null,previewButton;
	private ImageView pause;
	private RelativeLayout questionDetailLinearLayout = null;
	private Button notepadButton;


	private String section_name;


	private int testBookId = 0;
	private int ms = 0;
	private int qId = 0;
	/**
	 * Zero-based index of the current question; the screen shows increment + 1.
	 */
	private int increment = 0;
	int noOfQuestions = 0;
	private int isTagged, flag;
	int customtest_number = 0;
	private int pos;
	private boolean attemptFlag = false;
	private ArrayList<String> header = new ArrayList<String>();
	static String timerText = "";


	String[] strSemicolon;


	private String[] sectionNamesArray = null;


	private LinearLayout scrolLinearLayout = null;

	private LinearLayout layoutForQuestion = null;
	private RadioButton[] radioButton = null;

	private CustomTextView[] sectionTextView = null;
	private HashMap<Integer, String> sectionHashMapping = null;
	private HashMap<Integer, Integer> chapterNoOfQuestionsHashMap = new HashMap<Integer, Integer>();
	private HashMap<String, String> chapterNameQuestionIndexesHashMap = new HashMap<String, String>();


	Vector<ReportDbBean> correctReportDbBeans = null;
	Vector<ReportDbBean> wrongReportDbBeans = null;
	Vector<ReportDbBean> unattemptReportDbBeans = null;
	private String sectionPerDetails = "";
	int attemptedQuestions = 0;
	float percentage = 0;
	boolean saveTest = true;


}
