package com.lantevex.revise;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import java.util.HashMap;

public class ReviseWiseNewPDFActivity extends AppCompatActivity
{

	private int testId;
	private int sectionId;
	int attemptId=1;
	private String sectionPath;
	/**
	 * Static, so the list outlives this activity instance; every call to getQuestionArrayList
	 * replaces it, and the dot click handler reads it by the same index as list.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	/**
	 * The dot click handler indexes this and questionDbBeansArrayList with the same position, so
	 * both must hold the same questions in the same order and be at least as long.
	 */
	ArrayList<QuestionDbBean> list = null;
	private LinearLayout pdfLayout;
	private String pdffilename;
	private Button nextButton,endTestButton;
	private TextView que_marks,testTitleTextView,totalTimeTextView;
	private Chronometer runTimeChronometer;
	private ImageView pause;
	/**
	 * createDots writes one entry per element of list, so this array must be allocated with at
	 * least list.size() slots before it runs.
	 */
	ImageView[] imageView=null;
	private int flag;
	private Button notepadButton;
	private Button flagButton;
	private String questionName="",soluTionName="";
	private String testType=null;
	private String subject=null;
	private String t_category="";
	private Button prevButton=null;
	/**
	 * Zero-based index of the question currently shown.
	 */
	private int increment=0;
	private RadioGroup radioGroup=null;
	private Calendar calendarOne = null;
	private TextView noOfQuestionTextView=null;
	private RadioButton[] radioButton = null;
	String[] sectionPathArray=null;
	String[] testIdArray=null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	private ReviseWiseApplication application = null;

	private LinearLayout layoutForQuestion=null,scrolLinearLayout=null;
	private int qId=0;
	private int isTagged;

	String internelmemorypath="";
	private TextView sectionNameTextView;
	private  String[] sectionNamesArray=null;
	private  String[] sectionIdsArray=null;
	private String section_name;
	private LinearLayout scrollQuestionDetail=null;
	private RelativeLayout questionDetailLinearLayout=null;
	private Button showContentButton=null,hideContentButton=null;
	private TextView groupDetailTextView=null;
	private Button previewButton=null;
	private int sectionIdOfTest;
	private String q_groupTitle;
	private String q_groupDesc;
	private String test_title;
	private HashMap<Integer,String> sectionHashMapping=null;
	private HashMap<Integer, Integer> chapterNoOfQuestionsHashMap =new HashMap<>();
	private HashMap<String, String> chapterNameQuestionIndexesHashMap =new HashMap<>();

	private int testBookId=0;
	int noOfQuestions=0;
	private String previousActivity="";
	ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest=new ArrayList<>();
	String dateOfAttemptingTest="";
	int testMarks=0;
	boolean PracticeTest = false;

