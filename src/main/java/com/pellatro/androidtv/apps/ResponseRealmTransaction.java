package com.pellatro.androidtv.apps;

import io.realm.Realm;

import retrofit2.Response;

public final class ResponseRealmTransaction implements Realm.Transaction {

    public final int kind;
    public final Response response;

    public ResponseRealmTransaction(final Response response, final int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case 0: {
                BaseActivity$5.saveChannels(response, realm);
                break;
            }
            case 1: {
                BaseActivity$6.saveMovies(response, realm);
                break;
            }
            default: {
                BaseActivity$7.saveSeries(response, realm);
                break;
            }
        }
    }
}
