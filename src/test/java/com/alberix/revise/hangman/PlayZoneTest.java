/*
 * Checks the dashboard's play tile against LocalServer. The tile fetches the day's challenge,
 * stores one word and one question per level along with the user's points, and then opens
 * HangmanActivity. signIn writes the prefs of a signed-in seed user and is reused by other test
 * classes. The test builds the play zone from the started intent and follows its play button to
 * the game's intent. Each test starts from the server's seed, so the asserted points are the
 * seed's.
 */
package com.alberix.revise.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.alberix.revise.db.bean.HangmanBean;
import com.alberix.revise.db.bean.QuizatorBean;
import com.lantevex.revise.MyMainActivity;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import stub.server.LocalServer;

/** G1: the dashboard's play tile fetches the daily challenge and opens the play zone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayZoneTest {

    /**
     * The seed user; LocalServer.userUuid maps this to the uuid signIn stores.
     */
    public static final String EMAIL = "student@example.com";

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        // Restores the seed before each test, so stored points start at 12 earned and 2 redeemed.
        LocalServer.reset();
    }

    /** The prefs sign-in leaves for the seed user (class 5). */
    public static SharedPreferences signIn(Context context, int classNumber) {
        SharedPreferences prefs = context.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // class_position decides the level played: class 5 plays level 2, as the end of the test
        // checks.
        prefs.edit().putString("uuid", LocalServer.userUuid(EMAIL)).putString("userEmail", EMAIL)
                .putBoolean("userRegister", true).putString("user_name", "asha rao")
                .putInt("class_position", classNumber).commit();
        return prefs;
    }

    @Test
    public void playTileStoresTheDaysWordsAndPointsAndOpensThePlayZone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = signIn(context, 5);
        final MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class,
                new Intent(context, MyMainActivity.class).putExtra("tabSelected", "dashboard")).setup().get();
        // The tile may appear only once home has loaded; earlier started intents are cleared so
        // only the tile's own is found.
        Screens.waitFor(() -> main.findViewById(R.id.playZone) != null);
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.playZone).performClick();
        // The play zone starts only after the challenge request returns, so started intents are
        // polled and skipped until one targets HangmanActivity.
        Intent next = Screens.waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(HangmanActivity.class.getName()) ? started : null;
        });

        ReviseWiseApplication application = (ReviseWiseApplication) main.getApplication();
        ArrayList<HangmanBean> words = application.getHangmanDB().selectAll();
        ArrayList<QuizatorBean> questions = application.getQuizatorDB().selectAll();
        // Three rows each, one per level.
        assertEquals(3, words.size());
        assertEquals(3, questions.size());
        // one of the seed's words of each level, in level order
        assertTrue(words.get(0).getWord().matches("CAT|SUN"));
        assertTrue(words.get(1).getWord().matches("PLANET|GARDEN"));
        assertTrue(words.get(2).getWord().matches("TELESCOPE|VOLCANO"));
        // the seed's 12 earned and 2 redeemed
        assertEquals(12, prefs.getInt("DailyChallengePoints", 0));
        assertEquals(2, prefs.getInt("pointsRedemmed", 0));
        // The balance is earned minus redeemed: 12 - 2 = 10.
        assertEquals(10, prefs.getInt("pointsBal", 0));

        HangmanActivity zone = Robolectric.buildActivity(HangmanActivity.class, next).setup().get();
        Screens.save(zone, "g1-play-zone");
        // The greeting capitalises the first name of user_name, so "asha rao" shows as "Asha".
        assertEquals("Hello, Asha!", ((TextView) zone.findViewById(R.id.username)).getText().toString());
        assertEquals("10", ((TextView) zone.findViewById(R.id.pointsbalance)).getText().toString());
        // class 5 plays level 2; nothing played today, so today's result counts
        zone.findViewById(R.id.playHagman).performClick();
        Intent game = shadowOf(zone).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // saveResult is true because nothing has been played today.
        assertEquals(2, game.getIntExtra("level", 0));
        assertTrue(game.getBooleanExtra("saveResult", false));
    }
}
