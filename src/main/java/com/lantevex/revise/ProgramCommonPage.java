/*
 * Shows a page of four program images, each of which opens ProgramHomePage with its own category
 * extra: IGKO-DOPS, MSDP, ESDP or SSDP. The navigation drawer comes from HomeActivity and is
 * filled from the drawer title and icon arrays. When the activity is started with isPush set to
 * true, Back leads to the dashboard of MyMainActivity.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ProgramCommonPage extends HomeActivity
{
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	ReviseWiseApplication application= null;
	ImageView igko;
	ImageView esdp;
	ImageView msdp;
	ImageView ssdp;
	private boolean isPush;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_common_page);

		application = (ReviseWiseApplication) getApplication();

		// The titles and icons read from resources are passed to the inherited set method with an
		// empty third argument.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons,"");
		application = (ReviseWiseApplication) getApplication();
		// Defaults to false, so a launch without the extra keeps plain Back behaviour.
		isPush = getIntent().getBooleanExtra("isPush",false);

		igko = (ImageView) findViewById(R.id.igko);
		msdp = (ImageView) findViewById(R.id.msdp);
		esdp = (ImageView) findViewById(R.id.esdp);
		ssdp = (ImageView) findViewById(R.id.ssdp);

		// The four listeners differ only in the category string they pass to ProgramHomePage.
		igko.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProgramCommonPage.this, ProgramHomePage.class);
				intent.putExtra("category","IGKO-DOPS");
				startActivity(intent);
			}
		});

		msdp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProgramCommonPage.this, ProgramHomePage.class);
				intent.putExtra("category","MSDP");
				startActivity(intent);
			}
		});

		esdp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProgramCommonPage.this, ProgramHomePage.class);
				intent.putExtra("category","ESDP");
				startActivity(intent);
			}
		});

		ssdp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProgramCommonPage.this, ProgramHomePage.class);
				intent.putExtra("category","SSDP");
				startActivity(intent);
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		// super runs first, so the activity is already finishing; with isPush set, the dashboard
		// is then started so that Back lands on it instead of on whatever was beneath.
		super.onBackPressed();

		if(isPush)
		{
			Intent intent = new Intent(ProgramCommonPage.this, MyMainActivity.class);
			intent.putExtra("tabSelected", "dashboard");
			startActivity(intent);
			finish();
		}
	}
}
