/*
 * Plays the Hangman game end to end against LocalServer. Before each test the server is reset, the
 * seed user is signed in at class 5, and the play tile's request stores the daily challenge. Each
 * test then opens HangmanActivity and follows its play button into GameActivity. Helpers read the
 * word from its tiles, tap letter buttons, and tap or read the latest AlertDialog, idling the main
 * looper so posted work runs. Checks compare prefs with PlayArea.points, where index 0 is earned
 * and index 1 is redeemed points.
 */
package com.alberix.revise.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alberix.revise.http.RWRequest;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.LocalServer;
import stub.server.PlayArea;

/** G2: Hangman, from the play zone's "play" button. */
@RunWith(RobolectricTestRunner.class)
public class HangmanTest {

    /**
     * Shared with PlayZoneTest so sign-in and server point lookups refer to the same seed user.
     */
    static final String EMAIL = PlayZoneTest.EMAIL;

    /**
     * The prefs signIn wrote; tests read the balances the game updates from here.
     */
    SharedPreferences prefs;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Signed in (class 5, level 2) and through the play tile's request, as the dashboard does it. */
    @Before
    public void playZone() {
        // Puts back the seed before each test so points earned or spent earlier can't shift the
        // expected 12, 15 and 17.
        LocalServer.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PlayZoneTest.signIn(activity, 5);
        // The same request the dashboard's play tile makes; it fills the word table and point
        // prefs that GameActivity reads.
        RWRequest.playZoneRequest(activity, (ReviseWiseApplication) activity.getApplication());
    }

