/*
 * Shows contact options on a screen that also sets up the navigation drawer: one button opens the
 * phone dialer with a number filled in, the other forces a full resync of local data. The resync
 * stores version 1 and runs DownloadFileAsync, which fetches the main JSON in the background and,
 * only on a successful answer, empties the local tables and rebuilds them from the response and
 * further requests. Whatever the outcome, the task ends by restarting the main activity on its
 * dashboard tab in a fresh task.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;

public class ContactUsActivity extends HomeActivity {
	Button callingButton ;
	Button forceSync;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	SharedPreferences sharedPreferences;
	ReviseWiseApplication application;
	SharedPreferences.Editor editor;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		callingButton = (Button)findViewById(R.id.callButton);
		forceSync = (Button)findViewById(R.id.forceSync);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons, "Contact Us");
	    callingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call, so no call permission is needed.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL);
				dialIntent.setData(Uri.parse("tel:"+" +915550100000"));

				startActivity(dialIntent);
			}
		});
	    
	    // Uses the same "revisewise" preferences file as the cart dialog.
	    sharedPreferences = getSharedPreferences("revisewise" , Context.MODE_PRIVATE);
	    application = (ReviseWiseApplication) getApplication();
	    forceSync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reset the version so everything is re-synced from the server; the local data is
				// cleared only once the server has answered
				editor = sharedPreferences.edit();
				editor.putLong("version", 1);
				editor.commit();
			
				DownloadFileAsync downloadFileAsync1 = new DownloadFileAsync();
				String[] params1 = {"main json from server"};
				downloadFileAsync1.execute(params1);
			}
		});
	}
	/**
	 * Fetches and applies a full resync. It returns "Splash ok" only when there is a network
	 * connection, the request answers with status 200 and the response ack is "0"; every other
	 * path returns "Splash not ok".
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {
	    
	    @Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ContactUsActivity.this);
			dialog.setMessage("Please wait we are syncing the data from server.. This can take a few minutes..");
			dialog.show();
			dialog.setCancelable(false);
		}

		@Override
	    protected String doInBackground(String... params) {
	        // Without a connection nothing is requested and nothing is deleted.
	        boolean result = CommunFunctions.hasNetworkConnection(ContactUsActivity.this);
	        if (result) {
	        	int response = RWRequest.updateMainJsonResponse(ContactUsActivity.this);
	            if (response == 200) {
	                ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
	                if(responseBean.getAck().equalsIgnoreCase("0")){
	                	// Every table is emptied before the new main JSON is parsed, so the new
	                	// data is not merged with rows from the earlier sync.
	                	application.getExploreZoneActivePages().deleteAll();
	                	application.getTestBookDBNEW().deleteAll();
	                	application.getReviseWiseDownloadDB().deleteAll();
	                	application.getReviseWiseTestDB().deleteAll();
	                	application.getProgramDB().deleteAll();
	                	application.getSubsriptionDB().deleteAll();
	                	application.getWorksheetDB().deleteAll();
	                	application.getReviseWiseSectionDB().deleteAll();
	                	application.getReviseWiseQuestionDB().deleteAll();
	                	application.getAboutPagesDB().deleteAll();
	                	MainJsonParser.updateMainJson(responseBean.getMainJsonRes(), ContactUsActivity.this);
	                	// The follow-up requests run after parsing, in this order: user books,
	                	// cart details, then about pages.
	                	RWRequest.userBookSyncResponse(ContactUsActivity.this, application);
	                	RWRequest.getCartDetails(ContactUsActivity.this, application);
	                	RWRequest.getAboutPages(ContactUsActivity.this);
	                	editor = sharedPreferences.edit();
	                	
	                	editor.commit();
	                    	return "Splash ok";
	                }
	               
	            }
	            
	        }
	        return "Splash not ok";
	    }

		@Override
	    protected void onPostExecute(String result) {
	    	try{
	          // The dialog is dismissed only if it is still showing, and any error while
	          // dismissing is caught so that the navigation below still runs.
	          if(dialog!=null&&dialog.isShowing()){
	              dialog.dismiss();
	              dialog = null;
	          }
	      }catch (Exception e){
	          e.printStackTrace();
	      }
	    	// Both results lead to the same screen; the flags clear the current task so the main
	    	// activity starts fresh, and finish closes this screen.
	    	if(result.equalsIgnoreCase("Splash ok")){
	    		Intent myBooksActivity = new Intent(ContactUsActivity.this , MyMainActivity.class);
				myBooksActivity.putExtra("tabSelected", "dashboard");
				myBooksActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(myBooksActivity);
				finish();
	    	}else if(result.equalsIgnoreCase("Splash not ok")){
	    		Intent myBooksActivity = new Intent(ContactUsActivity.this , MyMainActivity.class);
				myBooksActivity.putExtra("tabSelected", "dashboard");
				myBooksActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(myBooksActivity);
				finish();
	    	}
	    }
	}
}
