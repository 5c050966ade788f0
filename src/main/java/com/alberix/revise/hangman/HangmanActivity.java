/*
 * Serves as a games hub screen. On create and on every resume it reads the private "revisewise"
 * preferences to show three point totals and to decide, for each game, whether today's result
 * should be saved, by comparing a stored MM/dd/yyyy date with today's date. On create it also
 * greets the user by first name and maps the stored class position to a level from 1 to 3. Taps on
 * three views go to the hangman game, a quiz welcome screen or a root-words screen. The two games
 * open only when the application's matching database returns at least one row, and they receive
 * the level and the game's save flag as intent extras.
 */
package com.alberix.revise.hangman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import com.alberix.revise.db.bean.HangmanBean;
import com.alberix.revise.db.bean.QuizatorBean;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevex.revise.QuizathonWelcomeScreen;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.VocabulayRootWords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own click listener for all three entry views, and onClick tells them apart
 * by view id.
 */
public class HangmanActivity extends Activity implements View.OnClickListener {

    ReviseWiseApplication application;
    SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor;

    TextView pointsbalance;
    TextView pointsearn;
    TextView pointsredeemed;
    private AlertDialog helpAlert;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Both lists are refilled from the database on each tap, and only their size is checked.
     */
    ArrayList<HangmanBean> hangmanBeanArrayList;
    ArrayList<QuizatorBean> quizatorBeanArrayList;

