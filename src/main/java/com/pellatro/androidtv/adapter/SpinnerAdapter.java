/*
 * Adapts a list of plain strings to a spinner, inflating a new season-style row for each name on
 * every getView call. setNames swaps the list and tells the spinner to redraw.
 */
package com.pellatro.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.androidtv.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    public Context context;
    public List<String> names;

    public SpinnerAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view argument is not used.
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_season, viewGroup, false);
        TextView tv_name = view1.findViewById(R.id.txt_name);
        tv_name.setText(names.get(i));
        return view1;
    }

    /**
     * Replaces the list reference and notifies observers so that the spinner refreshes its rows.
     */
    public void setNames(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }
}
