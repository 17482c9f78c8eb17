package com.pellatro.androidtv.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

public final class ViewTintUtils {
    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
     * anything it cannot parse.
     */
    public static void setBackgroundTint(String itemBgColor, View view) {
        view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(itemBgColor)));
    }

    /**
     * The dialogs' button rule: a focused view takes focusColor, an unfocused one the fixed dark
     * tint.
     */
    public static void setFocusTint(String focusColor, View view, boolean hasFocus) {
        setBackgroundTint(hasFocus ? focusColor : "#33253C", view);
    }
}
