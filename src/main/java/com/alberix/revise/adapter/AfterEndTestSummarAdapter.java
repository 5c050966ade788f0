/*
 * Binds a test summary list in one of two modes chosen by priority, each with its own constructor.
 * Priority 1 uses questionsArray, pdfArraySolutions and reportDbBeansVector to show the question
 * page, marks, answers, a tick, cross or exclamation icon and an index. It also wires a solution
 * button and a report-an-error link; that link loads the question from the application database,
 * opens a prefilled dialog and sends the report in a background task. Priority 2 uses
 * listReportDbBean with a grey style and a status icon. The error-report flow passes data through
 * the questionDbBean and errorMsgForReport fields, which must be set before ReportAnErrorTask
 * runs.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.Constants;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.ReviseWiseShowSolution;

import java.util.ArrayList;
import java.util.Vector;

public class AfterEndTestSummarAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity;
	ListView summaryList = null;
	ReviseWiseApplication application = null;
	Vector<ReportDbBean> reportDbBeansVector = null;
	ViewHolder holder;
	String[] questionsArray = null;
	String[] pdfArraySolutions = null;
	String sectionPath = null;
	Typeface typeface = null;
	String testTitle = "";
	int priority = 0;

	ArrayList<ReportDbBean> listReportDbBean = null;
	ProgressDialog dialog;
	String errorMsgForReport = "";
	/**
	 * Set by the report-error click and read later by both showCustomDialog and ReportAnErrorTask,
	 * so it describes the last question whose report link was tapped.
	 */
	QuestionDbBean questionDbBean;

	/**
	 * Priority 2 constructor: it sets only the list and typeface, so application, the arrays and
	 * summaryList stay null and only the priority 2 branch of getView can use it.
	 */
	public AfterEndTestSummarAdapter(Activity activity,
			ArrayList<ReportDbBean> listReportDbBean, int priority) {
		this.activity = activity;
		this.priority = priority;
		this.listReportDbBean = listReportDbBean;
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Priority 1 constructor; count is accepted but not stored, and the row count comes from
	 * questionsArray.
	 */
	public AfterEndTestSummarAdapter(Activity activity,
			String[] questionsArray,ListView summarylist,
			String[] pdfArraySolutions, int count, Vector<ReportDbBean> reportDbBeansVector,
			String sectionPath, String testTitle,int priority) {
		this.activity = activity;
		this.questionsArray = questionsArray;
		this.pdfArraySolutions = pdfArraySolutions;
		this.summaryList = summarylist;
		this.sectionPath = sectionPath;
		this.testTitle = testTitle;
		this.priority = priority;
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"DroidSans.ttf");
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = ((ReviseWiseApplication) activity.getApplication());
		this.reportDbBeansVector = reportDbBeansVector;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.summary_row_after, null);
			holder = new ViewHolder();
			holder.indexTextView = (TextView) convertView
					.findViewById(R.id.index_after_TextView);
			holder.showQuestionTextView = (WebView) convertView
					.findViewById(R.id.showQuestion_after_TextView);
			holder.showQuestionTextView.getSettings().setAllowFileAccess(true);
			holder.showQuestionTextView.getSettings().setAllowContentAccess(true);
			holder.yourAnswerTextView = (TextView) convertView
					.findViewById(R.id.yourAnsTextView);
			holder.correctAnswerTextView = (TextView) convertView
					.findViewById(R.id.correctAnsTextView);
			holder.yourAnswerLabel = (TextView) convertView
					.findViewById(R.id.yourAnsLabel);
			holder.correctAnswerLabel = (TextView) convertView
					.findViewById(R.id.correctAnsLabel);
			holder.showSolutionsButton = (Button) convertView
					.findViewById(R.id.showsolutions);
			holder.reletive = (RelativeLayout) convertView
					.findViewById(R.id.reletive);
			holder.checkImage = (ImageView) convertView
					.findViewById(R.id.checkImage);
			holder.queStatus = (ImageView) convertView
					.findViewById(R.id.queStatus);
			holder.reportAnError = (TextView) convertView
					.findViewById(R.id.reportAnError);
			holder.marks_per_question = (TextView) convertView
					.findViewById(R.id.marks_per_question);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (priority == 1) {

			// Rows are filled only when the vector and questionsArray have the same length;
			// otherwise the widgets keep whatever a recycled row last showed, though listeners are
			// still attached below.
			if (reportDbBeansVector.size() == questionsArray.length) {

				// Custom tests, flagged either globally or by "Custom" in the title, load from
				// each bean's own PDF path; other tests load from sectionPath.
				if(!Constants.CustomTestFlag && !testTitle.contains("Custom"))
				{

					if(reportDbBeansVector.get(position).getQ_questionFileName().endsWith(".html")){
						holder.showQuestionTextView.loadUrl("file:///"+sectionPath+"/"+reportDbBeansVector.get(position).getQ_questionFileName());
						}else if(reportDbBeansVector.get(position).getQ_questionFileName().contains("</")){
						holder.showQuestionTextView.loadDataWithBaseURL("file:///"+sectionPath+"/", reportDbBeansVector.get(position).getQ_questionFileName().trim(),"text/html","utf-8",null);	
						}

					
				}else {

					if(reportDbBeansVector.get(position).getQ_questionFileName().endsWith(".html")){
						holder.showQuestionTextView.loadUrl("file:///"+reportDbBeansVector.get(position).getPdfpath());
						}else if(reportDbBeansVector.get(position).getQ_questionFileName().contains("</")){
						holder.showQuestionTextView.loadDataWithBaseURL("file:///"+reportDbBeansVector.get(position).getPdfpath()+"/", reportDbBeansVector.get(position).getQ_questionFileName().trim(),"text/html","utf-8",null);	
						}
					
				}
				
				holder.showQuestionTextView.setBackgroundColor(Color.TRANSPARENT);
				holder.indexTextView.setTypeface(typeface);
				holder.yourAnswerTextView.setTypeface(typeface);
				holder.correctAnswerTextView.setTypeface(typeface);
				holder.showSolutionsButton.setTypeface(typeface);
				holder.yourAnswerLabel.setTypeface(typeface);
				holder.correctAnswerLabel.setTypeface(typeface);
				holder.marks_per_question.setText(reportDbBeansVector.get(position).getQ_marks()+"");

				// The button shows only for a non-empty string with no "null" inside it, so a
				// value such as "null" or "nullsol" hides it.
				if (pdfArraySolutions[position] != null) {
					if (pdfArraySolutions[position].length() > 0
							&& !pdfArraySolutions[position].equals("null")
							&& !pdfArraySolutions[position].contains("null"))

						holder.showSolutionsButton.setVisibility(View.VISIBLE);
					else
						holder.showSolutionsButton.setVisibility(View.GONE);
				} else {

					holder.showSolutionsButton.setVisibility(View.GONE);

				}

				holder.yourAnswerTextView.setText(reportDbBeansVector
						.get(position).getYour_ans().toUpperCase());

				holder.correctAnswerTextView.setText(reportDbBeansVector.get(
						position).getQ_answer());

				// The serial number is looked up for every row, even when the custom flag makes
				// the index position+1 instead.
				int serialNo = application.getReviseWiseQuestionDB()
						.selectSerialNumber(
								reportDbBeansVector.get(position).getQ_id());
				// Matching ignores case, so "a" against "A" gives the tick; an empty answer gives
				// the exclamation icon; any other answer reaches the last branch, whose condition
				// is always true there, and gives the cross.
				if (reportDbBeansVector.get(position).getYour_ans()
						.equalsIgnoreCase(
								reportDbBeansVector.get(position).getQ_answer())) {
					holder.checkImage.setBackgroundResource(R.drawable.tick);

					// Custom tests number rows by position (row 0 shows "1"); others show the
					// question's stored serial number.
					if(Constants.CustomTestFlag )
						holder.indexTextView.setText("" + (position+1));
					else
						holder.indexTextView.setText("" +  serialNo);
				} else if (reportDbBeansVector.get(position).getYour_ans()
						.equalsIgnoreCase("")) {
					holder.checkImage
							.setBackgroundResource(R.drawable.exclamation);
					if(Constants.CustomTestFlag )
						holder.indexTextView.setText("" + (position+1));
					else
						holder.indexTextView.setText("" +  serialNo);
				} else if (!reportDbBeansVector.get(position).getYour_ans()
						.equalsIgnoreCase(
								reportDbBeansVector.get(position).getQ_answer())) {
					holder.checkImage.setBackgroundResource(R.drawable.cross);
					if(Constants.CustomTestFlag )
						holder.indexTextView.setText("" + (position+1));
					else
						holder.indexTextView.setText("" +  serialNo);
				}
			}
			holder.showSolutionsButton.setOnClickListener(solutionClickListener);
			
			holder.reportAnError.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Guards against rows beyond the vector, which exist when the size check above
					// failed.
					if (position >= reportDbBeansVector.size())
						return;
					questionDbBean = new QuestionDbBean();
					// The fetched bean goes into the shared field, which showCustomDialog and the
					// background task read later.
					questionDbBean = application.getReviseWiseQuestionDB().selectAllForAQuestion(
							reportDbBeansVector.get(position).getQ_id());
					showCustomDialog(questionDbBean);
					
				}
			});

		} else if (priority == 2) {

			// Grey style: red background behind the user's answer and green behind the correct
			// one.
			holder.reletive.setBackgroundResource(R.drawable.grey_white);
			holder.yourAnswerLabel.setTextColor(Color.parseColor("#4e4e4e"));
			holder.correctAnswerLabel.setTextColor(Color.parseColor("#4e4e4e"));
			holder.yourAnswerTextView.setBackgroundColor(Color
					.parseColor("#dd4747"));
			holder.correctAnswerTextView.setBackgroundColor(Color
					.parseColor("#2c8843"));

			// In this mode "#" marks an unanswered question, and the answer text is cleared for
			// it.
			if (listReportDbBean.get(position).getYour_ans()
					.equalsIgnoreCase(listReportDbBean.get(position).getQ_answer())) {
				holder.yourAnswerTextView.setText(listReportDbBean.get(position)
						.getYour_ans());
				holder.queStatus.setBackgroundResource(R.drawable.quiz_right);
			} else if (listReportDbBean.get(position).getYour_ans()
					.equalsIgnoreCase("#")) {
				holder.yourAnswerTextView.setText("");
				holder.queStatus
						.setBackgroundResource(R.drawable.exclamation);
			} else {
				holder.yourAnswerTextView.setText(listReportDbBean.get(position)
						.getYour_ans());
				holder.queStatus.setBackgroundResource(R.drawable.quiz_wrong);
			}

			holder.indexTextView.setText("" + (position+1));
			holder.correctAnswerTextView.setText(listReportDbBean.get(position)
					.getQ_answer());
			// The stored file name is passed straight to loadUrl, so in this mode it must already
			// be a full URL.
			holder.showQuestionTextView.loadUrl(listReportDbBean.get(position)
					.getQ_questionFileName());

		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Each mode counts its own source: questionsArray for priority 1, listReportDbBean
		// otherwise.
		if (priority == 1)
			return questionsArray.length;
		else
			return listReportDbBean.size();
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
	 * Shared by all rows; the row is found through summaryList at click time, so it only works for
	 * the priority 1 constructor that sets that list.
	 */
	public OnClickListener solutionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = summaryList.getPositionForView((View) v
					.getParent());

			Intent solutionInt = new Intent(activity,
					ReviseWiseShowSolution.class);
			solutionInt.putExtra("pdfname", pdfArraySolutions[position]);
			activity.startActivity(solutionInt);
		}
	};

	static class ViewHolder {
		public TextView indexTextView, yourAnswerTextView,
		correctAnswerTextView;
		public TextView marks_per_question;
		public WebView showQuestionTextView;
		public Button showSolutionsButton;
		public ImageView checkImage;
		public ImageView queStatus;
		public RelativeLayout reletive;
		public TextView yourAnswerLabel, correctAnswerLabel,reportAnError;
	}

	/********** show custom dialog ***************************/
	protected void showCustomDialog(QuestionDbBean questionDbBeanl) {

		// This local dialog hides the adapter's ProgressDialog field of the same name inside this
		// method.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_report_error);

		final EditText email_edittext = (EditText) dialog.findViewById(R.id.email_edittext);
		final EditText classname_edit = (EditText) dialog.findViewById(R.id.classname_edit);
		final EditText testnname_edit = (EditText) dialog.findViewById(R.id.testnname_edit);
		final EditText bookname_edit = (EditText) dialog.findViewById(R.id.bookname_edit);
		final EditText errormsg_edit = (EditText) dialog.findViewById(R.id.errormsg_edit);
		Button report = (Button) dialog.findViewById(R.id.report);
		Button close = (Button) dialog.findViewById(R.id.close);

		String testTitle = application.getTestBookDBNEW().selectTitle(
				questionDbBean.getTestBookId());

		SharedPreferences mSharedPrefs = activity.getSharedPreferences(
				"revisewise",
				Context.MODE_PRIVATE);

		String email = mSharedPrefs.getString("userEmail", "");

		bookname_edit.setText(testTitle);
		classname_edit.setText(mSharedPrefs.getString("user_class",""));
		email_edittext.setText(email);
		testnname_edit.setText(questionDbBeanl.getTestTile());

		// The prefilled fields are made non-focusable, so the user can only type the error
		// message, which takes focus.
		bookname_edit.setFocusable(false);
		classname_edit.setFocusable(false);
		testnname_edit.setFocusable(false);
		email_edittext.setFocusable(false);

		errormsg_edit.requestFocus();
		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is kept in a field because ReportAnErrorTask takes no arguments and
				// reads it from there.
				errorMsgForReport = errormsg_edit.getText().toString();
				// An empty message shows a toast and leaves the dialog open; a non-empty one
				// starts the task and closes the dialog.
				if (errormsg_edit.length() > 0) {

					ReportAnErrorTask reportAnErrorTask = new ReportAnErrorTask();
					reportAnErrorTask.execute();

					dialog.dismiss();
				} else {
					Toast.makeText(activity.getApplicationContext(),
							"Please enter an error message",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/******************* Call api for Report An Error **********************/
	private class ReportAnErrorTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is kept in the adapter field so onPostExecute can dismiss it.
			dialog = new ProgressDialog(activity);
			dialog.setMessage("Reporting error to the server..");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String testtitle = application.getTestBookDBNEW().selectTitle(questionDbBean.getTestBookId());

			RWRequest.sendErrorReport(activity, testtitle,
					questionDbBean.getTestBookId(),
					questionDbBean.getTestTile(),
					questionDbBean.getTestId(), questionDbBean.getSerial(),
					questionDbBean.getQ_id(),
					errorMsgForReport);
			// The reply is read from the shared ResponseBean instance after sendErrorReport
			// returns, so it reflects whatever that call stored there.
			return ResponseBean.instanceOfResponseBean().getMsg();

		}

		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			dialog.dismiss();
			Toast.makeText(application.getApplicationContext(), value,
					Toast.LENGTH_SHORT).show();
		}
	}

}
