package com.pellatro.androidtv.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static void FullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean IsAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean checkIsTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The account a playlist URL stands for: the URL cut after its first query parameter, which
     * BaseActivity.goToLogin reads as the username, so the password is not part of the id. A URL
     * without a query is its own id.
     */
    public static String getUserId(String url) {
        try {
            URL uri = new URL(url);
            String id = uri.getProtocol() + "://" + uri.getAuthority() + uri.getPath();
            if (uri.getQuery() != null) {
                id += "?" + uri.getQuery().split("&")[0];
            }
            return id;
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /**
     * Text sent as Base64 (EPG titles and descriptions). Null gives an empty text.
     */
    public static String decode64String(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    /**
     * An expiry date in Unix seconds as yyyy-MM-dd. Other text is shown as it is.
     */
    public static String getDate(String seconds) {
        if (seconds == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static String getDateFromMillisecond(String pattern, long milliSeconds) {
        return new SimpleDateFormat(pattern).format(new Date(milliSeconds));
    }

    /**
     * Text that is missing or does not match the pattern gives the epoch.
     */
    public static Date getDateFromString(String pattern, String date) {
        try {
            if (date != null) {
                return new SimpleDateFormat(pattern, Locale.US).parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date(0);
    }

    /**
     * An XMLTV time ("20240101120000 +0100") as epoch milliseconds. A time without an offset is
     * taken in the device's time zone. Text that cannot be read gives 0.
     */
    public static long getTimeInLocalMilli(String xmltvTime) {
        if (xmltvTime == null) {
            return 0;
        }
        String time = xmltvTime.trim();
        try {
            if (time.length() > 14) {
                return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time).getTime();
            }
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds as h:mm:ss, or m:ss under an hour. A negative time (duration not known yet)
     * shows as 0:00.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = Math.max(milliseconds, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Position as a percentage (0-100) of the duration; 0 while the duration is unknown.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (Math.max(currentDuration, 0) * 100 / totalDuration);
    }

    /**
     * A percentage of the duration as a position in milliseconds.
     */
    public static int progressToTimer(int progress, long totalDuration) {
        return (int) (totalDuration * progress / 100L);
    }

    /**
     * "rgba(r, g, b, a)" (a from 0 to 1; "rgb(r, g, b)" is opaque) as #AARRGGBB for
     * Color.parseColor.
     */
    public static String rgbaToHex(String rgba) {
        String[] parts = rgba.substring(rgba.indexOf('(') + 1, rgba.indexOf(')')).split(",");
        int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
        return String.format(Locale.US, "#%02X%02X%02X%02X", alpha,
                Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }
}
