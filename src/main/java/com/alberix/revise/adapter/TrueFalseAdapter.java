/*
 * Builds the rows of a quiz summary list. Each row shows the question number, the user's answer,
 * the correct answer and a tick, cross or exclamation icon, depending on how the two answers
 * compare. The row count comes from questionlist, but userAnswers and correctAnswers are read at
 * the same position, so both must be at least as long as questionlist. When priority is 3, the
 * question and its options are rendered as HTML in WebViews, with relative image paths resolved
 * under sectionPath's images folder. Otherwise a plain text question is taken from
 * questionsStringData. Row views are reused through a ViewHolder stored as each row's tag.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.db.bean.ProgramQuestionBean;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;

public class TrueFalseAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ReviseWiseApplication application = null;
	ArrayList<ProgramQuestionBean> questionlist = null;
	Activity activity;
	ListView summaryList;
	ArrayList<String> correctAnswers, userAnswers;
	
	String sectionPath;
	int priority;
	ArrayList<String> questionsStringData;
	/**
	 * Kept as a field, not a local, so it is overwritten on every getView call and only refers to
	 * the row currently being bound.
	 */
	ViewHolder holder;	

	/**
	 * The question list, both answer lists and questionsStringData are all indexed by the same row
	 * position in getView; the inflater and application object are taken from the activity.
	 */
	public TrueFalseAdapter(Activity activity, ListView summaryList, ArrayList<ProgramQuestionBean> questionlist,
			ArrayList<String> userAnswers,ArrayList<String> correctAnswers, String sectionPath, int priority,ArrayList<String> questionsStringData) {
		this.activity = activity;
		this.summaryList = summaryList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = (ReviseWiseApplication) activity.getApplication();
		this.questionlist = questionlist;
		this.userAnswers = userAnswers;
		this.sectionPath = sectionPath;
		this.correctAnswers = correctAnswers;
		this.priority = priority;
		this.questionsStringData = questionsStringData;
	}

	@Override
	public int getCount() {
		return questionlist.size();
	}

	/**
	 * Returns the position itself rather than a bean, so callers get no question data from it.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.summary_row_after, null);
			holder = new ViewHolder();
			holder.indexTextView = (TextView) rowView.findViewById(R.id.index_after_TextView);
			holder.showQuestionTextView = (WebView) rowView.findViewById(R.id.showQuestion_after_TextView);
			holder.QuestionTextString = (TextView) rowView.findViewById(R.id.QuestionTextString);
			holder.yourAnswerTextView = (TextView) rowView.findViewById(R.id.yourAnsTextView);
			holder.correctAnswerTextView = (TextView) rowView.findViewById(R.id.correctAnsTextView);
			holder.yourAnswerLabel = (TextView) rowView.findViewById(R.id.yourAnsLabel);
			holder.correctAnswerLabel = (TextView) rowView.findViewById(R.id.correctAnsLabel);
			holder.showSolutionsButton = (Button) rowView.findViewById(R.id.showsolutions);
			holder.reletive = (RelativeLayout) rowView.findViewById(R.id.reletive);
			holder.checkImage = (ImageView) rowView.findViewById(R.id.checkImage);
			holder.queStatus = (ImageView) rowView.findViewById(R.id.queStatus);
			holder.reportAnError = (TextView) rowView.findViewById(R.id.reportAnError);
			
			holder.webViewHub = (LinearLayout) rowView.findViewById(R.id.webViewHub);
			holder.option1 = (WebView) rowView.findViewById(R.id.option1);
			holder.option2 = (WebView) rowView.findViewById(R.id.option2);
			holder.option3 = (WebView) rowView.findViewById(R.id.option3);
			holder.option4 = (WebView) rowView.findViewById(R.id.option4);
			
			holder.option1.getSettings().setAllowContentAccess(true);
			holder.option1.getSettings().setAllowFileAccess(true);
			holder.option2.getSettings().setAllowContentAccess(true);
			holder.option2.getSettings().setAllowFileAccess(true);
			holder.option3.getSettings().setAllowContentAccess(true);
			holder.option3.getSettings().setAllowFileAccess(true);
			holder.option4.getSettings().setAllowContentAccess(true);
			holder.option4.getSettings().setAllowFileAccess(true);
			
			holder.showQuestionTextView.getSettings().setAllowContentAccess(true);			
			holder.showQuestionTextView.getSettings().setAllowFileAccess(true);
			// Storing the holder as the tag lets a reused convertView skip all the findViewById
			// lookups above.
			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		// The index shown is one-based, so position 0 is shown as "1".
		holder.indexTextView.setText("" + (position + 1));
		// Both answers are shown upper-cased; for a "|" pair that the user matched, the
		// correct-answer text is replaced further down.
		holder.correctAnswerTextView.setText((correctAnswers.get(position)).toUpperCase());
		holder.yourAnswerTextView.setText((userAnswers.get(position)).toUpperCase());		
		// Priority 3 selects HTML mode, which shows the WebView block and hides the plain question
		// text; other values do the reverse.
		if(priority ==3){
			holder.webViewHub.setVisibility(View.VISIBLE);
			holder.QuestionTextString.setVisibility(View.GONE);
			
			holder.showQuestionTextView.loadDataWithBaseURL("file://" + sectionPath + "/images/", questionlist.get(position).getQuestionHtml().trim(), "text/html", "utf-8", null);
			holder.showQuestionTextView.setBackgroundColor(Color.TRANSPARENT);

			holder.option1.loadDataWithBaseURL("file://" + sectionPath + "/images/","A. "+ questionlist.get(position).getOption1(), "text/html", "utf-8", null);
			holder.option2.loadDataWithBaseURL("file://" + sectionPath + "/images/","B. " + questionlist.get(position).getOption2(), "text/html", "utf-8", null);			
			holder.option3.loadDataWithBaseURL("file://" + sectionPath + "/images/", "C. " + questionlist.get(position).getOption3(), "text/html", "utf-8", null);			
			holder.option4.loadDataWithBaseURL("file://" + sectionPath + "/images/", "D. " + questionlist.get(position).getOption4(), "text/html", "utf-8", null);
			
			// Visibility is set in both branches because a reused row may still have option 4
			// hidden from a three-option question.
			if(questionlist.get(position).getNumberOfOptions() == 3){
				holder.option4.setVisibility(View.GONE);
			}else{
				holder.option4.setVisibility(View.VISIBLE);
			}
		}else{
			holder.webViewHub.setVisibility(View.GONE);
			holder.QuestionTextString.setVisibility(View.VISIBLE);
			// The text is only set when questionsStringData is present and long enough to reach
			// this position.
			if(questionsStringData != null && position < questionsStringData.size()){
				holder.QuestionTextString.setText(questionsStringData.get(position));
			}
		}
		// A "|" in the correct answer marks two accepted answers, split at the first "|" and
		// trimmed; for example "True | T" gives "True" and "T".
		if(correctAnswers.get(position).contains("|")){
			String[] answers = new String[2];
			answers[0] = correctAnswers.get(position).substring(0, correctAnswers.get(position).indexOf("|")).trim();
			answers[1] = correctAnswers.get(position).substring(correctAnswers.get(position).indexOf("|")+1,correctAnswers.get(position).length()).trim();
			if ((userAnswers.get(position)).equalsIgnoreCase(answers[0]) || (userAnswers.get(position)).equalsIgnoreCase(answers[1]) ){
				holder.checkImage.setBackgroundResource(R.drawable.tick);
				// On a match, the correct-answer field shows the user's own answer as entered, not
				// upper-cased, instead of the whole "A | B" text.
				holder.correctAnswerTextView.setText((userAnswers.get(position)));
				
			}else{				
				// An empty user answer counts as unanswered and gets the exclamation icon; any
				// other mismatch gets the cross.
				if ((userAnswers.get(position)).equalsIgnoreCase("")){
					holder.checkImage.setBackgroundResource(R.drawable.exclamation);
				}else{
					holder.checkImage.setBackgroundResource(R.drawable.cross);
				}
			}
		}else{
			// Only the correct answer is trimmed, and the comparison ignores case, so "true"
			// matches "True " but " true" does not match "True".
			if ((userAnswers.get(position)).equalsIgnoreCase((correctAnswers.get(position)).trim())){
				holder.checkImage.setBackgroundResource(R.drawable.tick);
			}else if ((userAnswers.get(position)).equalsIgnoreCase("")){
				holder.checkImage.setBackgroundResource(R.drawable.exclamation);
			}else if (!(userAnswers.get(position)).equalsIgnoreCase((correctAnswers.get(position)).trim())){
				holder.checkImage.setBackgroundResource(R.drawable.cross);
			}
		}
		return rowView;
	}

	/**
	 * Caches one row's child views so each bind can reach them without searching the layout again.
	 */
	static class ViewHolder {
		public TextView correctAnswerLabel;
		public TextView yourAnswerLabel;
		public TextView QuestionTextString;
		public TextView indexTextView;
		public WebView showQuestionTextView;
		public TextView yourAnswerTextView;
		public TextView correctAnswerTextView;
		public Button showSolutionsButton;	
		public RelativeLayout reletive;
		public ImageView checkImage;
		public ImageView queStatus;
		public TextView reportAnError;
		public WebView option1;
		public WebView option2;
		public WebView option3;
		public WebView option4;
		public LinearLayout webViewHub;
	}		
}
