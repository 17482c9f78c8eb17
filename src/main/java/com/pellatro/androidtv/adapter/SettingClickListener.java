/*
 * Routes clicks on settings-list rows to the adapter that bound them. Each constructor stores the
 * adapter with the row position and fixes a type code. onClick casts the adapter back by type and
 * passes the bind-time position and the view to its click handler.
 */
package com.pellatro.androidtv.adapter;

import android.view.View;

/** Shared click listener; {@code type} selects which adapter's click handler is called. */
public final class SettingClickListener implements View.OnClickListener {
   /**
    * Codes are 0 hide-category, 1 package, 2 sort and 3 time format. Type 3 reaches the default
    * branch.
    */
   public final int type;

   public final Object adapter;
   public final int position;

   public SettingClickListener(TimeFormatRecyclerViewAdapter adapter, int position) {
      this.type = 3;
      this.adapter = adapter;
      this.position = position;
   }

   public SettingClickListener(HideCategoryRecyclerViewAdapter adapter, int position) {
      this.type = 0;
      this.adapter = adapter;
      this.position = position;
   }

   public SettingClickListener(PackageRecyclerAdapter adapter, int position) {
      this.type = 1;
      this.adapter = adapter;
      this.position = position;
   }

   public SettingClickListener(SortRecyclerAdapter adapter, int position) {
      this.type = 2;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (type) {
         case 0:
            ((HideCategoryRecyclerViewAdapter) adapter).onItemClick(position, view);
            return;
         case 1:
            PackageRecyclerAdapter.performItemClick((PackageRecyclerAdapter) adapter, position, view);
            return;
         case 2:
            SortRecyclerAdapter.performItemClick((SortRecyclerAdapter) adapter, position, view);
            return;
         default:
            ((TimeFormatRecyclerViewAdapter) adapter).handleItemClick(position, view);
            return;
      }
   }
}
