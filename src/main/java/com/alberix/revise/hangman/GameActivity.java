/*
 * Runs a word-guessing game with a hangman figure across three levels, taking each level's word
 * and hint from the stored hangman records at index level minus one. onCreate reads the starting
 * level and a save-points flag from the intent, loads the point counters from the "revisewise"
 * preferences, wires the help and hint buttons and calls playGame, which builds one letter view
 * per character and resets the counters. Each press goes through letterPressed, which reveals
 * matches or shows a body part on a miss, and on a win or loss offers a dialog to exit or move one
 * level up or down. Points are added by PointsUploadTask after a win at the starting level and
 * removed by PointsRedeemTask when a hint is bought, and both changes are also written to the same
 * preferences.
 */
package com.alberix.revise.hangman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.db.bean.HangmanBean;
import com.alberix.revise.http.RWRequest;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class GameActivity extends Activity {

    //letter buttons
    private GridView letters;
    //body part image views
    private ImageView[] bodyParts;
    //number of body parts
    private int numParts = 6;
    //current part - when reaches numParts, game over
    private int currPart;
    //letters for current word
    private TextView[] charViews;
    //word as linear layout
    private LinearLayout wordLayout;
    //number of characters in current word
    private int numChars;
    //number of correct guesses
    private int numCorr;
    //letters adapter
    private LetterAdapter ltrAdapt;
    private String[] words;
    private Random rand;
    private String currWord;
    /**
     * One entry per correct position found so far, filled from index 0 in the order letters are
     * found rather than by word position; showHint subtracts these from the word.
     */
    char[] letterGuessed;
    private AlertDialog helpAlert;
    TextView chanceLeft;
    /**
     * Reset to 7 by each playGame and lowered by one per miss shown; it only feeds the countdown
     * text, while the loss check uses currPart.
     */
    int chances=7;
    /**
     * Level from 1 to 3; records are read at levelnumber minus 1, so level 1 reads index 0.
     */
    int levelnumber=1;
    TextView level;
    ReviseWiseApplication application;
    ArrayList<HangmanBean> hangmanBeanArrayList;
    Button howtoplay;
    Button help;
    /**
     * Balance, daily challenge total and redeemed total, loaded from and written back to the
     * "revisewise" preferences under pointsBal, DailyChallengePoints and pointsRedemmed.
     */
    int pointsBal;
    int pointsEarned;
    int pointsRed;
    boolean hintUsed=false;
    /**
     * Kept so the win dialogs can compare the level the activity started with against the current
     * one.
     */
    Bundle bundle;
    /**
     * When true, a win at the starting level adds 5 points; it is cleared after that upload and on
     * any loss, and nothing sets it again, so points are added at most once per activity.
     */
    boolean saveResult=false;
    SharedPreferences.Editor editor;
    /**
     * Set as soon as a level gets any correct letter or is lost, and checked before moving up or
     * down so a level is not replayed within this activity.
     */
    boolean level1completed=false;
    boolean level2completed=false;
    boolean level3completed=false;
    SharedPreferences sharedPreferences=null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);
        bundle = getIntent().getExtras();
        // A missing "level" falls back to 1, but the intent must carry extras because bundle is
        // used with no null check.
        levelnumber=bundle.getInt("level",1);
        saveResult=bundle.getBoolean("saveResult");
        howtoplay=(Button) findViewById(R.id.howtoplay);
        help=(Button) findViewById(R.id.hint);
        howtoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelp();
            }
        });
        sharedPreferences=getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        pointsBal=sharedPreferences.getInt("pointsBal",0);
        pointsEarned=sharedPreferences.getInt("DailyChallengePoints",0);
        pointsRed=sharedPreferences.getInt("pointsRedemmed",0);
        chanceLeft=(TextView)findViewById(R.id.chanceLeft);
        level=(TextView)findViewById(R.id.level);
        level.setText("PLAY HANGMAN \t\t\t\t LEVEL :"+String.valueOf(levelnumber));
        words=getResources().getStringArray(R.array.words);
        application=(ReviseWiseApplication)getApplication();
        // Loaded once; playGame and the hint dialog both index this list by level minus one, so it
        // must hold at least as many records as the highest level played.
        hangmanBeanArrayList=application.getHangmanDB().selectAll();
        rand = new Random();
        currWord="";



        //get reference to word layout
        wordLayout=(LinearLayout)findViewById(R.id.word);
        //get reference to letters grid
        letters=(GridView)findViewById(R.id.letters);

        //create and populate array for body parts
        bodyParts=new ImageView[numParts];
        // The array order is the reveal order on misses, head first, then body, arms and legs, as
        // currPart counts up from 0 to 5.
        bodyParts[0]=(ImageView)findViewById(R.id.head);
        bodyParts[1]=(ImageView)findViewById(R.id.body);
        bodyParts[2]=(ImageView)findViewById(R.id.arm1);
        bodyParts[3]=(ImageView)findViewById(R.id.arm2);
        bodyParts[4]=(ImageView)findViewById(R.id.leg1);
        bodyParts[5]=(ImageView)findViewById(R.id.leg2);


        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(GameActivity.this);
                helpBuilder.setTitle("Hint");
                helpBuilder.setMessage("You will have to use 2 points to unlock the hint.");
                helpBuilder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                helpAlert.dismiss();
                                // Confirming leads to showHint, which checks the balance and
                                // charges the 2 points itself.
                                showHint(hangmanBeanArrayList.get(levelnumber - 1).getHint());

                            }
                        });

                helpBuilder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                helpAlert.dismiss();

                            }
                        });

                helpAlert= helpBuilder.create();
                helpBuilder.show();

            }
        });



        // Called last because playGame uses the views, body part array and record list set up
        // above.
        playGame();

    }

    /**
     * Method to instantiate help dialog and show to user
     */
    public void showHelp(){

        // The 5 and 2 point figures in this text are the amounts PointsUploadTask adds and
        // showHint deducts.
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle("Help");
        helpBuilder.setMessage("1) Guess the word by selecting the letters.\n" +
                "2) You only have 6 wrong guesses and then the game is over.\n" +
                "3) If you guess the word correctly, you will earn 5 points. \n" +
                "4) You can use Hint by giving away 2 points.\n" +
                "5) You will earn points for only 1 Level each day.\n" +
                "6) The Level is selected as per your profile and playing history.\n" +
                "7) You can however play other Levels if prompted to. ");

        helpBuilder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        helpAlert.dismiss();
                    }
                });

        helpAlert= helpBuilder.create();
        helpBuilder.show();

    }
    /**
     * Charges 2 points and names up to two letters of the word not yet found; with a balance under
     * 2 it only shows a refusal, and it does nothing once the word is complete.
     */
    public void showHint(String s){

        // Returning on a complete word also keeps wordlist from ending up empty below, where
        // get(0) needs at least one remaining letter.
        if(numCorr==numChars)
            return;
        if (pointsBal >=2)
        {


            // The balance is cut and the redeem upload started before the hint message is built,
            // so an exception while building it still leaves the points spent.
            int p=pointsBal-2;
            try{
                pointsBal=p;
                pointsRed=pointsRed+2;
                // Reports 0 earned and 2 redeemed in the background; the local commit below runs
                // straight after starting the task without waiting for it.
                new PointsRedeemTask().execute();

                editor=sharedPreferences.edit();
                editor.putInt("pointsBal",pointsBal);
                editor.putInt("pointsRedemmed",pointsRed);
                editor.commit();
                // Both lists hold one-character strings so remove() below compares by string
                // equality.
                ArrayList wordlist=new ArrayList();
                ArrayList letterguesslist=new ArrayList();
                for(int i=0;i<currWord.length();i++){
                    wordlist.add(String.valueOf(currWord.charAt(i)));
                    letterguesslist.add(String.valueOf(letterGuessed[i]));

                }
                //drop the letters already guessed, leaving the ones still to find
                for(int i=0;i<letterguesslist.size();i++){

                    // remove(Object) drops only the first equal entry, so each found occurrence
                    // removes one copy. For BOOK after guessing O, letterGuessed holds O, O and
                    // two unfilled slots, wordlist goes from B, O, O, K to B, K, and the hint
                    // reads Use alphabets B and K.
                    wordlist.remove(letterguesslist.get(i));

                }

                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(GameActivity.this);
                helpBuilder.setTitle("Hint");
                // Names the first two remaining letters in word order, which can be the same
                // letter twice: BALL after guessing B and A leaves L, L.
                if(wordlist.size()>=2){
                    helpBuilder.setMessage("Use alphabets "+String.valueOf(wordlist.get(0))+" and "+String.valueOf(wordlist.get(1)));
                }else{
                    helpBuilder.setMessage("Use alphabet "+String.valueOf(wordlist.get(0)));
                }

                helpBuilder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                helpAlert.dismiss();
                            }
                        });

                helpAlert= helpBuilder.create();
                helpBuilder.show();
            }catch(ArrayIndexOutOfBoundsException Aex)
            {
                Aex.printStackTrace();

            }
            catch (Exception e){
            }
        }else
        {

            // Nothing is charged or uploaded on this path.
            AlertDialog.Builder helpBuilder = new AlertDialog.Builder(GameActivity.this);
            helpBuilder.setTitle("Hint");
            helpBuilder.setMessage("You don't have enough points to use hint.\n\n You need at least 2 points to use hint.");
            helpBuilder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            helpAlert.dismiss();
                        }
                    });

            helpAlert= helpBuilder.create();
            helpBuilder.show();
        }




    }

    //play a game
    private void playGame(){


        // The countdown starts at 7 while the figure has 6 parts, so it reads 1 when the sixth
        // part appears and the next miss ends the game.
        chances=7;
        chanceLeft.setText("Miss Countdown:"+chances);
        // Replaces the title text set in onCreate, and is refreshed on each level change.
        level.setText("PLAY Guess The Word \t\t\t\t LEVEL :"+String.valueOf(levelnumber));

        //take the word for the current level
        String word=hangmanBeanArrayList.get(levelnumber-1).getWord();
        // A null word for this level closes the activity before any view is built.
        if(word==null){
            Toast.makeText(this, "No word available for this level !", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        currWord=word;

        //create a TextView for each letter in the word
        charViews=new TextView[word.length()];
        // Sized to the word length because each found occurrence adds one entry, so numCorr never
        // passes this length.
        letterGuessed=new char[currWord.length()];

        // Clearing matters when a win or loss dialog moves to another level and playGame runs
        // again on the same layout.
        wordLayout.removeAllViews();
        for(int i=0; i<currWord.length(); i++){
            charViews[i]=new TextView(this);
            // Each view holds its letter from the start; a correct guess only changes its text
            // colour to black.
            charViews[i].setText(""+currWord.charAt(i));
            Typeface tf=Typeface.createFromAsset(getAssets(),"DroidSans.ttf");
            charViews[i].setTypeface(tf);
            charViews[i].setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            charViews[i].setGravity(Gravity.CENTER);
            charViews[i].setTextColor(getResources().getColor(R.color.textcolorhangman));
            //add to the layout
            charViews[i].setBackgroundResource(R.drawable.letter_bg);
            wordLayout.addView(charViews[i]);
        }

        //create and set the adapter for letter buttons
        ltrAdapt=new LetterAdapter(this);
        // A new adapter makes the grid rebuild its letter buttons from LetterAdapter for the new
        // round.
        letters.setAdapter(ltrAdapt);
        //reset current part and correct
        currPart=0; numChars=currWord.length(); numCorr=0;
        //hide all body parts
        for(int i=0; i<numParts; i++){
            // With currPart back at 0 and every part hidden, the first miss reveals the head
            // again.
            bodyParts[i].setVisibility(View.GONE);
        }
    }

    //user has pressed a letter
    public void letterPressed(View view){
        // Any exception during a press is printed and the rest of that press is skipped.
        try{
            //user has pressed a letter
            String ltr=((TextView)view).getText().toString();
            // Only the first character of the pressed view's text is used, compared
            // case-sensitively with each character of the word.
            char letterChar=ltr.charAt(0);
            //disable the view
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.letter_down);
            //check if it is in the word
            boolean correct=false;
            // Every occurrence counts: pressing O on BOOK adds two to numCorr and turns both
            // positions black.
            for(int i=0; i<currWord.length(); i++){
                if(currWord.charAt(i)==letterChar){
                    correct=true;
                    letterGuessed[numCorr]=letterChar;
                    numCorr++;
                    charViews[i].setTextColor(Color.BLACK);
                }
            }

            //check if user has won
            if(correct) {
                // Any correct letter, not only a win, marks the level as attempted and stores
                // today's date.
                if(levelnumber==1)
                    level1completed=true;
                else if(levelnumber==2)
                    level2completed=true;
                if(levelnumber==3)
                    level3completed=true;
                // Stored as MM/dd/yyyy in the device's default time zone under
                // dateOfLastPlayedHangman.
                Long tsLong = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                String dbDate = sdf.format(new Date(tsLong));
                editor=sharedPreferences.edit();
                editor.putString("dateOfLastPlayedHangman",dbDate);
                editor.commit();

                // A win is every position found, since numChars is the word length set in
                // playGame.
                if (numCorr == numChars) {
                    //user has won - let them know, disable all buttons
                    disableBtns();
                    // Level 3 has no level above, so its dialog offers only Exit.
                    if(levelnumber==3){
                        AlertDialog.Builder winBuild =new AlertDialog.Builder(this);
                        winBuild.setCancelable(false);
                        winBuild.setTitle("Yay, well done!");
                        if(saveResult)
                            winBuild.setMessage("You won 5 points!"+"\n\nThe answer was:\n\n"+currWord);
                        else
                            winBuild.setMessage("You won! "+"\n\nThe answer was:\n\n"+currWord);
                        winBuild.setNegativeButton("Exit",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id){

                                        // Points are added only when the level won is the one the
                                        // activity started with, and the task itself adds nothing
                                        // unless saveResult is still true.
                                        if(bundle.getInt("level",1)==3)
                                            new PointsUploadTask().execute();
                                        finish();
                                    }
                                });
                        winBuild.show();
                    }
                    else if(levelnumber==2) {
                        AlertDialog.Builder winBuild =new AlertDialog.Builder(this);
                        winBuild.setCancelable(false);
                        winBuild.setTitle("Yay, well done!");
                        if(saveResult)
                            winBuild.setMessage("You won 5 points!"+"\n\nThe answer was:\n\n"+currWord);
                        else
                            winBuild.setMessage("You won! "+"\n\nThe answer was:\n\n"+currWord);
                        // Moves up on the same activity unless level 3 was already attempted here;
                        // otherwise a toast shows and the letters stay disabled.
                        winBuild.setPositiveButton("Play One Level Up",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id){
                                        if(bundle.getInt("level",1)==2)
                                            new PointsUploadTask().execute();
                                        if(!level3completed){
                                            levelnumber=3;
                                            playGame();
                                        }
                                        else{
                                            Toast.makeText(GameActivity.this, "You have already attempted level 3", Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                });

                        winBuild.setNegativeButton("Exit",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id){

                                        if(bundle.getInt("level",1)==2)
                                            new PointsUploadTask().execute();
                                        finish();
                                    }
                                });
                        winBuild.show();
                    }else if(levelnumber==1){
                        AlertDialog.Builder winBuild =new AlertDialog.Builder(this);
                        winBuild.setCancelable(false);
                        winBuild.setTitle("Yay, well done!");
                        if(saveResult)
                            winBuild.setMessage("You won 5 points!"+"\n\nThe answer was:\n\n"+currWord);
                        else
                            winBuild.setMessage("You won! "+"\n\nThe answer was:\n\n"+currWord);
                        winBuild.setPositiveButton("Play One Level Up",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id){
                                        if(bundle.getInt("level",1)==1)
                                            new PointsUploadTask().execute();
                                        if(!level2completed) {
                                            levelnumber = 2;
                                            playGame();
                                        }else{
                                            Toast.makeText(GameActivity.this, "You have already attempted level 2", Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                });
                        winBuild.setNegativeButton("Exit",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id){

                                        if(bundle.getInt("level",1)==1)
                                            new PointsUploadTask().execute();
                                        finish();
                                    }
                                });
                        winBuild.show();
                    }
                }
            }
            //wrong guess while body parts remain
            else if(currPart<numParts) {

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists from API 26, so older devices use the millisecond
                // overload.
                if (Build.VERSION.SDK_INT >= 26) {
                    v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    v.vibrate(300);
                }
                //add a body part
                chances--;
                chanceLeft.setText("Miss Countdown:"+chances);
                // Revealing before incrementing keeps currPart equal to the parts shown; after six
                // misses it is 6 and the next miss takes the loss branch.
                bodyParts[currPart].setVisibility(View.VISIBLE);
                currPart++;
            }else{

                if(levelnumber==1)
                    level1completed=true;
                else if(levelnumber==2)
                    level2completed=true;
                if(levelnumber==3)
                    level3completed=true;

                // Clearing this means no later win in this activity, even after changing level,
                // can add points.
                saveResult=false;
                Long tsLong = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                String dbDate = sdf.format(new Date(tsLong));
                editor=sharedPreferences.edit();
                editor.putString("dateOfLastPlayedHangman",dbDate);
                editor.commit();

                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    v.vibrate(300);
                }
                //user has lost
                disableBtns();
                //let user know they've lost
                if(levelnumber==1){
                    AlertDialog.Builder loseBuild =new AlertDialog.Builder(this);
                    loseBuild.setCancelable(false);

                    loseBuild.setTitle("Oopsie");
                    loseBuild.setMessage("You lose!"+"\n\nThe answer was:\n\n"+currWord);
                    loseBuild.setNegativeButton("Exit",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    finish();
                                }
                            });
                    loseBuild.show();
                }else if(levelnumber==2){
                    AlertDialog.Builder loseBuild =new AlertDialog.Builder(this);
                    loseBuild.setCancelable(false);

                    loseBuild.setTitle("Oopsie");
                    loseBuild.setMessage("You lose!"+"\n\nThe answer was:\n\n"+currWord);
                    loseBuild.setPositiveButton("Play One Level Down",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    // Moves down only if level 1 has not been attempted in this
                                    // activity; otherwise a toast shows and input stays off.
                                    if(!level1completed){
                                        levelnumber=1;
                                        playGame();
                                    }else{
                                        Toast.makeText(GameActivity.this, "You have already attempted level 1", Toast.LENGTH_SHORT).show();

                                    }

                                }
                            });
                    loseBuild.setNegativeButton("Exit",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    finish();
                                }
                            });
                    loseBuild.show();
                }else if(levelnumber==3){
                    AlertDialog.Builder loseBuild =new AlertDialog.Builder(this);
                    loseBuild.setCancelable(false);
                    loseBuild.setTitle("Oopsie");
                    loseBuild.setMessage("You lose!"+"\n\nThe answer was:\n\n"+currWord);
                    loseBuild.setPositiveButton("Play One Level Down",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    // Same rule as the level 2 loss, here guarding the move to
                                    // level 2.
                                    if(!level2completed){
                                        levelnumber=2;
                                        playGame();
                                    }else{
                                        Toast.makeText(GameActivity.this, "You have already attempted level 2", Toast.LENGTH_SHORT).show();

                                    }

                                }
                            });
                    loseBuild.setNegativeButton("Exit",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    finish();
                                }
                            });
                    loseBuild.show();
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Turns off each letter view the grid currently holds as a child, ending input after a win or
     * loss.
     */
    public void disableBtns(){


        int numLetters= letters.getChildCount();
        for(int i=0; i<numLetters; i++){
            letters.getChildAt(i).setEnabled(false);

        }
    }

    /**
     * Adds 5 to the daily challenge total and to the balance, stores both and reports 5 earned,
     * all off the main thread and only while saveResult is true.
     */
    private class PointsUploadTask extends AsyncTask<Void,Void,String>
    {

        @Override
        protected String doInBackground(Void... voids) {

            if(saveResult) {
                // DailyChallengePoints is re-read from preferences, while the balance comes from
                // the field, which already includes any hint spent since onCreate.
                sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                pointsEarned = sharedPreferences.getInt("DailyChallengePoints", 0);
                pointsEarned = pointsEarned + 5;
                pointsBal = pointsBal + 5;
                editor.putInt("DailyChallengePoints", pointsEarned);
                editor.putInt("pointsBal", pointsBal);
                editor.commit();
                RWRequest.uploadDailyChallengePoints(5,0, GameActivity.this);
                // Cleared after the upload so a later trigger in this activity adds nothing more.
                saveResult = false;
            }

            return null;
        }
    }

    /**
     * Reports 0 earned and 2 redeemed, matching the local deduction showHint makes just before
     * starting it.
     */
    private class PointsRedeemTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... voids) {

           RWRequest.uploadDailyChallengePoints(0,2, GameActivity.this);

            return null;
        }

    }
}
