/*
 * Turns a billing product-details response or a Realm transaction into a call on one of the app's
 * activities or on the EPG download service, so one small object can serve wherever either
 * listener is expected. The constructor used fixes the type code and the pair of objects, and each
 * callback casts first and second back to those constructor types before forwarding.
 */
package com.google.android.exoplayer2.analytics;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pellatro.androidtv.MainActivity;
import com.pellatro.androidtv.activities.DemoPlaylistActivity;
import com.pellatro.androidtv.activities.SettingActivity;
import com.pellatro.androidtv.remote.EpgDownloadService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

// Each constructor sets the type that selects the callback to forward to.
public final class p implements SkuDetailsResponseListener, Realm.Transaction {
    /**
     * Types 12 to 14 go to the billing callback, and 15 to execute.
     */
    public final int type;
    /**
     * Declared as Object so one pair of fields serves all four constructors; the callbacks cast
     * them back according to type.
     */
    public final Object first;
    public final Object second;

    public p(MainActivity mainActivity, Activity activity) {
        this.type = 12;
        this.first = mainActivity;
        this.second = activity;
    }

    public p(DemoPlaylistActivity demoPlaylistActivity, Activity activity) {
        this.type = 13;
        this.first = demoPlaylistActivity;
        this.second = activity;
    }

    public p(SettingActivity settingActivity, Activity activity) {
        this.type = 14;
        this.first = settingActivity;
        this.second = activity;
    }

    public p(RealmResults results, ArrayList list) {
        this.type = 15;
        this.first = results;
        this.second = list;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        // Passes the stored results and list along with the Realm that the transaction supplies.
        EpgDownloadService.saveToRealm((RealmResults) this.first, (ArrayList) this.second, realm);
    }

    @Override // com.android.billingclient.api.SkuDetailsResponseListener
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        int type = this.type;
        // Type 12 starts the purchase flow; because 13 is tested with !=, type 14 falls into the
        // first else branch and reaches the settings callback.
        if (type == 12) {
            ((MainActivity) this.first).triggerPurchaseFlow((Activity) this.second, billingResult, list);
        } else if (type != 13) {
            ((SettingActivity) this.first).onProductDetailsResult((Activity) this.second, billingResult, list);
        } else {
            ((DemoPlaylistActivity) this.first).onProductDetailsReceived((Activity) this.second, billingResult, list);
        }
    }
}
