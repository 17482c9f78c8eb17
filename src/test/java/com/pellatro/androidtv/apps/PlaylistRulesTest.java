package com.pellatro.androidtv.apps;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;

import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.Fixture.LoadActivity;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.models.WordModels;

import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the load jobs rest on: the account URL and its user id in goToLogin, the M3U split and categories. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {
    /** Stream URLs in the forms panels use; group titles out of name order, differing in case, or missing. */
    private static final String LIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"Sports\",Goal TV\nhttp://panel.example/live/u/p/1.ts\n"
            + "#EXTINF:-1,Loose TV\nhttp://panel.example/live/u/p/10.ts\n"
            + "#EXTINF:-1 group-title=\"news\",City News\nhttp://panel.example/u/p/2\n"
            + "#EXTINF:-1 group-title=\"News\",World News\nhttp://panel.example/live/u/p/3.m3u8\n"
            + "#EXTINF:-1 group-title=\"Drama\",Old Film\nhttp://panel.example/vod/4.mp4\n"
            + "#EXTINF:-1 group-title=\"Action\",Fast Film\nhttp://panel.example/play.php?id=5&type=movie\n"
            + "#EXTINF:-1 group-title=\"drama\",Home Video\nhttp://panel.example/video/6.mkv\n"
            + "#EXTINF:-1 group-title=\"Kids\",Making of\nhttp://panel.example/movie/series/7.mp4\n"
            + "#EXTINF:-1 group-title=\"Kids\",Paper Planes S01 E01\nhttp://panel.example/series/u/p/8.mp4\n"
            + "#EXTINF:-1 group-title=\"Kids\",Extras\nhttp://panel.example/series/u/p/9.mp4\n";

    @Test
    public void goToLoginReadsTheAccountUrlAndWipesTheStoreForANewUserOnly() throws Exception {
        LoadActivity activity = Fixture.loadXtreamAccount();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(activity);
        String server = Fixture.server().getBaseUrl();
        assertEquals(server, prefs.getSharedPreferenceServerUrl());
        assertEquals("demo", prefs.getSharedPreferenceUsername());
        assertEquals("demo123", prefs.getSharedPreferencePassword());

        // The same user again, the address typed with a trailing slash: the store is kept while it reloads.
        activity.result = null;
        activity.goToLogin(GetSharedInfo.getPlaylistUrl(server + "/", "demo", "demo123"), new WordModels());
        assertEquals(5, activity.realm.where(EPGChannel.class).findAll().size());
        idleUntil(() -> activity.result != null);

        // Another user: the store is wiped and the categories are back to their defaults; the account is expired.
        activity.result = null;
        activity.goToLogin(GetSharedInfo.getPlaylistUrl(server, "late", "late123"), new WordModels());
        assertEquals(0, activity.realm.where(EPGChannel.class).findAll().size());
        assertEquals(1, prefs.getSharedLiveCategoryModels().size());
        idleUntil(() -> activity.result != null);
        assertEquals(false, activity.result);
        assertEquals(new WordModels().getAccount_expired(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m3uItemsAreSplitByTheirUrlAndCategoriesKeepTheListOrder() throws Exception {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).create().get();
        activity.reloadM3UData(Fixture.serveList(LIST), new WordModels());
        idleUntil(() -> activity.result != null);

        // Movie markers win over the series one; an episode without a season mark goes to the series "All".
        assertEquals(Set.of("Goal TV", "Loose TV", "City News", "World News"), names(activity.realm.where(EPGChannel.class).findAll(), EPGChannel::getName));
        assertEquals(Set.of("Old Film", "Fast Film", "Home Video", "Making of"), names(activity.realm.where(MovieModel.class).findAll(), MovieModel::getName));
        assertEquals(Set.of("Paper Planes", "All"), names(activity.realm.where(SeriesModel.class).findAll(), SeriesModel::getName));

        // One category per group title ignoring case, named as first seen; channels come sorted by group,
        // the one without a group first.
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(activity);
        WordModels words = new WordModels();
        String fav = "fav_id " + words.getFavorite();
        assertEquals(List.of(fav, "0 ", "1 news", "2 Sports"), ids(prefs.getSharedLiveCategoryModels()));
        assertEquals(List.of("all_id All", fav, "resume_id " + words.getResume_to_watch(), "0 Drama", "1 Action", "2 Kids"),
                ids(prefs.getSharedPreferenceVodCategory()));
        assertEquals(List.of("all_id All", fav, "0 Kids"), ids(prefs.getSharedPreferenceSeriesCategoryModel()));
    }

    private static <T> Set<String> names(List<T> items, Function<T, String> name) {
        return items.stream().map(name).collect(Collectors.toSet());
    }

    private static List<String> ids(List<CategoryModel> categories) {
        return categories.stream().map(category -> category.getId() + " " + category.getName()).collect(Collectors.toList());
    }
}
