/*
 * Robolectric tests of book downloads; before each test the stub server is reset and the student
 * signs in. One test downloads book 511 from the IMO shelf and checks the path the download
 * database records, that the stored bytes decrypt with Student.KEY, and that a second tap opens
 * the book. One hosts the book rack fragment and checks its list after the host activity is
 * recreated. One runs DownloadBookTask directly for a book that is only in the cart and checks
 * that nothing usable was stored.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.CommunFunctions;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadBookTest {

    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        LocalServer.reset();
        application = Student.signIn();
    }

    @Test
    public void downloadFromTheShelfStoresTheBookEncryptedAndOpensItNext() throws Exception {
        Student.download(application, "IMO", 511);

        // The path stored in the download database, not a name built by the test, is what is
        // checked against the expected zip under the external files directory.
        File book = new File(application.getReviseWiseDownloadDB().selectBookPath(511));
        assertEquals(new File(application.getExternalFilesDir(null), "ReviseWise/imo5-workbook.zip"), book);
        // The test requires only that decrypting with the student's key gives a non-null result;
        // it does not check the content.
        assertNotNull(CommunFunctions.decrypt(Files.readAllBytes(book.toPath()), Student.KEY));
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());

        // a second tap opens the book
        Intent open = Student.openBook("IMO");
        assertEquals(ReviseWiseSubjectList.class.getName(), open.getComponent().getClassName());
        assertEquals(511, open.getIntExtra("testBookId", 0));
    }

    @Test
    public void aBookRackRecreatedByTheSystemStillListsItsBooks() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ArrayList<TestBookDbBean> books = new ArrayList<>(Arrays.asList(application.getTestBookDBNEW().selectABook(511)));
        // commitNow attaches the fragment before the recreate, so there is a live fragment for the
        // system to rebuild.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new StudyContentFragmentBookRackLevel(host.get(), books, 1, "", "")).commitNow();
        // a rotation: the system re-creates the fragment through its empty constructor
        host.recreate();
        // The list is looked up again in the recreated activity's content view, because the old
        // views are gone.
        ListView shelf = Student.list(host.get().findViewById(android.R.id.content));
        assertEquals(Arrays.asList("IMO Workbook"), CategoryShelfTest.titles(shelf));
    }

    @Test
    public void aPaidBookIsRefusedWithoutAPurchase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NSO Workbook (512) is in the user's cart, not bought
        DownloadBookTask task = new DownloadBookTask(512, 0, 2, "nso5-workbook.png", "NSO", "NSO Workbook", 0, "", "", 5,
                activity, application);
        // Runs as an AsyncTask, and the test waits for FINISHED status rather than for a toast or
        // a dialog.
        task.execute("");
        Screens.waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

        // No zip may be written, and no download row for 512 may have status "1"; a row with any
        // other status still passes.
        assertFalse(new File(application.getExternalFilesDir(null), "ReviseWise/nso5-workbook.zip").exists());
        assertFalse(application.getReviseWiseDownloadDB().isDwnldExists(512) 
                && "1".equals(application.getReviseWiseDownloadDB().selectABook(512).getStatus()));
    }
}
