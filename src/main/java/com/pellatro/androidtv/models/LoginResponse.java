/*
 * Gson target for the login answer; user_info and server_info stay null when the answer lacks
 * them.
 */
package com.pellatro.androidtv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The authentication answer of player_api.php.
 */
public class LoginResponse implements Serializable {

    private LoginModel user_info;
    /**
     * Gson fills serverModel from the JSON key server_info.
     */
    @SerializedName("server_info")
    private ServerModel serverModel;

    public ServerModel getServerModel() {
        return serverModel;
    }

    public LoginModel getUser_info() {
        return user_info;
    }

    /**
     * The server's clock: timestamp_now in epoch seconds, time_now as "yyyy-MM-dd HH:mm:ss".
     */
    public static class ServerModel implements Serializable {

        /**
         * Seconds; multiply by 1000 for Java millisecond time.
         */
        private long timestamp_now;
        private String time_now;

        public String getTime_now() {
            return time_now;
        }

        public long getTimestamp_now() {
            return timestamp_now;
        }
    }
}
