/*
 * Launches the launcher activity while the backend cannot be reached and checks what decides the
 * next step. With nothing stored, the no-connection dialog appears and its retry shows a new one.
 * With an expired account stored through Fixture, the launcher moves to the demo screen. start
 * builds and idles the activity, and noConnection polls the fragment manager until a dialog other
 * than the given one sits under the "no_connection" tag.
 */
package com.pellatro.androidtv;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pellatro.androidtv.activities.DemoPlaylistActivity;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the backend can't be reached, so the stored account or the no-connection dialog decides. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the full create-start-resume cycle, then advances the main looper by half a second so
     * callbacks posted during startup can run.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Passing the dismissed dialog as previous makes the wait end only when a different instance
     * is under the tag; null accepts the first one found.
     */
    private static Fragment noConnection(MainActivity activity, Fragment previous) throws InterruptedException {
        idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("no_connection");
            return f != null && f != previous;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("no_connection");
    }

    @Test
    public void freshStartShowsNoConnectionAndRetryAsksAgain() throws Exception {
        MainActivity activity = start();
        // On a fresh start the stored language code is expected to equal the default locale's
        // language.
        assertEquals(Locale.getDefault().getLanguage(), new SharedPreferenceHelper(activity).getSharedPreferenceLanguageCode());
        NoConnectionDlgFragment dialog = (NoConnectionDlgFragment) noConnection(activity, null);
        assertTrue(dialog.getDialog().isShowing());

        // Retry has to put up a new fragment; assertNotSame below tells a new instance apart from
        // the old one staying up.
        dialog.retryButton.performClick();
        Fragment again = noConnection(activity, dialog);
        assertNotSame(dialog, again);
        assertTrue(((NoConnectionDlgFragment) again).getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredStoredAccountOpensTheDemoScreen() throws Exception {
        // Stored on the application context before the activity is built, so the launcher finds it
        // on creation.
        Fixture.store(RuntimeEnvironment.getApplication(), Fixture.xtreamAccount());
        MainActivity activity = start();
        // The launcher finishes itself once it has started the next screen.
        idleUntil(activity::isFinishing);
        assertEquals(DemoPlaylistActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
