/*
 * Builds the dashboard screen. On create it loads the private "revisewise" preferences, fills the
 * navigation drawer through the inherited set call, and wires the header buttons and a grid whose
 * tapped position picks the next screen. Grid handlers check the stored user_class, userRegister
 * and network state to choose between opening a screen, showing a prompt dialog or showing a
 * toast. onResume matches the login and logout buttons to userRegister, logs an analytics event
 * and starts the result service. The trivia tile runs ShowTrivia, which fills the shared
 * triviaBean field off the main thread and reads it back in onPostExecute to open a web view.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alberix.revise.adapter.DashBoradRowAdapter;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TriviaBean;
import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.SubmitResultService;
import com.alberix.revise.util.CommunFunctions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReviseWiseHome extends HomeActivity {

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	ReviseWiseApplication application = null;
	private Button loginButton = null;
	private Button logoutButton = null;
	/**
	 * Reassigned on every onResume so values written by the login and profile screens are seen
	 * when the user returns here.
	 */
	SharedPreferences sharedPreferences = null;
	/**
	 * Created once in onCreate and reused by the logout dialog; it writes to the same "revisewise"
	 * preferences file that onResume reads.
	 */
	SharedPreferences.Editor editor = null;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup shares one try block, so a failure part way leaves later fields such as
		// the buttons null; onResume null-checks them for that reason.
		try {
			sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			setContentView(R.layout.dashboard);

			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

			set(navMenuTitles, navMenuIcons, "");
			application = (ReviseWiseApplication) getApplication();

			Typeface revisewisedroid = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
			loginButton = (Button) findViewById(R.id.loginButton);
			logoutButton = (Button) findViewById(R.id.logoutButton);

			loginButton.setTypeface(revisewisedroid);
			logoutButton.setTypeface(revisewisedroid);
			ImageButton facebookImageButton = (ImageButton) findViewById(R.id.facebookButton);
			ImageButton emailButton = (ImageButton) findViewById(R.id.emailButton);
			ImageButton helpButton = (ImageButton) findViewById(R.id.helpButton);

			ImageButton profile_button = (ImageButton) findViewById(R.id.profile_button);
			profile_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent profileIntent = new Intent(ReviseWiseHome.this, UserProfileActivity.class);
					startActivity(profileIntent);

				}
			});

			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent makemytrip = new Intent(ReviseWiseHome.this, RWHomeLogin.class);
					startActivity(makemytrip);

				}
			});
			logoutButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Preferences change only when the user confirms with Logout; Cancel just
					// closes the dialog.
					final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseHome.this).create();
					alertDialog.setMessage("Are You Sure to Logout?");

					alertDialog.setButton("Logout", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clears both login flags and resets the stored quiz id and level.
							// commit writes before the buttons swap, so the next onResume also
							// reads userRegister as false and keeps the login button showing.
							editor.putBoolean("userRegister", false);
							editor.putBoolean("login", false);
							editor.putBoolean("FirstTimeForLevelOne", false);
							editor.putInt("quizId", 1234566);
							editor.putInt("levelOfQuiz", 1);
							editor.commit();
							loginButton.setVisibility(View.VISIBLE);
							logoutButton.setVisibility(View.GONE);
						}
					});
					alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							alertDialog.cancel();

						}
					});
					alertDialog.setIcon(R.drawable.app_icon_new);
					alertDialog.show();

				}
			});

			helpButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// ACTION_DIAL only opens the dialer with the number filled in and does not
						// place the call. Without a dialer app the ActivityNotFoundException
						// branch shows the CALL_MESSAGE toast.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000"));
						startActivity(intent);
					} catch (ActivityNotFoundException activityException) {
						Toast.makeText(ReviseWiseHome.this, getString(R.string.CALL_MESSAGE), Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
						Toast.makeText(ReviseWiseHome.this, "Err.." + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			emailButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The send intent is wrapped in a chooser so the user picks the mail app.
						// Subject, body and CC start empty, and only the recipient is filled.
						Intent intSendMail = new Intent(Intent.ACTION_SEND);
						final String[] recipients = new String[] { "info@publisher.example" };
						intSendMail.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
						intSendMail.putExtra(Intent.EXTRA_SUBJECT, "");
						intSendMail.putExtra(Intent.EXTRA_TEXT, "");
						intSendMail.putExtra(Intent.EXTRA_CC, "");
						intSendMail.setType("text/html");
						startActivity(Intent.createChooser(intSendMail, "Send mail"));
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(ReviseWiseHome.this, "No application can perform this task", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
						Toast.makeText(ReviseWiseHome.this, "Err.." + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			facebookImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
					startActivity(intent);
				}
			});

			// The switch below keys on the tapped index, so the tile order in DashBoradRowAdapter
			// and these case numbers must stay in step.
			final GridView gridView = (GridView) findViewById(R.id.dashGridView123);
			gridView.setAdapter(new DashBoradRowAdapter(this));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

					Intent intent;
					switch (position) {
					case 0:

						try {
							String email = sharedPreferences.getString("userEmail", "");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An empty user_class means no class is stored yet, so the tile stops at
						// dialogAlert. The tag passed is "" here, "createtest" in case 1 and
						// "mocktest" in case 8, so the dialog gets a different tag for each tile.
						if (sharedPreferences.getString("user_class", "").equals("")) {
							CommunFunctions.dialogAlert(application, ReviseWiseHome.this, "", "");
							break;
						}

						intent = new Intent(ReviseWiseHome.this, TestZone.class);
						// TestZone gets position "2" with a createtest extra of "", "createtest"
						// or "mocktest" depending on the tile; the revision tile uses position "3"
						// instead.
						intent.putExtra("position", "2");
						intent.putExtra("createtest", "");
						startActivity(intent);
						break;

					case 1:
						if (sharedPreferences.getString("user_class", "").equals("")) {
							CommunFunctions.dialogAlert(application, ReviseWiseHome.this, "createtest", "");
							break;
						}
						intent = new Intent(ReviseWiseHome.this, TestZone.class);
						intent.putExtra("position", "2");
						intent.putExtra("createtest", "createtest");
						startActivity(intent);
						break;

					case 2:
						intent = new Intent(ReviseWiseHome.this, MyMainActivity.class);
						intent.putExtra("tabSelected", "report");
						startActivity(intent);
						break;

					case 3:
						Toast.makeText(getApplicationContext(), "Coming soon", Toast.LENGTH_LONG).show();
						break;
					case 4:
						// Merges the distinct flagged rows from the built-in and custom flag
						// databases into the first list with addAll. The toast shows only when
						// both are empty. For example, 0 built-in and 2 custom rows give 2, and
						// TestZone opens.
						ArrayList<FlagQuestionDbBean> beans = application.getReviseWiseFlagDB()
								.distinctRowForCategory();
						ArrayList<FlagQuestionDbBean> beans2 = application.getCustomReviseWiseFlagDB()
								.distinctRowForCategory();
						beans.addAll(beans2);
						if (beans.isEmpty()) {
							Toast.makeText(getApplicationContext(), "No question marked for revision.",
									Toast.LENGTH_LONG).show();
							break;
						}
						intent = new Intent(ReviseWiseHome.this, TestZone.class);
						intent.putExtra("position", "3");
						startActivity(intent);
						break;
					case 5:
						try {
							String s = sharedPreferences.getString("userEmail", "");
						} catch (Exception e) {
							e.printStackTrace();
						}

						intent = new Intent(ReviseWiseHome.this, AboutScreenActivity.class);
						startActivity(intent);

						break;

					case 6:
						// Daily Quiz
						String email1 = sharedPreferences.getString("userEmail", "");
						// Checks run in order: network first, then registration, then class.
						// Offline shows a toast, unregistered shows the login prompt, registered
						// without a class shows the profile prompt, and only then does
						// QuizWithLevels open.
						if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {
							if (sharedPreferences.getBoolean("userRegister", false)) {
								if (sharedPreferences.getString("user_class", "").equals("")) {
									showAlert(ReviseWiseHome.this, R.string.profile_alert_quiz, UserProfileActivity.class);
									break;
								} else {
									String currentDate = new SimpleDateFormat("dd-MM-yyyy")
											.format(Calendar.getInstance().getTime());
									int Class_Id;
									Class_Id = sharedPreferences.getInt("class_position", -1);

									Intent mQuizLevels = new Intent(ReviseWiseHome.this, QuizWithLevels.class);
									startActivity(mQuizLevels);
								}
							} else {
								showAlert(ReviseWiseHome.this, R.string.login_alert_quiz, RWHomeLogin.class);
								break;
							}

						} else {
							Toast.makeText(ReviseWiseHome.this, getString(R.string.internet_error_quiz),
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 7:

						// Trivia

						try {
							String email = sharedPreferences.getString("userEmail", "");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The network check runs before the task starts, so no progress dialog
						// appears when offline.
						if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {
							new ShowTrivia().execute();
						} else {
							Toast.makeText(ReviseWiseHome.this, getString(R.string.internet_error_quiz),
									Toast.LENGTH_SHORT).show();
						}

						break;

					case 8:
						try {
							String s = sharedPreferences.getString("userEmail", "");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (sharedPreferences.getString("user_class", "").equals("")) {
							CommunFunctions.dialogAlert(application, ReviseWiseHome.this, "mocktest", "");
							break;
						}
						intent = new Intent(ReviseWiseHome.this, TestZone.class);
						intent.putExtra("position", "2");
						intent.putExtra("createtest", "mocktest");
						startActivity(intent);
						break;

					default:

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		// Shows logout to registered users and login otherwise; the null check covers an onCreate
		// that failed before the buttons were found.
		if (sharedPreferences.getBoolean("userRegister", false)) {
			if (logoutButton != null && loginButton != null) {
				logoutButton.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.GONE);
			}

		} else {
			if (logoutButton != null && loginButton != null) {

				loginButton.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
			}
		}
		// Logged on every resume, so returning from any child screen counts again and not only the
		// first creation.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString( FirebaseAnalytics.Param.ITEM_NAME, "Revise Wise Home");
		mFirebaseAnalytics.logEvent( FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		// Started on each resume. A service that is already running gets another onStartCommand
		// rather than a second instance.
		Intent intent = new Intent(this, SubmitResultService.class);
		startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shared prompt for the daily quiz tile. Ok closes the dialog and opens targetActivity (the
	 * login or profile screen), while Cancel only closes it.
	 */
	private void showAlert(Activity activity, int id, final Class<?> targetActivity) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(activity.getString(id));

		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				Intent intent = new Intent(ReviseWiseHome.this, targetActivity);
				startActivity(intent);
			}
		});
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.cancel();
			}
		});
		alertDialog.setIcon(R.drawable.app_icon_new);
		alertDialog.show();
	}

	/**
	 * Written by doInBackground and read by onPostExecute of the same ShowTrivia run; each run
	 * replaces it with a new bean.
	 */
	private TriviaBean triviaBean = null;

	class ShowTrivia extends AsyncTask<Void, Void, int[]> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created on the main thread before the request and closed in
			// onPostExecute whatever the result.
			dialog = new ProgressDialog(ReviseWiseHome.this);
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected int[] doInBackground(Void... params) {
			triviaBean = new TriviaBean();
			// The request fills triviaBean and returns a status array that onPostExecute reads as
			// index 0, a result flag, and index 1, an HTTP code.
			return RWRequest.getTriviaJsonResponse(ReviseWiseHome.this, triviaBean);
		}

		@Override
		protected void onPostExecute(int[] responseCode) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Traced cases: {0, 200} opens the web view with the bean's title and page URL; {1,
			// 200} shows the message from ResponseBean; null or any other pair, such as {0, 500},
			// shows the generic error toast.
			if (responseCode != null && (responseCode[0] == 0 && responseCode[1] == 200)) {
				Intent intent = new Intent(ReviseWiseHome.this, ReviseWiseWebView.class);
				intent.putExtra("title", triviaBean.getTitle());
				intent.putExtra("url", triviaBean.getHtmlPageUrl());
				startActivity(intent);
			} else if (responseCode != null && (responseCode[0] == 1 && responseCode[1] == 200)) {

				// The text shown comes from the instance returned by instanceOfResponseBean and
				// not from triviaBean.
				ResponseBean responseBean= ResponseBean.instanceOfResponseBean();
				Toast.makeText(ReviseWiseHome.this, responseBean.getMsg(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ReviseWiseHome.this, "Error in loading page." , Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(responseCode);
		}
	}

}
