/*
 * Robolectric tests of the free-sample papers, run against a local stub server that is started
 * once for the class and reset before each test. Each test signs the default student in and then
 * drives either the free-samples screen or the home tile. The tests then check what they led to: a
 * book's status in the download database, the number of questions in the question database, or the
 * activities started. The application returned by the sign in is kept so that tests can read those
 * databases. Background syncs and downloads are awaited with Screens.waitFor on a condition, not
 * with a fixed delay.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FreeSamplesTest {

    /**
     * Set again before each test. It is the way in to the download and question databases that the
     * assertions read.
     */
    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        // Reset before signing in, so the sign in and every later request see the seed data and
        // not what an earlier test changed.
        LocalServer.reset();
        application = Student.signIn();
    }

    @Test
    public void theFreePaperOfTheClassDownloadsAndOpensWithTheFreeKey() throws Exception {
        final TestZoneFreeSamples samples = Robolectric.buildActivity(TestZoneFreeSamples.class).setup().get();
        // The list only exists once the screen's sync has filled the pager, so the test waits for
        // it before asserting the single free paper.
        ListView papers = Screens.waitFor(() -> Student.list(samples.findViewById(R.id.viewPagertest_zone_free_samples)));
        assertEquals(Arrays.asList("NSO Previous Year Paper"), CategoryShelfTest.titles(papers));
        Screens.save(samples, "t2-free-samples");

        // The first tap on a paper not yet downloaded brings up a confirmation dialog. Its
        // positive button starts the download of book 502, and the wait ends when that book's
        // record reaches status "1".
        Student.tap(papers, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "1".equals(application.getReviseWiseDownloadDB().selectABook(502).getStatus()));

        // A second tap on the now downloaded paper starts the book screen. Its intent is fed to
        // ReviseWiseSubjectList, so the screen gets the extras the app passed.
        Student.tap(papers, 0);
        final ReviseWiseSubjectList book = Robolectric.buildActivity(ReviseWiseSubjectList.class,
                shadowOf(samples).getNextStartedActivity()).setup().get();
        // the second paper has no sections: it opens on its synopsis, its questions decrypted and loaded
        shadowOf((ListView) book.findViewById(R.id.subjectListView)).performItemClick(1);
        Intent synopsis = Screens.waitFor(() -> shadowOf(book).getNextStartedActivity());
        assertEquals(ReviseWiseSynopsis.class.getName(), synopsis.getComponent().getClassName());
        // Test 5022, section 50221 of book 502 must give five rows from the question database by
        // the time the synopsis is started.
        assertEquals(5, application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(5022, 50221, 502, null, 0, "", 0).size());
    }

    @Test
    public void aClassWithoutFreePapersStopsLookingOnceTheScreenIsClosed() throws Exception {
        // The stored class is changed before the screen is built, so the screen's sync runs for
        // "Class 6".
        application.getSharedPreferences("revisewise", 0).edit().putString("user_class", "Class 6").commit();
        ActivityController<TestZoneFreeSamples> screen = Robolectric.buildActivity(TestZoneFreeSamples.class).setup();
        // The progress dialog is captured before the screen closes, so that assertSame can later
        // tell whether a new one replaced it.
        final ProgressDialog syncing = screen.get().dialog2;
        Screens.waitFor(() -> !syncing.isShowing());
        screen.pause().stop().destroy();
        // the retry five seconds on starts no new sync on the closed screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The same dialog object, six idle seconds after destroy, shows that nothing created a new
        // one.
        assertSame(syncing, screen.get().dialog2);
    }

    @Test
    public void homesSamplePapersTileOffersTheClassSamplePaperAndDownloadsIt() throws Exception {
        // Home.start creates the content providers, goes through the splash and waits for the
        // catalogue to be parsed, so the tile has data behind it.
        MyMainActivity home = Home.start();
        // the launcher registered the device anew: the student signs in on it
        Student.signIn();
        home.findViewById(R.id.sample_papers).performClick();
        AlertDialog offer = Dialogs.answer();
        // The expected text keeps the double space before the paper's name.
        assertEquals("Do you want to download  IMO Sample Paper ?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "1".equals(application.getReviseWiseDownloadDB().selectABook(501).getStatus()));
    }
}
