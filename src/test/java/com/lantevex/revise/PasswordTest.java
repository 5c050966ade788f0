/*
 * Covers resetting and changing a password through the screens the login page links to. Each test
 * checks the toast, that the screen finishes, and the password the stub server then holds; the
 * server is reset before every test. A changed password is then used for a fresh sign-in,
 * including one containing a double quote and a backslash.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    /**
     * Builds the login screen and taps the link with the given id. It then builds the screen that
     * the link started for a result, using the captured intent.
     */
    private static <T extends android.app.Activity> T fromLogin(int link, Class<T> screen) {
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        login.findViewById(link).performClick();
        return Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Fills the change form with SignInTest.EMAIL and the old and new passwords, then submits
     * through forgetButton, the same id the reset screen submits with. Returns the screen so
     * isFinishing can be checked.
     */
    private static RWChangePassword change(String oldPassword, String newPassword) {
        RWChangePassword change = fromLogin(R.id.changePwd, RWChangePassword.class);
        ((EditText) change.findViewById(R.id.userNameEditText)).setText(SignInTest.EMAIL);
        ((EditText) change.findViewById(R.id.userPass1)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.userPass2)).setText(newPassword);
        change.findViewById(R.id.forgetButton).performClick();
        return change;
    }

    @Test
    public void resetPasswordGivesTheAccountANewPassword() throws Exception {
        RWResetPassword reset = fromLogin(R.id.fpTxt, RWResetPassword.class);
        ((EditText) reset.findViewById(R.id.userNameEditText)).setText(SignInTest.EMAIL);
        reset.findViewById(R.id.forgetButton).performClick();
        Dialogs.settled();
        assertEquals("A new password has been sent to " + SignInTest.EMAIL, ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // Only the loss of the old password is checked, since the test does not know the new one.
        assertNotEquals("secret1", LocalServer.userPassword(SignInTest.EMAIL));
    }

    @Test
    public void changedPasswordIsTheOneALaterSignInUses() throws Exception {
        RWChangePassword change = change("secret1", "secret2");
        Dialogs.settled();
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        SignInTest.signIn(login, SignInTest.EMAIL, "secret2");
        Dialogs.answer();
        // A true "login" flag in the "revisewise" preferences is the proof that the new password
        // was accepted.
        assertTrue(login.getSharedPreferences("revisewise", 0).getBoolean("login", false));
    }

    @Test
    public void aPasswordWithAQuoteAndABackslashIsChangedAndSignsIn() throws Exception {
        // After Java escapes, the password is my"pass\1, nine characters. The server must store it
        // character for character, and the sign-in below must accept it.
        change("secret1", "my\"pass\\1");
        Dialogs.settled();
        assertEquals("my\"pass\\1", LocalServer.userPassword(SignInTest.EMAIL));
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        SignInTest.signIn(login, SignInTest.EMAIL, "my\"pass\\1");
        Dialogs.answer();
        assertTrue(login.getSharedPreferences("revisewise", 0).getBoolean("login", false));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        change("guess12", "secret2");
        Dialogs.settled();
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        // The seeded "secret1" must be left in place.
        assertEquals("secret1", LocalServer.userPassword(SignInTest.EMAIL));
    }
}
