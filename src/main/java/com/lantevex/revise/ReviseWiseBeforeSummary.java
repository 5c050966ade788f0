/*
 * Shows a summary of a finished test attempt before the result screen, lets the user reopen any
 * question for review, and scores and stages the attempt for submission. onCreate loads the
 * questions and the saved answers from the local databases, fills the list, and keeps a clock
 * running from a stored base. Ending the test, or recreation after ending was confirmed, runs
 * DeleteFolderTask. That task sorts the answers into correct, wrong and unattempted, computes
 * marks and per-section details, and fills the TestResultBean singleton. It then either asks
 * whether to save a sparse attempt or starts SubmitResultService and moves on to the result
 * screen. Constants.CustomTestFlag picks the custom-test tables and file lists throughout, so it
 * must not change while this screen is open.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.SummaryRowAdapter;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TestResultBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.SubmitResultService;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Leaves in only two ways: by tapping a row, which writes review state to shared preferences and
 * finishes, or through the result screen, which finishes with result code 1.
 */
public class ReviseWiseBeforeSummary extends Activity {

	private ListView summaryList = null;
	private Button endTestButton = null;
	/**
	 * Full question file paths, index-aligned with questionsArray and with the rows of the list.
	 */
	private String[] pdffilenameArray = null;
	private String[] questionsArray = null;
	private String pdffilename = "";
	String[] testIdArray = null;
	private SharedPreferences sharedPreferences = null;
	private Editor editor = null;
	private String sectionPath = null;
	/**
	 * Both the question and the answer queries are keyed by this id, together with testBookId.
	 */
	private int testId = 0;

	private ArrayList<QuestionDbBean> questionDbBeansList = null;
	private ReviseWiseApplication application = null;
	private String[] secIdArray = null;
	private String sectionPerDetails = "";
	private String[] sectionPathArray = null;
	int testBookId = 0;
	String testBookIdCustom = "";
	Chronometer summaryChronometer = null;
	/**
	 * Filled by correctAnswerAdapter, wrongAnswerAdapter and unAttemptAdapter;
	 * fetchResultsToBeSubmitted reads the sizes of the first two.
	 */
	Vector<ReportDbBean> correctReportDbBeans = null;
	Vector<ReportDbBean> wrongReportDbBeans = null;
	Vector<ReportDbBean> unattemptReportDbBeans = null;
	ProgressDialog progressDialog = null;
	/**
	 * Set once ending is confirmed, so that onSaveInstanceState can mark the bundle and a
	 * recreated activity re-runs DeleteFolderTask.
	 */
	boolean endTestFlag = false;
	ArrayList<String> pdfArrayList = new ArrayList<String>();
	/**
	 * Number of questions per test from preferences, 10 when unset; passed to the question query
	 * and on to the result screen.
	 */
	int noOfQuestions = 0;
	/**
	 * Whole-number score percentage stored as float; chooses the message band and whether a
	 * worksheet can be unlocked.
	 */
	float percentage = 0;
	
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();
	String testBookCategory = "";
	private FirebaseAnalytics mFirebaseAnalytics;
	private int sectionId;
	int attemptId = 1;
	int testMarks = 0;
	/**
	 * One entry per question group in strSemicolon; an entry stays true only while every question
	 * of that group seen so far was answered correctly.
	 */
	boolean[] groupFlag;
	/**
	 * Whether marks are written to the test table in goToResutScreen; cleared only when the user
	 * declines to save a sparse attempt.
	 */
	boolean saveTest = true;
	String[] strSemicolon;
	
	/**
	 * Marks earned, summed in fetchResultsToBeSubmitted under the group rules.
	 */
	int obtMarks;

	/**
	 * Public static, so the list adapter and other classes can reach the same answers; reloaded in
	 * onCreate and again in DeleteFolderTask before scoring.
	 */
	public static Vector<ReportDbBean> reportDbBeansVector = null;
	/**
	 * Count of correct plus wrong non-empty answers, built by the two answer adapters and used for
	 * the 25% attempt check.
	 */
	int attemptedQuestions = 0;
	Activity activity = null;
	ProgressDialog dialog = null;
	String msg;
	Intent intent;
	boolean PracticeTest = false;
	private String test_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			// Must come before setContentView below, because a window feature cannot be requested
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
			editor = sharedPreferences.edit();
			noOfQuestions = sharedPreferences.getInt("number_of_questions", 10);
			
			Bundle bundle = getIntent().getExtras();
			testIdArray = bundle.getStringArray("testIdArray");
			pdfArrayList = bundle.getStringArrayList("pdflist");
			testMarks = bundle.getInt("testMarks");
			bundle.getBoolean("clickable");
			testId = bundle.getInt("testId");
			testBookId = bundle.getInt("testBookId");
			
			testBookIdCustom = bundle.getString("testBookId");
			sectionId = bundle.getInt("sectionId");
			sectionPath = bundle.getString("sectionPath");
			application = (ReviseWiseApplication) ReviseWiseBeforeSummary.this.getApplication();
			
			test_title = bundle.getString("test_title");

			secIdArray = bundle.getStringArray("secId");
			
