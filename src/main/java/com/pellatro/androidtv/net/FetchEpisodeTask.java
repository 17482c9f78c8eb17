package com.pellatro.androidtv.net;

import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.models.EpisodeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parser.M3UItem;

/**
 * Builds the episodes from the M3U series items that PellaTroApp holds. A name such as
 * "Harbour Lights S01 E02" gives the series name "Harbour Lights" and season "1"; a name without
 * that mark leaves both unset.
 */
public class FetchEpisodeTask extends NetworkTask<Void, Void, List<EpisodeModel>> {
    private static final Pattern SEASON_EPISODE = Pattern.compile("^(.*?)\\s*S(\\d+)\\s*E\\d+", Pattern.CASE_INSENSITIVE);

    @Override
    protected List<EpisodeModel> doInBackground(Void... params) {
        List<EpisodeModel> episodes = new ArrayList<>();
        for (M3UItem item : PellaTroApp.getInstance().getM3USeriesItems()) {
            EpisodeModel episode = new EpisodeModel();
            String name = FetchM3uItemsTask.getName(item);
            episode.setTitle(name);
            episode.setStream_icon(item.getTvgLogo());
            episode.setCategory_name(FetchM3uItemsTask.getGroup(item));
            episode.setUrl(item.getStreamURL());
            Matcher matcher = SEASON_EPISODE.matcher(name == null ? "" : name);
            if (matcher.find()) {
                episode.setSeries_name(matcher.group(1));
                episode.setSeason(String.valueOf(Integer.parseInt(matcher.group(2))));
            }
            episodes.add(episode);
        }
        return episodes;
    }
}