	/**
	 * This method is used to initialize the values
	 */
	public void initializeValues()
	{
		endTestButton = (Button) findViewById(R.id.endTestButton_test_fragment);

		calendarOne = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1: month index 0 is written as "1". The result
		// is month/day/year followed by a trailing space.
		dateOfAttemptingTest=(calendarOne.get(Calendar.MONTH)+1)+ "/"+calendarOne.get(Calendar.DATE)+ "/"+calendarOne.get(Calendar.YEAR)+ " ";

		Bundle bundle = getIntent().getExtras();
		testId = bundle.getInt("testId");
		isTagged = bundle.getInt("isTagged");
		sectionId = bundle.getInt("sectionId");
		attemptId = bundle.getInt("attemptId");
		sectionPath = bundle.getString("sectionPath");
		sectionPathArray=  bundle.getStringArray("sectionPathArray");
		testBookId = bundle.getInt("testBookId");
		t_category = bundle.getString("t_category");
		testIdArray = bundle.getStringArray("testIdArray");
		testType = getIntent().getStringExtra("testType");
		subject = getIntent().getStringExtra("subject");
		try
		{
			if(bundle.getString("previousActivity")!=null)
			{
				previousActivity = bundle.getString("previousActivity");
			}
			// This overwrites the value read from "t_category"; when "testBookCategory" is absent,
			// Bundle.getString returns null and t_category becomes null.
			t_category = bundle.getString("testBookCategory");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		test_title = bundle.getString("test_title");
		testMarks= bundle.getInt("testMarks");
		internelmemorypath = bundle.getString("internelmemorypath");
		section_name = bundle.getString("section_name");
		sectionNamesArray=bundle.getStringArray("sectionNamesArray");
		sectionIdsArray= bundle.getStringArray("sectionIdsArray");
		PracticeTest = bundle.getBoolean("PracticeTest",false);
		if(PracticeTest)
		{
			// Practice tests show the section name after the test title, e.g. "Title-Section".
			test_title = test_title + "-"+section_name;
		}
		application = ((ReviseWiseApplication)getApplication());
		IdsOfTheTestForQuestionsForCustomTest  = bundle.getIntegerArrayList("IdsOfTheTestForQuestions");

		Typeface droidFont = Typeface.createFromAsset(getAssets(),  "DroidSans.ttf");

		testTitleTextView = (TextView) findViewById(R.id.testTitle);
		totalTimeTextView = (TextView) findViewById(R.id.totalTime2);
		try
		{
			totalTimeTextView.setTypeface(droidFont);
		}
		catch (Exception e)
		{
		}
		sectionNameTextView =  (TextView) findViewById(R.id.sectionNameTextView);
		testTitleTextView.setTypeface(droidFont);

		sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Falls back to 10 questions when no count has been saved.
		noOfQuestions = sharedPreferences.getInt("number_of_questions",10);
		if (Constants.CustomTestFlag)
		{
			sectionNameTextView.setVisibility(View.GONE);
		}
		else
		{
			sectionNameTextView.setVisibility(View.GONE);
		}
		sectionNameTextView.setTypeface(droidFont);

		// With no section id array in the extras, one-element arrays are built from the single
		// section, so later code always sees at least one section.
		if(sectionIdsArray==null)
		{
			sectionNamesArray = new String[1];
			sectionIdsArray = new String[1];
			sectionNamesArray[0] = section_name;
			sectionIdsArray[0]=String.valueOf(sectionId);
		}

		pdfLayout = (LinearLayout)findViewById(R.id.pdfLayout);
		nextButton = (Button) findViewById(R.id.nextButton);
		pause = (ImageView)findViewById(R.id.pause);
		nextButton.setTypeface(droidFont);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		noOfQuestionTextView = (TextView)findViewById(R.id.noOfQuestionTextView);
		que_marks = (TextView)findViewById(R.id.que_marks);
		runTimeChronometer = (Chronometer) findViewById(R.id.runTimeChronometer);
		runTimeChronometer.setTypeface(droidFont);

		scrollQuestionDetail = (LinearLayout) findViewById(R.id.scrollQuestionDetail);
		questionDetailLinearLayout = (RelativeLayout) findViewById(R.id.questionDetailLinearLayout);
		showContentButton = (Button) findViewById(R.id.showContentButton);
		hideContentButton = (Button) findViewById(R.id.hideContentButton);
		groupDetailTextView = (TextView) findViewById(R.id.groupDetailTextView);
		previewButton =(Button) findViewById(R.id.previewButton);

		groupDetailTextView.setTypeface(droidFont);
		previewButton.setTypeface(droidFont);
		// Room for at most four answer options.
		radioButton = new RadioButton[4];
		scrolLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		notepadButton = (Button) findViewById(R.id.notepadButton);
		flagButton = (Button) findViewById(R.id.flagButton);
		notepadButton = (Button) findViewById(R.id.notepadButton);
		flagButton = (Button) findViewById(R.id.flagButton);
		prevButton = (Button) findViewById(R.id.previousButton);
		// The status is left untouched when it already contains "paused", so a paused test keeps
		// that state; custom tests never write a status here.
		if (!Constants.CustomTestFlag && (!application.getReviseWiseTestDB().getTestStatus(testId,testBookId).contains("paused")))
		{
			application.getReviseWiseTestDB().updateStatus(testId, "attempt",testBookId,0L);
		}
		if (Constants.CustomTestFlag)
		{
			notepadButton.setVisibility(View.GONE);
			notepadButton.setClickable(false);
		}
		else
		{
			if(!previousActivity.equalsIgnoreCase("RWMockTest"))
			{
				notepadButton.setVisibility(View.VISIBLE);
			}
		}

		if ((flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId)) == 0) {
			flagButton.setBackgroundResource(R.drawable.flag_green);
		} else {
			flagButton.setBackgroundResource(R.drawable.flag_green);
		}
		// Tests whose question type in the test book is 1 hide the pause control; a null check is
		// kept because the view may not exist in the layout.
		if (application.getReviseWiseTestDB().selectQuestionTypeInTestBook(testBookId, String.valueOf(testId)) == 1)
		{
			if (pause != null) {
				pause.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * to generate an ArrayList<QuestionDbBean> to get the values of the questions of a test..
	 */
	public void getQuestionArrayList() {

		if (sectionIdsArray != null && sectionIdsArray.length != 0) {
			if (PracticeTest) {
				String difficultyLevelFromSp = sharedPreferences.getString("difficulty_level", "");
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId, testBookId, testIdArray, noOfQuestions, difficultyLevelFromSp);
			} else {
				Bundle bundle = getIntent().getExtras();
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestMultipleSection(testId, sectionIdsArray, testBookId, null);
				for (int i = 0; i < questionDbBeansArrayList.size(); i++) {
					int chapter = questionDbBeansArrayList.get(i).getCh_id();
					String chapter_name = application.getChapterDB().getChapterDescription(chapter);
					if (chapterNameQuestionIndexesHashMap.containsKey(chapter_name)) {
						String indexes = chapterNameQuestionIndexesHashMap.get(chapter_name);
						// Indexes are stored 1-based and space-separated per chapter name, e.g.
						// questions at positions 0 and 2 of one chapter give "1 3".
						chapterNameQuestionIndexesHashMap.put(chapter_name, indexes + " " + String.valueOf(i + 1));
					} else {
						chapterNameQuestionIndexesHashMap.put(chapter_name, String.valueOf(i + 1));
					}
				}

				for (int i = 0; i < questionDbBeansArrayList.size(); i++) {
					int section = questionDbBeansArrayList.get(i).getS_id();
					int chapter = questionDbBeansArrayList.get(i).getCh_id();
					if (chapterNoOfQuestionsHashMap.containsKey(chapter)) {
						int number_of_question = chapterNoOfQuestionsHashMap.get(chapter);
						chapterNoOfQuestionsHashMap.put(chapter, (number_of_question + 1));
					} else {
						chapterNoOfQuestionsHashMap.put(chapter, 1);
					}
				}
				Log.d("TAG sectionNoOfQuestionsHashMap Size:  " ,String.valueOf(chapterNoOfQuestionsHashMap.size()));
				for(Integer name: chapterNoOfQuestionsHashMap.keySet()){

					Integer value = chapterNoOfQuestionsHashMap.get(name);
					Log.d("TAG","Key = " + name  + ", Value = " + value );
				}

				sectionHashMapping = application.getReviseWiseQuestionDB().selectFirstStartingQidOfSection(testId,sectionIdsArray,testBookId);
				// A nonzero "questionStarts" extra sets the starting question index; 0 or a
				// missing key keeps the current value of increment.
				int questionStartsValue = bundle.getInt("questionStarts");
				if (questionStartsValue != 0) {
					increment = questionStartsValue;
				}
			}
		} else {
			if (Constants.CustomTestFlag) {
				// This local array shadows the field and only converts the Integer ids to strings
				// for the query; the field testIdArray is left as read from the extras.
				String[] testIdArray = new String[IdsOfTheTestForQuestionsForCustomTest.size()];
				for (int i = 0; i < IdsOfTheTestForQuestionsForCustomTest.size(); i++) {
					testIdArray[i] = IdsOfTheTestForQuestionsForCustomTest.get(i).toString();
				}
				String difficultyLevelFromSp = sharedPreferences.getString("difficulty_level", "");
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId, testBookId, testIdArray, noOfQuestions, difficultyLevelFromSp, 0);
			} else {
				String difficultyLevelFromSp = sharedPreferences.getString("difficulty_level", "");
				questionDbBeansArrayList = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, sectionId, testBookId, testIdArray, noOfQuestions, difficultyLevelFromSp);
			}
		}
	}

