/*
 * Holds app-wide constants and three helpers that rebuild PellaTroApp's static category lists from
 * the categories stored in shared preferences, minus a caller-supplied set of hidden ids.
 * setServerTimeOffset records in SERVER_OFFSET the gap between a server time and a formatted time
 * string; the offset stays 0 until a call succeeds. The remaining strings are computed at class
 * load from EnigmaUtils.enigmatization.
 */
package com.pellatro.androidtv.apps;

import android.content.Context;

import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.utils.EnigmaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Constants {
    public static final String fav_id = "";
    public static final String resume_id = "resume_id";
    public static final String all_id = "all_id";
    public static final int category_count = 20;
    public static final int channel_count = 15;
    /**
     * Static and not final, so any code can replace these lists or edit their contents.
     */
    public static List<String>  xxx_live_categories=new ArrayList<>();
    public static List<String> xxx_vod_categories=new ArrayList<>();
    /**
     * Media type codes; NO_MEDIA_TYPE marks the absence of a type.
     */
    public static final int NO_MEDIA_TYPE = -1;
    public static final int CHANNEL_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int SERIES_TYPE = 2;
    public static final String ONE_YEAR_PRODUCT="one_year_product";
    public static final String TWO_YEAR_PRODUCT="two_year_product";
    public static final String THREE_MONTH_PRODUCT = "three_month_product";
    public static final String LIFE_TIME_PRODUCT = "life_time_product";
    public static final String DEMO_PRODUCT = "androidactivation";
    public static long SERVER_OFFSET;
    /**
     * Single shared formatter used by setServerTimeOffset; it parses with the default time zone
     * and locale.
     */
    public static SimpleDateFormat stampFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final int create_request_code = 1000;
    public static final int delete_request_code = 2000;
    /**
     * Replaces PellaTroApp.liveGroupModels with a fresh copy of the stored live categories, then
     * removes each category whose id matches a hidden id, ignoring case. The loop walks the
     * original list while removals hit only the copy, so its indices stay valid. A null or empty
     * id list keeps every category. Example: stored ids A, B, C and hidden id "b" leave A and C.
     */
    public static void getLiveGroupModels(List<String> menu_lives_categories_id, Context context) {
        SharedPreferenceHelper SPHelper = new SharedPreferenceHelper(context);
        PellaTroApp.liveGroupModels = new ArrayList<>();
        List<CategoryModel> categoryModelList = SPHelper.getSharedLiveCategoryModels();
        PellaTroApp.liveGroupModels.addAll(categoryModelList);
        if (menu_lives_categories_id != null && menu_lives_categories_id.size() != 0) {
            for (int i = 0; i < categoryModelList.size(); i++) {
                CategoryModel categoryModel = categoryModelList.get(i);
                for (String hide_live_category_id : menu_lives_categories_id) {
                    if (hide_live_category_id.equalsIgnoreCase(categoryModel.getId())) {
                        PellaTroApp.liveGroupModels.remove(categoryModel);
                    }
                }
            }
        }
    }

    /**
     * Same filtering as getLiveGroupModels, applied to the stored series categories and written to
     * PellaTroApp.seriesGroupModels.
     */
    public static void getSeriesGroupModels(List<String> menu_series_categories_id, Context context) {
        SharedPreferenceHelper SPHelper = new SharedPreferenceHelper(context);
        PellaTroApp.seriesGroupModels = new ArrayList<>();
        List<CategoryModel> categoryModelList = SPHelper.getSharedPreferenceSeriesCategoryModel();
        PellaTroApp.seriesGroupModels.addAll(categoryModelList);

        if (menu_series_categories_id != null && menu_series_categories_id.size() != 0) {
            for (int i = 0; i < categoryModelList.size(); i++) {
                CategoryModel categoryModel = categoryModelList.get(i);
                for (String hide_series_category_id : menu_series_categories_id) {
                    if (hide_series_category_id.equalsIgnoreCase(categoryModel.getId())) {
                        PellaTroApp.seriesGroupModels.remove(categoryModel);
                    }
                }
            }
        }
    }

    /**
     * Same filtering as getLiveGroupModels, applied to the stored VOD categories and written to
     * PellaTroApp.vodGroupModels.
     */
    public static void getVodGroupModels(List<String> menu_vod_categories_id, Context context) {
        SharedPreferenceHelper SPHelper = new SharedPreferenceHelper(context);
        PellaTroApp.vodGroupModels = new ArrayList<>();
        List<CategoryModel> categoryModelList = SPHelper.getSharedPreferenceVodCategory();
        PellaTroApp.vodGroupModels.addAll(categoryModelList);
        if (menu_vod_categories_id != null && menu_vod_categories_id.size() != 0) {
            for (int i = 0; i < categoryModelList.size(); i++) {
                CategoryModel categoryModel = categoryModelList.get(i);
                for (String hide_vod_category_id : menu_vod_categories_id) {
                    if (hide_vod_category_id.equalsIgnoreCase(categoryModel.getId())) {
                        PellaTroApp.vodGroupModels.remove(categoryModel);
                    }
                }
            }
        }
    }
    /**
     * serverTime is in seconds and is scaled to milliseconds before nowTime's epoch milliseconds
     * are subtracted, so a positive offset means the server value is ahead. Example: serverTime
     * 1000 and a nowTime parsing to 998000 ms give SERVER_OFFSET 2000. A parse failure prints the
     * stack trace and keeps the previous offset.
     */
    public static void setServerTimeOffset(long serverTime,String nowTime){
        try {
            Date date=stampFormat.parse(nowTime);
            long mills = date.getTime();
            SERVER_OFFSET=serverTime*1000-mills;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Computed once when Constants is initialized; an exception thrown inside enigmatization would
     * surface as a failure to initialize the class.
     */
    public static final String response_url=EnigmaUtils.enigmatization(new byte[]{});
    public static final String update_pin=EnigmaUtils.enigmatization(new byte[]{});
    public static final String activate_pin =EnigmaUtils.enigmatization(new byte[]{});
    public static final String update_lock=EnigmaUtils.enigmatization(new byte[]{});
}
