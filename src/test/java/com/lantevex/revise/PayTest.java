/*
 * Pays for the cart through PaymentWebView without a real browser. openPayment goes from the shelf
 * through the cart's pay button, and loadPage fetches the gateway page itself and feeds it to the
 * screen's HTMLOUT interface. Without payNextPayment before loadPage, the page reports an unpaid
 * payment. The server's purchases and cart are then compared with the app's download, cart and
 * transaction tables.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alberix.revise.http.RWRequest;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** The payment screen as the cart's pay button opens it. */
    static PaymentWebView openPayment(Activity shelf) throws Exception {
        final RWBookPayment cart = CartTest.openCart(shelf);
        cart.findViewById(R.id.paymentButton).performClick();
        // The pay button's start is captured as an intent, and the payment screen is built from
        // it.
        Intent pay = Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity());
        return Robolectric.buildActivity(PaymentWebView.class, pay).setup().get();
    }

    /**
     * The WebView's part, which Robolectric does not run: it loads the page (encoding the "|" of
     * package ids) and, when loaded, hands the page's HTML to the HTMLOUT interface.
     */
    static void loadPage(PaymentWebView payment) throws Exception {
        // The last loaded URL is the address the screen gave the WebView; "|" is encoded as %7C
        // before java.net.URL opens it.
        String url = shadowOf(payment.webView).getLastLoadedUrl().replace("|", "%7C");
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Keeps the text between the first "<html>" (six characters, hence the + 6) and the last
        // "</html>", then wraps it in a head tag before passing it on.
        String html = page.substring(page.indexOf("<html>") + 6, page.lastIndexOf("</html>"));
        ((PaymentWebView.JavaScriptInterface) shadowOf(payment.webView).getJavascriptInterface("HTMLOUT"))
                .showHTML("<head>" + html + "</head>");
    }

    @Test
    public void anUnpaidPaymentShowsTheGatewaysMessageAndRecordsNothing() throws Exception {
        Activity shelf = Shop.signIn();
        PaymentWebView payment = openPayment(shelf);

        loadPage(payment);

        assertEquals("Payment was not completed", ShadowToast.getTextOfLatestToast());
        // The seed purchases 511 and 521 are unchanged, 512 stays in the cart and is not marked
        // downloaded, so an unpaid result records nothing.
        assertEquals(Arrays.asList(511, 521), LocalServer.purchasesOf(Shop.EMAIL));
        assertEquals(Arrays.asList(512), LocalServer.cartOf(Shop.EMAIL));
        assertFalse(((ReviseWiseApplication) payment.getApplication()).getReviseWiseDownloadDB().isDwnldExists(512));
    }

    @Test
    public void aPaidPaymentRecordsEveryBookAndGoesHome() throws Exception {
        Activity shelf = Shop.signIn();
        ReviseWiseApplication application = (ReviseWiseApplication) shelf.getApplication();
        // Adds package 621 with books 612 and 613 next to the seeded 512, so the order holds four
        // books.
        RWRequest.addToCart(shelf, application, "621", "612,613", "1");
        final PaymentWebView payment = openPayment(shelf);
        // Set before loadPage so the page fetched there reports a paid payment.
        LocalServer.payNextPayment();

        loadPage(payment);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(payment.getString(R.string.Message_successful_payment), shadowOf(done).getMessage().toString());
        // Confirming the success dialog is what leads to home.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent home = Screens.waitFor(() -> shadowOf(payment).getNextStartedActivity());
        assertEquals(MyMainActivity.class.getName(), home.getComponent().getClassName());
        // The four ordered ids follow the two seed purchases, and the cart is empty on both the
        // server and the device.
        assertEquals(Arrays.asList(511, 521, 512, 621, 612, 613), LocalServer.purchasesOf(Shop.EMAIL));
        assertEquals(Collections.emptyList(), LocalServer.cartOf(Shop.EMAIL));
        assertFalse(application.getReviseWiseCartDB().isCartExists());
        // the order's transaction id, as the server recorded it (the next after every seed purchase)
        int order = new JSONArray(LocalServer.userField(Shop.EMAIL, "purchases")).getJSONObject(2).getInt("transactionId");
        for (int book : new int[] {512, 621, 612, 613}) {
            assertTrue(application.getReviseWiseDownloadDB().isDwnldExists(book));
            assertEquals(order, application.getRwCartTransactionDB().selectTransactionId(book));
        }
    }
}
