/*
 * Shows a registration form inside the screen set up by HomeActivity, checks the entered email and
 * passwords on the main thread, and sends them to the server through an AsyncTask. The form values
 * and the registering flag are shared by the click handler, the task and onSaveInstanceState. If
 * the activity is recreated while a submission is running, onCreate starts it again. The task's
 * result string picks one of three outcomes: a success dialog that closes the activity, a toast
 * with the server's message, or a generic failure toast. A success is also logged as a Firebase
 * Analytics event.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RWHomeRegister extends HomeActivity {  
	
	
	/**
	 * Last values read from the form. They are null until the first submit or a restore, and they
	 * are written to the saved state bundle.
	 */
	private String userName = null, cnfrmPwd = null;
	private ProgressDialog progressDialog = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	private String pwd = null;
	/**
	 * True from onPreExecute until onPostExecute, and saved so that onCreate can restart a
	 * submission that was interrupted.
	 */
	private boolean registering = false;
	/**
	 * Set by the task on the worker thread and read later in onPostExecute for the server's
	 * message.
	 */
	ResponseBean responseBean2 = null;
	ReviseWiseApplication application = null;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, so a failed view lookup leaves the screen
		// partly built instead of crashing the activity.
		try{
		setContentView(R.layout.registration);
	    WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		application = (ReviseWiseApplication) getApplication();
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons, "Register");
       
		final TextView testTitle = (TextView) findViewById(R.id.testTitle);
		final Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		testTitle.setTypeface(typeface);
		testTitle.setText("Registration");
		
		final EditText userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		final EditText passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		final EditText cnfrmPasswordEditText = (EditText) findViewById(R.id.cnfrmPasswordEditText);
		final Button registerSubmitButton = (Button) findViewById(R.id.registerSubmitButton);
		
		userNameEditText.setTypeface(typeface);
		passwordEditText.setTypeface(typeface);
		cnfrmPasswordEditText.setTypeface(typeface);
		registerSubmitButton.setTypeface(typeface);
		
		
		final TextView text = (TextView)findViewById(R.id.text);
		text.setText(R.string.email_tooltip);
		
		// Restored values refill the form first, so the fields show what was typed even when no
		// submission restarts.
		if(savedInstanceState != null){
			userName = savedInstanceState.getString("username");
			pwd = savedInstanceState.getString("pwd");
			cnfrmPwd = savedInstanceState.getString("cnfrmPwd");
			
			userNameEditText.setText(userName);
			passwordEditText.setText(pwd);
			cnfrmPasswordEditText.setText(cnfrmPwd);
			// values are null when the state was saved before the first submit
			if(savedInstanceState.getBoolean("registering") && userName != null && pwd != null && cnfrmPwd != null
					&& userName.trim().length()!=0 && pwd.trim().length() !=0 && cnfrmPwd.trim().length()!=0){
				// Resubmits only when a task was running at save time and all three values are
				// non-blank. None of the button's other checks are run again here.
				new UserRegistraionTask(RWHomeRegister.this).execute();
			}
		}
		
		// The email tooltip is visible only while the email field has focus.
		userNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus){
					text.setVisibility(View.VISIBLE);
		        }
		        else{
		    		text.setVisibility(View.GONE);
		        }
		     
		    }
		});
		
		// Checks run in a fixed order and stop at the first failure, each showing one toast. For
		// example, a 5-character password that matches its confirmation passes the match check and
		// then fails the length check.
		registerSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = userNameEditText.getText().toString();
				pwd = passwordEditText.getText().toString();
				cnfrmPwd = cnfrmPasswordEditText.getText().toString();
				if (CommunFunctions.hasNetworkConnection(RWHomeRegister.this)) {
					if (userName.trim().length() == 0) {
						Toast.makeText(RWHomeRegister.this, getString(R.string.username_error), Toast.LENGTH_SHORT).show();
					}
					else if(!(CommunFunctions.isEmailValid(userName))){
						Toast.makeText(RWHomeRegister.this, getString(R.string.email_format), Toast.LENGTH_SHORT).show();
					}
					else if (pwd.trim().length() == 0) {
						Toast.makeText(RWHomeRegister.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
					}
					else if (cnfrmPwd.trim().length() == 0) {
						Toast.makeText(RWHomeRegister.this, getString(R.string.cnfrm_password_error), Toast.LENGTH_SHORT).show();
					}	
					else if (!(pwd.equals(cnfrmPwd))) {
						Toast.makeText(RWHomeRegister.this, getString(R.string.match_password_error), Toast.LENGTH_SHORT).show();
					}
					else if (pwd.trim().length() < 6) {
						Toast.makeText(RWHomeRegister.this, getString(R.string.pwd_length), Toast.LENGTH_SHORT).show();
					}
					else if(userName.contains("www.")){
							Toast.makeText(RWHomeRegister.this,  getString(R.string.email_format), Toast.LENGTH_SHORT).show();
					}
					else if(isWhitrSpacePresent(cnfrmPwd)){
						Toast.makeText(RWHomeRegister.this, "Please remove empty spaces", Toast.LENGTH_SHORT).show();
					}
					else {
						new UserRegistraionTask(RWHomeRegister.this).execute();
					}
				}
				else{
					Toast.makeText(RWHomeRegister.this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
				}
			}
		});
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Matches only the plain space character; tabs and other whitespace pass.
	 */
	private boolean isWhitrSpacePresent(String cnfrmPwd2) {
		return cnfrmPwd2.contains(" ");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress dialog from outliving the activity window.
		if(progressDialog !=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Method to save activity state
	 * 
	 */
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putString("username", userName);
		outState.putString("pwd", pwd);
		outState.putString("cnfrmPwd", cnfrmPwd);
		outState.putBoolean("registering", registering);
		

	}

	/**
	 * Runs one registration request. onPreExecute and onPostExecute run on the main thread, and
	 * doInBackground runs on a worker thread that reads the userName and cnfrmPwd fields.
	 */
	private class UserRegistraionTask extends AsyncTask<Void, Void, String>{

		/**
		 * Kept so that onPostExecute can check isDestroyed before building the success dialog on
		 * it.
		 */
		Activity activity = null;
		public UserRegistraionTask(Activity activity) {
			this.activity = activity;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			registering = true;
			progressDialog = new ProgressDialog(RWHomeRegister.this);
			progressDialog.setMessage("Registrating you to our server");
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// Passes cnfrmPwd as the password. A submit from the button only reaches this point
			// when it equals pwd. Any status other than 200 falls through to "fail".
			int userRegistrationResponse = RWRequest.userRegistrationResponse(userName,cnfrmPwd, RWHomeRegister.this);
			System.out.println("userName="+userName);
			if (userRegistrationResponse == 200) {
				responseBean2 = ResponseBean.instanceOfResponseBean();
				// An ack of "0" counts as success. The toasts are posted through runOnUiThread
				// because this method runs off the main thread.
				if (responseBean2.getAck().equalsIgnoreCase("0")) {
					runOnUiThread(new Runnable() {
						 
					    @Override
					    public void run() {
					        Toast.makeText(RWHomeRegister.this, "Congratulations! You have been successfully registered. Please remember your email and password.", Toast.LENGTH_SHORT).show();
					    }

					});
					return "Splash ok";
				} else {
				    runOnUiThread(new Runnable() {
					 
					    @Override
					    public void run() {
					        Toast.makeText(RWHomeRegister.this, getString(R.string.USER_ALREADY_REGISTERED_ERROR), Toast.LENGTH_SHORT).show();
					    }

					});
					return "Splash not ok";
				}
			}
			return "fail";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			registering = false;
			// Refers to the dialog created in onPreExecute for this run.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			if(result.equalsIgnoreCase("Splash ok")){
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(RWHomeRegister.this);
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Registration");
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userName);
				// The event is logged before the isDestroyed check, so a success is recorded even
				// when no dialog can be shown.
				mFirebaseAnalytics.logEvent("registration", bundle);
				if(activity.isDestroyed()){
					return;
				}
				AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setMessage(responseBean2.getMsg());
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				    	  // Pressing OK in the success dialog finishes the activity.
				    	  finish();
				          }
				      });
				      alertDialog.setIcon(R.drawable.app_icon_new);
				      alertDialog.show();
			}
			else if(result.equalsIgnoreCase("Splash not ok")){
				// Shows the server's own message rather than a local string.
				Toast.makeText(RWHomeRegister.this, responseBean2.getMsg(), Toast.LENGTH_SHORT).show();
			}
			else if(result.equalsIgnoreCase("fail")){
				Toast.makeText(RWHomeRegister.this, getString(R.string.user_registration_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
