/*
 * Lists books from the local test-book store in a ListView. onCreate copies a list of book ids and
 * two strings from the fragment arguments into static fields. onCreateView looks up each id, drops
 * the types 8, 10 and 11, and gives the remaining beans and both strings to a BookShelfAdapter.
 */
package com.lantevex.revise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alberix.revise.adapter.BookShelfAdapter;
import com.alberix.revise.db.bean.TestBookDbBean;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class StudyContentBookRackLevelFragment extends Fragment {



    static String whichReport="";

    private static ListView bookList;



    /**
     * Because this is static, every instance shares the ids, and they persist until another
     * onCreate with arguments replaces them.
     */
    public static ArrayList<Integer> arrayList = new ArrayList<>();
    ReviseWiseApplication application = null;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    static String couponNAme,createtest="";
    private String mParam1;
    private String mParam2;

    public StudyContentBookRackLevelFragment() {

    }



    public static StudyContentBookRackLevelFragment newInstance(String param1, String param2) {
        StudyContentBookRackLevelFragment fragment = new StudyContentBookRackLevelFragment();
        Bundle args = new Bundle();
        // The bundle is attached empty. onCreate therefore finds no "arrayList" key, resets the
        // ids to an empty list and sets both strings to null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            if (getArguments().getIntegerArrayList("arrayList") != null) {
                arrayList = getArguments().getIntegerArrayList("arrayList");
            } else {
                arrayList = new ArrayList<>();
            }
            createtest=getArguments().getString("createtest");
            couponNAme=getArguments().getString("coupon");
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        application = (ReviseWiseApplication)getActivity().getApplication();
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_online_classes_book_rack_level, container,
                false);
        bookList=(ListView)mainView.findViewById(R.id.bookList);

        ArrayList<TestBookDbBean> arrayList2 = new ArrayList<>();

        // Each id costs two store lookups, and the bean is fetched even when its type is then left
        // out.
        for (int j = 0; j < arrayList.size(); j++)
        {
            int bookType =application.getTestBookDBNEW().getTestType(arrayList.get(j));
            TestBookDbBean testBookDbBean =application.getTestBookDBNEW().selectABook(arrayList.get(j));
            // Example: ids [5, 9] whose types are 3 and 10 leave only the book with id 5 in the
            // list.
            if (bookType!=8 && bookType!=10 && bookType!=11)
                arrayList2.add(testBookDbBean);
        }

        BookShelfAdapter bookShelfAdapter = new BookShelfAdapter(getActivity(), arrayList2, 1, createtest, couponNAme);
        bookList.setAdapter(bookShelfAdapter);
        // The adapter is installed before the view is returned, so the list is filled as soon as
        // the layout is attached.
        bookShelfAdapter.notifyDataSetChanged();
        return mainView;
    }



}
