/*
 * Keeps the app's settings and cached server data in one private SharedPreferences file, behind
 * one getter and one setter per key. Strings, ints and booleans go in directly. Objects and lists
 * go through one shared Gson instance as JSON text, and list getters pass through getList, so a
 * missing list reads as empty. Each setter opens its own editor and applies at once, so writing
 * several keys is never one atomic step. A getter and its setter must name the same key string, or
 * the getter keeps returning its default.
 */
package com.pellatro.androidtv.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.models.LoginModel;
import com.pellatro.androidtv.models.ResumeModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and cached account data, in one SharedPreferences file. Objects and lists
 * are kept as Gson JSON. A list that was never stored reads as an empty list.
 */
public class SharedPreferenceHelper {

    /**
     * Renaming this file name starts from an empty file, so every getter falls back to its default
     * and the earlier values are left behind.
     */
    private static final String PREFS_NAME = "PellaTroPrefs";
    /**
     * An anonymous TypeToken subclass keeps the element type that erasure would drop; without it
     * Gson would build its own maps instead of CategoryModel objects.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();
    private static final Type CATEGORY_LIST = new TypeToken<List<CategoryModel>>() {}.getType();

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    public SharedPreferenceHelper(Context context) {
        // MODE_PRIVATE limits the file to this app; the file is shared by every instance of this
        // helper that uses the same name.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value. On Android, putting a null string removes
        // the key, so the getter returns its default again.
        sharedPreferences.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private void putJson(String key, Object value) {
        // toJson(null) gives the text "null", which getList reads back as an empty list and the
        // object getters read back as null.
        putString(key, gson.toJson(value));
    }

    private <T> List<T> getList(String key, Type type) {
        // A missing key gives a null string, and Gson returns null for null input; stored "null"
        // also parses to null. Both become a new empty ArrayList, so callers never get null. Text
        // that is not valid JSON for the type makes Gson throw. The list is a new copy on each
        // call, so changing it saves nothing until the matching setter runs.
        List<T> list = gson.fromJson(sharedPreferences.getString(key, null), type);
        return list == null ? new ArrayList<>() : list;
    }

    public AppInfoModel getSharedPreferenceAppInfo() {
        // Returns null until setSharedPreferenceAppInfo has stored something, so callers must
        // check for null.
        return gson.fromJson(sharedPreferences.getString("AppInfo", null), AppInfoModel.class);
    }

    public void setSharedPreferenceAppInfo(AppInfoModel appInfoModel) {
        putJson("AppInfo", appInfoModel);
    }

    public LoginModel getSharedPreferenceLoginModel() {
        // Also null until a LoginModel has been stored.
        return gson.fromJson(sharedPreferences.getString("LoginModel", null), LoginModel.class);
    }

    public void setSharedPreferenceLoginModel(LoginModel loginModel) {
        putJson("LoginModel", loginModel);
    }

    public String getSharedPreferenceMacAddress() {
        // An empty string when never set, or after a null was stored.
        return sharedPreferences.getString("MacAddress", "");
    }

    public void setSharedPreferenceMacAddress(String macAddress) {
        putString("MacAddress", macAddress);
    }

    /**
     * "0000" until the account gives a PIN, so the lock prompt always has a PIN to compare with.
     */
    public String getSharedPreferenceParentPassword() {
        return sharedPreferences.getString("ParentPassword", "0000");
    }

    public void setSharedPreferenceParentPassword(String parentPassword) {
        putString("ParentPassword", parentPassword);
    }

    /**
     * Null until MainActivity stores the device language on the first start.
     */
    public String getSharedPreferenceLanguageCode() {
        return sharedPreferences.getString("LanguageCode", null);
    }

    public void setSharedPreferenceLanguageCode(String languageCode) {
        putString("LanguageCode", languageCode);
    }

    public boolean getSharedPreferenceFirstLaunch() {
        // The key is "FirstLunch", as the setter writes it; the value is true until the setter
        // stores false.
        return sharedPreferences.getBoolean("FirstLunch", true);
    }

