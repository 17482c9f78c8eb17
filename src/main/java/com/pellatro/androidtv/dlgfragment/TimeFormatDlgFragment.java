/*
 * Offers a choice between a 12-hour and a 24-hour time format, starting from the saved choice and
 * writing the pick back only when OK is pressed. onCreateView loads the words, the saved index and
 * the focus color from shared preferences. It then builds the two-entry option list with matching
 * selection flags and attaches click and focus listeners. The listeners reach private handlers
 * through static entry points. formatIndex is the state that links the selection callback to the
 * OK handler.
 */
package com.pellatro.androidtv.dlgfragment;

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
import com.pellatro.androidtv.adapter.TimeFormatRecyclerViewAdapter;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TimeFormatDlgFragment extends DialogFragment {
    public WordModels wordModels = new WordModels();
    public Button okButton;
    public Button cancelButton;
    public TimeFormatRecyclerViewAdapter adapter;
    public List<String> items;
    /**
     * Holds one flag for each entry of items, and only the flag at the saved index is true when
     * the view is built.
     */
    public boolean[] selectedFlags;
    public TextView header;
    public RecyclerView optionsList;
    public SharedPreferenceHelper preferenceHelper;
    /**
     * Indexes items, where 0 is the 12-hour entry and 1 the 24-hour entry, following the order in
     * which the list is built. It is reloaded from preferences every time the view is created, so
     * a pick that was never confirmed is lost.
     */
    public int formatIndex = 0;
    public String focusColor = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time, container, false);

        preferenceHelper = new SharedPreferenceHelper(getContext());
        wordModels = GetSharedInfo.getWordModel(getContext());
        formatIndex = preferenceHelper.getSharedPreferenceTimeFormat();

        // The saved color position must be a valid index into the app info's focus color list, or
        // get fails. The converted hex is used as the tint of whichever button is focused.
        int bgPosition = GetSharedInfo.getItemColorPosition(getContext());
        AppInfoModel appInfoModel = preferenceHelper.getSharedPreferenceAppInfo();
        AppInfoModel.ColorModel bgColor = appInfoModel.getBgFocusColors().get(bgPosition);
        focusColor = Utils.rgbaToHex(bgColor.getColor());

        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        header = rootView.findViewById(R.id.txt_header);
        optionsList = rootView.findViewById(R.id.recyclerGroups);

        okButton.setText(wordModels.getOk());
        cancelButton.setText(wordModels.getCancel());
        header.setText(wordModels.getTime_format());


        items = new ArrayList<>();
        items.add(wordModels.get_12_hour_format());
        items.add(wordModels.get_24_hour_format());

        // There are exactly two entries, so a saved index other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException at the next line.
        selectedFlags = new boolean[items.size()];
        selectedFlags[formatIndex] = true;

        // The adapter shares the selectedFlags array and receives a callback object built around
        // this fragment.
        adapter = new TimeFormatRecyclerViewAdapter(this.getContext(), items, selectedFlags, focusColor, new DialogCategoryFunction(this));
        optionsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        optionsList.setAdapter(adapter);

        okButton.setOnClickListener(new TimeFormatClickListener(this, 0));
        cancelButton.setOnClickListener(new TimeFormatClickListener(this, 1));

        okButton.setOnFocusChangeListener(new TimeFormatFocusListener(this, 0));
        cancelButton.setOnFocusChangeListener(new TimeFormatFocusListener(this, 1));

        return rootView;
    }

    /**
     * Only a check moves formatIndex, and an uncheck leaves it at the last checked position. For
     * example, checking 1 and then unchecking 1 leaves formatIndex at 1.
     */
    private Unit selectFormat(Integer pos, Boolean isChecked) {
        if (isChecked) {
            formatIndex = pos;
        }
        return null;
    }

    /**
     * Saves before dismissing. Cancel skips the save and onCreateView reloads the index, so the
     * pick is dropped.
     */
    private void confirmSelection(View view) {
        preferenceHelper.setSharedPreferenceTimeFormat(formatIndex);
        dismiss();
    }

    private void cancelSelection(View view) {
        dismiss();
    }

    /**
     * A focused button takes the theme's focus color and an unfocused one returns to the fixed
     * tint. The cancel handler below uses the same logic.
     */
    private void onOkFocusChanged(View view, boolean b) {
        if(b) {
            ViewTintUtils.setBackgroundTint(focusColor, view);
        } else {
            ViewTintUtils.setBackgroundTint("#33253C", view);
        }
    }

    private void onCancelFocusChanged(View view, boolean b) {
        if(b) {
            ViewTintUtils.setBackgroundTint(focusColor, view);
        } else {
            ViewTintUtils.setBackgroundTint("#33253C", view);
        }
    }

    /**
     * These static bridges let the listener classes reach the private handlers. This one takes a
     * position and its checked state.
     */
    public static Unit onFormatSelected(TimeFormatDlgFragment fragment, Integer pos, Boolean isChecked) {
        return fragment.selectFormat(pos, isChecked);
    }

    public static void onOkClick(TimeFormatDlgFragment fragment, View view) {
        fragment.confirmSelection(view);
    }

    public static void onCancelFocusChange(TimeFormatDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onCancelFocusChanged(view, hasFocus);
    }

    public static void onCancelClick(TimeFormatDlgFragment fragment, View view) {
        fragment.cancelSelection(view);
    }

    public static void onOkFocusChange(TimeFormatDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onOkFocusChanged(view, hasFocus);
    }
}
