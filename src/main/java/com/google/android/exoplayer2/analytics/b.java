package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Wraps one event time so a listener set can replay it to each analytics listener. The type picks
 * which handler receives it.
 */
public final class b implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;

    public b(AnalyticsListener.EventTime eventTime, int type) {
        this.type = type;
        this.eventTime = eventTime;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.J(this.eventTime, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.Y(this.eventTime, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.t(this.eventTime, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.H(this.eventTime, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.h0(this.eventTime, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.q0(this.eventTime, (AnalyticsListener) obj);
                return;
            // Any type other than 0 to 5 lands here, so a new type needs its own case above this
            // branch.
            default:
                DefaultAnalyticsCollector.y(this.eventTime, (AnalyticsListener) obj);
                return;
        }
    }
}
