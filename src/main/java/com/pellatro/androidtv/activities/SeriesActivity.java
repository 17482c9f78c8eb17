/*
 * Shows the series browsing screen: a vertical list of series categories on the left, a six-column
 * grid of the chosen category's series, and a header row with search, movies, settings and sort
 * controls. onCreate loads preferences, words and theme, calls initView, then builds both adapters
 * from the category list and a Realm query. Category picks, sort changes and results from the
 * settings screen all re-run the same query with the stored series order and the selected
 * category. dispatchKeyEvent moves D-pad focus between the list, the grid and the header, using
 * categoryIndex and focusedPosition, which the adapter callbacks keep current.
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
import com.pellatro.androidtv.adapter.SeriesRecyclerAdapter;
import com.pellatro.androidtv.adapter.VodGroupRecyclerAdapter;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.SortingDlgFragment;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.SeriesModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;
import com.pellatro.androidtv.view.LiveVerticalGridView;

import io.realm.RealmResults;

import java.util.List;

import kotlin.Unit;

public class SeriesActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView groupsRecycler;
    public LiveVerticalGridView seriesGrid;
    public List<CategoryModel> categories;
    public TextView categoryText;
    public TextView moviesText;
    public TextView settingsText;
    public TextView sortText;
    public VodGroupRecyclerAdapter groupAdapter;
    public SeriesRecyclerAdapter seriesAdapter;
    public LinearLayout moviesLayout;
    public LinearLayout settingLayout;
    public LinearLayout sortLayout;
    public ImageButton searchButton;
    /**
     * categoryIndex indexes categories and starts at 0, the first category; focusedPosition is the
     * grid item that last reported focus through onFocusPosition, and the key handling reads it.
     */
    public int categoryIndex, focusedPosition;
    public SortingDlgFragment sortDlgFragment;
    public SharedPreferenceHelper prefHelper;

    /**
     * Replaced in onCreate by the stored word model before initView reads it; this default only
     * keeps the field non-null.
     */
    public WordModels wordModels = new WordModels();
    public int themePosition = 0;
    public String itemBgColor = "";

    /**
     * Finds the views, sets the header labels and click listeners, and sets up both lists; it
     * reads prefHelper and wordModels, so onCreate must set them before calling it.
     */
    private void initView() {
        ConstraintLayout rootLayout = findViewById(R.id.fullContainer);

        groupsRecycler = findViewById(R.id.recyclerGroups);
        seriesGrid = findViewById(R.id.recyclerSeries);
        categoryText = findViewById(R.id.txt_category);

        moviesLayout = findViewById(R.id.ly_movies);
        settingLayout = findViewById(R.id.ly_setting);
        sortLayout = findViewById(R.id.ly_sort);

        sortText = findViewById(R.id.str_sort);
        moviesText = findViewById(R.id.str_movies);
        settingsText = findViewById(R.id.str_settings);

        searchButton = findViewById(R.id.btn_search);

        moviesText.setText(wordModels.getMovies());
        settingsText.setText(wordModels.getSettings());
        // The stored series order is an index into the sort label list, so the label shows
        // whichever order the query uses.
        sortText.setText(GetSharedInfo.getVodSortLists(wordModels).get(prefHelper.getSharedPreferenceSeriesOrder()));

        searchButton.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        groupsRecycler.setLayoutManager(new LinearLayoutManager(this));
        groupsRecycler.setHasFixedSize(true);

        // Both branches lay the grid out in 6 columns, which is the count that the % 6 and < 6
        // checks in dispatchKeyEvent rely on.
        if (!Utils.checkIsTelevision(this)) {
            seriesGrid.setLayoutManager(new GridLayoutManager(this, 6));
            seriesGrid.setHasFixedSize(true);
        } else {
            seriesGrid.setNumColumns(6);
            seriesGrid.setLoop(false);
            seriesGrid.setPreserveFocusAfterLayout(true);
            // A one-element array lets the anonymous listener keep the last selected item view
            // between callbacks. It deselects that view before marking the new one selected, so at
            // most one grid item shows the selected state.
            final View[] selectedView = {null};
            seriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    if (selectedView[0] != null) {
                        selectedView[0].setSelected(false);
                    }
                    if (child != null) {
                        selectedView[0] = child.itemView;
                        selectedView[0].setSelected(true);
                    }
                }
            });
            seriesGrid.setColumnWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Header controls start unfocusable so D-pad moves inside the grid never land on them;
        // only DPAD_UP from the grid's first row makes them focusable.
        searchButton.setFocusable(false);
        moviesLayout.setFocusable(false);
        settingLayout.setFocusable(false);
        sortLayout.setFocusable(false);
    }

    /**
     * Called through onCategorySelected by the group adapter. Picking the category already shown
     * does nothing, so no query runs. Otherwise the grid goes back to position 0 and reloads that
     * category's series in the stored order. It returns null as its Unit result.
     */
    private Unit selectCategory(CategoryModel model, Integer position) {
        if (!(categoryIndex == position)) {
            categoryIndex = position;
            categoryText.setText(model.getName());
            seriesGrid.setSelectedPosition(0);
            seriesAdapter.updateData(RealmController.with()
                    .getSeriesModelsByCategory(model, "", prefHelper.getSharedPreferenceISM3U(),
                    prefHelper.getSharedPreferenceSeriesOrder()));
        }
        return null;
    }

    /**
     * Saves the chosen order first, so the reload and the label below both read the new value back
     * from preferences.
     */
    private void applySortPosition(int position) {
        prefHelper.setSharedPreferenceSeriesOrder(position);
        seriesAdapter.updateData(RealmController.with()
                .getSeriesModelsByCategory(categories.get(categoryIndex), "", prefHelper.getSharedPreferenceISM3U(),
                prefHelper.getSharedPreferenceSeriesOrder()));
        sortText.setText(GetSharedInfo.getVodSortLists(wordModels).get(prefHelper.getSharedPreferenceSeriesOrder()));
    }

    /**
     * Re-reads theme and focus colour from preferences and pushes them to both adapters and the
     * header backgrounds; the null checks let it run before the adapters exist.
     */
    private void setThemeToView() {
        themePosition = prefHelper.getSharedPreferenceThemePosition();
        // The focus colour is picked from the app info's colour list at the index from
        // getItemColorPosition, then turned from RGBA into a hex string for the adapters.
        itemBgColor = Utils.rgbaToHex(prefHelper.getSharedPreferenceAppInfo().getBgFocusColors()
                .get(GetSharedInfo.getItemColorPosition(this)).getColor());
        if (seriesAdapter != null)
            seriesAdapter.setItemBgColor(itemBgColor);
        if (groupAdapter != null)
            groupAdapter.setItemBgColor(itemBgColor);

        moviesLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        settingLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        sortLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));

        searchButton.setBackgroundResource(GetSharedInfo.getCircleBackground().get(themePosition));
    }

    /**
     * Receives the settings screen's result when it is started from the settings item in onClick;
     * only RESULT_OK with a data intent is handled, and the "value" extra picks the branch.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String value = data.getStringExtra("value");
                            if (value.equals("categoryChanged")) {
                                // Rebuilds the category list, since hidden categories may have
                                // changed, then reads it back from PellaTroApp.seriesGroupModels.
                                Constants.getSeriesGroupModels(prefHelper.getSharedPreferenceInvisibleSeriesCategories(),
                                        SeriesActivity.this);
                                categories = PellaTroApp.seriesGroupModels;
                                groupAdapter.setUpdateCategoryModels(categories, categoryIndex);
                                // If the list shrank below the old index, the selection falls back
                                // to the first category; for example, 5 remaining categories and
                                // index 7 gives index 0.
                                if (categoryIndex > categories.size() - 1) categoryIndex = 0;
                                // The grid is reloaded only when the category now at the index
                                // differs by name from the one shown, which avoids a needless
                                // query when the selection is unchanged.
                                if (!categoryText.getText().toString().equalsIgnoreCase(
                                        categories.get(categoryIndex).getName())) {
                                    categoryText.setText(categories.get(categoryIndex).getName());
                                    seriesAdapter.updateData(RealmController.with()
                                            .getSeriesModelsByCategory(categories.get(categoryIndex), "", prefHelper.getSharedPreferenceISM3U(),
                                            prefHelper.getSharedPreferenceSeriesOrder()));
                                }
                            } else if (value.equals("playlistChanged")) {
                                // A playlist change is passed back to whoever started this screen
                                // with the same "value" extra, then this screen closes.
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("value", "playlistChanged");
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                            // Runs after both branches, so words and theme are refreshed even when
                            // the screen is finishing.
                            refreshWords(SeriesActivity.this);
                            refreshTheme(SeriesActivity.this);
                        }
                    }
                }
            });

    private void setWordsToText() {
        wordModels = GetSharedInfo.getWordModel(this);
        moviesText.setText(wordModels.getMovies());
        settingsText.setText(wordModels.getSettings());
    }

    /**
     * Acts as a toggle: if a sort dialog tagged "fragment_sort" is already shown, it is removed
     * and no new one opens.
     */
    private void showSortDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("fragment_sort");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        sortDlgFragment = SortingDlgFragment.newInstance(false);
        // The chosen position goes through applySortOrder, which saves it and reloads the grid.
        sortDlgFragment.setOnSortPositionListener(position -> applySortOrder(this, position));
        sortDlgFragment.show(fm, "fragment_sort");
    }

    /**
     * Only ACTION_DOWN events are checked; a handled move returns true so the default focus search
     * does not also act on it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (groupsRecycler.hasFocus()) {
                        seriesGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // A position divisible by 6 is in the grid's first column; for example,
                    // position 12 is row 3, column 0, so LEFT from there returns focus to the
                    // category list at the current category.
                    if (seriesGrid.hasFocus() && focusedPosition % 6 == 0) {
                        groupAdapter.setSelectedPosition(categoryIndex);
                        groupsRecycler.requestFocus();
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Positions 0 to 5 are the first row, so UP from there unlocks the header
                    // controls and puts focus on the movies item.
                    if (seriesGrid.hasFocus() && focusedPosition < 6) {
                        searchButton.setFocusable(true);
                        settingLayout.setFocusable(true);
                        moviesLayout.setFocusable(true);
                        sortLayout.setFocusable(true);
                        moviesLayout.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN from any header control locks the header again and sends focus back to
                    // the grid.
                    if (searchButton.hasFocus() || moviesLayout.hasFocus()
                    || settingLayout.hasFocus() || sortLayout.hasFocus()) {
                        searchButton.setFocusable(false);
                        settingLayout.setFocusable(false);
                        moviesLayout.setFocusable(false);
                        sortLayout.setFocusable(false);
                        seriesGrid.requestFocus();
                        return true;
                    }
                break;
                // BACK and the colour keys do not return; after finishing or starting the new
                // screen, the event still reaches super.dispatchKeyEvent.
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    startActivity(new Intent(this, SettingActivity.class));
                    finish();
                    break;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    startActivity(new Intent(this, MovieActivity.class));
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.ly_movies:
                startActivity(new Intent(this, MovieActivity.class));
                finish();
                break;
            case R.id.ly_setting:
                // Settings is started through resultLauncher so its category or playlist changes
                // come back to the result callback; the coloured settings key in dispatchKeyEvent
                // uses startActivity and finish, so no result returns from that path.
                resultLauncher.launch(new Intent(this, SettingActivity.class));
                break;
            case R.id.ly_sort:
                showSortDlgFragment();
                break;
        }
    }

    /**
     * Order matters: prefHelper must exist before the theme, the words and initView read
     * preferences, and categories must be loaded before the adapters are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        Utils.FullScreen(this);

        prefHelper = new SharedPreferenceHelper(this);
        themePosition = prefHelper.getSharedPreferenceThemePosition();
        itemBgColor = Utils.rgbaToHex(prefHelper.getSharedPreferenceAppInfo().getBgFocusColors()
                .get(GetSharedInfo.getItemColorPosition(this)).getColor());

        wordModels = GetSharedInfo.getWordModel(this);

        initView();

        Constants.getSeriesGroupModels(prefHelper.getSharedPreferenceInvisibleSeriesCategories(), this);
        categories = PellaTroApp.seriesGroupModels;

        // categoryIndex is still 0 here, so this needs a non-empty category list; get(0) throws on
        // an empty one.
        categoryText.setText(categories.get(categoryIndex).getName());

        // The adapter's selection callback goes through onCategorySelected, whose Unit return type
        // fits the callback's signature.
        groupAdapter = new VodGroupRecyclerAdapter(this, categories, itemBgColor,
                (model, position) -> onCategorySelected(this, model, position));
        groupsRecycler.setAdapter(groupAdapter);

        RealmResults<SeriesModel> seriesModels = RealmController.with()
                .getSeriesModelsByCategory(categories.get(categoryIndex), "",
                        prefHelper.getSharedPreferenceISM3U(),
                prefHelper.getSharedPreferenceSeriesOrder());
        seriesAdapter = new SeriesRecyclerAdapter(this, seriesModels, LayoutType.grid,
                itemBgColor);
        seriesAdapter.setItemClickListener(new SeriesRecyclerAdapter.ItemClickListener() {
            @Override
            public void onFavClick(SeriesModel model, int position) {
            }

            @Override
            public void onUnFavClick(SeriesModel model, int position) {
            }

            @Override
            public void onItemClick(SeriesModel model, int position) {
                // The series name and the current category name are the only extras
                // SeriesInfoActivity gets to find the series.
                Intent intent = new Intent(SeriesActivity.this, SeriesInfoActivity.class);
                intent.putExtra("name",model.getName());
                intent.putExtra("category_name", categories.get(categoryIndex).getName());
                startActivity(intent);
            }

            @Override
            public void onFocusPosition(int position) {
                // Keeps the focused item index for the first-row and first-column checks in
                // dispatchKeyEvent.
                focusedPosition = position;
            }
        });
        seriesGrid.setAdapter(seriesAdapter);

        // setWordsToText reloads the word model and sets the movies and settings labels again; the
        // sort label is set only in initView and applySortPosition.
        setWordsToText();

        moviesLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        settingLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));
        sortLayout.setBackgroundResource(GetSharedInfo.getMainItemBackground().get(themePosition));

        searchButton.setBackgroundResource(GetSharedInfo.getCircleBackground().get(themePosition));
    }

    /**
     * Static wrappers that run an instance's private methods; refreshWords and refreshTheme are
     * called from the result callback, applySortOrder from the sort dialog listener.
     */
    public static void refreshWords(SeriesActivity activity){
        activity.setWordsToText();
    }

    public static void refreshTheme(SeriesActivity activity) {
        activity.setThemeToView();
    }

    public static void applySortOrder(SeriesActivity activity, int position){
        activity.applySortPosition(position);
    }

    /**
     * Passes a category pick from the group adapter to selectCategory and returns its Unit result.
     */
    public static Unit onCategorySelected(SeriesActivity activity, CategoryModel model, Integer index){
        return activity.selectCategory(model, index);
    }

}
