/*
 * Routes row focus changes for the series, sort and VOD lists to the adapter that bound the row.
 * Each constructor fixes a type code and stores the adapter, the holder and the bind-time
 * position. onFocusChange casts these back by type and calls the matching handler. For the VOD
 * list, that handler also reports the position to the adapter's listener.
 */
package com.pellatro.androidtv.adapter;

import android.view.View;

/** Shared focus listener; {@code type} selects which adapter's focus handler is called. */
public final class MediaFocusListener implements View.OnFocusChangeListener {
   /**
    * Codes are 0 series, 1 sort and 2 VOD. Type 2 is handled by the default branch.
    */
   public final int type;

   public final Object adapter;
   public final Object holder;
   public final int position;

   public MediaFocusListener(SortRecyclerAdapter adapter, int position, SortRecyclerAdapter.SortViewHolder holder) {
      this.type = 1;
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   public MediaFocusListener(SeriesRecyclerAdapter adapter, SeriesRecyclerAdapter.VodViewHolder holder, int position) {
      this.type = 0;
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
   }

   public MediaFocusListener(VodRecyclerAdapter adapter, VodRecyclerAdapter.VodViewHolder holder, int position) {
      this.type = 2;
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (type) {
         case 0:
            SeriesRecyclerAdapter.performFocusChange((SeriesRecyclerAdapter) adapter, (SeriesRecyclerAdapter.VodViewHolder) holder, position, view, hasFocus);
            return;
         case 1:
            SortRecyclerAdapter.performFocusChange((SortRecyclerAdapter) adapter, position, (SortRecyclerAdapter.SortViewHolder) holder, view, hasFocus);
            return;
         default:
            ((VodRecyclerAdapter) adapter).handleFocusChange((VodRecyclerAdapter.VodViewHolder) holder, position, view, hasFocus);
            return;
      }
   }
}
