package com.lantevex.revise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;

import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Result screen for one test. Each button opens a chart: time per question, pie, attempts per
 * question, or proficiency by category.
 */
public class ReviseWiseResultPage extends Activity {
	
	int testId = 0;
	ReviseWiseApplication application=null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.result);
			// If "test_title" is absent, string concatenation shows "null Analysis".
			testId = getIntent().getExtras().getInt("testId");
			final String test_title = getIntent().getExtras().getString("test_title"); 
			TextView resultTitleText= (TextView) findViewById(R.id.resultTitle);
			resultTitleText.setText(test_title+" Analysis");
			application = (ReviseWiseApplication) getApplication();
			
			Button timeAnalysisButton= (Button) findViewById(R.id.timeAnalysisButton);
			timeAnalysisButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A fresh renderer on every click keeps settings from one chart from leaking
					// into the other.
					XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
			        setChartSettings(renderer);
			        // getBarChartIntent needs one series renderer per dataset series. Both
			        // datasets here add exactly one series, and the renderer has one.
			        Intent intent = ChartFactory.getBarChartIntent(ReviseWiseResultPage.this, getBarDemoDataset(), renderer,
			            BarChart.Type.DEFAULT);
			        startActivity(intent);  
				}
			});
				
			Button pieButton= (Button) findViewById(R.id.pieButton);
			pieButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The class below will make the pie charts
					Intent i = new Intent(ReviseWiseResultPage.this,PieChartBuilder.class);
					i.putExtra("testId", testId);
					i.putExtra("test_title", test_title);
					ReviseWiseResultPage.this.startActivity(i);
				}
			});
			Button confusionAnalysisButton= (Button) findViewById(R.id.confusionAnalysisButton);
			confusionAnalysisButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// bar chart of the number of attempts per question
					XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
			        setChartSettingsForAttempts(renderer);
			        Intent intent = ChartFactory.getBarChartIntent(ReviseWiseResultPage.this, getBarDemoDatasetForAttempts(), renderer,
			            BarChart.Type.DEFAULT);
			        startActivity(intent); 
				}
			});	
			
			Button profiencyAnalysisButton= (Button) findViewById(R.id.profiencyAnalysisButton);
			profiencyAnalysisButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only testId is passed, so ReviseWiseProficiency reads 0 for attemptID and
					// testBookId.
					Intent intent = new Intent(ReviseWiseResultPage.this,ReviseWiseProficiency.class);
					intent.putExtra("testId", testId);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Axis ranges are fixed at x 0 to 12 and y 0 to 10 seconds. Bars past question 12 or
	 * above 10 seconds start outside the visible area and are reached by panning.
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
	      renderer.setChartTitle("Time Vs Questions");
	      renderer.setXTitle("Questions");
	      renderer.setYTitle("Time (in seconds)");

////////////////////////////////////////////////////////////
//Dynamic values should be set for each test instead of hardcoded.
	      renderer.setXAxisMin(0.0);
	      renderer.setShowGrid(true);
	      renderer.setPanEnabled(true, true);
	      //to set the scroll of the x-axis, change the below line with the total number of questions.
	      renderer.setXAxisMax(12);
	      renderer.setYAxisMin(0.0);
	      //to set the scroll of the y-axis, change the below line with the maximum time value
	      renderer.setYAxisMax(10.0);
	      //to set the number of labels in y-axis, change the below line with the maximum time value
	      renderer.setYLabels(5);
	      //to set the number of labels in x-axis, change the below line with the total no of questions
	      renderer.setXLabels(12);
	    ////////////////////////////////////////////////////////////
	      
	      renderer.setBarSpacing(0.5);
	    }

	    /**
	     * Uses the same fixed ranges as the time chart, so counts above 10 attempts start out of view.
	     */
	    private void setChartSettingsForAttempts(XYMultipleSeriesRenderer renderer) {
	      renderer.setChartTitle("No of Attempts Vs Questions");
	      renderer.setXTitle("Questions");
	      renderer.setYTitle("No of Attempts");

	///////////////////////////////////////////////////////////////////////////     
	//Dynamic values should be set for each test instead of hardcoded.
      renderer.setXAxisMin(0.0);
      renderer.setShowGrid(true);
      renderer.setPanEnabled(true, true);
      
      renderer.setXAxisMax(12);
      renderer.setYAxisMin(0.0);
      renderer.setYAxisMax(10.0);
      renderer.setYLabels(5);
      renderer.setXLabels(12);
      ///////////////////////////////////////////////////////////////////
      renderer.setBarSpacing(0.5);
	    }
	
	    private XYMultipleSeriesDataset getBarDemoDataset() {
		      XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		      CategorySeries timeSeries = new CategorySeries("Time Taken");
		      	// One bar per report row, in the order selectAll returns them.
		      	Vector<ReportDbBean> reportData=application.getReviseWiseReportDB().selectAll(testId, Constants.maxId);
			      if(!reportData.isEmpty()){
			      for(int k=0;k<reportData.size();k++){
			    	  // milliseconds to seconds
			    	  timeSeries.add((reportData.get(k).getTime_spent())/1000L);
			      }
			      }
		      dataset.addSeries(timeSeries.toXYSeries());
		      return dataset;
		    }
	 
	      private XYMultipleSeriesDataset getBarDemoDatasetForAttempts() {
			      XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			      CategorySeries attemptsSeries = new CategorySeries("No of Attempts");
			  	//get the values from database for attempts from dbbean and store here
			      Vector<ReportDbBean> reportData=application.getReviseWiseReportDB().selectAll(testId, Constants.maxId);
			      if(!reportData.isEmpty()){
			      for(int k=0;k<reportData.size();k++){
			    	  attemptsSeries.add(reportData.get(k).getNo_of_attempts());
			      }
			      }
			      
			      dataset.addSeries(attemptsSeries.toXYSeries());
			      return dataset;
				    }
	   
			  /**
			   * Shared by both bar charts. Text sizes, margins and the single olive series colour
			   * apply to each.
			   */
			  public XYMultipleSeriesRenderer getBarDemoRenderer() {
			    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		      renderer.setAxisTitleTextSize(18);
		      renderer.setChartTitleTextSize(25);
		      renderer.setLabelsTextSize(20);
		      renderer.setLegendTextSize(20);
		      int[] margin=new int[4];
		      margin[0]=20;
		      margin[1]=30;
		      margin[2]=15;
		      // No right margin, so the chart reaches the screen edge.
		      margin[3]=0;
		      
		      renderer.setMargins(margin);//top,left,bottom,right 
		      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		      r.setColor(Color.parseColor("#556B2F"));
		      renderer.addSeriesRenderer(r);
		      return renderer;
			  }
			}
