package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class h implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;
    public final boolean flag;

    /**
     * This constructor always sets type 1. Here the value comes before the flag.
     */
    public h(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        this.type = 1;
        this.eventTime = eventTime;
        this.value = value;
        this.flag = flag;
    }

    /**
     * Takes the flag before the value, the reverse of the other constructor, plus an explicit
     * type.
     */
    public h(AnalyticsListener.EventTime eventTime, boolean flag, int value, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.flag = flag;
        this.value = value;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.E(this.eventTime, this.flag, this.value, (AnalyticsListener) obj);
                return;
            case 1:
                // Only type 1 passes the value ahead of the flag.
                DefaultAnalyticsCollector.c(this.eventTime, this.value, this.flag, (AnalyticsListener) obj);
                return;
            // Types other than 0 and 1 arrive here.
            default:
                DefaultAnalyticsCollector.o0(this.eventTime, this.flag, this.value, (AnalyticsListener) obj);
                return;
        }
    }
}
