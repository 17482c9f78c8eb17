package com.google.android.exoplayer2.analytics;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.pellatro.androidtv.MainActivity;
import com.pellatro.androidtv.activities.DemoPlaylistActivity;
import com.pellatro.androidtv.activities.SettingActivity;
import com.pellatro.androidtv.remote.EpgDownloadService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

// Each constructor sets the type that selects the callback to forward to.
public final class p implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, SkuDetailsResponseListener, Realm.Transaction {
    /**
     * Types 0 to 6, 8 and 9 go to the single-argument invoke. Type 7 goes to the two-argument
     * invoke, 10 and 11 to create, 12 to 14 to the billing callback, and 15 to execute.
     */
    public final int type;
    /**
     * Its runtime class depends on the constructor, so each method casts it back to the class it
     * expects.
     */
    public final Object first;
    public final Object second;

    public p(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
        this.type = 3;
        this.first = eventTime;
        this.second = deviceInfo;
    }

    public p(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        this.type = 4;
        this.first = eventTime;
        this.second = playbackParameters;
    }

    public p(AnalyticsListener.EventTime eventTime, Player.Commands commands) {
        this.type = 8;
        this.first = eventTime;
        this.second = commands;
    }

    public p(AnalyticsListener.EventTime eventTime, TracksInfo tracksInfo) {
        this.type = 1;
        this.first = eventTime;
        this.second = tracksInfo;
    }

    public p(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
        this.type = 9;
        this.first = eventTime;
        this.second = audioAttributes;
    }

    public p(AnalyticsListener.EventTime eventTime, Metadata metadata) {
        this.type = 5;
        this.first = eventTime;
        this.second = metadata;
    }

    public p(AnalyticsListener.EventTime eventTime, TrackSelectionParameters parameters) {
        this.type = 0;
        this.first = eventTime;
        this.second = parameters;
    }

    public p(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        this.type = 2;
        this.first = eventTime;
        this.second = videoSize;
    }

    public p(AnalyticsListener.EventTime eventTime, List list) {
        this.type = 6;
        this.first = eventTime;
        this.second = list;
    }

    /**
     * Type 7 stores a collector and a player for the iteration-finished callback rather than for
     * the single-argument invoke.
     */
    public p(DefaultAnalyticsCollector collector, Player player) {
        this.type = 7;
        this.first = collector;
        this.second = player;
    }

    /**
     * Types 10 and 11 differ only in whether second holds a String or an int array.
     */
    public p(DefaultTrackSelector.Parameters parameters, String text) {
        this.type = 10;
        this.first = parameters;
        this.second = text;
    }

    public p(DefaultTrackSelector.Parameters parameters, int[] values) {
        this.type = 11;
        this.first = parameters;
        this.second = values;
    }

    public p(MainActivity mainActivity, Activity activity) {
        this.type = 12;
        this.first = mainActivity;
        this.second = activity;
    }

    public p(DemoPlaylistActivity demoPlaylistActivity, Activity activity) {
        this.type = 13;
        this.first = demoPlaylistActivity;
        this.second = activity;
    }

    public p(SettingActivity settingActivity, Activity activity) {
        this.type = 14;
        this.first = settingActivity;
        this.second = activity;
    }

    /**
     * Type 15 is only read by execute, which ignores the type field.
     */
    public p(RealmResults results, ArrayList list) {
        this.type = 15;
        this.first = results;
        this.second = list;
    }

    @Override // com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int index, TrackGroup trackGroup, int[] support) {
        // Any type other than 10 is treated as 11, and second is cast to int[].
        if (this.type != 10) {
            return DefaultTrackSelector.f((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, index, trackGroup, support);
        }
        return DefaultTrackSelector.g((DefaultTrackSelector.Parameters) this.first, (String) this.second, index, trackGroup, support);
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        EpgDownloadService.saveToRealm((RealmResults) this.first, (ArrayList) this.second, realm);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.first, (TrackSelectionParameters) this.second, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.A((AnalyticsListener.EventTime) this.first, (TracksInfo) this.second, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.first, (VideoSize) this.second, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.f((AnalyticsListener.EventTime) this.first, (Metadata) this.second, (AnalyticsListener) obj);
                return;
            case 6:
                DefaultAnalyticsCollector.o((AnalyticsListener.EventTime) this.first, (List) this.second, (AnalyticsListener) obj);
                return;
            // No case exists for 7. It and every value from 9 up reach the default branch, which
            // casts second to AudioAttributes.
            case 8:
                DefaultAnalyticsCollector.x((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second, (AnalyticsListener) obj);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.f0((DefaultAnalyticsCollector) this.first, (Player) this.second, (AnalyticsListener) obj, flagSet);
    }

    @Override // com.android.billingclient.api.SkuDetailsResponseListener
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        int type = this.type;
        // Type 12 routes to the main activity and 13 to the playlist activity. Every other value,
        // including 14, goes to the settings activity.
        if (type == 12) {
            MainActivity.handleSkuDetailsResponse((MainActivity) this.first, (Activity) this.second, billingResult, list);
        } else if (type != 13) {
            SettingActivity.handleSkuDetailsResponse((SettingActivity) this.first, (Activity) this.second, billingResult, list);
        } else {
            DemoPlaylistActivity.handleSkuDetailsResponse((DemoPlaylistActivity) this.first, (Activity) this.second, billingResult, list);
        }
    }
}
