/*
 * Shows a RecyclerView list of root words, each with an example word beneath it. Tapping a row
 * passes its position and the whole backing list to the OnClickListener given in the constructor.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.db.bean.RootWordsBean;
import com.lantevex.revise.R;

import java.util.ArrayList;

public class VocabularyAdapter extends RecyclerView.Adapter<VocabularyAdapter.ViewHolder> {
    public interface OnClickListener {
        /**
         * Receives the tapped position together with the full list, so the receiver can look up
         * the item or any of its neighbours.
         */
        void onCardClick(int position, ArrayList<RootWordsBean> items);
    }

    /**
     * Holds only the row most recently inflated in onCreateViewHolder.
     */
    View view;
    /**
     * This empty default is replaced by the list passed to the constructor.
     */
    ArrayList<RootWordsBean> list = new ArrayList<>();
    Context mContext;
    private OnClickListener onClickListener;


    public VocabularyAdapter(ArrayList<RootWordsBean> list, Context mContext, OnClickListener onClickListener) {
        this.list = list;
        this.mContext = mContext;
        this.onClickListener = onClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so its layout params
        // come from the parent while RecyclerView handles attaching it.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.root_word.setText(list.get(position).getRootWord());
        holder.example.setText(list.get(position).getWord());
        // A new click listener is set on every bind and captures this bind's position; with a null
        // listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onCardClick(position, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The two text views are looked up once, when the holder is created, and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView root_word, example;

        public ViewHolder(View itemView) {
            super(itemView);
            root_word = itemView.findViewById(R.id.text_rootWord);
            example = itemView.findViewById(R.id.text_rootWordExaples);
        }
    }
}
