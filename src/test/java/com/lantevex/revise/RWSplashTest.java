/*
 * Drives the app's launch through the splash screen against a local stub server. It checks that
 * the splash registers the device, stores a session uuid and starts the main screen, and that the
 * main screen then fills its book store and galleries from the fetched content. The server is
 * started once for the class and is not reset here, so the device count is read before the splash
 * runs and compared after.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RWSplashTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void launcherRegistersFetchesContentAndOpensHome() throws Exception {
        Home.providers();
        // Read before the splash starts so the check below expects exactly one new registration,
        // whatever earlier tests left on the shared server.
        int devices = LocalServer.deviceCount();
        final ActivityController<RWSplash> splash = Robolectric.buildActivity(RWSplash.class).setup();
        Screens.save(splash.get(), "01-splash");
        // Home is started only after the splash's work, so the next started activity is polled
        // until it appears rather than read once.
        Intent home = Screens.waitFor(() -> shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(MyMainActivity.class.getName(), home.getComponent().getClassName());

        SharedPreferences prefs = splash.get().getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("deviceRegister", false));
        assertFalse(prefs.getString("uuid", "").isEmpty());
        // One more device on the server than before proves the splash sent exactly one
        // registration.
        assertEquals(devices + 1, LocalServer.deviceCount());

        final MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class, home).setup().get();
        final ReviseWiseApplication application = (ReviseWiseApplication) main.getApplication();
        // Home parses the main JSON the splash fetched: the seed's free and paid books are stored
        Screens.waitFor(() -> application.getTestBookDBNEW().exists(501) && application.getTestBookDBNEW().exists(511));
        // and shows the seed's two promotions and two sample videos (filled once their images are fetched)
        Screens.waitFor(() -> ((ViewGroup) main.findViewById(R.id.gallery)).getChildCount() > 0);
        // The wait above only proves the gallery began filling, so the exact counts are checked
        // after it.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.gallery)).getChildCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.videogallery)).getChildCount());
        Screens.save(main, "02-home");
    }
}
