/*
 * Supplies a two-page ViewPager2 with fragments for a book rack screen: position 0 gets a study
 * content fragment and position 1 an online classes fragment. Both fragments get the same
 * arguments, which are the class id list plus the createtest and coupon strings passed to the
 * constructor, so every page is built from one shared set of inputs.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lantevex.revise.OnlineClassesFragmentBookRackLevel;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.StudyContentBookRackLevelFragment;

import java.util.ArrayList;

public class BookRackAdapter extends FragmentStateAdapter {

    private Activity activity = null;
    private final ArrayList<String> fragmentTitle = new ArrayList<>();
    String whichReport = "";
    ReviseWiseApplication application = null;
    private ArrayList<Integer> classIds;
    private int priority;
    String createtest;
    String couponNAme;

    public BookRackAdapter(Activity activity, ArrayList<Integer> classIds, int priority,String createtest,String coupon) {
        // The cast means the activity passed in must be a FragmentActivity, or construction throws
        // ClassCastException.
        super((FragmentActivity) activity);
        this.activity = activity;
        this.classIds = classIds;
        this.priority = priority;
        this.createtest = createtest;
        // The cast likewise requires the app's Application object to be a ReviseWiseApplication.
        application = (ReviseWiseApplication) activity.getApplication();
        this.couponNAme = coupon;
    }

    // Page 1 shows online classes; every other page shows study content.
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new OnlineClassesFragmentBookRackLevel();
            Bundle args = new Bundle();
            // The keys arrayList, createtest and coupon are the names under which the receiving
            // fragment finds these values in its arguments.
            args.putIntegerArrayList("arrayList", classIds);
            args.putString("createtest",createtest);
            args.putString("coupon",couponNAme);
            fragment.setArguments(args);
        }else {
            fragment = new StudyContentBookRackLevelFragment();
            Bundle args = new Bundle();
            args.putIntegerArrayList("arrayList", classIds);
            args.putString("createtest",createtest);
            args.putString("coupon",couponNAme);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed at two, so createFragment only ever sees positions 0 and 1.
        return 2;
    }
}
