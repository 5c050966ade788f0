/*
 * Shows the summary screen for one test, loaded by the test and book ids passed in the starting
 * intent, and offers buttons for a video link, mailing a worksheet or past-paper file, an
 * essential-points page, instructions and help. Tapping the test button stores the timer text and
 * next attempt number in `Constants` and fills the section arrays. It then runs
 * `InsertAllQuestion`, which seeds report rows off the UI thread and opens the test screen with
 * request code 1. The mail tasks share the `dialog` and `msg` fields between their background and
 * UI steps. Any result from the test screen also closes this one.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.SynopsisAdapter;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.SectionDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Vector;

public class ReviseWiseSynopsis extends AppCompatActivity {
	private Button synopsisButton = null;
	private Button testButton = null;
	/**
	 * Together with `testBookId`, this keys every lookup in the test, section, question and report
	 * stores.
	 */
	private int testId = 0;
	int testMArks = 0;
	private TestDbBean testDbBean = null;
	ReviseWiseApplication application = null;
	String internalMemoryPath = null;
	String sectionName;
	String testTitle;
	/**
	 * Filled on the UI thread by the test button handler before `InsertAllQuestion` starts; that
	 * task reads it in the background and again in `onPostExecute`.
	 */
	Vector<SectionDbBean> sectionDbBeansVector = null;
	ArrayList<QuestionDbBean> questionDbBeansArrayList;
	int testBookId = 0;
	int isTagged = 0;
	ListView synopsisList = null;
	/**
	 * Parallel with `sectionNamesArray`: index i holds the id and title of the same section, in
	 * the order the section store returned them.
	 */
	String[] sectionIdsArray;
	String[] sectionNamesArray;
	private String previousActivity = "";
	String testBookCategory;
	String t_category;
	/**
	 * Stays 1 unless a question already has report rows; then `InsertAllQuestion` overwrites it
	 * per question, so the last such question's value is the one passed on.
	 */
	int attemptId = 1;
	private FirebaseAnalytics mFirebaseAnalytics;
	Button downloadPDF, watchVideo;
	/**
	 * Shared by both mail tasks; each `onPreExecute` replaces it with a fresh non-cancelable
	 * dialog, which the same task's `onPostExecute` dismisses.
	 */
	ProgressDialog dialog = null;
	Activity activity = null;
	String emailID;
	String sectionPath;
	/**
	 * Written in a mail task's background step and read in its `onPostExecute` for the toast.
	 */
	String msg;
	/**
	 * Id of the managed progress dialog built in `onCreateDialog` and shown while questions are
	 * seeded.
	 */
	static final int DIALOG_INSERT_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every setup step sits in this try: the first exception is printed and the steps after it
		// are skipped.
		try {

			Bundle extras = getIntent().getExtras();
			testId = extras.getInt("testId");
			this.internalMemoryPath = extras.getString("internalMemoryPath");
			this.testBookId = extras.getInt("testBookId");
			this.testBookCategory = extras.getString("testBookCategory");
			this.previousActivity = extras.getString("previousActivity");
			this.isTagged = extras.getInt("isTagged");
			// The no-title feature has to be requested before `setContentView`, since Android
			// rejects window features once content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.synopsis);
			WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
			getSupportActionBar().hide();
			Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");

			synopsisList = findViewById(R.id.synopsisList);
			application = (ReviseWiseApplication) getApplication();

			// Empty when no email is stored; it is used only in the success toast of the mail
			// tasks.
			SharedPreferences sharedpreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
			emailID = sharedpreferences.getString("userEmail", "");

			synopsisButton = findViewById(R.id.synopsisButton);
			watchVideo = findViewById(R.id.watchVideo);
			downloadPDF = findViewById(R.id.downloadPDF);

			testButton = findViewById(R.id.testButton);

			// Only the first matching record is used; with no match `testDbBean`, the title and
			// `sectionPath` stay unset.
			Vector<TestDbBean> testDbBeanVector = application.getReviseWiseTestDB().selectAll(testId, testBookId);
			if (testDbBeanVector.isEmpty() == false) {
				testDbBean = testDbBeanVector.firstElement();
				testTitle = testDbBean.getT_testTitle();

				TextView testTitileTv = findViewById(R.id.synopsisTitle);
				testTitileTv.setTypeface(typeface);
				testTitileTv.setText(testTitle);
				testMArks = testDbBean.getT_testMarks();
				synopsisList.setAdapter(new SynopsisAdapter(this, testDbBean));
				// For example internal path "/data/files" and title "Algebra" give
				// "/data/files/Algebra"; the path goes to the test screen and is deleted on back
				// press.
				sectionPath = internalMemoryPath + "/" + testTitle;
			}
			// A null record or null video URL throws here and is swallowed, leaving the video
			// button as the layout sets it.
			try {
				final String videoUrl = testDbBean.getVideoUrl();
				if (videoUrl.length() > 0) {
					watchVideo.setVisibility(View.VISIBLE);
					watchVideo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With no app able to open the URI, the tap does nothing.
							try {
								Intent playintent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
								startActivity(playintent);
							} catch (ActivityNotFoundException anfe) {
							}
						}
					});
				} else {
					watchVideo.setVisibility(View.GONE);
				}
			} catch (NullPointerException ignored) {
				ignored.printStackTrace();
			}

			try {
				final String testPdfFileName = testDbBean.getTestPdfFileName();
				final int questionSetType = testDbBean.getQuestionSetTypeAnInt();
				final String testIdForServer = String.valueOf(testDbBean.getT_id());
				Log.d("TAG MMPDF", testPdfFileName);
				Log.d("TAG MMPDF", "test questionSetType -> " + questionSetType);

				// The button is hidden only when the file name has at most one character and the
				// set type is not 3; for example "" with type 1 hides it, but "" with type 3 shows
				// it.
				if (testPdfFileName.length() <= 1 && questionSetType != 3)
					downloadPDF.setVisibility(View.GONE);
				else
					downloadPDF.setVisibility(View.VISIBLE);

				// Type 3 mails the past-paper file and every other type mails the worksheet, both
				// sent the record's own id as text.
				downloadPDF.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (questionSetType == 3) {
							new MailMyPYPFile().execute(String.valueOf(testIdForServer));
						} else {
							new MailMyWrksheet().execute(String.valueOf(testIdForServer));
						}
					}
				});
			} catch (Exception ignored) {
			}

			// A blank name or the literal text "null" hides the button; otherwise the page opens
			// in the app's web view under the server's test HTML path.
			final String synopsis = testDbBean.getT_synopsisFileName();
			synopsisButton.setText(testTitle + " Essential Points");
			if (synopsis.trim().length() == 0 || synopsis.equals("null"))
				synopsisButton.setVisibility(View.GONE);
			else {
				synopsisButton.setVisibility(View.VISIBLE);
				synopsisButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(ReviseWiseSynopsis.this, ReviseWiseWebView.class);
						intent.putExtra("title", "Essential Points");
						intent.putExtra("url", "https://www.quizhost.example/revisewise/testHTML/" + synopsis);
						startActivity(intent);
					}
				});
			}

			Button instructionButton = findViewById(R.id.instructionButton);
			instructionButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ReviseWiseSynopsis.this, ReviseWiseWebView.class);
					intent.putExtra("title", "Test Instructions");
					intent.putExtra("url", "file:///android_asset/Test_Instructions.html");
					startActivity(intent);
				}
			});

			Button tipsButton = findViewById(R.id.tipsButton);
			tipsButton.setTypeface(typeface);
			tipsButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ReviseWiseSynopsis.this, ReviseWiseWebView.class);
					intent.putExtra("title", "Test Help");
					intent.putExtra("url", "file:///android_asset/Help.html");
					startActivity(intent);
				}
			});

			testButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// `show_review` is cleared and the start time saved in the same preferences
					// file, each committed at once.
					SharedPreferences prefs = getSharedPreferences("revisewise", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove("show_review");
					editor.commit();
					sectionDbBeansVector = application.getReviseWiseSectionDB().selectAllForTestId(testId, testBookId);


					// Stored as day-month-year and 24-hour time, per the pattern in `getDateTime`.
					editor.putString("datetime", getDateTime());
					editor.commit();
					double testDurationForTimer = application.getReviseWiseTestDB().selectTestDuration(String.valueOf(testId), testBookId);
					t_category = application.getReviseWiseTestDB().selectTestCategoryForAttemptedTest(String.valueOf(testId), testBookId);
					Constants.testTime = (int) testDurationForTimer;
					// The duration is in minutes: 90 gives 1.5 hours, so hours 1 and mins 30,
					// "1:30:00"; 65 gives mins 5, padded to "1:05:00"; 45 stays "45:00". The
					// fraction of a duration under 60 is cut off, so 45.5 also gives "45:00".
					if (testDurationForTimer >= 60) {
						testDurationForTimer = testDurationForTimer / 60;
						int hours = (int) testDurationForTimer;
						testDurationForTimer -= Math.floor(testDurationForTimer);
						// remaining fraction of an hour, in minutes
						int mins = (int) Math.round(testDurationForTimer * 60);

						if (String.valueOf(mins).length() == 1) {
							Constants.totalTime = String.valueOf(hours) + ":0" + String.valueOf(mins) + ":00";
						} else {
							Constants.totalTime = String.valueOf(hours) + ":" + String.valueOf(mins) + ":00";
						}

					} else {
						Constants.totalTime = String.valueOf(Constants.testTime) + ":00";
					}

					// One section uses the single-section query, several use an id array; with no
					// sections `maxId` keeps whatever value it held before.
					if (sectionDbBeansVector.size() == 1) {
						Constants.maxId = application.getReviseWiseReportDB().returnMaxAttemptId(testId, sectionDbBeansVector.get(0).getS_id(), testBookId);
					} else if (sectionDbBeansVector.size() > 1) {
						String[] singleArray = new String[sectionDbBeansVector.size()];
						for (int x = 0; x < sectionDbBeansVector.size(); x++) {
							singleArray[x] = String.valueOf(sectionDbBeansVector.get(x).getS_id());
						}
						Constants.maxId = application.getReviseWiseReportDB().returnMaxAttemptIdForMultiple(testId, singleArray, testBookId);
					}

					// a paused test keeps its attempt; otherwise a new attempt starts
					if (!application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
						Constants.maxId = Constants.maxId + 1;
					}

					try {
						// If there is no section this throws, is printed, and the arrays keep
						// their earlier values.
						SectionDbBean sectionDbBean = sectionDbBeansVector.elementAt(0);
						sectionName = sectionDbBean.getS_sectionTitle();

						if (sectionDbBeansVector.size() >= 1) {
							sectionIdsArray = new String[sectionDbBeansVector.size()];
							sectionNamesArray = new String[sectionDbBeansVector.size()];
							for (int i = 0; i < sectionDbBeansVector.size(); i++) {
								sectionIdsArray[i] = String.valueOf(sectionDbBeansVector.get(i).getS_id());
								sectionNamesArray[i] = sectionDbBeansVector.get(i).getS_sectionTitle();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// An analytics event is logged on each tap, before any question is loaded.
					mFirebaseAnalytics = FirebaseAnalytics.getInstance(ReviseWiseSynopsis.this);
					Bundle params = new Bundle();
					params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Test opened");
					mFirebaseAnalytics.logEvent("test_started", params);


					// Started only after the section vector, arrays and title fields it reads are
					// set on the UI thread.
					new InsertAllQuestion().execute();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		// The button references are dropped once the screen is destroyed.
		super.onDestroy();
		synopsisButton = null;
		testButton = null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the test screen opened by `InsertAllQuestion`; whatever result it
		// returns closes this screen as well.
		if (requestCode == 1) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Result 1 is set before the super call finishes the screen, so the caller gets it. The
		// section directory is removed when leaving this screen.
		Intent intent = new Intent();
		setResult(1, intent);
		super.onBackPressed();
		// Skipped when no test record was found, since the path is then null.
		if (sectionPath != null && !sectionPath.equalsIgnoreCase("")) {
			File dir = new File(sectionPath);
			CommunFunctions.deleteDir(dir);
		}
		finish();
	}

	/**
	 * Managed dialog: `showDialog` builds it the first time the id is requested.
	 * `ProgressDialog.show` already displays it; any other id gives no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_INSERT_ID:
				ProgressDialog dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
				return dialog;
		}
		return null;
	}

	/**
	 * Blocks the screen with the progress dialog while report rows are prepared, then opens the
	 * test screen.
	 */
	private class InsertAllQuestion extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_INSERT_ID);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Several sections query by the id array; otherwise only the first section's questions
			// are read.
			if (sectionDbBeansVector.size() > 1) {
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestMultipleSection(testId, sectionIdsArray, testBookId, null);
			} else {
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionDbBeansVector.get(0).getS_id(), testBookId, null, 0, "");
			}
			Calendar cal = Calendar.getInstance();
			// The month is zero-based in `Calendar`, hence the +1: month index 2 on day 5 gives
			// "3/5/" plus the year and a trailing space.
			String dateTime = cal.get(Calendar.MONTH) + 1 + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR) + " ";

			// A question with no report row gets one at attempt 1, status "defer", an empty answer
			// and zero time. If it has rows and the test is not paused, a new row is added at the
			// highest attempt plus one, for example attempts {1, 2} give 3. When paused, no row is
			// added and `attemptId` becomes the highest, 2.
			for (int p = 0; p < questionDbBeansArrayList.size(); p++) {
				if (application.getReviseWiseReportDB().exists(testId, questionDbBeansArrayList.get(p).getQ_id(), testBookId) == false) {
					application.getReviseWiseReportDB().insertReport(testId, testBookId, questionDbBeansArrayList.get(p).getS_id(), questionDbBeansArrayList.get(p).getQ_id(), 0l, "", questionDbBeansArrayList.get(p).getQ_answer(), 0, questionDbBeansArrayList.get(p).getQ_category(), questionDbBeansArrayList.get(p).getQ_difficultyLevel(), questionDbBeansArrayList.get(p).getQ_hintFileName(), questionDbBeansArrayList.get(p).getQ_marks(), questionDbBeansArrayList.get(p).getQ_questionFileName(), questionDbBeansArrayList.get(p).getQ_solutionFileName(), questionDbBeansArrayList.get(p).getKeywords(), "defer", 1, questionDbBeansArrayList.get(p).getProficiency(), questionDbBeansArrayList.get(p).getSkill(), dateTime, testTitle);
				} else {
					// The test status is read again for each question rather than once per run.
					if (!application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
						int attemptExists = Collections.max(application.getReviseWiseReportDB().returnExistingAttempts(testId, questionDbBeansArrayList.get(p).getQ_id()));
						attemptId = attemptExists + 1;
						application.getReviseWiseReportDB().insertReport(testId, testBookId, questionDbBeansArrayList.get(p).getS_id(), questionDbBeansArrayList.get(p).getQ_id(), 0l, "", questionDbBeansArrayList.get(p).getQ_answer(), 0, questionDbBeansArrayList.get(p).getQ_category(), questionDbBeansArrayList.get(p).getQ_difficultyLevel(), questionDbBeansArrayList.get(p).getQ_hintFileName(), questionDbBeansArrayList.get(p).getQ_marks(), questionDbBeansArrayList.get(p).getQ_questionFileName(), questionDbBeansArrayList.get(p).getQ_solutionFileName(), questionDbBeansArrayList.get(p).getKeywords(), "defer", attemptId, questionDbBeansArrayList.get(p).getProficiency(), questionDbBeansArrayList.get(p).getSkill(), dateTime, testTitle);
					} else if (application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
						int attemptExists = Collections.max(application.getReviseWiseReportDB().returnExistingAttempts(testId, questionDbBeansArrayList.get(p).getQ_id()));
						attemptId = attemptExists;
					}
				}
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before the test screen opens, so the dialog does not outlive this step.
			dismissDialog(DIALOG_INSERT_ID);

			Intent intent = new Intent(ReviseWiseSynopsis.this, ReviseWiseNewPDFActivity.class);
			intent.putExtra("sectionIdsArray", sectionIdsArray);
			intent.putExtra("sectionNamesArray", sectionNamesArray);
			intent.putExtra("sectionPath", sectionPath);
			// Only the first section's id is sent; the full list travels in the arrays above.
			intent.putExtra("sectionId", sectionDbBeansVector.get(0).getS_id());
			intent.putExtra("testId", testId);
			intent.putExtra("isTagged", isTagged);
			intent.putExtra("t_category", t_category);
			intent.putExtra("test_title", testTitle);
			intent.putExtra("section_name", sectionName);
			intent.putExtra("testBookId", testBookId);
			// 1 when no question had rows before, else the value set by the last question that had
			// rows.
			intent.putExtra("attemptId", attemptId);
			intent.putExtra("testBookCategory", testBookCategory);
			intent.putExtra("previousActivity", previousActivity);
			intent.putExtra("testMarks", testMArks);
			// Request code 1 makes `onActivityResult` close this screen when the test screen
			// returns.
			startActivityForResult(intent, 1);
		}
	}

	public String getDateTime() {
		// Day-month-year with 24-hour time, read from the device clock and zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * Asks the server to email the test's worksheet and reports the outcome in a toast.
	 */
	private class MailMyWrksheet extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ReviseWiseSynopsis.this);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The record id passed from the click handler, as text; this local hides the `testId`
			// field.
			String testId = params[0];
			// The reply is read from the shared ResponseBean after the request returns: the toast
			// below tells of the mail only on ack 0, else it shows the server's message or the
			// network failure.
			int responseCode = RWRequest.mailMockTest(ReviseWiseSynopsis.this, testId);
			ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
			msg = responseCode != 200 ? getString(R.string.internet_error) : responseBean.getAck().equalsIgnoreCase("0")
					? "We have mailed the worksheet to your registered emaiId - " + emailID : responseBean.getMsg();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(ReviseWiseSynopsis.this, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as `MailMyWrksheet`, but calls the past-paper mail request and logs the resulting
	 * message before the toast.
	 */
	private class MailMyPYPFile extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ReviseWiseSynopsis.this);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			String testId = params[0];
			int responseCode = RWRequest.mailPYPTest(ReviseWiseSynopsis.this, testId);
			ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
			// A non-200 code gives the internet error text; ack "0" gives the mailed notice with
			// the stored email; any other ack shows the server's own message.
			msg = responseCode != 200 ? getString(R.string.internet_error) : responseBean.getAck().equalsIgnoreCase("0")
					? "We have mailed the worksheet to your registered emaiId - " + emailID : responseBean.getMsg();
			Log.d("TAG PYP", msg);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed only while showing, then the message set in the background step is
			// toasted.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(ReviseWiseSynopsis.this, msg, Toast.LENGTH_LONG).show();

		}
	}

}