	/**
	 * Create Dots
	 */
	public void createDots() {
		LinearLayout.LayoutParams layParamsForImgView;
		TextView questionNumberTextView;
		// one shared LayoutParams instance is used for the number, the dot and the row
		layParamsForImgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < list.size(); i++) {
			questionNumberTextView = new TextView(ReviseWiseNewPDFActivity.this);
			questionNumberTextView.setLayoutParams(layParamsForImgView);
			questionNumberTextView.setText(list.get(i).getSerial() + ". ");
			questionNumberTextView.setTextColor(getResources().getColor(R.color.blue_text));
			imageView[i] = new ImageView(ReviseWiseNewPDFActivity.this);
			imageView[i].setLayoutParams(layParamsForImgView);
			// Only the status "attempt" for this attempt id marks a dot green; any other value
			// shows it grey.
			String status = application.getReviseWiseReportDB().returnStatusOfAnswered(testId, list.get(i).getQ_id(), attemptId);
			if (status.equalsIgnoreCase("attempt")) {
				imageView[i].setBackgroundResource(R.drawable.green_oval);
			} else {
				imageView[i].setBackgroundResource(R.drawable.grey_oval);
			}
			layoutForQuestion = new LinearLayout(ReviseWiseNewPDFActivity.this);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
			} else {
				layParamsForImgView.setMargins(4, 2, 2, 2);
				imageView[i].setLayoutParams(layParamsForImgView);
				layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
			}
			layParamsForImgView.setMargins(2, 2, 2, 2);
			layoutForQuestion.setLayoutParams(layParamsForImgView);

