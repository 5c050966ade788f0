/*
 * Shows a checkbox list of cart items, each with a title and a price, and keeps the chosen item
 * names in one list that it hands to a listener whenever the selection changes. Rows whose title
 * is in the bundle set given at construction start checked and are added to the selection during
 * binding. Other rows reflect whatever the user has ticked. Ticking a row also logs an analytics
 * event with the item name and the stored user email.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.http.CartOnlineClassPackageComboListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevex.revise.R;

import java.util.ArrayList;
import java.util.HashSet;

public class CartOnlineClassAdapter extends RecyclerView.Adapter<CartOnlineClassAdapter.ViewHolder> {

    private FirebaseAnalytics mFirebaseAnalytics;
    View view;
    /**
     * Holds item names, not titles; the same list instance is passed to the listener on every
     * change.
     */
    ArrayList<String> selectedItems = new ArrayList<>();

    SharedPreferences sharedPreferences = null;
    String itemNames[];
    Context mContext;
    ArrayList<String> titleArray;
    HashSet<String> hahSetproductIdsOfBooksInsideBundle;
    CartOnlineClassPackageComboListener cartOnlineClassPackageComboListener;
    String discountedPriceArray[];

    /**
     * names, classDetails and discountedPriceArray are read at the same position for each row, so
     * the last two need at least as many entries as names. classDetails1 is matched against
     * titles, not names.
     */
    public CartOnlineClassAdapter(String[] names, Context mContext, ArrayList<String> classDetails, String discountedPriceArray[], CartOnlineClassPackageComboListener cartOnlineClassPackageComboListener, HashSet<String> classDetails1) {
        this.itemNames = names;
        this.mContext= mContext;
        this.titleArray = classDetails;
        this.hahSetproductIdsOfBooksInsideBundle = classDetails1;
        this.discountedPriceArray = discountedPriceArray;
        this.cartOnlineClassPackageComboListener = cartOnlineClassPackageComboListener;

    }


    @NonNull
    @Override
    public CartOnlineClassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.book_cart_with_online_book_selection_adapter, parent, false);
        return new CartOnlineClassAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull CartOnlineClassAdapter.ViewHolder holder, int position) {


        holder.checkBox.setText(titleArray.get(position));
        holder.cost.setText("MRP => "+discountedPriceArray[position]);

        // Items already in the bundle start out selected.
        if (hahSetproductIdsOfBooksInsideBundle.contains((titleArray.get(position)))) {

            holder.checkBox.setChecked(true);
            // Rows are bound again when they scroll back or are recycled, so this check makes a
            // bundle row be added and reported only the first time; binding row 2 twice still
            // leaves one entry.
            if (!selectedItems.contains(itemNames[position])) {
                selectedItems.add(itemNames[position]);
                cartOnlineClassPackageComboListener.onItemCick(position,selectedItems);
            }

        } else {
            holder.checkBox.setChecked(selectedItems.contains(itemNames[position]));
        }
        // The email is read at bind time and captured by the click listener below for the
        // analytics event.
        sharedPreferences = mContext.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        String user_reportingEmail = sharedPreferences.getString("userEmail", "");

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked gives
                // the new state.
                if (holder.checkBox.isChecked()) {

                    selectedItems.add(itemNames[position]);

                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", itemNames[position]);
                    bundle.putString("emailid", user_reportingEmail);
                    bundle.putString("currency", "INR");
                    mFirebaseAnalytics.logEvent("item_selected", bundle);


                } else {

                    // remove deletes only the first matching name.
                    selectedItems.remove(itemNames[position]);

                }
                // Fires on both check and uncheck, passing the row position and the whole current
                // selection.
                cartOnlineClassPackageComboListener.onItemCick(position,selectedItems);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone.
        return itemNames.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView packageDescription;
        TextView cost;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkedTextView1);
            packageDescription = itemView.findViewById(R.id.checkbox_Text);
            cost = itemView.findViewById(R.id.mrp_cost);
        }
    }
}
