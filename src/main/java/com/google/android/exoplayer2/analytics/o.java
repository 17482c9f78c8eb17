package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

// The fields hold different types depending on which constructor was used.
public final class o implements ListenerSet.Event, TrackSelectionDialogBuilder.DialogCallback {
    public final Object first;
    public final int index;
    public final Object second;
    public final Object third;

    /**
     * For listener events, first is the event time, and second and third are the old and new
     * positions.
     */
    public o(AnalyticsListener.EventTime eventTime, int index, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.first = eventTime;
        this.index = index;
        this.second = oldPosition;
        this.third = newPosition;
    }

    /**
     * For the track dialog callback, first is the selector, second is the parameters and third is
     * the track groups.
     */
    public o(DefaultTrackSelector trackSelector, DefaultTrackSelector.Parameters parameters, int index, TrackGroupArray trackGroups) {
        this.first = trackSelector;
        this.second = parameters;
        this.index = index;
        this.third = trackGroups;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // The casts assume the event-time constructor. An instance built from a track selector
        // throws ClassCastException here.
        DefaultAnalyticsCollector.q((AnalyticsListener.EventTime) this.first, this.index, (Player.PositionInfo) this.second, (Player.PositionInfo) this.third, (AnalyticsListener) obj);
    }

    @Override // com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder.DialogCallback
    public final void onTracksSelected(boolean flag, List list) {
        // The casts assume the track-selector constructor. The flag and list are passed after the
        // stored values.
        TrackSelectionDialogBuilder.a((DefaultTrackSelector) this.first, (DefaultTrackSelector.Parameters) this.second, this.index, (TrackGroupArray) this.third, flag, list);
    }
}
