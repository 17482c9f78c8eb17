/*
 * Shows the stored account details in a full-screen dialog: onCreateView binds the layout's text
 * views, reads app info, login data and the MAC address through SharedPreferenceHelper, then fills
 * in the values and sets the headings from the shared word model. The playlist fields depend on
 * the stored M3U flag: they are blanked when it is set and filled from the login model otherwise.
 * Everything is read once each time the view is created, so changes to stored data appear only
 * when the view is made again.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.LoginModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;

/**
 * Dialog showing account details; the field context is the host the dialog is shown in.
 */
public class AccountDlgFragment extends DialogFragment {
    /**
     * The helper and the two models below are built afresh each time onCreateView runs.
     */
    public SharedPreferenceHelper sharedPreferenceHelper;
    public AppInfoModel appInfoModel;
    public LoginModel loginModel;
    public Context context;
    public WordModels wordModels = new WordModels();
    /**
     * Value views, bound by initView; they must be bound before onCreateView writes any text to
     * them.
     */
    public TextView usernameValue, macValue, stateValue, expireValue,
            connectionsValue, maxConnectionsValue, playlistExpireValue;

    public TextView accountLabel, usernameLabel, macLabel, stateLabel, expireLabel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so the full-screen style is set here
        // in onCreate rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binds every field view first, because all the setText calls below depend on it.
        initView(view);

        // The host's context, also when the system makes the dialog anew without newInstance.
        context = requireContext();
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        loginModel = sharedPreferenceHelper.getSharedPreferenceLoginModel();

        // With the M3U flag set, the four playlist fields are cleared to empty text instead of
        // showing login data.
        if (sharedPreferenceHelper.getSharedPreferenceISM3U()){
            usernameValue.setText("");
            connectionsValue.setText("");
            maxConnectionsValue.setText("");
            playlistExpireValue.setText("");
        } else {
            // A null login model leaves these four fields with whatever text the layout gives
            // them.
            if (loginModel != null) {
                usernameValue.setText(loginModel.getUsername());
                connectionsValue.setText(loginModel.getActive_cons());
                maxConnectionsValue.setText(loginModel.getMax_connections());
                // The expiry value is passed through Utils.getDate before it is shown, not
                // displayed raw.
                playlistExpireValue.setText(Utils.getDate(loginModel.getExp_date()));
            }
        }
        macValue.setText(sharedPreferenceHelper.getSharedPreferenceMacAddress());

        // Only an is_trial value of 2 shows Active; for example, 0 or 1 both show Free Trial.
        if (appInfoModel.getIs_trial() == 2) {
            stateValue.setText("Active");
        } else {
            stateValue.setText("Free Trial");
        }
        // Any exception raised while reading or showing the expiry date falls back to the text
        // unlimited.
        try {
            expireValue.setText(appInfoModel.getExpiredDate());
        } catch (Exception e) {
            expireValue.setText("unlimited");
        }
        // Replaces the default word model so that the headings take their text from the shared
        // word model.
        wordModels = GetSharedInfo.getWordModel(context);
        accountLabel.setText(wordModels.getAccount());
        usernameLabel.setText(wordModels.getUser_name());
        macLabel.setText(wordModels.getMac_address());
        expireLabel.setText(wordModels.getExpire_date());
        stateLabel.setText(wordModels.getApp_status());
        return view;
    }

    /**
     * Looks up each view by id in the inflated layout; the three connection and playlist heading
     * views are found only as locals and are not kept in fields.
     */
    private void initView(View view) {
        accountLabel =  view.findViewById(R.id.str_account);
        usernameLabel =  view.findViewById(R.id.str_username);
        macLabel =  view.findViewById(R.id.str_mac);
        stateLabel =  view.findViewById(R.id.str_state);
        expireLabel =  view.findViewById(R.id.str_expire);
        TextView connectionsLabel = view.findViewById(R.id.str_connections);
        TextView maxConnectionsLabel = view.findViewById(R.id.str_max_connections);
        TextView playlistExpireLabel = view.findViewById(R.id.str_playlist_expire);

        usernameValue =  view.findViewById(R.id.txt_username);
        macValue =  view.findViewById(R.id.txt_mac);
        stateValue =  view.findViewById(R.id.txt_state);
        expireValue =  view.findViewById(R.id.txt_expire);
        connectionsValue =  view.findViewById(R.id.txt_connections);
        maxConnectionsValue =  view.findViewById(R.id.txt_max_connections);
        playlistExpireValue =  view.findViewById(R.id.txt_playlist_expire);
    }


    /**
     * Factory that stores the caller's context; onCreateView takes the host's in its place.
     */
    public static AccountDlgFragment newInstance(Context context) {
        AccountDlgFragment accountDlgFragment = new AccountDlgFragment();
        accountDlgFragment.context = context;
        return accountDlgFragment;
    }
}