			PracticeTest = bundle.getBoolean("PracticeTest", false);
			
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

			attemptId = bundle.getInt("attemptId");

			testBookCategory = bundle.getString("testBookCategory");
			sectionPathArray = bundle.getStringArray("sectionPathArray");
			IdsOfTheTestForQuestionsForCustomTest = bundle.getIntegerArrayList("IdsOfTheTestForQuestions");
			activity = this;
			
			// A Chronometer base value in SystemClock.elapsedRealtime terms rather than a
			// duration; it is stored from getBase(), so passing it back to setBase resumes the
			// same running clock.
			long timeTaken = bundle.getLong("msElapsed");
			
			int attemptedQuestionCount;
			
			// A non-empty secIdArray means a multi-section test: questions come from every listed
			// section and attempts are counted across them. Otherwise only sectionId is used.
			if (secIdArray != null && secIdArray.length != 0) {
				
				questionDbBeansList = application.getReviseWiseQuestionDB().selectQuestionForTestMultipleSection(testId, secIdArray, testBookId, testIdArray);
				
				// Custom tests keep their answers in a separate report table and use its highest
				// attempt id; regular tests use the attemptId passed in the extras.
				if(Constants.CustomTestFlag){
					int maxAttemptId = application.getCustomReportDB().returnMaxAttemptIdForMultiple(testId, secIdArray);
					attemptedQuestionCount = application.getCustomReportDB().returnAttemptedQuestionMultipleSection(testId, secIdArray,
							maxAttemptId, "attempt", testBookId);
				} else {
					application.getReviseWiseReportDB().returnMaxAttemptIdForMultiple(testId, secIdArray, testBookId);
					attemptedQuestionCount = application.getReviseWiseReportDB().returnAttemptedQuestionMultipleSection(testId, secIdArray,
							attemptId, "attempt", testBookId);
				}
				
			} else {
				
				if(Constants.CustomTestFlag){
					
					// The query takes the ids as strings, so the Integer list from the extras is
					// copied into a String array in the same order.
					String [] IdsofTheTestForQuerstionTable = new String[IdsOfTheTestForQuestionsForCustomTest.size()];
					for(int i =0; i<IdsOfTheTestForQuestionsForCustomTest.size();i++){
						IdsofTheTestForQuerstionTable[i] = IdsOfTheTestForQuestionsForCustomTest.get(i).toString();
					}
					
					// Preferred difficulty from preferences, or an empty string when unset; it
					// narrows the question query.
					String iD = sharedPreferences.getString("difficulty_level", "");
					
					questionDbBeansList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId,
						testBookId, IdsofTheTestForQuerstionTable, noOfQuestions, iD, 0);
					
					attemptedQuestionCount = application.getCustomReportDB().returnAttemptedQuestionSingleSection(testId,
							sectionId, Constants.maxId, "attempt", testBookId);
				} else {

					String iD = sharedPreferences.getString("difficulty_level", "");
					questionDbBeansList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId,
						testBookId, testIdArray, noOfQuestions, iD);

