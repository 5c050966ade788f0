/*
 * Exercises registration against the local stub server through two screens: the register screen
 * reached from login, and the registration screen that is opened with no extras. The server is
 * reset before each test, so every test starts from the seeded users, among them SignInTest.EMAIL
 * with password "secret1". fill types the e-mail and both passwords and submits. Each test then
 * reads the answer dialog or toast and checks the password the server holds.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    /**
     * Sets all three fields before clicking submit; every test here passes the same password
     * twice.
     */
    private static void fill(android.app.Activity screen, String email, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.userNameEditText)).setText(email);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) screen.findViewById(R.id.cnfrmPasswordEditText)).setText(confirm);
        screen.findViewById(R.id.registerSubmitButton).performClick();
    }

    /**
     * Reaches the register screen as a user does: the login screen's register link starts it for a
     * result, and the recorded intent builds the screen, so it carries whatever extras login put
     * in it.
     */
    private static RWHomeRegister registerFromLogin() {
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        login.findViewById(R.id.registerTxt).performClick();
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        return Robolectric.buildActivity(RWHomeRegister.class, register.intent).setup().get();
    }

    @Test
    public void registeringFromLoginMakesTheAccountAndFillsTheLoginForm() throws Exception {
        RWHomeRegister register = registerFromLogin();
        fill(register, "new.learner@example.com", "fresh12", "fresh12");
        AlertDialog answer = Dialogs.answer();
        assertEquals("Registration successful. Please log in.", shadowOf(answer).getMessage().toString());
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so the dialog button's handler has finished the
        // activity before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(register.isFinishing());
        assertEquals("fresh12", LocalServer.userPassword("new.learner@example.com"));

        // the login screen opened next offers the new account
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        // A fresh login screen, built with no intent, must show the account just registered.
        assertEquals("new.learner@example.com", ((EditText) login.findViewById(R.id.userNameEditText)).getText().toString());
        assertEquals("fresh12", ((EditText) login.findViewById(R.id.passwordEditText)).getText().toString());
    }

    @Test
    public void aSecondRegistrationOfAnEmailGetsTheServersRefusal() throws Exception {
        RWHomeRegister register = registerFromLogin();
        fill(register, SignInTest.EMAIL, "other12", "other12");
        Dialogs.settled();
        // The refusal is shown as a toast with the server's text.
        assertEquals("User already registered with " + SignInTest.EMAIL, ShadowToast.getTextOfLatestToast());
        // The seeded password "secret1" is unchanged, so the second registration did not overwrite
        // the account.
        assertEquals("secret1", LocalServer.userPassword(SignInTest.EMAIL));
    }

    @Test
    public void registrationOpenedFromTheCartWithoutExtrasRegistersAndReturnsItsResult() throws Exception {
        // ReviseWiseBookCartAnytwoThree opens it with no extras
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RWRegistration.class);
        RWRegistration register = Robolectric.buildActivity(RWRegistration.class, start).setup().get();
        fill(register, "cart.buyer@example.com", "buyer12", "buyer12");
        AlertDialog answer = Dialogs.answer();
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen sets result code 1 before finishing, and a caller that started it for a
        // result receives that code.
        assertEquals(1, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
        assertEquals("buyer12", LocalServer.userPassword("cart.buyer@example.com"));
    }
}
