/*
 * Robolectric tests of the TestZone shelf screen, each built from an Intent whose "position" extra
 * and optional category, coupon or link data choose what it lists. A stub local server starts once
 * for the class and is reset before each test, and then the student signs in, so every test begins
 * from the same server data. Most tests wait for the shelf's ListView to appear and compare its
 * titles, read through titles(), with the expected list. One test checks the category spinner
 * after a pause and resume, and one checks that empty-category retries stop once the screen is
 * destroyed.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.alberix.revise.db.bean.TestBookDbBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryShelfTest {

    /**
     * Runs once for the whole class, so every test shares one stub server; the reset in signIn()
     * restores its data between tests.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        // The reset comes before signing in, so the sign-in is made against fresh server data and
        // not against whatever an earlier test left behind.
        LocalServer.reset();
        Student.signIn();
    }

    @Test
    public void shelfListsTheUsersBooksOfTheClassAndCategory() throws Exception {
        final TestZone zone = Student.shelf("IMO");
        // The view pager's list is filled after the screen is set up, so the test waits for it
        // instead of reading it straight after setup.
        ListView shelf = Screens.waitFor(() -> Student.list(zone.findViewById(R.id.view_pager)));
        Screens.save(zone, "t1-category-shelf");
        // the user's IMO books of class 5 that are not free; the live classes sit on the second page
        assertEquals(Arrays.asList("IMO Workbook"), titles(shelf));
    }

    @Test
    public void theCouponShelfListsTheBooksTaggedWithTheCoupon() throws Exception {
        // a promotion's coupon, as the home's promotion strip and MyClickListener open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "4")
                .putExtra("createtest", "").putExtra("couponTag", "MOCK50").putExtra("couponName", "###");
        final TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        ListView shelf = Screens.waitFor(() -> Student.list(zone.findViewById(R.id.bookList)));
        assertEquals(Arrays.asList("Olympiad Mock Test"), titles(shelf));
    }

    @Test
    public void theOnlineTestShelfListsTheOnlineTestsOfTheClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "5");
        final TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        ListView shelf = Screens.waitFor(() -> Student.list(zone.findViewById(R.id.bookList)));
        assertEquals(Arrays.asList("All India Online Test"), titles(shelf));
    }

    @Test
    public void theShelfOpenedByALinkKeepsItsSixCategoriesAfterResuming() {
        // The link's query carries the position and category as well as the extras, and the
        // assertion below requires the category spinner to still hold six entries after pause and
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "2")
                .setData(Uri.parse("revisewise://testzone?position=2&testBookCategory=IMO"));
        TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().pause().resume().get();
        assertEquals(6, ((Spinner) zone.findViewById(R.id.selectCategory)).getAdapter().getCount());
    }

    @Test
    public void aCategoryWithoutBooksStopsLookingOnceTheShelfIsClosed() {
        // each load runs to its end as it starts, so the main looper's clock orders the retries
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "2")
                .putExtra("createtest", "").putExtra("testBookCategory", "IGKO");
        ActivityController<TestZone> screen = Robolectric.buildActivity(TestZone.class, intent).setup();
        // the first load and its retry find nothing; the retry schedules itself again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The screen goes through pause, stop and destroy before the reference to its current list
        // is kept.
        screen.pause().stop().destroy();
        // Keeps the list object itself, so any later load that assigned a new list to the field
        // would make the assertSame below fail.
        ArrayList<TestBookDbBean> last = screen.get().arrayList;
        // Another six seconds on the main looper's clock gives any retry that is still scheduled
        // time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(last, screen.get().arrayList);
    }

    /**
     * Casts each adapter item to TestBookDbBean and collects the titles in adapter order, so an
     * empty adapter gives an empty list; DownloadBookTest reuses it.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TestBookDbBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
