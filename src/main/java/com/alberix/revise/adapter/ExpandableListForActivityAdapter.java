/*
 * Builds an expandable list in which each group is one activity header with a single child row of
 * actions, and starts the screens those rows lead to. Group rows show a start button whose label,
 * icon, colour and enabled state come from the activity's type id and its attempt count. Child
 * rows show report and worksheet-mail buttons. Both view methods tag their buttons with the
 * group's ActivityBean, and the shared click listeners read the bean back from that tag. Starting
 * a quiz or a synopsis launches the next screen and finishes the host activity, while mailing runs
 * an AsyncTask behind a blocking progress dialog.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.MyTextViewFontAwesome;
import com.lantevex.revise.QuizTypeActivity;
import com.lantevex.revise.R;
import com.lantevex.revise.ReportAfterTrueFalse;
import com.lantevex.revise.ReviseWiseWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ExpandableListForActivityAdapter extends BaseExpandableListAdapter {
	private Context _context;
	private ProgressDialog dialog;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, ActivityBean> _listDataChild;
	private ActivityBean activityBeanChosen;
	private String pathName;
	/**
	 * Attempt counts indexed by group position, in the same order as the headers; both view
	 * methods read them, so the list needs an entry for every group.
	 */
	private ArrayList<Integer>attemptIds;
	/**
	 * Set by the start listener to "assessment", "challenger" or "normal" and also sent by the
	 * report listener, so a report opened before any start click passes the empty string from the
	 * constructor.
	 */
	private String testType;
	private Activity activity;
	/**
	 * Ids of the activities before a challenger activity, filled by the start listener and passed
	 * to the quiz screen.
	 */
	private ArrayList<String> actvityIDsForChallengerRound=new ArrayList<String>();
	/**
	 * Ids of up to six activities before an assessment activity, filled by the start listener and
	 * passed to the quiz screen.
	 */
	private ArrayList<String> activityIdsForAssessmentRound=new ArrayList<String>();
	/**
	 * Activity ids as decimal strings in list order; the start listener parses each with
	 * Integer.parseInt to find the clicked activity's position, so a non-numeric entry throws
	 * NumberFormatException.
	 */
	private ArrayList<String> activityIdList;
	/**
	 * Group position of the activity to take next; an unattempted group at exactly this position
	 * gets the plain Start Now state.
	 */
	private int positionOfStarting;
	public ExpandableListForActivityAdapter(Activity activity, Context context,
			List<String> listDataHeader,
			HashMap<String, ActivityBean> listChildData,String pathName,ArrayList<Integer>attemptIds,ArrayList<String> activityIdList,int positionOfStarting) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.pathName=pathName;
		this.attemptIds=attemptIds;
		this.testType="";
		this.activity=activity;
		this.activityIdList=activityIdList;
		this.positionOfStarting=positionOfStarting;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Each group has a single child, so the child position is ignored and the group's
		// ActivityBean is looked up by its header title; a header missing from the map yields
		// null.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.activity_list_item_expanded, null);
		}

		LinearLayout mail_my_work_sheet = (LinearLayout) convertView.findViewById(R.id.downloadPDF);

		LinearLayout view_report= (LinearLayout) convertView.findViewById(R.id.viewReport);

		// The report listener reads the bean back from this tag, while the mail listener looks it
		// up again from the captured group position.
		mail_my_work_sheet.setTag(_listDataChild.get(_listDataHeader.get(groupPosition)));

		view_report.setTag(_listDataChild.get(_listDataHeader.get(groupPosition)));

		ActivityBean activityBeanForReportAndSynopsis=_listDataChild.get(_listDataHeader.get(groupPosition));


		// Type 3 hides the report, type 4 hides both report and mail, and types 0, 1 and 2 show
		// both; other type ids leave both buttons as the recycled view had them.
		if(activityBeanForReportAndSynopsis.getTypeId()==3)
		{
			view_report.setVisibility(View.GONE);

		}
		else if(activityBeanForReportAndSynopsis.getTypeId()==4)
		{
			// synopsis entries offer neither report nor worksheet mail
			view_report.setVisibility(View.GONE);
			mail_my_work_sheet.setVisibility(View.GONE);
		}
		else if(activityBeanForReportAndSynopsis.getTypeId()==0)
		{
			view_report.setVisibility(View.VISIBLE);
			mail_my_work_sheet.setVisibility(View.VISIBLE);

		}
		else if(activityBeanForReportAndSynopsis.getTypeId()==1)
		{
			view_report.setVisibility(View.VISIBLE);
			mail_my_work_sheet.setVisibility(View.VISIBLE);

		}
		else if(activityBeanForReportAndSynopsis.getTypeId()==2)
		{
			view_report.setVisibility(View.VISIBLE);
			mail_my_work_sheet.setVisibility(View.VISIBLE);

		}
		// This runs after the type checks, so the attempt count alone decides the report button: a
		// count of 0 hides it and any other count shows it, for every type including 3 and 4.
		if(attemptIds.get(groupPosition)==0)
		{
			view_report.setVisibility(View.GONE);

		}
		else
		{
			view_report.setVisibility(View.VISIBLE);;
		}







		view_report.setOnClickListener(ReportClickListener);
		mail_my_work_sheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The id is turned into text because the task takes String parameters, and it is
				// read at click time rather than at bind time.
				String id=String.valueOf(((ActivityBean)_listDataChild.get(_listDataHeader.get(groupPosition))).getId());
				new MailMyWrksheet().execute(id);

			}
		});


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child row, which holds its action buttons.
		int count=1;
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.activity_list_item,
					null);
		}

		TextView activity_name = (TextView) convertView
				.findViewById(R.id.activityName);

		LinearLayout start_button = (LinearLayout) convertView.findViewById(R.id.startButton);
		
		MyTextViewFontAwesome start_icon_text=(MyTextViewFontAwesome)convertView.findViewById(R.id.startIcon);
		// The icon's layout text is cached in its tag the first time the view is inflated, so a
		// recycled row that showed the finished or start-again icon can be reset to the original
		// icon in the type 0 branch.
		if(start_icon_text.getTag()==null)
			start_icon_text.setTag(start_icon_text.getText().toString());
		TextView start_now_text=(TextView)convertView.findViewById(R.id.startButtonText);

		// The start listener reads this bean back from the tag to choose between the synopsis page
		// and the quiz.
		start_button.setTag(_listDataChild.get(_listDataHeader.get(groupPosition)));
		
		ActivityBean activityBean=_listDataChild.get(_listDataHeader.get(groupPosition));
        Log.d("TAG Attepmt Id",attemptIds.toString());
        Log.d("TAG group position",String.valueOf(groupPosition));
        Log.d("TAG Type Id",String.valueOf(activityBean.getTypeId()));
		// Type 3 rows offer no start action at all.
		if(activityBean.getTypeId()==3)
		{Log.d("TAG Inside Type Id 3 ",String.valueOf(activityBean.getTypeId()));
			start_button.setVisibility(View.GONE);

		}
		
		else if(activityBean.getTypeId()==4)
		{
			// Type 4 always shows an enabled Synopsis button without the icon, whatever the
			// attempt count.
			start_button.setVisibility(View.VISIBLE);
			start_button.setEnabled(true);
			start_now_text.setText("Synopsis");
			start_now_text.setTextColor(activity.getResources().getColor(R.color.Synopsis));
			start_icon_text.setVisibility(View.GONE);

		}

		else if(activityBean.getTypeId()==0)
		{Log.d("TAG Inside Type Id 0 ",String.valueOf(activityBean.getTypeId()));
			// Type 0 first resets each property a recycled row may have changed, then the attempt
			// count picks the final state. For example, a count of 5 gives Finished with a
			// disabled button, a count of 1 or 2 gives Start Again, and a count of 3, or 0 away
			// from positionOfStarting, keeps the Start Now state set here.
			start_icon_text.setVisibility(View.VISIBLE);
			start_icon_text.setText((String) start_icon_text.getTag());
			start_now_text.setText("Start Now");
			start_button.setEnabled(true);
			start_icon_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			start_now_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			start_button.setVisibility(View.VISIBLE);


			if(attemptIds.get(groupPosition)==0 && positionOfStarting==groupPosition)
			{
				System.out.print("YEs");
				start_now_text.setText("Start Now");
				start_button.setEnabled(true);
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.startButton));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			}
			else if(attemptIds.get(groupPosition)>3)
			{Log.d("TAG AttemptId > 3",String.valueOf(attemptIds.get(groupPosition)));
				start_now_text.setText("Finished");
				start_button.setEnabled(false);
				start_icon_text.setText(activity.getString(R.string.icon_finished));
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.finished));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.finished));

			}
			else if(attemptIds.get(groupPosition)>=1 && attemptIds.get(groupPosition)<3 && positionOfStarting>groupPosition)
			{
				// Reached only when the starting position lies after this group; the next branch
				// gives the same Start Again state for counts 1 and 2 at or before it.
				Log.d("TAG AttemptId > 1 posofString",String.valueOf(positionOfStarting));
				Log.d("TAG AttemptId > 1 grppos",String.valueOf(groupPosition));
				start_now_text.setText("Start Again");
				start_button.setEnabled(true);
				start_icon_text.setText(activity.getString(R.string.icon_startAgain));
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.startAgain));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.startAgain));

			}
			else if(attemptIds.get(groupPosition)>=1 && attemptIds.get(groupPosition)<3 )
			{
				Log.d("TAG AttemptId > 1 posofString",String.valueOf(positionOfStarting));
				Log.d("TAG AttemptId > 1 grppos",String.valueOf(groupPosition));
				start_now_text.setText("Start Again");
				start_button.setEnabled(true);
				start_icon_text.setText(activity.getString(R.string.icon_startAgain));
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.startAgain));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.startAgain));

			}

		}
		else if(activityBean.getTypeId()==2)
		{
			// Types 2 and 1 use a single-attempt rule: a count of exactly 1 shows Finished and
			// disables the button, and any other count keeps the Start Now state.
			System.out.print("233");
			start_now_text.setText("Start Now");
			start_button.setEnabled(true);
			start_icon_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			start_now_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			start_button.setVisibility(View.VISIBLE);

			if(attemptIds.get(groupPosition)==0 && positionOfStarting==groupPosition)
			{
				start_now_text.setText("Start Now");
				start_button.setEnabled(true);
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.startButton));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			}
			else if(attemptIds.get(groupPosition)==1)
			{
				start_now_text.setText("Finished");
				start_button.setEnabled(false);
				start_icon_text.setText(activity.getString(R.string.icon_finished));
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.finished));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.finished));

			}


		}
		else if(activityBean.getTypeId()==1)
		{
			start_now_text.setText("Start Now");
			start_button.setEnabled(true);
			start_icon_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			start_now_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			start_button.setVisibility(View.VISIBLE);

			if(attemptIds.get(groupPosition)==0 && positionOfStarting==groupPosition)
			{
				start_now_text.setText("Start Now");
				start_button.setEnabled(true);
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.startButton));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.startButton));
			}
			else if(attemptIds.get(groupPosition)==1)
			{
				start_now_text.setText("Finished");
				start_button.setEnabled(false);
				start_icon_text.setText(activity.getString(R.string.icon_finished));
				start_icon_text.setTextColor(activity.getResources().getColor(R.color.finished));
				start_now_text.setTextColor(activity.getResources().getColor(R.color.finished));

			}
		}
		// One listener instance serves all rows and identifies the activity only through the tag
		// set above.
		start_button.setOnClickListener(startTestClickListener);
		activity_name.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Opens the report screen for the tagged activity in report mode, passing the path name and
	 * the test type from the last start click.
	 */
	View.OnClickListener ReportClickListener=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {

			ActivityBean activityBean=(ActivityBean)v.getTag();
			Intent intent=new Intent(_context,ReportAfterTrueFalse.class);
			intent.putExtra("testId", activityBean.getId());
			intent.putExtra("sectionPath", pathName);
			intent.putExtra("reportSection", true);
			intent.putExtra("test_title", activityBean.getTitle());
			intent.putExtra("testType", testType);
			activity.startActivity(intent);

		}
	};

	/**
	 * Synopsis activities open a web page, and all other types open the quiz screen with a test
	 * type and, for assessment and challenger rounds, the ids of earlier activities to cover. Both
	 * paths finish the host activity, except when the synopsis URL is absent.
	 */
	View.OnClickListener startTestClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityBean activityBean=(ActivityBean)v.getTag();
			// type 4 opens the synopsis page instead of a quiz
			if(activityBean.getTypeId()==4)
			{
				// A synopsis URL equal to the text "null" counts as absent and only shows a toast,
				// which keeps the list open.
				if (!Objects.equals(activityBean.getSynopsis_url(), "null")) {
					Intent intent = new Intent(_context, ReviseWiseWebView.class);
					intent.putExtra("title", activityBean.getTitle());
					// The stored synopsis value is appended directly to a fixed base address.
					intent.putExtra("url", "https://www.synopsis-host.example/synopsis/" + activityBean.getSynopsis_url());
					activity.startActivity(intent);
					activity.finish();
				} else
					Toast.makeText(activity, "Please try later", Toast.LENGTH_LONG)
							.show();

			}
			else
			{if(activityBean.getTypeId()==1)
			{
				testType="assessment";


				// Position of the clicked activity in activityIdList; it stays 0 when the id is
				// first or not found, and then no ids are collected.
				int posOfAssessment=0;
				for(int i=0;i<activityIdList.size();i++)
				{
					if(activityBean.getId()==Integer.parseInt(activityIdList.get(i)))
					{posOfAssessment=i;
						break;}
				}
				if(posOfAssessment>0)
				{
					// the assessment covers up to six activities before it
					List<String> subActivityIDS=activityIdList.subList(Math.max(0, posOfAssessment-6), posOfAssessment);
					// For example, at position 8 the sublist takes indices 2 to 7, and at position
					// 4 Math.max limits it to indices 0 to 3.
					for(int i=0;i<subActivityIDS.size();i++)
					{
						activityIdsForAssessmentRound.add(i, subActivityIDS.get(i));
					}
				}




			}
			else if(activityBean.getTypeId()==2)
			{
				testType="challenger";
				int posOfChallenger=0;
				for(int i=0;i<activityIdList.size();i++)
				{
					if(activityBean.getId()==Integer.parseInt(activityIdList.get(i)))
					{posOfChallenger=i;
						break;}
				}
				if(posOfChallenger>0)
				{
					// the challenger round covers every activity before it
					List<String> subActivityIDS=activityIdList.subList(0, posOfChallenger);
					// For example, a challenger at position 5 collects the ids at indices 0 to 4.
					for(int i=0;i<subActivityIDS.size();i++)
					{
						actvityIDsForChallengerRound.add(i, subActivityIDS.get(i));
					}

				}
			}
			else
			{
				testType="normal";
			}
			Intent intent=new Intent(_context,QuizTypeActivity.class);
			intent.putExtra("programId", activityBean.getId());
			intent.putExtra("pathName", pathName);
			intent.putExtra("testType",testType);
			intent.putStringArrayListExtra("actvityIDsForChallengerRound",actvityIDsForChallengerRound);
			intent.putStringArrayListExtra("activityIdsForAssessmentRound",activityIdsForAssessmentRound);
			activity.startActivity(intent);
			// Finishing the host removes this list screen from the back stack.
			activity.finish();
			}
		}
	};
	/**
	 * Mails the worksheet for one activity id: a non-cancelable progress dialog shows while
	 * RWRequest.mailMyProgram runs off the main thread, and the resulting message appears as a
	 * toast afterwards.
	 */
	private class MailMyWrksheet extends AsyncTask<String, Void,Void>
	{

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the adapter field so that onPostExecute can dismiss it.
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(false);
			dialog.show();
			
		}


		@Override
		protected Void doInBackground(String... params) {
			String programmeId=params[0];
			RWRequest.mailMyProgram(activity, programmeId);
			ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dialog.isShowing())
				dialog.dismiss();
			// The message comes from the ResponseBean instance rather than from the task's result,
			// which is always null.
			ResponseBean bean = ResponseBean.instanceOfResponseBean();
			Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_LONG).show();
		}
		
	}


	

	
	
}
