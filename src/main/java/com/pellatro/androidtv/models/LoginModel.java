/*
 * Filled by Gson from user_info; every field is text, including the counts.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

/**
 * The user_info of the authentication answer; exp_date is epoch seconds as text.
 */
public class LoginModel implements Serializable {

    private String username;
    private String status;
    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with Java millisecond time.
     */
    private String exp_date;
    /**
     * Both connection counts are text, so they must be parsed before any numeric comparison.
     */
    private String active_cons;
    private String max_connections;

    public String getActive_cons() {
        return active_cons;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }
}
