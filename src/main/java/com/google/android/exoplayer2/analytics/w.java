package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time and a playback error for delivery to each analytics listener.
 */
public final class w implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final PlaybackException error;

    public w(AnalyticsListener.EventTime eventTime, PlaybackException error, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.T(this.eventTime, this.error, (AnalyticsListener) obj);
                return;
            // Every type except 0 is routed here.
            default:
                DefaultAnalyticsCollector.B(this.eventTime, this.error, (AnalyticsListener) obj);
                return;
        }
    }
}
