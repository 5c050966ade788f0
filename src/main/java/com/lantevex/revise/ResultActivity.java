package com.lantevex.revise;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // MathGameFunZone hands on the right answers of its ten questions as "RA"
        ((TextView) findViewById(R.id.scoreTextView)).setText("RA : " + getIntent().getIntExtra("RA", 0) + "/10");
    }
}
