/*
 * Plays one stored movie full screen on a TV with ExoPlayer, driven by the remote, with a control
 * bar that hides itself, resume from a saved position and automatic retries. onCreate finds the
 * movie by the "name" extra and builds its URL. It then asks whether to resume or calls playVideo
 * at zero. playVideo builds a new player each time, and releasePlayer saves the position through
 * RealmController before tearing the player down. Two Runnables share the main-thread handler:
 * mUpdateTimeTask refreshes the seek bar and times each second, and tickerTask counts down to hide
 * the controls.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.C;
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
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.dlgfragment.ExitDlgFragment;
import com.pellatro.androidtv.dlgfragment.MovieInfoDlgFragment;
import com.pellatro.androidtv.dlgfragment.PlayErrorDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.DemoUtil;
import com.pellatro.androidtv.utils.Utils;

/**
 * Implements the seek bar, click and focus listener interfaces so initView can register this
 * activity on every control.
 */
public class MoviePlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnFocusChangeListener {


    public StyledPlayerView playerView;
    /**
     * Kept after onCreate because onResume, the end-of-playback restart and the error retries all
     * rebuild the player from it.
     */
    public String movieUrl;
    public String movieName;
    public MovieModel movie;
    public ExoPlayer player;
    /**
     * Replaced in each playVideo call, so it always belongs to the current player.
     */
    public DefaultTrackSelector trackSelector;
    public LinearLayout progressLayout;
    /**
     * Built once in onCreate with default values and applied to every new selector.
     */
    public DefaultTrackSelector.Parameters trackParameters;
    /**
     * In milliseconds, loaded from the stored movie in onCreate, then where releasePlayer last
     * released the player.
     */
    public long resumePosition = 0;
    /**
     * Whether onPause or onStop released a player, which onResume then builds again.
     */
    public boolean releasedInBackground;
    /**
     * The countdown Runnable that startHideTimer creates. Callers remove the pending one before
     * restarting, because a stale post would keep decrementing the shared remainingSeconds and
     * hide the bar early.
     */
    public Runnable tickerTask;
    /**
     * Ticks left before the control bar hides. startHideTimer sets it to 10 and runNextTicker
     * decrements it.
     */
    public int remainingSeconds;
    public ImageButton rewind, forward, play, audio, sub, info, resolution, back;
    public TextView startTimeText, endTimeText, resolutionText;
    public ConstraintLayout controlLayout;
    public ExitDlgFragment resumeDlg;
    public SharedPreferenceHelper preferenceHelper;
    /**
     * Created once in onCreate and handed to each player's media source factory.
     */
    public DataSource.Factory dataSourceFactory;
    /**
     * Consecutive playback errors. It is reset when the player reaches STATE_READY.
     */
    public int errorCount = 0;
    public TextView nameText;
    public ImageView forwardImage, rewindImage;
    public MovieInfoDlgFragment infoDlg;
    /**
     * Replaced in onCreate by GetSharedInfo.getWordModel. It supplies every dialog title and toast
     * text used here.
     */
    public WordModels word = new WordModels();
    /**
     * Always 0 between seeks, because each seek adds 10 and then resets it, so every rewind or
     * forward step is exactly 10 seconds.
     */
    public int seekSeconds = 0;
    public ExitDlgFragment exitDlg;
    public PlayErrorDlgFragment playErrorDlg;
    public SeekBar seekBar;
    /**
     * Created with the activity on the main thread. It runs both the progress updater and the hide
     * countdown, so UI changes in them need no thread hop.
     */
    public Handler handler = new Handler();
    public String movieDescription;
    /**
     * Reposts itself every second while a player exists. When the player is null it keeps polling,
     * so it picks up a player built later.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            try {
                if (player != null) {
                    //Updating progress bar
                    long totalDuration = player.getDuration();
                    long currentDuration = player.getCurrentPosition();

                    // Displaying current position
                    startTimeText.setText("" + Utils.milliSecondsToTimer(currentDuration));
                    // Displaying total duration
                    endTimeText.setText("" + Utils.milliSecondsToTimer(totalDuration));

                    // Updating progress bar
                    int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                    seekBar.setProgress(progress);

                    // Running this thread again after one second until playback is nearly finished
                    if(progress > 98){
                        handler.removeCallbacks(this);
                    }else handler.postDelayed(this, 1000);
                }else handler.postDelayed(this, 1000);

            } catch (Exception e) {
                // On any exception the bar is reset to 0 and polling continues instead of
                // stopping.
                seekBar.setProgress(0);
                handler.postDelayed(this, 1000);
            }

        }
    };


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        playerView = findViewById(R.id.player_view);
        controlLayout = findViewById(R.id.ly_control);
        ImageButton previous = findViewById(R.id.btn_previous);
        rewind = findViewById(R.id.btn_rewind);
        play = findViewById(R.id.btn_play);
        forward = findViewById(R.id.btn_forward);
        ImageButton next = findViewById(R.id.btn_next);
        info = findViewById(R.id.btn_info);
        sub = findViewById(R.id.btn_sub);
        audio = findViewById(R.id.btn_audio);
        resolution = findViewById(R.id.btn_resolution);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        resolutionText = findViewById(R.id.txt_resolution);
        forwardImage = findViewById(R.id.image_forward);
        rewindImage = findViewById(R.id.image_rewind);
        back = findViewById(R.id.btn_back);
        nameText = findViewById(R.id.txt_name);
        seekBar = findViewById(R.id.seekBar);
        // A max of 100 matches onProgressChanged, which divides by 100 to turn progress back into
        // milliseconds.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        progressLayout = findViewById(R.id.ly_progress);

        rewind.setOnClickListener(this);
        play.setOnClickListener(this);
        forward.setOnClickListener(this);
        info.setOnClickListener(this);
        sub.setOnClickListener(this);
        audio.setOnClickListener(this);
        back.setOnClickListener(this);
        resolution.setOnClickListener(this);

        rewind.setOnFocusChangeListener(this);
        play.setOnFocusChangeListener(this);
        forward.setOnFocusChangeListener(this);
        info.setOnFocusChangeListener(this);
        sub.setOnFocusChangeListener(this);
        audio.setOnFocusChangeListener(this);
        resolution.setOnFocusChangeListener(this);

        // The listener returns true for every event, so the player view's own touch handling never
        // runs and taps only toggle this control bar.
        playerView.setOnTouchListener(this::onPlayerTouch);
    }

    /**
     * Only ACTION_DOWN toggles the bar. Showing it moves focus to play and restarts the ten-second
     * hide countdown, and hiding it drops any pending tick.
     */
    boolean onPlayerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controlLayout.getVisibility() == View.GONE) {
                controlLayout.setVisibility(View.VISIBLE);
                play.requestFocus();
                handler.removeCallbacks(tickerTask);
                startHideTimer();
            }
            else {
                handler.removeCallbacks(tickerTask);
                controlLayout.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * After a favorite write, the favorite names are copied into preferences, as MovieInfoActivity
     * does. This screen has no favorite icon to recolor.
     */
    void onFavRemoved() {
        preferenceHelper.setSharedPreferenceVodFavNames(RealmController.with().getFavMovieNames());
    }

    /**
     * Same preference copy as onFavRemoved.
     */
    void onFavAdded() {
        preferenceHelper.setSharedPreferenceVodFavNames(RealmController.with().getFavMovieNames());
    }

    /**
     * Trace: startHideTimer runs this at once with 10, and it posts itself again with 9. After
     * nine more one-second ticks the count is 0, so the bar hides about ten seconds after the
     * start.
     */
    private void onTickerElapsed() {
        if (remainingSeconds < 1) {
            controlLayout.setVisibility(View.GONE);
        } else {
            runNextTicker();
        }
    }

    /**
     * Passed as the completion callback when a resume position is stored. It copies the resume
     * list from Realm into preferences.
     */
    private void saveResumeModel() {
        preferenceHelper.setSharedPreferenceResumeModel(RealmController.with().getResumeMovies());
    }

    /**
     * Same copy, used as the callback when the movie's resume entry is cleared.
     */
    private void saveResumeModelAgain() {
        preferenceHelper.setSharedPreferenceResumeModel(RealmController.with().getResumeMovies());
    }


    // Hides the controls after ten one-second ticks unless restarted
    private void startHideTimer() {
        // Assigning a new method reference means earlier posts of the old tickerTask can no longer
        // be removed by name, which is why callers remove it first.
        remainingSeconds = 10;
        tickerTask = this::onTickerElapsed;
        tickerTask.run();
    }


    /**
     * Any earlier player is released directly here, not through releasePlayer, so no position is
     * saved on this path.
     */
    private void playVideo(String url, long position) {
        try {
            if (player != null) {
                player.release();
            }
            // The loading overlay stays up until PlayerEventListener sees STATE_READY.
            progressLayout.setVisibility(View.VISIBLE);
            resolutionText.setVisibility(View.INVISIBLE);
            @C.ContentType int type = Util.inferContentType(Uri.parse(url), "");
            // Null for content that is not DASH, HLS or SmoothStreaming. The media source factory
            // then picks a progressive source itself.
            @Nullable String adaptMimeType = Util.getAdaptiveMimeTypeForContentType(type);
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            mediaItemBuilder.setUri(Uri.parse(url)).setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).setMimeType(adaptMimeType);
            MediaItem mediaItem = mediaItemBuilder.build();
            RenderersFactory renderersFactory = DemoUtil.buildRenderersFactory(this, true);
            DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
            // Each player gets its own selector built from the shared trackParameters. The
            // subtitle and audio dialogs check trackSelector's mapped tracks before listing the
            // player's, so it must belong to the current player.
            trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackParameters);

            player = new ExoPlayer.Builder(this, renderersFactory).setMediaSourceFactory(defaultMediaSourceFactory).setTrackSelector(trackSelector).setLoadControl(DemoUtil.buildLoadControl(this)).build();
            player.addListener(new PlayerEventListener());
            player.addAnalyticsListener(new EventLogger(trackSelector));
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
                    // Stores text such as "1920x1080", which the info button later passes to the
                    // info dialog.
                    resolutionText.setText(videoSize.width + "x" + videoSize.height);
                }
            });
            // With true, the player itself requests and responds to audio focus.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            playerView.setPlayer(player);

            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();

            // The seek happens after prepare. A position of 0 starts from the beginning without an
            // explicit seek.
            if(position > 0){
                player.seekTo(position);
            }

            // Any pending updater post is removed before posting a new one, so only one update
            // chain runs.
            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();
        } catch (Exception e) {
        }


    }


    private void runNextTicker() {
        remainingSeconds--;
        // postAtTime works on the uptime clock, so the next tick is scheduled one second of uptime
        // from now.
        long nextTickStart = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(tickerTask, nextTickStart);
    }

    /**
     * Trace: at 7,000 ms the step of 10,000 ms is larger than the position, so it seeks to 1 ms.
     * At 95,000 ms it seeks to 85,000 ms.
     */
    private void seekToRewind() {
        if (player != null) {

            long currentPosition = player.getCurrentPosition();
            seekSeconds = seekSeconds + 10;

            if(currentPosition < (seekSeconds * 1000L)){
                player.seekTo(1);
            }
            else player.seekTo(currentPosition - seekSeconds * 1000L);

            seekSeconds = 0;
            // Reposting here also revives the updater if it had stopped past 98 percent.
            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();
        }
    }

    /**
     * The check compares the whole duration, not the remaining time, with the step. A 5,000 ms
     * clip seeks to 4,990 ms; a longer one always seeks to the current position plus 10,000 ms.
     */
    private void seekToForward() {
        if (player != null) {

            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            seekSeconds = seekSeconds + 10;
            if (duration < (seekSeconds * 1000L)) {
                player.seekTo(duration - 10);
            } else player.seekTo(currentPosition + seekSeconds * 1000L);
            seekSeconds = 0;

            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();
        }
    }

    /**
     * Returns quietly before the first playVideo. Once a selector exists but has no mapped tracks
     * yet, a toast is shown instead of the dialog.
     */
    private void showSubTracksList() {
        if (trackSelector == null) {
            return;
        }

        TrackSelectionDialogBuilder trackSelectionDialog;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {

            String title = word.getSubtitle();
            int rendererType = mappedTrackInfo.getRendererType(C.TRACK_TYPE_TEXT);
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_TEXT
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            int trackType = C.TRACK_TYPE_TEXT;
            trackSelectionDialog =
                    new TrackSelectionDialogBuilder(/* context= */ this, title, player, trackType);
            trackSelectionDialog.setAllowAdaptiveSelections(allowAdaptiveSelections);
            trackSelectionDialog.build().show();
        }
        else {
            Toast.makeText(getApplicationContext(), word.getNo_subtitle(), Toast.LENGTH_LONG).show();
        }
    }

    private void showAudioTracksList() {
        if (trackSelector == null) {
            return;
        }

        TrackSelectionDialogBuilder trackSelectionDialog;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {

            String title = word.getAudio_track();
            int rendererType = mappedTrackInfo.getRendererType(C.TRACK_TYPE_AUDIO);
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            int trackType = C.TRACK_TYPE_AUDIO;
            trackSelectionDialog =
                    new TrackSelectionDialogBuilder(/* context= */ this, title, player, trackType);
            trackSelectionDialog.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // The audio dialog has no disable option, so audio cannot be switched off. The
            // subtitle dialog keeps its default.
            trackSelectionDialog.setShowDisableOption(false);
            trackSelectionDialog.build().show();
        }
        else {
            Toast.makeText(getApplicationContext(), word.getNo_audio(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only key-down events are handled. Cases that break instead of returning still pass the key
     * to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            switch (keyCode) {
                // Back closes the info dialog first, then hides the control bar, and only then
                // asks whether to stop. All three branches consume the key.
                case KeyEvent.KEYCODE_BACK:
                    if (infoDlg != null && infoDlg.isAdded()) {
                        infoDlg.dismiss();
                        return true;
                    } else if (controlLayout.getVisibility() == View.VISIBLE) {
                        controlLayout.setVisibility(View.GONE);
                        return true;
                    }

                    showExitDlgFragment();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    // Left and right seek only while the bar is hidden. While it is visible they
                    // fall through to normal focus movement between the buttons.
                    if (controlLayout.getVisibility() == View.GONE) {
                        // The arrow image is hidden again when the player next reports
                        // STATE_READY.
                        rewindImage.setVisibility(View.VISIBLE);
                        seekToRewind();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (controlLayout.getVisibility() == View.GONE) {
                        forwardImage.setVisibility(View.VISIBLE);
                        seekToForward();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (player != null) {
                        if (player.getPlayWhenReady()) {
                            player.setPlayWhenReady(false);
                            play.setImageResource(R.drawable.ic_play);
                        } else {
                            player.setPlayWhenReady(true);
                            play.setImageResource(R.drawable.ic_pause);
                        }

                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up hides the bar only when the seek bar has focus, so from the buttons it
                    // still moves focus normally.
                    if (controlLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                        handler.removeCallbacks(tickerTask);
                        controlLayout.setVisibility(View.GONE);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (controlLayout.getVisibility() == View.GONE) {
                        controlLayout.setVisibility(View.VISIBLE);
                        play.requestFocus();
                        handler.removeCallbacks(tickerTask);
                        startHideTimer();
                        return true;
                    }

                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_play);

        // initView must run before the name text is set and before any branch below touches
        // controlLayout.
        Utils.FullScreen(this);
        preferenceHelper = new SharedPreferenceHelper(this);
        word = GetSharedInfo.getWordModel(this);

        initView();
        movieName = getIntent().getStringExtra("name");
        movieDescription = getIntent().getStringExtra("description");
        nameText.setText(movieName);
        movie = RealmController.with().getMovieByName(movieName);

        // In M3U mode the stored URL is used as is. Otherwise the URL is built from the server
        // URL, username and password in preferences plus the movie's stream id and extension.
        if (preferenceHelper.getSharedPreferenceISM3U()) {
            movieUrl = movie.getUrl();
        } else {
            movieUrl = GetSharedInfo.getMovieUrl(preferenceHelper.getSharedPreferenceServerUrl(),
                    preferenceHelper.getSharedPreferenceUsername(),
                    preferenceHelper.getSharedPreferencePassword(),
                    movie.getStream_id(),
                    movie.getExtension());
        }

        dataSourceFactory = DemoUtil.getDataSourceFactory(/* context= */ this);
        trackParameters = new DefaultTrackSelector.ParametersBuilder(/* context= */ this).build();

        // The stored time decides the start. Nonzero asks the user through the resume dialog,
        // which then starts playback itself.
        resumePosition = movie.getTime();

        if (resumePosition != 0) {
            showResumeDlgFragment(movieUrl);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            playVideo(movieUrl, 0);
            startHideTimer();
        }
    }

    private void showExitDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // If a dialog with this tag already exists, it goes to FragmentRemover and nothing new is
        // shown, so a second call toggles it off.
        Fragment prev = fm.findFragmentByTag("fragment_exit");

        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        exitDlg = ExitDlgFragment.newInstance(word.getStop_playback(), word.getPlayback_description());
        exitDlg.setOkButtonClickListener(new ExitDlgFragment.OkButtonClickListener() {
            @Override
            public void onOkClick() {
                // Releasing before finish stores the resume position while the player still
                // exists.
                exitDlg.dismiss();
                releasePlayer();
                finish();
            }

            @Override
            public void onCancelClick() {
                // The old tick is removed before startHideTimer replaces tickerTask.
                handler.removeCallbacks(tickerTask);
                controlLayout.setVisibility(View.VISIBLE);
                startHideTimer();
            }
        });

        exitDlg.show(fm, "fragment_exit");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any button gaining focus restarts the ten-second countdown, so moving through the bar
        // keeps it on screen.
        if (hasFocus) {
            handler.removeCallbacks(tickerTask);
            startHideTimer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rewind:
                // Clicking rewind or forward restarts the countdown first, so the bar stays up
                // while the user steps through the movie.
                handler.removeCallbacks(tickerTask);
                startHideTimer();
                seekToRewind();
                break;
            case R.id.btn_forward:
                handler.removeCallbacks(tickerTask);
                startHideTimer();
                seekToForward();
                break;
            case R.id.btn_play:
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        play.setImageResource(R.drawable.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        play.setImageResource(R.drawable.ic_pause);
                    }
                }
                break;
            case R.id.btn_info:

                // The info button toggles the dialog. The dialog receives the current resolution
                // text, which is empty-looking until onVideoSizeChanged has run.
                if (infoDlg != null && infoDlg.isAdded()) {
                    infoDlg.dismiss();
                } else showInfoDlgFragment(movieName, movieDescription,
                        movie.getStream_icon(), resolutionText.getText().toString());
                break;
            case R.id.btn_sub:
                showSubTracksList();
                break;
            case R.id.btn_audio:
                showAudioTracksList();
                break;
            case R.id.btn_resolution:

                // The resize toggle works only while the player is set to play. Each press swaps
                // between FILL and FIT.
                if (player != null && player.getPlayWhenReady()) {
                    if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    } else playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
                break;
            case R.id.btn_back:
                showExitDlgFragment();
                break;
        }
    }

    private void showInfoDlgFragment(String movieName, String movieDescription, String imageUrl, String resolution) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_info");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        infoDlg = MovieInfoDlgFragment.newInstance(movieName, movieDescription, imageUrl, resolution);
        infoDlg.show(fm, "fragment_info");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (player == null) {
            return;
        }
        // remove message Handler from updating progress bar
        if (fromUser) {
            // The updater is removed so it does not overwrite the user's position, and neither
            // tracking method posts it again.
            handler.removeCallbacks(mUpdateTimeTask);
            seekBar.setProgress(progress);
            // Example: with a duration of 3,600,000 ms and progress 25, this seeks to 900,000 ms.
            int seekPosition = (int) (player.getDuration() * progress / 100L);
            player.seekTo(seekPosition);
            startTimeText.setText("" + Utils.milliSecondsToTimer(seekPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (player == null) {
            return;
        }
        if (seekBar.getId() == R.id.seekBar) {
            handler.removeCallbacks(mUpdateTimeTask);
            long totalDuration = player.getDuration();
            // Converts the final bar value back to milliseconds for the seek.
            int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
            // forward or backward to certain seconds
            player.seekTo(currentPosition);
            startTimeText.setText("" + Utils.milliSecondsToTimer(currentPosition));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and lower the player is released here. Above 23 onStop does it, so exactly one
        // of the two callbacks releases it.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            // Read before releasePlayer, because that call sets player to null.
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

    /**
     * A player that onPause or onStop released plays on from where it stood.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (releasedInBackground) {
            releasedInBackground = false;
            playVideo(movieUrl, resumePosition);
        }
    }

    private void showResumeDlgFragment(String url) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_resume");

        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }
        resumeDlg = ExitDlgFragment.newInstance(word.getResume(), word.getResume_plyaback_from_ast_position());
        resumeDlg.setOkButtonClickListener(new ExitDlgFragment.OkButtonClickListener() {
            @Override
            public void onOkClick() {
                resumeDlg.dismiss();
                playVideo(url, resumePosition);
                controlLayout.setVisibility(View.VISIBLE);
                startHideTimer();
            }

            @Override
            public void onCancelClick() {
                playVideo(url, 0);
                controlLayout.setVisibility(View.VISIBLE);
                startHideTimer();
            }
        });

        resumeDlg.show(fm, "fragment_resume");
    }

    private void showPlayErrorDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_error");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        playErrorDlg = PlayErrorDlgFragment.newInstance(word.getPlay_back_error(), word.getPlay_back_error_description(), true);
        playErrorDlg.setOkButtonClickListener(new PlayErrorDlgFragment.OkButtonClickListener() {
            @Override
            public void onOkClick() {
                // OK closes the whole screen. The player was already released before this dialog
                // appeared.
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });

        playErrorDlg.show(fm, "fragment_error");
    }


    public void releasePlayer() {
        if (player != null) {

            // A position is saved only past five minutes and with at least a minute left. Example:
            // at 1,800,000 of 6,000,000 ms it saves 30 percent; at 200,000 ms, or within the last
            // minute, it clears the entry instead.
            if(player.getCurrentPosition() > 300000 && player.getCurrentPosition() + 60000 < player.getDuration()) {
                int percentage =  (int) (player.getCurrentPosition()* 100 / player.getDuration());
                RealmController.with().addPositionToMovies(movieName, true, player.getCurrentPosition(), percentage, this::saveResumeModel);
            }
            else RealmController.with().addPositionToMovies(movieName, false, 0, 0, this::saveResumeModelAgain);

            // The position is read before stop and release, and kept in resumePosition. Setting
            // player to null makes later key handlers, seeks and a second releasePlayer skip the
            // player; the progress updates stop until the next playVideo.
            resumePosition = player.getCurrentPosition();
            handler.removeCallbacks(mUpdateTimeTask);
            player.stop();
            player.release();
            player = null;
        }
    }


    public void updateProgressBar() {
        // The first refresh comes after 100 ms, then every second from mUpdateTimeTask itself.
        handler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Reacts to player state changes and errors, and may release the player and call playVideo
     * again.
     */
    public class PlayerEventListener implements Player.Listener {

        private PlayerEventListener() {
        }

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            // At the end the position is within the last minute, so releasePlayer clears the
            // resume entry. Playback then restarts from zero, so the movie loops.
            if (playbackState == Player.STATE_ENDED) {
                releasePlayer();
                playVideo(movieUrl, 0);
            } else if (playbackState == Player.STATE_READY) {
                errorCount = 0;
                progressLayout.setVisibility(View.GONE);
                resolutionText.setVisibility(View.VISIBLE);
                forwardImage.setVisibility(View.GONE);
                rewindImage.setVisibility(View.GONE);
            } else if (playbackState == Player.STATE_BUFFERING) {
                // The spinner is shown for buffering only while the bar is visible. Buffering also
                // restarts the hide countdown.
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    resolutionText.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(tickerTask);
                    startHideTimer();
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {

            // Falling behind a live window restarts from zero without counting toward errorCount.
            if(error.errorCode ==  PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW){
                forwardImage.setVisibility(View.GONE);
                rewindImage.setVisibility(View.GONE);
                releasePlayer();
                playVideo(movieUrl,0);
            }
            else {
                // errorCount is reset on STATE_READY, so this counts consecutive failures. Counts
                // 0 to 3 each get a retry from where the player stood, and the fifth error in a
                // row shows the error dialog.
                if(errorCount > 3){
                    releasePlayer();
                    progressLayout.setVisibility(View.GONE);
                    showPlayErrorDlgFragment();
                }
                else {
                    errorCount++;
                    releasePlayer();
                    // resumePosition was just set by releasePlayer to where the failing player
                    // stood, so the retry continues from there.
                    playVideo(movieUrl, resumePosition);

                }
            }

        }

    }


}
