package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time, a string and two longs. They are passed unchanged and in the same order to
 * the chosen handler.
 */
public final class f implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;
    public final long firstValue;
    public final long secondValue;

    public f(AnalyticsListener.EventTime eventTime, String text, long firstValue, long secondValue, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.text = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.r0(this.eventTime, this.text, this.firstValue, this.secondValue, (AnalyticsListener) obj);
                return;
            // Every type except 0 uses this handler.
            default:
                DefaultAnalyticsCollector.S(this.eventTime, this.text, this.firstValue, this.secondValue, (AnalyticsListener) obj);
                return;
        }
    }
}
