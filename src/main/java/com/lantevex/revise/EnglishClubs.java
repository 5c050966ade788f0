/*
 * Shows the English clubs screen and opens the VocabulayRootWords screen whenever the vocabulary
 * image is tapped; the click listener is the screen's only behavior.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class EnglishClubs extends AppCompatActivity {
    ImageView vocabulary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_clubs);
        vocabulary = (ImageView) findViewById(R.id.vocabulary);
        vocabulary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(EnglishClubs.this, VocabulayRootWords.class);
                startActivity(intent);
            }
        });
    }
}
