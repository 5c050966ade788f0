/*
 * Reads the quiz level and the save-result flag from the launching intent. Its start button passes
 * both on to QuizatorActivity and then closes this screen.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class QuizathonWelcomeScreen extends Activity{
	int level;
	boolean saveResult;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizwelcomescreen);
		Bundle extras=getIntent().getExtras();
		// If the extras lack these keys, getInt yields 0 and getBoolean yields false.
		level=extras.getInt("level");
		saveResult=extras.getBoolean("saveResult");
		Button start=(Button)findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent=new Intent(QuizathonWelcomeScreen.this,QuizatorActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("saveResult", saveResult);
				startActivity(intent);
				// Finishing here means Back from the quiz skips this welcome screen.
				finish();
				
			}
			
		});
		
	}
}
