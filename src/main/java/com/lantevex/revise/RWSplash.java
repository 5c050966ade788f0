package com.lantevex.revise;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.MyClickListener;

/**
 * Launcher. Registers the device, fetches the content version and, when it is newer than the
 * stored one, the main JSON that home parses; then opens the screen a push message names, or home.
 */
public class RWSplash extends AppCompatActivity {

    // Books may be opened only while no restore download runs (DownloadUpdatedBookService).
    public static boolean flag = true;
    // Set when the section table gains columns, so the content is fetched and parsed again.
    public static boolean videoIdUpdate;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getSupportActionBar().hide();
        sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        new SplashTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SplashTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (!sharedPreferences.getBoolean("deviceRegister", false)) {
                RWRequest.deviceRegistrationResponse(RWSplash.this, editor, sharedPreferences);
            }
            // The messages PushListShowActivity lists (Constants.pushMSGS).
            RWRequest.getNotifications(RWSplash.this);
            ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
            if (RWRequest.mainVersionResponse(RWSplash.this) == 200 && responseBean.getAck().equalsIgnoreCase("0")) {
                boolean newer = responseBean.getVersion() > sharedPreferences.getLong("version", 1);
                if ((newer || videoIdUpdate || sharedPreferences.getBoolean("forceJsonParse", true))
                        && RWRequest.updateMainJsonResponse(RWSplash.this) == 200
                        && responseBean.getAck().equalsIgnoreCase("0")) {
                    // Home parses the fetched JSON only while this flag is set.
                    editor.putBoolean("forceJsonParse", true).commit();
                    videoIdUpdate = false;
                }
                return "Splash ok";
            }
            return "Splash not ok";
        }

        @Override
        protected void onPostExecute(String s) {
            Intent push = getIntent();
            String activityName = push.getStringExtra("activity");
            if (activityName != null) {
                String category = push.getStringExtra("category");
                new MyClickListener(RWSplash.this).open(activityName, category == null ? "" : category, true);
                return;
            }
            Intent intent = new Intent(RWSplash.this, MyMainActivity.class);
            intent.putExtra("tabSelected", "dashboard");
            intent.putExtra("versionAbout", ResponseBean.instanceOfResponseBean().getStaticPageversion());
            intent.putExtra("isPush", push.getStringExtra("pushMsg") != null);
            startActivity(intent);
            finish();
        }
    }
}
