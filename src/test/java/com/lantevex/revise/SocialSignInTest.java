/*
 * Runs Facebook and Google sign-in on the login screen without reaching either provider. Each test
 * reads the request the library started for a result, hands back the result a device would
 * receive, and waits for the app to open its home screen. Graph calls go into facebookCalls
 * through the executor set before each test; answerGraphMe later finds the profile request among
 * them and completes it by hand. After home opens, the tests check the prefs and databases filled
 * from the local server's reply.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stub.server.LocalServer;

/**
 * Facebook and Google sign in. Their servers are not rebuilt: the test hands the libraries what a
 * device would get back (the login activity's result, the Graph API's answer to "me").
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    /**
     * Work the Facebook SDK hands to its executor; it is only held here and searched by
     * answerGraphMe, never run.
     */
    private final List<Runnable> facebookCalls = new ArrayList<Runnable>();

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void device() {
        LocalServer.reset();
        // an installed app is signed (RWHomeLogin logs its key hash before setting up the buttons)
        Context context = RuntimeEnvironment.getApplication();
        // The signature is set on the package manager's own mutable package info, so later lookups
        // of this package by the app return it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        // Facebook's Graph calls are held here instead of going to Facebook
        FacebookSdk.setExecutor(facebookCalls::add);
    }

    /**
     * Reaches the login screen the way a user does, through the home screen's login button, and
     * builds it from that started Intent.
     */
    private RWHomeLogin loginFromHome() throws Exception {
        MyMainActivity main = Home.start();
        main.findViewById(R.id.loginButtonScreen).performClick();
        return Robolectric.buildActivity(RWHomeLogin.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void facebookSignInUsesTheGraphProfileAndOpensHome() throws Exception {
        final RWHomeLogin login = loginFromHome();
        login.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult facebook = startedForResult(login);
        // The library packs its LoginClient.Request into the started Intent; the test reuses it so
        // the result sent back answers this very request, permissions included.
        LoginClient.Request request = facebook.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        assertTrue(request.getPermissions().contains("email"));

        // The token names the app's own Facebook application id and grants exactly the permissions
        // the request asked for, so it matches what the library expects back.
        AccessToken token = new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "1001", request.getPermissions(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Intent result = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token));
        // Delivering the result makes the app ask the Graph API for the profile, and that request
        // lands in facebookCalls; answerGraphMe therefore has to run after this line and before
        // the wait.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, result);
        answerGraphMe(new JSONObject().put("id", "1001").put("name", "Ravi Kumar").put("email", "ravi@example.com"));
        // opened takes one started Intent off the queue per poll, so screens the library starts on
        // the way are passed over until the home screen appears.
        Screens.waitFor(() -> opened(login, MyMainActivity.class));
        SharedPreferences prefs = login.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        assertEquals("fb", prefs.getString("loginType", ""));
        assertEquals("ravi@example.com", prefs.getString("userEmail", ""));
        assertTrue(prefs.getBoolean("login", false));
        // the server made the account from the Facebook profile and signed the device in as it
        assertEquals(LocalServer.userUuid("ravi@example.com"), prefs.getString("uuid", ""));
        assertEquals("Ravi Kumar", prefs.getString("user_name", ""));
        assertTrue(((ReviseWiseApplication) login.getApplication()).getUserProfileDB().isExist("ravi@example.com"));
    }

    @Test
    public void googleSignInOfAKnownEmailSignsInToThatAccount() throws Exception {
        final RWHomeLogin login = loginFromHome();
        // the Google button's own view takes the tap
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult google = startedForResult(login);
        // 9001 is the code the Google sign-in screen was started with; checking it shows the codes
        // startedForResult skipped were not this one.
        assertEquals(9001, google.requestCode);

        // Builds a signed-in account for the seeded student's email, which the server already
        // knows. The app must therefore join that existing account instead of making a new one, as
        // the uuid, key and purchase checks below confirm.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("2002", null, SignInTest.EMAIL, "Asha Rao", "Asha", "Rao",
                null, Long.valueOf(Long.MAX_VALUE / 1000), "2002", new HashSet<Scope>());
        // The account is handed back in the googleSignInAccount extra of the result Intent, where
        // the Google library reads a sign-in result from.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        Screens.waitFor(() -> opened(login, MyMainActivity.class));
        SharedPreferences prefs = login.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        assertEquals("google", prefs.getString("loginType", ""));
        assertEquals(LocalServer.userUuid(SignInTest.EMAIL), prefs.getString("uuid", ""));
        assertEquals("7f3a9c2e5b1d4086", prefs.getString("key", ""));
        ReviseWiseApplication application = (ReviseWiseApplication) login.getApplication();
        assertTrue(application.getRwCartTransactionDB().exists("511"));
        assertTrue(application.getUserProfileDB().isExist(SignInTest.EMAIL));
    }

    /** True once the activity has started a screen of the given class (the library's screens are skipped). */
    private static boolean opened(Activity activity, Class<?> screen) {
        // Each call removes the next Intent from the shadow's queue, so a non-matching Intent is
        // gone for good; an Intent with no component counts as not opened.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null && started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName());
    }

    /** The sign-in activity the library started (the screens started before it are skipped). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request codes -1 and 1 belong to screens started before the provider's; results are
        // drawn until another code appears.
        while (started.requestCode == -1 || started.requestCode == 1) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    /** Answers the app's Graph "me" request as Facebook would. */
    private void answerGraphMe(JSONObject me) throws Exception {
        // The held Runnables do not expose their task, so each one's declared fields are searched
        // by reflection for one whose type is an AsyncTask.
        for (Runnable call : facebookCalls) {
            for (Field field : call.getClass().getDeclaredFields()) {
                if (!AsyncTask.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                Object task = field.get(call);
                if (task instanceof GraphRequestAsyncTask) {
                    for (GraphRequest request : ((GraphRequestAsyncTask) task).getRequests()) {
                        // Only the request asking for the id, name and email fields is answered,
                        // with a response built from the given JSON; returning at the first match
                        // delivers the profile once.
                        if ("id,name,email".equals(request.getParameters().getString("fields"))) {
                            request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
                            return;
                        }
                    }
                }
            }
        }
        // Reached when no held request asked for those fields, for example when the login result
        // above never led the app to ask for a profile.
        throw new AssertionError("the app asked Facebook for no profile");
    }
}