			layoutForQuestion.addView(questionNumberTextView);
			//Add Image here
			final int position = i;
			layoutForQuestion.addView(imageView[i]);
			// Rows are appended and the container is never cleared here, so each call adds a
			// further set of dots.
			scrolLinearLayout.addView(layoutForQuestion);
			imageView[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// increment becomes the clicked index, so the lines below that use
						// increment and those that use position refer to the same question.
						increment = position;
						// Only tests with fewer than two section ids react to a dot click.
						if(sectionIdsArray==null || sectionIdsArray.length<2){
							if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(position).getS_sectionTitle())) {
								testTitleTextView.setText(test_title);
							}else{
								if (Constants.CustomTestFlag) {
										testTitleTextView.setText(test_title);
								}
								else if(PracticeTest){ testTitleTextView.setText(test_title); }
								else {
									testTitleTextView.setText(test_title+"-"+questionDbBeansArrayList.get(increment).getS_sectionTitle());
								}
							}
							questionName = questionDbBeansArrayList.get(position).getQ_questionFileName();
							soluTionName = questionDbBeansArrayList.get(position).getQ_solutionFileName();
							if(!Constants.CustomTestFlag){
								pdffilename = sectionPath+ "/" + questionName;
							}
							// The counter is 1-based: the third of ten questions shows "Q: 3/10".
							noOfQuestionTextView.setText("  Q: "+ (position + 1) + "/" + list.size());
							que_marks.setText("Marks: " + questionDbBeansArrayList.get(increment).getQ_marks());
							// Keys are 1-based question numbers, so the position is shifted by one
							// before the lookup; a hit means the clicked question opens a new
							// section.
							if(sectionHashMapping!=null && sectionHashMapping.containsKey((position+1))){
								Toast.makeText(ReviseWiseNewPDFActivity.this,"Section "+ sectionHashMapping.get((position+1))+" starts.",Toast.LENGTH_LONG).show();
							}
							pdfLayout.removeAllViews();
							// Only the extension decides the rendering: ".html" or ".htm" loads a
							// file, any other non-PDF name is rendered as HTML data, and a ".pdf"
							// name adds nothing to pdfLayout here.
							if(pdffilename.endsWith(".pdf")){}
							else if(pdffilename.endsWith(".html")||pdffilename.endsWith(".htm"))
							{
								setQuestionHtmlFile();
							}
							else
							{
								setQuestionHtmlData();
							}
							createRadioButton(list.get(increment).getNoOfOptions());

							q_groupTitle = list.get(position).getQuestion_title();
							q_groupDesc = list.get(position).getDirectionFileName();

							// The group panel is hidden when the title or description is blank or
							// holds the literal text "null".
							if((q_groupTitle.trim().length() == 0) || (q_groupDesc.trim().length() == 0) || (q_groupTitle.equalsIgnoreCase("null")) || (q_groupDesc.equalsIgnoreCase("null")))
							{
								questionDetailLinearLayout.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
							}
							else
							{
								// A visible hide button means the group panel is expanded. A PDF
								// description collapses it to the show button instead of rendering
								// it inline.
								if(hideContentButton.isShown())
								{
									if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
									{
										setHtmlFile();
									}
									else
									{
										if(q_groupDesc.endsWith(".pdf"))
										{
											hideContentButton.setVisibility(View.GONE);
											scrollQuestionDetail.setVisibility(View.GONE);
											showContentButton.setVisibility(View.VISIBLE);
										}
										else
										{
											setHtmlData();
										}
									}
								}
								else if(!hideContentButton.isShown())
								{
									if(q_groupDesc.endsWith(".pdf"))
									{
										questionDetailLinearLayout.setVisibility(View.VISIBLE);
										groupDetailTextView.setText(q_groupTitle);
										showContentButton.setVisibility(View.VISIBLE);
									}
									else
									{
										if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
										{
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlFile();
										}
										else
										{
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlData();
										}

									}
								}
							}
							// qId is updated before the flag lookup so the flag shown belongs to
							// the clicked question; custom tests read their own flag store.
							qId = questionDbBeansArrayList.get(position).getQ_id();

							if (Constants.CustomTestFlag) {
								flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId,sectionIdOfTest,qId);
							} else {
								flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);
							}
							if (flag == 0) {
								flagButton.setBackgroundResource(R.drawable.flag_green);
							} else
							{
								flagButton.setBackgroundResource(R.drawable.flag_green);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
}
