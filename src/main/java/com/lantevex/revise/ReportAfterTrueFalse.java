/*
 * Shows the result of a true/false quiz. When opened from the reports section, onCreate rebuilds
 * the question list and the answers from the activity-report and question databases by testId.
 * Otherwise it takes the answers from the intent and the questions from QuizTypeActivity's static
 * list. Both paths keep keyPressed, correctAnswers and questionDbBeansArrayList aligned by index,
 * and TrueFalseAdapter receives all three. After a fresh attempt only, onCreate counts attempted,
 * correct and wrong answers and sets a status per question, and DeleteFolderTask then posts these
 * in the background and stores the returned result id.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.adapter.TrueFalseAdapter;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.ProgramQuestionBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportAfterTrueFalse extends Activity{

	RelativeLayout upperPdf;
	TextView que_marks;
	private int sectionId=0;
	private int testId=0;
	int chapterId;
	
	
	private int testBookId=0;
	int isPractice;
	int subjectId;
	int courseId;
	String subjectName;
	String chapterName;
	private String [ ] sectionIdsArray	= null;
	private ReviseWiseApplication application = null;
	private SharedPreferences sharedPreferences = null;
	private Editor editor = null;
	ArrayList<String> keyPressed = new ArrayList<String>();
	ArrayList<String> correctAnswers =new ArrayList<String>();
	String sectionPath=null;
	int noOfQuestions=0;
	private ListView summaryList;
	boolean FillInTheBlank=false;
	ArrayList <String> QuestionsText=new ArrayList<String>();
	/**
	 * Public and static; onCreate reassigns it on every launch, either to a newly built list or to
	 * QuizTypeActivity's list.
	 */
	public static ArrayList<ProgramQuestionBean> questionDbBeansArrayList;
	
	double obt_marks=0;
	double testMarks=0;
	ActivityBean activityBean;
	
	boolean myReportsSection=false;
	
	
	String dateandTime;
	String userEmail;
	
		int attemptedQuestions=0;
		int wrong=0;
		int correct=0;
		int timeTaken=0;
		// per question: 1 correct, 0 wrong, 2 not attempted
		ArrayList<Integer> questionStatus=new ArrayList<Integer>();
		String dateOfAttemptingTest="";
		String test_title;
		String testTypeValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras		= getIntent().getExtras();
		setContentView(R.layout.report_tandf);
	
		application = (ReviseWiseApplication) getApplication();
		this.chapterId =extras.getInt("chapterId");
		this.testId	= extras.getInt("testId"); 
		this.sectionId	= extras.getInt("sectionId");
		this.testBookId	= extras.getInt("testBookId");
		this.obt_marks=extras.getDouble("obtainedMarks");
		// Read as an int extra and widened to double; the reports path later overwrites it with
		// the question count.
		this.testMarks=extras.getInt("testMarks");
		testTypeValue=extras.getString("testTypeValue");
		this.sectionIdsArray = extras.getStringArray("sectionIdsArray");
		application = (ReviseWiseApplication) getApplication();
		correctAnswers	=extras.getStringArrayList("correctAnswers");
		keyPressed	=extras.getStringArrayList("userAnswers");
		test_title	=extras.getString("test_title");
		sectionPath=extras.getString("sectionPath");
		FillInTheBlank=extras.getBoolean("FillInTheBlank");
		upperPdf	= (RelativeLayout)findViewById(R.id.upperPdf);
		que_marks = (TextView)findViewById(R.id.que_marks);
		myReportsSection=extras.getBoolean("reportSection");
		
		isPractice=0;
		activityBean = application.getActivityDB().selectActivity(testId);
		sharedPreferences=getSharedPreferences("revisewise",Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		userEmail=sharedPreferences.getString("userEmail", "");
		noOfQuestions=sharedPreferences.getInt("number_of_questions", 10);
		((TextView) findViewById(R.id.testTitle)).setText(test_title+" Test Result");

		// Taken when the screen is created and sent as the attempt date, formatted as
		// day-month-year and then 24-hour time.
		Date currentDate = (Calendar.getInstance().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		dateOfAttemptingTest = dateFormat.format(currentDate);
		
		upperPdf.setVisibility(View.VISIBLE);
		if(myReportsSection){
			questionDbBeansArrayList=new ArrayList<ProgramQuestionBean>();
			// Stored question ids for this testId are resolved one at a time into full beans,
			// keeping the stored order so index i matches the answer lists built below.
			ArrayList<Integer>questionIdsList=application.getActivitiesReportDB().getQuestionIds(testId);
			for(int i=0;i<questionIdsList.size();i++){
				questionDbBeansArrayList.add(application.getProgramQuetionsDB().
						SelectAQuestion(questionIdsList.get(i)));
			}
			// Each question counts one mark here, so the total equals the number of questions
			// found.
			testMarks=questionDbBeansArrayList.size();
			correctAnswers=new ArrayList<String>();
			keyPressed=new ArrayList<String>();
			for(int i=0;i<questionDbBeansArrayList.size();i++){
				// The correct answer is copied into correctAnswers before setAnswer below replaces
				// the bean's answer with the user's, so this order must be kept.
				String userAnswer	= application.getActivitiesReportDB().selectuserAnswer(questionDbBeansArrayList.get(i).getId(),testId);
				correctAnswers.add(i,questionDbBeansArrayList.get(i).getAnswer());
				keyPressed.add(i,userAnswer);
				questionDbBeansArrayList.get(i).setAnswer(userAnswer);
				if(keyPressed.get(i).equalsIgnoreCase(correctAnswers.get(i)))
						obt_marks++;
			}
		}else{
			questionDbBeansArrayList=QuizTypeActivity.questionDbBeansArrayList;
			for(int i=0; i<questionDbBeansArrayList.size();i++){
				// An empty string marks a skipped question. For example, answers [True, "", false]
				// against [true, true, True] give attempted 2, correct 1, wrong 1 and
				// questionStatus [1, 2, 0], because equalsIgnoreCase makes the first pair match.
				// The loop bound is the question count, so both answer lists need at least that
				// many entries.
				if(keyPressed.get(i).length()>0){
					attemptedQuestions ++;
					if(keyPressed.get(i).equalsIgnoreCase(correctAnswers.get(i))	){
						correct++;
						questionStatus.add(i, 1);
					}else{
						wrong++;
						questionStatus.add(i, 0);
					}
				}else{
					questionStatus.add(i, 2);
				}
			}
			}
		
		que_marks.setText("Your Score : "+obt_marks+"/"+testMarks);
	    	summaryList = (ListView)findViewById(R.id.summaryListAfter);
	    	TrueFalseAdapter trueFalseAdapter=new TrueFalseAdapter(this, summaryList, 
	    			questionDbBeansArrayList, keyPressed,
	    			correctAnswers,sectionPath,3,QuestionsText);
	    	summaryList.setAdapter(trueFalseAdapter);
	    	// Only a fresh attempt is posted, since the counters stay at zero on the reports path.
	    	if(!myReportsSection)
	    		new DeleteFolderTask().execute();
	}
	private class DeleteFolderTask extends AsyncTask<String, Void, Void>{
		private boolean sent=false;
		@Override
		protected void onPreExecute() {
			 
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Without a connection nothing is sent and sent stays false, so onPostExecute skips
			// the profile update.
			if(CommunFunctions.hasNetworkConnection(getApplicationContext())){
				sent=true;
				RWRequest.sendQuizResult(
						ReportAfterTrueFalse.this, userEmail, obt_marks, 
						attemptedQuestions, wrong, correct, 
						timeTaken, dateOfAttemptingTest, activityBean,
						questionDbBeansArrayList, keyPressed,questionStatus);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the request; ack "0" counts as success, and the result
			// id is then saved against userEmail.
			if(sent && ResponseBean.instanceOfResponseBean().getAck().equalsIgnoreCase("0")){
				application.getUserProfileDB().updateResultIdsInProgran
				(String.valueOf(ResponseBean.instanceOfResponseBean().getResultId()),userEmail);
			}
			super.onPostExecute(result);
		}
	}
}
