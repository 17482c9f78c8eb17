/*
 * Adapts the selection handlers of five screens to a single three-argument Kotlin function type.
 * Each constructor fixes kind from its argument's type. invoke then switches on kind, casts target
 * back, forwards the item, position and clicked flag to the matching handler, and returns that
 * handler's result.
 */
package com.pellatro.androidtv;

import com.pellatro.androidtv.activities.EpisodePlayerActivity;
import com.pellatro.androidtv.activities.SeriesInfoActivity;
import com.pellatro.androidtv.dlgfragment.LiveChannelDlgFragment;
import com.pellatro.androidtv.dlgfragment.PackageDlgFragment;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EpisodeModel;

import kotlin.jvm.functions.Function3;

public final class SelectionInvoker implements Function3 {
    /**
     * Ranges from 0 to 4 and is set only by the constructors, so it always agrees with target's
     * runtime type and the cast of target in invoke cannot fail.
     */
    public final int kind;
    public final Object target;

    public SelectionInvoker(LiveViewFragment liveViewFragment) {
        this.kind = 0;
        this.target = liveViewFragment;
    }

    public SelectionInvoker(EpisodePlayerActivity episodePlayerActivity) {
        this.kind = 1;
        this.target = episodePlayerActivity;
    }

    public SelectionInvoker(SeriesInfoActivity seriesInfoActivity) {
        this.kind = 2;
        this.target = seriesInfoActivity;
    }

    public SelectionInvoker(LiveChannelDlgFragment liveChannelDlgFragment) {
        this.kind = 3;
        this.target = liveChannelDlgFragment;
    }

    public SelectionInvoker(PackageDlgFragment packageDlgFragment) {
        this.kind = 4;
        this.target = packageDlgFragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object item, Object position, Object clicked) {
        switch (this.kind) {
            case 0:
                return ((LiveViewFragment) this.target).categoryClick((CategoryModel) item, (Integer) position, (Boolean) clicked);
            case 1:
                return ((EpisodePlayerActivity) this.target).onEpisodeSelected((EpisodeModel) item, (Integer) position, (Boolean) clicked);
            case 2:
                return ((SeriesInfoActivity) this.target).handleEpisodeSelected((EpisodeModel) item, (Integer) position, (Boolean) clicked);
            case 3:
                return ((LiveChannelDlgFragment) this.target).onGroupSelected((CategoryModel) item, (Integer) position, (Boolean) clicked);
            default:
                // Kind 4 goes through a static method that takes the dialog as its first argument.
                return PackageDlgFragment.onPackageSelected((PackageDlgFragment) this.target, (AppInfoModel.PackageModel) item, (Integer) position, (Boolean) clicked);
        }
    }
}
