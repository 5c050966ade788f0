/*
 * Supplies a two-page ViewPager2 with fragments. Page 0 shows the first list in Level1Free and
 * page 1 shows the second list in Level2Free.
 */
package com.alberix.revise.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alberix.revise.db.bean.TestBookDbBean;
import com.lantevex.revise.Level1Free;
import com.lantevex.revise.Level2Free;

import java.util.ArrayList;

public class FreeSampleAdapterFragment extends FragmentStateAdapter {
    private ArrayList<TestBookDbBean> arrayListL1 = new ArrayList<>();
    private ArrayList<TestBookDbBean> arrayListL2;

    public FreeSampleAdapterFragment(@NonNull Activity activity, ArrayList<TestBookDbBean> arrayListL1,ArrayList<TestBookDbBean> arrayListL2) {
        // FragmentStateAdapter needs a FragmentActivity, so passing any other Activity throws
        // ClassCastException here.
        super((FragmentActivity) activity);
        this.arrayListL1 = arrayListL1;
        this.arrayListL2 = arrayListL2;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new Level1Free(arrayListL1);
            case 1:
                return new Level2Free(arrayListL2);
            // With getItemCount fixed at 2 this branch is not reached by the pager; it falls back
            // to the level 1 page.
            default:
                return new Level1Free(arrayListL1);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
