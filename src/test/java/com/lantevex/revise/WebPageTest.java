/*
 * Checks the dashboard's web entries and the explore zone. Sample Test, All India Mock Test and
 * the gallery's "Web Page" promotion each start WebActivity, and page builds that activity from
 * the recorded Intent and checks its title and the url its WebView loaded. Explore starts
 * ExploreZone, whose only grid page opens ReviseWiseWebView on its own url. The local server
 * starts once for the class and is reset before each test.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alberix.revise.bean.OnlineProgrammeBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Expected as the uuid query value of the sample test, mock test and calendar urls; the
     * promotion page's url carries none.
     */
    static final String UUID = "2b7e3c1a-5d4f-4e8a-9c61-0f3b2a7d9e15";

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        LocalServer.reset();
    }

    @Test
    public void theDashboardsWebTilesOpenTheirPagesInWebActivity() throws Exception {
        Student.signIn(Student.EMAIL);
        MyMainActivity main = home();

        // Each click queues one started Intent and page takes the next one at once, so every click
        // must stay paired with its own page call in this order.
        main.findViewById(R.id.sampleTest).performClick();
        page(main, "Sample Test", "https://www.app-host.example/sampleTest?d=a&uuid=" + UUID);
        main.findViewById(R.id.allIndiaMockTest).performClick();
        page(main, "ALL India Mock Test", "https://www.app-host.example/user/allIndia/onLineMockTest?d=a&uuid=" + UUID);

        // the "Web Page" promotion of the content
        ViewGroup gallery = Screens.waitFor(() -> {
            // The gallery gets its children only after the dashboard content arrives; returning
            // null keeps waitFor polling.
            ViewGroup view = main.findViewById(R.id.gallery);
            return view.getChildCount() > 0 ? view : null;
        });
        for (int i = 0; i < gallery.getChildCount(); i++) {
            // Every child with promotion type "Web Page" is clicked; if more than one matched,
            // each would queue an Intent and page would read only the first.
            if (((OnlineProgrammeBean) gallery.getChildAt(i).getTag()).getTypeOfPromotion().equals("Web Page")) {
                gallery.getChildAt(i).performClick();
            }
        }
        page(main, "Olympiad Tips", "https://www.learning-portal.example/revisewise/promo/olympiad-tips.html");
    }

    @Test
    public void exploreListsTheContentsPagesAndOpensOne() throws Exception {
        Student.signIn(Student.EMAIL);
        MyMainActivity main = home();
        main.findViewById(R.id.explore).performClick();
        Intent explore = shadowOf(main).getNextStartedActivity();
        assertEquals(ExploreZone.class.getName(), explore.getComponent().getClassName());

        ExploreZone zone = Robolectric.buildActivity(ExploreZone.class, explore).setup().get();
        // The grid's adapter is set once the pages are loaded, so waitFor polls for it before
        // counting cells.
        GridView pages = Screens.waitFor(() -> {
            GridView grid = zone.findViewById(R.id.dashGridView123);
            return grid.getAdapter() != null ? grid : null;
        });
        Screens.save(zone, "m4-explore");
        assertEquals(1, pages.getAdapter().getCount());
        // Builds the single cell from the adapter, position 0.
        View cell = pages.getAdapter().getView(0, null, pages);
        assertEquals("Olympiad Calendar", ((TextView) cell.findViewById(R.id.gridTextView)).getText().toString());
        // The click goes to the cell's image view, not through the grid's item click, since that
        // view's click is what starts ReviseWiseWebView.
        cell.findViewById(R.id.gridImageView).performClick();
        Intent web = shadowOf(zone).getNextStartedActivity();
        assertEquals(ReviseWiseWebView.class.getName(), web.getComponent().getClassName());
        ReviseWiseWebView view = Robolectric.buildActivity(ReviseWiseWebView.class, web).setup().get();
        assertEquals("Olympiad Calendar", ((TextView) view.findViewById(R.id.titleTextView)).getText().toString());
        // The calendar page's url gets the uuid query appended.
        assertEquals("https://www.learning-portal.example/revisewise/pages/calendar.html?uuid=" + UUID,
                shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Home as sign-in opens it: MyMainActivity on the dashboard tab. */
    static MyMainActivity home() {
        // The extras are the ones the dashboard is started with: the dashboard tab, versionAbout 0
        // and isPush false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class)
                .putExtra("tabSelected", "dashboard").putExtra("versionAbout", 0).putExtra("isPush", false);
        return Robolectric.buildActivity(MyMainActivity.class, intent).setup().get();
    }

    /** The screen the tile opened: WebActivity showing the page under its title. */
    static void page(MyMainActivity main, String title, String url) throws Exception {
        // Takes the oldest recorded Intent started by main, so one left over from an earlier click
        // would be read instead.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The screenshot name includes the title, for example "m6-web-Sample Test".
        Screens.save(page, "m6-web-" + title);
        assertEquals(title, ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