    public void setSharedPreferenceFirstLaunch(boolean firstLaunch) {
        sharedPreferences.edit().putBoolean("FirstLunch", firstLaunch).apply();
    }

    public boolean getSharedPreferenceISM3U() {
        // False until set; only the setter below changes it.
        return sharedPreferences.getBoolean("ISM3U", false);
    }

    public void setSharedPreferenceISM3U(boolean isM3U) {
        sharedPreferences.edit().putBoolean("ISM3U", isM3U).apply();
    }

    public String getSharedPreferenceServerUrl() {
        // Never null when unset: an empty string stands for no server. The same holds for the
        // username, password, user id and date getters below.
        return sharedPreferences.getString("ServerUrl", "");
    }

    public void setSharedPreferenceServerUrl(String serverUrl) {
        putString("ServerUrl", serverUrl);
    }

    public String getSharedPreferenceUsername() {
        return sharedPreferences.getString("Username", "");
    }

    public void setSharedPreferenceUsername(String username) {
        putString("Username", username);
    }

    public String getSharedPreferencePassword() {
        return sharedPreferences.getString("Password", "");
    }

    public void setSharedPreferencePassword(String password) {
        putString("Password", password);
    }

    public String getSharedPreferenceUserId() {
        return sharedPreferences.getString("UserId", "");
    }

    public void setSharedPreferenceUserId(String userId) {
        putString("UserId", userId);
    }

    public String getSharedPreferenceLastPlaylistDate() {
        // The date is kept as the exact text the caller passed in; nothing here parses or checks
        // it.
        return sharedPreferences.getString("LastPlaylistDate", "");
    }

    public void setSharedPreferenceLastPlaylistDate(String date) {
        putString("LastPlaylistDate", date);
    }

    public String getSharedPreferenceLastEpgDate() {
        return sharedPreferences.getString("LastEpgDate", "");
    }

    public void setSharedPreferenceLastEpgDate(String date) {
        putString("LastEpgDate", date);
    }

    public String getSharedPreferenceLastM3uDate() {
        return sharedPreferences.getString("LastM3uDate", "");
    }

    public void setSharedPreferenceLastM3uDate(String date) {
        putString("LastM3uDate", date);
    }

    public List<CategoryModel> getSharedLiveCategoryModels() {
        // One stored JSON array of CategoryModel, written under the category_id and category_name
        // keys.
        return getList("LiveCategory", CATEGORY_LIST);
    }

    public void setSharedPreferenceLiveCategory(List<CategoryModel> categoryModels) {
        putJson("LiveCategory", categoryModels);
    }

    public List<CategoryModel> getSharedPreferenceVodCategory() {
        return getList("VodCategory", CATEGORY_LIST);
    }

    public void setSharedPreferenceVodCategory(List<CategoryModel> categoryModels) {
        putJson("VodCategory", categoryModels);
    }

    public List<CategoryModel> getSharedPreferenceSeriesCategoryModel() {
        return getList("SeriesCategory", CATEGORY_LIST);
    }

    public void setSharedPreferenceSeriesCategory(List<CategoryModel> categoryModels) {
        putJson("SeriesCategory", categoryModels);
    }

    public List<String> getSharedPreferenceInvisibleLiveCategories() {
        // The ids are kept as plain strings; an id that is absent from this list does not appear
        // in it, and a never-stored list reads as empty.
        return getList("InvisibleLiveCategories", STRING_LIST);
    }

    public void setSharedPreferenceInvisibleLiveCategories(List<String> categoryIds) {
        putJson("InvisibleLiveCategories", categoryIds);
    }

    public List<String> getSharedPreferenceInvisibleVodCategories() {
        return getList("InvisibleVodCategories", STRING_LIST);
    }

    public void setSharedPreferenceInvisibleVodCategories(List<String> categoryIds) {
        putJson("InvisibleVodCategories", categoryIds);
    }

    public List<String> getSharedPreferenceInvisibleSeriesCategories() {
        return getList("InvisibleSeriesCategories", STRING_LIST);
    }

