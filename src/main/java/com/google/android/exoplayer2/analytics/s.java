package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time, an int and two longs. They are passed in the same order to either handler.
 */
public final class s implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;
    public final long firstTime;
    public final long secondTime;

    public s(AnalyticsListener.EventTime eventTime, int value, long firstTime, long secondTime, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.value = value;
        this.firstTime = firstTime;
        this.secondTime = secondTime;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Type 0 uses the second handler. Every other value, including a negative one, uses the
        // first.
        if (this.type != 0) {
            DefaultAnalyticsCollector.M(this.eventTime, this.value, this.firstTime, this.secondTime, (AnalyticsListener) obj);
        } else {
            DefaultAnalyticsCollector.X(this.eventTime, this.value, this.firstTime, this.secondTime, (AnalyticsListener) obj);
        }
    }
}
