/*
 * Checks that section videos open from two places: the presentation tab of an online class book
 * rack, and the video grid of a test. Both paths call tap, which finds a cell by its title, clicks
 * it and returns the Intent of the VideoActivity it started, so the caller can check the url and
 * ids it carries. The first test also builds the VideoActivity from that Intent and checks that
 * its WebView loaded the same url. The local server starts once for the class and is reset before
 * each test.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        LocalServer.reset();
    }

    @Test
    public void thePresentationOfAClassBookPlaysASectionVideo() throws Exception {
        Student.signIn(Student.EMAIL);
        OnlineClassBookRack rack = OnlineClassTest.openRack(521);
        ((TabLayout) rack.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The presentation fragment only exists after the tab switch takes effect, so waitFor
        // polls the fragment manager until a resumed OnlineClassesPresentation is there and
        // returns its grid; returning null means keep waiting.
        GridView grid = Screens.waitFor(() -> {
            for (Fragment page : rack.getSupportFragmentManager().getFragments()) {
                if (page instanceof OnlineClassesPresentation && page.isResumed()) {
                    return (GridView) page.getView().findViewById(R.id.videoGridView);
                }
            }
            return null;
        });
        Screens.save(rack, "m2-presentation");
        Intent video = tap(grid, "Like Fractions");
        assertEquals("https://www.video-host.example/rw/play/video/52112", video.getStringExtra("url"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        Screens.save(player, "m2-video");
        assertEquals("Like Fractions", ((TextView) player.findViewById(R.id.videodetailstitle)).getText().toString());
        assertEquals("https://www.video-host.example/rw/play/video/52112",
                shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theVideoGridOfATestOpensASectionVideo() throws Exception {
        Student.signIn(Student.EMAIL);
        // The testId and testBookId extras pick the test's videos and are expected back unchanged
        // on the VideoActivity Intent; the empty internalMemoryPath is passed as is.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GridViewVideoActivtiy.class)
                .putExtra("testId", 5211).putExtra("testBookId", 521).putExtra("internalMemoryPath", "");
        GridViewVideoActivtiy videos = Robolectric.buildActivity(GridViewVideoActivtiy.class, start).setup().get();
        Screens.save(videos, "m2-video-grid");
        assertEquals("IMO Live Class Videos", ((TextView) videos.findViewById(R.id.testTitle)).getText().toString());
        Intent video = tap((GridView) videos.findViewById(R.id.videoGridView), "Place Value");
        assertEquals("https://www.videoportal.example/rw/play/video/52111", video.getStringExtra("url"));
        assertEquals(5211, video.getIntExtra("testId", 0));
        assertEquals(521, video.getIntExtra("testBookId", 0));
    }

    /** Taps the grid cell with that title and returns the VideoActivity it starts. */
    static Intent tap(GridView grid, String title) {
        // Asks the adapter for each position's cell instead of reading the grid's children, so the
        // match does not depend on which cells are laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridTextView);
            if (title.equals(name.getText().toString())) {
                // A null view with position i and id i fires the grid's item click listener as a
                // real tap would.
                grid.performItemClick(null, i, i);
                // Takes the oldest recorded started Intent, so an Intent left over from an earlier
                // tap would be returned before this one.
                Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
                assertEquals(title, video.getStringExtra("title"));
                return video;
            }
        }
        // Reached only when no cell carries that title, failing the test with the title in the
        // message.
        throw new AssertionError("no video " + title);
    }
}
