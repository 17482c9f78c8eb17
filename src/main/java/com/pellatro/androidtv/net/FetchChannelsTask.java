/*
 * Runs on a NetworkTask worker thread and turns each held channel item into an EPGChannel, in list
 * order, so the completion listener gets one channel per item.
 */
package com.pellatro.androidtv.net;

import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.models.EPGChannel;

import java.util.ArrayList;
import java.util.List;

import parser.M3UItem;

/**
 * Builds the live channels from the M3U channel items that PellaTroApp holds.
 */
public class FetchChannelsTask extends NetworkTask<Void, Void, List<EPGChannel>> {

    @Override
    protected List<EPGChannel> doInBackground(Void... params) {
        List<EPGChannel> channels = new ArrayList<>();
        for (M3UItem item : PellaTroApp.getInstance().getM3UChannelsItems()) {
            EPGChannel channel = new EPGChannel();
            // Numbers start at 1 and follow list position: the third item gets 3, because two
            // channels are already in the list.
            channel.setNum(channels.size() + 1);
            channel.setName(FetchM3uItemsTask.getName(item));
            channel.setId(item.getTvgId());
            channel.setStream_icon(item.getTvgLogo());
            channel.setCategory_name(FetchM3uItemsTask.getGroup(item));
            channel.setUrl(item.getStreamURL());
            channels.add(channel);
        }
        return channels;
    }
}
