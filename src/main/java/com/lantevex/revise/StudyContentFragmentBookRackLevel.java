/*
 * Shows a shelf of test books in a ListView, leaving out books whose test type, looked up by test
 * id in the application's test book database, is 8 or 10. The full constructor stores the books,
 * the two strings and the application, and copies the books and strings into the fragment
 * arguments. When the system rebuilds the fragment through the empty constructor, onCreate reads
 * them back from those arguments. onCreateView then filters the books and hands the result to a
 * BookShelfAdapter.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alberix.revise.adapter.BookShelfAdapter;
import com.alberix.revise.db.bean.TestBookDbBean;

import java.util.ArrayList;

public class StudyContentFragmentBookRackLevel extends Fragment {

    private ListView bookList;
    private ArrayList<TestBookDbBean> arrayList = null;
    private int priority = 0;


    String whichReport = "";

    String createtest = "";
    String couponNAme;

    /**
     * Stays null only when the empty constructor was used, so onCreate uses it to tell whether
     * state must be restored from the arguments.
     */
    ReviseWiseApplication application = null;
    private Activity activity = null;

    /**
     * Used when the system re-creates the fragment; onCreate then takes the books back from the
     * arguments and the activity from the host.
     */
    public StudyContentFragmentBookRackLevel() {
    }


    /**
     * Reads the application from the activity straight away, so activity must not be null;
     * priority is kept in a field but not written to the arguments.
     */
    public StudyContentFragmentBookRackLevel(Activity activity,
                                             ArrayList<TestBookDbBean> arrayList, int priority,
                                             String createtest, String couponNAme) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.priority = priority;

        this.createtest = createtest;
        this.couponNAme = couponNAme;
        this.application = (ReviseWiseApplication) activity.getApplication();
        Bundle args = new Bundle();
        args.putSerializable("arrayList", arrayList);
        args.putString("createtest", createtest);
        args.putString("couponNAme", couponNAme);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state only after a system re-creation; getActivity is usable here because
        // onCreate runs after the fragment is attached.
        if (application == null && getArguments() != null) {
            arrayList = (ArrayList<TestBookDbBean>) getArguments().getSerializable("arrayList");
            createtest = getArguments().getString("createtest");
            couponNAme = getArguments().getString("couponNAme");
            activity = getActivity();
            application = (ReviseWiseApplication) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_online_classes_book_rack_level, container,
                false);
        bookList = (ListView) view.findViewById(R.id.bookList);

        // Filters into a new list so arrayList is left unchanged; for example, books with test
        // types 3, 8 and 5 leave two books on the shelf.
        ArrayList<TestBookDbBean> list = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            int testType = application.getTestBookDBNEW().getTestType(arrayList.get(i).getTestId());
            application.getTestBookDBNEW().getBooktype(arrayList.get(i).getBookType());
            Log.d("TAG BookOrder", String.valueOf(application.getTestBookDBNEW().getBookOrder(arrayList.get(i).getTestId())));
            // Test types 8 and 10 are left off the shelf
            if (testType != 8 && testType != 10) {
                list.add(arrayList.get(i));
            }
        }

        // The adapter is built afresh each time the view is created, always with the filtered list
        // and a fixed 1.
        BookShelfAdapter adapter = new BookShelfAdapter(activity, list,
                1, createtest, couponNAme);
        bookList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

}
