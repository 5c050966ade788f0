/*
 * Shows the results screen after a test: it loads the per-question report rows for one attempt,
 * sums their marks and time spent, and fills a ListView through AfterEndTestSummarAdapter. Custom
 * tests read rows from the custom report store, while other tests look up each distinct question
 * id in the regular report and question stores. A radio group rebuilds the list for all, correct,
 * wrong or unattempted rows; each filter method refills shared arrays that the listener then hands
 * to a new adapter. onCreate also logs a Firebase event and may start a Play in-app review. A back
 * press can delete the attempt and mark the test deferred.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.AfterEndTestSummarAdapter;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.util.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Most fields are shared between onCreate, the radio listener and the three filter methods, which
 * overwrite the path arrays and filtered vectors in place on each filter change.
 */
public class ReviseWiseafterEndTest extends AppCompatActivity {
	private ListView summaryList = null;
	/**
	 * Holds sectionPath + "/" + question file name for each row in the current list, e.g. "sec"
	 * and "q1.pdf" give "sec/q1.pdf".
	 */
	private String[] pdffilenameArray = null;
	/**
	 * Solution path per row of the current list; this is the array passed to the adapter, so its
	 * length must match the row vector given with it.
	 */
	private String[] pdffilenameArrayForSolutions = null;

	private String[] questionsArray = null;
	private String[] solutionsArray = null;
	/**
	 * Set to sectionPath before any path array is built, and cleared to null in onDestroy.
	 */
	private String pdffilename = "";
	private String sectionPath = "";

	private ReviseWiseApplication application = null;

	private  String shareMsg= "";
	
	int testBookId=0;
	/**
	 * Every report row of this attempt; it is the only source the correct, wrong and unattempted
	 * filters read from.
	 */
	Vector<ReportDbBean> reportDbBeansVector = null;
	/**
	 * Stays 0 unless the "obtMarks" extra is present.
	 */
	int obtMarks = 0;
	private String[] secIdArray = null;

	AfterEndTestSummarAdapter summaryRowAdapter=null;
	int testId, sectionId, attemptID;
	String previousActivity, test_title;
	TextView cutOffMarks;
	/**
	 * groupFlag and strSemicolon are overwritten for each test row, so after the loop they hold
	 * only the last row's split question group.
	 */
	boolean[] groupFlag;
	String[] strSemicolon;
	private SharedPreferences sharedPreferences=null;
	private SharedPreferences.Editor editor=null;
	String userEmail="";
	/**
	 * Sum of q_marks over all report rows, accumulated once in onCreate from its default of 0.
	 */
	private int totalMarks;
	Vector<ReportDbBean> correctReportDbBeans = null;
	Vector<ReportDbBean> wrongReportDbBeans = null;
	Vector<ReportDbBean> unattemptReportDbBeans = null;
	String timeTaken = "";
	/**
	 * Sum of time_spent over all rows, in seconds as read by the formatting below.
	 */
	long totalTimetaken = 0;
	String[] testIdArray = null;
	/**
	 * In custom tests, indexed by a row's position in reportDbBeansVector to give that row's pdf
	 * path.
	 */
	ArrayList<String> pdfArrayList = null;
	int noOfQuestions = 0;
	String[] secPathArray = null;
	/**
	 * Despite the name, this holds summed q_marks of correct rows, not a count.
	 */
	int numberOfCorrectAnswers = 0;
	private ArrayList<QuestionDbBean> questionDbBeansList = null;
	/**
	 * When false and the caller was "results", a back press deletes the attempt.
	 */
	boolean saveTest = true;
	boolean PracticeTest = false;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Replaced in onCreate by the "IdsOfTheTestForQuestions" extra, which is null when the extra
	 * is absent.
	 */
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();
	private ReviewManager reviewManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup runs inside one try block, so an exception stops setup at that point; it is
		// printed, and the screen keeps only the views configured before it.
		try {
			// Android requires window features to be requested before setContentView adds content,
			// so this has to stay above it.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Bundle bundle = getIntent().getExtras();
			secPathArray = getIntent().getExtras().getStringArray("secpathArray");

			setContentView(R.layout.summaryafter);

			// Hide the action bar
			ActionBar ab = getSupportActionBar();
			ab.hide();

			WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

			// getBoolean returns false when the extra is missing, which makes the back-press
			// delete possible.
			saveTest = bundle.getBoolean("saveTest");
			previousActivity = bundle.getString("previousActivity", "");
			timeTaken = bundle.getString("timeTaken");

			sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
			editor = sharedPreferences.edit();

			// Logs a "test_completed" event with the item name set to the same string.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			Bundle Bundle = new Bundle();
			Bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "test_completed");

