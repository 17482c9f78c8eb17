/*
 * Serves the screens' Realm queries and writes the favourite and resume flags, through a single
 * shared instance created by with(). Live, movie and series lists are built by handing a query to
 * inCategory, which applies the category filter and the name search; movies and series are then
 * passed through sorted, which orders them by the stored sort position. Writes run synchronously
 * in executeTransaction and then call the RealmChangeItemListener, so callers can reload the lists
 * they show. Realm instances stay bound to the thread that opened them, so with() and the results
 * it returns must be used on that thread.
 */
package com.pellatro.androidtv.helper;

import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.EPGModel;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.ResumeModel;
import com.pellatro.androidtv.models.SeasonModel;
import com.pellatro.androidtv.models.SeriesModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * The queries of the screens and their favourite and resume writes, over the default Realm that
 * BaseActivity configures. Channels, movies and series of an M3U list carry only a category name
 * (their categories have counter ids), so there the category is matched by name, ignoring case as
 * BaseActivity groups them; Xtream-style ones are matched by category id.
 */
public class RealmController {

    /**
     * Created by the first call to with(); every later caller shares it and its Realm.
     */
    public static RealmController instance;
    private final Realm realm;

    private RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with() {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    // ---- live channels

    public RealmResults<EPGChannel> getLiveChannelsByKey(String key) {
        return realm.where(EPGChannel.class).contains("name", key, Case.INSENSITIVE).findAll();
    }

    public RealmResults<EPGChannel> getLiveChannelsByCategory(CategoryModel category, String key, boolean isM3U) {
        return inCategory(EPGChannel.class, category, key, isM3U).findAll();
    }

    /** The channels of the category whose count (place in the stored list) is from..to. */
    public RealmResults<EPGChannel> getLiveChannelsFromXToY(CategoryModel category, int from, int to, boolean isM3U) {
        // Realm's between includes both ends, so from 10 to 19 returns up to ten channels. The
        // empty key skips the name search.
        return inCategory(EPGChannel.class, category, "", isM3U).between("count", from, to).findAll();
    }

    /** The programme on air now on the channel with this XMLTV id, or null. */
    public EPGModel getEpgModel(String channelId) {
        // Compared in milliseconds, so start_time and end_time must be stored as epoch
        // milliseconds. A programme starting exactly now matches and one ending now does not, so
        // back-to-back programmes never both match.
        long now = System.currentTimeMillis();
        return realm.where(EPGModel.class).equalTo("epg_channel_id", channelId, Case.INSENSITIVE)
                .lessThanOrEqualTo("start_time", now).greaterThan("end_time", now).findFirst();
    }

    public List<String> getFavChannelNames() {
        // A channel in several categories appears once here, because names drops repeated names.
        return names(realm.where(EPGChannel.class).equalTo("is_favorite", true).findAll(), EPGChannel::getName);
    }

    /** Every channel of that name; the listener is told once it is stored. */
    public void addToFavChannels(String name, boolean isFavorite, RealmChangeItemListener listener) {
        // The flag is set on every channel with exactly this name (case-sensitive), so copies in
        // different categories stay in step. The transaction commits before the listener runs; if
        // it throws, the listener is never called.
        realm.executeTransaction(r -> {
            for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", name).findAll()) {
                channel.setIs_favorite(isFavorite);
            }
        });
        listener.onItemChanged();
    }

    // ---- movies

    public RealmResults<MovieModel> getMoviesByKey(String key) {
        return realm.where(MovieModel.class).contains("name", key, Case.INSENSITIVE).findAll();
    }

    /** sortPosition indexes GetSharedInfo.getVodSortLists: see sorted. */
    public RealmResults<MovieModel> getMovieModelsByCategory(CategoryModel category, String key, boolean isM3U, int sortPosition) {
        return sorted(inCategory(MovieModel.class, category, key, isM3U), sortPosition);
    }

    public MovieModel getMovieByName(String name) {
        return realm.where(MovieModel.class).equalTo("name", name).findFirst();
    }

    public List<String> getFavMovieNames() {
        return names(realm.where(MovieModel.class).equalTo("is_favorite", true).findAll(), MovieModel::getName);
    }

