/*
 * Shows each worksheet as a thumbnail in a list, fading the locked ones, and when an unlocked one
 * is tapped it runs a background task that asks the server to mail that worksheet and then toasts
 * the server's reply. The adapter and its tasks share the dialog and msg fields. Each task creates
 * the dialog in onPreExecute, does its network work in doInBackground, and dismisses the dialog in
 * onPostExecute. The worksheet list is read live by position, both when binding a row and again
 * when it is tapped.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.WorksheetBean;
import com.alberix.revise.http.RWRequest;
import com.lantevex.revise.FileDownloader;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyWorksheetAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ReviseWiseApplication application = null;
	/**
	 * Held by reference, not copied, so getCount, getView and the click handlers all index into
	 * whatever this list holds at that moment.
	 */
	ArrayList<WorksheetBean> worksheetBeanArrayList;
	Activity activity = null;

	private SharedPreferences.Editor editor = null;

	/**
	 * Shared by both task classes: each onPreExecute replaces it with a new dialog, and
	 * onPostExecute dismisses whichever dialog is current.
	 */
	ProgressDialog dialog = null;
	String fileName;
	/**
	 * Written in MailMyWrksheet.doInBackground on a worker thread and read in its onPostExecute on
	 * the UI thread; AsyncTask runs these in that order.
	 */
	String msg;

	public MyWorksheetAdapter(Activity activity,
			ArrayList<WorksheetBean> worksheetBeanArrayList) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = ((ReviseWiseApplication) activity.getApplication());
		this.worksheetBeanArrayList = worksheetBeanArrayList;
		this.activity = activity;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return worksheetBeanArrayList.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return paramInt;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and looks up the child views only for a fresh row, caching them in the tag;
		// recycled rows reuse that holder, so every value below must be set on each bind.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.worksheet_list_item, null);

			holder = new ViewHolder();
			holder.bookName = (TextView) convertView
					.findViewById(R.id.gridTextView);
			holder.background = (LinearLayout) convertView
					.findViewById(R.id.item_background);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.gridImageView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int status = worksheetBeanArrayList.get(position).getStatus();

		holder.bookName.setText(worksheetBeanArrayList.get(position).getName());
		// The name is bound but hidden, so only the thumbnail is visible.
		holder.bookName.setVisibility(View.GONE);
		holder.thumbnail.setImageBitmap(worksheetBeanArrayList.get(position)
				.getBitmap());

		// Locked worksheets are shown faded
		if (status == 0) {
			// Alpha runs from 0 to 255, so 75 draws the thumbnail at roughly 30% opacity; any
			// status other than 0 gets full opacity.
			holder.thumbnail.setImageAlpha(75);
		} else {
			holder.thumbnail.setImageAlpha(255);
		}

		// Replaces any listener from a previous bind of this recycled row; position is captured as
		// final for the click.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {

				// The status is read again at click time, so only status 1 opens the mail task; a
				// status of 2 would draw at full opacity yet still show the locked toast.
				if (worksheetBeanArrayList.get(position).getStatus() == 1) {
					String testId = worksheetBeanArrayList.get(position)
							.getTestId();
					// A fresh task instance is needed for each tap because an AsyncTask can
					// execute only once.
					new MailMyWrksheet().execute(testId);

				} else {
					Toast toast = Toast.makeText(
							activity.getApplicationContext(),
							"You have not unlocked this worksheet yet.",
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public LinearLayout background;
		public TextView bookName;
		public ImageView thumbnail;
	}

	private class DownloadFile extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(activity);
			dialog.setMessage("Loading..");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... strings) {

			String url = strings[0];
			String fileName = strings[1];

			String extStorageDirectory = Environment.getExternalStorageDirectory()
					.toString();
			File folder = new File(extStorageDirectory, "Worksheets");
			if(! folder.exists()) {
				folder.mkdir();
			}
			File file = new File(folder, fileName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileDownloader.downloadFile(url, file);
			MyWorksheetAdapter.this.fileName = fileName;
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			dialog.dismiss();
			Toast toast = Toast.makeText(activity,
		             "Worksheet downloaded in your sd card", Toast.LENGTH_SHORT);
		        toast.show();
		}
	}

	private class MailMyWrksheet extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... strings) {

			String testId = strings[0];

			// The request runs synchronously on this worker thread, and the reply is read from the
			// singleton ResponseBean only after it returns.
			RWRequest.mailMyWoksheet(activity, testId);
			ResponseBean responseBean = ResponseBean
					.instanceOfResponseBean();
			// The message is read from the shared ResponseBean after the request and shown below.
			msg = responseBean.getMsg();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Dismisses only if the dialog is still showing.
			if (dialog.isShowing())
				dialog.dismiss();
			Toast.makeText(
					activity,
					msg,
					Toast.LENGTH_LONG).show();

		}
	}
}
