/*
 * Shows sort options as a list in which the row at selectedPosition is drawn tinted and takes
 * focus when it is bound. Focus on a row reports its position with false, so the host can preview
 * the option. A click moves the selection, rebinds the old and new rows and reports the position
 * with true. The focus listener is attached before requestFocus, so binding the selected row
 * already triggers the preview callback.
 */
package com.pellatro.androidtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class SortRecyclerAdapter extends RecyclerView.Adapter<SortRecyclerAdapter.SortViewHolder> {

    /**
     * The constructor overwrites this default with the caller's starting position.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public List<String> items;
    /**
     * Receives a position and a flag that is true for a click and false for a focus gain.
     */
    public Function2<Integer, Boolean, Unit> onItemSelected;
    public String selectedColor = "";

    public SortRecyclerAdapter(Context context,
                               List<String> items,
                               int selectedPosition,
                               String selectedColor,
                               Function2<Integer, Boolean, Unit> onItemSelected) {
        this.items = items;
        this.onItemSelected = onItemSelected;
        this.selectedPosition = selectedPosition;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        String item = items.get(position);
        holder.nameView.setText(item);
        // Must be attached before the requestFocus below, so that focus taken during binding
        // reaches handleFocusChange.
        holder.itemView.setOnFocusChangeListener(
                new MediaFocusListener(this, position, holder)
        );
        holder.itemView.setOnClickListener(new SettingClickListener(this, position));
        // Each bind sets both states, so a recycled row never keeps the selected tint: with
        // selectedPosition 2, row 2 is tinted and focused while rows 0 and 1 get the solid
        // background and a zero-alpha tint.
        if (selectedPosition == position) {
            ViewTintUtils.setBackgroundTint(selectedColor, holder.itemView);
            holder.itemView.requestFocus();
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#33253C"));
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
        }
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false)
        );
    }

    private void handleFocusChange(final int position, SortViewHolder holder,
                                   View view, boolean b) {
        if (b) {
            // Reports the focused row before tinting it, so a focused row looks the same as the
            // selected one.
            onItemSelected.invoke(position, false);
            ViewTintUtils.setBackgroundTint(selectedColor, holder.itemView);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#33253C"));
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
        }
    }

    private void handleItemClick(int position, View view) {
        // Example: with the selection at 1, a click on row 4 makes selectedPosition 4 and rebinds
        // rows 1 and 4; the rebind of row 4 requests focus, and the callback with true comes last.
        int oldSelect = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldSelect);
        notifyItemChanged(selectedPosition);
        onItemSelected.invoke(position, true);
    }

    // Entry points used by the item listener classes
    public static void performFocusChange(SortRecyclerAdapter adapter, int position, SortViewHolder holder,
                                          View view, boolean b) {
        adapter.handleFocusChange(position, holder, view, b);
    }

    public static void performItemClick(SortRecyclerAdapter adapter, int position, View view) {
        adapter.handleItemClick(position, view);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
        }
    }

}
