/*
 * Drives the book cart screen under Robolectric against the stub server, then checks both the
 * server's cart and the local cart table. The screen is reached either from a shelf tap or with
 * only the book's fields, as bookCart builds it. A subscription book opens a plan dialog before it
 * is added, while a plain book goes straight to RWBookPayment.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.BookParcelable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AddBookToCartTest {

    /**
     * One server is started for the whole class. Each expected cart begins with book 512, which
     * the signed-in student already has there.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void addingABookForTwoYearsOpensTheCartWithTheServersPrice() throws Exception {
        Activity shelf = Shop.signIn();
        Intent intent = Shop.tapOnShelf(shelf, 615, "");
        assertEquals(ReviseWiseBookCart.class.getName(), intent.getComponent().getClassName());
        final ReviseWiseBookCart screen = Robolectric.buildActivity(ReviseWiseBookCart.class, intent).setup().get();
        // Rs.249.0 is the discounted one-year price that the shelf passes along. The last test
        // shows the list price, Rs.299.0.
        assertEquals("Rs.249.0", ((TextView) screen.findViewById(R.id.discountTxt)).getText().toString());

        screen.findViewById(R.id.add_to_cart).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The two-year list price is twice the one-year list, 2 × 299 = 598. The two-year
        // discounted price of 449 is its own figure, not 2 × 249 = 498.
        assertEquals("Rs.598.0", ((TextView) choice.findViewById(R.id.priceTxtTwoYear)).getText().toString());
        assertEquals("Rs.449.0", ((TextView) choice.findViewById(R.id.discountTxtTwoYear)).getText().toString());
        // Picking the two-year plan before pressing add sets both the price and the years that are
        // checked in the cart row below.
        choice.findViewById(R.id.TwoyearSubscriptionButton).performClick();
        choice.findViewById(R.id.add_to_cart_subs).performClick();

        Intent next = Screens.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(RWBookPayment.class.getName(), next.getComponent().getClassName());
        // The new book is appended after the student's existing entry, 512.
        assertEquals(Arrays.asList(512, 615), LocalServer.cartOf(Shop.EMAIL));
        // Index 1 is the row just added, after the 512 row. It stores the chosen plan's two-year
        // discounted price, 449, not the one-year 249.
        CartDbBean row = ((ReviseWiseApplication) screen.getApplication()).getReviseWiseCartDB().selectALLWithCombo().get(1);
        assertEquals(615, row.getCartId());
        assertEquals(449, row.getPrice());
        assertEquals(2, row.getNoOfyearsSubscription());
    }

    /** The book's cart screen started as CoursesActivity starts it: with the book alone. */
    private static ReviseWiseBookCart bookCart(Activity courses, int bookId) {
        // Only these six fields are copied into the parcel, so no discounted price reaches the
        // screen; the next two tests rely on this.
        TestBookDbBean book = ((ReviseWiseApplication) courses.getApplication()).getTestBookDBNEW().selectABook(bookId);
        BookParcelable parcel = new BookParcelable();
        parcel.setTestId(book.getTestId());
        parcel.setTitle(book.getTitle());
        parcel.setAuthor(book.getAuthor());
        parcel.setDescription(book.getDescription());
        parcel.setPrice(book.getPrice());
        parcel.setThumbnailUrl(book.getThumbnailUrl());
        // The extra key is the parcel class's full name, given as a string.
        Intent intent = new Intent(courses, ReviseWiseBookCart.class).putExtra("com.alberix.revise.util.BookParcelable", parcel);
        return Robolectric.buildActivity(ReviseWiseBookCart.class, intent).setup().get();
    }

    @Test
    public void callersWithoutVirtualBookIdsStillAddTheBook() throws Exception {
        // CoursesActivity and RWMockTest start the screen with the book alone
        Activity courses = Shop.signIn();
        final ReviseWiseBookCart screen = bookCart(courses, 612);

        // Book 612 opens no plan dialog: this click alone adds it and moves on to payment.
        screen.findViewById(R.id.add_to_cart).performClick();

        Intent next = Screens.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(RWBookPayment.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(512, 612), LocalServer.cartOf(Shop.EMAIL));
    }

    @Test
    public void aSubscriptionBookWithoutADiscountOffersItsListPrice() throws Exception {
        // CoursesActivity passes the book without a discounted price
        Activity courses = Shop.signIn();
        ReviseWiseBookCart screen = bookCart(courses, 615);

        screen.findViewById(R.id.add_to_cart).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rs.299.0", ((TextView) choice.findViewById(R.id.priceTxt)).getText().toString());
        // Without a discounted price, the plan dialog shows only the list price and hides the
        // discount line.
        assertEquals(View.GONE, choice.findViewById(R.id.discountTxt).getVisibility());
    }
}
