/*
 * Shows series from a live Realm result as poster tiles with a name, a favourite marker and an
 * image, and passes clicks and focus gains to an ItemClickListener that is set after construction.
 * The Realm base adapter keeps the rows in step with the results. Row listeners enter the private
 * handlers through the static perform methods. Focus scales a tile to full size and tints it with
 * itemBgColor, and losing focus shrinks the tile and returns it to the plain drawable.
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
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.utils.ImageLoaderJava;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class SeriesRecyclerAdapter extends RealmRecyclerViewAdapter<SeriesModel, SeriesRecyclerAdapter.VodViewHolder> {

    public Context context;
    /**
     * Must be set through setItemClickListener before any row is clicked or focused, because both
     * handlers call it directly.
     */
    public ItemClickListener itemClickListener;
    public LayoutType layoutType;
    /**
     * Colour string used as the focus tint; setItemBgColor changes it for rows focused afterwards.
     */
    public String itemBgColor = "";

    public SeriesRecyclerAdapter(Context context,
                                 @Nullable RealmResults<SeriesModel> data,
                                 LayoutType layoutType,
                                 String itemBgColor) {
        // The two flags ask the Realm adapter to refresh when the results change, including when
        // objects already in them are modified.
        super(data, true, true);
        this.context = context;
        this.layoutType = layoutType;
        this.itemBgColor = itemBgColor;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder, int position) {
        SeriesModel series = getItem(position);
        holder.nameView.setText(series.getName());
        // Favourites get an opaque colour filter on the icon, and every other row is reset to
        // white so that a recycled view does not keep an earlier state.
        if (series.isIs_favorite()) {
            holder.favView.setColorFilter(Color.parseColor("#FFE91E63"));
        } else {
            holder.favView.setColorFilter(Color.parseColor("#ffffff"));
        }
        // The loader receives both the poster view and the logo view, with the logo drawable as
        // its fallback resource.
        ImageLoaderJava.imageLoadUrlWithVodHolder(context,
                holder.imageView, series.getStream_icon(),
                R.drawable.logo,
                holder.logoView);
        holder.itemView.setOnClickListener(new AdapterClickListener(this, series, position));
        // The focus listener carries the bind-time position, which handleFocusChange later reports
        // through onFocusPosition.
        holder.itemView.setOnFocusChangeListener(new MediaFocusListener(this, holder, position));
    }

    @NonNull
    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Search screens use a separate tile layout; any other layout type gets the default tile.
        if (layoutType == LayoutType.search) {
            return new VodViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_vod_search, parent, false)
            );
        }
        return new VodViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false)
        );
    }

    private void handleItemClick(SeriesModel model, int position, View view) {
        itemClickListener.onItemClick(model, position);
    }

    private void handleFocusChange(VodViewHolder holder, int position, View view, boolean b) {
        if (b) {
            // On focus gain the tile is tinted, its name is marked selected and it is scaled back
            // to 1, and then the listener is told the focused position.
            ViewTintUtils.setBackgroundTint(itemBgColor, holder.itemView);
            holder.nameView.setSelected(true);
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
            itemClickListener.onFocusPosition(position);
        } else {
            // On focus loss the tint is cleared before the drawable is reset, and the tile shrinks
            // to 0.95, so a focused tile stands out by 5 percent in each direction.
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);
            holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            holder.itemView.setScaleX(0.95f);
            holder.itemView.setScaleY(0.95f);
            holder.nameView.setSelected(false);
        }
    }

    // Entry points used by the item listener classes
    public static void performFocusChange(SeriesRecyclerAdapter adapter, VodViewHolder holder, int position,
                                          View view, boolean b) {
        adapter.handleFocusChange(holder, position, view, b);
    }

    public static void performItemClick(SeriesRecyclerAdapter adapter, SeriesModel model, int position, View view) {
        adapter.handleItemClick(model, position, view);
    }

    public void setItemBgColor(String itemBgColor) {
        this.itemBgColor = itemBgColor;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Finds the tile's views once for each inflated row.
     */
    public class VodViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView favView;
        public ImageView imageView;
        public ImageView logoView;

        public VodViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_vod);
            logoView = itemView.findViewById(R.id.image_logo);
            nameView = itemView.findViewById(R.id.txt_name);
            favView = itemView.findViewById(R.id.btn_fav);
            itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Host-side callbacks; of these, this adapter calls only onItemClick and onFocusPosition.
     */
    public interface ItemClickListener {
        void onItemClick(SeriesModel series, int position);

        void onFocusPosition(int position);

        void onFavClick(SeriesModel series, int position);

        void onUnFavClick(SeriesModel series, int position);
    }
}
