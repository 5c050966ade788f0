/*
 * Shows a grid of active explore-zone pages read from the application's database. Before showing
 * it, each page's image is downloaded in the background, so the adapter receives beans whose
 * bitmaps are already set. onCreate loads the list and starts GETBITMAP. GETBITMAP shows a
 * non-cancelable dialog, fetches the images one by one through getBitmapfromUrl, then attaches the
 * adapter.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.ExploreZoneAdapter;
import com.alberix.revise.bean.OnlineProgrammeBean;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ExploreZone extends AppCompatActivity {

	GridView dashGridView123;
	ProgressDialog dialog=null;
	ArrayList<OnlineProgrammeBean> activePages=new ArrayList<OnlineProgrammeBean>();
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explorezone_layout);

		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar, in which case hide
		// would throw.
		actionBar.hide();

		dashGridView123 = (GridView) findViewById(R.id.dashGridView123);
		activePages= ((ReviseWiseApplication)getApplication()).getExploreZoneActivePages().selectAll();
		activity=this;
		new GETBITMAP().execute();



	}
	/**
	 * Returns null on any failure, such as a bad URL, a network error or a stream BitmapFactory
	 * cannot decode; that null is stored as the page's bitmap.
	 */
	public Bitmap getBitmapfromUrl(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			try {
				InputStream input = connection.getInputStream();
				try {
					Bitmap myBitmap = BitmapFactory.decodeStream(input);

					return myBitmap;
				} finally {
					input.close();
				}
			} finally {
				connection.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private class GETBITMAP extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = new ProgressDialog(ExploreZone.this);

			dialog.setMessage("Loading..");

			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(Void... voids) {
			// Downloads run one after another; a failed image stays null and the loop continues.
			for(int i=0;i<activePages.size();i++){
				Bitmap bitmap = getBitmapfromUrl(activePages.get(i).getImageurl());
				activePages.get(i).setBitmap(bitmap);
			}

			return "Splash ok";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();

			// The adapter is built only after every download finishes, over the same list filled
			// in the background.
			dashGridView123.setAdapter(new ExploreZoneAdapter(activity,activePages));



		}
	}



}
