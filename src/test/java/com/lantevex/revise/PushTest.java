/*
 * Tests how pushed and in-app messages turn into notifications and screens. Each push test hands a
 * message to a listener service and reads the notification it posted from the shadow notification
 * manager. It then takes the intent a tap would start and, where routing is checked, builds the
 * splash activity from that intent to see which screen it starts. The in-app test drives the click
 * listener the home screen registered with Firebase In-App Messaging, and signs in before the cart
 * case so the server has a cart to return.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alberix.revise.service.MyFcmListenerService;
import com.alberix.revise.service.MyGcmListenerService;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.CampaignMetadata;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.LocalServer;

/** Push messages (FCM, GCM) open the splash with their extras; the splash and in-app messages route them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    /**
     * Turns alternating key and value arguments into a map. An odd count throws on the last key,
     * and a repeated key keeps its later value.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /**
     * Fetches a posted notification by id through the Robolectric shadow; FCM notifications are
     * expected under id 0 and GCM ones under id 1.
     */
    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** What tapping the notification starts. */
    private static Intent tap(Notification notification) {
        // The pending intent's saved intent is the one the notification would fire when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The splash started by the tapped notification, and the screen it opens. */
    private static Intent splashOpens(Intent tapped) throws Exception {
        final RWSplash splash = Robolectric.buildActivity(RWSplash.class, tapped).setup().get();
        // The splash does not start its target at once, so the next started intent is waited for
        // and returned.
        return Screens.waitFor(() -> shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anFcmMessageIsNotifiedAndOpensTheTestZoneItNames() throws Exception {
        MyFcmListenerService fcm = Robolectric.setupService(MyFcmListenerService.class);
        // A message with a notification payload: its title and body become the notification text,
        // while the data map is expected as extras on the splash intent.
        fcm.onMessageReceived(new RemoteMessage(data("Activity", "testzone", "category", "IMO", "maintext", "New IMO tests"),
                new RemoteMessage.Notification("New tests", "IMO tests for Class 5 are out")));
        Notification notification = posted(0);
        assertEquals("New tests", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("IMO tests for Class 5 are out", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tapped = tap(notification);
        assertEquals(RWSplash.class.getName(), tapped.getComponent().getClassName());
        assertEquals("New IMO tests", tapped.getStringExtra("maintext"));

        // The testzone activity is expected to route to TestZone with position "2", the push's
        // category as testBookCategory, and isPush set.
        Intent zone = splashOpens(tapped);
        assertEquals(TestZone.class.getName(), zone.getComponent().getClassName());
        assertEquals("2", zone.getStringExtra("position"));
        assertEquals("IMO", zone.getStringExtra("testBookCategory"));
        assertTrue(zone.getBooleanExtra("isPush", false));
    }

    @Test
    public void aDataOnlyFcmMessageIsNotifiedWithItsText() throws Exception {
        MyFcmListenerService fcm = Robolectric.setupService(MyFcmListenerService.class);
        // Data only, with no notification payload, so the maintext value is expected as the
        // notification's text and the category as a tap extra.
        fcm.onMessageReceived(new RemoteMessage(data("activity", "testzone", "category", "IMO", "maintext", "New IMO tests")));
        Notification notification = posted(0);
        assertEquals("New IMO tests", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("IMO", tap(notification).getStringExtra("category"));
    }

    @Test
    public void aGcmMessageIsNotifiedAndOpensHomeAsAPush() throws Exception {
        MyGcmListenerService gcm = Robolectric.setupService(MyGcmListenerService.class);
        Bundle message = new Bundle();
        message.putString("message", "Live class on fractions today.");
        // The GCM message text is expected both as the notification body and as the pushMsg extra;
        // the splash then opens home with isPush set.
        gcm.onMessageReceived("/topics/all", message);
        Notification notification = posted(1);
        assertEquals("Live class on fractions today.", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tapped = tap(notification);
        assertEquals("Live class on fractions today.", tapped.getStringExtra("pushMsg"));

        Intent home = splashOpens(tapped);
        assertEquals(MyMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isPush", false));
    }

    @Test
    public void aPushNamingAnUnknownScreenFetchesTheCartInstead() throws Exception {
        MyFcmListenerService fcm = Robolectric.setupService(MyFcmListenerService.class);
        fcm.onMessageReceived(new RemoteMessage(data("activity", "leaderboard"), new RemoteMessage.Notification("Hi", "See the leaderboard")));
        // An activity name the splash does not route falls back to fetching the cart. With no
        // signed-in user the stub has none, so a toast shows and no screen is started.
        final RWSplash splash = Robolectric.buildActivity(RWSplash.class, tap(posted(0))).setup().get();
        // a guest device has no cart on the server
        Screens.waitFor(() -> "Your cart is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void inAppMessagesOpenTheScreensTheyName() throws Exception {
        MyMainActivity home = Home.start();
        List<FirebaseInAppMessagingClickListener> listeners = FirebaseInAppMessaging.getInstance().getClickListeners();
        // The last listener in the list is taken as the one home registered, since Home.start ran
        // just before.
        FirebaseInAppMessagingClickListener homeListener = listeners.get(listeners.size() - 1);
        CampaignMetadata campaign = new CampaignMetadata("c1", "Olympiads");

        // Each of these clicks starts its screen at once. programshomePage opens the program list,
        // programPage opens a program home with the given category, and freepyp opens a screen
        // with position "4" and the coupon tag.
        homeListener.messageClicked(new InAppMessage(campaign, data("activity", "programshomePage")), new Action("https://app.example/p"));
        assertEquals(ProgramCommonPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        homeListener.messageClicked(new InAppMessage(campaign, data("activity", "programPage", "category", "reasoning")), new Action("https://app.example/p"));
        Intent program = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramHomePage.class.getName(), program.getComponent().getClassName());
        assertEquals("reasoning", program.getStringExtra("category"));
        homeListener.messageClicked(new InAppMessage(campaign, data("activity", "freepyp")), new Action("https://app.example/p"));
        Intent papers = shadowOf(home).getNextStartedActivity();
        assertEquals("4", papers.getStringExtra("position"));
        assertEquals("freepyp", papers.getStringExtra("couponTag"));

        // the signed-in student has a book in the server's cart
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        SignInTest.signIn(login, SignInTest.EMAIL, "secret1");
        Dialogs.answer();
        homeListener.messageClicked(new InAppMessage(campaign, data("activity", "cart")), new Action("https://app.example/cart"));
        // The cart case empties the started intents one by one until the book payment screen
        // appears, because the cart must first come back from the server.
        Screens.waitFor(() -> {
            Intent started = shadowOf(home).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && RWBookPayment.class.getName().equals(started.getComponent().getClassName());
        });
    }
}
