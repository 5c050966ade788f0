/*
 * Shows a RecyclerView of package strings, each split into a checkbox title and a price label. It
 * tracks the ticked strings in selectedItems. Each tick is logged to Firebase Analytics with the
 * saved user email. Every checkbox click passes the position and the current selection to the
 * listener, and tapping the info icon passes only the position.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.http.LearnersPackageComboListner;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevex.revise.R;

import java.util.ArrayList;

public class LearnersPackageAdapter extends RecyclerView.Adapter<LearnersPackageAdapter.ViewHolder> {

    ArrayList<String> arrayList;
    Context mContext;
    /**
     * Holds the row inflated most recently, which getView returns.
     */
    View view;
    LearnersPackageComboListner learnersPackageComboListner;
    /**
     * Stores the full package strings, not positions, and is used to restore check state on
     * rebind; entries with identical text therefore share one checked state.
     */
    ArrayList<String> selectedItems = new ArrayList<>();
    SharedPreferences sharedPreferences = null;
    private FirebaseAnalytics mFirebaseAnalytics;


    public LearnersPackageAdapter(ArrayList<String> arrayList, Context context, LearnersPackageComboListner listner) {
        this.arrayList = arrayList;
        this.mContext = context;
        this.learnersPackageComboListner = listner;
    }

    public View getView() {
        return view;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.book_with_checkbox, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (arrayList != null && arrayList.size() > 0) {
            // split takes a regular expression; with text such as "Maths Rs.500" it gives ["Maths
            // ", "500"], so the title is "Maths " and the cost is "Rs. 500". Text without the
            // separator leaves no index 1, and the line after next throws
            // ArrayIndexOutOfBoundsException.
            String[] stringArray = arrayList.get(position).split("Rs.");
            for (String s : stringArray) {
                Log.d("TAG", s);
            }
            String s = stringArray[0];
            String r = "Rs. " + stringArray[1];
            Log.d("TAG title", s);
            Log.d("TAG mrp ", r);

            sharedPreferences = mContext.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
            String email = sharedPreferences.getString("userEmail", "");

            holder.check_box.setText(s);
            // Check state comes from selectedItems, not the recycled view, so a reused row never
            // keeps another package's tick.
            holder.check_box.setChecked(selectedItems.contains(arrayList.get(position)));
            holder.cost.setText(r);
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("TAG clickedPackage", arrayList.get(position));
                    learnersPackageComboListner.oninfoitemclick(position);
                }

            });
            // The listeners capture the position of this bind; the next bind of the row replaces
            // them.
            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isChecked already reflects the toggle from this click, so true means the box
                    // was just ticked.
                    if (holder.check_box.isChecked()) {
                        selectedItems.add(arrayList.get(position));
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, arrayList.get(position));
                        bundle.putString("emailid", email);
                        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                        mFirebaseAnalytics.logEvent("item_selected", bundle);
                    } else {
                        // remove(Object) drops the first equal string only.
                        selectedItems.remove(arrayList.get(position));
                    }
                    // Fires on both tick and untick, so the listener always gets the updated
                    // selection.
                    learnersPackageComboListner.onItemCick(position, selectedItems);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check_box;
        TextView cost, packageDescription;
        ImageView info;

        public ViewHolder(View view) {
            super(view);
            check_box = view.findViewById(R.id.checkedTextView1);
            info = view.findViewById(R.id.item_info);
            cost = view.findViewById(R.id.mrp_cost);
            packageDescription = view.findViewById(R.id.checkbox_Text);
        }
    }


}
