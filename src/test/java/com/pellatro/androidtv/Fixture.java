package com.pellatro.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellatro.androidtv.activities.LiveGroupActivity;
import com.pellatro.androidtv.apps.BaseActivity;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import provider.ProviderServer;

/**
 * What the tests share: the provider's stand-in server, an account stored the way MainActivity
 * stores the backend's answer (always with an expiry date that has passed), and the app's own load
 * path run against the server.
 */
public final class Fixture {
    private static ProviderServer server;

    /** A BaseActivity that records how the load chain ended. */
    public static class LoadActivity extends BaseActivity {
        public Boolean result;

        @Override
        public void doNextTask(boolean sync) {
            result = sync;
        }
    }

    /** The server, started once on a free port; Retrofit set up to answer on the main thread as on a device. */
    public static ProviderServer server() throws Exception {
        if (server == null) {
            String vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vmName);
            server = new ProviderServer(0);
            server.start();
        }
        return server;
    }

    /** Serves the M3U text on a free port of this machine; returns its link. */
    public static String serveList(String list) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/list.m3u", exchange -> {
            byte[] body = list.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/list.m3u";
    }

    /** The grid of the live home's first tab. */
    public static RecyclerView homeGrid(LiveGroupActivity home) {
        return home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerGroups);
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The backend's account as JSON, with the given playlist type and URL, expired yesterday. */
    public static AppInfoModel account(String type, String url) throws Exception {
        String base = server().getBaseUrl();
        String json = "{mac_address:'00:1A:2B:3C:4D:5E',pin_code:'1234',expiredDate:'2020-01-01',is_trial:1,lock:0,"
                + "result:[{type:'" + type + "',name:'Home',url:'" + url + "',username:'demo',password:'demo123'}],"
                + "demoModel:{url:'" + base + "/demo.m3u'},"
                + "epgColors:[{color:'rgba(255,235,59,1)'},{color:'rgba(0,188,212,1)'}],"
                + "bgFocusColors:[{color:'rgba(25,68,239,1)'},{color:'rgba(233,30,99,1)'}],"
                + "languageModels:[{code:'en',name:'English',words:{}},{code:'de',name:'Deutsch',words:{favorite:'Favoriten'}}],"
                + "packages:[{id:'p1',name:'1 Year'},{id:'p2',name:'2 Years'}]}";
        return new Gson().fromJson(json, AppInfoModel.class);
    }

    /** An Xtream-style account of the stand-in server. */
    public static AppInfoModel xtreamAccount() throws Exception {
        return account("xc", server().getBaseUrl());
    }

    /** Stores the account as MainActivity.OnGetResponseResult does. */
    public static void store(Context context, AppInfoModel appInfo) {
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(context);
        prefs.setSharedPreferenceAppInfo(appInfo);
        prefs.setSharedPreferenceMacAddress(appInfo.getMac_address());
        prefs.setSharedPreferenceParentPassword(appInfo.getPin_code());
    }

    /** Stores the Xtream account and loads it through BaseActivity.goToLogin, as the launcher does. */
    public static LoadActivity loadXtreamAccount() throws Exception {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).create().get();
        AppInfoModel appInfo = xtreamAccount();
        store(activity, appInfo);
        AppInfoModel.UrlModel url = appInfo.getResult().get(0);
        new SharedPreferenceHelper(activity).setSharedPreferenceISM3U(false);
        activity.goToLogin(GetSharedInfo.getPlaylistUrl(url.getUrl(), url.getUsername(), url.getPassword()),
                GetSharedInfo.getWordModel(activity));
        idleUntil(() -> activity.result != null);
        return activity;
    }
}
