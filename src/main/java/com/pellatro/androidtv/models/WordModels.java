/*
 * Holds one set of user-interface text strings read from a JSON object, with each private String
 * field bound to one JSON key by Gson's SerializedName annotation. Gson fills the fields by
 * reflection, and nothing in this class writes a field after parsing, so an instance keeps exactly
 * what the payload gave it. Reads go through the getters, which follow one of two patterns. Most
 * return the parsed value when it is non-null and non-empty, and a fixed English literal
 * otherwise. The rest return the field as parsed, which can be null or empty. The class is
 * Serializable, so a parsed instance can also be written and read back through Java object
 * serialization.
 */
package com.pellatro.androidtv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson builds instances through the implicit no-argument constructor and then assigns fields
 * directly. A field whose key is absent from the JSON, or is present with a JSON null, therefore
 * stays null. Keys the class does not declare are skipped. No serialVersionUID is declared, so
 * Java serialization computes one from the class shape. Adding, removing or retyping a field or
 * method changes that value, and objects serialized before the change no longer read back into the
 * new class.
 */
public class WordModels implements Serializable {
    /**
     * Gson matches keys exactly and case-sensitively. A payload key of "Account" would not fill
     * this field, so the field would stay null and getAccount would fall back to its literal.
     * Every serialized name in this class must stay distinct, because Gson rejects a class in
     * which two fields claim the same name. A JSON object or array under one of these keys also
     * fails parsing, since each target is a plain String.
     */
    @SerializedName("account")
    private String account;
    @SerializedName("account_ended")
    private String account_ended;
    @SerializedName("account_expired")
    private String account_expired;
    @SerializedName("account_status")
    private String account_status;
    @SerializedName("add_correct_alert")
    private String add_correct_alert;
    @SerializedName("add_m3u")
    private String add_m3u;
    /**
     * The field and its key are separate from add_m3u above. Each getter reads only its own field
     * and never borrows a neighbour's value when its own is missing.
     */
    @SerializedName("add_playlist")
    private String add_playlist;
    @SerializedName("add_to_favorite")
    private String add_to_favorite;
    @SerializedName("added_movie")
    private String added_movie;
    @SerializedName("age")
    private String age;
    @SerializedName("agree")
    private String agree;
    @SerializedName("all_episodes")
    private String all_episodes;
    @SerializedName("all_groups")
    private String all_groups;
    @SerializedName("app_name")
    private String app_name;
    @SerializedName("app_status")
    private String app_status;
    @SerializedName("app_url")
    private String app_url;
    /**
     * The value is kept as free text even where a key suggests a number or a colour. Nothing in
     * this class parses or checks it, so whatever string the server sends is handed to callers
     * unchanged.
     */
    @SerializedName("audio_delay")
    private String audio_delay;
    @SerializedName("audio_track")
    private String audio_track;
    @SerializedName("automatic")
    private String automatic;
    @SerializedName("back")
    private String back;
    @SerializedName("bg")
    private String bg;
    @SerializedName("bg_focus_color")
    private String bg_focus_color;
    @SerializedName("buffer_size")
    private String buffer_size;
    @SerializedName("cancel")
    private String cancel;
    @SerializedName("cast")
    private String cast;
    @SerializedName("catch_up")
    private String catch_up;
    @SerializedName("change_language")
    private String change_language;
    @SerializedName("change_pin")
    private String change_pin;
    @SerializedName("change_playlist")
    private String change_playlist;
    @SerializedName("change_theme")
    private String change_theme;
    @SerializedName("channels")
    private String channels;
    @SerializedName("cheap")
    private String cheap;
    @SerializedName("check_internet")
    private String check_internet;
    @SerializedName("check_wifi")
    private String check_wifi;
    @SerializedName("clear_all")
    private String clear_all;
    @SerializedName("clear_cache")
    private String clear_cache;
    @SerializedName("confirm_password")
    private String confirm_password;
    @SerializedName("contact")
    private String contact;
    @SerializedName("days")
    private String days;
    @SerializedName("de")
    private String de;
    /**
     * "default" is a reserved word in Java and cannot name a field, so the annotation carries the
     * JSON key while the field uses another identifier. Renaming the field is harmless. Editing
     * the annotation string changes which JSON key fills it.
     */
    @SerializedName("default")
    private String default_resolution;
    /**
     * The key keeps its capital C. A payload sending "default_category" in lower case would leave
     * this field null. getDefault_Category has no fallback, so callers would then receive null.
     */
    @SerializedName("default_Category")
    private String default_Category;
    @SerializedName("delete_all_playlist")
    private String delete_all_playlist;
    @SerializedName("delete_cache")
    private String delete_cache;
    @SerializedName("delete_playlist")
    private String delete_playlist;
    @SerializedName("demo_days")
    private String demo_days;
    @SerializedName("director")
    private String director;
    @SerializedName("disable")
    private String disable;
    /**
     * Like every field here, this one takes the server's text verbatim. Its getter adds a built-in
     * literal only when the value is null or empty.
     */
    @SerializedName("domain")
    private String domain;
    @SerializedName("download")
    private String download;
    @SerializedName("download_epg")
    private String download_epg;
    @SerializedName("email")
    private String email;
    @SerializedName("en")
    private String en;
    @SerializedName("enable_subtitles")
    private String enable_subtitles;
    @SerializedName("enter_m3u")
    private String enter_m3u;
    @SerializedName("enter_movie_name_to_search")
    private String enter_movie_name_to_search;
    @SerializedName("enter_series_name_to_search")
    private String enter_series_name_to_search;
    @SerializedName("epg")
    private String epg;
    @SerializedName("epg_downloaded")
    private String epg_downloaded;
    @SerializedName("epg_text_color")
    private String epg_text_color;
    @SerializedName("es")
    private String es;
    @SerializedName("example_channels")
    private String example_channels;
    @SerializedName("exit")
    private String exit;
    @SerializedName("exit_app")
    private String exit_app;
    @SerializedName("exit_description")
    private String exit_description;
    @SerializedName("expire_date")
    private String expire_date;
    @SerializedName("external_player")
    private String external_player;
    @SerializedName("favorite")
    private String favorite;
    @SerializedName("featured_live_tv")
    private String featured_live_tv;
    @SerializedName("featured_movies")
    private String featured_movies;
    @SerializedName("featured_series")
    private String featured_series;
    @SerializedName("fr")
    private String fr;
    @SerializedName("genre")
    private String genre;
    @SerializedName("go")
    private String go;
    @SerializedName("gr")
    private String gr;
    @SerializedName("groups")
    private String groups;
    @SerializedName("here")
    private String here;
    @SerializedName("hide_category")
    private String hide_category;
    @SerializedName("hide_live_category")
    private String hide_live_category;
    @SerializedName("hide_series_category")
    private String hide_series_category;
    @SerializedName("hide_vod_category")
    private String hide_vod_category;
    @SerializedName("ignore")
    private String ignore;
    @SerializedName("in")
    private String in;
    @SerializedName("install_external_player")
    private String install_external_player;
    @SerializedName("it")
    private String it;
    @SerializedName("length")
    private String length;
    @SerializedName("live")
    private String live;
    @SerializedName("live_sort")
    private String live_sort;
    @SerializedName("live_tv")
    private String live_tv;
    @SerializedName("loading_epg_please_wait")
    private String loading_epg_please_wait;
    @SerializedName("lock_playlist")
    private String lock_playlist;
    @SerializedName("login")
    private String login;
    @SerializedName("mac_activated")
    private String mac_activated;
    @SerializedName("mac_address")
    private String mac_address;
    @SerializedName("mac_not_activated")
    private String mac_not_activated;
    @SerializedName("mac_not_registered")
    private String mac_not_registered;
    @SerializedName("more_help")
    private String more_help;
    @SerializedName("more_links")
    private String more_links;
    @SerializedName("movies")
    private String movies;
    @SerializedName("mx_player")
    private String mx_player;
    /**
     * This field has its own key, separate from password and parent_pass. getNet_pass reads only
     * this field.
     */
    @SerializedName("net_pass")
    private String net_pass;
    @SerializedName("network_error")
    private String network_error;
    @SerializedName("new_software_update_available")
    private String new_software_update_available;
    @SerializedName("nl")
    private String nl;
    @SerializedName("no")
    private String no;
    @SerializedName("no_audio")
    private String no_audio;
    @SerializedName("no_channels")
    private String no_channels;
    @SerializedName("no_connection")
    private String no_connection;
    @SerializedName("no_episode")
    private String no_episode;
    @SerializedName("no_information")
    private String no_information;
    @SerializedName("no_internet")
    private String no_internet;
    @SerializedName("no_movies")
    private String no_movies;
    @SerializedName("no_playlist")
    private String no_playlist;
    @SerializedName("no_series")
    private String no_series;
    @SerializedName("no_subtitle")
    private String no_subtitle;
    @SerializedName("no_trailer")
    private String no_trailer;
    @SerializedName("ok")
    private String ok;
    @SerializedName("or")
    private String or;
    @SerializedName("order_by_added")
    private String order_by_added;
    @SerializedName("order_by_genre")
    private String order_by_genre;
    @SerializedName("order_by_number")
    private String order_by_number;
    @SerializedName("order_by_rating")
    private String order_by_rating;
    @SerializedName("overview")
    private String overview;
    @SerializedName("parent_control")
    private String parent_control;
    @SerializedName("parent_pass")
    private String parent_pass;
    @SerializedName("password")
    private String password;
    @SerializedName("pay_with_google_pay")
    private String pay_with_google_pay;
    @SerializedName("pin_incorrect")
    private String pin_incorrect;
    @SerializedName("pl")
    private String pl;
    @SerializedName("play")
    private String play;
    @SerializedName("play_back_error")
    private String play_back_error;
    @SerializedName("play_back_error_description")
    private String play_back_error_description;
    @SerializedName("playback_description")
    private String playback_description;
    @SerializedName("player_option")
    private String player_option;
    @SerializedName("playlist_error")
    private String playlist_error;
    @SerializedName("playlist_name")
    private String playlist_name;
    @SerializedName("plot")
    private String plot;
    @SerializedName("pls_paid")
    private String pls_paid;
    @SerializedName("port")
    private String port;
    @SerializedName("pref_title_misc")
    private String pref_title_misc;
    @SerializedName("privacy_policy")
    private String privacy_policy;
    @SerializedName("pt")
    private String pt;
    @SerializedName("publish_date")
    private String publish_date;
    @SerializedName("rate_us")
    private String rate_us;
    @SerializedName("rating")
    private String rating;
    @SerializedName("recently_viewed")
    private String recently_viewed;
    @SerializedName("refresh")
    private String refresh;
    @SerializedName("refresh_playlist")
    private String refresh_playlist;
    @SerializedName("release_date")
    private String release_date;
    @SerializedName("reload_portal")
    private String reload_portal;
    @SerializedName("remove_favorites")
    private String remove_favorites;
    @SerializedName("removed_movie")
    private String removed_movie;
    @SerializedName("request_download")
    private String request_download;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("resume")
    private String resume;
    /**
     * Gson compares the key character for character. The annotation has to keep exactly the
     * spelling the payload uses, or this field stays null and the getter shows its literal.
     */
    @SerializedName("resume_plyaback_from_ast_position")
    private String resume_plyaback_from_ast_position;
    @SerializedName("resume_to_watch")
    private String resume_to_watch;
    @SerializedName("resume_video")
    private String resume_video;
    @SerializedName("retry")
    private String retry;
    @SerializedName("sa")
    private String sa;
    @SerializedName("screen_ratio")
    private String screen_ratio;
    @SerializedName("search")
    private String search;
    @SerializedName("search_by_title")
    private String search_by_title;
    @SerializedName("season")
    private String season;
    @SerializedName("see_all")
    private String see_all;
    @SerializedName("select")
    private String select;
    @SerializedName("select_all")
    private String select_all;
    @SerializedName("select_categories_you_want_to_hide")
    private String select_categories_you_want_to_hide;
    @SerializedName("select_live_sort")
    private String select_live_sort;
    @SerializedName("select_menu")
    private String select_menu;
    @SerializedName("select_playlist")
    private String select_playlist;
    @SerializedName("select_sub_type")
    private String select_sub_type;
    @SerializedName("select_theme")
    private String select_theme;
    @SerializedName("series")
    private String series;
    @SerializedName("settings")
    private String settings;
    @SerializedName("sk")
    private String sk;
    @SerializedName("skip")
    private String skip;
    @SerializedName("sl")
    private String sl;
    @SerializedName("sorry_but_there_is_a_problem_with_the_broadcast_source")
    private String sorry_but_there_is_a_problem_with_the_broadcast_source;
    @SerializedName("sort_a_z")
    private String sort_a_z;
    @SerializedName("sort_z_a")
    private String sort_z_a;
    @SerializedName("sports_guide")
    private String sports_guide;
    @SerializedName("start_over")
    private String start_over;
    @SerializedName("step_1")
    private String step_1;
    @SerializedName("step_2")
    private String step_2;
    @SerializedName("step_3")
    private String step_3;
    @SerializedName("step_4")
    private String step_4;
    @SerializedName("still")
    private String still;
    @SerializedName("stop_playback")
    private String stop_playback;
    /**
     * The JSON key differs from the field name. Gson reads "current_program_information", so a
     * payload key spelled "str_current_program" would be skipped, and getStr_current_program would
     * return its fallback.
     */
    @SerializedName("current_program_information")
    private String str_current_program;
    @SerializedName("str_short_information")
    private String str_short_information;
    @SerializedName("str_trial_description")
    private String str_trial_description;
    /**
     * This key is separate from the "default" key bound to default_resolution. Both can appear in
     * one payload, each filling its own field with its own fallback.
     */
    @SerializedName("string_default")
    private String string_default;
    @SerializedName("sub_remaining")
    private String sub_remaining;
    @SerializedName("subscription")
    private String subscription;
    /**
     * The three subtitle style fields share this spelling in both the key and the field name. The
     * keys must match the payload exactly for any of them to be filled.
     */
    @SerializedName("subtitel_background")
    private String subtitel_background;
    @SerializedName("subtitel_color")
    private String subtitel_color;
    @SerializedName("subtitel_size")
    private String subtitel_size;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("subtitle_settings")
    private String subtitle_settings;
    @SerializedName("switch_server")
    private String switch_server;
    @SerializedName("terms_conditions")
    private String terms_conditions;
    @SerializedName("this_is_test_description")
    private String this_is_test_description;
    @SerializedName("time_format")
    private String time_format;
    @SerializedName("to_upload_playlist")
    private String to_upload_playlist;
    @SerializedName("tr")
    private String tr;
    @SerializedName("trailer")
    private String trailer;
    @SerializedName("trial_be_ended")
    private String trial_be_ended;
    @SerializedName("trial_ended")
    private String trial_ended;
    @SerializedName("tv_guide")
    private String tv_guide;
    @SerializedName("tv_is_trial")
    private String tv_is_trial;
    @SerializedName("tv_mac_expired")
    private String tv_mac_expired;
    @SerializedName("ua")
    private String ua;
    @SerializedName("unplug")
    private String unplug;
    @SerializedName("update_data")
    private String update_data;
    @SerializedName("update_now")
    private String update_now;
    @SerializedName("use_following_address")
    private String use_following_address;
    @SerializedName("user_account")
    private String user_account;
    @SerializedName("user_incorrect")
    private String user_incorrect;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("version")
    private String version;
    @SerializedName("vlc_player")
    private String vlc_player;
    @SerializedName("vpn")
    private String vpn;
    @SerializedName("want_external_player")
    private String want_external_player;
    @SerializedName("watch_movie")
    private String watch_movie;
    @SerializedName("watch_now")
    private String watch_now;
    @SerializedName("watch_season")
    private String watch_season;
    @SerializedName("watch_trailer")
    private String watch_trailer;
    @SerializedName("would_you_like_to_reload_portal")
    private String would_you_like_to_reload_portal;
    @SerializedName("xtreme_codes")
    private String xtreme_codes;
    @SerializedName("yes")
    private String yes;
    @SerializedName("your_mac_address")
    private String your_mac_address;
    @SerializedName("zh")
    private String zh;

