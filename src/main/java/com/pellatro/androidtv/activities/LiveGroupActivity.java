/*
 * Drives a TV screen that pages through the live categories, or through the channels of
 * currentCategory, as numbered tabs over a ViewPager. Items are split into tab pages, and tab
 * pages into windows of at most five tabs. setTabData rebuilds the tabs and the adapter for one
 * window, and every window change goes through it, from the arrow buttons, the D-pad edges, the
 * back key, reloads and settings results. categoryPage or channelPage, tabPosition and
 * subItemPosition are the state these paths share. loadingData reloads the selected playlist
 * through the inherited login or M3U routines. doNextTask then either restarts at the first
 * category window or offers a no-connection dialog.
 */
package com.pellatro.androidtv.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.LiveFragmentAdapter;
import com.pellatro.androidtv.apps.BaseActivity;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LiveType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.ExitDlgFragment;
import com.pellatro.androidtv.dlgfragment.HelpDlgFragment;
import com.pellatro.androidtv.dlgfragment.LiveChannelDlgFragment;
import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveGroupActivity extends BaseActivity implements View.OnClickListener {

    public TextView timeText;
    public ProgressBar progressBar;
    public TextView channelsLabel, exitLabel, helpLabel, reloadLabel, settingLabel, moviesLabel, seriesLabel;
    public ConstraintLayout loadingLayout;
    public Button btnPrevious, btnNext;
    public ImageButton btnSearch, exitButton, helpButton, reloadButton, settingButton, groupsButton, leftButton, rightButton;
    public LinearLayout movieLayout, seriesLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RealmResults<EPGChannel> epgChannels;
    /**
     * Number of tab pages for the current mode, rounded up from the item count and recomputed by
     * every setTabData call.
     */
    public int pageCount = 0;
    /**
     * tabPosition follows the selected tab through the listener set in initView.
     * savedCategoryPosition keeps the category tab so the back key can return to it from channel
     * mode.
     */
    public int tabPosition = 0, savedCategoryPosition = 0;
    /**
     * These pages are windows of up to five tabs, counted separately for categories and channels.
     * subItemPosition is the index of the focused item in the current tab.
     */
    public int categoryPage = 0, categoryPageCount = 1, channelPage = 0, channelPageCount = 1, subItemPosition = 0;
    public CategoryModel currentCategory;
    public List<CategoryModel> categoryModels;
    /**
     * Starts in category mode; only setTabData changes it.
     */
    public LiveType liveType = LiveType.category;
    public WordModels wordModel = new WordModels();
    public Handler handler = new Handler();
    public SharedPreferenceHelper preferenceHelper;
    public ExitDlgFragment exitDialog;
    public LiveChannelDlgFragment channelDialog;
    public NoConnectionDlgFragment noConnectionDialog;
    /**
     * Lets onResume skip the refresh that onCreate has just done.
     */
    public boolean isFirstResume = true;

    /**
     * Screens opened through this launcher can change what is shown here. Their result value
     * decides between rebuilding the category window and reloading the whole playlist.
     */
    public ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if(data != null) {
                        // The result's value extra is compared directly to the two known values.
                        String value = data.getStringExtra("value");
                        if(value.equals("categoryChanged")) {
                            Constants.getLiveGroupModels(preferenceHelper.getSharedPreferenceInvisibleLiveCategories(), this);
                            // Returns to category mode at the remembered window and tab, even if
                            // channels were showing. setTabData clamps the window when groups were
                            // hidden.
                            setTabData(categoryPage, LiveType.category, currentCategory, savedCategoryPosition);
                        } else if(value.equals("playlistChanged")) {
                            loadingData();
                        }

                        // Theme, language and clock format may have changed elsewhere, so they are
                        // reapplied for any OK result that carries data.
                        setChangeItemBackground(preferenceHelper.getSharedPreferenceThemePosition());
                        setWordsToView();
                        showCurrentTime();
                    }
                }
            });

    /**
     * Clock tick: formats the current time with the format from shared settings, then reposts
     * itself once a minute until onDestroy removes it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat dateFormat = new SimpleDateFormat(GetSharedInfo.getCurrentTimeFormat(LiveGroupActivity.this));
            String time = dateFormat.format(new Date());
            timeText.setText(time);
            handler.postDelayed(this, 60000);
        }
    };

    private void initView() {
        loadingLayout = findViewById(R.id.ly_loading);

        progressBar = findViewById(R.id.progress_bar);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        timeText = findViewById(R.id.txt_time);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        ImageButton backButton = findViewById(R.id.btn_back);
        exitButton = findViewById(R.id.btn_exit);
        helpButton = findViewById(R.id.btn_help);
        reloadButton = findViewById(R.id.btn_reload);
        ImageButton epgButton = findViewById(R.id.btn_epg);
        ImageButton sortButton = findViewById(R.id.btn_sort);
        settingButton = findViewById(R.id.btn_setting);
        groupsButton = findViewById(R.id.btn_groups);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        btnSearch = findViewById(R.id.btn_search);

        channelsLabel = findViewById(R.id.str_channels);
        TextView backLabel = findViewById(R.id.str_back);
        exitLabel = findViewById(R.id.str_exit);
        helpLabel = findViewById(R.id.str_help);
        reloadLabel = findViewById(R.id.str_reload);
        TextView epgLabel = findViewById(R.id.str_epg);
        TextView sortLabel = findViewById(R.id.str_sort);
        settingLabel = findViewById(R.id.str_setting);
        TextView groupsLabel = findViewById(R.id.str_groups);
        TextView previousLabel = findViewById(R.id.str_previous);
        TextView nextLabel = findViewById(R.id.str_next);
        moviesLabel = findViewById(R.id.str_movies);
        seriesLabel = findViewById(R.id.str_series);

        ImageView previousImage = findViewById(R.id.image_previous);
        ImageView nextImage = findViewById(R.id.image_next);

        movieLayout = findViewById(R.id.ly_movie);
        seriesLayout = findViewById(R.id.ly_series);
        LinearLayout exitLayout = findViewById(R.id.ly_exit);
        LinearLayout helpLayout = findViewById(R.id.ly_help);
        LinearLayout reloadLayout = findViewById(R.id.ly_reload);
        LinearLayout settingLayout = findViewById(R.id.ly_setting);
        LinearLayout groupsLayout = findViewById(R.id.ly_groups);

        helpButton.setOnClickListener(this);

        leftButton.setOnClickListener(this);

        rightButton.setOnClickListener(this);

        btnPrevious.setOnClickListener(this);

        btnNext.setOnClickListener(this);

        movieLayout.setOnClickListener(this);

        seriesLayout.setOnClickListener(this);

        btnSearch.setOnClickListener(this);

        exitButton.setOnClickListener(this);

        settingButton.setOnClickListener(this);

        groupsButton.setOnClickListener(this);

        reloadButton.setOnClickListener(this);

        // The top-bar items start unfocusable so D-pad moves inside the grid cannot land on them.
        // dispatchKeyEvent enables them only on an UP press from the first row.
        movieLayout.setFocusable(false);
        seriesLayout.setFocusable(false);
        btnSearch.setFocusable(false);

        // Swiping the pager selects the matching tab, and selecting a tab moves the pager. Either
        // way onTabSelected updates tabPosition.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());

                // Only category tabs are remembered, so leaving channel mode restores the category
                // tab the user left.
                if (liveType == LiveType.category) {
                    savedCategoryPosition = tabPosition;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shows the loading overlay, then picks the loader from the playlist entry at the stored
     * playlist position.
     */
    private void loadingData() {
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        wordModel = GetSharedInfo.getWordModel(this);

        AppInfoModel appInfoModel = preferenceHelper.getSharedPreferenceAppInfo();
        int selectedPosition = GetSharedInfo.getPlaylistPosition(this);
        AppInfoModel.UrlModel urlModel = appInfoModel.getResult().get(selectedPosition);

        // Entries of type xc get a URL built from server, username and password. Other entries
        // whose URL already contains username take the same login path with the URL as is.
        // Anything else is loaded as M3U. The ISM3U flag set here chooses which stored channels
        // setTabData later queries.
        if (urlModel.getType().equalsIgnoreCase("xc")) {
            preferenceHelper.setSharedPreferenceISM3U(false);

            String playlistUrl = GetSharedInfo.getPlaylistUrl(urlModel.getUrl(), urlModel.getUsername(), urlModel.getPassword());
            goToLogin(playlistUrl, wordModel);
        } else {
            if (appInfoModel.getResult().get(selectedPosition).getUrl().contains("username")) {
                preferenceHelper.setSharedPreferenceISM3U(false);

                String playlistUrl = urlModel.getUrl();
                goToLogin(playlistUrl, wordModel);
            } else {
                preferenceHelper.setSharedPreferenceISM3U(true);

                String playlistUrl = urlModel.getUrl();
                reloadM3UData(playlistUrl, wordModel);
            }
        }
    }

    private void nextPage() {
        // Moves to the next tab of the window, up to five. At the window's last tab it moves to
        // the next window and opens its first tab.
        if (tabPosition < tabLayout.getTabCount() - 1) {
            tabPosition++;
            viewPager.setCurrentItem(tabPosition);
        } else {
            // On the last window's last tab nothing changes.
            if (liveType == LiveType.category) {
                if (categoryPage < categoryPageCount - 1) {
                    categoryPage++;
                    setTabData(categoryPage, liveType, currentCategory, 0);
                }
            } else {
                if (channelPage < channelPageCount - 1) {
                    channelPage++;
                    setTabData(channelPage, liveType, currentCategory, 0);
                }
            }
        }
    }

    /**
     * Mirror of nextPage: from the first tab it steps to the previous window and opens its fifth
     * tab, index 4. Earlier windows are always full, so that tab exists.
     */
    private void previousPage() {
        if (tabPosition > 0) {
            tabPosition--;
            viewPager.setCurrentItem(tabPosition);
        } else {
            if (liveType == LiveType.category) {
                if (categoryPage > 0) {
                    categoryPage--;
                    setTabData(categoryPage, liveType, currentCategory, 4);
                }
            } else {
                if (channelPage > 0) {
                    channelPage--;
                    setTabData(channelPage, liveType, currentCategory, 4);
                }
            }
        }
    }

    /**
     * pos is the theme position, used as an index into the shared background lists. The search
     * button gets the circle set and the other views get the main item set.
     */
    private void setChangeItemBackground(int pos) {
        leftButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        rightButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        btnSearch.setBackgroundResource(GetSharedInfo.getCircleBackground().get(pos));
        movieLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        seriesLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        exitButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        helpButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        reloadButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        settingButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        groupsButton.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        btnNext.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
        btnPrevious.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(pos));
    }

    /**
     * Must run before super.onCreate so the style applies to the inflated views. It also creates
     * preferenceHelper, which the rest of onCreate needs.
     */
    private void setTheme() {
        preferenceHelper = new SharedPreferenceHelper(this);
        int position = preferenceHelper.getSharedPreferenceThemePosition();
        switch (position) {
            case 1:
                // A style stored under the theme key in the default preferences wins over the one
                // chosen by position.
                setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.AppTheme_BlueNoActionBar));
                break;
            case 2:
                setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.AppTheme_GreenNoActionBar));
                break;
            case 3:
                setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.AppTheme_RedNoActionBar));
                break;
            case 4:
                setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.AppTheme_DarkNoActionBar));
                break;
            default:
                setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.AppTheme_NoActionBar));
        }
    }

    /**
     * In category mode the label shows the group count, e.g. the all-groups word followed by (12).
     * In channel mode it shows the category name, or a fixed fallback when none is set.
     */
    private void setWordsToView() {
        wordModel = GetSharedInfo.getWordModel(this);
        if (liveType == LiveType.category) {
            channelsLabel.setText(wordModel.getAllGroups() + "(" + PellaTroApp.liveGroupModels.size() + ")");
        } else {
            channelsLabel.setText((currentCategory != null)? currentCategory.getName() : "Channel Groups");
        }

        exitLabel.setText(wordModel.getExit());
        helpLabel.setText(wordModel.getMore_help());
        reloadLabel.setText(wordModel.getRefresh());
        settingLabel.setText(wordModel.getSettings());
        moviesLabel.setText(wordModel.getMovies());
        seriesLabel.setText(wordModel.getSeries());
    }

    /**
     * The first tick comes after 100 ms; after that the runnable keeps itself going every minute.
     */
    private void showCurrentTime() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Acts as a toggle. If the exit dialog is already attached, it is handed to FragmentRemover
     * and no new dialog is shown.
     */
    private void showExitDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag("fragment_exit");
        if (currentFragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, currentFragment, null);
            return;
        }

        exitDialog = ExitDlgFragment.newInstance(wordModel.getExit_app(), wordModel.getExit_description());
        exitDialog.setOkButtonClickListener(new ExitDlgFragment.OkButtonClickListener() {
            @Override
            public void onOkClick() {
                // Hides the first app task from recents, then finishes the task, exits the VM and
                // kills the process.
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks != null && tasks.size() > 0)
                        tasks.get(0).setExcludeFromRecents(true);
                }
                finishAndRemoveTask();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onCancelClick() {

            }
        });

        exitDialog.show(fragmentManager, "fragment_exit");
    }

    /**
     * Toggles the help dialog the same way as the exit dialog.
     */
    private void showHelpDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag("fragment_help");
        if (currentFragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, currentFragment, null);
            return;
        }

        new HelpDlgFragment().show(fragmentManager, "fragment_help");
    }

    /**
     * Toggles the channel dialog. Picking a channel there starts LivePlayActivity with its name
     * and its category and channel positions; group and info clicks do nothing here.
     */
    private void showLiveGroupDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag("live_channel");
        if (currentFragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, currentFragment, null);
            return;
        }

        channelDialog = LiveChannelDlgFragment.newInstance(0, 0, false, "", LiveType.category);
        channelDialog.setOnItemClick(new LiveChannelDlgFragment.OnItemClick() {
            @Override
            public void ChannelItemClick(String channelName, int categoryPosition, int channelPosition, boolean isFavoriteClicked) {
                Intent intent = new Intent(LiveGroupActivity.this, LivePlayActivity.class);
                intent.putExtra("name", channelName);
                intent.putExtra("channel_pos", channelPosition);
                intent.putExtra("category_pos", categoryPosition);
                intent.putExtra("is_example", false);
                intent.putExtra("key", "");
                startActivity(intent);
            }

            @Override
            public void GroupItemClick(CategoryModel model, int pos) {

            }

            @Override
            public void InfoItemClick() {

            }
        });
        channelDialog.show(fragmentManager, "live_channel");
    }

    /**
     * Toggles the no-connection dialog. Retry opens settings through activityLauncher, so a
     * playlist change there runs loadingData again.
     */
    private void showNoConnectionDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag("no_connection");
        if (currentFragment != null) {
            FragmentRemover.removeFragment(fragmentTransaction, currentFragment, null);
            return;
        }

        noConnectionDialog = NoConnectionDlgFragment.newInstance(this);
        noConnectionDialog.setOnRetryClickListener(() -> {
            activityLauncher.launch(new Intent(this, SettingActivity.class));
        });

        noConnectionDialog.show(fragmentManager, "no_connection");
    }

    /**
     * Handles only key-down events. Returning true consumes the key; otherwise it falls through to
     * normal dispatch and focus movement.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back leaves channel mode for the category window and tab remembered before. In
                // category mode it toggles the exit dialog.
                if (liveType == LiveType.channel) {
                    setTabData(categoryPage, LiveType.category, currentCategory, savedCategoryPosition);
                } else
                    showExitDlgFragment();
                return true;
            }

            // LEFT on the first tab at the grid's left edge turns to the previous window at its
            // fifth tab. The checks treat category items as rows of four and channels as rows of
            // three, so category item 8 (8 % 4 == 0) or channel item 6 (6 % 3 == 0) is on the
            // edge. Elsewhere, or on the first window, the key is left to normal focus movement.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (viewPager.hasFocus() && tabPosition == 0) {
                    if (liveType == LiveType.category) {
                        if (subItemPosition % 4 == 0) {
                            if (categoryPage > 0) {
                                categoryPage--;
                                setTabData(categoryPage, liveType, currentCategory, 4);
                                return true;
                            }
                        }
                    } else {
                        if (subItemPosition % 3 == 0) {
                            if (channelPage > 0) {
                                channelPage--;
                                setTabData(channelPage, liveType, currentCategory, 4);
                                return true;
                            }
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT mirrors LEFT and acts only from tab index 4, which exists only in a full
                // window. Only on the right edge does it open the next window at its first tab,
                // e.g. category item 7 (7 % 4 == 3) or channel item 5 (5 % 3 == 2).
                if (viewPager.hasFocus() && tabPosition == 4) {
                    if (liveType == LiveType.category) {
                        if (subItemPosition % 4 == 3) {
                            if (categoryPage < categoryPageCount - 1) {
                                categoryPage++;
                                setTabData(categoryPage, liveType, currentCategory, 0);
                                return true;
                            }
                        }
                    } else {
                        if (subItemPosition % 3 == 2) {
                            if (channelPage < channelPageCount - 1) {
                                channelPage++;
                                setTabData(channelPage, liveType, currentCategory, 0);
                                return true;
                            }
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // UP from the first row makes the top bar focusable and moves focus to the movies
                // item. The first row is items 0-3 for categories and 0-2 for channels.
                if (viewPager.hasFocus() && subItemPosition < (liveType == LiveType.category ? 4 : 3)) {
                    movieLayout.setFocusable(true);
                    seriesLayout.setFocusable(true);
                    btnSearch.setFocusable(true);
                    movieLayout.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN from the top bar makes it unfocusable again but is not consumed, so normal
                // dispatch still moves focus back down.
                if (movieLayout.hasFocus() || seriesLayout.hasFocus() || btnSearch.hasFocus()) {
                    movieLayout.setFocusable(false);
                    seriesLayout.setFocusable(false);
                    btnSearch.setFocusable(false);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_RED || event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                activityLauncher.launch(new Intent(this, SettingActivity.class));
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE || event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                showLiveGroupDlgFragment();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN || event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                activityLauncher.launch(new Intent(this, MovieActivity.class));
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_YELLOW || event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                activityLauncher.launch(new Intent(this, SeriesActivity.class));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * On true it hides the overlay, re-reads the visible groups and restarts at the first category
     * window and tab. currentCategory is passed along unchanged.
     */
    @Override
    public void doNextTask(boolean result) {
        if (result) {
            loadingLayout.setVisibility(View.GONE);
            Constants.getLiveGroupModels(preferenceHelper.getSharedPreferenceInvisibleLiveCategories(), this);
            categoryPage = 0;
            liveType = LiveType.category;
            channelPage = 0;
            setTabData(0, liveType, currentCategory, 0);
        } else {
            // On false only the spinner is hidden; the loading overlay stays behind the
            // no-connection dialog.
            progressBar.setVisibility(View.GONE);
            showNoConnectionDlgFragment();
        }
    }

    /**
     * Records which item in the current tab has focus. dispatchKeyEvent uses it to decide whether
     * LEFT, RIGHT or UP is at a grid edge.
     */
    public void setSubItemPosition(int position) {
        subItemPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Arrow buttons jump a whole window: left lands on the previous window's fifth tab and
            // right on the next window's first. At either end nothing changes.
            case R.id.btn_left:
                if (liveType == LiveType.category) {
                    if (categoryPage > 0) {
                        categoryPage--;
                        setTabData(categoryPage, liveType, currentCategory, 4);
                    }
                } else {
                    if (channelPage > 0) {
                        channelPage--;
                        setTabData(channelPage, liveType, currentCategory, 4);
                    }
                }
                break;

            case R.id.btn_right:
                if (liveType == LiveType.category) {
                    if (categoryPage < categoryPageCount - 1) {
                        categoryPage++;
                        setTabData(categoryPage, liveType, currentCategory, 0);
                    }
                } else {
                    if (channelPage < channelPageCount - 1) {
                        channelPage++;
                        setTabData(channelPage, liveType, currentCategory, 0);
                    }
                }
                break;

            case R.id.btn_previous:
                previousPage();
                break;

            case R.id.btn_next:
                nextPage();
                break;

            // Movies, series and settings use activityLauncher so their results can refresh this
            // screen. Search uses plain startActivity, and onResume covers its return.
            case R.id.ly_movie:
                activityLauncher.launch(new Intent(this, MovieActivity.class));
                break;

            case R.id.ly_series:
                activityLauncher.launch(new Intent(this, SeriesActivity.class));
                break;

            case R.id.btn_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;

            case R.id.btn_exit:
                showExitDlgFragment();
                break;

            case R.id.btn_setting:
                activityLauncher.launch(new Intent(this, SettingActivity.class));
                break;

            case R.id.btn_groups:
                showLiveGroupDlgFragment();
                break;

            // Reload reruns the whole playlist load behind the loading overlay.
            case R.id.btn_reload:
                loadingData();
                break;

            case R.id.btn_help:
                showHelpDlgFragment();
                break;
        }
    }

    /**
     * Order matters: the theme before super.onCreate, the layout before initView, and
     * getLiveGroupModels before setWordsToView and setTabData, which read
     * PellaTroApp.liveGroupModels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_group);
        Utils.FullScreen(this);
        Constants.getLiveGroupModels(preferenceHelper.getSharedPreferenceInvisibleLiveCategories(), this);

        initView();

        setWordsToView();
        showCurrentTime();

        setChangeItemBackground(preferenceHelper.getSharedPreferenceThemePosition());
        setTabData(categoryPage, liveType, currentCategory, 0);
    }

    @Override
    public void onDestroy() {
        // Removes any pending clock tick so the runnable stops reposting after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onCreate already set words, clock and backgrounds, so the first resume skips them. Later
        // resumes reapply them after returning from other screens.
        if (isFirstResume)
            isFirstResume = false;
        else {
            setWordsToView();
            showCurrentTime();
            setChangeItemBackground(preferenceHelper.getSharedPreferenceThemePosition());
        }

        super.onResume();
    }

    // Setting tab datas (e.g. tab count, tab name...)
    public void setTabData(int page, LiveType type, CategoryModel data, int tabPosition) {
        // The tabPosition parameter shadows the field. It only picks the pager item, and the field
        // follows through onTabSelected. In channel mode data must be non-null, since its name is
        // read.
        currentCategory = data;
        liveType = type;

        int firstPosition;
        if (type == LiveType.category) {
            categoryPage = page;
            categoryModels = PellaTroApp.liveGroupModels;
            channelsLabel.setText(wordModel.getAllGroups() + "(" + categoryModels.size() + ")");
            // Ceiling division gives the tab pages needed for the items, and again the windows of
            // five tabs. For example, 23 tab pages give 23 % 5 = 3, so 23 / 5 + 1 = 5 windows; 0
            // items give 0 tab pages and 0 windows.
            pageCount = categoryModels.size() % Constants.category_count != 0 ? (categoryModels.size() / Constants.category_count + 1) : (categoryModels.size() / Constants.category_count);

            categoryPageCount = (pageCount % 5 == 0) ? (pageCount / 5) : (pageCount / 5 + 1);
            // A window that no longer exists, as after categories were hidden in the settings,
            // gives way to the last one.
            if (page > 0 && page >= categoryPageCount)
                categoryPage = page = Math.max(categoryPageCount - 1, 0);

        } else {
            channelsLabel.setText(data.getName());
            channelPage = page;
            // Channels come from the stored database for this category, using the M3U flag set in
            // loadingData. Unlike the category window, channelPage is not clamped.
            epgChannels = RealmController.instance.getLiveChannelsByCategory(currentCategory, "", preferenceHelper.getSharedPreferenceISM3U());
            pageCount = epgChannels.size() % Constants.channel_count != 0 ? (epgChannels.size() / Constants.channel_count + 1) : (epgChannels.size() / Constants.channel_count);

            channelPageCount = (pageCount % 5 == 0) ? (pageCount / 5) : (pageCount / 5 + 1);
        }

        int endPosition;
        // Picks the tab range of the window. With 23 tab pages, window 2 passes 23 > 15 and shows
        // tabs 10-14. Window 4 fails 23 > 25 and shows tabs 20-22. Below five tab pages there is a
        // single window, shown from 0.
        if (pageCount < 5) {
            endPosition = pageCount;
            firstPosition = 0;
        } else if (pageCount > (page + 1) * 5) {
            endPosition = (page + 1) * 5;
            firstPosition = (page) * 5;
        } else {
            endPosition = pageCount;
            firstPosition = (page) * 5;
        }

        // Tabs are rebuilt from scratch. Labels are 1-based global tab numbers, e.g. 11-15 for
        // window 2, not positions within the window.
        tabLayout.removeAllTabs();
        for (int i = firstPosition; i < endPosition; i++)
            tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(i + 1)));

        // The first child of the TabLayout holds the tab views. Each tab but the last gets a 10 px
        // right margin to space them.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < vg.getChildCount() - 1; i++) {
            View child = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            params.setMargins(0, 0, 10, 0);
            child.requestLayout();
        }

        // A new adapter is built on every rebuild with the tab count, window, mode and category.
        LiveFragmentAdapter adapter = new LiveFragmentAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), page, type, currentCategory);
        viewPager.setAdapter(adapter);
        // An index past the last tab, such as 4 in a short window, is clamped by the ViewPager to
        // its last item.
        viewPager.setCurrentItem(tabPosition);

        // The left arrow is focusable only when a previous window exists; the right arrow is not
        // adjusted here.
        if (page == 0)
            leftButton.setFocusable(false);
        else
            leftButton.setFocusable(true);

        // Focus returns to the grid so D-pad keys continue from there.
        viewPager.requestFocus();
    }
}
