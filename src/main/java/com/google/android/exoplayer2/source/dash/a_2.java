package com.google.android.exoplayer2.source.dash;

public final class a_2 implements Runnable {

    public final int a;
    public final DashMediaSource b;

    public a_2(DashMediaSource dashMediaSource, int i2) {
        this.a = i2;
        this.b = dashMediaSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                DashMediaSource.k(this.b);
                return;
            default:
                DashMediaSource.l(this.b);
                return;
        }
    }
}
