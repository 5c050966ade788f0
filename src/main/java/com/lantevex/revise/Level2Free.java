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
 * Fragment listing free level-2 books. It mirrors Level1Free apart from its list view and layout.
 */
public class Level2Free  extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArrayList<TestBookDbBean> arrayList;
    private String mParam1;
    private String mParam2;
    private ListView bookList;
    /**
     * Used when the system re-creates the fragment; the book list then comes back from the
     * arguments.
     */
    public Level2Free()
    {
        arrayList = new ArrayList<>();
    }

    /**
     * The caller's list is kept by reference and in the arguments, so a re-created instance
     * shows the same books.
     */
    public Level2Free(ArrayList<TestBookDbBean> arrayList) {
        this.arrayList = arrayList;
        Bundle args = new Bundle();
        args.putSerializable("arrayList", arrayList);
        setArguments(args);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment Level2Free.
     */
    public static Level2Free newInstance(String param1, String param2) {
        Level2Free fragment = new Level2Free();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only for instances made through newInstance; otherwise both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            if (getArguments().getSerializable("arrayList") != null)
                arrayList = (ArrayList<TestBookDbBean>) getArguments().getSerializable("arrayList");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        bookList = (ListView) view.findViewById(R.id.bookListFreeLevel2);
        // The adapter is rebuilt from the current list on every view creation.
        BookShelfAdapter bookShelfAdapter = new BookShelfAdapter(getActivity(),
                arrayList, 1, "", "couponName");
        bookList.setAdapter(bookShelfAdapter);
        bookShelfAdapter.notifyDataSetChanged();
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_level2_free, container, false);
    }
}
