package com.lantevex.revise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.BookShelfAdapter;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import stub.server.LocalServer;

/** Set-up shared by the cart and payment tests. */
final class Shop {

    static final String EMAIL = "student@example.com";

    private Shop() {
    }

    /**
     * The seed student signed in on a fresh server: the prefs, catalogue, tax and wallet that
     * sign-in leaves (RWHomeLogin: uuid, userRegister, main JSON, ws/myaccount).
     */
    static Activity signIn() {
        LocalServer.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("revisewise", 0).edit().putString("uuid", LocalServer.userUuid(EMAIL))
                .putString("userEmail", EMAIL).putBoolean("userRegister", true).commit();
        TakenTests.catalogue(activity);
        RWRequest.getServiceTax(activity);
        RWRequest.getMyAccount(activity);
        return activity;
    }

    /** Taps a book's row on the book shelf (BookShelfAdapter) and returns the screen it starts. */
    static Intent tapOnShelf(Activity activity, int testBookId, String coupon) {
        ArrayList<TestBookDbBean> books = new ArrayList<TestBookDbBean>();
        books.add(((ReviseWiseApplication) activity.getApplication()).getTestBookDBNEW().selectABook(testBookId));
        View row = new BookShelfAdapter(activity, books, 1, "", coupon).getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.backgroundLL).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Ticks the checkbox of a row of a book selection list. */
    static void tick(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkedTextView1).performClick();
    }
}
