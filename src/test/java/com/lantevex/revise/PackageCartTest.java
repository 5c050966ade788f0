/*
 * Tests the pick-some-books package carts. A shelf tap on package 621 opens
 * ReviseWiseBookCartAnytwoThree with three books, and ticking rows updates the total, discount,
 * GST and net amounts shown. Adding to the cart requires two picked books; it then puts the
 * package in the server cart next to the seeded 512, stores the picked titles locally as the
 * bundle's contents, and opens RWBookPayment. The skill development variant is opened directly
 * with a BookParcelable copied from the local record of package 631.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.BookParcelable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PackageCartTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Every amount is compared as the exact text shown, so formats such as "278.0" against "14"
     * matter.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingTwoBooksShowsDiscountAndGstAndAddsThePackage() throws Exception {
        Activity shelf = Shop.signIn();
        Intent intent = Shop.tapOnShelf(shelf, 621, "");
        assertEquals(ReviseWiseBookCartAnytwoThree.class.getName(), intent.getComponent().getClassName());
        final ReviseWiseBookCartAnytwoThree screen = Robolectric.buildActivity(ReviseWiseBookCartAnytwoThree.class, intent).setup().get();
        RecyclerView books = screen.findViewById(R.id.book_selection_list);
        assertEquals(3, books.getAdapter().getItemCount());

        Shop.tick(books, 0);
        Shop.tick(books, 1);
        // 149 + 129 with the catalogue's 5 % for two books, GST 18 % on the rest
        assertEquals("278.0", text(screen, R.id.totalPaymentTxt));
        assertEquals("14", text(screen, R.id.discountAmount));
        assertEquals("GST( 18.0 % ) :", text(screen, R.id.serviceTaxLBL));
        assertEquals("47.5", text(screen, R.id.serviceTaxAmount));
        assertEquals("264", text(screen, R.id.netTotalAmount));
        screen.findViewById(R.id.add_to_cart).performClick();

        Intent next = Screens.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(RWBookPayment.class.getName(), next.getComponent().getClassName());
        // 621 follows the seeded 512 in the server cart.
        assertEquals(Arrays.asList(512, 621), LocalServer.cartOf(Shop.EMAIL));
        ArrayList<CartDbBean> inside = ((ReviseWiseApplication) screen.getApplication()).getReviseWiseCartDB().selectAllBooksInsideBundle(621);
        // The titles of the two ticked rows are stored locally under package 621.
        assertEquals("IEO Workbook", inside.get(0).getCart_title());
        assertEquals("Reasoning Workbook", inside.get(1).getCart_title());
    }

    @Test
    public void untickingBackToOneBookDropsTheTwoBookDiscount() throws Exception {
        Activity shelf = Shop.signIn();
        ReviseWiseBookCartAnytwoThree screen = Robolectric.buildActivity(ReviseWiseBookCartAnytwoThree.class,
                Shop.tapOnShelf(shelf, 621, "")).setup().get();
        RecyclerView books = screen.findViewById(R.id.book_selection_list);

        Shop.tick(books, 0);
        Shop.tick(books, 1);
        // Ticking row 1 a second time unticks it, leaving only row 0 at 149.
        Shop.tick(books, 1);
        // the catalogue has no discount for one book, so 149 is due in full
        assertEquals("149.0", text(screen, R.id.totalPaymentTxt));
        assertEquals("0", text(screen, R.id.discountAmount));
        assertEquals("149", text(screen, R.id.netTotalAmount));
    }

    @Test
    public void tooFewBooksPickedAddsNothing() throws Exception {
        Activity shelf = Shop.signIn();
        ReviseWiseBookCartAnytwoThree screen = Robolectric.buildActivity(ReviseWiseBookCartAnytwoThree.class,
                Shop.tapOnShelf(shelf, 621, "")).setup().get();

        // Only row 2 is ticked, one short of the two the package needs.
        Shop.tick((RecyclerView) screen.findViewById(R.id.book_selection_list), 2);
        screen.findViewById(R.id.add_to_cart).performClick();

        assertEquals("Please select 2 from above", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The server cart still holds only the seeded 512.
        assertEquals(Arrays.asList(512), LocalServer.cartOf(Shop.EMAIL));
    }

    @Test
    public void skillDevelopmentProgramAddsTheBooksPicked() throws Exception {
        Activity start = Shop.signIn();
        // Package 631 is read from the local catalogue and copied field by field into a
        // BookParcelable. The parcel is passed under its class name as the extra key.
        TestBookDbBean pack = ((ReviseWiseApplication) start.getApplication()).getTestBookDBNEW().selectABook(631);
        BookParcelable parcel = new BookParcelable();
        parcel.setTestId(pack.getTestId());
        parcel.setTitle(pack.getTitle());
        parcel.setAuthor(pack.getAuthor());
        parcel.setDescription(pack.getDescription());
        parcel.setThumbnailUrl(pack.getThumbnailUrl());
        // The extras give empty virtual book ids and coupon name, and class 6.
        Intent intent = new Intent(start, ReviseWiseBookCartAnytwoThreeSkillDevProgram.class)
                .putExtra("com.alberix.revise.util.BookParcelable", parcel).putExtra("virtualTestBookIds", "")
                .putExtra("class", 6).putExtra("couponName", "");
        final ReviseWiseBookCartAnytwoThreeSkillDevProgram screen =
                Robolectric.buildActivity(ReviseWiseBookCartAnytwoThreeSkillDevProgram.class, intent).setup().get();

        Shop.tick((RecyclerView) screen.findViewById(R.id.book_selection_list), 2);
        // With one book ticked, the total is that book's 169.0, and this variant goes on to
        // payment after a single pick.
        assertEquals("169.0", text(screen, R.id.totalPaymentTxt));
        screen.findViewById(R.id.add_to_cart).performClick();

        Intent next = Screens.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(RWBookPayment.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(512, 631), LocalServer.cartOf(Shop.EMAIL));
        assertEquals("Science Workbook", ((ReviseWiseApplication) screen.getApplication()).getReviseWiseCartDB()
                .selectAllBooksInsideBundle(631).get(0).getCart_title());
    }
}
