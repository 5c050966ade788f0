/*
 * Draws an achartengine bar chart of percentage scores per test, merging custom-test reports with
 * built-in ones. Custom test ids are scored first. Each built-in id then either appends a new bar
 * or overwrites the score of the custom entry with the same id. testNames and percentage grow
 * together, so one index names and scores the same test, and that index is also the bar's x
 * position. The "whichanalysis" extra filters which bars and labels appear.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alberix.revise.db.bean.ReportDbBean;

import java.util.ArrayList;
import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AnalysisGraphActivity extends Activity {

	String analysisType;

	private View chart;

	LinearLayout chartContainer;

	private ArrayList<String> testNames = new ArrayList<String>();

	ReviseWiseApplication application = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_new);

		chartContainer = (LinearLayout) findViewById(R.id.scrollLayout);

		analysisType = getIntent().getExtras().getString("whichanalysis");

		application = (ReviseWiseApplication)getApplication();
		
		
		ArrayList<String> marksObtained = new ArrayList<String>();
		ArrayList<String> maxMarks = new ArrayList<String>();
		ArrayList<Integer> percentage = new ArrayList<Integer>();
		
		ArrayList<String> reviseWiseTestBookIds = new ArrayList<String>();
		
		ArrayList<String> customTestBookIds = application.getCustomReportDB().selectDistinctTestBookIds();
		
		ArrayList<String> testBookIds = application.getReviseWiseReportDB().selectDistinctTestBookIdsAnalysis("");
	
		for(int index = 0; index<testBookIds.size(); index++) {
			reviseWiseTestBookIds.add(testBookIds.get(index));
		}
		
		
	 for(int index = 0; index<customTestBookIds.size(); index++) {
		
		testNames.add(application.getReviseWiseTestDB().selectTestTitle(customTestBookIds.get(index)));
		
		Vector<ReportDbBean> reports = application.getCustomReportDB().selectAllForATestBook(customTestBookIds.get(index));
		int noOfQues = reports.size();
		int noOfRightAns = 0;
		for(int reportCount=0; reportCount<reports.size(); reportCount++ ) {
			// A question counts as right when the stored answer equals the chosen answer exactly
			// under String.equals.
			if(reports.get(reportCount).getQ_answer().equals(reports.get(reportCount).getYour_ans()))
				noOfRightAns++;
		}
		// Integer division truncates: 7 right out of 9 gives 700/9 = 77. A test with no report
		// rows divides by zero and throws ArithmeticException, which nothing here catches.
		percentage.add(Integer.valueOf(noOfRightAns*100/noOfQues));
		
	  }
	
	 for(int index = 0; index<reviseWiseTestBookIds.size(); index++) {
	
		String title = application.getReviseWiseTestDB().selectTestTitle(reviseWiseTestBookIds.get(index));
		
		Vector<ReportDbBean> reports = application.getReviseWiseReportDB().selectAllForATestBook(reviseWiseTestBookIds.get(index));
		int noOfQues = reports.size();
		int noOfRightAns = 0;
		for(int reportCount=0; reportCount<reports.size(); reportCount++ ) {
			if(reports.get(reportCount).getQ_answer().equals(reports.get(reportCount).getYour_ans()))
				noOfRightAns++;
		}
		// Same scoring as the custom loop, with the same truncation and the same zero-row case.
		int percentageFinal = noOfRightAns*100/noOfQues;
		
		// An id that is also in the custom list gets no second bar. The built-in score replaces
		// the custom score at that id's index, and the title from the custom loop stays. With
		// custom ids ["4","9"], a built-in "9" scoring 60 sets percentage[1] to 60.
		if(!customTestBookIds.contains(reviseWiseTestBookIds.get(index))) {
			
			testNames.add(title);
		     percentage.add(Integer.valueOf(percentageFinal));
		     
		} else {
			percentage.set(customTestBookIds.indexOf(reviseWiseTestBookIds.get(index)), percentageFinal);
		}
	
	}
	
	XYSeries series = new XYSeries("Percentage");
	
	// x is the list index, not a running count. Filtered-out tests therefore leave gaps on the
	// axis, and each bar stays aligned with the label added for the same index.
	for(int index = 0; index<percentage.size(); index++) {
		 
		    // In these modes a score of exactly 30 is drawn in neither weak nor strong.
		    if(analysisType.equals("weakAreas")) {
		    	if(percentage.get(index) < 30) {
		    		series.add(index, percentage.get(index));
		    	    }
		    } else if (analysisType.equals("strongAreas")) {
		    	if(percentage.get(index) > 30) {
		    		series.add(index, percentage.get(index));
		    	    }
		    } else {
		    	series.add(index, percentage.get(index));
		    }		    
	    }
	
	XYMultipleSeriesDataset mySeries = new XYMultipleSeriesDataset();
	mySeries.addSeries(series);

	XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
	seriesRenderer.setColor(getResources().getColor(R.color.theme_color));
	seriesRenderer.setFillPoints(true);
	seriesRenderer.setDisplayChartValues(true);

	final XYMultipleSeriesRenderer mseriesRenderer = new XYMultipleSeriesRenderer();
	// With zero numeric x labels, only the text labels added below appear.
	mseriesRenderer.setXLabels(0);
	mseriesRenderer.setChartTitle("Overall marks ");
	mseriesRenderer.setXTitle("Chapters Name");
	mseriesRenderer.setYTitle("Percentage Marks");
	mseriesRenderer.setLabelsColor(Color.BLACK);
	mseriesRenderer.setXLabelsColor(Color.BLACK);

	mseriesRenderer.setYLabelsColor(0, Color.BLACK);
	mseriesRenderer.setLabelsTextSize(16f);
	mseriesRenderer.setAxisTitleTextSize(20f);
	mseriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
	mseriesRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
	mseriesRenderer.setYLabels(20);
	mseriesRenderer.setYAxisMin(0);
	mseriesRenderer.setYAxisMax(100);	
	// Starting the x axis at -0.5 keeps the bar at x 0 from sitting flush against the left edge.
	mseriesRenderer.setXAxisMin(-0.5);
	mseriesRenderer.setXLabelsAngle(90);
	// Alpha 0 makes the margin area transparent.
	mseriesRenderer.setMarginsColor(Color.argb(0x00, 0x01, 0x01, 0x01));
	
	// This loop repeats the series filter so that only drawn bars get a name.
	for(int i=0; i<percentage.size(); i++) {
		 if(analysisType.equals("weakAreas")) {
		    	if(percentage.get(i) < 30) {
		    		// The leading tabs and the padding push each name, rotated 90 degrees, away
		    		// from the axis.
		    		mseriesRenderer.addXTextLabel(i, "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+testNames.get(i));
		    		mseriesRenderer.setXLabelsPadding(100);
		    	    }
		    } else if(analysisType.equals("strongAreas")) {
		    	if(percentage.get(i) > 30) {
		    		mseriesRenderer.addXTextLabel(i, "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+testNames.get(i));
		    		mseriesRenderer.setXLabelsPadding(100);
		    	    }
		    } else {
		    	mseriesRenderer.addXTextLabel(i, "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+testNames.get(i));
		    	mseriesRenderer.setXLabelsPadding(100);
		    }		    
		
	}

	mseriesRenderer.addSeriesRenderer(seriesRenderer);

	// Clearing the container first leaves a single chart in it.
	chartContainer.removeAllViews();
	chart = ChartFactory.getBarChartView(this, mySeries, mseriesRenderer,
			BarChart.Type.DEFAULT);
	chartContainer.addView(chart);

	}
}
