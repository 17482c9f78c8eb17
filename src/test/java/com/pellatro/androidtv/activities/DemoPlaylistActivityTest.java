/*
 * Exercises the demo screen with accounts stored through Fixture: the first-launch terms, the
 * example channel list and its playback intent, the exit dialog, package choice and billing, and
 * the no-connection dialog when the demo list cannot be fetched, also after the screen is
 * recreated. start stores the account and the first-launch flag before building the activity,
 * because the activity reads both while being set up. dialog idles the main looper before each
 * lookup, so fragment transactions that clicks committed have run and a dismissed dialog gives
 * null.
 */
package com.pellatro.androidtv.activities;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter;
import com.pellatro.androidtv.adapter.PackageRecyclerAdapter;
import com.pellatro.androidtv.dlgfragment.ExitDlgFragment;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;
import com.pellatro.androidtv.dlgfragment.PackageDlgFragment;
import com.pellatro.androidtv.dlgfragment.TermsDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The demo screen, started as MainActivity starts it for an expired account. */
@RunWith(RobolectricTestRunner.class)
public class DemoPlaylistActivityTest {

    private static ActivityController<DemoPlaylistActivity> start(AppInfoModel appInfo, boolean firstLaunch) {
        Fixture.store(RuntimeEnvironment.getApplication(), appInfo);
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setSharedPreferenceFirstLaunch(firstLaunch);
        return Robolectric.buildActivity(DemoPlaylistActivity.class).setup();
    }

