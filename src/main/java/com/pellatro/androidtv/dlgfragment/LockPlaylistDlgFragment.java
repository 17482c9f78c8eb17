/*
 * Lets the user turn the playlist lock off or on in a full-screen dialog. The starting choice
 * comes from the stored app info, where a lock value of 1 means ON. Pressing a row records its
 * index; OK reports that index to the listener and closes, while Cancel closes without reporting.
 * The OK and Cancel buttons change tint as focus moves.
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

public class LockPlaylistDlgFragment extends DialogFragment {

    public TextView headerText;
    public Button okButton;
    public Button cancelButton;
    public RecyclerView optionsList;
    public TimeFormatRecyclerViewAdapter optionsAdapter;

    public OnLockPositionListener positionListener;
    /**
     * Built in onCreateView as OFF then ON, so index 0 is OFF and index 1 is ON.
     */
    public List<String> options;
    /**
     * Runs parallel to options with exactly one true entry, at the starting index, and is handed
     * to the adapter.
     */
    public boolean[] selectedFlags;
    public int selectedIndex = 0;
    public WordModels words = new WordModels();
    public SharedPreferenceHelper prefHelper;
    public AppInfoModel appInfo;
    public String focusColor = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, container, false);
        prefHelper = new SharedPreferenceHelper(getContext());
        appInfo = prefHelper.getSharedPreferenceAppInfo();
        words = GetSharedInfo.getWordModel(getContext());
        // A lock value of 1 selects ON (index 1); any other value, such as 0 or 2, selects OFF.
        selectedIndex = appInfo.getLock() == 1 ? 1 : 0;

        // The focus colour is picked by the stored item colour position and converted from rgba to
        // hex.
        AppInfoModel.ColorModel colorModel = prefHelper.getSharedPreferenceAppInfo().getBgFocusColors().get(GetSharedInfo.getItemColorPosition(getContext()));
        focusColor = Utils.rgbaToHex(colorModel.getColor());

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        headerText = view.findViewById(R.id.txt_header);
        optionsList = view.findViewById(R.id.recyclerGroups);

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText("Lock Playlist");

        options = new ArrayList<>();
        options.add("OFF"); options.add("ON");
        selectedFlags = new boolean[options.size()];
        // Only the starting choice is marked here; later presses change selectedIndex alone.
        selectedFlags[selectedIndex] = true;

        optionsAdapter = new TimeFormatRecyclerViewAdapter(getContext(), options, selectedFlags, focusColor, this::onOptionPicked);

        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsList.setAdapter(optionsAdapter);

        okButton.setOnClickListener(this::handleOk);
        cancelButton.setOnClickListener(this::handleCancel);

        okButton.setOnFocusChangeListener(this::handleButtonFocus);
        cancelButton.setOnFocusChangeListener(this::handleButtonFocus);

        return view;
    }

    void handleOk(View v) {
        // Reports 0 or 1 to the listener, which must already be set, and only then dismisses.
        positionListener.OnLockPosition(selectedIndex);
        dismiss();
    }

    void handleCancel(View v) {
        dismiss();
    }

    /**
     * A focused button takes the theme focus colour, and an unfocused one returns to the fixed dark
     * tint.
     */
    void handleButtonFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewTintUtils.setBackgroundTint(focusColor, v);
        } else {
            ViewTintUtils.setBackgroundTint("#33253C", v);
        }
    }

    /**
     * The options adapter's callback.
     */
    public Unit onOptionPicked(Integer pos, Boolean isPressed) {
        // Focus moves report isPressed as false and are ignored. For example, pressing the ON row
        // gives pos 1, so OK then reports 1.
        if(isPressed) selectedIndex = pos;
        return null;
    }

    public void setOnLockPositionListener(OnLockPositionListener listener) {
        positionListener = listener;
    }

    public interface OnLockPositionListener {
        void OnLockPosition(int index);
    }
}
