/*
 * Runnable that calls one no-argument BaseActivity callback when run, picked by the kind given at
 * construction, so an activity method can be handed to anything that accepts a Runnable. Kind 1
 * and any value outside 0 to 6 both call onM3UUnavailable.
 */
package com.pellatro.androidtv.apps;

public final class BaseActivityRunnable implements Runnable {

    public final int kind;
    public final BaseActivity activity;

    /**
     * Each constant's value is the kind that triggers the activity method of the same name.
     */
    private static final int onDemoModelsReady = 0,
            onM3UUnavailable = 1,
            onM3UNetworkUnavailableRetry = 2,
            onDemoUnavailableRetry = 3,
            onDemoUnavailable = 4,
            showDemoNetworkError = 5,
            onEpisodesReady = 6;

    public BaseActivityRunnable(BaseActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case onDemoModelsReady: {
                activity.onDemoModelsReady();
                break;
            }
            case onEpisodesReady: {
                activity.onEpisodesReady();
                break;
            }
            case onM3UUnavailable: {
                activity.onM3UUnavailable();
                break;
            }
            case showDemoNetworkError: {
                activity.showDemoNetworkError();
                break;
            }
            case onDemoUnavailable: {
                activity.onDemoUnavailable();
                break;
            }
            case onM3UNetworkUnavailableRetry: {
                activity.onM3UNetworkUnavailableRetry();
                break;
            }
            case onDemoUnavailableRetry: {
                activity.onDemoUnavailableRetry();
                break;
            }
            // Reached for any kind outside 0 to 6, with the same effect as kind 1.
            default: {
                activity.onM3UUnavailable();
                break;
            }
        }
    }
}
