/*
 * Shows one test attempt under its category header and, on a tap, tallies right and wrong answers
 * per question category from report rows, then opens a bar chart of those tallies. onCreate reads
 * testId, attemptID and testBookId from the intent and builds the one-row list. Tapping the header
 * sums tallies over every test of that category that has report rows, while tapping the attempt
 * row tallies only that attempt. Both paths fill the same instance maps, counters and chart arrays
 * in place before the chart intent starts.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alberix.revise.adapter.ProficiencyListAdapter;
import com.alberix.revise.chart.SalesBarChart;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.TestDbBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class ReviseWiseProficiency extends Activity {

	int testId = 0;
	ReviseWiseApplication application=null; 
	HashMap<String, Integer> mapTotalQuestionInCategory= new HashMap<String, Integer>();
	/**
	 * Maps a question category to a two-element list, right count at index 0 and wrong count at
	 * index 1. Both branches clear it before filling, so one tap never mixes in tallies of an
	 * earlier tap.
	 */
	HashMap<String, ArrayList<Integer>> correctAndWrongAns = new HashMap<String, ArrayList<Integer>>();
	/**
	 * Scratch counters shared by both branches. They must be 0 when a new category starts, because
	 * counting adds to them and the header path may first seed them from an earlier test's tally.
	 */
	int right = 0;
	int wrong = 0;
	/**
	 * Chart labels; correctAns and wrongAns hold the values for the same index.
	 */
	String[] arr;
	double[] correctAns ;
	double[] wrongAns;
	int attemptID=0;
	int testBookId=0;
	String category;
	String title;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// With no extras getExtras() returns null and this throws; the catch at the end then
			// leaves the activity without a list.
			testId = getIntent().getExtras().getInt("testId");
			attemptID=getIntent().getExtras().getInt("attemptID");
			testBookId=getIntent().getExtras().getInt("testBookId");
			application = (ReviseWiseApplication) getApplication();
			setContentView(R.layout.subject_list);
			final ListView subjectListView = (ListView) findViewById(R.id.subjectListView);

			// Only the first matching test row supplies the header category and the title; with no
			// rows both are empty, so the row reads " (Attempt N )".
			Vector<TestDbBean> testDB = application.getReviseWiseTestDB().selectAll(testId, testBookId);
			if (!testDB.isEmpty()) {
				category = testDB.firstElement().getT_category();
				title=testDB.firstElement().getT_testTitle();
			} else {
				category = "";
				title="";
			}
			final ArrayList<String> adapterItems = new ArrayList<String>();
			// The attempt path recognises a tap by finding this exact string in adapterItems.
			adapterItems.add(title+" (Attempt "+attemptID+" )");

			final ProficiencyListAdapter adapter = new ProficiencyListAdapter(this);
			adapter.addSection(category, new ArrayAdapter<String>(this,
					R.layout.list_item, adapterItems));
			subjectListView.setAdapter(adapter);

			subjectListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Cleared so a tap that finds nothing to chart shows no bars, not the
							// bars of an earlier tap.
							arr=null;
							correctAns=null;
							wrongAns=null;
							// A row whose text is found among the adapter's headers (index 0 or
							// more) takes the header path; any other row goes to the attempt path
							// below.
							if(adapter.headers.getPosition((String) subjectListView.getItemAtPosition(position))==0 ||
									adapter.headers.getPosition((String) subjectListView.getItemAtPosition(position))>0){
								// a category header was selected: chart over all done tests of that category
								category = adapter.headers.getItem(position);
								String[] testIds=null;
								ArrayList<String> tempArr=null;
								testIds=application.getReviseWiseTestDB().selectDistinctTestIDForCategory(category);
								// Keeps only those test ids of the category that have report rows.
								// If none remain, the chart gets no bars.
								tempArr=application.getReviseWiseReportDB().selectDoneTestIds(testIds);
								ArrayList<String[]> distinctCategory= new ArrayList<String[]>();						
								if(!tempArr.isEmpty()){
									for(int i=0;i<tempArr.size();i++){
										// Each done id must parse as a decimal integer;
										// distinctCategory.get(i) lines up with tempArr.get(i),
										// which the count and bean queries below rely on.
										distinctCategory.add(application.getReviseWiseReportDB().selectDistinctQuestionCategoryForTest(Integer.parseInt(tempArr.get(i))));
									}

									if(!distinctCategory.isEmpty()){
										mapTotalQuestionInCategory.clear();
										correctAndWrongAns.clear();
										for(int i=0;i<distinctCategory.size();i++){
											String[] distinctQuestionCategory=distinctCategory.get(i);
											if(distinctQuestionCategory.length!=0){
												for(int j=0;j<distinctQuestionCategory.length;j++){
													//Set number of questions for that category in map
													System.out.println("category="+distinctQuestionCategory[j]);
													// Questions of this category in test i, added to the
													// counts from earlier tests: a category with 4
													// questions in one test and 6 in another ends at 10.
													int noQuestionCategory=application.getReviseWiseReportDB().selectNumberOfQuestionCategoryForTest(distinctQuestionCategory[j],tempArr.get(i));
													if(!mapTotalQuestionInCategory.isEmpty()){
														
														if(mapTotalQuestionInCategory.containsKey(distinctQuestionCategory[j])){
															int old=mapTotalQuestionInCategory.get(distinctQuestionCategory[j]);
															mapTotalQuestionInCategory.put(distinctQuestionCategory[j], (old+noQuestionCategory));
														}else{
															mapTotalQuestionInCategory.put(distinctQuestionCategory[j],noQuestionCategory);
														}
													}else{
														mapTotalQuestionInCategory.put(distinctQuestionCategory[j],noQuestionCategory);
													}
													ArrayList<ReportDbBean> beanCategory=application.getReviseWiseReportDB().selectBeanForCategoryTest(distinctQuestionCategory[j],tempArr.get(i));
													if(!beanCategory.isEmpty()){
														ArrayList<Integer> rightWrongAns= new ArrayList<Integer>();
														// Counts of the same category in earlier tests carry on.
														if(correctAndWrongAns.containsKey(distinctQuestionCategory[j])){
															// Example: test 5 leaves a category at [2, 1]; test
															// 7 seeds right 2 and wrong 1, and two more
															// attempted rows, one right and one wrong, give [3,
															// 2].
															right=correctAndWrongAns.get(distinctQuestionCategory[j]).get(0);
															wrong=correctAndWrongAns.get(distinctQuestionCategory[j]).get(1);
														}
														for(int k=0;k<beanCategory.size();k++){
															//count correct and wrong answers of the attempted questions of that category
															if(beanCategory.get(k).getStatus().equalsIgnoreCase("attempt")){
																// An answer is right only when the given answer
																// equals the stored one exactly, case included; any
																// other attempted answer is wrong.
																if(beanCategory.get(k).getYour_ans().equals(beanCategory.get(k).getQ_answer())){
																	right++;
																}else{
																	wrong++;
																}
															}
														}
														rightWrongAns.add(right);
														rightWrongAns.add(wrong);
														System.out.println("wrong="+wrong);
														System.out.println("right="+right);
														correctAndWrongAns.put(distinctQuestionCategory[j], rightWrongAns);
														right=0;
														wrong=0;
													}	
												}
											}
											// Rebuilt after every test, so only the last pass
											// reaches the chart. Key order follows HashMap
											// iteration; arr[a], correctAns[a] and wrongAns[a]
											// line up by index.
											Set<String> setKey=correctAndWrongAns.keySet();
											arr = setKey.toArray(new String[setKey.size()]);

											correctAns = new double[arr.length];
											wrongAns=new double[arr.length];
											for(int a=0;a<arr.length;a++){
												ArrayList<Integer> temp=correctAndWrongAns.get(arr[a]);
												correctAns[a]=(double)temp.get(0);
												wrongAns[a]=(double)temp.get(1);
											}

										}
									}
								}
								// Reached even when no test has report rows; the chart then gets
								// the arrays set to null at the top of the tap.
								SalesBarChart chart= new SalesBarChart();
								Intent intent = chart.execute(ReviseWiseProficiency.this,arr,correctAns,wrongAns);
								startActivity(intent);
							}
							else{
								String s=(String) subjectListView.getItemAtPosition(position);
								mapTotalQuestionInCategory.clear(); //removes all mappings from this map
								correctAndWrongAns.clear();

								// Only the attempt row opens a chart on this path; a row that is
								// neither a header nor the attempt row does nothing.
								if(adapterItems.contains(s)){
									// Limited to this test and attempt; nothing is carried over
									// between tests, so each category's counts start from 0.
									ArrayList<String> distinctCategory=application.getReviseWiseReportDB().selectDistinctQuestionCategoryForAttempt(testId,attemptID);
									if(!distinctCategory.isEmpty()){
										for(int i=0;i<distinctCategory.size();i++){				

											//Set number of questions for that category in map
											int noQuestionCategory=application.getReviseWiseReportDB().selectNumberOfQuestionCategoryForAttempt(distinctCategory.get(i),testId, attemptID);


											if(!mapTotalQuestionInCategory.isEmpty()){

												if(mapTotalQuestionInCategory.containsKey(distinctCategory.get(i))){
													int old=mapTotalQuestionInCategory.get(distinctCategory.get(i));
													mapTotalQuestionInCategory.put(distinctCategory.get(i), (old+noQuestionCategory));
												}else{
													mapTotalQuestionInCategory.put(distinctCategory.get(i),noQuestionCategory);
												}
											}else{
												mapTotalQuestionInCategory.put(distinctCategory.get(i),noQuestionCategory);
											}


											//find correct and wrong answers for that particular category
											ArrayList<ReportDbBean> beanCategory=application.getReviseWiseReportDB().selectBeanForCategoryAttempt(distinctCategory.get(i),testId, attemptID);

											if(!beanCategory.isEmpty()){
												ArrayList<Integer> rightWrongAns= new ArrayList<Integer>();
												for(int k=0;k<beanCategory.size();k++){
													//count correct and wrong answers of the attempted questions of that category
													if(beanCategory.get(k).getStatus().equalsIgnoreCase("attempt")){
														if(beanCategory.get(k).getYour_ans().equals(beanCategory.get(k).getQ_answer())){
															right++;
														}else{
															wrong++;
														}
													}
												}
												rightWrongAns.add(right);
												rightWrongAns.add(wrong);
												correctAndWrongAns.put(distinctCategory.get(i), rightWrongAns);
												right=0;
												wrong=0;
											}	
										}

										Set<String> setKey=correctAndWrongAns.keySet();
										arr = setKey.toArray(new String[setKey.size()]);

										correctAns = new double[arr.length];
										wrongAns=new double[arr.length];
										for(int a=0;a<arr.length;a++){
											ArrayList<Integer> temp=correctAndWrongAns.get(arr[a]);
											correctAns[a]=(double)temp.get(0);
											wrongAns[a]=(double)temp.get(1);
										}

									}
									SalesBarChart chart= new SalesBarChart();
									Intent intent = chart.execute(ReviseWiseProficiency.this,arr,correctAns,wrongAns);
									startActivity(intent);
								}
							}
						}
					});

		} catch (Exception e) {
			// Only exceptions from onCreate itself land here; the click listener runs later,
			// outside this try.
			e.printStackTrace();
		}
	}

}
