/*
 * Drives the My classes screen, TestZoneMyClasses, under Robolectric against the local stub
 * server, which starts once per class and is reset, with a fresh sign-in, before each test. One
 * test checks that the MyClasses shelf shows exactly the "IMO Live Classes" book. The other opens
 * the IGKO category, waits for its list to come back empty, closes the screen, then advances the
 * main looper past the retry delay and checks the dialog message is still "Please wait...".
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alberix.revise.db.bean.TestBookDbBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        LocalServer.reset();
        Student.signIn();
    }

    @Test
    public void myClassesListsTheUsersLiveClassesOfTheClass() throws Exception {
        // "testBookCategory" chooses the shelf, so the same screen and extras show different books
        // for MyClasses here and IGKO below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZoneMyClasses.class)
                .putExtra("position", "2").putExtra("createtest", "").putExtra("testBookCategory", "MyClasses");
        final TestZoneMyClasses classes = Robolectric.buildActivity(TestZoneMyClasses.class, intent).setup().get();
        ListView shelf = Screens.waitFor(() -> Student.list(classes.findViewById(R.id.view_pager)));
        assertEquals(Arrays.asList("IMO Live Classes"), CategoryShelfTest.titles(shelf));
        Screens.save(classes, "t3-my-classes");
    }

    @Test
    public void aCategoryWithoutBooksStopsLookingOnceTheScreenIsClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZoneMyClasses.class)
                .putExtra("position", "2").putExtra("createtest", "").putExtra("testBookCategory", "IGKO");
        final ActivityController<TestZoneMyClasses> screen = Robolectric.buildActivity(TestZoneMyClasses.class, intent);
        // Keeps the list reference from before setup, so the wait below needs a new list object
        // that is empty, not just the initial list.
        final ArrayList<TestBookDbBean> before = screen.get().arrayList;
        screen.setup();
        Screens.waitFor(() -> screen.get().arrayList != before && screen.get().arrayList.isEmpty());
        // Pause, stop and destroy run in lifecycle order before the looper is advanced, so the
        // five-second retry comes due only after the screen is destroyed.
        screen.pause().stop().destroy();
        // the retry five seconds on starts no new load on the closed screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Please wait...", shadowOf(screen.get().dialog).getMessage().toString());
    }
}