					attemptedQuestionCount = application.getReviseWiseReportDB().returnAttemptedQuestionSingleSection(testId,
							sectionId, attemptId, "attempt", testBookId);
				}
			}
			
			// Picks the answer rows shown and later scored: the latest custom attempt, a single
			// section for practice tests, or the whole test otherwise.
			if(Constants.CustomTestFlag){
				reportDbBeansVector = application.getCustomReportDB().selectAnswersOfTestAndSection(testId, Constants.maxId);
			} else {
				if(PracticeTest){
					reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId, sectionId);
				} else {
					reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId);
				}
			}
			
			// The layout is set only after the database loads, so findViewById calls are valid
			// only from here on.
			setContentView(R.layout.summary);
			
			Typeface face = Typeface.createFromAsset(getAssets(),"DroidSans.ttf");
			TextView testTitle = (TextView) findViewById(R.id.testTitle);
			testTitle.setText(test_title);
			testTitle.setTypeface(face);

			TextView totalText = (TextView) this.findViewById(R.id.summaryTotalTextView);
			if(Constants.CustomTestFlag){
				totalText.setText(Constants.totalTimeCustom);
			} else {
				totalText.setText(Constants.totalTime);
			}
			
			totalText.setTypeface(face);

			summaryChronometer = (Chronometer) this.findViewById(R.id.summaryChronometer);
			
			// On recreation the clock base saved by onSaveInstanceState overrides the one from the
			// intent. If the end-test confirmation had already been given, the scoring task is
			// started again.
			if (savedInstanceState != null) {

				timeTaken = savedInstanceState.getLong("msElapsed");

				if (savedInstanceState.containsKey("saved")) {

					new DeleteFolderTask().execute();
				}
			}
			
			summaryChronometer.setTypeface(face);
			// Restarts the clock at the stored base, so the displayed time includes the time
			// already spent before this screen opened.
			summaryChronometer.setBase(timeTaken);
			summaryChronometer.start();
			
			summaryChronometer.setOnChronometerTickListener(new OnChronometerTickListener()     {
				@Override
				  public void onChronometerTick(Chronometer chronometer) {

					// Time-up is detected by exact text match of the displayed clock against
					// the test's limit. Both must use the same format, for example "10:00".
					// Only the limit is trimmed. For custom tests the limit shown and checked is
					// totalTimeCustom, otherwise totalTime.
					if (summaryChronometer.getText().toString().equalsIgnoreCase((Constants.CustomTestFlag ? Constants.totalTimeCustom : Constants.totalTime).trim())) {

						Toast.makeText(ReviseWiseBeforeSummary.this, getString(R.string.TIME_UP_MEAASEGE), Toast.LENGTH_SHORT).show();
						
						// Removes the stored clock base so the next test does not resume this
						// one's time.
						editor.remove("msElapsed");

						editor.commit();

						summaryChronometer.stop();
						
						// Time-up goes straight to the result screen with the same test
						// identifiers as a normal finish, but skips scoring, saving and the
						// message dialog.
						Intent intent = new Intent(ReviseWiseBeforeSummary.this, RWResultScreen.class);
						intent.putExtra("sectionPath", sectionPath);
						intent.putExtra("testId", testId);
						intent.putExtra("attemptID", attemptId);

						if (secIdArray != null && secIdArray.length != 0) {
							intent.putExtra("secId", secIdArray);
						}

						intent.putExtra("sectionId", sectionId);
						intent.putExtra("sectionPathArray", sectionPathArray);
						intent.putExtra("test_title", test_title);
						intent.putExtra("testBookId", testBookId);
						intent.putStringArrayListExtra("pdflist", pdfArrayList);
						intent.putExtra("testidArray", testIdArray);
						
						intent.putExtra("noq", noOfQuestions);
						intent.putExtra("PracticeTest", PracticeTest);
						intent.putExtra("IdsOfTheTestForQuestions", IdsOfTheTestForQuestionsForCustomTest);
						
						intent.putExtra("timeTaken", summaryChronometer.getText().toString());
						 
						// Result code 1 is set and the activity finishes, so a caller that reacts
						// to code 1 can close as well.
						ReviseWiseBeforeSummary.this.startActivityForResult(intent, 1);

						Intent resultIntent = new Intent();
						setResult(1, resultIntent);
						System.out.println("activiy result");
						ReviseWiseBeforeSummary.this.finish();
						
					}
				  }
			});

			summaryList = (ListView) this.findViewById(R.id.summaryList);
			endTestButton = (Button) this.findViewById(R.id.endTestButton);

			TextView totalQuestions = (TextView) this.findViewById(R.id.totalQuestionTextView);
			// The total counts questions loaded, while the attempted count comes from the report
			// query above, so the two can differ by section filtering.
			totalQuestions.setText("Total Question: " + questionDbBeansList.size());

			TextView questionAttempted = (TextView) this.findViewById(R.id.attemptQuestionTextView);
			questionAttempted.setText("Attempted Question: " + attemptedQuestionCount);

			pdffilename = sectionPath;

			// For each loaded question its file name goes into questionsArray and its path into
			// pdffilenameArray. For example, sectionPath "sec" and file "q1.pdf" give
			// "sec/q1.pdf".
			questionsArray = new String[questionDbBeansList.size()];
			pdffilenameArray = new String[questionDbBeansList.size()];

			for (int i = 0; i < questionDbBeansList.size(); i++) {
				questionsArray[i] = questionDbBeansList.get(i).getQ_questionFileName();
				pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			}
			
			// Custom tests use the file paths passed in "pdflist" as they are, while regular tests
			// use the paths built above.
			if(Constants.CustomTestFlag){
				String [] pdfListTemp = new String[pdfArrayList.size()];
				pdfListTemp = pdfArrayList.toArray(pdfListTemp);
				SummaryRowAdapter summaryRowAdapter = new SummaryRowAdapter(this, questionsArray, pdfListTemp, testId, sectionPath, questionDbBeansList, testBookId, reportDbBeansVector);
				summaryList.setAdapter(summaryRowAdapter);
			} else {
				SummaryRowAdapter summaryRowAdapter = new SummaryRowAdapter(this, questionsArray, pdffilenameArray, testId, sectionPath, questionDbBeansList, testBookId, reportDbBeansVector);
				summaryList.setAdapter(summaryRowAdapter);
			}

			// Tapping a row stores everything needed to reopen that question in shared
			// preferences, then finishes and returns to the calling screen. It assumes row i
			// matches element i of reportDbBeansVector.
			summaryList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					editor.putInt("totalsize", pdffilenameArray.length);
					// Stored one-based, so tapping the third row (position 2) saves 3.
					editor.putInt("position", position + 1);
					editor.putString("summary", "summary");
					
					if(Constants.CustomTestFlag){
						editor.putString("filename_summary", pdfArrayList.get(position));
					} else {
						editor.putString("filename_summary", pdffilenameArray[position]);
					}
					
					if(Constants.CustomTestFlag){
						editor.putInt("qId", reportDbBeansVector.get(position).getQ_id());
					} else {
						editor.putInt("qId", reportDbBeansVector.get(position).getQ_id());
					}

					editor.putInt("testId", testId);

					editor.putBoolean("show_review", true);

					// In a multi-section test the section is taken from the tapped answer row,
					// since rows can come from different sections.
					if (secIdArray != null && secIdArray.length != 0) {
						
						editor.putInt("sectionId", reportDbBeansVector.get(position).getS_id());
						
					} else {

						editor.putInt("sectionId", sectionId);
					}

					// Saves the running clock's base so the reopened test continues timing from
					// the same point.
					editor.putLong("msElapsed", summaryChronometer.getBase());
					editor.commit();
					Constants.timer = true;

					finish();

				}
			});

			// Ending needs confirmation. Only "Yes" sets endTestFlag and starts scoring; "No" just
			// closes the dialog.
			endTestButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseBeforeSummary.this).create();
					alertDialog.setMessage("Do you want to end the test?");
					alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							
							endTestFlag = true;

							new DeleteFolderTask().execute();
						}
					});
					alertDialog.setButton2("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							alertDialog.cancel();
						}
					});
					alertDialog.show();
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Passes result code 1 from the result screen back up with the same code and finishes, so the
	 * whole test flow closes together.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == 1) {

			Intent resultIntent = new Intent();
			ReviseWiseBeforeSummary.this.setResult(1, resultIntent);
			ReviseWiseBeforeSummary.this.finish();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Dismisses a dialog still shown by DeleteFolderTask, because a dialog left open when its
		// activity is destroyed causes a leaked-window error.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		summaryList = null;
		endTestButton = null;
		pdffilenameArray = null;
		questionsArray = null;
		pdffilename = null;
		sharedPreferences = null;
		editor = null;
	}

	/**
	 * Runs the scoring: doInBackground reloads the answers and fills the result bean off the main
	 * thread, and onPostExecute, on the main thread, decides between the save prompt and the
	 * result screen.
	 */
	private class DeleteFolderTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(ReviseWiseBeforeSummary.this);
			progressDialog.setMessage("Collecting the test data....");
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			application.getTestBookDBNEW().selectPurchaseType(testBookId);

			// Reloads the answers with the same choice of table and filter as onCreate, so scoring
			// sees answers saved after the screen opened.
			if(Constants.CustomTestFlag){
				reportDbBeansVector = application.getCustomReportDB().selectAnswersOfTestAndSection(testId, Constants.maxId);	
			} else {
				
				if(PracticeTest){
					reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId, sectionId);
				} else {
					reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId);	
				}
				
			}
			
			// Order matters: these three build the correct and wrong vectors and
			// attemptedQuestions, which fetchResultsToBeSubmitted and onPostExecute read.
			correctAnswerAdapter();
			wrongAnswerAdapter();
			unAttemptAdapter();
			
			// Per-section details are built only for non-custom multi-section tests and iterate
			// secIdArray.
			if(!Constants.CustomTestFlag && secIdArray != null && secIdArray.length != 0){
				fetchsectionPerDetails();
			}
			// Builds the TestResultBean singleton and obtMarks, both used by onPostExecute and the
			// submit service.
			fetchResultsToBeSubmitted();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();

			try {
				
				sharedPreferences.getString("userEmail", "");
				
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, test_title);
				mFirebaseAnalytics.logEvent("rw_test_completed", bundle);
				
				// Integer percentage of answers attempted. For example, 2 attempted out of 10 rows
				// gives 200/10 = 20, which is below 25, so the save prompt is shown.
				int attemptPercentage = attemptedQuestions*100/reportDbBeansVector.size();
				
				// Integer division before the float assignment, so 7 of 9 marks gives 700/9 = 77,
				// stored as 77.0.
				percentage = obtMarks*100/testMarks;
				
				if(attemptPercentage < 25){
					
					showDialogToSaveTest();
				} else {
					// Attempts at or above 25% are saved and submitted without asking.
					saveTest = true;
					Intent intent = new Intent(ReviseWiseBeforeSummary.this, SubmitResultService.class);
					startService(intent);
					goToResutScreen();
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Stores the clock base and, once ending was confirmed, a "saved" marker that onCreate uses to
	 * restart scoring after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		if (endTestFlag) {
			outState.putBoolean("saved", true);
		}

		outState.putLong("msElapsed", summaryChronometer.getBase());
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	/**
	 * Copies an answer row into the flag table together with the test and book ids. It is called
	 * from unAttemptAdapter for unanswered questions whose flag is non-zero, and does nothing for
	 * custom tests.
	 */
	public void insertFlagQuestionInDB(ReportDbBean reportDbBeanFlag, String testType, String testTitle) {

		if (!Constants.CustomTestFlag) {
			application.getReviseWiseFlagDB().insertFlagQuestion(testType, testTitle, "",
					testId,
					reportDbBeanFlag.getS_id(), reportDbBeanFlag.getQ_answer(),
					reportDbBeanFlag.getQ_category(), reportDbBeanFlag.getQ_difficultyLevel(),
					reportDbBeanFlag.getQ_hintFileName(), reportDbBeanFlag.getQ_id(),
					reportDbBeanFlag.getQ_marks(), reportDbBeanFlag.getQ_questionFileName(),
					reportDbBeanFlag.getQ_solutionFileName(), 0, reportDbBeanFlag.getYour_ans(),
					reportDbBeanFlag.getQ_hintFileName(),
					reportDbBeanFlag.getQ_hintFileName(),"button", testBookId);
		}

		System.out.println("testBook Id flag "+testBookId);
	}
	
	/**
	 * Optionally saves obtMarks, picks a message by score band, builds the result-screen intent,
	 * and shows either the worksheet prompt or the message dialog. It is reached from
	 * onPostExecute or from either button of the save prompt.
	 */
	public void goToResutScreen(){
		
		if(saveTest){
			 application.getReviseWiseTestDB().updateMarksObtained(testId, obtMarks, testBookId);	
		}
		
		String msg = null;
		
		// Bands are 100, 90 up to 100, 80 up to 90, 70 up to 80, and below 70. The last branch is
		// reached only for values above 100 and uses the same arguments as a perfect score.
		if (percentage == 100) {
			msg = CommunFunctions.getRandomString(ReviseWiseBeforeSummary.this, 0,3,1);
		} else if (percentage < 100 && percentage >= 90) {
			msg = CommunFunctions.getRandomString(ReviseWiseBeforeSummary.this, 0,4,5);
		} else if (percentage < 90 && percentage >= 80) {
			msg = CommunFunctions.getRandomString(ReviseWiseBeforeSummary.this, 0,4,10);
		} else if (percentage < 80 && percentage >= 70) {
			msg = CommunFunctions.getRandomString(ReviseWiseBeforeSummary.this, 0,4,15);
		}  else if (percentage < 70) {
			msg = CommunFunctions.getRandomString(ReviseWiseBeforeSummary.this, 0,6,20);
		} else {
			msg = CommunFunctions.getRandomString(ReviseWiseBeforeSummary.this, 0,3,1);
		}

		// Kept in a field because MailMyWrksheet opens this same intent once mailing finishes.
		intent = new Intent(ReviseWiseBeforeSummary.this, RWResultScreen.class);

		intent.putExtra("sectionPath", sectionPath);
		intent.putExtra("testId", testId);

		if (secIdArray != null && secIdArray.length != 0) {
			intent.putExtra("secId", secIdArray);
		}

		intent.putExtra("sectionId", sectionId);
		intent.putExtra("test_title", test_title);
		
		intent.putExtra("PracticeTest", PracticeTest);
		intent.putExtra("testBookId", testBookId);
		intent.putExtra("timeTaken", summaryChronometer.getText().toString());
		intent.putExtra("obtMarks", obtMarks);
		intent.putExtra("IdsOfTheTestForQuestions", IdsOfTheTestForQuestionsForCustomTest);
		
		intent.putExtra("attemptID", attemptId);
		intent.putStringArrayListExtra("pdflist", pdfArrayList);
		intent.putExtra("testIdArray", testIdArray);
		intent.putExtra("saveTest", saveTest);
		intent.putExtra("sectionPathArray", sectionPathArray);

		intent.putExtra("noq", noOfQuestions);

		// Above 25% a worksheet stored under this test id is unlocked; otherwise, or when none
		// exists, only the message dialog is shown.
		if(percentage > 25){
			
			boolean worksheetDb = application.getWorksheetDB().exists(String.valueOf(testId));
			
			if(worksheetDb){
				
				// unlock the worksheet of this test and offer to mail it
				application.getWorksheetDB().updateWorksheetStatus(1, String.valueOf(testId));
				showAlertForDownloadingWorksheet(intent, editor, this);
				
			} else {
				dialogAlertForResult(intent, editor, this, msg);
			}
			
		} else {
			dialogAlertForResult(intent, editor, this, msg);
		}
		
	}
	
	/**
	 * Asked when under 25% of answers were attempted. "Yes" submits and saves marks like a normal
	 * finish, while "No" clears the result bean and continues without starting the submit service
	 * or saving marks.
	 */
	public void showDialogToSaveTest(){
		
		final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseBeforeSummary.this).create();
		alertDialog.setMessage("You have not attempted enough questions. Do you want to save the test results?");
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				alertDialog.cancel();
				saveTest = true;
				Intent intent = new Intent(ReviseWiseBeforeSummary.this, SubmitResultService.class);
				startService(intent);
				goToResutScreen();
				
			}
		});
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				alertDialog.cancel();
				saveTest = false;
				// Clears the singleton that fetchResultsToBeSubmitted filled, so nothing from this
				// attempt is left staged.
				TestResultBean clearData = TestResultBean.instanceOfTestResultBean();
				clearData.clearData();
				goToResutScreen();
				
			}
		});
		
		alertDialog.setIcon(R.drawable.app_icon_new);
		alertDialog.show();
	}
	
	
	/**
	 * Builds one entry per section in secIdArray from that section's answers for this attempt. It
	 * needs a non-empty secIdArray, since the final substring assumes at least one entry was
	 * appended.
	 */
	public void fetchsectionPerDetails() {

		Vector<ReportDbBean> reportDbBeansVector = new Vector<ReportDbBean>();

		int totalMArks = 0;
		int correctMarks = 0;
		long timeTaken = 0;

		for (int i = 0; i < secIdArray.length; i++) {

			// Section ids arrive as strings; a non-numeric entry throws NumberFormatException.
			int sectionID = Integer.valueOf(secIdArray[i]);

			String sectionTitle = application.getReviseWiseSectionDB().getSectionTitleFromid(sectionID);

			reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId, sectionID);

			// Totals are reset per section so each entry covers only its own questions.
			totalMArks = 0;
			correctMarks = 0;
			timeTaken = 0;

			for (int j = 0; j < reportDbBeansVector.size(); j++) {

				String actualAnswer = reportDbBeansVector.get(j).getQ_answer();
				String yourAnswer = reportDbBeansVector.get(j).getYour_ans();

				long timeSpent = reportDbBeansVector.get(j).getTime_spent();

				int mark = reportDbBeansVector.get(j).getQ_marks();

				totalMArks = totalMArks + mark;

				timeTaken = timeTaken + timeSpent;

				// Every question adds to the total marks and the time, but only answers matching
				// case-insensitively add to the correct marks.
				if (actualAnswer.equalsIgnoreCase(yourAnswer)) {

					correctMarks = correctMarks + mark;
				}

			}

			// entry format: title@correctMarks#totalMarks$timeTaken
			sectionPerDetails = sectionPerDetails + "," + sectionTitle + "@" + correctMarks + "#" + totalMArks + "$" + timeTaken;
		}

		// Drops the leading comma of the first entry. For example,
		// ",Algebra@4#6$120,Geometry@2#4$80" becomes "Algebra@4#6$120,Geometry@2#4$80".
		sectionPerDetails = sectionPerDetails.substring(1);
	}
	
	/**
	 * Fills the TestResultBean singleton with one detail row per answer, test metadata, timing and
	 * counts, and computes obtMarks using question groups. It must run after the correct and wrong
	 * vectors are built.
	 */
	public void fetchResultsToBeSubmitted() {
		
		// The singleton is cleared before refilling, so rows from a previous scoring do not mix
		// into this one.
		TestResultBean clearData = TestResultBean.instanceOfTestResultBean();
		clearData.clearData();

		TestResultBean testResultBean = TestResultBean.instanceOfTestResultBean();

		testResultBean.setTestTitle(test_title);

		if (Constants.CustomTestFlag) {
			testResultBean.setTestBookIdCustom(testBookIdCustom);
		}
		testResultBean.setTestBookId(testBookId);

		testResultBean.setTestCategory(testBookCategory);

		testResultBean.setTotal_testMarks(testMarks);
		testResultBean.setTotalFlaggedQuestion(0);
		testResultBean.setTotalNotesTaken(0);

		testResultBean.setTestStatus(1);

		// Sums time_spent over every answer row; this is sent as the total time taken, separately
		// from the test duration read below.
		long totalTimeTaken = 0;
		for (int i = 0; i < reportDbBeansVector.size(); i++) {

			userTestResultDetails userTestResultDetails = new userTestResultDetails();
			userTestResultDetails.setCorrectAnswer(reportDbBeansVector.get(i).getQ_answer());

			userTestResultDetails.setProficiency(reportDbBeansVector.get(i).getProficiency());
			userTestResultDetails.setQuestionId(reportDbBeansVector.get(i).getQ_id());
			userTestResultDetails.setTestId(testId);
			userTestResultDetails.setMarks(reportDbBeansVector.get(i).getQ_marks());
			userTestResultDetails.setNotesBody("");
			userTestResultDetails.setNotesTitle("");

			// Status codes: 2 for an empty answer, 1 for a case-insensitive match with the correct
			// answer, 0 otherwise.
			int questionStatus = 0;

			if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")) {

				questionStatus = 2;

			} else if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) {

				questionStatus = 1;

			} else {
				questionStatus = 0;
			}

			userTestResultDetails.setQuestionStatus(questionStatus);
			userTestResultDetails.setTimeTaken(reportDbBeansVector.get(i).getTime_spent());
			userTestResultDetails.setUserAnswer(reportDbBeansVector.get(i).getYour_ans());

			totalTimeTaken = totalTimeTaken + reportDbBeansVector.get(i).getTime_spent();

			testResultBean.setUserTestResultDetailsArrayList(userTestResultDetails);
		}

		// Attempt time is taken from the device clock in local time as day-month-year and 24-hour
		// time.
		SimpleDateFormat sdfd = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String attemptedDateTime = sdfd.format(Calendar.getInstance().getTime());

		String userEmail = sharedPreferences.getString("userEmail", "");

		int courseId = application.getTestBookDBNEW().selectcourseId(testBookId);

		Vector<TestDbBean> testDbBeans = null;

		int subId = application.getTestBookDBNEW().selectSubjectId(testBookId);

		double time = 0;
		time = application.getReviseWiseTestDB().selectTestDuration(String.valueOf(testId), testBookId);
		
		if(Constants.CustomTestFlag){
			testDbBeans = application.getCustomTestDB().selectAll(testId, testBookId);	
		} else {
			testDbBeans = application.getReviseWiseTestDB().selectAll(testId, testBookId);
		}

		// Each test row replaces strSemicolon and groupFlag, so only the last row's question
		// groups are used below. Every group starts as true.
		if (!testDbBeans.isEmpty()) {

			for (int i = 0; i < testDbBeans.size(); i++) {

				// Groups are separated by ";" and each group lists question ids separated by any
				// non-digit characters.
				strSemicolon = testDbBeans.get(i).getQuestion_group().split(";");
				
				groupFlag = new boolean[strSemicolon.length];
				
				for (int j = 0; j < strSemicolon.length; j++) {

					groupFlag[j] = true;

				}

			}

		}

		// Grouped questions score only while every earlier question of the same group, in answer
		// order, was correct. For group "3,4,5" with 3 right, 4 wrong and 5 right, only question 3
		// earns marks. Ungrouped questions score whenever correct.
		if (!reportDbBeansVector.isEmpty()) {

			for (int i = 0; i < reportDbBeansVector.size(); i++) {

				ReportDbBean reportDbBean = reportDbBeansVector.get(i);

				if (strSemicolon.length != 0) {

					boolean inGroup = false;
					for (int j = 0; j < strSemicolon.length; j++) {

						// Only the first group containing the id counts, because of the break
						// below.
						if (groupContainsId(strSemicolon[j], reportDbBean.getQ_id())) {

							inGroup = true;
							if (groupFlag[j]) {

								if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer())) {

									obtMarks = obtMarks + reportDbBean.getQ_marks();
									groupFlag[j] = true;

								} else {

									groupFlag[j] = false;
								}
							}
							break;
						}

					}

					if (!inGroup && reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer())) {

						obtMarks = obtMarks	+ reportDbBean.getQ_marks();
					}

				} else {

					if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer())) {

						obtMarks = obtMarks + reportDbBean.getQ_marks();
					}
				}

			}

		}

		testResultBean.setSectionId(sectionId);

		testResultBean.setTestId(testId);
		testResultBean.setMarksObt(obtMarks);
		testResultBean.setCourseId(courseId);
		testResultBean.setEmail(userEmail);
		testResultBean.setSubjectId(subId);
		testResultBean.setTestAttemptedDatetime(attemptedDateTime);
		// Attempted is correct plus wrong, so empty answers are left out of both counts.
		testResultBean.setTotalAttemptedQuestions(correctReportDbBeans.size() + wrongReportDbBeans.size());
		testResultBean.setTotalCorrectQuestions(correctReportDbBeans.size());
		testResultBean.setTotalQuestions(questionDbBeansList.size());

		testResultBean.setTotalTestTime((long) time);

		testResultBean.setPerSectionDetails(sectionPerDetails);
		testResultBean.setTotalTimeTaken(totalTimeTaken);
		testResultBean.setTotalWrongQuestions(wrongReportDbBeans.size());

	}
	
	
	/**
	 * Splits on runs of non-digits and compares each piece to the id as text, so "12" matches only
	 * a whole 12 and not 112. A leading separator gives an empty first piece that never matches.
	 */
	private boolean groupContainsId(String group, int qId) {
		for (String id : group.split("\\D+")) {
			if (id.equals(String.valueOf(qId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects copies of the rows whose answer equals the correct answer (ignoring case) and adds
	 * each to attemptedQuestions.
	 */
	public void correctAnswerAdapter() {

		correctReportDbBeans = new Vector<ReportDbBean>();

		for (int j = 0; j < reportDbBeansVector.size(); j++) {
			if (reportDbBeansVector.get(j).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(j).getQ_answer())) {

				attemptedQuestions = attemptedQuestions + 1;

				ReportDbBean compareDbBean = new ReportDbBean();

				compareDbBean.setQ_answer(reportDbBeansVector.get(j).getQ_answer());
				compareDbBean.setYour_ans(reportDbBeansVector.get(j).getYour_ans());
				compareDbBean.setQ_questionFileName(reportDbBeansVector.get(j).getQ_questionFileName());
				compareDbBean.setQ_solutionFileName(reportDbBeansVector.get(j).getQ_solutionFileName());
				compareDbBean.setQ_id(reportDbBeansVector.get(j).getQ_id());

				correctReportDbBeans.add(compareDbBean);

			}
		}

	}

	/**
	 * Collects copies of the non-empty answers that differ from the correct answer and adds each
	 * to attemptedQuestions, so correct plus wrong equals attempted.
	 */
	public void wrongAnswerAdapter() {

		wrongReportDbBeans = new Vector<ReportDbBean>();

		for (int j = 0; j < reportDbBeansVector.size(); j++) {
			if (!reportDbBeansVector.get(j).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(j).getQ_answer()) && !reportDbBeansVector.get(j).getYour_ans().equalsIgnoreCase("")) {

				attemptedQuestions = attemptedQuestions + 1;

				ReportDbBean compareDbBean = new ReportDbBean();

				compareDbBean.setQ_answer(reportDbBeansVector.get(j).getQ_answer());
				compareDbBean.setYour_ans(reportDbBeansVector.get(j).getYour_ans());
				compareDbBean.setQ_questionFileName(reportDbBeansVector.get(j).getQ_questionFileName());
				compareDbBean.setQ_solutionFileName(reportDbBeansVector.get(j).getQ_solutionFileName());
				compareDbBean.setQ_id(reportDbBeansVector.get(j).getQ_id());
				
				wrongReportDbBeans.add(compareDbBean);

			}
		}

	}

	/**
	 * Collects copies of the empty-answer rows. For each one whose stored flag is non-zero it also
	 * calls insertFlagQuestionInDB, so this runs database writes during scoring.
	 */
	public void unAttemptAdapter() {

		unattemptReportDbBeans = new Vector<ReportDbBean>();

		for (int j = 0; j < reportDbBeansVector.size(); j++) {
			if (reportDbBeansVector.get(j).getYour_ans().equalsIgnoreCase("")) {
				ReportDbBean compareDbBean = new ReportDbBean();

				compareDbBean.setQ_answer(reportDbBeansVector.get(j).getQ_answer());
				compareDbBean.setYour_ans(reportDbBeansVector.get(j).getYour_ans());
				compareDbBean.setQ_questionFileName(reportDbBeansVector.get(j).getQ_questionFileName());
				compareDbBean.setQ_solutionFileName(reportDbBeansVector.get(j).getQ_solutionFileName());
				compareDbBean.setQ_id(reportDbBeansVector.get(j).getQ_id());

				unattemptReportDbBeans.add(compareDbBean);
				
				int flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId,reportDbBeansVector.get(j).getS_id() , reportDbBeansVector.get(j).getQ_id());
				
				if (flag != 0) {
				
					insertFlagQuestionInDB(reportDbBeansVector.get(j), testBookCategory, test_title);
				}

			}
		}

	}
	
	/**
	 * Shows the score message in a custom dialog that cannot be cancelled, so the OK button is the
	 * only way on to openResult.
	 */
	private void dialogAlertForResult(final Intent intent,final Editor editor,final Activity activity,String msg) {
		
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);
		
		TextView ok = (TextView) dialog.findViewById(R.id.okButton);
		
		TextView details = (TextView) dialog.findViewById(R.id.details);
		details.setText(msg);
		dialog.show();
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				openResult(intent, editor, activity);
			}
		});
	}
	
	/**
	 * Opens the result screen, returns code 1 and finishes. It then removes msElapsed and
	 * show_review so the next test starts with a fresh clock and no review mode.
	 */
	private void openResult(Intent intent, Editor editor, Activity activity) {
		activity.startActivityForResult(intent, 1);

		Intent resultIntent = new Intent();
		activity.setResult(1, resultIntent);
		activity.finish();

		editor.remove("msElapsed");
		editor.remove("show_review");

		editor.commit();
	}

	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Sends the mail request in the background, picks a message, then shows it and opens the
	 * result screen using the intent, editor and activity fields, whatever the request outcome.
	 */
	private class MailMyWrksheet extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = new ProgressDialog(ReviseWiseBeforeSummary.this);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// params[0] is the test id as a string, passed by showAlertForDownloadingWorksheet.
			String testId = params[0];

			int responseCode = RWRequest.mailMyWoksheet(ReviseWiseBeforeSummary.this, testId);
			ResponseBean instanceOfResponseBean = ResponseBean.instanceOfResponseBean();
			// A non-200 response shows the internet-error string. With a 200, an ack of "0" gives
			// the success text and any other ack shows the server's message.
			msg = responseCode != 200 ? getString(R.string.internet_error) : instanceOfResponseBean.getAck().equalsIgnoreCase("0")
					? "We have mailed the worksheet to your registered emaiId." : instanceOfResponseBean.getMsg();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();

			}

			Toast.makeText(ReviseWiseBeforeSummary.this, msg, Toast.LENGTH_LONG).show();
			
			// An exception from opening the result screen is swallowed here, so the toast is still
			// shown.
			try {
				openResult(intent, editor, activity);
				
			} catch (Exception e) {
			}

		}

	}
	
	
	/**
	 * Offered only once a worksheet was unlocked. "Ok" starts MailMyWrksheet, which opens the
	 * result screen when it finishes; "Cancel" opens it at once.
	 */
	private void showAlertForDownloadingWorksheet(final Intent intent,final Editor editor, final Activity activity) {

		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage("Congratulations! You have unlocked a new Worksheet by scoring well. You can find it in the Worksheets folder in your file manager. Do you wish us to mail it to your registered email id now?");
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				alertDialog.cancel();
				
				MailMyWrksheet mailMyWrksheet = new MailMyWrksheet();
				mailMyWrksheet.execute(String.valueOf(testId));
				
				alertDialog.dismiss();
			}
		});
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				alertDialog.cancel();
				openResult(intent, editor, activity);
			}
		});
		alertDialog.setIcon(R.drawable.app_icon_new);
		alertDialog.show();
	}
}
