/*
 * Shows movies from a Realm query as poster rows, each with a name, a favorite mark, cover and
 * logo images, and an eye icon. The base adapter supplies the items, and binding fills a row and
 * attaches the shared click and focus listeners. Those listeners call back into handleItemClick
 * and handleFocusChange. Both handlers forward to the ItemClickListener, so setItemClickListener
 * must be called before any row is clicked or focused. The layout type, fixed at construction,
 * chooses between the search row layout and the regular one.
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
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.utils.ImageLoaderJava;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class VodRecyclerAdapter extends RealmRecyclerViewAdapter<MovieModel, VodRecyclerAdapter.VodViewHolder> {
    /**
     * Callbacks to the hosting screen. Of these, this adapter only calls onItemClick and
     * onFocusPosition.
     */
    public interface ItemClickListener {
        void onItemClick(MovieModel model, int position);
        void onFavClick(MovieModel model, int position);
        void onUnFavClick(MovieModel model, int position);
        void onFocusPosition(int position);
    }

    public class VodViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;

        public ImageView logoImage;
        public TextView nameText;
        public ImageView favButton;
        public ImageView eyeIcon;

        public VodViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_vod);
            logoImage = itemView.findViewById(R.id.image_logo);
            nameText = itemView.findViewById(R.id.txt_name);
            favButton = itemView.findViewById(R.id.btn_fav);
            eyeIcon = itemView.findViewById(R.id.image_eye);

            itemView.findViewById(R.id.divider_view);

        }
    }


    public Context context;
    public LayoutType layoutType;

    public String itemBgColor = "";

    public ItemClickListener itemClickListener;


    public VodRecyclerAdapter(Context context, @Nullable RealmResults<MovieModel> data, LayoutType layoutType, String bgColor) {
        // The two true flags tell the Realm adapter to refresh rows automatically when the results
        // change, including when an item is modified.
        super(data, true, true);
        this.context = context;
        this.layoutType = layoutType;
        this.itemBgColor = bgColor;
    }


    ///////////////////////////
    //
    ///  override methods
    //
    //////////////////////////


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(
            @NonNull VodRecyclerAdapter.VodViewHolder holder,
            @SuppressLint("RecyclerView") final int position
    ) {

        // Reads the movie at this position from the Realm results held by the base adapter.
        MovieModel movie = getItem(position);

        holder.nameText.setText(movie.getName());
        // Favorites get a colored filter on the fav button; all other movies get white.
        if (movie.isIs_favorite()) {
            holder.favButton.setColorFilter(Color.parseColor("#FFE91E63"));

        } else {
            holder.favButton.setColorFilter(Color.parseColor("#ffffff"));
        }



        // Passes the stream icon URL, the logo drawable and both image views to the shared image
        // loader.
        ImageLoaderJava.imageLoadUrlWithVodHolder(context, holder.coverImage, movie.getStream_icon(), R.drawable.logo, holder.logoImage);

        // The eye icon is shown only when the movie's time is above zero. Zero or a negative value
        // hides it with GONE, so it takes no space.
        if (movie.getTime() > 0) {
            holder.eyeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.eyeIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new AdapterClickListener(this, movie, position));
        holder.itemView.setOnFocusChangeListener(new MediaFocusListener(this, holder, position));
    }

    @NonNull
    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Search screens get their own row layout, and every other layout type uses item_vod. Both
        // layouts need the views the holder looks up, or binding fails on a null view.
        if (layoutType == LayoutType.search) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_search, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false);
        }

        return new VodViewHolder(view);
    }


    ////////////////////////////
    //
    ///  public methods
    //
    /////////////////////////////


    public void setItemBgColor(String itemBgColor) {
        // This does not trigger a rebind. Only handleFocusChange reads the color, so the new tint
        // appears as rows next gain focus.
        this.itemBgColor = itemBgColor;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    ////////////////////////
    //
    ///  adapter events
    //
    ///////////////////////

    void handleFocusChange(VodViewHolder holder, int position, View view, boolean hasFocus) {
        if (hasFocus) {
            // A focused row keeps its current background resource with the configured tint,
            // returns to full scale, and marks its name selected. The listener then receives the
            // position.
            ViewTintUtils.setBackgroundTint(itemBgColor, holder.itemView);
            holder.nameText.setSelected(true);
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);

            itemClickListener.onFocusPosition(position);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            ViewTintUtils.setBackgroundTint("#00ffffff", holder.itemView);

            // Unfocused rows shrink to 95%, so the focused row at 100% stands out.
            holder.itemView.setScaleX(0.95f);
            holder.itemView.setScaleY(0.95f);
            holder.nameText.setSelected(false);
        }
    }


    void handleItemClick(MovieModel model, int position, View view) {
        // Only forwards the click; the listener decides what a click does.
        itemClickListener.onItemClick(model, position);
    }


}
