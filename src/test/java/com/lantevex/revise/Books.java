package com.lantevex.revise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.service.DownloadBookTask;
import com.alberix.revise.util.CommunFunctions;

import org.robolectric.Robolectric;

import stub.server.LocalServer;

/** Test set-up: the seed student signed in, the server's catalogue stored and a book downloaded from the server. */
public final class Books {

    public static final String EMAIL = "student@example.com";

    private Books() {
    }

    /** Prefs as sign-in leaves them (RWRequest.userLoginResponse). */
    public static void signIn(Context context) {
        context.getSharedPreferences("revisewise", Context.MODE_PRIVATE).edit()
                .putString("uuid", LocalServer.userUuid(EMAIL))
                .putString("userEmail", EMAIL)
                .putBoolean("userRegister", true)
                .putString("pwd", "secret1")
                .putString("key", "7f3a9c2e5b1d4086")
                .commit();
    }

    /** Signs in and stores the server's catalogue (main JSON). */
    public static ReviseWiseApplication catalogue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        signIn(activity);
        // the folder books are downloaded into (nothing on these paths creates it)
        CommunFunctions.createSOFFolder(activity);
        TakenTests.catalogue(activity);
        return application;
    }

    /** Signs in, stores the catalogue and downloads the book as a shelf tap does (DownloadBookTask). */
    public static ReviseWiseApplication download(int bookId, int transactionId) throws Exception {
        return download(catalogue(), bookId, transactionId);
    }

    /** Downloads a book of the stored catalogue for the signed-in user as a shelf tap does (DownloadBookTask). */
    public static ReviseWiseApplication download(final ReviseWiseApplication application, int bookId, int transactionId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommunFunctions.createSOFFolder(activity);
        TestBookDbBean book = application.getTestBookDBNEW().selectABook(bookId);
        new DownloadBookTask(bookId, transactionId, Integer.parseInt(book.getPurchaseType()), book.getThumbnailUrl(),
                book.getTestBookCategory(), book.getTitle(), 0, book.getDescription(), book.getValidityDate(), 5,
                activity, application).execute();
        Screens.waitFor(() -> "1".equals(application.getReviseWiseDownloadDB().selectABook(bookId).getStatus()));
        return application;
    }

    /** The extras a shelf sends to ReviseWiseSubjectList for a downloaded book (BookShelfAdapter). */
    public static Intent openBook(ReviseWiseApplication application, int bookId) {
        TestBookDbBean book = application.getTestBookDBNEW().selectABook(bookId);
        return new Intent(application, ReviseWiseSubjectList.class)
                .putExtra("previousActivity", "ReviseWiseSFOMyBooksActivity")
                .putExtra("testBookCategory", book.getTestBookCategory())
                .putExtra("testBookId", bookId)
                .putExtra("bookName", book.getTitle())
                .putExtra("zipName", book.getZipDownloadUrl())
                .putExtra("purchaseType", book.getPurchaseType())
                .putExtra("chapters", "")
                .putExtra("createTest", "")
                .putExtra("internalMemoryPath", "");
    }

    /** Opens the book's list and taps the test at position; the list extracts it and opens its synopsis. */
    public static ReviseWiseSynopsis openSynopsis(ReviseWiseApplication application, int bookId, int position) throws Exception {
        final ReviseWiseSubjectList list = Robolectric.buildActivity(ReviseWiseSubjectList.class, openBook(application, bookId))
                .setup().get();
        ListView tests = list.findViewById(R.id.subjectListView);
        shadowOf(tests).performItemClick(position);
        Intent synopsis = Screens.waitFor(() -> shadowOf(list).getNextStartedActivity());
        return Robolectric.buildActivity(ReviseWiseSynopsis.class, synopsis).setup().get();
    }

    /** Taps Test on the synopsis and opens the runner it starts. */
    public static ReviseWiseNewPDFActivity startTest(final ReviseWiseSynopsis synopsis) throws Exception {
        synopsis.findViewById(R.id.testButton).performClick();
        Intent run = Screens.waitFor(() -> shadowOf(synopsis).getNextStartedActivity());
        return Robolectric.buildActivity(ReviseWiseNewPDFActivity.class, run).setup().get();
    }
}
