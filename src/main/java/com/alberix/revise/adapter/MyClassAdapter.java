/*
 * Feeds a ViewPager2 exactly one page: an OnlineClassesFragmentBookRackLevel. Its arguments carry
 * the integer list, the createtest string and the coupon name given to the constructor.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lantevex.revise.OnlineClassesFragmentBookRackLevel;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;

public class MyClassAdapter extends FragmentStateAdapter {
	private Activity activity = null;
	private final ArrayList<String> fragmentTitle = new ArrayList<String>();
	private ArrayList<Integer> arrayList;
	private int priority;
	String whichReport = "", createtest;
	ReviseWiseApplication application = null;
	String couponNAme;


	public MyClassAdapter(Activity activity, ArrayList<Integer> arrayList, int priority, String createtest, String couponNAme) {
		// FragmentStateAdapter requires a FragmentActivity; any other Activity fails this cast.
		super((FragmentActivity) activity);
		this.activity = activity;
		this.arrayList = arrayList;
		this.priority = priority;
		this.createtest = createtest;
		application = (ReviseWiseApplication) activity.getApplication();
		this.couponNAme = couponNAme;
	}

	@NonNull
	@Override
	public Fragment createFragment(int position) {
		// The position is ignored, and every call builds a new fragment with the same three
		// arguments under the keys "arrayList", "createtest" and "coupon".
		Fragment fragment;
		fragment = new OnlineClassesFragmentBookRackLevel();
		Bundle args = new Bundle();
		args.putIntegerArrayList("arrayList", arrayList);
		args.putString("createtest", createtest);
		args.putString("coupon", couponNAme);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getItemCount() {
		// A single page, so createFragment is only asked for position 0.
		return 1;
	}
}
