/*
 * Binds catch-up guide entries to rows that show a decoded title and a start-to-end time range in
 * the user's chosen time format. The entry flagged as now playing is drawn in yellow and takes
 * focus, and the focused row is tinted with a caller-supplied colour. setEpgList replaces the list
 * and rebinds every row.
 */
package com.pellatro.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.models.CatchUpEpg;
import com.pellatro.androidtv.utils.Utils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class EpgRecyclerAdapter extends RecyclerView.Adapter<EpgRecyclerAdapter.EpgViewHolder> {

    /**
     * Colour string used as the background tint on the focused row, handed to ViewTintUtils as
     * given.
     */
    public String focusColor = "";
    public Context context;
    public List<CatchUpEpg> epgs;
    public Function2<CatchUpEpg, Integer, Unit> clickListener;

    public EpgRecyclerAdapter(Context context, List<CatchUpEpg> epgs,
                              String focusColor,
                              Function2<CatchUpEpg, Integer, Unit> clickListener) {
        this.context = context;
        this.epgs = epgs;
        this.focusColor = focusColor;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return epgs == null ? 0 : epgs.size();
    }

    public void setEpgList(List<CatchUpEpg> epgs) {
        this.epgs = epgs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final EpgViewHolder holder, int position) {
        CatchUpEpg epg = epgs.get(position);
        // Stored titles go through Utils.decode64String before they are shown.
        holder.nameView.setText(Utils.decode64String(epg.getTitle()));

        // Both the start and end strings must match this pattern, since each is parsed with it
        // before the offset is added.
        String epgPattern = "yyyy-MM-dd HH:mm:ss";

        // getTime() is in milliseconds, so Constants.SERVER_OFFSET is added as milliseconds before
        // formatting. A zero offset shows the times exactly as parsed.
        long start = Utils.getDateFromString(epgPattern, epg.getStart()).getTime() + Constants.SERVER_OFFSET;
        long end = Utils.getDateFromString(epgPattern, epg.getEnd()).getTime() + Constants.SERVER_OFFSET;

        // The display format is read from the shared settings on every bind, so a changed setting
        // appears the next time a row is rebound.
        String displayPattern = GetSharedInfo.getCurrentTimeFormat(context);

        String startTime = Utils.getDateFromMillisecond(displayPattern, start);
        String endTime = Utils.getDateFromMillisecond(displayPattern, end);

        String time = startTime + " - " + endTime;
        holder.timeView.setText(time);

        // Only now_playing equal to 1 marks the current entry; any other value gets the normal
        // colour, which also resets a recycled holder that last showed the current entry.
        if (epg.getNow_playing() == 1) {
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.yellow));
            holder.timeView.setTextColor(this.context.getResources().getColor(R.color.yellow));
            // Requesting focus here makes the list land on the current programme when that row is
            // bound.
            holder.itemView.requestFocus();
        } else {
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.hover_up_text_color));
            holder.timeView.setTextColor(this.context.getResources().getColor(R.color.hover_up_text_color));
        }

        // A new focus listener is set on every bind so it refers to the holder being bound now.
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(holder));
    }

    @NonNull
    @Override
    public EpgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpgViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_epg, parent, false));
    }

    public class EpgViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView nameView;

        public EpgViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.txt_time);
            nameView = itemView.findViewById(R.id.txt_name);
        }
    }

    /**
     * Runs this adapter's own row focus listener, for the shared adapter.AdapterFocusListener.
     */
    void onItemFocusChange(EpgViewHolder holder, View view, boolean hasFocus) {
        // Builds a short-lived listener for the holder and runs it, so the result matches the
        // listener set in onBindViewHolder.
        new AdapterFocusListener(holder).onFocusChange(view, hasFocus);
    }

    /**
     * Focused rows get the selected drawable tinted with focusColor; unfocused rows go
     * transparent, and the tint "#00ffffff" has alpha 00, so it is fully transparent as well.
     */
    private class AdapterFocusListener implements View.OnFocusChangeListener {
        private EpgViewHolder holder;

        public AdapterFocusListener(EpgViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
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