    /** A game as the play zone's button starts it. */
    GameActivity play() {
        HangmanActivity zone = Robolectric.buildActivity(HangmanActivity.class).setup().get();
        // The play button's intent is taken from the shadow and built by hand, so its level and
        // saveResult extras reach the game unchanged.
        zone.findViewById(R.id.playHagman).performClick();
        Intent game = shadowOf(zone).getNextStartedActivity();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        // Runs the game's posted setup so the word tiles and letter grid exist before callers read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The tiles hold every letter from the start, with unguessed ones only drawn in the tile's
     * colour, so this returns the full answer before any guess.
     */
    static String word(GameActivity game) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < ((android.view.ViewGroup) game.findViewById(R.id.word)).getChildCount(); i++) {
            word.append(((TextView) ((android.view.ViewGroup) game.findViewById(R.id.word)).getChildAt(i)).getText());
        }
        return word.toString();
    }

    /** Taps the letter buttons, in order. */
    static void press(GameActivity game, String letters) {
        GridView grid = game.findViewById(R.id.letters);
        for (char letter : letters.toCharArray()) {
            boolean found = false;
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button button = (Button) grid.getChildAt(i);
                if (button.getText().toString().equals(String.valueOf(letter))) {
                    // A disabled button means the letter was already played; callers pass
                    // distinct() output so this never trips.
                    assertTrue("letter " + letter + " already used", button.isEnabled());
                    button.performClick();
                    found = true;
                }
            }
            assertTrue("no button " + letter, found);
        }
    }

    /**
     * Keeps each letter's first occurrence in order, e.g. TELESCOPE becomes TELSCOP, so press
     * never taps a letter twice.
     */
    static String distinct(String word) {
        StringBuilder letters = new StringBuilder();
        for (char c : word.toCharArray()) {
            if (letters.indexOf(String.valueOf(c)) < 0) {
                letters.append(c);
            }
        }
        return letters.toString();
    }

    /**
     * Re-read on every call, so after a tap it follows the next dialog shown.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Taps a button of the latest dialog (its listener runs from the main looper). */
    static void tap(int button) {
        // Idling lets the listener's posted work, such as loading the next level or finishing, run
        // before the caller asserts.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void guessingTheWordWinsAndUploadsFivePointsOnce() throws Exception {
        GameActivity game = play();
        String word = word(game);
        assertTrue(word.matches("PLANET|GARDEN"));
        // an unguessed letter is drawn in its tile's colour, a guessed one in black
        TextView first = (TextView) ((android.view.ViewGroup) game.findViewById(R.id.word)).getChildAt(0);
        // The expected colour is sampled from the letter_bg bitmap at (12, 12), so the check
        // follows the drawable rather than a fixed value.
        assertEquals(BitmapFactory.decodeResource(game.getResources(), R.drawable.letter_bg).getPixel(12, 12), first.getCurrentTextColor());
        Screens.save(game, "g2-hangman");
        // One press per distinct letter completes the word with no miss, which brings up the win
        // dialog.
        press(game, distinct(word));
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals("You won 5 points!\n\nThe answer was:\n\n" + word, message(dialog()));
        Screens.save(game, "g2-hangman-won");

        // one level up: the points of level 2 go up, then level 3 is played and won too
        tap(DialogInterface.BUTTON_POSITIVE);
        // Seed 12 earned plus this win's 5 gives 17; the upload runs in the background, hence the
        // wait on the server.
        Screens.waitFor(() -> PlayArea.points(EMAIL)[0] == 17);
        String next = word(game);
        assertTrue(next.matches("TELESCOPE|VOLCANO"));
        press(game, distinct(next));
        // Level 3's win dialog is closed with its negative button, which ends the game instead of
        // going up another level.
        tap(DialogInterface.BUTTON_NEGATIVE);
        Screens.waitFor(game::isFinishing);
        // Gives any late upload time to arrive, so a second award would show in the checks below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Still 17 after the level 3 win, and the balance is 10 + 5 = 15: only the first win of
        // the day pays.
        assertEquals(17, PlayArea.points(EMAIL)[0]);
        assertEquals(17, prefs.getInt("DailyChallengePoints", 0));
        assertEquals(15, prefs.getInt("pointsBal", 0));
    }

    @Test
    public void aSecondWinTheSameDayEarnsNothing() throws Exception {
        GameActivity first = play();
        press(first, distinct(word(first)));
        tap(DialogInterface.BUTTON_NEGATIVE);
        // The first game's 5 points are on the server (12 + 5 = 17) before a second game is played
        // the same day.
        Screens.waitFor(() -> PlayArea.points(EMAIL)[0] == 17);

        GameActivity second = play();
        press(second, distinct(word(second)));
        // A same-day win uses this shorter message instead of the one announcing 5 points.
        assertTrue(message(dialog()).startsWith("You won! "));
        tap(DialogInterface.BUTTON_NEGATIVE);
        // The pause and idle give any stray upload the chance to raise the totals before they are
        // checked at 17.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, PlayArea.points(EMAIL)[0]);
        assertEquals(17, prefs.getInt("DailyChallengePoints", 0));
    }

    @Test
    public void aHintCostsTwoPointsUntilFewerThanTwoAreLeft() throws Exception {
        GameActivity game = play();
        String word = word(game);
        // the seed's balance of 10 pays for five hints
        for (int hint = 1; hint <= 5; hint++) {
            // Each hint is confirmed with the positive button; the next dialog names two letters,
            // and index 14 is the first one, right after "Use alphabets ".
            game.findViewById(R.id.hint).performClick();
            tap(DialogInterface.BUTTON_POSITIVE);
            String text = message(dialog());
            assertTrue(text, text.matches("Use alphabets [A-Z] and [A-Z]"));
            assertTrue(word.contains(text.substring(14, 15)));
            // Balance after hint n is 10 - 2n: 8 after the first, 0 after the fifth.
            assertEquals(10 - 2 * hint, prefs.getInt("pointsBal", -1));
        }
        // Redeemed points on the server reach the seed's 2 plus 5 × 2 = 12.
        Screens.waitFor(() -> PlayArea.points(EMAIL)[1] == 12);

        // With 0 left, below a hint's cost of 2, the sixth request is refused and nothing more is
        // charged.
        game.findViewById(R.id.hint).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message(dialog()).startsWith("You don't have enough points to use hint."));
        assertEquals(0, prefs.getInt("pointsBal", -1));
        assertEquals(12, prefs.getInt("pointsRedemmed", -1));
        Thread.sleep(500);
        // After the pause the server still holds 12 redeemed, so the refused hint was not
        // uploaded.
        assertEquals(12, PlayArea.points(EMAIL)[1]);
    }

    @Test
    public void theSeventhWrongLetterLoses() throws Exception {
        GameActivity game = play();
        String word = word(game);
        StringBuilder wrong = new StringBuilder();
        // Collects the first seven letters from A upward that are not in the word, so every press
        // is a miss.
        for (char c = 'A'; wrong.length() < 7; c++) {
            if (word.indexOf(c) < 0) {
                wrong.append(c);
            }
        }
        // Six misses leave one chance, and the last-played date is not saved while the game is
        // still open.
        press(game, wrong.substring(0, 6));
        Screens.save(game, "g2-hangman-six-misses");
        assertEquals("Miss Countdown:1", ((TextView) game.findViewById(R.id.chanceLeft)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.leg2).getVisibility());
        assertFalse(prefs.contains("dateOfLastPlayedHangman"));

        // The seventh miss ends the game, shows the answer and saves the day's date.
        press(game, wrong.substring(6));
        assertEquals("You lose!\n\nThe answer was:\n\n" + word, message(dialog()));
        assertTrue(prefs.contains("dateOfLastPlayedHangman"));
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
        // A loss leaves the server's earned points at the seed's 12.
        assertEquals(12, PlayArea.points(EMAIL)[0]);
    }
}
