/*
 * Feeds a grid of dashboard tiles from a BaseAdapter. Each tile has a glyph icon, a label drawn in
 * a typeface loaded from the app assets, and a background drawable. The tile count comes from the
 * image id array, the labels come from a list filled in the constructor, and getView picks the
 * icon, colours and background by position. Views are recycled through a holder stored in each
 * view's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alberix.revise.util.MyTextViewFontAwesome;
import com.lantevex.revise.R;

import java.util.ArrayList;

public class DashBoradRowAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    Activity activity;
    /**
     * Its length sets getCount, which is two here. names must hold at least as many labels,
     * because both are read at the same index.
     */
    int image[] = {R.drawable.icon_report_analysis,R.drawable.icon_leaderboard};
    ArrayList<String> names = new ArrayList<>();
    String activePageName;
    Typeface typeface;

    public DashBoradRowAdapter(Activity activity) {

        this.activity = activity;
        // The inflater and typeface are built once here and shared by every tile, so getView
        // doesn't reload the font asset for each row.
        inflater =  (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        activePageName = sharedPreferences.getString("titleForDashActivePage", "");
        typeface=Typeface.createFromAsset(activity.getAssets(),"CODEBOLD.OTF");
        names.add("Leaderboard");
        names.add("Clubs");

    }
    @Override
    public int getCount() {
        return image.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, so getItem(1) is the Integer 1 rather than any tile data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try
        {


            final DashBoradRowAdapter.ViewHolder holder;
            // A new view is inflated only when no recycled one is offered. Otherwise the holder
            // saved with setTag is reused, which skips the findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.grid_adapter, null);
                holder = new DashBoradRowAdapter.ViewHolder();
                holder.imageView = view.findViewById(R.id.gridImageView);
                holder.textView = view.findViewById(R.id.gridTextView);
                holder.box = view.findViewById(R.id.box);
                view.setTag(holder);
            }
            else holder = (DashBoradRowAdapter.ViewHolder) view.getTag();
            // The drawable id is stored as a string tag on the icon view and isn't shown as an
            // image; the visible icon is the glyph text set below.
            holder.imageView.setTag(String.valueOf(image[i]));
            holder.textView.setText(names.get(i));
            holder.textView.setTypeface(typeface);

            // Position 0 is the Leaderboard tile, and position 1 is the Clubs tile, which uses the
            // worksheet glyph and background. Each branch sets text colours and background again,
            // because a recycled view may still carry another tile's.
            if(i == 0){
                holder.imageView.setText(activity.getResources().getString(R.string.icon_leaderboard));
                holder.imageView.setTextColor(activity.getResources().getColor(R.color.white_text));
                holder.textView.setTextColor(activity.getResources().getColor(R.color.white_text));
                holder.box.setBackground(activity.getDrawable(R.drawable.leaderboardbg));
            }else if(i == 1){
                holder.imageView.setText(activity.getResources().getString(R.string.icon_workheet));
                holder.imageView.setTextColor(activity.getResources().getColor(R.color.white_text));
                holder.textView.setTextColor(activity.getResources().getColor(R.color.white_text));
                holder.box.setBackground(activity.getDrawable(R.drawable.worksheet_bg));
            }else if(i == 2){
                holder.imageView.setText(activity.getResources().getString(R.string.icon_explore));
                holder.imageView.setTextColor(activity.getResources().getColor(R.color.white_text));
                holder.textView.setTextColor(activity.getResources().getColor(R.color.white_text));
                holder.box.setBackground(activity.getDrawable(R.drawable.explore_bg));
            }

        }catch (Exception e){

        }
        return view;
    }
    public static class ViewHolder {
        public MyTextViewFontAwesome imageView;
        public TextView textView;
        public LinearLayout box;
    }
}
