/*
 * Shows a four-level quiz map and launches the quiz at the level stored in the "revisewise"
 * preferences. On the first launch it marks that launch as done and starts at level 1. Later
 * launches read the stored level, score and quiz id, show the score board after level 1, and swap
 * lock, current and done icons. Every current icon and the play button open RWQuiz with that level
 * and close this screen, while done icons only show a toast. SendInvitee reports the next level to
 * the server and reopens this screen on success.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.http.RWRequest;

public class QuizWithLevels extends Activity {
SharedPreferences sharedPreferences = null;
/**
 * A single editor is shared by onCreate and SendInvitee, which replaces it with a fresh one before
 * writing.
 */
SharedPreferences.Editor editor = null;
WebView InstructionText;
Button playNowButton;
ImageView levelOneCurrent,levelOneDone,levelTwoLock,levelTwoCurrent,levelTwoDone;
ImageView levelThreeCurrent,levelThreeDone,levelThreeLock,levelFourCurrent,levelFourDone,levelFourLock;
boolean already_played;
/**
 * Level values 2 to 5 change the icons; 1 or any other value leaves the icons as the layout
 * defines them.
 */
int level;
String emailId;
/**
 * quizId is read only on later launches, so after a first launch it stays 0 when SendInvitee sends
 * it.
 */
int quizId,nextLevel,currentLevel;
ReviseWiseApplication application = null;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.quiz);
	application = (ReviseWiseApplication) getApplication();
	sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
	editor = sharedPreferences.edit();
	sharedPreferences.getInt("class_position", -1);

	InstructionText=(WebView)findViewById(R.id.InstructionText);
	playNowButton=(Button)findViewById(R.id.playNowButton);
	levelOneDone=(ImageView)findViewById(R.id.level_One_Done);
	levelOneCurrent=(ImageView)findViewById(R.id.level_One_Current);
	levelTwoLock=(ImageView)findViewById(R.id.level_Two_Lock);
	levelTwoCurrent=(ImageView)findViewById(R.id.level_Two_Current);
	levelTwoDone=(ImageView)findViewById(R.id.level_Two_Done);
	levelThreeCurrent=(ImageView)findViewById(R.id.level_Three_Current);
	levelThreeDone=(ImageView)findViewById(R.id.level_Three_Done);
	levelThreeLock=(ImageView)findViewById(R.id.level_Three_Lock);
	levelFourCurrent=(ImageView)findViewById(R.id.level_Four_Current);
	levelFourLock=(ImageView)findViewById(R.id.level_Four_Lock);
	levelFourDone=(ImageView)findViewById(R.id.level_Four_Done);

	// The instructions are loaded from a remote page, so the WebView shows them only when the
	// network is reachable.
	InstructionText.loadUrl("http://quizhost.example/revisewise/quizinstr/quizinstr.html");
	// The default of false sends the first launch into the branch below.
	already_played=sharedPreferences.getBoolean("FirstTimeForLevelOne",false);
	if(already_played!=true)
	{
		editor.putBoolean("FirstTimeForLevelOne",true);
		// commit writes synchronously, so the flag is already saved if the app closes right after.
		editor.commit();
		level = 1;


	}
else {
		// Level falls back to 1 when no level was ever stored, for example when the first-launch
		// flag is set but no quiz has finished.
		level = sharedPreferences.getInt("levelOfQuiz", 1);
		quizId = sharedPreferences.getInt("quizId", 1234566);
		// The score board appears only after level 1; stored marks of 7 out of 10 show "7/10", and
		// missing values show "0/0".
		if(level!=1){
		int mobtained=sharedPreferences.getInt("marksObtainedInQuiz", 0);
		int maxMarks=sharedPreferences.getInt("maximumMarksInQuiz", 0);
		LinearLayout linearLayoutScoreBoard=(LinearLayout)findViewById(R.id.scoreBoard);
		linearLayoutScoreBoard.setVisibility(View.VISIBLE);
		TextView textViewScore=(TextView)findViewById(R.id.quizeScore);
		textViewScore.setText(String.valueOf(mobtained)+"/"+String.valueOf(maxMarks));
		}
// Each branch marks the earlier levels done and the given level current; for level 3, levels one
// and two show done icons and level three shows its current icon.
if(level==2){
	levelOneCurrent.setVisibility(View.GONE);
	levelOneDone.setVisibility(View.VISIBLE);
	levelTwoLock.setVisibility(View.GONE);
	levelTwoCurrent.setVisibility(View.VISIBLE);
}else if(level==3){
	levelOneCurrent.setVisibility(View.GONE);
	levelOneDone.setVisibility(View.VISIBLE);
	levelTwoCurrent.setVisibility(View.GONE);
	levelTwoDone.setVisibility(View.VISIBLE);
	levelTwoLock.setVisibility(View.GONE);
	levelThreeCurrent.setVisibility(View.VISIBLE);
	levelThreeLock.setVisibility(View.GONE);

}else if(level==4){
	levelOneCurrent.setVisibility(View.GONE);
	levelOneDone.setVisibility(View.VISIBLE);
	levelTwoCurrent.setVisibility(View.GONE);
	levelTwoDone.setVisibility(View.VISIBLE);
	levelTwoLock.setVisibility(View.GONE);
	levelThreeLock.setVisibility(View.GONE);
	levelThreeCurrent.setVisibility(View.GONE);
	levelThreeDone.setVisibility(View.VISIBLE);
	levelFourCurrent.setVisibility(View.VISIBLE);
	levelFourLock.setVisibility(View.GONE);
}
else if(level==5){
	levelOneCurrent.setVisibility(View.GONE);
	levelOneDone.setVisibility(View.VISIBLE);
	levelTwoLock.setVisibility(View.GONE);
	levelTwoCurrent.setVisibility(View.GONE);
	levelTwoDone.setVisibility(View.VISIBLE);
	levelThreeCurrent.setVisibility(View.GONE);
	levelThreeDone.setVisibility(View.VISIBLE);
	levelThreeLock.setVisibility(View.GONE);
	levelFourCurrent.setVisibility(View.GONE);
	levelFourLock.setVisibility(View.GONE);
	levelFourDone.setVisibility(View.VISIBLE);
	playNowButton.setVisibility(View.GONE);
}
}
		// The play button and every current icon pass the same stored level, whichever icon was
		// tapped. Finishing means Back does not return to this map.
		playNowButton.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Intent intent = new Intent(QuizWithLevels.this,RWQuiz.class);
		intent.putExtra("level", level);
		startActivity(intent);
		finish();

	}
		});
