package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Pairs an event time with an exception for delivery to each analytics listener.
 */
public final class d implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception exception;

    public d(AnalyticsListener.EventTime eventTime, Exception exception, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.b(this.eventTime, this.exception, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.p0(this.eventTime, this.exception, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.Q(this.eventTime, this.exception, (AnalyticsListener) obj);
                return;
            // Types other than 0, 1 and 2 all reach this handler, so an out-of-range value is not
            // rejected.
            default:
                DefaultAnalyticsCollector.v(this.eventTime, this.exception, (AnalyticsListener) obj);
                return;
        }
    }
}
