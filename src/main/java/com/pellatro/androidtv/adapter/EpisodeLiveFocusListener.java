/*
 * Routes row focus changes for the episode, live channel and live group lists. Each constructor
 * fixes a type code and stores the adapter, the row's model or holder, the bind-time position and
 * one extra object. onFocusChange casts these back by type and calls that adapter's focus handler.
 * What target and extra hold depends on type, so read the two fields together with it.
 */
package com.pellatro.androidtv.adapter;

import android.view.View;

import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.EpisodeModel;

/** Shared focus listener; {@code type} selects which adapter's focus handler is called. */
public final class EpisodeLiveFocusListener implements View.OnFocusChangeListener {
   public final int type;

   public final Object adapter;
   /**
    * Holds the view holder for type 1, and the row model for types 0 and 2.
    */
   public final Object target;
   public final int position;
   /**
    * Holds the channel for type 1, and the view holder for types 0 and 2.
    */
   public final Object extra;

   public EpisodeLiveFocusListener(LiveChannelRecyclerAdapter adapter, LiveChannelRecyclerAdapter.LiveChannelViewHolder holder, EPGChannel channel, int position) {
      this.type = 1;
      this.adapter = adapter;
      this.target = holder;
      this.extra = channel;
      this.position = position;
   }

   public EpisodeLiveFocusListener(LiveGroupRecyclerAdapter adapter, CategoryModel model, int position, LiveGroupRecyclerAdapter.LiveGroupViewHolder holder) {
      this.type = 2;
      this.adapter = adapter;
      this.target = model;
      this.position = position;
      this.extra = holder;
   }

   public EpisodeLiveFocusListener(EpisodeRecyclerAdapter adapter, EpisodeModel model, int position, EpisodeRecyclerAdapter.EpisodeViewHolder holder) {
      this.type = 0;
      this.adapter = adapter;
      this.target = model;
      this.position = position;
      this.extra = holder;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (type) {
         case 0:
            ((EpisodeRecyclerAdapter) adapter).onItemFocusChange((EpisodeModel) target, position, (EpisodeRecyclerAdapter.EpisodeViewHolder) extra, view, hasFocus);
            return;
         case 1:
            ((LiveChannelRecyclerAdapter) adapter).onItemFocusChange((LiveChannelRecyclerAdapter.LiveChannelViewHolder) target, (EPGChannel) extra, position, view, hasFocus);
            return;
         default:
            // Type 2 lands here, along with any other code, and goes through a static helper that
            // takes the adapter first.
            LiveGroupRecyclerAdapter.performFocusChange((LiveGroupRecyclerAdapter) adapter, (CategoryModel) target, position, (LiveGroupRecyclerAdapter.LiveGroupViewHolder) extra, view, hasFocus);
            return;
      }
   }
}
