/*
 * Supplies cells for a grid of videos. Each cell shows one title in a typeface loaded from the
 * app's assets, and the cell's ImageView is tagged with the matching string from the image list.
 * The title list sets the cell count, and the image list is read at the same position, so it must
 * be at least as long.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberix.revise.util.MyTextViewFontAwesome;
import com.lantevex.revise.R;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter 
{
	private LayoutInflater inflater = null;
	Activity activity;
	ArrayList<String> title;
	ArrayList<String>image;
    Typeface typeface;
    String activePageName;


    /**
     * Holds the views of one grid cell so that recycled cells skip findViewById.
     */
    public static class ViewHolder{
	public ImageView image;
	public MyTextViewFontAwesome playButton;
		public TextView textView;
		public RelativeLayout box;
    }

    /**
     * Constructor for this class. 
     * It initialises the various variables used in this class.
     * 
     * @param activity
     * @param title
     * @param image
     * @param activePageName
     */
    public VideoAdapter(Activity activity, ArrayList<String>title,
    		ArrayList<String>image, String activePageName)
    {
    	this.activity               = activity;
    	this.inflater               = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The activePageName field is filled from the shared preference "titleForDashActivePage",
    	// with an empty-string default, rather than from the constructor argument.
    	SharedPreferences prefs     = this.activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
    	this.activePageName         = prefs.getString("titleForDashActivePage", "");
    	// The typeface is created once here and applied to every cell's title in getView.
    	this.typeface               = Typeface.createFromAsset(activity.getAssets(), "CODEBOLD.OTF");
		this.title                  = title;
		this.image                  = image;
    }

    /**
     * To get the total number of rows in the grid.
     */
    @Override
    public int getCount() 
    {
	 return title.size();
    }

    @Override
    public Object getItem(int position) 
    {
	 return position;
    }

    @Override
    public long getItemId(int position) 
    {
	 return position;
    }

    /**
     * To set the view for the grid row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// Any exception during binding is caught and ignored, and convertView is returned in
    	// whatever state it reached.
    	try 
    	{
    		ViewHolder holder;

    			if (convertView == null) 
    			{
    				convertView = inflater.inflate(R.layout.video_grid_layout, null);
    				holder = new ViewHolder();
    				holder.image 	  	  = (ImageView) convertView.findViewById(R.id.image);
    				holder.playButton     = (MyTextViewFontAwesome) convertView.findViewById(R.id.gridImageView);
    				holder.textView  	  = (TextView) convertView.findViewById(R.id.gridTextView);
    				holder.box   		  = (RelativeLayout) convertView.findViewById(R.id.box);

    				convertView.setTag(holder);
    			}
    			else
    				holder = (ViewHolder) convertView.getTag();

    			// The image view is made visible, and the image string is only stored as its tag;
    			// nothing is loaded into it here.
    			holder.image.setVisibility(View.VISIBLE);
    			holder.image.setTag(String.valueOf(this.image.get(position)));
    			holder.textView.setText(title.get(position));
    			// The typeface is applied on every bind, so both new and recycled cells get it.
    			holder.textView.setTypeface(typeface);
    	}
    	catch (Exception e) 
    	{

    	}
	return convertView;
  }
}
