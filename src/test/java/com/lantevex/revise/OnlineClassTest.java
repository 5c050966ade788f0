/*
 * Exercises online class books end to end. Each test signs in, opens a class book's rack through
 * the My classes shelf, and inspects either its slot rows or its tests tab. Slots are found by
 * topic, and their labels, toasts and launched intents are checked against slot times relative to
 * now: soon gives "Start Meeting", later gives "Scheduled", and past slots offer a recording or
 * report none. Each screen a click starts is captured with getNextStartedActivity and built from
 * that intent, so every hop is checked.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.db.bean.TestBookDbBean;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineClassTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        LocalServer.reset();
    }

    @Test
    public void anOwnedClassBookOpensItsRackWithTodaysClassReadyToJoinInTheMeetApp() throws Exception {
        Student.signIn(Student.EMAIL);
        OnlineClassBookRack rack = openRack(521);
        Screens.save(rack, "m1-online-class-rack");

        TextView button = slotRow(rack, "Multiplication").findViewById(R.id.button_onlineClass);
        assertEquals("Start Meeting", button.getText().toString());
        button.performClick();
        Intent meeting = shadowOf(rack).getNextStartedActivity();
        assertEquals(GoogleMeetWebView.class.getName(), meeting.getComponent().getClassName());
        // The meeting address travels as the "url" extra, and the Meet screen built below must
        // load exactly that address.
        assertEquals("https://meet.google.com/imo-five-mul", meeting.getStringExtra("url"));

        GoogleMeetWebView meet = Robolectric.buildActivity(GoogleMeetWebView.class, meeting).setup().get();
        WebView webView = meet.findViewById(R.id.webView);
        assertEquals("https://meet.google.com/imo-five-mul", shadowOf(webView).getLastLoadedUrl());
        // the meeting page moves on: the Meet link goes to the Meet app and the screen closes
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://meet.google.com/imo-five-mul?authuser=0"));
        Intent app = shadowOf(meet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("https://meet.google.com/imo-five-mul?authuser=0", app.getDataString());
        // isFinishing shows that the screen called finish after handing the link to an ACTION_VIEW
        // intent.
        assertTrue(meet.isFinishing());
    }

    @Test
    public void slotsAreMarkedByTheirTimeAndPastOnesOpenTheirRecording() throws Exception {
        Student.signIn(Student.EMAIL);
        OnlineClassBookRack rack = openRack(521);

        // in 10 minutes: ready to join (above); in 2 hours: scheduled
        TextView later = slotRow(rack, "Division").findViewById(R.id.button_onlineClass);
        assertEquals("Scheduled", later.getText().toString());
        later.performClick();
        assertEquals("The class will start 15 minutes prior to the scheduled time.", ShadowToast.getTextOfLatestToast());
        // A scheduled slot only toasts; a null next-started intent shows that no meeting screen
        // opened.
        assertNull(shadowOf(rack).getNextStartedActivity());

        // yesterday: its recording
        View yesterday = slotRow(rack, "Numbers");
        assertEquals("Status: Past", ((TextView) yesterday.findViewById(R.id.status)).getText().toString());
        TextView recording = yesterday.findViewById(R.id.button_onlineClass);
        assertEquals("Recording", recording.getText().toString());
        recording.performClick();
        Intent opened = shadowOf(rack).getNextStartedActivity();
        assertEquals(Online_class_webView.class.getName(), opened.getComponent().getClassName());
        // The recording screen takes its title and video address from the intent, so both are
        // checked on the built screen, not on the intent.
        Online_class_webView player = Robolectric.buildActivity(Online_class_webView.class, opened).setup().get();
        assertEquals("Numbers", ((TextView) player.findViewById(R.id.titleTextViewonline_class_web_view)).getText().toString());
        assertEquals("https://www.video-host.example/rw/play/video/52103",
                shadowOf((WebView) player.findViewById(R.id.webViewonline_class_web_view)).getLastLoadedUrl());

        // two days ago, never recorded
        TextView none = slotRow(rack, "Place Value").findViewById(R.id.button_onlineClass);
        // A past slot without a recording still has a button, but the click must only toast and
        // start nothing.
        none.performClick();
        assertEquals("Recording not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rack).getNextStartedActivity());
    }

    @Test
    public void aClassThatEndedEarlierTodayNoLongerOffersItsMeeting() throws Exception {
        Student.signIn(Student.EMAIL);
        OnlineClassBookRack rack = openRack(521);

        // started an hour and a half ago, over for half an hour (before 01:30 it falls on yesterday)
        TextView over = slotRow(rack, "Percentages").findViewById(R.id.button_onlineClass);
        // The label of an ended slot is not pinned here, only that it is not "Start Meeting"; the
        // null intent after the click is the real check.
        assertNotEquals("Start Meeting", over.getText().toString());
        over.performClick();
        assertNull(shadowOf(rack).getNextStartedActivity());
    }

    @Test
    public void theTestsTabListsTheClassBooksTestsAndOpensOne() throws Exception {
        // Signs in a second seeded account, which is the one with book 522. The returned
        // application gives access to the question database checked at the end.
        ReviseWiseApplication application = Student.signIn("classes@example.com", "secret2");
        // the owned class book downloaded as a shelf tap downloads it
        Books.download(application, 522, 3101);
        OnlineClassBookRack rack = openRack(522);
        ((TabLayout) rack.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The tests page is created by the pager after the tab is selected. The lambda returns
        // null until an OnlineClassTestsFragment with a view exists, then hands back its list.
        ListView tests = Screens.waitFor(() -> {
            for (Fragment page : rack.getSupportFragmentManager().getFragments()) {
                if (page instanceof OnlineClassTestsFragment && page.getView() != null) {
                    return (ListView) page.getView().findViewById(R.id.subjectListView);
                }
            }
            return null;
        });
        Screens.save(rack, "m1-online-class-tests");
        assertEquals(2, tests.getAdapter().getCount());
        assertEquals("Class Test 1", tests.getAdapter().getItem(0));
        assertEquals("Class Test 2", tests.getAdapter().getItem(1));

        // A null view and id 0 are enough to reach the list's item click handling for row 0.
        tests.performItemClick(null, 0, 0);
        // Taken right after the click so its message can be checked; after the wait it must no
        // longer be showing.
        ProgressDialog extracting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Extracting Test...", shadowOf(extracting).getMessage().toString());
        Intent synopsis = Screens.waitFor(() -> shadowOf(rack).getNextStartedActivity());
        assertFalse(extracting.isShowing());
        assertEquals(ReviseWiseSynopsis.class.getName(), synopsis.getComponent().getClassName());
        assertEquals(5221, synopsis.getIntExtra("testId", 0));
        // One distinct question id for test 5221 shows that the extracted test reached the local
        // question database.
        assertEquals(1, application.getReviseWiseQuestionDB().selectDistinctQId(5221).length);
    }

    /** From the My classes shelf (as the dashboard opens it), taps the book and opens the rack it leads to. */
    static OnlineClassBookRack openRack(int testBookId) throws Exception {
        // Same extras as the My classes shelf in MyClassesTest, so the rack is reached through the
        // shelf tap.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestZoneMyClasses.class)
                .putExtra("position", "2").putExtra("createtest", "").putExtra("testBookCategory", "MyClasses");
        final TestZoneMyClasses zone = Robolectric.buildActivity(TestZoneMyClasses.class, start).setup().get();
        final ViewGroup pager = zone.findViewById(R.id.view_pager);
        // Returns null until the pager has inflated a book list with at least one row, so a
        // missing or empty list is never handed back.
        ListView books = Screens.waitFor(() -> {
            ListView list = pager.findViewById(R.id.bookList);
            return list != null && list.getAdapter().getCount() > 0 ? list : null;
        });
        Screens.save(zone, "m1-my-classes");
        // Every row is checked. getView with no recycled view builds a fresh row, and clicking its
        // backgroundLL is what starts the rack. If no book has testBookId, nothing is clicked.
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            if (((TestBookDbBean) books.getAdapter().getItem(i)).getTestId() == testBookId) {
                books.getAdapter().getView(i, null, books).findViewById(R.id.backgroundLL).performClick();
            }
        }
        // The rack is known only through the captured intent, which is checked and then built into
        // a live activity.
        Intent rack = Screens.waitFor(() -> shadowOf(zone).getNextStartedActivity());
        assertEquals(OnlineClassBookRack.class.getName(), rack.getComponent().getClassName());
        return Robolectric.buildActivity(OnlineClassBookRack.class, rack).setup().get();
    }

    static View slotRow(OnlineClassBookRack rack, String topic) throws Exception {
        RecyclerView grid = Screens.waitFor(() -> rack.findViewById(R.id.recycler_view));
        // A RecyclerView creates no child rows until it is measured and laid out. A fixed 480 by
        // 4000 pixel area gives the slots room to be laid out as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        // Only the rows created by that layout are searched; a topic missing from them fails with
        // an AssertionError that names it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (topic.equals(((TextView) row.findViewById(R.id.title_onlineclss)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no slot " + topic);
    }

    /**
     * Builds a minimal request for shouldOverrideUrlLoading: a main-frame GET with a user gesture,
     * no redirect and no headers.
     */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
