package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class r implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;
    public final long time;

    public r(AnalyticsListener.EventTime eventTime, int value, long time) {
        this.type = 0;
        this.eventTime = eventTime;
        this.value = value;
        this.time = time;
    }

    public r(AnalyticsListener.EventTime eventTime, long time, int value) {
        this.type = 1;
        this.eventTime = eventTime;
        this.time = time;
        this.value = value;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        if (this.type != 0) {
            DefaultAnalyticsCollector.k(this.eventTime, this.time, this.value, (AnalyticsListener) obj);
        } else {
            DefaultAnalyticsCollector.P(this.eventTime, this.value, this.time, (AnalyticsListener) obj);
        }
    }
}
