/*
 * Binds flagged question records to list rows showing the question in a WebView, the user's
 * answer, the correct answer and a 1-based index. Question files are resolved under sectionPath
 * unless title contains "custom" in any case, in which case each record's pdfFileName is used.
 * Rows are recycled through a tagged ViewHolder. The two shared click listeners find their row
 * again through flagQuestionsList, so that ListView must be the one showing this adapter.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.alberix.revise.notepad.NoteEdit;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseFlagPdfViewer;

import java.io.File;
import java.util.ArrayList;

public class FlagQuestionAdaptor extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder;
	ListView flagQuestionsList = null;
	Context context;
	ArrayList<FlagQuestionDbBean> arrayList = null;
	String title = null;
	Activity activity = null;
	String sectionPath;
	public FlagQuestionAdaptor(Activity activity,Context context,
			ArrayList<FlagQuestionDbBean> arrayList, ListView flagQuestionsList,String title) {
		this.context = context;
		this.arrayList = arrayList;
		this.flagQuestionsList = flagQuestionsList;
		this.title = title;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Context.getDir creates the folder if it is absent; the result is the app's private
		// app_mydir folder plus the title, e.g. .../app_mydir/Physics for title "Physics".
		sectionPath = context.getDir("mydir", Context.MODE_PRIVATE)
				.getAbsolutePath() + "/" + title;
	}

	@Override
	public int getCount() {
		return arrayList.size();

	}

	/**
	 * Returns the position itself, not the FlagQuestionDbBean, so callers must index arrayList to
	 * get the record.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its child views cached in a ViewHolder kept as the tag; a
		// recycled row reuses that holder, so row values are bound again below on each call.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.flag_questions_row, null);
			holder = new ViewHolder();
			holder.indexTextView = (TextView) convertView
					.findViewById(R.id.f_index_after_TextView);
			holder.showQuestionTextView = (WebView) convertView
					.findViewById(R.id.f_showQuestion_after_TextView);
			holder.yourAnswerTextView = (TextView) convertView
					.findViewById(R.id.f_yourAnsTextView);
			holder.correctAnswerTextView = (TextView) convertView
					.findViewById(R.id.f_correctAnsTextView);
			holder.f_showNote = (Button) convertView
					.findViewById(R.id.f_showNote);
			holder.arrowClick = (Button) convertView
					.findViewById(R.id.arrow_image);
			holder.click = (Button) convertView.findViewById(R.id.click);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.f_reletive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The note button shows only when the marker equals "notepad", ignoring case; INVISIBLE
		// keeps its space in the row layout.
		if ((arrayList.get(position).getFlagMarker()
				.equalsIgnoreCase("notepad"))) {
			holder.f_showNote.setVisibility(View.VISIBLE);
		} else {
			holder.f_showNote.setVisibility(View.INVISIBLE);
		}
		File pdfFileName = new File("file:///"
				+ arrayList.get(position).getPdfFileName());
		File questionFileName = new File("file:///" + sectionPath + "/"
				+ arrayList.get(position).getQ_questionFileName());

		System.out.println("pdfFileName " + pdfFileName.exists());
		System.out.println("questionFileName " + questionFileName.exists());

		// For custom titles, an .html question name is not looked up under sectionPath; the
		// record's pdfFileName is loaded as the file path.
		if(title.toLowerCase().contains("custom")){
			if (arrayList.get(position).getQ_questionFileName().endsWith(".html")) {
				holder.showQuestionTextView.loadUrl("file:///"
						+ arrayList.get(position).getPdfFileName());
			} else {
				// A question field containing "</" is treated as inline HTML markup, not a file
				// name, and sectionPath is its base URL so relative references resolve inside the
				// section folder.
				if (arrayList.get(position).getQ_questionFileName().contains("</")) {
					holder.showQuestionTextView.loadDataWithBaseURL("file:///"
							+ sectionPath + "/",arrayList.get(position).getQ_questionFileName().trim(), "text/html", "utf-8", null);
				}
			}
			
		}else if (arrayList.get(position).getQ_questionFileName().endsWith(".html")) {
			holder.showQuestionTextView.loadUrl("file:///"
					+ sectionPath + "/"
					+ arrayList.get(position).getQ_questionFileName());
		} else {
			if (arrayList.get(position).getQ_questionFileName().contains("</")) {
				holder.showQuestionTextView.loadDataWithBaseURL("file:///"
						+ sectionPath + "/",arrayList.get(position).getQ_questionFileName().trim(), "text/html", "utf-8", null);
			}
		}

		// Alpha 0 makes the WebView fully transparent over the row.
		holder.showQuestionTextView.setBackgroundColor(0x00000000);
		holder.yourAnswerTextView.setText(arrayList.get(position)
				.getUser_answer());
		holder.correctAnswerTextView
				.setText(arrayList.get(position).getQ_answer());
		// Position 0 shows as "1".
		holder.indexTextView.setText((position + 1) + "");
		// The same listener objects go on every row; they keep no per-row state and look the
		// position up when clicked.
		holder.f_showNote.setOnClickListener(didSelectedButton);
		holder.click.setOnClickListener(didSelectedList);
		convertView.setOnClickListener(didSelectedList);
		holder.arrowClick.setOnClickListener(didSelectedList);
		return convertView;

	}

	/**
	 * Opens NoteEdit for the tapped row with its position as the long extra "_id" and its question
	 * id as "q_id", request code 1.
	 */
	public OnClickListener didSelectedButton = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// getPositionForView returns -1 for a view outside the list, and arrayList.get would
			// then throw.
			int position = flagQuestionsList.getPositionForView(view);
			Intent intent = new Intent(context, NoteEdit.class);
			intent.putExtra("_id", (long) position);
			intent.putExtra("q_id", arrayList.get(position).getQ_id());
			activity.startActivityForResult(intent, 1);
		}
	};
	
	public OnClickListener didSelectedList = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = flagQuestionsList.getPositionForView(view);
			Intent intent = new Intent(context, ReviseWiseFlagPdfViewer.class);
			intent.putExtra("testId", arrayList.get(position).getTestId());
			// Custom titles pass the record's own pdfFileName as path, and other titles pass the
			// section folder, mirroring the split in getView.
			if(title.toLowerCase().contains("custom")){
				intent.putExtra("path", arrayList.get(position).getPdfFileName());
				intent.putExtra("title", title);
			}else{
				intent.putExtra("path", sectionPath);
				intent.putExtra("title", title);
			}
			intent.putExtra("position", position);
			activity.startActivityForResult(intent, 1);
		}
	};

	/**
	 * Holds a row's child views so findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder {
		public TextView indexTextView;
		public WebView showQuestionTextView;
		public TextView yourAnswerTextView;
		public TextView correctAnswerTextView;
		public Button f_showNote;
		public Button arrowClick;
		public Button click;
		public RelativeLayout relativeLayout;
	}

}
