/*
 * Shows a demo channel list with the device's activation or trial status, and runs the in-app
 * purchase path that activates the device. onCreate reads the stored app info and word model,
 * fills the labels, starts loading the demo playlist and picks one of three status displays;
 * doNextTask then fills the channel grid or offers a retry dialog. A pay click opens the package
 * dialog, whose choice sets product and packageId, connects billing and queries that product.
 * Details given to dispatchProductDetails launch the purchase, an OK consume result given to
 * dispatchConsumeResponse calls activateDevice, and a successful server reply marks the app
 * activated. A clock label refreshes each minute until onDestroy.
 */
package com.pellatro.androidtv.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.exoplayer2.analytics.p;
import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter;
import com.pellatro.androidtv.apps.BaseActivity;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.dlgfragment.ExitDlgFragment;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;
import com.pellatro.androidtv.dlgfragment.PackageDlgFragment;
import com.pellatro.androidtv.dlgfragment.TermsDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.GetDataRequest;
import com.pellatro.androidtv.utils.Security;
import com.pellatro.androidtv.utils.Utils;
import com.pellatro.androidtv.view.LiveVerticalGridView;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DemoPlaylistActivity extends BaseActivity implements PurchasesUpdatedListener, GetDataRequest.OnGetResponseListener {
    /**
     * Hex form of the saved EPG color. It is set in onCreate, handed to the channel adapter in
     * doNextTask, and empty until then.
     */
    public String accentColor = "";
    public LiveChannelRecyclerAdapter channelAdapter;
    public LiveVerticalGridView channelsGrid;
    public TextView channelsText;
    public TextView emailText;
    public TextView followingText;
    /**
     * Created during construction, so it posts to the looper of the thread building the activity;
     * it runs only the clock runnable.
     */
    public Handler handler = new Handler();
    public TextView linkText;
    public TextView macText;
    public TextView macTrialText;
    public TextView nameText;
    public TextView noPlaylistText;
    public ConstraintLayout payLayout;
    public BillingClient purchaseBillingClient;
    public TextView trialText;
    public TextView uploadText;
    /**
     * Replaced in onCreate by the stored word model before initView reads its texts.
     */
    public WordModels words3 = new WordModels();
    /**
     * Expiry in epoch milliseconds, parsed from the stored expiry date; 0 when that date is
     * missing or not in yyyy-MM-dd form, which onCreate treats as expired.
     */
    public long validity = 0;
    public SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    public ExitDlgFragment mExitDlg = null;
    public NoConnectionDlgFragment networkDlg = null;
    public TermsDlgFragment termsDlg = null;
    public PackageDlgFragment packageDlg = null;
    /**
     * Id of the chosen package. It is set just before billing starts and sent with the activation
     * data.
     */
    public String packageId;
    public AppInfoModel appInfoModel = null;
    public SharedPreferenceHelper helper = null;
    public TextView timeText = null;
    /**
     * SKU that getProductDetails asks for; it starts as androidactivation and is overwritten by
     * the package choice.
     */
    public String product = "androidactivation";
    /**
     * Reposts itself every 60000 ms and reads the time pattern on each tick, so a changed format
     * shows within a minute.
     */
    private final Runnable runnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            DemoPlaylistActivity.this.timeText.setText(new SimpleDateFormat(GetSharedInfo.getCurrentTimeFormat(DemoPlaylistActivity.this)).format(new Date()));
            DemoPlaylistActivity.this.handler.postDelayed(this, 60000L);
        }
    };

    /**
     * Encodes the MAC address and packageId into the request body; the reply is tagged 2000 so
     * OnGetResponseResult can tell it apart.
     */
    private void activateDevice(final String macAddress) {
        String data = Security.getActivateData(macAddress, this.packageId);
        JSONObject jsonData = Security.getJsonData(data);
        GetDataRequest getDataRequest = new GetDataRequest(this, 2000);
        getDataRequest.getResponse(jsonData, Constants.activate_pin);
        getDataRequest.setOnGetResponseListener(this);
    }

    /**
     * Requests a single in-app SKU, whatever product holds at call time, so product must be chosen
     * before billing setup completes.
     */
    private void getProductDetails() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.product);
        SkuDetailsParams build = SkuDetailsParams.newBuilder().setSkusList(arrayList).setType("inapp").build();
        this.purchaseBillingClient.querySkuDetailsAsync(build, new p(this, this));
    }

    /**
     * Needs helper and words3 already set, because it reads the MAC address and the label texts;
     * onCreate sets both first.
     */
    private void initView() {
        this.payLayout = findViewById(R.id.ly_pay);
        this.channelsText = findViewById(R.id.str_channels);
        TextView moreText = findViewById(R.id.str_more);
        this.nameText = findViewById(R.id.str_name);
        this.emailText = findViewById(R.id.str_email);
        this.macText = findViewById(R.id.txt_mac);
        this.uploadText = findViewById(R.id.str_upload);
        this.linkText = findViewById(R.id.str_link);
        this.followingText = findViewById(R.id.str_following);
        this.trialText = findViewById(R.id.str_trial);
        this.noPlaylistText = findViewById(R.id.str_no_playlist);
        this.macTrialText = findViewById(R.id.str_mac_trial);
        this.timeText = findViewById(R.id.txt_time);
        this.channelsGrid = findViewById(R.id.recyclerChannels);
        // One column with no wrap-around, so focus stops at the first and last channel, and focus
        // survives when the adapter lays out again.
        this.channelsGrid.setNumColumns(1);
        this.channelsGrid.setLoop(false);
        this.channelsGrid.setPreserveFocusAfterLayout(true);
        // One-element array because the anonymous listener can only capture effectively final
        // locals but must remember the row it highlighted.
        final View[] selectedView = {null};
        this.channelsGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override // androidx.leanback.widget.OnChildViewHolderSelectedListener
            public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
                super.onChildViewHolderSelected(recyclerView, viewHolder, position, subposition);
                // Clearing the previous row first keeps at most one row marked selected; a null
                // holder leaves none marked.
                if (selectedView[0] != null) {
                    selectedView[0].setSelected(false);
                }
                if (viewHolder != null) {
                    selectedView[0] = viewHolder.itemView;
                    selectedView[0].setSelected(true);
                }
            }
        });
        this.channelsText.setText(this.words3.getExample_channels());
        this.macText.setText(this.helper.getSharedPreferenceMacAddress());
        this.uploadText.setText(this.words3.getTo_upload_playlist());
        this.followingText.setText(this.words3.getUse_following_address());
        this.trialText.setText(this.words3.getTrial_ended());
        this.linkText.setText(this.words3.getDomain());
        this.emailText.setText(this.words3.getEmail());
        this.nameText.setText(this.words3.getDomain());
        this.payLayout.setOnClickListener(new DelegatingClickListener(this));
    }

    private void onPayLayoutClick(View view) {
        showPackageModelDlgFragment();
    }

    /**
     * Reloads the same demo URL; reached through dispatchNetworkRetry.
     */
    private void reloadDemoOnRetry() {
        reloadDemoData(this.appInfoModel.getDemoModel().getUrl(), this.words3);
    }

    /**
     * Builds and connects a fresh client on each call, including after every disconnect, and
     * replaces the field; products are queried only when setup returns code 0 (OK).
     */
    private void setUpBillingClient() {
        this.purchaseBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        this.purchaseBillingClient.startConnection(new BillingClientStateListener() {
            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingServiceDisconnected() {
                DemoPlaylistActivity.this.setUpBillingClient();
            }

            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    DemoPlaylistActivity.this.getProductDetails();
                }
            }
        });
    }

    /**
     * Acts only on request 2000 whose decoded status is success, compared ignoring case. Any other
     * status, a null reply or a parse error leaves state unchanged, because the exception is
     * caught.
     */
    @Override // com.pellatro.androidtv.remote.GetDataRequest.OnGetResponseListener
    public void OnGetResponseResult(JSONObject jSONObject, int i) {
        try {
            if (jSONObject != null) {
                if (i == 2000) {
                    JSONObject jsonObject = new JSONObject(Security.getDecodedString(jSONObject.getString("data")));
                    String string = jsonObject.getString("status");
                    if (string != null) {
                        if (string.equalsIgnoreCase("success")) {
                            Toast.makeText(this, jsonObject.getString("msg"), 0).show();
                            // is_trial 2 is the value onCreate checks for the activated display,
                            // and it is saved through the helper; the pay layout is hidden at once
                            // (8 is View.GONE). The toast duration 0 is LENGTH_SHORT.
                            this.appInfoModel.setIs_trial(2);
                            this.helper.setSharedPreferenceAppInfo(this.appInfoModel);
                            this.payLayout.setVisibility(8);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(keyEvent);
        }
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(keyEvent);
        }
        showExitDlgFragment();
        return true;
    }

    @Override // com.pellatro.androidtv.apps.BaseActivity
    public void doNextTask(boolean success) {
        if (!success) {
            if (this.termsDlg != null) {
                if (!this.termsDlg.isAdded()) {
                    showNetworkDlgFragment();
                    return;
                }
                return;
            }
            showNetworkDlgFragment();
            return;
        }
        // On success, fills the grid with the stored live channels, tinted with the accent color.
        RealmResults<EPGChannel> liveChannelsByKey = RealmController.with().getLiveChannelsByKey("");
        this.channelAdapter = new LiveChannelRecyclerAdapter(this, liveChannelsByKey, LayoutType.list, this.accentColor);
        this.channelAdapter.setItemClickListener(new LiveChannelRecyclerAdapter.ItemClickListener() {
            @Override // com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter.ItemClickListener
            public void onItemClick(EPGChannel channel, int position) {
                // Plays the chosen channel as an example, with -1 for category_pos and the same
                // key used for the query above.
                Intent intent = new Intent(DemoPlaylistActivity.this, LivePlayActivity.class);
                intent.putExtra("name", channel.getName());
                intent.putExtra("channel_pos", position);
                intent.putExtra("category_pos", -1);
                intent.putExtra("is_example", true);
                intent.putExtra("key", "");
                DemoPlaylistActivity.this.startActivity(intent);
            }

            // Favorite and focus events are ignored in this demo list.
            @Override // com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter.ItemClickListener
            public void onFavClick(EPGChannel channel, int position) {
            }

            @Override // com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter.ItemClickListener
            public void onFocusedPosition(EPGChannel channel, int position) {
            }

            @Override // com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter.ItemClickListener
            public void onUnFavClick(EPGChannel channel, int position) {
            }
        });
        this.channelsGrid.setAdapter(this.channelAdapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_demo_playlist);
        Utils.FullScreen(this);
        this.helper = new SharedPreferenceHelper(this);
        this.appInfoModel = this.helper.getSharedPreferenceAppInfo();
        // Reads the EPG color at the saved position; an index outside the color list throws.
        this.accentColor = Utils.rgbaToHex(this.appInfoModel.getEpgColors().get(GetSharedInfo.getEpgColorPosition(this)).getColor());
        this.words3 = GetSharedInfo.getWordModel(this);
        initView();
        this.helper.setSharedPreferenceISM3U(true);
        reloadDemoData(this.appInfoModel.getDemoModel().getUrl(), this.words3);
        try {
            // A missing or malformed date lands in the catch and leaves validity at 0.
            this.validity = this.simpleDateFormat2.parse(this.appInfoModel.getExpiredDate()).getTime();
        } catch (Exception e) {
            this.validity = 0L;
        }
        // Three states: activated when is_trial is 2, trial while the expiry is still ahead,
        // expired otherwise. Example: validity 0 minus the current time is negative, so the
        // expired branch runs.
        if (this.appInfoModel.getIs_trial() == 2) {
            this.macTrialText.setText(this.words3.getMac_activated());
            this.noPlaylistText.setText(this.words3.getNo_playlist());
            this.trialText.setVisibility(8);
        } else if (this.validity - new Date().getTime() > 0) {
            this.macTrialText.setText(this.words3.getTv_is_trial());
            this.noPlaylistText.setText(this.words3.getNo_playlist());
            this.trialText.setVisibility(0);
        } else {
            // The pay button is made visible (0 is View.VISIBLE) only when Utils.IsAmazonDevice
            // returns false; otherwise it keeps its layout visibility.
            if (!Utils.IsAmazonDevice()) {
                this.payLayout.setVisibility(0);
            }
            this.macTrialText.setText(this.words3.getTv_mac_expired());
            this.noPlaylistText.setVisibility(8);
            this.trialText.setVisibility(8);
        }
        // Terms are offered until the user agrees, which clears the first-launch flag.
        if (this.helper.getSharedPreferenceFirstLaunch()) {
            showTermsDlgFragment();
        }
        showCurrentTime();
    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting clock; without this the handler would keep running the runnable
        // and holding this activity after it is destroyed.
        this.handler.removeCallbacks(this.runnable);
        super.onDestroy();
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    ConsumeParams build = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    this.purchaseBillingClient.consumeAsync(build, new BillingRetryListener(this, 0));
                }
            }
        }
    }

    public void onProductDetailsReceived(Activity activity, BillingResult billingResult, List<SkuDetails> list) {
        // Launches the purchase for the first returned SKU; a failed query or an empty list only
        // shows a short toast.
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            SkuDetails skuDetails = list.get(0);
            BillingFlowParams build = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            this.purchaseBillingClient.launchBillingFlow(activity, build);
            return;
        }
        Toast.makeText(this, "Purchase Item not Found", 0).show();
    }

    private void onPurchaseAcknowledged(BillingResult billingResult, String str) {
        // Activation is requested only after an OK (0) consume result; other codes do nothing.
        if (billingResult.getResponseCode() == 0) {
            activateDevice(this.helper.getSharedPreferenceMacAddress());
        }
    }

    private void showCurrentTime() {
        // First tick after 100 ms so the clock shows almost at once; the runnable then repeats
        // each minute.
        this.handler.postDelayed(this.runnable, 100L);
    }

    private void showExitDlgFragment() {
        // Works as a toggle: if the exit dialog is already showing, it is removed in a transaction
        // added to the back stack, and no new dialog is made.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_exit");
        if (fragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, fragment, null);
            return;
        }
        this.mExitDlg = ExitDlgFragment.newInstance(this.words3.getExit_app(), this.words3.getExit_description());
        this.mExitDlg.setOkButtonClickListener(new ExitDlgFragment.OkButtonClickListener() {
            @Override // com.pellatro.androidtv.dlgfragment.ExitDlgFragment.OkButtonClickListener
            public void onCancelClick() {
            }

            @Override // com.pellatro.androidtv.dlgfragment.ExitDlgFragment.OkButtonClickListener
            public void onOkClick() {
                // Hides the first app task from recents, finishes the task, then ends the process
                // outright.
                ActivityManager activityManager = (ActivityManager) DemoPlaylistActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    if (appTasks != null && appTasks.size() > 0) {
                        appTasks.get(0).setExcludeFromRecents(true);
                    }
                }
                DemoPlaylistActivity.this.finishAndRemoveTask();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        this.mExitDlg.show(fragmentManager, "fragment_exit");
    }

    private void showNetworkDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("no_connection");
        if (fragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, fragment, null);
            return;
        }
        this.networkDlg = NoConnectionDlgFragment.newInstance(this);
        // Retry clicks go to a BillingRetryListener with kind 1.
        this.networkDlg.setOnRetryClickListener(new BillingRetryListener(this, 1));
        this.networkDlg.show(fragmentManager, "no_connection");
    }

    private void showPackageModelDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_package");
        if (fragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, fragment, null);
            return;
        }
        this.packageDlg = PackageDlgFragment.newInstance(this.words3.getSubscription(), this.words3.getSelect_sub_type());
        this.packageDlg.setOnSendPackageModelListener(new PackageDlgFragment.OnSendPackageModelListener() {
            @Override // com.pellatro.androidtv.dlgfragment.PackageDlgFragment.OnSendPackageModelListener
            public void OnSendPackageModel(AppInfoModel.PackageModel packageModel, int i) {
                // Maps the package index to a SKU: 0 one_year_product, 1 two_year_product, 2
                // three_month_product, 3 life_time_product, anything else androidactivation. For
                // example, index 3 picks life_time_product and index 5 falls back to
                // androidactivation.
                if (i == 0) {
                    DemoPlaylistActivity.this.product = "one_year_product";
                } else if (i == 1) {
                    DemoPlaylistActivity.this.product = "two_year_product";
                } else if (i == 2) {
                    DemoPlaylistActivity.this.product = "three_month_product";
                } else if (i != 3) {
                    DemoPlaylistActivity.this.product = "androidactivation";
                } else {
                    DemoPlaylistActivity.this.product = "life_time_product";
                }
                // product and packageId must be set before setUpBillingClient, because a
                // successful setup queries product right away and activation later sends
                // packageId.
                DemoPlaylistActivity.this.packageDlg.dismiss();
                DemoPlaylistActivity.this.packageId = packageModel.getId();
                DemoPlaylistActivity.this.setUpBillingClient();
            }

            @Override // com.pellatro.androidtv.dlgfragment.PackageDlgFragment.OnSendPackageModelListener
            public void onLaterClick() {
                DemoPlaylistActivity.this.packageDlg.dismiss();
            }
        });
        this.packageDlg.show(fragmentManager, "fragment_package");
    }

    private void showTermsDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_terms");
        if (fragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, fragment, null);
            return;
        }
        this.termsDlg = TermsDlgFragment.newInstance(this, this.words3);
        this.termsDlg.setOnButtonClickListener(new TermsDlgFragment.onButtonClickListener() {
            @Override // com.pellatro.androidtv.dlgfragment.TermsDlgFragment.onButtonClickListener
            public void onAgreeClick() {
                // Only agreeing clears the flag; exiting finishes the activity with the flag still
                // set, so the terms show again on the next launch.
                DemoPlaylistActivity.this.helper.setSharedPreferenceFirstLaunch(false);
            }

            @Override // com.pellatro.androidtv.dlgfragment.TermsDlgFragment.onButtonClickListener
            public void onExitClick() {
                DemoPlaylistActivity.this.finish();
            }
        });
        this.termsDlg.show(fragmentManager, "fragment_terms");
    }

    // Entry points used by the listener objects this activity hands out.
    public static void dispatchPayLayoutClick(DemoPlaylistActivity activity, View view) {
        activity.onPayLayoutClick(view);
    }

    public static void dispatchNetworkRetry(DemoPlaylistActivity activity) {
        activity.reloadDemoOnRetry();
    }

    /**
     * hostActivity is the activity the purchase flow is launched from, and it is passed through
     * unchanged.
     */
    public static void dispatchProductDetails(DemoPlaylistActivity activity, Activity hostActivity, BillingResult billingResult, List list) {
        activity.onProductDetailsReceived(hostActivity, billingResult, list);
    }

    public static void dispatchConsumeResponse(DemoPlaylistActivity activity, BillingResult billingResult, String str) {
        activity.onPurchaseAcknowledged(billingResult, str);
    }
}
