/*
 * Robolectric tests for MoviePlayActivity against movie files served by the test ProviderServer.
 * open() builds the activity from name and description extras, then polls the main looper until
 * ExoPlayer reports STATE_READY. From there the tests work the controls and lifecycle and check
 * the resume points kept in SharedPreferenceHelper, which MovieActivity and a later player read
 * back. They also force failing streams and count the server's logged requests to check retries
 * and the error dialog.
 */
package com.pellatro.androidtv.activities;

import static com.pellatro.androidtv.activities.MovieScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.ResumeModel;
import com.pellatro.androidtv.models.WordModels;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The movie player against the stand-in server's movie files (90 minutes of an empty program). */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayTest {
    /**
     * Expected dialog and button texts come from a WordModels built with no arguments.
     */
    private final WordModels words = new WordModels();

    /**
     * Polls at most 300 rounds of 5 ms real sleep plus 100 ms of looper time, and returns quietly
     * on timeout, so each caller asserts afterwards.
     */
    private static void play(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static ActivityController<MoviePlayActivity> open(String name) throws InterruptedException {
        Intent intent = new Intent().putExtra("name", name).putExtra("description", "Plot of " + name);
        ActivityController<MoviePlayActivity> controller = Robolectric.buildActivity(MoviePlayActivity.class, intent).setup();
        MoviePlayActivity activity = controller.get();
        play(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    /**
     * Reads the title view of an appcompat AlertDialog by its alertTitle id.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void moviePlayerJob() throws Exception {
        Fixture.loadXtreamAccount();
        // The request count before opening lets the check below accept only a request made by this
        // player.
        int before = Fixture.server().getRequests().size();
        ActivityController<MoviePlayActivity> controller = open("Fast Road");
        MoviePlayActivity activity = controller.get();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(activity);
        String url = GetSharedInfo.getMovieUrl(prefs.getSharedPreferenceServerUrl(), "demo", "demo123", "1001", "mp4");
        assertEquals(url, activity.movieUrl);
        assertEquals(url, activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(Fixture.server().getRequests().lastIndexOf("/movie/demo/demo123/1001.mp4") >= before);
        assertEquals(5_400_000, activity.player.getDuration());

        long start = activity.player.getCurrentPosition();
        // Thirty-two forwards and one rewind must leave the player 310,000 ms past its start,
        // beyond the five minutes a resume point needs later.
        for (int i = 0; i < 32; i++) activity.forward.performClick();
        activity.rewind.performClick();
        assertEquals(start + 310_000, activity.player.getCurrentPosition());
        activity.play.performClick();
        assertFalse(activity.player.getPlayWhenReady());
        activity.play.performClick();
        assertTrue(activity.player.getPlayWhenReady());
        // The resolution button toggles the resize mode between FILL and FIT.
        activity.resolution.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        activity.resolution.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.playerView.getResizeMode());

        activity.info.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fast Road", activity.infoDlg.nameText.getText().toString());
        assertEquals("Plot of Fast Road", activity.infoDlg.descriptionText.getText().toString());
        // A second click on info dismisses the dialog it opened.
        activity.info.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.infoDlg.isAdded());
        activity.audio.performClick();
        assertEquals(words.getAudio_track(), title(ShadowDialog.getLatestDialog()));
        activity.sub.performClick();
        assertEquals(words.getSubtitle(), title(ShadowDialog.getLatestDialog()));

        // leaving for a while and coming back plays on from where the player stood
        long stood = activity.player.getCurrentPosition();
        // A full pause, stop, restart and resume keeps the player's position.
        controller.pause().stop().restart().resume();
        assertEquals(stood, activity.player.getCurrentPosition());
        play(() -> activity.player.getPlaybackState() == Player.STATE_READY);

        // leaving past five minutes stores the point where the player stood
        long left = activity.player.getCurrentPosition();
        controller.pause().stop();
        ResumeModel resume = prefs.getSharedPreferenceResumeModel().get(0);
        assertEquals("Fast Road", resume.getName());
        assertEquals(left, resume.getLast_position());
        // Progress is an integer percent: for example 320,000 * 100 / 5,400,000 is 5.92, stored as
        // 5.
        assertEquals(left * 100 / 5_400_000, resume.getPro());
        // and once the controls have hidden, nothing of the player is left to run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // A zero next-task time means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        // Position 2 is the resume group, in the order MovieScreensTest checks (All, Favorite,
        // Resume to watch, then categories).
        row(movies.groupList, 2).performClick();
        assertEquals("Fast Road", movies.movieAdapter.getItem(0).getName());
        assertEquals(1, movies.movieAdapter.getItemCount());

        Intent intent = new Intent().putExtra("name", "Fast Road").putExtra("description", "");
        MoviePlayActivity again = Robolectric.buildActivity(MoviePlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With a stored point the player waits for the resume dialog, so no player exists yet.
        assertEquals(null, again.player);
        assertEquals(words.getResume(), again.resumeDlg.titleText.getText().toString());
        // the stream can't be read for a while: the retry plays on from the same point
        again.dataSourceFactory = new FileDataSource.Factory();
        again.resumeDlg.okButton.performClick();
        assertEquals(left, again.player.getCurrentPosition());
        play(() -> again.errorCount == 1);
        assertEquals(left, again.player.getCurrentPosition());
        // Releases the player so it doesn't keep running after the test.
        again.releasePlayer();
    }

    /** A point is kept only past the first five minutes and more than a minute before the end. */
    @Test
    public void resumePointOnlyBetweenFiveMinutesInAndTheLastMinute() throws Exception {
        Fixture.loadXtreamAccount();
        // 5% is 270,000 ms, under five minutes; 99% is 5,346,000 ms, only 54,000 ms before the
        // end. Neither may leave a point.
        for (int percent : new int[]{5, 99}) {
            ActivityController<MoviePlayActivity> controller = open("Fast Road");
            MoviePlayActivity activity = controller.get();
            // Pausing first keeps the position from moving after the seek.
            activity.play.performClick();
            // Simulates a user drag of the seek bar to the given percent.
            activity.onProgressChanged(activity.seekBar, percent, true);
            assertEquals(5_400_000L * percent / 100, activity.player.getCurrentPosition());
            controller.pause().stop();
            assertEquals(List.of(), new SharedPreferenceHelper(activity).getSharedPreferenceResumeModel());
        }
    }

    @Test
    public void aStreamThatKeepsFailingShowsThePlayError() throws Exception {
        MovieScreensTest.loadNightAccount();
        ActivityController<MoviePlayActivity> controller = open("Lost Reel");
        MoviePlayActivity activity = controller.get();
        play(() -> activity.playErrorDlg != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.errorCount);
        assertEquals(words.getPlay_back_error(), activity.playErrorDlg.titleText.getText().toString());
        // The error dialog offers no cancel, so ok is the only way on.
        assertEquals(View.GONE, activity.playErrorDlg.cancelButton.getVisibility());
        // five players, each giving up after its loader's retries
        assertEquals(20, Fixture.server().getRequests().stream().filter(r -> r.endsWith("/1202.mp4")).count());
        // Ok finishes the activity.
        activity.playErrorDlg.okButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
