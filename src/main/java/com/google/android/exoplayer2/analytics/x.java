package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time and decoder counters. The type chooses among four handlers.
 */
public final class x implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters counters;

    public x(AnalyticsListener.EventTime eventTime, DecoderCounters counters, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.d0(this.eventTime, this.counters, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.b0(this.eventTime, this.counters, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.l0(this.eventTime, this.counters, (AnalyticsListener) obj);
                return;
            // Types other than 0 to 2 all reach this handler, so no value is rejected.
            default:
                DefaultAnalyticsCollector.m(this.eventTime, this.counters, (AnalyticsListener) obj);
                return;
        }
    }
}