    /**
     * A Java identifier cannot begin with a digit, which rules out a field named 12_hour_format.
     * Here the JSON key itself also starts with an underscore, so the payload must send
     * "_12_hour_format" including that underscore.
     */
    @SerializedName("_12_hour_format")
    private String _12_hour_format;
    /**
     * The same leading-underscore rule holds for this key. A payload key "24_hour_format" without
     * the underscore would be skipped.
     */
    @SerializedName("_24_hour_format")
    private String _24_hour_format;

    /**
     * Most getters below repeat this check-then-fallback shape. A null field (key absent or JSON
     * null) and an empty string both yield the literal. For example, {"account":""} leaves account
     * as "", so isEmpty is true and the result is "Account". {"account":"Konto"} returns "Konto".
     * isEmpty tests length only, so a value of one space counts as present and comes back as
     * blank-looking text.
     */
    public String getAccount() {
        // The null test must come first. The && short-circuits, so isEmpty is never called on
        // null. Swapping the two operands would throw a NullPointerException for every payload
        // that lacks this key.
        if (account != null && !account.isEmpty()) {
            return account;
        } else {
            return "Account";
        }
    }

    /**
     * Both branches return a non-null String. Callers can therefore use the result without a null
     * check, unlike the plain getters further down.
     */
    public String getAccount_ended() {
        if (account_ended != null && !account_ended.isEmpty()) {
            return account_ended;
        } else {
            return "Account is ended";
        }
    }

