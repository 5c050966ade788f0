package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Activity whose state is held entirely in the fields below. Most references start as null and
 * must be assigned before use. Only header and IdsOfTheTestForQuestionsForCustomTest start as
 * empty lists.
 */
public class ReviseWisePDFActivity extends Activity {

	ArrayList<QuestionDbBean> list = null;
	ArrayList<String> pdfList = null;
	private LinearLayout pdfLayout;
	private String pdffilename;
	private ProgressDialog progress;
	private String sectionPath, section_name,test_title,q_groupDesc,q_groupTitle;
	ImageView[] imageView = null;
	private ImageView pause;

	private Chronometer runTimeChronometer;
	private TextView que_marks;
	String[] testIdArray = null;
	String[] sectionPathArray = null;
	private boolean myQuestionDetail;
	private int pos;
	private int sectionIdOfTest,sectionId;
	private int flag;
	private Handler uiHandler;
	private int screenDPI;
	private TextView testTitleTextView;
	private Button notepadButton;
	private String questionName = "", soluTionName = "", answerValue = "", radioButtonText = "";
	private String testType = null, subject = null, t_category="";
	private Button nextButton = null, prevButton = null, flagButton = null;
	private boolean isPause = false;
	private long timeWhenStopped = 0;
	private int increment = 0;
	private RadioGroup radioGroup=null;
	/**
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * instance.
	 */
	static String timerText = "";
	private Calendar calendarOne = null, calendarTwo = null;
	private long milliSecDiff = 0, calSec = 0;
	/**
	 * Starts at -1, which is not a valid position. Using it as an array or list index before it is
	 * assigned throws.
	 */
	private int index = -1;
	/**
	 * Public and static: every instance reads and replaces the same list, and other classes can
	 * reach it without an instance.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList = null;
	private TextView noOfQuestionTextView = null;
	private RadioButton radioButton[] = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private ReviseWiseApplication application = null;
	private LinearLayout layoutForQuestion = null,scrolLinearLayout = null;
	private int qId = 0;
	private boolean attemptFlag = false;
	private ArrayList<String> header = new ArrayList<String>();
	String internelmemorypath = "";
	private String[] pdffilenameArray = null;
	private String[] pdffilenameArrayForSolutions = null;
	private String[] questionsArray = null;
	private String[] solutionsArray = null;
	private String[] sectionNamesArray = null;
	private String[] sectionIdsArray = null;
	public long msElapsed = 0L;
	private int ms = 0;
	private PowerManager.WakeLock wakeLock = null;
	private Bundle mySavedState = null;
	private LinearLayout scrollQuestionDetail = null;
	private RelativeLayout questionDetailLinearLayout = null;
	private Button showContentButton = null, hideContentButton = null;
	private TextView groupDetailTextView = null;
	private Button previewButton = null;
	private WebView q_groupdescWebView = null;
	private TextView sectionNameTextView = null;
	private CustomTextView sectionTextView[] = null;
	private HashMap<Integer, String> sectionHashMapping = null;
	private WebView questionWebView = null;
	private int testBookId = 0;
	String testBookIdsForCustomTest = "";
	int noOfQuestions = 0;
	int customtest_number = 0;
	private String previousActivity = "";

	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();

	/**
	 * Counting starts at 1, not 0.
	 */
	int attemptId = 1;
	String dateOfAttemptingTest = "";
	int testMarks = 0;
	private int testId;
	Vector<ReportDbBean> reportDbBeansVector = null;

}
