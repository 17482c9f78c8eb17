/*
 * Stand-in for the gomobile-built "iptvclient" library's iptvclient.ApiClient (not served by any
 * reachable registry). The app creates one and calls nothing on it.
 */
package iptvclient;

public class ApiClient {
}
