package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Carries an event time and media load data. Type 0 routes to one handler and every other value
 * routes to the second.
 */
public final class c implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData mediaLoadData;

    public c(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.j(this.eventTime, this.mediaLoadData, (AnalyticsListener) obj);
                return;
            // Any nonzero type, including a negative one, ends up here.
            default:
                DefaultAnalyticsCollector.C(this.eventTime, this.mediaLoadData, (AnalyticsListener) obj);
                return;
        }
    }
}
