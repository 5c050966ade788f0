package com.lantevex.revise;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.Constants;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Shows one question at a time from questionDbBeansArrayList in a WebView. It records answer
 * status and time per question and ends the test on time-up or at the user's request.
 */
public class ReviseWiseNewPDFActivity  extends AppCompatActivity{

	private LinearLayout pdfLayout;
	private String pdffilename;
	private int testId,sectionId;
	private String sectionPath;
	private String test_title,q_groupDesc;
	private int increment = 0;
	private  RadioGroup radioGroup =null;
	/**
	 * This list is shared by all instances and must be filled before any question is shown.
	 * increment is the 0-based position in it.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	private Calendar calendarOne = null;
	private Calendar calendarTwo = null;
	private long milliSecDiff = 0;
	private long calSec=0;
	private int index = -1, sectionIdOfTest =0;
	private TextView noOfQuestionTextView = null,que_marks;
	private RadioButton [] radioButton = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private ReviseWiseApplication application = null;
	private int qId = 0;
	private Chronometer runTimeChronometer;
	private String [] sectionIdsArray = null;
	private LinearLayout scrollQuestionDetail = null;
	private RelativeLayout questionDetailLinearLayout = null;
	private Button hideContentButton = null;
	private TextView groupDetailTextView = null;
	private WebView q_groupdescWebView = null;
	private WebView questionWebView = null;
	private int testBookId = 0;
	private ImageView pause;
	String dateOfAttemptingTest = "";
	private String questionName = "",soluTionName ="";

	private String answerValue = "";
	
	int attemptId =1;

	private void createRadioButton(int radiobuttons) {

		try {

			if (radioGroup == null) {
				radioGroup = (RadioGroup) findViewById(R.id.radio_group);
			} else {
				radioGroup.removeAllViews();
			}
			if(Constants.CustomTestFlag)
			{
				pause.setVisibility(View.INVISIBLE);
			}

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);

			// More than four options keep their natural width with margins. Up to four share the
			// row equally through weight 1 and zero width.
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

			radioButton = new RadioButton[radiobuttons];

			for (int i = 0; i < radiobuttons; i++) {
				radioButton[i] = new RadioButton(this);
				// Constants.alphabetArray needs at least radiobuttons entries.
				radioButton[i].setText(Constants.alphabetArray[i]);
				radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
				radioGroup.addView(radioButton[i], params);
			}

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		// -1 means no option is chosen for the newly shown question, and endTestClickListener
		// records that as deferred.
		index = -1;

		try {

			// With several sections each question carries its own section id. Otherwise the
			// activity's single sectionId applies.
			if (sectionIdsArray != null && increment < questionDbBeansArrayList.size()) {
				sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
			} else {
				sectionIdOfTest = sectionId;
			}
			if (Constants.CustomTestFlag) {
				// The custom path looks up the question id saved in preferences, not the one at
				// increment.
				int storedQId = sharedPreferences.getInt("qId", 0);
				String first = application.getCustomReportDB()
						.returnAlreadyAnswered(testId, sectionIdOfTest, storedQId,
								Constants.maxId);
				String second = "";

				// Stored answers may be a letter a to d or a 1-based number, and both become a
				// 1-based option number: "c" becomes 3 and checks radioButton[2]. A value outside
				// 1..radiobuttons or a non-numeric one throws and is caught below, leaving nothing
				// checked.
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
			} else {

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

	private void setHtmlFile() {

		scrollQuestionDetail.setVisibility(View.VISIBLE);
		groupDetailTextView.setVisibility(View.VISIBLE);
		hideContentButton.setVisibility(View.VISIBLE);
		questionDetailLinearLayout.setVisibility(View.VISIBLE);

		groupDetailTextView.setText(questionDbBeansArrayList.get(increment)
						.getQuestion_title());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(10, 0, 10, 0);

		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setLayoutParams(params);
		q_groupdescWebView.getSettings().setAllowContentAccess(true);
		q_groupdescWebView.getSettings().setAllowFileAccess(true);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);

		// Here q_groupDesc is a file name under sectionPath, while setHtmlData treats the same
		// field as markup.
		q_groupdescWebView.loadUrl("file:///" + sectionPath + "/" + q_groupDesc);

		// Each call builds a new WebView, and clearing the container first keeps only one shown.
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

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
		// The trailing slash makes relative links in the markup resolve inside sectionPath.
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
		// Clearing the cache makes the file be reread rather than served from an earlier load.
		questionWebView.clearCache(true);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setAllowContentAccess(true);
		questionWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view,
										WebResourceRequest request, WebResourceError error) {
				// retry loading the file on error
				questionWebView.loadUrl("file:///" + pdffilename);

			}

		});
		questionWebView.loadUrl("file:///" + pdffilename);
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
		// questionName is loaded as HTML markup, with relative resources resolved against
		// sectionPath.
		questionWebView.loadDataWithBaseURL("file:///" +sectionPath + "/",
				questionName.trim(), "text/html", "utf-8", null);
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	
	private void startTimer() {

		runTimeChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						if (Constants.CustomTestFlag) {
							// Time-up fires only when the chronometer text equals
							// Constants.totalTimeCustom exactly, so both must use the same format,
							// e.g. "10:00". A value the display never shows means the test never
							// ends here. Unlike the other branch, this target is not trimmed.
							if (runTimeChronometer
									.getText()
									.toString()
									.equalsIgnoreCase(
											Constants.totalTimeCustom)) {
								Toast.makeText(ReviseWiseNewPDFActivity.this,
										"SORRY, TIME UP!", Toast.LENGTH_SHORT)
										.show();
								// The saved elapsed time is removed and committed synchronously
								// before the screen finishes.
								editor.remove("msElapsed");
								editor.commit();
								// Stopping first keeps later ticks from running this branch again
								// while the result screen starts.
								runTimeChronometer.stop();
								Intent intent = new Intent();
								setResult(1, intent);
								Intent goToResultScreen = new Intent(
										ReviseWiseNewPDFActivity.this,
										RWResultScreen.class);
								// secId is only sent for a non-empty section list, so the result
								// screen must cope with it being absent.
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
								goToResultScreen.putExtra("timeTaken",
										runTimeChronometer.getText().toString());
								goToResultScreen
										.putExtra("attemptID", attemptId);
								startActivity(goToResultScreen);
								finish();
							}
						} else {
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

	public void endTestClickListener() {
		try {
			String status = "defer";
			// Indices 0 to 3 mean an option was chosen. Anything else, including -1, records the
			// question as deferred.
			if (index >= 0 && index <= 3) {
				status = "attempt";
			} else {
				status = "defer";
			}
			calendarTwo = Calendar.getInstance();
			// Time on this question in whole seconds, truncated: 2,900 ms counts as 2. calendarOne
			// must already be set, or the exception is swallowed below and no dialog appears.
			milliSecDiff = calendarTwo.getTimeInMillis()
					- calendarOne.getTimeInMillis();
			calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
			// Restarting the interval here keeps the next measurement from counting this
			// question's time again.
			calendarOne = Calendar.getInstance();
			questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
			soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
			if (sectionIdsArray != null) {
				sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
			} else {
				sectionIdOfTest = sectionId;
			}

			if (Constants.CustomTestFlag) {

				// Only an existing row is updated, adding this interval to the stored time and
				// raising the attempt count by one. answerValue is cleared either way so it cannot
				// carry over to the next question.
				if (application.getCustomReportDB().exists(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId)) {

					long prevTimeTaken = application.getCustomReportDB()
							.returnTimeTaken(
									testId,
									sectionIdOfTest,
									questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
					int attemptsCount = application.getCustomReportDB().returnExistingAttempts(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
					application.getCustomReportDB().updateRow(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId, prevTimeTaken + calSec, answerValue, attemptsCount+1, status);
					answerValue = "";
				} else {
					answerValue = "";
				}
			} else {

				// Rows here are keyed by attemptId and testBookId, and the same attemptId is also
				// written in the attempts position.
				if (application.getReviseWiseReportDB().existForUpdation(testId, questionDbBeansArrayList.get(increment).getQ_id(), attemptId,testBookId)) {

					long prevTimeTaken = application.getReviseWiseReportDB().returnTimeTaken(testId,questionDbBeansArrayList.get(increment).getQ_id(),attemptId);
					application.getReviseWiseReportDB().updateRow(testId,
							sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),attemptId,
							prevTimeTaken + calSec, answerValue, attemptId, status, dateOfAttemptingTest);
					answerValue = "";
				} else {
					answerValue = "";
				}
			}

			// The counter is shown 1-based: increment 0 of 20 reads "Q: 1/20".
			noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/"
					+ questionDbBeansArrayList.size());
			que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
			questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
			soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage("Do you want to end the test?");
			alertDialog.setButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// Ending the test deletes a folder in the background. "No" just closes
							// the dialog.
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
}
