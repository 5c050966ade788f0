/*
 * Robolectric tests of the Contact us screen, reached from home through the More screen's grid
 * along the path a user's taps take. contact() follows that path by reading each screen's next
 * started intent and building the screen it names, so a change in the grid or in those intents
 * breaks every test here. One test checks the dial intent. The others sign the student in, press
 * force sync, wait for its progress dialog to close, then check that home opens as a new task and
 * which content is present, with and without a network.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.server.LocalServer;

/** More > Contact us: dial, and the force re-sync that wipes the content and fetches it again. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    private static ContactUsActivity contact(MyMainActivity home) {
        home.findViewById(R.id.more).performClick();
        // Each screen is built from the intent its predecessor started, so the chain breaks if the
        // tap on More started nothing.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((GridView) more.findViewById(R.id.dashGridView123)).performItemClick(null, 1, 1);
        return Robolectric.buildActivity(ContactUsActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
    }

    @Test
    public void callOpensTheDialerWithTheSupportNumber() throws Exception {
        ContactUsActivity contact = contact(Home.start());
        contact.findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: +915550100000", dial.getDataString());
    }

    /** Home, with the student signed in through the sign-in screen. */
    private static MyMainActivity signedInHome() throws Exception {
        MyMainActivity home = Home.start();
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        // Signs in with SignInTest's EMAIL and this password, then waits for the answer dialog so
        // that home is used only after sign-in has finished.
        SignInTest.signIn(login, SignInTest.EMAIL, "secret1");
        Dialogs.answer();
        return home;
    }

    @Test
    public void forceSyncFetchesTheContentPurchasesCartAndAboutPagesAgainAndOpensHome() throws Exception {
        MyMainActivity home = signedInHome();
        ReviseWiseApplication application = (ReviseWiseApplication) home.getApplication();
        // The About Us page under the external files directory is one of the files that force sync
        // must write back.
        File aboutUs = new File(application.getExternalFilesDir(null), "sofAbout/About Us.html");
        // what a damaged install might have lost
        application.getTestBookDBNEW().deleteRow(511);
        application.getReviseWiseCartDB().deleteAll();
        aboutUs.delete();

        ContactUsActivity contact = contact(home);
        contact.findViewById(R.id.forceSync).performClick();
        // Waits for the progress dialog to close, so the assertions below read the databases only
        // after the sync's task has ended.
        Dialogs.settled();
        Intent next = shadowOf(contact).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
        // The exact flag value is compared: a new task that clears the old one, so going back from
        // home cannot return to the contact screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(application.getTestBookDBNEW().exists(511));
        assertTrue(application.getReviseWiseDownloadDB().isDwnldExists(521));
        assertEquals(1, application.getReviseWiseCartDB().getCountOfCartItems());
        assertEquals(3, application.getAboutPagesDB().selectAll().size());
        assertTrue(aboutUs.exists());
    }

    @Test
    public void forceSyncOfflineKeepsTheContentItCouldNotFetchAgain() throws Exception {
        MyMainActivity home = signedInHome();
        ReviseWiseApplication application = (ReviseWiseApplication) home.getApplication();
        // A null active network makes the device report no connection, so the sync can fetch
        // nothing.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ContactUsActivity contact = contact(home);
        contact.findViewById(R.id.forceSync).performClick();
        Dialogs.settled();
        assertEquals(MyMainActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        // Both rows existed before the sync, so finding them afterwards shows that nothing was
        // removed when it could not be fetched again.
        assertTrue(application.getTestBookDBNEW().exists(511));
        assertTrue(application.getReviseWiseDownloadDB().isDwnldExists(521));
    }
}
