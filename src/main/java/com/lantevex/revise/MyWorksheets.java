/*
 * Builds a two-tab screen in which each tab hosts MyWorksheetGridAcitivity. The tabs pass
 * different "category" extras ("NSO" and "IMO"), so the same grid activity shows a different set
 * of worksheets in each tab.
 */
package com.lantevex.revise;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alberix.revise.db.bean.WorksheetBean;

import java.util.ArrayList;

public class MyWorksheets extends TabActivity {
	private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    ListView worksheetList;
    ArrayList<WorksheetBean> worksheetBeanArrayList;
    View tabview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_worksheet);
		TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is looked up by id.
		tabHost.setup();
		//Tab 1
		Intent nsoIntent=new Intent(this, MyWorksheetGridAcitivity.class);
		// MyWorksheetGridAcitivity reads this extra in onCreate. The tab tag, the indicator text
		// and the extra all use the same string.
		nsoIntent.putExtra("category","NSO");
		tabview=createTabView(this, "NSO", R.drawable.confusion, R.drawable.white_box_with_border);
		TabHost.TabSpec spec = tabHost.newTabSpec("NSO").setIndicator("NSO").setContent(nsoIntent);
		tabHost.addTab(spec);
		//Tab 2
		Intent imoIntent=new Intent(this, MyWorksheetGridAcitivity.class);
		imoIntent.putExtra("category","IMO");
		tabview=createTabView(this, "IMO", R.drawable.confusion, R.drawable.white_box_with_border);
		spec = tabHost.newTabSpec("IMO").setIndicator("IMO").setContent(imoIntent);
		tabHost.addTab(spec);
	}
	/**
	 * Inflates the tabs_bg layout, hides its image view, applies the background resource to the
	 * layout and sets the label text.
	 */
	private static View createTabView(final Context context, final String text,int imageId, int bg) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView iv=(ImageView)view.findViewById(R.id.tabsImage);
		iv.setVisibility(View.GONE);
		LinearLayout ll=(LinearLayout)view.findViewById(R.id.tabsLayout);
		ll.setBackgroundResource(bg);
		iv.setImageResource(imageId);
		tv.setText(text);
		return view;
	}
}
