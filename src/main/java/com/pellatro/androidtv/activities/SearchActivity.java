/*
 * Searches live channels, movies and series by the text typed in the search box, and shows each
 * kind in its own horizontal grid that is hidden when it has no hits. Each text change with
 * non-empty content runs three database queries through RealmController and builds new adapters
 * for the sections that have hits. The adapters' click callbacks open the player or info screens.
 * Their favorite callbacks write to the database, then refresh one row and the favorite names kept
 * in shared preferences. onCreate loads the category lists, colors and words before it attaches
 * the text watcher, because searches use them.
 */
package com.pellatro.androidtv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter;
import com.pellatro.androidtv.adapter.SeriesRecyclerAdapter;
import com.pellatro.androidtv.adapter.VodRecyclerAdapter;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;
import com.pellatro.androidtv.view.LiveHorizontalGridView;

import io.realm.RealmResults;

public class SearchActivity extends AppCompatActivity {

    public EditText searchInput;
    public TextView liveTitle, moviesTitle, seriesTitle;
    public LiveHorizontalGridView liveGrid, vodGrid, seriesGrid;
    public LiveChannelRecyclerAdapter liveAdapter;
    public VodRecyclerAdapter vodAdapter;
    public SeriesRecyclerAdapter seriesAdapter;
    public RealmResults<EPGChannel> liveResults;
    public RealmResults<MovieModel> movieResults;
    public RealmResults<SeriesModel> seriesResults;

    public SharedPreferenceHelper prefHelper;
    public WordModels words = new WordModels();
    public String itemFocusColor = "";
    public String epgColor = "";

    /**
     * In M3U mode the model's own category name is returned unchanged. Otherwise the id is matched
     * case-insensitively against the loaded VOD categories, and no match yields "", which
     * MovieInfoActivity treats as a cue to take the name from its server response instead.
     */
    private String getCategoryName(String id, String name) {
        if (prefHelper.getSharedPreferenceISM3U()) {
            return name;
        } else {
            for (CategoryModel c : PellaTroApp.vodGroupModels) {
                if (c.getId().equalsIgnoreCase(id)) {
                    return c.getName();
                }
            }
        }
        return "";
    }

    /**
     * Same rule as getCategoryName, but matched against the series category list.
     */
    private String getSeriesCategoryName(String id, String name) {
        if (prefHelper.getSharedPreferenceISM3U()) {
            return name;
        } else {
            for (CategoryModel c : PellaTroApp.seriesGroupModels) {
                if (c.getId().equalsIgnoreCase(id)) {
                    return c.getName();
                }
            }
        }
        return "";
    }

