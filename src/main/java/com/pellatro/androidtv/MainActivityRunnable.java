/*
 * Runnable that calls back into MainActivity: kind 0 checks the language code, and every other
 * kind triggers the loading logo.
 */
package com.pellatro.androidtv;

public final class MainActivityRunnable implements Runnable {
    /**
     * Fixed at construction, so an instance always runs the same action.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.checkLanguageCode();
                return;
            default:
                this.activity.triggerLoadingLogo();
                return;
        }
    }
}
