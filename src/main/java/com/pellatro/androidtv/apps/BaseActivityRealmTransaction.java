/*
 * Realm transaction that writes one list of models through a BaseActivity save method chosen by
 * kind; Realm calls execute with the write transaction already open, so the save methods get a
 * Realm they can write to.
 */
package com.pellatro.androidtv.apps;

import io.realm.Realm;

import java.util.List;

public final class BaseActivityRealmTransaction implements Realm.Transaction {

    public final List items;
    public final int kind;

    /**
     * Names for kinds 0 to 2; any other kind saves movies.
     */
    private static final int saveEpisodes=0,
            saveChannels=1,
            saveSeries=2;

    public BaseActivityRealmTransaction(final List models, final int kind) {
        this.kind=kind;
        items=models;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case saveEpisodes: {
                BaseActivity.saveEpisodes(items, realm);
                break;
            }
            case saveChannels: {
                BaseActivity.saveChannels(items, realm);
                break;
            }
            case saveSeries: {
                BaseActivity.saveSeries(items, realm);
                break;
            }
            default:
                BaseActivity.saveMovies(items, realm);
        }
    }
}