    public void addToFavMovie(String name, boolean isFavorite, RealmChangeItemListener listener) {
        realm.executeTransaction(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) {
                movie.setIs_favorite(isFavorite);
            }
        });
        listener.onItemChanged();
    }

    /** The movies to resume, as BaseActivity reads them back from preferences after a reload. */
    public List<ResumeModel> getResumeMovies() {
        List<ResumeModel> resumeModels = new ArrayList<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            ResumeModel resumeModel = new ResumeModel();
            resumeModel.setName(movie.getName());
            resumeModel.setPro(movie.getPro());
            // The stored playback position (time) becomes last_position; pro is copied unchanged.
            resumeModel.setLast_position(movie.getTime());
            resumeModels.add(resumeModel);
        }
        return resumeModels;
    }

    public void addPositionToMovies(String name, boolean isRecent, long position, int pro, RealmChangeItemListener listener) {
        realm.executeTransaction(r -> {
            // Only the first movie with this name gets the position, whereas the favourite write
            // changes every movie with that name.
            MovieModel movie = r.where(MovieModel.class).equalTo("name", name).findFirst();
            if (movie != null) {
                movie.setIs_recent(isRecent);
                movie.setTime(position);
                movie.setPro(pro);
            }
        });
        // Called even when no movie matched the name, so the caller refreshes either way.
        listener.onItemChanged();
    }

    // ---- series and episodes

    public RealmResults<SeriesModel> getSeriesByKey(String key) {
        return realm.where(SeriesModel.class).contains("name", key, Case.INSENSITIVE).findAll();
    }

    public RealmResults<SeriesModel> getSeriesModelsByCategory(CategoryModel category, String key, boolean isM3U, int sortPosition) {
        return sorted(inCategory(SeriesModel.class, category, key, isM3U), sortPosition);
    }

    public SeriesModel getSeriesByName(String name) {
        return realm.where(SeriesModel.class).equalTo("name", name).findFirst();
    }

    public List<String> getFavSeriesNames() {
        return names(realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll(), SeriesModel::getName);
    }

    public void addToFavSeries(String name, boolean isFavorite, RealmChangeItemListener listener) {
        realm.executeTransaction(r -> {
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) {
                series.setIs_favorite(isFavorite);
            }
        });
        listener.onItemChanged();
    }

    /** The seasons of an M3U series in the order the list first names them, each with its episodes. */
    public List<SeasonModel> getSeasonBySeriesName(String seriesName) {
        // LinkedHashMap keeps seasons in the order they are first seen; for example, episodes from
        // seasons 1, 2, 1 give season 1 with two episodes followed by season 2.
        Map<String, List<EpisodeModel>> seasons = new LinkedHashMap<>();
        for (EpisodeModel episode : getEpisodes(seriesName)) {
            seasons.computeIfAbsent(episode.getSeason(), season -> new ArrayList<>()).add(episode);
        }
        List<SeasonModel> seasonModels = new ArrayList<>();
        for (Map.Entry<String, List<EpisodeModel>> entry : seasons.entrySet()) {
            SeasonModel seasonModel = new SeasonModel(entry.getKey());
            seasonModel.setEpisodeModels(entry.getValue());
            seasonModels.add(seasonModel);
        }
        return seasonModels;
    }

    public List<EpisodeModel> getEpisodesBySeason(String seriesName, String seasonName) {
        List<EpisodeModel> episodes = new ArrayList<>();
        for (EpisodeModel episode : getEpisodes(seriesName)) {
            // Objects.equals lets episodes with no season match a null seasonName rather than
            // throwing.
            if (Objects.equals(episode.getSeason(), seasonName)) {
                episodes.add(episode);
            }
        }
        return episodes;
    }

    /** BaseActivity files episodes without a series name (or named "null") under the series "All". */
    private List<EpisodeModel> getEpisodes(String seriesName) {
        List<EpisodeModel> episodes = new ArrayList<>();
        // Every episode is loaded and filtered here in memory, so the null and "null" names can be
        // mapped to "All" before comparing.
        for (EpisodeModel episode : realm.where(EpisodeModel.class).findAll()) {
            String name = episode.getSeries_name();
            // seriesName must not be null. A stored name of null or "null" only matches when "All"
            // is asked for.
            if (seriesName.equals(name == null || name.equals("null") ? "All" : name)) {
                episodes.add(episode);
            }
        }
        return episodes;
    }

    // ----

    private <E extends RealmObject> RealmQuery<E> inCategory(Class<E> clazz, CategoryModel category, String key, boolean isM3U) {
        RealmQuery<E> query = realm.where(clazz);
        // all_id, fav_id and resume_id are the ids of the default categories in GetSharedInfo; any
        // other id is a real category.
        switch (category.getId()) {
            case "all_id":
                break;
            case "fav_id":
                query.equalTo("is_favorite", true);
                break;
            case "resume_id":
                query.equalTo("is_recent", true);
                break;
            default:
                if (isM3U) {
                    // M3U categories are matched by name ignoring case, so "news" and "News" fall
                    // into one category.
                    query.equalTo("category_name", category.getName(), Case.INSENSITIVE);
                } else {
                    query.equalTo("category_id", category.getId());
                }
        }
        // key must not be null; an empty key applies no name search.
        if (!key.isEmpty()) {
            query.contains("name", key, Case.INSENSITIVE);
        }
        return query;
    }

    /**
     * The VOD sort positions: 0 as stored, 1 newest added first, 2 best rated first, 3 name a-z,
     * 4 name z-a.
     */
    private static <E> RealmResults<E> sorted(RealmQuery<E> query, int sortPosition) {
        // 0 and any out-of-range position leave the rows in stored order.
        switch (sortPosition) {
            case 1:
                query.sort("added", Sort.DESCENDING);
                break;
            case 2:
                query.sort("rating", Sort.DESCENDING);
                break;
            case 3:
                query.sort("name", Sort.ASCENDING);
                break;
            case 4:
                query.sort("name", Sort.DESCENDING);
                break;
            default:
                break;
        }
        return query.findAll();
    }

    private static <E> List<String> names(List<E> rows, Function<E, String> name) {
        List<String> names = new ArrayList<>();
        for (E row : rows) {
            // Keeps the first occurrence of each name in the order the results come back, so for
            // the names A, B, A the list is [A, B].
            if (!names.contains(name.apply(row))) {
                names.add(name.apply(row));
            }
        }
        return names;
    }
}
