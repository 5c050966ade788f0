/*
 * Builds one row per report entry for a test summary. Each row shows the question number, its
 * marks, an attempted or deferred icon, and the question body in a WebView. The row count comes
 * from the report vector, while the question list and pdfArray are read at the same position, so
 * both must hold at least as many entries as the vector. Each row's status is read from one of two
 * report databases, chosen by the global custom-test flag, using the stored test id and the shared
 * maxId constant. Child views are cached in a ViewHolder tag on each row.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.Vector;

public class SummaryRowAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	Activity activity;
	String[] questionsArray;
	String[] pdfArray;
	ViewHolder holder;
	int testId;
	String sectionPath;
	private ArrayList<QuestionDbBean> questionDbBeansList;
	ReviseWiseApplication application = null;
	Vector<ReportDbBean> reportDbBeansVector = null;

	public SummaryRowAdapter(Activity context, String[] qArray,
			String[] pdfArray, int testId, String sectionPath,
			ArrayList<QuestionDbBean> questionDbBeansList, int q_size,
			Vector<ReportDbBean> reportDbBeansVector) {
		this.activity = context;
		this.testId = testId;
		this.questionsArray = qArray;
		this.sectionPath = sectionPath;
		this.pdfArray = pdfArray;
		this.questionDbBeansList = questionDbBeansList;
		application = (ReviseWiseApplication) context.getApplication();
		this.reportDbBeansVector = reportDbBeansVector;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return reportDbBeansVector.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.summary_row, null);
			holder = new ViewHolder();
			holder.attemptedImageview = (ImageView) vi
					.findViewById(R.id.attemptImageView);
			holder.indexTextView = (TextView) vi
					.findViewById(R.id.indexTextView);
			holder.showQuestionView = (WebView) vi
					.findViewById(R.id.showQuestionView);
			holder.summaryRowLayout = (RelativeLayout) vi
					.findViewById(R.id.summaryRowLayout);
			holder.que_marks = (TextView) vi.findViewById(R.id.que_marks);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		try {
			// File and content access are enabled on every bind, because a question body can be a
			// local HTML file loaded by a file URL.
			holder.showQuestionView.getSettings().setAllowFileAccess(true);
			holder.showQuestionView.getSettings().setAllowContentAccess(true);
			String qStatus;
			// Q_id comes from the question list, but the custom-test branch takes its id from the
			// report vector at the same position instead.
			int Q_id = questionDbBeansList.get(position).getQ_id();
			if (Constants.CustomTestFlag) {
				qStatus = application
						.getCustomReportDB()
						.selectStatus(testId,
								reportDbBeansVector.get(position).getQ_id(),
								Constants.maxId);
			} else {
				qStatus = application.getReviseWiseReportDB().selectStatus(
						testId, Q_id, Constants.maxId);
			}

			// Only a status of defer, in any letter case, shows the unattempted icon; any other
			// status shows the attempted icon. A null status throws, the exception is caught
			// below, and the row is left partly filled.
			if (qStatus.equalsIgnoreCase("defer"))
				holder.attemptedImageview.setImageResource(R.drawable.unattempt);
			else
				holder.attemptedImageview.setImageResource(R.drawable.attempt);

			// A body ending in .html is treated as a file path and loaded by a file URL. A body
			// containing a closing tag is rendered as inline HTML with a file base URL, so
			// relative references resolve locally. Any other body loads nothing, and a recycled
			// row keeps the previous content.
			if (pdfArray[position].endsWith(".html"))
				holder.showQuestionView.loadUrl(("file:///"
						+ pdfArray[position]));
			else if (pdfArray[position].contains("</"))
				holder.showQuestionView.loadDataWithBaseURL("file:///",
						pdfArray[position], "text/html", "utf-8", null);

			// marks setText
			holder.que_marks.setText("Marks: "
					+ questionDbBeansList.get(position).getQ_marks());

			// A fully transparent background lets the row layout show through the WebView.
			holder.showQuestionView.setBackgroundColor(0x00000000);
			String questionno = position + 1 + "";
			holder.indexTextView.setText(questionno);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * ViewHolder Class Pattern to improve Scrolling performance
	 * 
	 * */
	static class ViewHolder {
		public TextView indexTextView;
		public WebView showQuestionView;
		public RelativeLayout summaryRowLayout;
		public ImageView attemptedImageview;
		public TextView que_marks;
	}
}
