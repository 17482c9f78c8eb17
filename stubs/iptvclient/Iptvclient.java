/*
 * Stand-in for the gomobile-built "iptvclient" library's iptvclient.Iptvclient (not served by any
 * reachable registry): newApiClient() only.
 */
package iptvclient;

public abstract class Iptvclient {

    public static ApiClient newApiClient() {
        return new ApiClient();
    }
}
