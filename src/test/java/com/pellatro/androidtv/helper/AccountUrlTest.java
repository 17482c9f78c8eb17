package com.pellatro.androidtv.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pellatro.androidtv.utils.Utils;

import org.junit.Test;

public class AccountUrlTest {

    @Test
    public void userIdOfAnAccountUrlFollowsTheUserNotThePassword() {
        String alice = Utils.getUserId(GetSharedInfo.getPlaylistUrl("http://127.0.0.1:8080/", "alice", "one"));
        assertEquals(alice, Utils.getUserId(GetSharedInfo.getPlaylistUrl("http://127.0.0.1:8080", "alice", "two")));
        assertNotEquals(alice, Utils.getUserId(GetSharedInfo.getPlaylistUrl("http://127.0.0.1:8080", "bob", "one")));
        assertNotEquals(alice, Utils.getUserId(GetSharedInfo.getPlaylistUrl("http://127.0.0.1:9090", "alice", "one")));
    }
}