			IdsOfTheTestForQuestionsForCustomTest = bundle.getIntegerArrayList("IdsOfTheTestForQuestions");
			mFirebaseAnalytics.logEvent("test_completed", Bundle);


			// Review is offered only when arriving from "results" and the preference flag is
			// unset; RateApp sets that flag once a review flow finishes.
			reviewManager = ReviewManagerFactory.create(this);
			boolean dontshowRateDialogAgain = sharedPreferences.getBoolean("dontshowRateDialogAgain", false);

			if(previousActivity.equalsIgnoreCase("results") && (!dontshowRateDialogAgain)){
				RateApp(this);
			}

			TextView Share = findViewById(R.id.share);
			
			userEmail = sharedPreferences.getString("userEmail", "");
			summaryList = findViewById(R.id.summaryListAfter);
			sectionPath = bundle.getString("sectionPath");
			testId = bundle.getInt("testId");
			testBookId = bundle.getInt("testBookId");
			pdfArrayList = bundle.getStringArrayList("pdflist");
			testIdArray = bundle.getStringArray("testIdArray");
			noOfQuestions = bundle.getInt("noq");
			PracticeTest = bundle.getBoolean("PracticeTest", false);
			sectionId = bundle.getInt("sectionId");
			test_title = bundle.getString("test_title");

			secIdArray = bundle.getStringArray("secId");

			attemptID = bundle.getInt("attemptID");
			// The asset font is applied to the title, time and each marks label below.
			Typeface font = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		   application = (ReviseWiseApplication)getApplication();
			final TextView timeTakenView = findViewById(R.id.timeTakenTextView);
			timeTakenView.setVisibility(View.VISIBLE);

			final TextView cutOffMarks = findViewById(R.id.cutOffMarks);

			// A cutOffMarks of 0 hides the label; any other value is shown after "Cut Off Marks :
			// ".
			if (Constants.cutOffMarks==0) {
				cutOffMarks.setVisibility(View.GONE);
			} else {
				cutOffMarks.setVisibility(View.VISIBLE);
				cutOffMarks.setText("Cut Off Marks : "+Constants.cutOffMarks);
			}

			TextView test = findViewById(R.id.testTitle);
			test.setTypeface(font);
			test.setText(test_title+" Test Result");

			reportDbBeansVector = new Vector<ReportDbBean>();
			String[] qIdArray = null;

			// A test counts as custom when the global flag is set or the title contains "Custom"
			// (case-sensitive); custom tests skip the question-id lookup and read all rows at
			// once.
			if (Constants.CustomTestFlag || test_title.contains("Custom"))
				qIdArray = null;
			else {
				// Practice tests limit the distinct question ids to the current section; otherwise
				// all ids of the test are used.
				if (PracticeTest == true)
					qIdArray = application.getReviseWiseQuestionDB().selectDistinctQId(testId, sectionId);
				else
					qIdArray = application.getReviseWiseQuestionDB().selectDistinctQId(testId);
			}

