package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.ProgramQuestionBean;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyTextViewFontAwesome;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class QuizTypeActivity extends Activity implements Animation.AnimationListener {

	private boolean _active = true;
	private int _splashTime = 2000;

	private String pdffilename;
	private int sectionIdOfTest;

	private LinearLayout pdfLayout;
	LinearLayout option1LinearLayout, option2LinearLayout, option3LinearLayout;
	LinearLayout option4LinearLayout;
	/**
	 * Static, so the loaded list belongs to the class rather than this instance, and the same list
	 * is seen by anything that reads QuizTypeActivity.questionDbBeansArrayList.
	 */
	public static ArrayList<ProgramQuestionBean> questionDbBeansArrayList;
	private ActivityBean activityBean;

	ArrayList<ProgramQuestionBean> list = null;
	ArrayList<String> pdfList = null;
	ImageView[] imageView = null;

	WebView option1, option2, option3, option4;
	ImageView popupImage;
	CountDownTimer countDownTimerForQuestion;

	String[] testIdArray = null;
	String[] sectionPathArray = null;
	int chapterId;

	private String questionName = "";
	private String soluTionName = "";
	private String answerValue = "";
	private String radioButtonText = "";
	private String testType = "";
	private String subject = null;
	private String t_category = "";
	private String q_groupTitle;
	private String q_groupDesc;
	private String sectionPath;
	private String test_title;

	private Button nextButton = null;
	private Button prevButton = null;
	private Button endTestButton;

	private ProgressDialog progress;
	/**
	 * Index of the question on screen. It starts at 0 and only nextButtonClickListener increments
	 * it; it indexes questionDbBeansArrayList, keyPressed, correctAnswers and imageView alike.
	 */
	private int increment = 0;
	private int pos;
	private Calendar calendarOne = null;
	private Calendar calendarTwo = null;
	private long milliSecDiff = 0;
	private long calSec = 0;

	private WebView questionWebView = null;
	private int index = -1;

	private int screenDPI;
	private TextView totalTimeTextView;
	private TextView noOfQuestionTextView = null;

	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private ReviseWiseApplication application = null;
	private LinearLayout layoutForQuestion = null;
	private LinearLayout scrolLinearLayout = null;
	private TextView testTitleTextView, que_marks;
	TextView countdownTimer;
	private MyTextViewFontAwesome muteTextView;

	private ArrayList<String> actvityIDsForChallengerRound = new ArrayList<String>();
	private ArrayList<String> activityIdsForAssessmentRound = new ArrayList<String>();
	/**
	 * Count of consecutive correct taps. A wrong tap or a timeout sets it back to 0, and
	 * nextButtonClickListener compares it with 5, 10 and the question count to pick a popup.
	 */
	int correctInARow = 0;
	Animation animFadein;
	Animation anim;
	Animation anim2;
	private int qId = 0;
	private ArrayList<String> header = new ArrayList<String>();

	private Handler uiHandler;
	
	Tracker mTracker;

	String localPdfName;
	String internelmemorypath = "";

	private String[] sectionNamesArray = null;
	private String[] sectionIdsArray = null;

	public long msElapsed = 0;
	private int ms = 0;
	
	private Bundle mySavedState = null;

	private CustomTextView[] sectionTextView = null;
	private HashMap<Integer, String> sectionHashMapping = null;
	private String section_name;
	private int testId;
	private int testBookId = 0;
	private String previousActivity = "";
	int noOfQuestions = 0;
	int customtest_number = 0;
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();
	String dateOfAttemptingTest = "";
	/**
	 * Attempt number for this test. initializeValues replaces it with the stored attempt status
	 * plus one, and every report row written here is keyed by it.
	 */
	int attemptId = 1;
	
	/**
	 * Score denominator, set to the question count in getQuestionArrayList, so a 10-question quiz
	 * shows its score out of 10.
	 */
	int testMarks = 0;
	ArrayList<String> userAnswerList = new ArrayList<String>();
	/**
	 * Letter tapped for each question, "" until answered, and left "" when the timer runs out;
	 * options 3 and 4 store lowercase letters.
	 */
	ArrayList<String> keyPressed = new ArrayList<String>();
	/**
	 * Expected letter for each question, uppercased in onCreate so that the switch on "A" to "D"
	 * in the touch handlers can match it.
	 */
	ArrayList<String> correctAnswers = new ArrayList<String>();
	/**
	 * Running score: the sum of getMarks() over every question whose tapped letter matched its
	 * expected letter.
	 */
	double obt_marks = 0;
	boolean isMute = false;
	/**
	 * Set on the first tap on an option and cleared when nextButtonClickListener runs, so only one
	 * tap per question is counted during the two-second review.
	 */
	boolean answerPending = false;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quiz_mcq_layout);

		pdfList = new ArrayList<String>();
		// application must be set before initializeValues, which uses it to read the activity and
		// the attempt status before its own reassignment.
		application = (ReviseWiseApplication) getApplication();
		
		initializeValues();
		getQuestionArrayList();
		// nothing to show; the activity is already finishing
		if (questionDbBeansArrayList.isEmpty()) {
			return;
		}
		// The activity title serves both as the strip's section label (via header) and as the
		// title shown above the question.
		section_name = test_title = activityBean.getTitle();
		// Calls deleteAllLastAttempt on the report store for this test before the loop below
		// inserts one fresh row per question for the new attemptId.
		if (attemptId > 0)
		{
			application.getActivitiesReportDB().deleteAllLastAttempt(testId);
		}
		// Sizes the three per-question lists to the question count, so the index-based set and get
		// calls later stay in range.
		for(int i=0; i<questionDbBeansArrayList.size(); i++)
		{
			userAnswerList.add(i, "");
			keyPressed.add(i, "");
			correctAnswers.add(i, questionDbBeansArrayList.get(i).getAnswer().toUpperCase());
			// Each question starts with an empty answer and 0.0 marks; nextButtonClickListener
			// later updates the same row through updateAnswer with the same testId, question id
			// and attemptId.
			application.getActivitiesReportDB().insertQuestionInReport(questionDbBeansArrayList.get(i).getId(), "", correctAnswers.get(i), 0.0, testId, attemptId);
		}
		if (!questionDbBeansArrayList.isEmpty()) {
			Constants.noOfQuestions = questionDbBeansArrayList.size();
			testTitleTextView.setText(test_title);
		}
		// header ends up with exactly one entry here, so createSection builds one label followed
		// by one dot per question.
		header.add(section_name);
		createSection();
		getIntent();
		// increment is still 0, so this reads the first question.
		questionName = questionDbBeansArrayList.get(increment).getQuestionHtml();
		noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/"
				+ questionDbBeansArrayList.size());
		que_marks.setText("Your Score : "+obt_marks+"/"+testMarks);
		// Custom tests take their question folder from the internal memory path plus the activity
		// title; other tests use the pathName extra.
		if (Constants.CustomTestFlag) {
			
				String section_name = activityBean.getTitle();
				pdffilename = internelmemorypath + "/" + section_name;
			
		} else {
			pdffilename = sectionPath;
		}
		q_groupTitle = questionDbBeansArrayList.get(increment).getQuestionHtml();
		soluTionName = questionDbBeansArrayList.get(increment).getSolution();
		qId = questionDbBeansArrayList.get(increment).getId();
		// Keeps the base folder, because nextButtonClickListener overwrites pdffilename with a
		// per-question path built from this value.
		localPdfName = pdffilename;
		
		if (Constants.CustomTestFlag) {
			pdfList.add(pdffilename);
		}

		if (sectionIdsArray != null)
			sectionIdOfTest = 0;
		else
			sectionIdOfTest = 0;

		// A null path is replaced so that the endsWith checks below have a string to work on.
		if (pdffilename == null) {
			pdffilename = "no file selected";
		}

		if (progress != null)
			progress.dismiss();
		// A path ending in .html or .htm is loaded as a file; anything else loads the question's
		// HTML markup directly.
		if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
			setQuestionHtmlFile();
		} else {
			setQuestionHtmlData();
		}

		// Toggles the mute flag and persists it under "isMute" in the same preferences that
		// initializeValues reads, so the choice carries over to the next quiz.
		muteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMute == false) {
					isMute = true;
					// A fresh editor is taken when muting; both branches share the single commit
					// at the end of the listener.
					editor = sharedPreferences.edit();
					editor.putBoolean("isMute", true);
					muteTextView.setText(getString(R.string.icon_mute));
					muteTextView.setTextColor(getResources().getColor(R.color.mute));
				} else {
					isMute = false;
					editor.putBoolean("isMute", false);
					muteTextView.setText(getString(R.string.icon_unmute));
					muteTextView.setTextColor(getResources().getColor(R.color.unmute));
				}
				editor.commit();
			}
		});
		
		// Questions that report three options hide the fourth WebView.
		if(questionDbBeansArrayList.get(increment).getNumberOfOptions()==3)
		{
			option4.setVisibility(View.GONE);
		}
		else
		{
			option4.setVisibility(View.VISIBLE);
		}
		option1.loadDataWithBaseURL("file://" + sectionPath + "/images/", questionDbBeansArrayList.get(increment).getOption1().trim(), "text/html", "utf-8", null);
		option2.loadDataWithBaseURL("file://" + sectionPath + "/images/", questionDbBeansArrayList.get(increment).getOption2().trim(), "text/html", "utf-8", null);
		option3.loadDataWithBaseURL("file://" + sectionPath + "/images/", questionDbBeansArrayList.get(increment).getOption3().trim(), "text/html", "utf-8", null);
		option4.loadDataWithBaseURL("file://" + sectionPath + "/images/", questionDbBeansArrayList.get(increment).getOption4().trim(), "text/html", "utf-8", null);
		
		option1.setBackgroundResource(R.drawable.truefalsedefault);
		option2.setBackgroundResource(R.drawable.truefalsedefault);
		option3.setBackgroundResource(R.drawable.truefalsedefault);
		option4.setBackgroundResource(R.drawable.truefalsedefault);
		
		// 0x00000000 has alpha 0, a fully transparent colour.
		option1.setBackgroundColor(0x00000000);
		option2.setBackgroundColor(0x00000000);
		option3.setBackgroundColor(0x00000000);
		option4.setBackgroundColor(0x00000000);
		
		// Gives the first question 60 seconds with a tick each second; onTick shows whole seconds
		// left, so 45500 ms remaining displays 45.
		countDownTimerForQuestion = new CountDownTimer(60000, 1000) {

		     public void onTick(long millisUntilFinished) {
		         countdownTimer.setText("Seconds Left : " + String.valueOf(millisUntilFinished / 1000));
		     }

		     // A timeout breaks the streak and advances with keyPressed still "" for this
		     // question, so it scores 0.
		     public void onFinish() {
		    	 correctInARow = 0;
		    	 nextButtonClickListener();
		    		
		     }
		  }.start();
		
		// All four option listeners follow the same flow and differ only in the letter stored and
		// in the WebView they colour.
		option1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the initial press on this option counts; moves and releases are ignored,
				// and a press while answerPending is true does nothing.
				if (v.getId() == R.id.option1  && event.getAction() == MotionEvent.ACTION_DOWN && !answerPending) {
					answerPending = true;
					keyPressed.set(increment, "A");
					// Stops the countdown so that its onFinish cannot advance a second time while
					// the two-second review is shown.
					countDownTimerForQuestion.cancel();
					// The comparison ignores case, so the lowercase letters stored by options 3
					// and 4 still match the uppercased key.
					if(correctAnswers.get(increment).equalsIgnoreCase(keyPressed.get(increment)))
					{
						option1.setBackgroundResource(R.drawable.truefalsecorrectbg);
						if(isMute==false){
							playSound(R.raw.correct_buzzer);
						}
						correctInARow++;
					}
					else
					{
						option1.setBackgroundResource(R.drawable.truefalsewrongbg);
						if(isMute==false){
						    playSound(R.raw.wrong_buzzer);
						}
						correctInARow = 0;
						// On a wrong answer the correct option is also turned green. For example,
						// with key "C" and option A tapped, option1 turns red and option3 turns
						// green.
						switch(correctAnswers.get(increment))
						{
						case "A" : option1.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "B" : option2.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "C" : option3.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "D" : option4.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						}
					}
					// Colours this question's dot in the strip: green when the tapped letter
					// matches the key and red otherwise. For the first question, index 0 and
					// increment are the same slot.
					if(increment > 0)
					{
						if(keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[increment].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						if(keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					
					// Leaves the coloured answer visible for 2000 ms before moving on;
					// answerPending stays true for that whole time.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
					   public void run()
					   {
							 nextButtonClickListener();
						}
						}, 2000);
					
					
				}
				// Returning false leaves the event unconsumed, so the WebView still receives the
				// touch.
				return false;
				
			}
		});
		// Same flow as the first option, storing "B".
		option2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.option2  && event.getAction() == MotionEvent.ACTION_DOWN && !answerPending) {
					answerPending = true;
					keyPressed.set(increment, "B");
					countDownTimerForQuestion.cancel();
					if(correctAnswers.get(increment).equalsIgnoreCase(keyPressed.get(increment)))
					{
						option2.setBackgroundResource(R.drawable.truefalsecorrectbg);
						if(isMute==false){
							playSound(R.raw.correct_buzzer);
						}
						correctInARow++;
					}
					else
					{
						option2.setBackgroundResource(R.drawable.truefalsewrongbg);
						if(isMute==false){
						    playSound(R.raw.wrong_buzzer);
						}
						correctInARow = 0;
						switch(correctAnswers.get(increment))
						{
						case "A" : option1.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "B" : option2.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "C" : option3.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "D" : option4.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						}
					}
					if(increment > 0)
					{
						if(keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[increment].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						if(keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
					   public void run()
					   {
							 nextButtonClickListener();
						}
						}, 2000);
					
					
				}
				return false;
				
			}
		});
		option3.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.option3  && event.getAction() == MotionEvent.ACTION_DOWN && !answerPending) {
					answerPending = true;
					// Stores lowercase "c"; the case-insensitive comparisons treat it as "C".
					keyPressed.set(increment, "c");
					countDownTimerForQuestion.cancel();	
					if(correctAnswers.get(increment).equalsIgnoreCase(keyPressed.get(increment)))
					{
						option3.setBackgroundResource(R.drawable.truefalsecorrectbg);
						if(isMute==false){
							playSound(R.raw.correct_buzzer);
						}
						correctInARow++;
					}
					else
					{
						option3.setBackgroundResource(R.drawable.truefalsewrongbg);
						if(isMute==false){
						    playSound(R.raw.wrong_buzzer);
						}
						correctInARow = 0;
						switch(correctAnswers.get(increment))
						{
						case "A" : option1.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "B" : option2.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "C" : option3.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "D" : option4.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						}
					}
					if(increment > 0)
					{
						if(keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[increment].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						if(keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
					   public void run()
					   {
							 nextButtonClickListener();
						}
						}, 2000);
					
				}
				return false;
				
			}
		});
		option4.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.option4  && event.getAction() == MotionEvent.ACTION_DOWN && !answerPending) {
					answerPending = true;
					// Stores lowercase "d", matched case-insensitively against the uppercased key.
					keyPressed.set(increment, "d");
					countDownTimerForQuestion.cancel();	
					if(correctAnswers.get(increment).equalsIgnoreCase(keyPressed.get(increment)))
					{
						option4.setBackgroundResource(R.drawable.truefalsecorrectbg);
						if(isMute==false){
							playSound(R.raw.correct_buzzer);
						}
						correctInARow++;
					}
					else
					{
						option4.setBackgroundResource(R.drawable.truefalsewrongbg);
						if(isMute==false){
						    playSound(R.raw.wrong_buzzer);
						}
						correctInARow = 0;
						switch(correctAnswers.get(increment))
						{
						case "A" : option1.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "B" : option2.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "C" : option3.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						case "D" : option4.setBackgroundResource(R.drawable.truefalsecorrectbg);
						break;
						}
					}
					if(increment > 0)
					{
						if(keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[increment].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[increment].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						if(keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else if(!keyPressed.get(0).equalsIgnoreCase(correctAnswers.get(increment)))
						{
							imageView[0].setBackgroundResource(R.drawable.red_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
					   public void run()
					   {
							 nextButtonClickListener();
						}
						}, 2000);
					
				}
				return false;
				
			}
		});
		
	}


	/**
	 * Creates a player for the raw sound and releases it in its completion callback, so each call
	 * owns one short-lived player.
	 */
	private void playSound(int resId) {
		MediaPlayer tf = MediaPlayer.create(getApplicationContext(), resId);
		tf.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		tf.start();
	}

	/**
	 * Slides the given WebView in from the left with the platform's slide_in_left animation.
	 */
	private void animate(WebView webView) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
				android.R.anim.slide_in_left);
		webView.startAnimation(anim);
	}

	/**
	 * Scores the current question, then either shows the next one or, after the last, opens the
	 * report. It is reached from the two-second handler after a tap and from the timer's onFinish.
	 */
	public void nextButtonClickListener() {
		// Both callers are delayed, so they can fire after the activity is gone; returning here
		// avoids touching views of a destroyed activity.
		if (isDestroyed()) return;
		// Re-enables option taps for the question about to be shown.
		answerPending = false;
		
		// The else-if order decides the popup. For example, with exactly 5 questions all answered
		// correctly the streak equals 5 and equals the question count, and the first branch shows
		// the five-in-a-row image.
		if(correctInARow == 5)
		{
			popupImage.setBackground(getResources().getDrawable(R.drawable.five_in_a_row));
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		    animFadein.setAnimationListener(this);
		    popupImage.setAnimation(animFadein);
		}
		else if(correctInARow == 10)
		{
			popupImage.setBackground(getResources().getDrawable(R.drawable.ten_in_a_row));
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		    animFadein.setAnimationListener(this);
		    popupImage.setAnimation(animFadein);
		}
		else if(correctInARow == (questionDbBeansArrayList.size()))
		{
			if(isMute==false){
				playSound(R.raw.fireworks);
			}
			popupImage.setBackground(getResources().getDrawable(R.drawable.all_correct));
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		    animFadein.setAnimationListener(this);
		    popupImage.setAnimation(animFadein);
		}
		// A match adds this question's marks to obt_marks and stores them in its report row;
		// otherwise 0.0 is stored. For example, with obt_marks 2.0 and a 1-mark question, the
		// score becomes 3.0.
		if(keyPressed.get(increment).equalsIgnoreCase(correctAnswers.get(increment)))
		{
			obt_marks = obt_marks + questionDbBeansArrayList.get(increment).getMarks();
			application.getActivitiesReportDB().updateAnswer(testId, keyPressed.get(increment), questionDbBeansArrayList.get(increment).getMarks(), questionDbBeansArrayList.get(increment).getId(), attemptId);
		}
		else {
			application.getActivitiesReportDB().updateAnswer(testId, keyPressed.get(increment), 0.0, questionDbBeansArrayList.get(increment).getId(), attemptId);
		}
		// More questions remain. With 10 questions, increment goes from 8 to 9; once it is 9, the
		// next call takes the report branch instead.
		if (increment < questionDbBeansArrayList.size() - 1) {
			increment++;
			questionName = questionDbBeansArrayList.get(increment).getQuestionHtml();
			soluTionName = questionDbBeansArrayList.get(increment).getSolution();

			if (sectionIdsArray != null)
				sectionIdOfTest = 0;
			else
				sectionIdOfTest = 0;
			testTitleTextView.setText(test_title);	
			noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/"+ questionDbBeansArrayList.size());
			que_marks.setText("Your Score : "+obt_marks+"/"+testMarks);
			questionName = questionDbBeansArrayList.get(increment).getQuestionHtml();
			soluTionName = questionDbBeansArrayList.get(increment).getSolution();
			// The per-question path is the base folder plus the question's HTML string; custom
			// tests also record each path in pdfList for the report.
			if (Constants.CustomTestFlag) {
				
					String section_name = activityBean.getTitle();
					pdffilename = internelmemorypath + "/" + section_name + "/"+ questionName;
					pdfList.add(pdffilename);
			} else {
				pdffilename = localPdfName + "/" + questionName;
			}

			// Announces a new section when the map has an entry keyed by the 1-based number of the
			// question now shown.
			if (sectionHashMapping != null
					&& sectionHashMapping.containsKey(increment + 1)) {
				Toast.makeText(
						this,
						"Section "
								+ sectionHashMapping.get(increment + 1)
								+ " starts.", Toast.LENGTH_LONG).show();
			}
			anim = AnimationUtils.loadAnimation(getBaseContext(),
					android.R.anim.slide_in_left);
			anim2  = AnimationUtils.loadAnimation(getBaseContext(),
					android.R.anim.slide_in_left);
            // The options are hidden at once and shown again 500 ms later with the new content, so
            // the coloured answers of the previous question never appear under the new one.
            option1.setVisibility(View.GONE);
			option2.setVisibility(View.GONE);
			option3.setVisibility(View.GONE);
			option4.setVisibility(View.GONE);
			// Paths ending in .pdf load nothing into the question view; .html and .htm paths load
			// as files, and anything else loads questionName as markup.
			if (!pdffilename.endsWith(".pdf")) {
				if (pdffilename.endsWith(".html")
						|| pdffilename.endsWith(".htm")) {

					setQuestionHtmlFile();
				} else {
					setQuestionHtmlData();
				}
			}
			
			// The question slides in right away, while the options follow after the 500 ms delay.
			questionWebView.startAnimation(anim);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
			   public void run()
			   {
					// One wrap-content params object is applied to all four options so that they
					// are laid out from the same defaults.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					option1.loadDataWithBaseURL("file://" + sectionPath + "/images/",questionDbBeansArrayList.get(increment).getOption1().trim(), "text/html", "utf-8", null);
					option2.loadDataWithBaseURL("file://" + sectionPath + "/images/",questionDbBeansArrayList.get(increment).getOption2().trim(), "text/html", "utf-8", null);
					option3.loadDataWithBaseURL("file://" + sectionPath + "/images/",questionDbBeansArrayList.get(increment).getOption3().trim(), "text/html", "utf-8", null);
					option4.loadDataWithBaseURL("file://" + sectionPath + "/images/",questionDbBeansArrayList.get(increment).getOption4().trim(), "text/html", "utf-8", null);
					option1.setBackgroundResource(R.drawable.truefalsedefault);
					option2.setBackgroundResource(R.drawable.truefalsedefault);
					option3.setBackgroundResource(R.drawable.truefalsedefault);
					option4.setBackgroundResource(R.drawable.truefalsedefault);
					
					option1.setBackgroundColor(0x00000000);
					option2.setBackgroundColor(0x00000000);
					option3.setBackgroundColor(0x00000000);
					option4.setBackgroundColor(0x00000000);
					
					option1.setVisibility(View.VISIBLE);
					option2.setVisibility(View.VISIBLE);
					option3.setVisibility(View.VISIBLE);
					if(questionDbBeansArrayList.get(increment).getNumberOfOptions()==3)
					{
						option4.setVisibility(View.GONE);
					}
					else
					{
						option4.setVisibility(View.VISIBLE);
					}
					// The layout params must be applied before the slide animation starts, so each
					// option animates at its new size.
					option1.setLayoutParams(lp);
					option2.setLayoutParams(lp);
					option3.setLayoutParams(lp);
					option4.setLayoutParams(lp);
					
					// The same animation instance is started on all four options, so they slide in
					// together.
					option1.startAnimation(anim2);
					option2.startAnimation(anim2);
					option3.startAnimation(anim2);
					option4.startAnimation(anim2);
					}
					}, 500);
			
			// A new 60-second timer for the new question; the previous one was either cancelled by
			// a tap or has already finished.
			countDownTimerForQuestion = new CountDownTimer(60000, 1000) {

			     public void onTick(long millisUntilFinished) {
			         countdownTimer.setText("Seconds Left : " + String.valueOf(millisUntilFinished / 1000));
			     }

			     public void onFinish() {
			    	 correctInARow = 0;
			    	 nextButtonClickListener();
			    		
			     }
			  }.start();
		}
		else if (increment == questionDbBeansArrayList.size() - 1)
		{
			Intent intentr = new Intent(QuizTypeActivity.this, ReportAfterTrueFalse.class);
			if(sectionIdsArray!=null && sectionIdsArray.length !=0)
			{
				intentr.putExtra("secId", sectionIdsArray);
			}
			
			// Letters are passed exactly as tapped: options 3 and 4 appear in lowercase, and
			// timed-out questions appear as "".
			intentr.putStringArrayListExtra("userAnswers", keyPressed);
			intentr.putStringArrayListExtra("correctAnswers", correctAnswers);
			intentr.putExtra("test_title", test_title);
			// A fixed test type value of "8" is passed to the report screen.
			intentr.putExtra("testTypeValue", "8");
			intentr.putExtra("testBookId", testBookId);
			intentr.putExtra("clickable", true);
			intentr.putExtra("sectionPath", sectionPath);
			intentr.putExtra("testId", testId);
			intentr.putExtra("sectionId", 0);
			intentr.putExtra("testBookCategory", t_category);
			intentr.putExtra("attemptId", attemptId);
			intentr.putExtra("sectionPathArray", sectionPathArray);
			intentr.putExtra("testIdArray", testIdArray);
			intentr.putExtra("internalmemorypath", internelmemorypath);
			intentr.putStringArrayListExtra("pdflist", pdfList);
			intentr.putExtra("testMarks", testMarks);
			intentr.putExtra("obtainedMarks", obt_marks);
			intentr.putExtra("chapterId", chapterId);
			intentr.putExtra("IdsOfTheTestForQuestions", IdsOfTheTestForQuestionsForCustomTest);
			startActivity(intentr);
			finish();
			
				
		}
		// Runs after either branch; in the report branch increment is still the last valid index,
		// so the get call stays in range.
		index = -1;
		qId = questionDbBeansArrayList.get(increment).getId();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
	}


	/**
	 * Reacts only to the reward popup's animation and hides the popup two seconds after that
	 * animation ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation == animFadein){
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable()
		    {
		       public void run()
		       {
		             popupImage.setVisibility(View.INVISIBLE);
		    	}
		  }, 2000);

		
	}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}

	/**
	 * The popup becomes visible as its animation starts, and onAnimationEnd hides it again.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		popupImage.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Reads the intent extras, binds the views and loads the mute preference. It must run after
	 * setContentView for findViewById to find the views, and after onCreate has set application.
	 */
	public void initializeValues() {
		calendarOne = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added; January yields 1 in this month/day/year
		// string.
		dateOfAttemptingTest = (calendarOne.get(Calendar.MONTH)+1)+"/"+calendarOne.get(Calendar.DATE)+"/"+calendarOne.get(Calendar.YEAR)+" ";
		// Requires the intent to carry extras; the programId extra becomes testId and selects the
		// activity and its report rows.
		testId = getIntent().getExtras().getInt("programId");
		activityBean = application.getActivityDB().selectActivity(testId);
		// The new attempt number is one past the stored status; for example, a stored 2 makes this
		// attempt 3.
		attemptId = application.getActivitiesReportDB().selectAttemptStatus(testId) +1;
		sectionPath = getIntent().getExtras().getString("pathName");
		testType = getIntent().getStringExtra("testType");
		application = (ReviseWiseApplication) getApplication();

		Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");

		testTitleTextView = (TextView) findViewById(R.id.testTitle);
		que_marks = (TextView) findViewById(R.id.que_marks);
		countdownTimer = (TextView) findViewById(R.id.countdownTimer);
		popupImage = (ImageView) findViewById(R.id.popupImage);
		testTitleTextView.setTypeface(tf);
		sharedPreferences = getSharedPreferences(
				"revisewise", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Defaults to 10 when the preference has never been saved.
		noOfQuestions = sharedPreferences.getInt(
				"number_of_questions", 10);
		// The mute state from the last quiz decides which icon and colour the toggle shows at
		// start.
		isMute = sharedPreferences.getBoolean("isMute", false);
		muteTextView = (MyTextViewFontAwesome) findViewById(R.id.mute);
		if (isMute==false) {
			muteTextView.setText(getString(R.string.icon_unmute));
			muteTextView.setTextColor(getResources().getColor(R.color.unmute));
		} else {
			muteTextView.setText(getString(R.string.icon_mute));
			muteTextView.setTextColor(getResources().getColor(R.color.mute));
		}
		pdfLayout = (LinearLayout) findViewById(R.id.pdfLayout);
		noOfQuestionTextView = (TextView) findViewById(R.id.noOfQuestionTextView);
		scrolLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		option1LinearLayout = (LinearLayout) findViewById(R.id.option1LinearLayout);
		option1 = (WebView) findViewById(R.id.option1);
		option2LinearLayout = (LinearLayout) findViewById(R.id.option2LinearLayout);
		option2 = (WebView) findViewById(R.id.option2);
		option3LinearLayout = (LinearLayout) findViewById(R.id.option3LinearLayout);
		option3 = (WebView) findViewById(R.id.option3);
		option4LinearLayout = (LinearLayout) findViewById(R.id.option4LinearLayout);
		option4 = (WebView) findViewById(R.id.option4);
		
		option1.getSettings().setAllowContentAccess(true);
        option1.getSettings().setAllowFileAccess(true);
		option2.getSettings().setAllowContentAccess(true);
        option2.getSettings().setAllowFileAccess(true);
		option3.getSettings().setAllowContentAccess(true);
        option3.getSettings().setAllowFileAccess(true);
		option4.getSettings().setAllowContentAccess(true);
        option4.getSettings().setAllowFileAccess(true);

		// For tests that are not custom, marks the test as "attempt" unless its stored status
		// contains "paused"; testBookId is still 0 at this point.
		if (!Constants.CustomTestFlag) {
			if (!application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
				application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0L);
			} 
		}
	}

	/**
	 * Chooses the question query from testType, ignoring case: "normal" loads one activity's
	 * questions, while "assessment" and "challenger" load questions for a list of activity ids
	 * taken from the extras. For any other value the static list keeps whatever it held before.
	 */
	public void getQuestionArrayList() {
		
			if (testType.equalsIgnoreCase("normal")) {
				questionDbBeansArrayList = application.getProgramQuetionsDB().SelectQuestionForActivity(testId);
			}
			else if (testType.equalsIgnoreCase("assessment")) {
				activityIdsForAssessmentRound=getIntent().getExtras().getStringArrayList("activityIdsForAssessmentRound");
				// The database call takes a String array, so the id list from the extras is copied
				// into one element by element.
				String [] activityIds=new String[activityIdsForAssessmentRound.size()];
				for(int i=0;i<activityIdsForAssessmentRound.size();i++)
				{
					activityIds[i]=activityIdsForAssessmentRound.get(i);
				}
				questionDbBeansArrayList = application.getProgramQuetionsDB().SelectQuestionForAssessment(activityIds);
			}
			else if (testType.equalsIgnoreCase("challenger")) {
				actvityIDsForChallengerRound=getIntent().getExtras().getStringArrayList("actvityIDsForChallengerRound");
				
				String [] activityIds=new String[actvityIDsForChallengerRound.size()];
				for(int i=0;i<actvityIDsForChallengerRound.size();i++)
				{
					activityIds[i]=actvityIDsForChallengerRound.get(i);
				}
				questionDbBeansArrayList = application.getProgramQuetionsDB().SelectQuestionForAssessment(activityIds);
			} 
			
			// An empty result shows a toast and finishes; onCreate checks for the empty list right
			// after this call and returns before touching any question.
			if (questionDbBeansArrayList.size() == 0) {
				Toast.makeText(this, "No Questions Found !", Toast.LENGTH_SHORT)
						.show();
				finish();
	
			} else {
				// Each question counts as one toward the score's denominator, whatever its own
				// marks.
				testMarks = questionDbBeansArrayList.size();
			}
		
	}

	/**
	 * Builds the horizontal strip: one label for each header entry followed by the numbered dots.
	 * It must run after the questions are loaded, because the dot array is sized from them.
	 */
	public void createSection() {
		int displayWidth = CommunFunctions.getDisplayWidth(this);

		// hide the question strip on very narrow screens
		if (displayWidth == 240
				|| displayWidth < 240) {
			HorizontalScrollView horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
			horizontalScroll.setVisibility(View.GONE);
			scrolLinearLayout.setVisibility(View.GONE);
		}
		sectionTextView = new CustomTextView[header.size()];
		// One dot per question, indexed the same way as increment.
		imageView = new ImageView[questionDbBeansArrayList.size()];
		// createDots is called once per header entry and each call adds dots for the whole list;
		// with the single header added in onCreate, that gives one dot per question.
		for (int i = 0; i < header.size(); i++) {
			sectionTextView[i] = new CustomTextView(
					getApplicationContext());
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

			list = questionDbBeansArrayList;

			createDots();
			sectionTextView[i].setTag(i);
		}

	}

	/**
	 * Adds one row per question, each holding its number and a grey dot. The dots stored in
	 * imageView are the ones the touch handlers recolour.
	 */
	public void createDots() {
		TextView textView;
		// This one params object is shared by every label, dot and row, so a setMargins call on it
		// applies to all of them; each pass ends by setting 2,2,2,2, which is the margin every
		// view ends up with.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < list.size(); i++) {
			textView = new TextView(this);
			textView.setLayoutParams(params);
			textView.setText((i + 1) + ". ");
			textView.setTextColor(getResources()
					.getColor(R.color.blue_text));
			imageView[i] = new ImageView(this);
			imageView[i].setLayoutParams(params);
			imageView[i].setBackgroundResource(R.drawable.grey_oval);
			layoutForQuestion = new LinearLayout(this);

			// Portrait stacks the number above the dot, while landscape places them side by side.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
			} else {
				params.setMargins(4, 2, 2, 2);
				imageView[i].setLayoutParams(params);

				layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
			}
			params.setMargins(2, 2, 2, 2);
			layoutForQuestion.setLayoutParams(params);
			layoutForQuestion.addView(textView);
			layoutForQuestion.addView(imageView[i]);
			scrolLinearLayout.addView(layoutForQuestion);

		}
	}

	private void setQuestionHtmlFile() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		questionWebView = (WebView) findViewById(R.id.questionWebView);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDefaultZoom(
				WebSettings.ZoomDensity.MEDIUM);
		questionWebView.getSettings().setAllowContentAccess(true);
        questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.loadUrl("file:///" + pdffilename);
	}

	/**
	 * Loads questionName as markup, using the same images base URL as the options so that relative
	 * image paths resolve under the section folder.
	 */
	private void setQuestionHtmlData() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		questionWebView = (WebView) findViewById(R.id.questionWebView);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDefaultZoom(
				WebSettings.ZoomDensity.MEDIUM);
		questionWebView.getSettings().setAllowContentAccess(true);
        questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.loadDataWithBaseURL("file://" + sectionPath + "/images/", questionName.trim(), "text/html","utf-8", null);
	}
	/**
	 * Cancelling the timer stops its onFinish from calling nextButtonClickListener after the
	 * screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimerForQuestion != null) {
			countDownTimerForQuestion.cancel();
		}
	}

	/**
	 * Asks for confirmation before leaving. Yes clears the stored msElapsed preference, returns
	 * result code 1 and finishes, while Cancel only closes the dialog.
	 */
	public void onBackPressed() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(getString(R.string.exit));
		// setButton registers the first (positive) button of the dialog; any exception raised in
		// its handler is caught and ignored.
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {
					alertDialog.setIcon(R.drawable.app_icon_new);
					alertDialog.show();
					editor.remove("msElapsed");
					editor.commit();
					Intent i = new Intent();
					setResult(1, i);
					finish();
				}

				catch (Exception e) {
				}
			}
		});
		// setButton2 registers the second button, which only cancels the dialog and leaves the
		// quiz and its timer running.
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
			}
		});
		alertDialog.setIcon(R.drawable.app_icon_new);
		alertDialog.show();

	}

}
