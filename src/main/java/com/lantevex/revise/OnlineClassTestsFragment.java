/*
 * Shows one book's tests in a list built by the static helpers of ReviseWiseSubjectList. A tap
 * runs its OpenTest task with this fragment's activity, so extraction, question loading and the
 * choice of player are the same as on that screen.
 */
package com.lantevex.revise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alberix.revise.db.bean.TestDbBean;

import java.util.ArrayList;

/**
 * Tests page of an online class book: lists the book's tests and opens them as
 * ReviseWiseSubjectList does.
 */
public class OnlineClassTestsFragment extends Fragment {

    String previousActivity;
    String testBookCategory;
    int testBookId;
    ArrayList<TestDbBean> tests;

    /**
     * The framework uses this constructor when it recreates the fragment, and the values then come
     * back from the arguments read in onCreateView.
     */
    public OnlineClassTestsFragment() {
        // Required empty public constructor
    }

    /**
     * bookName and bookZipName are not needed: the book file is found from the download table.
     */
    public OnlineClassTestsFragment(String previousActivity, String testBookCategory, String bookName,
                                    String bookZipName, int testBookId) {
        // The values go both into fields and into the arguments bundle, because only the arguments
        // survive a recreation through the empty constructor.
        this.previousActivity = previousActivity;
        this.testBookCategory = testBookCategory;
        this.testBookId = testBookId;
        Bundle args = new Bundle();
        args.putString("previousActivity", previousActivity);
        args.putString("testBookCategory", testBookCategory);
        args.putInt("testBookId", testBookId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_class_tests, container, false);
        // Arguments override the fields, so a recreated fragment gets the same book. Without
        // arguments the fields keep their defaults, for example testBookId 0.
        if (getArguments() != null) {
            previousActivity = getArguments().getString("previousActivity");
            testBookCategory = getArguments().getString("testBookCategory");
            testBookId = getArguments().getInt("testBookId");
        }
        final ReviseWiseApplication application = (ReviseWiseApplication) getActivity().getApplication();
        // tests is kept as a field so the click handler maps a list position to the same
        // TestDbBean the adapter shows at that position.
        tests = ReviseWiseSubjectList.selectTests(application, testBookId);
        ListView listView = (ListView) view.findViewById(R.id.subjectListView);
        listView.setAdapter(ReviseWiseSubjectList.titleAdapter(getActivity(), tests));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the download row's book type is the purchase type that chooses the key
                String purchaseType = application.getReviseWiseDownloadDB().selectABook(testBookId).getBookType();
                // The book row is looked up again on each tap, and selectABook must find a row for
                // testBookId before getBookType can be called on it.
                new ReviseWiseSubjectList.OpenTest(getActivity(), testBookId, testBookCategory, purchaseType,
                        previousActivity).execute(tests.get(position));
            }
        });
        return view;
    }
}
