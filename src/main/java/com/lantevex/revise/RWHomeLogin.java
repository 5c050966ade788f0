/*
 * Drives the login screen: password login plus Facebook and Google sign-in, all sending
 * credentials to the app's server through RWRequest and recording the session in the "revisewise"
 * preferences. Password login runs LoginAsynTask, which checks the server reply, syncs profile,
 * account, books and cart, then refreshes the main data when the server version is newer. Facebook
 * and Google results are both copied into the shared fb* fields and handed to LoginWithFBAsynTask,
 * with loginType telling the server which provider it was. Both tasks share one progress dialog
 * field and leave the screen according to the finishActivity flag. When the "login" preference is
 * already true, onCreate skips the screen and opens MyMainActivity.
 */
package com.lantevex.revise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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
import com.alberix.revise.util.Constants;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONObject;

public class RWHomeLogin extends AppCompatActivity {

    /**
     * Created in onCreate, and given every result in onActivityResult so the Facebook LoginButton
     * callback can fire.
     */
    CallbackManager callbackManager;

    //gpplus
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built lazily by showProgressDialog and kept for reuse, so only one instance ever exists.
     */
    private ProgressDialog mProgressDialog;
    GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "SignInActivity";

    /**
     * Hold the social identity for whichever provider finished last: the Facebook Graph result or
     * the Google account. LoginWithFBAsynTask reads them for both providers.
     */
    String fbname, fbemail, fbaccessToken, fbUserId;
    String gpuserId, gpAccessToken;
    private TypedArray navMenuIcons;
    private String[] navMenuTitles;
    private EditText userNameEditText = null;
    private EditText passwordEditText = null;
    private Button loginSubmitButton = null;
    private SignInButton signInButton = null;
    String userName;
    String password;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    public final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ReviseWiseApplication application = null;
    /**
     * Reply read after a successful HTTP call; onPostExecute shows its message for the "Splash not
     * ok" outcome.
     */
    ResponseBean responseBean2 = null;
    /**
     * Shared by both login tasks; each task replaces it in onPreExecute, and onDestroy dismisses
     * whichever one is current.
     */
    ProgressDialog dialog = null;
    /**
     * "fb" or "google" once a social button is used, empty before then; sent to the server and
     * saved under "loginType".
     */
    String loginType = "";
    /**
     * True unless the caller passes false; decides whether a successful login opens MyMainActivity
     * on a cleared task or only finishes back to the caller.
     */
    boolean finishActivity = true;
    boolean isUserLogin = false;
    int versionAbout = 0;

    private FirebaseAnalytics mFirebaseAnalytics;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Mode 0 is MODE_PRIVATE. The editor is kept as a field because the Facebook/Google
            // task writes through it without calling edit() again.
            sharedPreferences = getSharedPreferences("revisewise", 0);
            editor = sharedPreferences.edit();

            setContentView(R.layout.login);
            getSupportActionBar().hide();

            Intent intent_login = getIntent();
            // A missing extra counts as true, so a plain launch leads to the main screen after
            // login.
            finishActivity = intent_login.getBooleanExtra("finishActivity", true);

            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            // nav drawer icons from resources
            navMenuIcons = getResources()
                    .obtainTypedArray(R.array.nav_drawer_icons);
            application = (ReviseWiseApplication) getApplication();

            signInButton = (com.google.android.gms.common.SignInButton) findViewById(R.id.sign_in_button);
            signInButton.setSize(SignInButton.SIZE_STANDARD);

            TextView testTitle = (TextView) findViewById(R.id.testTitle);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
            testTitle.setTypeface(typeface);
            testTitle.setText("Login");

            userNameEditText = (EditText) findViewById(R.id.userNameEditText);
            passwordEditText = (EditText) findViewById(R.id.passwordEditText);
            loginSubmitButton = (Button) findViewById(R.id.loginSubmitButton);

            userNameEditText.setTypeface(typeface);
            passwordEditText.setTypeface(typeface);
            loginSubmitButton.setTypeface(typeface);

