/*
 * Fetches an XMLTV-style programme guide from the stored server with the stored credentials, trims
 * it to a time window, fills gaps and replaces the whole local EPG table with it. onHandleIntent
 * runs on the IntentService worker thread. It sets up the preference helper and Realm
 * configuration, runs the Retrofit call synchronously and feeds the response stream to
 * parseEpgXml. The parser builds an in-memory list of EPGModel rows, deletes every stored EPGModel
 * and inserts the list in one transaction, then records today's date as the last EPG update. Any
 * HTTP, parse or IO failure ends in stopSelf without touching stored data.
 */
package com.pellatro.androidtv.remote;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.EPGModel;
import com.pellatro.androidtv.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads, parses and saves the EPG in onHandleIntent, on the service's worker thread.
 */
public class EpgDownloadService extends IntentService{
    /**
     * Opened from realmConfiguration only after parsing has finished, and closed right after the
     * save transaction.
     */
    public Realm realm;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Both this and sharedPreferenceHelper are assigned in onHandleIntent and read by parseEpgXml,
     * so parsing must only run after that setup.
     */
    public RealmConfiguration realmConfiguration;
    private EpgDownloadService mContext;

    /**
     * IntentService uses the name for its worker thread; mContext keeps the service itself to
     * serve as the Context for the preference helper.
     */
    public EpgDownloadService(){
        super("EpgDownloadService");
        mContext = this;
    }

    /**
     * Builds a placeholder row covering an uncovered gap on one channel, e.g. channel "abc" from
     * 1000 to 1600 ms with the title "No Programme Found." and no description.
     */
    private EPGModel fillerProgramme(String channel_id, long start_time, long end_time){

        EPGModel noItem = new EPGModel();
        noItem.setStart_time(start_time);
        noItem.setEnd_time(end_time);
        noItem.setProgramme_title("No Programme Found.");
        noItem.setEpg_channel_id(channel_id);

        return noItem;
    }

