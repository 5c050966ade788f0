package com.lantevex.revise;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZoneMyClasses.class)
                .putExtra("position", "2").putExtra("createtest", "").putExtra("testBookCategory", "MyClasses");
        final TestZoneMyClasses classes = Robolectric.buildActivity(TestZoneMyClasses.class, intent).setup().get();
        ListView shelf = Screens.waitFor(() -> Student.list(classes.findViewById(R.id.view_pager)));
        assertEquals(Arrays.asList("IMO Live Classes"), CategoryShelfTest.titles(shelf));
        Screens.save(classes, "t3-my-classes");
    }
}
