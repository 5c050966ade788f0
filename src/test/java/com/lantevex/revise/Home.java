package com.lantevex.revise;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import org.robolectric.Robolectric;

/** Test helper: the launcher's way to home (splash registers the device, home parses the catalogue). */
public final class Home {

    private Home() {
    }

    public static MyMainActivity start() throws Exception {
        final RWSplash splash = Robolectric.buildActivity(RWSplash.class).setup().get();
        Intent home = Screens.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        final MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class, home).setup().get();
        Screens.waitFor(() -> DashboardFragment.parseJSON.getStatus() == AsyncTask.Status.FINISHED);
        return main;
    }
}
