/*
 * Checks the wallet screen reached from the dashboard tile and the wallet after an order paid
 * partly with wallet points. The first test finds the gallery tile whose OnlineProgrammeBean tag
 * has promotion type "wallet", clicks it and builds MyWalletActivity from the Intent it starts;
 * the second redeems the points in the cart, pays through PaymentWebView and then opens the wallet
 * directly with the same "wallet" display type. Both wait for the order list's adapter before
 * reading rows. The first sees 50 points and two orders; after redeeming, the wallet reads 0 and
 * the new order is the third row, index 2.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.bean.OnlineProgrammeBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void theWalletTileShowsTheWalletAndTheOrders() throws Exception {
        Activity start = Shop.signIn();
        final MyMainActivity home = Robolectric.buildActivity(MyMainActivity.class,
                new Intent(start, MyMainActivity.class).putExtra("tabSelected", "dashboard")).setup().get();
        final ViewGroup gallery = home.findViewById(R.id.gallery);
        // Tiles are added to the gallery after the dashboard loads its content, so waitFor scans
        // the children's tags until a wallet tile appears; null means keep waiting.
        View tile = Screens.waitFor(() -> {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                if ("wallet".equals(((OnlineProgrammeBean) gallery.getChildAt(i).getTag()).getTypeOfPromotion())) {
                    return gallery.getChildAt(i);
                }
            }
            return null;
        });

        tile.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), intent.getComponent().getClassName());
        // The same display type is passed when the second test opens the wallet without the tile.
        assertEquals("wallet", intent.getStringExtra("displaytype"));
        final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        final ListView orders = wallet.findViewById(R.id.orderList);
        Screens.waitFor(() -> orders.getAdapter() != null);

        assertEquals("Wallet amount: 50", ((TextView) wallet.findViewById(R.id.walletPoints)).getText().toString());
        assertEquals("Minimum purchase: 200", ((TextView) wallet.findViewById(R.id.walletMinimumPurchase)).getText().toString());
        assertEquals(2, orders.getAdapter().getCount());
        // Builds the first row from the adapter rather than from the ListView's laid-out children.
        View first = orders.getAdapter().getView(0, null, orders);
        assertEquals("3001", ((TextView) first.findViewById(R.id.orderIdTxt)).getText().toString());
        assertEquals("IMO Workbook", ((TextView) first.findViewById(R.id.bookName)).getText().toString());
        assertEquals("179", ((TextView) first.findViewById(R.id.PriceAmount)).getText().toString());
        Screens.save(wallet, "wallet");
    }

    @Test
    public void anOrderPaidPartlyWithWalletPointsIsListedAtWhatTheCartCharged() throws Exception {
        Activity shelf = Shop.signIn();
        final RWBookPayment cart = CartTest.openCart(shelf);
        cart.findViewById(R.id.RedeemPointsButton).performClick();
        CartTest.toast("Wallet points redeemed");
        cart.findViewById(R.id.paymentButton).performClick();
        // waitFor polls until the payment button has started an activity, and that recorded Intent
        // is built into the payment screen.
        PaymentWebView payment = Robolectric.buildActivity(PaymentWebView.class,
                Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity())).setup().get();
        LocalServer.payNextPayment();
        PayTest.loadPage(payment);

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(shelf, MyWalletActivity.class).putExtra("displaytype", "wallet")).setup().get();
        final ListView orders = wallet.findViewById(R.id.orderList);
        Screens.waitFor(() -> orders.getAdapter() != null);
        assertEquals("Wallet amount: 0", ((TextView) wallet.findViewById(R.id.walletPoints)).getText().toString());
        // Index 2 is the order just paid, after the two orders the first test lists; its price is
        // the amount the cart charged.
        View order = orders.getAdapter().getView(2, null, orders);
        assertEquals("NSO Workbook", ((TextView) order.findViewById(R.id.bookName)).getText().toString());
        assertEquals("199", ((TextView) order.findViewById(R.id.PriceAmount)).getText().toString());
    }
}
