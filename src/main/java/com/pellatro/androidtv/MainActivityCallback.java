/*
 * One callback object serving three MainActivity interfaces. Activity results go to
 * triggerPlaylistResult and consume responses go to triggerActivation whatever kind holds; kind
 * only matters for retry clicks.
 */
package com.pellatro.androidtv;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;

public final class MainActivityCallback implements NoConnectionDlgFragment.OnRetryClickListener, ActivityResultCallback, ConsumeResponseListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        // The cast expects the launcher to deliver an ActivityResult; any other type throws
        // ClassCastException.
        this.activity.triggerPlaylistResult((ActivityResult) result);
    }

    @Override // com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment.OnRetryClickListener
    public void onRetryClick() {
        // Kind 0 reloads data from the API; every other kind, for example 1, opens the launch
        // settings instead.
        switch (this.kind) {
            case 0:
                this.activity.getDataFromApi();
                return;
            default:
                this.activity.triggerLaunchSettings();
                return;
        }
    }

    @Override // com.android.billingclient.api.ConsumeResponseListener
    public void onConsumeResponse(BillingResult billingResult, String str) {
        this.activity.triggerActivation(billingResult, str);
    }
}
