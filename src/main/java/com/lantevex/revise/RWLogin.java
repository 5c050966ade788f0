/*
 * Shows a login form, fills it in from the "revisewise" shared preferences, and verifies the
 * credentials with the server in an AsyncTask. On success the task stores the email, the password
 * and a login flag in those preferences, then finishes the activity; other outcomes show a toast.
 * The registration and password-reset links are started for a result, and a result code of 1 from
 * either one also closes this screen. The typed credentials are kept in fields that are saved
 * across recreation, and a restored non-blank pair submits again automatically.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;

public class RWLogin extends AppCompatActivity {
	
	private EditText userNameEditText = null;
	private EditText passwordEditText = null;
	private Button loginSubmitButton = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	public final int DIALOG_DOWNLOAD_PROGRESS = 0;
	Bundle bundle = null;
	private ReviseWiseApplication application = null;
	/**
	 * Read from the launching intent's extras and passed on to the registration screen.
	 */
	int total = 0;
	ResponseBean responseBean2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup exceptions are printed and swallowed, leaving whatever was already built on
		// screen.
		try{
			// Requested before setContentView, which the framework requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		bundle = getIntent().getExtras();
		total = bundle.getInt("total");
		sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		application = (ReviseWiseApplication) getApplication();
		setContentView(R.layout.login);
        getSupportActionBar().hide();

		final TextView testTitle = (TextView) findViewById(R.id.testTitle);
		final Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
		testTitle.setTypeface(typeface);
		testTitle.setText("Login");

		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		loginSubmitButton = (Button) findViewById(R.id.loginSubmitButton);

		userNameEditText.setTypeface(typeface);
		passwordEditText.setTypeface(typeface);
		loginSubmitButton.setTypeface(typeface);
		
		// Fills the form only when the "userRegister" preference is false or missing; otherwise
		// the fields start empty.
		if(!sharedPreferences.getBoolean("userRegister", false)){
			userNameEditText.setText(sharedPreferences.getString("userEmail", ""));
			passwordEditText.setText(sharedPreferences.getString("pwd", ""));
		}
		
		// Restored values replace the prefilled ones. A non-blank pair starts the login task
		// without the length or network checks.
		if(savedInstanceState != null){
			userName = savedInstanceState.getString("username");
			password = savedInstanceState.getString("pwd");
			userNameEditText.setText(userName);
			passwordEditText.setText(password);
			// values are null when the state was saved before the first submit
			if(userName != null && password != null
					&& userName.trim().length()!=0 && password.trim().length() !=0 ){
				new LoginAsynTask().execute();
			}
		}

		TextView registerTxt = (TextView)findViewById(R.id.registerTxt);
		registerTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RWLogin.this, RWRegistration.class);
				intent.putExtra("total", total);
				// Request code 1 is shared with the reset screen and is handled in
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		
		TextView fpTxt = (TextView) findViewById(R.id.fpTxt);
		fpTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RWLogin.this, RWResetPassword.class);
				startActivityForResult(intent, 1);
				
			}
		});
		
		final CheckBox checkBox = (CheckBox)findViewById(R.id.forgetPasswordCheckbox);
		checkBox.setTypeface(typeface);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it again.
				if (isChecked) {
					passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});


		loginSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are trimmed before they are stored, so the checks below see the
				// trimmed text. For example, "  abc12 " becomes "abc12" (5 characters) and is
				// rejected for length.
				userName = userNameEditText.getText().toString().trim();
				password = passwordEditText.getText().toString().trim();
				
				if (userName.equalsIgnoreCase("")) {
					Toast.makeText(RWLogin.this, getString(R.string.username_error), Toast.LENGTH_SHORT).show();
				}
				else if (password.equalsIgnoreCase("")) {
					Toast.makeText(RWLogin.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
				}
				else if (password.trim().length() < 6) {
					Toast.makeText(RWLogin.this, getString(R.string.pwd_length), Toast.LENGTH_SHORT).show();
				}
				else if (CommunFunctions.hasNetworkConnection(RWLogin.this)) {
					new LoginAsynTask().execute();
				}
				else{
					Toast.makeText(RWLogin.this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
				}
			}
		});
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes login when a screen started with request code 1 returns result code 1; any other
		// result leaves login open.
		if(requestCode==1 && resultCode==1){
			finish();
		}
	}

	/**
	 * method to save activity state
	 * 
	 */
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putString("username", userName);
		outState.putString("pwd", password);

	}

	private ProgressDialog progressDialog = null;

	/**
	 * Shared by the click handler, the task and onSaveInstanceState.
	 */
	String userName;
	String password;

	private class LoginAsynTask extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(RWLogin.this);
			progressDialog.setMessage("Verifying credentials...");
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// Any status other than 200 yields "fail". An ack of "0" counts as success.
			int userRegistrationResponse = RWRequest.userLoginResponse(userName, password, RWLogin.this);
			if (userRegistrationResponse == 200) {
				responseBean2 = ResponseBean.instanceOfResponseBean();
				if (responseBean2.getAck().equalsIgnoreCase("0")) {
					// Written on the worker thread with commit, which blocks until the write
					// finishes, so the preferences are stored before onPostExecute finishes the
					// activity.
					editor.putString("userEmail", userName);
					editor.putString("password", password);
					editor.putBoolean("login", true);
					editor.commit();
					return "Splash ok";
				} else {
					return "Splash not ok";
				}
			}
			return "fail";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result.equalsIgnoreCase("Splash ok")){
				// On success the activity closes and returns to whatever launched it.
				finish();
			}
			else if(result.equalsIgnoreCase("Splash not ok")){
				// Shows the server's message from the response bean.
				Toast.makeText(RWLogin.this, responseBean2.getMsg(), Toast.LENGTH_SHORT).show();
			}
			else if(result.equalsIgnoreCase("fail")){
				Toast.makeText(RWLogin.this, getString(R.string.user_registration_fail), Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
