// Stand-in for Firebase In-App Messaging (not served here): keeps the click listeners it is given; no messages are fetched.
package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    private final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<FirebaseInAppMessagingClickListener>();

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public List<FirebaseInAppMessagingClickListener> getClickListeners() {
        return clickListeners;
    }
}
