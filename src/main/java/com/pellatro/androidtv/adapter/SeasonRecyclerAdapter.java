/*
 * Lists season names, reports a clicked season and its position through a callback, and colours a
 * row's text yellow while it has focus. A click also moves selectedPosition and asks RecyclerView
 * to rebind the old and new rows. Bound rows show focus through text colour only.
 */
package com.pellatro.androidtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class SeasonRecyclerAdapter extends RecyclerView.Adapter<SeasonRecyclerAdapter.SeasonViewHolder> {

    /**
     * Starts from the constructor value; while it holds NO_POSITION, clicks never move it.
     */
    public int selectedPosition = 0;
    public Context context;
    public List<String> seasons;
    public Function2<String, Integer, Unit> onSeasonClick;

    public SeasonRecyclerAdapter(Context context,
                                 List<String> seasons,
                                 int selectedPosition,
                                 Function2<String, Integer, Unit> onSeasonClick) {
        this.context = context;
        this.seasons = seasons;
        this.selectedPosition = selectedPosition;
        this.onSeasonClick = onSeasonClick;
    }

    @Override
    public int getItemCount() {
        return seasons == null ? 0 : seasons.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull SeasonViewHolder holder, int position) {
        String season = seasons.get(position);
        holder.nameView.setText(season);

        // The click and focus listener classes forward to the static perform methods below,
        // carrying the season text and the bind-time position.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, season, position));
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, holder));
    }

    @NonNull
    @Override
    public SeasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeasonViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false)
        );
    }

    private void handleItemClick(String season, int position, View view) {
        // The callback runs before the selection bookkeeping, so at that moment selectedPosition
        // still holds the previous value.
        onSeasonClick.invoke(season, position);
        // Example: with selectedPosition 1 and a click on row 3, rows 1 and 3 are rebound and
        // selectedPosition becomes 3; with NO_POSITION nothing is rebound.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            int lastSelected = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastSelected);
            notifyItemChanged(selectedPosition);
        }
    }

    private void handleFocusChange(SeasonViewHolder holder, View view, boolean b) {
        if (b) {
            // Colours are read from resources through the adapter's context on every focus change.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.hover_up_text_color));
        }
    }

    // Entry points used by the item listener classes
    public static void performFocusChange(SeasonRecyclerAdapter adapter, SeasonViewHolder holder, View view,
                                          boolean b) {
        adapter.handleFocusChange(holder, view, b);
    }

    public static void performItemClick(SeasonRecyclerAdapter adapter, String season, int position, View view) {
        adapter.handleItemClick(season, position, view);
    }


    /**
     * Wraps one season row and its single text view.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SeasonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
        }
    }

}
