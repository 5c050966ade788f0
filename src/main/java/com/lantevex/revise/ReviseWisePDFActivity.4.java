package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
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
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class ReviseWisePDFActivity extends Activity {

	private Chronometer runTimeChronometer;
	private int testId, sectionId;
	private ImageView pause;


	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The wake lock is released only if held, so a second pause does not release it twice.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ArrayList<String> pdfList = null;

	String[] sectionPathArray = null;

	public void onBackPressed() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(getString(R.string.exit));
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.setIcon(R.drawable.app_icon_new);
				alertDialog.show();
				editor.remove("msElapsed");
				editor.commit();
				if (Constants.CustomTestFlag) {
					// In custom mode each listed section directory under internal memory is
					// deleted. sectionPath is left pointing at the last one.
					for (int i = 0; i < sectionPathArray.length; i++) {
						sectionPath = internelmemorypath + "/"
								+ sectionPathArray[i];
						File file = new File(sectionPath);
						CommunFunctions.deleteDir(file);
					}
				} else {
					// Otherwise only the single section directory is deleted.
					File file = new File(sectionPath);
					CommunFunctions.deleteDir(file);
				}
				Intent returnIntent = new Intent();
				setResult(1, returnIntent);
				finish();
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


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

			// Result 1 from the child screen is passed up with the same code, so every screen in
			// the stack finishes in turn.
			if (resultCode == 1) {
				editor.remove("msElapsed");
				editor.commit();

				Intent returnIntent = new Intent();
				setResult(1, returnIntent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void insertFlagQuestionInDB(String qtype, String qgrp, String sec,
			String user, String questionflag) {
		// A multi-section test takes the section id from the current question bean. A
		// single-section test uses the section id of the whole test.
		if (sectionIdsArray != null) {
			sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
		} else {
			sectionIdOfTest = sectionId;
		}

		if (Constants.CustomTestFlag) {
			try {
				// The custom test number is read and incremented only on the first flag of this
				// activity. Later flags reuse it, so every flag in one attempt carries the same
				// suffix, e.g. stored 2 gives "Group 3" and "Section 3".
				if (!attemptFlag) {
					customtest_number = sharedPreferences.getInt(
							"customtest_number", 0);
					customtest_number++;
				}
				this.application
						.getCustomReviseWiseFlagDB()
						.insertFlagQuestion(
								qtype,
								qgrp + " " + customtest_number,
								sec + " " + customtest_number,
								testId,
								sectionIdOfTest,
								questionDbBeansArrayList.get(increment)
										.getQ_answer(),
								questionDbBeansArrayList.get(increment)
										.getQ_category(),
								questionDbBeansArrayList.get(increment)
										.getQ_difficultyLevel(),
								questionDbBeansArrayList.get(increment)
										.getQ_hintFileName(),
								questionDbBeansArrayList.get(increment).getQ_id(),
								questionDbBeansArrayList.get(increment)
										.getQ_marks(),
								questionDbBeansArrayList.get(increment)
										.getQ_questionFileName(),
								questionDbBeansArrayList.get(increment)
										.getQ_solutionFileName(),
								0,
								answerValue,
								questionDbBeansArrayList.get(increment)
										.getQuestion_title(), questionDbBeansArrayList
										.get(increment).getDirectionFileName(),
								user, testBookId,pdffilename);
				// The counter is saved only after the insert returns. If the insert throws,
				// attemptFlag stays false and the next flag tries the same number again.
				if (!attemptFlag) {
					editor.putInt("customtest_number", customtest_number);
					editor.commit();
					attemptFlag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			application
					.getReviseWiseFlagDB()
					.insertFlagQuestion(
							qtype,
							qgrp,
							sec,
							testId,
							sectionIdOfTest,
							questionDbBeansArrayList.get(increment).getQ_answer(),
							questionDbBeansArrayList.get(increment).getQ_category(),
							questionDbBeansArrayList.get(increment).getQ_difficultyLevel(),
							questionDbBeansArrayList.get(increment).getQ_hintFileName(),
							questionDbBeansArrayList.get(increment).getQ_id(),
							questionDbBeansArrayList.get(increment).getQ_marks(),
							questionDbBeansArrayList.get(increment).getQ_questionFileName(),
							questionDbBeansArrayList.get(increment).getQ_solutionFileName(),
							0, answerValue,questionDbBeansArrayList.get(increment).getQuestion_title(),
							questionDbBeansArrayList.get(increment).getDirectionFileName(),
							user, testBookId);
		}
		System.out.println("testBook Id flag " + testBookId);

	}

	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private PowerManager.WakeLock wakeLock = null;
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// This stores the chronometer base, not an elapsed duration, under "msElapsed". Every path
		// that ends the test removes the key so that a later start does not resume from it.
		editor.putLong("msElapsed", (runTimeChronometer.getBase()));
		editor.commit();
		Constants.timer = false;
	}

	private void createRadioButton(int length) {
		try {
			if (radioGroup == null)
				radioGroup = (RadioGroup) findViewById(R.id.radio_group);
			else
				radioGroup.removeAllViews();

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			screenDPI = displaymetrics.densityDpi;
			CommunFunctions.getDisplayWidth(ReviseWisePDFActivity.this);
			
			// The pause control is hidden in custom tests.
			if (Constants.CustomTestFlag)
				pause.setVisibility(View.INVISIBLE);

			RadioGroup.LayoutParams

			params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
			// With more than four options the buttons wrap their text and get 18px margins. With
			// four or fewer they get width 0 and weight 1, so they share the row equally.
			if(length>4){
				params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(18,18,18,18);
			}else{
				params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				params.width = 0;
			}

			radioButton = new RadioButton[length];

			for (int i = 0; i < length; i++) {

				radioButton[i] = new RadioButton(this);
				radioButton[i].setText(Constants.alphabetArray[i]);
				radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
				radioGroup.addView(radioButton[i], params);
			}
		} catch (NullPointerException nullPointerException) {
			nullPointerException.printStackTrace();
		}

		// The selection index is reset on every rebuild, so a previous question's choice does not
		// carry over.
		index = -1;
		try {

			if (sectionIdsArray != null && increment < questionDbBeansArrayList.size()) {
				sectionIdOfTest = questionDbBeansArrayList.get(increment)
						.getS_id();
			} else {
				sectionIdOfTest = sectionId;
			}

			// stored answers a-d map to radio button positions 1-4
			if (Constants.CustomTestFlag) {
				// Custom tests look up the stored answer by the "qId" preference, not by the
				// current bean in the list.
				int customQId = sharedPreferences.getInt("qId", 0);
				String answer = application.getCustomReportDB()
						.returnAlreadyAnswered(testId, sectionIdOfTest, customQId,
								Constants.maxId);
				if (answer.equalsIgnoreCase("a")) {
					answer = "1";
				} else if (answer.equalsIgnoreCase("b")) {
					answer = "2";
				} else if (answer.equalsIgnoreCase("c")) {
					answer = "3";
				} else if (answer.equalsIgnoreCase("d")) {
					answer = "4";
				}
				// An empty answer means nothing is stored yet, so no button is checked. Any other
				// value that is not a-d is parsed as a 1-based position, e.g. "5" checks button
				// index 4. A non-numeric value ends in the generic catch below.
				if (!answer.equalsIgnoreCase(""))
					radioButton[Integer.parseInt(answer) - 1]
							.setChecked(true);
			} else {
				
				// The bounds check keeps an increment past the end of the list from reaching
				// get().
				if(increment<questionDbBeansArrayList.size()){
					qId = questionDbBeansArrayList.get(increment).getQ_id();
					String answer = application.getReviseWiseReportDB()
							.returnAlreadyAnswered(testId, sectionIdOfTest, qId,
									Constants.maxId);
					if (answer.equalsIgnoreCase("a")) {
						answer = "1";
					} else if (answer.equalsIgnoreCase("b")) {
						answer = "2";
					} else if (answer.equalsIgnoreCase("c")) {
						answer = "3";
					} else if (answer.equalsIgnoreCase("d")) {
						answer = "4";
					}
					if (!answer.equalsIgnoreCase(""))
						radioButton[Integer.parseInt(answer) - 1]
								.setChecked(true);
				}
				
			}
		} catch (NullPointerException nullPointerException) {
			nullPointerException.printStackTrace();
		} catch (IndexOutOfBoundsException indexOutofBound) {
			indexOutofBound.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private RadioGroup radioGroup = null;
	private int screenDPI;
	private int index = -1;

	private RadioButton[] radioButton = null;
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	private String sectionPath, test_title, questionName = "";
	private String q_groupDesc;
	private String answerValue = "";
	private int increment = 0;
	private int sectionIdOfTest;

	private ReviseWiseApplication application = null;
	private int qId = 0;

	private LinearLayout scrollQuestionDetail = null;
	private RelativeLayout questionDetailLinearLayout = null;

	private Button hideContentButton = null;

	private TextView groupDetailTextView = null;

	private WebView q_groupdescWebView = null, questionWebView = null;

	private int testBookId = 0;
	private boolean attemptFlag = false;

	int customtest_number = 0;

	private String[] sectionIdsArray = null;
	String internelmemorypath = "";

	private LinearLayout pdfLayout = null;

	Vector<ReportDbBean> reportDbBeansVector = null;

	private String pdffilename;
	private String[] pdffilenameArray = null;
	private String[] pdffilenameArrayForSolutions = null;

	

	private String[] questionsArray = null;
	private String[] solutionsArray = null;

	/**
	 * method to show the group description from an html file
	 */
	private void setHtmlFile() {
		scrollQuestionDetail.setVisibility(View.VISIBLE);
		groupDetailTextView.setVisibility(View.VISIBLE);
		hideContentButton.setVisibility(View.VISIBLE);
		questionDetailLinearLayout.setVisibility(View.VISIBLE);
		groupDetailTextView.setText(questionDbBeansArrayList.get(increment)
				.getQuestion_title());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);

		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setLayoutParams(params);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);
		q_groupdescWebView.getSettings().setAllowContentAccess(true);
		q_groupdescWebView.getSettings().setAllowFileAccess(true);
		// The group description is loaded as a file that lives in the section directory.
		q_groupdescWebView.loadUrl("file:///" + sectionPath + "/" + q_groupDesc);
		// Old views are removed first so only the newest description WebView is shown.
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	/**
	 * method to show the group description from html data
	 */
	private void setHtmlData() {
		scrollQuestionDetail.setVisibility(View.VISIBLE);
		groupDetailTextView.setVisibility(View.VISIBLE);
		hideContentButton.setVisibility(View.VISIBLE);
		questionDetailLinearLayout.setVisibility(View.VISIBLE);
		groupDetailTextView.setText(questionDbBeansArrayList.get(increment)
				.getQuestion_title());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setVerticalScrollBarEnabled(true);
		q_groupdescWebView.setHorizontalScrollBarEnabled(true);
		q_groupdescWebView.setLayoutParams(params);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);
		// Here q_groupDesc is the HTML itself. The base URL lets its relative images and links
		// resolve inside the section directory.
		q_groupdescWebView.loadDataWithBaseURL("file:///" + sectionPath + "/",
				q_groupDesc.trim(), "text/html", "utf-8", "");
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	private void setQuestionHtmlFile() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);

		questionWebView = new WebView(this);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		questionWebView.getSettings().setAllowContentAccess(true);
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.loadUrl("file:///" + pdffilename);
		// The previous question view is dropped so the layout holds one WebView at a time.
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	/**
	 * method to set Html data
	 * 
	 */
	private void setQuestionHtmlData() {

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(this);
		questionWebView.setVerticalScrollBarEnabled(true);
		questionWebView.setHorizontalScrollBarEnabled(true);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setUseWideViewPort(true);
		questionWebView.getSettings().setAllowContentAccess(true);
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		// Inline question HTML resolves its relative resources against the section directory.
		questionWebView.loadDataWithBaseURL("file:///" + sectionPath + "/",
				questionName.trim(), "text/html", "utf-8", null);
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	/**
	 * This method is used to set Fixed Timer
	 */
	private void startTimer() {
		runTimeChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						if (Constants.CustomTestFlag) {
							// Time-up fires only when the displayed text equals the total-time
							// string exactly. A format that differs in any character never
							// triggers it.
							if (runTimeChronometer
									.getText()
									.toString()
									.equalsIgnoreCase(Constants.totalTimeCustom)) {

								Toast.makeText(ReviseWisePDFActivity.this,
										"SORRY, TIME UP!", Toast.LENGTH_SHORT)
										.show();
								// The saved timer is cleared before finishing, so reopening the
								// test starts fresh.
								editor.remove("msElapsed");
								editor.commit();
								runTimeChronometer.stop();
								Intent intent = new Intent();
								// Result code 1 is set as on a confirmed exit, so the caller
								// closes this chain the same way.
								setResult(1, intent);

								Intent Result_intent = new Intent(
										ReviseWisePDFActivity.this,
										RWResultScreen.class);
								// Section ids are passed only when there are any. A single-section
								// result screen falls back to "sectionId".
								if (sectionIdsArray != null
										&& sectionIdsArray.length != 0) {
									Result_intent.putExtra("secId",
											sectionIdsArray);
								}
								Result_intent.putExtra("sectionPath",
										sectionPath);
								Result_intent.putExtra("testId", testId);
								Result_intent.putExtra("sectionId", sectionId);
								Result_intent.putExtra("testBookId",
										testBookId);
								Result_intent
										.putExtra("test_title", test_title);
								Result_intent.putExtra("timeTaken",
										runTimeChronometer.getText().toString());
								Result_intent
										.putExtra("attemptID", Constants.maxId);
								startActivity(Result_intent);
								finish();
							}
						} else {
							if (runTimeChronometer.getText().toString()
									.equalsIgnoreCase(Constants.totalTime.trim())) {

								Toast.makeText(ReviseWisePDFActivity.this,
										"SORRY, TIME UP!", Toast.LENGTH_SHORT)
										.show();
								editor.remove("msElapsed");
								editor.commit();
								runTimeChronometer.stop();
								Intent intent = new Intent();
								setResult(1, intent);

								Intent Result_intent = new Intent(
										ReviseWisePDFActivity.this,
										RWResultScreen.class);
								if (sectionIdsArray != null
										&& sectionIdsArray.length != 0) {
									Result_intent.putExtra("secId",
											sectionIdsArray);
								}
								Result_intent.putExtra("sectionPath",
										sectionPath);
								Result_intent.putExtra("testId", testId);
								Result_intent.putExtra("testBookId",
										testBookId);
								Result_intent.putExtra("sectionId", sectionId);
								Result_intent
										.putExtra("test_title", test_title);
								Result_intent.putExtra("timeTaken",
										runTimeChronometer.getText().toString());
								Result_intent
										.putExtra("attemptID", Constants.maxId);
								startActivity(Result_intent);
								finish();
							}
						}

					}
				});
	}

	void showAlert(Activity act, String message) {
		TextView myMsg = new TextView(act);
		myMsg.setText("Your Title Here");
		myMsg.setPadding(10, 10, 10, 10);
		myMsg.setGravity(Gravity.CENTER);
		myMsg.setTextColor(Color.WHITE);
		myMsg.setTextSize(20);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
		alertDialogBuilder.setCustomTitle(myMsg);

		// Setting Dialog Message
		alertDialogBuilder.setMessage(message);

		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		AlertDialog alertDialog = alertDialogBuilder.show();

		// The message view exists only after show(), so it is looked up and styled after the
		// dialog appears.
		TextView textView = (TextView) alertDialog
				.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.RED);
		textView.setText(getString(R.string.exit));
	}

	public void getData() {

		reportDbBeansVector = new Vector<ReportDbBean>();

		String[] qidArray = null;
		// Questions and reports come from the custom tables when the custom flag is set or the
		// title contains "Custom". The same test is repeated at every step below so that ids and
		// reports come from the same store.
		if (Constants.CustomTestFlag||test_title.contains("Custom")) {
			qidArray = application.getCustomQuestionsDB()
					.selectDistinctQId(testId);
		} else {
			qidArray = application.getReviseWiseQuestionDB()
					.selectDistinctQId(testId);
		}

		ReportDbBean reportDbBean = null;

		for (int i = 0; i < qidArray.length; i++) {
			if (Constants.CustomTestFlag||test_title.contains("Custom")) {
				reportDbBean = application.getCustomReportDB()
						.selectReportBeanAtQid(testId, Constants.maxId,
								qidArray[i]);
			} else {
				reportDbBean = application.getReviseWiseReportDB()
						.selectReportBeanAtQid(testId, Constants.maxId,
								qidArray[i]);
			}
			
			if(Constants.CustomTestFlag||test_title.contains("Custom")){
				
				// pdfList is indexed by position in qidArray, not by position in the vector, so
				// the two lists must stay aligned.
				if(pdfList!=null && reportDbBean != null)
				reportDbBean.setPdfpath(pdfList.get(i));
				
			} 
			// Ids with no report are skipped, so the arrays below are sized to the reports found,
			// not to qidArray.
			if (reportDbBean != null)
				reportDbBeansVector.add(reportDbBean);
		}

		 questionsArray = new String[reportDbBeansVector.size()];
		 solutionsArray = new String[reportDbBeansVector.size()];

		 pdffilenameArray = new String[reportDbBeansVector.size()];
		 pdffilenameArrayForSolutions = new String[reportDbBeansVector.size()];
		
		for (int i = 0; i < reportDbBeansVector.size(); i++) {
			questionsArray[i] = reportDbBeansVector.get(i).getQ_questionFileName();
			solutionsArray[i] = reportDbBeansVector.get(i).getQ_solutionFileName();
			
			
			// Question files are always resolved under the pdffilename directory, e.g. "/x/sec"
			// and "q1.pdf" give "/x/sec/q1.pdf".
			pdffilenameArray[i] = pdffilename + "/" +questionsArray[i];
				
			
			// Only solutions ending in ".pdf", ".html" or "htm" are treated as file names and
			// joined to the directory. Any other value is kept as it is.
			if(solutionsArray[i].endsWith(".pdf")||solutionsArray[i].endsWith(".html")||solutionsArray[i].endsWith("htm")){
				pdffilenameArrayForSolutions[i] = pdffilename + "/" +solutionsArray[i];
			}else{
				pdffilenameArrayForSolutions[i]= solutionsArray[i];
			}
			
		}

		
		
		// The adapters are filled only after all path arrays are built.
		correctAnswerAdapter();
		wrongAnswerAdapter();
		unAttemptAdapter();

	}

}
