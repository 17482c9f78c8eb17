package com.pellatro.androidtv.models;

import java.io.Serializable;
import java.util.List;

/**
 * The device's account as the app's backend answers it (also kept in SharedPreferences as JSON).
 * is_trial 2 means activated; lock is 0 or 1.
 */
public class AppInfoModel implements Serializable {

    private String mac_address;
    private String pin_code;
    private String expiredDate;
    private int is_trial;
    private int lock;
    private List<UrlModel> result;
    private DemoModel demoModel;
    private List<ColorModel> epgColors;
    private List<ColorModel> bgFocusColors;
    private List<LanguageModel> languageModels;
    private List<PackageModel> packages;

    public List<ColorModel> getBgFocusColors() {
        return bgFocusColors;
    }

    public DemoModel getDemoModel() {
        return demoModel;
    }

    public List<ColorModel> getEpgColors() {
        return epgColors;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public List<LanguageModel> getLanguageModels() {
        return languageModels;
    }

    public int getLock() {
        return lock;
    }

    public String getMac_address() {
        return mac_address;
    }

    public List<PackageModel> getPackages() {
        return packages;
    }

    public String getPin_code() {
        return pin_code;
    }

    public List<UrlModel> getResult() {
        return result;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    /**
     * An rgba colour text, turned into hex by Utils.rgbaToHex.
     */
    public static class ColorModel implements Serializable {

        private String color;

        public String getColor() {
            return color;
        }
    }

    /**
     * The playlist of the demo screen, an M3U address.
     */
    public static class DemoModel implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class PackageModel implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One playlist of the account: type "xc" is an Xtream account given by url, username and
     * password; any other type is a playlist address (an account URL or an M3U list).
     */
    public static class UrlModel implements Serializable {

        private String type;
        private String name;
        private String url;
        private String username;
        private String password;

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUsername() {
            return username;
        }
    }
}
