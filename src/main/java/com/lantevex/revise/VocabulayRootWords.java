/*
 * Fetches root words off the main thread behind a blocking progress dialog and shows them in a
 * RecyclerView whose adapter reports card taps back to this activity. A tap opens a small dialog
 * for that item. onDestroy cancels the fetch and closes the progress dialog, so a screen left
 * early is not updated after it is gone.
 */
package com.lantevex.revise;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberix.revise.adapter.VocabularyAdapter;
import com.alberix.revise.db.bean.RootWordsBean;
import com.alberix.revise.http.RWRequest;

import java.util.ArrayList;

/**
 * Lists the root words from ws/vocabulary; a tap shows the root word's meaning and the word's.
 */
public class VocabulayRootWords extends AppCompatActivity implements VocabularyAdapter.OnClickListener {

    ProgressDialog dialog;
    RecyclerView recylerView;
    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    RootWordsTask rootWordsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulay_root_words);
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        rootWordsTask = new RootWordsTask();
        rootWordsTask.execute();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the destroyed
        // screen's views are not touched. cancel(true) also interrupts the background thread.
        if (rootWordsTask != null)
            rootWordsTask.cancel(true);
        // Dismissing here keeps the progress dialog from outliving its window.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onCardClick(int position, ArrayList<RootWordsBean> items) {
        // A new dialog is built on each tap from the list the adapter passes, showing that list's
        // item at position. Its last line reads "word : meaning".
        Dialog wordDialog = new Dialog(this);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wordDialog.setContentView(R.layout.vocab_rootword_dialog);
        RootWordsBean bean = items.get(position);
        ((TextView) wordDialog.findViewById(R.id.rootWord)).setText(bean.getRootWord());
        ((TextView) wordDialog.findViewById(R.id.rootWordMeaning)).setText(bean.getRootWordMeaning());
        ((TextView) wordDialog.findViewById(R.id.meaning)).setText(bean.getWord() + " : " + bean.getMeaning());
        wordDialog.show();
    }

    private class RootWordsTask extends AsyncTask<Void, Void, ArrayList<RootWordsBean>> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(VocabulayRootWords.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<RootWordsBean> doInBackground(Void... params) {
            return RWRequest.getRootWords(VocabulayRootWords.this);
        }

        @Override
        protected void onPostExecute(ArrayList<RootWordsBean> rootWords) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // The activity is passed twice, once as the context and once as the card-click
            // listener.
            recylerView.setAdapter(new VocabularyAdapter(rootWords, VocabulayRootWords.this, VocabulayRootWords.this));
        }
    }
}
