/*
 * Routes a row's focus changes to the adapter that bound that row. Each constructor pairs one
 * adapter with its view holder and fixes a type code. onFocusChange switches on that code, casts
 * both fields back, and forwards the holder, the view and the focus flag. The listener stores the
 * holder rather than a position, so handlers act on whatever row the holder currently shows.
 */
package com.pellatro.androidtv.adapter;

import android.view.View;

/** Shared focus listener; {@code type} selects which adapter's focus handler is called. */
public final class AdapterFocusListener implements View.OnFocusChangeListener {
   /**
    * Only the constructors set this code: 0 EPG, 1 hide-category, 2 season, 3 time format, 4 VOD
    * group. Type 4 is handled by the default branch.
    */
   public final int type;

   public final Object adapter;
   /**
    * Held as Object and cast back in onFocusChange to the holder class of the adapter that type
    * selects.
    */
   public final Object holder;

   public AdapterFocusListener(TimeFormatRecyclerViewAdapter adapter, TimeFormatRecyclerViewAdapter.TimeFormatViewHolder holder) {
      this.type = 3;
      this.adapter = adapter;
      this.holder = holder;
   }

   public AdapterFocusListener(HideCategoryRecyclerViewAdapter adapter, HideCategoryRecyclerViewAdapter.HideCategoryViewHolder holder) {
      this.type = 1;
      this.adapter = adapter;
      this.holder = holder;
   }

   public AdapterFocusListener(EpgRecyclerAdapter adapter, EpgRecyclerAdapter.EpgViewHolder holder) {
      this.type = 0;
      this.adapter = adapter;
      this.holder = holder;
   }

   public AdapterFocusListener(VodGroupRecyclerAdapter adapter, VodGroupRecyclerAdapter.VodGroupViewHolder holder) {
      this.type = 4;
      this.adapter = adapter;
      this.holder = holder;
   }

   public AdapterFocusListener(SeasonRecyclerAdapter adapter, SeasonRecyclerAdapter.SeasonViewHolder holder) {
      this.type = 2;
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (type) {
         case 0:
            ((EpgRecyclerAdapter) adapter).onItemFocusChange((EpgRecyclerAdapter.EpgViewHolder) holder, view, hasFocus);
            return;
         case 1:
            ((HideCategoryRecyclerViewAdapter) adapter).onItemFocusChange((HideCategoryRecyclerViewAdapter.HideCategoryViewHolder) holder, view, hasFocus);
            return;
         case 2:
            // Season focus goes through a static helper that takes the adapter as its first
            // argument.
            SeasonRecyclerAdapter.performFocusChange((SeasonRecyclerAdapter) adapter, (SeasonRecyclerAdapter.SeasonViewHolder) holder, view, hasFocus);
            return;
         case 3:
            ((TimeFormatRecyclerViewAdapter) adapter).handleFocusChange((TimeFormatRecyclerViewAdapter.TimeFormatViewHolder) holder, view, hasFocus);
            return;
         default:
            ((VodGroupRecyclerAdapter) adapter).handleFocusChange((VodGroupRecyclerAdapter.VodGroupViewHolder) holder, view, hasFocus);
            return;
      }
   }
}
