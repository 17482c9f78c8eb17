/*
 * A Retrofit interface: each method returns a Call that the caller runs, and the base URL comes
 * from the Retrofit builder. Every action uses the same player_api.php endpoint. The fixed action
 * query written in the path tells them apart, and the credentials are added as query parameters.
 */
package com.pellatro.androidtv.remote;

import com.pellatro.androidtv.models.CatchUpEpgResponse;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.InfoSerie;
import com.pellatro.androidtv.models.LoginResponse;
import com.pellatro.androidtv.models.MovieInfoResponse;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.SeriesModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The IPTV provider's Xtream-style API: player_api.php with the account's username and password
 * (and an action), and the XMLTV guide.
 */
public interface APIService {

    /**
     * This is the endpoint called without an action, and its answer is parsed into LoginResponse.
     * Retrofit leaves a null username or password out of the query.
     */
    @GET("player_api.php")
    Call<LoginResponse> authentication(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> get_live_categories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> get_vod_categories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> get_series_categories(@Query("username") String username, @Query("password") String password);

    /**
     * Live streams parse straight into EPGChannel, the same model that FetchChannelsTask builds
     * from M3U items.
     */
    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> get_live_streams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> get_vod_streams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> get_series(@Query("username") String username, @Query("password") String password);

    /**
     * The id goes out as the vod_id query, which Retrofit appends after the fixed action
     * parameter.
     */
    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> get_vod_info(@Query("username") String username, @Query("password") String password, @Query("vod_id") String vod_id);

    @GET("player_api.php?action=get_series_info")
    Call<InfoSerie> get_series_info(@Query("username") String username, @Query("password") String password, @Query("series_id") String series_id);

    /**
     * Uses the same response type as get_full_epg, so the callers of both can share one way of
     * handling it.
     */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> get_short_epg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String stream_id);

    /** The whole guide of one channel, each programme marked now_playing or not. */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> get_full_epg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String stream_id);

    /**
     * ResponseBody leaves the XMLTV text unparsed, for the caller to read itself.
     */
    @GET("xmltv.php")
    Call<ResponseBody> getEpgXml(@Query("username") String username, @Query("password") String password);
}
