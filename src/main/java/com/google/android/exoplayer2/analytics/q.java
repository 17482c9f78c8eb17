package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.ListenerSet;
import com.pellatro.androidtv.apps.BaseActivity;
import com.pellatro.androidtv.net.NetworkTask;

import io.realm.RealmResults;

import java.util.List;

// The fields hold different types depending on which constructor was used.
public final class q implements ListenerSet.Event, NetworkTask.OnCompleteListener {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * For listener events, the fields hold the event time, track groups and track selections, in
     * that order.
     */
    public q(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        this.first = eventTime;
        this.second = trackGroups;
        this.third = trackSelections;
    }

    /**
     * For network completion, the fields hold the activity, the Realm results and a list. The list
     * the task delivers is appended as a fourth argument.
     */
    public q(BaseActivity activity, RealmResults results, List list) {
        this.first = activity;
        this.second = results;
        this.third = list;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) this.first, (TrackGroupArray) this.second, (TrackSelectionArray) this.third, (AnalyticsListener) obj);
    }

    @Override // com.pellatro.androidtv.net.NetworkTask.OnCompleteListener
    public final void onComplete(Object obj) {
        // The delivered result is cast to List after the three stored values. Passing any other
        // type throws ClassCastException.
        BaseActivity.handleNetworkResult((BaseActivity) this.first, (RealmResults) this.second, (List) this.third, (List) obj);
    }
}
