/*
 * Starts home and taps the action bar's notification bell. It checks that the tap launches
 * PushListShowActivity, builds that screen from the captured intent, and checks the two messages
 * the stub server serves.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.LocalServer;

/** The notification bell of home's action bar lists the server's messages (ws/notification/messages). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void theBellListsTheServersNotifications() throws Exception {
        MyMainActivity home = Home.start();
        home.findViewById(R.id.notification).performClick();
        // The click only records the start, so the test builds the notifications screen itself
        // from this intent.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PushListShowActivity.class.getName(), list.getComponent().getClassName());

        PushListShowActivity notifications = Robolectric.buildActivity(PushListShowActivity.class, list).setup().get();
        ListView messages = (ListView) notifications.findViewById(R.id.listview);
        assertEquals(2, messages.getAdapter().getCount());
        // Row 0 is read through getView, which must produce a TextView. Row 1 is compared as the
        // adapter's raw String item.
        TextView first = (TextView) messages.getAdapter().getView(0, null, messages);
        assertEquals("New IMO workbook for Class 5 is out.", first.getText().toString());
        assertEquals("Live class on fractions today.", messages.getAdapter().getItem(1));
    }
}
