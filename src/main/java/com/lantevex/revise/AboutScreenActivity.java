/*
 * Builds the About screen: it reads the app's version name, rebuilds the shared
 * Constants.aboutPageTitles list from the about-pages database, shows those rows through an
 * AboutListAdapter, and opens the chosen page in ReviseWiseWebView as a local HTML file. A bottom
 * navigation bar is wired to four other screens but is hidden. All setup runs inside one try
 * block. An exception at any step prints its stack trace and skips every later step, including
 * showing the version, which is set last.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.AboutListAdapter;
import com.alberix.revise.bean.AboutBean;
import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.io.File;
import java.util.ArrayList;

public class AboutScreenActivity extends HomeActivity {

	
	SharedPreferences sharedPreferences;
	String userEmail = "";
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	/**
	 * Assigned partway through onCreate; the listeners read it only when they run, after setup.
	 */
	ReviseWiseApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_about);
		try {
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from resources
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons); // loading nav drawer icons from resources
			 
			 set(navMenuTitles,navMenuIcons,"About");
			
			Typeface typeface = Typeface.createFromAsset(getAssets(),"DroidSans.ttf");

		
			
			//Showing Version
			String version="";
			   // If the package lookup fails, version stays empty and the version text shows
			   // nothing.
			   try {
			        version = getPackageManager()
			                .getPackageInfo(getPackageName(), 0).versionName;
			    } catch (PackageManager.NameNotFoundException e) {
			        e.printStackTrace();
			    }
			
			BottomNavigationView navigation = findViewById(R.id.navigation);
			// The bar is hidden, yet it is still marked on "more" and given a listener.
			navigation.setVisibility(View.GONE);
							navigation.setSelectedItemId(R.id.more);
			
							navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
								@Override
								public boolean onNavigationItemSelected(MenuItem item) {
									switch (item.getItemId()) {
										case R.id.dashboard:
											Intent dashboardIntent=new Intent(AboutScreenActivity.this,Dashboard.class);
											// With NEW_TASK, CLEAR_TASK starts the dashboard in a
											// fresh task and clears older activities, so Back does
											// not return here.
											dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(dashboardIntent);
											finish();
											break;
										case R.id.revision:
											// Revision opens only if at least one question is
											// flagged in the built-in or the custom flag database.
											// The custom rows are appended to the first list, and
											// an empty result shows a toast instead.
											ArrayList<FlagQuestionDbBean> reviseList = application.getReviseWiseFlagDB().distinctRowForCategory();
											ArrayList<FlagQuestionDbBean> customList = application.getCustomReviseWiseFlagDB().distinctRowForCategory();
											reviseList.addAll(customList);
											if (!reviseList.isEmpty()) {
												Intent i = new Intent(AboutScreenActivity.this,
														TestZone.class);
												i.putExtra("position", "3");
												startActivity(i);
												finish();
											} else {
												Toast.makeText(getApplicationContext(),"No question marked for revision.",Toast.LENGTH_LONG).show();
											}
											break;
										case R.id.profile:
											Intent intent=new Intent(AboutScreenActivity.this,UserProfileActivity.class);
											startActivity(intent);
											finish();
											break;

										case R.id.report:
											Intent newIntent = new Intent(AboutScreenActivity.this, MyMainActivity.class);
											newIntent.putExtra("tabSelected", "report");
											startActivity(newIntent);
											finish();
											break;

									}
									// Returning false tells the bar not to show the tapped item as
									// selected; the matching screen is still started and this one
									// finished.
									return false;
								}
							});
			
			
			
			TextView aboutAppText = (TextView) findViewById(R.id.aboutApptextView);
			sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
			userEmail = sharedPreferences.getString("userEmail", "");
			// A missing key and a stored empty string both become "anonymous".
			if(userEmail.equals(""))
				userEmail="anonymous";
			
			application = (ReviseWiseApplication) getApplication();
			
			//List the files of the sofAbout directory
			CommunFunctions.getListFiles(new File(application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+File.separator+"sofAbout"));			
			
			int i;
			ArrayList<AboutBean> aboutPageDbList = new ArrayList<AboutBean>();
			// The shared list is cleared first so that reopening this screen does not append the
			// pages twice. Each database row is copied into a new AboutBean holding only its title
			// and URL, and a null result leaves the list empty.
			Constants.aboutPageTitles.clear();
			aboutPageDbList = application.getAboutPagesDB().selectAll();
			if(aboutPageDbList!=null)
			for (i=0; i<aboutPageDbList.size(); i++ ) {
				AboutBean bean = new AboutBean();	
				bean.setTitle(aboutPageDbList.get(i).getTitle());
				bean.setUrl(aboutPageDbList.get(i).getUrl());
				Constants.aboutPageTitles.add(bean);
			}
			
			//Design a list for about page items
			ListView lv = (ListView)findViewById(R.id.aboutList);
			AboutListAdapter aboutListAdapter = new AboutListAdapter(this);
			lv.setAdapter(aboutListAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					try {
						Intent i = new Intent(AboutScreenActivity.this,ReviseWiseWebView.class);
						// position indexes Constants.aboutPageTitles directly, so the rows must
						// appear in that list's order.
						String title = Constants.aboutPageTitles.get(position).getTitle();
						String actualUrl = "file://"+application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+File.separator+"sofAbout"+File.separator+title+".html";
						i.putExtra("title", Constants.aboutPageTitles.get(position).getTitle());
						i.putExtra("url", actualUrl);
						startActivity(i);
					} catch (Exception e) {
						// A failure while opening one page is only printed, and the list stays
						// usable.
						e.printStackTrace();
					}
				}
			});
			aboutAppText.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
}
