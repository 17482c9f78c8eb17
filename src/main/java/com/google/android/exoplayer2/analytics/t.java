package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time and one long. The type chooses among four handlers.
 */
public final class t implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final long time;

    public t(AnalyticsListener.EventTime eventTime, long time, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.time = time;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int type = this.type;
        if (type == 0) {
            DefaultAnalyticsCollector.i0(this.eventTime, this.time, (AnalyticsListener) obj);
        } else if (type == 1) {
            DefaultAnalyticsCollector.j0(this.eventTime, this.time, (AnalyticsListener) obj);
        } else if (type != 2) {
            DefaultAnalyticsCollector.Z(this.eventTime, this.time, (AnalyticsListener) obj);
        } else {
            DefaultAnalyticsCollector.I(this.eventTime, this.time, (AnalyticsListener) obj);
        }
    }
}
