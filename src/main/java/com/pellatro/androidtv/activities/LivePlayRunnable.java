package com.pellatro.androidtv.activities;

/**
 * Runnable that forwards to LivePlayActivity
 */
public final class LivePlayRunnable implements Runnable {

    public final int variant;
    public final LivePlayActivity activity;

    public LivePlayRunnable(LivePlayActivity owner, int id) {
        // id 0 runs the hide tick; any other value runs the EPG tick.
        variant = id;
        activity = owner;
    }

    @Override
    public void run() {
        switch (variant) {
            case 0:
                activity.hideTick();
                break;
            default:
                activity.epgTick();
                break;
        }
    }
}
