/*
 * Shows one season's episodes as labelled thumbnails and reports focus and clicks to a
 * three-argument callback whose Boolean is false for focus and true for a click. The selected
 * position takes focus when bound and, in play mode, shows a play icon. playMode also picks the
 * row layout when holders are created and decides which parts of a row get the focus background.
 * setEpisodes swaps the list and season together, and setSelectedPosition rebinds only the old and
 * new rows.
 */
package com.pellatro.androidtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.utils.ImageLoaderJava;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class EpisodeRecyclerAdapter extends RecyclerView.Adapter<EpisodeRecyclerAdapter.EpisodeViewHolder> {

    public Context context;
    public List<EpisodeModel> episodes;
    /**
     * Zero-based season index; it is set only through setEpisodes and stays 0 until that is
     * called.
     */
    public int season;
    public boolean playMode;
    /**
     * Row that requests focus when bound; RecyclerView.NO_POSITION means no row is selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public Function3<EpisodeModel, Integer, Boolean, Unit> selectionListener;

    public EpisodeRecyclerAdapter(Context context, List<EpisodeModel> episodes,
                                  int selectedPosition, boolean playMode,
                                  Function3<EpisodeModel, Integer, Boolean, Unit> selectionListener) {
        this.context = context;
        this.episodes = episodes;
        this.selectedPosition = selectedPosition;
        this.playMode = playMode;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return this.episodes == null ? 0 : this.episodes.size();
    }

    public void setEpisodes(List<EpisodeModel> episodes, int season) {
        this.episodes = episodes;
        this.season = season;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only the previously selected row and the newly selected row are rebound, so at most one
        // row shows the selection.
        int prePosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(prePosition);
        notifyItemChanged(this.selectedPosition);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final EpisodeViewHolder holder, int position) {
        EpisodeModel episode = episodes.get(position);
        // Season and position are both zero-based, so season 0 at position 2 reads "S1 .E3".
        String text = String.format("S%d .E%d", this.season+1, position+1);
        holder.titleView.setText(text);
        String imagePath;
        // The M3U flag is read from shared preferences on each bind. M3U episodes carry their own
        // stream icon, and other episodes take the image from their episode info.
        if(new SharedPreferenceHelper(context).getSharedPreferenceISM3U()) {
            imagePath = episode.getStream_icon();
        } else {
            imagePath = episode.getEpisodeInfoModel().getMovie_image();
        }
        // The loader gets R.drawable.logo as the fallback image and receives the logo view
        // together with the image view.
        ImageLoaderJava.imageLoadUrlWithVodHolder( context,
                holder.imageView, imagePath, R.drawable.logo, holder.logoView);

        // Both listeners capture this bind's episode and position, replacing any listeners left on
        // a recycled holder from an earlier item.
        holder.itemView.setOnClickListener(new AdapterClickListener(episode, position));
        holder.itemView.setOnFocusChangeListener(new EpisodeLiveFocusListener(episode, position, holder));

        // The selected row requests focus when bound. In play mode it also shows the play icon,
        // which every other row, reused or left behind, hides.
        if (selectedPosition == position) {
            holder.itemView.requestFocus();
            if (playMode)
                holder.playView.setVisibility(View.VISIBLE);
        } else {
            holder.playView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen when a holder is created, so changing playMode later does not alter
        // holders that already exist.
        if (playMode)
            return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_episode_play, parent, false));
        else
            return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_episode, parent, false));
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;
        public ImageView logoView;
        public ImageView playView;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_name);
            imageView = itemView.findViewById(R.id.image_episode);
            logoView = itemView.findViewById(R.id.image_logo);
            playView = itemView.findViewById(R.id.image_play);
        }
    }

    /**
     * Run this adapter's own row listeners, for the shared adapter.AdapterClickListener and
     * adapter.EpisodeLiveFocusListener.
     */
    void onItemClick(EpisodeModel episode, int position, View view) {
        new AdapterClickListener(episode, position).onClick(view);
    }

    void onItemFocusChange(EpisodeModel episode, int position, EpisodeViewHolder holder, View view, boolean hasFocus) {
        new EpisodeLiveFocusListener(episode, position, holder).onFocusChange(view, hasFocus);
    }

    class AdapterClickListener implements View.OnClickListener {
        private EpisodeModel episode;
        private int position;

        public AdapterClickListener(EpisodeModel episode, int position) {
            this.episode = episode;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // true marks this call as a click, as opposed to the false sent when a row gains
            // focus.
            selectionListener.invoke(episode, position, true);
        }
    }


    private class EpisodeLiveFocusListener implements View.OnFocusChangeListener {

        private EpisodeModel episode;
        private int position;
        private EpisodeViewHolder holder;

        public EpisodeLiveFocusListener(EpisodeModel episode, int position, EpisodeViewHolder holder) {
            this.episode = episode;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // The selection callback fires before the background changes, and false marks this
                // as focus rather than a click.
                selectionListener.invoke(episode, position, false);
                // In play mode the whole row is highlighted; otherwise only the image and the logo
                // get the selected background.
                if (playMode)
                    holder.itemView.setBackgroundResource(R.drawable.item_episode_selected_bg);
                else {
                    holder.imageView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    holder.logoView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                }
            } else {
                // Losing focus restores the unselected backgrounds on the same parts that gaining
                // focus changed.
                if (playMode)
                    holder.itemView.setBackgroundResource(R.drawable.item_channel_img_bg);
                else {
                    holder.imageView.setBackgroundResource(R.color.trans_parent);
                    holder.logoView.setBackgroundResource(R.drawable.item_channel_img_bg);
                }
            }
        }
    }
}
