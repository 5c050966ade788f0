/*
 * Supplies 26 buttons labelled A to Z to an adapter view, inflating R.layout.letter for new cells
 * and relabelling recycled ones.
 */
package com.alberix.revise.hangman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lantevex.revise.R;

public class LetterAdapter extends BaseAdapter{
    private String[] letters;
    private LayoutInflater letterInf;

    public LetterAdapter(Context context)
    {
        letters = new String[26];

        // Fill with the letters A to Z
        for(int i=0;i<letters.length;i++)
        {
            // 65 is the character code of 'A', so i = 0 gives "A" and i = 25 gives "Z".
            letters[i]=""+(char)(i+65);
        }

        letterInf=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return letters.length;
    }

    /**
     * No item object or id is exposed, so callers must map the position to a letter themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button btn;
        // Recycled views are cast straight to Button, so the letter layout's root must be a
        // Button.
        if(convertView == null)
        {
            btn = (Button) letterInf.inflate(R.layout.letter, parent, false);
        }
        else
        {
            btn = (Button) convertView;
        }
        btn.setText(letters[position]);
        return btn;
    }

}
