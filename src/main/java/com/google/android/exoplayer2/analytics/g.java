package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time and one flag. The type chooses among four handlers.
 */
public final class g implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;

    public g(AnalyticsListener.EventTime eventTime, boolean flag, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.flag = flag;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int type = this.type;
        if (type == 0) {
            DefaultAnalyticsCollector.U(this.eventTime, this.flag, (AnalyticsListener) obj);
        } else if (type == 1) {
            DefaultAnalyticsCollector.W(this.eventTime, this.flag, (AnalyticsListener) obj);
        } else if (type != 2) {
            DefaultAnalyticsCollector.s(this.eventTime, this.flag, (AnalyticsListener) obj);
        } else {
            DefaultAnalyticsCollector.l(this.eventTime, this.flag, (AnalyticsListener) obj);
        }
    }
}
