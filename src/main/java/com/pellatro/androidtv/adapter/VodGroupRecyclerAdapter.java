/*
 * Shows VOD category names and keeps one row highlighted as the selected category.
 * selectedPosition drives the highlight: binding gives that row the group background with the
 * configured tint and requests focus for it, while every other row gets a transparent background.
 * Clicks reach handleItemClick through the shared click listener, which reports the category and
 * position to the callback and then moves the highlight. Callers can replace the list and
 * selection together or move the selection alone, and each path rebinds the rows it affects.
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
import com.pellatro.androidtv.models.CategoryModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class VodGroupRecyclerAdapter extends RecyclerView.Adapter<VodGroupRecyclerAdapter.VodGroupViewHolder> {
    public class VodGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;


        public VodGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
        }
    }



    public List<CategoryModel> categories;

    /**
     * Index of the highlighted row. NO_POSITION (-1) means none, and no bound row ever matches it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public String itemBgColor = "";

    /**
     * Receives the clicked category and its position before the highlight moves.
     */
    public Function2<CategoryModel, Integer, Unit> onItemClickListener;


    public VodGroupRecyclerAdapter(Context context, List<CategoryModel> models, String itemBgColor, Function2<CategoryModel, Integer, Unit> onClickListener) {
        this.categories = models;
        this.itemBgColor = itemBgColor;
        this.onItemClickListener = onClickListener;
    }




    ////////////////////////////
    //
    ///  override methods
    //
    ///////////////////////////



    @NonNull
    @Override
    public VodGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vod_group, parent, false);
        return new VodGroupViewHolder(view);
    }




    @Override
    public void onBindViewHolder(
            @NonNull VodGroupViewHolder holder,
            @SuppressLint("RecyclerView") final int position
    ) {
        final CategoryModel model = categories.get(position);
        holder.nameText.setText(model.getName());

        if (this.selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.item_vod_group_bg);
            ViewTintUtils.setBackgroundTint(itemBgColor, holder.itemView);

            // Requesting focus here brings focus back to the selected category whenever its row is
            // redrawn, for example after setSelectedPosition or a full refresh.
            holder.itemView.requestFocus();
        } else {
            holder.itemView.setBackgroundResource(R.color.trans_parent);
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
        }


        // The listeners are replaced on every bind so that they carry this bind's model and
        // position.
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, holder));
        holder.itemView.setOnClickListener(new AdapterClickListener(this, model, position));
    }




    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }


    public void setItemBgColor(String itemBgColor) {
        this.itemBgColor = itemBgColor;
        // The tint is only applied at bind and focus time, so every row is rebound to pick up the
        // new color.
        notifyDataSetChanged();
    }

    //////////////////////
    //
    //  public methods
    //
    //////////////////////

    public void setSelectedPosition(int position) {
        // Both the old and the new row are rebound so the highlight moves. For example, going from
        // 2 to 5 redraws rows 2 and 5.
        int prevPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(prevPosition);
        notifyItemChanged(selectedPosition);
    }


    public void setUpdateCategoryModels(List<CategoryModel> categoryModels, int selectedPosition) {
        this.categories = categoryModels;
        this.selectedPosition = selectedPosition;
        // Uses a full refresh because both the rows and the highlighted index may have changed.
        notifyDataSetChanged();
    }



    ////////////////////////
    //
    ///  adapter events
    //
    ////////////////////////

    void handleFocusChange(VodGroupViewHolder holder, View view, boolean hasFocus) {
        // Focus only tints the row and never changes selectedPosition. If the selected row loses
        // focus, it goes transparent until its next bind restores the highlight.
        if (hasFocus) {
            holder.itemView.setBackgroundResource(R.drawable.item_vod_group_bg);
            ViewTintUtils.setBackgroundTint(itemBgColor, holder.itemView);
        } else {
            holder.itemView.setBackgroundResource(R.color.trans_parent);
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
        }
    }




    void handleItemClick(CategoryModel model, int position, View view) {
        onItemClickListener.invoke(model, position);
        // The highlight moves to the clicked row, also from -1 (no row highlighted yet).
        if (selectedPosition != position) {
            int prevSelectedPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(prevSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }
}
