/*
 * Shows a two-pane movie browser: a category list beside a six-column movie grid, with header
 * controls for series, search, sort and settings. Categories come from PellaTroApp.vodGroupModels,
 * which Constants.getVodGroupModels fills from the hidden-category preference. The grid holds a
 * Realm query for the selected category that uses the stored M3U flag and sort order. Category
 * picks, sort picks and settings results rerun that query and hand it to the movie adapter.
 * selectedCategoryIndex picks the query and the category name sent to MovieInfoActivity, while
 * focusedMoviePosition drives the D-pad hand-offs between grid, category list and header.
 */
package com.pellatro.androidtv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.FragmentRemover;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.VodGroupRecyclerAdapter;
import com.pellatro.androidtv.adapter.VodRecyclerAdapter;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.LockDlgFragment;
import com.pellatro.androidtv.dlgfragment.SortingDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.MovieModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;
import com.pellatro.androidtv.view.LiveVerticalGridView;

import io.realm.RealmResults;

import java.util.List;

import kotlin.Unit;

public class MovieActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView groupList;
    public LiveVerticalGridView movieGrid;
    public LinearLayout  seriesLayout, settingLayout, sortLayout;
    public TextView categoryText, seriesText, settingsText, sortText;
    public ImageButton searchButton;

    public VodGroupRecyclerAdapter groupAdapter;
    public VodRecyclerAdapter movieAdapter;

    public WordModels words = new WordModels();
    public SharedPreferenceHelper prefHelper;
    public List<CategoryModel> categories;
    /**
     * Index into categories that selects the grid's query; it starts at 0, so the first visible
     * category is shown on create.
     */
    public int selectedCategoryIndex = 0;
    /**
     * Adapter position of the focused grid item, fed by onFocusPosition; dispatchKeyEvent treats
     * the grid as six columns, so position % 6 gives the column and position < 6 means the top
     * row.
     */
    public int focusedMoviePosition = 0;
    public int themeIndex = 0;
    public String focusColorHex = "";
    public SortingDlgFragment sortDlgFragment;
    public LockDlgFragment pinDlgFragment;

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. It only acts on RESULT_OK with data, reading the "value" extra sent back by
     * SettingActivity.
     */
    public ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent intent = result.getData();
                                if (intent != null) {
                                    String value = intent.getStringExtra("value");
                                    if (value.equals("categoryChanged")) {
                                        // Reload the visible categories
                                        Constants.getVodGroupModels(prefHelper.getSharedPreferenceInvisibleVodCategories(), MovieActivity.this);
                                        categories = PellaTroApp.vodGroupModels;
                                        // The adapter gets the new list with the old index. The
                                        // index is then clamped: with index 5 and only 4
                                        // categories left, 5 > 3 resets it to 0.
                                        groupAdapter.setUpdateCategoryModels(categories, selectedCategoryIndex);
                                        // Selected Category Index
                                        if (selectedCategoryIndex > categories.size() - 1)
                                            selectedCategoryIndex = 0;
                                        // Requeries only when the name at the selected index
                                        // differs from the label, so the grid keeps its data when
                                        // the same category still sits there.
                                        if (!categoryText.getText().toString().equalsIgnoreCase(categories.get(selectedCategoryIndex).getName())) {
                                            categoryText.setText(categories.get(selectedCategoryIndex).getName());
                                            movieAdapter.updateData(RealmController.with().getMovieModelsByCategory(categories.get(selectedCategoryIndex), "", prefHelper.getSharedPreferenceISM3U(), prefHelper.getSharedPreferenceVodOrder()));
                                        }
                                    } else if (value.equals("playlistChanged")) {
                                        // pass the change on and finish this activity
                                        Intent intentBack = new Intent();
                                        intentBack.putExtra("value", "playlistChanged");
                                        setResult(Activity.RESULT_OK, intentBack);
                                        finish();
                                    }
                                    // Runs after either value, reloading the labels and theme from
                                    // preferences.
                                    setWordsToText();
                                    setThemeToView();
                                }
                            }
                        }
                    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        Utils.FullScreen(this);

        prefHelper = new SharedPreferenceHelper(this);
        words = GetSharedInfo.getWordModel(this);
        themeIndex = prefHelper.getSharedPreferenceThemePosition();
        // The focus colour is taken from the app info's background focus colours at the stored
        // item-colour position and turned into hex for both adapters.
        focusColorHex = Utils.rgbaToHex(prefHelper.getSharedPreferenceAppInfo().getBgFocusColors().get(GetSharedInfo.getItemColorPosition(this)).getColor());
        initView();

        // Category
        Constants.getVodGroupModels(prefHelper.getSharedPreferenceInvisibleVodCategories(), this);
        categories = PellaTroApp.vodGroupModels;
        // Indexes the list directly, so at least one visible category must exist here.
        categoryText.setText(categories.get(selectedCategoryIndex).getName());
        groupAdapter = new VodGroupRecyclerAdapter(this, categories, focusColorHex, this::onCategorySelected);
        groupList.setAdapter(groupAdapter);
        // Movie
        RealmResults<MovieModel> filteredMovies = RealmController.with().getMovieModelsByCategory(categories.get(selectedCategoryIndex), "",  prefHelper.getSharedPreferenceISM3U(), prefHelper.getSharedPreferenceVodOrder());
        movieAdapter = new VodRecyclerAdapter(this, filteredMovies, LayoutType.grid, focusColorHex);
        // The favourite callbacks are left empty; only focus tracking and item clicks are handled.
        movieAdapter.setItemClickListener(new VodRecyclerAdapter.ItemClickListener() {
            @Override
            public void onFavClick(MovieModel movie, int position) { }
            @Override
            public void onUnFavClick(MovieModel movie, int position) { }
            @Override
            public void onFocusPosition(int position) {
                focusedMoviePosition = position;
            }
            @Override
            public void onItemClick(MovieModel movie, int position) {
                // Only the first category mixes movies from several categories, so the PIN check
                // is done per movie there. Others are gated when the category itself is selected.
                // The name is lowercased as BaseActivity does when it marks adult categories, and an
                // empty name from getCategoryName never asks for a PIN.
                if (selectedCategoryIndex == 0 && (getCategoryName(movie.getCategory_id(), movie.getCategory_name()).toLowerCase().contains("xxx") || getCategoryName(movie.getCategory_id(), movie.getCategory_name()).toLowerCase().contains("adult"))) {
                    showPinDlgFragment(-1, null, movie.getName());
                } else {
                    // The category name sent is the selected category's, not the movie's own
                    // category name.
                    Intent intent = new Intent(MovieActivity.this, MovieInfoActivity.class);
                    intent.putExtra("name", movie.getName());
                    intent.putExtra("category_name", categories.get(selectedCategoryIndex).getName());
                    startActivity(intent);
                }
            }
        });
        movieGrid.setAdapter(movieAdapter);
        movieGrid.setColumnWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWordsToText();

        // Same theme backgrounds that setThemeToView reapplies after settings return, indexed by
        // the stored theme position.
        seriesLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themeIndex));
        settingLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themeIndex));
        sortLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themeIndex));
        searchButton.setBackgroundResource(GetSharedInfo.getCircleBackground().get(themeIndex));

    }
    /**
     * Must run after prefHelper and words are set, since it reads both for the header labels.
     */
    private void initView() {
        ConstraintLayout rootLayout = findViewById(R.id.fullContainer);
        groupList = findViewById(R.id.recyclerGroups);
        movieGrid = findViewById(R.id.recyclerMovies);

        categoryText = findViewById(R.id.txt_category);
        seriesLayout = findViewById(R.id.ly_series);
        settingLayout = findViewById(R.id.ly_setting);
        sortLayout = findViewById(R.id.ly_sort);
        seriesText = findViewById(R.id.str_series);
        settingsText = findViewById(R.id.str_settings);

        searchButton = findViewById(R.id.btn_search);
        sortText = findViewById(R.id.str_sort);

        seriesText.setText(words.getSeries());
        settingsText.setText(words.getSettings());
        // The sort label is looked up in the sort list by the stored VOD order, so that stored
        // value must be a valid index into the list.
        sortText.setText(GetSharedInfo.getVodSortLists(words).get(prefHelper.getSharedPreferenceVodOrder()));

        sortLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);

        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setHasFixedSize(true);
        // Both branches use six columns, matching the % 6 and < 6 checks in dispatchKeyEvent.
        if (Utils.checkIsTelevision(this)) {
            movieGrid.setNumColumns(6);
            movieGrid.setLoop(false);
            movieGrid.setPreserveFocusAfterLayout(true);
            // A one-slot array lets the anonymous listener replace the last selected item view.
            final View[] selectedView = {null};
            movieGrid.setOnChildViewHolderSelectedListener(
                    new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            // Clears the old item so only one child at a time shows the selected
                            // state.
                            if (selectedView[0] != null) {
                                selectedView[0].setSelected(false);
                            }
                            // An emptied grid reports no child.
                            if (child != null) {
                                selectedView[0] = child.itemView;
                                selectedView[0].setSelected(true);
                            }
                        }
                    });
        } else {
            movieGrid.setLayoutManager(new GridLayoutManager(this, 6));
            movieGrid.setHasFixedSize(true);
        }

        // Header controls start unfocusable so D-pad focus stays in the lists. Up from the top
        // grid row turns them on, and Down from the header turns them off again.
        searchButton.setFocusable(false);
        seriesLayout.setFocusable(false);
        settingLayout.setFocusable(false);
        sortLayout.setFocusable(false);
    }
    /**
     * Returns Unit because the adapter takes it as a Kotlin function. Picking the current index
     * again does nothing. Categories whose id is in Constants.xxx_vod_categories go through the
     * PIN dialog in category mode, with the position, the category and an empty name.
     */
    Unit onCategorySelected(CategoryModel category, Integer position) {
        if (selectedCategoryIndex != position) {
            if (Constants.xxx_vod_categories.contains(category.getId())) {
                showPinDlgFragment(position, category, "");
            } else {
                selectedCategoryIndex = position;
                categoryText.setText(category.getName());
                // Moves grid selection back to the first item before the new data is loaded.
                movieGrid.setSelectedPosition(0);
                movieAdapter.updateData(RealmController.with().getMovieModelsByCategory(category, "", prefHelper.getSharedPreferenceISM3U(), prefHelper.getSharedPreferenceVodOrder()));
            }
        }
        return null;
    }
    /**
     * Two modes share this dialog: category mode (position, category, empty name) and movie mode
     * (-1, null, movie name). If a dialog tagged "fragment_pin" already exists, it is passed to
     * FragmentRemover.removeFragment and no new dialog is shown on this call.
     */
    private void showPinDlgFragment(int position, CategoryModel category, String name) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_pin");
        if (prev != null) {
            FragmentRemover.removeFragment(transaction, prev, null);
            return;
        }
        // The dialog is built with the stored parent password.
        pinDlgFragment = LockDlgFragment.newInstance(prefHelper.getSharedPreferenceParentPassword());
        pinDlgFragment.setOnPinEventListener(new LockDlgFragment.OnPinEventListener() {
            @Override
            public void OnPinCorrect() {
                pinDlgFragment.dismiss();
                // Chooses the mode from the arguments. A category at position 3 passes 3 and "",
                // so it switches category the same way onCategorySelected does. A movie passes -1,
                // so it goes to the else branch and opens the info screen.
                if (position != -1 && name.isEmpty()) {
                    selectedCategoryIndex = position;
                    categoryText.setText(category.getName());
                    movieGrid.setSelectedPosition(0);
                    movieAdapter.updateData(RealmController.with().getMovieModelsByCategory(category, "", prefHelper.getSharedPreferenceISM3U(), prefHelper.getSharedPreferenceVodOrder()));
                } else {
                    Intent intent = new Intent(MovieActivity.this, MovieInfoActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("category_name", categories.get(selectedCategoryIndex).getName());
                    startActivity(intent);
                }
            }
            @Override
            public void OnPinIncorrect() {
                Toast.makeText(MovieActivity.this, "Pin Incorrect!", Toast.LENGTH_SHORT).show();
            }
        });
        pinDlgFragment.show(fm, "fragment_pin");
    }

    /**
     * Rereads the theme position and focus colour because settings may have changed them. The
     * adapters are null-checked before their colours are updated.
     */
    private void setThemeToView() {
        themeIndex = prefHelper.getSharedPreferenceThemePosition();
        focusColorHex = Utils.rgbaToHex(prefHelper.getSharedPreferenceAppInfo().getBgFocusColors().get(GetSharedInfo.getItemColorPosition(this)).getColor());
        if (movieAdapter != null) movieAdapter.setItemBgColor(focusColorHex);
        if (groupAdapter != null) groupAdapter.setItemBgColor(focusColorHex);

        seriesLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themeIndex));
        settingLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themeIndex));
        sortLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themeIndex));
        searchButton.setBackgroundResource(GetSharedInfo.getCircleBackground().get(themeIndex));
    }

    /**
     * Only the series and settings labels are set here. The sort label is set in initView and by
     * the sort listener.
     */
    private void setWordsToText() {
        words = GetSharedInfo.getWordModel(this);
        seriesText.setText(words.getSeries());
        settingsText.setText(words.getSettings());
    }
    /**
     * Uses the same toggle as the PIN dialog: an existing "fragment_sort" dialog is handed to
     * FragmentRemover and nothing new opens.
     */
    private void showSortDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_sort");
        if (prev != null) {
            FragmentRemover.removeFragment(transaction, prev, null);
            return;
        }

        sortDlgFragment = SortingDlgFragment.newInstance(true);
        sortDlgFragment.setOnSortPositionListener(pos -> {
            // The order is saved first, because the query and the label below both read it back
            // from preferences.
            prefHelper.setSharedPreferenceVodOrder(pos);
            movieAdapter.updateData(RealmController.with().getMovieModelsByCategory(categories.get(selectedCategoryIndex), "", prefHelper.getSharedPreferenceISM3U(), prefHelper.getSharedPreferenceVodOrder()));
            sortText.setText(GetSharedInfo.getVodSortLists(words).get(prefHelper.getSharedPreferenceVodOrder()));
        });
        sortDlgFragment.show(fm, "fragment_sort");
    }
    /**
     * In M3U mode the movie's own category name is returned. Otherwise the id is matched
     * case-insensitively against vodGroupModels, and "" is returned when no category matches.
     */
    private String getCategoryName(String catId, String catName) {
        if (prefHelper.getSharedPreferenceISM3U()) return catName;
        for (CategoryModel model : PellaTroApp.vodGroupModels) {
            if (model.getId().equalsIgnoreCase(catId)) {
                return model.getName();
            }
        }
        return "";
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (movieGrid.hasFocus()) {
                        // Left from the first column jumps to the category list. Position 12 gives
                        // 12 % 6 = 0, so it jumps with the current category highlighted. Position
                        // 13 gives 1, so the grid moves left as normal.
                        if (focusedMoviePosition % 6 == 0) {
                            groupAdapter.setSelectedPosition(selectedCategoryIndex);
                            groupList.requestFocus();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right from the category list always returns focus to the grid.
                    if (groupList.hasFocus()) {
                        movieGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from any header control makes all of them unfocusable again and gives
                    // focus back to the grid.
                    if (searchButton.hasFocus() || seriesLayout.hasFocus() || settingLayout.hasFocus() || sortLayout.hasFocus()) {
                        searchButton.setFocusable(false);
                        settingLayout.setFocusable(false);
                        seriesLayout.setFocusable(false);
                        sortLayout.setFocusable(false);
                        movieGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the top row, positions 0 to 5, opens the header and focuses the
                    // series control first.
                    if (movieGrid.hasFocus() && focusedMoviePosition < 6) {
                        searchButton.setFocusable(true);
                        settingLayout.setFocusable(true);
                        seriesLayout.setFocusable(true);
                        sortLayout.setFocusable(true);
                        seriesLayout.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    // Red opens settings through the launcher so its result is handled. Yellow
                    // switches to series and closes this screen.
                    settingsLauncher.launch(new Intent(this, SettingActivity.class));
                    break;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    startActivity(new Intent(this, SeriesActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The buttons lead to the same places as the colour keys, plus search and the sort dialog.
        switch (v.getId()) {
            case R.id.btn_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.ly_series:
                startActivity(new Intent(this, SeriesActivity.class));
                finish();
                break;
            case R.id.ly_sort:
                showSortDlgFragment();
                break;
            case R.id.ly_setting:
                settingsLauncher.launch(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
