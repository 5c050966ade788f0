/*
 * Shows the videos of one test in a book: the test title, plus a grid of section names and
 * thumbnails. The book and test ids come through the constructor arguments and are read back in
 * onCreate. Clicking a grid cell builds a play URL from that section's video id and opens
 * VideoActivity with the URL, title and both ids. A database failure is logged, and the view is
 * returned with whatever was filled in before the failure.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.VideoAdapter;
import com.alberix.revise.db.bean.TestDbBean;

import java.util.ArrayList;

public class OnlineClassesPresentation extends Fragment {

    RecyclerView recyclerView;
    int testBookId;
    int testId;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    static int test_testType = 8;

    private String mParam1;
    private String mParam2;
    ReviseWiseApplication application;
    String internalMemoryPath;
    GridView gridView;

    public OnlineClassesPresentation() {
        // Required empty public constructor
    }

    /**
     * testId is still 0 at this point, so the arguments built here always carry a testId of 0.
     */
    public OnlineClassesPresentation(int testBookId) {
        this.testBookId = testBookId;
        Bundle args = new Bundle();
        args.putInt("testBookId", testBookId);
        args.putInt("testId", testId);
        setArguments(args);
    }

    /**
     * The ids go into both the fields and the arguments, which survive when the framework
     * recreates the fragment through the no-argument constructor.
     */
    public OnlineClassesPresentation(int testBookId, int testId) {
        this.testBookId = testBookId;
        this.testId = testId;
        Bundle args = new Bundle();
        args.putInt("testBookId", testBookId);
        args.putInt("testId", testId);
        setArguments(args);
    }
    public static OnlineClassesPresentation newInstance(String param1, String param2) {
        OnlineClassesPresentation fragment = new OnlineClassesPresentation();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The current field values are used as defaults, so a missing key leaves the
            // constructor's value unchanged.
            testBookId = getArguments().getInt("testBookId", testBookId);
            testId = getArguments().getInt("testId", testId);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_online_classes_presentation, container, false);
        TextView textView = (TextView) view.findViewById(R.id.testTitle);
        application = (ReviseWiseApplication) getActivity().getApplication();
        gridView = (GridView) view.findViewById(R.id.videoGridView);
        try {
            // Takes the title from the first row returned. An empty result throws, and the catch
            // below leaves the title empty and the grid without an adapter.
            String testTitle = ((TestDbBean) application.getReviseWiseTestDB().selectAll(testId, testBookId).get(0)).getT_testTitle();
            textView.setText(testTitle);

            internalMemoryPath = internalMemoryPath + "/" + testTitle + "/" + "images";
            // The click handler indexes titles and video ids with the same grid position, so these
            // lists are used as parallel lists from the same test and book.
            final ArrayList<String> arrayListTitles = application.getReviseWiseSectionDB().selectSectionNames(testId, testBookId);
            final ArrayList<String> arrayListThumbnails = application.getReviseWiseSectionDB().selectThumbnailImages(testId, testBookId);
            final ArrayList<String> videoIds = application.getReviseWiseSectionDB().selectVideoIds(testId, testBookId);

            VideoAdapter adapter = new VideoAdapter(getActivity(), arrayListTitles, arrayListThumbnails, "");
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The section's video id at the clicked position is appended to the fixed play
                    // path.
                    String url = "https://www.video-host.example/rw/play/video/" + videoIds.get(position);

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", arrayListTitles.get(position));
                    intent.putExtra("testBookId", testBookId);
                    intent.putExtra("testId", testId);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            Log.e("OnlineClassesPresentation", "Could not load test " + testId + " of book " + testBookId, e);
        }
        return view;
    }


}
