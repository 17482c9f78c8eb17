/*
 * Each builder puts two fields into a JSONObject and returns encode of it. getJsonData wraps that
 * coded text as the request body, and getDecodedString reverses the Base64 step for the data of a
 * response.
 */
package com.pellatro.androidtv.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Coding of the backend requests and responses: a JSON text sent as Base64 in a "data" field,
 * and the "data" of a response read back the same way.
 */
public class Security {

    public static String getStringData(String deviceId, String version) {
        JSONObject object = new JSONObject();
        try {
            // A null deviceId or version leaves that key out of the JSON, because put with a null
            // value removes the name.
            object.put("device_id", deviceId);
            object.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encode(object);
    }

    public static String getActivateData(String macAddress, String packageId) {
        JSONObject object = new JSONObject();
        try {
            object.put("mac_address", macAddress);
            object.put("package_id", packageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encode(object);
    }

    public static String getLockData(String macAddress, int lock) {
        JSONObject object = new JSONObject();
        try {
            object.put("mac_address", macAddress);
            // lock is stored as a JSON number, so 1 gives "lock":1 and not a string.
            object.put("lock", lock);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encode(object);
    }

    public static String getPinData(String macAddress, String pin) {
        JSONObject object = new JSONObject();
        try {
            object.put("mac_address", macAddress);
            object.put("pin_code", pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encode(object);
    }

    /**
     * The request body: {"data": coded}.
     */
    public static JSONObject getJsonData(String coded) {
        JSONObject body = new JSONObject();
        try {
            // coded is stored as a plain string value; a null one leaves an empty object.
            body.put("data", coded);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    public static String getDecodedString(String data) {
        // Base64.DEFAULT accepts input wrapped with line breaks; malformed Base64 throws
        // IllegalArgumentException to the caller.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private static String encode(JSONObject object) {
        // NO_WRAP keeps the coded text on one line, with no trailing newline inside the data
        // string.
        return Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
