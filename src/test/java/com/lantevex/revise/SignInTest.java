/*
 * Signs in through the login screens against the local server and checks what a sign-in leaves on
 * the device. That includes the shared preferences, the synced purchases, downloads and cart in
 * the app's databases, and the screen opened next. The signIn helper types into both fields and
 * taps submit, so each test only chooses the credentials. The server is started once per class and
 * reset before every test, so each sign-in meets the same seeded account.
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
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static final String EMAIL = "student@example.com";

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    static void signIn(RWHomeLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginSubmitButton).performClick();
    }

    @Test
    public void signInWithEmailAndPasswordSyncsTheAccountAndOpensHome() throws Exception {
        MyMainActivity main = Home.start();
        main.findViewById(R.id.loginButtonScreen).performClick();
        // The login screen is built from the Intent the home screen's button started, so it
        // receives the same extras a real tap gives it.
        final RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class, shadowOf(main).getNextStartedActivity()).setup().get();
        signIn(login, EMAIL, "secret1");
        AlertDialog done = Dialogs.answer();
        assertEquals("Congratulations! Log in Successful...   ", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work queued by the dialog's button has run before the started
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), home.getComponent().getClassName());

        SharedPreferences prefs = login.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("login", false));
        assertTrue(prefs.getBoolean("userRegister", false));
        assertEquals(LocalServer.userUuid(EMAIL), prefs.getString("uuid", ""));
        assertEquals(EMAIL, LocalServer.sessionEmail(prefs.getString("uuid", "")));
        assertEquals("7f3a9c2e5b1d4086", prefs.getString("key", ""));
        // profile (rw/getProfile) and wallet (ws/myaccount)
        assertEquals("Asha Rao", prefs.getString("user_name", ""));
        assertEquals("Class 5", prefs.getString("user_class", ""));
        assertEquals(50, prefs.getInt("walletAmount", 0));
        // purchases (ws/sync/books) and the cart (ws/mycart)
        ReviseWiseApplication application = (ReviseWiseApplication) login.getApplication();
        // Each group of checks below matches one server call named in the comment above it, so a
        // failed sync shows up as that group's values left at their defaults.
        assertTrue(application.getRwCartTransactionDB().exists("511"));
        assertTrue(application.getReviseWiseDownloadDB().isDwnldExists(521));
        assertEquals(1, application.getReviseWiseCartDB().getCountOfCartItems());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        final RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        signIn(login, EMAIL, "wrong-password");
        Dialogs.settled();
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = login.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // The default passed here is true, so this passes only if the app wrote login as false,
        // not if it left the key unset; userRegister below defaults to false and so passes whether
        // that key is absent or false.
        assertFalse(prefs.getBoolean("login", true));
        assertFalse(prefs.getBoolean("userRegister", false));
        // A rejected password must leave the login screen in place with nothing started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theLegacyLoginScreenSignsInAndCloses() throws Exception {
        // The legacy screen is opened with a total of 0, and success is judged by the screen
        // finishing itself and by the prefs it writes, not by a started screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RWLogin.class).putExtra("total", 0);
        RWLogin login = Robolectric.buildActivity(RWLogin.class, start).setup().get();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("secret1");
        login.findViewById(R.id.loginSubmitButton).performClick();
        Dialogs.settled();
        assertTrue(login.isFinishing());
        SharedPreferences prefs = login.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("login", false));
        assertEquals(LocalServer.userUuid(EMAIL), prefs.getString("uuid", ""));
    }
}
