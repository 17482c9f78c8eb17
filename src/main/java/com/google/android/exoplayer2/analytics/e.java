package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time and a string. Type 0 picks the first handler.
 */
public final class e implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;

    public e(AnalyticsListener.EventTime eventTime, String text, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.text = text;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.V(this.eventTime, this.text, (AnalyticsListener) obj);
                return;
            // Every type except 0 is routed here.
            default:
                DefaultAnalyticsCollector.m0(this.eventTime, this.text, (AnalyticsListener) obj);
                return;
        }
    }
}
