/*
 * Robolectric tests for the movie list, movie details, M3U movies, adult PINs and search, each
 * opened after an account has been loaded from the test server. Screens are driven through their
 * views and adapters. row() finds a RecyclerView row by adapter position after idling, and
 * started() consumes the next Intent an activity launched. Favourites, the sort order and hidden
 * categories pass between screens through SharedPreferenceHelper, and the M3U test reads a stream
 * URL back through RealmController.
 */
package com.pellatro.androidtv.activities;

import static com.pellatro.androidtv.Fixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.Fixture;
import com.pellatro.androidtv.Fixture.LoadActivity;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.WordModels;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import provider.ProviderServer;

/** Movies, movie details and search, started behind the gate on an account of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {
    /**
     * Expected texts come from a WordModels built with no arguments.
     */
    private final WordModels words = new WordModels();

    /**
     * Idles first so the adapter lays out; findViewHolderForAdapterPosition gives null for a row
     * not laid out, and the click on it then fails. MoviePlayTest also uses this helper.
     */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The "night" account, whose catalogue adds an adult category, loaded through BaseActivity.goToLogin. */
    static void loadNightAccount() throws Exception {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).create().get();
        Fixture.store(activity, Fixture.xtreamAccount());
        activity.goToLogin(GetSharedInfo.getPlaylistUrl(Fixture.server().getBaseUrl(), "night", "night123"),
                GetSharedInfo.getWordModel(activity));
        idleUntil(() -> activity.result != null);
    }

    private static List<String> names(List<CategoryModel> categories) {
        List<String> names = new ArrayList<>();
        categories.forEach(category -> names.add(category.getName()));
        return names;
    }

    /**
     * Reads the adapter, not the views, so rows off screen are included.
     */
    private static List<String> shown(MovieActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.movieAdapter.getItemCount(); i++) names.add(activity.movieAdapter.getItem(i).getName());
        return names;
    }

    /**
     * Opens the sort dialog, idles so its fragment is shown, and picks an option by position.
     */
    private static void sort(MovieActivity activity, int position) {
        activity.findViewById(R.id.ly_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity.sortDlgFragment.sortList, position).performClick();
    }

    /**
     * getNextStartedActivity consumes the intent, and gives null when nothing was started.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moviesJob() throws Exception {
        LoadActivity load = Fixture.loadXtreamAccount();
        // Category id 11 is hidden before MovieActivity opens; the group list below is what the
        // screen shows under that setting.
        new SharedPreferenceHelper(load).setSharedPreferenceInvisibleVodCategories(List.of("11"));
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        assertEquals(List.of("All", words.getFavorite(), words.getResume_to_watch(), "Action"), names(activity.groupAdapter.categories));
        assertEquals(List.of("Fast Road", "Iron Harbour", "Lost Luggage"), shown(activity));

        sort(activity, 1);
        assertEquals(List.of("Iron Harbour", "Lost Luggage", "Fast Road"), shown(activity));
        sort(activity, 2);
        assertEquals(List.of("Iron Harbour", "Fast Road", "Lost Luggage"), shown(activity));

        // Option 4 is stored as the movie order, labelled Z to A, and applied to the list.
        sort(activity, 4);
        assertEquals(4, new SharedPreferenceHelper(activity).getSharedPreferenceVodOrder());
        assertEquals(words.getSort_z_a(), activity.sortText.getText().toString());
        assertEquals(List.of("Lost Luggage", "Iron Harbour", "Fast Road"), shown(activity));

        // Position 3 follows All, Favorite and Resume to watch, so it is Action.
        row(activity.groupList, 3).performClick();
        assertEquals("Action", activity.categoryText.getText().toString());
        // the first click on a category highlights it in the focus colour
        assertEquals(Color.parseColor(activity.focusColorHex), row(activity.groupList, 3).getBackgroundTintList().getDefaultColor());
        assertEquals(List.of("Iron Harbour", "Fast Road"), shown(activity));

        // Under Z to A the first Action movie is Iron Harbour; the info intent carries its name
        // and category.
        row(activity.movieGrid, 0).performClick();
        Intent info = started(activity);
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Iron Harbour", info.getStringExtra("name"));
        assertEquals("Action", info.getStringExtra("category_name"));
    }

    @Test
    public void movieDetailsJob() throws Exception {
        Fixture.loadXtreamAccount();
        Intent intent = new Intent().putExtra("name", "Fast Road").putExtra("category_name", "Action");
        MovieInfoActivity activity = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        // Details and the backdrop image arrive asynchronously, so the wait covers both.
        idleUntil(() -> activity.movieInfoResponse != null && activity.backdropImage.getDrawable() != null);
        assertEquals("Two drivers race across the desert.", activity.descriptionText.getText().toString());
        assertEquals("Ann Lee, Bo Stone", activity.castText.getText().toString());
        assertEquals("Action", activity.genreText.getText().toString());
        assertEquals("Carl Marsh", activity.directorText.getText().toString());
        // The duration is shown as hours, minutes and seconds.
        assertEquals("01:30:00", activity.durationText.getText().toString());
        assertEquals("2019", activity.releaseDateText.getText().toString());
        assertEquals(View.GONE, activity.logoImage.getVisibility()); // the cover is in, its placeholder gone

        // The favourite button toggles; this first click stores the name.
        activity.favButton.performClick();
        assertEquals(List.of("Fast Road"), new SharedPreferenceHelper(activity).getSharedPreferenceVodFavNames());
        // the favourites on a television, the favourite focused in the grid
        shadowOf((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        // Group 1 is favourites, showing the one just added.
        row(movies.groupList, 1).performClick();
        assertEquals(List.of("Fast Road"), shown(movies));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(movies.movieGrid, 0).requestFocus();
        // Removing the favourite from the details screen updates the open movie list too: it
        // empties, and after a second the grid has no selection.
        activity.favButton.performClick();
        assertEquals(List.of(), new SharedPreferenceHelper(activity).getSharedPreferenceVodFavNames());
        assertEquals(List.of(), shown(movies));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1, movies.movieGrid.getSelectedPosition());

        // Play forwards the name and the fetched description to MoviePlayActivity.
        activity.playButton.performClick();
        Intent play = started(activity);
        assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Fast Road", play.getStringExtra("name"));
        assertEquals("Two drivers race across the desert.", play.getStringExtra("description"));
    }

    /** An M3U account: categories matched by name, no server information, the list's own stream address. */
    @Test
    public void m3uAccountMovies() throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).create().get();
        String url = Fixture.server().getBaseUrl() + "/playlist/demo/demo123";
        Fixture.store(load, Fixture.account("m3u", url));
        new SharedPreferenceHelper(load).setSharedPreferenceISM3U(true);
        load.reloadM3UData(url, GetSharedInfo.getWordModel(load));
        idleUntil(() -> load.result != null);

        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        // Position 4 is the Comedy group of the M3U catalogue.
        row(movies.groupList, 4).performClick();
        assertEquals("Comedy", movies.categoryText.getText().toString());
        assertEquals(List.of("Lost Luggage"), shown(movies));

        Intent intent = new Intent().putExtra("name", "Lost Luggage").putExtra("category_name", "Comedy");
        MovieInfoActivity info = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        // An M3U account has no server details, so placeholders are shown.
        assertEquals(words.getNo_information(), info.descriptionText.getText().toString());
        assertEquals("N/A", info.durationText.getText().toString());

        ProviderServer server = Fixture.server();
        int before = server.getRequests().size();
        MoviePlayActivity play = Robolectric.buildActivity(MoviePlayActivity.class, intent).setup().get();
        // The M3U stream URL comes from the stored movie row by name, not from credentials.
        String stream = RealmController.with().getMovieByName("Lost Luggage").getUrl();
        assertEquals(stream, play.movieUrl);
        // Stripping the base URL leaves the path form the server logs its requests in.
        String path = stream.substring(server.getBaseUrl().length());
        idleUntil(() -> server.getRequests().lastIndexOf(path) >= before);
        assertTrue(server.getRequests().lastIndexOf(path) >= before);
        play.releasePlayer();
    }

    /** An adult category asks for the PIN before it opens; under All, so does each of its movies. */
    @Test
    public void adultCategoryAndAdultMoviesUnderAllAskForThePin() throws Exception {
        loadNightAccount();
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        assertEquals("Adult Movies", activity.categories.get(5).getName());

        row(activity.groupList, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the text is enough to trigger the check; a wrong PIN shows a toast and the
        // screen stays on All.
        activity.pinDlgFragment.pinView.setText("0000");
        assertEquals("Pin Incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals("All", activity.categoryText.getText().toString());
        // The right PIN opens the category and its movies.
        activity.pinDlgFragment.pinView.setText("1234");
        assertEquals("Adult Movies", activity.categoryText.getText().toString());
        assertEquals(List.of("Velvet Room"), shown(activity));
        row(activity.movieGrid, 0).performClick();
        assertEquals("Velvet Room", started(activity).getStringExtra("name"));

        row(activity.groupList, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity.movieGrid, 0).performClick();
        assertEquals("Fast Road", started(activity).getStringExtra("name"));
        // Under All, clicking the adult movie starts nothing until the PIN dialog is passed.
        row(activity.movieGrid, shown(activity).indexOf("Velvet Room")).performClick();
        assertNull(started(activity));
        shadowOf(Looper.getMainLooper()).idle();
        activity.pinDlgFragment.pinView.setText("1234");
        assertEquals("Velvet Room", started(activity).getStringExtra("name"));
    }

    @Test
    public void searchJob() throws Exception {
        Fixture.loadXtreamAccount();
        PellaTroApp.vodGroupModels = new ArrayList<>(); // as a new process has them: no movies or series screen opened
        PellaTroApp.seriesGroupModels = new ArrayList<>();
        // The search screen is opened from the home screen's search button, using the intent it
        // started.
        LiveGroupActivity home = Robolectric.buildActivity(LiveGroupActivity.class).setup().get();
        home.findViewById(R.id.btn_search).performClick();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started(home)).setup().get();
        View[] sections = {activity.liveTitle, activity.liveGrid, activity.moviesTitle, activity.vodGrid, activity.seriesTitle, activity.seriesGrid};
        // With no search text, every section is hidden.
        for (View section : sections) assertEquals(View.GONE, section.getVisibility());

        // A single letter matches entries in all three sections: 3 channels, 2 movies and 2
        // series.
        activity.searchInput.setText("r");
        for (View section : sections) assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals(3, activity.liveAdapter.getItemCount());
        assertEquals(2, activity.vodAdapter.getItemCount());
        assertEquals(2, activity.seriesAdapter.getItemCount());

        // "harbour" matches no channel, so the live section hides, while the movie and series rows
        // open their details screens.
        activity.searchInput.setText("harbour");
        assertEquals(View.GONE, activity.liveTitle.getVisibility());
        assertEquals(View.GONE, activity.liveGrid.getVisibility());
        row(activity.vodGrid, 0).performClick();
        Intent movie = started(activity);
        assertEquals(MovieInfoActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("Iron Harbour", movie.getStringExtra("name"));
        assertEquals("Action", movie.getStringExtra("category_name"));
        row(activity.seriesGrid, 0).performClick();
        Intent series = started(activity);
        assertEquals(SeriesInfoActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("Harbour Lights", series.getStringExtra("name"));
        assertEquals("Drama", series.getStringExtra("category_name"));

        activity.searchInput.setText("news");
        assertEquals(View.GONE, activity.moviesTitle.getVisibility());
        assertEquals(View.GONE, activity.seriesTitle.getVisibility());
        row(activity.liveGrid, 1).performClick();
        Intent live = started(activity);
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("City News", live.getStringExtra("name"));
        // The intent shape LivePlayTest feeds its player: channel_pos counts within the matches,
        // category_pos is -1, and key carries the search text.
        assertEquals(1, live.getIntExtra("channel_pos", 0));
        assertEquals(-1, live.getIntExtra("category_pos", 0));
        assertEquals("news", live.getStringExtra("key"));
    }
}