    public String getAccount_expired() {
        if (account_expired != null && !account_expired.isEmpty()) {
            return account_expired;
        } else {
            return "Account is expired";
        }
    }

    /**
     * The payload value wins whenever it has at least one character. The literal is used only for
     * null or "". This getter never mixes the two or trims the server text.
     */
    public String getAccount_status() {
        if (account_status != null && !account_status.isEmpty()) {
            return account_status;
        } else {
            return "Account Status";
        }
    }

    /**
     * The fallback is a full sentence rather than a short label. A server value replaces it
     * entirely, with no formatting or punctuation added here.
     */
    public String getAdd_correct_alert() {
        if (add_correct_alert != null && !add_correct_alert.isEmpty()) {
            return add_correct_alert;
        } else {
            return "Please add correct account";
        }
    }

    public String getAdd_m3u() {
        if (add_m3u != null && !add_m3u.isEmpty()) {
            return add_m3u;
        } else {
            return "Add M3U URL";
        }
    }

    public String getAdd_playlist() {
        if (add_playlist != null && !add_playlist.isEmpty()) {
            return add_playlist;
        } else {
            return "Add Playlist";
        }
    }

    /**
     * The fallback "Add to fav" pairs with getRemove_favorites, whose fallback is "Remove from
     * Fav". Each reads its own key, so a payload may supply one and leave the other on its
     * literal.
     */
    public String getAdd_to_favorite() {
        if (add_to_favorite != null && !add_to_favorite.isEmpty()) {
            return add_to_favorite;
        } else {
            return "Add to fav";
        }
    }

    /**
     * No fallback here. The field comes back as parsed, so the result is null whenever the payload
     * lacks "added_movie" or sends null, and it is "" when the server sends an empty string.
     * Callers must handle both before display.
     */
    public String getAdded_movie() {
        return added_movie;
    }

    /**
     * The fallback carries its own trailing colon. A server value is returned exactly as sent,
     * with or without one, so text built from this result may differ in punctuation between the
     * two branches.
     */
    public String getAge() {
        if (age != null && !age.isEmpty()) {
            return age;
        } else {
            return "Age:";
        }
    }

    public String getAgree() {
        if (agree != null && !agree.isEmpty()) {
            return agree;
        } else {
            return "Agree";
        }
    }

    /**
     * This getter uses camel case rather than the underscore form the field has. The value still
     * comes only from the JSON key "all_groups".
     */
    public String getAllGroups() {
        if (all_groups != null && !all_groups.isEmpty()) {
            return all_groups;
        } else {
            return "All Groups";
        }
    }

    public String getAll_episodes() {
        if (all_episodes != null && !all_episodes.isEmpty()) {
            return all_episodes;
        } else {
            return "All Episodes";
        }
    }

    /**
     * This is a plain getter, so it is null when the key is missing. Unlike getApp_url and
     * getApp_status beside it, there is no built-in text to fall back on.
     */
    public String getApp_name() {
        return app_name;
    }

    /**
     * The fallback literal is "Account State". getAccount_status falls back to "Account Status"
     * instead, so the two results differ when both keys are missing even though both read status
     * text.
     */
    public String getApp_status() {
        if (app_status != null && !app_status.isEmpty()) {
            return app_status;
        } else {
            return "Account State";
        }
    }

    /**
     * When the key is absent, null or empty, the fixed label "App Url" comes back, not an address.
     * Callers that need a real URL cannot tell the two cases apart from the text alone.
     */
    public String getApp_url() {
        if (app_url != null && !app_url.isEmpty()) {
            return app_url;
        } else {
            return "App Url";
        }
    }

    /**
     * The result is a label string only. Nothing here reads or stores a delay amount, and a server
     * value of digits would be returned as text.
     */
    public String getAudio_delay() {
        if (audio_delay != null && !audio_delay.isEmpty()) {
            return audio_delay;
        } else {
            return "Audio Delay";
        }
    }

    public String getAudio_track() {
        if (audio_track != null && !audio_track.isEmpty()) {
            return audio_track;
        } else {
            return "Audio Track";
        }
    }

    /**
     * Same rule as the other fallback getters. For example, {"automatic":null} makes Gson leave
     * the field null, and the result is "Automatic".
     */
    public String getAutomatic() {
        if (automatic != null && !automatic.isEmpty()) {
            return automatic;
        } else {
            return "Automatic";
        }
    }

    public String getBack() {
        if (back != null && !back.isEmpty()) {
            return back;
        } else {
            return "Back";
        }
    }

    /**
     * A plain getter, null when the payload omits "bg". No check is made on what the string holds.
     */
    public String getBg() {
        return bg;
    }

    /**
     * The fallback is the label "Background Focus Color", not a colour value. Callers parsing the
     * result as a colour would get this text whenever the key is missing.
     */
    public String getBg_focus_color() {
        if (bg_focus_color != null && !bg_focus_color.isEmpty()) {
            return bg_focus_color;
        } else {
            return "Background Focus Color";
        }
    }

    /**
     * Camel-case name over the key "buffer_size". Only that key fills the field; an empty value
     * yields "Buffer Size".
     */
    public String getBufferSize() {
        if (buffer_size != null && !buffer_size.isEmpty()) {
            return buffer_size;
        } else {
            return "Buffer Size";
        }
    }

    public String getCancel() {
        if (cancel != null && !cancel.isEmpty()) {
            return cancel;
        } else {
            return "Cancel";
        }
    }

    /**
     * Like getAge, the fallback ends with a colon while a server value may not. For example,
     * {"cast":"Cast"} returns "Cast" without the colon.
     */
    public String getCast() {
        if (cast != null && !cast.isEmpty()) {
            return cast;
        } else {
            return "Cast:";
        }
    }

    /**
     * A missing or empty key yields "Catch up". A server value of whitespace is returned as is,
     * because only null and length zero trigger the fallback.
     */
    public String getCatch_up() {
        if (catch_up != null && !catch_up.isEmpty()) {
            return catch_up;
        } else {
            return "Catch up";
        }
    }

    public String getChange_language() {
        if (change_language != null && !change_language.isEmpty()) {
            return change_language;
        } else {
            return "Change Language";
        }
    }

    public String getChange_pin() {
        if (change_pin != null && !change_pin.isEmpty()) {
            return change_pin;
        } else {
            return "Change Pin";
        }
    }

