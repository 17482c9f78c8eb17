/*
 * Routes a row's click to the adapter that bound that row. Each constructor takes one adapter
 * class with its row item and position, fixes a type code, and stores all of them in untyped
 * fields. onClick switches on that code, casts the fields back, and calls that adapter's click
 * handler. The adapters create a new instance on each bind, so the stored item and position are
 * the ones from that bind. They are not looked up again when the click happens.
 */
package com.pellatro.androidtv.adapter;

import android.view.View;

import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.SeriesModel;

/** Shared click listener; {@code type} selects which adapter's click handler is called. */
public final class AdapterClickListener implements View.OnClickListener {
   /**
    * Only the constructors set this code: 0 episode, 1 live channel, 2 live group, 3 season, 4
    * series, 5 VOD group, 6 VOD. The casts in onClick rely on the code matching the stored adapter
    * and item.
    */
   public final int type;

   public final Object adapter;
   /**
    * The row data handed back to the handler. It is a model object, except for type 3, where it is
    * a plain String.
    */
   public final Object item;
   public final int position;

   public AdapterClickListener(VodGroupRecyclerAdapter adapter, CategoryModel item, int position) {
      this.type = 5;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   public AdapterClickListener(LiveGroupRecyclerAdapter adapter, CategoryModel item, int position) {
      this.type = 2;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   public AdapterClickListener(EpisodeRecyclerAdapter adapter, EpisodeModel item, int position) {
      this.type = 0;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   public AdapterClickListener(SeriesRecyclerAdapter adapter, SeriesModel item, int position) {
      this.type = 4;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   public AdapterClickListener(SeasonRecyclerAdapter adapter, String item, int position) {
      this.type = 3;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   /**
    * This constructor takes position before the channel, unlike the others. It stores the same
    * fields and dispatches the same way.
    */
   public AdapterClickListener(LiveChannelRecyclerAdapter adapter, int position, EPGChannel item) {
      this.type = 1;
      this.adapter = adapter;
      this.position = position;
      this.item = item;
   }

   public AdapterClickListener(VodRecyclerAdapter adapter, MovieModel item, int position) {
      this.type = 6;
      this.adapter = adapter;
      this.item = item;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (type) {
         case 0:
            ((EpisodeRecyclerAdapter) adapter).onItemClick((EpisodeModel) item, position, view);
            break;
         case 1:
            ((LiveChannelRecyclerAdapter) adapter).onChannelClick(position, (EPGChannel) item, view);
            break;
         case 2:
            // Types 2, 3 and 4 go through static performItemClick helpers that take the adapter as
            // their first argument. The other types call an instance method directly.
            LiveGroupRecyclerAdapter.performItemClick((LiveGroupRecyclerAdapter) adapter, (CategoryModel) item, position, view);
            break;
         case 3:
            SeasonRecyclerAdapter.performItemClick((SeasonRecyclerAdapter) adapter, (String) item, position, view);
            break;
         case 4:
            SeriesRecyclerAdapter.performItemClick((SeriesRecyclerAdapter) adapter, (SeriesModel) item, position, view);
            break;
         case 5:
            ((VodGroupRecyclerAdapter) adapter).handleItemClick((CategoryModel) item, position, view);
            break;
         // Type 6 lands here. Any other code is cast to VodRecyclerAdapter
         // and MovieModel, and throws ClassCastException if it is not one of them.
         default:
            ((VodRecyclerAdapter) adapter).handleItemClick((MovieModel) item, position, view);
            break;
      }
   }
}
