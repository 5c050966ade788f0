/*
 * Shows one quiz question per launch, picked by the level passed in the starting intent, and ends
 * with a win or lose dialog. onCreate reads the extras and loads every stored question. playQuiz
 * then shows entry levelnumber - 1 either as a free-text question (zero options) or as four
 * tappable options, and wires the handlers. Each handler calls showWinDialog or showLoseDialog,
 * which recolor the options, record today's date in the "revisewise" preferences and show a
 * non-cancelable dialog whose Exit button finishes the activity. Only the win path's Exit starts
 * PointsUploadTask, which adds points while saveResult is still true.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alberix.revise.db.bean.QuizatorBean;
import com.alberix.revise.http.RWRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuizatorActivity extends Activity {
    /**
     * Opened in onCreate on the "revisewise" store. Both dialogs write the last-played date here,
     * and PointsUploadTask reopens it to update the point totals.
     */
    SharedPreferences sharedPreferences = null;
    /**
     * Intent extras are kept so the win dialog's Exit handler can read "level" again when it is
     * tapped.
     */
    Bundle bundle;
    /**
     * One-based level from the extras. playQuiz reads question levelnumber - 1, so level 2 uses
     * list index 1.
     */
    int levelnumber;
    /**
     * Starts from the "saveResult" extra. showLoseDialog and PointsUploadTask both clear it, so a
     * later PointsUploadTask adds nothing.
     */
    boolean saveResult;
    ReviseWiseApplication application;
    EditText editText;
    Button submit;
    ArrayList<QuizatorBean> quizatorBeanArrayList;
    WebView questionHtml;

    TextView optionA, optionB, optionC, optionD;
    /**
     * Stored answer of the current question. The option handlers compare against it, and the lose
     * dialog prints it.
     */
    String answer;
    /**
     * Set to 1 to 4 for the option whose text matches answer; showLoseDialog uses it to mark the
     * right option. It stays 0 for free-text questions or when no option matches, and then no
     * option is marked.
     */
    int ans_value;
    SharedPreferences.Editor editor;
    TextView level;
    boolean level1completed = false;
    boolean level2completed = false;
    boolean level3completed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizator_xml);
        bundle = getIntent().getExtras();
        // Assumes the intent carries extras. A missing "saveResult" reads as false and a missing
        // "level" as 0, which makes playQuiz index -1.
        saveResult = bundle.getBoolean("saveResult");
        levelnumber = bundle.getInt("level");
        application = (ReviseWiseApplication) getApplication();
        questionHtml = (WebView) findViewById(R.id.quizatorQuestion);
        questionHtml.setBackgroundColor(Color.TRANSPARENT);
        optionA = (TextView) findViewById(R.id.optionA);
        optionB = (TextView) findViewById(R.id.optionB);
        optionC = (TextView) findViewById(R.id.optionc);
        optionD = (TextView) findViewById(R.id.optiond);
        editText = (EditText) findViewById(R.id.editText);
        submit = (Button) findViewById(R.id.submit);
        questionHtml.getSettings();
        questionHtml.setBackgroundColor(Color.TRANSPARENT);

        level = findViewById(R.id.level);
        // With level 2 the label reads "PLAY QUIZATOR", then tabs, then "LEVEL :2".
        level.setText("PLAY QUIZATOR" + " " + "\t\t\t\t LEVEL :" + String.valueOf(levelnumber));
        sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);

        // Loads every question so playQuiz can index the list by level, so this must run before
        // playQuiz.
        quizatorBeanArrayList = application.getQuizatorDB().selectAll();
        playQuiz();
    }

    public void playQuiz() {
        try {
            level.setText("PLAY QUIZATOR" + " " + "\t\t\t\t LEVEL :" + String.valueOf(levelnumber));
            // Resets all four options to the neutral background before the question is shown.
            optionA.setBackground(getResources().getDrawable(R.drawable.quizator_option_bg));
            optionB.setBackground(getResources().getDrawable(R.drawable.quizator_option_bg));
            optionC.setBackground(getResources().getDrawable(R.drawable.quizator_option_bg));
            optionD.setBackground(getResources().getDrawable(R.drawable.quizator_option_bg));

            // Any failure from here on, such as an index outside the list for level 0 or a level
            // past the list size, jumps to the catch below. The screen is then left partly filled
            // and no handlers are set.
            answer = quizatorBeanArrayList.get(levelnumber - 1).getAnswer();
            // Renders the question's HTML in the WebView, whose background was made transparent in
            // onCreate.
            questionHtml.loadData(quizatorBeanArrayList.get(levelnumber - 1).getQuestionHtml(), "text/html", "utf-8");
            int noOfOptions = quizatorBeanArrayList.get(levelnumber - 1).getNoOfOptions();
            // Zero options selects free-text mode: the input box and submit button replace the
            // four option views.
            if (noOfOptions == 0) {
                editText.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                optionA.setVisibility(View.GONE);
                optionB.setVisibility(View.GONE);
                optionC.setVisibility(View.GONE);
                optionD.setVisibility(View.GONE);
                editText.requestFocus();
                // The listener reads editText at click time, so the text typed before tapping is
                // what gets judged.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set the appropriate level completion status
                        if (levelnumber == 1) {
                            level1completed = true;
                        } else if (levelnumber == 2) {
                            level2completed = true;
                        }
                        if (levelnumber == 3) {
                            level3completed = true;
                        }

                        // Perform the action for the submit button
                        String ansText = editText.getText().toString().trim();
                        // An empty or all-space answer loses. A non-empty answer wins if it equals
                        // the stored answer ignoring case and surrounding spaces. Option 0
                        // recolors no option view.
                        if (ansText.length() == 0) {
                            showLoseDialog(0);
                        } else if (ansText.equalsIgnoreCase(quizatorBeanArrayList.get(levelnumber - 1).getAnswer()) ||
                                quizatorBeanArrayList.get(levelnumber - 1).getAnswer().trim().equalsIgnoreCase(ansText)) {
                            showWinDialog(0);
                        } else {
                            showLoseDialog(0);
                        }
                    }
                });

            } else {
                // Multiple-choice mode shows all four options with their texts and hides the text
                // box.
                editText.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                optionA.setVisibility(View.VISIBLE);
                optionB.setVisibility(View.VISIBLE);
                optionC.setVisibility(View.VISIBLE);
                optionD.setVisibility(View.VISIBLE);
                optionA.setText(quizatorBeanArrayList.get(levelnumber - 1).getOption1());
                optionB.setText(quizatorBeanArrayList.get(levelnumber - 1).getOption2());
                optionC.setText(quizatorBeanArrayList.get(levelnumber - 1).getOption3());
                optionD.setText(quizatorBeanArrayList.get(levelnumber - 1).getOption4());
                // ans_value comes from the option texts as shown, compared ignoring case. If two
                // options match the answer, the first one wins; A and C both matching gives 1.
                if (answer.equalsIgnoreCase(optionA.getText().toString())) {
                    ans_value = 1;
                } else if (answer.equalsIgnoreCase(optionB.getText().toString())) {
                    ans_value = 2;
                } else if (answer.equalsIgnoreCase(optionC.getText().toString())) {
                    ans_value = 3;
                } else if (answer.equalsIgnoreCase(optionD.getText().toString())) {
                    ans_value = 4;
                }
                // Each option handler passes its own position (1 to 4) to the dialog. A win marks
                // that option green, and a loss marks it red beside the correct one.
                optionA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set the appropriate level completion status
                        if (levelnumber == 1) {
                            level1completed = true;
                        } else if (levelnumber == 2) {
                            level2completed = true;
                        }
                        if (levelnumber == 3) {
                            level3completed = true;
                        }

                        // Perform the action for option A
                        if (answer.equalsIgnoreCase(optionA.getText().toString())) {
                            showWinDialog(1);
                        } else {
                            showLoseDialog(1);
                        }
                    }
                });

                optionB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set the appropriate level completion status
                        if (levelnumber == 1) {
                            level1completed = true;
                        } else if (levelnumber == 2) {
                            level2completed = true;
                        }
                        if (levelnumber == 3) {
                            level3completed = true;
                        }

                        // Perform the action for option B
                        if (answer.equalsIgnoreCase(optionB.getText().toString())) {
                            showWinDialog(2);
                        } else {
                            showLoseDialog(2);
                        }
                    }
                });

                optionC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set the appropriate level completion status
                        if (levelnumber == 1) {
                            level1completed = true;
                        } else if (levelnumber == 2) {
                            level2completed = true;
                        }
                        if (levelnumber == 3) {
                            level3completed = true;
                        }

                        // Perform the action for option C
                        if (answer.equalsIgnoreCase(optionC.getText().toString())) {
                            showWinDialog(3);
                        } else {
                            showLoseDialog(3);
                        }
                    }
                });

                optionD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set the appropriate level completion status
                        if (levelnumber == 1) {
                            level1completed = true;
                        } else if (levelnumber == 2) {
                            level2completed = true;
                        }
                        if (levelnumber == 3) {
                            level3completed = true;
                        }

                        // Perform the action for option D
                        if (answer.equalsIgnoreCase(optionD.getText().toString())) {
                            showWinDialog(4);
                        } else {
                            showLoseDialog(4);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Errors are only printed; the activity stays open with whatever was set before the
            // failure.
            e.printStackTrace();
        }

    }


    /**
     * Marks the chosen option with the right background (0 marks none) and saves today's date. It
     * then shows the win dialog for levels 1 to 3; any other level shows no dialog.
     */
    public void showWinDialog(int correctOption) {
        switch (correctOption) {
            case 1:
                optionA.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
            case 2:
                optionB.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
            case 3:
                optionC.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
            case 4:
                optionD.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
        }

        Long tsLong = System.currentTimeMillis();
        // The date is saved as month/day/year text under dateOfLastPlayedQuizator. commit writes
        // it synchronously before the dialog appears.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String dateLastPlayedQuizator = sdf.format(new Date(tsLong));

        editor = sharedPreferences.edit();
        editor.putString("dateOfLastPlayedQuizator", dateLastPlayedQuizator);
        editor.commit();


        // The three level branches differ only in the level tested inside Exit. Each shows a
        // non-cancelable dialog whose text promises 5 points only when saveResult is true.
        if (levelnumber == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizatorActivity.this);
            builder.setTitle("Yay, well done!");
            builder.setCancelable(false);
            if (saveResult)
                builder.setMessage("You won 5 points! ");
            else
                builder.setMessage("You won!" + " ");

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Points to upload if Level 3 is completed
                    if (bundle.getInt("level") == 3) {

                        // The task runs on a background thread while finish() closes the screen
                        // right after, so closing does not wait for the points update.
                        new PointsUploadTask().execute();

                    }
                    finish();
                }
            });
            builder.show();
        } else if (levelnumber == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizatorActivity.this);
            builder.setTitle("Yay, well done!");
            builder.setCancelable(false);
            if (saveResult)
                builder.setMessage("You won 5 points! ");
            else
                builder.setMessage("You won!" + " ");

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Points to upload if Level 2 is completed
                    if (bundle.getInt("level") == 2) {

                        new PointsUploadTask().execute();

                    }
                    finish();
                }
            });
            builder.show();
        } else if (levelnumber == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizatorActivity.this);
            builder.setTitle("Yay, well done!");
            builder.setCancelable(false);
            if (saveResult)
                builder.setMessage("You won 5 points! ");
            else
                builder.setMessage("You won!" + " ");

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Points to upload if Level 1 is completed
                    if (bundle.getInt("level") == 1) {

                        new PointsUploadTask().execute();

                    }
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Vibrates for 300 ms, marks the correct option green and the tapped one red, and saves
     * today's date. It then clears saveResult and shows a non-cancelable dialog naming the correct
     * answer.
     */
    public void showLoseDialog(int wrongOption) {
        // Vibrating the device when wrong option is selected
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26; older devices use the plain millisecond vibrate
        // call.
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(300);
        }

        // From the free-text path, wrongOption is 0 and ans_value is 0, so neither switch recolors
        // anything.
        switch (ans_value) {
            case 1:
                optionA.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
            case 2:
                optionB.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
            case 3:
                optionC.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
            case 4:
                optionD.setBackground(getResources().getDrawable(R.drawable.quizator_right_bg));
                break;
        }

        switch (wrongOption) {
            case 1:
                optionA.setBackground(getResources().getDrawable(R.drawable.quizator_wrong_bg));
                break;
            case 2:
                optionB.setBackground(getResources().getDrawable(R.drawable.quizator_wrong_bg));
                break;
            case 3:
                optionC.setBackground(getResources().getDrawable(R.drawable.quizator_wrong_bg));
                break;
            case 4:
                optionD.setBackground(getResources().getDrawable(R.drawable.quizator_wrong_bg));
                break;
        }

        Long tsLong = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String dateLastPlayedQuizator = sdf.format(new Date(tsLong));

        editor = sharedPreferences.edit();
        editor.putString("dateOfLastPlayedQuizator", dateLastPlayedQuizator);
        editor.commit();

        // Cleared after a loss so that any later PointsUploadTask on this instance adds no points.
        saveResult = false;

        // The lose branches are identical for levels 1 to 3. Exit only finishes the activity and
        // starts no upload.
        if (levelnumber == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizatorActivity.this);
            builder.setTitle("Oopsie");
            builder.setCancelable(false);

            builder.setMessage("You lose!" + " " + "Correct Answer is " + this.answer);

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
        } else if (levelnumber == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizatorActivity.this);
            builder.setTitle("Oopsie");
            builder.setCancelable(false);

            builder.setMessage("You lose!" + " " + "Correct Answer is " + this.answer);

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
        } else if (levelnumber == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizatorActivity.this);
            builder.setTitle("Oopsie");
            builder.setCancelable(false);

            builder.setMessage("You lose!" + " " + "Correct Answer is " + this.answer);

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * On a background thread, adds 5 points to both the daily total and the balance in
     * preferences, then calls RWRequest.uploadDailyChallengePoints with 5. Nothing happens unless
     * saveResult is true.
     */
    private class PointsUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            if (saveResult) {
                sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // Missing keys read as 0, so the first win sets both totals to 5.
                int earnedToday = sharedPreferences.getInt("DailyChallengePoints", 0);
                int pointsBal = sharedPreferences.getInt("pointsBal", 0);
                earnedToday += 5; //earned 5 points by winning the quiz
                pointsBal += 5;
                editor.putInt("DailyChallengePoints", earnedToday);
                editor.putInt("pointsBal", pointsBal);
                editor.commit();
                RWRequest.uploadDailyChallengePoints(5, 0, QuizatorActivity.this);
                // Cleared so that a second run of this task on the same activity adds nothing.
                saveResult = false;


            }


            // The result is unused, since no onPostExecute is defined.
            return null;
        }

    }
}
