/*
 * Adapts a list of URL entries to a spinner, showing each entry's name in a row that getView
 * inflates anew on every call. getItem returns the entry itself, and the id is its position.
 */
package com.pellatro.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.models.AppInfoModel;

import java.util.List;

public class PlaylistSpinnerAdapter extends BaseAdapter {
    public Context context;
    public List<AppInfoModel.UrlModel> urls;

    public PlaylistSpinnerAdapter(Context context, List<AppInfoModel.UrlModel> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int i) {
        return urls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not used, so every call inflates a new row.
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_language, viewGroup, false);
        TextView tv_name = view1.findViewById(R.id.txt_name);
        tv_name.setText(urls.get(i).getName());
        return view1;
    }
}
