/*
 * Lists live channel categories, showing each row's name and a channel count looked up in Realm
 * when the row is bound, and reports both focus and clicks through one callback. Row listeners
 * reach the private handlers through the static perform methods. Focus gain calls the callback
 * with false and restyles the row, while a click calls it with true. The layout type picks the row
 * layout and decides whether focus tinting and the transparent unfocused style are used.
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
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;

import io.realm.RealmResults;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class LiveGroupRecyclerAdapter extends RecyclerView.Adapter<LiveGroupRecyclerAdapter.LiveGroupViewHolder> {

    public List<CategoryModel> categories;
    /**
     * Receives the category, its bind-time position and a flag that is true for a click and false
     * for a focus gain.
     */
    public Function3<CategoryModel, Integer, Boolean, Unit> onCategoryClick;
    public LayoutType layoutType;
    public boolean showAll = false;
    /**
     * Colour string used as the row tint on focus, applied only in the child layout.
     */
    public String focusColor = "";

    public LiveGroupRecyclerAdapter(Context context,
                                    List<CategoryModel> categories,
                                    LayoutType layoutType,
                                    boolean showAll,
                                    String focusColor,
                                    Function3<CategoryModel, Integer, Boolean, Unit> onCategoryClick) {
        this.categories = categories;
        this.onCategoryClick = onCategoryClick;
        this.layoutType = layoutType;
        this.showAll = showAll;
        this.focusColor = focusColor;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return categories == null ? 0 : categories.size();
    }

    /**
     * Swaps in a new list and rebinds every row through notifyDataSetChanged, so each visible row
     * runs its channel-count query again.
     */
    public void setLiveGroupModels(List<CategoryModel> categories, int position) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull LiveGroupViewHolder holder, int position) {
        CategoryModel category = categories.get(position);
        holder.nameView.setText(category.getName());

        // A Realm query runs on every bind, so the count reflects the data at bind time; the empty
        // string and showAll are passed through as given.
        RealmResults<EPGChannel> channelModels = RealmController.with().getLiveChannelsByCategory(
                category,
                "",
                showAll);
        // Formats with the default locale; for 12 results the row reads "12 channels".
        holder.countView.setText(String.format("%d channels", channelModels.size()));

        // Both listeners capture the position from this bind, which stays correct only while rows
        // are not shifted without a rebind.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, category, position));
        holder.itemView.setOnFocusChangeListener(
                new EpisodeLiveFocusListener(this, category, position, holder));
    }

    @NonNull
    @Override
    public LiveGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The child layout type uses its own row view; any other layout type falls back to the
        // default row.
        if (layoutType == LayoutType.child) {
            return new LiveGroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_group_child, parent, false));
        }
        return new LiveGroupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_group, parent,
                        false));
    }

    private void handleItemClick(CategoryModel category, int position, View view) {
        // true marks a confirmed selection, as opposed to the false sent on focus.
        onCategoryClick.invoke(category, position, true);
    }

    private void handleFocusChange(CategoryModel category, int position, LiveGroupViewHolder holder,
                                   View view, boolean b) {
        // On focus gain the callback runs first, then the selected drawable is set, and in the
        // child layout focusColor is tinted over it.
        if (b) {
            onCategoryClick.invoke(category, position, false);
            holder.itemView.setBackgroundResource(R.drawable.item_group_selected_bg);
            if (layoutType == LayoutType.child) {
                ViewTintUtils.setBackgroundTint(focusColor, holder.itemView);
            }
        } else {
            // On focus loss the child layout clears both its background and its tint, while other
            // layouts return to the plain group drawable; those layouts never receive a tint in
            // this adapter.
            if (layoutType == LayoutType.child) {
                holder.itemView.setBackgroundResource(R.color.trans_parent);
                ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            }
        }
    }

    // Entry points used by the item listener classes
    public static void performItemClick(LiveGroupRecyclerAdapter adapter, CategoryModel category, int position,
                                        View view) {
        adapter.handleItemClick(category, position, view);
    }

    public static void performFocusChange(LiveGroupRecyclerAdapter adapter, CategoryModel category, int position,
                                          LiveGroupViewHolder holder, View view, boolean b) {
        adapter.handleFocusChange(category, position, holder, view, b);
    }

    /**
     * Holds the name and count text views, found once for each inflated row.
     */
    public class LiveGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;

        public LiveGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            countView = itemView.findViewById(R.id.txt_count);
        }
    }

}
