/*
 * Supplies a pager with a fixed number of LiveViewFragment pages. Every page shares one category
 * id, live type and category, and the pages differ only by their index. The state-saving pager
 * base class builds pages through getItem when it needs them, so each page reads these fields at
 * the moment it is created.
 */
package com.pellatro.androidtv.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pellatro.androidtv.LiveViewFragment;
import com.pellatro.androidtv.apps.LiveType;
import com.pellatro.androidtv.models.CategoryModel;

public class LiveFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Page total returned by getCount; a pager only notices a new value after notifyDataSetChanged
     * is called.
     */
    public int count;
    public int categoryId;
    public LiveType liveType;
    public CategoryModel category;

    public LiveFragmentAdapter(@NonNull FragmentManager fm,
                               int count,
                               int categoryId,
                               LiveType liveType,
                               CategoryModel category) {
        super(fm);
        this.count = count;
        this.categoryId = categoryId;
        this.liveType = liveType;
        this.category = category;
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when it holds no saved fragment for the position, and the
        // position becomes the new fragment's page index.
        return LiveViewFragment.newInstance(categoryId, position, liveType, category);
    }
}
