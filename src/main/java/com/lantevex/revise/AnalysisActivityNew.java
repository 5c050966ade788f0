/*
 * Lists the learner's test scores for one category, optionally keeping only weak or strong ones.
 * For each distinct test id in the report database, the code finds the test book, skips it unless
 * it passes the purchase-type and download check, and computes the score as a percentage. The
 * title, obtained marks, maximum marks and formatted percentage go into four parallel lists kept
 * in step, which SectionNameListAdapter displays.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.alberix.revise.adapter.SectionNameListAdapter;

import java.util.ArrayList;

public class AnalysisActivityNew extends Activity {
	String analysisType;
	ReviseWiseApplication application = null;
	
	private ArrayList<String> testNames = new ArrayList<String>();
	
	ArrayList<String> marksObtained = new ArrayList<String>();
	ArrayList<String> maxMarks = new ArrayList<String>();
	ArrayList<String> percentageString = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_new);
		
		application = (ReviseWiseApplication) getApplication();
		
		 analysisType = getIntent().getExtras().getString("whichanalysis");
		String category = getIntent().getExtras().getString("category");
		
		ArrayList<String> testBookIds = new ArrayList<String>();
		
		testBookIds = application.getReviseWiseReportDB().selectDistinctTestBookIdsAnalysis(category);

		for(int index=0; index<testBookIds.size(); index++) {
			// Each id must be numeric text; otherwise parseInt throws NumberFormatException and
			// onCreate fails.
			int testId = Integer.parseInt(testBookIds.get(index));
			int reviseTestBookId = application.getReviseWiseTestDB().getTestBookId(testId);
			
			// only test books that are not purchase type "1" and have been downloaded
			if(!application.getTestBookDBNEW().getPurchasetype(reviseTestBookId).equalsIgnoreCase("1")&& application.getReviseWiseDownloadDB().isDwnldExists(reviseTestBookId)){

						int marks = application.getReviseWiseTestDB().getTestMarks(testId, reviseTestBookId);
						int marksObtained2 = application.getReviseWiseTestDB().getTestMarksObatined(testId, reviseTestBookId);
						
						// The division is done in double: 7 of 9 gives 77.77...
						// Zero max marks gives NaN or Infinity.
						double scorePercent = (marksObtained2*100.0)/marks;
						String a = String.valueOf(scorePercent);
						// This keeps one digit after the point, e.g. "77.7
						// %".
						String b = a.substring(0, a.indexOf(".")+2);
						b = b + " %";
						
						
						
						// "weakAreas" keeps scores below 30 and "strongAreas" keeps scores above
						// 30, so exactly 30 appears in neither. Any other value keeps every test.
						if(analysisType.equals("weakAreas")) {
							if(scorePercent < 30) {
								// The title is looked up by the report's id string, not by the
								// test book id.
								testNames.add(application.getReviseWiseTestDB().selectTestTitle(testBookIds.get(index)));
								marksObtained.add(String.valueOf(marksObtained2));
								maxMarks.add(String.valueOf(marks));
								percentageString.add(b);
							}
						} else if(analysisType.equals("strongAreas")) {
							if(scorePercent > 30) {
								testNames.add(application.getReviseWiseTestDB().selectTestTitle(testBookIds.get(index)));
								marksObtained.add(String.valueOf(marksObtained2));
								maxMarks.add(String.valueOf(marks));
								percentageString.add(b);
							}
						} else {
							testNames.add(application.getReviseWiseTestDB().selectTestTitle(testBookIds.get(index)));
							marksObtained.add(String.valueOf(marksObtained2));
							maxMarks.add(String.valueOf(marks));
							percentageString.add(b);
						}
			}

	}
		
		final ListView sectionNameList = (ListView) findViewById(R.id.maxMarksList);
		sectionNameList.setAdapter(new SectionNameListAdapter(this, testNames, marksObtained, maxMarks, percentageString,2));
	}
}
