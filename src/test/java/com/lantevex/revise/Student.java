package com.lantevex.revise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alberix.revise.http.RWRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

import stub.server.LocalServer;

/** The seed user signed in on a fresh install, with the catalogue and the user's books loaded as sign-in loads them. */
final class Student {

    static final String EMAIL = "student@example.com";
    static final String KEY = "7f3a9c2e5b1d4086";

    private Student() {
    }

    static ReviseWiseApplication signIn() {
        return signIn(EMAIL, "secret1");
    }

    static ReviseWiseApplication signIn(String email, String password) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        TakenTests.catalogue(activity);
        RWRequest.userLoginResponse(email, password, activity);
        RWRequest.getProfileSync(activity);
        RWRequest.userBookSyncResponse(activity, application);
        activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).edit()
                .putString("userEmail", email).putBoolean("login", true).commit();
        return application;
    }

    /** Signs the seed user in as sign-in does and, as start and sign-in do, fetches the content and the catalogue and syncs the user's books; returns the app. */
    static ReviseWiseApplication signIn(String email) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).edit()
                .putString("uuid", LocalServer.userUuid(email))
                .putString("userEmail", email)
                .putBoolean("userRegister", true)
                .putString("user_class", "Class 5")
                .putInt("class_position", 5)
                .commit();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        RWRequest.mainVersionResponse(activity);
        TakenTests.catalogue(activity);
        RWRequest.userBookSyncResponse(activity, application);
        return application;
    }

    /** The first ListView with rows under a view (e.g. the shelf inside a pager's page), or null. */
    static ListView list(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** TestZone's category shelf (position "2") of the stored class, as the home tiles open it. */
    static TestZone shelf(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class)
                .putExtra("position", "2").putExtra("createtest", "").putExtra("testBookCategory", category);
        return Robolectric.buildActivity(TestZone.class, intent).setup().get();
    }

    /** Taps the row of a book shelf (BookShelfAdapter listens on the row's backgroundLL). */
    static void tap(ListView shelf, int row) {
        layout(shelf);
        shelf.getChildAt(row).findViewById(R.id.backgroundLL).performClick();
    }

    /** Lays a list out so that its rows exist as child views. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Downloads a book from the category shelf: tap it, answer Yes, wait for the download row to say "1". */
    static void download(final ReviseWiseApplication application, String category, final int bookId) throws Exception {
        final TestZone zone = shelf(category);
        ListView shelf = Screens.waitFor(() -> list(zone.findViewById(R.id.view_pager)));
        tap(shelf, CategoryShelfTest.titles(shelf).indexOf(application.getTestBookDBNEW().selectABook(bookId).getTitle()));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "1".equals(application.getReviseWiseDownloadDB().selectABook(bookId).getStatus()));
    }

    /** Taps the first book of the category shelf and returns the screen it opens. */
    static Intent openBook(String category) throws Exception {
        final TestZone zone = shelf(category);
        ListView shelf = Screens.waitFor(() -> list(zone.findViewById(R.id.view_pager)));
        tap(shelf, 0);
        return shadowOf(zone).getNextStartedActivity();
    }

    /** Opens the downloaded first book of the shelf, taps one of its tests and returns what ReviseWiseSubjectList opens. */
    static Intent openTest(String category, int row) throws Exception {
        final ReviseWiseSubjectList tests = Robolectric.buildActivity(ReviseWiseSubjectList.class, openBook(category)).setup().get();
        shadowOf((ListView) tests.findViewById(R.id.subjectListView)).performItemClick(row);
        return Screens.waitFor(() -> shadowOf(tests).getNextStartedActivity());
    }
}
