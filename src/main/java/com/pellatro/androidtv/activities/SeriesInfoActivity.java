/*
 * Shows one series' details from the local store, fills a season spinner and a horizontal episode
 * row, and starts EpisodePlayerActivity for a chosen episode. onCreate looks up the series by the
 * name extra. In M3U mode it then reads the seasons synchronously from the store; otherwise it
 * fetches series info over the network and builds the seasons in the callback. Spinner selection,
 * the play button and episode clicks all share seasons, selectedSeason and currentEpisodes, with
 * currentEpisodes holding the episodes of seasons[selectedSeason]. showEpisodes shifts the layout
 * between a details view and an episodes view, and it is driven by the episodes button, the
 * spinner popup and D-pad keys.
 */
package com.pellatro.androidtv.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.EpisodeRecyclerAdapter;
import com.pellatro.androidtv.adapter.SpinnerAdapter;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.Episode;
import com.pellatro.androidtv.models.EpisodeInfoModel;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.models.InfoSerie;
import com.pellatro.androidtv.models.Season;
import com.pellatro.androidtv.models.SeasonModel;
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.RetroClass;
import com.pellatro.androidtv.utils.ImageLoaderJava;
import com.pellatro.androidtv.utils.Utils;
import com.pellatro.androidtv.view.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesInfoActivity extends AppCompatActivity implements View.OnClickListener, CustomSpinner.OnSpinnerEventsListener{


    public ImageView backDropImage, movieImage, logoImage, movieLogoImage;

    public ConstraintLayout rootLayout;
    /**
     * Lets onResume skip its first call, because onCreate has only just set the favorite color.
     */
    public boolean firstResume=true;

    public Button trailerButton, playButton, episodesButton;
    public ImageButton favButton;

    public TextView nameText, seasonText, durationText, releaseDateText, categoryText, genreText, castText
            ,directorText, descriptionText ,   directorLabelText , castLabelText  ;

    public CustomSpinner seasonSpinner;
    public RecyclerView episodeRecycler;


    public EpisodeRecyclerAdapter episodeAdapter ;

    public SharedPreferenceHelper prefHelper;

   public WordModels words;

    /**
     * Both values come from the launching intent's extras, and seriesName is also the lookup key
     * into the local store.
     */
    public String categoryName = "" , seriesName ;

    public SeriesModel series;

    /**
     * Holds the episodes of the selected season. The play button, episode clicks and the season
     * label all read it, and it stays null until a season is loaded.
     */
    public List<EpisodeModel> currentEpisodes ;

    public SpinnerAdapter spinnerAdapter;
    public List<SeasonModel> seasons = new ArrayList<SeasonModel>();
    /**
     * This is an index into seasons and starts at 0, which matches the first season that is loaded
     * on both paths.
     */
    public int selectedSeason = 0 ;
    /**
     * Mirrors the last showEpisodes call so that the episodes button knows which way to toggle.
     */
    public boolean episodesShown = false;

    public String seriesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_info);
        prefHelper = new SharedPreferenceHelper(this);
        // The words must be loaded before initView runs, because initView sets label and button
        // texts from them.
        words = GetSharedInfo.getWordModel(this);
        Utils.FullScreen(SeriesInfoActivity.this);
        initView();
        seriesName = getIntent().getStringExtra("name");
        categoryName = getIntent().getStringExtra("category_name");
        // The series must exist in the store under this name, since its id and favorite flag are
        // read at once; a favorite gets a pink tint and anything else gets white.
        series = RealmController.with().getSeriesByName(seriesName);
        seriesId = series.getSeries_id();
        if (series.isIs_favorite()){
            favButton.setColorFilter(Color.parseColor("#FFE91E63"));
        } else {
            favButton.setColorFilter(Color.parseColor("#ffffff"));
        }
        nameText.setText(seriesName);
        categoryText.setText(categoryName);
        // The adapter is created empty so the recycler has one before any season data exists;
        // episodes are set on it later.
        episodeAdapter = new EpisodeRecyclerAdapter(this, new ArrayList<>(), -1, false,
                (episodeModel, position, clicked) -> handleEpisodeSelected(episodeModel, position, clicked));
        episodeRecycler.setAdapter(episodeAdapter);

        // The M3U path is fully synchronous: the seasons come from the stored episodes.
        if (prefHelper.getSharedPreferenceISM3U()){
            // This path has no plot or credits, so placeholder texts fill those fields.
            setNoDescriptionData();
            seasons = RealmController.with().getSeasonBySeriesName(seriesName);
            // With no stored seasons, the row and the spinner stay empty and currentEpisodes stays
            // null, so play does nothing.
            if (seasons != null && seasons.size() > 0){
                currentEpisodes = seasons.get(0).getEpisodeModels();
                if (currentEpisodes != null && currentEpisodes.size() > 0){
                    episodeAdapter.setEpisodes(currentEpisodes, selectedSeason);
                }
                setSeasonNames();
            }
        } else {
            ImageLoaderJava.imageLoadUrlWithVodHolder(SeriesInfoActivity.this, movieImage, series.getStream_icon(), R.drawable.logo, movieLogoImage);
            descriptionText.setText(series.getPlot());
            releaseDateText.setText(GetSharedInfo.getYear(series.getReleaseDate()));

            castText.setText(series.getCast());
            directorText.setText(series.getDirector());
            genreText.setText(series.getGenre());


            // The trailer button becomes visible only when the series has a non-empty trailer
            // value.
            if (!series.getYoutube().isEmpty()){
                trailerButton.setVisibility(View.VISIBLE);
            }

            // This returns at once; the seasons, the episodes and the backdrop are filled in later
            // by the network callback.
            getEpisodes();

        }

        // Each themed background list is indexed by the stored theme position, so that position
        // must fall within every list's range.
        playButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));
        trailerButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));
        favButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));
        episodesButton.setBackgroundResource(GetSharedInfo.getVodButtonBackground().get(prefHelper.getSharedPreferenceThemePosition()));

        seasonSpinner.setBackgroundResource(GetSharedInfo.getSpinnerBackground().get(prefHelper.getSharedPreferenceThemePosition()));
        seasonSpinner.setPopupBackgroundResource(GetSharedInfo.getSpinnerPopUpBackground().get(prefHelper.getSharedPreferenceThemePosition()));

    }

    @Override
    public void onPopupWindowOpened(Spinner spinner) {
        // Opening the season popup moves the layout into the episodes view.
        seasonSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_bg));
        showEpisodes(true);
    }

    @Override
    public void onPopupWindowClosed(Spinner spinner) {
        // Closing the popup moves the layout back to the details view.
        seasonSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_bg));
        showEpisodes(false);
    }

    /**
     * Requests series info using the stored server URL and credentials. Retrofit on Android
     * delivers the callback on the main thread, so loadSeasons can update views directly. A null
     * body and a failure are handled the same way: a no-episode toast appears and seasons keep
     * whatever they held before.
     */
    private void getEpisodes() {
        RetroClass.getAPIService(prefHelper.getSharedPreferenceServerUrl())
                .get_series_info(prefHelper.getSharedPreferenceUsername(), prefHelper.getSharedPreferencePassword(), seriesId )
                .enqueue(new Callback<InfoSerie>() {
                    @Override
                    public void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
                        if (response.body() != null) {

                            loadSeasons(response.body());

                        } else {
                            Toast.makeText(SeriesInfoActivity.this, words.getNo_episode(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<InfoSerie> call, Throwable t) {
                        Toast.makeText(SeriesInfoActivity.this, words.getNo_episode(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds EpisodeModels for one server season number. For each episode it copies the title, the
     * id (as the stream id) and the container extension, and it copies only the episode image into
     * a fresh info model.
     */
    private List<EpisodeModel> getEpisodesFromInfoSerie(InfoSerie infoSerie,int season_number  ) {

        List<EpisodeModel> episodes_list = new ArrayList<>();
        List<Episode> seasonEpisodes = infoSerie.getEpisodes().getEpisodesBySeason(season_number ) ;

        for (int i= 0; i < seasonEpisodes.size(); i++) {
            Episode episode= seasonEpisodes.get(i);
            EpisodeModel episodeModel = new EpisodeModel();
            episodeModel.setTitle(episode.getTitle() );
            episodeModel.setStream_id(episode.getId() );
            episodeModel.setContainer_extension(episode.getContainer_extension() );

            EpisodeInfoModel info = new EpisodeInfoModel();
            info.setMovie_image(episode.getInfo().getMovie_image()   );

            episodeModel.setEpisodeInfoModel(info);

            episodes_list.add(episodeModel);
        }

        return episodes_list;
    }


    /**
     * Replaces seasons with data from the response. It first loads the backdrop, passing an empty
     * string when info is absent. It then builds one SeasonModel per available season, using the
     * 1-based position rather than the server number: available seasons 2 and 5 are built as "1"
     * and "2", while their episodes are still fetched by 2 and 5.
     */
    private void getSeasonFromInfoSerie(InfoSerie infoSerie   ) {
        String backgroundDrop = "";
        if (infoSerie.getInfo() != null) {
            backgroundDrop = infoSerie.getInfo().getBackDrop() ;
        }

        ImageLoaderJava.imageLoadUrlWithVodHolder(this, backDropImage, backgroundDrop, R.drawable.logo, logoImage);


        seasons = new ArrayList<>()  ;

        List<Season> availableSeasons = infoSerie.getEpisodes().getAvailableSeasons(infoSerie.getSeasons()) ;
        for(int i =0 ; i< availableSeasons.size() ; i++){
            SeasonModel seasonModel = new SeasonModel(String.valueOf(i+1 ) );
            seasonModel.setEpisodeModels(getEpisodesFromInfoSerie(infoSerie, availableSeasons.get(i ).getSeason_number() )  );
            seasons.add(seasonModel);
        }

        // The first season fills the row and the spinner, which matches selectedSeason's starting
        // value of 0.
        if (seasons != null && seasons.size() > 0){
            currentEpisodes = seasons.get(0).getEpisodeModels();
            episodeAdapter.setEpisodes(currentEpisodes, selectedSeason);
            setSeasonNames();
        }

    }

    /** The season label and the spinner's names, once seasons and the first season's episodes are set. */
    private void setSeasonNames() {
        // The label always names season 1, which matches the first-season episodes set just before
        // this call; for example, 12 episodes gives "Season1-Episode12".
        seasonText.setText("Season1-Episode" + currentEpisodes.size());

        //for spinner items
        List<String> names = new ArrayList<>();
        for (int i = 0; i < seasons.size(); i++) {
            // Adds one entry per season; for example, a second season with 8 episodes reads
            // "SEASON2 | 8EPISODES".
            names.add("SEASON" + (i + 1 ) + " | " + seasons.get(i).getEpisodeModels().size() + "EPISODES");
        }
        spinnerAdapter.setNames(names);
    }

    private void loadSeasons(InfoSerie response) {
        getSeasonFromInfoSerie(response);  }

    /**
     * Binds views and listeners. It must run before anything in onCreate touches a view or
     * spinnerAdapter.
     */
    private void initView() {
        rootLayout = findViewById(R.id.fullContainer);
        backDropImage = findViewById(R.id.image_back_drop);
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
       castLabelText = findViewById(R.id.str_cast);
       seasonText = findViewById(R.id.txt_season);
       directorLabelText = findViewById(R.id.str_director);
       trailerButton = findViewById(R.id.btn_trailer);
       playButton = findViewById(R.id.btn_play);
       favButton = findViewById(R.id.btn_fav);
        episodesButton = findViewById(R.id.btn_episodes);
        episodeRecycler = findViewById(R.id.recycler_episodes);
        // Episodes scroll horizontally in a single row.
        episodeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                false));

        directorLabelText.setText(words.getDirector());
        castLabelText.setText(words.getCast());
        trailerButton.setText(words.getTrailer());
        playButton.setText(words.getWatch_movie());

        trailerButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        episodesButton.setOnClickListener(this);

        seasonSpinner = findViewById(R.id.spinner);
        seasonSpinner.setSpinnerEventsListener(this);
        spinnerAdapter = new SpinnerAdapter(this, new ArrayList<String>());
        seasonSpinner.setAdapter(spinnerAdapter);
        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selecting the position that is already current does nothing, so a selection of 0
                // after the names load leaves the row as it was set.
                if (selectedSeason != position){
                    selectedSeason = position;
                    currentEpisodes = seasons.get(selectedSeason).getEpisodeModels();
                    // The label uses a 1-based season number; for example, position 1 with 10
                    // episodes shows "Season2-Episode10".
                    seasonText.setText("Season" + (selectedSeason + 1) + "-Episode" + currentEpisodes.size());
                    // For an empty season, only the label and currentEpisodes change.
                    if (currentEpisodes.size() > 0){

                        episodeAdapter.setEpisodes(currentEpisodes, selectedSeason);
                        episodeRecycler.smoothScrollToPosition(0);
                        episodeRecycler.requestFocus();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

    }
    /**
     * Runs as the callback for a removal. It tints the button white and saves the store's current
     * favorite series names to preferences.
     */
    void setFavRemovedState() {
        favButton.setColorFilter(Color.parseColor("#ffffff"));
        prefHelper.setSharedPreferenceSeriesFavNames(RealmController.with().getFavSeriesNames());
    }
    /**
     * Runs as the callback for an addition. It tints the button pink and saves the updated
     * favorite names in the same way.
     */
    void setFavAddedState() {
        favButton.setColorFilter(Color.parseColor("#FFE91E63"));
        prefHelper.setSharedPreferenceSeriesFavNames(RealmController.with().getFavSeriesNames());
    }

    /**
     * Toggles the favorite based on the flag currently on the series: a favorite is removed and
     * anything else is added, with the matching state setter passed as the callback.
     */
    private void controlFavSeries() {
        if (series.isIs_favorite()) {
            RealmController.with().addToFavSeries(series.getName(), false, () -> setFavRemovedState());
        } else {
            RealmController.with().addToFavSeries(series.getName(), true, () -> setFavAddedState()); }    }


    /**
     * Serves as the adapter callback for an episode. The player starts at that position only when
     * clicked is true and the current season has episodes. Outside M3U mode, the episode list is
     * saved to preferences before the intent is sent; in M3U mode only the extras go along. The
     * method returns null as its Unit value.
     */
    public Unit handleEpisodeSelected(EpisodeModel episodeModel, Integer position, Boolean clicked) {
        if ( (currentEpisodes != null && currentEpisodes.size() > 0) && clicked){
            if (!prefHelper.getSharedPreferenceISM3U()){
                prefHelper.setSharedPreferenceEpisodeModels(currentEpisodes);
            }
            Intent intent = new Intent(SeriesInfoActivity.this, EpisodePlayerActivity.class);
            intent.putExtra("season_pos" , selectedSeason);
            intent.putExtra("position", position);
            intent.putExtra("series_name", seriesName);
            intent.putExtra("season_name", seasons.get(selectedSeason).getName());
            startActivity(intent);
        }

        return null;
    }

    private void setNoDescriptionData() {
        durationText.setText("N/A");
        releaseDateText.setText("N/A");
        genreText.setText(words.getNo_information());
        descriptionText.setText(words.getNo_information());
        directorText.setText(words.getNo_information());
        castText.setText(words.getNo_information());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_episodes:
                // Toggles between the two layouts and labels the button with the action it will
                // take next.
                if (episodesShown){
                    showEpisodes(false);
                    episodesButton.setText("Show Episodes");
                } else {
                    showEpisodes(true);
                    episodesButton.setText("Hide Episodes");
                    episodeRecycler.requestFocus();
                }
                break;
            case R.id.btn_fav:
                controlFavSeries();
                break;
            case R.id.btn_play:
                // Play starts the selected season at its first episode, just as an episode click
                // would with position 0.
                if (currentEpisodes != null && currentEpisodes.size() > 0){
                    if (!prefHelper.getSharedPreferenceISM3U()){
                        prefHelper.setSharedPreferenceEpisodeModels(currentEpisodes);
                    }
                    Intent intent = new Intent(SeriesInfoActivity.this, EpisodePlayerActivity.class);
                    intent.putExtra("season_pos" , selectedSeason);
                    intent.putExtra("position", 0);
                    intent.putExtra("series_name", seriesName);
                    intent.putExtra("season_name", seasons.get(selectedSeason).getName());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Moves two guidelines by percentage. When shown, line0 goes to -0.30 and line1 to 0.2, which
     * pushes the details up; when hidden, they return to 0.0 and 0.5. The change animates because
     * the delayed transition begins before the set is applied. While episodes are shown, the top
     * controls lose focusability, but the episodes button keeps it.
     */
    private void showEpisodes(boolean show) {

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);

        episodesShown = show;
        if (show){
            set.setGuidelinePercent(R.id.horizontal_line0, -0.30f);
            set.setGuidelinePercent(R.id.horizontal_line1, 0.2f);
        } else {
            set.setGuidelinePercent(R.id.horizontal_line0, 0.0f);
            set.setGuidelinePercent(R.id.horizontal_line1, 0.5f);
        }

        TransitionManager.beginDelayedTransition(rootLayout);
        set.applyTo(rootLayout);

        trailerButton.setFocusable(!show);
        playButton.setFocusable(!show);
        favButton.setFocusable(!show);
        seasonSpinner.setFocusable(!show);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; all other actions go straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first closes an open season popup and consumes the event. Otherwise the
                // activity finishes, and the event still goes on to the default dispatch.
                if (seasonSpinner.isPopupOpen()) {
                    seasonSpinner.performCloseEvent();
                    return true;
                }
                else {
                    finish();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (desiredLayoutsFocused())) {
                // Pressing down from any top control opens the episodes view and moves focus into
                // the row.
                showEpisodes(true);
                episodesButton.setText("Hide Episodes");
                episodeRecycler.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && episodeRecycler.hasFocus()) {
                // Pressing up from inside the row returns to the details view and focuses the play
                // button.
                showEpisodes(false);
                episodesButton.setText("Show Episodes");
                playButton.requestFocus();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean desiredLayoutsFocused() {
        // Lists every control in the top row that should open the episodes view on a down press.
        return trailerButton.hasFocus() || favButton.hasFocus() || playButton.hasFocus() || seasonSpinner.hasFocus() || episodesButton.hasFocus();
    }

    @Override
    public void onResume() {
        // The first resume comes right after onCreate, which has already set the color. Later
        // resumes recolor the button from the series object's current favorite flag.
        if (firstResume){
            firstResume = false;
        } else {
            if (series != null){
                if (series.isIs_favorite()){
                    favButton.setColorFilter(Color.parseColor("#FFE91E63"));
                } else {
                    favButton.setColorFilter(Color.parseColor("#ffffff"));
                }
            }
        }
        super.onResume();
    }


}
