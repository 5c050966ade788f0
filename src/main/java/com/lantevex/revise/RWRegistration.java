/*
 * Collects an email, password and confirmation, checks them locally, and sends a registration
 * request off the UI thread through an AsyncTask. The submit listener copies the fields into
 * userName, pwd and cnfrmPwd; the task reads them in the background and clears them when it
 * finishes. The registering flag and those fields go into the saved state, so a recreated activity
 * resubmits a request that was still running. The destroyed flag, set in onDestroy, stops a
 * finished task from showing UI for a destroyed activity, and on success the activity returns
 * result code 1 and finishes.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;

/**
 * This class is used for user registration
 */
public class RWRegistration extends Activity {
	private String userName = null;
	private String cnfrmPwd = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Set only in onDestroy and read by onPostExecute to skip every result dialog and toast once
	 * the activity is gone.
	 */
	private boolean destroyed = false;
	/**
	 * True from onPreExecute until onPostExecute; saved in the bundle so recreation can tell
	 * whether a request was in flight.
	 */
	private boolean registering = false;
	private String pwd = null;
	int total = 0;
	/**
	 * Holds the shared ResponseBean, fetched only after an HTTP 200; onPostExecute reads its
	 * message only for the two results that follow a 200.
	 */
	ResponseBean responseBean2 = null;
	CheckBox tancaccepted;
	/**
	 * Mirrors the terms checkbox and starts true because the box is preset to checked below.
	 */
	boolean tandccheckboxvalue;
	private ReviseWiseApplication application = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * onCreate method is called when activity is first created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, which can leave later listeners
		// unattached.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registration);
			TextView txtTitle = (TextView) findViewById(R.id.testTitle);
			// One font loaded from assets is applied to the title, the three inputs and the submit
			// button.
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"DroidSans.ttf");
			txtTitle.setTypeface(typeface);
			txtTitle.setText("Registration");
			final EditText username = (EditText) findViewById(R.id.userNameEditText);
			final EditText password = (EditText) findViewById(R.id.passwordEditText);
			final EditText cnfrm_pwd = (EditText) findViewById(R.id.cnfrmPasswordEditText);
			final Button submit = (Button) findViewById(R.id.registerSubmitButton);
			username.setTypeface(typeface);
			password.setTypeface(typeface);
			cnfrm_pwd.setTypeface(typeface);
			submit.setTypeface(typeface);
			application = (ReviseWiseApplication) getApplication();

			total = getIntent().getIntExtra("total", 0);
			sharedPreferences = getSharedPreferences("revisewise", 0);
			editor = sharedPreferences.edit();

			final TextView text = (TextView) findViewById(R.id.text);
			Button tandC = (Button) findViewById(R.id.tAndC);
			tandC.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(v.getContext(), ReviseWiseWebView.class);
					i.putExtra("title", "Terms and conditions");
					i.putExtra("url", "http://www.studyportal.example/termsAndConditions");
						startActivity(i);
				}
			});
			
			

			// The email tooltip is visible only while the username field has focus, toggled by the
			// focus listener below.
			text.setText(R.string.email_tooltip);

			// The request is sent again on recreation only if it was running when the state was
			// saved, that is after the checks in the submit listener had passed.
			if (savedInstanceState != null) {

				userName = savedInstanceState.getString("username");
				pwd = savedInstanceState.getString("pwd");
				cnfrmPwd = savedInstanceState.getString("cnfrmPwd");

				username.setText(userName);
				password.setText(pwd);
				cnfrm_pwd.setText(cnfrmPwd);

				// fields are still null if the activity is recreated before submit was pressed
				if (savedInstanceState.getBoolean("registering")
						&& userName != null && pwd != null && cnfrmPwd != null
						&& !(userName.trim().length() == 0)
						&& !(pwd.trim().length() == 0)
						&& !(cnfrmPwd.trim().length() == 0)) {
					// Starts a fresh task bound to this new instance; its onPreExecute sets
					// registering again, so a further recreation repeats this step.
					UserRegistraionTask userRegistraionTask = new UserRegistraionTask(
							RWRegistration.this);
					userRegistraionTask.execute();
				}

			}
			
			username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus)
					{
						text.setVisibility(View.VISIBLE);
					}
					else
					{
						text.setVisibility(View.GONE);
					}
					
				}
			});
			
			
			tancaccepted = (CheckBox) findViewById(R.id.tAndCcheckbox);
			
			// Because the box starts checked, the terms check passes unless the user unticks it.
			tancaccepted.setChecked(true);
			tandccheckboxvalue = true;
			tancaccepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
						tandccheckboxvalue = true;
						else
							tandccheckboxvalue = false;
				}
			});
			
			
			submit.setOnClickListener(new View.OnClickListener() {
				/**
				 * onClick Event of submitButton
				 */
				@Override
				public void onClick(View v) {
					// Fields are copied before validation, so they keep the last values even when
					// a check fails; registering stays false then, so a saved state will not
					// resubmit.
					userName = username.getText().toString();
					pwd = password.getText().toString();
					cnfrmPwd = cnfrm_pwd.getText().toString();

					// Checks run in this order and only the first failure is toasted: network,
					// empty email, empty password, empty confirmation, mismatch, email format,
					// length, terms.
					if (CommunFunctions.hasNetworkConnection(RWRegistration.this)) {
						if (userName.trim().length() == 0) {
							Toast.makeText(RWRegistration.this,
									getString(R.string.username_error),
									Toast.LENGTH_SHORT).show();
						} else if (pwd.trim().length() == 0) {
							Toast.makeText(RWRegistration.this,
									getString(R.string.password_error),
									Toast.LENGTH_SHORT).show();
						} else if (cnfrmPwd.trim().length() == 0) {
							Toast.makeText(RWRegistration.this,
									getString(R.string.cnfrm_password_error),
									Toast.LENGTH_SHORT).show();
						} else if (!pwd.equals(cnfrmPwd)) {
							Toast.makeText(RWRegistration.this,
									getString(R.string.match_password_error),
									Toast.LENGTH_SHORT).show();
						} else if (!CommunFunctions.isEmailValid(userName)) {
							Toast.makeText(RWRegistration.this,
									getString(R.string.email_format),
									Toast.LENGTH_SHORT).show();
						} else if (pwd.trim().length() < 6) {
							// Length counts trimmed text: " abcde " trims to 5 characters and is
							// rejected, while "abcdef" passes.
							Toast.makeText(RWRegistration.this,
									getString(R.string.pwd_length),
									Toast.LENGTH_SHORT).show();
						} else if(!tandccheckboxvalue)
						{
							Toast.makeText(getApplicationContext(), "Please accept the terms and conditions", Toast.LENGTH_SHORT).show();
						}
						else {
							UserRegistraionTask userRegistraionTask = new UserRegistraionTask(
									RWRegistration.this);
							userRegistraionTask.execute();
						}
					} else {
						Toast.makeText(RWRegistration.this,
								getString(R.string.internet_error),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Async Task use for run the network call in background
	 */
	private class UserRegistraionTask extends AsyncTask<Void, Void, String> {

		/**
		 * Context used to build the success dialog in onPostExecute.
		 */
		Activity activity;

		/**
		 * Creates the registration task
		 * 
		 * @param activity
		 */
		public UserRegistraionTask(Activity activity) {
			this.activity = activity;
		}

		/**
		 * This method shows loader while the registration request runs
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set here so that onSaveInstanceState records a running request.
			registering = true;
			progressDialog = new ProgressDialog(RWRegistration.this);
			progressDialog.setMessage("Registering you to our server");
			progressDialog.show();
		}

		/**
		 * This method sends the registration request and checks the server
		 * acknowledgement
		 */
		@Override
		protected String doInBackground(Void... params) {
			// The confirmation string is sent as the password; the mismatch check in the submit
			// listener makes it equal to pwd.
			int purchaseResponse = RWRequest.userRegistrationResponse(userName,
					cnfrmPwd, RWRegistration.this);
			// Any status other than 200 yields "fail" without reading the response bean.
			if (purchaseResponse == 200) {
				responseBean2 = ResponseBean.instanceOfResponseBean();

				// An ack of "0" counts as success and any other ack as an already-registered
				// account; both toasts are posted with runOnUiThread because this method runs on a
				// background thread.
				if (responseBean2.getAck().equalsIgnoreCase("0")) {
					runOnUiThread(new Runnable() { // UI thread

						@Override
						public void run() {
							Toast.makeText(
									RWRegistration.this,
									"Congratulations! You have been successfully registered. Please remember" +
									" your email and password.",
									Toast.LENGTH_SHORT).show();

						}
					});

					// The three returned strings are the only values onPostExecute tests.
					return "Splash ok";

				} else {
					runOnUiThread(new Runnable() { // UI thread

						@Override
						public void run() {
							Toast.makeText(
									RWRegistration.this,
									getString(R.string.USER_ALREADY_REGISTERED_ERROR),
									Toast.LENGTH_SHORT).show();
						}
					});

					return "Splash not ok";
				}
			} else {
				return "fail";
			}

		}

		/**
		 * This method dismisses the loader and shows the registration result
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before the destroyed check, so it is closed in both
			// cases.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			registering = false;
			// Clearing the flag and fields means a state saved after this point will not trigger a
			// resubmission on recreation.
			userName = null;
			pwd = null;
			cnfrmPwd = null;
			// After onDestroy no dialog or toast is shown for the result.
			if (destroyed) {
				return;
			}
			if (result.equalsIgnoreCase("Splash ok")) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						activity).create();
				// Setting Dialog Message
				alertDialog.setMessage(responseBean2.getMsg());
				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialogInterface, int arg1) {
								Intent intent = new Intent();
								// Only when OK is tapped does the activity return result code 1 to
								// its caller and close.
								setResult(1, intent);
								finish();
							}
						});
				// Showing Alert Message
				alertDialog.setIcon(R.drawable.app_icon_new);
				alertDialog.show();
			} else if (result.equalsIgnoreCase("Splash not ok")) {
				Toast.makeText(RWRegistration.this,
						responseBean2.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else if(result.equalsIgnoreCase("fail")){
				Toast.makeText(RWRegistration.this,
						getString(R.string.user_registration_fail),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task still running reads this flag and skips its result UI for this instance.
		destroyed = true;
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These fields stay null until the first submit tap, so a state saved before then restores
		// empty inputs.
		outState.putString("username", userName);
		outState.putString("pwd", pwd);
		outState.putString("cnfrmPwd", cnfrmPwd);
		outState.putBoolean("registering", registering);
	}

}