    private void initView() {
        searchInput = findViewById(R.id.et_search);
        liveTitle = findViewById(R.id.str_live);
        moviesTitle = findViewById(R.id.str_movies);
        seriesTitle = findViewById(R.id.str_series);
        liveGrid = findViewById(R.id.recycler_channels);
        vodGrid = findViewById(R.id.recycler_vod);
        seriesGrid = findViewById(R.id.recycler_series);

        // Looping is off, and focus is kept on the item across relayouts.
        liveGrid.setLoop(false);
        liveGrid.setPreserveFocusAfterLayout(true);
        // A one-element array lets the anonymous listener replace the remembered view. Each
        // selection clears the selected state of the previous item view before marking the new
        // one, so at most one item in this grid shows as selected; a null child only clears.
        final View[] selectedLiveView = {null};
        liveGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if (selectedLiveView[0] != null) {
                    selectedLiveView[0].setSelected(false);
                }
                if (child != null) {
                    selectedLiveView[0] = child.itemView;
                    selectedLiveView[0].setSelected(true);
                }
            }
        });

        vodGrid.setLoop(false);
        vodGrid.setPreserveFocusAfterLayout(true);
        // Same single-selection tracking as the live grid, applied to movies.
        final View[] selectedVodView = {null};
        vodGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if (selectedVodView[0] != null) {
                    selectedVodView[0].setSelected(false);
                }
                if (child != null) {
                    selectedVodView[0] = child.itemView;
                    selectedVodView[0].setSelected(true);
                }
            }
        });

        seriesGrid.setLoop(false);
        seriesGrid.setPreserveFocusAfterLayout(true);
        // Same single-selection tracking again, applied to series.
        final View[] selectedSeriesView = {null};
        seriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if (selectedSeriesView[0] != null) {
                    selectedSeriesView[0].setSelected(false);
                }
                if (child != null) {
                    selectedSeriesView[0] = child.itemView;
                    selectedSeriesView[0].setSelected(true);
                }
            }
        });
    }

    /**
     * Runs on each non-empty edit, and all three queries run every time. For example, typing "ab"
     * after "a" queries again for the whole "ab" and replaces every grid that has hits, so the
     * positions passed to callbacks index the results the current adapter was built on.
     */
    private void searchModels(String key) {
        liveResults = RealmController.with().getLiveChannelsByKey(key);
        movieResults = RealmController.with().getMoviesByKey(key);
        seriesResults = RealmController.with().getSeriesByKey(key);

        // A null or empty result hides both the title and the grid of that section.
        if (liveResults != null && liveResults.size() > 0) {
            liveTitle.setVisibility(View.VISIBLE);
            liveGrid.setVisibility(View.VISIBLE);

            liveAdapter = new LiveChannelRecyclerAdapter(this, liveResults, LayoutType.search, epgColor);
            liveGrid.setAdapter(liveAdapter);
            liveAdapter.setItemClickListener(new LiveChannelRecyclerAdapter.ItemClickListener() {
                @Override
                public void onFocusedPosition(EPGChannel ch, int pos) {

                }

                @Override
                public void onFavClick(EPGChannel ch, int pos) {
                    // Channels whose category id is listed in Constants.xxx_live_categories are
                    // never added to favorites; removal in onUnFavClick has no such check.
                    if (!Constants.xxx_live_categories.contains(ch.getCategory_id())) {
                        RealmController.with().addToFavChannels(ch.getName(), true, () -> onLiveFavChanged(pos));
                    }
                }

                @Override
                public void onUnFavClick(EPGChannel ch, int pos) {
                    RealmController.with().addToFavChannels(ch.getName(), false, () -> onLiveFavChanged(pos));
                }

                @Override
                public void onItemClick(EPGChannel ch, int pos) {
                    // The player gets the channel's position within these search results, a
                    // category position of -1 and the search key.
                    Intent i = new Intent(SearchActivity.this, LivePlayActivity.class);
                    i.putExtra("name", ch.getName());
                    i.putExtra("channel_pos", pos);
                    i.putExtra("category_pos", -1);
                    i.putExtra("is_example", false);
                    i.putExtra("key", key);
                    startActivity(i);
                }
            });
        } else {
            liveTitle.setVisibility(View.GONE);
            liveGrid.setVisibility(View.GONE);
        }

        if (movieResults != null && movieResults.size() > 0) {
            moviesTitle.setVisibility(View.VISIBLE);
            vodGrid.setVisibility(View.VISIBLE);

            vodAdapter = new VodRecyclerAdapter(this, movieResults, LayoutType.search, itemFocusColor);
            vodGrid.setAdapter(vodAdapter);
            vodAdapter.setItemClickListener(new VodRecyclerAdapter.ItemClickListener() {
                @Override
                public void onFocusPosition(int pos) {

                }

                @Override
                public void onFavClick(MovieModel movie, int pos) {
                    //add to Fav
                    RealmController.with().addToFavMovie(movie.getName(), true, () -> onMovieFavChanged(pos));
                }

                @Override
                public void onUnFavClick(MovieModel movie, int pos) {
                    //remove from Fav
                    RealmController.with().addToFavMovie(movie.getName(), false, () -> onMovieFavChanged(pos));
                }

                @Override
                public void onItemClick(MovieModel movie, int pos) {
                    Intent i = new Intent(SearchActivity.this, MovieInfoActivity.class);
                    // The category name is resolved here because MovieInfoActivity shows a passed
                    // name as is and looks one up itself only when the name is empty.
                    i.putExtra("category_name", getCategoryName(movie.getCategory_id(), movie.getCategory_name()));
                    i.putExtra("name", movie.getName());
                    startActivity(i);
                }
            });
        } else {
            moviesTitle.setVisibility(View.GONE);
            vodGrid.setVisibility(View.GONE);
        }

        if (seriesResults != null && seriesResults.size() > 0) {
            seriesTitle.setVisibility(View.VISIBLE);
            seriesGrid.setVisibility(View.VISIBLE);

            seriesAdapter = new SeriesRecyclerAdapter(this, seriesResults, LayoutType.search, itemFocusColor);
            seriesGrid.setAdapter(seriesAdapter);
            seriesAdapter.setItemClickListener(new SeriesRecyclerAdapter.ItemClickListener() {
                @Override
                public void onFocusPosition(int pos) {

                }

                @Override
                public void onFavClick(SeriesModel series, int pos) {
                    RealmController.with().addToFavSeries(series.getName(), true, () -> onSeriesFavChanged(pos));
                }

                @Override
                public void onUnFavClick(SeriesModel series, int pos) {
                    RealmController.with().addToFavSeries(series.getName(), false, () -> onSeriesFavChanged(pos));
                }

                @Override
                public void onItemClick(SeriesModel series, int pos) {
                    Intent i = new Intent(SearchActivity.this, SeriesInfoActivity.class);
                    i.putExtra("name", series.getName());
                    i.putExtra("category_name", getSeriesCategoryName(series.getCategory_id(), series.getCategory_name()));
                    startActivity(i);
                }
            });
        } else {
            seriesTitle.setVisibility(View.GONE);
            seriesGrid.setVisibility(View.GONE);
        }
    }

    /**
     * The favorite callbacks of the live, movie and series results, once the write is stored.
     */
    void onLiveFavChanged(int pos) {
        // Redraws only the toggled row, then stores the full list of favorite channel names in
        // preferences.
        liveAdapter.notifyItemChanged(pos);
        prefHelper.setSharedPreferenceLiveFavChannels(RealmController.with().getFavChannelNames());
    }

    void onMovieFavChanged(int pos) {
        // Same pattern for movies; MovieInfoActivity writes the same preference after its own
        // favorite toggles.
        vodAdapter.notifyItemChanged(pos);
        prefHelper.setSharedPreferenceVodFavNames(RealmController.with().getFavMovieNames());
    }

    void onSeriesFavChanged(int pos) {
        seriesAdapter.notifyItemChanged(pos);
        prefHelper.setSharedPreferenceSeriesFavNames(RealmController.with().getFavSeriesNames());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Utils.FullScreen(this);
        initView();
        prefHelper = new SharedPreferenceHelper(this);
        prefHelper.getSharedPreferenceThemePosition();
        // The results' category names come from the lists the movies and series screens fill.
        Constants.getVodGroupModels(prefHelper.getSharedPreferenceInvisibleVodCategories(), this);
        Constants.getSeriesGroupModels(prefHelper.getSharedPreferenceInvisibleSeriesCategories(), this);
        // The item focus color is taken from the app info's focus color list at the position
        // GetSharedInfo.getItemColorPosition returns, then converted from rgba to hex for the
        // movie and series adapters. The EPG color on the next line is picked the same way for the
        // live adapter.
        itemFocusColor = Utils.rgbaToHex(prefHelper.getSharedPreferenceAppInfo().getBgFocusColors().get(GetSharedInfo.getItemColorPosition(this)).getColor());
        epgColor = Utils.rgbaToHex(prefHelper.getSharedPreferenceAppInfo().getEpgColors().get(GetSharedInfo.getEpgColorPosition(this)).getColor());
        // words starts as an empty WordModels and is replaced here, before the titles and hint are
        // read from it.
        words = GetSharedInfo.getWordModel(this);

        liveTitle.setText(words.getLive_tv());
        moviesTitle.setText(words.getMovies());
        seriesTitle.setText(words.getSeries());
        searchInput.setHint(words.getSearch_by_title());

        // Searching happens only in afterTextChanged; the other two callbacks are empty.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box runs no search, so the last results stay on screen; every other
                // edit passes the whole current text to searchModels.
                if (!s.toString().isEmpty()) {
                    //search by key
                    searchModels(s.toString());
                }
            }
        });
    }
}
