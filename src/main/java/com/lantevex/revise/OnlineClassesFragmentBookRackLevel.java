package com.lantevex.revise;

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

/**
 * Lists the books from the id list whose test type is 8, 10 or 11.
 */
public class OnlineClassesFragmentBookRackLevel extends Fragment{

    private ListView bookList;

    /**
     * These fields are static and shared by every instance. Values set from one instance's
     * arguments stay for the next one.
     */
    static String createtest="";
    static String couponNAme;
    private static ArrayList<Integer>arrayListTestBookId=new ArrayList<>();
    static String whichReport="";

    public OnlineClassesFragmentBookRackLevel() {
        // Required empty public constructor
    }

    /**
     * Factory method that creates a new instance of this fragment
     * with an empty argument bundle.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnlineClassesFragmentBookRackLevel.
     */
    public static OnlineClassesFragmentBookRackLevel newInstance(String param1, String param2) {
        // The bundle holds no "arrayList", so onCreate empties the static id list. It also sets
        // createtest and couponNAme to null.
        OnlineClassesFragmentBookRackLevel fragment = new OnlineClassesFragmentBookRackLevel();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    ReviseWiseApplication application=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if(getArguments().getIntegerArrayList("arrayList")!=null) {
                // Without the argument the list is emptied, so no ids from an earlier instance
                // are shown.
                arrayListTestBookId = getArguments().getIntegerArrayList("arrayList");
            } else {
                arrayListTestBookId = new ArrayList<>();
            }
            // Overwritten even when the key is absent, and then it becomes null.
            createtest = getArguments().getString("createtest");
            couponNAme = getArguments().getString("coupon");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        application = (ReviseWiseApplication) getActivity().getApplication();
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_online_classes_book_rack_level, container, false);
        bookList=(ListView) view.findViewById(R.id.bookList);
        ArrayList<TestBookDbBean> testBookList=new ArrayList<>();
        for(int y=0; y<arrayListTestBookId.size(); y++) {

            // Two database lookups per id. The fetched book is dropped unless its type matches.
            int book_Type=application.getTestBookDBNEW().getTestType(arrayListTestBookId.get(y));
            TestBookDbBean testBookDbBean = application.getTestBookDBNEW().selectABook(arrayListTestBookId.get(y));
            Log.d("TAG ",String.valueOf(book_Type));
            if (book_Type == 8  || book_Type==10 || book_Type==11) {
                 testBookList.add(testBookDbBean);
            }
        }
        BookShelfAdapter bookShelfAdapter = new BookShelfAdapter(getActivity(),testBookList,1,createtest,couponNAme);
        bookList.setAdapter(bookShelfAdapter);
        bookShelfAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
