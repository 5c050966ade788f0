/*
 * Robolectric tests of My Books against the stub server: opening a downloaded book, picking a book
 * for a custom test, and restoring purchases. myBooks() builds the screen with a title and a
 * createtest extra, then waits until its image list has entries. tap() clicks rack images in order
 * until one starts an activity for the wanted book id. The restore test drains the service starts
 * the application recorded, because Robolectric records them without running them. It runs each
 * DownloadUpdatedBookService by hand.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alberix.revise.service.DownloadUpdatedBookService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.LocalServer;

/** R4: My Books opens a downloaded book, starts a custom test on it and restores purchases. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksTest {

    @BeforeClass
    public static void server() {
        // Started once and shared by both tests.
        LocalServer.start();
    }

    @Test
    public void myBooksOpensADownloadedBookOrBuildsACustomTestOnIt() throws Exception {
        // Book 511 is downloaded before the screen opens, so it has a tile to tap.
        ReviseWiseApplication application = Books.download(511, 3001);
        RWSplash.flag = true;
        ReviseWiseSFOMyBooksActivity books = myBooks(application, "");
        Screens.save(books, "r4-my-books");
        // With an empty createtest extra, tapping book 511 opens its subject list.
        Intent open = tap(books, 511);
        assertEquals(ReviseWiseSubjectList.class.getName(), open.getComponent().getClassName());
        ReviseWiseSubjectList list = Robolectric.buildActivity(ReviseWiseSubjectList.class, open).setup().get();
        ListView tests = list.findViewById(R.id.subjectListView);
        // The list adapter's first two items must be the book's two practice tests, in that order.
        assertEquals("IMO Practice Test 1", tests.getAdapter().getItem(0));
        assertEquals("IMO Practice Test 2", tests.getAdapter().getItem(1));

        // With createtest set to "createtest", the same tap goes to chapter selection for a custom
        // test on book 511.
        Intent chapters = tap(myBooks(application, "createtest"), 511);
        assertEquals(CreateTestChaptersScreen.class.getName(), chapters.getComponent().getClassName());
        assertEquals(511, chapters.getIntExtra("testBookId", 0));
    }

    @Test
    public void restoreDownloadsEveryPurchasedBook() throws Exception {
        // Starts from the catalogue alone, so the downloads checked below come only from the
        // restore.
        ReviseWiseApplication application = Books.catalogue();
        ReviseWiseSFOMyBooksActivity books = myBooks(application, "");
        books.findViewById(R.id.restoreButton).performClick();
        // Restore asks for confirmation first. The idle that follows runs what the confirmation
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a null message into "null" instead of throwing. The wait returns
        // the dialog itself once the message matches.
        AlertDialog restored = Screens.waitFor(() -> "Following books are restored".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) ? ShadowAlertDialog.getLatestAlertDialog() : null);
        Screens.save(books, "r4-restored");

        // the student bought 511 and 521: one download each, as the services run
        Intent download;
        int started = 0;
        // Every recorded service start is drained in order. Only download services are run, each
        // through handleIntent on the test thread.
        while ((download = shadowOf(application).getNextStartedService()) != null) {
            if (DownloadUpdatedBookService.class.getName().equals(download.getComponent().getClassName())) {
                Robolectric.buildIntentService(DownloadUpdatedBookService.class, download).create().handleIntent();
                started++;
            }
        }
        // Each service run must have left its book with status "1".
        assertEquals(2, started);
        assertEquals("1", application.getReviseWiseDownloadDB().selectABook(511).getStatus());
        assertEquals("1", application.getReviseWiseDownloadDB().selectABook(521).getStatus());
        // The restore dialog is still showing after the downloads.
        assertTrue(restored.isShowing());
    }

    private static ReviseWiseSFOMyBooksActivity myBooks(ReviseWiseApplication application, String createtest) throws Exception {
        ReviseWiseSFOMyBooksActivity books = Robolectric.buildActivity(ReviseWiseSFOMyBooksActivity.class,
                new Intent(application, ReviseWiseSFOMyBooksActivity.class).putExtra("titleCon", "My Books")
                        .putExtra("createtest", createtest)).setup().get();
        // tap() depends on the screen having filled imageViewList, so the helper waits for it.
        Screens.waitFor(() -> !books.imageViewList.isEmpty());
        return books;
    }

    /** Taps the books on the racks until one opens the given book, and returns what it started. */
    private static Intent tap(ReviseWiseSFOMyBooksActivity books, int bookId) {
        ViewGroup racks = books.findViewById(R.id.myBookSLayout);
        for (int r = 0; r < racks.getChildCount(); r++) {
            // Each child of the layout is a rack whose first child holds the book views. Views
            // that are not images are skipped.
            ViewGroup rack = (ViewGroup) ((ViewGroup) racks.getChildAt(r)).getChildAt(0);
            for (int b = 0; b < rack.getChildCount(); b++) {
                if (rack.getChildAt(b) instanceof ImageView) {
                    rack.getChildAt(b).performClick();
                    Intent started = shadowOf(books).getNextStartedActivity();
                    // A tap that starts nothing, or starts another book, is passed over and the
                    // next image is tried.
                    if (started != null && started.getIntExtra("testBookId", 0) == bookId) {
                        return started;
                    }
                }
            }
        }
        // Fails the test when no image on any rack opened the book.
        throw new AssertionError("book " + bookId + " is not on the racks");
    }
}
