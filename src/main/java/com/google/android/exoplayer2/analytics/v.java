package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time and media metadata. Type 0 picks the first handler.
 */
public final class v implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata mediaMetadata;

    public v(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.mediaMetadata = mediaMetadata;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.R(this.eventTime, this.mediaMetadata, (AnalyticsListener) obj);
                return;
            // Every other type value reaches this handler.
            default:
                DefaultAnalyticsCollector.i(this.eventTime, this.mediaMetadata, (AnalyticsListener) obj);
                return;
        }
    }
}