    /**
     * Pull-parses the stream in one pass, so all of a programme's data must sit between its own
     * start and end tags. Only the programme, title and desc tags are acted on, and every other
     * element is walked through without effect.
     */
    private void parseEpgXml(InputStream epgXmlInputStream) {
        EPGModel epgData = null;
        // Holds the text of the most recent TEXT event, so a closing title or desc tag takes the
        // text read just before it.
        String epgText = "";

        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            parser.setInput(epgXmlInputStream, null);

            int eventType = parser.getEventType();

            // arraylist used to bulk save all epg programme data
            ArrayList<EPGModel> epgModels = new ArrayList<>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase("programme")) {
                            epgData = new EPGModel();
                            // Both times are converted by Utils into epoch milliseconds and
                            // compared against the device clock below.
                            long start_time = Utils.getTimeInLocalMilli(parser.getAttributeValue(null, "start"));
                            long end_time = Utils.getTimeInLocalMilli(parser.getAttributeValue(null, "stop"));
                            // keep only programmes from 5 hours ago up to 12 hours ahead
                            if (start_time < (System.currentTimeMillis() - (5 * 60 * 60 * 1000L))
                                    || end_time > (System.currentTimeMillis() + (12 * 60 * 60 * 1000L))) {
                                // With now = T, a programme is kept only if start ≥ T − 18,000,000
                                // and end ≤ T + 43,200,000. A null epgData makes the title, desc
                                // and end-tag branches ignore everything up to the next programme
                                // tag.
                                epgData = null;
                            } else {
                                epgData.setStart_time(start_time);
                                epgData.setEnd_time(end_time);
                                // Lowercased so channel ids compare consistently in the gap check
                                // below and wherever the stored ids are matched.
                                epgData.setEpg_channel_id(parser.getAttributeValue(null, "channel").toLowerCase());
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        epgText = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("programme")) {
                            if (epgData != null) {
                                if (epgModels.size() > 0) {
                                    EPGModel lastModel = epgModels.get(epgModels.size() - 1);
                                    // Compares only with the previously kept programme. If it is
                                    // on the same channel and ends at 1000 while this one starts
                                    // at 1600, a 1000–1600 filler goes in first. Overlaps and
                                    // channel changes add nothing.
                                    if (lastModel.getEpg_channel_id().equals(epgData.getEpg_channel_id()) &&
                                            lastModel.getEnd_time() < epgData.getStart_time()) {
                                        //need to add another item
                                        epgModels.add(fillerProgramme(lastModel.getEpg_channel_id(),
                                                lastModel.getEnd_time(),
                                                epgData.getStart_time()));
                                    }
                                }
                                epgModels.add(epgData);
                            }
                        } else if (tagname.equalsIgnoreCase("title")) {
                            if (epgData != null) {
                                epgData.setProgramme_title(epgText);
                            }
                        } else if (tagname.equalsIgnoreCase("desc")) {
                            if (epgData != null) {
                                epgData.setProgramme_desc(epgText);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

            // Everything has been parsed at this point, so a parse error thrown earlier never
            // reaches the delete below.
            realm = Realm.getInstance(realmConfiguration);
            final RealmResults<EPGModel> list = realm.where(EPGModel.class).findAll();

            // replace all stored epg data with the parsed programmes
            realm.executeTransaction(transactionRealm -> saveToRealm(list, epgModels, transactionRealm));
            realm.close();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Reached only when parsing and saving threw no exception, so the stored date marks
            // the last complete refresh, e.g. "2024-01-31" in yyyy-MM-dd form.
            sharedPreferenceHelper.setSharedPreferenceLastEpgDate(dateFormat.format(new Date()));

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            Log.e("error","parseError");
            // Stored rows and the last-EPG date stay unchanged on this path.
            stopSelf();
        }
    }

    /**
     * The guide's save transaction: the stored rows go and the parsed ones come in.
     */
    public static void saveToRealm(RealmResults<EPGModel> list, ArrayList<EPGModel> epgModels, Realm transactionRealm) {
        // Must run inside a write transaction. The live query result is emptied first, then the
        // parsed list is written, so the table ends up holding only the new rows.
        list.deleteAllFromRealm();
        transactionRealm.insertOrUpdate(epgModels);
    }

    /**
     * Static entry point so the anonymous callback can reach the private parser through the
     * service instance.
     */
    public static void parseStream(EpgDownloadService epgDownloadService, InputStream inputStream) {
        epgDownloadService.parseEpgXml(inputStream);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);

        // Named file, schema version 1; a schema mismatch deletes the Realm file instead of
        // migrating it. It is also set as the default for later default-instance lookups.
        realmConfiguration = new RealmConfiguration.Builder().name("PellaTro.realm")
                .schemaVersion(1L).deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build();
        Realm.setDefaultConfiguration(realmConfiguration);

        String username = sharedPreferenceHelper.getSharedPreferenceUsername();
        String password = sharedPreferenceHelper.getSharedPreferencePassword();
        String serverUrl = sharedPreferenceHelper.getSharedPreferenceServerUrl();

        // A fresh client is built for each intent from the stored server URL.
        APIService apiService = RetroClass.getAPIService(serverUrl);
        Call<ResponseBody> loadEpgs = apiService.getEpgXml(username, password);

        // The call runs on this worker thread and its response is handled here, so the guide is
        // parsed and saved before onHandleIntent returns.
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful() && response.body()!=null){
                    // Parsing consumes the stream fully before the body is closed on the next
                    // line.
                    EpgDownloadService.parseStream(EpgDownloadService.this,response.body().byteStream());
                    response.body().close();
                }else{
                    //stop the service
                    stopSelf();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //stop the service
                stopSelf();
            }
        };
        try {
            // execute() blocks this worker thread, and its result is handed to the callback by
            // hand, so onResponse runs here and not on a callback executor. An IOException from
            // the network goes to onFailure instead.
            callback.onResponse(loadEpgs, loadEpgs.execute());
        } catch (IOException e) {
            callback.onFailure(loadEpgs, e);
        }
    }

}