    /** The account with its demo list on a port of this machine where nothing listens. */
    private static AppInfoModel closedDemoList() throws Exception {
        // Binding port 0 yields a free port; the socket closes when the try block ends, so
        // connections to that port are refused afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return demoListAt(socket.getLocalPort());
        }
    }

    private static AppInfoModel demoListAt(int port) throws Exception {
        JsonObject json = new Gson().toJsonTree(Fixture.xtreamAccount()).getAsJsonObject();
        json.getAsJsonObject("demoModel").addProperty("url", "http://127.0.0.1:" + port + "/demo.m3u");
        return new Gson().fromJson(json, AppInfoModel.class);
    }

    private static Fragment dialog(DemoPlaylistActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void termsThenExampleChannelsPlayAsExamplesAndBackAsksToExit() throws Exception {
        DemoPlaylistActivity activity = start(Fixture.xtreamAccount(), true).get();
        ((TermsDlgFragment) dialog(activity, "fragment_terms")).agreeButton.performClick();
        // Agreeing clears the first-launch flag, so the terms are not shown again on the next
        // start.
        assertFalse(new SharedPreferenceHelper(activity).getSharedPreferenceFirstLaunch());
        assertNull(dialog(activity, "fragment_terms"));

        WordModels words = new WordModels();
        // The MAC comes from the stored account; the link and email are expected to equal the
        // defaults of a fresh WordModels.
        assertEquals("00:1A:2B:3C:4D:5E", activity.macText.getText().toString());
        assertEquals(words.getDomain(), activity.linkText.getText().toString());
        assertEquals(words.getEmail(), activity.emailText.getText().toString());
        assertEquals(View.VISIBLE, activity.payLayout.getVisibility());
        // The example list loads asynchronously, and channelAdapter stays null until it has
        // arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> activity.channelAdapter != null);
        // parse throws if the shown time does not match the clock format from the settings, so
        // this line is itself a check.
        new SimpleDateFormat(GetSharedInfo.getCurrentTimeFormat(activity)).parse(activity.timeText.getText().toString());
        assertEquals(3, activity.channelAdapter.getItemCount());

        LiveChannelRecyclerAdapter.LiveChannelViewHolder row = (LiveChannelRecyclerAdapter.LiveChannelViewHolder)
                activity.channelsGrid.findViewHolderForAdapterPosition(1);
        // Position 1 is the second row; findViewHolderForAdapterPosition gives null for a row that
        // is not laid out.
        assertEquals(activity.getString(R.string.no_information), row.programView.getText().toString()); // no guide for examples
        row.itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(row.nameView.getText().toString(), play.getStringExtra("name"));
        // With the defaults 0 and false, a missing extra would fail these checks.
        assertEquals(1, play.getIntExtra("channel_pos", 0));
        assertTrue(play.getBooleanExtra("is_example", false));

        // BACK on the demo screen opens the exit dialog rather than finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitDlgFragment exit = (ExitDlgFragment) dialog(activity, "fragment_exit");
        assertEquals(words.getExit_app(), exit.titleText.getText().toString());
        exit.cancelButton.performClick(); // yes ends the process
        assertNull(dialog(activity, "fragment_exit"));
        // Cancel only dismisses the dialog; the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void packagesOpenFromThePayAreaAndThePurchaseRunsUnpaid() throws Exception {
        DemoPlaylistActivity activity = start(Fixture.xtreamAccount(), false).get();
        idleUntil(() -> activity.channelAdapter != null);
        // The pay area opens the package dialog, which lists the two packages of the fixture
        // account.
        activity.payLayout.performClick();
        PackageDlgFragment packages = (PackageDlgFragment) dialog(activity, "fragment_package");
        assertEquals(2, packages.packageList.getAdapter().getItemCount());
        packages.cancelButton.performClick();
        assertNull(dialog(activity, "fragment_package"));

        activity.payLayout.performClick();
        packages = (PackageDlgFragment) dialog(activity, "fragment_package");
        PackageRecyclerAdapter.PackageViewHolder row = (PackageRecyclerAdapter.PackageViewHolder)
                packages.packageList.findViewHolderForAdapterPosition(1);
        assertEquals("2 Years", row.nameView.getText().toString());
        // Choosing "2 Years" (id p2) closes the dialog and selects the two_year_product billing
        // product before a purchase is tried.
        row.itemView.performClick();
        assertNull(dialog(activity, "fragment_package"));
        assertEquals("two_year_product", activity.product);
        assertEquals("p2", activity.packageId);
        // the real BillingClient finds no billing service here: BILLING_UNAVAILABLE, nothing bought
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, activity.purchaseBillingClient.getConnectionState());

        // what a refusing backend answers to an activation request: nothing is activated
        activity.OnGetResponseResult(null, 2000);
        // A null response leaves the stored trial flag at 1, keeps the pay area visible and starts
        // no other screen.
        assertEquals(1, new SharedPreferenceHelper(activity).getSharedPreferenceAppInfo().getIs_trial());
        assertEquals(View.VISIBLE, activity.payLayout.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDemoLoadShowsNoConnectionAndRetryLoadsAgain() throws Exception {
        // The controller is kept instead of only the activity so that the screen can be recreated
        // later.
        ActivityController<DemoPlaylistActivity> screen = start(closedDemoList(), false);
        DemoPlaylistActivity activity = screen.get();
        idleUntil(() -> dialog(activity, "no_connection") != null);
        NoConnectionDlgFragment first = (NoConnectionDlgFragment) dialog(activity, "no_connection");
        // Retry starts a new load; the refused port fails it again, so a new dialog instance has
        // to appear.
        first.retryButton.performClick();
        idleUntil(() -> dialog(activity, "no_connection") != null && dialog(activity, "no_connection") != first);
        assertNotSame(first, dialog(activity, "no_connection"));

        // turned while the list waits on a silent server: the system makes the shown notice anew,
        // with no arguments and no listener, and its retry closes it
        DemoPlaylistActivity turned;
        // A listening socket that never accepts leaves the request waiting, so no fresh failure
        // competes with the restored dialog.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Stored before recreate so that the new instance reads the silent port.
            Fixture.store(activity, demoListAt(silent.getLocalPort()));
            turned = screen.recreate().get();
            NoConnectionDlgFragment restored = (NoConnectionDlgFragment) dialog(turned, "no_connection");
            assertEquals(new WordModels().getNo_connection(), restored.titleText.getText().toString());
            restored.retryButton.performClick();
            // On the restored dialog, retry only dismisses it.
            assertNull(dialog(turned, "no_connection"));
        }
        // The pending request ends when the try block closes the socket, and the recreated screen
        // then shows the dialog again.
        idleUntil(() -> dialog(turned, "no_connection") != null); // the closed server fails the load
    }

    @Test
    public void onFirstLaunchTheTermsComeBeforeTheFailureAndExitClosesTheScreen() throws Exception {
        // On first launch the terms are up, so the failed load shows only a toast and the
        // no-connection dialog is held back.
        DemoPlaylistActivity activity = start(closedDemoList(), true).get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(dialog(activity, "no_connection"));
        ((TermsDlgFragment) dialog(activity, "fragment_terms")).exitButton.performClick();
        // Exit on the terms dialog finishes the demo screen.
        assertTrue(activity.isFinishing());
    }
}
