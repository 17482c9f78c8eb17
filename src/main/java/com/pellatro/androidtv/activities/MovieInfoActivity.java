/*
 * Shows the detail screen for one movie. The movie is looked up by the name passed in the intent,
 * and its poster, name and favorite tint are set at once. The remaining details come either from
 * an asynchronous info request to the server or from fixed fallback text, which is used in M3U
 * mode or when the request fails. The play button opens MoviePlayActivity, and the favorite button
 * flips the stored flag, retints itself in a callback and copies the favorite names into shared
 * preferences. onCreate must load the word model before initView, because initView writes those
 * words into the labels.
 */
package com.pellatro.androidtv.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.MovieInfoResponse;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.RetroClass;
import com.pellatro.androidtv.utils.ImageLoaderJava;
import com.pellatro.androidtv.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieInfoActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backdropImage, movieImage, logoImage, movieLogoImage;
    public TextView nameText, durationText, releaseDateText, categoryText;
    public TextView genreText, descriptionText, directorText, castText;
    public TextView strCastText, strDirectorText;
    public Button trailerButton, playButton;
    public ImageButton favButton;

    public WordModels words;
    public MovieInfoResponse movieInfoResponse;
    public String streamId;
    public String categoryName = "";
    public String movieName;
    public MovieModel movie;
    public boolean skipFirstResume = true;
    public SharedPreferenceHelper prefHelper;

    /**
     * Chooses the direction from the current flag on movie: a favorite is removed and later tinted
     * white by onUnFavoriteDone, any other movie is added and tinted by onFavoriteDone; the tint
     * changes only through those callbacks.
     */
    private void controlFavoriteMovie() {
        if (movie.isIs_favorite()) {
            //remove from fav
            RealmController.with().addToFavMovie(movie.getName(), false, this::onUnFavoriteDone);
        } else {
            //add to fav
            RealmController.with().addToFavMovie(movie.getName(), true, this::onFavoriteDone);
        }
    }

    /**
     * Scans the shared VOD category list, comparing ids case-insensitively; the first match wins,
     * and an id found in no category yields the literal "UnDefined".
     */
    private String getCategory_name(String category_id) {
        for (CategoryModel c : PellaTroApp.vodGroupModels) {
            if (category_id.equalsIgnoreCase(c.getId())) {
                return c.getName();
            }
        }
        return "UnDefined";
    }

    /**
     * Sends the stored server URL and credentials plus streamId, so streamId must be set first, as
     * onCreate does; the call is enqueued, so the views are filled in later from the callback.
     */
    private void getMovieInfo() {
        RetroClass.getAPIService(prefHelper.getSharedPreferenceServerUrl()).get_vod_info(
                prefHelper.getSharedPreferenceUsername(),
                prefHelper.getSharedPreferencePassword(),
                streamId
        ).enqueue(new Callback<MovieInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<MovieInfoResponse> call, @NonNull Response<MovieInfoResponse> response) {
                // A non-successful response or an empty body changes nothing, leaving the views as
                // the layout and onCreate set them.
                if (response.isSuccessful() && response.body() != null) {
                    movieInfoResponse = response.body();
                    // If filling the views throws, for example when the response has no info
                    // object, the fallback text overwrites the detail fields.
                    try {
                        setModelInfo();
                    } catch (Exception e) {
                        setNoDescriptionData();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MovieInfoResponse> call, @NonNull Throwable t) {
                setNoDescriptionData();
            }
        });
    }

    private void initView() {
        backdropImage = findViewById(R.id.image_back_drop);
        movieImage = findViewById(R.id.image_movie);
        logoImage = findViewById(R.id.image_logo);
        movieLogoImage = findViewById(R.id.image_movie_logo);

        nameText = findViewById(R.id.txt_name);
        durationText = findViewById(R.id.txt_duration);
        releaseDateText = findViewById(R.id.txt_release_date);
        categoryText = findViewById(R.id.txt_category);
        genreText = findViewById(R.id.txt_genre);
        descriptionText = findViewById(R.id.txt_description);
        directorText = findViewById(R.id.txt_director);
        castText = findViewById(R.id.txt_cast);
        strCastText = findViewById(R.id.str_cast);
        strDirectorText = findViewById(R.id.str_director);

        trailerButton = findViewById(R.id.btn_trailer);
        playButton = findViewById(R.id.btn_play);
        favButton = findViewById(R.id.btn_fav);

        strDirectorText.setText(words.getDirector());
        strCastText.setText(words.getCast());
        trailerButton.setText(words.getTrailer());
        playButton.setText(words.getWatch_movie());

        trailerButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
    }

    /**
     * Favorite callbacks handed to RealmController: each sets the tint for the new state, then
     * copies the whole current list of favorite movie names into shared preferences, so the stored
     * list follows the database after every toggle.
     */
    void onUnFavoriteDone() {
        favButton.setColorFilter(Color.parseColor("#ffffff"));
        prefHelper.setSharedPreferenceVodFavNames(RealmController.with().getFavMovieNames());
    }

    void onFavoriteDone() {
        favButton.setColorFilter(Color.parseColor("#FFE91E63"));
        prefHelper.setSharedPreferenceVodFavNames(RealmController.with().getFavMovieNames());
    }

    private void setModelInfo() {
        descriptionText.setText(movieInfoResponse.getInfo().getDescription());
        castText.setText(movieInfoResponse.getInfo().getCast());
        genreText.setText(movieInfoResponse.getInfo().getGenre());
        directorText.setText(movieInfoResponse.getInfo().getDirector());
        // The duration text is built from both the duration string and the seconds value, and the
        // release date is reduced to a year.
        durationText.setText(GetSharedInfo.getDuration(movieInfoResponse.getInfo().getDuration(), movieInfoResponse.getInfo().getDuration_secs()));
        releaseDateText.setText(GetSharedInfo.getYear(movieInfoResponse.getInfo().getReleasedate()));
        // A category name passed by the caller wins; only an empty one is replaced by a lookup of
        // the response's category id, which may give "UnDefined".
        if (categoryName.isEmpty()) {
            categoryText.setText(getCategory_name(movieInfoResponse.getInfo().getCategory_id()));
        }

        // The trailer button is only ever made visible here, never hidden, and only when the
        // response carries a non-empty trailer value.
        if (movieInfoResponse.getInfo().getYoutube_trailer() != null && !movieInfoResponse.getInfo().getYoutube_trailer().isEmpty()) {
            trailerButton.setVisibility(View.VISIBLE);
        }

        ImageLoaderJava.imageLoadUrlWithVodHolder(this, backdropImage, movieInfoResponse.getInfo().getCover_big(), R.drawable.logo, logoImage);
    }

    /**
     * Fallback for M3U mode, failed requests and responses that cannot be shown: numeric fields
     * get "N/A", text fields get the localized no-information word, while the name, category and
     * images stay untouched.
     */
    private void setNoDescriptionData() {
        durationText.setText("N/A");
        releaseDateText.setText("N/A");
        genreText.setText(words.getNo_information());
        descriptionText.setText(words.getNo_information());
        directorText.setText(words.getNo_information());
        castText.setText(words.getNo_information());
    }

    @Override
    public void onClick(View v) {
        // The play intent carries the name and whatever description is on screen at click time,
        // which is the fallback text if info never arrived.
        switch (v.getId()) {
            case R.id.btn_play:
                Intent i = new Intent(MovieInfoActivity.this, MoviePlayActivity.class);
                i.putExtra("name", movieName);
                i.putExtra("description", descriptionText.getText().toString());
                startActivity(i);
                break;
            case R.id.btn_fav:
                controlFavoriteMovie();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        Utils.FullScreen(this);
        prefHelper = new SharedPreferenceHelper(this);
        words = GetSharedInfo.getWordModel(this);

        initView();

        // The movie is found by name rather than by id, so the rest of onCreate depends on this
        // extra.
        movieName = getIntent().getStringExtra("name");
        categoryName = getIntent().getStringExtra("category_name");
        categoryText.setText(categoryName);
        movie = RealmController.with().getMovieByName(movieName);

        if (movie.isIs_favorite()) {
            favButton.setColorFilter(Color.parseColor("#FFE91E63"));
        } else {
            favButton.setColorFilter(Color.parseColor("#ffffff"));
        }

        nameText.setText(movie.getName());
        ImageLoaderJava.imageLoadUrlWithVodHolder(this, movieImage, movie.getStream_icon(), R.drawable.logo, movieLogoImage);
        streamId = movie.getStream_id();

        if (prefHelper.getSharedPreferenceISM3U()) {
            setNoDescriptionData();
        } else {
            getMovieInfo();
        }

        // All three buttons get the same background, picked from the VOD button background list by
        // the stored theme position.
        playButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));
        trailerButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));
        favButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));
    }

    @Override
    public void onResume() {
        // The first resume follows onCreate, which already tinted the button, so it is skipped;
        // later resumes, such as returning from playback, re-read the favorite flag on movie and
        // retint.
        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            if (movie != null) {
                if (movie.isIs_favorite()) {
                    favButton.setColorFilter(Color.parseColor("#FFE91E63"));
                } else {
                    favButton.setColorFilter(Color.parseColor("#ffffff"));
                }
            }
        }
        super.onResume();
    }
}
