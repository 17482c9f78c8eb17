package com.pellatro.androidtv.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * The get_series_info answer: the series info, its seasons and its episodes.
 */
public class InfoSerie implements Serializable {

    private SeriesInfo info;
    private List<Season> seasons;
    private Episodes episodes;

    public Episodes getEpisodes() {
        return episodes;
    }

    public SeriesInfo getInfo() {
        return info;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    /**
     * The episodes of the answer, one list per season, keyed by the season number as text
     * ("1", "2", ...).
     */
    public static class Episodes extends HashMap<String, List<Episode>> {

        /**
         * An empty list when the season has no episodes.
         */
        public List<Episode> getEpisodesBySeason(int season_number) {
            List<Episode> episodes = get(String.valueOf(season_number));
            return episodes == null ? new ArrayList<>() : episodes;
        }

        /**
         * The seasons that have episodes, in number order: the entry of the given list where it
         * names that season, else a season of that number alone (servers often send an empty
         * seasons list).
         */
        public List<Season> getAvailableSeasons(List<Season> seasons) {
            TreeSet<Integer> numbers = new TreeSet<>();
            for (String key : keySet()) {
                if (!getEpisodesBySeason(toNumber(key)).isEmpty()) numbers.add(toNumber(key));
            }
            List<Season> available = new ArrayList<>();
            for (int number : numbers) {
                Season listed = null;
                if (seasons != null) {
                    for (Season season : seasons) {
                        if (listed == null && season.getSeason_number() == number) listed = season;
                    }
                }
                available.add(listed != null ? listed : new Season(number));
            }
            return available;
        }

        private static int toNumber(String key) {
            try {
                return Integer.parseInt(key.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
