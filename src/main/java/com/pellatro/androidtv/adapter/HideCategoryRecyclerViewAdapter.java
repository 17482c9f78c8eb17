/*
 * Lists category names with check marks for choosing which categories to hide; names and
 * checkedStates are parallel arrays read by position. A row click flips that row's flag, rebinds
 * the row and then reports the position with its new state, while allChecked sets every flag at
 * once. Because the adapter writes into the array it was given, the caller's array reflects every
 * change. Focused rows are tinted with focusColor.
 */
package com.pellatro.androidtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class HideCategoryRecyclerViewAdapter extends RecyclerView.Adapter<HideCategoryRecyclerViewAdapter.HideCategoryViewHolder> {

    public String[] names;
    /**
     * Must be at least as long as names, since every position below names.length indexes both
     * arrays.
     */
    public boolean[] checkedStates;

    public String focusColor = "";
    public Function2<Integer, Boolean, Unit> checkChangeListener;

    public HideCategoryRecyclerViewAdapter(Context context, String[] names, boolean[] checkedStates,
                                           String focusColor,
                                           Function2<Integer, Boolean, Unit> checkChangeListener) {
        this.names = names;
        this.checkedStates = checkedStates;
        this.focusColor = focusColor;
        this.checkChangeListener = checkChangeListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull HideCategoryViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        holder.nameView.setText(names[position]);
        boolean checked = checkedStates[position];
        holder.nameView.setChecked(checked);
        // Listeners are replaced on each bind so a recycled holder acts on its current position.
        holder.itemView.setOnClickListener(new SettingClickListener( position));
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(holder));
    }

    @NonNull
    @Override
    public HideCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HideCategoryViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_hide_category, parent, false));
    }
    @Override
    public int getItemCount() {
        // The row count comes from names alone.
        return names.length;
    }

    public void allChecked(boolean checked) {
        // Sets every flag and rebinds all rows, without sending a callback for each row.
        for(int i = 0; i < names.length ; i++)
            this.checkedStates[i] = checked;
        notifyDataSetChanged();
    }

    public void toggleChecked(int position) {
        // Flips one flag, for example false to true, and rebinds only that row.
        checkedStates[position] = !checkedStates[position];
        notifyItemChanged(position);
    }

    public class HideCategoryViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView nameView;

        public HideCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
        }
    }

    /**
     * Run this adapter's own row listeners, for the shared adapter.SettingClickListener and
     * adapter.AdapterFocusListener.
     */
    void onItemClick(int position, View view) {
        new SettingClickListener(position).onClick(view);
    }

    void onItemFocusChange(HideCategoryViewHolder holder, View view, boolean hasFocus) {
        new AdapterFocusListener(holder).onFocusChange(view, hasFocus);
    }

    class SettingClickListener implements View.OnClickListener {
        private int position;

        public SettingClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The toggle runs first so the callback receives the new state: clicking an unchecked
            // row reports (position, true).
            toggleChecked(position);
            checkChangeListener.invoke(position, checkedStates[position]);
        }
    }

    class AdapterFocusListener implements View.OnFocusChangeListener {
        private HideCategoryViewHolder holder;

        public AdapterFocusListener(HideCategoryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus shows the selected drawable tinted with focusColor; losing it clears
            // the background and applies the fully transparent tint "#00ffffff".
            if (hasFocus) {
                holder.itemView.setBackgroundResource(R.drawable.item_group_selected_bg);
                ViewTintUtils.setBackgroundTint( focusColor, holder.itemView);
            } else {
                holder.itemView.setBackgroundResource(R.color.trans_parent);
                ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
            }
        }
    }
}
