/*
 * Sends the user to a screen named in message data when a Firebase in-app message is clicked.
 * messageClicked pulls the "activity" and "category" values out of the message data and passes
 * them to open with isPush false. open picks a target by a case-insensitive match on the name,
 * starts it with matching extras and finishes the host activity. "cart" and any unmatched name
 * instead run GetCartTask, which leaves the host open. GetCartTask shows a non-cancelable progress
 * dialog, requests the cart details in the background, then opens payment or reports an empty
 * cart.
 */
package com.alberix.revise.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.lantevex.revise.ProgramCommonPage;
import com.lantevex.revise.ProgramHomePage;
import com.lantevex.revise.RWBookPayment;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.TestZone;

import java.util.Map;
import java.util.Set;

public class MyClickListener implements FirebaseInAppMessagingClickListener {

    Activity activity;
    /**
     * Shared by GetCartTask's two UI steps: created before the fetch and dismissed after it, so
     * onPostExecute relies on onPreExecute having set it.
     */
    ProgressDialog dialog;

    public MyClickListener(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void messageClicked(InAppMessage inAppMessage, Action action) {


        Log.d("TAG url", action.getActionUrl());
        inAppMessage.getCampaignMetadata();

        // With no "activity" key the name stays empty, which open handles like the cart case.
        Map<String, String> data = inAppMessage.getData();
        Set<String> keys = data.keySet();
        String activityName = "", category = "";
        Log.d("TAG activityName",activityName);
        Log.d("TAG Category",category);
        for (String key : keys) {
            if (key.equalsIgnoreCase("activity")) {
                activityName = data.get("activity");
            }
            if (key.equalsIgnoreCase("category")) {
                category = data.get("category");
            }

        }
        open(activityName, category, false);
    }

    /** Opens the screen that a message's "activity" value names; RWSplash routes push extras here. */
    public void open(String activityName, String category, boolean isPush) {
        // activityName is dereferenced first, so it must not be null; an empty string falls
        // through to the last branch.
        if (activityName.equalsIgnoreCase("testzone")) {
            Intent testZoneIntent = new Intent(activity, TestZone.class);
            // TestZone gets position "2" here and "4" in the freepyp branch, which adds coupon
            // extras and no category.
            testZoneIntent.putExtra("position", "2");
            testZoneIntent.putExtra("createtest", "");
            testZoneIntent.putExtra("testBookCategory", category);
            testZoneIntent.putExtra("isPush", isPush);
            activity.startActivity(testZoneIntent);
            // Finishing the host removes it from the back stack, so going back from the new screen
            // does not return to it.
            activity.finish();
        } else if (activityName.equalsIgnoreCase("programshomePage")) {
            Intent programPageIntent = new Intent(activity, ProgramCommonPage.class);
            programPageIntent.putExtra("isPush", isPush);
            activity.startActivity(programPageIntent);
            activity.finish();

        } else if (activityName.equalsIgnoreCase("programPage")) {
            Intent programPageIntent = new Intent(activity, ProgramHomePage.class);
            programPageIntent.putExtra("category", category);
            programPageIntent.putExtra("isPush", isPush);
            activity.startActivity(programPageIntent);
            activity.finish();
        } else if (activityName.equalsIgnoreCase("freepyp")) {
            Intent freePyp = new Intent(activity, TestZone.class);
            freePyp.putExtra("position", "4");
            freePyp.putExtra("createtest", "");
            freePyp.putExtra("couponTag", "freepyp");
            freePyp.putExtra("couponName", "###");
            freePyp.putExtra("isPush", isPush);
            activity.startActivity(freePyp);
            activity.finish();
        } else if (activityName.equalsIgnoreCase("cart")) {
            GetCartTask cartTask = new GetCartTask();
            cartTask.execute();

        } else {
            // Any other name, including an empty one, also fetches the cart, so unknown targets
            // end on the payment screen or the empty-cart message.
            GetCartTask cartTask = new GetCartTask();
            cartTask.execute();

        }


    }

    private class GetCartTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity.runOnUiThread(new Runnable() {
                public void run() {

                    dialog = new ProgressDialog(activity);
                    dialog.setMessage("Fetching Your Cart..");
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        @Override
        protected String doInBackground(Void... params) {
            ReviseWiseApplication mReviseWiseApplication = (ReviseWiseApplication) activity.getApplication();
            RWRequest.getCartDetails(activity, mReviseWiseApplication);
            // onPostExecute only hands this text to super; it does not read it.
            return "Splash ok";
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            activity.runOnUiThread(new Runnable() {
                public void run() {

                    dialog.dismiss();

                }
            });
            ResponseBean.instanceOfResponseBean();
            ReviseWiseApplication mReviseWiseApplication = (ReviseWiseApplication) activity.getApplication();
            // The count comes from the local cart database after the fetch: 0 shows a toast and
            // keeps the host, any other count opens RWBookPayment without finishing the host.
            int cartItemsCount = mReviseWiseApplication.getReviseWiseCartDB()
                    .getCountOfCartItems();
            if (cartItemsCount == 0) {
                Toast.makeText(activity.getBaseContext(), "Your cart is empty", Toast.LENGTH_LONG).show();
            } else {
                Intent i = new Intent(activity, RWBookPayment.class);

                activity.startActivity(i);
            }
        }
    }

}