    /**
     * The fallback is in sentence case ("Change playlist") while the neighbouring change getters
     * use title case. Each literal is fixed per getter, so casing differs only when keys are
     * missing.
     */
    public String getChange_playlist() {
        if (change_playlist != null && !change_playlist.isEmpty()) {
            return change_playlist;
        } else {
            return "Change playlist";
        }
    }

    public String getChange_theme() {
        if (change_theme != null && !change_theme.isEmpty()) {
            return change_theme;
        } else {
            return "Change Theme";
        }
    }

    public String getChannels() {
        if (channels != null && !channels.isEmpty()) {
            return channels;
        } else {
            return "Channels";
        }
    }

    /**
     * Returns the parsed field or null. There is no literal behind it.
     */
    public String getCheap() {
        return cheap;
    }

    /**
     * The fallback sentence is the same literal getCheck_wifi uses. If the payload sends neither
     * key, both return identical text; if it sends only one, they differ.
     */
    public String getCheck_internet() {
        if (check_internet != null && !check_internet.isEmpty()) {
            return check_internet;
        } else {
            return "Please check your internet connection and try again.";
        }
    }

    public String getCheck_wifi() {
        if (check_wifi != null && !check_wifi.isEmpty()) {
            return check_wifi;
        } else {
            return "Please check your internet connection and try again.";
        }
    }

    /**
     * Plain getter with no fallback, unlike getClear_cache below. This one can return null.
     */
    public String getClear_all() {
        return clear_all;
    }

    /**
     * getClear_cache and getDelete_cache read different keys with different literals. Neither uses
     * the other's value when its own is missing.
     */
    public String getClear_cache() {
        if (clear_cache != null && !clear_cache.isEmpty()) {
            return clear_cache;
        } else {
            return "Clear Cache";
        }
    }

    public String getConfirm_password() {
        if (confirm_password != null && !confirm_password.isEmpty()) {
            return confirm_password;
        } else {
            return "Confirm Password";
        }
    }

    public String getContact() {
        if (contact != null && !contact.isEmpty()) {
            return contact;
        } else {
            return "Contact";
        }
    }

    /**
     * The fallback is lowercase "days", unlike most capitalised literals here. Text built by
     * joining a number with this result keeps whatever case the server or the literal gives.
     */
    public String getDays() {
        if (days != null && !days.isEmpty()) {
            return days;
        } else {
            return "days";
        }
    }

    /**
     * Returns the parsed string or null. There is no fallback.
     */
    public String getDe() {
        return de;
    }

    /**
     * No fallback. A payload missing "default_Category", or sending it in different case, makes
     * this return null.
     */
    public String getDefault_Category() {
        return default_Category;
    }

    /**
     * The field is filled from the JSON key "default". For example, {"default":""} yields "Default
     * Resolution", and {"default":"Auto"} yields "Auto". getString_default reads a different key
     * with its own "Default" literal.
     */
    public String getDefault_resolution() {
        if (default_resolution != null && !default_resolution.isEmpty()) {
            return default_resolution;
        } else {
            return "Default Resolution";
        }
    }

    /**
     * getDelete_all_playlist and getDelete_playlist each fall back independently. A payload
     * supplying only one leaves the other on its English literal.
     */
    public String getDelete_all_playlist() {
        if (delete_all_playlist != null && !delete_all_playlist.isEmpty()) {
            return delete_all_playlist;
        } else {
            return "Delete All Playlist";
        }
    }

    public String getDelete_cache() {
        if (delete_cache != null && !delete_cache.isEmpty()) {
            return delete_cache;
        } else {
            return "Delete Cache";
        }
    }

    public String getDelete_playlist() {
        if (delete_playlist != null && !delete_playlist.isEmpty()) {
            return delete_playlist;
        } else {
            return "Delete Playlist";
        }
    }

    /**
     * The result is a label, not a count. A server value such as "7" would be returned as the
     * string "7" and never converted.
     */
    public String getDemo_days() {
        if (demo_days != null && !demo_days.isEmpty()) {
            return demo_days;
        } else {
            return "Demo Days";
        }
    }

    /**
     * The fallback carries a trailing colon, like getCast and getAge.
     */
    public String getDirector() {
        if (director != null && !director.isEmpty()) {
            return director;
        } else {
            return "Director:";
        }
    }

    public String getDisable() {
        if (disable != null && !disable.isEmpty()) {
            return disable;
        } else {
            return "Disable";
        }
    }

    /**
     * When the key is absent, null or empty, a fixed URL literal built into this getter comes
     * back. A non-empty server value is returned unchecked, so nothing here verifies that it is a
     * URL at all.
     */
    public String getDomain() {
        if (domain != null && !domain.isEmpty()) {
            return domain;
        } else {
            return "https://portal.example/";
        }
    }

    /**
     * Returns the parsed value or null, with no fallback.
     */
    public String getDownload() {
        return download;
    }

    /**
     * Also a plain getter. It can return null even while getEpg returns its "Epg" literal, since
     * the two read different keys.
     */
    public String getDownload_epg() {
        return download_epg;
    }