    public void setSharedPreferenceInvisibleSeriesCategories(List<String> categoryIds) {
        putJson("InvisibleSeriesCategories", categoryIds);
    }

    public List<String> getSharedPreferenceLiveFavChannels() {
        // Favourites are held as plain string lists; writing one list replaces the whole stored
        // array.
        return getList("LiveFavChannels", STRING_LIST);
    }

    public void setSharedPreferenceLiveFavChannels(List<String> names) {
        putJson("LiveFavChannels", names);
    }

    public List<String> getSharedPreferenceVodFavNames() {
        return getList("VodFavNames", STRING_LIST);
    }

    public void setSharedPreferenceVodFavNames(List<String> names) {
        putJson("VodFavNames", names);
    }

    public List<String> getSharedPreferenceSeriesFavNames() {
        return getList("SeriesFavNames", STRING_LIST);
    }

    public void setSharedPreferenceSeriesFavNames(List<String> names) {
        putJson("SeriesFavNames", names);
    }

    public List<ResumeModel> getSharedPreferenceResumeModel() {
        // A new TypeToken is built on each call; it gives the same type each time, so the result
        // matches a token held in a constant.
        return getList("ResumeModel", new TypeToken<List<ResumeModel>>() {}.getType());
    }

    public void setSharedPreferenceResumeModel(List<ResumeModel> resumeModels) {
        putJson("ResumeModel", resumeModels);
    }

    public List<EpisodeModel> getSharedPreferenceEpisodeModels() {
        return getList("EpisodeModels", new TypeToken<List<EpisodeModel>>() {}.getType());
    }

    public void setSharedPreferenceEpisodeModels(List<EpisodeModel> episodeModels) {
        putJson("EpisodeModels", episodeModels);
    }

    public int getSharedPreferencePlaylistPosition() {
        // Zero when never set, so the first entry in the list is picked until a position is
        // stored; the other int positions below work the same way.
        return sharedPreferences.getInt("PlaylistPosition", 0);
    }

    public void setSharedPreferencePlaylistPosition(int position) {
        putInt("PlaylistPosition", position);
    }

    public int getSharedPreferenceThemePosition() {
        return sharedPreferences.getInt("ThemePosition", 0);
    }

    public void setSharedPreferenceThemePos(int position) {
        putInt("ThemePosition", position);
    }

    public int getSharedPreferenceEpgColorPosition() {
        return sharedPreferences.getInt("EpgColorPosition", 0);
    }

    public void setSharedPreferenceEpgColorPosition(int position) {
        putInt("EpgColorPosition", position);
    }

    public int getSharedPreferenceItemBgColorPosition() {
        return sharedPreferences.getInt("ItemBgColorPosition", 0);
    }

    public void setSharedPreferenceItemBgColorPosition(int position) {
        putInt("ItemBgColorPosition", position);
    }

    /**
     * Seconds, 0 to 3, as the settings screen steps it.
     */
    public int getSharedPreferenceBufferSize() {
        return sharedPreferences.getInt("BufferSize", 0);
    }

    public void setSharedPreferenceBufferSize(int seconds) {
        putInt("BufferSize", seconds);
    }

    /**
     * 0 is 12-hour, 1 is 24-hour (the rows of TimeFormatDlgFragment).
     */
    public int getSharedPreferenceTimeFormat() {
        return sharedPreferences.getInt("TimeFormat", 0);
    }

    public void setSharedPreferenceTimeFormat(int format) {
        putInt("TimeFormat", format);
    }

    /**
     * Position in GetSharedInfo.getVodSortLists.
     */
    public int getSharedPreferenceVodOrder() {
        return sharedPreferences.getInt("VodOrder", 0);
    }

    public void setSharedPreferenceVodOrder(int order) {
        putInt("VodOrder", order);
    }

    public int getSharedPreferenceSeriesOrder() {
        return sharedPreferences.getInt("SeriesOrder", 0);
    }

    public void setSharedPreferenceSeriesOrder(int order) {
        putInt("SeriesOrder", order);
    }
}