levelOneCurrent.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Intent intent = new Intent(QuizWithLevels.this,RWQuiz.class);
		intent.putExtra("level", level);
		startActivity(intent);
		finish();
	}
});
// Done icons never start a quiz; they only tell the user the level was attempted.
levelOneDone.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Toast.makeText(getApplicationContext(), "You have already attempted Level 1", Toast.LENGTH_LONG).show();
	}
});
// Setting a listener on levelOneCurrent again replaces the one set above, and this one starts the
// same quiz.
levelOneCurrent.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Intent intent = new Intent(QuizWithLevels.this,RWQuiz.class);
		intent.putExtra("level", level);
		startActivity(intent);
		finish();
	}
});
levelTwoDone.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {

		Toast.makeText(getApplicationContext(), "You have already attempted Level 2", Toast.LENGTH_LONG).show();
	}
});
levelTwoCurrent.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Intent intent = new Intent(QuizWithLevels.this,RWQuiz.class);
		intent.putExtra("level", level);
		startActivity(intent);
		finish();
	}
});
levelThreeCurrent.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Intent intent = new Intent(QuizWithLevels.this,RWQuiz.class);
		intent.putExtra("level", level);
		startActivity(intent);
		finish();
	}
});
levelThreeDone.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
Toast.makeText(getApplicationContext(),"You have already attempted Level 3", Toast.LENGTH_LONG).show();
	}
});

levelFourCurrent.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		Intent intent = new Intent(QuizWithLevels.this,RWQuiz.class);
		intent.putExtra("level", level);
		startActivity(intent);
		finish();
	}
});
levelFourDone.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {

Toast.makeText(getApplicationContext(), "You have already attempted Level 4", Toast.LENGTH_LONG).show();
	}
});
	}

	protected void onResume() {
		super.onResume();

	}

/**
 * Asks the server about the invitee for the level after the current one, showing a progress dialog
 * while the request runs.
 */
class SendInvitee extends AsyncTask<Void,Void,String[]>
{
	ProgressDialog dialog = null;
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built in onPreExecute, which runs on the UI thread before the background
		// work starts.
		dialog = new ProgressDialog(QuizWithLevels.this);
		dialog.setMessage("Please wait...");
		dialog.show();
		
	}

	protected String[] doInBackground(Void... params) {
		// This runs off the UI thread. Its result is read as an error code at index 0 and a
		// message at index 1.
		String[] status = RWRequest.getQuizInviteeStatus(QuizWithLevels.this,quizId,emailId,(level+1));
		return status;
	}
	protected void onPostExecute(String[] result) {
		// The dialog is dismissed before the result is handled, so it closes whatever the outcome.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		String errorCode=result[0];
		String msg =result[1];
		// On "success", in any letter case, the level is saved under "nextlevelOfQuiz". The screen
		// then restarts itself and finishes this instance, so onCreate rebuilds the map from
		// preferences.
		if(msg.equalsIgnoreCase("success"))
		{
			editor = sharedPreferences.edit();
			editor.putInt("nextlevelOfQuiz",level);
			editor.commit();
			Intent intent=new Intent(QuizWithLevels.this,QuizWithLevels.class);
			startActivity(intent);
			finish();
		} else if(errorCode.equalsIgnoreCase("1") && msg.contains("User already exist")){
			Toast.makeText(getApplicationContext(),"User Already exists. Please select new user", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}
	
}
}
