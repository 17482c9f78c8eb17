/*
 * Runs LoadActivity's Xtream load and the guide download against Fixture.server(). Each test gets
 * a fresh LoadActivity from setUp, and the test reads back the Realm instance it holds along with
 * SharedPreferenceHelper. login() clears result, starts goToLogin with a playlist URL for the user
 * demo and the given password, and waits until result becomes true or false. The guide test then
 * runs the EpgDownloadService that the login started, calling onHandleIntent itself.
 */
package com.pellatro.androidtv.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.Fixture.LoadActivity;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.EPGModel;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.EpgDownloadService;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.ProviderServer;

/** The Xtream load and guide jobs against the provider's stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistLoadTest {
    private ProviderServer server;
    private LoadActivity activity;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        server = Fixture.server();
        activity = Robolectric.buildActivity(LoadActivity.class).create().get();
        // Queries go to the activity's own Realm, the one the load writes to.
        realm = activity.realm;
    }

    private void login(String password) throws InterruptedException {
        // Clearing result makes idleUntil wait for this login, not for a value left by an earlier
        // one.
        activity.result = null;
        activity.goToLogin(GetSharedInfo.getPlaylistUrl(server.getBaseUrl(), "demo", password), new WordModels());
        idleUntil(() -> activity.result != null);
    }

    @Test
    public void xtreamAccountLoadsAndAWrongPasswordIsRefused() throws Exception {
        login("demo123");
        assertEquals(true, activity.result);
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(activity);
        // Category counts and Realm row counts are what the server serves for this account; the
        // adult id list includes "3".
        assertEquals(4, prefs.getSharedLiveCategoryModels().size());
        assertEquals(5, prefs.getSharedPreferenceVodCategory().size());
        assertEquals(4, prefs.getSharedPreferenceSeriesCategoryModel().size());
        assertTrue(Constants.xxx_live_categories.contains("3"));
        assertEquals(5, realm.where(EPGChannel.class).findAll().size());
        assertEquals(3, realm.where(MovieModel.class).findAll().size());
        assertEquals(2, realm.where(SeriesModel.class).findAll().size());

        login("wrong");
        // A refused password sets result to false instead of leaving it null, so login() returns
        // rather than waiting out its limit.
        assertEquals(false, activity.result);
    }

    @Test
    public void epgServiceStoresTheGuideWithGapFillers() throws Exception {
        login("demo123");
        // Robolectric records the service start from the login without running it, so the queued
        // intent is taken and handled here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(EpgDownloadService.class, intent).create().get().onHandleIntent(intent);
        // the guide is saved on the service's thread, before onHandleIntent returns:
        // 8 programmes inside the window (5 hours back, 12 ahead) and one filler for World News' gap
        assertEquals(9, realm.where(EPGModel.class).findAll().size());
        assertEquals(1, realm.where(EPGModel.class).equalTo("programme_title", "No Programme Found.").findAll().size());
        // The stored date is today in yyyy-MM-dd form, in the default time zone that
        // SimpleDateFormat uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                new SharedPreferenceHelper(activity).getSharedPreferenceLastEpgDate());
    }
}
