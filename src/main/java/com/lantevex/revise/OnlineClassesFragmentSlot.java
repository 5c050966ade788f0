/*
 * Shows the online class slots in a two-column grid. The slot list and test type come through the
 * constructor and are stored both in static fields and in this instance. The adapter gets this
 * fragment as its OnlineClassListener. A meeting click opens the URL in GoogleMeetWebView, and a
 * recording click opens Online_class_webView with the slot's topic as its title.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.OnlineClassesAdapter;
import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.http.OnlineClassListener;

import java.util.ArrayList;

public class OnlineClassesFragmentSlot extends Fragment implements OnlineClassListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance; each call to the two-argument constructor
     * replaces it.
     */
    public static ArrayList<OnlineClassDataModel> list = new ArrayList<>();
    static int testType = 0;


    private String mParam1;
    private String mParam2;
    /**
     * These initializers run for both constructors. An instance made with the no-argument
     * constructor, such as one recreated by the framework, therefore starts with the most recent
     * static list and test type.
     */
    private ArrayList<OnlineClassDataModel> mList = list;
    private int mTestType = testType;
    public OnlineClassesFragmentSlot(ArrayList<OnlineClassDataModel> list,int testType) {
        this.list=list;
        this.testType=testType;
        mList=list;
        mTestType=testType;
    }
    public OnlineClassesFragmentSlot() {
        // Required empty public constructor
    }
    RecyclerView recyclerView;
    public static OnlineClassesFragmentSlot newInstance(String param1, String param2) {

        // Passes the current static values, so the new fragment shows whatever list the last
        // constructor call stored.
        OnlineClassesFragmentSlot fragment = new OnlineClassesFragmentSlot(list,testType);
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_online_classes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated, which runs after this, attaches the adapter
        // to it.
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host activity is switched back to portrait each time this
        // page becomes active.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        OnlineClassesAdapter adapter =new OnlineClassesAdapter(getActivity(), mList, this,mTestType);
        Log.d("TAG error","after attaching adapter");
        recyclerView.setAdapter(adapter);
        // A span count of 2 lays the slots out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));


        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onMeetingUrlClick(int postion,String url) {

        Intent redirect=new Intent(getActivity(),GoogleMeetWebView.class);
        redirect.putExtra("url",url);
        startActivity(redirect);
    }

    @Override
    public void onRecordingBtnClick(int position,String url) {
        Intent redirect=new Intent(getActivity(),Online_class_webView.class);
        redirect.putExtra("url",url);
        // The position is used as an index into mList, so it must come from the adapter built over
        // the same list.
        redirect.putExtra("title",mList.get(position).getTopic());
        startActivity(redirect);

    }
}
