/*
 * Plays the episodes of one season in a full-screen ExoPlayer with its own control overlay, driven
 * by the remote and by touch, and keeps a resume point for each episode in shared preferences.
 * onCreate loads the episode list and calls playEpisode, which builds the stream URL and then
 * either starts playVideo at once or first asks through a resume dialog. releasePlayer is the one
 * place that stores a resume point and tears a player down; episode switches, lifecycle pauses,
 * errors and exit call it before playVideo builds a new player or the activity finishes. Two
 * Handler tasks run on the main thread: a countdown that hides the overlay about 10 s after the
 * last restart, and a once-a-second refresh of the seek bar and time texts. A nested
 * PlayerEventListener replays, retries or reports failures, and opens an error dialog after
 * repeated errors.
 */
package com.pellatro.androidtv.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.EpisodeRecyclerAdapter;
import com.pellatro.androidtv.dlgfragment.ExitDlgFragment;
import com.pellatro.androidtv.dlgfragment.PlayErrorDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.EpisodeModel;
import com.pellatro.androidtv.models.ResumeModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.DemoUtil;
import com.pellatro.androidtv.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Serves as its own click, focus and seek-bar listener, so onClick, onFocusChange and the SeekBar
 * callbacks below branch on the view that fired them.
 */
public class EpisodePlayerActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener {

    public StyledPlayerView playerView;
    public ConstraintLayout controlLayout;
    public ImageButton previousButton, rewindButton, playButton, forwardButton, nextButton, infoButton, subButton,
            audioButton, resolutionButton, backButton;
    public TextView startTimeText, endTimeText, resolutionText, nameText, seasonText;
    public SeekBar seekBar;

    public ImageButton arrowButton;
    public RecyclerView episodeRecycler;
    public EpisodeRecyclerAdapter episodeAdapter;
    public ImageView rewindImage, forwardImage;

    public DefaultTrackSelector trackSelector;
    public DefaultTrackSelector.Parameters trackParameters;
    public ExoPlayer player;
    public DataSource.Factory dataSourceFactory;

    public LinearLayout progressLayout;


    /**
     * Built with the looper of the thread that constructs the activity, which is the main thread,
     * so posted tasks may touch views; both the hide countdown and mUpdateTimeTask share it.
     */
    public Handler handler = new Handler();
    public Runnable tickerRunnable;

    /**
     * Seek step in seconds. Each seek adds 10 and then resets it to 0, so it is 0 between calls.
     */
    public int seekSeconds = 0;

    public SharedPreferenceHelper prefHelper;
    public WordModels wordModel = new WordModels();


    public List<EpisodeModel> episodes;
    /**
     * episodeIndex indexes episodes and is also the adapter's selected row; retryCount counts
     * consecutive playback errors since the last STATE_READY.
     */
    public int episodeIndex, seasonIndex, retryCount = 0;
    /**
     * resumeKey is seriesName, seasonName and episodeTitle joined with no separator, and names the
     * episode's entry in the stored resume list.
     */
    public String episodeTitle, episodeUrl, seriesName, seasonName, resumeKey;

    /**
     * Milliseconds. playEpisode loads it from the stored resume list; releasePlayer overwrites it
     * with the position the player stood at; onResume, the resume dialog and error retries start
     * playback from it.
     */
    public long resumePosition = 0;
    /** Whether onPause or onStop released a player, which onResume then builds again. */
    public boolean releasedInBackground;

