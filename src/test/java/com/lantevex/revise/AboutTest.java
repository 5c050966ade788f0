/*
 * Follows the about pages from home to the web view. Starting home fetches three pages and saves
 * them, and More's first grid item opens AboutScreenActivity, which lists their titles. Tapping a
 * title starts ReviseWiseWebView with that title and the file URL of the saved page. The test
 * reads that file directly, then checks that the web view loaded exactly that URL.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.LocalServer;

/** The about pages: home fetches and saves them (ws/otherpages), More > About lists and opens them. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void aboutListsTheServersPagesAndOpensTheSavedPage() throws Exception {
        MyMainActivity home = Home.start();
        final ReviseWiseApplication application = (ReviseWiseApplication) home.getApplication();
        // The pages are fetched in the background, so the test waits for three rows before going
        // on.
        Screens.waitFor(() -> application.getAboutPagesDB().selectAll().size() == 3);
        // home scrolled down to its program tiles and its Leaderboard and Clubs grid
        View tiles = home.findViewById(R.id.dashGridView123);
        ((View) tiles.getParent().getParent()).scrollTo(0, tiles.getBottom() - 400);
        Screens.save(home, "home-programs");
        // More is built from the intent home started, and grid item 0 is the about entry.
        home.findViewById(R.id.more).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.dashGridView123);
        grid.performItemClick(null, 0, 0);
        AboutScreenActivity about = Robolectric.buildActivity(AboutScreenActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();

        ListView pages = (ListView) about.findViewById(R.id.aboutList);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("About Us", pages.getAdapter().getItem(0));
        // Row 1 is the second page; its intent carries the title and a URL whose path is the saved
        // file.
        pages.performItemClick(null, 1, 1);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(ReviseWiseWebView.class.getName(), open.getComponent().getClassName());
        assertEquals("Terms and Conditions", open.getStringExtra("title"));
        // Reading that file shows the server's page text was saved locally.
        String page = new String(Files.readAllBytes(new File(Uri.parse(open.getStringExtra("url")).getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("Books are licensed to the account that bought them"));

        ReviseWiseWebView web = Robolectric.buildActivity(ReviseWiseWebView.class, open).setup().get();
        // The web view loads the url extra unchanged.
        assertEquals(open.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
