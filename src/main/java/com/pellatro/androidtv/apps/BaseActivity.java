/*
 * Loads a subscriber's playlist into a local Realm database and shared preferences, then reports
 * the outcome to subclasses through doNextTask. goToLogin takes the server, username and password
 * from a playlist URL and tries the server's login API. For an active account, a callback chain
 * fetches live, VOD and series categories and then streams, and each step moves on even when it
 * fails. If login gives no usable answer, the raw M3U list is downloaded and split by stream URL.
 * Channels, movies, series and their categories are then built from fresh fetches, or from today's
 * cached rows. A static busy flag stops a second reload while one is running.
 */
package com.pellatro.androidtv.apps;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.EPGModel;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.models.LoginResponse;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.ResumeModel;
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.net.FetchChannelsTask;
import com.pellatro.androidtv.net.FetchEpisodeTask;
import com.pellatro.androidtv.net.FetchM3uItemsTask;
import com.pellatro.androidtv.net.FetchVideosTask;
import com.pellatro.androidtv.net.NetworkTask;
import com.pellatro.androidtv.remote.EpgDownloadService;
import com.pellatro.androidtv.remote.RetroClass;
import com.pellatro.androidtv.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import parser.M3UItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The entry points are goToLogin, reloadM3UData and reloadDemoData. Each of them uses the realm
 * field, so they only work after onCreate has opened it.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one flag is shared by every instance of this activity and its subclasses. In this
     * class it is read and written through the synchronized isBusy and setBusy, and both reload
     * methods do nothing while it is true.
     */
    public static boolean busy = false;
    /**
     * goToLogin takes these from the playlist URL, and every login-API call sends username and
     * password. userId also decides when the local database is emptied.
     */
    public String username, password, userId;
    /**
     * Opened in onCreate. Every load step reads and writes through this one instance.
     */
    public Realm realm;
    private PellaTroApp app;
    /**
     * Each field keeps the last task started of its kind, so that a new start can abort an
     * unfinished one.
     */
    private NetworkTask<Void, Void, List<M3UItem>> fetchM3uItemsTask;
    private NetworkTask<Void, Void, List<MovieModel>> fetchVideosTask;
    private NetworkTask<Void, Void, List<EPGChannel>> fetchChannelsTask;
    private NetworkTask<Void, Void, List<EpisodeModel>> fetchEpisodesTask;
    public SharedPreferenceHelper prefs;
    /**
     * Localised strings for toasts and category names, replaced by whatever the caller passes to
     * goToLogin or the reload methods.
     */
    public WordModels words = new WordModels();
    /**
     * Scratch map rebuilt by each category builder. The key is the padded key described at
     * addChannelToCategory and the value is the raw category name. The live, VOD and series
     * builders each replace the map, so it only holds the list built last.
     */
    private HashMap<String, String> categoryHashMap;
    /**
     * Maps a series name to its episodes; getSeriesFromEpisodes rebuilds it on each run.
     */
    private HashMap<String, List<EpisodeModel>> episodeModelHashMap;
    /**
     * Produces a day stamp that is compared with the stored last-playlist and last-EPG dates.
     * Cached data is therefore reused only on the calendar day it was saved, by the device's
     * default time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public BaseActivity() {
        // Read when the activity object is constructed; prepareData hands the split playlist lists
        // to this object.
        app = PellaTroApp.getInstance();
    }

    /**
     * Hook for subclasses, called with true when a load chain finishes and false when login or the
     * playlist fails. The base version ignores the call.
     */
    public void doNextTask(boolean isOK) {
    }

    public void goToLogin(String url, WordModels wordModels) {
        // prefs is assigned only here and in the two reload methods, so the other steps rely on
        // one of these entry points having run first.
        prefs = new SharedPreferenceHelper(this);
        try {
            words = wordModels;
            // A malformed URL throws here. A URL without a query makes getQuery() return null,
            // which fails at split. Both cases reach the catch below and show the
            // getAdd_correct_alert toast.
            URL uri = new URL(url);
            // Only the scheme and the host:port are kept, joined by "://"; the path and query are
            // dropped.
            prefs.setSharedPreferenceServerUrl(uri.getProtocol() + "://" + uri.getAuthority());
            // Values are taken by position, not by name. With the query
            // "username=u&password=p&type=m3u", parameters[0] gives "u" and parameters[1] gives
            // "p". Fewer than two pairs, or a pair without "=", throws into the catch. A value
            // that contains "=" is cut there, so "password=a=b" yields "a".
            String[] parameters = uri.getQuery().split("&");
            username = parameters[0].split("=")[1];
            password = parameters[1].split("=")[1];
            userId = Utils.getUserId(url);
            // If the new user id differs from the stored one, ignoring case, every Realm table is
            // emptied and the stored category lists are reset to defaults before login.
            if (!prefs.getSharedPreferenceUserId().equalsIgnoreCase(userId)) {
                realm.executeTransaction(realm1 -> realm1.deleteAll());
                prefs.setSharedPreferenceUserId(userId);
                prefs.setSharedPreferenceLiveCategory(GetSharedInfo.getDefaultLiveCategory());
                prefs.setSharedPreferenceVodCategory(GetSharedInfo.getDefaultVodCategory());
                // The series list starts with All and the favourites, as the movie list does.
                prefs.setSharedPreferenceSeriesCategory(GetSharedInfo.getDefaultVodCategory().subList(0, 2));
            }
            // Reached only when parsing succeeded. Login failures are handled inside
            // authentication, not by this catch.
            authentication(url);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BaseActivity.this, wordModels.getAdd_correct_alert(), Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchM3UItems(String url) {
        // fetchDemoItems uses the same field, so starting either load aborts an unfinished run of
        // the other before the reference is overwritten.
        if (fetchM3uItemsTask != null && !fetchM3uItemsTask.isComplete()) {
            fetchM3uItemsTask.abort();
        }
        fetchM3uItemsTask = new FetchM3uItemsTask(url, null);
        fetchM3uItemsTask.setOnCompleteListener(this::onM3UItemsFetched);
        fetchM3uItemsTask.setOnGenericExceptionListener(this::onM3UGenericError);
        fetchM3uItemsTask.setOnNetworkUnavailableListener(this::onM3UNetworkError);
        fetchM3uItemsTask.execute();
    }

    private void fetchDemoItems(String url) {
        if (fetchM3uItemsTask != null && !fetchM3uItemsTask.isComplete()) {
            fetchM3uItemsTask.abort();
        }
        fetchM3uItemsTask = new FetchM3uItemsTask(url, null);
        fetchM3uItemsTask.setOnCompleteListener(this::onDemoItemsFetched);
        fetchM3uItemsTask.setOnGenericExceptionListener(this::onDemoGenericError);
        fetchM3uItemsTask.setOnNetworkUnavailableListener(this::handleDemoNetworkError);
        fetchM3uItemsTask.execute();
    }

    void onM3UItemsFetched(List<M3UItem> m3UItems) {
        // An empty playlist ends like a failed one, with the incorrect-user toast and
        // doNextTask(false).
        if (m3UItems.size() == 0) {
            runOnUiThread(this::onM3UUnavailable);
        } else {
            prepareData(m3UItems);
            getChannelModels();
        }
        // Runs as soon as getChannelModels returns. That can be before the fetch tasks it started
        // have delivered, so busy may already be false while the chain is still running.
        setBusy(false);
    }

    void onDemoItemsFetched(List<M3UItem> m3UItems) {
        if (m3UItems.size() == 0) {
            // Unlike the full load, an empty demo playlist shows its toast and reports failure
            // directly, not through runOnUiThread.
            Toast.makeText(getApplicationContext(), words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
            doNextTask(false);
        } else {
            prepareDemoData(m3UItems);
            getDemoModels();
        }
        setBusy(false);
    }

    void onM3UGenericError(Exception exception) {
        // Any exception from the download ends the same way as an empty playlist.
        runOnUiThread(this::onM3UUnavailable);
        setBusy(false);
    }

    void onDemoGenericError(Exception exception) {
        runOnUiThread(() -> {
            onDemoUnavailable();
        });
        setBusy(false);
    }

    /**
     * Used only when the demo channel fetch fails. It shows a toast but never calls doNextTask.
     */
    void showDemoNetworkError() {
        Toast.makeText(getApplicationContext(), words.getNetwork_error(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lost connectivity ends like an empty playlist, with the incorrect-user toast and
     * doNextTask(false). Nothing is fetched again.
     */
    void onM3UNetworkError(NetworkErrorException networkErrorException) {
        runOnUiThread(() -> {
            onM3UNetworkUnavailableRetry();
        });
        setBusy(false);
    }

    void handleDemoNetworkError(NetworkErrorException networkErrorException) {
        runOnUiThread(() -> {
            onDemoUnavailableRetry();
        });
        setBusy(false);
    }

    void onM3UNetworkUnavailableRetry() {
        doNextTask(false);
        Toast.makeText(getApplicationContext(), words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
    }

    void onDemoUnavailableRetry() {
        Toast.makeText(getApplicationContext(), words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        doNextTask(false);
    }

    void onM3UUnavailable() {
        doNextTask(false);
        Toast.makeText(getApplicationContext(), words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
    }

    void onDemoUnavailable() {
        Toast.makeText(getApplicationContext(), words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        doNextTask(false);
    }

    private void getChannelModels() {
        // Cached channels are used only when some exist and the stored playlist date is today;
        // otherwise a fresh list is fetched. favChannels is read now, so the completion callback
        // uses the favourites as they were when the fetch started.
        RealmResults<EPGChannel> channelRealmResults = realm.where(EPGChannel.class).findAll();
        List<String> favChannels = prefs.getSharedPreferenceLiveFavChannels();
        if (channelRealmResults.size() == 0 || !dateFormat.format(new Date()).equals(prefs.getSharedPreferenceLastPlaylistDate())) {
            if (fetchChannelsTask != null && !fetchChannelsTask.isComplete()) {
                fetchChannelsTask.abort();
            }
            fetchChannelsTask = new FetchChannelsTask();
            // The lambda captures the cached results and favourites, so onChannelsFetched can
            // compare the cached count with the fetched one.
            fetchChannelsTask.setOnCompleteListener(channelList -> onChannelsFetched(channelRealmResults, favChannels, channelList));
            // No network-unavailable listener is set on this task. A generic failure skips live
            // categories and goes on to movies.
            fetchChannelsTask.setOnGenericExceptionListener(this::onChannelsFetchFailed);
            fetchChannelsTask.execute();
        } else {
            List<EPGChannel> channelList = new ArrayList<>(channelRealmResults);
            getLiveCategoryModels(channelList);
        }
    }

    private void getDemoModels() {
        // Uses the same freshness rule as getChannelModels, but the demo path builds no
        // categories; it only saves channels and reports success.
        RealmResults<EPGChannel> channelRealmResults = realm.where(EPGChannel.class).findAll();
        if (channelRealmResults.size() == 0 || !dateFormat.format(new Date()).equals(prefs.getSharedPreferenceLastPlaylistDate())) {
            if (fetchChannelsTask != null && !fetchChannelsTask.isComplete()) {
                fetchChannelsTask.abort();
            }
            fetchChannelsTask = new FetchChannelsTask();
            fetchChannelsTask.setOnCompleteListener(channelList -> onDemoChannelsFetched(channelRealmResults, channelList));
            fetchChannelsTask.setOnGenericExceptionListener(this::onDemoChannelsError);
            fetchChannelsTask.execute();
        } else {
            runOnUiThread(this::onDemoModelsReady);
        }
    }

    private void onChannelsFetched(RealmResults<EPGChannel> channelRealmResults, List<String> favChannels, List<EPGChannel> channelList) {
        // The fetched list is written only when its size differs from the cached count. With 120
        // cached and 120 fetched, nothing is sorted, numbered, marked or saved, and the unsorted
        // list still goes on to category building.
        if (channelRealmResults.size() != channelList.size()) {
            // Sorting by category name, ignoring case and keeping the order of equal names, groups
            // the channels so the 1-based counts run through each category in turn. Channels in
            // "Sports", "News", "Sports" become News=1, Sports=2, Sports=3.
            Collections.sort(channelList, (channel1, channel2) -> channel1.getCategory_name().compareToIgnoreCase(channel2.getCategory_name()));
            for (int i = 0; i < channelList.size(); i++) {
                EPGChannel channel = channelList.get(i);
                channel.setCount(i + 1);
                if (favChannels.size() > 0) {
                    for (String fav : favChannels) {
                        // Favourites match on channel name, ignoring case. A favourite name shared
                        // by several channels marks all of them.
                        if (channel.getName().equalsIgnoreCase(fav)) {
                            channel.setIs_favorite(true);
                        }
                    }
                }
            }
            // saveChannels deletes every stored channel first, so this is a full replacement
            // within one transaction.
            realm.executeTransaction(realm1 -> saveChannels(channelList, realm1));
        }
        getLiveCategoryModels(channelList);
    }

    void onChannelsFetchFailed(Exception e) {
        // A failed channel fetch skips live categories and continues the chain with movies.
        getMovieModels();
    }

    void onDemoChannelsFetched(RealmResults<EPGChannel> channelRealmResults, List<EPGChannel> channelList) {
        // Same size rule as onChannelsFetched, but the demo list is saved as fetched, with no
        // sorting, numbering or favourites.
        if (channelRealmResults.size() != channelList.size()) {
            realm.executeTransaction(realm1 -> saveChannels(channelList, realm1));
        }
        doNextTask(true);
    }

    void onDemoChannelsError(Exception e) {
        runOnUiThread(() -> {
            showDemoNetworkError();
        });
        setBusy(false);
    }

    void onDemoModelsReady() {
        doNextTask(true);
    }

    public void reloadM3UData(String url, WordModels wordModels) {
        words = wordModels;
        prefs = new SharedPreferenceHelper(this);
        // A call made while busy is ignored and is followed by no doNextTask, although words and
        // prefs above have already been replaced.
        if (!BaseActivity.isBusy()) {
            setBusy(true);
            userId = Utils.getUserId(url);
            // Unlike goToLogin, a user change here only empties Realm and stores the new id; the
            // stored category lists are kept.
            if (!prefs.getSharedPreferenceUserId().equalsIgnoreCase(userId)) {
                realm.executeTransaction(realm1 -> realm1.deleteAll());
                prefs.setSharedPreferenceUserId(userId);
            }
            fetchM3UItems(url);
        }
    }

    /**
     * Same busy guard and user check as reloadM3UData, but the download goes to the demo handlers.
     */
    public void reloadDemoData(String url, WordModels wordModels) {
        words = wordModels;
        prefs = new SharedPreferenceHelper(this);
        if (!BaseActivity.isBusy()) {
            setBusy(true);
            userId = Utils.getUserId(url);
            if (!prefs.getSharedPreferenceUserId().equalsIgnoreCase(userId)) {
                realm.executeTransaction(realm1 -> realm1.deleteAll());
                prefs.setSharedPreferenceUserId(userId);
            }
            fetchDemoItems(url);
        }
    }

    private void getEpisodeModels() {
        RealmResults<EpisodeModel> episodeModelResult = realm.where(EpisodeModel.class).findAll();
        // Same freshness rule as channels and movies: cached episodes are reused only when some
        // exist and the playlist date is today.
        if (episodeModelResult.size() == 0 || !dateFormat.format(new Date()).equals(prefs.getSharedPreferenceLastPlaylistDate())) {
            if (fetchEpisodesTask != null && !fetchEpisodesTask.isComplete()) {
                fetchEpisodesTask.abort();
            }
            fetchEpisodesTask = new FetchEpisodeTask();
            fetchEpisodesTask.setOnCompleteListener(episodeModelList -> onEpisodesFetched(episodeModelResult, episodeModelList));
            fetchEpisodesTask.setOnGenericExceptionListener(this::onEpisodesFetchFailed);
            fetchEpisodesTask.execute();
        } else {
            getSeriesFromEpisodes(new ArrayList<>(episodeModelResult));
        }
    }

    void onEpisodesFetched(RealmResults<EpisodeModel> episodeModelResult, List<EpisodeModel> episodeModelList) {
        // When the counts differ, all episodes and all series are deleted in one transaction and
        // the new episodes are inserted in a second. saveEpisodes alone does not clear old rows.
        if (episodeModelResult.size() != episodeModelList.size()) {
            realm.executeTransaction(realm1 -> {
                realm1.where(EpisodeModel.class).findAll().deleteAllFromRealm();
                realm1.where(SeriesModel.class).findAll().deleteAllFromRealm();
            });
            realm.executeTransaction(realm1 -> saveEpisodes(episodeModelList, realm1));
        }
        // Series are rebuilt from the list that arrived, whether or not it was saved.
        getSeriesFromEpisodes(episodeModelList);
    }

    /**
     * An episode failure still ends the chain with success, but the last playlist date stays as it
     * was, unlike the normal end in getSeriesCategoryModels.
     */
    void onEpisodesFetchFailed(Exception e) {
        setBusy(false);
        runOnUiThread(this::onEpisodesReady);
    }

    void onEpisodesReady() {
        doNextTask(true);
    }

    private void getMovieModels() {
        RealmResults<MovieModel> movieModelResult = realm.where(MovieModel.class).findAll();
        List<String> favMovies = prefs.getSharedPreferenceVodFavNames();
        List<ResumeModel> recentMovies = prefs.getSharedPreferenceResumeModel();
        // Favourites and resume entries are read before the fetch, so the callback applies the
        // values from that moment.
        if (movieModelResult.size() == 0 || !dateFormat.format(new Date()).equals(prefs.getSharedPreferenceLastPlaylistDate())) {
            if (fetchVideosTask != null && !fetchVideosTask.isComplete()) {
                fetchVideosTask.abort();
            }
            fetchVideosTask = new FetchVideosTask();
            fetchVideosTask.setOnCompleteListener(movieModelList -> {
                // Saving happens only on a size change. The movies are replaced first, and then
                // each favourite and each resume entry gets its own transaction. The order
                // matters: the mark methods look rows up by name in the freshly saved table.
                if (movieModelResult.size() != movieModelList.size()) {
                    realm.executeTransaction(realm1 -> saveMovies(movieModelList, realm1));
                    if (favMovies.size() > 0) {
                        for (String fav : favMovies) {
                            realm.executeTransaction(realm1 -> markMovieFavorite(fav, realm1));
                        }
                    }
                    if (recentMovies.size() > 0) {
                        for (ResumeModel recent : recentMovies) {
                            realm.executeTransaction(realm1 -> markMovieRecent(recent, realm1));
                        }
                    }
                }
                getMovieCategoryModels(movieModelList);
            });
            // A failed movie fetch skips VOD categories and goes on to episodes.
            fetchVideosTask.setOnGenericExceptionListener(this::onMoviesFetchFailed);
            fetchVideosTask.execute();
        } else {
            getMovieCategoryModels(new ArrayList<>(movieModelResult));
        }
    }

    void onMoviesFetchFailed(Exception e) {
        getEpisodeModels();
    }

    /**
     * Ids "0", "1", … follow TreeSet key order, which is first-seen order, and "fav_id" always
     * comes first. Saving replaces whatever live category list was stored before, and the adult
     * ids of the playlist loaded before are dropped.
     */
    private void getLiveCategoryModels(List<EPGChannel> channelList) {
        Constants.xxx_live_categories.clear();
        categoryHashMap = new HashMap<>();
        for (EPGChannel channel : channelList) {
            addChannelToCategory(channel);
        }
        int counter = 0;
        // Sorting the padded keys gives first-seen order. Channels in "News", "Sports", "news"
        // produce keys 0000000000!@#%News and 0000000001!@#%Sports. The list becomes fav_id, "0"
        // News, "1" Sports, and the first spelling is kept.
        TreeSet<String> treeSet = new TreeSet<>(categoryHashMap.keySet());
        List<CategoryModel> categoryModelList = new ArrayList<>();
        categoryModelList.add(new CategoryModel("fav_id", words.getFavorite()));
        for (String keyName : treeSet) {
            categoryModelList.add(new CategoryModel(String.valueOf(counter), getCategoryNameFromKey(keyName)));
            counter++;
        }
        // These ids are positions in this list, not server category ids, and the VOD and series
        // lists number their own ids from "0" too.
        prefs.setSharedPreferenceLiveCategory(categoryModelList);
        // Continues the M3U chain: live categories, then movies, then episodes and series.
        getMovieModels();
    }

    private void getMovieCategoryModels(List<MovieModel> movieModelList) {
        // The adult VOD ids are cleared here and not rebuilt, as on the live side.
        Constants.xxx_vod_categories.clear();
        categoryHashMap = new HashMap<>();
        for (MovieModel model : movieModelList) {
            addMovieToCategory(model);
        }
        int counter = 0;
        TreeSet<String> treeSet = new TreeSet<>(categoryHashMap.keySet());
        List<CategoryModel> categoryModelList = new ArrayList<>();
        // The three fixed entries use the ids all_id, fav_id and resume_id, and numbered ids start
        // at "0" after them. "All" is a literal, not taken from words.
        categoryModelList.add(new CategoryModel("all_id", "All"));
        categoryModelList.add(new CategoryModel("fav_id", words.getFavorite()));
        categoryModelList.add(new CategoryModel("resume_id", words.getResume_to_watch()));
        for (String keyName : treeSet) {
            categoryModelList.add(new CategoryModel(String.valueOf(counter), getCategoryNameFromKey(keyName)));
            counter++;
        }
        prefs.setSharedPreferenceVodCategory(categoryModelList);
        getEpisodeModels();
    }

    private void getSeriesFromEpisodes(List<EpisodeModel> episodeModelList) {
        List<String> favSeries = prefs.getSharedPreferenceSeriesFavNames();
        episodeModelHashMap = new HashMap<>();
        // Episodes are grouped by series name. Each group becomes one SeriesModel that takes its
        // category and icon from the group's first episode.
        for (EpisodeModel model : episodeModelList) {
            addEpisodeToSeries(model);
        }
        List<SeriesModel> seriesModelList = new ArrayList<>();
        // TreeSet orders series names in case-sensitive String order, so "Zeta" comes before
        // "alpha".
        TreeSet<String> keySet = new TreeSet<>(episodeModelHashMap.keySet());
        for (String key : keySet) {
            if (key != null) {
                List<EpisodeModel> modelList = episodeModelHashMap.get(key);
                if (modelList != null && modelList.size() > 0) {
                    SeriesModel seriesModel = new SeriesModel();
                    seriesModel.setName(key);
                    seriesModel.setCategory_name(modelList.get(0).getCategory_name());
                    seriesModel.setStream_icon(modelList.get(0).getStream_icon());
                    seriesModelList.add(seriesModel);
                }
            }
        }
        // Series are rebuilt and saved on every run, even when the episodes came from the cache;
        // saveSeries replaces the whole table. Favourites are then re-marked by name, one
        // transaction each.
        realm.executeTransaction(realm1 -> saveSeries(seriesModelList, realm1));
        if (favSeries.size() > 0) {
            for (String fav : favSeries) {
                realm.executeTransaction(realm1 -> markSeriesFavorite(fav, realm1));
            }
        }
        getSeriesCategoryModels(seriesModelList);
    }

    private void getSeriesCategoryModels(List<SeriesModel> seriesModelList) {
        categoryHashMap = new HashMap<>();
        for (SeriesModel model : seriesModelList) {
            addSeriesToCategory(model);
        }
        TreeSet<String> keySet = new TreeSet<>(categoryHashMap.keySet());
        int counter = 0;
        List<CategoryModel> categoryModelList = new ArrayList<>();
        categoryModelList.add(new CategoryModel("all_id", "All"));
        categoryModelList.add(new CategoryModel("fav_id", words.getFavorite()));
        for (String key : keySet) {
            categoryModelList.add(new CategoryModel(String.valueOf(counter), getCategoryNameFromKey(key)));
            counter++;
        }
        prefs.setSharedPreferenceSeriesCategory(categoryModelList);
        // The only place the last playlist date is written. The freshness checks for channels,
        // movies and episodes all read it, and the login-API chain never sets it.
        prefs.setSharedPreferenceLastPlaylistDate(dateFormat.format(new Date()));
        doNextTask(true);
    }

    private void prepareData(List<M3UItem> items) {
        List<M3UItem> channelItemList = new ArrayList<>();
        List<M3UItem> videoItemList = new ArrayList<>();
        List<M3UItem> seriesItemList = new ArrayList<>();
        for (M3UItem m3UItem : items) {
            // getMediaType decides each item's list. Items with no stream URL fall to default and
            // are dropped.
            int type = getMediaType(m3UItem);
            switch (type) {
                case Constants.CHANNEL_TYPE:
                    channelItemList.add(m3UItem);
                    break;
                case Constants.VIDEO_TYPE:
                    videoItemList.add(m3UItem);
                    break;
                case Constants.SERIES_TYPE:
                    seriesItemList.add(m3UItem);
                    break;
                default:
                    break;
            }
        }
        // The three split lists are handed to the app object before channel loading starts.
        app.setM3UChannelsItems(channelItemList);
        app.setM3UVideosItems(videoItemList);
        app.setM3USeriesItems(seriesItemList);
    }

    private void prepareDemoData(List<M3UItem> items) {
        List<M3UItem> channelItemList = new ArrayList<>();
        List<M3UItem> videoItemList = new ArrayList<>();
        List<M3UItem> seriesItemList = new ArrayList<>();
        for (M3UItem m3UItem : items) {
            // Same split as prepareData, used for the demo load.
            int type = getMediaType(m3UItem);
            switch (type) {
                case Constants.CHANNEL_TYPE:
                    channelItemList.add(m3UItem);
                    break;
                case Constants.VIDEO_TYPE:
                    videoItemList.add(m3UItem);
                    break;
                case Constants.SERIES_TYPE:
                    seriesItemList.add(m3UItem);
                    break;
                default:
                    break;
            }
        }
        app.setM3UChannelsItems(channelItemList);
        app.setM3UVideosItems(videoItemList);
        app.setM3USeriesItems(seriesItemList);
    }

    /*
    --> INVALID_TYPE: -1
    --> TYPE_LIVE: 0
    --> TYPE_MOVIE: 1
    --> TYPE_SERIES: 2
     */
    private int getMediaType(M3UItem m3UItem) {
        int type;
        String streamURL = m3UItem.getStreamURL();
        if (streamURL != null && streamURL.length() > 0) {
            // The tests run in order, so a URL containing both "movie/" and "series/" counts as a
            // video. Any non-empty URL that matches no pattern is treated as a live channel.
            if (streamURL.contains("movie/") || streamURL.contains("=movie") ||
                    streamURL.contains("==movie") || streamURL.contains("vod/") ||
                    streamURL.contains("video/")) {
                type = Constants.VIDEO_TYPE;
            } else if (streamURL.contains("series/")) {
                type = Constants.SERIES_TYPE;
            } else {
                type = Constants.CHANNEL_TYPE;
            }
        } else {
            // A null or empty URL gets NO_MEDIA_TYPE, which the switch in prepareData ignores.
            type = Constants.NO_MEDIA_TYPE;
        }
        return type;
    }

    private void authentication(String url) {
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).authentication(username, password).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // An answer is usable only when the body, user_info and status are all
                    // present. Only the status "Active", in any case, proceeds.
                    if (response.body() != null && response.body().getUser_info() != null && response.body().getUser_info().getStatus() != null) {
                        String user_status = response.body().getUser_info().getStatus();
                        if (user_status.equalsIgnoreCase("Active")) {
                            prefs.setSharedPreferenceLoginModel(response.body().getUser_info());
                            prefs.setSharedPreferenceUsername(username);
                            prefs.setSharedPreferencePassword(password);
                            // Server time from the login answer is handed to Constants before the
                            // category chain starts.
                            Constants.setServerTimeOffset(response.body().getServerModel().getTimestamp_now(), response.body().getServerModel().getTime_now());
                            // Starts the API chain: live, VOD and series categories, then live,
                            // VOD and series streams. Each step calls the next from both its
                            // success and its failure callbacks.
                            getLiveCategory();

                        } else {
                            Toast.makeText(getApplicationContext(), words.getAccount_expired(), Toast.LENGTH_LONG).show();
                            doNextTask(false);
                        }

                    } else {
                        // An answer without a user status switches the stored mode to M3U and
                        // reloads the raw playlist from the same URL.
                        prefs.setSharedPreferenceISM3U(true);
                        reloadM3UData(url, words);
                    }
                }

                // A failed request falls back to the M3U download, just like an answer without a
                // status.
                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    prefs.setSharedPreferenceISM3U(true);
                    reloadM3UData(url, words);
                }
            });
        } catch (Exception e) {
            // A failure before the request is queued takes the same M3U fallback.
            prefs.setSharedPreferenceISM3U(true);
            reloadM3UData(url, words);
        }
    }

    /**
     * Category keys have the form "<n>!@#%<name>", n being the number of categories before it,
     * zero-padded. A later item whose category matches an existing name, ignoring case, reuses
     * that key, so "news" after "News" adds nothing new. A TreeSet of these keys orders
     * categories by when each was first seen (list order), not alphabetically.
     */
    private void addChannelToCategory(EPGChannel item) {
        String keyName = getKeyFromCategoryName(item.getCategory_name());
        // No existing key matches this name, so a new key is built from the count so far.
        if (categoryHashMap.get(keyName) == null)
            keyName = String.format("%010d", categoryHashMap.size()) + "!@#%" + item.getCategory_name();
        categoryHashMap.put(keyName, item.getCategory_name());
    }

    private void addMovieToCategory(MovieModel item) {
        String keyName = getKeyFromCategoryName(item.getCategory_name());
        if (categoryHashMap.get(keyName) == null)
            keyName = String.format("%010d", categoryHashMap.size()) + "!@#%" + item.getCategory_name();
        categoryHashMap.put(keyName, item.getCategory_name());
    }

    private void addSeriesToCategory(SeriesModel item) {
        String keyName = getKeyFromCategoryName(item.getCategory_name());
        if (categoryHashMap.get(keyName) == null)
            keyName = String.format("%010d", categoryHashMap.size()) + "!@#%" + item.getCategory_name();
        categoryHashMap.put(keyName, item.getCategory_name());
    }

    private void addEpisodeToSeries(EpisodeModel item) {
        String keyName = item.getSeries_name();
        if (keyName == null || keyName.equals("null")) keyName = "All";
        List<EpisodeModel> episodeModelList = episodeModelHashMap.get(keyName);
        if (episodeModelList == null) episodeModelList = new ArrayList<>();
        episodeModelList.add(item);
        episodeModelHashMap.put(keyName, episodeModelList);
    }

    private String getKeyFromCategoryName(String name) {
        TreeSet<String> keySet = new TreeSet<>(categoryHashMap.keySet());
        for (String key : keySet) {
            String categoryName = getCategoryNameFromKey(key);
            if (categoryName.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Returns the text after the first "!@#%" marker, "" for a category without a name. A category
     * name that itself contains the marker comes back cut at its next occurrence.
     */
    private String getCategoryNameFromKey(String name) {
        String[] categoryArray = name.split("!@#%", -1);
        return categoryArray[1];
    }

    private void getLiveCategory() {
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).get_live_categories(username, password).enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                    // A null body still yields a list holding the favourites entry, so a stored
                    // live category list is written either way.
                    List<CategoryModel> categoryModelList = response.body();
                    if (categoryModelList == null) categoryModelList = new ArrayList<>();
                    categoryModelList.add(0, new CategoryModel("fav_id", words.getFavorite()));
                    Constants.xxx_live_categories.clear();
                    for (CategoryModel category : categoryModelList) {
                        String cat_name = category.getName().toLowerCase();
                        // Ids of categories whose lowercase name contains any of these words are
                        // added to Constants.xxx_live_categories, emptied above so that it holds
                        // this playlist's ids only. The live check also matches
                        // "english"; the VOD check does not.
                        if (cat_name.contains("adult") || cat_name.contains("xxx") || cat_name.contains("porn") || cat_name.contains("english")) {
                            Constants.xxx_live_categories.add(category.getId());
                        }
                    }
                    prefs.setSharedPreferenceLiveCategory(categoryModelList);
                    // The EPG download restarts only when the EPG table is empty or the last EPG
                    // date isn't today. Stopping first ends a running download before
                    // startEpgService empties the table.
                    if (realm.where(EPGModel.class).findAll().size() == 0 ||
                            !dateFormat.format(new Date()).equalsIgnoreCase(prefs.getSharedPreferenceLastEpgDate())) {
                        stopEpgService();
                        startEpgService();
                    }
                    // Category failures do not stop the chain; success and failure both move on to
                    // the next step.
                    getVodCategory();
                }

                @Override
                public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                    getVodCategory();
                }
            });
        } catch (Exception e) {
            getVodCategory();
        }
    }

    private void getVodCategory() {
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).get_vod_categories(username, password).enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                    List<CategoryModel> categoryModelList = response.body();

                    if (categoryModelList == null) categoryModelList = new ArrayList<>();
                    // The fixed entries are inserted at the front of the list the server returned,
                    // pushing the server's categories after them.
                    categoryModelList.add(0, new CategoryModel("all_id", "All"));
                    categoryModelList.add(1, new CategoryModel("fav_id", words.getFavorite()));
                    categoryModelList.add(2, new CategoryModel("resume_id", words.getResume_to_watch()));
                    prefs.setSharedPreferenceVodCategory(categoryModelList);
                    Constants.xxx_vod_categories.clear();
                    for (CategoryModel category : categoryModelList) {
                        String cat_name = category.getName().toLowerCase();
                        if (cat_name.contains("adult") || cat_name.contains("xxx") || cat_name.contains("porn")) {
                            Constants.xxx_vod_categories.add(category.getId());
                        }
                    }

                    getSeriesCategory();
                }

                @Override
                public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                    getSeriesCategory();
                }
            });
        } catch (Exception e) {
            getSeriesCategory();
        }
    }

    private void getSeriesCategory() {
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).get_series_categories(username, password).enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                    List<CategoryModel> categoryModelList = response.body();
                    if (categoryModelList == null) categoryModelList = new ArrayList<>();
                    // Series get the fixed All and favourites entries, but no adult-id filtering.
                    categoryModelList.add(0, new CategoryModel("all_id", "All"));
                    categoryModelList.add(1, new CategoryModel("fav_id", words.getFavorite()));
                    prefs.setSharedPreferenceSeriesCategory(categoryModelList);
                    getLiveStreams();
                }

                @Override
                public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                    getLiveStreams();
                }
            });
        } catch (Exception e) {
            getLiveStreams();
        }
    }

    private void getLiveStreams() {
        // Favourites are read before the request, so the callback marks channels from that
        // snapshot.
        List<String> favs = prefs.getSharedPreferenceLiveFavChannels();
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).get_live_streams(username, password).enqueue(new Callback<List<EPGChannel>>() {
                @Override
                public void onResponse(Call<List<EPGChannel>> call, Response<List<EPGChannel>> response) {
                    if (response.body() != null) {
                        // The body list is sorted in place by category id as text, ignoring case,
                        // so the ids "10" and "2" order "10" first. Counts then run from 1 in that
                        // order.
                        Collections.sort(response.body(), (channel1, channel2) -> channel1.getCategory_id().compareToIgnoreCase(channel2.getCategory_id()));

                        for (int i = 0; i < response.body().size(); i++) {
                            EPGChannel channel = response.body().get(i);
                            channel.setCount(i + 1);

                            if (favs.size() > 0) {
                                for (String fav : favs) {
                                    if (channel.getName().equalsIgnoreCase(fav)) {
                                        channel.setIs_favorite(true);
                                    }
                                }
                            }
                        }

                        // The sorted, numbered body list replaces every stored channel.
                        realm.executeTransaction(realm1 -> saveChannels(response.body(), realm1));
                    }
                    getVodStreams();
                }

                @Override
                public void onFailure(Call<List<EPGChannel>> call, Throwable t) {
                    getVodStreams();
                }
            });
        } catch (Exception e) {
            getVodStreams();
        }
    }

    private void getVodStreams() {

        List<String> favs = prefs.getSharedPreferenceVodFavNames();
        List<ResumeModel> recent = prefs.getSharedPreferenceResumeModel();
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).get_vod_streams(username, password).enqueue(new Callback<List<MovieModel>>() {
                @Override
                public void onResponse(Call<List<MovieModel>> call, Response<List<MovieModel>> response) {
                    if (response.body() != null) {
                        // Movies are replaced first; then favourites and resume entries are
                        // matched by name against the new rows, one transaction each.
                        realm.executeTransaction(realm1 -> saveMovies(response.body(), realm1));

                        if (favs.size() > 0) {
                            for (String fav : favs)
                                realm.executeTransaction(realm1 -> markMovieFavorite(fav, realm1));
                        }
                        if (recent.size() > 0) {
                            for (ResumeModel resume : recent)
                                realm.executeTransaction(realm1 -> markMovieRecent(resume, realm1));
                        }
                    }
                    getSeriesStreams();
                }

                @Override
                public void onFailure(Call<List<MovieModel>> call, Throwable t) {
                    getSeriesStreams();
                }
            });
        } catch (Exception e) {
            getSeriesStreams();
        }
    }

    private void getSeriesStreams() {
        List<String> series = prefs.getSharedPreferenceSeriesFavNames();
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl()).get_series(username, password).enqueue(new Callback<List<SeriesModel>>() {
                @Override
                public void onResponse(Call<List<SeriesModel>> call, Response<List<SeriesModel>> response) {
                    if (response.body() != null) {
                        realm.executeTransaction(realm1 -> saveSeries(response.body(), realm1));

                        if (series.size() > 0) {
                            for (String fav : series)
                                realm.executeTransaction(realm1 -> markSeriesFavorite(fav, realm1));
                        }
                    }
                    // The chain ends with success even when the series request fails. Unlike the
                    // M3U path, it writes no last playlist date and leaves busy unchanged.
                    doNextTask(true);
                }

                @Override
                public void onFailure(Call<List<SeriesModel>> call, Throwable t) {
                    doNextTask(true);
                }
            });
        } catch (Exception e) {
            doNextTask(true);
        }
    }

    /**
     * The transactions of the load paths above.
     */
    static void saveEpisodes(List<EpisodeModel> episodeModelList, Realm realm1) {
        // Inserts without deleting; the caller clears episodes first when replacing them.
        realm1.insertOrUpdate(episodeModelList);
    }

    static void saveChannels(List<EPGChannel> channelList, Realm realm1) {
        // Must run inside a write transaction, as every caller ensures through executeTransaction.
        // Emptying the table first means channels missing from the new list do not remain.
        realm1.where(EPGChannel.class).findAll().deleteAllFromRealm();
        realm1.insertOrUpdate(channelList);
    }

    static void saveMovies(List<MovieModel> movieModelList, Realm realm1) {
        realm1.where(MovieModel.class).findAll().deleteAllFromRealm();
        realm1.insertOrUpdate(movieModelList);
    }

    static void saveSeries(List<SeriesModel> seriesModelList, Realm realm1) {
        realm1.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm1.insertOrUpdate(seriesModelList);
    }

    static void markMovieFavorite(String fav, Realm realm1) {
        // Realm's equalTo is case-sensitive by default, so only the first row whose name equals
        // fav exactly is marked. A name with no row is skipped.
        MovieModel movieModel = realm1.where(MovieModel.class).equalTo("name", fav).findFirst();
        if (movieModel != null) {
            movieModel.setIs_favorite(true);
        }
    }

    static void markSeriesFavorite(String fav, Realm realm1) {
        SeriesModel seriesModel = realm1.where(SeriesModel.class).equalTo("name", fav).findFirst();
        if (seriesModel != null) {
            seriesModel.setIs_favorite(true);
        }
    }

    static void markMovieRecent(ResumeModel recent, Realm realm1) {
        // Copies the progress value and last position from the resume entry onto the first movie
        // with the same name.
        MovieModel movieModel = realm1.where(MovieModel.class).equalTo("name", recent.getName()).findFirst();
        if (movieModel != null) {
            movieModel.setIs_recent(true);
            movieModel.setPro(recent.getPro());
            movieModel.setTime(recent.getLast_position());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize Realm
        Realm.init(this);
        // Realm.init must come before the builder. With schemaVersion 1 and
        // deleteRealmIfMigrationNeeded, a changed model schema wipes the local file instead of
        // migrating it, and the cached data is fetched again. UI-thread writes are allowed because
        // Retrofit delivers the enqueue callbacks that call executeTransaction on the main thread
        // on Android.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("PellaTro.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);
        // The instance belongs to the thread that opens it, here the activity's main thread.
        realm = Realm.getInstance(config);
    }


    private void startEpgService() {
        // Old EPG rows are deleted before the service starts, so the stored guide is empty when
        // the service begins.
        realm.executeTransaction(realm1 -> realm1.where(EPGModel.class).findAll().deleteAllFromRealm());
        startService(new Intent(BaseActivity.this, EpgDownloadService.class));
    }

    public void stopEpgService() {
        stopService(new Intent(BaseActivity.this, EpgDownloadService.class));
    }

    /**
     * A static synchronized method, so both accessors lock on BaseActivity.class and share one
     * monitor across all instances.
     */
    public static synchronized boolean isBusy() {
        return busy;
    }

    public static synchronized void setBusy(boolean busy) {
        BaseActivity.busy = busy;
    }
}
