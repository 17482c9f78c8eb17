/*
 * Shows live channels from Realm results in a list, grid, search or child layout. Each row shows
 * the channel number, name and logo, plus the current programme title looked up from the guide by
 * channel id. Realm changes trigger a full rebind through a listener the adapter keeps on
 * whichever results it currently shows, and updateData moves that listener to new results. Clicks
 * and focus go to an ItemClickListener that must be set first; when selectable is on, the selected
 * row turns yellow and requests focus.
 */
package com.pellatro.androidtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.EPGModel;
import com.pellatro.androidtv.utils.ImageLoaderJava;

import io.realm.RealmChangeListener;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class LiveChannelRecyclerAdapter extends RealmRecyclerViewAdapter<EPGChannel, LiveChannelRecyclerAdapter.LiveChannelViewHolder> {

    /**
     * When false, rows keep whatever number and name colours they already have, and clicks do not
     * move the selection.
     */
    public boolean selectable = false;
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Tint for the focused row, used only in the child layout; setting it does not rebind, so it
     * takes effect at the next focus change.
     */
    public String itemBgColor = "";
    /**
     * Must be a colour string that Color.parseColor accepts, since every bind parses it.
     */
    public String epgTextColor = "";
    public Context context;
    public RealmResults<EPGChannel> channels;
    public ItemClickListener itemClickListener;
    public LayoutType layoutType;

    /**
     * Kept in a field so the same instance can be removed from the old results in updateData.
     */
    private final RealmChangeListener listener;

    @SuppressLint("NotifyDataSetChanged")
    public LiveChannelRecyclerAdapter(Context context, @Nullable RealmResults<EPGChannel> channels,
                                      LayoutType layoutType, String epgTextColor) {
        // In the Realm adapter the second argument turns on automatic updates and the third turns
        // on updates for modified items.
        super(channels, true, true);
        this.context = context;
        this.channels = channels;
        this.layoutType = layoutType;
        this.epgTextColor = epgTextColor;

        // Any change to the results rebinds every row, not just the rows that changed.
        listener = (RealmChangeListener<RealmResults<EPGChannel>>) epgChannels -> notifyDataSetChanged();
        if(channels != null) {
            channels.addChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // Counts from the channels field, which updateData replaces, and treats null as empty.
        return channels == null ? 0 : channels.size();
    }

    public void setEpgTextColor(String textColor) {
        this.epgTextColor = textColor;
        notifyDataSetChanged();
    }

    public void setItemBgColor(String backgroundColor) {
        this.itemBgColor = backgroundColor;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition, boolean selectable) {
        int prePosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        this.selectable = selectable;
        // The old and the new position are rebound, so only the new one keeps the highlight.
        notifyItemChanged(prePosition);
        notifyItemChanged(this.selectedPosition);
    }

    public void updateData(RealmResults<EPGChannel> res) {
        if(listener!=null) {
            // The listener is detached from the old results before being attached to the new ones,
            // so only the current results trigger rebinds; a null on either side is skipped.
            if(this.channels!=null)
                this.channels.removeChangeListener(listener);

            if(res!=null)
                res.addChangeListener(listener);
        }

        this.channels = res;
        notifyDataSetChanged();
    }

    public void setType(LayoutType type) {
        this.layoutType = type;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final LiveChannelViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        EPGChannel channel = channels.get(position);
        holder.nameView.setText(channel.getName());
        holder.numView.setText(channel.getNum()+".");

        // A list row starts from a placeholder, which the guide lookup below replaces.
        if(layoutType == LayoutType.list) {
            holder.programView.setText("Default");
        }

        // A guide lookup runs for every bound row; when there is no match, the row shows the
        // no-information string.
        EPGModel epgModel = RealmController.with().getEpgModel(channel.getId());
        if(epgModel != null) {
            holder.programView.setText(epgModel.getProgramme_title());
        } else {
            holder.programView.setText(context.getResources().getString(R.string.no_information));
        }

        holder.programView.setTextColor(Color.parseColor(this.epgTextColor));

        ImageLoaderJava.imageLoadUrlWithVodHolder( context,
                holder.imageView, channel.getStream_icon(), R.drawable.logo, holder.logoView);


        holder.itemView.setOnClickListener(new AdapterClickListener(position, channel));
        holder.itemView.setOnFocusChangeListener(new EpisodeLiveFocusListener(holder, channel, position));

        // The selected row turns yellow and takes focus; every other row goes back to the normal
        // colour, which clears a highlight left on a recycled holder.
        if (selectable) {
            if (selectedPosition == position) {
                holder.numView.setTextColor(this.context.getResources().getColor(R.color.yellow));
                holder.nameView.setTextColor(this.context.getResources().getColor(R.color.yellow));
                holder.itemView.requestFocus();
            } else {
                holder.numView.setTextColor(this.context.getResources().getColor(R.color.hover_up_text_color));
                holder.nameView.setTextColor(this.context.getResources().getColor(R.color.hover_up_text_color));
            }
        }
    }

    @NonNull
    @Override
    public LiveChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is picked when a holder is created; list and any other value fall through to
        // the list layout.
        switch (layoutType) {
            case grid:
                return new LiveChannelViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_grid, parent, false));
            case search:
                return new LiveChannelViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_search, parent, false));
            case child:
                return new LiveChannelViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_child, parent, false));
            default:
                return new LiveChannelViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_list, parent, false));
        }
    }

    public class LiveChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numView;
        public ImageView imageView;
        public ImageView logoView;
        public TextView programView;


        public LiveChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            numView = itemView.findViewById(R.id.txt_num);
            imageView = itemView.findViewById(R.id.image_channel);
            logoView = itemView.findViewById(R.id.image_logo);
            programView = itemView.findViewById(R.id.txt_program);
        }
    }

    /**
     * Callbacks for the host: onItemClick comes from row clicks and onFocusedPosition from rows
     * gaining focus.
     */
    public interface ItemClickListener {
        void onItemClick(EPGChannel channel, int position);
        void onFavClick(EPGChannel channel, int position);
        void onUnFavClick(EPGChannel channel, int position);
        void onFocusedPosition(EPGChannel channel, int position);
    }

    /**
     * Run this adapter's own row listeners, for the shared adapter.AdapterClickListener and
     * adapter.EpisodeLiveFocusListener.
     */
    void onChannelClick(int position, EPGChannel channel, View view) {
        new AdapterClickListener(position, channel).onClick(view);
    }

    void onItemFocusChange(LiveChannelViewHolder holder, EPGChannel channel, int position, View view, boolean hasFocus) {
        new EpisodeLiveFocusListener(holder, channel, position).onFocusChange(view, hasFocus);
    }

    class AdapterClickListener implements View.OnClickListener {
        private int position;
        private EPGChannel channel;

        public AdapterClickListener(int position, EPGChannel channel) {
            this.position = position;
            this.channel = channel;
        }

        @Override
        public void onClick(View view) {
            // The selection moves only when selection is on and a row is already selected. For
            // example, with row 3 selected, clicking row 5 rebinds rows 3 and 5 and makes 5 the
            // selected row.
            if(selectable && selectedPosition != RecyclerView.NO_POSITION) {
                int pre = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(pre);
                notifyItemChanged(selectedPosition);
            }
            // The click is reported whether or not the selection moved, so itemClickListener must
            // already be set.
            itemClickListener.onItemClick(channel, position);
        }
    }

    private class EpisodeLiveFocusListener implements View.OnFocusChangeListener {

        private LiveChannelViewHolder holder;
        private EPGChannel channel;
        private int position;

        public EpisodeLiveFocusListener(LiveChannelViewHolder holder, EPGChannel channel, int position) {
            this.holder = holder;
            this.channel = channel;
            this.position = position;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
                // In the list layout the focused row drops its right margin of 30, so it is 30
                // pixels wider than unfocused rows; the top margin stays 15.
                if(layoutType == LayoutType.list) {
                    setMargins(view, 0, 15, 0, 0);
                }
                holder.itemView.setBackgroundResource(R.drawable.item_group_selected_bg);
                // Only the child layout tints the selected drawable with itemBgColor; other
                // layouts show it untinted.
                if(layoutType == LayoutType.child) {
                    ViewTintUtils.setBackgroundTint( itemBgColor, holder.itemView);
                }
                // The host hears about focus only when a row gains it, never when a row loses it.
                itemClickListener.onFocusedPosition(channel, position);
            } else {
                if(layoutType == LayoutType.list) {
                    setMargins(view, 0, 15, 30, 0);
                }
                // On losing focus, the child layout goes fully transparent (alpha 00 in
                // "#00ffffff"), while other layouts get the normal group background.
                if(layoutType == LayoutType.child) {
                    holder.itemView.setBackgroundResource(R.color.trans_parent);
                    ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
                }
            }
        }
    }

    /**
     * Margins are in pixels. Views whose layout params carry no margins are left unchanged, and
     * requestLayout makes the new margins take effect.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
