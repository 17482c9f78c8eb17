/*
 * Realm transaction that saves the body of a Retrofit response as channels for kind 0, movies for
 * kind 1 and series for any other kind. The body is cast to a raw List, so a body of another type
 * throws ClassCastException, and Retrofit returns a null body for an unsuccessful response.
 */
package com.pellatro.androidtv.apps;

import io.realm.Realm;

import java.util.List;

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
                BaseActivity.saveChannels((List) response.body(), realm);
                break;
            }
            case 1: {
                BaseActivity.saveMovies((List) response.body(), realm);
                break;
            }
            default: {
                BaseActivity.saveSeries((List) response.body(), realm);
                break;
            }
        }
    }
}
