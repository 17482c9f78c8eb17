package com.pellatro.androidtv.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void epgTextIsDecodedFromBase64AsUtf8() {
        // "Nachrichten – Café" as the short EPG answer sends it
        assertEquals("Nachrichten – Café", Utils.decode64String("TmFjaHJpY2h0ZW4g4oCTIENhZsOp"));
        assertEquals("", Utils.decode64String(null));
    }

    @Test
    public void xmltvTimeIsReadWithItsOffset() {
        // 2024-01-01 12:00 at +01:00 is 11:00 UTC
        assertEquals(1704106800000L, Utils.getTimeInLocalMilli("20240101120000 +0100"));
        // An unreadable time gives 0, which the EPG window drops
        assertEquals(0L, Utils.getTimeInLocalMilli("tomorrow"));
    }
}
