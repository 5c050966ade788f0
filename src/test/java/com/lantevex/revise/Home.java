package com.lantevex.revise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the launcher's way to home (splash registers the device, home parses the catalogue). */
public final class Home {

    private Home() {
    }

    /** The device's part at process start, which Robolectric leaves out: it creates the manifest's content providers. */
    public static void providers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    public static MyMainActivity start() throws Exception {
        providers();
        final RWSplash splash = Robolectric.buildActivity(RWSplash.class).setup().get();
        Intent home = Screens.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        final MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class, home).setup().get();
        Screens.waitFor(() -> DashboardFragment.parseJSON.getStatus() == AsyncTask.Status.FINISHED);
        return main;
    }
}
