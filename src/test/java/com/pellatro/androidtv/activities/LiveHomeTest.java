/*
 * Tests the live TV home against ProviderServer. Before each test, Fixture loads the Xtream
 * account, which stores the categories and channels and starts the guide download. The helpers
 * find the grid of the tab shown, read one view id from each laid-out row, click a row by name,
 * send a key and read which activity a button starts; each one that changes the UI idles the main
 * looper before the test looks. The tests cover category and channel grids with the guide, the
 * header buttons and reload, the parental PIN and paging through many categories.
 */
package com.pellatro.androidtv.activities;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mukesh.OtpView;
import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGModel;
import com.pellatro.androidtv.remote.EpgDownloadService;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import provider.ProviderServer;

/** The live TV home: categories, channels with their guide, its buttons, the parental PIN, paging. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {
    /**
     * The finished load activity; the tests use it as a Context for preferences and the clock
     * format.
     */
    private Fixture.LoadActivity loader;

    @Before
    public void setUp() throws Exception {
        loader = Fixture.loadXtreamAccount();
    }

    private static LiveGroupActivity startHome() {
        LiveGroupActivity home = Robolectric.buildActivity(LiveGroupActivity.class).setup().get();
        // 200 ms of looper time lets setup that the home posted, such as the first tab page, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    /** The grid of the tab shown. */
    private static RecyclerView grid(LiveGroupActivity home) {
        // Several tab fragments can exist at once; the pager marks only the current one
        // menu-visible, and get throws if none has a view.
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isMenuVisible() && f.getView() != null).findFirst().get();
        return page.getView().findViewById(R.id.recyclerGroups);
    }

    /**
     * Reads only attached children, that is the rows laid out on screen, in child order.
     */
    private static List<String> texts(RecyclerView grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(RecyclerView grid, String name) {
        // indexOf returns -1 for an absent name, and getChildAt then gives null, so the click
        // throws.
        grid.getChildAt(texts(grid, R.id.txt_name).indexOf(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void key(LiveGroupActivity home, int keyCode) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes one intent off the started-activity queue; a button that starts nothing
     * makes this throw.
     */
    private static String started(LiveGroupActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsCategoriesThenChannelsWithTheDownloadedGuide() throws Exception {
        long start = System.currentTimeMillis();
        // the account load started the guide download, as no guide of today is stored
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EpgDownloadService.class.getName(), service.getComponent().getClassName());
        // The service's work runs synchronously on the test thread, filling the guide database.
        Robolectric.buildService(EpgDownloadService.class, service).create().get().onHandleIntent(service);
        Realm realm = Realm.getDefaultInstance();
        idleUntil(() -> realm.where(EPGModel.class).findAll().size() > 0);

        SimpleDateFormat clock = new SimpleDateFormat(GetSharedInfo.getCurrentTimeFormat(loader));
        String before = clock.format(new Date());
        LiveGroupActivity home = startHome();
        String time = home.timeText.getText().toString();
        // Compared with the clock both before and after startHome, so a minute that turns in
        // between does not fail the test.
        assertTrue(time, time.equals(before) || time.equals(clock.format(new Date())));
        assertEquals("All Groups(4)", home.channelsLabel.getText().toString());
        assertEquals(1, home.tabLayout.getTabCount());
        RecyclerView grid = grid(home);
        // Categories are laid out four to a row; channels, below, three to a row.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Favorite", "News", "Sports", "Adult XXX"), texts(grid, R.id.txt_name));
        assertEquals("2 channels", texts(grid, R.id.txt_count).get(1));

        click(grid, "News");
        assertEquals("News", home.channelsLabel.getText().toString());
        grid = grid(home);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("1.", "2."), texts(grid, R.id.txt_num));
        assertEquals(Arrays.asList("World News", "City News"), texts(grid, R.id.txt_name));
        // City News has City Live in the first half of every hour, City Traffic in the second (the
        // guide was fetched and shown between start and now: a half hour may have turned in between)
        String program = texts(grid, R.id.txt_program).get(1);
        // start % 3600000 is the offset within the epoch hour, and under 1800000 means its first
        // half; a start 20 minutes into the hour gives 1200000, so "City Live".
        assertTrue(program, program.equals(start % 3600000 < 1800000 ? "City Live" : "City Traffic")
                || program.equals(System.currentTimeMillis() % 3600000 < 1800000 ? "City Live" : "City Traffic"));
        ProviderServer server = Fixture.server();
        // Logos load asynchronously, so the test waits until the server has seen the request for
        // channel 101's logo.
        idleUntil(() -> server.getRequests().contains("/logos/101.png"));
        assertTrue(server.getRequests().contains("/logos/101.png"));

        // BACK from a channel list returns to the category grid.
        key(home, KeyEvent.KEYCODE_BACK);
        assertEquals("All Groups(4)", home.channelsLabel.getText().toString());
        assertEquals(4, texts(grid(home), R.id.txt_name).size());

        home.helpButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("fragment_help"));
        assertEquals(MovieActivity.class.getName(), started(home, R.id.ly_movie));
        assertEquals(SeriesActivity.class.getName(), started(home, R.id.ly_series));
        assertEquals(SearchActivity.class.getName(), started(home, R.id.btn_search));
        assertEquals(SettingActivity.class.getName(), started(home, R.id.btn_setting));

        // Earlier category requests are counted so that the reload is shown to add exactly one.
        int loads = (int) server.getRequests().stream().filter(r -> r.contains("get_live_categories")).count();
        home.reloadButton.performClick();
        // The loading layout shows right after the click, before any answer has arrived.
        assertEquals(View.VISIBLE, home.loadingLayout.getVisibility());
        idleUntil(() -> home.loadingLayout.getVisibility() == View.GONE);
        assertEquals(loads + 1, server.getRequests().stream().filter(r -> r.contains("get_live_categories")).count());
        // today's guide is stored now, so the reload does not download it again
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // BACK on the category grid opens the exit dialog.
        key(home, KeyEvent.KEYCODE_BACK);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
    }

    @Test
    public void adultCategoryOpensOnlyWithTheStoredPin() {
        LiveGroupActivity home = startHome();
        click(grid(home), "Adult XXX");
        // The lock sits in a page's child fragment manager, so every top-level fragment's children
        // are searched.
        OtpView pin = home.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getChildFragmentManager().findFragmentByTag("fragment_lock")).filter(f -> f != null)
                .findFirst().get().getView().findViewById(R.id.et_pass);

        // Four digits start the check; 0000 differs from the 1234 that Fixture stored as the
        // parent password.
        pin.setText("0000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pin Incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals("All Groups(4)", home.channelsLabel.getText().toString());

        // The stored PIN opens the category, which holds one channel.
        pin.setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Adult XXX", home.channelsLabel.getText().toString());
        assertEquals(Arrays.asList("Night Club"), texts(grid(home), R.id.txt_name));
    }

    @Test
    public void categoriesPageByTwentyInWindowsOfFiveTabsAndHiddenOnesAreLeftOut() {
        // a provider with 121 categories besides the favourites, one of them hidden in the settings
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(loader);
        // Keeps the first stored entry, Favorite, and appends 121 groups, so 122 entries are
        // stored.
        List<CategoryModel> categories = prefs.getSharedLiveCategoryModels().subList(0, 1);
        for (int i = 1; i <= 121; i++) {
            categories.add(new CategoryModel("c" + i, "Group " + i));
        }
        prefs.setSharedPreferenceLiveCategory(categories);
        // With c7 (Group 7) hidden, 120 groups remain, the count the label shows.
        prefs.setSharedPreferenceInvisibleLiveCategories(Arrays.asList("c7"));

        LiveGroupActivity home = startHome();
        assertEquals("All Groups(121)", home.channelsLabel.getText().toString());
        // Favorite plus 120 groups make 121 entries, which at 20 per page need 7 pages; the tab
        // strip shows a window of five, pages 1 to 5.
        assertEquals(5, home.tabLayout.getTabCount());
        List<String> first = texts(grid(home), R.id.txt_name);
        assertEquals(20, first.size());
        assertEquals("Favorite", first.get(0));
        // With Group 7 left out, index 7 comes after Favorite and Groups 1 to 6, so it is Group 8.
        assertEquals("Group 8", first.get(7));

        // The next window holds pages 6 and 7; page 6 starts at entry 100, which is Group 101
        // because Group 7 is skipped, and page 7 holds only entry 120, Group 121.
        home.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals(2, home.tabLayout.getTabCount());
        assertEquals("Group 101", texts(grid(home), R.id.txt_name).get(0));
        home.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Group 121"), texts(grid(home), R.id.txt_name));

        // Two steps back lead from page 7 to page 5, which lies in the first window: tabs 1 to 5,
        // zero-based position 4, first entry 80, Group 81.
        home.btnPrevious.performClick();
        home.btnPrevious.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals(4, home.tabPosition);
        assertEquals("Group 81", texts(grid(home), R.id.txt_name).get(0));

        // from the second window, 21 more groups are hidden in the settings: 100 are left, one window
        home.rightButton.performClick();
        // c1 to c22 hidden leave Favorite and Groups 23 to 121, 100 entries or five pages, one
        // window, so Group 23 is at index 1.
        List<String> hidden = new ArrayList<>();
        for (int i = 1; i <= 22; i++) {
            hidden.add("c" + i);
        }
        prefs.setSharedPreferenceInvisibleLiveCategories(hidden);
        // Settings is opened for a result; the test feeds back RESULT_OK with "categoryChanged",
        // on which the home rebuilds its categories from the preferences.
        home.settingButton.performClick();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("value", "categoryChanged"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the rebuild, paging starts again at the first window, even though the second one
        // was shown.
        assertEquals(5, home.tabLayout.getTabCount());
        assertEquals("1", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Group 23", texts(grid(home), R.id.txt_name).get(1));
    }
}
