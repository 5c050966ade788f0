/*
 * Shows a title-less screen listing three fixed subject names, one row each, using a custom text
 * row layout. A row tap reaches the click listener, which does nothing.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ReviseWiseBookList extends Activity {
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	try {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.subject_list);
	    // Array order is row order, so position 0 is "Income Tax".
	    String subjectList[] = {"Income Tax","Physics","Chemistry"};
	    ArrayAdapter adapter = new ArrayAdapter(ReviseWiseBookList.this,R.layout.custom_textview, subjectList);
	    ListView subjectListView = (ListView) findViewById(R.id.subjectListView);
	    subjectListView.setAdapter(adapter);
	    subjectListView.setOnItemClickListener(new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		    
		    
		}
	    });
	} catch (Exception e) {
	    // Any failure in layout or adapter setup is printed and swallowed, and the activity stays
	    // open.
	    e.printStackTrace();
	}
    }
}
