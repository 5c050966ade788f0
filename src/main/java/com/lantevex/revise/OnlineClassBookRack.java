/*
 * Hosts a three-page pager for one online-class book: class slots, the book's tests, and its
 * presentation videos. onCreate reads the book details from the intent extras and looks up the
 * presentation test id for the book. It then sorts the slot list passed in the intent and builds a
 * fragment for each page on demand. Selecting a tab moves the pager to the page at the same
 * position.
 */
package com.lantevex.revise;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.util.CommunFunctions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

public class OnlineClassBookRack extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String TAG = "OnlineClassBookRack";
    int testBookId = 0;
    int booktype = 0;
    String previousActivity;
    String testBookCategory;
    String bookName;
    String bookZipName;
    int testType = 0;
    ReviseWiseApplication application = null;
    ArrayList<OnlineClassDataModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_online_class_book_rack);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        application = (ReviseWiseApplication) getApplication();

        Bundle bundle = getIntent().getExtras();
        previousActivity = bundle.getString("previousActivity");
        testBookCategory = bundle.getString("testBookCategory");
        bookName = bundle.getString("bookName");
        bookZipName = bundle.getString("zipName");
        testType = bundle.getInt("TestType");
        testBookId = bundle.getInt("testBookId");
        booktype = bundle.getInt("bookType");
        // The id is looked up once here and captured by the pager adapter for page 2.
        int testId = application.getReviseWiseTestDB().selectPresentationTest_OnlineBook(testBookId);

        // The "list" extra must be present, because its size is logged right away.
        list = (ArrayList<OnlineClassDataModel>) getIntent().getSerializableExtra("list");
        Log.d("TAG list", String.valueOf(list.size()));

        try {
            // Sorts in place. The comparator is an inner class, so it needs an outer
            // CommunFunctions instance. If sorting throws, the exception is printed and the list
            // keeps its incoming order.
            Collections.sort(list, new CommunFunctions().new OnlineClassSlotComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With this behaviour only the visible page is resumed. This matters because
        // OnlineClassesFragmentSlot.onResume forces portrait orientation.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            //implement methods to return in this case 3 different fragments
            public Fragment getItem(int position) {
                switch (position) {

                    case 0:
                        return new OnlineClassesFragmentSlot(list, testType);
                    case 1:
                        // When booktype is 5 there is no return here, so control falls through to
                        // case 2 and page 1 shows the presentation fragment as well.
                        if (booktype != 5) {
                            return new OnlineClassTestsFragment(previousActivity, testBookCategory, bookName, bookZipName, testBookId);
                        }
                    case 2:
                        return new OnlineClassesPresentation(testBookId, testId);
                    default:
                        return new OnlineClassesFragmentSlot(list, testType);
                }
            }

            @Override
            public int getCount() {
                // Always three pages, matching positions 0 to 2 in getItem.
                return 3;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // The tab position is used directly as the page index, so the tab order must
                    // match the page order.
                    viewPager.setCurrentItem(tab.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


}
