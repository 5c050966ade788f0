/*
 * Logs a user in and then restores the books they have bought. A button click validates the typed
 * email and password, LoginAsynTask checks them with the server, and on success BookRestoreTask
 * reads the user's transactions. For each purchased book already in the local book table, it adds
 * a cart row and starts DownloadUpdatedBookService. A "restore" flag in the shared preferences is
 * set when restoring starts and removed once the outcome is handled, so if the activity is
 * recreated mid-restore, onCreate restarts the restore instead of logging in again. Both tasks
 * share the dialog and responseBean fields.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.PaymentTransactions;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TransactionBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.DownloadUpdatedBookService;
import com.alberix.revise.util.CommunFunctions;

import java.util.ArrayList;

public class RestoreLogin extends Activity{
	private EditText userNameEditText	 = null;
	private EditText passwordEditText	 = null;
	private Button loginSubmitButton	 = null;
	String userName;
	String password;
	/**
	 * Set in doInBackground after an HTTP 200 and read on the UI thread for the server's message.
	 */
	ResponseBean responseBean = null;
	/**
	 * The progress dialog of whichever task started last; onDestroy dismisses it if it is still
	 * showing.
	 */
	ProgressDialog dialog=null;
	private Editor editor	 = null;
	ReviseWiseApplication application = null;
	
	/**
	 * Product names of the books whose download was started, listed in the dialog after restoring.
	 */
	private ArrayList<String> bookRestore	 = new ArrayList<String>(); 
	/**
	 * Credentials for the restore call, loaded from the shared preferences and not from the text
	 * fields.
	 */
	private String userEmail="";
	private String pwd="";
	SharedPreferences sharedPreferences=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, and the rest of the setup is
		// skipped.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.login);

			TextView titleTextView 		= (TextView)findViewById(R.id.testTitle);		
			Typeface font 				= Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
			titleTextView.setTypeface(font);
			titleTextView.setText("Login");
			application		=(ReviseWiseApplication) getApplication();
			sharedPreferences=getSharedPreferences("revisewise",Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			
			userNameEditText				= (EditText) findViewById(R.id.userNameEditText);
			passwordEditText				= (EditText) findViewById(R.id.passwordEditText);
			loginSubmitButton				= (Button) findViewById(R.id.loginSubmitButton);
			TextView forgotPasswordTextView	= (TextView) findViewById(R.id.fpTxt);
			TextView registrationTextView	= (TextView) findViewById(R.id.registerTxt);

			registrationTextView.setVisibility(View.GONE);
			forgotPasswordTextView.setVisibility(View.GONE);
			userNameEditText.setTypeface(font);
			passwordEditText.setTypeface(font);
			loginSubmitButton.setTypeface(font);
			// A non-null bundle means the activity is being recreated, and the values saved by
			// onSaveInstanceState go back into the fields.
			if(savedInstanceState!=null){
				userName=savedInstanceState.getString("username");
				 password=savedInstanceState.getString("pwd");
				 userNameEditText.setText(userName);
				 passwordEditText.setText(password);
				 // resume an interrupted restore, otherwise log in again
				 if(sharedPreferences.getBoolean("restore", false)){
					 userEmail=sharedPreferences.getString("userEmail","");
					 pwd=sharedPreferences.getString("pwd", "");
					 new BookRestoreTask().execute();
				 }else if(userName!=null)
					 new LoginAsynTask().execute();
			}
			loginSubmitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userName = userNameEditText.getText().toString().trim();
					password = passwordEditText.getText().toString().trim();

					// The checks run in order and stop at the first failure: for example, a
					// password "abc12" is rejected for length (5 < 6) only once the username is
					// non-empty and passes isEmailValid.
					if(userName.equalsIgnoreCase("")) {
						Toast.makeText(RestoreLogin.this, getString(R.string.username_error), Toast.LENGTH_SHORT).show();
					} else if(password.equalsIgnoreCase("")) {
						Toast.makeText(RestoreLogin.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
					} else if(!CommunFunctions.isEmailValid(userName)) {
						Toast.makeText(RestoreLogin.this, getString(R.string.email_format), Toast.LENGTH_SHORT).show();
					} else if(password.trim().length() < 6) {
						Toast.makeText(RestoreLogin.this, getString(R.string.pwd_length), Toast.LENGTH_SHORT).show();
					} else if(CommunFunctions.hasNetworkConnection(RestoreLogin.this)) {
						new LoginAsynTask ().execute();
					} else {
						Toast.makeText(RestoreLogin.this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();						
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values stay null until the button has been pressed, so a recreation before any
		// attempt starts no login.
		outState.putString("username", userName);
		outState.putString("pwd", password);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	

	private class BookRestoreTask extends AsyncTask<Void, Void, String>{
		TransactionBean transactionBean;
		@Override
		protected void onPreExecute() {
			// commit writes synchronously before the request begins, so the flag is already stored
			// if the activity is destroyed during the restore.
			editor.putBoolean("restore",true);
			editor.commit();
			dialog = new ProgressDialog(RestoreLogin.this);
			dialog.setMessage("Restoring Books...\n Please dont close the app.");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			
		// An HTTP 200 with ack "0" yields "Splash ok", any other ack yields "Splash not ok", and
		// any other status yields "fail"; onPostExecute branches on these exact strings.
		int responseCode = RWRequest.restoreBooksResponse(userEmail,pwd,RestoreLogin.this);
		if(responseCode == 200) {
			responseBean = ResponseBean.instanceOfResponseBean();
			if(responseBean.getAck().equalsIgnoreCase("0")){
				// A static list that is read after the restore request; every payment in every
				// transaction is walked, and only product ids present in the local book table are
				// restored.
				ArrayList<TransactionBean> transactionBeans= TransactionBean.transactionBeans;
				if(!transactionBeans.isEmpty()){
					for (int i = 0; i < transactionBeans.size(); i++) {
						transactionBean=transactionBeans.get(i);
						ArrayList<PaymentTransactions> paymentTransactions=transactionBean.getPaymentTransactions();
						if(!paymentTransactions.isEmpty()){
							for (int j = 0; j < paymentTransactions.size(); j++) {
								int bookEId= paymentTransactions.get(j).getProductId(); 
								if(application.getTestBookDBNEW().exists(bookEId)){
									
									int transactionId=transactionBean.getTransactionId();
									// The cart row is inserted once per book id, but the download
									// service is started for every matching payment, even when the
									// row already existed.
									if(!application.getRwCartTransactionDB().exists(String.valueOf(bookEId)))
										application.getRwCartTransactionDB().insertCart(bookEId, 
												transactionId, paymentTransactions.get(j).getProductName(), 
												paymentTransactions.get(j).getAmount(), transactionBean.getTotal()
												, transactionBean.getActualResponse(), transactionBean.getPurchaseTime(), 
												-1,"","","");
									String productName=paymentTransactions.get(j).getProductName();
									TestBookDbBean testBookDbBean=
											application.getTestBookDBNEW().selectABook(bookEId);
									Intent intent = new Intent(RestoreLogin.this,DownloadUpdatedBookService.class);
									intent.putExtra("testBookId", bookEId);
									intent.putExtra("title", testBookDbBean.getTitle());
									// The purchase type is stored as a string and parsed to an int
									// for the service.
									intent.putExtra("purchaseType", Integer.parseInt(testBookDbBean.getPurchaseType()));
									intent.putExtra("transactionId", transactionId);
									intent.putExtra("thumbnail", testBookDbBean.getThumbnailUrl());
									intent.putExtra("testCategory", testBookDbBean.getTestBookCategory());
									intent.putExtra("bookName", productName);
									intent.putExtra("description", testBookDbBean.getDescription());
									intent.putExtra("validityDate", testBookDbBean.getValidityDate());
									startService(intent);
									bookRestore.add(productName);
								}
							}
						}

					}
					
				}
				
				return "Splash ok";

			}else
				return "Splash not ok";

		}else{
			return "fail";
		}

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// When books were restored, the flag is cleared only after the user presses Ok, so it
			// stays set while the dialog is open. In every other outcome it is cleared at once,
			// before finishing.
			if(result.equalsIgnoreCase("Splash ok")){
				if(!bookRestore.isEmpty()){
					String[] items= bookRestore.toArray(new String[bookRestore.size()]);
					ListView listView= new ListView(RestoreLogin.this);
					@SuppressWarnings({ "rawtypes", "unchecked" })
					ArrayAdapter adapter=new ArrayAdapter(RestoreLogin.this,
							android.R.layout.simple_list_item_1, android.R.id.text1,items);
					listView.setAdapter(adapter);
					AlertDialog.Builder builder =new AlertDialog.Builder(RestoreLogin.this);
					// The dialog title is the server's message.
					builder.setTitle(responseBean.getMsg());
					builder.setMessage("Following books are restored");
					builder.setView(listView);
					builder.setCancelable(false);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							editor.remove("restore");
							editor.commit();
							dialog.dismiss();
							finish(); 
						}
					}).create().show();
				}else{
					editor.remove("restore");
					editor.commit();
					Toast.makeText(RestoreLogin.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else if(result.equalsIgnoreCase("Splash not ok")){
				editor.remove("restore");
				editor.commit();
				Toast.makeText(RestoreLogin.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();		
				finish();
			}else if(result.equalsIgnoreCase("fail")){
				editor.remove("restore");
				editor.commit();
				Toast.makeText(RestoreLogin.this, getString(R.string.user_registration_fail), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	private class LoginAsynTask extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(RestoreLogin.this);
			dialog.setMessage("Please wait..\nLogging in..");
			dialog.show();

		}
		@Override
		protected String doInBackground(Void... params) {
			// Sends the typed userName and password, unlike the restore call, which uses the
			// stored credentials.
			int responseCode = RWRequest.userLoginResponse(userName,password,RestoreLogin.this);
			if(responseCode == 200) {
				responseBean = ResponseBean.instanceOfResponseBean();

				if(responseBean.getAck().equalsIgnoreCase("0"))
					return "Splash ok";
				else
					return "Splash not ok";
			}else
				return "fail";


		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			dialog.dismiss();
			if(result.equalsIgnoreCase("Splash ok")){
				Toast.makeText(RestoreLogin.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
				// The restore reads the email and password from the shared preferences rather than
				// from the typed fields.
				userEmail=sharedPreferences.getString("userEmail","");
		  		pwd=sharedPreferences.getString("pwd", "");
		  		new BookRestoreTask().execute();
			}
			else if(result.equalsIgnoreCase("Splash not ok")){
				Toast.makeText(RestoreLogin.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
				// A rejected login closes the screen without restoring, and so does a failed
				// request.
				finish();
			}else if(result.equalsIgnoreCase("fail")){

				Toast.makeText(RestoreLogin.this, getString(R.string.user_registration_fail), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
