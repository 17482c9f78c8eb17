/*
 * Supplies language names to a spinner, one text row per LanguageModel. A null list gives a count
 * of zero, and each item's id is its position.
 */
package com.pellatro.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.models.LanguageModel;

import java.util.List;

public class LanguageSpinnerAdapter extends BaseAdapter {

    public Context context;
    public List<LanguageModel> languages;

    public LanguageSpinnerAdapter(Context context, List<LanguageModel> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so it needs a non-null list and a position below getCount.
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each row reflects
        // the current list entry.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        TextView nameView = rootView.findViewById(R.id.txt_name);
        nameView.setText(languages.get(position).getName());
        return rootView;
    }
}
