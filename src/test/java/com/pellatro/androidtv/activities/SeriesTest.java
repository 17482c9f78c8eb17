/*
 * Drives the series screens under Robolectric. An Xtream account is loaded through Fixture, and
 * SeriesActivity filters and sorts its grid and then opens SeriesInfoActivity, whose episode rows
 * start EpisodePlayerActivity. Every helper works on the paused main looper, so each click is
 * followed by idling it and posted work runs before the asserts; runUntil also sleeps the test
 * thread so the player's own thread can move on. A request count taken from Fixture.server()
 * before an action lets requestedSince look only at the fetches that action caused. The last test
 * walks the details and playback path again for an M3U account loaded with reloadM3UData.
 */
package com.pellatro.androidtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.Fixture.LoadActivity;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.dlgfragment.ExitDlgFragment;
import com.pellatro.androidtv.dlgfragment.SortingDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.ResumeModel;
import com.pellatro.androidtv.utils.DemoUtil;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The series browser, series details and episode player against the provider's stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /** Lets the clock run (the player's thread keeps to it) until done. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds without failing, so a condition that is never met is caught by
        // the caller's next assertion. Each round is 10 ms of real time plus 100 ms of looper
        // time, so the limit is about 30 seconds of simulated clock.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The real sleep leaves the player's background thread time to work, while idleFor
            // moves the main looper's clock, which the player follows.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Whether the server was asked for the path since its request number from. */
    private static boolean requestedSince(int from, String path) throws Exception {
        // The list keeps every request in order, so an index taken earlier marks where a given
        // action's requests begin.
        List<String> requests = Fixture.server().getRequests();
        // subList(from, size) drops the earlier entries; for example, with 7 requests and from =
        // 5, only entries 5 and 6 are searched. A from larger than the list size makes subList
        // throw.
        return requests.subList(from, requests.size()).contains(path);
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which would throw a NullPointerException here. Idling afterwards runs the work the click
        // posted.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Series details as SeriesActivity asks for them (Harbour Lights under All), the seasons loaded. */
    private static SeriesInfoActivity seriesInfo(Intent intent) throws InterruptedException {
        // A null intent gives the details screen the same extras that SeriesActivity sends for
        // that series, for tests that do not start from the browser.
        if (intent == null) {
            intent = new Intent().putExtra("name", "Harbour Lights").putExtra("category_name", "All");
        }
        SeriesInfoActivity info = Robolectric.buildActivity(SeriesInfoActivity.class, intent).setup().get();
        // The seasons arrive after setup, so the method waits until the adapter holds at least one
        // episode.
        idleUntil(() -> info.episodeAdapter.getItemCount() > 0);
        return info;
    }

    @Test
    public void seriesBrowserSortsAndDetailsShowSeasonsFavouriteAndOpenAnEpisode() throws Exception {
        LoadActivity load = Fixture.loadXtreamAccount();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(load);
        // The category id is hidden before SeriesActivity is built, so its category list is made
        // without it.
        prefs.setSharedPreferenceInvisibleSeriesCategories(List.of("21"));
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        // All, favourites, then the server's categories less the hidden one
        assertEquals(3, series.categories.size());
        // Index 2 is the first server category, after All and favourites.
        assertEquals("Drama", series.categories.get(2).getName());
        // Picking Drama narrows the grid to its one series; picking All at position 0 brings back
        // both.
        click(series.groupsRecycler, 2);
        assertEquals(1, series.seriesAdapter.getItemCount());
        click(series.groupsRecycler, 0);
        assertEquals(2, series.seriesAdapter.getItemCount());

        series.findViewById(R.id.ly_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its tag only after the looper has idled past the click.
        SortingDlgFragment sort = (SortingDlgFragment) series.getSupportFragmentManager().findFragmentByTag("fragment_sort");
        // Row 4 is stored as the series order, the sort label takes entry 4 of getVodSortLists,
        // and the grid is reordered so that Paper Planes comes first.
        click(sort.sortList, 4);
        assertEquals(4, prefs.getSharedPreferenceSeriesOrder());
        assertEquals(GetSharedInfo.getVodSortLists(series.wordModels).get(4), series.sortText.getText().toString());
        assertEquals("Paper Planes", series.seriesAdapter.getItem(0).getName());

        // After the sort, position 1 holds Harbour Lights, and its intent carries the series name
        // and the current category.
        click(series.seriesGrid, 1);
        Intent intent = shadowOf(series).getNextStartedActivity();
        assertEquals("Harbour Lights", intent.getStringExtra("name"));
        assertEquals("All", intent.getStringExtra("category_name"));

        // The details screen is built from the intent SeriesActivity tried to start.
        SeriesInfoActivity info = seriesInfo(intent);
        assertEquals("Life in a fishing town.", info.descriptionText.getText().toString());
        // Two seasons give two spinner entries, labelled with the season number and its episode
        // count. The first season's two episodes are shown until another season is picked.
        assertEquals(2, info.seasonSpinner.getCount());
        assertEquals("SEASON2 | 1EPISODES", info.seasonSpinner.getItemAtPosition(1));
        assertEquals(2, info.episodeAdapter.getItemCount());
        info.seasonSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Season2-Episode1", info.seasonText.getText().toString());
        assertEquals(1, info.episodeAdapter.getItemCount());

        // The favourite button toggles: the first click stores the name and the second removes it,
        // leaving an empty list.
        info.favButton.performClick();
        assertEquals(List.of("Harbour Lights"), prefs.getSharedPreferenceSeriesFavNames());
        info.favButton.performClick();
        assertEquals(List.of(), prefs.getSharedPreferenceSeriesFavNames());

        // Idling lets the recycler lay out the new season's rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(info.episodeRecycler, 0);
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(EpisodePlayerActivity.class.getName(), play.getComponent().getClassName());
        // season_pos is the spinner index (1) and position is the row (0), while season_name
        // carries the season's own name, "2".
        assertEquals(1, play.getIntExtra("season_pos", -1));
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals("2", play.getStringExtra("season_name"));
        // Opening an episode stores the season's episodes in preferences; the first one is stream
        // 50201.
        assertEquals("50201", prefs.getSharedPreferenceEpisodeModels().get(0).getStream_id());
    }

    @Test
    public void episodePlayerPlaysTheStripAndOffersTheResumePointOfThatEpisodeOnly() throws Exception {
        String base = Fixture.server().getBaseUrl();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(Fixture.loadXtreamAccount());
        // Requests made by earlier tests or by the account load are left out of requestedSince
        // below.
        int requests = Fixture.server().getRequests().size();
        SeriesInfoActivity info = seriesInfo(null);
        click(info.episodeRecycler, 0);
        ActivityController<EpisodePlayerActivity> controller = Robolectric.buildActivity(EpisodePlayerActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        EpisodePlayerActivity player = controller.get();
        // The player is built during setup, and the test waits until it reports STATE_READY.
        runUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        // The expected URL is built from the base, user, password, stream id 50101 and extension
        // mp4, and it matches the path the server saw.
        String first = GetSharedInfo.getEpisodeUrl(base, "demo", "demo123", "50101", "mp4");
        assertEquals(first, player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(requestedSince(requests, "/series/demo/demo123/50101.mp4"));

        // ten seconds on, left for a while: nothing of the player runs on; back, it plays on from there
        player.forwardButton.performClick();
        // This is the position after the ten-second jump, taken before the activity is paused.
        long stood = player.player.getCurrentPosition();
        // After pause and stop, 15 seconds of looper time pass; a next scheduled task time of zero
        // means the main looper has nothing queued.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        controller.restart().resume();
        // On return, playback has not gone back before the position it was left at.
        assertTrue(player.player.getCurrentPosition() >= stood);
        runUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);

        // a quarter into the 45 minutes, then the strip's second episode: the first one's point is kept
        player.onProgressChanged(player.seekBar, 25, true);
        // Switching to row 1 of the strip starts E02 and stores the resume point of the episode
        // being left.
        click(player.episodeRecycler, 1);
        runUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals("Harbour Lights S01 E02", player.nameText.getText().toString());
        assertTrue(requestedSince(requests, "/series/demo/demo123/50102.mp4"));
        List<ResumeModel> resume = prefs.getSharedPreferenceResumeModel();
        assertEquals(1, resume.size());
        // The stored name joins the series name, "1" and the episode title with no separators, and
        // its progress is the 25 set above.
        assertEquals("Harbour Lights1Harbour Lights S01 E01", resume.get(0).getName());
        assertEquals(25, resume.get(0).getPro());

        // back to the first: no player until the resume question is answered; a stream that
        // can't be read for a while is retried from that point
        player.previousButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player field stays null while the resume dialog waits for an answer.
        assertNull(player.player);
        // A FileDataSource cannot open the episode's http URL, so loading fails and the activity's
        // retry runs; retryCount reaching 1 shows one retry took place.
        player.dataSourceFactory = new FileDataSource.Factory();
        ((ExitDlgFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_resume")).okButton.performClick();
        runUntil(() -> player.retryCount == 1);
        // Restoring the app's data source factory lets the next retry read the stream.
        player.dataSourceFactory = DemoUtil.getDataSourceFactory(player);
        runUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        // Playback resumes at or after the stored last_position instead of at the start.
        assertTrue(player.player.getCurrentPosition() >= resume.get(0).getLast_position());

        // watched to its last minute and left: no point is offered any more
        player.onProgressChanged(player.seekBar, 99, true);
        // Back shows the exit dialog under fragment_exit, and its OK finishes the activity and
        // empties the resume list.
        player.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ExitDlgFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_exit")).okButton.performClick();
        assertTrue(player.isFinishing());
        assertEquals(0, prefs.getSharedPreferenceResumeModel().size());
    }

    @Test
    public void m3uSeriesTakeSeasonsFromTheStoredEpisodesAndPlayTheListedUrl() throws Exception {
        // Only create() is run, so LoadActivity starts no screen flow of its own before the M3U
        // reload.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).create().get();
        // An M3U account that points at the server's playlist is stored, and the M3U flag is set
        // before the reload reads it.
        AppInfoModel appInfo = Fixture.account("m3u", Fixture.server().getBaseUrl() + "/playlist/demo/demo123.m3u");
        Fixture.store(load, appInfo);
        new SharedPreferenceHelper(load).setSharedPreferenceISM3U(true);
        // The first result's URL and the stored words are passed in; result turns non-null when
        // the load ends.
        load.reloadM3UData(appInfo.getResult().get(0).getUrl(), GetSharedInfo.getWordModel(load));
        idleUntil(() -> load.result != null);

        SeriesInfoActivity info = seriesInfo(null);
        // With no series info to show, the description falls back to the no_information word.
        assertEquals(info.words.getNo_information(), info.descriptionText.getText().toString());
        assertEquals(2, info.episodeAdapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of season 1 is named in the "S1 .E2" form.
        assertEquals("S1 .E2", ((TextView) info.episodeRecycler.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("SEASON2 | 1EPISODES", info.seasonSpinner.getItemAtPosition(1));
        info.seasonSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Season2-Episode1", info.seasonText.getText().toString());
        assertEquals(1, info.episodeAdapter.getItemCount());
        click(info.episodeRecycler, 0);
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals("2", play.getStringExtra("season_name"));
        // On this path, opening an episode stores no episode models in preferences.
        assertEquals(0, new SharedPreferenceHelper(load).getSharedPreferenceEpisodeModels().size());

        // The count is taken after the playlist load, so only the player's fetch is checked.
        int requests = Fixture.server().getRequests().size();
        EpisodePlayerActivity player = Robolectric.buildActivity(EpisodePlayerActivity.class, play).setup().get();
        runUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(requestedSince(requests, "/series/demo/demo123/50201.mp4"));
    }
}
