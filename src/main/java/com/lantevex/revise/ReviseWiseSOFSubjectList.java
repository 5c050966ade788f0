/*
 * Lists tests grouped by test category and opens the synopsis of a tapped row. onCreate reads the
 * "coursename" extra: for icso each section shows the stored test titles of its category, while
 * nso, imo and ieo put the same six fixed topic labels under every category, and any other course
 * gives empty sections. Every stored title is also kept in testTitle, which getSelectedTestId
 * searches.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alberix.revise.adapter.SeparatedListAdapter;

import java.util.ArrayList;

public class ReviseWiseSOFSubjectList extends Activity {
	private SeparatedListAdapter adapter = null;
	private ReviseWiseApplication application=null;
	private ArrayList<String> testCategory=null;
	/**
	 * Stored titles of all categories in list order, collected for every course, not only icso.
	 */
	private ArrayList<String> testTitle=new ArrayList<String>();
	ArrayList<String> array=null;
	ArrayList<String> arrayForDisplay=null;
	Bundle bundle=null;
	String courseName="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.subject_list);
		
			application = (ReviseWiseApplication) getApplication();
			bundle=getIntent().getExtras();
			courseName=bundle.getString("coursename");
			
			System.out.println("courseName "+courseName);
			final ListView subjectListView = (ListView) findViewById(R.id.subjectListView);

			adapter = new SeparatedListAdapter(this);
			testCategory = application.getReviseWiseTestDB().selectDistinctTestCategory();
			if(!testCategory.isEmpty()){
				array= new ArrayList<String>();
				arrayForDisplay= new ArrayList<String>();
				for(int i=0;i<testCategory.size();i++){
					// A new list for each category, because each section's ArrayAdapter keeps the
					// list it is given; reusing one list would make every section show the labels
					// of all categories.
					arrayForDisplay= new ArrayList<String>();
					//find distinct title of test
					array=application.getReviseWiseTestDB().selectDistinctTestTitleForCategory(testCategory.get(i));
					// A missing coursename extra leaves courseName null, so this first comparison
					// throws, the catch skips setAdapter and the list shows no rows.
					if(courseName.equalsIgnoreCase("icso")){
						array=application.getReviseWiseTestDB().selectDistinctTestTitleForCategory(testCategory.get(i));
					}
					else if(courseName.equalsIgnoreCase("nso")){
						arrayForDisplay.add("Plants");
						arrayForDisplay.add("Animals");
						arrayForDisplay.add("Water");
						arrayForDisplay.add("Food");
						arrayForDisplay.add("House and Occupation");
						arrayForDisplay.add("Human Body");
					}
					else if(courseName.equalsIgnoreCase("imo")){
						arrayForDisplay.add("Number Sense");
						arrayForDisplay.add("Computation Operations");
						arrayForDisplay.add("Fractions");
						arrayForDisplay.add("Money");
						arrayForDisplay.add("Geometry");
						arrayForDisplay.add("Pictorial Representation");
					}else if(courseName.equalsIgnoreCase("ieo")){
						arrayForDisplay.add("Adverbs");
						arrayForDisplay.add("Prepositions");
						arrayForDisplay.add("Pronouns");
						arrayForDisplay.add("Simple tenses");
						arrayForDisplay.add("Irregular verbs");
						arrayForDisplay.add("Basic questions");
					}
					for(int k=0;k<array.size();k++){
						//add each array element into an arraylist
						testTitle.add(array.get(k));
					}
					
					if(courseName.equalsIgnoreCase("icso")){
					adapter.addSection(testCategory.get(i), new ArrayAdapter<String>(this,
						R.layout.list_item, array));
					}else{
						adapter.addSection(testCategory.get(i), new ArrayAdapter<String>(this,
								R.layout.list_item, arrayForDisplay));
					}
				}
			}

			subjectListView.setAdapter(adapter);
			subjectListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							System.out.println("pos "+position);
							Intent intent = new Intent(ReviseWiseSOFSubjectList.this, ReviseWiseSynopsis.class);
							// the tapped row's test, with the extras the synopsis reads
							String title = (String) subjectListView.getItemAtPosition(position);
							// The intent carries the test id, its book id, the book category, the
							// private "mydir" directory path (getDir creates it if needed) and the
							// tagged flag.
							int testId = application.getReviseWiseTestDB().getTestIdFromTitle(title);
							int testBookId = application.getReviseWiseTestDB().getTestBookId(testId);
							intent.putExtra("testId", testId);
							intent.putExtra("testBookId", testBookId);
							intent.putExtra("testBookCategory", application.getTestBookDBNEW().getBookCategory(testBookId));
							intent.putExtra("internalMemoryPath", getDir("mydir", MODE_PRIVATE).getAbsolutePath());
							intent.putExtra("isTagged", application.getReviseWiseTestDB().getIfTagged(String.valueOf(testId), testBookId));
							startActivity(intent);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Case-insensitive search of testTitle; the first match is looked up by its stored spelling,
	 * and 0 comes back when nothing matches or no titles were collected.
	 */
	public int getSelectedTestId(String title){
		int id =0;
		if(!testTitle.isEmpty()){
			for(int k=0;k<testTitle.size();k++){
				if(title.equalsIgnoreCase(testTitle.get(k))){
					id = application.getReviseWiseTestDB().getTestIdFromTitle(testTitle.get(k));
					break;
				}
			}
		}
			return id;	
	}
}
