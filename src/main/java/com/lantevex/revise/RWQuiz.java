/*
 * Runs a timed multiple-choice quiz for the level passed in the launching intent. onCreate wires
 * the navigation buttons and option group, then ShowQuiz fetches the quiz in the background and,
 * based on the status array returned, either shows the first question and starts a countdown,
 * opens a result page, asks for an invitee email, or leaves. Only the first QuizBean's questions
 * are used: increment is the position of the shown question, answerValue is the option checked on
 * it, and reportDbBeanList maps each question id to its recorded answer. Leaving a question
 * records answerValue into that map before increment changes. SubmitResult then scores the map,
 * posts the result and opens RWQuizResult with the answer list.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.QuizBean;
import com.alberix.revise.bean.QuizResultBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class RWQuiz extends Activity{

	private TextView testTitleTextView = null;
	private TextView noOfQuestionTextView,sectionNameTextView;
	private Button submitButton = null;
	private Button prevButton = null;
	private Button nextButton = null;
	private WebView q_groupdescWebView = null;
	private LinearLayout scrollQuestionDetail = null;
	private LinearLayout pdfLayout = null;
	private RadioGroup radio_groupForQuiz = null;
	private RadioButton radioButton[] = null;
	private SharedPreferences sharedPreferences=null;
	/**
	 * Filled by ShowQuiz.doInBackground; every read in this class uses only element 0, whose
	 * question list drives navigation, timing and scoring.
	 */
	ArrayList<QuizBean> questionDbBeanList = null;
	/**
	 * Question id to recorded answer. It is seeded in question order when the quiz loads, and a
	 * later put on an existing key keeps that key's position, so iteration in calcuLateUserResult
	 * stays in question order.
	 */
	LinkedHashMap<Integer, ReportDbBean> reportDbBeanList = null;
	QuizResultBean quizResultBean=null;
	/**
	 * increment is the zero-based position of the question on screen. quizId is saved under
	 * "quizId" in preferences and handed to RWQuizResult and the invitee request.
	 */
	private int increment = 0,quizId = 0;
	/**
	 * Text of the checked option button (a letter from Constants.alphabetArray), or "#" once
	 * setQuestionHtmlFile has rebuilt the options with none checked.
	 */
	private String answerValue = "";
	/**
	 * Child position of the checked option, set by the group listener and reset to -1 after each
	 * move between questions.
	 */
	private int index = -1;
	/**
	 * Replaced per question in createRadioButton with that question's option count.
	 */
	int noOfOptions = 4;
	/**
	 * Seconds elapsed since the countdown started, updated on each tick and sent as the time
	 * taken.
	 */
	long totalTime=0;
	private CountDownTimer countDownTimer = null;
	/**
	 * Built by calcuLateUserResult from the map's values and passed to RWQuizResult as a
	 * parcelable list.
	 */
	ArrayList<ReportDbBean> listReportDbBean = null;
	int level;
	SharedPreferences.Editor editor = null;
	ReviseWiseApplication application = null;
	/**
	 * Email typed in the invitee dialog; it must be set before SendInvitee runs, because
	 * doInBackground reads it.
	 */
	String emailId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_fragment);
		setVisibilityGone();
		initializeComponents();
		application = (ReviseWiseApplication)getApplication();
		// The launching intent must carry extras; getInt returns 0 if the "level" key is absent.
		level = getIntent().getExtras().getInt("level");
		Button endTestButton = (Button)findViewById(R.id.endTestButton);
		endTestButton.setVisibility(View.GONE);
		testTitleTextView.setText("Quiz : Level-"+String.valueOf(level));

		// Prev records the current choice, steps back one question and re-checks whatever was
		// recorded for the question now shown.
		prevButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the current selection for the question being left. answerValue is
				// the option checked on it, or "#" when none is.
				int key=questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_id();
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_id(key);
				reportDbBean.setYour_ans(answerValue);
				reportDbBean.setQ_answer(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_answer());
				reportDbBean.setQ_marks(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_marks());
				reportDbBean.setQ_questionFileName(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_questionFileName());
				reportDbBeanList.put(key ,reportDbBean);
				// On the first question nothing is rebuilt, and the code below only re-checks the
				// current question's recorded option.
				if(increment > 0 && increment <= questionDbBeanList.get(0).getQuestionDbBean().size()-1){
					increment--;
					setQuestionHtmlFile();
				}
				// setQuestionHtmlFile created unchecked buttons, so the stored letter is turned
				// into a 1-based position, e.g. "c" gives "3" and checks radioButton[2]. Checking
				// it fires the group listener, which puts the letter back into answerValue, so
				// leaving again without touching anything keeps the old answer. "#" maps to "" and
				// leaves all buttons unchecked.
				try {
					key=questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_id();
					reportDbBean = reportDbBeanList.get(key);
					String selectedValue = reportDbBean.getYour_ans();
					if(selectedValue.equalsIgnoreCase("a"))
						selectedValue = "1";
					else if(selectedValue.equalsIgnoreCase("b"))
						selectedValue = "2";
					else if(selectedValue.equalsIgnoreCase("c"))
						selectedValue = "3";
					else if(selectedValue.equalsIgnoreCase("d"))
						selectedValue = "4";
					else if(selectedValue.equalsIgnoreCase("e"))
						selectedValue = "5";
					else
						selectedValue = "";
					if(!selectedValue.equalsIgnoreCase(""))
						radioButton[Integer.parseInt(selectedValue)-1].setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				index = -1;
			}
		});

		// Next records the current choice, advances unless this is the last question, and restores
		// any choice already recorded for the question shown.
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int key=questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_id();
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_id(key);
				reportDbBean.setYour_ans(answerValue);
				reportDbBean.setQ_answer(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_answer());
				reportDbBean.setQ_marks(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_marks());
				reportDbBean.setQ_questionFileName(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_questionFileName());
				reportDbBeanList.put(key ,reportDbBean);
				// On the last question increment stays put and the same question remains on
				// screen.
				if(increment < questionDbBeanList.get(0).getQuestionDbBean().size()-1){
					increment++;
					setQuestionHtmlFile();
				}else{
					if(increment == questionDbBeanList.get(0).getQuestionDbBean().size()-1){

					}
				}
				try {
					key=questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_id();
					reportDbBean = reportDbBeanList.get(key);
					String selectedValue = reportDbBean.getYour_ans();
					if(selectedValue.equalsIgnoreCase("a"))
						selectedValue = "1";
					else if(selectedValue.equalsIgnoreCase("b"))
						selectedValue = "2";
					else if(selectedValue.equalsIgnoreCase("c"))
						selectedValue = "3";
					else if(selectedValue.equalsIgnoreCase("d"))
						selectedValue = "4";
					else if(selectedValue.equalsIgnoreCase("e"))
						selectedValue = "5";
					else
						selectedValue = "";
					if(!selectedValue.equalsIgnoreCase(""))
						radioButton[Integer.parseInt(selectedValue)-1].setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				index = -1;
			}
		});

		// Submit advances like Next until the last question; there it asks for confirmation before
		// submitting. hideVisibilityOfButtons shows it only on the last question or when there is
		// a single question.
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCurrentAnswer();
				if(increment < questionDbBeanList.get(0).getQuestionDbBean().size()-1){
					increment++;
					setQuestionHtmlFile();
					index = -1;
				}else{
					if(increment == questionDbBeanList.get(0).getQuestionDbBean().size()-1)
						showAlertToSubmit(R.string.exit_alert_quiz);
				}
			}
		});

		// Fires whenever a child is checked, including programmatic setChecked calls from Prev and
		// Next. indexOfChild gives the button's position, which indexes the radioButton array
		// built in createRadioButton.
		radio_groupForQuiz.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View radioButton = group.findViewById(group.getCheckedRadioButtonId());
				index = group.indexOfChild(radioButton);
				answerValue = RWQuiz.this.radioButton[index].getText().toString();
			}
		});

		// Loading runs in the background; navigation only works once ShowQuiz has filled
		// questionDbBeanList.
		new ShowQuiz().execute();
	}

	/**
	 * Rebuilds the option buttons for this question's option count, none checked (so the answer
	 * starts as "#"), and resets the button bar. It
	 * puts a fresh WebView in place of the previous one.
	 */
	private void setQuestionHtmlFile(){
		answerValue = "#";
		createRadioButton();
		hideVisibilityOfButtons();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		WebView webView = new WebView(this);
		webView.setLayoutParams (layoutParams);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// Example: increment 2 in a 10-question list shows "Question: 3/10".
		noOfQuestionTextView.setText("Question: "+(increment+1)+"/"+questionDbBeanList.get(0).getQuestionDbBean().size());
		// The question's file name is loaded as a URL into the new WebView.
		webView.loadUrl(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_questionFileName());
		// The previous question's WebView is removed so the layout holds only one.
		pdfLayout.removeAllViews();
		pdfLayout.addView(webView);
	}

	/**
	 * Shows the current question's file in scrollQuestionDetail and keeps the WebView in
	 * q_groupdescWebView. Unlike setQuestionHtmlFile, it leaves answerValue and the question
	 * counter unchanged.
	 */
	private void setHtmlFile(){
		createRadioButton();
		hideVisibilityOfButtons();
		scrollQuestionDetail.setVisibility(View.VISIBLE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setLayoutParams (layoutParams);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);
		q_groupdescWebView.loadUrl(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_questionFileName());
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	/**
	 * Counts down quizDuration minutes, showing the remaining time each second and submitting when
	 * time runs out.
	 */
	private void startTimer(int quizDuration) {

		// The duration in milliseconds is computed in int, which holds values up to 35791 minutes.
		countDownTimer = new CountDownTimer(1000*60*quizDuration, 1000) {
			
			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into h:m:s. For 3,725,000 ms: 1 hour, 62 − 60 = 2
				// minutes, 3725 − 3720 = 5 seconds, giving "01:02:05".
				String time = String.format("%02d:%02d:%02d", 
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
				// Example: a 30-minute quiz with 1,500,000 ms left gives 1800 − 1500 = 300 seconds
				// taken.
				totalTime = (quizDuration*60) - millisUntilFinished/1000;
				sectionNameTextView.setText(time);
			}
			// When time runs out, the shown answer is recorded and the result is submitted without
			// the confirmation dialog.
			public void onFinish() {
				try {
					saveCurrentAnswer();
					new SubmitResult().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Stores the quiz's id, date, course id and a 0 flag in the local quiz database; failures are
	 * only logged.
	 */
	void insertQuizData(){
		try {
			ReviseWiseApplication app = (ReviseWiseApplication)getApplication();
			String quizDate = questionDbBeanList.get(0).getQuizDate();
			app.getReviseWiseQuizDB().insertQuizData(questionDbBeanList.get(0).getId(), quizDate, questionDbBeanList.get(0).getCourseId(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initializeComponents() {
		testTitleTextView = (TextView)findViewById(R.id.testTitle);
		sectionNameTextView = (TextView)findViewById(R.id.sectionNameTextView);
		sectionNameTextView.setPadding(0, 0, CommunFunctions.convertDpInToPx(this, 10), 0);
		noOfQuestionTextView = (TextView)findViewById(R.id.noOfQuestionTextView);
		noOfQuestionTextView.setPadding(CommunFunctions.convertDpInToPx(this, 10), 0, 0, 0);
		radio_groupForQuiz = (RadioGroup)findViewById(R.id.radio_groupForQuiz);
		radio_groupForQuiz.setVisibility(View.VISIBLE);
		pdfLayout = (LinearLayout)findViewById(R.id.pdfLayout);
		submitButton = (Button)findViewById(R.id.submitButton);
		submitButton.setVisibility(View.VISIBLE);
		prevButton = (Button)findViewById(R.id.previousButton);
		nextButton = (Button)findViewById(R.id.nextButton);
		scrollQuestionDetail = (LinearLayout)findViewById(R.id.scrollQuestionDetail);
		// Created here so the map exists before ShowQuiz seeds it and before any button handler
		// writes to it.
		reportDbBeanList = new LinkedHashMap<Integer, ReportDbBean>();
		// The same "revisewise" preferences file holds userEmail, quizId and levelOfQuiz, all read
		// or written elsewhere in this class.
		sharedPreferences = getSharedPreferences("revisewise",0);
	}

	/**
	 * The shared layout carries test controls the quiz does not use; these are hidden before the
	 * views are set up.
	 */
	void setVisibilityGone(){
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScroll);
		ImageView pause = (ImageView)findViewById(R.id.pause);
		Button notepadButton = (Button)findViewById(R.id.notepadButton);
		Button flagButton = (Button)findViewById(R.id.flagButton);
		RelativeLayout timerLayout = (RelativeLayout)findViewById(R.id.timerLayout);
		RadioGroup radiogroup = (RadioGroup)findViewById(R.id.radio_group);
		horizontalScrollView.setVisibility(View.GONE);
		pause.setVisibility(View.GONE);
		notepadButton.setVisibility(View.GONE);
		flagButton.setVisibility(View.GONE);
		timerLayout.setVisibility(View.GONE);
		radiogroup.setVisibility(View.GONE);
	}

	/**
	 * Chooses the visible buttons from the position: a single question shows only Submit, the
	 * first of several only Next, the last Prev and Submit, any other Prev and Next. Example: with
	 * 5 questions and increment 4, the third branch applies. A null list falls through to the last
	 * branch.
	 */
	private void hideVisibilityOfButtons(){
		if(questionDbBeanList!=null && questionDbBeanList.get(0).getQuestionDbBean().size() == 1){
			submitButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}
		else if(increment==0 && questionDbBeanList!=null && questionDbBeanList.get(0).getQuestionDbBean().size() > 1){
			submitButton.setVisibility(View.GONE);
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
		}
		else if(questionDbBeanList!=null && questionDbBeanList.get(0).getQuestionDbBean().size()-1 == increment){
			submitButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
		}else{
			submitButton.setVisibility(View.GONE);
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the quiz for the level behind a progress dialog that cannot be cancelled, then
	 * branches on the status array.
	 */
	class ShowQuiz extends AsyncTask<Void, Void, int[]>{

		ProgressDialog dialog=null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ProgressDialog(RWQuiz.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected int[] doInBackground(Void... params) {
			// A fresh list and result bean are created on each run; RWRequest.getQuizJsonResponse
			// fills them and returns the status codes.
			questionDbBeanList = new ArrayList<QuizBean>();
			quizResultBean = new QuizResultBean();
			int[] quizStatus = RWRequest.getQuizJsonResponse(RWQuiz.this, questionDbBeanList,quizResultBean, level);
			return quizStatus;
		}

		@Override
		protected void onPostExecute(int[] result) {
			if(dialog!=null){
				if(dialog.isShowing())
					dialog.dismiss();
			}
			boolean islogin = true;
			String email = sharedPreferences.getString("userEmail", "");
			if(email.equals(""))
				islogin = false;

			// Status 0,0 with at least one question starts the quiz. The timer and first question
			// come first, then every question is seeded in the map with "#", so any question never
			// visited is scored as unattempted.
			if(result != null && result[0] == 0 && result[1] == 0){
				if(questionDbBeanList!=null &&  questionDbBeanList.size() > 0 && questionDbBeanList.get(0).getQuestionDbBean().size() > 0){
					startTimer(questionDbBeanList.get(0).getQuizDuration());
					quizId = questionDbBeanList.get(0).getId();
					editor = sharedPreferences.edit();
					editor.putInt("quizId", quizId);
					editor.commit();
					setQuestionHtmlFile();
					insertQuizData();
					for (int i = 0; i < questionDbBeanList.get(0).getQuestionDbBean().size(); i++) {
						ReportDbBean reportDbBean = new ReportDbBean();
						reportDbBean.setQ_id(questionDbBeanList.get(0).getQuestionDbBean().get(i).getQ_id());
						reportDbBean.setYour_ans("#");
						reportDbBean.setQ_answer(questionDbBeanList.get(0).getQuestionDbBean().get(i).getQ_answer());
						reportDbBean.setQ_marks(questionDbBeanList.get(0).getQuestionDbBean().get(i).getQ_marks());
						reportDbBean.setQ_questionFileName(questionDbBeanList.get(0).getQuestionDbBean().get(i).getQ_questionFileName());
						reportDbBeanList.put(questionDbBeanList.get(0).getQuestionDbBean().get(i).getQ_id() ,reportDbBean);
					}
				}else{
					Toast.makeText(RWQuiz.this, getString(R.string.no_quiz_alert), Toast.LENGTH_LONG).show();
					RWQuiz.this.finish();
				}
			}else if(result != null && result[0] == 0 && result[1] == 1){
				if(quizResultBean != null && !quizResultBean.getResultHtmlUrl().equals("")){
					Intent resultIntent = new Intent(RWQuiz.this, ReviseWiseWebView.class);
					resultIntent.putExtra("title", "Quiz Result");
					resultIntent.putExtra("url", quizResultBean.getResultHtmlUrl());
					startActivity(resultIntent);
				}
			}else if(result != null && result[0] == 1 && result[1] == 1 && result[2] == 0){
				String inviteeEmail = "";
				inviteeEmail = questionDbBeanList.get(0).getInviteeEmail();
				quizId = questionDbBeanList.get(0).getId();
				editor = sharedPreferences.edit();
				editor.putInt("quizId", quizId);
				editor.commit();
				final Dialog dialog = new Dialog(RWQuiz.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.invitee_edit);
				dialog.setCancelable(false);
				Button cancel = (Button)dialog.findViewById(R.id.cancel);
				Button edit = (Button)dialog.findViewById(R.id.edit);
				TextView emailTextView = (TextView)dialog.findViewById(R.id.emailTextView);
				emailTextView.setVisibility(View.VISIBLE);
				TextView info=  (TextView)dialog.findViewById(R.id.info);
				// The literal string "null" from the response stands for no invitee yet, and the
				// dialog text is changed to ask for one.
				if(inviteeEmail.equalsIgnoreCase("null")){
					emailTextView.setText("You have not entered any email till now.");
					edit.setText("Enter email");
					info.setText("To unlock the next level, please invite a friend.\nOnce your friend registers, the level will\nbe unlocked for you.");
				}
				else
					emailTextView.setText(inviteeEmail);
				edit.setVisibility(View.VISIBLE);
				// Edit replaces this dialog with the email entry dialog; submitting there starts
				// SendInvitee, and cancelling closes the activity.
				edit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						final Dialog inviteeDialog = new Dialog(RWQuiz.this);
						inviteeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						inviteeDialog.setContentView(R.layout.invitee);
						Button submitt = (Button)inviteeDialog.findViewById(R.id.submitt);
						Button cancel = (Button)inviteeDialog.findViewById(R.id.cancel);
						final EditText emailEditText = (EditText)inviteeDialog.findViewById(R.id.emailEditText);
						submitt.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								emailId=emailEditText.getText().toString();
								inviteeDialog.dismiss();
								new SendInvitee().execute();

							}
						});
						cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								inviteeDialog.dismiss();
								RWQuiz.this.finish();
							}
						});
						inviteeDialog.show();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						RWQuiz.this.finish();
					}
				});
				dialog.show();
			}
			else if(result != null && result[0] == 0 && result[2] == 0){
				final Dialog inviteeDialog = new Dialog(RWQuiz.this);
				inviteeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				inviteeDialog.setContentView(R.layout.invitee);
				Button submitt = (Button)inviteeDialog.findViewById(R.id.submitt);
				Button cancel = (Button)inviteeDialog.findViewById(R.id.cancel);
				final EditText emailEditText = (EditText)inviteeDialog.findViewById(R.id.emailEditText);
				submitt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						emailId=emailEditText.getText().toString();
						inviteeDialog.dismiss();
						new SendInvitee().execute();

					}
				});
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						inviteeDialog.dismiss();
						RWQuiz.this.finish();
					}
				});
				inviteeDialog.show();
			}
			else if(result != null && result[0] == 1 && result[2] == 0){
				ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
				Toast.makeText(RWQuiz.this, responseBean.getMsg(), Toast.LENGTH_LONG).show();
				editor = sharedPreferences.edit();
				editor.putInt("levelOfQuiz", level+1);
				editor.commit();
				application.getReviseWiseQuizDB().updateLevel(level, quizId);
				Intent intent = new Intent(RWQuiz.this, QuizWithLevels.class);
				startActivity(intent);
				RWQuiz.this.finish();
			}
			else{
				ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
				Toast.makeText(RWQuiz.this, responseBean.getMsg(), Toast.LENGTH_LONG).show();
				RWQuiz.this.finish();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Rebuilds the options for the current question: one button per option, each with weight 1 and
	 * width 0, so with weightSum equal to the count they split the row evenly.
	 */
	private void createRadioButton(){

		try {
			if(radio_groupForQuiz==null){
				radio_groupForQuiz = (RadioGroup)findViewById(R.id.radio_groupForQuiz);
				radio_groupForQuiz.setVisibility(View.VISIBLE);
			}else
				radio_groupForQuiz.removeAllViews();
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int Dpi = (int) (metrics.densityDpi);
			LinearLayout.LayoutParams p = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			p.weight = 1;
			p.width = 0;

			// The button array is sized to this question's option count. Positions restored by
			// Prev and Next must fall below it.
			noOfOptions = questionDbBeanList.get(0).getQuestionDbBean().get(increment).getNoOfOptions();
			radioButton = new RadioButton[noOfOptions];
			radio_groupForQuiz.setWeightSum(noOfOptions);
			for (int i = 0; i < noOfOptions; i++) {
				radioButton[i] = new RadioButton(this);
				// The label becomes answerValue when checked, so it must match the letter format
				// of q_answer for scoring.
				radioButton[i].setText(Constants.alphabetArray[i]);
				radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
				// Only the first five positions get a background colour; any further option keeps
				// the default.
				if (i == 0) {
					radioButton[i].setBackgroundColor(Color.parseColor("#f6605f"));
				} else if (i == 1) {
					radioButton[i].setBackgroundColor(Color.parseColor("#ff9241"));
				} else if (i == 2) {
					radioButton[i].setBackgroundColor(Color.parseColor("#27d5fa"));
				} else if (i == 3) {
					radioButton[i].setBackgroundColor(Color.parseColor("#b24ad0"));
				} else if (i == 4) {
					radioButton[i].setBackgroundColor(Color.parseColor("#88cf36"));
				}
				// Padding and text size depend on screen density and width. For example, 480 dpi
				// takes the first branch, and 160 dpi at 800 px wide gets 60 dp left padding.
				if (Dpi > 350) {
					radioButton[i].setPadding(CommunFunctions.convertDpInToPxOnlyForXXhdpi(this, 10), 0, 0, 0);
				} else if (metrics.widthPixels > 500 && Dpi == 160) {
					radioButton[i].setPadding(CommunFunctions.convertDpInToPx(this, 60), 0, 0, 0);
				} else if (metrics.widthPixels > 500 && Dpi > 160 && CommunFunctions.isTab(this)) {
					radioButton[i].setPadding(CommunFunctions.convertDpInToPx(this, 30), 0, 0, 0);
					radioButton[i].setTextSize(CommunFunctions.convertDpInToPx(this, 24));
				} else if (metrics.widthPixels > 500 && Dpi > 160) {
					radioButton[i].setTextSize(CommunFunctions.convertDpInToPx(this, 14));
				}
				radio_groupForQuiz.addView(radioButton[i], p);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back does not leave directly; it opens the same confirmation as the last Submit, and OK
	 * submits the quiz.
	 */
	@Override
		public void onBackPressed() {
			showAlertToSubmit(R.string.exit_alert_quiz);
		}

	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from recording and submitting after the activity is gone.
		if(countDownTimer!=null)countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Stores the current selection for the question now shown.
	 */
	private void saveCurrentAnswer(){
		ReportDbBean reportDbBean = new ReportDbBean();
		reportDbBean.setQ_id(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_id());
		reportDbBean.setYour_ans(answerValue);
		reportDbBean.setQ_answer(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_answer());
		reportDbBean.setQ_marks(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_marks());
		reportDbBean.setQ_questionFileName(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_questionFileName());
		reportDbBeanList.put(questionDbBeanList.get(0).getQuestionDbBean().get(increment).getQ_id() ,reportDbBean);
	}

	/**
	 * Scores the recorded answers. A correct answer adds its marks to both noOfCorrectAns and
	 * totalQuizPoints, a wrong one adds its marks to noOfworngAns, and "#" adds one to the
	 * unattempted count. Example: three questions of 2 marks each, answered correctly, "#" and
	 * wrongly, give total 6, correct 2, points 2, unattempted 1, wrong 2 and answersSubmitted
	 * "a,#,b".
	 */
	private QuizResultBean calcuLateUserResult(){
		listReportDbBean = new ArrayList<ReportDbBean>();
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		QuizResultBean quizResultBean = new  QuizResultBean();
		int noOfUnattemptedQues = 0, noOfCorrectAns = 0, totalMarks=0, noOfworngAns = 0,i=0, totalQuizPoints = 0;
		SharedPreferences preferences = getSharedPreferences("revisewise", 0);
		String answersSubmitted = "";
		for(Integer key : reportDbBeanList.keySet()){
			listReportDbBean.add(reportDbBeanList.get(key));
			// Commas are placed between answers, with none after the last.
			if(i == reportDbBeanList.size()-1)
				answersSubmitted = answersSubmitted+reportDbBeanList.get(key).getYour_ans();
			else
				answersSubmitted = answersSubmitted+reportDbBeanList.get(key).getYour_ans()+",";
			//Report calculations
			String keyvalue = "Key: "+key+", Value: "+reportDbBeanList.get(key).getQ_id()+" : "+reportDbBeanList.get(key).getYour_ans();
			System.out.println(keyvalue);
			totalMarks = totalMarks+reportDbBeanList.get(key).getQ_marks();
			// Comparison ignores case, so "A" matches "a".
			if(reportDbBeanList.get(key).getYour_ans().equalsIgnoreCase(reportDbBeanList.get(key).getQ_answer())){
				noOfCorrectAns+=reportDbBeanList.get(key).getQ_marks();
				totalQuizPoints+=reportDbBeanList.get(key).getQ_marks();
			}
			else if(reportDbBeanList.get(key).getYour_ans().equalsIgnoreCase("#"))
				noOfUnattemptedQues++;
			else
				noOfworngAns+=reportDbBeanList.get(key).getQ_marks();
			i++;
		}

		//Fill the result bean with the calculated marks
		quizResultBean.setTotalMarks(totalMarks);
		quizResultBean.setQuizId(questionDbBeanList.get(0).getId());
		quizResultBean.setCourseId(questionDbBeanList.get(0).getCourseId());
		// Empty when no user email is stored.
		quizResultBean.setEmail(preferences.getString("userEmail", ""));
		quizResultBean.setQuestionIds(questionDbBeanList.get(0).getQuestionIds());
		quizResultBean.setTotalQuizPoints(totalQuizPoints);
		quizResultBean.setNoOfUnattemptedQues(noOfUnattemptedQues);
		quizResultBean.setNoOfworngAns(noOfworngAns);
		quizResultBean.setNoOfCorrectAns(noOfCorrectAns);
		quizResultBean.setTotalTimeTaken(totalTime);
		quizResultBean.setAnswersSubmitted(answersSubmitted);
		quizResultBean.setQuizSubmitionDate(dateFormat.format(cal.getTime()));

		return quizResultBean;
	}

	/**
	 * OK records the shown answer and starts SubmitResult; Cancel only closes the dialog and the
	 * quiz continues.
	 */
	private void showAlertToSubmit(int resource){
		final AlertDialog alertDialog = new AlertDialog.Builder(
				RWQuiz.this).create();
		alertDialog.setMessage(getString(resource));
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				try {
					saveCurrentAnswer();
					new  SubmitResult().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
			}
		});
		alertDialog.setIcon(R.drawable.app_icon_new);
		alertDialog.show();
	}

	/**
	 * Scores and posts the result in the background, then opens the result screen and closes this
	 * one.
	 */
	class SubmitResult extends AsyncTask<Void, Void, Void>{

		ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				dialog = new ProgressDialog(RWQuiz.this);
				dialog.setMessage("Please wait...");
				dialog.show();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Scoring runs on the background thread, so reportDbBeanList must not change while it
			// runs; it also fills listReportDbBean for onPostExecute.
			QuizResultBean quizResultBean = calcuLateUserResult();
			RWRequest.submitQuizResult(getApplicationContext(), quizResultBean, level);
			if(countDownTimer!=null)countDownTimer.cancel();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(dialog!=null){
				if(dialog.isShowing())
					dialog.dismiss();
			}
			ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
			Toast.makeText(RWQuiz.this, responseBean.getMsg(), Toast.LENGTH_LONG).show();
			// putParcelableArrayListExtra needs ReportDbBean to be Parcelable; RWQuizResult
			// receives the list, the level and quizId.
			Intent intent = new Intent(RWQuiz.this, RWQuizResult.class);
			intent.putParcelableArrayListExtra("listReportDbBean", listReportDbBean);
			intent.putExtra("level", level);
			intent.putExtra("quizId", quizId);
			startActivity(intent);
			RWQuiz.this.finish();
			super.onPostExecute(result);
		}
	}
	/**
	 * Posts the invitee email with the quiz id and level; the result holds a response code at 0
	 * and a message at 1.
	 */
	class SendInvitee extends AsyncTask<Void,Void,String[]>{
		ProgressDialog dialog=null;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog=new ProgressDialog(RWQuiz.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected String[] doInBackground(Void... params) {
			String[] inviteeResponse = RWRequest.getQuizInviteeStatus(RWQuiz.this, quizId, emailId, level);
			return inviteeResponse;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(dialog!=null){
				if(dialog.isShowing())
					dialog.dismiss();
			}
			String responseCode=result[0];
			String responseMsg=result[1];
			// Every branch returns to QuizWithLevels and closes this screen; only the toast
			// differs. "success" is matched ignoring case, and the already-exists text is checked
			// only when the code is "1".
			if(responseMsg.equalsIgnoreCase("success")){
				Toast.makeText(getApplicationContext(),"Thank you for inviting a friend.We have sent an email to your friend. We will wait for him/her to register", Toast.LENGTH_LONG).show();
				Intent intent=new Intent(RWQuiz.this,QuizWithLevels.class);
				startActivity(intent);
				RWQuiz.this.finish();
			}
			else if(responseCode.equalsIgnoreCase("1")&&responseMsg.contains("User already exist")){
				Toast.makeText(getApplicationContext(),"User Already exists.Please suggest another", Toast.LENGTH_LONG).show();
				Intent intent=new Intent(RWQuiz.this,QuizWithLevels.class);
				startActivity(intent);
				RWQuiz.this.finish();
			}
			else {
				Toast.makeText(getApplicationContext(),responseMsg, Toast.LENGTH_LONG).show();
				Intent intent=new Intent(RWQuiz.this,QuizWithLevels.class);
				startActivity(intent);
				RWQuiz.this.finish();
			}
			super.onPostExecute(result);
		}
	}

}
