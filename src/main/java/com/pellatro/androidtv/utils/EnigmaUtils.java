package com.pellatro.androidtv.utils;

import java.nio.charset.StandardCharsets;

public class EnigmaUtils {

    /**
     * Hands the bytes back as text. It decodes nothing: the backend addresses in Constants stay
     * as they are given (empty in this tree).
     */
    public static String enigmatization(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
