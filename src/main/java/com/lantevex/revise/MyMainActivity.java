/*
 * Routes every bottom-navigation selection through showTab, which either swaps a fragment into
 * fragment_container or starts another activity. The first selection is made from onCreate, so a
 * tab is already showing before any tap.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Home: the bottom navigation tabs. "dashboard" hosts DashboardFragment with the extras
 * versionAbout and isPush as its arguments; tabSelected "report" opens on the report tab.
 */
public class MyMainActivity extends HomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_main_activity);
        set(getResources().getStringArray(R.array.nav_drawer_items), getResources().obtainTypedArray(R.array.nav_drawer_icons), "");
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // setSelectedItemId below also runs this listener, so the start tab's fragment is built by
        // the same path as a tap.
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return showTab(item.getItemId());
            }
        });
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment already in the container and a new selection would replace it. Any
        // tabSelected other than "report", or none at all, opens the dashboard.
        if (savedInstanceState == null) {
            navigation.setSelectedItemId("report".equals(getIntent().getStringExtra("tabSelected")) ? R.id.report : R.id.dashboard);
        }
    }

    /**
     * Returns whether the item should show as selected. It returns false for profile and for any
     * unlisted id, so the tab that was showing stays highlighted and its fragment stays in place
     * while the other activity opens on top.
     */
    private boolean showTab(int id) {
        Fragment fragment;
        if (id == R.id.dashboard) {
            fragment = new DashboardFragment();
            Bundle args = new Bundle();
            args.putInt("versionAbout", getIntent().getIntExtra("versionAbout", 0));
            args.putBoolean("isPush", getIntent().getBooleanExtra("isPush", false));
            fragment.setArguments(args);
        } else if (id == R.id.revision) {
            fragment = RevisionFragment.newInstance("", "");
        } else if (id == R.id.report) {
            fragment = ReportActivity.newInstance("", "");
        } else if (id == R.id.profile) {
            startActivity(new Intent(this, UserProfileActivity.class));
            return false;
        } else {
            startActivity(new Intent(this, MoreActivity.class));
            return false;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }
}
