package com.lantevex.revise;

import android.app.Activity;
import android.content.Context;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;

import org.robolectric.Robolectric;

import stub.server.LocalServer;

/** The state a sign-in leaves on the device: the user's session, class and books, and the catalogue. */
final class Student {

    static final String EMAIL = "student@example.com";

    private Student() {
    }

    /** Signs the seed user in as sign-in does and, as start and sign-in do, fetches the content and the catalogue and syncs the user's books; returns the app. */
    static ReviseWiseApplication signIn(String email) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).edit()
                .putString("uuid", LocalServer.userUuid(email))
                .putString("userEmail", email)
                .putBoolean("userRegister", true)
                .putString("user_class", "Class 5")
                .putInt("class_position", 5)
                .commit();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        RWRequest.mainVersionResponse(activity);
        RWRequest.updateMainJsonResponse(activity);
        MainJsonParser.updateMainJson(ResponseBean.instanceOfResponseBean().getMainJsonRes(), activity);
        RWRequest.userBookSyncResponse(activity, application);
        return application;
    }
}
