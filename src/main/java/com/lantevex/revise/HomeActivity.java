/*
 * Subclasses call set once their screen is running, replacing the default action bar title with an
 * inflated custom bar. The cart count shown there is read once, when set runs. badgeCountCart is
 * kept as a static reference so other code can update the count later. The overflow menu maps each
 * item id, by index, to a class in drawerTargets.
 */
package com.lantevex.revise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's main screens: the shared preferences, a progress dialog for the subclasses'
 * tasks, and the action bar that set() builds (title, notification bell, cart badge, menu of the
 * drawer items).
 */
public class HomeActivity extends AppCompatActivity {

    // Updated by DashboardFragment after a cart sync.
    public static TextView badgeCountCart;
    /**
     * Assigned in onCreate from the "revisewise" file, so subclasses can use it only after
     * super.onCreate returns.
     */
    protected SharedPreferences sharedPreferences;
    protected ProgressDialog dialog;

    // The screen each entry of R.array.nav_drawer_items opens, in the same order.
    private static final Class<?>[] drawerTargets = {MyMainActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("revisewise", Context.MODE_PRIVATE);
    }

    public void set(final String[] navMenuTitles, TypedArray navMenuIcons, String title) {
        ActionBar actionBar = getSupportActionBar();
        // Under a theme without an action bar nothing is built, and badgeCountCart keeps whatever
        // it held before.
        if (actionBar == null) {
            return;
        }
        // Inflated with a null parent because setCustomView below attaches it.
        View bar = getLayoutInflater().inflate(R.layout.action_bar, null);
        ((TextView) bar.findViewById(R.id.titleOfActionBar)).setText(title);
        // The static field is overwritten on every set call, so it refers to the badge of the most
        // recent screen that called set.
        badgeCountCart = (TextView) bar.findViewById(R.id.badgeCountCart);
        // The count is read once here; later cart changes appear only if some other code updates
        // badgeCountCart.
        badgeCountCart.setText(String.valueOf(((ReviseWiseApplication) getApplication()).getReviseWiseCartDB().getCountOfCartItems()));
        bar.findViewById(R.id.notification).setOnClickListener(v -> startActivity(new Intent(this, PushListShowActivity.class)));
        final View overflowMenu = bar.findViewById(R.id.overflowMenu);
        // A null title array hides the menu button, so its click listener, which reads the titles,
        // cannot run.
        if (navMenuTitles == null) {
            overflowMenu.setVisibility(View.GONE);
        }
        overflowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(HomeActivity.this, overflowMenu);
                // Items are added only while both arrays have entries. With the single target
                // here, only the first title appears, whatever the titles' length.
                for (int i = 0; i < navMenuTitles.length && i < drawerTargets.length; i++) {
                    menu.getMenu().add(0, i, i, navMenuTitles[i]);
                }
                menu.setOnMenuItemClickListener(item -> {
                    // The item id equals its array index, so it selects the matching target class.
                    Intent intent = new Intent(HomeActivity.this, drawerTargets[item.getItemId()]);
                    intent.putExtra("tabSelected", "dashboard");
                    startActivity(intent);
                    return true;
                });
                menu.show();
            }
        });
        // Disabling the default title and enabling custom views are both needed for the inflated
        // bar to replace the title.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(bar);
    }
}
