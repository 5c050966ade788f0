/*
 * Checks the root word vocabulary in two ways: the play zone's English clubs view starts
 * VocabulayRootWords, which lists four root words served by the local server and opens a dialog
 * with a word's meanings when one is tapped; and EnglishClubs' vocabulary button starts the same
 * activity. Robolectric only records started activities, so each test reads the recorded Intent
 * and builds the next activity from it by hand.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.hangman.HangmanActivity;
import com.alberix.revise.hangman.PlayZoneTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.LocalServer;

/** G4: the root words of ws/vocabulary, from the play zone's clubs image and from EnglishClubs. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void vocabularyListsTheServersRootWordsAndShowsAWordsMeanings() throws Exception {
        PlayZoneTest.signIn(RuntimeEnvironment.getApplication(), 5);
        HangmanActivity zone = Robolectric.buildActivity(HangmanActivity.class).setup().get();
        zone.findViewById(R.id.englishClubs).performClick();
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(VocabulayRootWords.class.getName(), next.getComponent().getClassName());

        // Building from the recorded Intent keeps whatever extras the play zone put on it.
        VocabulayRootWords vocabulary = Robolectric.buildActivity(VocabulayRootWords.class, next).setup().get();
        final RecyclerView list = vocabulary.findViewById(R.id.recylerView);
        // The rows come after the server's reply, so waitFor polls until the adapter is set and
        // all four rows are laid out; checking only the adapter could read rows that do not exist
        // yet.
        Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        Screens.save(vocabulary, "g4-vocabulary");
        assertEquals("Bio", ((TextView) list.getChildAt(0).findViewById(R.id.text_rootWord)).getText().toString());
        assertEquals("Biology", ((TextView) list.getChildAt(0).findViewById(R.id.text_rootWordExaples)).getText().toString());
        assertEquals("Chron", ((TextView) list.getChildAt(3).findViewById(R.id.text_rootWord)).getText().toString());

        // The third row is "Tele"; idling the main looper runs the work the click posted so the
        // dialog exists before getLatestDialog reads it.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tele", ((TextView) dialog.findViewById(R.id.rootWord)).getText().toString());
        assertEquals("Far", ((TextView) dialog.findViewById(R.id.rootWordMeaning)).getText().toString());
        assertEquals("Telephone : A device to talk over a distance", ((TextView) dialog.findViewById(R.id.meaning)).getText().toString());
    }

    @Test
    public void englishClubsOpensTheVocabulary() throws Exception {
        EnglishClubs clubs = Robolectric.buildActivity(EnglishClubs.class).setup().get();
        Screens.save(clubs, "g4-english-clubs");
        clubs.findViewById(R.id.vocabulary).performClick();
        // Only the started Intent's target is checked; the activity itself is not built here.
        assertEquals(VocabulayRootWords.class.getName(), shadowOf(clubs).getNextStartedActivity().getComponent().getClassName());
    }
}