			if (Constants.CustomTestFlag || test_title.contains("Custom")) {
				reportDbBeansVector = application.getCustomReportDB().selectAnswersOfTestAndSection(testId, attemptID);

			} else {
				// Each question id is looked up for this attempt; ids with no report row are
				// skipped, so the list can be shorter than qIdArray.
				for (int index = 0; index < qIdArray.length; index++) {
					ReportDbBean reportDbBean = application.getReviseWiseReportDB().selectReportBeanAtQid(testId, attemptID, qIdArray[index]);

					if (reportDbBean != null) {
						// A row stored without a question file name gets one from the question
						// store by test id and numeric question id, so it never reaches the
						// adapter null.
						if (reportDbBean.getQ_questionFileName()==null) {
							String qName = application.getReviseWiseQuestionDB().selectquestionFileName(testId, Integer.valueOf(qIdArray[index]));
							reportDbBean.setQ_questionFileName(qName);
						}

						reportDbBeansVector.add(reportDbBean);
					}
				}
			}

			try {
				userEmail =sharedPreferences.getString("userEmail", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			pdffilename = sectionPath;
			questionsArray = new String[reportDbBeansVector.size()];
			solutionsArray = new String[reportDbBeansVector.size()];
			pdffilenameArray = new String[reportDbBeansVector.size()];
			pdffilenameArrayForSolutions = new String[reportDbBeansVector.size()];

			// One pass over the rows builds the totals and the path arrays that the first adapter
			// uses.
			for (int i = 0; i < reportDbBeansVector.size(); i++) {
				totalMarks += reportDbBeansVector.get(i).getQ_marks();
				totalTimetaken += reportDbBeansVector.get(i).getTime_spent();
				questionsArray[i] = reportDbBeansVector.get(i).getQ_questionFileName();
				solutionsArray[i] = reportDbBeansVector.get(i).getQ_solutionFileName();
				pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];

				// Names ending in ".pdf", ".html" or "htm" are joined to sectionPath, except under
				// CustomTestFlag where they are kept as stored; any other non-null value is passed
				// unchanged, and a null solution leaves the slot null.
				if (solutionsArray[i] != null) {
					if (solutionsArray[i].endsWith(".pdf") || (solutionsArray[i].endsWith(".html")) || (solutionsArray[i].endsWith("htm"))) {
						if (Constants.CustomTestFlag) {
							pdffilenameArrayForSolutions[i] = solutionsArray[i];
						} else
							pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
					} else
						pdffilenameArrayForSolutions[i] = solutionsArray[i];
				}
			}
			// totalTimetaken is treated as seconds. For example, 754 gives minute 12 and second
			// 34, shown as "00:12:34". The hour field is padded to at least two digits.
			int secs = (int) totalTimetaken;
			int hour = secs / 3600;
			// Worked case: 3725 seconds gives hour 1 shown as "01", minute 2 and second 5, so the
			// label reads "01:02:05".
			String hrs = (hour < 10 ? "0" : "") + hour;
			int minute = (int) (totalTimetaken % 3600) / 60;
			int second = secs % 60;
			String mints = "" + minute;
			String sec = "" + second;
			// Pad single-digit values with a leading zero
			for (int i = 0; i < 10; i++) {
				if (minute == i)
					mints = "0" + mints;
				if (second == i)
					sec = "0" + sec;
			}
			timeTakenView.setText("Time Taken : " + hrs + ":" + mints + ":" + sec);
			timeTakenView.setTypeface(font);

			// With an "obtMarks" extra the passed score is shown. Without it the shown score is
			// the sum of q_marks over the correct answers.
			if(bundle.containsKey("obtMarks")) {
				obtMarks = bundle.getInt("obtMarks");

				// Test rows come from the regular or the custom test store with the same
				// custom-test rule as above, keyed by testId and testBookId.
				Vector<TestDbBean> vcTestDbBeans;
				if (!Constants.CustomTestFlag && !test_title.contains("Custom")) {
					vcTestDbBeans = application.getReviseWiseTestDB().selectAll(testId, testBookId);
				} else
					vcTestDbBeans = application.getCustomTestDB().selectAll(testId, testBookId);

				TextView totalMarksText = findViewById(R.id.totalMarksTextView);
				totalMarksText.setTypeface(font);
				totalMarksText.setVisibility(View.VISIBLE);

				TextView obtainedMarksTxt = findViewById(R.id.obtainMarksTextView);
				obtainedMarksTxt.setTypeface(font);
				obtainedMarksTxt.setVisibility(View.VISIBLE);

				TextView yourMarksTxt = findViewById(R.id.yourMarksTextView);
				yourMarksTxt.setTypeface(font);
				yourMarksTxt.setVisibility(View.VISIBLE);

				TextView slashTextView = findViewById(R.id.slashTextView);
				slashTextView.setTypeface(font);
				slashTextView.setVisibility(View.VISIBLE);

				// totalMarksText is set inside the loop, so it changes only when at least one test
				// row exists; with none it keeps its layout text.
				if (!vcTestDbBeans.isEmpty()) {
					for (int i = 0; i < vcTestDbBeans.size(); i++) {
						strSemicolon = vcTestDbBeans.get(i).getQuestion_group().split(";");

						groupFlag = new boolean[strSemicolon.length];

						for (int j = 0; j < groupFlag.length; j++) {
							groupFlag[j] = true;
						}

						totalMarksText.setText(String.valueOf(totalMarks));
					}
				}

				yourMarksTxt.setText("" + obtMarks);
			} else {
				// Must run before yourMarksTxt is filled below, because that label reads the field
				// this call fills.
				getNumberOfRightAnswers();
				Vector<TestDbBean> vcTestDbBeans;
				if (!Constants.CustomTestFlag && !test_title.contains("Custom")) {
					vcTestDbBeans = application.getReviseWiseTestDB().selectAll(testId, testBookId);
				} else
					vcTestDbBeans = application.getCustomTestDB().selectAll(testId, testBookId);



				TextView totalMarksText = findViewById(R.id.totalMarksTextView);
				totalMarksText.setTypeface(font);
				totalMarksText.setVisibility(View.VISIBLE);

				TextView obtainedMarksTxt = findViewById(R.id.obtainMarksTextView);
				obtainedMarksTxt.setTypeface(font);
				obtainedMarksTxt.setVisibility(View.VISIBLE);

				TextView yourMarksTxt = findViewById(R.id.yourMarksTextView);
				yourMarksTxt.setTypeface(font);
				yourMarksTxt.setVisibility(View.VISIBLE);

				TextView slashTextView = findViewById(R.id.slashTextView);
				slashTextView.setTypeface(font);
				slashTextView.setVisibility(View.VISIBLE);

				if (!vcTestDbBeans.isEmpty()) {
					for (int i = 0; i < vcTestDbBeans.size(); i++) {
						strSemicolon = vcTestDbBeans.get(i).getQuestion_group().split(";");

						groupFlag = new boolean[strSemicolon.length];

						for (int j = 0; j < groupFlag.length; j++) {
							groupFlag[j] = true;
						}

						totalMarksText.setText(String.valueOf(totalMarks));
					}
				}

				// Shows the summed marks of correct rows, beside totalMarks.
				yourMarksTxt.setText("" + numberOfCorrectAnswers);

			}

			// The first list shows every row; each adapter built in this class passes 1 as the
			// last argument.
			AfterEndTestSummarAdapter adapter = summaryRowAdapter=new AfterEndTestSummarAdapter(this, questionsArray,
					summaryList, pdffilenameArrayForSolutions, testId, reportDbBeansVector,
					sectionPath,test_title, 1);

			summaryList.setAdapter(adapter);

			final RadioGroup radiogroup = findViewById(R.id.radiogroup);

			// Each selection rebuilds the shared arrays for one subset and swaps in a new adapter,
			// so the list always reflects the last choice.
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int id = radiogroup.getCheckedRadioButtonId();

					switch (id) {
						// Rebuilds from the full vector; here each solution path is sectionPath +
						// "/" + name, without the extension check used in onCreate.
						case R.id.radiobutton1:
							// All questions
							pdffilename = sectionPath;
							questionsArray = new String[reportDbBeansVector.size()];
							solutionsArray = new String[reportDbBeansVector.size()];
							pdffilenameArray = new String[reportDbBeansVector.size()];
							pdffilenameArrayForSolutions = new String[reportDbBeansVector.size()];

							for (int i = 0; i < reportDbBeansVector.size(); i++) {
								questionsArray[i] = reportDbBeansVector.get(i).getQ_questionFileName();
								solutionsArray[i] = reportDbBeansVector.get(i).getQ_solutionFileName();
								pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
								pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
							}

							summaryRowAdapter = new AfterEndTestSummarAdapter(ReviseWiseafterEndTest.this, questionsArray, summaryList, pdffilenameArrayForSolutions, testId, reportDbBeansVector, sectionPath, test_title, 1);

							summaryList.setAdapter(summaryRowAdapter);
							break;
						case R.id.radiobutton2:
							// Correctly answered questions

							correctAnswerAdapter();
							pdffilenameArrayForSolutions = new String[correctReportDbBeans.size()];

							for (int i = 0; i < correctReportDbBeans.size(); i++) {
								questionsArray[i] = correctReportDbBeans.get(i).getQ_questionFileName();
								solutionsArray[i] = correctReportDbBeans.get(i).getQ_solutionFileName();
								pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
								pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
							}

							// An empty subset still gets an empty adapter after the toast, so the
							// list clears instead of keeping the previous rows.
							if (correctReportDbBeans.isEmpty())
								Toast.makeText(ReviseWiseafterEndTest.this, getString(R.string.no_correct), Toast.LENGTH_LONG).show();
									summaryRowAdapter = new AfterEndTestSummarAdapter(ReviseWiseafterEndTest.this, questionsArray, summaryList, pdffilenameArrayForSolutions, testId, correctReportDbBeans,
													sectionPath, test_title, 1);

							summaryRowAdapter.notifyDataSetChanged();
							summaryList.setAdapter(summaryRowAdapter);
							break;
						case R.id.radiobutton3:
							// Wrongly answered questions

							wrongAnswerAdapter();
							pdffilenameArrayForSolutions = new String[wrongReportDbBeans.size()];

							for (int i = 0; i < wrongReportDbBeans.size(); i++) {
								questionsArray[i] = wrongReportDbBeans.get(i).getQ_questionFileName();
								solutionsArray[i] = wrongReportDbBeans.get(i).getQ_solutionFileName();
								pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
								pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
							}

							if (wrongReportDbBeans.isEmpty())
								Toast.makeText(ReviseWiseafterEndTest.this, getString(R.string.no_wrong), Toast.LENGTH_LONG).show();
							summaryRowAdapter = new AfterEndTestSummarAdapter(ReviseWiseafterEndTest.this, questionsArray, summaryList, pdffilenameArrayForSolutions, testId, wrongReportDbBeans, sectionPath,test_title, 1);


							summaryRowAdapter.notifyDataSetChanged();
							summaryList.setAdapter(summaryRowAdapter);
							break;
						case R.id.radiobutton4:
							// Unattempted questions

							unAttemptAdapter();
							pdffilenameArrayForSolutions = new String[unattemptReportDbBeans.size()];

							for (int i = 0; i < unattemptReportDbBeans.size(); i++) {
								questionsArray[i] = unattemptReportDbBeans.get(i).getQ_questionFileName();
								solutionsArray[i] = unattemptReportDbBeans.get(i).getQ_solutionFileName();
								pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
								pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
							}

							if (unattemptReportDbBeans.isEmpty())
								Toast.makeText(ReviseWiseafterEndTest.this, getString(R.string.no_unattempt), Toast.LENGTH_LONG).show();
									summaryRowAdapter = new AfterEndTestSummarAdapter(ReviseWiseafterEndTest.this, questionsArray, summaryList, pdffilenameArrayForSolutions, testId, unattemptReportDbBeans, sectionPath, test_title,1);

							summaryRowAdapter.notifyDataSetChanged();
							summaryList.setAdapter(summaryRowAdapter);
							break;
					}
				}
			});

			sharedPreferences.getString("user_name", "");

			try {
				// The message embeds obtMarks and test_title as they stand after the marks branch
				// above.
				shareMsg ="I scored "+obtMarks+" in "+test_title+". Can you do better? Check out this amazing app for Acme Olympiad Preparation. Download it from https://app.example/download ";
			} catch (Exception e) {
				e.printStackTrace();
			}

			Share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks Play for review info asynchronously; on success it launches the review flow, which
	 * requires context to be an Activity because of the cast. The flow's complete listener also
	 * runs after a failure, so the flag is written with commit either way and later visits skip
	 * the prompt. If the info request itself fails, only a toast is shown and the flag stays
	 * unset, so the prompt is tried again next time.
	 */
	public void RateApp(Context context){
		try{
			ReviewManager manager = ReviewManagerFactory.create(context);
			com.google.android.gms.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
				@Override
				public void onComplete(@NonNull com.google.android.gms.tasks.Task<ReviewInfo> task) {
					if (task.isSuccessful()) {
						// We can get the ReviewInfo object
						ReviewInfo reviewInfo = task.getResult();

						com.google.android.gms.tasks.Task<Void> flow = manager.launchReviewFlow((Activity)context, reviewInfo);

						flow.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure( Exception e) {
								Toast.makeText(context, "Rating Failed", Toast.LENGTH_SHORT).show();
							}
						}).addOnCompleteListener(new OnCompleteListener<Void>() {
							@Override
							public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
								editor = sharedPreferences.edit();
								if (editor!=null) {
									editor.putBoolean("dontshowRateDialogAgain", true);
									editor.commit();
								}
							}
						});
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception e) {
					Toast.makeText(context, "In-App Request Failed", Toast.LENGTH_SHORT).show();
				}
			});

		} catch (ActivityNotFoundException anf){
			anf.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops references to the list and path arrays once the activity is gone.
		summaryList = null;
		pdffilenameArray = null;
		pdffilenameArrayForSolutions = null;

		questionsArray = null;
		solutionsArray = null;

		pdffilename = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// For an unsaved attempt reached from "results", its report rows are deleted and the test
		// status set to "defer" with 0L; otherwise leaving keeps the attempt.
		if (previousActivity.equalsIgnoreCase("results") && saveTest == false) {
			application.getReviseWiseReportDB().deleteTest(testId, testBookId, attemptID);
			// mark the test as deferred
			application.getReviseWiseTestDB().updateStatus(testId, "defer", testBookId, 0L);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		// Only request code 1 with result code 1 is handled: the result is passed on to this
		// activity's caller as 1 and the screen closes.
		if (requestCode == 1) {
			if (resultCode == 1) {
				setResult(1, new Intent());
				System.out.println("activiy result");
				finish();
			}
		}
	}

	/**
	 * Adds the q_marks of each answer equal to the expected answer, ignoring case, to
	 * numberOfCorrectAnswers, the marks shown against totalMarks. numberOfCorrectAnswers is not
	 * reset, so calling this twice would double the count. It also leaves correctReportDbBeans
	 * empty. getYour_ans must not be null.
	 */
	public void getNumberOfRightAnswers() {
		correctReportDbBeans = new Vector<ReportDbBean>();

		for (int i = 0; i < reportDbBeansVector.size(); i++) {
			if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) {
				// Each match adds the row's marks, e.g. three correct rows worth 4 marks each give
				// 12.
				numberOfCorrectAnswers += reportDbBeansVector.get(i).getQ_marks();
			}
		}
	}

	/**
	 * Copies each row whose answer matches the key, ignoring case, keeping answers, file names,
	 * marks and id, plus a pdf path for custom tests. It then resizes the four shared arrays to
	 * the match count and fills them with sectionPath-joined paths, so callers read them in step
	 * with correctReportDbBeans. A row whose stored answer is empty and whose given answer is also
	 * empty matches here.
	 */
	public void correctAnswerAdapter() {
		int numberOfCorrectedQuestions = 0;
		correctReportDbBeans = new Vector<ReportDbBean>();

		for (int i = 0; i < reportDbBeansVector.size(); i++) {
			if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) {
				numberOfCorrectedQuestions++;
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				reportDbBean.setQ_marks(reportDbBeansVector.get(i).getQ_marks());
				
				// The pdf path comes from pdfArrayList at the row's index in the full vector, not
				// its filtered position; without that list it is copied from the row.
				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					if (pdfArrayList != null)
						reportDbBean.setPdfpath(pdfArrayList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}
				
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
				correctReportDbBeans.add(reportDbBean);
			}
		}
		pdffilename = sectionPath;
		questionsArray = new String[numberOfCorrectedQuestions];
		solutionsArray = new String[numberOfCorrectedQuestions];
		pdffilenameArray = new String[numberOfCorrectedQuestions];
		pdffilenameArrayForSolutions = new String[numberOfCorrectedQuestions];

		for (int i = 0; i < numberOfCorrectedQuestions; i++) {
			questionsArray[i] = correctReportDbBeans.get(i).getQ_questionFileName();
			solutionsArray[i] = correctReportDbBeans.get(i).getQ_solutionFileName();
			pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
		}
	}

	/**
	 * Collects rows with a non-empty answer that differs from the key, ignoring case, into
	 * wrongReportDbBeans, then rebuilds the shared arrays to match, as correctAnswerAdapter does;
	 * an empty answer never counts as wrong.
	 */
	public void wrongAnswerAdapter() {
		int numberOfWrongAnswers = 0;
		wrongReportDbBeans = new Vector<ReportDbBean>();

		for (int i = 0; i < reportDbBeansVector.size(); i++) {
			if (!reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()) && !reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")) {
				numberOfWrongAnswers++;
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				reportDbBean.setQ_marks(reportDbBeansVector.get(i).getQ_marks());
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
				
				// Same pdf-path rule as the correct filter: full-vector index into pdfArrayList
				// for custom tests.
				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					if (pdfArrayList != null)
						reportDbBean.setPdfpath(pdfArrayList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}

				wrongReportDbBeans.add(reportDbBean);
			}
		}
		pdffilename = sectionPath;
		questionsArray = new String[numberOfWrongAnswers];
		solutionsArray = new String[numberOfWrongAnswers];
		pdffilenameArray = new String[numberOfWrongAnswers];
		pdffilenameArrayForSolutions = new String[numberOfWrongAnswers];

		for (int i = 0; i < numberOfWrongAnswers; i++) {
			questionsArray[i] = wrongReportDbBeans.get(i).getQ_questionFileName();
			solutionsArray[i] = wrongReportDbBeans.get(i).getQ_solutionFileName();
			pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
		}
	}

	/**
	 * Collects rows whose given answer is exactly the empty string; any other text, even
	 * whitespace, is not counted as unattempted here.
	 */
	public void unAttemptAdapter() {
		int numberOfUnattemptedQuestions = 0;
		unattemptReportDbBeans = new Vector<ReportDbBean>();

		for (int i = 0; i < reportDbBeansVector.size(); i++) {
			if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")) {
				numberOfUnattemptedQuestions++;
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				reportDbBean.setQ_marks(reportDbBeansVector.get(i).getQ_marks());
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
				
				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					if (pdfArrayList != null)
						reportDbBean.setPdfpath(pdfArrayList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}
				unattemptReportDbBeans.add(reportDbBean);
			}
		}
		// The shared arrays are rebuilt last, so they describe only unattempted rows until another
		// filter runs.
		pdffilename = sectionPath;
		questionsArray = new String[numberOfUnattemptedQuestions];
		solutionsArray = new String[numberOfUnattemptedQuestions];
		pdffilenameArray = new String[numberOfUnattemptedQuestions];
		pdffilenameArrayForSolutions = new String[numberOfUnattemptedQuestions];

		for (int i = 0; i < numberOfUnattemptedQuestions; i++) {
			questionsArray[i] = unattemptReportDbBeans.get(i).getQ_questionFileName();
			solutionsArray[i] = unattemptReportDbBeans.get(i).getQ_solutionFileName();
			pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
		}
	}

	/**
	 * Both lifecycle overrides only defer to the superclass; setup happens in onCreate and cleanup
	 * in onDestroy.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
