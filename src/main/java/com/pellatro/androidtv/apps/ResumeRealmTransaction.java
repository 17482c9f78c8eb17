/*
 * Realm transaction with two payload shapes. A ResumeModel is marked as recent for kinds 0 and 1,
 * while a RealmResults passed to the single-argument constructor, which fixes kind 2, is saved as
 * channels.
 */
package com.pellatro.androidtv.apps;

import com.pellatro.androidtv.models.ResumeModel;

import io.realm.Realm;
import io.realm.RealmResults;

public final class ResumeRealmTransaction implements Realm.Transaction {

    public final int kind;
    public final Object payload;

    public ResumeRealmTransaction(final RealmResults items) {
        this.kind = 2;
        this.payload = items;
    }

    /**
     * Pass only kind 0 or 1 here; any other kind reaches the RealmResults cast in execute, which
     * throws ClassCastException for a ResumeModel payload.
     */
    public ResumeRealmTransaction(final ResumeModel payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case 0: {
                BaseActivity.markMovieRecent((ResumeModel) payload, realm);
                break;
            }
            case 1: {
                BaseActivity.markMovieRecent((ResumeModel) payload, realm);
                break;
            }
            default: {
                BaseActivity.saveChannels((RealmResults) payload, realm);
                break;
            }
        }
    }
}