    public PlayErrorDlgFragment playErrorDlgFragment;
    /**
     * resumeDlgFragment uses the ExitDlgFragment type with resume texts and its own callbacks.
     */
    public ExitDlgFragment exitDlgFragment, resumeDlgFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_player);
        Utils.FullScreen(this);

        prefHelper = new SharedPreferenceHelper(this);
        wordModel = GetSharedInfo.getWordModel(this);

        // Has to run before the code below, because playEpisode writes to seekBar, nameText and
        // controlLayout.
        initView();

        episodeIndex = getIntent().getIntExtra("position", 0);
        seasonIndex = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");

        // M3U mode reads the season's episodes from Realm by series and season name; otherwise it
        // reads the list kept in shared preferences. Either list must be non-empty and hold the
        // intent's position, because playEpisode indexes it directly.
        if (prefHelper.getSharedPreferenceISM3U()) {
            episodes = RealmController.with().getEpisodesBySeason(seriesName, seasonName);
        } else
            episodes = prefHelper.getSharedPreferenceEpisodeModels();

        seasonText.setText(seasonName);

        // Starts with an empty list and gets the real episodes through setEpisodes. Clicks and
        // focus changes in the row call back into onEpisodeSelected.
        episodeAdapter = new EpisodeRecyclerAdapter(this, new ArrayList<>(), episodeIndex, true, this::onEpisodeSelected);
        episodeAdapter.setEpisodes(episodes, seasonIndex);

        episodeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        episodeRecycler.setHasFixedSize(true);
        episodeRecycler.setAdapter(episodeAdapter);

        dataSourceFactory = DemoUtil.getDataSourceFactory(this);
        // Default selection parameters are built once, and playVideo applies them to every new
        // track selector.
        trackParameters = new DefaultTrackSelector.ParametersBuilder(this).build();

        playEpisode(episodeIndex);

    }

    /**
     * Seconds left before the overlay hides; only startHideTimer and runNextTicker write it.
     */
    public int remainingSeconds;

    /**
     * Creates a new tickerRunnable instance each time. Callers first remove the old instance,
     * because a pending post of it would also tick, decrement the shared remainingSeconds and hide
     * the overlay about twice as fast.
     */
    private void startHideTimer() {

        // From 10, ticks run at 0 s, 1 s and so on up to 10 s. The tick that finds 0 hides the
        // overlay, about 10 s after the restart.
        remainingSeconds = 10;

        tickerRunnable = this::onTimerTick;

        tickerRunnable.run();

    }

    /**
     * Callback from the episode row. It returns null in place of Kotlin's Unit. A click on a
     * different episode saves the current one's resume point through releasePlayer, then plays the
     * new index with the overlay hidden. A click on the playing episode does nothing, and a call
     * that is not a click only restarts the hide countdown.
     */
    public Unit onEpisodeSelected(EpisodeModel episode, Integer position, Boolean clicked) {
        if (clicked) {
            if (episodeIndex != position.intValue()) {
                releasePlayer();
                episodeIndex = position;
                playEpisode(episodeIndex);
                controlLayout.setVisibility(View.GONE);
            }

        } else {
            handler.removeCallbacks(tickerRunnable);
            startHideTimer();
        }
        return null;
    }

    // Counts down the seconds until the controls are hidden. Hiding the episode row moves the
    // focus to the play button, which starts the countdown again; that countdown is dropped.
    private void onTimerTick() {
        if (remainingSeconds < 1) {
            showEpisodes(false);
            controlLayout.setVisibility(View.GONE);
            handler.removeCallbacks(tickerRunnable);
        } else {
            runNextTicker();
        }
    }

    /**
     * Posts at an absolute uptime one second ahead. It always posts the current tickerRunnable
     * field, which is the same instance that handler.removeCallbacks is later given.
     */
    private void runNextTicker() {
        remainingSeconds--;
        long nextTickAt = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(tickerRunnable, nextTickAt);
    }


    /**
     * Binds the views and listeners. Only seven buttons get the focus listener, so moving focus
     * onto previous, next, back or the arrow does not restart the hide countdown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        playerView = findViewById(R.id.player_view);

        controlLayout = findViewById(R.id.ly_control);

        previousButton = findViewById(R.id.btn_previous);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        nextButton = findViewById(R.id.btn_next);
        infoButton = findViewById(R.id.btn_info);
        subButton = findViewById(R.id.btn_sub);
        audioButton = findViewById(R.id.btn_audio);
        backButton = findViewById(R.id.btn_back);
        resolutionButton = findViewById(R.id.btn_resolution);

        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);

        resolutionText = findViewById(R.id.txt_resolution);
        nameText = findViewById(R.id.txt_name);
        seasonText = findViewById(R.id.txt_season);

        arrowButton = findViewById(R.id.image_arrow);

        rewindImage = findViewById(R.id.image_rewind);
        forwardImage = findViewById(R.id.image_forward);

        episodeRecycler = findViewById(R.id.recycler_episodes);

        seekBar = findViewById(R.id.seekBar);
        // With a maximum of 100, progress is a percentage of the duration, which onProgressChanged
        // relies on.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        progressLayout = findViewById(R.id.ly_progress);

        previousButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        arrowButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        rewindButton.setOnFocusChangeListener(this);
        playButton.setOnFocusChangeListener(this);
        forwardButton.setOnFocusChangeListener(this);
        infoButton.setOnFocusChangeListener(this);
        subButton.setOnFocusChangeListener(this);
        audioButton.setOnFocusChangeListener(this);
        resolutionButton.setOnFocusChangeListener(this);

        // Touches go to onPlayerTouch instead of the StyledPlayerView's own controller.
        playerView.setOnTouchListener(this::onPlayerTouch);

    }

    /**
     * Each ACTION_DOWN toggles the overlay: showing it focuses play and restarts the countdown,
     * and hiding it cancels the countdown. Returning true consumes every touch event, so the
     * view's own touch handling never runs.
     */
    boolean onPlayerTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controlLayout.getVisibility() == View.GONE) {
                controlLayout.setVisibility(View.VISIBLE);
                playButton.requestFocus();
                handler.removeCallbacks(tickerRunnable);
                startHideTimer();
            } else {
                handler.removeCallbacks(tickerRunnable);
                controlLayout.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Acts only on ACTION_DOWN, and key-ups pass straight to super. Cases that break still reach
     * super, so the focused view sees those keys too. UP, DOWN and BACK return true when they act,
     * which consumes the key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {

                // Toggles playback the same way as the play button and keeps its icon in step.
                // With no player, the key does nothing here.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (player != null) {
                        if (player.getPlayWhenReady()) {
                            player.setPlayWhenReady(false);
                            playButton.setImageResource(R.drawable.ic_play);
                        } else {
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.ic_pause);
                        }

                    }
                    break;
                // Seeks only while the overlay is hidden; with it visible, the key falls through
                // to normal focus handling. The forward icon stays visible until STATE_READY hides
                // it.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (controlLayout.getVisibility() == View.GONE) {
                        seekToForward();
                        forwardImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (controlLayout.getVisibility() == View.GONE) {
                        seekToForward();
                        forwardImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (controlLayout.getVisibility() == View.GONE) {
                        seekToRewind();
                        rewindImage.setVisibility(View.VISIBLE);
                    }
                    break;
                // With the seek bar focused, UP hides the whole overlay; with the episode row
                // focused, UP collapses the row and returns focus to play. In any other case the
                // key moves focus normally.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (controlLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                        handler.removeCallbacks(tickerRunnable);
                        controlLayout.setVisibility(View.GONE);
                    } else if (controlLayout.getVisibility() == View.VISIBLE && episodeRecycler.hasFocus()) {
                        showEpisodes(false);
                    } else
                        return super.dispatchKeyEvent(event);
                    return true;

                // With the overlay hidden, DOWN shows it and focuses play. With a control button
                // focused, DOWN expands the episode row. Otherwise it is normal navigation.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (controlLayout.getVisibility() == View.GONE) {
                        controlLayout.setVisibility(View.VISIBLE);
                        playButton.requestFocus();
                        handler.removeCallbacks(tickerRunnable);
                        startHideTimer();
                    } else if (controlLayout.getVisibility() == View.VISIBLE && getButtonsFocus()) {
                        showEpisodes(true);
                    } else
                        return super.dispatchKeyEvent(event);
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (controlLayout.getVisibility() == View.GONE) {
                        seekToRewind();
                        rewindImage.setVisibility(View.VISIBLE);
                    }
                    break;

                // BACK is always consumed. The first press closes an open overlay and collapses
                // the row; with the overlay hidden it opens the exit dialog, or removes that
                // dialog if it is already there.
                case KeyEvent.KEYCODE_BACK:
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        controlLayout.setVisibility(View.GONE);
                        showEpisodes(false);
                        return true;
                    }
                    showExitDlgFragment();
                    return true;


                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Covers nine buttons; the back button is left out, so DOWN from it does not open the episode
     * row.
     */
    private boolean getButtonsFocus() {
        return previousButton.hasFocus() || rewindButton.hasFocus() || playButton.hasFocus() || forwardButton.hasFocus()
                || nextButton.hasFocus() || infoButton.hasFocus() || audioButton.hasFocus() || subButton.hasFocus() || resolutionButton.hasFocus();
    }

    /**
     * Holds the row state, so the arrow button can toggle it.
     */
    public boolean episodesShown = false;

    /**
     * Animates the two horizontal guidelines of controlLayout between an open layout (0.75, 1.0)
     * and a closed one (0.9, 1.15). In the closed one the second guideline lies beyond the
     * layout's bottom edge.
     */
    private void showEpisodes(boolean show) {

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(controlLayout);

        if (show) {
            constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.75f);
            constraintSet.setGuidelinePercent(R.id.horizontal_line2, 1f);

        } else {
            constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.9f);
            constraintSet.setGuidelinePercent(R.id.horizontal_line2, 1.15f);

        }

        // Starts the transition before applyTo, so the change of constraints animates.
        TransitionManager.beginDelayedTransition(controlLayout);
        constraintSet.applyTo(controlLayout);
        episodesShown = show;
        if (show) {
            arrowButton.setImageResource(R.drawable.ic_arrow_up);
            // The row can take focus only while open, so D-pad moves cannot land in it while it is
            // collapsed.
            episodeRecycler.setFocusable(true);
            // Highlights the playing episode in the opened row.
            episodeAdapter.setSelectedPosition(episodeIndex);
        } else {
            arrowButton.setImageResource(R.drawable.ic_arrow_down);
            episodeRecycler.setFocusable(false);
            // Collapsing returns focus to play, which through onFocusChange restarts the hide
            // countdown.
            playButton.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                playPreviousEpisode();
                break;
            case R.id.btn_rewind:
                // Rewind and forward restart the countdown before seeking, so the overlay stays up
                // while the user keeps pressing.
                handler.removeCallbacks(tickerRunnable);
                startHideTimer();
                seekToRewind();
                break;
            case R.id.btn_play:
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        playButton.setImageResource(R.drawable.ic_pause);
                    }

                }
                break;
            case R.id.btn_forward:
                handler.removeCallbacks(tickerRunnable);
                startHideTimer();
                seekToForward();
                break;
            case R.id.btn_next:
                playNextEpisode();
                break;
            case R.id.btn_info:
                break;
            case R.id.btn_audio:
                showAudioTracksList();
                break;
            case R.id.btn_sub:
                showSubTracksList();
                break;
            case R.id.btn_resolution:
                // The resize mode switches between FILL and FIT only while playWhenReady is true;
                // when paused, the press does nothing.
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        } else
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    }
                }
                break;
            case R.id.btn_back:
                showExitDlgFragment();
                break;
            case R.id.image_arrow:
                showEpisodes(!episodesShown);
                break;
        }
    }


    /**
     * When any button with this listener gains focus, the hide countdown starts again from 10.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handler.removeCallbacks(tickerRunnable);
            startHideTimer();
        }
    }

    private void showAudioTracksList() {
        // trackSelector is set only in playVideo, so before the first player is built the dialog
        // silently does not open.
        if (trackSelector == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();


        // getCurrentMappedTrackInfo stays null until tracks have been selected, and in that case a
        // toast is shown.
        if (mappedTrackInfo != null) {
            String msg = wordModel.getAudio_track();
            // 1 is C.TRACK_TYPE_AUDIO: the dialog builder takes it as the type of the tracks it
            // lists. getRendererType reads it as a renderer index; in DefaultRenderersFactory's
            // order (video, audio, text, metadata, camera motion) renderer 1 is the audio renderer.
            int audioRendererIndex = C.TRACK_TYPE_AUDIO;
            int rendererType = mappedTrackInfo.getRendererType(audioRendererIndex);
            // Adaptive selection is allowed for a video renderer, or for an audio renderer when
            // the media has no video tracks.
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            TrackSelectionDialogBuilder builder = new TrackSelectionDialogBuilder(this, msg, player, audioRendererIndex);
            builder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // The audio dialog offers no choice to turn audio off.
            builder.setShowDisableOption(false);
            Dialog dialog = builder.build();
            dialog.show();
        } else
            Toast.makeText(getApplicationContext(), wordModel.getNo_audio(), Toast.LENGTH_LONG).show();
    }


    private void showSubTracksList() {
        if (trackSelector == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {
            String msg = wordModel.getSubtitle();
            // 3 is C.TRACK_TYPE_TEXT, the type of the tracks the dialog builder lists. Read as a
            // renderer index it names the metadata renderer, so rendererType is never
            // TRACK_TYPE_TEXT and adaptive selection stays off. Unlike the audio dialog, this one
            // keeps the option to turn subtitles off.
            int subRendererIndex = C.TRACK_TYPE_TEXT;
            int rendererType = mappedTrackInfo.getRendererType(subRendererIndex);
            boolean allowAdaptiveSelections = rendererType == C.TRACK_TYPE_VIDEO
                    || (rendererType == C.TRACK_TYPE_TEXT
                    && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            TrackSelectionDialogBuilder builder = new TrackSelectionDialogBuilder(this, msg, player, subRendererIndex);
            builder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            Dialog dialog = builder.build();
            dialog.show();
        } else
            Toast.makeText(getApplicationContext(), wordModel.getNo_subtitle(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a new player for url and starts it at position ms. Any exception during setup is
     * caught, and the method then returns with whatever state it reached.
     */
    private void playVideo(String url, long position) {
        try {
            if (player != null) {
                // An existing player is released directly here, without the resume bookkeeping
                // that releasePlayer does.
                player.release();
            }

            progressLayout.setVisibility(View.VISIBLE);

            // The MIME type is inferred from the URL. For content that is not DASH, HLS or
            // SmoothStreaming, getAdaptiveMimeTypeForContentType gives null, and the media source
            // factory detects the type itself.
            String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url), ""));

            MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                    .setTitle("title")
                    .build();

            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                    .setUri(Uri.parse(url))
                    .setMediaMetadata(mediaMetadata)
                    .setMimeType(adaptiveMimeType);

            MediaItem mediaItem = mediaItemBuilder.build();

            RenderersFactory renderersFactory =
                    DemoUtil.buildRenderersFactory(this, true);

            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory);

            // Each player gets a new selector seeded from trackParameters.
            trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackParameters);

            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(DemoUtil.buildLoadControl(this))
                    .build();
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new EventLogger(trackSelector));
            // Passing true lets ExoPlayer request and handle audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);

            playerView.setPlayer(player);

            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();


            // The seek runs after prepare and play, and position is in ms. Zero starts from the
            // beginning with no seek.
            if (position != 0)
                player.seekTo(position);

            // The pending update is removed before a new one is posted, so only one refresh chain
            // runs.
            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();

        } catch (Exception e) {
        }
    }

    /**
     * The caller must release any current player first; every caller in this class does so or has
     * none running.
     */
    private void playEpisode(int index) {
        seekBar.setProgress(0);

        episodeTitle = episodes.get(index).getTitle();
        // For example, series "Show", season "S1" and title "Pilot" give the key "ShowS1Pilot".
        resumeKey = seriesName + seasonName + episodeTitle;

        nameText.setText(episodeTitle);

        // In M3U mode the episode carries its own URL; otherwise GetSharedInfo builds one from the
        // saved server, credentials, stream id and container extension.
        if (prefHelper.getSharedPreferenceISM3U()) {
            episodeUrl = episodes.get(index).getUrl();
        } else {
            episodeUrl = GetSharedInfo.getEpisodeUrl(prefHelper.getSharedPreferenceServerUrl(), prefHelper.getSharedPreferenceUsername(),
                    prefHelper.getSharedPreferencePassword(), episodes.get(index).getStream_id(), episodes.get(index).getContainer_extension());
        }

        // A stored point hides the overlay and asks first, and the dialog callbacks start
        // playback. Without one, playback starts at 0 with the overlay and countdown shown.
        resumePosition = getLastPosition(resumeKey);
        if (resumePosition != 0) {
            controlLayout.setVisibility(View.GONE);
            showResumeDlgFragment();
        } else {
            controlLayout.setVisibility(View.VISIBLE);

            playVideo(episodeUrl, 0);

            handler.removeCallbacks(tickerRunnable);
            startHideTimer();
        }


    }

    /**
     * At the last episode nothing happens; otherwise the current episode's resume point is saved
     * before the switch.
     */
    private void playNextEpisode() {
        if (episodeIndex < episodes.size() - 1) {
            episodeIndex += 1;
            releasePlayer();

            playEpisode(episodeIndex);
        }
    }

    /**
     * At index 0 nothing happens.
     */
    private void playPreviousEpisode() {
        if (episodeIndex > 0) {
            episodeIndex -= 1;
            releasePlayer();

            playEpisode(episodeIndex);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and lower the player is released in onPause, and from API 24 in onStop;
        // onResume rebuilds it in either case.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            // Recorded before releasePlayer, because that method nulls player.
            releasedInBackground = player != null;
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasedInBackground = player != null;
            releasePlayer();
        }
    }

    /** A player that onPause or onStop released plays on from where it stood. */
    @Override
    public void onResume() {
        super.onResume();
        if (releasedInBackground) {
            releasedInBackground = false;
            // resumePosition holds the position releasePlayer recorded on the way into the
            // background.
            playVideo(episodeUrl, resumePosition);
        }
    }

    /**
     * Saves a resume point only when more than 5 minutes (300000 ms) have played and at least 60 s
     * remain. For example, 600000 ms into a 2400000 ms episode qualifies and stores pro = 25. The
     * position is kept in resumePosition and the progress updates stop. The player is then
     * stopped, released and nulled, so every later player access must check for null.
     */
    public void releasePlayer() {

        if (player != null) {
            // Any older entry for the key is dropped first, so the list holds at most one entry
            // per exact key. An episode stopped under 5 min or in its last minute loses its old
            // point.
            removeResumePoints(resumeKey);
            if (player.getCurrentPosition() > 300000 && (player.getCurrentPosition() + 60000) < player.getDuration()) {
                ResumeModel rm = new ResumeModel();
                rm.setName(resumeKey);
                rm.setLast_position(player.getCurrentPosition());
                rm.setPro((int) ((player.getCurrentPosition() * 100) / player.getDuration()));

                List<ResumeModel> resumeModels = prefHelper.getSharedPreferenceResumeModel();
                // Inserted at the front, so the newest point comes first in the stored list.
                resumeModels.add(0, rm);
                prefHelper.setSharedPreferenceResumeModel(resumeModels);
            }
            resumePosition = player.getCurrentPosition();
            handler.removeCallbacks(mUpdateTimeTask);
            player.stop();
            player.release();
            player = null;

        }
    }

    /**
     * Matches names exactly, with case. The list is written back even when nothing was removed.
     */
    private void removeResumePoints(String key) {
        List<ResumeModel> resumeModels = prefHelper.getSharedPreferenceResumeModel();
        for (Iterator<ResumeModel> iterator = resumeModels.iterator(); iterator.hasNext(); ) {
            ResumeModel value = iterator.next();
            if (value.getName().equals(key)) {
                iterator.remove();
            }
        }
        prefHelper.setSharedPreferenceResumeModel(resumeModels);

    }

    /**
     * Returns the first entry whose name matches ignoring case. Zero means no point, and
     * playEpisode then starts from the beginning.
     */
    private long getLastPosition(String key) {

        List<ResumeModel> resumeModels = prefHelper.getSharedPreferenceResumeModel();
        for (int i = 0; i < resumeModels.size(); i++) {
            if (resumeModels.get(i).getName().equalsIgnoreCase(key)) {
                return resumeModels.get(i).getLast_position();
            }
        }
        return 0;
    }

    public class PlayerEventListener implements Player.Listener {

        private PlayerEventListener() {
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            // At the end, the same episode starts again from 0. releasePlayer finds the position
            // inside the last 60 s here, so it stores no point and drops any old one.
            if (playbackState == Player.STATE_ENDED) {
                releasePlayer();
                playVideo(episodeUrl, 0);
            } else if (playbackState == Player.STATE_READY) {
                retryCount = 0;
                progressLayout.setVisibility(View.GONE);
                resolutionText.setVisibility(View.VISIBLE);
                rewindImage.setVisibility(View.GONE);
                forwardImage.setVisibility(View.GONE);
            } else if (playbackState == Player.STATE_BUFFERING) {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    resolutionText.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(tickerRunnable);
                    startHideTimer();
                }

            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException e) {

            // Falling behind the live window restarts from 0 and does not use up a retry.
            if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {

                forwardImage.setVisibility(View.GONE);
                rewindImage.setVisibility(View.GONE);
                releasePlayer();
                playVideo(episodeUrl, 0);
            } else {
                // retryCount is checked before it is incremented, so it goes 0, 1, 2, 3 across
                // four silent reloads from where the player stood. The fifth consecutive error
                // shows the error dialog.
                // Reaching STATE_READY resets the count.
                if (retryCount > 3) {
                    progressLayout.setVisibility(View.GONE);
                    releasePlayer();
                    showPlayErrorDlgFragment();
                } else {
                    retryCount++;
                    releasePlayer();
                    playVideo(episodeUrl, resumePosition);
                }

            }
        }
    }


    /**
     * If an exit dialog is already attached, it is handed to FragmentRemover with the open
     * transaction and no new dialog is built, so a second BACK closes it.
     */
    private void showExitDlgFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        Fragment prev = manager.findFragmentByTag("fragment_exit");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        exitDlgFragment = ExitDlgFragment.newInstance(wordModel.getStop_playback(), wordModel.getPlayback_description());

        exitDlgFragment.setOkButtonClickListener(new ExitDlgFragment.OkButtonClickListener() {

            @Override
            public void onCancelClick() {

                // Cancel shows the overlay again and restarts its countdown.
                handler.removeCallbacks(tickerRunnable);
                controlLayout.setVisibility(View.VISIBLE);
                startHideTimer();

            }

            @Override
            public void onOkClick() {

                exitDlgFragment.dismiss();
                // releasePlayer runs before finish so the resume point is stored.
                releasePlayer();
                finish();
            }
        });

        // show dialog fragment
        exitDlgFragment.show(manager, "fragment_exit");
    }

    /**
     * Uses the same toggle as the exit dialog. Cancel starts the episode at 0, and OK starts it at
     * the resumePosition loaded by playEpisode.
     */
    private void showResumeDlgFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        Fragment prev = manager.findFragmentByTag("fragment_resume");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        resumeDlgFragment = ExitDlgFragment.newInstance(wordModel.getResume(), wordModel.getResume_plyaback_from_ast_position());

        resumeDlgFragment.setOkButtonClickListener(new ExitDlgFragment.OkButtonClickListener() {
            @Override
            public void onCancelClick() {
                controlLayout.setVisibility(View.VISIBLE);
                playVideo(episodeUrl, 0);
                handler.removeCallbacks(tickerRunnable);
                startHideTimer();
            }

            @Override
            public void onOkClick() {
                resumeDlgFragment.dismiss();
                controlLayout.setVisibility(View.VISIBLE);
                playVideo(episodeUrl, resumePosition);
                handler.removeCallbacks(tickerRunnable);
                startHideTimer();
            }
        });

        // show dialog fragment
        resumeDlgFragment.show(manager, "fragment_resume");
    }


    // play error dialog
    private void showPlayErrorDlgFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        Fragment prev = manager.findFragmentByTag("fragment_error");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        playErrorDlgFragment = PlayErrorDlgFragment.newInstance(wordModel.getPlay_back_error(), wordModel.getPlay_back_error_description(), false);

        playErrorDlgFragment.setOkButtonClickListener(new PlayErrorDlgFragment.OkButtonClickListener() {
            @Override
            public void onCancelClick() {
                if (episodeIndex < episodes.size() - 1) {

                    episodeIndex += 1;
                    releasePlayer();

                    playEpisode(episodeIndex);
                }

            }

            @Override
            public void onOkClick() {

                finish();
            }
        });

        // show dialog fragment
        playErrorDlgFragment.show(manager, "fragment_error");
    }

    /**
     * Always seeks 10 s, because seekSeconds is reset to 0 after every call. If the whole duration
     * is under 10000 ms, it seeks to 10 ms before the end. Otherwise, for example, 65000 ms moves
     * to 75000 ms.
     */
    private void seekToForward() {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            seekSeconds += 10;

            if (duration < seekSeconds * 1000) {
                player.seekTo(duration - 10);
            } else {
                player.seekTo((seekSeconds * 1000) + currentPosition);
            }
            seekSeconds = 0;

            // The refresh chain restarts, so the bar and texts show the new position after 100 ms.
            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();
        }
    }

    /**
     * Seeks back 10 s, or to 1 ms when fewer than 10 s have played. For example, 65000 ms goes to
     * 55000 ms, and 4000 ms goes to 1 ms.
     */
    private void seekToRewind() {

        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            seekSeconds += 10;

            if (currentPosition < seekSeconds * 1000) {
                player.seekTo(1);
            } else {
                player.seekTo(currentPosition - (seekSeconds * 1000));
            }
            seekSeconds = 0;

            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();
        }

    }

    /**
     * The first refresh comes 100 ms later, and mUpdateTimeTask then posts itself every second.
     */
    public void updateProgressBar() {
        handler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Updates the time texts and the seek bar once a second
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = 0;
            long currentDuration = 0;
            try {
                // With no player, nothing is drawn, but the task still posts itself again each
                // second.
                if (player != null) {
                    totalDuration = player.getDuration();
                    currentDuration = player.getCurrentPosition();
                    // Displaying time completed playing
                    startTimeText.setText(Utils.milliSecondsToTimer(currentDuration));
                    // Displaying Total Duration time
                    endTimeText.setText(Utils.milliSecondsToTimer(totalDuration));
                    // Updating progress bar
                    int progress = Utils.getProgressPercentage(currentDuration, totalDuration);

                    seekBar.setProgress(progress);

                    // Above 98 the chain stops, and only a later updateProgressBar call restarts
                    // it.
                    if (progress > 98) {
                        handler.removeCallbacks(mUpdateTimeTask);
                        return;
                    }

                }
            } catch (Exception e) {
                // If any step throws, the bar is reset to 0 and the chain keeps running.
                seekBar.setProgress(0);
            }
            // Running again after 1 second
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        // Reacts only to changes made by the user, by touch or by D-pad keys on the focused bar;
        // calls from setProgress in code pass false.
        if (player != null && fromTouch) {
            // The refresh task is stopped so it does not overwrite the bar during the change.
            handler.removeCallbacks(mUpdateTimeTask);

            seekBar.setProgress(progress);

            // The product is a long before the int cast. For example, a duration of 2400000 ms at
            // progress 25 gives 600000 ms.
            int currentPosition = (int) (player.getDuration() * progress / 100);

            player.seekTo(currentPosition);

            // Displaying time completed playing
            startTimeText.setText("" + Utils.milliSecondsToTimer(currentPosition));

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * When tracking ends, the position is computed again through Utils.progressToTimer and the
     * player seeks there once more.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            if (seekBar.getId() == R.id.seekBar) {
                handler.removeCallbacks(mUpdateTimeTask);
                long totalDuration = player.getDuration();
                int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
                player.seekTo(currentPosition);

                // Displaying time completed playing
                startTimeText.setText("" + Utils.milliSecondsToTimer(currentPosition));

            }
        }
    }
}
