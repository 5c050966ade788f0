/*
 * Robolectric tests of the More screen reached from home: where its grid entries lead, and the
 * three ways log out is reached. The helpers open More from home's more button and tap a grid
 * position, returning the intent that position started. They also sign in on the login screen and
 * check that a fresh login screen no longer forwards. Each log out is confirmed on an AlertDialog,
 * and the main looper is idled so the confirmation's work runs. The "revisewise" shared
 * preferences are checked after that. The stub server is started once for the class and reset
 * before each test.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stub.server.LocalServer;

/** The More tab of home: its grid, and log out. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    private static MoreActivity more(MyMainActivity home) {
        // The button only starts the activity. More is then built from that intent, so it gets
        // whatever home passed.
        home.findViewById(R.id.more).performClick();
        return Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Intent tap(MoreActivity more, int position) {
        GridView grid = (GridView) more.findViewById(R.id.dashGridView123);
        // performItemClick needs a row view, so one is taken from the adapter. The position also
        // serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Returns null when the tap started no activity.
        return shadowOf(more).getNextStartedActivity();
    }

    private static void signIn() throws Exception {
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        // Signs in with the shared test email. Dialogs.answer then handles the dialog that follows
        // the sign in.
        SignInTest.signIn(login, SignInTest.EMAIL, "secret1");
        Dialogs.answer();
    }

    /** The login screen is reached again: it shows its form instead of forwarding to home. */
    private static void assertLoginScreenShows() {
        // A login screen that is not finishing and started nothing shows that no saved sign in
        // sent it on to home.
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theGridOpensAboutContactFeedbackMailTheIntroVideoAndLogin() throws Exception {
        MoreActivity more = more(Home.start());
        assertEquals(AboutScreenActivity.class.getName(), tap(more, 0).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), tap(more, 1).getComponent().getClassName());
        // The started intent carries the mail intent in EXTRA_INTENT, and that inner intent is
        // unwrapped here.
        Intent mail = tap(more, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of a mailto URI holds only the recipient.
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        Intent video = tap(more, 3);
        assertEquals("vnd.youtube:MvX2lLiEjwo", video.getData().toString());
        // Opening the video also records sawYouTubeVideo in the shared preferences.
        assertTrue(more.getSharedPreferences("revisewise", Context.MODE_PRIVATE).getBoolean("sawYouTubeVideo", false));
        // a guest is sent to log in
        assertEquals(RWHomeLogin.class.getName(), tap(more, 4).getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheSignInSoTheLoginScreenShowsAgain() throws Exception {
        MyMainActivity home = Home.start();
        // Signing in after home has started makes grid entry 4 ask to log out instead of opening
        // the login screen.
        signIn();
        MoreActivity more = more(home);
        tap(more, 4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message names the signed-in email.
        assertEquals("Are You Sure (" + SignInTest.EMAIL + "), you want to Logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted before any checks are made.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
        SharedPreferences prefs = more.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // A default of true means that false can only come from a stored value, not from a missing
        // key.
        assertFalse(prefs.getBoolean("userRegister", true));
        assertLoginScreenShows();
    }

    @Test
    public void logOutOfAFacebookSignInAlsoSignsOutOfFacebook() throws Exception {
        MyMainActivity home = Home.start();
        signIn();
        // as a Facebook sign in leaves it
        FacebookSdk.sdkInitialize(home.getApplicationContext());
        // loginType "fb" is stored together with a current access token, so log out takes its
        // Facebook branch.
        home.getSharedPreferences("revisewise", Context.MODE_PRIVATE).edit().putString("loginType", "fb").commit();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        MoreActivity more = more(home);
        tap(more, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current token must be cleared. The "fb" default makes an empty loginType prove that
        // an empty string was stored.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", more.getSharedPreferences("revisewise", Context.MODE_PRIVATE).getString("loginType", "fb"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void logOutOnTheOldHomeAlsoLetsTheLoginScreenShowAgain() throws Exception {
        signIn();
        // The old home is built with no intent, after the sign in.
        ReviseWiseHome home = Robolectric.buildActivity(ReviseWiseHome.class).setup().get();
        Screens.save(home, "old-home");
        home.findViewById(R.id.logoutButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // As on the new home, userRegister must be stored as false once log out is confirmed.
        assertFalse(home.getSharedPreferences("revisewise", Context.MODE_PRIVATE).getBoolean("userRegister", true));
        assertLoginScreenShows();
    }
}
