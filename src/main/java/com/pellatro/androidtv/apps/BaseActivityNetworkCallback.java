/*
 * Routes NetworkTask results and failures to BaseActivity handlers, with one listener object
 * standing in for several callbacks. Each listener method checks the kind given at construction on
 * its own, so one value can pick different branches in different methods. For example, kind 2
 * sends network errors to the demo handler, completions to the M3U handler and generic exceptions
 * to the movies handler.
 */
package com.pellatro.androidtv.apps;

import android.accounts.NetworkErrorException;

import com.pellatro.androidtv.net.NetworkTask;

import java.util.List;

public final class BaseActivityNetworkCallback implements NetworkTask.OnCompleteListener,
        NetworkTask.OnExceptionListener,
        NetworkTask.OnNetworkUnavailableListener {
    /**
     * Selector read by every listener method; a value without its own case in a method falls to
     * that method's default branch.
     */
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
                activity.handleDemoNetworkError(exception);
                break;
            }
            default: {
                activity.onM3UNetworkError(exception);
                break;
            }
        }
    }

    @Override
    public void onComplete(final Object results) {
        switch (kind) {
            case 0: {
                // The raw List cast throws ClassCastException if results is some other type; null
                // passes through the cast unchanged.
                activity.onDemoItemsFetched((List) results);
                break;
            }
            default: {
                activity.onM3UItemsFetched((List) results);
                break;
            }
        }
    }

    @Override
    public void onException(final Exception exception) {
        switch (kind) {
            case 1: {
                activity.onDemoGenericError(exception);
                break;
            }
            case 3: {
                activity.onChannelsFetchFailed(exception);
                break;
            }
            case 4: {
                activity.onDemoChannelsError(exception);
                break;
            }
            case 6: {
                activity.onM3UGenericError(exception);
                break;
            }
            case 8: {
                activity.onEpisodesFetchFailed(exception);
                break;
            }
            default: {
                // Reached for kinds 0, 2, 5, 7 and any other value without a case above, negatives
                // included.
                activity.onMoviesFetchFailed(exception);
                break;
            }
        }
    }
}
