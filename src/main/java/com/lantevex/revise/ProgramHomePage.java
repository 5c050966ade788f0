/*
 * Reads the category's programs from the program table into two parallel lists indexed by position
 * and shows them through ProgramAdapter. Each row's start and email buttons carry their position
 * as a tag. Start runs DownloadProgram, which refreshes that program's stored activities from the
 * server and then opens ActivityList. Email runs MailMyProgram, which reports the server's answer
 * in a toast. Both tasks keep their progress dialog in the activity's dialog field.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.ProgramBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Home of one program category ("category" extra): the category's programs from the main JSON,
 * each with its activities (ActivityList) and a button that mails the program.
 */
public class ProgramHomePage extends HomeActivity
{
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	ReviseWiseApplication application = null;
	private String category;
	private boolean isPush;
	/**
	 * programs.get(i) and courseIds.get(i) describe the same row. Both are filled together in
	 * onCreate and never reordered, so one position tag selects both.
	 */
	ArrayList<ProgramBean> programs = new ArrayList<ProgramBean>();
	// ProgramBean has no courseId, so the course of each program is kept here by position.
	ArrayList<Integer> courseIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_home_page);

		application = (ReviseWiseApplication) getApplication();
		// category must be present, because equalsIgnoreCase is called on it below and it is bound
		// into the query.
		category = getIntent().getStringExtra("category");
		isPush = getIntent().getBooleanExtra("isPush", false);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons, category);

		ImageView categoryBanner = (ImageView) findViewById(R.id.categoryBanner);
		// Any category other than these five leaves the banner without a background.
		if(category.equalsIgnoreCase("igko-dops"))
			categoryBanner.setBackgroundResource(R.drawable.igko_strip);
		else if(category.equalsIgnoreCase("msdp"))
			categoryBanner.setBackgroundResource(R.drawable.msdp_strip);
		else if(category.equalsIgnoreCase("esdp"))
			categoryBanner.setBackgroundResource(R.drawable.esdp_banner);
		else if(category.equalsIgnoreCase("ssdp"))
			categoryBanner.setBackgroundResource(R.drawable.ssdp_banner);
		else if(category.equalsIgnoreCase("rsdp"))
			categoryBanner.setBackgroundResource(R.drawable.rsdp_android);

		// DISTINCT drops the copies that repeated main-JSON parses insert.
		Cursor cursor = application.getProgramDB().getDb().rawQuery("SELECT DISTINCT programTitle, testBookId, courseId, validityDate FROM reviseWiseprogrammesTable WHERE category = ?", new String[] { category });
		// Column indexes follow the SELECT list: 0 is the title, 1 testBookId, 2 courseId and 3
		// validityDate.
		while (cursor.moveToNext())
		{
			ProgramBean programBean = new ProgramBean();
			programBean.setProgramTitle(cursor.getString(0));
			programBean.setTestBookId(cursor.getInt(1));
			programBean.setValidityDate(cursor.getString(3));
			programs.add(programBean);
			courseIds.add(cursor.getInt(2));
		}
		cursor.close();

		ListView programList = (ListView) findViewById(R.id.programList);
		// When the category has no rows, noProgramText is shown instead of the list.
		programList.setEmptyView(findViewById(R.id.noProgramText));
		programList.setAdapter(new ProgramAdapter());
	}

	private class ProgramAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return programs.size();
		}

		@Override
		public Object getItem(int position) {
			return programs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every text, tag and listener is set again for the current
			// position.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.program_activities_page, parent, false);
			ProgramBean programBean = programs.get(position);
			((TextView) convertView.findViewById(R.id.programTitle)).setText(programBean.getProgramTitle());
			((TextView) convertView.findViewById(R.id.programValidity)).setText("Valid till: " + programBean.getValidityDate());
			View startButton = convertView.findViewById(R.id.startButton);
			startButton.setTag(position);
			startButton.setOnClickListener(startClickListener);
			View emailButton = convertView.findViewById(R.id.emailButton);
			emailButton.setTag(position);
			emailButton.setOnClickListener(mailClickListener);
			return convertView;
		}
	}

	/**
	 * One listener serves all rows; the row is identified only by the Integer tag set in getView.
	 */
	View.OnClickListener startClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new DownloadProgram().execute((Integer) v.getTag());
		}
	};

	/**
	 * Fetches the program's activities (ws/programs/<testBookId>) into its folder, replaces the
	 * stored activities of its class and category with them and opens ActivityList.
	 */
	private class DownloadProgram extends AsyncTask<Integer, Void, Integer>
	{
		File programDir;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ProgramHomePage.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int position = params[0];
			int courseId = courseIds.get(position);
			int testBookId = programs.get(position).getTestBookId();
			// Each program gets its own folder, named by its testBookId, under the app's private
			// programs directory.
			programDir = new File(getDir("programs", MODE_PRIVATE), String.valueOf(testBookId));
			programDir.mkdirs();
			File programFile = new File(programDir, "activities.json");
			// Deleting first makes the length check below reflect only this download, since a
			// failed download leaves an absent or zero-length file and both report length 0.
			programFile.delete();
			FileDownloader.downloadFile(Constants.downloadProgramDetail + testBookId, programFile);
			// Only a non-empty download replaces stored data. The course's activities and
			// questions for this category are deleted before parsing so the parse does not add
			// copies. Otherwise the old data stays and ActivityList still opens with it.
			if (programFile.length() > 0) {
				application.getActivityDB().deleteAProgram(courseId, category);
				application.getProgramQuetionsDB().deleteALLforAProgram(courseId, category);
				MainJsonParser.parseActivities(application, programFile.getPath());
			}
			// The position is passed on so onPostExecute can look up the courseId; programDir, set
			// above, is also read there.
			return position;
		}

		@Override
		protected void onPostExecute(Integer position) {
			if (dialog.isShowing())
				dialog.dismiss();
			Intent intent = new Intent(ProgramHomePage.this, ActivityList.class);
			intent.putExtra("category", category);
			intent.putExtra("courseId", courseIds.get(position));
			// the program's files (question images) are kept in its folder
			intent.putExtra("pathName", programDir.getAbsolutePath());
			startActivity(intent);
		}
	}

	View.OnClickListener mailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			new MailMyProgram().execute(String.valueOf(programs.get(position).getTestBookId()));
		}
	};

	private class MailMyProgram extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ProgramHomePage.this);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return RWRequest.mailMyProgram(ProgramHomePage.this, params[0]);
		}

		@Override
		protected void onPostExecute(Integer responseCode) {
			if (dialog.isShowing())
				dialog.dismiss();
			// A 200 response shows the message held by the shared ResponseBean; any other code
			// shows the internet_error text.
			String message = responseCode == 200 ? ResponseBean.instanceOfResponseBean().getMsg() : getString(R.string.internet_error);
			Toast.makeText(ProgramHomePage.this, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// After the normal back handling, a screen opened with isPush also starts home on its
		// dashboard tab and finishes itself.
		if(isPush)
		{
			Intent intent = new Intent(ProgramHomePage.this, MyMainActivity.class);
			intent.putExtra("tabSelected", "dashboard");
			startActivity(intent);
			finish();
		}
	}
}
