package com.pellatro.androidtv.apps;

import android.accounts.NetworkErrorException;

import com.pellatro.androidtv.net.NetworkTask;

import java.util.List;

public final class BaseActivityNetworkCallback implements NetworkTask.OnCompleteListener,
        NetworkTask.OnExceptionListener,
        NetworkTask.OnNetworkUnavailableListener {
    public final int kind;
    public final BaseActivity activity;

    public BaseActivityNetworkCallback(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onNetworkException(NetworkErrorException exception) {
        switch (kind) {
            case 2: {
                BaseActivity.handleDemoNetworkError(activity, exception);
                break;
            }
            default: {
                BaseActivity.onM3UNetworkError(activity, exception);
                break;
            }
        }
    }

    @Override
    public void onComplete(final Object results) {
        switch (kind) {
            case 0: {
                BaseActivity.onDemoItemsFetched(activity, (List) results);
                break;
            }
            default: {
                BaseActivity.onM3UItemsFetched(activity, (List) results);
                break;
            }
        }
    }

    @Override
    public void onException(final Exception exception) {
        switch (kind) {
            case 1: {
                BaseActivity.onDemoGenericError(activity, exception);
                break;
            }
            case 3: {
                BaseActivity.onChannelsFetchFailed(activity, exception);
                break;
            }
            case 4: {
                BaseActivity.onDemoChannelsError(activity, exception);
                break;
            }
            case 6: {
                BaseActivity.onM3UGenericError(activity, exception);
                break;
            }
            case 8: {
                BaseActivity.onFetchException(activity, exception);
                break;
            }
            default: {
                BaseActivity.onMoviesFetchFailed(activity, exception);
                break;
            }
        }
    }
}
