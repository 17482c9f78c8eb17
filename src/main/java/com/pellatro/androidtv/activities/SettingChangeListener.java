/*
 * Wraps SettingActivity so it can be registered as one listener with the hide, hidden-category and
 * lock-playlist dialogs and with the billing client's consume call. It keeps no state besides the
 * activity reference, so all behaviour lives in the activity's methods.
 */
package com.pellatro.androidtv.activities;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.pellatro.androidtv.dlgfragment.HideCategoryDlgFragment;
import com.pellatro.androidtv.dlgfragment.HideDlgFragment;
import com.pellatro.androidtv.dlgfragment.LockPlaylistDlgFragment;

/**
 * One object serves four SettingActivity callbacks: hide-button clicks, hidden-category changes,
 * playlist lock selection and billing consume results. Each forwards its arguments unchanged to a
 * SettingActivity method.
 */
public final class SettingChangeListener implements HideDlgFragment.onButtonsClickListener, ConsumeResponseListener,
        HideCategoryDlgFragment.OnCategoryChanged, LockPlaylistDlgFragment.OnLockPositionListener {

    public final SettingActivity activity;

    public SettingChangeListener(SettingActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void CategoryChanged() {
        activity.onHideCategoryChanged();
    }

    @Override
    public void OnLockPosition(int position) {
        activity.sendLockRequest(position);
    }

    @Override
    public void onButtonClick(int categoryType) {
        activity.showHideCategoryDlgFragment(categoryType);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String p1) {
        activity.onPurchaseAcknowledged(billingResult, p1);
    }
}
