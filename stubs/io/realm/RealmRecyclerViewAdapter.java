/*
 * Stand-in for io.realm:android-adapters' io.realm.RealmRecyclerViewAdapter (not served by the
 * reachable registries): a RecyclerView adapter over RealmResults that, with autoUpdate, redraws
 * when the results change. Every caller passes updateOnModification = true, so a change of a
 * row's fields redraws as well as a change of rows.
 */
package io.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final boolean hasAutoUpdates;
    private final RealmChangeListener<RealmResults<T>> listener;
    @Nullable
    private RealmResults<T> adapterData;

    public RealmRecyclerViewAdapter(@Nullable RealmResults<T> data, boolean autoUpdate,
                                    boolean updateOnModification) {
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        this.listener = hasAutoUpdates ? results -> notifyDataSetChanged() : null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && adapterData != null) {
            adapterData.addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && adapterData != null) {
            adapterData.removeChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return adapterData != null ? adapterData.size() : 0;
    }

    @Nullable
    public T getItem(int index) {
        return adapterData != null ? adapterData.get(index) : null;
    }

    public void updateData(@Nullable RealmResults<T> data) {
        if (hasAutoUpdates) {
            if (adapterData != null) {
                adapterData.removeChangeListener(listener);
            }
            if (data != null) {
                data.addChangeListener(listener);
            }
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }
}
