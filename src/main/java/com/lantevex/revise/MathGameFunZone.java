/*
 * Runs a ten-question arithmetic drill. The launching intent picks the operation (0 addition, 1
 * subtraction, 2 multiplication, 3 division) and an upper bound for the operands.
 * getARandomQuestion stores the expected result in rightAnswer and shows the question. Each tap of
 * the answer button compares the typed text with rightAnswer, advances the level counter and
 * counts hits in great. A one-second delayed step then asks the next question or, after the tenth,
 * opens ResultActivity with the hit count and finishes.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;
import java.util.Random;

public class MathGameFunZone extends AppCompatActivity {

    TextView textLevel,textRightAnswered,textQuestion;
    Button  buttonOption1;
    int level=0;
    int great=0;
    int operation ;
    int noOfDigits;
    EditText answer;
    int rightAnswer=0;
    String realOperation="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_game);
        Objects.requireNonNull(getSupportActionBar()).hide();
        operation = getIntent().getIntExtra("operation",0);
        // The bound must be positive: it is passed to Random.nextInt, which throws
        // IllegalArgumentException for 0, the default when the extra is missing.
        noOfDigits = getIntent().getIntExtra("difficultyLlevel",0);
        textLevel = (TextView) findViewById(R.id.textQuestionnumbered);
        textRightAnswered = (TextView) findViewById(R.id.textRightAnswer);
        textQuestion = (TextView) findViewById(R.id.textQuestion);
        buttonOption1 = (Button) findViewById(R.id.buttonOption1);
        answer = (EditText) findViewById(R.id.answerEditText1);
        textLevel.setText("Q: "+level+" /10");
        textRightAnswered.setText("RA "+great+" /10");
        if (level<10){
            getARandomQuestion();
        }

        buttonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeping the button disabled until the delayed step runs stops a second tap from
                // scoring the same question twice.
                buttonOption1.setEnabled(false);
                // Any text other than the right number, an empty field included, is a wrong answer.
                if (answer.getText().toString().trim().equals(String.valueOf(rightAnswer))){
                    answer.setBackgroundResource(R.drawable.right_answer_bg);
                    great++;
                    level++;
                    textLevel.setText("Q :"+level+" /10" );
                    textRightAnswered.setText("RA : "+great+"/10");
                }else {
                    level++;
                    textLevel.setText("Q :"+level+" /10" );
                    answer.setBackgroundResource(R.drawable.wrong_answer_bg);
                }
                // Show the next question, or the result after ten questions
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // level was already incremented in the click handler, so the tenth answer
                        // makes it 10 and ends the drill here.
                        if (level<10){
                            getARandomQuestion();
                            buttonOption1.setEnabled(true);
                        }else {
                            Intent intent = new Intent(MathGameFunZone.this, ResultActivity.class);
                            intent.putExtra("RA", great);
                            startActivity(intent);
                            // finish closes the drill, so going back from the result screen does
                            // not return to it.
                            finish();
                        }
                    }
                }, 1000);


            }
        });
    }



    private void getARandomQuestion() {
        // Each operand is drawn from 0 to noOfDigits - 1; with a bound of 10, both lie in 0..9.
        int x = new Random().nextInt(noOfDigits);
        int y = new Random().nextInt(noOfDigits);
        // An operation code outside 0..3 matches no branch, leaving rightAnswer and the question
        // text from the previous call.
        if (operation == 0){
            realOperation = "+";
            rightAnswer = x+y;
            textQuestion.setText(x+" "+realOperation+" "+y+" ?");
        }
        else if (operation == 1 ){
            realOperation = "-";
            // Larger operand first so the answer is never negative
            if (x<y){
                rightAnswer = y-x;
                textQuestion.setText(y+" "+realOperation+" "+x+" ?");
            }else {
                rightAnswer = x-y;
                textQuestion.setText(x+" "+realOperation+" "+y+" ?");
            }
        }
        else if (operation == 2){
            realOperation = "*";
            rightAnswer = x*y;
            textQuestion.setText(x+" "+realOperation+" "+y+" ?");
        }
        else if (operation ==3){
            realOperation = "/";
            // The divisor is at least 1 and divides the dividend, so the answer is whole
            rightAnswer = x;
            // With x = 7 and y = 3 the question reads "28 / 4 ?" and the expected answer is 7.
            textQuestion.setText(x*(y+1)+" "+realOperation+" "+(y+1)+" ?");
        }

        new Random().nextInt(3);
    }
}
