/*
 * Lets a user ask the server to reset a password by entering a user name. The button checks
 * connectivity and rejects an empty name. Otherwise it marks a request pending and runs
 * ForgetTask, which shows a progress dialog and sends the request in the background. It then logs
 * a "reset_password" analytics event, shows a toast with the resulting message and closes the
 * screen. userName and requestPending are written to the saved state so that a recreated activity
 * can resend the request.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RWResetPassword extends Activity {
	private String userName = null;
	/**
	 * Set true when a request starts, and saved and restored with the instance state.
	 */
	private boolean requestPending = false;
    /**
     * Shared by ForgetTask, which creates and dismisses it, and onDestroy, which dismisses it if
     * the screen goes away first.
     */
    private ProgressDialog dialog=null;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.forgot_pwd);
			Typeface tfArial = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
			TextView testTitle=(TextView) findViewById(R.id.testTitle);
			testTitle.setTypeface(tfArial);
			testTitle.setText("Reset Password");
			final EditText  userNameEditText=(EditText) findViewById(R.id.userNameEditText);
			userNameEditText.setTypeface(tfArial);
			// A recreation while a request was pending sends it again, using the saved name.
			if(savedInstanceState!=null){
		        userName = savedInstanceState.getString("userName");
		        requestPending = savedInstanceState.getBoolean("requestPending", false);
		        if(requestPending)
		        new ForgetTask().execute();
			}
			Button forgetButton=(Button) findViewById(R.id.forgetButton);
			forgetButton.setTypeface(tfArial);
			forgetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CommunFunctions.hasNetworkConnection(RWResetPassword.this)){
						userName = userNameEditText.getText().toString();
						// Only a completely empty field is rejected; a name made only of spaces is
						// sent as typed.
						if(userName.equalsIgnoreCase(""))
						Toast.makeText(RWResetPassword.this, getString(R.string.username_error), Toast.LENGTH_SHORT).show();
						else {
						requestPending = true;
						new ForgetTask().execute();
						}
						}
					else Toast.makeText(RWResetPassword.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private class ForgetTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Written in the background and read in onPostExecute on the main thread.
		 */
		String msg = "";
		@Override
		protected void onPreExecute() {
	         dialog = new ProgressDialog(RWResetPassword.this);
			 dialog.setMessage("Sending request to reset password");
			 dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// With status 200, the message comes from the shared ResponseBean, which the request
			// call fills. Both ack branches show the server's message. Any other status shows the
			// internet error string.
			if (RWRequest.userResetPwdResponse(userName, RWResetPassword.this) == 200) {
				ResponseBean responseBean = ResponseBean
						.instanceOfResponseBean();
				if (responseBean.getAck().equalsIgnoreCase("0")) {
					msg = responseBean.getMsg();
				} else
					msg = responseBean.getMsg();
			}
			else msg = getString(R.string.internet_error); 
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dialog.isShowing())
				dialog.dismiss();

			// Obtain the FirebaseAnalytics instance.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(RWResetPassword.this);
			//Log custom event to firebase console
			Bundle bundle = new Bundle();
			bundle.putString (FirebaseAnalytics.Param.ITEM_NAME, "reset_password");
			mFirebaseAnalytics.logEvent("reset_password", bundle);


			Toast.makeText(RWResetPassword.this, msg, Toast.LENGTH_SHORT).show();
			// The screen closes after the toast whether or not the reset succeeded.
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog !=null){
		if(dialog.isShowing())
			dialog.dismiss();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when a pending request has to be resent.
		outState.putString("userName", userName);
		outState.putBoolean("requestPending", requestPending);
	}
}
