/*
 * Realm transaction that marks one item, identified by a string, as a favorite. Kinds 1 and 2 go
 * to markSeriesFavorite, and kind 0 or any other value goes to markMovieFavorite.
 */
package com.pellatro.androidtv.apps;

import io.realm.Realm;

public final class StringRealmTransaction implements Realm.Transaction {
    public final String value;
    public final int kind;

    public StringRealmTransaction(final String value, final int kind) {
        this.kind = kind;
        // Every branch stores value unchanged, so the stored string does not depend on kind.
        switch (kind) {
            case 0: {
                this.value=value;
                break;
            }
            case 1: {
                this.value=value;
                break;
            }
            case 2: {
                this.value=value;
                break;
            }
            default:
                this.value=value;
                break;
        }
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case 0: {
                BaseActivity.markMovieFavorite(value, realm);
                break;
            }
            case 1: {
                BaseActivity.markSeriesFavorite(value, realm);
                break;
            }
            case 2: {
                BaseActivity.markSeriesFavorite(value, realm);
                break;
            }
            // Covers negative kinds and any kind above 2.
            default: {
                BaseActivity.markMovieFavorite(value, realm);
                break;
            }
        }
    }
}
