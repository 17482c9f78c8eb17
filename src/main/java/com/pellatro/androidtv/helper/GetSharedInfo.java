package com.pellatro.androidtv.helper;

import android.content.Context;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.LanguageModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Values read from the stored settings and account, the theme backgrounds and the stream
 * addresses of an Xtream-style server.
 */
public class GetSharedInfo {

    /**
     * The words of the stored language, from the stored account's languages. Without a match,
     * the English words of WordModels.
     */
    public static WordModels getWordModel(Context context) {
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        AppInfoModel appInfoModel = preferenceHelper.getSharedPreferenceAppInfo();
        String languageCode = preferenceHelper.getSharedPreferenceLanguageCode();
        if (appInfoModel != null && appInfoModel.getLanguageModels() != null) {
            for (LanguageModel languageModel : appInfoModel.getLanguageModels()) {
                if (languageModel.getCode() != null && languageModel.getCode().equalsIgnoreCase(languageCode)
                        && languageModel.getWords() != null) {
                    return languageModel.getWords();
                }
            }
        }
        return new WordModels();
    }

    /**
     * Position of the stored language among the account's languages; 0 when it is not there.
     */
    public static int getLanguagePosition(Context context) {
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        List<LanguageModel> languageModels = preferenceHelper.getSharedPreferenceAppInfo().getLanguageModels();
        String languageCode = preferenceHelper.getSharedPreferenceLanguageCode();
        for (int i = 0; i < languageModels.size(); i++) {
            if (languageModels.get(i).getCode().equalsIgnoreCase(languageCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The stored playlist position, or 0 when the stored account has fewer playlists.
     */
    public static int getPlaylistPosition(Context context) {
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        return checkPosition(preferenceHelper.getSharedPreferencePlaylistPosition(),
                preferenceHelper.getSharedPreferenceAppInfo().getResult());
    }

    public static int getEpgColorPosition(Context context) {
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        return checkPosition(preferenceHelper.getSharedPreferenceEpgColorPosition(),
                preferenceHelper.getSharedPreferenceAppInfo().getEpgColors());
    }

    public static int getItemColorPosition(Context context) {
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        return checkPosition(preferenceHelper.getSharedPreferenceItemBgColorPosition(),
                preferenceHelper.getSharedPreferenceAppInfo().getBgFocusColors());
    }

    /**
     * The stored account's focus colour at the chosen position, as hex for Color.parseColor.
     */
    public static String getItemFocusColor(Context context) {
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        return Utils.rgbaToHex(preferenceHelper.getSharedPreferenceAppInfo().getBgFocusColors()
                .get(getItemColorPosition(context)).getColor());
    }

    private static int checkPosition(int position, List<?> list) {
        return position < list.size() ? position : 0;
    }

    public static String getCurrentTimeFormat(Context context) {
        return new SharedPreferenceHelper(context).getSharedPreferenceTimeFormat() == 1 ? "HH:mm" : "hh:mm a";
    }

    /**
     * The live category list of an account before its categories are loaded.
     */
    public static List<CategoryModel> getDefaultLiveCategory() {
        List<CategoryModel> categoryModels = new ArrayList<>();
        categoryModels.add(new CategoryModel("fav_id", new WordModels().getFavorite()));
        return categoryModels;
    }

    /**
     * The movie category list of an account before its categories are loaded.
     */
    public static List<CategoryModel> getDefaultVodCategory() {
        WordModels wordModels = new WordModels();
        List<CategoryModel> categoryModels = new ArrayList<>();
        categoryModels.add(new CategoryModel("all_id", "All"));
        categoryModels.add(new CategoryModel("fav_id", wordModels.getFavorite()));
        categoryModels.add(new CategoryModel("resume_id", wordModels.getResume_to_watch()));
        return categoryModels;
    }

    /**
     * The sort orders of the movie and series grids; the stored VodOrder and SeriesOrder are
     * positions in this list: 0 server order, 1 latest added first, 2 best rated, 3 name a-z,
     * 4 name z-a.
     */
    public static List<String> getVodSortLists(WordModels wordModels) {
        return Arrays.asList(wordModels.getString_default(), wordModels.getOrder_by_added(),
                wordModels.getOrder_by_rating(), wordModels.getSort_a_z(), wordModels.getSort_z_a());
    }

    /**
     * The duration text of the movie info, or its seconds as h:mm:ss when the text is missing.
     */
    public static String getDuration(String duration, int durationSecs) {
        if (duration != null && !duration.isEmpty()) {
            return duration;
        }
        return String.format("%d:%02d:%02d", durationSecs / 3600, durationSecs % 3600 / 60, durationSecs % 60);
    }

    /**
     * The year of a release date such as "2019-05-24".
     */
    public static String getYear(String releaseDate) {
        if (releaseDate == null) {
            return "";
        }
        return releaseDate.length() > 4 ? releaseDate.substring(0, 4) : releaseDate;
    }

    /**
     * The account URL of an Xtream-style server: its M3U list, with username first and password
     * second in the query, as BaseActivity.goToLogin reads them.
     */
    public static String getPlaylistUrl(String url, String username, String password) {
        return trimUrl(url) + "/get.php?username=" + username + "&password=" + password + "&type=m3u_plus&output=m3u8";
    }

    public static String getLiveChannelUrl(String serverUrl, String username, String password, String streamId) {
        return trimUrl(serverUrl) + "/live/" + username + "/" + password + "/" + streamId + ".m3u8";
    }

    public static String getMovieUrl(String serverUrl, String username, String password, String streamId, String extension) {
        return trimUrl(serverUrl) + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    public static String getEpisodeUrl(String serverUrl, String username, String password, String streamId, String extension) {
        return trimUrl(serverUrl) + "/series/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    private static String trimUrl(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    // Theme backgrounds, indexed by the theme position: default, blue, green, red, dark.

    public static List<Integer> getMainItemBackground() {
        return Arrays.asList(R.drawable.theme_item_default, R.drawable.theme_item_blue, R.drawable.theme_item_green,
                R.drawable.theme_item_red, R.drawable.theme_item_dark);
    }

    public static List<Integer> getLeftHalfItemBackground() {
        return getMainItemBackground();
    }

    public static List<Integer> getRightHalfItemBackground() {
        return getMainItemBackground();
    }

    public static List<Integer> getVodButtonBackground() {
        return getMainItemBackground();
    }

    public static List<Integer> getSpinnerBackground() {
        return getMainItemBackground();
    }

    public static List<Integer> getCircleBackground() {
        return Arrays.asList(R.drawable.theme_circle_default, R.drawable.theme_circle_blue, R.drawable.theme_circle_green,
                R.drawable.theme_circle_red, R.drawable.theme_circle_dark);
    }

    public static List<Integer> getSpinnerPopUpBackground() {
        return Arrays.asList(R.drawable.theme_panel_default, R.drawable.theme_panel_blue, R.drawable.theme_panel_green,
                R.drawable.theme_panel_red, R.drawable.theme_panel_dark);
    }

    public static List<Integer> getHighlightBackground() {
        return getSpinnerPopUpBackground();
    }
}
