/*
 * Shows the math-game menu as an expandable list with three level headers, each opening the four
 * operations Addition, Subtraction, Multiplication and Division. initialze builds the header list
 * and a map from each header to its children, and both are then handed to
 * CustomizedExpandableListAdapterMathGames.
 */
package com.lantevex.revise;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.adapter.CustomizedExpandableListAdapterMathGames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MathQuizScreen extends AppCompatActivity {

    ExpandableListView expandableListView;

    private List<String> listDataHeader;
    private HashMap<String,List<String>> listHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz_screen);
        Objects.requireNonNull(getSupportActionBar()).hide();
        expandableListView = (ExpandableListView) findViewById(R.id.level1MathQuiz);
        // Must run before the adapter is created, since it assigns both lists the adapter
        // receives.
        initialze();
        CustomizedExpandableListAdapterMathGames adapterMathGames =
                new CustomizedExpandableListAdapterMathGames(this,listDataHeader,listHashMap);
        expandableListView.setAdapter(adapterMathGames);


    }

    private void initialze() {
        listDataHeader = new ArrayList<String>();
        listHashMap = new HashMap<String,List<String>>();
        listDataHeader.add("Level 1");
        listDataHeader.add("Level 2");
        listDataHeader.add("Level 3");
        List<String> level1 = new ArrayList<String>();
        level1.add("Addition");
        level1.add("Subtraction");
        level1.add("Multiplication");
        level1.add("Division");
       // Children are keyed by the header text, so the map keys must match the strings in
       // listDataHeader exactly.
       listHashMap.put(listDataHeader.get(0),level1);
        List<String> level2 = new ArrayList<String>();
        level2.add("Addition");
        level2.add("Subtraction");
        level2.add("Multiplication");
        level2.add("Division");
        // Each level gets its own list instance, so changing one level's entries leaves the others
        // untouched.
        List<String> level3 = new ArrayList<String>();
        level3.add("Addition");
        level3.add("Subtraction");
        level3.add("Multiplication");
        level3.add("Division");
        listHashMap.put(listDataHeader.get(1),level2);
        listHashMap.put(listDataHeader.get(2),level3);

    }
}
