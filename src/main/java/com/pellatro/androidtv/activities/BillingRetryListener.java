/*
 * Adapts two callback interfaces to static dispatch methods on DemoPlaylistActivity. A finished
 * purchase consumption passes its BillingResult and token straight through, and a retry tap on the
 * no-connection dialog triggers the activity's network retry.
 */
package com.pellatro.androidtv.activities;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;

/**
 * Forwards Play billing and retry callbacks to DemoPlaylistActivity
 */
public final class BillingRetryListener
        implements ConsumeResponseListener, NoConnectionDlgFragment.OnRetryClickListener {

    public final DemoPlaylistActivity activity;

    public BillingRetryListener(DemoPlaylistActivity owner, int id) {
        activity = owner;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String token) {
        DemoPlaylistActivity.dispatchConsumeResponse(activity, result, token);
    }

    @Override
    public void onRetryClick() {
        DemoPlaylistActivity.dispatchNetworkRetry(activity);
    }
}
