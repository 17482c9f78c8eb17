/*
 * Lists the five sort orders and reports the row the user clicks. onCreateView reads the stored
 * order for movies or series, so that row starts selected, and hands SortRecyclerAdapter a
 * DialogCategoryFunction wrapping this fragment. Row events come back through the static
 * onSortSelected bridge into selectSort. A click updates selectedPosition, notifies
 * OnSortPositionListener and closes the dialog. The dialog never writes the preference itself; the
 * listener gets the chosen index and decides what to do with it.
 */
package com.pellatro.androidtv.dlgfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.activities.DialogCategoryFunction;
import com.pellatro.androidtv.adapter.SortRecyclerAdapter;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.WordModels;

import java.util.List;

import kotlin.Unit;

/**
 * Sort order choice for the movie or the series list. The stored order starts selected; a clicked
 * row is reported through OnSortPositionListener and closes the dialog.
 */
public class SortingDlgFragment extends DialogFragment {

    public OnSortPositionListener sortPositionListener;
    /**
     * True sorts movies (prefs VodOrder), false series (prefs SeriesOrder).
     */
    public boolean isMovie;
    public WordModels wordModels = new WordModels();
    public String focusColor = "";
    public List<String> sortItems;
    /**
     * An index into sortItems (0 to 4), overwritten in onCreateView from the stored order.
     */
    public int selectedPosition = 0;
    public RecyclerView sortList;
    public SortRecyclerAdapter sortAdapter;

    public interface OnSortPositionListener {
        /**
         * position is an index into GetSharedInfo.getVodSortLists; for example, clicking the name
         * a-z row reports 3.
         */
        void OnSortPosition(int position);
    }

    public static SortingDlgFragment newInstance(boolean isMovie) {
        SortingDlgFragment dialog = new SortingDlgFragment();
        dialog.isMovie = isMovie;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog window is built, so the full-screen style applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sort, container, false);
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(getContext());
        focusColor = GetSharedInfo.getItemFocusColor(getContext());
        wordModels = GetSharedInfo.getWordModel(getContext());
        // The row order here fixes what each index means, so it must stay in line with
        // RealmController.sorted, which reads the same positions.
        sortItems = GetSharedInfo.getVodSortLists(wordModels);
        // The movie and series lists each keep their own stored order, so opening the dialog for
        // one never shows the other's choice.
        selectedPosition = isMovie ? preferenceHelper.getSharedPreferenceVodOrder() : preferenceHelper.getSharedPreferenceSeriesOrder();

        sortList = rootView.findViewById(R.id.recycler_sort);
        // The adapter gets the starting position to highlight, and gets this fragment through
        // DialogCategoryFunction so that row events reach onSortSelected.
        sortAdapter = new SortRecyclerAdapter(getContext(), sortItems, selectedPosition, focusColor, new DialogCategoryFunction(this));
        sortList.setLayoutManager(new LinearLayoutManager(getContext()));
        sortList.setAdapter(sortAdapter);
        return rootView;
    }

    public void setOnSortPositionListener(OnSortPositionListener sortPositionListener) {
        this.sortPositionListener = sortPositionListener;
    }

    /**
     * Focus alone (isClicked false) only moves the highlight; a click reports the position before
     * the dialog closes.
     */
    private Unit selectSort(Integer position, Boolean isClicked) {
        if (isClicked) {
            selectedPosition = position;
            // The listener is called before dismiss, so it runs while the dialog is still
            // attached; it must be set by then.
            sortPositionListener.OnSortPosition(position);
            dismiss();
        }
        return null;
    }

    /**
     * Static bridge that lets DialogCategoryFunction reach the private handler.
     */
    public static Unit onSortSelected(SortingDlgFragment fragment, Integer position, Boolean isClicked) {
        // Passes the handler's Unit result straight back to the caller.
        return fragment.selectSort(position, isClicked);
    }
}
