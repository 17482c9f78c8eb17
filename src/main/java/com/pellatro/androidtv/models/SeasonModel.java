/*
 * A season name and its episodes; episodeModels is null until setEpisodeModels runs.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;
import java.util.List;

public class SeasonModel implements Serializable {

    private String name;
    private List<EpisodeModel> episodeModels;

    /**
     * The name is set only here, as the class has no setter for it.
     */
    public SeasonModel(String name) {
        this.name = name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    public String getName() {
        return name;
    }

    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
