/*
 * Robolectric tests for the live player, driven the way a user reaches it. Fixture loads an
 * account against the test ProviderServer, home() opens a category, and a row click leaves an
 * Intent that play() turns into a LivePlayActivity. The server's request log is the shared
 * evidence: tests wait on it and assert against it to prove that a stream or a guide was really
 * fetched. The helpers pair short real sleeps with advances of the main looper's clock, so
 * background loads can finish and their posted results run.
 */
package com.pellatro.androidtv.activities;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.dlgfragment.LiveChannelDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import provider.ProviderServer;

/** The live player, its channel overlay (also from the home screen), favourites and stream errors. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {

    /**
     * Each round sleeps 10 ms of real time so work on other threads can progress, then moves the
     * main looper 100 ms ahead to run what it posted; idle(3) covers 300 ms of looper time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Sends only an ACTION_DOWN event, then idles three rounds so a zap and the stream or guide
     * request it starts can settle before the caller asserts.
     */
    private static void key(LivePlayActivity player, int keyCode) throws InterruptedException {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle(3);
    }

    /**
     * Reads the children currently attached to the RecyclerView in child order, so only rows that
     * have been laid out are listed.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        // If the name is absent, indexOf gives -1 and getChildAt returns null, so a caller's
        // performClick fails at once rather than clicking the wrong row.
        return list.getChildAt(names(list).indexOf(name));
    }

    /** The home screen as the account load leaves it, with a category's channels open. */
    private static LiveGroupActivity home(String category) {
        // setup() runs create, start and resume; the idle that follows lets the loaded account
        // fill the grid before a category row is looked up.
        LiveGroupActivity home = Robolectric.buildActivity(LiveGroupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(Fixture.homeGrid(home), category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The wait ends only once the server has logged the stream path, which proves the player
     * requested it; three more rounds let the name and guide views update.
     */
    private static LivePlayActivity play(Intent intent, ProviderServer server, String streamPath) throws InterruptedException {
        LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        idleUntil(() -> server.getRequests().contains(streamPath));
        idle(3);
        return player;
    }

    private static LiveChannelDlgFragment overlay(androidx.fragment.app.FragmentActivity host) {
        // Idling first commits any pending fragment transaction; without it, findFragmentByTag can
        // return null for an overlay that was just requested.
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveChannelDlgFragment) host.getSupportFragmentManager().findFragmentByTag("live_channel");
    }

    @Test
    public void playerPlaysTheChannelZapsShowsItsGuideAndKeepsFavourites() throws Exception {
        ProviderServer server = Fixture.server();
        // Taken before the account load so the guide check below can accept the half hour at the
        // start of the test as well as the one at the end.
        long start = System.currentTimeMillis();
        Fixture.loadXtreamAccount();
        LiveGroupActivity home = home("News");
        row(Fixture.homeGrid(home), "World News").performClick();
        LivePlayActivity player = play(shadowOf(home).getNextStartedActivity(), server, "/live/demo/demo123/101.m3u8");
        assertEquals(GetSharedInfo.getLiveChannelUrl(server.getBaseUrl(), "demo", "demo123", "101"),
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("World News", player.nameText.getText().toString());
        // World News: World Today to half past, then a gap, then Business Hour and Late Review
        // (the guide was asked for between start and now: a half hour may have turned in between)
        boolean firstHalf = player.currentProgramText.getText().toString().equals("World Today");
        // Position within the hour is time modulo 3,600,000 ms; below 1,800,000 is the first half.
        // Example: start at 12:29:59 and check at 12:30:01 give different halves, so either guide
        // entry passes.
        assertTrue(firstHalf == start % 3600000 < 1800000 || firstHalf == System.currentTimeMillis() % 3600000 < 1800000);
        assertEquals(firstHalf ? "World Today" : "Business Hour", player.currentProgramText.getText().toString());
        assertEquals(firstHalf ? "Business Hour" : "Late Review", player.nextProgramText.getText().toString());
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        player.btnInfo.performClick();
        assertEquals(View.VISIBLE, player.descriptionLayout.getVisibility());
        assertEquals(firstHalf ? "The day's main stories." : "Markets and companies.", player.descriptionText.getText().toString());

        // Channel up from World News lands on City News, and the request for stream_id 102 shows
        // the guide was fetched again for the new channel.
        key(player, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("City News", player.nameText.getText().toString());
        assertTrue(server.getRequests().contains("/player_api.php?action=get_short_epg&username=demo&password=demo123&stream_id=102"));
        key(player, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("World News", player.nameText.getText().toString());
        // Up followed by right is a second way to zap forward, and up followed by left a way back;
        // the wait for 102.m3u8 confirms the stream switched as well as the name.
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("City News", player.nameText.getText().toString());
        idleUntil(() -> server.getRequests().contains("/live/demo/demo123/102.m3u8"));
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("World News", player.nameText.getText().toString());

        // a favourite is stored and listed by the overlay's favourites; choosing it there plays it
        key(player, KeyEvent.KEYCODE_CHANNEL_UP);
        // The favourite button toggles the current channel, and this first click stores City News
        // in the preferences.
        player.btnFav.performClick();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(player);
        assertEquals(Arrays.asList("City News"), prefs.getSharedPreferenceLiveFavChannels());
        key(player, KeyEvent.KEYCODE_CHANNEL_DOWN);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        // The centre key opens the channel overlay over the player, listing the channels of the
        // group in play.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        LiveChannelDlgFragment overlay = overlay(player);
        assertEquals(Arrays.asList("World News", "City News"), names(overlay.channelList));
        // The overlay's favourites button narrows the list to stored favourites; one idle round
        // lets the list rebind before it is read.
        overlay.favButton.performClick();
        idle(1);
        assertEquals(Arrays.asList("City News"), names(overlay.channelList));
        row(overlay.channelList, "City News").performClick();
        idle(3);
        assertEquals("City News", player.nameText.getText().toString());
        // A second click on the same channel removes it, leaving an empty list.
        player.btnFav.performClick();
        assertEquals(Arrays.asList(), prefs.getSharedPreferenceLiveFavChannels());

        // opened from the search results, by key with no group, the channel still becomes a favourite
        Intent found = new Intent().putExtra("name", "City News").putExtra("channel_pos", 0)
                .putExtra("category_pos", -1).putExtra("key", "City");
        // The intent has the shape the search screen sends: category_pos -1 with a key, and
        // channel_pos counted within the matches. The preferences object built earlier reads the
        // same store, so it sees the new favourite.
        play(found, server, "/live/demo/demo123/102.m3u8").btnFav.performClick();
        assertEquals(Arrays.asList("City News"), prefs.getSharedPreferenceLiveFavChannels());
    }

    @Test
    public void overlayFromHomeListsGroupsAndTheFullGuideAndPlaysTheChoice() throws Exception {
        Fixture.loadXtreamAccount();
        LiveGroupActivity home = home("News");
        // The overlay can also open from the home screen, hosted by LiveGroupActivity rather than
        // the player.
        home.groupsButton.performClick();
        LiveChannelDlgFragment overlay = overlay(home);
        // At the top level the overlay lists group names, and Favorite comes first.
        assertEquals(Arrays.asList("Favorite", "News", "Sports", "Adult XXX"), names(overlay.channelList));
        row(overlay.channelList, "Sports").performClick();
        idle(1);
        assertEquals(Arrays.asList("Sport One", "Sport Two"), names(overlay.channelList));

        // Focus picks the channel whose guide the EPG button shows; five rounds allow the guide
        // request to return.
        row(overlay.channelList, "Sport Two").requestFocus();
        overlay.epgButton.performClick();
        idle(5);
        assertEquals(Arrays.asList("Tennis Open"), names(overlay.channelList));
        // Back on the dialog leaves the guide for the channel list without closing the overlay,
        // since Sport Two is clicked in it next.
        overlay.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1);
        row(overlay.channelList, "Sport Two").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sport Two", intent.getStringExtra("name"));
        // Positions count the overlay's groups with Favorite at 0, so Sports is 2, and Sport Two
        // is channel 1 within Sports.
        assertEquals(2, intent.getIntExtra("category_pos", -1));
        assertEquals(1, intent.getIntExtra("channel_pos", -1));
    }

    @Test
    public void failingStreamIsRetriedFourTimesThenStops() throws Exception {
        ProviderServer server = Fixture.server();
        Fixture.loadXtreamAccount();
        LiveGroupActivity home = home("News");
        // the provider has changed the account's password since it was loaded
        new SharedPreferenceHelper(home).setSharedPreferencePassword("changed");
        row(Fixture.homeGrid(home), "World News").performClick();
        // Built directly rather than through play(), since play() waits for a stream request to
        // succeed.
        LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Up to 200 rounds, ending early once the activity has cleared its player field after
        // giving up.
        for (int i = 0; i < 200 && player.player != null; i++) {
            idle(1);
        }
        assertNull(player.player);
        assertEquals(4, player.retryCount);
        // Counts the stream requests made with the changed password; after 20 more rounds the
        // count must be the same, so no retry was still scheduled.
        long requests = server.getRequests().stream().filter(r -> r.startsWith("/live/demo/changed/")).count();
        idle(20);
        assertEquals(requests, server.getRequests().stream().filter(r -> r.startsWith("/live/demo/changed/")).count());
    }

    @Test
    public void m3uChannelPlaysItsOwnUrlAndHasNoGuide() throws Exception {
        ProviderServer server = Fixture.server();
        // an M3U account, loaded as MainActivity.loadingData loads one
        Fixture.LoadActivity loader = Robolectric.buildActivity(Fixture.LoadActivity.class).create().get();
        // The account points at a playlist file on the test server; setting the M3U flag before
        // reloading makes later screens treat the data as M3U.
        AppInfoModel appInfo = Fixture.account("m3u", server.getBaseUrl() + "/demo.m3u");
        Fixture.store(loader, appInfo);
        new SharedPreferenceHelper(loader).setSharedPreferenceISM3U(true);
        loader.reloadM3UData(appInfo.getResult().get(0).getUrl(), GetSharedInfo.getWordModel(loader));
        idleUntil(() -> loader.result != null);

        LiveGroupActivity home = home("Sports");
        row(Fixture.homeGrid(home), "Example Three").performClick();
        // The stream path is the one written in the playlist, not one built from user name and
        // password.
        LivePlayActivity player = play(shadowOf(home).getNextStartedActivity(), server, "/demo/903.m3u8");
        assertEquals(server.getBaseUrl() + "/demo/903.m3u8", player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // The centre key opens the overlay; asking it for the guide of an M3U channel gives a
        // toast instead of a list.
        overlay(player).epgButton.performClick();
        assertEquals("No EPG", ShadowToast.getTextOfLatestToast());
    }
}
