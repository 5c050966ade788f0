/*
 * A Robolectric test of CoursesActivity, the Test Bank shelf, built with no extras after the
 * student signs in. It waits for image tiles to appear in the shelf layout and expects exactly
 * one. It then taps that tile and follows the started intent into the cart screen, whose book name
 * must match the tile's book.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alberix.revise.util.BookParcelable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.LocalServer;

/** The "Test Bank" shelf (CoursesActivity): the catalogue's books of purchase type "3" not yet bought. */
@RunWith(RobolectricTestRunner.class)
public class CoursesShelfTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void theShelfListsTheUnboughtBookAndItsTileOpensTheCart() throws Exception {
        Student.signIn();
        // nothing in the code starts the shelf, and it reads no extras
        final CoursesActivity shelf = Robolectric.buildActivity(CoursesActivity.class).setup().get();
        // Returning null while no ImageView is found keeps the wait going, because the tiles are
        // added only after the shelf has loaded.
        List<View> tiles = Screens.waitFor(() -> {
            List<View> found = MockTestShelfTest.views(shelf.findViewById(R.id.myBookSLayout), ImageView.class);
            return found.isEmpty() ? null : found;
        });
        // the "on line test" book; the Mock Test category gets no row
        assertEquals(1, tiles.size());
        assertEquals("Test Bank", ((TextView) shelf.findViewById(R.id.testTitle)).getText().toString());
        Screens.save(shelf, "r4-test-bank");

        tiles.get(0).performClick();
        Intent cart = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ReviseWiseBookCart.class.getName(), cart.getComponent().getClassName());
        // The book travels as a parcelable whose extra key is its class name, and its test id 541
        // identifies the tapped tile's book.
        BookParcelable book = cart.getParcelableExtra("com.alberix.revise.util.BookParcelable");
        assertEquals(541, book.getTestId());
        ReviseWiseBookCart screen = Robolectric.buildActivity(ReviseWiseBookCart.class, cart).setup().get();
        assertEquals("All India Online Test", ((TextView) screen.findViewById(R.id.bookNameTxt)).getText().toString());
    }
}
