/*
 * Plays live TV channels full-screen with ExoPlayer, taking the channel list from Realm by
 * category, by key, or in example mode, and moving through it with remote keys, on-screen buttons
 * and a channel-list dialog. Each selection goes through playSelectedChannel, which builds the
 * stream URL, calls playVideo to tear down and rebuild the player, and starts a one-shot short EPG
 * request whose result fills the info panel. The control overlay and the EPG request run as
 * Runnables on one main-thread Handler, and the controls hide after about five seconds unless a
 * touch, key or focus change restarts the countdown. PlayerEventListener restarts the stream when
 * it ends, when it falls behind the live window, and for up to four other consecutive errors. The
 * player is released on pause or stop, depending on API level, and rebuilt on the next resume.
 */
package com.pellatro.androidtv.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LiveType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.LiveChannelDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CatchUpEpg;
import com.pellatro.androidtv.models.CatchUpEpgResponse;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.RetroClass;
import com.pellatro.androidtv.utils.DemoUtil;
import com.pellatro.androidtv.utils.ImageLoaderJava;
import com.pellatro.androidtv.utils.Utils;

import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click and focus listener: every control button routes to onClick, and
 * focus on every button except btnBack restarts the hide timer.
 */
public class LivePlayActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Holds the server URL, credentials, M3U flag and favourite names, and is read again on every
     * channel switch to build the stream URL.
     */
    public SharedPreferenceHelper prefs;

    /**
     * Built once in onCreate and applied to each new DefaultTrackSelector, because playVideo
     * creates a new selector for every stream.
     */
    public DefaultTrackSelector.Parameters trackParameters;
    public DataSource.Factory dataSourceFactory;
    /**
     * Null between releasePlayer and the next playVideo, which is why btn_play checks it before
     * toggling.
     */
    public ExoPlayer player;
    public StyledPlayerView playerView;
    public DefaultTrackSelector trackSelector;

    public LinearLayout groupsLayout, progressLayout;

    public ConstraintLayout controlLayout;
    public LinearLayout descriptionLayout;
    public ImageButton btnPlay, btnPrevious, btnNext, btnInfo, btnGroups, btnFav, btnBack;
    public TextView groupsText, shortInfoLabel, currentProgramLabel;
    /**
     * The list that channelIndex points into; it is replaced when the dialog picks another group
     * or a favourite.
     */
    public RealmResults<EPGChannel> channels;
    public String channelName;
    public EPGChannel currentChannel;
    public String streamId;
    public String streamUrl;
    /**
     * channelIndex and categoryIndex are positions in channels and PellaTroApp.liveGroupModels.
     * retryCount counts consecutive playback errors and is reset once the player reaches
     * STATE_READY.
     */
    public int channelIndex, categoryIndex, retryCount = 0, epgCountdown, hideCountdown;

    public Runnable hideControlsTask;
    public Runnable epgTask;
    /**
     * Created while the activity is constructed on the main thread, so the posted hide and EPG
     * tasks run on the UI thread and may touch views.
     */
    public Handler handler = new Handler();
    public ImageView channelImage;
    public ImageView logoImage;
    public ImageView liveImage;
    public TextView nameText, resolutionText, currentProgramText, nextProgramText, descriptionText, liveText,
            currentTimeText, nextTimeText;

    // channelKey is used when category_pos is -1
    public boolean isExample = false, firstResume = true;
    public String channelKey = "";
    /**
     * Shows the current programme's progress on a 0–100 scale.
     */
    public SeekBar progressBar;
    public WordModels strings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        Utils.FullScreen(this);
        strings = GetSharedInfo.getWordModel(this);
        prefs = new SharedPreferenceHelper(this);

        // Must run after strings is loaded, because it sets the label texts from it; it also
        // installs every listener before any playback starts.
        initView();
        dataSourceFactory = DemoUtil.getDataSourceFactory(this);
        trackParameters = new DefaultTrackSelector.ParametersBuilder( this).build();
        channelName = getIntent().getStringExtra("name");
        // Both positions default to 0 when the extras are missing.
        channelIndex = getIntent().getIntExtra("channel_pos", 0);
        categoryIndex = getIntent().getIntExtra("category_pos", 0);
        channelKey = getIntent().getStringExtra("key");
        isExample = getIntent().getBooleanExtra("is_example", false);
        // Example mode queries by key with an empty key; category_pos -1 with a non-empty key, say
        // "abc", queries channels by "abc"; any other position reads liveGroupModels at
        // categoryIndex, filtered with the M3U flag.
        if (isExample) {
            channels = RealmController.with().getLiveChannelsByKey("");
        } else if (categoryIndex == -1 && !channelKey.isEmpty()) {
            channels = RealmController.with().getLiveChannelsByKey(channelKey);
        } else {
            channels = RealmController.with().getLiveChannelsByCategory(PellaTroApp.liveGroupModels.get(categoryIndex), "",
                    prefs.getSharedPreferenceISM3U());
        }
        // With an empty list nothing plays and no EPG request is made. firstResume is still true
        // here, so the first channel starts without showing the overlay.
        if (channels.size() > 0) {
            playSelectedChannel(channelIndex);
        }
        // Example mode hides the info, favourite and groups controls.
        if (isExample) {
            btnInfo.setVisibility(View.INVISIBLE);
            btnFav.setVisibility(View.INVISIBLE);
            groupsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the countdown and replaces epgTask. Because epgCountdown is 0, the first tick
     * requests the EPG at once and nothing is reposted, so each channel selection makes one
     * request.
     */
    private void epgTimer() {
        // EPG timer
        epgCountdown = 0;
        epgTask = () -> epgTick();
        epgTask.run();
    }

    /**
     * Every outcome reaches showEpgInfo: a body with listings fills the panel, while a null body,
     * null or empty listings, a network failure, or an exception thrown while building the service
     * or call shows the no-information texts.
     */
    private void getShortEpg(String streamId) {
        try {
            RetroClass.getAPIService(prefs.getSharedPreferenceServerUrl())
                    .get_short_epg(prefs.getSharedPreferenceUsername(),
                            prefs.getSharedPreferencePassword(), streamId)
                    .enqueue(new Callback<CatchUpEpgResponse>() {
                        // Retrofit delivers enqueue callbacks on Android's main thread, so
                        // showEpgInfo can update views directly.
                        @Override
                        public void onResponse(@NonNull Call<CatchUpEpgResponse> call,
                                               @NonNull Response<CatchUpEpgResponse> response) {
                            if (response.body() == null || response.body().getEpg_listings() == null || response.body().getEpg_listings().size() <= 0) {
                                showEpgInfo(null);
                                return;
                            }
                            showEpgInfo(response.body().getEpg_listings());
                        }

                        @Override
                        public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                            showEpgInfo(null);
                        }
                    });
        } catch (Exception e) {
            showEpgInfo(null);
        }
    }

    /**
     * The lint suppression covers the touch listener below, which consumes events without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        playerView = findViewById(R.id.player_view);

        controlLayout = findViewById(R.id.ly_control);
        descriptionLayout = findViewById(R.id.ly_description);
        progressLayout = findViewById(R.id.ly_progress);
        groupsLayout = findViewById(R.id.ly_groups);

        btnPrevious = findViewById(R.id.btn_previous);
        btnPlay = findViewById(R.id.btn_play);
        btnNext = findViewById(R.id.btn_next);
        btnInfo = findViewById(R.id.btn_info);
        btnGroups = findViewById(R.id.btn_groups);
        btnFav = findViewById(R.id.btn_fav);
        btnBack = findViewById(R.id.btn_back);
        groupsText = findViewById(R.id.str_groups);
        shortInfoLabel = findViewById(R.id.str_short_information);
        currentProgramLabel = findViewById(R.id.str_current_program);
        groupsText.setText(strings.getGroups());
        shortInfoLabel.setText(strings.getStr_short_information());
        currentProgramLabel.setText(strings.getStr_current_program());
        btnBack.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnFav.setOnClickListener(this);
        btnGroups.setOnClickListener(this);
        btnPlay.setOnFocusChangeListener(this);
        btnPrevious.setOnFocusChangeListener(this);
        btnNext.setOnFocusChangeListener(this);
        btnInfo.setOnFocusChangeListener(this);
        btnFav.setOnFocusChangeListener(this);
        btnGroups.setOnFocusChangeListener(this);

        channelImage = findViewById(R.id.image_channel);
        logoImage = findViewById(R.id.image_logo);
        liveImage = findViewById(R.id.image_live);
        nameText = findViewById(R.id.txt_name);
        resolutionText = findViewById(R.id.txt_resolution);
        currentProgramText = findViewById(R.id.txt_current_program);
        nextProgramText = findViewById(R.id.txt_next_program);
        descriptionText = findViewById(R.id.txt_description);
        liveText = findViewById(R.id.str_live);
        currentTimeText = findViewById(R.id.txt_current_time);
        nextTimeText = findViewById(R.id.txt_next_time);
        progressBar = findViewById(R.id.seekBar);
        // The bar starts full, the same value showEpgInfo sets when no listing is known.
        progressBar.setMax(100);
        progressBar.setProgress(100);
        liveText.setText(strings.getLive());

        // The listener returns true for every event, so the view's own controller never reacts;
        // onControlTouch toggles the custom overlay instead.
        playerView.setOnTouchListener((view, event) -> onControlTouch(view, event));
    }

    /**
     * Fetches once the countdown has reached 0; otherwise runNextEpgTicker decrements it and
     * reposts the task 500 ms later.
     */
    void epgTick() {
        if (epgCountdown == 0) {
            getShortEpg(streamId);
        } else {
            runNextEpgTicker();
        }
    }

    /**
     * Only ACTION_DOWN acts. A tap on hidden controls shows them, focuses play and restarts the
     * hide timer; a tap while they are shown cancels the timer and hides the controls, back button
     * and description.
     */
    boolean onControlTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (controlLayout.getVisibility() == View.GONE) {
                    controlLayout.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    btnPlay.requestFocus();
                    // The old chain has to be removed before startHideTimer replaces
                    // hideControlsTask; otherwise two chains would decrement the shared
                    // hideCountdown and hide the controls early.
                    handler.removeCallbacks(hideControlsTask);
                    startHideTimer();
                } else {
                    handler.removeCallbacks(hideControlsTask);
                    controlLayout.setVisibility(View.GONE);
                    btnBack.setVisibility(View.GONE);
                    descriptionLayout.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * Hides the overlay once the countdown drops below 1; otherwise runNextTicker reposts the task
     * one second later.
     */
    void hideTick() {
        if (hideCountdown < 1) {
            controlLayout.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.GONE);
        } else {
            runNextTicker();
        }
    }

    /**
     * Passed as the completion callback of RealmController.addToFavChannels: it updates the icon
     * tint, then stores the current favourite names from Realm in preferences.
     */
    void onFavRemoved() {
        showFavImageIcon(false);
        prefs.setSharedPreferenceLiveFavChannels(RealmController.with().getFavChannelNames());
    }

    /**
     * Same as onFavRemoved, but tints the icon as a favourite.
     */
    void onFavAdded() {
        showFavImageIcon(true);
        prefs.setSharedPreferenceLiveFavChannels(RealmController.with().getFavChannelNames());
    }

    /**
     * Only key-down events are examined. A case that returns true consumes the key, and a case
     * that breaks passes it on to super so default focus navigation still works. For example, with
     * the controls visible DPAD_LEFT breaks, which moves focus among the buttons instead of
     * changing the channel.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (controlLayout.getVisibility() == View.GONE) {
                        controlLayout.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        btnPlay.requestFocus();
                        handler.removeCallbacks(hideControlsTask);
                        startHideTimer();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacks(hideControlsTask);
                        controlLayout.setVisibility(View.GONE);
                        btnBack.setVisibility(View.GONE);
                        descriptionLayout.setVisibility(View.GONE);
                        btnBack.setVisibility(View.GONE);
                        return true;
                    }
                    break;
                // Channel keys always switch the channel and still pass the key on to super.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    playNextChannel();
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    playPreviousChannel();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (controlLayout.getVisibility() == View.GONE) {
                        playPreviousChannel();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (controlLayout.getVisibility() == View.GONE) {
                        playNextChannel();
                        return true;
                    }
                    break;
                // With the controls hidden, the centre key opens the channel list, or acts on the
                // one already open.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (controlLayout.getVisibility() == View.GONE) {
                        showLiveChannelDlgFragment(LiveType.default_channel);
                        return true;
                    }
                    break;
                // Back first closes the description panel; if that panel is already hidden, super
                // handles Back as usual.
                case KeyEvent.KEYCODE_BACK:
                    if (descriptionLayout.getVisibility() == View.VISIBLE) {
                        descriptionLayout.setVisibility(View.GONE);
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Worked timing: hideCountdown 5 means ticks at 0, 1, 2, 3 and 4 s count down 5→4→3→2→1→0, and
     * the tick at about 5 s hides the controls. Callers that may already have a chain running
     * remove hideControlsTask first, because this replaces the stored Runnable.
     */
    private void startHideTimer() {
        // Hide timer
        hideCountdown = 5;
        hideControlsTask = () -> hideTick();
        hideControlsTask.run();
    }

    /**
     * The pre-increment updates the field before it is passed. With 3 channels at index 2, 2 < 2
     * is false and nothing happens; there is no wrap-around.
     */
    private void playNextChannel() {
        if (channelIndex < channels.size() - 1)
            playSelectedChannel(++channelIndex);
    }

    /**
     * Stops at index 0 and never wraps to the end of the list.
     */
    private void playPreviousChannel() {
        if (channelIndex > 0) {
            --channelIndex;
            playSelectedChannel(channelIndex);
        }
    }

    /**
     * The parameter shadows the field, and this method never assigns the field; callers either
     * pass the field or set it themselves first. Only the upper bound is checked.
     */
    private void playSelectedChannel(int channelIndex) {
        if (channelIndex < channels.size()) {
            currentChannel = channels.get(channelIndex);
            streamId = currentChannel.getStream_id();
            channelName = currentChannel.getName();
            showFavImageIcon(currentChannel.is_favorite());
            // An M3U playlist stores a URL for each channel; otherwise
            // GetSharedInfo.getLiveChannelUrl builds one from the server URL, username, password
            // and stream id.
            if (prefs.getSharedPreferenceISM3U()) {
                streamUrl = currentChannel.getUrl();
            } else {
                streamUrl = GetSharedInfo.getLiveChannelUrl(prefs.getSharedPreferenceServerUrl(),
                        prefs.getSharedPreferenceUsername(), prefs.getSharedPreferencePassword(), streamId);
            }
            playVideo(streamUrl);
            nameText.setText(channelName);
            ImageLoaderJava.imageLoadUrlWithVodHolder(this, channelImage, currentChannel.getStream_icon(),
                    R.drawable.logo, logoImage);
            // firstResume is true only during onCreate, so the first channel starts without the
            // overlay. Later switches show the controls for about five seconds with play focused.
            if (!firstResume) {
                controlLayout.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideControlsTask);
                startHideTimer();
                btnPlay.requestFocus();
            }
            // Cancels any pending EPG tick for the previous channel before a new chain starts for
            // the new streamId.
            handler.removeCallbacks(epgTask);

            epgTimer();
        }
    }

    /**
     * A new instance is attached to each player built in playVideo. Its callbacks arrive on the
     * thread that built the player, which is the main thread here.
     */
    public class PlayerEventListener implements Player.Listener {
        private PlayerEventListener() {}

        @Override
        public void onPlaybackStateChanged(int state) {
            // A live stream that ends is restarted from the same streamUrl with a fresh player.
            if (state == Player.STATE_ENDED) {
                releasePlayer();
                playVideo(streamUrl);
            } else if (state == Player.STATE_READY) {
                // Reaching READY resets the retry count, hides the spinner, and shows the live
                // badge and resolution that playVideo hid.
                retryCount = 0;
                progressLayout.setVisibility(View.GONE);
                liveText.setVisibility(View.VISIBLE);
                liveImage.setVisibility(View.VISIBLE);
                resolutionText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Falling behind the live window (code 1002) restarts immediately and is not counted. Any other error retries while
         * retryCount is 0 to 3, giving four retries. On the fifth consecutive error the player is
         * released and left stopped.
         */
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                releasePlayer();
                playVideo(streamUrl);
            } else {
                if (retryCount > 3) {
                    releasePlayer();
                } else {
                    retryCount++;
                    releasePlayer();
                    playVideo(streamUrl);
                }
            }
        }
    }

    /**
     * Every call rebuilds the whole pipeline: it hides the live indicators, shows the spinner,
     * releases the old player, then builds a new item, track selector and player and starts
     * playback. The parameter shadows the field of the same name.
     */
    private void playVideo(String streamUrl) {
        try {
            // The badge and resolution stay hidden and the spinner stays shown until
            // PlayerEventListener sees STATE_READY.
            if (liveText.getVisibility() == View.VISIBLE) {
                liveText.setVisibility(View.INVISIBLE);
            }
            if (resolutionText.getVisibility() == View.VISIBLE) {
                resolutionText.setVisibility(View.INVISIBLE);
            }
            if (liveImage.getVisibility() == View.VISIBLE) {
                liveImage.setVisibility(View.INVISIBLE);
            }
            if (progressLayout.getVisibility() == View.GONE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            // The old player is released here but not nulled, because the field is reassigned
            // below.
            if (player != null) {
                player.release();
            }

            // Util.inferContentType classifies the URI as DASH, HLS, SmoothStreaming or other, and
            // the matching adaptive MIME type is set on the MediaItem; for other types it is null,
            // which leaves the choice of source to DefaultMediaSourceFactory.
            Uri uri = Uri.parse(streamUrl);
            String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, ""));
            MediaItem.Builder mediaItemBuilder =
                    new MediaItem.Builder()
                            .setUri(uri)
                            .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                            .setMimeType(adaptiveMimeType);
            MediaItem mediaItem = mediaItemBuilder.build();
            RenderersFactory renderersFactory = DemoUtil.buildRenderersFactory(this, true);
            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory);

            // A fresh selector for each player, given the same trackParameters built in onCreate.
            trackSelector = new DefaultTrackSelector( /* context= */this);
            trackSelector.setParameters(trackParameters);


            player =
                    new ExoPlayer.Builder( /* context= */this, renderersFactory)
                            .setMediaSourceFactory(mediaSourceFactory)
                            .setTrackSelector(trackSelector)
                            .setLoadControl(DemoUtil.buildLoadControl(this))
                            .build();
            player.addListener(new PlayerEventListener());
            // Writes the decoded size, for example "1280x720", into resolutionText, which becomes
            // visible once the player is READY.
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onVideoSizeChanged(@NonNull EventTime eventTime, @NonNull VideoSize videoSize) {
                    resolutionText.setText(videoSize.width + "x" + videoSize.height);
                    AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
                }
            });
            // Logs player events and track selections through Android's log.
            player.addAnalyticsListener(new EventLogger(trackSelector));
            // With handleAudioFocus true, ExoPlayer requests audio focus itself and reacts when
            // another app takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            playerView.setPlayer(player);

            // prepare starts loading the item, and play sets playWhenReady so playback begins as
            // soon as enough is buffered.
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
        } catch (Exception e) {/*ignore*/}

    }

    /**
     * The null check makes repeated calls do nothing. Nulling the field tells playVideo and
     * btn_play that no player exists.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * From API 24 on, multi-window mode lets a paused activity stay visible, so playback is
     * released only in onStop; onPause covers API 23 and below.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * postAtTime expects a time on the uptimeMillis clock, which is why SystemClock.uptimeMillis
     * is used rather than wall-clock time.
     */
    private void runNextEpgTicker() {
        epgCountdown--;
        long next = SystemClock.uptimeMillis() + 500;
        handler.postAtTime(epgTask, next);
    }

    /**
     * Same as runNextEpgTicker with a one-second step. Five repostings give the roughly
     * five-second hide delay.
     */
    private void runNextTicker() {
        hideCountdown--;
        long next = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(hideControlsTask, next);
    }

    /**
     * A null list fills the bar and shows the no-information texts with empty times. Otherwise
     * index 0 is the current programme and index 1, when present, the next one. The caller passes
     * null instead of an empty list, so get(0) is reached only with at least one listing.
     */
    private void showEpgInfo(List<CatchUpEpg> epgListings) {
        if (epgListings == null) {
            progressBar.setProgress(100);
            currentProgramText.setText(strings.getNo_information());
            nextProgramText.setText(strings.getNo_information());
            descriptionText.setText(strings.getNo_information());
            currentTimeText.setText("");
            nextTimeText.setText("");
        } else {
            // The listing's progress value goes straight into a bar whose maximum is 100.
            progressBar.setProgress(epgListings.get(0).getProgress());
            currentProgramText.setText(Utils.decode64String(epgListings.get(0).getTitle()));
            // Start and end strings are parsed as "yyyy-MM-dd HH:mm:ss", shifted by
            // Constants.SERVER_OFFSET in milliseconds and formatted with the user's time format.
            // The label reads as "start-end".
            currentTimeText.setText(Utils.getDateFromMillisecond(GetSharedInfo.getCurrentTimeFormat(this),
                    Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgListings.get(0).getStart()).getTime() + Constants.SERVER_OFFSET) +
                    "-" + Utils.getDateFromMillisecond(GetSharedInfo.getCurrentTimeFormat(this),
                    Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgListings.get(0).getEnd()).getTime() + Constants.SERVER_OFFSET));
            // The description shown is always the current programme's.
            descriptionText.setText(Utils.decode64String(epgListings.get(0).getDescription()));

            // With a single listing, the next programme shows the no-information text and an empty
            // time.
            if (epgListings.size() > 1) {
                nextProgramText.setText(Utils.decode64String(epgListings.get(1).getTitle()));
                nextTimeText.setText(Utils.getDateFromMillisecond(GetSharedInfo.getCurrentTimeFormat(this),
                        Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgListings.get(1).getStart()).getTime() + Constants.SERVER_OFFSET) +
                        "-" + Utils.getDateFromMillisecond(GetSharedInfo.getCurrentTimeFormat(this),
                        Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgListings.get(1).getEnd()).getTime() + Constants.SERVER_OFFSET));
            } else {
                nextProgramText.setText(strings.getNo_information());
                nextTimeText.setText("");
            }
        }
    }

    /**
     * The favourite state is shown only by the tint of the button icon.
     */
    private void showFavImageIcon(boolean isFav) {
        if (isFav) {
            btnFav.setColorFilter(getResources().getColor(R.color.original_color));
        } else {
            btnFav.setColorFilter(getResources().getColor(R.color.hover_up_text_color));
        }
    }

    public LiveChannelDlgFragment liveChannelDlgFragment;

    /**
     * The "live_channel" tag makes this method a toggle: if that fragment is already present, it
     * is passed to FragmentRemover.removeFragment with the open transaction and the method returns
     * without creating a new dialog.
     */
    private void showLiveChannelDlgFragment(LiveType liveType) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        final Fragment prev = fm.findFragmentByTag("live_channel");
        if (prev != null) {
            FragmentRemover.removeFragment(transaction, prev, null);
            return;
        }

        // The dialog gets the current positions and key so it can open on the playing channel.
        // liveType comes from the caller: default_channel from the centre key, category from the
        // groups button.
        liveChannelDlgFragment = LiveChannelDlgFragment.newInstance(categoryIndex,
                channelIndex, isExample, channelKey, liveType);

        liveChannelDlgFragment.setOnItemClick(new LiveChannelDlgFragment.OnItemClick() {
            @Override
            public void ChannelItemClick(String name, int groupPos, int channelPos, boolean is_fav) {
                // A favourite pick reloads channels from liveGroupModels.get(0) and sets
                // categoryIndex to 0, so channelPos is read as a position in that group.
                if (is_fav) {
                    channels = RealmController.with().getLiveChannelsByCategory(PellaTroApp.liveGroupModels.get(0),
                            "", prefs.getSharedPreferenceISM3U());
                    LivePlayActivity.this.channelIndex = channelPos;
                    LivePlayActivity.this.categoryIndex = 0;
                    playSelectedChannel(channelPos);
                } else {
                    // A different group reloads the list before playing. The same group with
                    // another channel only switches the stream. The same channel does nothing, so
                    // the current stream is not restarted.
                    if (LivePlayActivity.this.categoryIndex != groupPos) {
                        LivePlayActivity.this.categoryIndex = groupPos;
                        LivePlayActivity.this.channelIndex = channelPos;
                        channels = RealmController.with().getLiveChannelsByCategory(PellaTroApp.liveGroupModels.get(groupPos),
                                "", prefs.getSharedPreferenceISM3U());
                        channelName = name;
                        playSelectedChannel(channelPos);
                    } else if (LivePlayActivity.this.channelIndex != channelPos) { // channel playing
                        LivePlayActivity.this.channelIndex = channelPos;
                        channelName = name;
                        playSelectedChannel(channelPos);
                    }
                }
            }

            @Override
            public void GroupItemClick(CategoryModel category, int pos) {

            }

            // Shows the controls together with the description panel and restarts the hide timer.
            @Override
            public void InfoItemClick() {
                controlLayout.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideControlsTask);
                startHideTimer();
                btnPlay.requestFocus();
            }
        });

        liveChannelDlgFragment.show(fm, "live_channel");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fav:
                if (currentChannel != null) {
                    // Channels in a group whose id is listed in Constants.xxx_live_categories
                    // cannot be added to or removed from favourites. Opened by key, with no
                    // group, the channel's own category counts, as in the search results.
                    if (Constants.xxx_live_categories.contains(categoryIndex == -1 ? currentChannel.getCategory_id()
                            : PellaTroApp.liveGroupModels.get(categoryIndex).getId()))
                        return;
                    // Passes false to remove a channel that is already a favourite and true to add
                    // it; the completion callback updates the icon and the stored names.
                    if (currentChannel.is_favorite()) {
                        RealmController.with().addToFavChannels(currentChannel.getName(), false,
                                () -> onFavRemoved());
                    } else {
                        RealmController.with().addToFavChannels(currentChannel.getName(), true,
                                () -> onFavAdded());
                    }
                }
                break;
            case R.id.btn_groups:
                // The overlays are hidden before the group list opens, so they do not stay behind
                // the dialog.
                descriptionLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
                btnBack.setVisibility(View.GONE);
                showLiveChannelDlgFragment(LiveType.category);
                break;
            case R.id.btn_info:
                // Opening the description also restarts the hide timer, so the panel stays up for
                // another five seconds; a second press hides it at once.
                if (descriptionLayout.getVisibility() == View.GONE) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideControlsTask);
                    startHideTimer();
                } else {
                    descriptionLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_previous:
                playPreviousChannel();
                break;
            case R.id.btn_next:
                playNextChannel();
                break;
            case R.id.btn_play:
                // Toggles playWhenReady rather than stopping, so the player keeps its stream, and
                // swaps the icon to show the action the next press will take.
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        btnPlay.setImageResource(R.drawable.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        btnPlay.setImageResource(R.drawable.ic_pause);
                    }
                }
                break;
            case R.id.btn_back:
                // The player is released before finish so sound stops at once, instead of waiting
                // for onPause or onStop.
                releasePlayer();
                finish();
                break;
        }
    }

    /**
     * Gaining focus restarts the countdown, so moving between buttons keeps the overlay up; losing
     * focus is ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            handler.removeCallbacks(hideControlsTask);
            startHideTimer();
        }
    }

    /**
     * The first resume follows onCreate, which has already started playback. Later resumes replay
     * the current channel, because onPause or onStop released the player; playVideo also releases
     * any player still present, and the controls appear since firstResume is now false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            playSelectedChannel(channelIndex);
        }
    }


}
