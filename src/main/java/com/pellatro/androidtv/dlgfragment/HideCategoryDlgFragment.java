/*
 * Lets the user pick which categories of one kind to hide. categoryType, set by newInstance,
 * chooses both the category list and the hidden-id preference; onCreateView copies the hidden ids
 * and marks each row checked when its id is among them. A row click reaches checkCategory, and the
 * select-all and clear-all buttons reach checkAll. Both edit hiddenIds and end in saveHiddenIds,
 * which writes the whole list back and then tells the listener.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.activities.DialogCategoryFunction;
import com.pellatro.androidtv.adapter.HideCategoryRecyclerViewAdapter;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.WordModels;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Check list of the live, movie or series categories; a checked category is hidden. Every change
 * is stored at once in the matching Invisible*Categories preference and reported through
 * OnCategoryChanged.
 */
public class HideCategoryDlgFragment extends DialogFragment {

    /**
     * saveHiddenIds calls it after every save without a null check, so it must be set before the
     * first row or button is used.
     */
    public OnCategoryChanged categoryChangedListener;
    /**
     * Set only by newInstance; preferences, words and the adapter in onCreateView all use it
     * rather than getContext().
     */
    public Context context;
    /**
     * The HideDlgFragment button that opened this list: R.id.btn_live, btn_movie or btn_series.
     */
    public int categoryType;
    public SharedPreferenceHelper preferenceHelper;
    public WordModels wordModels = new WordModels();
    public String focusColor = "";
    public List<CategoryModel> categories;
    /**
     * Ids of the hidden categories of this kind; after each change the whole list is written back.
     */
    public List<String> hiddenIds;
    /**
     * One flag per category, in the order of categories; true means hidden. Handed to the adapter
     * along with the names.
     */
    public boolean[] checkedStates;
    public TextView headerText;
    public RecyclerView categoryList;
    public HideCategoryRecyclerViewAdapter categoryAdapter;
    public Button selectAllButton;
    public Button clearAllButton;

    public interface OnCategoryChanged {
        void CategoryChanged();
    }

    public static HideCategoryDlgFragment newInstance(Context context, int categoryType) {
        HideCategoryDlgFragment dialog = new HideCategoryDlgFragment();
        dialog.context = context;
        dialog.categoryType = categoryType;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hide_category, container, false);
        preferenceHelper = new SharedPreferenceHelper(context);
        focusColor = GetSharedInfo.getItemFocusColor(context);
        wordModels = GetSharedInfo.getWordModel(context);

        // saveHiddenIds makes the same three-way choice. Any type other than live or movie falls
        // to series in both places, so what is read and what is written always belong to the same
        // kind.
        if (categoryType == R.id.btn_live) {
            categories = preferenceHelper.getSharedLiveCategoryModels();
            hiddenIds = preferenceHelper.getSharedPreferenceInvisibleLiveCategories();
        } else if (categoryType == R.id.btn_movie) {
            categories = preferenceHelper.getSharedPreferenceVodCategory();
            hiddenIds = preferenceHelper.getSharedPreferenceInvisibleVodCategories();
        } else {
            categories = preferenceHelper.getSharedPreferenceSeriesCategoryModel();
            hiddenIds = preferenceHelper.getSharedPreferenceInvisibleSeriesCategories();
        }
        // A copy, edited here and stored whole; nothing hidden yet may read as null.
        hiddenIds = hiddenIds == null ? new ArrayList<>() : new ArrayList<>(hiddenIds);
        // Example: categories A, B and C with hidden ids holding only B's id give names [A, B, C]
        // and checkedStates [false, true, false].
        String[] names = new String[categories.size()];
        checkedStates = new boolean[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getName();
            checkedStates[i] = hiddenIds.contains(categories.get(i).getId());
        }

        headerText = rootView.findViewById(R.id.txt_header);
        categoryList = rootView.findViewById(R.id.recycler_category);
        selectAllButton = rootView.findViewById(R.id.btn_select_all);
        clearAllButton = rootView.findViewById(R.id.btn_clear_all);
        headerText.setText(wordModels.getSelect_categories_you_want_to_hide());
        selectAllButton.setText(wordModels.getSelect_all());
        clearAllButton.setText(wordModels.getClear_all());

        categoryAdapter = new HideCategoryRecyclerViewAdapter(context, names, checkedStates, focusColor, new DialogCategoryFunction(this));
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        categoryList.setAdapter(categoryAdapter);

        selectAllButton.setOnClickListener(v -> checkAll(true));
        clearAllButton.setOnClickListener(v -> checkAll(false));
        selectAllButton.setOnFocusChangeListener(this::onButtonFocusChanged);
        clearAllButton.setOnFocusChangeListener(this::onButtonFocusChanged);
        return rootView;
    }

    public void setOnCategoryChangedListener(OnCategoryChanged categoryChangedListener) {
        this.categoryChangedListener = categoryChangedListener;
    }

    /**
     * The adapter has already flipped the row, so isChecked is the new state.
     */
    private Unit checkCategory(Integer position, Boolean isChecked) {
        // Removing first and adding only when checked keeps each id in the list at most once.
        // Checking a row whose id is already hidden leaves one copy, and unchecking removes it.
        // Hidden ids of categories not in this list are left as they are.
        String id = categories.get(position).getId();
        hiddenIds.remove(id);
        if (isChecked) {
            hiddenIds.add(id);
        }
        saveHiddenIds();
        return null;
    }

    /**
     * The adapter's rows are updated first, then the list is rebuilt from scratch. With true it
     * holds every id of this kind, with false it is empty, and either way hidden ids that are no
     * longer in categories are dropped.
     */
    private void checkAll(boolean checked) {
        categoryAdapter.allChecked(checked);
        hiddenIds.clear();
        if (checked) {
            for (CategoryModel category : categories) {
                hiddenIds.add(category.getId());
            }
        }
        saveHiddenIds();
    }

    /**
     * Writes to the preference that matches categoryType, then notifies the listener, so each
     * click costs one write and one callback.
     */
    private void saveHiddenIds() {
        if (categoryType == R.id.btn_live) {
            preferenceHelper.setSharedPreferenceInvisibleLiveCategories(hiddenIds);
        } else if (categoryType == R.id.btn_movie) {
            preferenceHelper.setSharedPreferenceInvisibleVodCategories(hiddenIds);
        } else {
            preferenceHelper.setSharedPreferenceInvisibleSeriesCategories(hiddenIds);
        }
        categoryChangedListener.CategoryChanged();
    }

    private void onButtonFocusChanged(View view, boolean b) {
        ViewTintUtils.setFocusTint(focusColor, view, b);
    }

    /**
     * Static bridge that lets DialogCategoryFunction reach the private handler.
     */
    public static Unit onCategoryChecked(HideCategoryDlgFragment fragment, Integer position, Boolean isChecked) {
        return fragment.checkCategory(position, isChecked);
    }
}
