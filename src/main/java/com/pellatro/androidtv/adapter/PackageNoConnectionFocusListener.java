package com.pellatro.androidtv.adapter;

import android.view.View;

import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;

/** Shared focus listener; {@code type} selects which focus handler is called. */
public final class PackageNoConnectionFocusListener implements View.OnFocusChangeListener {
   /**
    * Type 0 means target is a PackageRecyclerAdapter.PackageViewHolder. Type 1 means target is a
    * NoConnectionDlgFragment.
    */
   public final int type;

   public final Object target;

   public PackageNoConnectionFocusListener(NoConnectionDlgFragment fragment) {
      this.type = 1;
      this.target = fragment;
   }

   public PackageNoConnectionFocusListener(PackageRecyclerAdapter.PackageViewHolder holder) {
      this.type = 0;
      this.target = holder;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (type) {
         case 0:
            PackageRecyclerAdapter.performFocusChange((PackageRecyclerAdapter.PackageViewHolder) target, view, hasFocus);
            return;
         // Type 1 lands here, and the target must be the fragment.
         default:
            NoConnectionDlgFragment.handleFocusChange((NoConnectionDlgFragment) target, view, hasFocus);
            return;
      }
   }
}
