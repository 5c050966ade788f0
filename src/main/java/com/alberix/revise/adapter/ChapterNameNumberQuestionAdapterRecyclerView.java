/*
 * Binds two parallel string lists into rows, each showing a chapter name beside the question
 * indexes tagged to that chapter. The row count comes from the chapter list, so the index list
 * needs at least as many entries, or binding throws IndexOutOfBoundsException.
 */
package com.alberix.revise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevex.revise.R;

import java.util.ArrayList;

public class ChapterNameNumberQuestionAdapterRecyclerView extends RecyclerView.Adapter<ChapterNameNumberQuestionAdapterRecyclerView.ViewHolder> {

    View view;
    ArrayList<String> chapterName;
    ArrayList<String> questionIndexes;
    Context mContext;


    /**
     * The lists are kept by reference, so later edits to them appear only after the adapter is
     * notified of the change.
     */
    public ChapterNameNumberQuestionAdapterRecyclerView(ArrayList<String> chapterName, ArrayList<String> questionIndexes, Context mContext) {
        this.chapterName = chapterName;
        this.questionIndexes = questionIndexes;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.chapter_name_question_sequence_tagging, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.chaptername.setText(chapterName.get(position));
        // Entry i of questionIndexes belongs to entry i of chapterName; for example, position 0
        // shows chapterName[0] next to questionIndexes[0].
        holder.questionIndexes.setText(questionIndexes.get(position));
    }

    @Override
    public int getItemCount() {
        return chapterName.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView chaptername;
        TextView questionIndexes;

        public ViewHolder(@NonNull View view) {
            super(view);
            chaptername = view.findViewById(R.id.chapterName);
            questionIndexes = view.findViewById(R.id.questionsIndexes);
        }
    }


}
