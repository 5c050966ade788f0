/*
 * Drives the restore of purchases. From home, My Books' restore button opens a sign-in screen, and
 * signing in as the seeded user makes the app fetch the user's transactions from the stub server.
 * The app then lists the restored books in a dialog, stores each transaction id and starts a
 * download service per book. Helpers read the listed names from the dialog and drain the
 * started-service queue, keeping only book downloads. The server is reset and the application
 * fetched before each test.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alberix.revise.service.DownloadUpdatedBookService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.LocalServer;

/** Restore of purchases from My Books by a guest: sign in, the server's transactions, a download per book. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
        application = (ReviseWiseApplication) RuntimeEnvironment.getApplication();
    }

    /** From home (which has fetched the catalogue): My Books' restore button, then sign in. */
    private RestoreLogin restoreFromMyBooks(MyMainActivity home) throws Exception {
        // My Books is opened directly with a title and an empty createtest extra rather than
        // through a tap on home.
        Intent myBooks = new Intent(home, ReviseWiseSFOMyBooksActivity.class)
                .putExtra("titleCon", "My Books").putExtra("createtest", "");
        ReviseWiseSFOMyBooksActivity books = Robolectric.buildActivity(ReviseWiseSFOMyBooksActivity.class, myBooks).setup().get();
        books.findViewById(R.id.restoreButton).performClick();
        Intent login = shadowOf(books).getNextStartedActivity();
        assertEquals(RestoreLogin.class.getName(), login.getComponent().getClassName());
        RestoreLogin restore = Robolectric.buildActivity(RestoreLogin.class, login).setup().get();
        ((EditText) restore.findViewById(R.id.userNameEditText)).setText(SignInTest.EMAIL);
        ((EditText) restore.findViewById(R.id.passwordEditText)).setText("secret1");
        restore.findViewById(R.id.loginSubmitButton).performClick();
        return restore;
    }

    private static List<String> listed(AlertDialog dialog) {
        // The shadow returns the dialog's list view; each item is turned into text with
        // String.valueOf, so the list prints as "[IMO Workbook, IMO Live Classes]".
        ListView list = (ListView) shadowOf(dialog).getView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    private List<Intent> downloadsStarted() {
        List<Intent> downloads = new ArrayList<Intent>();
        Intent started;
        // Each call takes the next started service off the queue, so the loop empties it and other
        // services started along the way are dropped.
        while ((started = shadowOf(application).getNextStartedService()) != null) {
            if (DownloadUpdatedBookService.class.getName().equals(started.getComponent().getClassName())) {
                downloads.add(started);
            }
        }
        return downloads;
    }

    @Test
    public void restoreListsTheUsersBooksStoresTheirTransactionsAndDownloadsThem() throws Exception {
        RestoreLogin restore = restoreFromMyBooks(Home.start());
        AlertDialog restored = Dialogs.answer();
        assertEquals("[IMO Workbook, IMO Live Classes]", listed(restored).toString());
        // The server's seeded purchases give transaction 3001 to book 511 and 3002 to book 521.
        assertEquals(3001, application.getRwCartTransactionDB().selectTransactionId(511));
        assertEquals(3002, application.getRwCartTransactionDB().selectTransactionId(521));

        List<Intent> downloads = downloadsStarted();
        assertEquals(2, downloads.size());
        Intent workbook = downloads.get(0);
        assertEquals(511, workbook.getIntExtra("testBookId", 0));
        assertEquals(3001, workbook.getIntExtra("transactionId", 0));
        // Here purchaseType is an int extra, 2 for the paid workbook.
        assertEquals(2, workbook.getIntExtra("purchaseType", 0));
        assertEquals("IMO Workbook", workbook.getStringExtra("bookName"));
        // the download row the service writes takes the book's description and validity
        assertEquals("IMO Workbook for Class 5", workbook.getStringExtra("description"));
        assertEquals("2030-03-31", workbook.getStringExtra("validityDate"));

        SharedPreferences prefs = restore.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // After sign-in the stored uuid is the one the server holds for this user.
        assertEquals(LocalServer.userUuid(SignInTest.EMAIL), prefs.getString("uuid", ""));
        restored.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restore.isFinishing());
        // After the dialog's positive button the preferences hold no "restore" key.
        assertFalse(prefs.contains("restore"));
    }

    @Test
    public void aPurchaseTheDeviceCatalogueLacksIsNotRestored() throws Exception {
        MyMainActivity home = Home.start();
        // With book 521 gone from the local catalogue, the server's purchase of it has no matching
        // book, so it is neither listed, downloaded nor stored.
        application.getTestBookDBNEW().deleteRow(521);
        restoreFromMyBooks(home);
        assertEquals("[IMO Workbook]", listed(Dialogs.answer()).toString());
        assertEquals(1, downloadsStarted().size());
        assertFalse(application.getRwCartTransactionDB().exists("521"));
    }

    @Test
    public void aDownloadThatKeepsFailingStopsAndBooksOpenAgain() {
        // without a session uuid the service's request cannot be made, so every attempt fails
        Intent download = new Intent(application, DownloadUpdatedBookService.class)
                .putExtra("testBookId", 511).putExtra("transactionId", 3001).putExtra("purchaseType", 2)
                .putExtra("bookName", "IMO Workbook").putExtra("thumbnail", "imo5.png").putExtra("testCategory", "IMO");
        // handleIntent runs the service's work synchronously on the test thread, so its retries
        // are over when the call returns.
        Robolectric.buildIntentService(DownloadUpdatedBookService.class, download).create().handleIntent();
        // The static RWSplash.flag must be set once the service stops.
        assertTrue(RWSplash.flag);
    }
}
