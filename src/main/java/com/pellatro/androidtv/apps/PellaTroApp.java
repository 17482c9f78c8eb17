/*
 * Application subclass that keeps process-wide state: a static instance set in onCreate, screen
 * dimensions, the version name, the category lists filled by Constants, and three M3U item lists
 * held on the instance. onCreate also builds the ApiClient returned by getIptvClient, so that
 * getter yields null if read before onCreate has run. Other helpers clear app data, pick a storage
 * directory, and read or write the last M3U date through SharedPreferenceHelper.
 */
package com.pellatro.androidtv.apps;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;

import iptvclient.ApiClient;
import iptvclient.Iptvclient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import parser.M3UItem;

public class PellaTroApp extends MultiDexApplication {

    public static PellaTroApp instance;
    public static String version_name;
    /**
     * Landscape defaults that stay in use until loadScreenSize runs.
     */
    public static float SCREEN_HEIGHT = 1080;
    public static float SCREEN_WIDTH = 1920;
    private ApiClient iptvClient;
    public static List<CategoryModel> liveGroupModels = new ArrayList<>();
    public static List<CategoryModel> vodGroupModels = new ArrayList<>();
    public static List<CategoryModel> seriesGroupModels = new ArrayList<>();
    private List<M3UItem> m3UChannelsItems = new ArrayList<>();
    private List<M3UItem> m3UVideosItems = new ArrayList<>();
    private List<M3UItem> m3USeriesItems = new ArrayList<>();
    public static PellaTroApp getInstance() {
        if (instance == null)
            instance = new PellaTroApp();
        return instance;
    }

    /**
     * Lifts all StrictMode thread restrictions for the calling thread, which allows disk and
     * network work on it, the main thread included.
     */
    public void permitAllThreadPolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    public ApiClient getIptvClient() {
        return iptvClient;
    }

    /**
     * Deletes the contents of the app's data directory, found as the parent of the cache
     * directory, except the entry named lib. Each remaining entry goes through deleteFile, and its
     * boolean result is ignored.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Returns true only if every plain file found under file was deleted; a null file returns
     * true. Directories are emptied recursively but are not deleted themselves, since delete is
     * called only on non-directories.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (String child : children) {
                    // The recursive call comes first so every child is still tried after an
                    // earlier failure; with deletedAll first, short-circuiting would skip the
                    // remaining children.
                    deletedAll = deleteFile(new File(file, child)) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }

        return deletedAll;
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * Returns the external storage root when media is mounted or the storage is not removable;
     * otherwise returns the app's internal files directory.
     */
    public static File getDefaultAssetsPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable()) {
            return getExternalDir(context);
        }

        return context.getFilesDir();
    }

    /**
     * The context is not used; the result is always the external storage root.
     */
    public static File getExternalDir(Context context) {
        return new File(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Reads the display's real size, system bars included, and always stores the longer side as
     * SCREEN_WIDTH. Example: a portrait reading of 1080 wide and 1920 high ends with SCREEN_WIDTH
     * 1920 and SCREEN_HEIGHT 1080.
     */
    public void loadScreenSize(Activity activity) {

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getRealMetrics(metrics);
        SCREEN_HEIGHT = metrics.heightPixels;
        SCREEN_WIDTH = metrics.widthPixels;
        if (SCREEN_WIDTH < SCREEN_HEIGHT) {
            SCREEN_WIDTH = SCREEN_HEIGHT;
            SCREEN_HEIGHT = metrics.widthPixels;
        }
        Log.e("fullWidth", "" + SCREEN_WIDTH);
    }

    public void loadVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version_name = pInfo.versionName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is assigned before the client is built, as soon as the application
        // is created.
        instance = this;
        iptvClient = Iptvclient.newApiClient();
    }

    public String getM3uDate() {
        // A new helper is made on each call; the date is read through SharedPreferenceHelper.
        SharedPreferenceHelper SPHelper = new SharedPreferenceHelper(this);
        return SPHelper.getSharedPreferenceLastM3uDate();
    }

    public void setM3uDate(String m3uDate) {
        SharedPreferenceHelper SPHelper = new SharedPreferenceHelper(this);
        SPHelper.setSharedPreferenceLastM3uDate(m3uDate);
    }

    public List<M3UItem> getM3UChannelsItems() {
        return m3UChannelsItems;
    }

    public void setM3UChannelsItems(List<M3UItem> m3UItems) {
        // Stores the caller's list itself, so later changes made by the caller show through the
        // getter.
        m3UChannelsItems = m3UItems;
    }

    public List<M3UItem> getM3UVideosItems() {
        return m3UVideosItems;
    }

    public void setM3UVideosItems(List<M3UItem> m3UItems) {
        m3UVideosItems = m3UItems;
    }

    public List<M3UItem> getM3USeriesItems() {
        return m3USeriesItems;
    }

    public void setM3USeriesItems(List<M3UItem> m3UItems) {
        m3USeriesItems = m3UItems;
    }
}