    /**
     * Set once in onCreate and passed to both games as the "level" extra.
     */
    int level;
    /**
     * True when the game's stored date is empty or differs from today, so only the first session
     * of a day is flagged for saving.
     */
    boolean saveResultHangman,saveResultQuizator=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hangman);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        TextView userName = (TextView) findViewById(R.id.username);
        pointsbalance = (TextView)  findViewById(R.id.pointsbalance);
        pointsearn = (TextView)  findViewById(R.id.pointsearn);
        pointsredeemed = (TextView)  findViewById(R.id.pointsredeemed);
        application = (ReviseWiseApplication)getApplication();



        sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // An empty stored name (the default) makes substring(0, 1) throw, which the catch turns
        // into a plain greeting. For example, "anna marie" is cut at the space to "anna" and shown
        // as "Anna", and "bob" becomes "Bob".
        try{
            String name = sharedPreferences.getString("user_name", "");
            String name1 = name.substring(0, 1).toUpperCase() + name.substring(1);
            if (name.contains(" ")) {
                name = name.substring(0, name.indexOf(" "));
                name1 = name.substring(0, 1).toUpperCase() + name.substring(1);
            }
            userName.setText("Hello, "+name1+"!");}catch (Exception e){
            userName.setText("Hello  ");
        }

        // Each missing key shows as 0.
        int pointbalance = sharedPreferences.getInt("pointsBal", 0);
        int pointearn = sharedPreferences.getInt("DailyChallengePoints", 0);
        int pointReedemed = sharedPreferences.getInt("pointsRedemmed",0);

        pointsbalance.setText(String.valueOf(pointbalance));
        pointsearn.setText(String.valueOf(pointearn));
        pointsredeemed.setText(String.valueOf(pointReedemed));



        // Defaults to 0, which falls to the final else and gives level 1. For example, 5 gives
        // level 2 and 8 gives level 3.
        int currentClass = sharedPreferences.getInt("class_position", 0);

        // Map the selected class to a game difficulty level
        if(currentClass>=1&&currentClass<=3){
            level=1;
        }else if(currentClass>=4&&currentClass<=6){
            level=2;
        }else if(currentClass>=7&&currentClass<=10){
            level=3;
        }else {
            // Covers 0, negative values and anything above 10.
            level=1;

        }


        // The date is compared case-insensitively with today formatted as MM/dd/yyyy in the
        // device's default time zone, so a match means the game was already recorded today.
        String dateOfLastPlayedHangman =  sharedPreferences.getString("dateOfLastPlayedHangman", "");
        if (dateOfLastPlayedHangman.length() == 0) {
            saveResultHangman =true;
        } else {
            Long currentDate = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = sdf.format(new Date(currentDate));
            if (dateOfLastPlayedHangman.equalsIgnoreCase(formattedDate)) {
                saveResultHangman = false;

            } else {
                saveResultHangman = true;
            }
        }

        // Same rule as for hangman, applied to the quiz's own date key.
        String dateOfLastPlayedQuizator =  sharedPreferences.getString("dateOfLastPlayedQuizator", "");
        if (dateOfLastPlayedQuizator.length() == 0) {
            saveResultQuizator =true;
        } else {
            Long currentDate = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = sdf.format(new Date(currentDate));
            if (dateOfLastPlayedQuizator.equalsIgnoreCase(formattedDate)) {
                saveResultQuizator = false;

            } else {
                saveResultQuizator = true;
            }
        }


        // The id is written as "playHagman" to match the layout.
        LinearLayout playHangman =  (LinearLayout)findViewById(R.id.playHagman);
        playHangman.setOnClickListener(this);

        LinearLayout playQuizator =  (LinearLayout)findViewById(R.id.quizator);
        playQuizator.setOnClickListener(this);

        ImageView clubImg =  (ImageView) findViewById(R.id.englishClubs);
        clubImg.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first launch these reads happen twice. On
        // later returns the totals and flags are refreshed from the current preferences.
        super.onResume();
        TextView userName = (TextView) findViewById(R.id.username);
        pointsbalance = (TextView)  findViewById(R.id.pointsbalance);
        pointsearn = (TextView)  findViewById(R.id.pointsearn);
        pointsredeemed = (TextView)  findViewById(R.id.pointsredeemed);
        application = (ReviseWiseApplication)getApplication();




        sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);

        int pointbalance = sharedPreferences.getInt("pointsBal", 0);
        int pointearn = sharedPreferences.getInt("DailyChallengePoints", 0);
        int pointReedemed = sharedPreferences.getInt("pointsRedemmed",0);

        pointsbalance.setText(String.valueOf(pointbalance));
        pointsearn.setText(String.valueOf(pointearn));
        pointsredeemed.setText(String.valueOf(pointReedemed));



        // Recomputed on every resume, so the flags follow any date stored since onCreate and a day
        // change while the activity was in the background.
        String dateOfLastPlayedHangman =  sharedPreferences.getString("dateOfLastPlayedHangman", "");
        if (dateOfLastPlayedHangman.length() == 0) {
            saveResultHangman =true;
        } else {
            Long currentDate = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = sdf.format(new Date(currentDate));
            if (dateOfLastPlayedHangman.equalsIgnoreCase(formattedDate)) {
                saveResultHangman = false;

            } else {
                saveResultHangman = true;
            }
        }

        String dateOfLastPlayedQuizator =  sharedPreferences.getString("dateOfLastPlayedQuizator", "");
        if (dateOfLastPlayedQuizator.length() == 0) {
            saveResultQuizator =true;
        } else {
            Long currentDate = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = sdf.format(new Date(currentDate));
            if (dateOfLastPlayedQuizator.equalsIgnoreCase(formattedDate)) {
                saveResultQuizator = false;

            } else {
                saveResultQuizator = true;
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hangman, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The Up button returns to the parent activity declared for this one rather than
            // simply finishing.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // The checks are independent ifs, but only one can match a given view.
        if(v.getId()==R.id.playHagman){
            // The word table is queried on every tap, and an empty result shows a toast instead of
            // starting the game.
            hangmanBeanArrayList = application.getHangmanDB().selectAll();
            if(hangmanBeanArrayList.size()>0){
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "hangman_clicked");
                mFirebaseAnalytics.logEvent("hangman_clicked", bundle);
                Intent intent =new Intent(this, GameActivity.class);
                // The game reads the "level" int and the "saveResult" boolean from the intent.
                intent.putExtra("level",level);
                intent.putExtra("saveResult",saveResultHangman);
                startActivity(intent);

            }else {
                Toast.makeText(this,"No words today ! Try tomorrow",Toast.LENGTH_SHORT).show();
            }

        }
        if(v.getId()==R.id.quizator){
            // Same gate as hangman, using the quiz database.
            quizatorBeanArrayList = application.getQuizatorDB().selectAll();
            if(quizatorBeanArrayList.size()>0){
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "quizator_clicked");
                mFirebaseAnalytics.logEvent("quizator_clicked", bundle);
                Intent intent =new Intent(this, QuizathonWelcomeScreen.class);
                intent.putExtra("level",level);
                intent.putExtra("saveResult",saveResultQuizator);
                startActivity(intent);

            }else {
                Toast.makeText(this,"No words today ! Try tomorrow",Toast.LENGTH_SHORT).show();
            }

        }

        if(v.getId()==R.id.englishClubs){

            // Opens without any database check or extras.
            startActivity(new Intent(this,VocabulayRootWords.class));


        }


    }




    /**
     * Builds a help dialog stating the six-wrong-guesses limit. The OK handler calls dismiss on
     * helpAlert, the dialog kept from builder.create().
     */
    public void showHelp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Help");
        builder.setMessage("Guess the word by selecting the letters.\n\nYou only have 6 wrong selections then it's game over!");


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                helpAlert.dismiss();
            }
        });


        helpAlert = builder.create();
        builder.show();
    }
}
