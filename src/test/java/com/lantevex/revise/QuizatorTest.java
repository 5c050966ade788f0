/*
 * Tests of Quizator, a daily question game, against the stub server. The quizator helper resets
 * the server, signs in at the class that picks the question set and runs the play zone request. It
 * then clicks through the play zone and the welcome screen to build the quiz screen. Each test
 * answers by tapping an option or typing text, reads the result from the exit dialog, and checks
 * the points held by the stub and the preferences.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alberix.revise.hangman.HangmanActivity;
import com.alberix.revise.hangman.PlayZoneTest;
import com.alberix.revise.http.RWRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.LocalServer;
import stub.server.PlayArea;

/** G3: Quizator, from the play zone through its welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class QuizatorTest {

    static final String EMAIL = PlayZoneTest.EMAIL;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Set by quizator on each call, so a test reads the preferences of its own sign-in.
     */
    SharedPreferences prefs;

    /** Signed in with the class given, through the play tile's request, then the play zone's Quizator button. */
    QuizatorActivity quizator(int classNumber) {
        // The class has no @Before method, so the server is reset here on each call.
        LocalServer.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PlayZoneTest.signIn(activity, classNumber);
        RWRequest.playZoneRequest(activity, (ReviseWiseApplication) activity.getApplication());
        HangmanActivity zone = Robolectric.buildActivity(HangmanActivity.class).setup().get();
        zone.findViewById(R.id.quizator).performClick();
        QuizathonWelcomeScreen welcome = Robolectric.buildActivity(QuizathonWelcomeScreen.class,
                shadowOf(zone).getNextStartedActivity()).setup().get();
        welcome.findViewById(R.id.start).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(QuizatorActivity.class, next).setup().get();
    }

    /**
     * Finds the option among the four whose text matches exactly, and fails the test if none does.
     */
    static TextView option(QuizatorActivity quizator, String text) {
        for (int id : new int[] {R.id.optionA, R.id.optionB, R.id.optionc, R.id.optiond}) {
            TextView option = quizator.findViewById(id);
            if (option.getText().toString().equals(text)) {
                return option;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Reads the result message, closes the dialog with its negative button and idles the main
     * looper, so work posted by the close runs before the caller asserts.
     */
    static String exit() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void theAnswersOptionWinsFivePoints() throws Exception {
        QuizatorActivity quizator = quizator(2);
        assertEquals("PLAY QUIZATOR \t\t\t\t LEVEL :1", ((TextView) quizator.findViewById(R.id.level)).getText().toString());
        // the day's level 1 question is one of the seed's two
        TextView right = ((TextView) quizator.findViewById(R.id.optionB)).getText().toString().equals("Camel")
                ? option(quizator, "Camel") : option(quizator, "Eight");
        // The day's question is one of two, told apart by option B's text, so the right answer is
        // tapped for either one.
        right.performClick();
        Screens.save(quizator, "g3-quizator-won");
        assertEquals("You won 5 points! ", exit());
        // A win adds 5 points on the stub, taking 12 to 17, and the same 17 is expected as
        // DailyChallengePoints in the preferences.
        Screens.waitFor(() -> PlayArea.points(EMAIL)[0] == 17);
        assertEquals(17, prefs.getInt("DailyChallengePoints", 0));
        assertEquals(15, prefs.getInt("pointsBal", 0));
        assertTrue(quizator.isFinishing());
    }

    @Test
    public void aWrongOptionLosesAndShowsTheAnswer() throws Exception {
        QuizatorActivity quizator = quizator(5);
        boolean mars = ((TextView) quizator.findViewById(R.id.optionc)).getText().toString().equals("Mars");
        option(quizator, mars ? "Venus" : "Helium").performClick();
        assertEquals("You lose! Correct Answer is " + (mars ? "Mars" : "Carbon dioxide"), exit());
        assertTrue(prefs.contains("dateOfLastPlayedQuizator"));
        // A loss changes no points, so there is no condition to wait on; the short sleep gives any
        // update time to arrive before the total is checked to still be 12.
        Thread.sleep(300);
        assertEquals(12, PlayArea.points(EMAIL)[0]);
    }

    @Test
    public void aTypedAnswerWinsWhateverItsCase() throws Exception {
        QuizatorActivity quizator = quizator(8);
        EditText text = quizator.findViewById(R.id.editText);
        String question = shadowOf((WebView) quizator.findViewById(R.id.quizatorQuestion)).getLastLoadData().data;
        // The answer is typed in lower case, so the match is expected to ignore case.
        text.setText(question.contains("ocean") ? "pacific ocean" : "william shakespeare");
        quizator.findViewById(R.id.submit).performClick();
        assertEquals("You won 5 points! ", exit());
        Screens.waitFor(() -> PlayArea.points(EMAIL)[0] == 17);
    }
}
