/*
 * Shows package names as focusable rows and reports a click on a row through a callback with the
 * package, its position and true. Clicks travel through SettingClickListener to the adapter-bound
 * handler. Focus changes travel through PackageNoConnectionFocusListener to a static handler that
 * only swaps the row drawable, so that path needs the holder but no adapter.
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
import com.pellatro.androidtv.models.AppInfoModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class PackageRecyclerAdapter extends RecyclerView.Adapter<PackageRecyclerAdapter.PackageViewHolder> {

    public List<AppInfoModel.PackageModel> packages;
    /**
     * In this adapter it is only invoked with true, from a click.
     */
    public Function3<AppInfoModel.PackageModel, Integer, Boolean, Unit> onPackageClick;

    public PackageRecyclerAdapter(Context context,
                                  List<AppInfoModel.PackageModel> packages,
                                  Function3<AppInfoModel.PackageModel, Integer, Boolean, Unit> onPackageClick
    ) {
        this.packages = packages;
        this.onPackageClick = onPackageClick;
    }

    @Override
    public int getItemCount() {
        // A null package list counts as empty.
        return packages == null ? 0 : packages.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull PackageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nameView.setText(packages.get(position).getName());
        // The listener keeps the bind-time position, and handleItemClick uses it to read the
        // package from the list as it is at click time.
        holder.itemView.setOnClickListener(new SettingClickListener(this, position));
        holder.itemView.setOnFocusChangeListener(new PackageNoConnectionFocusListener(holder));
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_package, parent, false));
    }

    private void handleItemClick(int position, View view) {
        // The package is looked up when the click happens, so a list replaced without a rebind can
        // give a different package at the same index.
        onPackageClick.invoke(packages.get(position), position, true);
    }

    /**
     * Static because it touches only the holder's view: one drawable while focused, another
     * otherwise.
     */
    private static void handleFocusChange(PackageViewHolder holder, View view, boolean b) {
        if (b) {
            holder.itemView.setBackgroundResource(R.drawable.round_pink_stalker_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.round_pink_bg);
        }
    }

    // Entry points used by the item listener classes
    public static void performFocusChange(PackageViewHolder holder, View view, boolean b) {
        handleFocusChange(holder, view, b);
    }

    public static void performItemClick(PackageRecyclerAdapter adapter, int position, View view) {
        adapter.handleItemClick(position, view);
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
        }

    }

}
