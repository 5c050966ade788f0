/*
 * Lists the activities of one course and category as an expandable list. The launching intent must
 * carry "category", "courseId" and "pathName". The category picks a banner image, and courseId
 * together with category selects the activities from the database. After sorting, the code builds
 * parallel per-activity lists of titles, attempt statuses and ids, finds where the learner should
 * start, and hands everything to ExpandableListForActivityAdapter.
 */
package com.lantevex.revise;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alberix.revise.adapter.ExpandableListForActivityAdapter;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.util.CommunFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityList extends HomeActivity {

	ReviseWiseApplication application;

	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	
	private Context context;

	private SharedPreferences.Editor editor = null;
	
	ExpandableListView activity_list;

	int courseId = 0;
	
	String catgory = "";
	ImageView categoryBanner;
	
	private String pathName;
	
	private ArrayList<Integer> attemptIds = new ArrayList<>();
	
	private ArrayList<String> activityIdList = new ArrayList<>();
	
	int positionOfStarting = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_list);
		
		Bundle bundle = getIntent().getExtras();
		
		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items); // load titles from resources
		
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons); // loading nav drawer icons from resources
		
		set(navMenuTitles,navMenuIcons,"");
		
		sharedPreferences = getSharedPreferences("revisewise",MODE_PRIVATE);
		editor = sharedPreferences.edit();
		application = (ReviseWiseApplication) getApplication();
		context = application.getApplicationContext();
		
		catgory = bundle.getString("category");
		
		courseId = bundle.getInt("courseId");
		pathName= bundle.getString("pathName");
		
		categoryBanner = (ImageView) findViewById(R.id.categoryBanner);
		
		// Matching ignores case; a category outside these five leaves the banner with whatever
		// background the layout gives it.
		if(catgory.equalsIgnoreCase("igko-dops"))
			categoryBanner.setBackgroundResource(R.drawable.igko_strip);
		else if(catgory.equalsIgnoreCase("msdp"))
			categoryBanner.setBackgroundResource(R.drawable.msdp_strip);
		else if(catgory.equalsIgnoreCase("esdp"))
			categoryBanner.setBackgroundResource(R.drawable.esdp_banner);
		else if(catgory.equalsIgnoreCase("ssdp"))
			categoryBanner.setBackgroundResource(R.drawable.ssdp_banner);
		else if(catgory.equalsIgnoreCase("rsdp"))
			categoryBanner.setBackgroundResource(R.drawable.rsdp_android);
		
		activity_list = (ExpandableListView) findViewById(R.id.activity_list);
		
		List<String> groupHeaders = new ArrayList<String>();	
		HashMap<String, ActivityBean> listOfActivity = new HashMap<String, ActivityBean>();
		
		ArrayList<ActivityBean> activitiesBeanList = application.getActivityDB().selectActivities(courseId,catgory);
		
		// The sort runs before the loop so that each index i below refers to the same activity in
		// every list built from it.
		Collections.sort(activitiesBeanList, new CommunFunctions().new ActivityBeanComparator());

		for(int i=0;i<activitiesBeanList.size();i++)
		{
			groupHeaders.add(activitiesBeanList.get(i).getTitle());
			// Entries are keyed by title. Two activities with the same title share one key, and
			// the map keeps only the later bean while groupHeaders still holds both.
			listOfActivity.put(groupHeaders.get(i), activitiesBeanList.get(i));
			
			// add(i, …) is the same as appending here, because these lists start empty and i
			// equals their size on each pass.
			attemptIds.add(i, application.getActivitiesReportDB().selectAttemptStatus(activitiesBeanList.get(i).getId()));
			
			activityIdList.add(i, String.valueOf(activitiesBeanList.get(i).getId()));
		}
		
		// first unattempted activity whose type is not 3
		for(int i=0;i<attemptIds.size();i++)
		{
			// An attempt status of 0 counts as unattempted. Statuses [1,0,0] with types [1,3,2]
			// give position 2; if nothing qualifies, positionOfStarting stays 0.
			if(attemptIds.get(i)==0 && activitiesBeanList.get(i).getTypeId()!=3)
			{
    			positionOfStarting = i;
    			break;
			}
		}
		
		ExpandableListForActivityAdapter adapter = new ExpandableListForActivityAdapter(this,getBaseContext(), groupHeaders, listOfActivity , pathName, attemptIds, activityIdList,positionOfStarting);

		activity_list.setAdapter(adapter);							
	}
	
}
