package com.pellatro.androidtv.apps;

public final class BaseActivityRunnable implements Runnable {

    public final int kind;
    public final BaseActivity activity;

    private static final int refreshActivityState = 0,
            onM3UUnavailable = 1,
            onM3UNetworkUnavailableRetry = 2,
            onDemoUnavailableRetry = 3,
            onDemoNetworkUnavailable = 4,
            showDemoNetworkError = 5,
            onEpisodesReady = 6;

    public BaseActivityRunnable(BaseActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case refreshActivityState: {
                BaseActivity.refreshActivityState(activity);
                break;
            }
            case onEpisodesReady: {
                BaseActivity.onEpisodesReady(activity);
                break;
            }
            case onM3UUnavailable: {
                BaseActivity.onM3UUnavailable(activity);
                break;
            }
            case showDemoNetworkError: {
                BaseActivity.showDemoNetworkError(activity);
                break;
            }
            case onDemoNetworkUnavailable: {
                BaseActivity.onDemoNetworkUnavailable(activity);
                break;
            }
            //onM3UNetworkUnavailableRetry
            case onM3UNetworkUnavailableRetry: {
                BaseActivity.onM3UNetworkUnavailableRetry(activity);
                break;
            }
            //onDemoUnavailableRetry
            case onDemoUnavailableRetry: {
                BaseActivity.onDemoUnavailableRetry(activity);
                break;
            }
            //onM3UFetchFailed
            default: {
                BaseActivity.onM3UFetchFailed(activity);
                break;
            }
        }
    }
}
