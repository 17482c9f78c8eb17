package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds an event time, a format and a decoder reuse evaluation. All three are forwarded together
 * to one of two handlers.
 */
public final class u implements ListenerSet.Event {
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;

    public u(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = evaluation;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.d(this.eventTime, this.format, this.evaluation, (AnalyticsListener) obj);
                return;
            // Every type except 0 uses this handler.
            default:
                DefaultAnalyticsCollector.G(this.eventTime, this.format, this.evaluation, (AnalyticsListener) obj);
                return;
        }
    }
}
