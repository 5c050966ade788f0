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
 * Use the {@link Level1Free#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Level1Free extends Fragment {
    /**
     * Fragment listing free level-1 books through a BookShelfAdapter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArrayList<TestBookDbBean> arrayList;
    private String mParam1;
    private String mParam2;
    private ListView bookList;
    /**
     * The system uses this no-argument constructor when it re-creates the fragment; the book list
     * then comes back from the arguments.
     */
    public Level1Free()
    {
        arrayList = new ArrayList<>();
    }

    /**
     * The caller's list is kept by reference and in the arguments, so a re-created instance
     * shows the same books.
     */
    public Level1Free(ArrayList<TestBookDbBean> arrayList) {
        this.arrayList = arrayList;
        Bundle args = new Bundle();
        args.putSerializable("arrayList", arrayList);
        setArguments(args);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment Level1Free.
     */
    public static Level1Free newInstance(String param1, String param2) {
        Level1Free fragment = new Level1Free();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params are set only when the fragment was made through newInstance; otherwise both
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            if (getArguments().getSerializable("arrayList") != null)
                arrayList = (ArrayList<TestBookDbBean>) getArguments().getSerializable("arrayList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_level1_free, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bookList = (ListView) view.findViewById(R.id.bookListFreeLevel1);
        // A new adapter is built from the current list each time the view is created.
        BookShelfAdapter bookShelfAdapter = new BookShelfAdapter(getActivity(),
                arrayList, 1, "", "couponName");
        bookList.setAdapter(bookShelfAdapter);
        bookShelfAdapter.notifyDataSetChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
