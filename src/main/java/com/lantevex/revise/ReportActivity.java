/*
 * Fragment offering three entry points into TestZone's report screens. Views, the application and
 * preferences are bound in onViewCreated, and the click listeners are attached in
 * onActivityCreated, which runs afterwards. The first two buttons choose a testName of "both",
 * "Custom" or "simple" depending on which of the regular and custom report databases hold test
 * ids, and differ only in whichReport. The third consults only the regular database. Each shows a
 * toast when nothing qualifies.
 */
package com.lantevex.revise;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alberix.revise.util.MyTextViewFontAwesome;

import java.util.ArrayList;

public class ReportActivity extends Fragment {

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Creates the fragment with an empty arguments bundle.
	 */
	public static ReportActivity newInstance(String param1, String param2) {
		ReportActivity fragment = new ReportActivity();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	MyTextViewFontAwesome show1 , show3;
	Button show2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.reports_screen, container, false);

		return view;
	}

	ReviseWiseApplication application = null;
	TextView tqaNumber, tpoints,tttNumber;
	SharedPreferences preferences = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast gives access to the report database accessors used by the click handlers.
		application = (ReviseWiseApplication) getActivity().getApplication();
		show1 = (MyTextViewFontAwesome) view.findViewById(R.id.show1);
		show2 = (Button) view.findViewById(R.id.show2);
		show3 = (MyTextViewFontAwesome) view.findViewById(R.id.show3);
		
		tttNumber = (TextView) view.findViewById(R.id.tttNumber);
		tqaNumber = (TextView) view.findViewById(R.id.tqaNumber);
		tpoints = (TextView) view.findViewById(R.id.tpoints);

		// Same "revisewise" store that RWResultScreen uses.
		preferences = getActivity().getSharedPreferences("revisewise",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views and application fields set in onViewCreated are already assigned here, since
		// this callback comes later.
		super.onActivityCreated(savedInstanceState);

		show1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					preferences.getString("userEmail", "").equals("");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Both databases are queried afresh on every click, so newly saved attempts appear
				// without recreating the fragment.
				ArrayList<String> reportslist = application.getReviseWiseReportDB().selectDistinctTestIds(); 
				ArrayList<String> reportslistCustom = application.getCustomReportDB().selectDistinctTestIds(); 
				// Order of checks: both non-empty gives "both", only custom gives "Custom", only
				// regular gives "simple"; for example, 2 regular ids and 0 custom ids lead to
				// "simple".
				if((!reportslist.isEmpty())&&(!reportslistCustom.isEmpty())){
					Intent register = new Intent(getActivity(),
							TestZone.class);
					// position is sent as the string "1", not an int.
					register.putExtra("position", "1");
					register.putExtra("testName", "both");
					register.putExtra("whichReport", "report");
					
					startActivity(register);
				}else if(!reportslistCustom.isEmpty()){
					Intent register = new Intent(getActivity(),
							TestZone.class);
					register.putExtra("position", "1");
					register.putExtra("testName", "Custom");
					register.putExtra("whichReport", "report");
					
					startActivity(register);
				}else if(!reportslist.isEmpty()){
					Intent register = new Intent(getActivity(),
							TestZone.class);
					register.putExtra("position", "1");
					register.putExtra("testName", "simple");
					register.putExtra("whichReport", "report");
					
					startActivity(register);
				}else{
					Toast.makeText(
							getActivity().getApplicationContext(),
							"No reports found or no test is attempted",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		show2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					preferences.getString("userEmail", "").equals("");
				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayList<String> reportslist = application.getReviseWiseReportDB().selectDistinctTestIds(); 
				ArrayList<String> reportslistCustom = application.getCustomReportDB().selectDistinctTestIds(); 
				// Same selection as the first button, but whichReport is "statistics".
				if((!reportslist.isEmpty())&& (!reportslistCustom.isEmpty())){
					Intent register = new Intent(getActivity(),
							TestZone.class);
					register.putExtra("position", "1");
					register.putExtra("whichReport", "statistics");
					register.putExtra("testName", "both");
					
					startActivity(register);
				}else if(!reportslistCustom.isEmpty()){
					Intent register = new Intent(getActivity(),
							TestZone.class);
					register.putExtra("position", "1");
					register.putExtra("testName", "Custom");
					register.putExtra("whichReport", "statistics");
					
					startActivity(register);
				}else if(!reportslist.isEmpty()){
					Intent register = new Intent(getActivity(),
							TestZone.class);
					register.putExtra("position", "1");
					register.putExtra("testName", "simple");
					register.putExtra("whichReport", "statistics");
					
					startActivity(register);
				}else{
					Toast.makeText(
							getActivity().getApplicationContext(),
							"No reports found or no test is attempted",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		
		
		// Only regular reports count here; a user whose only attempts are custom tests gets the
		// toast.
		show3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> reportslist = application.getReviseWiseReportDB().selectDistinctTestIds(); 
				 if(!reportslist.isEmpty()){
							Intent register = new Intent(getActivity(),
									TestZone.class);
							register.putExtra("position", "1");
							register.putExtra("testName", "simple");
							register.putExtra("whichReport", "analysis");
							
							startActivity(register);
				 }else{
					 // Uses the application context for the toast rather than the activity.
					 Toast.makeText(
								getActivity().getApplicationContext(),
								"No reports found or no test is attempted",
								Toast.LENGTH_LONG).show();
				 }

			}
		});
	}
}
