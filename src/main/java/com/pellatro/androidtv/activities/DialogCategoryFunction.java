/*
 * Implements a Kotlin two-argument function so that one class can serve as the callback for two
 * activities and four dialog fragments. Each constructor fixes a variant number and its owner.
 * invoke then casts both arguments to the types that owner's handler expects and returns that
 * handler's result unchanged.
 */
package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.dlgfragment.HideCategoryDlgFragment;
import com.pellatro.androidtv.dlgfragment.LockPlaylistDlgFragment;
import com.pellatro.androidtv.dlgfragment.SortingDlgFragment;
import com.pellatro.androidtv.dlgfragment.TimeFormatDlgFragment;
import com.pellatro.androidtv.models.CategoryModel;

import kotlin.jvm.functions.Function2;

/**
 * Forwards two-argument callbacks to the owning activities and dialog fragments
 */
public final class DialogCategoryFunction implements Function2 {

    /**
     * 0 is MovieActivity, 1 SeriesActivity, 2 HideCategoryDlgFragment, 3 LockPlaylistDlgFragment,
     * 4 SortingDlgFragment and 5 TimeFormatDlgFragment; invoke relies on this pairing when it
     * casts target.
     */
    public final int variant;
    public final Object target;

    public DialogCategoryFunction(MovieActivity activity) {
        variant = 0;
        target = activity;
    }

    public DialogCategoryFunction(SeriesActivity activity) {
        variant = 1;
        target = activity;
    }

    public DialogCategoryFunction(HideCategoryDlgFragment fragment) {
        variant = 2;
        target = fragment;
    }

    public DialogCategoryFunction(LockPlaylistDlgFragment fragment) {
        variant = 3;
        target = fragment;
    }

    public DialogCategoryFunction(SortingDlgFragment fragment) {
        variant = 4;
        target = fragment;
    }

    public DialogCategoryFunction(TimeFormatDlgFragment fragment) {
        variant = 5;
        target = fragment;
    }

    @Override
    public Object invoke(Object model, Object secondary) {
        // Variants 0 and 1 expect a CategoryModel and an Integer, while 2 to 5 expect an Integer
        // and a Boolean. A caller that passes arguments in any other shape gets a
        // ClassCastException.
        switch (variant) {
            case 0:
                return ((MovieActivity) target).onCategorySelected(
                        (CategoryModel) model, (Integer) secondary);
            case 1:
                return SeriesActivity.onCategorySelected(
                        (SeriesActivity) target, (CategoryModel) model, (Integer) secondary);
            case 2:
                return HideCategoryDlgFragment.onCategoryChecked(
                        (HideCategoryDlgFragment) target, (Integer) model, (Boolean) secondary);
            case 3:
                return ((LockPlaylistDlgFragment) target).onOptionPicked(
                        (Integer) model, (Boolean) secondary);
            case 4:
                return SortingDlgFragment.onSortSelected(
                        (SortingDlgFragment) target, (Integer) model, (Boolean) secondary);
            // Variant 5, and any value outside 0 to 4, lands here.
            default:
                return TimeFormatDlgFragment.onFormatSelected(
                        (TimeFormatDlgFragment) target, (Integer) model, (Boolean) secondary);
        }
    }
}
