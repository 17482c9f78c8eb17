/*
 * Offers three full-screen buttons for hiding live, movie or series categories, dismisses itself
 * on a press and passes the pressed button's view id to a registered listener. onCreateView reads
 * the focus colour from the stored app info at the position GetSharedInfo gives, sets the button
 * texts from the word model, and makes the dialog the click and focus listener of each button. A
 * focused button takes that colour and an unfocused one takes a fixed dark tint.
 * setOnButtonsClickListener must be called before any button is pressed.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;

import java.util.List;

public class HideDlgFragment extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener{
    public Button liveButton, movieButton, seriesButton;
    public WordModels wordModels = new WordModels();
    public onButtonsClickListener buttonsClickListener;
    /**
     * Hex colour filled in onCreateView and reused by onFocusChange for the focused tint.
     */
    public String focusColor = "";
    @Override
    public void onClick(View view) {
        // Dismisses first, then reports the id of the pressed button, such as btn_live.
        dismiss();
        buttonsClickListener.onButtonClick(view.getId());
    }

    public static interface onButtonsClickListener {
        public void onButtonClick(int id);
    }

    public void setOnButtonsClickListener(onButtonsClickListener buttonsClickListener) {
        this.buttonsClickListener = buttonsClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide, container, false);
        liveButton = view.findViewById(R.id.btn_live);
        movieButton = view.findViewById(R.id.btn_movie);
        seriesButton = view.findViewById(R.id.btn_series);
        // The colour index comes from GetSharedInfo.getItemColorPosition; for example, position 2
        // picks the third focus colour in the list.
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(getContext());
        AppInfoModel appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        List<AppInfoModel.ColorModel> focus_lists = appInfoModel.getBgFocusColors();
        // The stored colour goes through Utils.rgbaToHex so that Color.parseColor can read it
        // below.
        focusColor = Utils.rgbaToHex(focus_lists.get(GetSharedInfo.getItemColorPosition(getContext())).getColor());
        wordModels = GetSharedInfo.getWordModel(getContext());
        liveButton.setText(wordModels.getHide_live_category());
        movieButton.setText(wordModels.getHide_vod_category());
        seriesButton.setText(wordModels.getHide_series_category());

        liveButton.setOnClickListener(this);
        movieButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        liveButton.setOnFocusChangeListener(this);
        movieButton.setOnFocusChangeListener(this);
        seriesButton.setOnFocusChangeListener(this);

        // Only the live button gets the focus tint at start; the other two keep their layout
        // background until their focus changes.
        liveButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(focusColor)));
        return view;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // b is true when the view gains focus and it takes focusColor; on losing focus it goes
        // back to #33253C.
        if (b) {
            ViewTintUtils.setBackgroundTint(focusColor, view);
        } else {
            ViewTintUtils.setBackgroundTint("#33253C", view);
        }
    }
}
