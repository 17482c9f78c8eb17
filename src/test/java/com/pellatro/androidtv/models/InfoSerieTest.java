package com.pellatro.androidtv.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** How get_series_info's episodes become the seasons SeriesInfoActivity lists. */
public class InfoSerieTest {

    private static List<Integer> seasonNumbers(String json) {
        InfoSerie infoSerie = new Gson().fromJson(json, InfoSerie.class);
        List<Integer> numbers = new ArrayList<>();
        for (Season season : infoSerie.getEpisodes().getAvailableSeasons(infoSerie.getSeasons())) {
            numbers.add(season.getSeason_number());
        }
        return numbers;
    }

    @Test
    public void seasonsComeFromTheEpisodesInNumberOrderWithoutEmptyOnes() {
        // an empty seasons list, as many panels send it; keys in text order 10 < 2
        assertEquals(List.of(2, 10), seasonNumbers(
                "{seasons:[],episodes:{'10':[{id:'1001',title:'E1'}],'2':[{id:'201',title:'E1'}],'3':[]}}"));
        // a listed season without episodes is left out
        assertEquals(List.of(1), seasonNumbers(
                "{seasons:[{season_number:0},{season_number:1}],episodes:{'1':[{id:'101',title:'E1'}]}}"));
    }
}
