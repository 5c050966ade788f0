/*
 * Binds online-class slots into RecyclerView rows and picks each row's button from the slot's date
 * and times compared with the device clock. Slots dated before today become past rows with a
 * Recording button. Today's slots close to their start get Start Meeting, and all others get
 * Scheduled. Button clicks go to the OnlineClassListener passed in, which receives the row
 * position and a URL. When testType is 10, a final pass overrides the button's text, background
 * and enabled state and hides the status.
 */
package com.alberix.revise.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.http.OnlineClassListener;
import com.lantevex.revise.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class OnlineClassesAdapter extends RecyclerView.Adapter<OnlineClassesAdapter.ViewHolder> {
    ArrayList<OnlineClassDataModel> arrayList;
    Context mContext;
    OnlineClassListener onlineClassListener;
    View view;
    /**
     * Read only in onBindViewHolder, where the value 10 switches on the override block at the end.
     */
    int testType;

   public OnlineClassesAdapter(Activity context, ArrayList<OnlineClassDataModel> arrayList, OnlineClassListener onlineClassListener, int testType) {
        this.arrayList=arrayList;
        this.mContext=context;
        this.onlineClassListener=onlineClassListener;
        this.testType = testType;
    }

    @NonNull
    @Override
    public OnlineClassesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView without adding the row to it here.
        view= LayoutInflater.from(mContext).inflate(R.layout.online_classes_row,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineClassesAdapter.ViewHolder holder, int position) {

       holder.title.setText(arrayList.get(position).getTopic());
       holder.date.setText(arrayList.get(position).getSlotDate());
       holder.time.setText(arrayList.get(position).getStartTime()+ " - "+arrayList.get(position).getEndTime());
       holder.status.setText("STATUS");

       String timeStr1= arrayList.get(position).getStartTime();
       String dateStr1= arrayList.get(position).getEndTime();
       String dateStr= arrayList.get(position).getSlotDate();

        // Slot times come as 12-hour text with an English AM/PM marker and are converted to
        // 24-hour text, so "02:30 PM" becomes "14:30:00".
        SimpleDateFormat inputTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat outputTime = new SimpleDateFormat("HH:mm:ss");

        String startTime = null;
        try {
            startTime = outputTime.format(inputTime.parse(timeStr1));
        } catch (ParseException e) {
            // A slot whose time does not match the pattern makes binding throw, which stops the
            // bind rather than skipping the row.
            throw new RuntimeException(e);
        }
        String endTime = null;
        try {
            endTime = outputTime.format(inputTime.parse(dateStr1));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Only the current time of day is kept; the date part is dropped when it is formatted to
        // text.
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        Date date = new Date();

        // Slot dates must look like "Mar 05,2024"; date_s is the slot date reformatted this way,
        // and cl_dt is today in the same format.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        Date date1 = null;
        try {
            date1 = sdf.parse(dateStr);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        String date_s=sdf.format(date1);

        String cl_dt=sdf.format(date);

        SimpleDateFormat input = new SimpleDateFormat("MMMM dd, yyyy");

        String formattedDate = input.format(date1);

        // Both times are 24-hour strings, so they are parsed with a 24-hour pattern
        DateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");

        Date d1=null;
        Date d2=null;
        try {
            // The current time and the start time are both parsed from time-only text with one
            // pattern, so they share the same base day and subtracting them gives just the
            // time-of-day gap.
            d1=sdf_time.parse(time);
            d2=sdf_time.parse(startTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // The result is positive when the start is still ahead today, measured in milliseconds.
        long diff_startTime = d2.getTime() - d1.getTime();

        Log.d("TAG diff_startTime",String.valueOf(diff_startTime));

        // Splits the gap into parts: 5,400,000 ms gives 5400 s, which is 1 hour with 1800 s left,
        // which is 30 minutes and 0 seconds.
        long time_m_seconds = (diff_startTime / 1000);
        Log.d("TAG diff_startTime time in seconds",String.valueOf(time_m_seconds));

        long hoursDifference = time_m_seconds / 3600;
        Log.d("TAG diff_startTime time in hoursDifference",String.valueOf(hoursDifference));

        time_m_seconds = time_m_seconds - hoursDifference * 3600;

        long minutesDifference = time_m_seconds / 60;
        Log.d("TAG diff_startTime time in minutesDifference",String.valueOf(minutesDifference));

        time_m_seconds = time_m_seconds - minutesDifference * 60;
        long sec_diff=time_m_seconds;
        Log.d("TAG diff_startTime time in seconds",String.valueOf(sec_diff));

        Log.d("TAG recording",arrayList.get(position).getRecording() +" "+arrayList.get(position).slotDate);
        Log.d("TAG date_s",date_s);
        Log.d("TAG date_s recURL",arrayList.get(position).getRecording());


        SimpleDateFormat dates = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        try {
            // Reparsing both strings yields midnight of each day, so before() compares calendar
            // days only, and a slot earlier than today counts as past.
            if (dates.parse(date_s).before(dates.parse(cl_dt))) {
                holder.status.setText("Status: Past");
                holder.btn.setText("Recording");
                holder.btn.setBackgroundResource(R.drawable.recording_background);
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing recording is marked by the literal text "null", which shows
                        // the toast instead of calling the listener.
                        if(!Objects.equals(arrayList.get(position).getRecording(), "null")){
                            onlineClassListener.onRecordingBtnClick(position, arrayList.get(position).getRecording());
                        }else {
                            Toast.makeText(mContext, "Recording not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }else {

                // The meeting can be joined from 15 minutes before the start until the end on the class day
                if (minutesDifference<15 && hoursDifference<1 && date_s.equals(cl_dt) && (d1.before(sdf_time.parse(endTime)) || sdf_time.parse(endTime).before(d2))){
                    // Example: if the time is now 10:00:00 and the start is 10:10:00, the gap is 0
                    // h 10 min, so a slot dated today gets this button; a start of 10:30:00 gives
                    // 30 min, which falls through to Scheduled.
                    holder.btn.setText("Start Meeting");
                    holder.btn.setBackgroundResource(R.drawable.schedule_background);
                    holder.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onlineClassListener.onMeetingUrlClick(position,arrayList.get(position).getMeetingUrl());
                        }
                    });
                }else{
                    holder.btn.setText("Scheduled");
                    holder.btn.setBackgroundResource(R.drawable.schedule_background);
                    holder.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "The class will start 15 minutes prior to the scheduled time.", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
            // Runs after the branches above and overrides their text and background while keeping
            // the click listeners they set; the button is enabled only for past slots.
            if (testType == 10){
                if (dates.parse(date_s).before(dates.parse(cl_dt))) {
                    holder.btn.setText("Recording");
                    holder.btn.setEnabled(true);
                    holder.btn.setBackgroundResource(R.drawable.schedule_background);
                    holder.status.setVisibility(View.GONE);
                }else {
                    holder.btn.setText("Scheduled");
                    holder.btn.setEnabled(false);
                    holder.btn.setBackgroundResource(R.drawable.recording_background);
                    holder.status.setVisibility(View.GONE);
                }
            }

        }
        catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }
    @Override
    public int getItemCount() {
        // The row count follows the list size at the time of each call.
        return arrayList.size();
    }
    /**
     * Holds the child views found once for each inflated row, so later binds reuse them without
     * new lookups.
     */
    public static class ViewHolder  extends  RecyclerView.ViewHolder{
        TextView title,date,time,status;
        Button btn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title_onlineclss);
            date=itemView.findViewById(R.id.date);
            time=itemView.findViewById(R.id.time);
            status=itemView.findViewById(R.id.status);
            btn=itemView.findViewById(R.id.button_onlineClass);
         }
    }


}
