/*
 * Settings screen that loads the stored app info in onCreate and lets the user change buffer size,
 * theme, EPG text colour, focus background colour, playlist and language, opening dialog fragments
 * for the other options. Picking a package in the package dialog sets productSku and the target
 * id; setUpBillingClient then connects, getProductDetails queries that SKU, onProductDetailsResult
 * launches the purchase flow, onPurchasesUpdated consumes new purchases, and
 * onPurchaseAcknowledged sends an activation request. Activation and lock requests both reply to
 * OnGetResponseResult, which tells them apart by request codes 2000 and 1000 and updates the
 * stored appInfo on success. A handler-posted runnable refreshes the clock every minute until
 * onDestroy. Pressing back or choosing another playlist finishes the activity with a result extra
 * "value" that tells the caller what changed.
 */
package com.pellatro.androidtv.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.LanguageSpinnerAdapter;
import com.pellatro.androidtv.adapter.PlaylistSpinnerAdapter;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.AccountDlgFragment;
import com.pellatro.androidtv.dlgfragment.HideCategoryDlgFragment;
import com.pellatro.androidtv.dlgfragment.HideDlgFragment;
import com.pellatro.androidtv.dlgfragment.LockPlaylistDlgFragment;
import com.pellatro.androidtv.dlgfragment.PackageDlgFragment;
import com.pellatro.androidtv.dlgfragment.ParentControlDlgFragment;
import com.pellatro.androidtv.dlgfragment.PrivacyPolicyDlgFragment;
import com.pellatro.androidtv.dlgfragment.TermsDlgFragment;
import com.pellatro.androidtv.dlgfragment.TimeFormatDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.LanguageModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.GetDataRequest;
import com.pellatro.androidtv.utils.Security;
import com.pellatro.androidtv.utils.Utils;
import com.pellatro.androidtv.view.CustomSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for each button wired in initView, as the purchase listener of the
 * billing client and as the response listener of every GetDataRequest it starts, so all of these
 * callbacks read and write the same fields below.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener, GetDataRequest.OnGetResponseListener {

    public TextView macText, timeText, bufferText, appThemeText, epgColorText, languageText, playlistText, versionText, bgColorText;
    public TextView settingsLabel, macLabel, bufferLabel, moreLabel;
    public Button plusButton, minusButton, hideButton, accountButton, privacyButton, termsButton, pinButton, timeButton, payButton, clearButton, lockButton;
    public CustomSpinner playlistSpinner, languageSpinner;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public ImageButton leftButton, rightButton, leftArrowButton, rightArrowButton, rightBgArrowButton, leftBgArrowButton;
    public HideDlgFragment hideDialog;
    public HideCategoryDlgFragment hideCategoryDialog;
    public PackageDlgFragment packageDialog;
    public BillingClient billingClient;
    public AppInfoModel appInfo;
    public ConstraintLayout macLayout;
    /**
     * Holds the id of the package model chosen in the package dialog, not the device address;
     * activateDevice sends it alongside the stored address.
     */
    public String macAddress;
    public LockPlaylistDlgFragment lockPlaylistDialog;
    /**
     * Playlist entries taken from appInfo; the playlist spinner's positions index into this list.
     */
    public List<AppInfoModel.UrlModel> playlistItems;
    public List<LanguageModel> languageModels;
    public WordModels words = new WordModels();
    public ImageView epgColorPreview, themePreview, bgColorPreview;
    /**
     * themePosition stays within 0 to 4 and bufferSize within 0 to 3 because onClick wraps or
     * clamps them; the two colour positions index the colour lists in appInfo.
     */
    public int playlistPosition, languagePosition, themePosition = 0, epgColorPosition = 0, bufferSize = 0, itemBgColorPosition = 0;
    /**
     * Default SKU, used when the package dialog reports a position outside 0 to 3.
     */
    public String productSku = "androidactivation";
    public TermsDlgFragment termsDialog;
    /**
     * Set by the hide-category dialog and reported to the caller when back is pressed.
     */
    public boolean categoryChanged = false;
    /**
     * Remembers the value sent by sendLockRequest so the success branch of the lock response can
     * store it in appInfo.
     */
    public int lockValue = 0;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the clock
     * runnable runs on the UI thread and may touch timeText.
     */
    public Handler handler = new Handler();
    /**
     * Clock tick: formats the current time and reposts itself; showCurrentTime starts the loop and
     * onDestroy alone removes it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The formatter is rebuilt on each tick, so a format chosen in the time-format dialog
            // shows up at the next tick.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(GetSharedInfo.getCurrentTimeFormat(SettingActivity.this));
            String timeString = simpleDateFormat.format(new Date());
            timeText.setText(timeString);
            // Reposting every 60000 ms keeps the loop alive, but ticks are not aligned to minute
            // boundaries, so the shown time can trail the real minute by up to a minute.
            handler.postDelayed(this, 60000);

        }
    };

    /**
     * The parameter is the stored device address while this.macAddress is the package id chosen in
     * the package dialog; both go into the activation payload. Request code 2000 routes the reply
     * to the activation branch of OnGetResponseResult.
     */
    private void activateDevice(String macAddress) {
        String jData = Security.getActivateData(macAddress, this.macAddress);
        GetDataRequest getDataRequest = new GetDataRequest(this, 2000);
        getDataRequest.getResponse(Security.getJsonData(jData), Constants.activate_pin);
        getDataRequest.setOnGetResponseListener(this);
    }

    /**
     * Queries a single in-app SKU, whichever productSku the package dialog selected, and hands the
     * answer to onProductDetailsResult together with this activity, which launches the purchase.
     */
    private void getProductDetails() {
        List<String> productIdList = new ArrayList<>();
        productIdList.add(productSku);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(productIdList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailsList) -> onProductDetailsResult(this, billingResult, skuDetailsList));

    }

    /**
     * Requires appInfo to be loaded first because the pay-button check at the end reads it;
     * onCreate keeps that order.
     */
    private void initView() {
        macLayout = findViewById(R.id.ly_mac);
        settingsLabel = findViewById(R.id.str_settings);
        moreLabel = findViewById(R.id.str_more);
        bufferLabel = findViewById(R.id.str_buffer);
        macLabel = findViewById(R.id.str_mac);
        macText = findViewById(R.id.txt_mac);
        timeText = findViewById(R.id.txt_time);
        bufferText = findViewById(R.id.txt_buffer);
        appThemeText = findViewById(R.id.txt_app_theme);
        epgColorText = findViewById(R.id.txt_epg_color);
        bgColorText = findViewById(R.id.txt_bg_color);
        languageText = findViewById(R.id.txt_language);
        playlistText = findViewById(R.id.txt_playlist);
        versionText = findViewById(R.id.txt_version);
        languageSpinner = findViewById(R.id.language_spinner);
        playlistSpinner = findViewById(R.id.playlist_spinner);
        lockButton = findViewById(R.id.btn_lock);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        leftArrowButton = findViewById(R.id.btn_left_arrow);
        rightArrowButton = findViewById(R.id.btn_right_arrow);
        leftBgArrowButton = findViewById(R.id.btn_left_bg_arrow);
        rightBgArrowButton = findViewById(R.id.btn_right_bg_arrow);
        minusButton = findViewById(R.id.btn_minus);
        payButton = findViewById(R.id.btn_pay);
        plusButton = findViewById(R.id.btn_plus);
        hideButton = findViewById(R.id.btn_hide);
        accountButton = findViewById(R.id.btn_account);
        privacyButton = findViewById(R.id.btn_privacy);
        termsButton = findViewById(R.id.btn_terms);
        pinButton = findViewById(R.id.btn_pin);
        timeButton = findViewById(R.id.btn_time);
        clearButton = findViewById(R.id.btn_clear);
        epgColorPreview = findViewById(R.id.image_view);
        themePreview = findViewById(R.id.image_theme);
        bgColorPreview = findViewById(R.id.image_bg_view);

        lockButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        rightArrowButton.setOnClickListener(this);
        rightBgArrowButton.setOnClickListener(this);
        leftBgArrowButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        pinButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);

        // The version name is loaded before it is read for the label.
        PellaTroApp.instance.loadVersion();
        versionText.setText("Version " + PellaTroApp.version_name);

        // An is_trial of 2, the value stored after a successful activation, or an Amazon device
        // hides the pay button, so the purchase path cannot be started.
        if (appInfo.getIs_trial() == 2 || Utils.IsAmazonDevice()) {
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the purchase flow for the first returned SKU; a non-OK response, a null list or an
     * empty list shows a toast and starts nothing.
     */
    public void onProductDetailsResult(Activity activity, BillingResult billingResult, List<SkuDetails> productDetailsList) {
        // Process the result.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
            SkuDetails skuDetails = productDetailsList.get(0);

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } else {
            Toast.makeText(this, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs as the consume callback from onPurchasesUpdated; only an OK result sends the activation
     * request, using the device address read from preferences.
     */
    void onPurchaseAcknowledged(BillingResult billingResult, String responseString) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activateDevice(sharedPreferenceHelper.getSharedPreferenceMacAddress());
        }
    }

    /**
     * Called by the hide-category dialog so that the back-key result can tell the caller to reload
     * categories.
     */
    void onHideCategoryChanged() {
        categoryChanged = true;
    }

    /**
     * The value is saved before the request goes out because the response handler reads the field,
     * not the reply, when it updates appInfo; request code 1000 selects the lock branch there.
     */
    void sendLockRequest(int lockValue) {
        this.lockValue = lockValue;
        String jData = Security.getLockData(sharedPreferenceHelper.getSharedPreferenceMacAddress(),lockValue);
        GetDataRequest getDataRequest = new GetDataRequest(this, 1000);
        getDataRequest.getResponse(Security.getJsonData(jData), Constants.update_lock);
        getDataRequest.setOnGetResponseListener(this);
    }

    /**
     * Each background list from GetSharedInfo is indexed by themePosition, so each needs an entry
     * for every position onClick can produce, 0 through 4. Minus, left and both left arrows take
     * left-half backgrounds, their right-hand partners take right-half ones, and the remaining
     * rows and spinners take the main item background.
     */
    private void setChangeItemBackground(int themePosition) {
        minusButton.setBackgroundResource(GetSharedInfo.getLeftHalfItemBackground().get(themePosition));
        leftButton.setBackgroundResource(GetSharedInfo.getLeftHalfItemBackground().get(themePosition));
        leftArrowButton.setBackgroundResource(GetSharedInfo.getLeftHalfItemBackground().get(themePosition));
        leftBgArrowButton.setBackgroundResource(GetSharedInfo.getLeftHalfItemBackground().get(themePosition));
        plusButton.setBackgroundResource(GetSharedInfo.getRightHalfItemBackground().get(themePosition));
        rightButton.setBackgroundResource(GetSharedInfo.getRightHalfItemBackground().get(themePosition));
        rightArrowButton.setBackgroundResource(GetSharedInfo.getRightHalfItemBackground().get(themePosition));
        rightBgArrowButton.setBackgroundResource(GetSharedInfo.getRightHalfItemBackground().get(themePosition));
        macLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        hideButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        lockButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        languageSpinner.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        languageSpinner.setPopupBackgroundResource(GetSharedInfo.getSpinnerPopUpBackground().get(themePosition));
        playlistSpinner.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        playlistSpinner.setPopupBackgroundResource(GetSharedInfo.getSpinnerPopUpBackground().get(themePosition));
        accountButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        privacyButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        timeButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        termsButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        pinButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        clearButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        // Stores a style resource id under "theme" in the default preferences: 1 blue, 2 green, 3
        // red, 4 dark, and 0 or any other value the base style; for example themePosition 3 stores
        // AppTheme_RedNoActionBar. Only the backgrounds set above change on this screen; the style
        // itself is not applied here.
        switch (themePosition) {
            case 1:
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("theme", R.style.AppTheme_BlueNoActionBar).apply();
                break;
            case 2:
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("theme", R.style.AppTheme_GreenNoActionBar).apply();
                break;
            case 3:
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("theme", R.style.AppTheme_RedNoActionBar).apply();
                break;
            case 4:
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("theme", R.style.AppTheme_DarkNoActionBar).apply();
                break;
            default:
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("theme", R.style.AppTheme_NoActionBar).apply();
                break;
        }
    }

    /**
     * Builds a new client with this activity as purchase listener and pending purchases enabled; a
     * successful setup goes straight on to the product query, so each call ends in a purchase
     * attempt when the SKU is found.
     */
    private void setUpBillingClient() {
        billingClient = BillingClient.newBuilder(SettingActivity.this)
                .enablePendingPurchases()
                .setListener(this).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // On disconnect the whole setup runs again, replacing billingClient with a fresh
                // client and repeating the product query once it connects.
                setUpBillingClient();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getProductDetails();
                }
            }
        });

    }

    /**
     * Reloads the word set and rewrites every label; onCreate calls it once and the language
     * spinner calls it again after storing a new language code.
     */
    private void setWordToText() {
        words = GetSharedInfo.getWordModel(this);
        settingsLabel.setText(words.getSettings());
        macLabel.setText(words.getMac_address());
        bufferLabel.setText(words.getBufferSize());
        moreLabel.setText(words.getMore_links());
        appThemeText.setText(words.getChange_theme());
        accountButton.setText(words.getAccount());
        privacyButton.setText(words.getPrivacy_policy());
        termsButton.setText(words.getTerms_conditions());
        timeButton.setText(words.getTime_format());
        hideButton.setText(words.getHide_category());
        playlistText.setText(words.getChange_playlist());
        languageText.setText(words.getChange_language());
        epgColorText.setText(words.getEpg_text_color());
        bgColorText.setText(words.getBg_focus_color());
        clearButton.setText(words.getClear_cache());
        payButton.setText(words.getPay_with_google_pay());
        pinButton.setText(words.getChange_pin());
        lockButton.setText(words.getLock_playlist());
    }

    /**
     * Each dialog helper follows the same toggle: if a fragment with its tag is already attached,
     * it is passed with a new transaction to FragmentRemover and the method returns without
     * showing anything, so a new instance is shown only when none with that tag is found.
     */
    private void showAccountDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_account");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        AccountDlgFragment dialogFragment = AccountDlgFragment.newInstance(this);
        dialogFragment.show(fm, "fragment_account");
    }

    private void showCurrentTime() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Reached through the hide dialog's button listener with the category type picked there; the
     * dialog's change listener sets categoryChanged.
     */
    void showHideCategoryDlgFragment(int categoryType) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_hide_category");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        hideCategoryDialog = HideCategoryDlgFragment.newInstance(this, categoryType);
        hideCategoryDialog.setOnCategoryChangedListener(this::onHideCategoryChanged);
        hideCategoryDialog.show(fm, "fragment_hide_category");
    }

    /**
     * The hide dialog only picks a category type; its listener forwards that type to
     * showHideCategoryDlgFragment.
     */
    private void showHideDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_hide");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        hideDialog = new HideDlgFragment();
        hideDialog.setOnButtonsClickListener(this::showHideCategoryDlgFragment);
        hideDialog.show(fm, "fragment_hide");
    }

    /**
     * The lock dialog's chosen position is forwarded to sendLockRequest, which sends it to the
     * server and stores it on success.
     */
    private void showLockDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_lock_playlist");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        lockPlaylistDialog = new LockPlaylistDlgFragment();
        lockPlaylistDialog.setOnLockPositionListener(this::sendLockRequest);
        lockPlaylistDialog.show(fm, "fragment_lock_playlist");
    }

    /**
     * Offers the subscription packages and, on a choice, maps it to a SKU and starts the billing
     * sequence; the dialog is titled with words loaded by setWordToText.
     */
    private void showPackageModelDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_package");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        packageDialog = PackageDlgFragment.newInstance(words.getSubscription(), words.getSelect_sub_type());
        packageDialog.setOnSendPackageModelListener(new PackageDlgFragment.OnSendPackageModelListener() {
            @Override
            public void OnSendPackageModel(AppInfoModel.PackageModel model, int position) {
                // Position to SKU: 0 one-year, 1 two-year, 2 three-month, 3 lifetime, anything
                // else the default; for example position 2 sets "three_month_product".
                switch (position) {
                    case 1:
                        productSku = "two_year_product";
                        break;
                    case 2:
                        productSku = "three_month_product";
                        break;
                    case 0:
                        productSku = "one_year_product";
                        break;
                    case 3:
                        productSku = "life_time_product";
                        break;
                    default:
                        productSku = "androidactivation";
                }
                packageDialog.dismiss();
                // The package model id is kept for the activation payload, and a new billing
                // client is built for each choice made here.
                macAddress = model.getId();
                setUpBillingClient();
            }

            // Choosing later only closes the dialog; productSku and macAddress keep their earlier
            // values.
            @Override
            public void onLaterClick() {
                packageDialog.dismiss();
            }
        });
        packageDialog.show(fm, "fragment_package");
    }

    /**
     * Parental-control (PIN) dialog, shown through the same tag toggle.
     */
    private void showParentDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_parent");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        ParentControlDlgFragment dialogFragment = new ParentControlDlgFragment();
        dialogFragment.show(fm, "fragment_parent");
    }

    /**
     * Passes the current words so the policy dialog uses the selected language.
     */
    private void showPrivacyPolicyDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_policy");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        PrivacyPolicyDlgFragment dialogFragment = PrivacyPolicyDlgFragment.newInstance(this, words);
        dialogFragment.show(fm, "fragment_policy");
    }

    private void showTermsDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_terms");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        termsDialog = TermsDlgFragment.newInstance(this, words);
        // Both callbacks are empty, so agreeing or exiting changes nothing in this activity.
        termsDialog.setOnButtonClickListener(new TermsDlgFragment.onButtonClickListener() {
            @Override
            public void onAgreeClick() {

            }

            @Override
            public void onExitClick() {

            }
        });
        termsDialog.show(fm, "fragment_terms");
    }

    /**
     * Time-format dialog; the clock runnable rebuilds its formatter on the next tick, so a new
     * format appears within a minute.
     */
    private void showTimeFormatDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_time");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        TimeFormatDlgFragment dialogFragment = new TimeFormatDlgFragment();
        dialogFragment.show(fm, "fragment_time");
    }

    /**
     * A null reply is ignored. For either request code the "data" string is decoded by Security,
     * parsed as JSON, and acted on only when "status" equals "success" ignoring case; any
     * exception, such as a missing key or bad JSON, is caught and leaves appInfo unchanged.
     */
    @Override
    public void OnGetResponseResult(JSONObject jsonObject, int requestCode) {
        if (jsonObject != null) {
            try {
                if (requestCode == 2000) {
                    String data = Security.getDecodedString(jsonObject.getString("data"));
                    JSONObject activateObject = new JSONObject(data);
                    if (activateObject.getString("status").equalsIgnoreCase("success")) {
                        String msg = activateObject.getString("msg");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        // Setting is_trial to 2 and saving appInfo makes initView hide the pay
                        // button on later visits; it is also hidden now.
                        appInfo.setIs_trial(2);
                        sharedPreferenceHelper.setSharedPreferenceAppInfo(appInfo);
                        payButton.setVisibility(View.GONE);
                    }
                } else if (requestCode == 1000) {
                    String data = Security.getDecodedString(jsonObject.getString("data"));
                    JSONObject lockObject = new JSONObject(data);
                    if (lockObject.getString("status").equalsIgnoreCase("success")) {
                        String msg = lockObject.getString("msg");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        // Stores the lock value saved by sendLockRequest, not a value from the
                        // reply.
                        appInfo.setLock(lockValue);
                        sharedPreferenceHelper.setSharedPreferenceAppInfo(appInfo);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * On back key down the activity returns RESULT_OK with "value" set to "categoryChanged" or an
     * empty string and finishes; the event is still passed to the superclass afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                intent.putExtra("value", categoryChanged ? "categoryChanged" : "");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pin:
                showParentDlgFragment();
                break;
            case R.id.btn_time:
                showTimeFormatDlgFragment();
                break;
            case R.id.btn_terms:
                showTermsDlgFragment();
                break;
            case R.id.btn_privacy:
                showPrivacyPolicyDlgFragment();
                break;
            case R.id.btn_account:
                showAccountDlgFragment();
                break;
            case R.id.btn_clear:
                PellaTroApp.instance.clearApplicationData();
                break;
            case R.id.btn_pay:
                showPackageModelDlgFragment();
                break;
            case R.id.btn_lock:
                showLockDlgFragment();
                break;
            case R.id.btn_hide:
                showHideDlgFragment();
                break;
            // Buffer size runs from 0 to 3 seconds; a press past either end is ignored, so at 3
            // plus does nothing. Each change is saved and shown at once.
            case R.id.btn_plus:
                if (bufferSize < 3) {
                    bufferSize += 1;
                    sharedPreferenceHelper.setSharedPreferenceBufferSize(bufferSize);
                    bufferText.setText(bufferSize + "sec");
                }
                break;
            case R.id.btn_minus:
                if (bufferSize > 0) {
                    bufferSize -= 1;
                    sharedPreferenceHelper.setSharedPreferenceBufferSize(bufferSize);
                    bufferText.setText(bufferSize + "sec");
                }
                break;
            // Themes cycle through five positions: right from 4 wraps to 0 and left from 0 wraps
            // to 4, matching the cases handled in setChangeItemBackground.
            case R.id.btn_right:
                if (themePosition < 4) {
                    themePosition += 1;
                } else {
                    themePosition = 0;
                }
                sharedPreferenceHelper.setSharedPreferenceThemePos(themePosition);
                sharedPreferenceHelper.setSharedPreferenceThemePos(themePosition);
                themePreview.setImageResource(GetSharedInfo.getHighlightBackground().get(themePosition));
                setChangeItemBackground(themePosition);
                break;
            case R.id.btn_left:
                if (themePosition > 0) {
                    themePosition -= 1;
                } else {
                    themePosition = 4;
                }
                sharedPreferenceHelper.setSharedPreferenceThemePos(themePosition);
                themePreview.setImageResource(GetSharedInfo.getHighlightBackground().get(themePosition));
                setChangeItemBackground(themePosition);
                break;
            // EPG colours cycle over appInfo's list, which must not be empty; with six colours,
            // right from 5 wraps to 0 and left from 0 wraps to 5. The saved position is applied as
            // a tint on the preview.
            case R.id.btn_right_arrow:
                if (epgColorPosition < appInfo.getEpgColors().size() - 1) {
                    epgColorPosition += 1;
                } else {
                    epgColorPosition = 0;
                }
                sharedPreferenceHelper.setSharedPreferenceEpgColorPosition(epgColorPosition);
                // The colour string goes through Utils.rgbaToHex because Color.parseColor accepts
                // hex forms, not rgba text.
                epgColorPreview.setColorFilter(Color.parseColor(Utils.rgbaToHex(appInfo.getEpgColors().get(epgColorPosition).getColor())));
                break;
            case R.id.btn_left_arrow:
                if (epgColorPosition > 0) {
                    epgColorPosition -= 1;
                } else {
                    epgColorPosition = appInfo.getEpgColors().size() - 1;
                }
                sharedPreferenceHelper.setSharedPreferenceEpgColorPosition(epgColorPosition);
                epgColorPreview.setColorFilter(Color.parseColor(Utils.rgbaToHex(appInfo.getEpgColors().get(epgColorPosition).getColor())));
                break;
            // Focus background colours cycle the same way over appInfo's list, with the same wrap
            // rules and preview tint.
            case R.id.btn_right_bg_arrow:
                if (itemBgColorPosition < appInfo.getBgFocusColors().size() - 1) {
                    itemBgColorPosition += 1;
                } else {
                    itemBgColorPosition = 0;
                }
                sharedPreferenceHelper.setSharedPreferenceItemBgColorPosition(itemBgColorPosition);
                bgColorPreview.setColorFilter(Color.parseColor(Utils.rgbaToHex(appInfo.getBgFocusColors().get(itemBgColorPosition).getColor())));
                break;
            case R.id.btn_left_bg_arrow:
                if (itemBgColorPosition > 0) {
                    itemBgColorPosition -= 1;
                } else {
                    itemBgColorPosition = appInfo.getBgFocusColors().size() - 1;
                }
                sharedPreferenceHelper.setSharedPreferenceItemBgColorPosition(itemBgColorPosition);
                bgColorPreview.setColorFilter(Color.parseColor(Utils.rgbaToHex(appInfo.getBgFocusColors().get(itemBgColorPosition).getColor())));
                break;
        }
    }

    /**
     * Order matters: the preference helper and appInfo are loaded before initView, which reads
     * appInfo; stored positions are read before previews and spinners use them; and listeners are
     * attached only after the initial selections are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Utils.FullScreen(this);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfo = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        initView();
        setWordToText();
        bufferSize = sharedPreferenceHelper.getSharedPreferenceBufferSize();
        bufferText.setText(bufferSize + "sec");
        macText.setText(sharedPreferenceHelper.getSharedPreferenceMacAddress());
        themePosition = sharedPreferenceHelper.getSharedPreferenceThemePosition();
        themePreview.setImageResource(GetSharedInfo.getHighlightBackground().get(themePosition));
        // Both colour positions index appInfo's colour lists directly, so they must lie within
        // those lists' sizes.
        epgColorPosition = GetSharedInfo.getEpgColorPosition(this);
        itemBgColorPosition = GetSharedInfo.getItemColorPosition(this);
        epgColorPreview.setColorFilter(Color.parseColor(Utils.rgbaToHex(appInfo.getEpgColors().get(epgColorPosition).getColor())));
        bgColorPreview.setColorFilter(Color.parseColor(Utils.rgbaToHex(appInfo.getBgFocusColors().get(itemBgColorPosition).getColor())));
        setChangeItemBackground(themePosition);
        // Starts the clock loop with a short first delay so the time appears almost at once.
        showCurrentTime();
        playlistItems = appInfo.getResult();
        languageModels = appInfo.getLanguageModels();
        playlistPosition = sharedPreferenceHelper.getSharedPreferencePlaylistPosition();
        languagePosition = GetSharedInfo.getLanguagePosition(this);
        PlaylistSpinnerAdapter playlistAdapter = new PlaylistSpinnerAdapter(this, playlistItems);
        playlistSpinner.setAdapter(playlistAdapter);
        // Initial selections come from preferences so each spinner opens on the current playlist
        // and language.
        playlistSpinner.setSelection(playlistPosition);
        LanguageSpinnerAdapter languageAdapter = new LanguageSpinnerAdapter(this, languageModels);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setSelection(languagePosition);
        playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner also reports its initial selection once laid out; comparing with the
                // stored position keeps that from finishing the activity, so only a real change
                // saves the position and returns "playlistChanged".
                if (playlistPosition != position) {
                    playlistPosition = position;
                    sharedPreferenceHelper.setSharedPreferencePlaylistPosition(playlistPosition);
                    Intent intent = new Intent();
                    intent.putExtra("value", "playlistChanged");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same guard as the playlist spinner; a real change stores the chosen model's
                // language code and relabels the screen without leaving it.
                if (languagePosition != position) {
                    languagePosition = position;
                    sharedPreferenceHelper.setSharedPreferenceLanguageCode(languageModels.get(languagePosition).getCode());
                    setWordToText();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Gives the MAC row initial focus so remote navigation starts at the top of the screen.
        macLayout.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Removing the runnable ends the self-reposting clock loop, so it stops touching this
        // activity's views after destroy.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Acts only on an OK result with a non-null list; pending or already acknowledged purchases
     * and other results such as a cancel are skipped. Each new purchase is consumed, which lets
     * the in-app item be bought again, and onPurchaseAcknowledged receives the consume result.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.consumeAsync(consumeParams, this::onPurchaseAcknowledged);
                    }
                }
            }
        }
    }

}
