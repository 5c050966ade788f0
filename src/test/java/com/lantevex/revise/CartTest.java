/*
 * Exercises the payment cart screen against the stub server: totals with tax, coupons, wallet
 * points, removal, package re-picking, unavailable books, guest checkout and repeated loads. Each
 * test signs in through Shop and may add rows with RWRequest.addToCart before opening the cart
 * through openCart. openCart waits for the list adapter before any row or total is read. Rows are
 * reached through row, which lays the list out first, and toasts through toast, which polls for
 * the expected text. The student's cart starts with book 512, NSO Workbook, at 249.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.http.RWRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** The cart as the add-to-cart screens open it, once its rows are shown. */
    static RWBookPayment openCart(Activity from) throws Exception {
        final RWBookPayment cart = Robolectric.buildActivity(RWBookPayment.class,
                new Intent(from, RWBookPayment.class).putExtra("couponName", "")).setup().get();
        // Waiting for a non-null adapter lets callers read rows and totals only once the list has
        // been filled.
        Screens.waitFor(() -> cart.cartList.getAdapter() != null);
        return cart;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // A ListView creates child views only during layout, so it is measured and laid out at 480
        // by 2000 pixels first. getChildAt counts only laid-out children, and these short carts
        // fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    static void toast(String text) throws Exception {
        // Toasts can follow a background request, so the text is polled rather than read once.
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartShowsTheServersTotalsAndGoesOnToPay() throws Exception {
        final RWBookPayment cart = openCart(Shop.signIn());
        assertEquals(1, cart.cartList.getAdapter().getCount());
        Screens.save(cart, "cart");
        assertEquals("NSO Workbook", ((TextView) row(cart.cartList, 0).findViewById(R.id.bookNameTxt)).getText().toString());
        // The pre-tax total is 249, and the tax of 44.82 is 18% of 249. The sum, 249 + 44.82 =
        // 293.82, is shown as 294.0.
        assertEquals("249.0", text(cart, R.id.totalPaymentTxt));
        assertEquals("44.82", text(cart, R.id.serviceTaxAmount));
        assertEquals("294.0", text(cart, R.id.netTotalAmount));

        // a cart whose last row is a single book can be paid
        cart.findViewById(R.id.paymentButton).performClick();

        Intent pay = Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity());
        assertEquals(PaymentWebView.class.getName(), pay.getComponent().getClassName());
        // The payment page receives the pre-tax total 249, not the 294 net, and the product ids as
        // strings.
        assertEquals(249.0, pay.getDoubleExtra("total", 0), 0);
        assertArrayEquals(new String[] {"512"}, pay.getStringArrayExtra("productIDs"));
    }

    @Test
    public void aCouponLowersThePayableAmount() throws Exception {
        RWBookPayment cart = openCart(Shop.signIn());

        ((EditText) cart.findViewById(R.id.couponCodeEditText)).setText("SAVE10");
        cart.findViewById(R.id.couponCode).performClick();

        toast("Coupon applied");
        // (249 − 25) × 1.18 = 264.32, shown as 264.0, which matches the discount being taken
        // before tax.
        assertEquals("25", text(cart, R.id.discountAmount));
        assertEquals("264.0", text(cart, R.id.netTotalAmount));
    }

    @Test
    public void aRotationAfterACouponStaysOnTheCart() throws Exception {
        ActivityController<RWBookPayment> controller = Robolectric.buildActivity(RWBookPayment.class,
                new Intent(Shop.signIn(), RWBookPayment.class).putExtra("couponName", "")).setup();
        final RWBookPayment cart = controller.get();
        // This is the same wait openCart does, written out here because the controller is kept for
        // recreate.
        Screens.waitFor(() -> cart.cartList.getAdapter() != null);
        ((EditText) cart.findViewById(R.id.couponCodeEditText)).setText("SAVE10");
        cart.findViewById(R.id.couponCode).performClick();
        toast("Coupon applied");

        // a rotation
        final RWBookPayment again = controller.recreate().get();

        // The recreated activity must load its list again and close its dialog without starting
        // any other screen.
        Screens.waitFor(() -> again.cartList.getAdapter() != null && !again.dialog.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aCouponTheServerRefusesChangesNothing() throws Exception {
        RWBookPayment cart = openCart(Shop.signIn());

        ((EditText) cart.findViewById(R.id.couponCodeEditText)).setText("BOGUS");
        cart.findViewById(R.id.couponCode).performClick();

        toast("Invalid coupon code");
        // The net stays at the original 294.0, so a refused coupon leaves it unchanged.
        assertEquals("294.0", text(cart, R.id.netTotalAmount));
    }

    @Test
    public void walletPointsComeOffThePayableAmount() throws Exception {
        RWBookPayment cart = openCart(Shop.signIn());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.WalletSection).getVisibility());
        // The wallet field comes prefilled with the student's 50 points.
        assertEquals("50", text(cart, R.id.walletPointEditText));

        cart.findViewById(R.id.RedeemPointsButton).performClick();

        toast("Wallet points redeemed");
        assertEquals("50", text(cart, R.id.walletDeductionValue));
        // (249 − 50) × 1.18 = 234.82, shown as 235.0.
        assertEquals("235.0", text(cart, R.id.netTotalAmount));
    }

    @Test
    public void removingAnItemUpdatesTheList() throws Exception {
        Activity shelf = Shop.signIn();
        RWRequest.addToCart(shelf, (ReviseWiseApplication) shelf.getApplication(), "612", "", "1");
        final RWBookPayment cart = openCart(shelf);
        // Two rows: the student's 512 and the 612 just added.
        assertEquals(2, cart.cartList.getAdapter().getCount());

        // Row 0 is book 512, so removing it leaves 612 alone at 149.0 and the server cart as
        // [612].
        row(cart.cartList, 0).findViewById(R.id.cancelBookButton).performClick();

        toast("Book removed from cart");
        assertEquals(1, cart.cartList.getAdapter().getCount());
        Screens.save(cart, "cart");
        assertEquals("149.0", text(cart, R.id.totalPaymentTxt));
        assertEquals(Arrays.asList(612), LocalServer.cartOf(Shop.EMAIL));
    }

    @Test
    public void repickingAPackageReplacesItsBooks() throws Exception {
        Activity shelf = Shop.signIn();
        // Package 621 is added with books 612 and 613 inside it, and it takes row 1 after 512.
        RWRequest.addToCart(shelf, (ReviseWiseApplication) shelf.getApplication(), "621", "612,613", "1");
        final RWBookPayment cart = openCart(shelf);

        row(cart.cartList, 1).findViewById(R.id.selectPackageButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView books = dialog.findViewById(R.id.book_selection_list);
        Shop.tick(books, 1);
        Shop.tick(books, 2);
        dialog.findViewById(R.id.add_to_cart).performClick();

        // Confirming the dialog starts RWBookPayment again instead of updating the open list.
        Intent next = Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity());
        assertEquals(RWBookPayment.class.getName(), next.getComponent().getClassName());
        ArrayList<CartDbBean> inside = ((ReviseWiseApplication) cart.getApplication()).getReviseWiseCartDB().selectAllBooksInsideBundle(621);
        assertEquals("IEO Workbook", inside.get(0).getCart_title());
        assertEquals("Science Workbook", inside.get(1).getCart_title());
        // After two ticks the package still holds exactly two books, so the new choice replaces
        // 612 and 613 rather than adding to them.
        assertEquals(2, inside.size());
    }

    @Test
    public void aPackagesBookUntickedAfterScrollingLeavesThePackage() throws Exception {
        Activity shelf = Shop.signIn();
        RWRequest.addToCart(shelf, (ReviseWiseApplication) shelf.getApplication(), "621", "612,613", "1");
        final RWBookPayment cart = openCart(shelf);

        row(cart.cartList, 1).findViewById(R.id.selectPackageButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView books = dialog.findViewById(R.id.book_selection_list);
        Shop.tick(books, 2);
        // the rows are bound again, as when they are scrolled off and back
        books.getAdapter().notifyDataSetChanged();
        Shop.tick(books, 0);
        dialog.findViewById(R.id.add_to_cart).performClick();

        Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity());
        ArrayList<CartDbBean> inside = ((ReviseWiseApplication) cart.getApplication()).getReviseWiseCartDB().selectAllBooksInsideBundle(621);
        // Still two books, so the later tick at position 0 removed a book rather than adding a
        // third.
        assertEquals(2, inside.size());
        assertEquals("Reasoning Workbook", inside.get(0).getCart_title());
        assertEquals("Science Workbook", inside.get(1).getCart_title());
    }

    @Test
    public void anUnavailableProductBlocksPaymentUntilRemoved() throws Exception {
        Activity shelf = Shop.signIn();
        RWRequest.addToCart(shelf, (ReviseWiseApplication) shelf.getApplication(), "612", "", "1");
        // 512 is withdrawn after it is already in the cart, so payment, not adding, is where it
        // gets refused.
        LocalServer.withdraw(512);
        final RWBookPayment cart = openCart(shelf);

        cart.findViewById(R.id.paymentButton).performClick();

        // The lambda yields null until the latest alert carries that message, so waitFor ends up
        // returning the dialog itself.
        AlertDialog dialog = Screens.waitFor(() -> "Following books are not available".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) ? ShadowAlertDialog.getLatestAlertDialog() : null);
        assertEquals("NSO Workbook", ((ListView) shadowOf(dialog).getView()).getAdapter().getItem(0));
        // No payment screen starts while an unavailable book is still in the cart.
        assertNull(shadowOf(cart).getNextStartedActivity());

        row(cart.cartList, 0).findViewById(R.id.cancelBookButton).performClick();
        toast("Book removed from cart");
        cart.findViewById(R.id.paymentButton).performClick();

        Intent pay = Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity());
        // Once 512 is removed, only 612 is sent to payment.
        assertArrayEquals(new String[] {"612"}, pay.getStringArrayExtra("productIDs"));
    }

    @Test
    public void aGuestIsSentToSignInBeforePaying() throws Exception {
        Activity shelf = Shop.signIn();
        // Clearing userRegister turns the signed-in student into a guest while keeping the other
        // prefs.
        shelf.getSharedPreferences("revisewise", 0).edit().putBoolean("userRegister", false).commit();
        final RWBookPayment cart = openCart(shelf);

        cart.findViewById(R.id.paymentButton).performClick();

        Intent next = Screens.waitFor(() -> shadowOf(cart).getNextStartedActivity());
        assertEquals(RWHomeLogin.class.getName(), next.getComponent().getClassName());
        // The login screen is handed the same pre-tax total, 249, that payment would receive.
        assertEquals(249.0, next.getDoubleExtra("total", 0), 0);
    }

    @Test
    public void theOfferDiscountStaysTheSameOnEachRefresh() throws Exception {
        Activity shelf = Shop.signIn();
        RWRequest.addToCart(shelf, (ReviseWiseApplication) shelf.getApplication(), "615", "", "1");
        openCart(shelf);

        // A second load of the same cart must still show the 50.0 offer discount, not a larger sum
        // built up over both loads.
        RWBookPayment again = openCart(shelf);

        assertEquals("50.0", text(again, R.id.offerdiscountAmount));
    }
}