    /**
     * A non-empty server value replaces the built-in address literal, which is used only for null
     * or empty input. No format check is made on either.
     */
    public String getEmail() {
        if (email != null && !email.isEmpty()) {
            return email;
        } else {
            return "support@portal.example";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getEn() {
        return en;
    }

    /**
     * The fallback literal is singular ("Enable Subtitle"). A server value is used verbatim.
     */
    public String getEnable_subtitles() {
        if (enable_subtitles != null && !enable_subtitles.isEmpty()) {
            return enable_subtitles;
        } else {
            return "Enable Subtitle";
        }
    }

    public String getEnter_m3u() {
        if (enter_m3u != null && !enter_m3u.isEmpty()) {
            return enter_m3u;
        } else {
            return "Enter M3U";
        }
    }

    /**
     * No fallback. This returns null when "enter_movie_name_to_search" is missing, so a caller
     * setting hint text must supply its own default.
     */
    public String getEnter_movie_name_to_search() {
        return enter_movie_name_to_search;
    }

    /**
     * The same behaviour as the movie search getter, reading "enter_series_name_to_search"
     * instead. The two can be null independently.
     */
    public String getEnter_series_name_to_search() {
        return enter_series_name_to_search;
    }

    public String getEpg() {
        if (epg != null && !epg.isEmpty()) {
            return epg;
        } else {
            return "Epg";
        }
    }

    /**
     * Returns the parsed field or null.
     */
    public String getEpg_downloaded() {
        return epg_downloaded;
    }

    /**
     * The fallback is the label "EPG Text Color", not a colour value, as with getBg_focus_color.
     */
    public String getEpg_text_color() {
        if (epg_text_color != null && !epg_text_color.isEmpty()) {
            return epg_text_color;
        } else {
            return "EPG Text Color";
        }
    }

    /**
     * Returns the parsed field or null.
     */
    public String getEs() {
        return es;
    }

    public String getExample_channels() {
        if (example_channels != null && !example_channels.isEmpty()) {
            return example_channels;
        } else {
            return "Example Channels";
        }
    }

    /**
     * getExit and getExit_app both fall back to "Exit". With both keys missing they return the
     * same text, and with either key supplied they can differ.
     */
    public String getExit() {
        if (exit != null && !exit.isEmpty()) {
            return exit;
        } else {
            return "Exit";
        }
    }

    public String getExit_app() {
        if (exit_app != null && !exit_app.isEmpty()) {
            return exit_app;
        } else {
            return "Exit";
        }
    }

    /**
     * The fallback sentence names the choices with the literal words YES and NO. It does not call
     * getYes or getNo, so server values for those keys leave this fallback text unchanged.
     */
    public String getExit_description() {
        if (exit_description != null && !exit_description.isEmpty()) {
            return exit_description;
        } else {
            return "Clicking YES will exit the app. You will no longer be able to access the content of app. Click YES to proceed. Click NO to cancel.";
        }
    }

    /**
     * The result is a label. It carries no date, and nothing here formats one.
     */
    public String getExpire_date() {
        if (expire_date != null && !expire_date.isEmpty()) {
            return expire_date;
        } else {
            return "Expiry Date";
        }
    }

    /**
     * getExternal_player falls back to "External player", and getInstall_external_player and
     * getWant_external_player fall back to their own texts. Each depends only on its own key.
     */
    public String getExternal_player() {
        if (external_player != null && !external_player.isEmpty()) {
            return external_player;
        } else {
            return "External player";
        }
    }

    public String getFavorite() {
        if (favorite != null && !favorite.isEmpty()) {
            return favorite;
        } else {
            return "Favorite";
        }
    }

    /**
     * Featured live TV, movies and series each have their own key and lowercase-tail literal. An
     * empty string for one does not affect the others.
     */
    public String getFeatured_live_tv() {
        if (featured_live_tv != null && !featured_live_tv.isEmpty()) {
            return featured_live_tv;
        } else {
            return "Featured live tv";
        }
    }

    public String getFeatured_movies() {
        if (featured_movies != null && !featured_movies.isEmpty()) {
            return featured_movies;
        } else {
            return "Featured movies";
        }
    }

    public String getFeatured_series() {
        if (featured_series != null && !featured_series.isEmpty()) {
            return featured_series;
        } else {
            return "Featured series";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getFr() {
        return fr;
    }

    /**
     * No fallback here, unlike getDirector and getCast. A missing "genre" key yields null.
     */
    public String getGenre() {
        return genre;
    }

    /**
     * Returns the parsed string or null.
     */
    public String getGo() {
        return go;
    }

    /**
     * Returns the parsed string or null.
     */
    public String getGr() {
        return gr;
    }

    /**
     * For example, {"groups":" "} returns a single space, because isEmpty checks length. Only null
     * or "" produce "Groups".
     */
    public String getGroups() {
        if (groups != null && !groups.isEmpty()) {
            return groups;
        } else {
            return "Groups";
        }
    }

    /**
     * Plain getter, null when the key is absent.
     */
    public String getHere() {
        return here;
    }

    /**
     * The general hide-category text is not a fallback for the live, series or video variants
     * below. If "hide_live_category" is missing, getHide_live_category returns its own literal
     * even when "hide_category" was sent.
     */
    public String getHide_category() {
        if (hide_category != null && !hide_category.isEmpty()) {
            return hide_category;
        } else {
            return "Hide Category";
        }
    }

    /**
     * Own key, own literal. The check is identical in shape to getHide_category but independent of
     * it.
     */
    public String getHide_live_category() {
        if (hide_live_category != null && !hide_live_category.isEmpty()) {
            return hide_live_category;
        } else {
            return "Hide live category";
        }
    }

    /**
     * Falls back to "Hide series category" only when this key is null or empty.
     */
    public String getHide_series_category() {
        if (hide_series_category != null && !hide_series_category.isEmpty()) {
            return hide_series_category;
        } else {
            return "Hide series category";
        }
    }

    /**
     * Falls back to "Hide vod category" only when this key is null or empty.
     */
    public String getHide_vod_category() {
        if (hide_vod_category != null && !hide_vod_category.isEmpty()) {
            return hide_vod_category;
        } else {
            return "Hide vod category";
        }
    }

    public String getIgnore() {
        if (ignore != null && !ignore.isEmpty()) {
            return ignore;
        } else {
            return "Ignore";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getIn() {
        return in;
    }

    public String getInstall_external_player() {
        if (install_external_player != null && !install_external_player.isEmpty()) {
            return install_external_player;
        } else {
            return "Install External Player";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getIt() {
        return it;
    }

    /**
     * The fallback ends with a colon. The result is a label and carries no duration value.
     */
    public String getLength() {
        if (length != null && !length.isEmpty()) {
            return length;
        } else {
            return "Length:";
        }
    }

    /**
     * getLive and getLive_tv read different keys. Their fallbacks are "Live" and "Live TV"
     * respectively.
     */
    public String getLive() {
        if (live != null && !live.isEmpty()) {
            return live;
        } else {
            return "Live";
        }
    }

    /**
     * The fallback "Live sort" differs from getSelect_live_sort's "Select Live Sort". Each is
     * chosen only by its own key.
     */
    public String getLive_sort() {
        if (live_sort != null && !live_sort.isEmpty()) {
            return live_sort;
        } else {
            return "Live sort";
        }
    }

    public String getLive_tv() {
        if (live_tv != null && !live_tv.isEmpty()) {
            return live_tv;
        } else {
            return "Live TV";
        }
    }

    /**
     * No fallback. A payload without "loading_epg_please_wait" leaves the result null.
     */
    public String getLoading_epg_please_wait() {
        return loading_epg_please_wait;
    }

    public String getLock_playlist() {
        if (lock_playlist != null && !lock_playlist.isEmpty()) {
            return lock_playlist;
        } else {
            return "Lock Playlist";
        }
    }

    /**
     * Returns the parsed string or null, with no built-in text.
     */
    public String getLogin() {
        return login;
    }

    /**
     * The MAC status getters each fall back to a full sentence. Which one a caller shows is
     * decided outside this class; here each only picks between its server value and its literal.
     */
    public String getMac_activated() {
        if (mac_activated != null && !mac_activated.isEmpty()) {
            return mac_activated;
        } else {
            return "Your TV MAC is Activated.";
        }
    }

    /**
     * Compare getYour_mac_address, which has no fallback. This one always yields non-null text.
     */
    public String getMac_address() {
        if (mac_address != null && !mac_address.isEmpty()) {
            return mac_address;
        } else {
            return "Mac Address";
        }
    }

    public String getMac_not_activated() {
        if (mac_not_activated != null && !mac_not_activated.isEmpty()) {
            return mac_not_activated;
        } else {
            return "Your MAC ID is not Activated";
        }
    }

    /**
     * The literal is used for null or empty input only. A server value is returned exactly,
     * including any trailing spaces.
     */
    public String getMac_not_registered() {
        if (mac_not_registered != null && !mac_not_registered.isEmpty()) {
            return mac_not_registered;
        } else {
            return "Mac address is not registered";
        }
    }

    /**
     * The fallback "Help" is shorter than the key text. A server value replaces it entirely.
     */
    public String getMore_help() {
        if (more_help != null && !more_help.isEmpty()) {
            return more_help;
        } else {
            return "Help";
        }
    }

    public String getMore_links() {
        if (more_links != null && !more_links.isEmpty()) {
            return more_links;
        } else {
            return "More Links";
        }
    }

    public String getMovies() {
        if (movies != null && !movies.isEmpty()) {
            return movies;
        } else {
            return "Movies";
        }
    }

    public String getMx_player() {
        if (mx_player != null && !mx_player.isEmpty()) {
            return mx_player;
        } else {
            return "MX player";
        }
    }

    /**
     * The key is "net_pass" and the fallback is "New Password". Only this field feeds the result.
     */
    public String getNet_pass() {
        if (net_pass != null && !net_pass.isEmpty()) {
            return net_pass;
        } else {
            return "New Password";
        }
    }

    /**
     * The fallback keeps its exclamation mark. Server text is returned as sent.
     */
    public String getNetwork_error() {
        if (network_error != null && !network_error.isEmpty()) {
            return network_error;
        } else {
            return "Network Error!";
        }
    }

    /**
     * Returns the server sentence or the built-in one. No version number is inserted into either.
     */
    public String getNew_software_update_available() {
        if (new_software_update_available != null && !new_software_update_available.isEmpty()) {
            return new_software_update_available;
        } else {
            return "New software update available";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getNl() {
        return nl;
    }

    /**
     * Falls back to "No", while getYes below has no fallback. A payload missing both keys
     * therefore yields "No" and null.
     */
    public String getNo() {
        if (no != null && !no.isEmpty()) {
            return no;
        } else {
            return "No";
        }
    }

    public String getNo_audio() {
        if (no_audio != null && !no_audio.isEmpty()) {
            return no_audio;
        } else {
            return "No audio";
        }
    }

    /**
     * The empty-list messages here each fall back to a plural literal such as "No Channels". An
     * empty string from the server counts as missing.
     */
    public String getNo_channels() {
        if (no_channels != null && !no_channels.isEmpty()) {
            return no_channels;
        } else {
            return "No Channels";
        }
    }

    /**
     * The fallback is "No Connection!" with an exclamation mark. getNo_internet falls back to "No
     * Connection" without one, so the two differ when both keys are missing.
     */
    public String getNo_connection() {
        if (no_connection != null && !no_connection.isEmpty()) {
            return no_connection;
        } else {
            return "No Connection!";
        }
    }

    public String getNo_episode() {
        if (no_episode != null && !no_episode.isEmpty()) {
            return no_episode;
        } else {
            return "No Episodes";
        }
    }

    public String getNo_information() {
        if (no_information != null && !no_information.isEmpty()) {
            return no_information;
        } else {
            return "No Information";
        }
    }

    /**
     * Reads "no_internet" only. The literal lacks the exclamation mark that getNo_connection's
     * literal has.
     */
    public String getNo_internet() {
        if (no_internet != null && !no_internet.isEmpty()) {
            return no_internet;
        } else {
            return "No Connection";
        }
    }

    public String getNo_movies() {
        if (no_movies != null && !no_movies.isEmpty()) {
            return no_movies;
        } else {
            return "No Movies";
        }
    }

    /**
     * The fallback is a full sentence rather than a short label like the other "no" getters.
     */
    public String getNo_playlist() {
        if (no_playlist != null && !no_playlist.isEmpty()) {
            return no_playlist;
        } else {
            return "There is no playlist Uploaded for your TV.";
        }
    }

    public String getNo_series() {
        if (no_series != null && !no_series.isEmpty()) {
            return no_series;
        } else {
            return "No Series";
        }
    }

    /**
     * For example, {"no_subtitle":""} returns "No subtitle". {"no_subtitle":"Aucun"} returns
     * "Aucun".
     */
    public String getNo_subtitle() {
        if (no_subtitle != null && !no_subtitle.isEmpty()) {
            return no_subtitle;
        } else {
            return "No subtitle";
        }
    }

    public String getNo_trailer() {
        if (no_trailer != null && !no_trailer.isEmpty()) {
            return no_trailer;
        } else {
            return "No trailer";
        }
    }

    /**
     * Falls back to "Ok". Unlike getYes, this getter never returns null.
     */
    public String getOk() {
        if (ok != null && !ok.isEmpty()) {
            return ok;
        } else {
            return "Ok";
        }
    }

    /**
     * The fallback is lowercase "or". A server value keeps whatever case it was sent in.
     */
    public String getOr() {
        if (or != null && !or.isEmpty()) {
            return or;
        } else {
            return "or";
        }
    }

    /**
     * The sort-order getters for added, number and rating have fallbacks; getOrder_by_genre does
     * not. A payload missing all four yields three literals and one null.
     */
    public String getOrder_by_added() {
        if (order_by_added != null && !order_by_added.isEmpty()) {
            return order_by_added;
        } else {
            return "Order by added";
        }
    }

    /**
     * Plain getter, null when "order_by_genre" is absent.
     */
    public String getOrder_by_genre() {
        return order_by_genre;
    }

    public String getOrder_by_number() {
        if (order_by_number != null && !order_by_number.isEmpty()) {
            return order_by_number;
        } else {
            return "Order by number";
        }
    }

    public String getOrder_by_rating() {
        if (order_by_rating != null && !order_by_rating.isEmpty()) {
            return order_by_rating;
        } else {
            return "Order by rating";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getOverview() {
        return overview;
    }

    /**
     * The fallback is "Parent control". getParent_pass falls back to "Parent Password" from its
     * own key.
     */
    public String getParent_control() {
        if (parent_control != null && !parent_control.isEmpty()) {
            return parent_control;
        } else {
            return "Parent control";
        }
    }

    public String getParent_pass() {
        if (parent_pass != null && !parent_pass.isEmpty()) {
            return parent_pass;
        } else {
            return "Parent Password";
        }
    }

    /**
     * No fallback. The result is whatever string the payload held for "password", or null.
     */
    public String getPassword() {
        return password;
    }

    /**
     * The fallback is a fixed label. getSelect_sub_type supplies a separate sentence from its own
     * key.
     */
    public String getPay_with_google_pay() {
        if (pay_with_google_pay != null && !pay_with_google_pay.isEmpty()) {
            return pay_with_google_pay;
        } else {
            return "Pay With Google Pay";
        }
    }

    /**
     * The fallback is "PinCode is incorrect". A server value is returned unchanged.
     */
    public String getPin_incorrect() {
        if (pin_incorrect != null && !pin_incorrect.isEmpty()) {
            return pin_incorrect;
        } else {
            return "PinCode is incorrect";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getPl() {
        return pl;
    }

    /**
     * The fallback is "Watch Now", the same literal getWatch_now uses. With both keys missing, the
     * two return identical text.
     */
    public String getPlay() {
        if (play != null && !play.isEmpty()) {
            return play;
        } else {
            return "Watch Now";
        }
    }

    public String getPlay_back_error() {
        if (play_back_error != null && !play_back_error.isEmpty()) {
            return play_back_error;
        } else {
            return "Play back Error!";
        }
    }

    /**
     * The fallback is a full sentence and names no specific server. Callers get either this or the
     * server's own sentence.
     */
    public String getPlay_back_error_description() {
        if (play_back_error_description != null && !play_back_error_description.isEmpty()) {
            return play_back_error_description;
        } else {
            return "Please contact the server provider for more information.";
        }
    }

    /**
     * As in getExit_description, the YES and NO in this fallback are fixed words, not values from
     * getYes or getNo.
     */
    public String getPlayback_description() {
        if (playback_description != null && !playback_description.isEmpty()) {
            return playback_description;
        } else {
            return "Click YES to exit the play. Click NO to cancel.";
        }
    }

    public String getPlayer_option() {
        if (player_option != null && !player_option.isEmpty()) {
            return player_option;
        } else {
            return "Player option";
        }
    }

    /**
     * The longest fallback here is a complete instruction sentence, used only when
     * "playlist_error" is null or empty.
     */
    public String getPlaylist_error() {
        if (playlist_error != null && !playlist_error.isEmpty()) {
            return playlist_error;
        } else {
            return "Your current playlist is not working, please select another one or add new playlist";
        }
    }

    /**
     * Falls back to "Playlist Name". Nothing here reads an actual playlist.
     */
    public String getPlaylist_name() {
        if (playlist_name != null && !playlist_name.isEmpty()) {
            return playlist_name;
        } else {
            return "Playlist Name";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getPlot() {
        return plot;
    }

    public String getPls_paid() {
        if (pls_paid != null && !pls_paid.isEmpty()) {
            return pls_paid;
        } else {
            return "Please pay for your device";
        }
    }

    /**
     * The result is a label. A server value of digits is returned as a string and is not parsed as
     * a port number.
     */
    public String getPort() {
        if (port != null && !port.isEmpty()) {
            return port;
        } else {
            return "Port";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getPref_title_misc() {
        return pref_title_misc;
    }

    public String getPrivacy_policy() {
        if (privacy_policy != null && !privacy_policy.isEmpty()) {
            return privacy_policy;
        } else {
            return "Privacy Policy";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getPt() {
        return pt;
    }

    /**
     * Plain getter with no fallback, unlike getRelease_date, which falls back to "Release Date:".
     */
    public String getPublish_date() {
        return publish_date;
    }

    public String getRate_us() {
        if (rate_us != null && !rate_us.isEmpty()) {
            return rate_us;
        } else {
            return "Rate us";
        }
    }

    /**
     * The fallback ends with a colon, matching the other detail labels such as getAge and
     * getLength.
     */
    public String getRating() {
        if (rating != null && !rating.isEmpty()) {
            return rating;
        } else {
            return "Rating:";
        }
    }

    public String getRecently_viewed() {
        if (recently_viewed != null && !recently_viewed.isEmpty()) {
            return recently_viewed;
        } else {
            return "Recently Viewed";
        }
    }

    /**
     * The fallback is "Reload". getReload_portal falls back to "Reload Portal" and
     * getRefresh_playlist to "Refresh playlist".
     */
    public String getRefresh() {
        if (refresh != null && !refresh.isEmpty()) {
            return refresh;
        } else {
            return "Reload";
        }
    }

    public String getRefresh_playlist() {
        if (refresh_playlist != null && !refresh_playlist.isEmpty()) {
            return refresh_playlist;
        } else {
            return "Refresh playlist";
        }
    }

    /**
     * Fallback with a trailing colon, used for null or empty only.
     */
    public String getRelease_date() {
        if (release_date != null && !release_date.isEmpty()) {
            return release_date;
        } else {
            return "Release Date:";
        }
    }

    public String getReload_portal() {
        if (reload_portal != null && !reload_portal.isEmpty()) {
            return reload_portal;
        } else {
            return "Reload Portal";
        }
    }

    public String getRemove_favorites() {
        if (remove_favorites != null && !remove_favorites.isEmpty()) {
            return remove_favorites;
        } else {
            return "Remove from Fav";
        }
    }

    /**
     * No fallback. This returns null when "removed_movie" is missing, whereas getRemove_favorites
     * always returns text.
     */
    public String getRemoved_movie() {
        return removed_movie;
    }

    /**
     * Returns the parsed string or null.
     */
    public String getRequest_download() {
        return request_download;
    }

    public String getResolution() {
        if (resolution != null && !resolution.isEmpty()) {
            return resolution;
        } else {
            return "Resolution";
        }
    }

    public String getResume() {
        if (resume != null && !resume.isEmpty()) {
            return resume;
        } else {
            return "Resume";
        }
    }

    /**
     * The fallback reads "Resume playback from position". The field it checks is filled only by
     * the exact key spelled in its annotation.
     */
    public String getResume_plyaback_from_ast_position() {
        if (resume_plyaback_from_ast_position != null && !resume_plyaback_from_ast_position.isEmpty()) {
            return resume_plyaback_from_ast_position;
        } else {
            return "Resume playback from position";
        }
    }

    public String getResume_to_watch() {
        if (resume_to_watch != null && !resume_to_watch.isEmpty()) {
            return resume_to_watch;
        } else {
            return "Resume to Watch";
        }
    }

    /**
     * Plain getter, null when absent. getResume and getResume_to_watch have fallbacks.
     */
    public String getResume_video() {
        return resume_video;
    }

    public String getRetry() {
        if (retry != null && !retry.isEmpty()) {
            return retry;
        } else {
            return "Retry";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getSa() {
        return sa;
    }

    public String getScreen_ratio() {
        if (screen_ratio != null && !screen_ratio.isEmpty()) {
            return screen_ratio;
        } else {
            return "Screen ratio";
        }
    }

    public String getSearch() {
        if (search != null && !search.isEmpty()) {
            return search;
        } else {
            return "Search";
        }
    }

    public String getSearch_by_title() {
        if (search_by_title != null && !search_by_title.isEmpty()) {
            return search_by_title;
        } else {
            return "Search By Title";
        }
    }

    /**
     * No fallback, although getWatch_season has one. A missing "season" key yields null.
     */
    public String getSeason() {
        return season;
    }

    public String getSee_all() {
        if (see_all != null && !see_all.isEmpty()) {
            return see_all;
        } else {
            return "See All";
        }
    }

    public String getSelect() {
        if (select != null && !select.isEmpty()) {
            return select;
        } else {
            return "Select";
        }
    }

    public String getSelect_all() {
        if (select_all != null && !select_all.isEmpty()) {
            return select_all;
        } else {
            return "Select all";
        }
    }

    public String getSelect_categories_you_want_to_hide() {
        if (select_categories_you_want_to_hide != null && !select_categories_you_want_to_hide.isEmpty()) {
            return select_categories_you_want_to_hide;
        } else {
            return "Select categories that you want to hide";
        }
    }

    public String getSelect_live_sort() {
        if (select_live_sort != null && !select_live_sort.isEmpty()) {
            return select_live_sort;
        } else {
            return "Select Live Sort";
        }
    }

    public String getSelect_menu() {
        if (select_menu != null && !select_menu.isEmpty()) {
            return select_menu;
        } else {
            return "Select Menu";
        }
    }

    /**
     * Falls back to "Select", the same literal as getSelect. The two differ only when the server
     * sends a value for one of them.
     */
    public String getSelect_playlist() {
        if (select_playlist != null && !select_playlist.isEmpty()) {
            return select_playlist;
        } else {
            return "Select";
        }
    }

    /**
     * The fallback is a full sentence. A server value fully replaces it.
     */
    public String getSelect_sub_type() {
        if (select_sub_type != null && !select_sub_type.isEmpty()) {
            return select_sub_type;
        } else {
            return "Please select the subscription type to pay with google pay";
        }
    }

    public String getSelect_theme() {
        if (select_theme != null && !select_theme.isEmpty()) {
            return select_theme;
        } else {
            return "Select Theme";
        }
    }

    public String getSeries() {
        if (series != null && !series.isEmpty()) {
            return series;
        } else {
            return "Series";
        }
    }

    public String getSettings() {
        if (settings != null && !settings.isEmpty()) {
            return settings;
        } else {
            return "Settings";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getSk() {
        return sk;
    }

    public String getSkip() {
        if (skip != null && !skip.isEmpty()) {
            return skip;
        } else {
            return "Skip";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getSl() {
        return sl;
    }

    /**
     * No fallback. A missing key leaves this null, so an error screen using it needs its own
     * default.
     */
    public String getSorry_but_there_is_a_problem_with_the_broadcast_source() {
        return sorry_but_there_is_a_problem_with_the_broadcast_source;
    }

    public String getSort_a_z() {
        if (sort_a_z != null && !sort_a_z.isEmpty()) {
            return sort_a_z;
        } else {
            return "Sort a-z";
        }
    }

    public String getSort_z_a() {
        if (sort_z_a != null && !sort_z_a.isEmpty()) {
            return sort_z_a;
        } else {
            return "Sort z-a";
        }
    }

    /**
     * The fallback is "Sport Guide". Only "sports_guide" can replace it.
     */
    public String getSports_guide() {
        if (sports_guide != null && !sports_guide.isEmpty()) {
            return sports_guide;
        } else {
            return "Sport Guide";
        }
    }

    public String getStart_over() {
        if (start_over != null && !start_over.isEmpty()) {
            return start_over;
        } else {
            return "Start Over";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getStep_4() {
        return step_4;
    }

    /**
     * Returns the parsed string or null.
     */
    public String getStill() {
        return still;
    }

    public String getStop_playback() {
        if (stop_playback != null && !stop_playback.isEmpty()) {
            return stop_playback;
        } else {
            return "Stop Playback?";
        }
    }

    /**
     * The field behind this getter is filled from the key "current_program_information". For
     * example, {"current_program_information":""} returns "Current Program Information".
     */
    public String getStr_current_program() {
        if (str_current_program != null && !str_current_program.isEmpty()) {
            return str_current_program;
        } else {
            return "Current Program Information";
        }
    }

    public String getStr_short_information() {
        if (str_short_information != null && !str_short_information.isEmpty()) {
            return str_short_information;
        } else {
            return "Short Program Description";
        }
    }

    /**
     * The fallback is a fixed sentence. Nothing here computes or checks a trial length; a server
     * value replaces the sentence as a whole.
     */
    public String getStr_trial_description() {
        if (str_trial_description != null && !str_trial_description.isEmpty()) {
            return str_trial_description;
        } else {
            return "The application can be used free of charge for first 7 days.";
        }
    }

    /**
     * Reads the key "string_default", not "default". Its literal "Default" is independent of
     * getDefault_resolution's.
     */
    public String getString_default() {
        if (string_default != null && !string_default.isEmpty()) {
            return string_default;
        } else {
            return "Default";
        }
    }

    /**
     * Returns a sentence. No remaining amount is added here.
     */
    public String getSub_remaining() {
        if (sub_remaining != null && !sub_remaining.isEmpty()) {
            return sub_remaining;
        } else {
            return "Your subscription is remaining";
        }
    }

    public String getSubscription() {
        if (subscription != null && !subscription.isEmpty()) {
            return subscription;
        } else {
            return "Subscription";
        }
    }

    /**
     * The three subtitle style getters fall back to correctly spelled labels, whatever spelling
     * the keys use.
     */
    public String getSubtitel_background() {
        if (subtitel_background != null && !subtitel_background.isEmpty()) {
            return subtitel_background;
        } else {
            return "Subtitle Background";
        }
    }

    public String getSubtitel_color() {
        if (subtitel_color != null && !subtitel_color.isEmpty()) {
            return subtitel_color;
        } else {
            return "Subtitle Color";
        }
    }

    public String getSubtitel_size() {
        if (subtitel_size != null && !subtitel_size.isEmpty()) {
            return subtitel_size;
        } else {
            return "Subtitle Size";
        }
    }

    /**
     * getSubtitle and getSubtitle_settings read separate keys. An empty "subtitle" does not affect
     * the settings label.
     */
    public String getSubtitle() {
        if (subtitle != null && !subtitle.isEmpty()) {
            return subtitle;
        } else {
            return "Subtitle";
        }
    }

    public String getSubtitle_settings() {
        if (subtitle_settings != null && !subtitle_settings.isEmpty()) {
            return subtitle_settings;
        } else {
            return "Subtitle Settings";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getSwitch_server() {
        return switch_server;
    }

    public String getTerms_conditions() {
        if (terms_conditions != null && !terms_conditions.isEmpty()) {
            return terms_conditions;
        } else {
            return "Terms & Conditions";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getThis_is_test_description() {
        return this_is_test_description;
    }

    /**
     * The label for the time format choice. The two option texts come from get_12_hour_format and
     * get_24_hour_format at the end.
     */
    public String getTime_format() {
        if (time_format != null && !time_format.isEmpty()) {
            return time_format;
        } else {
            return "Time Format";
        }
    }

    /**
     * The fallback ends mid-phrase with no punctuation. A server value is returned as sent.
     */
    public String getTo_upload_playlist() {
        if (to_upload_playlist != null && !to_upload_playlist.isEmpty()) {
            return to_upload_playlist;
        } else {
            return "To upload your playlists at";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getTr() {
        return tr;
    }

    public String getTrailer() {
        if (trailer != null && !trailer.isEmpty()) {
            return trailer;
        } else {
            return "Trailer";
        }
    }

    /**
     * getTrial_be_ended and getTrial_ended fall back to different sentences from different keys.
     */
    public String getTrial_be_ended() {
        if (trial_be_ended != null && !trial_be_ended.isEmpty()) {
            return trial_be_ended;
        } else {
            return "Trial will be ended";
        }
    }

    public String getTrial_ended() {
        if (trial_ended != null && !trial_ended.isEmpty()) {
            return trial_ended;
        } else {
            return "Trial is ended";
        }
    }

    /**
     * No fallback. The result is null when "tv_guide" is absent.
     */
    public String getTv_guide() {
        return tv_guide;
    }

    /**
     * The fallback is a full sentence, like the other MAC status getters.
     */
    public String getTv_is_trial() {
        if (tv_is_trial != null && !tv_is_trial.isEmpty()) {
            return tv_is_trial;
        } else {
            return "Your TV MAC is Free Trial.";
        }
    }

    public String getTv_mac_expired() {
        if (tv_mac_expired != null && !tv_mac_expired.isEmpty()) {
            return tv_mac_expired;
        } else {
            return "Your TV MAC is expired.";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getUa() {
        return ua;
    }

    /**
     * Returns the parsed string or null.
     */
    public String getUpdate_data() {
        return update_data;
    }

    /**
     * The fallback is "Update Now". It pairs with getNew_software_update_available, though each
     * reads its own key.
     */
    public String getUpdate_now() {
        if (update_now != null && !update_now.isEmpty()) {
            return update_now;
        } else {
            return "Update Now";
        }
    }

    public String getUse_following_address() {
        if (use_following_address != null && !use_following_address.isEmpty()) {
            return use_following_address;
        } else {
            return "Use the following Address";
        }
    }

    public String getUser_account() {
        if (user_account != null && !user_account.isEmpty()) {
            return user_account;
        } else {
            return "User Account";
        }
    }

    /**
     * The fallback is "User account is incorrect", used only when the key is null or empty.
     */
    public String getUser_incorrect() {
        if (user_incorrect != null && !user_incorrect.isEmpty()) {
            return user_incorrect;
        } else {
            return "User account is incorrect";
        }
    }

    public String getUser_name() {
        if (user_name != null && !user_name.isEmpty()) {
            return user_name;
        } else {
            return "Username";
        }
    }

    /**
     * The result is a label only. No version number is read or appended here.
     */
    public String getVersion() {
        if (version != null && !version.isEmpty()) {
            return version;
        } else {
            return "Version";
        }
    }

    public String getVlc_player() {
        if (vlc_player != null && !vlc_player.isEmpty()) {
            return vlc_player;
        } else {
            return "VLC player";
        }
    }

    /**
     * Returns the parsed string or null.
     */
    public String getVpn() {
        return vpn;
    }

    public String getWant_external_player() {
        if (want_external_player != null && !want_external_player.isEmpty()) {
            return want_external_player;
        } else {
            return "Do you want to install external player?";
        }
    }

    /**
     * No fallback, although getWatch_now and getWatch_season have one. A missing "watch_movie" key
     * yields null.
     */
    public String getWatch_movie() {
        return watch_movie;
    }

    public String getWatch_now() {
        if (watch_now != null && !watch_now.isEmpty()) {
            return watch_now;
        } else {
            return "Watch Now";
        }
    }

    public String getWatch_season() {
        if (watch_season != null && !watch_season.isEmpty()) {
            return watch_season;
        } else {
            return "Watch Season";
        }
    }

    /**
     * Plain getter, null when absent. getTrailer falls back to "Trailer" from a different key.
     */
    public String getWatch_trailer() {
        return watch_trailer;
    }

    public String getWould_you_like_to_reload_portal() {
        if (would_you_like_to_reload_portal != null && !would_you_like_to_reload_portal.isEmpty()) {
            return would_you_like_to_reload_portal;
        } else {
            return "Would you like to reload the portal?";
        }
    }

    /**
     * The fallback literal spells the name differently from the key. The key must still match the
     * payload exactly for a server value to be used.
     */
    public String getXtreme_codes() {
        if (xtreme_codes != null && !xtreme_codes.isEmpty()) {
            return xtreme_codes;
        } else {
            return "Xtream-Codes-Api";
        }
    }

    /**
     * No fallback, unlike getNo and getOk. A payload without "yes" makes this return null.
     */
    public String getYes() {
        return yes;
    }

    /**
     * Returns the parsed string or null. Unlike getMac_address, no literal stands in when the key
     * is missing.
     */
    public String getYour_mac_address() {
        return your_mac_address;
    }

    /**
     * Returns the parsed string or null.
     */
    public String getZh() {
        return zh;
    }


    /**
     * Reads the field bound to "_12_hour_format". For example, {"_12_hour_format":""} returns "12
     * hour format", and a missing key gives the same result.
     */
    public String get_12_hour_format() {
        if (_12_hour_format != null && !_12_hour_format.isEmpty()) {
            return _12_hour_format;
        } else {
            return "12 hour format";
        }
    }

    /**
     * Mirrors get_12_hour_format for its own key. The two fall back independently, so a payload
     * may translate one and not the other.
     */
    public String get_24_hour_format() {
        if (_24_hour_format != null && !_24_hour_format.isEmpty()) {
            return _24_hour_format;
        } else {
            return "24 hour format";
        }
    }
}
