/*
 * Completion listener that hands a finished NetworkTask's result to BaseActivity together with the
 * RealmResults captured when the listener was built. Kind 0 goes to the demo channels handler and
 * every other value goes to the episodes handler.
 */
package com.pellatro.androidtv.apps;

import com.pellatro.androidtv.net.NetworkTask;

import io.realm.RealmResults;

import java.util.List;

public final class RealmListCallback implements NetworkTask.OnCompleteListener {
    public final int kind;
    public final BaseActivity activity;
    /**
     * Captured at construction and passed unchanged to the handler alongside each task result.
     */
    public final RealmResults results;

    public RealmListCallback(BaseActivity activity, RealmResults results, int kind) {
        this.kind=kind;
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final void onComplete(final Object models) {
        switch (kind) {
            // onDemoChannelsFetched
            case 0: {
                activity.onDemoChannelsFetched(results, (List) models);
                break;
            }
            // onEpisodesFetched
             default: {
                activity.onEpisodesFetched(results, (List) models);
                break;
            }
        }
    }
}
