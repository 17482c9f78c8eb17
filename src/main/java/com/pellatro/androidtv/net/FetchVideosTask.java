/*
 * Runs on a NetworkTask worker thread and maps each held video item, in order, to a MovieModel
 * with name, logo, group and stream URL; an empty held list gives an empty result.
 */
package com.pellatro.androidtv.net;

import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.models.MovieModel;

import java.util.ArrayList;
import java.util.List;

import parser.M3UItem;

/**
 * Builds the movies from the M3U video items that PellaTroApp holds.
 */
public class FetchVideosTask extends NetworkTask<Void, Void, List<MovieModel>> {

    @Override
    protected List<MovieModel> doInBackground(Void... params) {
        List<MovieModel> movies = new ArrayList<>();
        for (M3UItem item : PellaTroApp.getInstance().getM3UVideosItems()) {
            MovieModel movie = new MovieModel();
            movie.setName(FetchM3uItemsTask.getName(item));
            movie.setStream_icon(item.getTvgLogo());
            // A missing group-title becomes "", so the category is never null.
            movie.setCategory_name(FetchM3uItemsTask.getGroup(item));
            movie.setUrl(item.getStreamURL());
            movies.add(movie);
        }
        return movies;
    }
}
