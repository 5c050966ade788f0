/*
 * Shows a fixed catalogue of course and exam names as a sectioned list that fills the screen. The
 * section headers and their entries are built in code through SeparatedListAdapter, with a plain
 * ArrayAdapter for each section.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alberix.revise.adapter.SeparatedListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RWCourseList extends Activity {
    public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";

    /**
     * Builds a fresh map on each call, with the title under ITEM_TITLE and the caption under
     * ITEM_CAPTION.
     */
    public Map<String,?> createItem(String title, String caption) {
        Map<String,String> item = new HashMap<String,String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the setContentView call at the end of this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<Map<String,?>> security = new LinkedList<Map<String,?>>();
        security.add(
            createItem("Remember passwords", "Save usernames and passwords for Web sites")
        );
        security.add(
            createItem("Clear passwords", "Save usernames and passwords for Web sites")
        );
        security.add(
            createItem("Show security warnings",
                "Show warning if there is a problem with a site's security")
        );

        SeparatedListAdapter adapter = new SeparatedListAdapter(this);

        // Each addSection call pairs a header string with an ArrayAdapter over a fixed array,
        // drawn with the list_item layout.
        adapter.addSection("CBSE/ICSE", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"Five Major Chemical Reaction", 
                "Dissociation of salt", 
                "Exothermic Reaction Potassium Permanganate",
                "Newtons Second law of Motion", "Newtons third law of Motion", 
                "Introduction to Tension"}));
        // Repeats the first section's six entries under a second header.
        adapter.addSection("Class XI/XII", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"Five Major Chemical Reaction", 
                "Dissociation of salt", 
                "Exothermic Reaction Potassium Permanganate",
                "Newtons Second law of Motion", "Newtons third law of Motion", 
                "Introduction to Tension"}));
        adapter.addSection("School Programs", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"NTSE/Olympiad", "Polytechnic Diploma"}));
        adapter.addSection("Management", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"MBA Entrance", 
                "BBA Entrance", "Hotel Management"}));
        adapter.addSection("Science and Technology", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"Engineering Entrance", "Medical Entrance",
                "GATE", "IES", "MCA Entrance", "BCA Entrance", "B Sc"}));
        adapter.addSection("Study Abroad", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"GRE", "SAT", "GMAT", 
                "IELTS", "TOEFL"}));
        // The pipe characters are part of the shown text.
        adapter.addSection("Govt. and Private Jobs", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"Banking| Insurance", 
                "Placement Papers", "Govt./PSU", "Civil Services: CSAT", "SSC", "UGC", 
                "B.Ed/M.Ed/TET","NDA| CDS | AFCAT" ,"Railways"}));
       
        adapter.addSection("Arts, Commerce and Law", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"Law Entrance", "Fashion Designing", 
                "CA- CPT", "Commerce", "Gandhian Studies"}));
       
        adapter.addSection("Language and Skills", new ArrayAdapter(this, 
        		R.layout.list_item, new String[] {"General Knowledge", "English", 
                "Aptitude", "IQ", "French"}));
        // The list is built in code and set as the whole content view, so no layout file is used
        // for this screen.
        ListView list = new ListView(this);
        list.setAdapter(adapter);

        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // item clicks are not handled
            }
        });
    }
}
