/*
 * Lists the subscription packages read from the stored AppInfoModel and passes the user's choice
 * back to the caller. newInstance sets the texts and the caller sets OnSendPackageModelListener.
 * onCreateView loads the packages, words and focus colour, then wires a row callback through
 * SelectionInvoker, the two buttons and the key listener. Picking a row records selectedPosition
 * and sends that package at once; the pay button sends the recorded one again, and the skip button
 * or BACK calls onLaterClick. Nothing in this class dismisses the dialog.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.pellatro.androidtv.SelectionInvoker;
import com.pellatro.androidtv.adapter.PackageRecyclerAdapter;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;

import java.util.List;

import kotlin.Unit;

/**
 * Subscription packages of the stored account. Picking a package, by its row or by the pay button,
 * hands it to the caller with its position; "later" lets the caller go on without paying. The
 * caller dismisses the dialog in both cases.
 */
public class PackageDlgFragment extends DialogFragment {

    /**
     * Row picks, both buttons and BACK all use it without a null check, so it must be set before
     * the dialog is shown.
     */
    public OnSendPackageModelListener sendPackageModelListener;
    public String title = "";
    public String description = "";
    public WordModels wordModels = new WordModels();
    public String focusColor = "";
    /**
     * Taken as given from AppInfoModel; only the pay button checks it for null and for size.
     */
    public List<AppInfoModel.PackageModel> packages;
    /**
     * The package the pay button sends: the first one until a row is picked.
     */
    public int selectedPosition = 0;
    public TextView titleText;
    public TextView descriptionText;
    public RecyclerView packageList;
    public PackageRecyclerAdapter packageAdapter;
    public Button okButton;
    public Button cancelButton;

    public interface OnSendPackageModelListener {
        void OnSendPackageModel(AppInfoModel.PackageModel packageModel, int position);

        void onLaterClick();
    }

    public static PackageDlgFragment newInstance(String title, String description) {
        PackageDlgFragment dialog = new PackageDlgFragment();
        dialog.title = title;
        dialog.description = description;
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
        View rootView = inflater.inflate(R.layout.fragment_package, container, false);
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(getContext());
        // A stored AppInfoModel is needed here, because getPackages is called on it directly.
        AppInfoModel appInfoModel = preferenceHelper.getSharedPreferenceAppInfo();
        focusColor = GetSharedInfo.getItemFocusColor(getContext());
        wordModels = GetSharedInfo.getWordModel(getContext());
        packages = appInfoModel.getPackages();

        titleText = rootView.findViewById(R.id.txt_title);
        descriptionText = rootView.findViewById(R.id.txt_description);
        packageList = rootView.findViewById(R.id.recycler_package);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        titleText.setText(title);
        descriptionText.setText(description);
        okButton.setText(wordModels.getPay_with_google_pay());
        cancelButton.setText(wordModels.getSkip());

        packageAdapter = new PackageRecyclerAdapter(getContext(), packages, new SelectionInvoker(this));
        packageList.setLayoutManager(new LinearLayoutManager(getContext()));
        packageList.setAdapter(packageAdapter);

        okButton.setOnClickListener(new PackageClickListener(this, 0));
        cancelButton.setOnClickListener(new PackageClickListener(this, 1));
        okButton.setOnFocusChangeListener(this::onButtonFocusChanged);
        cancelButton.setOnFocusChangeListener(this::onButtonFocusChanged);
        // The dialog exists by this point, so BACK is routed through handleKey from the start.
        getDialog().setOnKeyListener(new DialogKeyListener(this));
        return rootView;
    }

    public void setOnSendPackageModelListener(OnSendPackageModelListener sendPackageModelListener) {
        this.sendPackageModelListener = sendPackageModelListener;
    }

    /**
     * A clicked row is sent at once; isClicked is true for every call the adapter makes.
     */
    private Unit selectPackage(AppInfoModel.PackageModel packageModel, Integer position, Boolean isClicked) {
        // The position is stored even when nothing is sent, so a later pay press uses the last row
        // picked.
        selectedPosition = position;
        if (isClicked) {
            sendPackageModelListener.OnSendPackageModel(packageModel, position);
        }
        return null;
    }

    /**
     * With no packages stored there is nothing to pay for, and the button does nothing.
     */
    private void onOkClicked(View view) {
        // Example: with 3 packages and row 2 picked, 2 < 3, so packages.get(2) is sent with
        // position 2. With an empty list, 0 < 0 fails and nothing is sent.
        if (packages != null && selectedPosition < packages.size()) {
            sendPackageModelListener.OnSendPackageModel(packages.get(selectedPosition), selectedPosition);
        }
    }

    /**
     * No dismiss here, unlike ExitDlgFragment; what happens next is left to the caller's
     * onLaterClick.
     */
    private void onCancelClicked(View view) {
        sendPackageModelListener.onLaterClick();
    }

    /**
     * Shared by both buttons, so the tint follows focus on either of them.
     */
    private void onButtonFocusChanged(View view, boolean b) {
        ViewTintUtils.setFocusTint(focusColor, view, b);
    }

    /**
     * BACK means later, so a caller waiting on the answer (MainActivity) goes on.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return DialogKeyListener.onBackKey(keyCode, event, () -> onCancelClicked(cancelButton));
    }

    /**
     * Static bridges that let SelectionInvoker, PackageClickListener and DialogKeyListener reach
     * the private handlers.
     */
    public static Unit onPackageSelected(PackageDlgFragment fragment, AppInfoModel.PackageModel packageModel, Integer position, Boolean isClicked) {
        return fragment.selectPackage(packageModel, position, isClicked);
    }

    public static void onOkClick(PackageDlgFragment fragment, View view) {
        fragment.onOkClicked(view);
    }

    public static void onCancelClick(PackageDlgFragment fragment, View view) {
        fragment.onCancelClicked(view);
    }

    public static boolean onKeyPressed(PackageDlgFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        return fragment.handleKey(dialog, keyCode, event);
    }
}
