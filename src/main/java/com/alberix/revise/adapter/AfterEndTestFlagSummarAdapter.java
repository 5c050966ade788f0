/*
 * Fills each row of a summary list of flagged questions with the question page, the user's answer,
 * the correct answer and a one-based index, and opens a solution screen when a row's button is
 * pressed. getView reads the row data from questionBeansList, while the row count comes from
 * questionsArray and the solution name from pdfArraySolutions, so all three are indexed by the
 * same list position. One click listener is shared by every row and finds its row through
 * summaryList when tapped.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseShowSolution;

import java.util.ArrayList;

public class AfterEndTestFlagSummarAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	Context context;
	ListView summaryList = null;
	/**
	 * Source of every row's question text and answers, indexed by list position.
	 */
	ArrayList<FlagQuestionDbBean> questionBeansList = null;
	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call and only
	 * meaningful inside that call.
	 */
	ViewHolder holder;
	String[] questionsArray = null;
	String[] pdfArray = null;
	String[] pdfArraySolutions = null;
	String sectionPath = null;
	String title = "";
	public AfterEndTestFlagSummarAdapter(Context context,
			String[] questionsArray, String[] pdfArray,
			ListView summarylist, String[] pdfArraySolutions,
			ArrayList<FlagQuestionDbBean> flagQuestionsBean,
			String sectionPath,String title) {
		this.context = context;
		this.questionsArray = questionsArray;
		this.pdfArray = pdfArray;
		this.pdfArraySolutions = pdfArraySolutions;
		this.summaryList = summarylist;
		this.sectionPath = sectionPath;
		this.questionBeansList = flagQuestionsBean;
		this.title = title;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null)	{
			// A new row builds its holder once and stores it as the view tag, so recycled rows
			// skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.summary_row_after_flag, null);
			holder = new ViewHolder();
			holder.indexTextView = (TextView)convertView.findViewById(R.id.index_after_TextView);
			holder.showQuestionTextView = (WebView) convertView.findViewById(R.id.showQuestion_after_TextView);
			holder.yourAnswerTextView = (TextView)convertView.findViewById(R.id.yourAnsTextView);
			holder.correctAnswerTextView = (TextView)convertView.findViewById(R.id.correctAnsTextView);
			holder.showSolutionsButton = (Button)convertView.findViewById(R.id.showsolutions);
			holder.reletive = (RelativeLayout)convertView.findViewById(R.id.relativeBackground);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.showQuestionTextView.getSettings().setAllowContentAccess(true);
		holder.showQuestionTextView.getSettings().setAllowFileAccess(true);
		
		
		
		// For a title containing "custom" in any letter case, an .html question is loaded from the
		// bean's own PDF file path instead of from sectionPath.
		if((title.toLowerCase()).contains("custom"))
		{
			if(questionBeansList.get(position).getQ_questionFileName().endsWith(".html")){
				holder.showQuestionTextView.loadUrl("file:///"+questionBeansList.get(position).getPdfFileName());
				}else if(questionBeansList.get(position).getQ_questionFileName().contains("</")){
				holder.showQuestionTextView.loadDataWithBaseURL("file:///"+sectionPath+"/", questionBeansList.get(position).getQ_questionFileName().trim(),"text/html","utf-8",null);	
				}
		}else {
			if(questionBeansList.get(position).getQ_questionFileName().endsWith(".html")){
				holder.showQuestionTextView.loadUrl("file:///"+sectionPath+"/"+questionBeansList.get(position).getQ_questionFileName());
				}else if(questionBeansList.get(position).getQ_questionFileName().contains("</")){
				holder.showQuestionTextView.loadDataWithBaseURL("file:///"+sectionPath+"/", questionBeansList.get(position).getQ_questionFileName().trim(),"text/html","utf-8",null);	
				}
		}
		holder.showQuestionTextView.setBackgroundColor(Color.TRANSPARENT);
		holder.yourAnswerTextView.setText(questionBeansList.get(position).getUser_answer());
		holder.correctAnswerTextView.setText(questionBeansList.get(position).getQ_answer());
		
		holder.indexTextView.setText((position + 1) + ".");
		holder.showSolutionsButton.setOnClickListener(solutionClickListener);
		return convertView;
	}
	
	
	@Override
	public int getCount() {
		// The count comes from questionsArray, but getView reads questionBeansList at every
		// position below it, so that list must hold at least this many entries.
		return questionsArray.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Shared by all rows, so the position is not captured per row but looked up from the clicked
	 * button's parent in summaryList at click time.
	 */
	public OnClickListener solutionClickListener =  new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final int position = summaryList.getPositionForView((View) v.getParent());
			
			Intent solutionInt=new Intent(context,ReviseWiseShowSolution.class);
			System.out.println("pdfArraySolutions[position] "+pdfArraySolutions[position]);
			// The solution entry at the row's position is passed under the key "pdfname".
			solutionInt.putExtra("pdfname",pdfArraySolutions[position]);
			context.startActivity(solutionInt);
		}
	};
	
	static class ViewHolder {
		public TextView indexTextView,yourAnswerTextView,correctAnswerTextView;
		public WebView showQuestionTextView;
		public Button showSolutionsButton;
		public RelativeLayout reletive;
	}
}
