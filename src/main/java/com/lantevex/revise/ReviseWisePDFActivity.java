package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.notepad.NoteEdit;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class ReviseWisePDFActivity extends Activity {

	/**
	 * Scratch list reloaded once per section while the multi-section strip is built; its entries
	 * supply each oval's serial label and the question id used to look up that oval's answered
	 * status in the report DB.
	 */
	ArrayList<QuestionDbBean> list = null;
	/**
	 * Absolute question-file paths for a custom test, appended in list order during onCreate and
	 * again each time a custom question is reached by navigation. It is sent to the summary
	 * activity as "pdflist", and getData reads it by position to set each report bean's path, so
	 * its order must follow the question order.
	 */
	ArrayList<String> pdfList = null;
	private LinearLayout pdfLayout;
	/**
	 * Path of the current question. While onCreate is still setting up it holds only a directory,
	 * then directory plus question file name. The flag handlers cut it at its last slash to get a
	 * directory, and getData and the adapter methods reuse it as, or reset it to, a base
	 * directory.
	 */
	private String pdffilename;
	private ProgressDialog progress;
	/**
	 * sectionPath is the directory holding the section's files and the base for relative content
	 * in both WebViews. q_groupTitle and q_groupDesc hold the current question's direction title
	 * and either a direction file name or inline markup; the direction panel logic reads them
	 * after every move.
	 */
	private String sectionPath, section_name = "",test_title,q_groupDesc,q_groupTitle;
	/**
	 * Status ovals of the question strip, green for an attempted question and grey otherwise. They
	 * are indexed by the position a question had when its strip row was built, which the forward
	 * handlers use to recolour the oval of the question just left.
	 */
	ImageView[] imageView = null;
	private ImageView pause;

	/**
	 * Shows elapsed test time; its base is an elapsedRealtime timestamp, and the displayed text is
	 * what startTimer compares with the time limit.
	 */
	private Chronometer runTimeChronometer;
	private TextView que_marks;
	String[] testIdArray = null;
	String[] sectionPathArray = null;
	private boolean myQuestionDetail;
	/**
	 * 1-based position of the question picked on the summary screen, read from the "position"
	 * preference in onResume. While Constants.flag is set, the forward handlers write the report
	 * row of this question instead of the one at increment.
	 */
	private int pos;
	/**
	 * Section id used as a key for report and flag DB calls: the current question's own section id
	 * when several sections are loaded, otherwise the single sectionId from the intent. The
	 * handlers recompute it right before they read or write.
	 */
	private int sectionIdOfTest,sectionId;
	/**
	 * Last value read from a flag DB for the displayed question; 0 paints the flag button red and
	 * any other value paints it green.
	 */
	private int flag;
	private Handler uiHandler;
	private int screenDPI;
	private TextView testTitleTextView;
	private Button notepadButton;
	/**
	 * answerValue holds the text of the checked radio button, which is its option letter; it is
	 * written to the report row and the flag DB and then reset to "" so the next question starts
	 * unanswered.
	 */
	private String questionName = "", soluTionName = "", answerValue = "", radioButtonText = "";
	private String testType = null, subject = null, t_category="";
	private Button nextButton = null, prevButton = null, flagButton = null;
	/**
	 * Pause state. timeWhenStopped is the chronometer base minus the current elapsedRealtime, so
	 * after 90 seconds of running it is -90000; adding it back to a later elapsedRealtime restores
	 * the same displayed time.
	 */
	private boolean isPause = false;
	private long timeWhenStopped = 0;
	/**
	 * Zero-based index of the displayed question in questionDbBeansArrayList. Every navigation
	 * path changes it and then reads the bean at it, so it must stay below the list size.
	 */
	private int increment = 0;
	private RadioGroup radioGroup=null;
	static String timerText = "";
	/**
	 * calendarOne marks when timing of the current question began; calendarTwo minus calendarOne
	 * gives milliSecDiff, and calSec truncates that to whole seconds, so 95400 ms becomes 95.
	 */
	private Calendar calendarOne = null, calendarTwo = null;
	private long milliSecDiff = 0, calSec = 0;
	/**
	 * Child position of the checked radio button, or -1 when none is checked. The recording
	 * handlers mark a question "attempt" only for positions 0 to 3 and "defer" for anything else.
	 */
	private int index = -1;
	/**
	 * Public and static, so the loaded question list can be reached from other classes while this
	 * screen runs; onCreate replaces it whenever the activity is created.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList = null;
	private TextView noOfQuestionTextView = null;
	/**
	 * One button per option of the displayed question, rebuilt by createRadioButton; a stored
	 * answer letter a to d is mapped to slot 0 to 3 of this array.
	 */
	private RadioButton radioButton[] = null;
	/**
	 * Preferences file shared with other screens. The editor's commit is synchronous, so values
	 * such as msElapsed are stored before the following line runs.
	 */
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private ReviseWiseApplication application = null;
	private LinearLayout layoutForQuestion = null,scrolLinearLayout = null;
	/**
	 * Question id of the displayed question; the flag button, the notepad and the forward handlers
	 * use it as a DB key.
	 */
	private int qId = 0;
	/**
	 * Set after the first custom flag insert, so customtest_number is read, incremented and saved
	 * at most once per activity instance.
	 */
	private boolean attemptFlag = false;
	/**
	 * Section names used as strip headers, in the same order as sectionIdsArray; a single-section
	 * test holds just section_name.
	 */
	private ArrayList<String> header = new ArrayList<String>();
	String internelmemorypath = "";
	/**
	 * Filled by getData and then reassigned by each of the three adapter methods in turn, so after
	 * getData they hold the subset built by the last adapter.
	 */
	private String[] pdffilenameArray = null;
	private String[] pdffilenameArrayForSolutions = null;
	private String[] questionsArray = null;
	private String[] solutionsArray = null;
	private String[] sectionNamesArray = null;
	private String[] sectionIdsArray = null;
	/**
	 * Chronometer base (an elapsedRealtime timestamp, not a duration) written to the msElapsed
	 * preference by onSaveInstanceState and onUserLeaveHint and read back in onResume.
	 */
	public long msElapsed = 0L;
	private int ms = 0;
	/**
	 * Screen-bright wake lock created in onCreate, acquired in onResume when not already held and
	 * released in onPause, so the screen stays lit only while the test is in front.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Bundle given to onCreate; it is non-null only when the activity is recreated, and then it
	 * supplies the saved question index, titles and chronometer base.
	 */
	private Bundle mySavedState = null;
	private LinearLayout scrollQuestionDetail = null;
	private RelativeLayout questionDetailLinearLayout = null;
	private Button showContentButton = null, hideContentButton = null;
	private TextView groupDetailTextView = null;
	private Button previewButton = null;
	/**
	 * Direction WebView; setHtmlFile and setHtmlData create a new one on every call and put it in
	 * place of the old one inside scrollQuestionDetail.
	 */
	private WebView q_groupdescWebView = null;
	private TextView sectionNameTextView = null;
	private CustomTextView sectionTextView[] = null;
	/**
	 * Maps 1-based question positions to section names. The navigation handlers look up increment
	 * + 1 and show a "Section ... starts." toast when that position is a key.
	 */
	private HashMap<Integer, String> sectionHashMapping = null;
	/**
	 * Question WebView; each render creates a new one and puts it in pdfLayout after removing the
	 * previous content.
	 */
	private WebView questionWebView = null;
	/**
	 * Int book id from the "testBookId" extra. A custom test passes a String under the same key,
	 * which is kept in testBookIdsForCustomTest and forwarded to the summary instead.
	 */
	private int testBookId = 0;
	String testBookIdsForCustomTest = "";
	/**
	 * Number of questions requested from the question DB, taken from the number_of_questions
	 * preference with a default of 10.
	 */
	int noOfQuestions = 0;
	int customtest_number = 0;
	private String previousActivity = "";

	/**
	 * Question ids for a custom test from the "IdsOfTheTestForQuestions" extra; onCreate turns
	 * them into a String array for the DB query and the summary intents pass them on.
	 */
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();

	/**
	 * Attempt id from the intent, Constants.maxId when absent. The custom report rows and the
	 * custom next handler are keyed by it, while the other report calls use Constants.maxId
	 * directly.
	 */
	int attemptId = 1;
	/**
	 * Attempt date as month/day/year followed by a space, stored on regular report rows.
	 */
	String dateOfAttemptingTest = "";
	int testMarks = 0;
	private int testId;
	/**
	 * Report beans collected by getData, one per question id that has a report row, and later
	 * split by the adapter methods.
	 */
	Vector<ReportDbBean> reportDbBeansVector = null;

    /**
     * Builds the whole session. The order matters: extras are read before any DB query, the
     * question list must be loaded before titles, strip and handlers index into it, and the first
     * question, its stored answer and the chronometer are set up last. Any exception is logged and
     * leaves the screen partly built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mySavedState = savedInstanceState;
            // A window feature has to be requested before setContentView adds content; Android
            // rejects the request once content exists.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.test_fragment);

            pdfList = new ArrayList<String>();

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Density is kept in screenDPI because the portrait lock below only applies to the low
            // and high density buckets.
            screenDPI = displaymetrics.densityDpi;

            pause = (ImageView) findViewById(R.id.pause);

            // Worked example of the size test below: a 480x800 portrait screen gives height 800
            // and width 480, so both halves of the condition hold; a 720x1280 screen fails the
            // first half, so it is never locked.
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            // small screens with low or high density are locked to portrait
            if ((height <= 800 || width <= 480) && (height <= 480 || width <= 800)) {
                if (screenDPI == DisplayMetrics.DENSITY_HIGH
                        || screenDPI == DisplayMetrics.DENSITY_LOW) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            Calendar today = Calendar.getInstance();
            // Calendar months count from 0, hence the +1; the string reads month, day and year
            // separated by slashes and ends with one space.
            dateOfAttemptingTest = (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DATE) + "/"
                    + today.get(Calendar.YEAR) + " ";

            // The intent must carry extras. Bundle.getInt returns 0 for a missing key, so testId,
            // sectionId, testBookId and testMarks read 0 when absent, while attemptId falls back
            // to Constants.maxId.
            Bundle extras = getIntent().getExtras();
            testId = extras.getInt("testId");
            sectionId = extras.getInt("sectionId");
            attemptId = extras.getInt("attemptId", Constants.maxId);
            sectionPath = extras.getString("sectionPath");
            sectionPathArray = extras.getStringArray("sectionPathArray");
            testBookId = extras.getInt("testBookId");
            // Same key as the int read just above. Bundle's typed getters return the default when
            // the stored value has another type, so a custom test yields testBookId 0 and a String
            // here, and a regular test yields null here.
            testBookIdsForCustomTest = extras.getString("testBookId");
            t_category = extras.getString("t_category");
            testIdArray = extras.getStringArray("testIdArray");
            testMarks = extras.getInt("testMarks");
            try {
                if (extras.getString("previousActivity") != null) {
                    previousActivity = extras.getString("previousActivity");
                }
                // Replaces the value read from "t_category" with the "testBookCategory" extra;
                // when that extra is missing the field becomes null.
                t_category = extras.getString("testBookCategory");
            } catch (Exception e) {

                e.printStackTrace();
            }
            test_title = extras.getString("test_title");
            internelmemorypath = extras.getString("internelmemorypath");
            section_name = extras.getString("section_name");
            sectionNamesArray = extras.getStringArray("sectionNamesArray");
            sectionIdsArray = extras.getStringArray("sectionIdsArray");
            application = (ReviseWiseApplication) getApplication();

            // Null when the extra is missing; the custom-test branch below iterates it, so a
            // custom test has to send it.
            IdsOfTheTestForQuestionsForCustomTest = extras.getIntegerArrayList("IdsOfTheTestForQuestions");
            // Regular tests only: a status that does not contain "paused" is reset to "attempt"
            // with time 0. A paused test keeps its status here, so the start-up code at the end of
            // onCreate can still find it and restore the saved time.
            if (!Constants.CustomTestFlag) {
                if (!application.getReviseWiseTestDB().getTestStatus(testId, testBookId).contains("paused")) {
                    application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0);
                }
            }
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The wake lock is only created here; onResume and onPause acquire and release it.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "");

            Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
            testTitleTextView = (TextView) findViewById(R.id.testTitle);
            sectionNameTextView = (TextView) findViewById(R.id.sectionNameTextView);
            testTitleTextView.setTypeface(typeface);
            // Reads settings written by other screens: question count and difficulty level now,
            // and later the summary hand-off keys in onResume.
            sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            noOfQuestions = sharedPreferences.getInt("number_of_questions", 10);
            if (Constants.CustomTestFlag) {
                sectionNameTextView.setVisibility(View.GONE);
            } else {
                sectionNameTextView.setVisibility(View.GONE);
            }
            sectionNameTextView.setTypeface(typeface);

            // Several sections: questions of all listed sections are loaded into one list, the
            // first question of each section is mapped for the section toasts, and a non-zero
            // questionStarts extra sets the starting index.
            if (sectionIdsArray != null && sectionIdsArray.length != 0) {
                questionDbBeansArrayList = application.getReviseWiseQuestionDB()
                        .selectQuestionForTestMultipleSection(testId, sectionIdsArray, testBookId, null);

                this.sectionHashMapping = application.getReviseWiseQuestionDB()
                        .selectFirstStartingQidOfSection(testId, sectionIdsArray, testBookId);
                int questionStart = extras.getInt("questionStarts");
                if (questionStart != 0)
                    increment = questionStart;
            } else {
                // Custom test: the Integer ids are converted to strings for the query, which also
                // gets the question count and the difficulty preference ("" when unset).
                if (Constants.CustomTestFlag) {

                    String[] idArray = new String[IdsOfTheTestForQuestionsForCustomTest.size()];

                    for (int i = 0; i < IdsOfTheTestForQuestionsForCustomTest.size(); i++) {
                        idArray[i] = IdsOfTheTestForQuestionsForCustomTest.get(i).toString();
                    }
                    String difficultyLevel = sharedPreferences.getString("difficulty_level", "");

                    questionDbBeansArrayList = application
                            .getReviseWiseQuestionDB().selectQuestionForTestAndSection(
                                    testId, sectionId, testBookId, idArray,
                                    noOfQuestions, difficultyLevel, 0);
                } else {
                    // Regular single-section test: questions of sectionId, limited by
                    // noOfQuestions and filtered by the stored difficulty level, which is "" when
                    // no preference exists.
                    String difficultyLevel = sharedPreferences.getString("difficulty_level", "");
                    questionDbBeansArrayList = application
                            .getReviseWiseQuestionDB().selectQuestionForTestAndSection(
                                    testId, sectionId, testBookId,
                                    testIdArray, noOfQuestions, difficultyLevel);
                }
            }

            // Custom test: each loaded question is copied into the custom questions DB, with its
            // list position i passed both as a string and as an int, so the stored order follows
            // the list.
            if (Constants.CustomTestFlag) {
                for (int i = 0; i < questionDbBeansArrayList.size(); i++) {
                    application.getCustomQuestionsDB().insertCustomQuestions(
                            testId, testBookId,
                            questionDbBeansArrayList.get(i).getS_id(),
                            questionDbBeansArrayList.get(i).getQ_id(),
                            questionDbBeansArrayList.get(i).getQ_questionFileName(),
                            questionDbBeansArrayList.get(i).getQ_answer(),
                            questionDbBeansArrayList.get(i).getQ_marks(), 0, 0,
                            "easy", i + "",
                            questionDbBeansArrayList.get(i).getQ_category(),
                            questionDbBeansArrayList.get(i).getQ_solutionFileName(), "",
                            "", 0, 0, 0, questionDbBeansArrayList.get(i)
                                    .getProficiency(), "", "", 0, 0, 0, "", i);
                }
            }
            // Custom test: one report row per question goes into the custom report DB with status
            // "defer", the attemptId and the question's full path, and pdfList gains the same path
            // in list order.
            if (Constants.CustomTestFlag) {
                System.out.println("QID : " + testId + " " + testBookId);
                // here we need to populate all the questions in the custom report DB
                for (int i = 0; i < questionDbBeansArrayList.size(); i++) {

                    // With several sections each row is keyed by the question's own section;
                    // otherwise by the single sectionId from the intent.
                    if (sectionIdsArray != null)
                        sectionIdOfTest = questionDbBeansArrayList.get(i).getS_id();
                    else
                        sectionIdOfTest = sectionId;

                    // Each insert has its own try, so a failing question is logged and the loop
                    // goes on with the next one.
                    try {
                        String testTile = questionDbBeansArrayList.get(i).getTestTile();

                        // Path built as internelmemorypath, then testTile, then the question file,
                        // joined by slashes: base "base", testTile "T1" and file "q1.html" give
                        // "base/T1/q1.html".
                        pdffilename = internelmemorypath + "/" + testTile + "/"
                                + questionDbBeansArrayList.get(i).getQ_questionFileName();
                        pdfList.add(pdffilename);

                        String qestionFileName = internelmemorypath + "/" + testTile + "/"
                                + questionDbBeansArrayList.get(i).getQ_questionFileName();
                        String solutionFileName = internelmemorypath + "/" + testTile + "/"
                                + questionDbBeansArrayList.get(i).getQ_solutionFileName();

                        application.getCustomReportDB().insertReport(testId, testBookId,
                                sectionIdOfTest, questionDbBeansArrayList.get(i).getQ_id(), 1,
                                "", questionDbBeansArrayList.get(i).getQ_answer(),

                                1, questionDbBeansArrayList.get(i).getQ_category(),
                                questionDbBeansArrayList.get(i).getQ_difficultyLevel(), i + "",
                                questionDbBeansArrayList.get(i).getQ_marks(), qestionFileName,
                                solutionFileName,
                                questionDbBeansArrayList.get(i).getKeywords(),
                                "defer", attemptId, questionDbBeansArrayList.get(i)
                                        .getProficiency(), questionDbBeansArrayList.get(i)
                                        .getSkill(), pdffilename);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            } else {
                // here we populate all the questions for the created test in
                // revisewiseReportDB
                for (int i = 0; i < questionDbBeansArrayList.size(); i++) {
                    try {
                        application
                                .getReviseWiseReportDB()
                                .insertReport(
                                        testId,
                                        testBookId,
                                        questionDbBeansArrayList.get(i).getS_id(),
                                        questionDbBeansArrayList.get(i).getQ_id(),
                                        0,
                                        "",
                                        questionDbBeansArrayList.get(i).getQ_answer(),
                                        1,
                                        questionDbBeansArrayList.get(i).getQ_category(),
                                        questionDbBeansArrayList.get(i).getQ_difficultyLevel(),
                                        questionDbBeansArrayList.get(i).getQ_hintFileName(),
                                        questionDbBeansArrayList.get(i).getQ_marks(),
                                        questionDbBeansArrayList.get(i).getQ_questionFileName(),
                                        questionDbBeansArrayList.get(i).getQ_solutionFileName(),
                                        questionDbBeansArrayList.get(i).getKeywords(),
                                        "defer", Constants.maxId,"", questionDbBeansArrayList
                                                .get(i).getSkill(),dateOfAttemptingTest,test_title);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
            // Sets Constants.noOfQuestions and the titles only when the list is non-empty. The
            // title is test_title alone when it equals the section title ignoring case or the test
            // is custom; otherwise test_title, a space and the section title, so "Physics" and
            // "Optics" give "Physics Optics".
            if (!questionDbBeansArrayList.isEmpty()) {
                Constants.noOfQuestions = questionDbBeansArrayList.size();
                if (test_title
                        .equalsIgnoreCase(questionDbBeansArrayList.get(increment)
                                .getS_sectionTitle())) {
                    testTitleTextView.setText(test_title);
                } else {
                    if (Constants.CustomTestFlag) {
                        testTitleTextView.setText(test_title);
                    } else {
                        testTitleTextView.setText(test_title + " "
                                + questionDbBeansArrayList.get(increment).getS_sectionTitle());
                    }
                }
                sectionNameTextView.setText(questionDbBeansArrayList.get(increment)
                        .getS_sectionTitle());
            }
            pdfLayout = (LinearLayout) findViewById(R.id.pdfLayout);
            nextButton = (Button) findViewById(R.id.nextButton);
            nextButton.setTypeface(typeface);
            radioGroup = (RadioGroup) findViewById(R.id.radio_group);
            noOfQuestionTextView = (TextView) findViewById(R.id.noOfQuestionTextView);
            que_marks = (TextView) findViewById(R.id.que_marks);
            runTimeChronometer = (Chronometer) findViewById(R.id.runTimeChronometer);
            runTimeChronometer.setTypeface(typeface);
            scrollQuestionDetail = (LinearLayout) findViewById(R.id.scrollQuestionDetail);
            questionDetailLinearLayout = (RelativeLayout) findViewById(R.id.questionDetailLinearLayout);
            showContentButton = (Button) findViewById(R.id.showContentButton);
            hideContentButton = (Button) findViewById(R.id.hideContentButton);
            groupDetailTextView = (TextView) findViewById(R.id.groupDetailTextView);
            previewButton = (Button) findViewById(R.id.previewButton);
            groupDetailTextView.setTypeface(typeface);
            previewButton.setTypeface(typeface);

            // Placeholder array of four; createRadioButton replaces it with one button per option
            // of the displayed question.
            radioButton = new RadioButton[4];

            Button endTestButton = (Button) findViewById(R.id.endTestButton_test_fragment);
            // End test: records the current question and opens the summary activity for a result.
            // status becomes "attempt" only when a radio button at position 0 to 3 is checked,
            // otherwise it stays "defer".
            endTestButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String status = "defer";
                    if (index >= 0 && index <= 3) {
                        status = "attempt";
                    }

                    // A flag value of 0 stores the chosen answer on the question's flag entry; any
                    // other value adds the question to the flag DB when the answer is non-empty
                    // and differs from the key, ignoring case.
                    if (application.getReviseWiseFlagDB()
                            .getFlagOfQuestion(testId, sectionIdOfTest, qId) == 0) {
                        application.getReviseWiseFlagDB().updateFlagedUserAnswer(
                                testId, qId, answerValue, testBookId);
                    } else {
                        // wrong answer: add the question to the flag DB
                        if (!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue) && !answerValue.equalsIgnoreCase("")) {
                            // pdffilename must contain a slash here: the directory is everything
                            // before the last one, so "base/T1/q1.html" gives "base/T1".
                            int lastIndexOf = pdffilename.lastIndexOf("/");
                            String dir = pdffilename.substring(0, lastIndexOf);
                            insertFlagQuestionInDB(t_category, test_title, section_name, "button", dir);
                        }

                    }

                    // The counter is 1-based: increment 4 of a 20-question list reads "Q: 5/20".
                    noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/"
                            + questionDbBeansArrayList.size());
                    que_marks
                            .setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());

                    questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
                    soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
                    // Seconds spent on this question since calendarOne; calendarOne restarts at
                    // once so the next question's interval starts now.
                    calendarTwo = Calendar.getInstance();
                    milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();
                    calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
                    calendarOne = Calendar.getInstance();

                    // Request code 1 is the one onActivityResult checks; a result code of 1 from
                    // the summary closes this screen as well.
                    Intent intent = new Intent(ReviseWisePDFActivity.this,
                            ReviseWiseBeforeSummary.class);
                    if (sectionIdsArray != null) {
                        if (sectionIdsArray.length != 0)
                            intent.putExtra("secId", sectionIdsArray);
                    }
                    intent.putExtra("test_title", test_title);
                    intent.putExtra("testBookId", testBookId);
                    // A custom test sends its book ids as a String under the same key.
                    if (Constants.CustomTestFlag)
                        intent.putExtra("testBookId", testBookIdsForCustomTest);
                    intent.putExtra("clickable", true);
                    intent.putExtra("sectionPath", sectionPath);
                    intent.putExtra("testId", testId);
                    intent.putExtra("attemptId", attemptId);
                    intent.putExtra("sectionId", sectionId);
                    // Sends the chronometer base, an elapsedRealtime timestamp, not an elapsed
                    // duration; a receiver gets the duration by subtracting it from
                    // elapsedRealtime.
                    intent.putExtra("msElapsed", runTimeChronometer.getBase());
                    intent.putExtra("sectionPathArray", sectionPathArray);
                    intent.putExtra("testIdArray", testIdArray);
                    intent.putExtra("testBookCategory", t_category);
                    intent.putExtra("internalmemorypath", internelmemorypath);
                    // The custom-test path list travels with the intent so the summary can open
                    // the same files.
                    intent.putStringArrayListExtra("pdflist", pdfList);
                    intent.putExtra("IdsOfTheTestForQuestions",
                            IdsOfTheTestForQuestionsForCustomTest);
                    intent.putExtra("testMarks", testMarks);
                    startActivityForResult(intent, 1);

                    // Saves the displayed time text, such as "12:34", under totalSpentTime for
                    // other screens.
                    editor.putString("totalSpentTime", runTimeChronometer.getText()
                            .toString());
                    editor.commit();

                    // startActivityForResult only queues the launch, so the report writes below
                    // still run inside this handler before the summary screen starts.
                    if (sectionIdsArray != null) {
                        sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                    } else {
                        sectionIdOfTest = sectionId;
                    }

                    // Custom test: when the row exists, calSec is added to the stored time, the
                    // attempt count rises by one and the answer and status are written;
                    // answerValue is cleared in both branches.
                    if (Constants.CustomTestFlag) {

                        if (application.getCustomReportDB().exists(testId,
                                sectionIdOfTest,
                                questionDbBeansArrayList.get(increment).getQ_id(),
                                Constants.maxId)) {
                            long timeTaken = application
                                    .getCustomReportDB().returnTimeTaken(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);
                            int numberOfAttempts = application
                                    .getCustomReportDB().returnExistingAttempts(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);

                            application.getCustomReportDB().updateRow(testId,
                                    sectionIdOfTest,
                                    questionDbBeansArrayList.get(increment).getQ_id(),
                                    Constants.maxId, calSec + timeTaken,
                                    answerValue, numberOfAttempts + 1, status);
                            answerValue = "";

                        } else {

                            answerValue = "";
                        }

                    } else {
                        // Regular test: the same update in the regular report DB, which also
                        // stamps the attempt date.
                        if (application.getReviseWiseReportDB().exists(testId,
                                sectionIdOfTest,
                                questionDbBeansArrayList.get(increment).getQ_id(),
                                Constants.maxId)) {
                            long timeTaken = application
                                    .getReviseWiseReportDB().returnTimeTaken(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);
                            int numberOfAttempts = application
                                    .getReviseWiseReportDB().returnExistingAttempts(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);
                            // Constants.flag is set by onResume after a return from the summary;
                            // then the row at index pos is updated instead of the current one, and
                            // the flag is cleared so this applies to one write.
                            if (Constants.flag) {
                                int existingAttempts = application
                                        .getReviseWiseReportDB()
                                        .returnExistingAttempts(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(pos)
                                                        .getQ_id(),
                                                Constants.maxId);

                                application
                                        .getReviseWiseReportDB()
                                        .updateRow(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList
                                                        .get(pos).getQ_id(),
                                                Constants.maxId,
                                                calSec + timeTaken,
                                                answerValue, existingAttempts + 1,
                                                status, dateOfAttemptingTest);

                                answerValue = "";
                                Constants.flag = false;
                            } else {
                                application
                                        .getReviseWiseReportDB()
                                        .updateRow(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                        increment).getQ_id(),
                                                Constants.maxId,
                                                calSec + timeTaken,
                                                answerValue, numberOfAttempts + 1,
                                                status, dateOfAttemptingTest);

                                answerValue = "";
                            }
                        } else {

                            answerValue = "";
                        }
                    }

                    // Refreshes the direction title and file of the current question; an
                    // out-of-range index is logged and the previous values stay.
                    try {
                        if (!questionDbBeansArrayList.isEmpty()) {
                            q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                            q_groupDesc = questionDbBeansArrayList.get(increment)
                                    .getDirectionFileName();
                        }
                    } catch (IndexOutOfBoundsException ex) {

                        ex.printStackTrace();

                    }
                    // Directions show only when title and description are both non-blank and
                    // neither is the literal "null". With the panel open, an HTML file or inline
                    // markup ending "</html>" is reloaded and anything else collapses to the show
                    // button; with it closed, a .pdf shows only the header and an HTML file or
                    // inline markup opens the panel.
                    if (q_groupTitle.trim().length() != 0 &&
                            q_groupDesc.trim().length() != 0
                            && !q_groupTitle.equalsIgnoreCase("null") &&
                            !q_groupDesc.equalsIgnoreCase("null")) {

                        if (hideContentButton.isShown()) {
                            if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                setHtmlFile();
                            } else if (q_groupDesc.endsWith("</html>")) {
                                setHtmlData();
                            } else {
                                hideContentButton.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                                showContentButton.setVisibility(View.VISIBLE);
                            }
                        } else if (!hideContentButton.isShown()) {
                            if (q_groupDesc.endsWith(".pdf")) {
                                questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                groupDetailTextView.setText(q_groupTitle);
                                showContentButton.setVisibility(View.VISIBLE);
                            } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                hideContentButton.setVisibility(View.VISIBLE);
                                setHtmlFile();
                            } else if (q_groupDesc.endsWith("</html>")) {
                                hideContentButton.setVisibility(View.VISIBLE);
                                setHtmlData();
                            }
                        }

                    } else {
                        // No usable directions: the header row and the content panel are both
                        // hidden.
                        questionDetailLinearLayout.setVisibility(View.GONE);
                        scrollQuestionDetail.setVisibility(View.GONE);
                    }
                }

            });

            // Preview: records the current question's time and answer first, then opens the
            // summary activity as end test does, without the flag DB step, and clears index.
            previewButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String status = "defer";
                    if (index >= 0 && index <= 3) {
                        status = "attempt";
                    }
                    // Same timing step as end test: seconds since calendarOne, then calendarOne
                    // restarted for the next interval.
                    calendarTwo = Calendar.getInstance();
                    milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();
                    calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
                    calendarOne = Calendar.getInstance();
                    questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
                    soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();

                    // Section key recomputed from the current question before the report lookups
                    // below.
                    if (sectionIdsArray != null) {
                        sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                    } else {
                        sectionIdOfTest = sectionId;
                    }

                    // Custom and regular writes mirror the end-test handler, without the
                    // Constants.flag redirect to pos.
                    if (Constants.CustomTestFlag) {

                        if (application.getCustomReportDB().exists(testId,
                                sectionIdOfTest,
                                questionDbBeansArrayList.get(increment).getQ_id(),
                                Constants.maxId)) {
                            long timeTaken = application
                                    .getCustomReportDB().returnTimeTaken(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);
                            int numberOfAttempts = application
                                    .getCustomReportDB().returnExistingAttempts(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);

                            application.getCustomReportDB().updateRow(testId,
                                    sectionIdOfTest,
                                    questionDbBeansArrayList.get(increment).getQ_id(),
                                    Constants.maxId, calSec + timeTaken,
                                    answerValue, numberOfAttempts + 1, status);
                            answerValue = "";

                        } else {

                            answerValue = "";
                        }

                    } else {
                        if (application.getReviseWiseReportDB().exists(testId,
                                sectionIdOfTest,
                                questionDbBeansArrayList.get(increment).getQ_id(),
                                Constants.maxId)) {
                            long timeTaken = application
                                    .getReviseWiseReportDB().returnTimeTaken(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);
                            int numberOfAttempts = application
                                    .getReviseWiseReportDB().returnExistingAttempts(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId);
                            application
                                    .getReviseWiseReportDB()
                                    .updateRow(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment)
                                                    .getQ_id(), Constants.maxId,
                                            calSec + timeTaken, answerValue,
                                            numberOfAttempts + 1, status, dateOfAttemptingTest);

                            answerValue = "";
                        } else {

                            answerValue = "";
                        }
                    }
                    // Same extras as the end-test intent, so the summary screen can rebuild the
                    // same test and return with result 1.
                    Intent intent = new Intent(ReviseWisePDFActivity.this,
                            ReviseWiseBeforeSummary.class);

                    if (sectionIdsArray != null) {
                        if (sectionIdsArray.length != 0)
                            intent.putExtra("secId", sectionIdsArray);
                    }
                    intent.putExtra("testBookId", testBookId);
                    intent.putExtra("test_title", test_title);
                    // As in End Test, a custom test sends its book ids as a String.
                    if (Constants.CustomTestFlag)
                        intent.putExtra("testBookId", testBookIdsForCustomTest);
                    intent.putExtra("clickable", true);
                    intent.putExtra("sectionPath", sectionPath);
                    intent.putExtra("testId", testId);
                    intent.putExtra("attemptId", attemptId);
                    intent.putExtra("sectionId", sectionId);
                    intent.putExtra("msElapsed", runTimeChronometer.getBase());
                    intent.putExtra("testBookCategory", t_category);
                    intent.putStringArrayListExtra("pdflist", pdfList);
                    intent.putExtra("sectionPathArray", sectionPathArray);
                    intent.putExtra("testIdArray", testIdArray);

                    intent.putExtra("internalmemorypath", internelmemorypath);
                    intent.putExtra("IdsOfTheTestForQuestions",
                            IdsOfTheTestForQuestionsForCustomTest);
                    intent.putExtra("testMarks", testMarks);
                    startActivityForResult(intent, 1);

                    editor.putString("totalSpentTime", runTimeChronometer.getText()
                            .toString());
                    editor.commit();
                    // Clearing index makes a later record without a new selection count as
                    // "defer".
                    index = -1;

                }
            });

            // One header per section name, or the single section name for a one-section test.
            if (sectionNamesArray != null) {
                for (int i = 0; i < sectionNamesArray.length; i++) {

                    header.add(sectionNamesArray[i]);
                }
            } else {
                header.add(section_name);
            }
            scrolLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);

            // On displays 240 pixels wide or narrower the question strip and its scroller are
            // hidden.
            int displayWidth = CommunFunctions.getDisplayWidth(this);

            if (displayWidth == 240 || displayWidth < 240) {
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
                horizontalScrollView.setVisibility(View.GONE);
                scrolLinearLayout.setVisibility(View.GONE);
            }
            // One LayoutParams object is shared by every label, oval and row built below, so each
            // setMargins call changes the margins of all views that use it.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Two or more sections: for each section its questions are queried again, a header is
            // added, then one numbered oval per question of that section.
            if (sectionIdsArray != null && sectionIdsArray.length >= 2) {

                sectionTextView = new CustomTextView[sectionIdsArray.length];
                imageView = new ImageView[questionDbBeansArrayList.size()];

                for (int i = 0; i < sectionIdsArray.length; i++) {

                    // The same difficulty preference as the main query, so each section's list
                    // matches the questions loaded at the top of onCreate.
                    String difficultyLevel = sharedPreferences.getString("difficulty_level", "");
                    list = application
                            .getReviseWiseQuestionDB().selectQuestionForTestAndSection(
                                    testId, Integer.parseInt(sectionIdsArray[i]),
                                    testBookId, testIdArray, noOfQuestions,
                                    difficultyLevel);
                    sectionTextView[i] = new CustomTextView(
                            getApplicationContext());
                    System.out.println("width " + displayWidth);
                    System.out.println();
                    String str = header.get(i).toString();
                    // Names longer than five characters are cut to their first four: "Chemistry"
                    // becomes "Chem", while "Maths" stays whole. The short form is shown only at
                    // widths up to 240.
                    if (str.length() > 5) {
                        str = str.substring(0, 4);
                    }
                    System.out.println("str " + str);

                    if (displayWidth <= 240) {
                        sectionTextView[i].setText(str);
                    } else {
                        sectionTextView[i].setText(header.get(i).toString());
                    }
                    System.out.println("header.get(i).toString()"
                            + header.get(i).toString());
                    sectionTextView[i].setPadding(10, 10, 10, 10);
                    sectionTextView[i].setBackgroundColor(getResources()
                            .getColor(R.color.blue_text));
                    sectionTextView[i].setEllipsize(TruncateAt.END);
                    sectionTextView[i].setSingleLine(true);

                    scrolLinearLayout.addView(sectionTextView[i]);

                    // Ovals are stored at j, the question's position within its own section.
                    for (int j = 0; j < list.size(); j++) {
                        TextView textView = new TextView(this);
                        textView.setLayoutParams(params1);
                        textView.setText(list.get(j).getSerial() + ". ");
                        textView.setTextColor(getResources().getColor(
                                R.color.blue_text));
                        imageView[j] = new ImageView(this);
                        imageView[j].setLayoutParams(params1);
                        // The regular report DB status decides the colour: "attempt" paints green,
                        // anything else grey.
                        String answer = application.getReviseWiseReportDB()
                                .returnStatusOfAnswered(testId,
                                        Integer.parseInt(sectionIdsArray[i]),
                                        list.get(j).getQ_id(),
                                        Constants.maxId);
                        if (answer.equalsIgnoreCase("attempt")) {
                            imageView[j]
                                    .setBackgroundResource(R.drawable.green_oval);
                        } else {
                            imageView[j]
                                    .setBackgroundResource(R.drawable.grey_oval);
                        }

                        layoutForQuestion = new LinearLayout(this);
                        // Portrait stacks the number above its oval; landscape puts them side by
                        // side with a slightly wider left margin.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
                        } else {
                            params1.setMargins(4, 2, 2, 2);
                            imageView[j].setLayoutParams(params1);
                            layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
                        }
                        params1.setMargins(2, 2, 2, 2);
                        layoutForQuestion.setLayoutParams(params1);
                        layoutForQuestion.addView(textView);

                        layoutForQuestion.addView(imageView[j]);

                        scrolLinearLayout.addView(layoutForQuestion);
                    }
                    // The tag carries the section index i, which the click handler reads back from
                    // the view because the loop variable cannot be captured by the listener.
                    sectionTextView[i].setTag(Integer.valueOf(i));
                    sectionTextView[i].setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Header click: the section's first question id is used as a 1-based
                            // position in the combined list, so id 11 moves to increment 10.
                            // Nothing is recorded for the question being left.
                            int pos = (Integer) v.getTag();
                            int qId = application
                                    .getReviseWiseQuestionDB()
                                    .selectFirstRowQidOfSection(
                                            testId,
                                            Integer.parseInt(sectionIdsArray[pos]));
                            increment = qId - 1;
                            // Buttons are rebuilt before the stored answer is checked further
                            // down, so radioButton holds this question's buttons.
                            createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
                            if (sectionIdsArray != null) {
                                sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                            } else {
                                sectionIdOfTest = sectionId;
                            }

                            // Reads the regular flag DB keyed by the new question's section and id
                            // to colour the flag button.
                            flag = application.getReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest,
                                            questionDbBeansArrayList.get(increment).getQ_id());

                            if (flag == 0) {
                                flagButton
                                        .setBackgroundResource(R.drawable.flag_red);
                            } else {
                                flagButton
                                        .setBackgroundResource(R.drawable.flag_green);
                            }

                            // Direction title and file of the new question feed the same panel
                            // rule as the end-test handler.
                            q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                            q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

                            if (q_groupTitle.trim().length() != 0 &&
                                    q_groupDesc.trim().length() != 0
                                    && !q_groupTitle.equalsIgnoreCase("null") &&
                                    !q_groupDesc.equalsIgnoreCase("null")) {

                                if (hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        setHtmlData();
                                    } else {
                                        hideContentButton.setVisibility(View.GONE);
                                        scrollQuestionDetail.setVisibility(View.GONE);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    }
                                } else if (!hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".pdf")) {
                                        questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                        groupDetailTextView.setText(q_groupTitle);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlData();
                                    }
                                }

                            } else {
                                questionDetailLinearLayout.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                            }
                            // Same title rule as in onCreate, applied to the new question's
                            // section title.
                            if (test_title
                                    .equalsIgnoreCase(questionDbBeansArrayList.get(increment)
                                            .getS_sectionTitle())) {
                                testTitleTextView.setText(test_title);
                            } else {
                                if (Constants.CustomTestFlag) {
                                    testTitleTextView.setText(test_title);
                                } else {
                                    testTitleTextView.setText(test_title + " "
                                            + questionDbBeansArrayList.get(increment).getS_sectionTitle());
                                }
                            }

                            sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());

                            String preveiousQuestionAnswer;

                            if (Constants.CustomTestFlag) {
                                preveiousQuestionAnswer = application
                                        .getCustomReportDB()
                                        .returnAlreadyAnswered(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                                increment)
                                                        .getQ_id(),
                                                Constants.maxId);
                            } else {
                                preveiousQuestionAnswer = application
                                        .getReviseWiseReportDB()
                                        .returnAlreadyAnswered(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                                increment)
                                                        .getQ_id(),
                                                Constants.maxId);
                            }
                            // Stored answers a to d become 1 to 4 and the button at that number
                            // minus one is checked, so "c" checks radioButton[2]. Any other
                            // non-empty value is parsed as a number as it stands.
                            if (preveiousQuestionAnswer
                                    .equalsIgnoreCase("a")) {
                                preveiousQuestionAnswer = "1";

                            } else if (preveiousQuestionAnswer
                                    .equalsIgnoreCase("b")) {
                                preveiousQuestionAnswer = "2";
                            } else if (preveiousQuestionAnswer
                                    .equalsIgnoreCase("c")) {
                                preveiousQuestionAnswer = "3";

                            } else if (preveiousQuestionAnswer
                                    .equalsIgnoreCase("d")) {
                                preveiousQuestionAnswer = "4";
                            }

                            if (!preveiousQuestionAnswer.equalsIgnoreCase("")) {

                                radioButton[Integer
                                        .parseInt(preveiousQuestionAnswer) - 1]
                                        .setChecked(true);
                            }
                            questionName = questionDbBeansArrayList.get(increment)
                                    .getQ_questionFileName();

                            // Custom paths are rebuilt from the question's testTile and added to
                            // pdfList on each such visit; regular paths are sectionPath plus the
                            // file name.
                            if (Constants.CustomTestFlag) {
                                String testTile = questionDbBeansArrayList.get(increment)
                                        .getTestTile();
                                pdffilename = internelmemorypath + "/" + testTile + "/"
                                        + questionName;
                                pdfList.add(pdffilename);
                            } else {
                                pdffilename = sectionPath + "/" + questionName;
                            }

                            noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/"
                                    + questionDbBeansArrayList.size());
                            que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
                            // Old content is removed first. A name ending .html or .htm loads by
                            // path, any other value not ending .pdf is rendered as inline markup,
                            // and a .pdf name leaves the area empty.
                            pdfLayout.removeAllViews();
                            if (!pdffilename.endsWith(".pdf")) {
                                if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                                    setQuestionHtmlFile();
                                } else {
                                    setQuestionHtmlData();
                                }
                            }
                        }
                    });
                }
            } else {
                // Zero or one section: one header, the section name or "custom test" for a custom
                // test, followed by an oval for every loaded question.
                sectionTextView = new CustomTextView[header.size()];
                imageView = new ImageView[questionDbBeansArrayList.size()];
                for (int i = 0; i < header.size(); i++) {
                    sectionTextView[i] = new CustomTextView(
                            getApplicationContext());
                    if (!Constants.CustomTestFlag) {
                        sectionTextView[i].setText(header.get(i).toString());
                        sectionTextView[i].setPadding(10, 10, 10, 10);
                        sectionTextView[i].setBackgroundColor(getResources()
                                .getColor(R.color.blue_text));
                        sectionTextView[i].setEllipsize(TruncateAt.END);
                        sectionTextView[i].setSingleLine(true);
                    } else {
                        sectionTextView[i].setText("custom test");
                        sectionTextView[i].setPadding(10, 10, 10, 10);
                        sectionTextView[i].setBackgroundColor(getResources()
                                .getColor(R.color.blue_text));
                        sectionTextView[i].setEllipsize(TruncateAt.END);
                        sectionTextView[i].setSingleLine(true);
                    }

                    scrolLinearLayout.addView(sectionTextView[i]);

                    for (int j = 0; j < questionDbBeansArrayList.size(); j++) {
                        TextView textView = new TextView(this);
                        textView.setLayoutParams(params1);
                        // Custom tests number their ovals 1, 2, 3 by position; regular tests use
                        // each question's serial.
                        if (Constants.CustomTestFlag) {
                            textView.setText((j + 1) + ". ");
                        } else {
                            textView.setText(questionDbBeansArrayList.get(j)
                                    .getSerial() + ". ");
                        }
                        textView.setTextColor(getResources().getColor(
                                R.color.blue_text));
                        imageView[j] = new ImageView(this);
                        imageView[j].setLayoutParams(params1);
                        // Status is looked up in the regular report DB with the intent's
                        // sectionId.
                        String answer = application.getReviseWiseReportDB()
                                .returnStatusOfAnswered(testId, sectionId,
                                        questionDbBeansArrayList.get(j).getQ_id(),
                                        Constants.maxId);

                        if (answer.equalsIgnoreCase("attempt")) {
                            imageView[j]
                                    .setBackgroundResource(R.drawable.green_oval);
                        } else {
                            imageView[j]
                                    .setBackgroundResource(R.drawable.grey_oval);
                        }
                        LinearLayout layoutForQuestion = new LinearLayout(this);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
                        } else {
                            layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
                        }
                        params1.setMargins(2, 2, 2, 2);
                        layoutForQuestion.setLayoutParams(params1);
                        layoutForQuestion.addView(textView);

                        layoutForQuestion.addView(imageView[j]);

                        scrolLinearLayout.addView(layoutForQuestion);

                        // Final copy of j so the listener can capture the oval's index.
                        final int j1 = j;
                        imageView[j].setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Oval click: jumps straight to question j1 and refreshes title,
                                // counter, marks, content, options, directions, stored answer and
                                // flag; the time and answer of the question being left are not
                                // written.
                                increment = j1;

                                if (test_title.equalsIgnoreCase(questionDbBeansArrayList.get(j1)
                                        .getS_sectionTitle())) {
                                    testTitleTextView.setText(test_title);
                                } else {
                                    if (Constants.CustomTestFlag) {
                                        testTitleTextView.setText(test_title);
                                    } else {
                                        testTitleTextView
                                                .setText(test_title
                                                        + " "
                                                        + questionDbBeansArrayList
                                                        .get(j1).getS_sectionTitle());
                                    }
                                }

                                // questionName and soluTionName follow the new question; the
                                // notepad sends both.
                                questionName = questionDbBeansArrayList.get(j1)
                                        .getQ_questionFileName();
                                soluTionName = questionDbBeansArrayList.get(j1)
                                        .getQ_solutionFileName();
                                if (!Constants.CustomTestFlag) {
                                    pdffilename = sectionPath + "/"
                                            + questionName;
                                }
                                noOfQuestionTextView.setText("  Q: " + (j1 + 1)
                                        + "/" + questionDbBeansArrayList.size());
                                que_marks
                                        .setText("Marks: "
                                                + questionDbBeansArrayList.get(
                                                        increment).getQ_marks());

                                // Keys are 1-based, so clicking the tenth oval (j1 9) looks up key
                                // 10.
                                if (sectionHashMapping != null) {
                                    if (sectionHashMapping.containsKey(j1 + 1)) {
                                        Toast.makeText(ReviseWisePDFActivity.this, "Section " + sectionHashMapping.get(j1 + 1) + " starts.", Toast.LENGTH_LONG).show();
                                    }
                                }
                                pdfLayout.removeAllViews();
                                if (!pdffilename.endsWith(".pdf")) {
                                    if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                                        setQuestionHtmlFile();
                                    } else {
                                        setQuestionHtmlData();
                                    }
                                }

                                // Options are rebuilt before directions and the stored answer are
                                // applied.
                                createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
                                q_groupTitle = questionDbBeansArrayList.get(j1).getQuestion_title();
                                q_groupDesc = questionDbBeansArrayList.get(j1).getDirectionFileName();

                                if (q_groupTitle.trim().length() != 0 &&
                                        q_groupDesc.trim().length() != 0
                                        && !q_groupTitle.equalsIgnoreCase("null") &&
                                        !q_groupDesc.equalsIgnoreCase("null")) {

                                    // Variant of the direction rule: with the panel open a .pdf
                                    // collapses it and any other non-HTML value loads as inline
                                    // markup; with it closed, anything that is neither .pdf nor an
                                    // HTML file also loads as inline markup.
                                    if (hideContentButton.isShown()) {
                                        if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                            setHtmlFile();
                                        } else if (q_groupDesc.endsWith(".pdf")) {
                                            hideContentButton.setVisibility(View.GONE);
                                            scrollQuestionDetail.setVisibility(View.GONE);
                                            showContentButton.setVisibility(View.VISIBLE);
                                        } else {
                                            setHtmlData();
                                        }
                                    } else if (!hideContentButton.isShown()) {
                                        if (q_groupDesc.endsWith(".pdf")) {
                                            questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                            groupDetailTextView.setText(q_groupTitle);
                                            showContentButton.setVisibility(View.VISIBLE);
                                        } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                            hideContentButton.setVisibility(View.VISIBLE);
                                            setHtmlFile();
                                        } else {
                                            hideContentButton.setVisibility(View.VISIBLE);
                                            setHtmlData();
                                        }
                                    }
                                } else {
                                    questionDetailLinearLayout.setVisibility(View.GONE);
                                    scrollQuestionDetail.setVisibility(View.GONE);
                                }

                                // qId tracks the displayed question; the flag button, the notepad
                                // and the forward handlers read it.
                                qId = questionDbBeansArrayList.get(j1).getQ_id();
                                String preveiousQuestionAnswer;

                                if (Constants.CustomTestFlag) {
                                    preveiousQuestionAnswer = application
                                            .getCustomReportDB()
                                            .returnAlreadyAnswered(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(j1).getQ_id(),
                                                    Constants.maxId);
                                } else {
                                    preveiousQuestionAnswer = application
                                            .getReviseWiseReportDB()
                                            .returnAlreadyAnswered(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(j1).getQ_id(),
                                                    Constants.maxId);
                                }
                                if (preveiousQuestionAnswer
                                        .equalsIgnoreCase("a")) {
                                    preveiousQuestionAnswer = "1";
                                } else if (preveiousQuestionAnswer
                                        .equalsIgnoreCase("b")) {
                                    preveiousQuestionAnswer = "2";
                                } else if (preveiousQuestionAnswer
                                        .equalsIgnoreCase("c")) {
                                    preveiousQuestionAnswer = "3";
                                } else if (preveiousQuestionAnswer
                                        .equalsIgnoreCase("d")) {
                                    preveiousQuestionAnswer = "4";
                                }

                                if (!preveiousQuestionAnswer.equalsIgnoreCase("")) {
                                    radioButton[Integer
                                            .parseInt(preveiousQuestionAnswer) - 1].setChecked(true);
                                }
                                // Custom tests read the custom flag DB, regular tests the regular
                                // one.
                                if (Constants.CustomTestFlag) {
                                    flag = application.getCustomReviseWiseFlagDB()
                                            .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                                } else {
                                    flag = application.getReviseWiseFlagDB()
                                            .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                                }
                                if (flag == 0) {
                                    flagButton
                                            .setBackgroundResource(R.drawable.flag_red);
                                } else {
                                    flagButton
                                            .setBackgroundResource(R.drawable.flag_green);
                                }
                            }
                        });
                    }
                    sectionTextView[i].setTag(Integer.valueOf(i));
                }
            }

            notepadButton = (Button) findViewById(R.id.notepadButton);

            flagButton = (Button) findViewById(R.id.flagButton);

            // Custom tests hide the notepad. A test opened with the mock-test previousActivity
            // value hides notepad and flag and makes the pause control transparent and invisible.
            if (Constants.CustomTestFlag) {
                notepadButton.setVisibility(View.GONE);
                notepadButton.setClickable(false);
            } else {
                if (previousActivity.equalsIgnoreCase("RWMockTest")) {
                    notepadButton.setVisibility(View.GONE);
                    flagButton.setVisibility(View.GONE);
                    pause.setBackgroundResource(R.drawable.trans);
                    pause.setVisibility(View.INVISIBLE);
                } else {
                    notepadButton.setVisibility(View.VISIBLE);
                }
            }

            // Initial flag colour for the start-up keys: 0 is red, anything else green.
            flag = application.getReviseWiseFlagDB().getFlagOfQuestion(
                    testId, sectionId, qId);

            if (flag == 0) {
                flagButton.setBackgroundResource(R.drawable.flag_red);
            } else {
                flagButton.setBackgroundResource(R.drawable.flag_green);
            }
            // Notepad: opens NoteEdit with the current test and section ids, question and solution
            // names, index, answer, direction file and chronometer base.
            notepadButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        sharedPreferences.getString("userEmail", "");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    Intent i = new Intent(ReviseWisePDFActivity.this,
                            NoteEdit.class);
                    i.putExtra("msElapsed", runTimeChronometer.getBase());
                    i.putExtra("test_title", test_title);
                    i.putExtra("sectionPath", sectionPath);
                    i.putExtra("testId", testId);
                    if (sectionIdsArray != null)
                        i.putExtra("secId", sectionIdsArray);
                    i.putExtra("sectionId", sectionId);
                    i.putExtra("qId", qId);
                    i.putExtra("t_category", t_category);
                    i.putExtra("section_name", section_name);
                    i.putExtra("questionName", questionName);
                    i.putExtra("soluTionName", soluTionName);
                    i.putExtra("increment", increment);
                    i.putExtra("answerValue", answerValue);
                    i.putExtra("q_groupDesc", q_groupDesc);
                    i.putExtra("testBookId", testBookId);
                    startActivity(i);
                }
            });
            if (Constants.CustomTestFlag) {
                // The custom time limit is two minutes per question, formatted the way startTimer
                // compares it: 10 questions give 1200 s, "20:00", and 35 give 4200 s, "1:10:00".
                Constants.totalTimeCustom = DateUtils.formatElapsedTime(2 * questionDbBeansArrayList.size() * 60L);
            }

            // Show directions: swaps the buttons, then, when the description is usable, shows the
            // panel and loads an HTML file or inline markup; a .pdf opens the panel without
            // content. runOnUiThread runs the block at once because clicks already arrive on the
            // UI thread.
            showContentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showContentButton.setVisibility(View.GONE);
                            hideContentButton.setVisibility(View.VISIBLE);
                            if (q_groupDesc.trim().length() != 0
                                    && !q_groupTitle.equalsIgnoreCase("null")
                                    && !q_groupDesc.equalsIgnoreCase("null")) {
                                groupDetailTextView.setText(q_groupTitle);
                                scrollQuestionDetail.setVisibility(View.VISIBLE);
                                if (!q_groupDesc.endsWith(".pdf")) {
                                    if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
                                        setHtmlFile();
                                    } else {
                                        setHtmlData();
                                    }
                                }
                            } else {
                                scrollQuestionDetail.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            // Hide directions: swaps the buttons back and hides the panel when a description
            // exists.
            hideContentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showContentButton.setVisibility(View.VISIBLE);
                    hideContentButton.setVisibility(View.GONE);
                    if (q_groupDesc.trim().length() != 0) {
                        groupDetailTextView.setText(q_groupTitle);
                        scrollQuestionDetail.setVisibility(View.GONE);
                    }
                }
            });

            uiHandler = new Handler();

            if (getIntent() != null) {
                // Timing of the first question starts here; the first record measures from this
                // moment.
                calendarOne = Calendar.getInstance();

                testType = getIntent().getStringExtra("testType");
                subject = getIntent().getStringExtra("subject");

                // Recreated activity: index, counter, marks, chronometer base and titles come from
                // the saved bundle. Otherwise the counter and marks show the starting index.
                if (mySavedState != null) {
                    increment = mySavedState.getInt("increment");
                    noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
                    que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
                    // The saved "elapsed" long is used directly as the chronometer base.
                    runTimeChronometer.setBase(mySavedState.getLong("elapsed"));
                    runTimeChronometer.start();
                    testTitleTextView.setText(mySavedState.getString("title"));
                    sectionNameTextView.setText(mySavedState
                            .getString("section_title"));

                } else {
                    noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
                    que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
                }

                questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();

                // pdffilename holds only the question directory at this point; the file name is
                // appended further down, after localPdfName has captured the directory.
                if (Constants.CustomTestFlag) {
                    String testTile = questionDbBeansArrayList.get(increment).getTestTile();
                    pdffilename = internelmemorypath + "/" + testTile;
                } else {
                    pdffilename = sectionPath;
                }
                q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

                // First display of directions: a .pdf shows the header with the show button, an
                // HTML file opens the panel, and anything else is loaded as inline markup.
                if (q_groupTitle.trim().length() != 0 &&
                        q_groupDesc.trim().length() != 0
                        && !q_groupTitle.equalsIgnoreCase("null") &&
                        !q_groupDesc.equalsIgnoreCase("null")) {
                    questionDetailLinearLayout.setVisibility(View.VISIBLE);
                    groupDetailTextView.setText(q_groupTitle);
                    if (q_groupDesc.endsWith(".pdf")) {
                        showContentButton.setVisibility(View.VISIBLE);
                    } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
                        hideContentButton.setVisibility(View.VISIBLE);
                        setHtmlFile();
                    } else {
                        hideContentButton.setVisibility(View.VISIBLE);
                        setHtmlData();
                    }
                } else {
                    questionDetailLinearLayout.setVisibility(View.GONE);
                    scrollQuestionDetail.setVisibility(View.GONE);
                }

                soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
                // qId of the starting question, used by the flag button and the first next press.
                qId = questionDbBeansArrayList.get(increment).getQ_id();

                Button pauseButton = (Button) findViewById(R.id.pauseButton);
                pauseButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(ReviseWisePDFActivity.this, "Implementing soon!!", Toast.LENGTH_LONG).show();
                    }
                });

                // Pause control toggle. Resuming sets the base to now plus timeWhenStopped, so a
                // stored -90000 shows 01:30 again and counts on, marks the test "attempt" with
                // that offset and re-enables navigation.
                pause.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isPause) {
                            runTimeChronometer.setBase(SystemClock.elapsedRealtime()
                                    + timeWhenStopped);
                            runTimeChronometer.start();

                            application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, timeWhenStopped);
                            nextButton.setClickable(true);
                            prevButton.setClickable(true);
                            isPause = false;
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    ReviseWisePDFActivity.this);

                            alertDialogBuilder.setTitle("Alert");
                            alertDialogBuilder.setMessage("Do you want to pause the test?");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setNeutralButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        // Yes: keeps the elapsed time as a negative offset, stops
                                        // the clock, stores status "paused-" plus the index, such
                                        // as "paused-4", with the offset, disables navigation and
                                        // closes the screen.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            timeWhenStopped = runTimeChronometer.getBase()
                                                    - SystemClock.elapsedRealtime();
                                            runTimeChronometer.stop();

                                            application.getReviseWiseTestDB().updateStatus(testId, "paused-" + increment, testBookId, timeWhenStopped);
                                            nextButton.setClickable(false);
                                            prevButton.setClickable(false);
                                            isPause = true;
                                            finish();
                                        }
                                    });

                            alertDialogBuilder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }
                            );

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
                });

                flagButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flag button: a non-zero flag value inserts the question into the flag
                        // DB, shows a toast and turns the button red; 0 deletes the question's
                        // flag row and turns it green.
                        if (sectionIdsArray != null) {
                            sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                        } else {
                            sectionIdOfTest = sectionId;
                        }

                        if (Constants.CustomTestFlag) {
                            flag = application.getCustomReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                        } else {
                            flag = application.getReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                        }

                        if (flag != 0) {
                            int lastIndexOf = pdffilename.lastIndexOf("/");
                            String dir = pdffilename.substring(0, lastIndexOf);
                            insertFlagQuestionInDB(t_category, test_title, section_name, "button", dir);
                            Toast.makeText(ReviseWisePDFActivity.this, "This question has been flagged as Important. It will be now available in \"My Notes\" section also.", Toast.LENGTH_LONG).show();
                            flagButton.setBackgroundResource(R.drawable.flag_red);

                        } else {
                            application.getReviseWiseFlagDB().deleteRow(
                                    questionDbBeansArrayList.get(increment).getQ_id(),
                                    testId, sectionIdOfTest, testBookId);

                            flagButton.setBackgroundResource(R.drawable.flag_green);
                        }
                    }
                });

                // Question directory captured for previous and next, which rebuild regular paths
                // from it.
                final String localPdfName = pdffilename;

                // Now the full path of the first question, for example "dir/q1.html"; custom tests
                // also log it in pdfList.
                pdffilename = pdffilename + "/" + questionName;

                if (Constants.CustomTestFlag) {
                    pdfList.add(pdffilename);
                }

                if (sectionIdsArray != null) {
                    sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                } else {
                    sectionIdOfTest = sectionId;
                }

                String preveiousQuestionAnswer;

                // Stored answer of the starting question from the report DB that matches the test
                // type.
                if (Constants.CustomTestFlag) {
                    preveiousQuestionAnswer = application.getCustomReportDB()
                            .returnAlreadyAnswered(
                                    testId,
                                    sectionIdOfTest,
                                    questionDbBeansArrayList.get(increment)
                                            .getQ_id(), Constants.maxId);
                } else {
                    preveiousQuestionAnswer = application
                            .getReviseWiseReportDB()
                            .returnAlreadyAnswered(
                                    testId,
                                    sectionIdOfTest,
                                    questionDbBeansArrayList.get(increment)
                                            .getQ_id(), Constants.maxId);
                }
                if (preveiousQuestionAnswer.equalsIgnoreCase("a")) {
                    preveiousQuestionAnswer = "1";
                } else if (preveiousQuestionAnswer.equalsIgnoreCase("b")) {
                    preveiousQuestionAnswer = "2";
                } else if (preveiousQuestionAnswer.equalsIgnoreCase("c")) {
                    preveiousQuestionAnswer = "3";
                } else if (preveiousQuestionAnswer.equalsIgnoreCase("d")) {
                    preveiousQuestionAnswer = "4";
                }
                if (!preveiousQuestionAnswer.equalsIgnoreCase("")) {

                    radioButton[Integer.parseInt(preveiousQuestionAnswer) - 1] = new RadioButton(this);
                    radioButton[Integer.parseInt(preveiousQuestionAnswer) - 1].setChecked(true);

                }

                // Keeps index and answerValue in step with the checked button: index is its child
                // position and answerValue its text, the option letter. With more than four
                // options, positions 4 and above are still recorded as "defer".
                radioGroup
                        .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {
                                int selectedId = radioGroup
                                        .getCheckedRadioButtonId();

                                // find the radiobutton by returned id
                                View radioButton1 = radioGroup
                                        .findViewById(selectedId);
                                index = radioGroup.indexOfChild(radioButton1);

                                radioButtonText = radioButton[index].getText().toString();
                                answerValue = radioButtonText;

                            }
                        });

                // Previous: acts only from index 1 up to the last. It rewrites the current row
                // with 0 as the time argument and the answer, attempt count and status it has just
                // read, then steps back one and refreshes the display.
                prevButton = (Button) findViewById(R.id.previousButton);
                prevButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (increment > 0 && increment <= questionDbBeansArrayList.size() - 1) {
                            if (sectionIdsArray != null) {
                                sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                            } else {
                                sectionIdOfTest = sectionId;
                            }

                            if (application.getReviseWiseReportDB().exists(testId,
                                    sectionIdOfTest, questionDbBeansArrayList
                                            .get(increment).getQ_id(),
                                    Constants.maxId)) {

                                String answer = application
                                        .getReviseWiseReportDB()
                                        .selectAnswerOfQuestion(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                                increment)
                                                        .getQ_id(),
                                                Constants.maxId);

                                /*
                                 * this is used to retrieve the existing
                                 * number of attempts from database and save
                                 * its value in existingAttempts variable.
                                 */
                                int existingAttempts = application
                                        .getReviseWiseReportDB()
                                        .returnExistingAttempts(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                                increment)
                                                        .getQ_id(),
                                                Constants.maxId);

                                String status = application
                                        .getReviseWiseReportDB()
                                        .returnStatusOfAnswered(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                                increment)
                                                        .getQ_id(),
                                                Constants.maxId);

                                application.getReviseWiseReportDB()
                                        .updateRow(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(
                                                                increment)
                                                        .getQ_id(),
                                                Constants.maxId, 0, answer,
                                                existingAttempts, status, dateOfAttemptingTest);

                                answerValue = "";
                            } else {

                                answerValue = "";
                            }

                            // Step back; everything below is re-read at the new index.
                            increment--;

                            if (test_title
                                    .equalsIgnoreCase(questionDbBeansArrayList.get(increment)
                                            .getS_sectionTitle())) {
                                testTitleTextView.setText(test_title);
                            } else {
                                if (Constants.CustomTestFlag) {
                                    testTitleTextView.setText(test_title);
                                } else {
                                    testTitleTextView.setText(test_title
                                            + " "
                                            + questionDbBeansArrayList
                                            .get(increment).getS_sectionTitle());
                                }
                            }
                            sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
                            questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
                            soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
                            if (Constants.CustomTestFlag) {
                                String testTile = questionDbBeansArrayList.get(increment)
                                        .getTestTile();
                                pdffilename = internelmemorypath + "/" + testTile + "/"
                                        + questionName;
                                pdfList.add(pdffilename);
                            } else {
                                // Regular paths use the captured directory; custom paths use the
                                // question's own testTile folder.
                                pdffilename = localPdfName + "/" + questionName;
                            }

                            noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
                            que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
                            // Toast when the question now shown starts a section, using its
                            // 1-based position.
                            if (sectionHashMapping != null) {
                                if (sectionHashMapping.containsKey(increment + 1)) {
                                    Toast.makeText(ReviseWisePDFActivity.this, "Section " + sectionHashMapping.get(increment + 1) + " starts.", Toast.LENGTH_LONG).show();
                                }
                            }
                            pdfLayout.removeAllViews();

                            if (!pdffilename.endsWith(".pdf")) {
                                if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                                    setQuestionHtmlFile();
                                } else {
                                    setQuestionHtmlData();
                                }
                            }

                            // Options for the earlier question are rebuilt before its directions,
                            // answer and flag are applied.
                            createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
                            q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                            q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

                            if (q_groupTitle.trim().length() != 0 &&
                                    q_groupDesc.trim().length() != 0
                                    && !q_groupTitle.equalsIgnoreCase("null") &&
                                    !q_groupDesc.equalsIgnoreCase("null")) {

                                if (hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        setHtmlData();
                                    } else {
                                        hideContentButton.setVisibility(View.GONE);
                                        scrollQuestionDetail.setVisibility(View.GONE);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    }
                                } else if (!hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".pdf")) {
                                        questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                        groupDetailTextView.setText(q_groupTitle);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlData();
                                    }
                                }
                            } else {
                                questionDetailLinearLayout.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                            }
                        }

                        // Runs even on the first question, so the stored answer and flag of the
                        // question shown are reapplied.
                        qId = questionDbBeansArrayList.get(increment).getQ_id();

                        String preveiousQuestionAnswer;

                        if (Constants.CustomTestFlag) {
                            preveiousQuestionAnswer = application
                                    .getCustomReportDB().returnAlreadyAnswered(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(
                                                            increment).getQ_id(),
                                            Constants.maxId);
                        } else {
                            preveiousQuestionAnswer = application
                                    .getReviseWiseReportDB()
                                    .returnAlreadyAnswered(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(
                                                            increment).getQ_id(),
                                            Constants.maxId);
                        }
                        if (preveiousQuestionAnswer.equalsIgnoreCase("a")) {
                            preveiousQuestionAnswer = "1";
                        } else if (preveiousQuestionAnswer
                                .equalsIgnoreCase("b")) {
                            preveiousQuestionAnswer = "2";
                        } else if (preveiousQuestionAnswer
                                .equalsIgnoreCase("c")) {
                            preveiousQuestionAnswer = "3";
                        } else if (preveiousQuestionAnswer
                                .equalsIgnoreCase("d")) {
                            preveiousQuestionAnswer = "4";
                        }
                        if (!preveiousQuestionAnswer.equalsIgnoreCase("")) {
                            radioButton[Integer
                                    .parseInt(preveiousQuestionAnswer) - 1]
                                    .setChecked(true);
                        }
                        if (Constants.CustomTestFlag) {
                            flag = application.getCustomReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                        } else {
                            flag = application.getReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                        }
                        if (flag == 0) {
                            flagButton
                                    .setBackgroundResource(R.drawable.flag_red);
                        } else {
                            flagButton
                                    .setBackgroundResource(R.drawable.flag_green);
                        }
                    }
                });
                // Next: before the last question it records the current one and advances; on the
                // last it records it and opens the summary activity. Both paths then rebuild
                // options, restore the answer, recolour the flag and refresh the strip.
                nextButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String status = "defer";
                        if (index >= 0 && index <= 3) {
                            status = "attempt";
                        }
                        if (increment < questionDbBeansArrayList.size() - 1) {

                            // Same timing step: whole seconds since calendarOne, then calendarOne
                            // restarted.
                            calendarTwo = Calendar.getInstance();
                            milliSecDiff = calendarTwo.getTimeInMillis()
                                    - calendarOne.getTimeInMillis();
                            calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
                            calendarOne = Calendar.getInstance();

                            questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
                            soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
                            if (sectionIdsArray != null) {
                                sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                            } else {
                                sectionIdOfTest = sectionId;
                            }

                            // Custom branch keys its reads and writes by attemptId; a missing row
                            // only clears answerValue.
                            if (Constants.CustomTestFlag) {
                                if (application.getCustomReportDB().exists(testId,
                                        sectionIdOfTest,
                                        questionDbBeansArrayList.get(increment)
                                                .getQ_id(), Constants.maxId)) {
                                    // Stored time and attempt count of the current row are read
                                    // first so the update can add calSec and one more attempt.
                                    long timeTaken = application
                                            .getCustomReportDB().returnTimeTaken(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList.get(
                                                                    increment)
                                                            .getQ_id(),
                                                    attemptId);
                                    int numberOfAttempts = application
                                            .getCustomReportDB().returnExistingAttempts(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList.get(
                                                                    increment)
                                                            .getQ_id(),
                                                    attemptId);
                                    // When Constants.flag is set, the row of the question picked on
                                    // the summary screen (1-based position pos) is updated. The flag
                                    // is then cleared, so this happens once.
                                    if (Constants.flag) {

                                        int existingAttempts = application
                                                .getCustomReportDB()
                                                .returnExistingAttempts(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(pos - 1)
                                                                .getQ_id(),
                                                        attemptId);

                                        application.getCustomReportDB().updateRow(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(pos - 1)
                                                        .getQ_id(), attemptId,
                                                timeTaken + calSec,
                                                answerValue, existingAttempts + 1, status);

                                        answerValue = "";
                                        Constants.flag = false;
                                    } else {
                                        application
                                                .getCustomReportDB()
                                                .updateRow(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(increment)
                                                                .getQ_id(),
                                                        attemptId,
                                                        calSec + timeTaken,
                                                        answerValue,
                                                        numberOfAttempts + 1,
                                                        status);

                                        answerValue = "";
                                    }
                                } else {

                                    answerValue = "";
                                }

                            } else {
                                // Regular tests: flag DB step as in end test, then the report
                                // write.
                                if (application.getReviseWiseFlagDB()
                                        .getFlagOfQuestion(testId, sectionIdOfTest,
                                                qId) == 0) {
                                    // update the db

                                    application.getReviseWiseFlagDB()
                                            .updateFlagedUserAnswer(testId, qId,
                                                    answerValue, testBookId);

                                } else {
                                    // wrong answer: add the question to the flag DB
                                    if (!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue) && !answerValue.equalsIgnoreCase("")) {
                                        int lastIndexOf = pdffilename.lastIndexOf("/");
                                        String dir = pdffilename.substring(0, lastIndexOf);
                                        insertFlagQuestionInDB(t_category, test_title, section_name, "button", dir);
                                    }

                                }

                                // Existing row: time and attempts are accumulated; missing row: a
                                // new one is inserted with calSec as its time and the current
                                // answer and status.
                                if (application.getReviseWiseReportDB().exists(
                                        testId, sectionIdOfTest,
                                        questionDbBeansArrayList
                                                .get(increment).getQ_id(),
                                        Constants.maxId)) {

                                    long timeTaken = application
                                            .getReviseWiseReportDB()
                                            .returnTimeTaken(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    Constants.maxId);

                                    int numberOfAttempts = application
                                            .getReviseWiseReportDB()
                                            .returnExistingAttempts(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    Constants.maxId);

                                    if (Constants.flag) {

                                        int existingAttempts = application
                                                .getReviseWiseReportDB()
                                                .returnExistingAttempts(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(pos)
                                                                .getQ_id(),
                                                        Constants.maxId);

                                        application
                                                .getReviseWiseReportDB()
                                                .updateRow(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(pos)
                                                                .getQ_id(),
                                                        Constants.maxId,
                                                        calSec + timeTaken,
                                                        answerValue,
                                                        existingAttempts + 1,
                                                        status, dateOfAttemptingTest);

                                        answerValue = "";
                                        Constants.flag = false;
                                    } else {
                                        application
                                                .getReviseWiseReportDB()
                                                .updateRow(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(increment)
                                                                .getQ_id(),
                                                        Constants.maxId,
                                                        calSec + timeTaken,
                                                        answerValue,
                                                        numberOfAttempts + 1,
                                                        status, dateOfAttemptingTest);

                                        answerValue = "";
                                    }
                                } else {

                                    application
                                            .getReviseWiseReportDB()
                                            .insertReport(
                                                    testId,
                                                    testBookId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    calSec,
                                                    answerValue,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_answer(),
                                                    1,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_category(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_difficultyLevel(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_hintFileName(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_marks(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_questionFileName(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_solutionFileName(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getKeywords(),
                                                    status, Constants.maxId,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getProficiency(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getSkill(), dateOfAttemptingTest, test_title);

                                    answerValue = "";

                                }
                            }

                            // Advance to the next question; the display below is rebuilt for it.
                            increment++;

                            if (test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment)
                                    .getS_sectionTitle())) {
                                testTitleTextView.setText(test_title);
                            } else {
                                if (Constants.CustomTestFlag) {
                                    testTitleTextView.setText(test_title);
                                } else {
                                    testTitleTextView.setText(test_title
                                            + " "
                                            + questionDbBeansArrayList
                                            .get(increment).getS_sectionTitle());
                                }
                            }

                            sectionNameTextView.setText(questionDbBeansArrayList.get(increment)
                                    .getS_sectionTitle());

                            // Counter and marks for the new index, e.g. increment 5 of 20 reads
                            // "Q: 6/20".
                            noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
                            que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
                            questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
                            soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();

                            if (Constants.CustomTestFlag) {
                                String testTile = questionDbBeansArrayList.get(increment)
                                        .getTestTile();
                                pdffilename = internelmemorypath + "/" + testTile + "/"
                                        + questionName;
                                pdfList.add(pdffilename);
                            } else {
                                // Regular path rebuilt from the directory captured at start-up.
                                pdffilename = localPdfName + "/" + questionName;
                            }

                            pdfLayout.removeAllViews();

                            // Toast when the new question starts a section.
                            if (sectionHashMapping != null) {
                                if (sectionHashMapping.containsKey(increment + 1)) {
                                    Toast.makeText(ReviseWisePDFActivity.this, "Section " + sectionHashMapping.get(increment + 1) + " starts.", Toast.LENGTH_LONG).show();
                                }
                            }
                            // Renders the new question: an HTML file by path, other non-.pdf
                            // values as inline markup.
                            if (!pdffilename.endsWith(".pdf")) {
                                if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                                    setQuestionHtmlFile();
                                } else {
                                    setQuestionHtmlData();
                                }
                            }
                            // Directions of the new question, shown by the same panel rule as end
                            // test.
                            q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                            q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

                            if (q_groupTitle.trim().length() != 0 &&
                                    q_groupDesc.trim().length() != 0
                                    && !q_groupTitle.equalsIgnoreCase("null") &&
                                    !q_groupDesc.equalsIgnoreCase("null")) {

                                if (hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        setHtmlData();
                                    } else {
                                        hideContentButton.setVisibility(View.GONE);
                                        scrollQuestionDetail.setVisibility(View.GONE);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    }
                                } else if (!hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".pdf")) {
                                        questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                        groupDetailTextView.setText(q_groupTitle);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlData();
                                    }
                                }
                            } else {
                                questionDetailLinearLayout.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                            }
                        } else if (increment == questionDbBeansArrayList.size() - 1) {
                            if (application.getReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest,
                                            qId) == 0) {
                                // update the db

                                application.getReviseWiseFlagDB()
                                        .updateFlagedUserAnswer(testId, qId,
                                                answerValue, testBookId);

                            } else {

                                // wrong answer: add the question to the flag DB
                                if (!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue) && !answerValue.equalsIgnoreCase("")) {
                                    int lastIndexOf = pdffilename.lastIndexOf("/");
                                    String dir = pdffilename.substring(0, lastIndexOf);
                                    insertFlagQuestionInDB(t_category, test_title, section_name, "button", dir);
                                }
                            }
                            // Counter stays on the last question, e.g. "Q: 20/20".
                            noOfQuestionTextView.setText("  Q: "
                                    + (increment + 1) + "/"
                                    + questionDbBeansArrayList.size());
                            que_marks.setText("Marks: "
                                    + questionDbBeansArrayList.get(increment)
                                    .getQ_marks());
                            questionName = questionDbBeansArrayList.get(
                                    increment).getQ_questionFileName();
                            soluTionName = questionDbBeansArrayList.get(
                                    increment).getQ_solutionFileName();

                            // Timing step for the last question before the summary opens.
                            calendarTwo = Calendar.getInstance();
                            milliSecDiff = calendarTwo.getTimeInMillis()
                                    - calendarOne.getTimeInMillis();
                            calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
                            calendarOne = Calendar.getInstance();

                            // Same extras as the end-test intent.
                            Intent intent = new Intent(ReviseWisePDFActivity.this,
                                    ReviseWiseBeforeSummary.class);
                            if (sectionIdsArray != null) {
                                if (sectionIdsArray.length != 0)
                                    intent.putExtra("secId", sectionIdsArray);
                            }
                            intent.putExtra("test_title", test_title);
                            intent.putExtra("testBookId", testBookId);
                            // A custom test sends its book ids as a String.
                            if (Constants.CustomTestFlag)
                                intent.putExtra("testBookId", testBookIdsForCustomTest);
                            intent.putExtra("clickable", true);
                            intent.putExtra("sectionPath", sectionPath);
                            intent.putExtra("testId", testId);
                            intent.putExtra("sectionId", sectionId);

                            intent.putExtra("testBookCategory", t_category);
                            intent.putExtra("attemptId", attemptId);
                            intent.putExtra("msElapsed",
                                    runTimeChronometer.getBase());
                            intent.putExtra("sectionPathArray", sectionPathArray);
                            intent.putExtra("testIdArray", testIdArray);

                            intent.putExtra("internalmemorypath",
                                    internelmemorypath);
                            intent.putStringArrayListExtra("pdflist", pdfList);
                            intent.putExtra("IdsOfTheTestForQuestions",
                                    IdsOfTheTestForQuestionsForCustomTest);
                            intent.putExtra("testMarks", testMarks);

                            startActivityForResult(intent, 1);

                            editor.putString("totalSpentTime",
                                    runTimeChronometer.getText().toString());
                            editor.commit();

                            // Section key recomputed before the report writes for the last
                            // question.
                            if (sectionIdsArray != null) {
                                sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                            } else {
                                sectionIdOfTest = sectionId;
                            }
                            // Custom branch here keys by Constants.maxId and, with Constants.flag
                            // set, writes the row at pos - 1 once.
                            if (Constants.CustomTestFlag) {

                                if (application.getCustomReportDB().exists(
                                        testId, sectionIdOfTest,
                                        questionDbBeansArrayList.get(increment)
                                                .getQ_id(), Constants.maxId)) {
                                    long timeTaken = application
                                            .getCustomReportDB().returnTimeTaken(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    Constants.maxId);
                                    int numberOfAttempts = application
                                            .getCustomReportDB().returnExistingAttempts(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    Constants.maxId);
                                    if (Constants.flag) {

                                        int existingAttempts = application
                                                .getCustomReportDB()
                                                .returnExistingAttempts(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(pos - 1)
                                                                .getQ_id(),
                                                        Constants.maxId);

                                        application.getCustomReportDB().updateRow(
                                                testId,
                                                sectionIdOfTest,
                                                questionDbBeansArrayList.get(pos - 1)
                                                        .getQ_id(), Constants.maxId,
                                                timeTaken + calSec,
                                                answerValue, existingAttempts + 1, status);

                                        answerValue = "";
                                        Constants.flag = false;
                                    } else {
                                        application
                                                .getCustomReportDB()
                                                .updateRow(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(increment)
                                                                .getQ_id(),
                                                        Constants.maxId,
                                                        calSec + timeTaken,
                                                        answerValue,
                                                        numberOfAttempts + 1,
                                                        status);

                                        answerValue = "";
                                    }
                                } else {

                                    answerValue = "";
                                }

                            } else {

                                // Regular tests: flag DB step, then update or insert the last
                                // question's report row as in the branch above.
                                if (application.getReviseWiseFlagDB()
                                        .getFlagOfQuestion(testId, sectionIdOfTest,
                                                qId) == 0) {
                                    // update the db

                                    application.getReviseWiseFlagDB()
                                            .updateFlagedUserAnswer(testId, qId,
                                                    answerValue, testBookId);

                                } else {
                                    // wrong answer: add the question to the flag DB
                                    if (!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue) && !answerValue.equalsIgnoreCase("")) {
                                        int lastIndexOf = pdffilename.lastIndexOf("/");
                                        String dir = pdffilename.substring(0, lastIndexOf);
                                        insertFlagQuestionInDB(t_category, test_title, section_name, "button", dir);
                                    }
                                }

                                if (application.getReviseWiseReportDB().exists(
                                        testId, sectionIdOfTest,
                                        questionDbBeansArrayList
                                                .get(increment).getQ_id(),
                                        Constants.maxId)) {

                                    long timeTaken = application
                                            .getReviseWiseReportDB()
                                            .returnTimeTaken(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    Constants.maxId);

                                    int numberOfAttempts = application
                                            .getReviseWiseReportDB()
                                            .returnExistingAttempts(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    Constants.maxId);

                                    if (Constants.flag) {

                                        int existingAttempts = application
                                                .getReviseWiseReportDB()
                                                .returnExistingAttempts(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(pos)
                                                                .getQ_id(),
                                                        Constants.maxId);

                                        application
                                                .getReviseWiseReportDB()
                                                .updateRow(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(pos)
                                                                .getQ_id(),
                                                        Constants.maxId,
                                                        calSec + timeTaken,
                                                        answerValue,
                                                        existingAttempts + 1,
                                                        status, dateOfAttemptingTest);

                                        answerValue = "";
                                        Constants.flag = false;
                                    } else {

                                        application
                                                .getReviseWiseReportDB()
                                                .updateRow(
                                                        testId,
                                                        sectionIdOfTest,
                                                        questionDbBeansArrayList
                                                                .get(increment)
                                                                .getQ_id(),
                                                        Constants.maxId,
                                                        calSec + timeTaken,
                                                        answerValue,
                                                        numberOfAttempts + 1,
                                                        status, dateOfAttemptingTest);

                                        answerValue = "";
                                    }
                                } else {

                                    application
                                            .getReviseWiseReportDB()
                                            .insertReport(
                                                    testId,
                                                    testBookId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_id(),
                                                    calSec,
                                                    answerValue,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_answer(),
                                                    1,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_category(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_difficultyLevel(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_hintFileName(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_marks(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_questionFileName(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getQ_solutionFileName(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getKeywords(),
                                                    status, Constants.maxId,
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getProficiency(),
                                                    questionDbBeansArrayList
                                                            .get(increment)
                                                            .getSkill(), dateOfAttemptingTest, test_title);

                                    answerValue = "";
                                }
                            }
                            // Directions refreshed for the last question.
                            q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                            q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

                            if (q_groupTitle.trim().length() != 0 &&
                                    q_groupDesc.trim().length() != 0
                                    && !q_groupTitle.equalsIgnoreCase("null") &&
                                    !q_groupDesc.equalsIgnoreCase("null")) {

                                if (hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        setHtmlData();
                                    } else {
                                        hideContentButton.setVisibility(View.GONE);
                                        scrollQuestionDetail.setVisibility(View.GONE);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    }
                                } else if (!hideContentButton.isShown()) {
                                    if (q_groupDesc.endsWith(".pdf")) {
                                        questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                        groupDetailTextView.setText(q_groupTitle);
                                        showContentButton.setVisibility(View.VISIBLE);
                                    } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlFile();
                                    } else if (q_groupDesc.endsWith("</html>")) {
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlData();
                                    }
                                }
                            } else {
                                questionDetailLinearLayout.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                            }
                        }

                        if (sectionIdsArray != null) {
                            questionDbBeansArrayList.get(increment).getS_id();
                        } else {
                            int currentSectionId = sectionId;
                        }

                        // Reset so a later record without a new selection counts as "defer".
                        index = -1;

                        // Options for the question now shown; its stored answer is checked again
                        // just below.
                        createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
                        qId = questionDbBeansArrayList.get(increment).getQ_id();

                        String preveiousQuestionAnswer;

                        // Stored answer read from the report DB that matches the test type.
                        if (Constants.CustomTestFlag) {
                            preveiousQuestionAnswer = application
                                    .getCustomReportDB().returnAlreadyAnswered(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(
                                                            increment).getQ_id(),
                                            Constants.maxId);
                        } else {
                            preveiousQuestionAnswer = application
                                    .getReviseWiseReportDB()
                                    .returnAlreadyAnswered(
                                            testId,
                                            sectionIdOfTest,
                                            questionDbBeansArrayList.get(
                                                            increment).getQ_id(),
                                            Constants.maxId);
                        }
                        if (preveiousQuestionAnswer.equalsIgnoreCase("a")) {
                            preveiousQuestionAnswer = "1";
                        } else if (preveiousQuestionAnswer
                                .equalsIgnoreCase("b")) {
                            preveiousQuestionAnswer = "2";
                        } else if (preveiousQuestionAnswer
                                .equalsIgnoreCase("c")) {
                            preveiousQuestionAnswer = "3";
                        } else if (preveiousQuestionAnswer
                                .equalsIgnoreCase("d")) {
                            preveiousQuestionAnswer = "4";
                        }
                        if (!preveiousQuestionAnswer.equalsIgnoreCase("")) {
                            radioButton[Integer
                                    .parseInt(preveiousQuestionAnswer) - 1]
                                    .setChecked(true);
                        }
                        // Flag colour for the question now shown.
                        if (Constants.CustomTestFlag) {
                            flag = application.getCustomReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                        } else {
                            flag = application.getReviseWiseFlagDB()
                                    .getFlagOfQuestion(testId, sectionIdOfTest, qId);
                        }
                        if (flag == 0) {
                            flagButton
                                    .setBackgroundResource(R.drawable.flag_red);
                        } else {
                            flagButton
                                    .setBackgroundResource(R.drawable.flag_green);
                        }
                        // Fresh LayoutParams for the strip. With two or more sections the whole
                        // strip is rebuilt so every oval reflects the latest statuses; otherwise
                        // only the oval of the question just left is recoloured.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        if (sectionIdsArray != null
                                && sectionIdsArray.length >= 2) {
                            // Old strip views are removed before the rebuild so headers and ovals
                            // are not duplicated.
                            if (scrolLinearLayout != null) {
                                scrolLinearLayout.removeAllViews();
                            }
                            imageView = new ImageView[questionDbBeansArrayList
                                    .size()];
                            for (int i = 0; i < sectionIdsArray.length; i++) {
                                String difficultyLevel = sharedPreferences
                                        .getString("difficulty_level", "");
                                list = application
                                        .getReviseWiseQuestionDB()
                                        .selectQuestionForTestAndSection(
                                                testId,
                                                Integer.parseInt(sectionIdsArray[i]),
                                                testBookId,
                                                testIdArray, noOfQuestions,
                                                difficultyLevel);
                                CustomTextView sectionTextView = new CustomTextView(
                                        getApplicationContext());
                                sectionTextView.setText(header.get(i)
                                        .toString());
                                sectionTextView.setPadding(10, 10, 10, 10);
                                sectionTextView.setBackgroundColor(getResources()
                                        .getColor(R.color.blue_text));
                                sectionTextView.setEllipsize(TruncateAt.END);
                                sectionTextView.setSingleLine(true);
                                sectionTextView.setTag(i);
                                sectionTextView
                                        .setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Rebuilt header click, with the same jump as in
                                                // onCreate: the first question id of the section
                                                // becomes a 1-based position.
                                                int pos = (Integer) v.getTag();

                                                int qId = application
                                                        .getReviseWiseQuestionDB()
                                                        .selectFirstRowQidOfSection(
                                                                testId,
                                                                Integer.parseInt(sectionIdsArray[pos]));
                                                increment = qId - 1;
                                                createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
                                                if (sectionIdsArray != null) {
                                                    sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
                                                } else {
                                                    sectionIdOfTest = sectionId;
                                                }

                                                flag = application
                                                        .getReviseWiseFlagDB()
                                                        .getFlagOfQuestion(
                                                                testId,
                                                                sectionIdOfTest,
                                                                questionDbBeansArrayList
                                                                        .get(increment)
                                                                        .getQ_id());

                                                if (flag == 0) {
                                                    flagButton
                                                            .setBackgroundResource(R.drawable.flag_red);
                                                } else {
                                                    flagButton
                                                            .setBackgroundResource(R.drawable.flag_green);
                                                }

                                                q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
                                                q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

                                                if (q_groupTitle.trim().length() != 0 &&
                                                        q_groupDesc.trim().length() != 0
                                                        && !q_groupTitle.equalsIgnoreCase("null") &&
                                                        !q_groupDesc.equalsIgnoreCase("null")) {

                                                    if (hideContentButton.isShown()) {
                                                        if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                                            setHtmlFile();
                                                        } else if (q_groupDesc.endsWith("</html>")) {
                                                            setHtmlData();
                                                        } else {
                                                            hideContentButton.setVisibility(View.GONE);
                                                            scrollQuestionDetail.setVisibility(View.GONE);
                                                            showContentButton.setVisibility(View.VISIBLE);
                                                        }
                                                    } else if (!hideContentButton.isShown()) {
                                                        if (q_groupDesc.endsWith(".pdf")) {
                                                            questionDetailLinearLayout.setVisibility(View.VISIBLE);
                                                            groupDetailTextView.setText(q_groupTitle);
                                                            showContentButton.setVisibility(View.VISIBLE);
                                                        } else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                                            hideContentButton.setVisibility(View.VISIBLE);
                                                            setHtmlFile();
                                                        } else if (q_groupDesc.endsWith("</html>")) {
                                                            hideContentButton.setVisibility(View.VISIBLE);
                                                            setHtmlData();
                                                        }
                                                    }
                                                } else {
                                                    questionDetailLinearLayout.setVisibility(View.GONE);
                                                    scrollQuestionDetail.setVisibility(View.GONE);
                                                }
                                                if (test_title
                                                        .equalsIgnoreCase(questionDbBeansArrayList.get(
                                                                increment)
                                                                .getS_sectionTitle())) {
                                                    testTitleTextView.setText(test_title);
                                                } else {
                                                    if (Constants.CustomTestFlag) {
                                                        testTitleTextView.setText(test_title);
                                                    } else {
                                                        testTitleTextView.setText(test_title
                                                                + " "
                                                                + questionDbBeansArrayList.get(
                                                                        increment)
                                                                .getS_sectionTitle());
                                                    }
                                                }

                                                sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());

                                                String preveiousQuestionAnswer;

                                                if (Constants.CustomTestFlag) {
                                                    preveiousQuestionAnswer = application
                                                            .getCustomReportDB()
                                                            .returnAlreadyAnswered(
                                                                    testId,
                                                                    sectionIdOfTest,
                                                                    questionDbBeansArrayList
                                                                            .get(increment)
                                                                            .getQ_id(),
                                                                    Constants.maxId);
                                                } else {
                                                    preveiousQuestionAnswer = application
                                                            .getReviseWiseReportDB()
                                                            .returnAlreadyAnswered(
                                                                    testId,
                                                                    sectionIdOfTest,
                                                                    questionDbBeansArrayList
                                                                            .get(increment)
                                                                            .getQ_id(),
                                                                    Constants.maxId);
                                                }
                                                if (preveiousQuestionAnswer
                                                        .equalsIgnoreCase("a")) {
                                                    preveiousQuestionAnswer = "1";

                                                } else if (preveiousQuestionAnswer
                                                        .equalsIgnoreCase("b")) {
                                                    preveiousQuestionAnswer = "2";
                                                } else if (preveiousQuestionAnswer
                                                        .equalsIgnoreCase("c")) {
                                                    preveiousQuestionAnswer = "3";

                                                } else if (preveiousQuestionAnswer
                                                        .equalsIgnoreCase("d")) {
                                                    preveiousQuestionAnswer = "4";
                                                }

                                                if (!preveiousQuestionAnswer
                                                        .equalsIgnoreCase("")) {

                                                    radioButton[Integer
                                                            .parseInt(preveiousQuestionAnswer) - 1]
                                                            .setChecked(true);
                                                }
                                                // Path rebuilt for the section's first question
                                                // before the counter and content refresh.
                                                questionName = questionDbBeansArrayList
                                                        .get(increment)
                                                        .getQ_questionFileName();

                                                if (Constants.CustomTestFlag) {
                                                    String testTile = questionDbBeansArrayList
                                                            .get(increment)
                                                            .getTestTile();
                                                    pdffilename = internelmemorypath
                                                            + "/" + testTile
                                                            + "/" + questionName;
                                                    pdfList.add(pdffilename);
                                                } else {
                                                    pdffilename = sectionPath
                                                            + "/" + questionName;
                                                }
                                                noOfQuestionTextView.setText("  Q: "
                                                        + (increment + 1)
                                                        + "/"
                                                        + questionDbBeansArrayList
                                                        .size());
                                                que_marks.setText("Marks: "
                                                        + questionDbBeansArrayList
                                                        .get(increment)
                                                        .getQ_marks());

                                                pdfLayout.removeAllViews();

                                                if (!pdffilename
                                                        .endsWith(".pdf")) {
                                                    if (pdffilename
                                                            .endsWith(".html") || pdffilename
                                                            .endsWith(".htm")) {
                                                        setQuestionHtmlFile();
                                                    } else {
                                                        setQuestionHtmlData();
                                                    }
                                                }

                                            }
                                        });

                                scrolLinearLayout.addView(sectionTextView);
                                // Ovals of this section, coloured from the regular report DB.
                                for (int j = 0; j < list.size(); j++) {
                                    TextView textView = new TextView(
                                            ReviseWisePDFActivity.this);
                                    textView.setLayoutParams(params1);
                                    if (Constants.CustomTestFlag) {
                                        textView.setText((j + 1) + ". ");
                                    } else {
                                        textView.setText(list.get(j).getSerial()
                                                + ". ");
                                    }
                                    textView.setTextColor(getResources()
                                            .getColor(R.color.blue_text));

                                    imageView[j] = new ImageView(
                                            ReviseWisePDFActivity.this);
                                    imageView[j].setLayoutParams(params1);
                                    String answer = application
                                            .getReviseWiseReportDB()
                                            .returnStatusOfAnswered(
                                                    testId,
                                                    Integer.parseInt(sectionIdsArray[i]),
                                                    list.get(j).getQ_id(),
                                                    Constants.maxId);

                                    if (answer.equalsIgnoreCase("attempt")) {
                                        imageView[j]
                                                .setBackgroundResource(R.drawable.green_oval);
                                    } else {
                                        imageView[j]
                                                .setBackgroundResource(R.drawable.grey_oval);
                                    }
                                    layoutForQuestion = new LinearLayout(
                                            ReviseWisePDFActivity.this);
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
                                    } else {
                                        layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
                                    }
                                    params1.setMargins(2, 2, 2, 2);
                                    layoutForQuestion.setLayoutParams(params1);
                                    layoutForQuestion.addView(textView);
                                    layoutForQuestion.addView(imageView[j]);
                                    scrolLinearLayout.addView(layoutForQuestion);
                                }
                            }

                        } else {

                            // Recolours the question just left: after moving from 2 to 3,
                            // increment - 1 is 2 and oval 2 is refreshed; when increment - 1 is 0
                            // or less, oval 0 is used, so moving 0 to 1 refreshes oval 0.
                            if (Constants.CustomTestFlag) {
                                if (increment - 1 > 0) {
                                    String answeredStatus = application
                                            .getCustomReportDB()
                                            .returnStatusOfAnswered(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList.get(
                                                                    increment - 1)
                                                            .getQ_id(),
                                                    Constants.maxId);
                                    if (answeredStatus.equalsIgnoreCase("attempt")) {
                                        imageView[increment - 1]
                                                .setBackgroundResource(R.drawable.green_oval);
                                    } else {
                                        imageView[increment - 1]
                                                .setBackgroundResource(R.drawable.grey_oval);
                                    }
                                } else {
                                    String answeredStatus = application
                                            .getCustomReportDB()
                                            .returnStatusOfAnswered(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList.get(0)
                                                            .getQ_id(),
                                                    Constants.maxId);
                                    if (answeredStatus.equalsIgnoreCase("attempt")) {
                                        imageView[0]
                                                .setBackgroundResource(R.drawable.green_oval);
                                    } else {
                                        imageView[0]
                                                .setBackgroundResource(R.drawable.grey_oval);
                                    }
                                }
                            } else {
                                // Regular tests read the status from the regular report DB with
                                // the same index rule.
                                if (increment - 1 > 0) {
                                    String answeredStatus = application
                                            .getReviseWiseReportDB()
                                            .returnStatusOfAnswered(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList.get(
                                                                    increment - 1)
                                                            .getQ_id(),
                                                    Constants.maxId);
                                    if (answeredStatus.equalsIgnoreCase("attempt")) {
                                        imageView[increment - 1]
                                                .setBackgroundResource(R.drawable.green_oval);
                                    } else {
                                        imageView[increment - 1]
                                                .setBackgroundResource(R.drawable.grey_oval);
                                    }
                                } else {
                                    String answeredStatus = application
                                            .getReviseWiseReportDB()
                                            .returnStatusOfAnswered(
                                                    testId,
                                                    sectionIdOfTest,
                                                    questionDbBeansArrayList.get(0)
                                                            .getQ_id(),
                                                    Constants.maxId);
                                    if (answeredStatus.equalsIgnoreCase("attempt")) {
                                        imageView[0]
                                                .setBackgroundResource(R.drawable.green_oval);
                                    } else {
                                        imageView[0]
                                                .setBackgroundResource(R.drawable.grey_oval);
                                    }
                                }
                            }
                        }
                    }
                });
            }
            // A missing path becomes a placeholder string so the endsWith checks below have a
            // value.
            if (pdffilename == null) {
                pdffilename = "no file selected";
            }
            if (progress != null) {
                progress.dismiss();
            }
            // First render and clock start. An HTML file loads by path and other non-.pdf values
            // as inline markup, each after its options are built. A recreated activity takes its
            // saved base. A paused test resumes from its stored offset, e.g. -90000 shows 01:30,
            // and is marked "attempt" with 0; any other starts at 00:00. Then the time-limit
            // listener is attached.
            if (!pdffilename.endsWith(".pdf")) {
                if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                    createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
                    setQuestionHtmlFile();
                    if (mySavedState != null) {
                        // Same restore as above: the saved long becomes the base and the
                        // paused-status check is skipped.
                        runTimeChronometer.setBase(mySavedState.getLong("elapsed"));
                    } else {
                        String status = application.getReviseWiseTestDB().getTestStatus(testId, testBookId);
                        if (status.contains("paused")) {
                            long time = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
                            runTimeChronometer.setBase(SystemClock.elapsedRealtime() + time);
                            application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0);
                        } else {
                            runTimeChronometer.setBase(SystemClock.elapsedRealtime());
                        }
                        runTimeChronometer.start();
                        startTimer();
                    }
                } else {
                    // Inline markup path, with the same clock rules as the HTML-file path above.
                    setQuestionHtmlData();
                    if (mySavedState != null) {
                        runTimeChronometer.setBase(mySavedState.getLong("elapsed"));
                    } else {
                        String status = application.getReviseWiseTestDB().getTestStatus(testId, testBookId);
                        if (status.contains("paused")) {
                            long time = application.getReviseWiseTestDB().getTestTime(testId, testBookId);
                            runTimeChronometer.setBase(SystemClock.elapsedRealtime() + time);
                            application.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0);
                        } else {
                            runTimeChronometer.setBase(SystemClock.elapsedRealtime());
                        }
                        runTimeChronometer.start();
                        startTimer();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PDF", e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * Stops the clock and saves its base in preferences and the bundle along with the index and
	 * titles, which onCreate and onResume restore. outState is cleared first, and super then adds
	 * the view state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try{
			runTimeChronometer.stop();
			msElapsed = runTimeChronometer.getBase();
			editor.putLong("msElapsed", msElapsed);
			editor.commit();
			outState.clear();
			outState.putInt("increment", increment);
			outState.putString("title", testTitleTextView.getText().toString());
			outState.putString("section_title", sectionNameTextView.getText().toString());
			outState.putLong("elapsed", runTimeChronometer.getBase());
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onSaveInstanceState(outState);

	}

	/**
	 * Acquires the wake lock, restores the clock base from msElapsed when Constants.timer is set,
	 * recolours the flag and, when the summary screen left "summary" in the preferences, jumps to
	 * the question it chose.
	 */
	@Override
	protected void onResume() {
		
		if(wakeLock!=null){
			if(!wakeLock.isHeld())
				wakeLock.acquire();
		}
		if(Constants.CustomTestFlag){
			flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId);
		}else{
			flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId);
		}
		// Restores only when Constants.timer is true and a base was saved; the preference is
		// removed after use and Constants.timer is cleared either way, so one restore happens per
		// setting.
		msElapsed = sharedPreferences.getLong("msElapsed", 0);
		if(Constants.timer && msElapsed!=0){
			runTimeChronometer.setBase(msElapsed);
			runTimeChronometer.start();
			editor.remove("msElapsed");
			editor.commit();
			Constants.timer = false ;
		}else{
			Constants.timer = false ;
		}
		
		// Flag colour for the start-up keys; the button is looked up again when it is still null.
		if (flag == 0) {
			flagButton.setBackgroundResource(R.drawable.flag_red);

		} else {
			if(flagButton != null){
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}else{
				flagButton = (Button)findViewById(R.id.flagButton);
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}
		}
		// Hand-off values from the summary screen: 1-based position, total count, the chosen
		// question's file name or inline content, and its question, section and test ids.
		pos = sharedPreferences.getInt("position", 0);
		int size = sharedPreferences.getInt("totalsize", 0);
		String summary_textview = sharedPreferences.getString("filename_summary", "");
		String pref_text = sharedPreferences.getString("summary", "");
		int qId =sharedPreferences.getInt("qId", 0);
		int sectId = sharedPreferences.getInt("sectionId", 0);
		int tid = sharedPreferences.getInt("testId", 0);
		// Returning from the summary screen: restore the question that was picked there
		if (pref_text.equalsIgnoreCase("summary")) {
			// Sets Constants.flag so the next forward record goes to the row at pos; pos 7 gives
			// increment 6.
			Constants.flag =true ;
			increment = pos - 1;

			// A name ending .html or .htm becomes pdffilename and loads by path; any other value
			// not ending .pdf is stored in questionName and rendered as inline markup.
			if (!summary_textview.endsWith(".pdf")) {
				if (summary_textview.endsWith(".html") || summary_textview.endsWith(".htm")) {
					pdffilename = summary_textview;
					setQuestionHtmlFile();
				} else {
					this.questionName = summary_textview.trim();
					setQuestionHtmlData();
				}
			} 
			// Title rule as in onCreate, applied to the chosen question.
			if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle())){
				testTitleTextView.setText(test_title);
			}else{
				testTitleTextView.setText(test_title+" "+questionDbBeansArrayList.get(increment).getS_sectionTitle());
			}
			sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
			q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
			q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();
			// Inverse of the usual test: a blank or "null" title or description hides directions,
			// otherwise a .pdf shows the header, an HTML file opens the panel and anything else
			// loads inline.
			if (q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
				questionDetailLinearLayout.setVisibility(View.GONE);
				scrollQuestionDetail.setVisibility(View.GONE);	
			} else {
				questionDetailLinearLayout.setVisibility(View.VISIBLE);
				groupDetailTextView.setText(q_groupTitle);
				if (q_groupDesc.endsWith(".pdf")) {
					showContentButton.setVisibility(View.VISIBLE);
				} else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlFile();
				} else {
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlData();
				}
			}
			// Counter uses the preference values, so position 7 of 20 reads "Q: 7/20".
			noOfQuestionTextView.setText("  Q: " + pos + "/" + size);
			try {
				que_marks.setText("Marks: "+ questionDbBeansArrayList.get(increment).getQ_marks());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removing these keys stops the same jump from repeating on the next onResume.
			editor.remove("summary");
			editor.remove("totalsize");
			editor.remove("position");
			editor.commit();
			String s = "" ;
			// The stored answer is read with the ids from the preferences. Letters a to d also set
			// index to 0 to 3, so the restored answer is recorded as "attempt" when the question
			// is next saved; no stored answer sets index to -1.
			if(Constants.CustomTestFlag){
				s = application.getCustomReportDB().returnAlreadyAnswered(tid, sectId, qId, Constants.maxId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if (s.equalsIgnoreCase("a")) {
					s = "1";
					index = 0;
				} else if (s.equalsIgnoreCase("b")) {
					s = "2";
					index = 1;
				} else if (s.equalsIgnoreCase("c")) {
					s = "3";
					index = 2;
				} else if (s.equalsIgnoreCase("d")) {
					s = "4";
					index = 3;
				}
				// With show_review set, preview replaces next, so the next step goes back to the
				// summary screen.
				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!s.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(s) - 1].setChecked(true);
				}else{
					index = -1 ;
				}
			}else{
				s = application.getReviseWiseReportDB().returnAlreadyAnswered(tid, sectId, qId, Constants.maxId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if (s.equalsIgnoreCase("a")) {
					s = "1";
					index = 0;
				} else if (s.equalsIgnoreCase("b")) {
					s = "2";
					index = 1;
				} else if (s.equalsIgnoreCase("c")) {
					s = "3";
					index = 2;
				} else if (s.equalsIgnoreCase("d")) {
					s = "4";
					index = 3;
				}
				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!s.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(s) - 1].setChecked(true);
				}else{
					index = -1 ;
				}
			}
			// Two or more sections: the strip is rebuilt so the ovals reflect the statuses after
			// the summary visit.
			if(sectionIdsArray != null && sectionIdsArray.length>=2){
				if(scrolLinearLayout != null){
					scrolLinearLayout.removeAllViews();
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imageView = new ImageView[questionDbBeansArrayList.size()];
				for (int k = 0; k < sectionIdsArray.length; k++) {
					String diffLevel =sharedPreferences.getString("difficulty_level", "") ;
					list = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, Integer.parseInt(sectionIdsArray[k]), testBookId, testIdArray, noOfQuestions, diffLevel);
					CustomTextView txt = new CustomTextView(getApplicationContext());
					txt.setText(header.get(k).toString());
					txt.setPadding(10, 10, 10, 10);
					txt.setBackgroundColor(getResources().getColor(R.color.blue_text));
					txt.setEllipsize(TextUtils.TruncateAt.END); 
					txt.setSingleLine(true); 
					scrolLinearLayout.addView(txt);
					txt.setTag(k);
					// Section header: jump to the first question of that section
					txt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try{
								int tag = (Integer) v.getTag();
								// Header jump after a summary return: the first question id of the
								// section becomes a 1-based position, then flag, directions,
								// stored answer, path, counter and marks follow it.
								int qessId = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testId, Integer.parseInt(sectionIdsArray[tag]));
								increment = qessId - 1;
								if(sectionIdsArray != null){
									sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
								}else{
									sectionIdOfTest = sectionId ;
								}
								flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id());
								if (flag == 0) {
									flagButton.setBackgroundResource(R.drawable.flag_red);
								} else {
									flagButton.setBackgroundResource(R.drawable.flag_green);

								}
								q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
								q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();
								if (q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() ==0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
									questionDetailLinearLayout.setVisibility(View.GONE);
									scrollQuestionDetail.setVisibility(View.GONE);
								} else {
									if(hideContentButton.isShown()){
										if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")){
											setHtmlFile();
										}else if(q_groupDesc.endsWith("</html>")){
											setHtmlData();
										}else{
											hideContentButton.setVisibility(View.GONE);
											scrollQuestionDetail.setVisibility(View.GONE);
											showContentButton.setVisibility(View.VISIBLE);
										}
									}else if(!hideContentButton.isShown()){
										if(q_groupDesc.endsWith(".pdf")){
											questionDetailLinearLayout.setVisibility(View.VISIBLE);
											groupDetailTextView.setText(q_groupTitle);
											showContentButton.setVisibility(View.VISIBLE);
										}else if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")){
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlFile();
										}else if(q_groupDesc.endsWith("</html>")){
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlData();
										}
									}
								}
								if(Constants.CustomTestFlag){
									String s2 = application.getCustomReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
									if (s2.equalsIgnoreCase("a")) {
										s2 = "1";
									} else if (s2.equalsIgnoreCase("b")) {
										s2 = "2";
									} else if (s2.equalsIgnoreCase("c")) {
										s2 = "3";
									} else if (s2.equalsIgnoreCase("d")) {
										s2 = "4";
									}
									if (!s2.equalsIgnoreCase("")) {
										radioButton[Integer.parseInt(s2) - 1].setChecked(true);
									}
								}else{
									String s2 = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
									if (s2.equalsIgnoreCase("a")) {
										s2 = "1";
									} else if (s2.equalsIgnoreCase("b")) {
										s2 = "2";
									} else if (s2.equalsIgnoreCase("c")) {
										s2 = "3";
									} else if (s2.equalsIgnoreCase("d")) {
										s2 = "4";
									}
									if (!s2.equalsIgnoreCase("")) {
										radioButton[Integer.parseInt(s2) - 1].setChecked(true);
									}
								}
								questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
								if(Constants.CustomTestFlag){
									String tt = questionDbBeansArrayList.get(increment).getTestTile();
									pdffilename = internelmemorypath+"/"+tt +"/" + questionName;
									pdfList.add(pdffilename);
								}else{
									pdffilename = sectionPath + "/" +questionName ;
								}
								noOfQuestionTextView.setText("  Q: "	+ (increment + 1) + "/" + questionDbBeansArrayList.size());
								que_marks.setText("Marks: "+ questionDbBeansArrayList.get(increment).getQ_marks());
								pdfLayout.removeAllViews();
							}catch(Exception e){
								
							}
						}
					});
					// Ovals of section k; custom tests number them by position and read the custom
					// report DB.
					for (int i = 0; i < list.size(); i++) {
						TextView textView = new TextView(this);
						textView.setLayoutParams(params);
						if(Constants.CustomTestFlag ){
							textView.setText(i+1+". ");
						}else {
							textView.setText(list.get(i).getSerial()+ ". ");
						}
						textView.setTextColor(getResources().getColor(R.color.blue_text));
						imageView[i] = new ImageView(this);
						imageView[i].setLayoutParams(params);
						if(Constants.CustomTestFlag){
							String sts = application.getCustomReportDB().returnStatusOfAnswered(testId, Integer.parseInt(sectionIdsArray[k]), list.get(i).getQ_id(),
									Constants.maxId);
							if (sts.equalsIgnoreCase("attempt")) {
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							} else {
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}else{
							String sts = application.getReviseWiseReportDB().returnStatusOfAnswered(testId, Integer.parseInt(sectionIdsArray[k]), list.get(i).getQ_id(),
									Constants.maxId);
							if (sts.equalsIgnoreCase("attempt")) {
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							} else {
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}

						layoutForQuestion = new LinearLayout(this);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
						} else {
							layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
						}
						params.setMargins(2, 2, 2, 2);
						layoutForQuestion.setLayoutParams(params);
						layoutForQuestion.addView(textView);
						layoutForQuestion.addView(imageView[i]);
						scrolLinearLayout.addView(layoutForQuestion);
					}
				}              
			}else{
				// Otherwise only the oval at increment is recoloured; custom tests use the ids
				// from the preferences, regular tests the current question.
				if(Constants.CustomTestFlag){
					String sts = application.getCustomReportDB().returnStatusOfAnswered(tid, sectId, qId,
							Constants.maxId);
					if (sts.equalsIgnoreCase("attempt")) {
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					} else {
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}
				}else{
					String sts = application.getReviseWiseReportDB().returnStatusOfAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),
							Constants.maxId);
					if (sts.equalsIgnoreCase("attempt")) {
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					} else {
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}

				}
				// The stored answer is checked again for the current question.
				if(Constants.CustomTestFlag){
					s = application.getCustomReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
					if (s.equalsIgnoreCase("a")) {
						s = "1";
					} else if (s.equalsIgnoreCase("b")) {
						s = "2";
					} else if (s.equalsIgnoreCase("c")) {
						s = "3";
					} else if (s.equalsIgnoreCase("d")) {
						s = "4";
					}
					if (!s.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(s) - 1].setChecked(true);
					}
				}else{
					s = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
					if (s.equalsIgnoreCase("a")) {
						s = "1";
					} else if (s.equalsIgnoreCase("b")) {
						s = "2";
					} else if (s.equalsIgnoreCase("c")) {
						s = "3";
					} else if (s.equalsIgnoreCase("d")) {
						s = "4";
					}
					if (!s.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(s) - 1].setChecked(true);
					}
				}
			}
		}
		// Activity requires the super call; it comes after the restore work here.
		super.onResume();
	}

	/**
	 * Releases the wake lock when held; a null lock or a release failure is logged and pause
	 * carries on.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back: confirmation dialog. Yes clears msElapsed, deletes the section directories (each
	 * sectionPathArray entry under internelmemorypath for a custom test, sectionPath otherwise),
	 * returns result 1 and finishes.
	 */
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
					for (int i = 0; i < sectionPathArray.length; i++) {
						sectionPath = internelmemorypath + "/"
								+ sectionPathArray[i];
						File file = new File(sectionPath);
						CommunFunctions.deleteDir(file);
					}
				} else {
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

	/**
	 * A result of 1 from the summary activity clears the saved base and passes 1 on, so the caller
	 * sees the same result as after a confirmed back-press.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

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

	/**
	 * Adds the current question with its key, files, directions and answerValue to a flag DB.
	 * Custom tests append a run number to the group and section labels: a stored customtest_number
	 * of 2 gives labels ending " 3", and 3 is saved after this first insert. Regular tests pass
	 * the labels unchanged.
	 */
	public void insertFlagQuestionInDB(String qtype, String qgrp, String sec,
			String user, String questionflag) {
		// Section key refreshed for the current question before the insert.
		if (sectionIdsArray != null) {
			sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
		} else {
			sectionIdOfTest = sectionId;
		}

		if (Constants.CustomTestFlag) {
			try {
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

	/**
	 * Leaving by the home key: the base is saved to msElapsed and Constants.timer cleared.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		editor.putLong("msElapsed", (runTimeChronometer.getBase()));
		editor.commit();
		Constants.timer = false;
	}

	/**
	 * Rebuilds the option group with length buttons labelled from Constants.alphabetArray, so
	 * length must not exceed that array. It then resets index and checks the stored answer;
	 * checking a button inside the group fires the group listener, so index and answerValue take
	 * that answer's values.
	 */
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
			
			if (Constants.CustomTestFlag)
				pause.setVisibility(View.INVISIBLE);

			RadioGroup.LayoutParams

			params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
			// Up to four options share one row equally (width 0, weight 1 each); more than four
			// wrap their text with 18-pixel margins.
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

		// index is reset after the buttons are rebuilt; a stored answer checked below sets it
		// again through the listener.
		index = -1;
		try {

			// The bound check keeps the bean lookup inside the list; otherwise the intent
			// sectionId is used.
			if (sectionIdsArray != null && increment < questionDbBeansArrayList.size()) {
				sectionIdOfTest = questionDbBeansArrayList.get(increment)
						.getS_id();
			} else {
				sectionIdOfTest = sectionId;
			}

			// stored answers a-d map to radio button positions 1-4
			if (Constants.CustomTestFlag) {
				// Custom tests look up the answer with the question id saved in the qId
				// preference.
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
				if (!answer.equalsIgnoreCase(""))
					radioButton[Integer.parseInt(answer) - 1]
							.setChecked(true);
			} else {
				
				// Regular tests update the qId field to the current question before reading its
				// stored answer.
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

	/**
	 * method to show the group description from an html file
	 */
	private void setHtmlFile() {
		// Opens the panel and loads sectionPath plus q_groupDesc as a local file URL into a new
		// WebView that takes the place of the old one; file access is enabled so the local file
		// can load.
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
		q_groupdescWebView.loadUrl("file:///" + sectionPath + "/" + q_groupDesc);
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	/**
	 * method to show the group description from html data
	 */
	private void setHtmlData() {
		// Renders q_groupDesc itself as HTML; the section directory is the base URL, so relative
		// images and links in the markup resolve against the section's files.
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
		q_groupdescWebView.loadDataWithBaseURL("file:///" + sectionPath + "/",
				q_groupDesc.trim(), "text/html", "utf-8", "");
		scrollQuestionDetail.removeAllViews();
		scrollQuestionDetail.addView(q_groupdescWebView);
	}

	/**
	 * Loads pdffilename as a local file URL into a new question WebView with zoom controls and
	 * file access, replacing the previous content of pdfLayout.
	 */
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
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	/**
	 * method to set Html data
	 * 
	 */
	private void setQuestionHtmlData() {

		
		// Renders questionName itself as HTML, with the section directory as base URL so relative
		// resources resolve against the section's files.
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
		questionWebView.loadDataWithBaseURL("file:///" + sectionPath + "/",
				questionName.trim(), "text/html", "utf-8", null);
		pdfLayout.removeAllViews();
		pdfLayout.addView(questionWebView);
	}

	/**
	 * This method is used to set Fixed Timer
	 */
	private void startTimer() {
		// Attaches a tick listener that ends the test when the displayed time equals the limit.
		// The comparison is on text, so the limit must use the chronometer's format: "20:00"
		// matches after twenty minutes.
		runTimeChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						// Custom tests compare against Constants.totalTimeCustom; regular tests
						// against the trimmed Constants.totalTime.
						if (Constants.CustomTestFlag) {
							if (runTimeChronometer
									.getText()
									.toString()
									.equalsIgnoreCase(Constants.totalTimeCustom)) {

								Toast.makeText(ReviseWisePDFActivity.this,
										"SORRY, TIME UP!", Toast.LENGTH_SHORT)
										.show();
								// Time up: clears the saved base, stops the clock, sets result 1
								// for the caller, opens the result screen with the test ids and
								// time text, and finishes.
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
							// Regular test time limit; the same time-up steps follow.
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

	/**
	 * Shows a dialog with a centred white custom title and the given message. The message view
	 * exists only after show(), so it is restyled afterwards and its text replaced with the exit
	 * string.
	 */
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

		TextView textView = (TextView) alertDialog
				.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.RED);
		textView.setText(getString(R.string.exit));
	}

	/**
	 * Collects one report bean per distinct question id, from the custom DBs when the custom flag
	 * is set or the title contains "Custom", and builds question and solution path arrays. Then
	 * the three adapter methods run in order.
	 */
	public void getData() {

		reportDbBeansVector = new Vector<ReportDbBean>();

		String[] qidArray = null;
		if (Constants.CustomTestFlag||test_title.contains("Custom")) {
			qidArray = application.getCustomQuestionsDB()
					.selectDistinctQId(testId);
		} else {
			qidArray = application.getReviseWiseQuestionDB()
					.selectDistinctQId(testId);
		}

		ReportDbBean reportDbBean = null;

		// Custom tests take each bean's path from pdfList at the same position i, so pdfList needs
		// at least as many entries as there are ids.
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
				
				if(pdfList!=null && reportDbBean != null)
				reportDbBean.setPdfpath(pdfList.get(i));
				
			} 
			// Ids without a report row are skipped, so the vector can be shorter than the id
			// array.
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
			
			
			// Question paths are pdffilename plus a slash plus the file name, e.g. "dir" and
			// "q1.html" give "dir/q1.html".
			pdffilenameArray[i] = pdffilename + "/" +questionsArray[i];
				
			
			// Solution names ending .pdf, .html or htm become paths under pdffilename; any other
			// value is kept as it is, as inline content.
			if(solutionsArray[i].endsWith(".pdf")||solutionsArray[i].endsWith(".html")||solutionsArray[i].endsWith("htm")){
				pdffilenameArrayForSolutions[i] = pdffilename + "/" +solutionsArray[i];
			}else{
				pdffilenameArrayForSolutions[i]= solutionsArray[i];
			}
			
		}

		
		
		correctAnswerAdapter();
		wrongAnswerAdapter();
		unAttemptAdapter();

	}

	/**
	 * Keeps rows whose stored answer equals the key ignoring case, so "B" against "b" counts as
	 * correct, and rebuilds the four arrays for that subset with sectionPath as base directory.
	 */
	public void correctAnswerAdapter(){
		Vector<ReportDbBean> wrongReportVector= new Vector<ReportDbBean>();
		
		for (int i=0;i<reportDbBeansVector.size();i++)
		{
			if(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()))
			{
				ReportDbBean reportDbBean=new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				if(Constants.CustomTestFlag||test_title.contains("Custom"))
				{
					if(pdfList!=null)
						reportDbBean.setPdfpath(pdfList.get(i));
					reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}
				
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
				wrongReportVector.add(reportDbBean);
			}
		}


		// pdffilename is reset to the section directory, so the paths read "section/q1.html".
		pdffilename=sectionPath;

		questionsArray=new String[wrongReportVector.size()];
		solutionsArray=new String[wrongReportVector.size()];

		pdffilenameArray = new String[wrongReportVector.size()];
		pdffilenameArrayForSolutions = new String[wrongReportVector.size()];
		
		for(int j=0;j<wrongReportVector.size();j++)
		{
			questionsArray[j]=wrongReportVector.get(j).getQ_questionFileName();
			solutionsArray[j]=wrongReportVector.get(j).getQ_solutionFileName();
			pdffilenameArray[j]= pdffilename+"/"+questionsArray[j] ;
			pdffilenameArrayForSolutions[j] = pdffilename+"/"+solutionsArray[j];
		}

	}

	/**
	 * Keeps rows with a non-empty answer that differs from the key ignoring case, and rebuilds the
	 * arrays for them with sectionPath as base directory.
	 */
	public void wrongAnswerAdapter(){
		Vector<ReportDbBean> wrongReportVector= new Vector<ReportDbBean>();
		
		for (int i=0;i<reportDbBeansVector.size();i++)
		{
			if((!reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()))&&(!reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")))
			{
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());

				// Custom tests take the path from pdfList at the row's position in the full
				// vector, or from the bean when pdfList is null.
				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					if (pdfList != null)
						reportDbBean.setPdfpath(pdfList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}

				wrongReportVector.add(reportDbBean);
			} 
		}


		pdffilename=sectionPath;

		questionsArray=new String[wrongReportVector.size()];
		solutionsArray=new String[wrongReportVector.size()];

		pdffilenameArray = new String[wrongReportVector.size()];
		pdffilenameArrayForSolutions = new String[wrongReportVector.size()];

		for(int j=0;j<wrongReportVector.size();j++)
		{
			questionsArray[j]=wrongReportVector.get(j).getQ_questionFileName();
			solutionsArray[j]=wrongReportVector.get(j).getQ_solutionFileName();
			pdffilenameArray[j]= pdffilename+"/"+questionsArray[j] ;
			pdffilenameArrayForSolutions[j] = pdffilename+"/"+solutionsArray[j];
		}
		
	}

	/**
	 * Keeps rows whose stored answer is empty and rebuilds the arrays for them; as the last
	 * adapter getData runs, its arrays are the ones left in the fields.
	 */
	public void unAttemptAdapter(){
		Vector<ReportDbBean> unattemptReportVector= new Vector<ReportDbBean>();
			
		for (int i=0;i<reportDbBeansVector.size();i++)
		{
			if(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(""))
			{
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
				reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
				reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
				reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
				reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());

				if (Constants.CustomTestFlag || test_title.contains("Custom")) {
					if (pdfList != null)
						reportDbBean.setPdfpath(pdfList.get(i));
					else
						reportDbBean.setPdfpath(reportDbBeansVector.get(i).getPdfpath());
				}

				unattemptReportVector.add(reportDbBean);
			} 
		}


		// pdffilename becomes the section directory again, so each path is the section directory
		// plus a slash plus the file name.
		pdffilename=sectionPath;

		questionsArray=new String[unattemptReportVector.size()];
		solutionsArray=new String[unattemptReportVector.size()];

		pdffilenameArray = new String[unattemptReportVector.size()];
		pdffilenameArrayForSolutions = new String[unattemptReportVector.size()];

		for(int j=0;j<unattemptReportVector.size();j++)
		{
			questionsArray[j]=unattemptReportVector.get(j).getQ_questionFileName();
			solutionsArray[j]=unattemptReportVector.get(j).getQ_solutionFileName();
			pdffilenameArray[j]= pdffilename+"/"+questionsArray[j] ;
			pdffilenameArrayForSolutions[j] = pdffilename+"/"+solutionsArray[j];
		}
		
	}
}
