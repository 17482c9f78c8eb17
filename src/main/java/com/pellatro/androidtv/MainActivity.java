/*
 * Runs the app's startup: after a short delay it makes sure a language code is saved, then asks
 * the server for the device's app info (request tag 1000) and stores the decoded result in shared
 * preferences, falling back to the stored copy when the reply is unusable. The expiry date then
 * decides the next screen: a week or more left loads the selected playlist or the demo playlist,
 * less than a week offers subscription packages, and an expired or unreadable date goes to the
 * demo playlist. Choosing a package starts a Play Billing purchase whose consumed result triggers
 * an activation request (tag 2000), and a successful activation continues into loading. Playlist
 * loading ends in doNextTask, which opens the live screen or a retry dialog that launches
 * settings, whose result can reload the playlist.
 */
package com.pellatro.androidtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.androidtv.activities.DemoPlaylistActivity;
import com.pellatro.androidtv.activities.LiveGroupActivity;
import com.pellatro.androidtv.activities.SettingActivity;
import com.pellatro.androidtv.apps.BaseActivity;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;
import com.pellatro.androidtv.dlgfragment.PackageDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.GetDataRequest;
import com.pellatro.androidtv.utils.Security;
import com.pellatro.androidtv.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements GetDataRequest.OnGetResponseListener, PurchasesUpdatedListener {

    public AppInfoModel appInfo;
    public SharedPreferenceHelper prefs2;
    public int playlistPosition = 0;
    public WordModels words2 = new WordModels();
    public NoConnectionDlgFragment noConnectionDialog;
    public PackageDlgFragment packageDialog;
    public AppInfoModel.UrlModel currentUrl;
    public ImageView logoView;
    /**
     * Built afresh by each setUpBillingClient call; the purchase listener is this activity.
     */
    public BillingClient billingClient;
    /**
     * Id of the chosen package, sent along with the MAC address in the activation request.
     */
    public String packageId;
    /**
     * SKU queried in getProductDetails; the package dialog replaces it before billing starts.
     */
    public String productSku = "androidactivation";
    /**
     * Registered as a field initialiser because activity result launchers have to be registered
     * before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::triggerPlaylistResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.FullScreen(this);
        logoView = findViewById(R.id.logo);
        prefs2 = new SharedPreferenceHelper(this);

        // The language check and the first server request run half a second after the layout is
        // shown.
        new Handler().postDelayed(this::checkLanguageCode, 500);
    }

    void checkLanguageCode() {
        // Only a missing code is filled in, from the device locale's language; a saved choice is
        // kept.
        if (prefs2.getSharedPreferenceLanguageCode() != null) {
            String lanPref = prefs2.getSharedPreferenceLanguageCode();
        } else {
            String currentLocale = Locale.getDefault().getLanguage();
            prefs2.setSharedPreferenceLanguageCode(currentLocale);
        }
        getDataFromApi();
    }

    /**
     * Encodes the MAC address with the package id and posts it to Constants.activate_pin, tagged
     * 2000 so OnGetResponseResult routes the reply to the activation branch.
     */
    private void activateDevice(String macAddress) {
        String codedMacAddress = Security.getActivateData(macAddress, packageId);
        GetDataRequest request = new GetDataRequest(this, 2000);
        JSONObject jsonBody = Security.getJsonData(codedMacAddress);
        request.getResponse(jsonBody, Constants.activate_pin);
        request.setOnGetResponseListener(this);
    }

    private void getProductDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(productSku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        // The result is passed straight on to triggerPurchaseFlow on this activity.
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> triggerPurchaseFlow(this, billingResult, skuDetailsList));
    }

    private void showNoConnectionDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("no_connection");
        // An existing dialog under this tag is removed and nothing new is shown, so repeated calls
        // alternate between closing and opening.
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        noConnectionDialog = NoConnectionDlgFragment.newInstance(this);
        // Retry repeats the whole app info request.
        noConnectionDialog.setOnRetryClickListener(this::getDataFromApi);
        noConnectionDialog.show(fm, "no_connection");
    }

    private void showNoPlayingDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("no_playing");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        // Reuses the no-connection dialog type and field, but under its own tag and with a retry
        // that opens settings instead of refetching.
        noConnectionDialog = NoConnectionDlgFragment.newInstance(this);
        noConnectionDialog.setOnRetryClickListener(this::triggerLaunchSettings);
        noConnectionDialog.show(fm, "no_playing");
    }

    /**
     * Fallback when the server reply cannot be used: continues with the app info saved from an
     * earlier run, or shows the no-connection dialog when none is saved.
     */
    private void checkLocalStorageAccount() {
        appInfo = prefs2.getSharedPreferenceAppInfo();
        if (appInfo != null) {
            startNextLayout();
        } else {
            showNoConnectionDlgFragment();
        }
    }

    /**
     * Sends the device id, encoded with "1.0", to Constants.response_url; tag 1000 marks the reply
     * as app info in OnGetResponseResult.
     */
    void getDataFromApi() {
        String idValue = Utils.getDeviceId(MainActivity.this);
        String codedData = Security.getStringData(idValue, "1.0");
        GetDataRequest request = new GetDataRequest(this, 1000);
        JSONObject jsonBody = Security.getJsonData(codedData);
        request.getResponse(jsonBody, Constants.response_url);
        request.setOnGetResponseListener(this);
    }

    private void showPackageModelDlgFragment(String subRemaining) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_package");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        packageDialog = PackageDlgFragment.newInstance(subRemaining, words2.getSelect_sub_type());
        packageDialog.setOnSendPackageModelListener(new PackageDlgFragment.OnSendPackageModelListener() {
            @Override
            public void OnSendPackageModel(AppInfoModel.PackageModel packageModel, int type) {
                // Package type maps to a SKU: 0 one year, 1 two years, 2 three months, 3 lifetime;
                // any other value falls back to androidactivation.
                switch (type) {
                    case 0:
                        productSku = "one_year_product";
                        break;
                    case 1:
                        productSku = "two_year_product";
                        break;
                    case 2:
                        productSku = "three_month_product";
                        break;
                    case 3:
                        productSku = "life_time_product";
                        break;
                    default:
                        productSku = "androidactivation";
                        break;

                }
                packageDialog.dismiss();
                packageId = packageModel.getId();
                // Billing starts only after the dialog closes and the package id is saved for
                // activation.
                setUpBillingClient();
            }

            @Override
            public void onLaterClick() {
                packageDialog.dismiss();
                // Skipping the purchase continues as if the subscription were still valid: the
                // playlist loads if one exists, otherwise the demo playlist opens.
                if (appInfo.getResult().size() > 0) {
                    loadingData();
                } else {
                    startActivity(new Intent(MainActivity.this, DemoPlaylistActivity.class));
                    finish();
                }
            }
        });
        packageDialog.show(fm, "fragment_package");
    }

    private void startNextLayout() {
        if (appInfo != null) {
            String endDateString = appInfo.getExpiredDate();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Stays 0 if the date is missing or not in yyyy-MM-dd form, which makes remaining
            // negative and sends the user to the demo playlist.
            long mSecExpiredDate = 0;
            try {
                mSecExpiredDate = format.parse(endDateString).getTime();
            } catch (Exception e) {
            }
            long remaining = mSecExpiredDate - new Date().getTime();
            // 604800000 ms = 7 days
            if (remaining >= 604800000L) {
                if (appInfo.getResult().size() > 0) {
                    loadingData();
                } else {
                    startActivity(new Intent(MainActivity.this, DemoPlaylistActivity.class));
                    finish();
                }
            } else if (remaining > 0 && remaining < 604800000L) {
                long remainingMilSec = mSecExpiredDate - new Date().getTime();
                // Days are truncated: 302,400,000 ms left gives 302,400 s, 84 h and 3 days, not
                // 3.5.
                int remainingDays = (int) (remainingMilSec / 1000 / 3600 / 24);
                words2 = GetSharedInfo.getWordModel(this);
                String subRemString = words2.getSub_remaining() + " " + remainingDays + " " + words2.getDays();
                showPackageModelDlgFragment(subRemString);
            } else {
                startActivity(new Intent(MainActivity.this, DemoPlaylistActivity.class));
                finish();
            }
        }
    }

    @Override
    public void OnGetResponseResult(JSONObject response, int type) {
        // Tag 1000 is the app info reply from getDataFromApi; tag 2000 is the activation reply
        // from activateDevice.
        if (type == 1000) {
            if (response != null) {
                if (response.has("data")) {
                    try {
                        String encodedString = response.getString("data");
                        // The data field is decoded by Security before being parsed as JSON into
                        // AppInfoModel.
                        String decodedString = Security.getDecodedString(encodedString);
                        try {
                            JSONObject jsonObject = new JSONObject(decodedString);
                            Gson gson = new Gson();
                            appInfo = gson.fromJson(jsonObject.toString(), AppInfoModel.class);
                            // Saves the whole model plus its MAC address and PIN separately, which
                            // activation and the lock dialog read back later.
                            prefs2.setSharedPreferenceAppInfo(appInfo);
                            prefs2.setSharedPreferenceMacAddress(appInfo.getMac_address());
                            prefs2.setSharedPreferenceParentPassword(appInfo.getPin_code());
                            startNextLayout();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        checkLocalStorageAccount();
                    }
                } else {
                    checkLocalStorageAccount();
                }
            } else {
                checkLocalStorageAccount();
            }
        } else if (type == 2000) {
            if (response != null) {
                try {
                    String encodedString = response.getString("data");
                    String decodedString = Security.getDecodedString(encodedString);
                    JSONObject responseObj = new JSONObject(decodedString);
                    String messStatus = responseObj.getString("status");
                    // Only a "success" status acts; any other status or an exception leaves the
                    // screen unchanged.
                    if (messStatus.equalsIgnoreCase("success")) {
                        Toast.makeText(MainActivity.this, responseObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        // is_trial is set to 2 and the updated model is saved before loading
                        // continues.
                        appInfo.setIs_trial(2);
                        prefs2.setSharedPreferenceAppInfo(appInfo);
                        if (appInfo.getResult().size() > 0) {
                            loadingData();
                        } else {
                            startActivity(new Intent(MainActivity.this, DemoPlaylistActivity.class));
                            finish();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void doNextTask(boolean isOK) {
        // Reports whether playlist loading succeeded: success replaces this activity with the live
        // group screen, failure offers a retry that opens settings.
        if (isOK) {
            startActivity(new Intent(MainActivity.this, LiveGroupActivity.class));
            finish();
        } else {
            showNoPlayingDlgFragment();
        }
    }

    private void loadingData() {
        // The logo update is posted to the UI thread because this method is also reached from
        // network and billing callbacks.
        runOnUiThread(this::triggerLoadingLogo);
        words2 = GetSharedInfo.getWordModel(this);
        // The saved playlist position picks which URL entry of the app info to load.
        playlistPosition = GetSharedInfo.getPlaylistPosition(this);
        currentUrl = appInfo.getResult().get(playlistPosition);
        // An "xc" entry builds its login URL from url, username and password; the M3U flag is
        // cleared because the channel queries read it later.
        if (currentUrl.getType().equalsIgnoreCase("xc")) {
            prefs2.setSharedPreferenceISM3U(false);
            String customUrl = GetSharedInfo.getPlaylistUrl(currentUrl.getUrl(), currentUrl.getUsername(), currentUrl.getPassword());
            goToLogin(customUrl, words2);
        } else {
            // Any other entry whose URL contains "username" also goes through login, and only the
            // rest are loaded as an M3U file.
            if (appInfo.getResult().get(playlistPosition).getUrl().contains("username")) {
                prefs2.setSharedPreferenceISM3U(false);
                goToLogin(currentUrl.getUrl(), words2);
            } else {
                prefs2.setSharedPreferenceISM3U(true);
                reloadM3UData(currentUrl.getUrl(), words2);
            }
        }
    }

    /**
     * Callback of consumeAsync: only an OK result sends the activation request with the stored MAC
     * address.
     */
    void triggerActivation(BillingResult billingResult, String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            String macAddress = prefs2.getSharedPreferenceMacAddress();
            activateDevice(macAddress);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchases in any state other than PURCHASED, such as pending ones, are skipped.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                // Only purchases not yet acknowledged are consumed, and each consumption leads to
                // one activation request.
                if (!purchase.isAcknowledged()) {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.consumeAsync(consumeParams, this::triggerActivation);
                }
            }
        }
    }

    void triggerLoadingLogo() {
        Glide.with(this).load(R.drawable.loading).into(logoView);
    }

    private void setUpBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getProductDetails();
                } else {
                    Toast.makeText(MainActivity.this, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is handled by building a new client and connecting again.
                setUpBillingClient();
            }
        });
    }

    void triggerLaunchSettings() {
        Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
        settingsLauncher.launch(settingIntent);
    }

    /**
     * Reloads the playlist only when settings returns RESULT_OK with the extra "value" set to
     * playlistChanged.
     */
    void triggerPlaylistResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                if (data.getStringExtra("value").equals("playlistChanged")) {
                    loadingData();
                }
            }
        }
    }

    public void triggerPurchaseFlow(Activity activity, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Only one SKU is queried, so the first details entry is the product to buy; an empty or
        // failed query shows a toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            SkuDetails skuDetails = skuDetailsList.get(0);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(activity, flowParams);
        } else {
            Toast.makeText(MainActivity.this, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
        }
    }
}