            // Prefills the form from saved values only while "userRegister" is false; a restored
            // state below overwrites these fields.
            if (!sharedPreferences.getBoolean("userRegister", false)) {

                userNameEditText.setText(sharedPreferences.getString("userEmail", ""));
                passwordEditText.setText(sharedPreferences.getString("pwd", ""));
            }
            // userName and password hold values only after a submit click (see
            // onSaveInstanceState), so a screen recreated after a submit logs in again without a
            // tap.
            if (savedInstanceState != null) {
                userName = savedInstanceState.getString("username");
                password = savedInstanceState.getString("pwd");
                userNameEditText.setText(userName);
                passwordEditText.setText(password);

                if (userName != null && password != null
                        && userName.trim().length() != 0 && password.trim().length() != 0) {
                    new RWHomeLogin.LoginAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            Button registerTxt = (Button) findViewById(R.id.registerTxt);
            registerTxt.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RWHomeLogin.this, RWHomeRegister.class);
                    int requestCode = 1;
                    // All three child screens use request code 1; their results reach
                    // onActivityResult, which passes them to the Facebook and Google handlers as
                    // well.
                    startActivityForResult(intent, requestCode);
                }
            });

            TextView forgotPasswordTxt = (TextView) findViewById(R.id.fpTxt);
            forgotPasswordTxt.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RWHomeLogin.this, RWResetPassword.class);
                    int requestCode = 1;
                    startActivityForResult(intent, requestCode);

                }
            });

            TextView changePwd = (TextView) findViewById(R.id.changePwd);
            changePwd.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RWHomeLogin.this, RWChangePassword.class);
                    int requestCode = 1;
                    startActivityForResult(intent, requestCode);
                }
            });

            CheckBox forgetPasswordCheckbox = (CheckBox) findViewById(R.id.forgetPasswordCheckbox);
            forgetPasswordCheckbox.setTypeface(typeface);
            forgetPasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        // Checked shows the password as plain text; unchecked masks it again.
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
            );

            loginSubmitButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are trimmed before the checks, so input of only spaces counts as
                    // empty.
                    userName = userNameEditText.getText().toString().trim();
                    password = passwordEditText.getText().toString().trim();
                    if (userName.equalsIgnoreCase("")) {
                        Toast.makeText(RWHomeLogin.this, getString(R.string.username_error), Toast.LENGTH_SHORT).show();
                    } else if (password.equalsIgnoreCase("")) {
                        Toast.makeText(RWHomeLogin.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                    } else if (password.trim().length() < 6) {
                        Toast.makeText(RWHomeLogin.this, getString(R.string.pwd_length), Toast.LENGTH_SHORT).show();
                    } else {
                        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                        // instead of queuing behind them on the serial executor.
                        if (CommunFunctions.hasNetworkConnection(RWHomeLogin.this))
                            new RWHomeLogin.LoginAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            Toast.makeText(RWHomeLogin.this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
                    }
                }
            });

            //to generate keyhash for facebook
            try {
                // Base64 of a SHA digest of each signing certificate goes to the error log; a
                // failed package lookup or a missing algorithm is ignored, and setup continues.
                PackageInfo info;
                info = getPackageManager().getPackageInfo("com.lantevex.revise", PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md;
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String something = new String(Base64.encode(md.digest(), 0));
                    Log.e("MY KEY HASH:", something);
                }
            } catch (PackageManager.NameNotFoundException e1) {
            } catch (NoSuchAlgorithmException e) {
            }

            // Must run before the LoginButton is configured. The button asks only for the
            // public_profile and email read permissions.
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
            LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
            loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    fbaccessToken = accessToken.getToken();
                    fbUserId = accessToken.getUserId();
                    GraphRequest request = GraphRequest.newMeRequest(
                            accessToken, new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject json, GraphResponse response) {
                                    // With no Graph data the callback returns quietly, and no
                                    // server login starts.
                                    if (json == null)
                                        return;
                                    fbemail = json.optString("email");
                                    fbname = json.optString("name");
                                    String id = json.optString("id");
                                    loginType = "fb";

                                    if (fbemail.length() == 0)
                                        fbemail = fbUserId + "@facebook.com";
                                    new RWHomeLogin.LoginWithFBAsynTask().execute();
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }
            });
            //googleplus
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // The options request only the email scope beyond the default sign-in.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the sign-in screen opens, so handleSignInResult later sends
                    // "google" as the type.
                    loginType = "google";
                    signIn();
                }
            });
        } catch (Exception e) {
            // Any setup failure is only printed; the stored-login redirect below still runs.
            e.printStackTrace();
        }
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            Log.d("TAG login uri", String.valueOf(data));
            // A stored session skips the form: MyMainActivity opens with versionAbout 0 and isPush
            // false, and this screen closes.
            isUserLogin=sharedPreferences.getBoolean("login", false);
            if (isUserLogin) {
                Intent intent_redirection = new Intent(this, MyMainActivity.class);
                intent_redirection.putExtra("versionAbout",0);
                intent_redirection.putExtra("isPush", false);
                startActivity(intent_redirection);
                finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // With no cached Google account, getEmail throws on null; the catch leaves the button
            // as the layout set it. Otherwise updateUI hides it.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            String id_matele = account.getEmail();
            updateUI(id_matele);
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing login dialog from outliving the destroyed
        // activity's window.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result goes to both handlers, whatever the request code, so handleSignInResult
            // also runs after the register, reset and change-password screens.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the values from the last submit so onCreate can log in again after recreation.
        outState.putString("username", userName);
        outState.putString("pwd", password);
    }

    /**
     * Password login: a blocking dialog, then network calls off the main thread, then one of three
     * outcome strings that onPostExecute maps to UI.
     */
    private class LoginAsynTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RWHomeLogin.this);
            dialog.setMessage("Please wait..\nLogging in..");
            // Not cancelable, so the user cannot leave the dialog while the sync and version calls
            // run.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... mm) {
            // Only HTTP 200 reads the reply; any other code gives "fail". Inside a 200, ack "0"
            // means the server accepted the credentials.
            if (RWRequest.userLoginResponse(userName, password, RWHomeLogin.this) == 200) {
                responseBean2 = ResponseBean.instanceOfResponseBean();
                if (responseBean2.getAck().equalsIgnoreCase("0")) {
                    // Marks the session as logged in before the syncs, so a failure in them still
                    // leaves "login" true for the next launch.
                    editor = sharedPreferences.edit();
                    editor.putString("userEmail", userName);
                    editor.putString("password", password);
                    editor.putBoolean("login", true);
                    editor.commit();

                    RWRequest.getProfileSync(RWHomeLogin.this);
                    RWRequest.getMyAccount(RWHomeLogin.this);
                    try {
                        // While the dashboard's parse task is running, the book and cart sync is
                        // only flagged through Constants.doSyncPostParsing for later; otherwise it
                        // runs now.
                        if (DashboardFragment.parseJSON.getStatus() == Status.RUNNING) {
                            Constants.doSyncPostParsing = true;
                        } else {
                            Constants.doSyncPostParsing = false;
                            RWRequest.userBookSyncResponse(RWHomeLogin.this, application);
                            RWRequest.getCartDetails(RWHomeLogin.this, application);
                        }
                    } catch (java.lang.NullPointerException e) {

                        // A null parse task means no dashboard parse is in progress, so the book
                        // and cart sync runs at once.
                        Constants.doSyncPostParsing = false;
                        RWRequest.userBookSyncResponse(RWHomeLogin.this, application);
                        RWRequest.getCartDetails(RWHomeLogin.this, application);
                    } catch (Exception e) {

                    }


                    // The result depends on the main-data version check: it must return 200 with
                    // ack "0" to go on.
                    if (RWRequest.mainVersionResponse(RWHomeLogin.this) == 200) {

                        if (ResponseBean.instanceOfResponseBean().getAck().equalsIgnoreCase("0")) {

                            // Stored version defaults to 1. Example: stored 3, server 5, so
                            // updateMainJsonResponse runs and its ack decides the result; stored
                            // 5, server 5 gives "Splash ok" without an update.
                            long version = sharedPreferences.getLong("version", 1);

                            if (ResponseBean.instanceOfResponseBean().getVersion() > version) {

                                int responseCode = RWRequest.updateMainJsonResponse(RWHomeLogin.this);

                                if (responseCode == 200) {

                                    if (ResponseBean.instanceOfResponseBean().getAck().equalsIgnoreCase("0")) {
                                        return "Splash ok";
                                    } else {
                                        return "Splash not ok";
                                    }

                                } else {
                                    return "Splash not ok";
                                }
                            } else {
                                return "Splash ok";
                            }
                        } else {
                            return "Splash not ok";
                        }
                    } else {
                        return "Splash not ok";
                    }

                } else {
                    // A refused login still saves the entered email and password but sets "login"
                    // false, so the next launch shows this form again.
                    editor.putString("userEmail", userName);
                    editor.putString("password", password);
                    editor.putBoolean("login", false);
                    editor.commit();
                    return "Splash not ok";
                }
            } else {
                // Non-200 status: onPostExecute shows the generic failure string, since
                // responseBean2 may not be set.
                return "fail";
            }

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            // Only "Splash ok" shows the success alert; the other two outcomes leave the user on
            // the form with a toast.
            if (response.equalsIgnoreCase("Splash ok")) {
                final AlertDialog alertDialog = new AlertDialog.Builder(RWHomeLogin.this).create();
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Congratulations! Log in Successful...   ");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                        // Runs only when Ok is tapped, since the alert cannot be cancelled;
                        // clearing the task keeps back from returning to login.
                        if (finishActivity) {
                            Intent intent = new Intent(RWHomeLogin.this, MyMainActivity.class);
                            intent.putExtra("tabSelected", "dashboard");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
                alertDialog.setIcon(R.drawable.app_icon_new);
                alertDialog.show();

            } else if (response.equalsIgnoreCase("Splash not ok")) {
                // Shows the server's message, which explains a refused login or a failed version
                // step.
                Toast.makeText(RWHomeLogin.this, responseBean2.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (response.equalsIgnoreCase("fail")) {
                Toast.makeText(RWHomeLogin.this, getString(R.string.user_registration_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared by Facebook and Google: sends the fb* fields and loginType to the social-login
     * endpoint, then syncs like the password path.
     */
    private class LoginWithFBAsynTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RWHomeLogin.this);
            dialog.setMessage("Please wait..\nLogging in..");
            // Unlike the password task, this dialog stays cancelable.
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... mm) {

            // Same rule as the password task: 200 first, then ack "0" for success.
            if (RWRequest.userLoginWithFBResponse(fbemail, fbname, fbaccessToken, fbUserId, RWHomeLogin.this, loginType) == 200) {
                responseBean2 = ResponseBean.instanceOfResponseBean();
                if (responseBean2.getAck().equalsIgnoreCase("0")) {

                    // No password is stored on this path; "UserProfileFullOffline" is reset and
                    // the provider type is saved.
                    editor.putString("userEmail", fbemail);
                    editor.putBoolean("login", true);

                    editor.putBoolean("UserProfileFullOffline", false);
                    editor.putString("loginType", loginType);
                    editor.commit();
                    // All four syncs run in a row with no check on the dashboard parse task.
                    RWRequest.getProfileSync(RWHomeLogin.this);
                    RWRequest.userBookSyncResponse(RWHomeLogin.this, application);
                    RWRequest.getMyAccount(RWHomeLogin.this);
                    RWRequest.getCartDetails(RWHomeLogin.this, application);
                    return "Splash ok";
                } else {
                    return "Splash not ok";
                }
            } else {
                return "fail";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            if (response.equalsIgnoreCase("Splash ok")) {
                // Success is logged as a Firebase LOGIN event with the email as item id, and a
                // login-time row with zeroed counters is written to the local profile database.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(RWHomeLogin.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, FirebaseAnalytics.Event.LOGIN);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, fbemail);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);

                application.getUserProfileDB().insertUserProfileLogInTime(fbemail, 0, 0, 0, 0, 0, 0, 0, 0, "0", "0");
                Toast.makeText(RWHomeLogin.this, responseBean2.getMsg(), Toast.LENGTH_LONG).show();

                if (finishActivity) {
                    Intent intent = new Intent(RWHomeLogin.this, MyMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tabSelected", "dashboard");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else if (response.equalsIgnoreCase("Splash not ok")) {
                // Every outcome here, success or not, leaves the screen in the same way; only the
                // toast differs.
                Toast.makeText(RWHomeLogin.this, responseBean2.getMsg(), Toast.LENGTH_LONG).show();
                if (finishActivity) {
                    Intent intent = new Intent(RWHomeLogin.this, MyMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tabSelected", "dashboard");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else if (response.equalsIgnoreCase("fail")) {
                Toast.makeText(RWHomeLogin.this, getString(R.string.user_registration_fail), Toast.LENGTH_SHORT).show();
                if (finishActivity) {
                    Intent intent = new Intent(RWHomeLogin.this, MyMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tabSelected", "dashboard");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * getResult throws ApiException for a failed or cancelled sign-in, so the server login starts
     * only for a real Google account.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String id_matele = account.getEmail();
            // Copies the Google account into the Facebook fields so LoginWithFBAsynTask can send
            // it unchanged.
            String userName = account.getDisplayName();
            updateUI(id_matele);
            fbname = userName;
            fbemail = id_matele;
            fbUserId = account.getId();
            fbaccessToken = account.getIdToken();
            new RWHomeLogin.LoginWithFBAsynTask().execute();

        } catch (ApiException e) {
            // Logs the status code and shows the Google button again for another try.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    /**
     * RC_SIGN_IN tags the request, though onActivityResult handles every result the same way.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {


    }

    /**
     * Creates the dialog once with an indeterminate spinner, then shows the same instance each
     * time.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("loading");
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // hide() keeps the dialog object, so showProgressDialog can show it again without
            // rebuilding.
            mProgressDialog.hide();
        }
    }

    /**
     * A non-empty email hides the Google button; null or empty shows it.
     */
    private void updateUI(String account) {

        if (account != null && !account.isEmpty()) {
            findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        }
    }
}
