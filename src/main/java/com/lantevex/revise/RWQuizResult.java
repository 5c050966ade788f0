package com.lantevex.revise;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.AfterEndTestSummarAdapter;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.http.RWRequest;

import java.util.ArrayList;

/**
 * Shows one quiz level's result and smileys, and keeps running score totals across levels in
 * shared preferences.
 */
public class RWQuizResult extends Activity{

    int currentLevel; /*To identify current level*/
    int quizId;
    String emailId;
    /*Layout components*/
    private ListView summaryList=null;
    private RelativeLayout upperLayout=null,scoreLayout=null;
    private TextView testTitle,welcome,scoreTextView;
    private TextView smily1,smily2,smily3;
    private ArrayList<TextView> smilyList=null;
    private Button unlockNextLevel;
    ReviseWiseApplication application = null;
    
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.summaryafter);
		application = (ReviseWiseApplication) getApplication();
		
		
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the extra is missing, so level and quizId fall back to 0.
		currentLevel = extras.getInt("level");/*Getting Current level from previous activity*/
		quizId =extras.getInt("quizId");/*Getting quiz id from previous activity*/
		
		// This must run after currentLevel is read, because the button text depends on it. It must
		// also run before showSmilies, which uses these views.
		initializeComponents();
		
		testTitle.setText("Quiz Result");
		sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		
		final ArrayList<ReportDbBean> summary=getIntent().getParcelableArrayListExtra("listReportDbBean");/*Getting a summary of the question and the answer marked by the user for the current quiz level */
		showSmilies(summary);

		final AfterEndTestSummarAdapter summaryAdapter = new AfterEndTestSummarAdapter(this, summary,2);
		summaryList.setAdapter(summaryAdapter);
		
		// The invite dialog can only open when this button is visible.
		unlockNextLevel.setVisibility(View.GONE);
		unlockNextLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(RWQuizResult.this);//Dialog for showing the popup window which is used to send a friend an invite
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.invitee);
				Button submitButton =(Button) dialog.findViewById(R.id.submitt);//invites a friend to go to the next level
				Button cancelButton=(Button) dialog.findViewById(R.id.cancel);//destroy this popup window
				final EditText emailEditText = (EditText)dialog.findViewById(R.id.emailEditText);
				
				submitButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This is kept in a field because SendInvitee reads it off the UI thread,
						// so it must be set before execute().
						emailId = emailEditText.getText().toString();
						dialog.dismiss();
						new SendInvitee().execute();//Send the invitation
					}
				});
				
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});

		
		
	}
	/**
	 * Initialize the components of layout
	 */
	void initializeComponents()
	{
		this.summaryList=(ListView)findViewById(R.id.summaryListAfter);
		this.upperLayout=(RelativeLayout)findViewById(R.id.upperLayout);
		this.upperLayout.setBackgroundResource(R.drawable.background_quiz);
		this.testTitle=(TextView)findViewById(R.id.testTitle);
		this.welcome=(TextView)findViewById(R.id.welcome);
		this.scoreLayout=(RelativeLayout)findViewById(R.id.scoreLayout);
		this.scoreLayout.setVisibility(TextView.VISIBLE);
		this.unlockNextLevel=(Button)findViewById(R.id.unlockNextLevel);/*used to unlock next level for current user*/
		// Levels 1 to 3 name the next level. Level 4 is the last and disables the button. Other
		// levels keep the layout's text.
		if(currentLevel<4)
		this.unlockNextLevel.setText("Unlock\nLevel "+String.valueOf(currentLevel+1));/*Text will be changed on the basis of next Level*/
		else if(currentLevel==4)
		{
			this.unlockNextLevel.setText("Quiz\nCompleted");/*Text will be changed to completed after last Level*/
			unlockNextLevel.setEnabled(false);
		}
		((RadioGroup)findViewById(R.id.radiogroup)).setVisibility(View.GONE);
		this.smily1=((TextView)findViewById(R.id.smily1));
		this.smily2=(TextView)findViewById(R.id.smily2);
		this.smily3=((TextView)findViewById(R.id.smily3));
		
		this.scoreTextView=((TextView)findViewById(R.id.scoreTextView));
		this.smilyList=new ArrayList<TextView>();
		this.smilyList.add(smily1);
		this.smilyList.add(smily2);
		this.smilyList.add(smily3);
	}

	/**
	 * Showing the smiley for the user on the basis of the marks he obtained
	 * @param summary
	 * 
	 */
	void showSmilies(ArrayList<ReportDbBean> summary)
	{
		int marks=0;
		int totalMarks=0;
		float percent=0;
		try{
		// Only the first three questions get a smiley, but every question counts toward the score.
		for (int i = 0; i < summary.size(); i++) {
			totalMarks=totalMarks+summary.get(i).getQ_marks();/*adding marks of every question in the quiz*/
			if(i<3)
			{
				smilyList.get(i).setVisibility(View.VISIBLE);
			}
			// The answer check ignores case. A null answer throws, which the catch below swallows,
			// and counting stops there.
			if(summary.get(i).getYour_ans().equalsIgnoreCase(summary.get(i).getQ_answer()))
			{
				if(i<3)
				{
					smilyList.get(i).setBackgroundResource(R.drawable.smily_happy);
				}
				marks=marks+summary.get(i).getQ_marks();/*Adding the total marks obtained by the user in every question*/
			}
				else if(summary.get(i).getYour_ans().equalsIgnoreCase("#"))//"#" means the user has not answered the question
				{
					if(i<3)
						{
							smilyList.get(i).setBackgroundResource(R.drawable.smily_ok);
						}
				}else
				{
					if(i<3)
					smilyList.get(i).setBackgroundResource(R.drawable.smily_sad);
				}
				
				
				
			}
			  
			
			// This is integer division before the float conversion, so 7 of 9 marks gives 77, not
			// 77.8. If totalMarks is 0 it throws, the catch keeps percent at 0, and "Work Harder"
			// shows.
			percent=(marks*100)/totalMarks;/*Getting percent of marks*/
		}catch (Exception e) {
			e.printStackTrace();
		}
		/*
		 * Showing the users situation of scores obtained in quiz performed
		 */
		if(percent<=30)
			{
				welcome.setText("Work Harder");
				scoreTextView.setBackgroundResource(R.drawable.result_red);
			}
		else if(percent>30&&percent<=50)
			{
				welcome.setText("Good Job");
				scoreTextView.setBackgroundResource(R.drawable.result_red);
			}
			else{
				welcome.setText("Well Done");
				scoreTextView.setBackgroundResource(R.drawable.result_green);
			}
		scoreTextView.setText(marks+"/"+totalMarks);/*Setting score to the score label*/
		
		//Marks Management for Quiz..
		
		if(currentLevel==1){/*If a user takes Level 1 then the marks start a new entry*/
			editor = sharedPreferences.edit();
			editor.putInt("marksObtainedInQuiz", marks);
			editor.putInt("maximumMarksInQuiz", totalMarks);
			editor.commit();
		}
		else if(currentLevel>1)/*If a user takes Level 2 onwards then the current marks and maximum marks are added to those previously stored in shared preferences*/
		{
			int obatinMarks = sharedPreferences.getInt("marksObtainedInQuiz", 0);
			int maximumMarks = sharedPreferences.getInt("maximumMarksInQuiz", 0);
			editor = sharedPreferences.edit();
			editor.putInt("marksObtainedInQuiz", obatinMarks+marks);
			editor.putInt("maximumMarksInQuiz", maximumMarks+totalMarks);
			editor.commit();
		}
		
	}
	class SendInvitee extends AsyncTask<Void, Void, String []> {
		ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(RWQuizResult.this);
			dialog.setMessage("Please wait...");
			dialog.show();
		}
		@Override
		protected String[] doInBackground(Void... params) {	
			// The server gets the level the invite would unlock.
			return RWRequest.getQuizInviteeStatus(RWQuizResult.this, quizId, emailId, currentLevel+1);
		}

		@Override
		protected void onPostExecute(String[] output) {
			if (dialog.isShowing())
				dialog.dismiss();
			
			/*If user successfully invite people and next Level is unlocked*/
			String status = output[0];
			String message = output[1];
			// Only a success message unlocks the next level. finish() means Back does not return
			// to this result.
			if(message.equalsIgnoreCase("success")){
				editor = sharedPreferences.edit();
				editor.putInt("nextlevelOfQuiz", currentLevel+1);
				editor.commit();
				Intent intent = new Intent(RWQuizResult.this, QuizWithLevels.class);
				startActivity(intent);
				finish();
			}else if(status.equalsIgnoreCase("1")&&message.contains("User already exist")){
				Toast.makeText(getApplicationContext(), "User Already exists. Please select new user", Toast.LENGTH_LONG).show();	
				Intent intent = new Intent(RWQuizResult.this, QuizWithLevels.class);
				startActivity(intent);
				finish();
			}
			super.onPostExecute(output);
		}
	}
	
}
