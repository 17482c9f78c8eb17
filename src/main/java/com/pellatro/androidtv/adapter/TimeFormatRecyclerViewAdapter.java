/*
 * Shows a list of checkable text options, one per string. Their checked flags live in a parallel
 * boolean array passed in by the caller. Binding sets each row's text and checked flag and
 * attaches the shared click and focus listeners. Clicking an unchecked row flips flags through
 * toggleChecked, then reports the row's new state through the callback. Focus changes swap the row
 * background and tint it with the configured color.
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

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TimeFormatRecyclerViewAdapter extends RecyclerView.Adapter<TimeFormatRecyclerViewAdapter.TimeFormatViewHolder> {
    public class TimeFormatViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView nameText;



        public TimeFormatViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
        }
    }




    public List<String> items;

    /**
     * Runs parallel to items: index i holds the checked flag of row i. It must be at least as long
     * as items, or binding a later row throws.
     */
    public boolean[] checkedStates;

    public String itemBgColor = "";

    /**
     * Receives the clicked position and its checked flag after the toggle.
     */
    public Function2<Integer, Boolean, Unit> onCheckChanged;

    public TimeFormatRecyclerViewAdapter(Context context, List<String> items, boolean[] checkedStates, String bgColor, Function2<Integer, Boolean, Unit> onCheckChanged) {
        this.items = items;
        this.checkedStates = checkedStates;
        this.itemBgColor = bgColor;

        this.onCheckChanged = onCheckChanged;
    }



    @NonNull
    @Override
    public TimeFormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hide_category, parent, false);
        return new TimeFormatViewHolder(view);
    }




    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(
            @NonNull TimeFormatViewHolder holder,
            @SuppressLint("RecyclerView") final int position
    ) {
        holder.nameText.setText(items.get(position));
        holder.nameText.setChecked(checkedStates[position]);

        holder.itemView.setOnClickListener(new SettingClickListener(this, position));

        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, holder));
    }




    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * The clicked flag flips, then every other flag flips too, and each flipped row is rebound.
     * For example, with two entries [true, false], toggling position 1 gives [false, true].
     */
    public void toggleChecked(int position) {
        checkedStates[position] = !checkedStates[position];
        notifyItemChanged(position);

        // every other entry is flipped as well
        for (int i = 0; i < checkedStates.length; i++) {
            if (i != position) {
                checkedStates[i] = !checkedStates[i];
                notifyItemChanged(i);
            }
        }
    }


    ////////////////
    //
    //  adapter events
    //
    //////////////


    void handleFocusChange(TimeFormatViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            holder.itemView.setBackgroundResource(R.drawable.item_group_selected_bg);
            ViewTintUtils.setBackgroundTint(itemBgColor, holder.itemView);
        } else {
            // A transparent background with a fully transparent tint leaves an unfocused row with
            // no highlight.
            holder.itemView.setBackgroundResource(R.color.trans_parent);
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
        }
    }



    void handleItemClick(int position, View view) {
        // Clicking a row that is already checked does nothing and fires no callback. For an
        // unchecked row the toggle sets its flag, so the callback receives true.
        if (!checkedStates[position]) {
            toggleChecked(position);
            onCheckChanged.invoke(position, checkedStates[position]);
        }
    }
}
