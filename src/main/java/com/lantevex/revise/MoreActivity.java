/*
 * Shows a grid of extra options on top of HomeActivity's navigation setup: about, contact, a
 * feedback email, a video, and login or logout. Login state lives in the "revisewise" preferences.
 * Logout clears that state and then, depending on the stored login type, signs out of Google or
 * Facebook before finishing the activity.
 */
package com.lantevex.revise;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alberix.revise.adapter.MoreGridAdapter;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class MoreActivity extends HomeActivity {

    private TypedArray navMenuIcons;
    private String[] navMenuTitles;
    GridView gridView;
    private GoogleSignInClient  mGoogleApiClient;
    ReviseWiseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout);
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        set(navMenuTitles, navMenuIcons,"");
        gridView = (GridView)findViewById(R.id.dashGridView123);
        gridView.setAdapter(new MoreGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 to 4 are handled; a tap on any other position does nothing.
                switch (position){
                    case 0:
                        Intent about = new Intent(MoreActivity.this, AboutScreenActivity.class);
                        startActivity(about);
                        break;
                    case 1:
                        Intent i = new Intent(MoreActivity.this, ContactUsActivity.class);
                        startActivity(i);
                        break;
                    case 2:
                        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle
                        // email.
                        Uri uri = Uri.fromParts("mailto", "feedback@mail.example", null);
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback For Sample App");
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                        break;

                    case 3:

                        // Tries the YouTube app's vnd.youtube scheme first; when no app handles
                        // it, startActivity throws ActivityNotFoundException and the catch opens
                        // the same video as a web URL instead.
                        try{
                            final String appId = "MvX2lLiEjwo";
                            Uri uri1 = Uri.parse("vnd.youtube:" + appId);
                            Intent intent =  new Intent(Intent.ACTION_VIEW, uri1);
                            intent.putExtra("VIDEO_ID", appId);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            //youtube app not installed.
                            //start the video in a web browser.
                            Uri uri1 = Uri.parse("http://www.youtube.com/watch?v=" + "MvX2lLiEjwo");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                            startActivity(intent);
                        }
                        // The flag is written whichever way the video was opened, and commit
                        // writes it synchronously.
                        sharedPreferences = getSharedPreferences("revisewise",MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        editor1.putBoolean("sawYouTubeVideo", true);
                        editor1.commit();

                        break;

                    case 4:

                        sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
                        // userRegister true means a user is signed in, so the tile logs out;
                        // otherwise it opens the login screen.
                        if (sharedPreferences.getBoolean("userRegister", false)) {

                            doLogOut(sharedPreferences);
                        } else {
                            Intent intent = new Intent(MoreActivity.this,RWHomeLogin.class);
                            startActivity(intent);
                        }
                        break;

                }
            }
        });

    }
    private void doLogOut(final SharedPreferences mprefs){
        final android.app.AlertDialog mAlert = new android.app.AlertDialog.Builder(this).create();
        // Email and login type are read once when the dialog is built, before the Logout handler
        // clears loginType, so the later comparison still sees the original type.
        final String mEmail=mprefs.getString("userEmail", "");
        final String logInType = mprefs.getString("loginType", "");
        mAlert.setMessage("Are You Sure ("
                + mEmail + "), you want to Logout?");
        mAlert.setButton("Logout",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) { // logout
                        // The flags are cleared and committed before any provider sign-out, so the
                        // app treats the user as logged out even if that sign-out fails or is
                        // slow.
                        SharedPreferences.Editor edit = mprefs.edit();
                        edit.putBoolean("userRegister", false);
                        edit.putBoolean("login", false);
                        edit.putString("loginType", "");
                        edit.commit();
                        // For Google the activity finishes only in signOut's completion callback;
                        // for Facebook and any other type it finishes at once.
                        if(logInType.equalsIgnoreCase("google")){
                            signOut();
                        } else if(logInType.equalsIgnoreCase("fb")){
                            signOutFB();
                            finish();
                        } else{
                            finish();
                        }

                        dialog.dismiss();
                    }
                });

        mAlert.setButton2("Cancel",
                new DialogInterface.OnClickListener() { // cancel button
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Cancel closes the dialog and leaves the preferences untouched.
                        mAlert.cancel();
                    }
                });
        mAlert.setIcon(R.drawable.app_icon_new);
        mAlert.show();

    }
    private void signOut() {
        // The client is built lazily on the first sign-out with the default sign-in options plus
        // email, then reused for later calls.
        if(mGoogleApiClient==null){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Get a GoogleSignInClient for the api, passing in the gso
            mGoogleApiClient =  GoogleSignIn.getClient(this, gso);
        }
        // signOut is asynchronous; the listener is tied to this activity and finishes it when the
        // task completes, whether or not it succeeded.
        mGoogleApiClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        finish();
                    }
                });
    }

    private void signOutFB(){
        // sdkInitialize runs before LoginManager is used; any exception from logOut is caught and
        // ignored, so the caller's finish still runs.
        FacebookSdk.sdkInitialize(getApplicationContext());
        try{
            LoginManager.getInstance().logOut();
        }catch (Exception e){}
    }
}
