/*
 * Lets a user change their password. The submit handler checks for a network connection, for empty
 * fields and for a six-character minimum. ChangePwdTask then shows a progress dialog, sends the
 * request on a background thread and reads the reply message from the ResponseBean singleton. Back
 * on the main thread it logs an analytics event, toasts the message and closes the screen.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RWChangePassword extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the forgot-password layout, revealing its two password fields and relabeling its
        // button.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgot_pwd);
        final EditText userEmail = (EditText) findViewById(R.id.userNameEditText);
        final EditText userOldPwd = (EditText) findViewById(R.id.userPass1);
        final EditText userNewPwd = (EditText) findViewById(R.id.userPass2);
        Button submit = (Button) findViewById(R.id.forgetButton);

        userOldPwd.setVisibility(View.VISIBLE);
        userNewPwd.setVisibility(View.VISIBLE);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommunFunctions.hasNetworkConnection(RWChangePassword.this)) {
                    // Fields are compared with "" without trimming, so an entry of only spaces
                    // passes this check.
                    if (userEmail.getText().toString().equals("") || (userOldPwd.getText().toString()).equals("") || (userNewPwd.getText().toString()).equals("")) {
                        Toast.makeText(RWChangePassword.this, getString(R.string.fields_check), Toast.LENGTH_SHORT).show();
                    } else {
                        // Both the old and the new password need at least 6 characters. "abc12"
                        // has 5, so it is rejected with the pwd_length toast.
                        if ((userOldPwd.getText().toString().length()) < 6 || (userNewPwd.getText().toString().length()) < 6) {
                            Toast.makeText(RWChangePassword.this, getString(R.string.pwd_length), Toast.LENGTH_SHORT).show();
                        } else {
                            new ChangePwdTask(userEmail.getText().toString(), userOldPwd.getText().toString(), userNewPwd.getText().toString()).execute();
                        }
                    }
                } else {
                    Toast.makeText(RWChangePassword.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Holds the three inputs, plus the server message read in doInBackground for use in
     * onPostExecute.
     */
    private class ChangePwdTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog = null;
        String userEmail, oldPwd, newPwd, msg = "";

        public ChangePwdTask(String userEmail, String oldPwd, String newPwd) {
            this.userEmail = userEmail;
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(RWChangePassword.this);
            dialog.setMessage("Sending request to change password");
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            RWRequest.userChangePwdResponse(userEmail, oldPwd, newPwd, RWChangePassword.this);
            // The message is read from the shared ResponseBean right after the request call
            // returns, so it reflects whatever that call stored there.
            msg = ResponseBean.instanceOfResponseBean().getMsg();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(RWChangePassword.this);
            Bundle item_bundle = new Bundle();
            item_bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "password_changed");
            // The event is logged and the screen finished whatever message came back; the toast is
            // the only place the outcome is shown.
            mFirebaseAnalytics.logEvent("password_changed", item_bundle);

            Toast.makeText(RWChangePassword.this, msg, Toast.LENGTH_LONG).show();
            RWChangePassword.this.finish();
        }
    }

}
