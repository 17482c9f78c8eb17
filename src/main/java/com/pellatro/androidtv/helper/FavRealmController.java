package com.pellatro.androidtv.helper;

import com.pellatro.androidtv.models.EPGChannel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * One page of the favourite channels for LiveViewFragment. Favourites are kept in stored order,
 * whose count numbers each channel's place, so a page (a run of consecutive favourites) is the
 * favourites whose count lies between those of its first and last channel. The results stay live:
 * a channel taken out of the favourites leaves the page.
 */
public class FavRealmController {

    private static FavRealmController instance;
    private final Realm realm;
    private int firstCount;
    private int lastCount;

    private FavRealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static FavRealmController with() {
        if (instance == null) {
            instance = new FavRealmController();
        }
        return instance;
    }

    public void addSubFavChannels(List<EPGChannel> channels) {
        firstCount = channels.get(0).getCount();
        lastCount = channels.get(channels.size() - 1).getCount();
    }

    public RealmResults<EPGChannel> getSubFavChannels() {
        return realm.where(EPGChannel.class).equalTo("is_favorite", true)
                .between("count", firstCount, lastCount).findAll();
    }
}
