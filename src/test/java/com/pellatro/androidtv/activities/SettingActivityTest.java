/*
 * Tests SettingActivity's controls, each starting from the account built by account(): Fixture's
 * Xtream account plus German words on its second language and an extra M3U playlist. Some tests
 * open settings directly with open(), while others go through openFromHome() so that returnHome
 * can hand the result SettingActivity set back to the LiveGroupActivity held in home. Dialogs are
 * reached through click(), which presses a button, idles the main looper and looks the fragment up
 * by tag. The asserts read back SharedPreferenceHelper, PellaTroApp's static group lists and the
 * visible views.
 */
package com.pellatro.androidtv.activities;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.AccountDlgFragment;
import com.pellatro.androidtv.dlgfragment.HideCategoryDlgFragment;
import com.pellatro.androidtv.dlgfragment.ParentControlDlgFragment;
import com.pellatro.androidtv.dlgfragment.TermsDlgFragment;
import com.pellatro.androidtv.dlgfragment.TimeFormatDlgFragment;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen's jobs, on an expired account stored as MainActivity stores it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Set only by openFromHome, so returnHome needs that method to have run first in the same
     * test.
     */
    private LiveGroupActivity home;
    private Intent settingsIntent;

    /** The server's account with German words and a second playlist: an M3U list whose fourth group has id "3". */
    private static AppInfoModel account() throws Exception {
        // Each group adds an EXTINF line with its group-title and a URL line, all pointing at live
        // stream 101, so the list has four channels in the order written.
        String list = "#EXTM3U\n";
        for (String group : new String[] {"Kids", "Music", "News", "Quiz"}) {
            list += "#EXTINF:-1 group-title=\"" + group + "\"," + group + " TV\n" + Fixture.server().getBaseUrl() + "/live/demo/demo123/101.m3u8\n";
        }
        // Converting the account to a Gson tree lets fields be added without building a model by
        // hand.
        JsonObject json = new Gson().toJsonTree(Fixture.xtreamAccount()).getAsJsonObject();
        // JsonParser.parseString parses leniently, so the single quotes and unquoted keys here are
        // accepted.
        json.getAsJsonArray("result").add(JsonParser.parseString("{type:'m3u',name:'Example',url:'" + Fixture.serveList(list) + "'}"));
        // Only three words are given to the second language: the ones the language and PIN tests
        // read.
        json.getAsJsonArray("languageModels").get(1).getAsJsonObject().add("words", JsonParser.parseString(
                "{settings:'Einstellungen',change_pin:'PIN ändern',pin_incorrect:'PIN falsch'}"));
        return new Gson().fromJson(json, AppInfoModel.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingActivity open() throws Exception {
        // The account is stored through the application context, and the screen then reads it
        // during setup.
        Fixture.store(RuntimeEnvironment.getApplication(), account());
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Loads the Xtream account, opens the home screen and, from it, the settings screen. */
    private SettingActivity openFromHome() throws Exception {
        Fixture.store(Fixture.loadXtreamAccount(), account());
        // The home screen is built after the account is stored, and its settings button starts
        // settings for a result; that intent is kept for returnHome.
        home = Robolectric.buildActivity(LiveGroupActivity.class).setup().get();
        home.findViewById(R.id.btn_setting).performClick();
        settingsIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    private void returnHome(SettingActivity settings) {
        ShadowActivity shadow = shadowOf(settings);
        // The result code and intent that settings set are handed to home, as the system does when
        // the user goes back.
        shadowOf(home).receiveResult(settingsIntent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * The cast is unchecked: a tag that names a dialog of another type throws ClassCastException
     * at the caller's assignment, and an unknown tag returns null.
     */
    private static <T extends DialogFragment> T click(SettingActivity settings, int id, String tag) {
        settings.findViewById(id).performClick();
        idle();
        return (T) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Measuring and laying out at 600 by 600 creates view holders for the rows that fit; a row
        // beyond that height still has none and would throw.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Whether a text view under the view shows a text containing the words. */
    private static boolean shows(View view, String words) {
        // TextView subclasses such as buttons match here too; any other non-group view counts as
        // not showing the words.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(words);
        }
        // Children are searched depth first, and the search stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anotherPlaylistIsStoredAndTheHomeScreenLoadsIt() throws Exception {
        SettingActivity settings = openFromHome();
        // Two playlists give two spinner entries; picking the second finishes settings with
        // "playlistChanged" and stores position 1.
        assertEquals(2, settings.playlistSpinner.getCount());
        settings.playlistSpinner.setSelection(1);
        idle();
        assertTrue(settings.isFinishing());
        assertEquals("playlistChanged", shadowOf(settings).getResultIntent().getStringExtra("value"));
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(settings);
        assertEquals(1, prefs.getSharedPreferencePlaylistPosition());

        returnHome(settings);
        // After taking the result, home reloads the chosen playlist, and the test waits until its
        // loading layout is hidden.
        idleUntil(() -> home.loadingLayout.getVisibility() == View.GONE);
        assertTrue(prefs.getSharedPreferenceISM3U());
        // The four channels of the M3U list are all in Realm.
        assertEquals(4, home.realm.where(EPGChannel.class).findAll().size());

        // the Xtream account's adult id ("3") is gone: the fourth group opens without the PIN, its channel can be a favourite
        clickRow(Fixture.homeGrid(home), 4);
        // The label shows that row 4 opened the Quiz group.
        assertEquals("Quiz", home.channelsLabel.getText().toString());
        idle();
        clickRow(Fixture.homeGrid(home), 0);
        // The live player is built from the intent that home tried to start for the first channel.
        LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        player.btnFav.performClick();
        assertEquals(List.of("Quiz TV"), prefs.getSharedPreferenceLiveFavChannels());
    }

    @Test
    public void aLanguageIsStoredAndTheLabelsTakeItsWords() throws Exception {
        SettingActivity settings = open();
        // The language spinner has one entry per language model; picking the second stores "de"
        // and relabels the screen from its words.
        assertEquals(2, settings.languageSpinner.getCount());
        assertEquals("Settings", settings.settingsLabel.getText().toString());
        settings.languageSpinner.setSelection(1);
        idle();
        assertEquals("de", new SharedPreferenceHelper(settings).getSharedPreferenceLanguageCode());
        assertEquals("Einstellungen", settings.settingsLabel.getText().toString());
        assertEquals("PIN ändern", settings.pinButton.getText().toString());
    }

    @Test
    public void themeColoursBufferAndTimeFormatAreStoredAndFollowed() throws Exception {
        SettingActivity settings = open();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(settings);
        // One press on each of the theme, EPG colour and item background arrows leaves each stored
        // position at 1.
        settings.rightButton.performClick();
        settings.leftArrowButton.performClick();
        settings.rightBgArrowButton.performClick();
        assertEquals(1, prefs.getSharedPreferenceThemePosition());
        assertEquals(1, prefs.getSharedPreferenceEpgColorPosition());
        assertEquals(1, prefs.getSharedPreferenceItemBgColorPosition());
        // One minus press stores 0; four plus presses after that end at 3, not 4, and the label
        // reads "3sec".
        settings.minusButton.performClick();
        assertEquals(0, prefs.getSharedPreferenceBufferSize());
        for (int i = 0; i < 4; i++) {
            settings.plusButton.performClick();
        }
        assertEquals(3, prefs.getSharedPreferenceBufferSize());
        assertEquals("3sec", settings.bufferText.getText().toString());
        // Loading the Xtream account makes the movie named in the intent available to
        // MoviePlayActivity.
        Fixture.loadXtreamAccount();
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, new Intent().putExtra("name", "Fast Road")).setup().get();
        // ExoPlayer keeps its load control inside the internal player, so reflection reaches
        // bufferForPlaybackUs: 3 seconds is 3,000,000 microseconds.
        Object loadControl = ReflectionHelpers.getField(ReflectionHelpers.getField(player.player, "internalPlayer"), "loadControl");
        assertEquals(3_000_000L, (long) ReflectionHelpers.getField(loadControl, "bufferForPlaybackUs"));
        // Releasing the player keeps it from scheduling more work on the looper during the rest of
        // the test.
        player.releasePlayer();

        TimeFormatDlgFragment time = click(settings, R.id.btn_time, "fragment_time");
        // Row 1 is stored as time format 1 once OK is pressed; after a minute of looper time the
        // clock shows a value of the form "dd:dd".
        clickRow(time.optionsList, 1);
        time.okButton.performClick();
        assertEquals(1, prefs.getSharedPreferenceTimeFormat());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(settings.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // the clock stops with the screen
        SettingActivity closed = Robolectric.buildActivity(SettingActivity.class).setup().destroy().get();
        // The text is cleared after destroy, so any later tick from this screen would overwrite
        // the empty value.
        closed.timeText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("", closed.timeText.getText().toString());

        // A home screen built after the theme change resolves its window background to the
        // theme_blue colour.
        LiveGroupActivity home = Robolectric.buildActivity(LiveGroupActivity.class).setup().get();
        TypedValue background = new TypedValue();
        home.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(settings.getColor(R.color.theme_blue), background.data);
    }

    @Test
    public void checkedCategoriesAreHiddenFromTheHomeScreen() throws Exception {
        SettingActivity settings = openFromHome();
        // From the hide dialog, the live button opens the category dialog for live categories.
        click(settings, R.id.btn_hide, "fragment_hide");
        settings.hideDialog.liveButton.performClick();
        idle();
        HideCategoryDlgFragment hide = settings.hideCategoryDialog;
        String sports = hide.categories.get(2).getId();
        // Rows toggle: row 1 is checked and then unchecked, so only row 2's id stays stored. That
        // row is categories index 2, held in sports.
        clickRow(hide.categoryList, 1);
        clickRow(hide.categoryList, 2);
        clickRow(hide.categoryList, 1);
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(settings);
        assertEquals(Arrays.asList(sports), prefs.getSharedPreferenceInvisibleLiveCategories());
        // Hiding live categories leaves the VOD list untouched.
        assertTrue(prefs.getSharedPreferenceInvisibleVodCategories().isEmpty());

        // The back key sets the "categoryChanged" result before settings closes.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("categoryChanged", shadowOf(settings).getResultIntent().getStringExtra("value"));
        // The count is taken before home handles the result, so exactly one group should
        // disappear, the hidden one.
        int shown = PellaTroApp.liveGroupModels.size();
        returnHome(settings);
        assertEquals(shown - 1, PellaTroApp.liveGroupModels.size());
        for (CategoryModel category : PellaTroApp.liveGroupModels) {
            assertFalse(category.getId().equals(sports));
        }
    }

    @Test
    public void hiddenSeriesCategoriesStayOutOfTheSeriesScreen() throws Exception {
        Fixture.store(Fixture.loadXtreamAccount(), account());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.btn_hide, "fragment_hide");
        settings.hideDialog.seriesButton.performClick();
        idle();
        HideCategoryDlgFragment hide = settings.hideCategoryDialog;
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(settings);
        // Select all stores every id; clear all then empties the list, and checking row 2 leaves
        // only that row's id.
        hide.selectAllButton.performClick();
        assertEquals(hide.categories.size(), prefs.getSharedPreferenceInvisibleSeriesCategories().size());
        hide.clearAllButton.performClick();
        clickRow(hide.categoryList, 2);
        assertEquals(Arrays.asList(hide.categories.get(2).getId()), prefs.getSharedPreferenceInvisibleSeriesCategories());
        // Series choices do not touch the live hidden list.
        assertTrue(prefs.getSharedPreferenceInvisibleLiveCategories().isEmpty());

        // A SeriesActivity built now fills PellaTroApp.seriesGroupModels without the hidden
        // category.
        Robolectric.buildActivity(SeriesActivity.class).setup();
        assertEquals(hide.categories.size() - 1, PellaTroApp.seriesGroupModels.size());
    }

    @Test
    public void accountPrivacyAndTermsShowTheirTexts() throws Exception {
        Fixture.loadXtreamAccount();
        Fixture.store(RuntimeEnvironment.getApplication(), account());
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        click(screen.get(), R.id.btn_account, "fragment_account");
        // turned: the system makes the shown dialog anew, with no arguments
        SettingActivity settings = screen.recreate().get();
        idle();
        // After recreation, the dialog is found again under the same tag in the new activity's
        // fragment manager.
        AccountDlgFragment account = (AccountDlgFragment) settings.getSupportFragmentManager().findFragmentByTag("fragment_account");
        // The values come from the stored account, showing the recreated dialog rebuilt them
        // without arguments.
        assertEquals("demo", account.usernameValue.getText().toString());
        assertEquals("2", account.maxConnectionsValue.getText().toString());
        assertEquals("2020-01-01", account.expireValue.getText().toString());
        assertEquals("00:1A:2B:3C:4D:5E", account.macValue.getText().toString());
        assertEquals("Free Trial", account.stateValue.getText().toString());
        // Dismissing the dialog leaves the screen free for the next one.
        account.dismiss();

        DialogFragment privacy = click(settings, R.id.btn_privacy, "fragment_policy");
        // The text search runs over the dialog's whole view tree, so the words can sit in any text
        // view.
        assertTrue(shows(privacy.getView(), "Privacy Policy"));
        assertTrue(shows(privacy.getView(), "MAC address"));
        privacy.dismiss();
        click(settings, R.id.btn_terms, "fragment_terms");
        // The terms dialog is also recreated and must still show its texts.
        settings = screen.recreate().get();
        idle();
        TermsDlgFragment terms = (TermsDlgFragment) settings.getSupportFragmentManager().findFragmentByTag("fragment_terms");
        assertTrue(shows(terms.getView(), "Terms & Conditions"));
        assertTrue(shows(terms.getView(), "without warranty"));
        // Agreeing removes the dialog, so its tag no longer finds a fragment.
        terms.agreeButton.performClick();
        idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("fragment_terms"));
    }

    @Test
    public void aPinChangeNeedsTheCurrentPinAndAMatchingNewOne() throws Exception {
        SettingActivity settings = open();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(settings);
        // The language is stored before the dialog opens, so the dialog takes the German title and
        // error words.
        prefs.setSharedPreferenceLanguageCode("de");
        ParentControlDlgFragment pin = click(settings, R.id.btn_pin, "fragment_parent");
        assertEquals("PIN ändern", pin.titleText.getText().toString());
        // The first entry has a wrong current PIN and the second a confirmation that does not
        // match; each shows "PIN falsch" and keeps 1234.
        for (String[] entry : new String[][]{{"0000", "5678", "5678"}, {"1234", "5678", "5679"}}) {
            pin.currentPinText.setText(entry[0]);
            pin.newPinText.setText(entry[1]);
            pin.confirmPinText.setText(entry[2]);
            pin.okButton.performClick();
            assertEquals("PIN falsch", ShadowToast.getTextOfLatestToast());
            assertEquals("1234", prefs.getSharedPreferenceParentPassword());
        }
        // Resetting the toast record means the null check below sees only toasts made after it.
        ShadowToast.reset();
        // The fields still hold 1234 and 5678 from the second entry, so a matching confirmation is
        // the only change.
        pin.confirmPinText.setText("5678");
        pin.okButton.performClick();
        // The test waits for Volley to write a log line and then idles, so the work posted
        // afterwards runs.
        idleUntil(() -> !ShadowLog.getLogsForTag("Volley").isEmpty());
        idle();
        // The new PIN is stored and no toast is shown, even though the request logged by Volley
        // went out.
        assertEquals("5678", prefs.getSharedPreferenceParentPassword());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aLockRequestFailsAndNothingChanges() throws Exception {
        SettingActivity settings = open();
        click(settings, R.id.btn_lock, "fragment_lock_playlist");
        // Row 1 of the lock options is confirmed with OK, which sends a request through Volley.
        clickRow(settings.lockPlaylistDialog.optionsList, 1);
        settings.lockPlaylistDialog.okButton.performClick();
        idleUntil(() -> !ShadowLog.getLogsForTag("Volley").isEmpty());
        idle();
        // The stored lock stays 0 and no toast appears.
        assertEquals(0, new SharedPreferenceHelper(settings).getSharedPreferenceAppInfo().getLock());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void clearCacheDeletesStoredDataAndPayRunsUnpaid() throws Exception {
        SettingActivity settings = open();
        // A file made in the files directory checks that the clear button removes stored data.
        File stored = new File(settings.getFilesDir(), "stored");
        assertTrue(stored.createNewFile());
        settings.clearButton.performClick();
        assertFalse(stored.exists());

        click(settings, R.id.btn_pay, "fragment_package");
        // OK in the package dialog picks one_year_product as the SKU to buy.
        settings.packageDialog.okButton.performClick();
        idle();
        assertEquals("one_year_product", settings.productSku);
        // The billing client is not ready in this environment, so no purchase completes: the trial
        // flag stays 1 and the pay button stays visible.
        assertFalse(settings.billingClient.isReady());
        assertEquals(1, new SharedPreferenceHelper(settings).getSharedPreferenceAppInfo().getIs_trial());
        assertEquals(View.VISIBLE, settings.payButton.getVisibility());
    }
}
