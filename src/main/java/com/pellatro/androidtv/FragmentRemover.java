package com.pellatro.androidtv;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentRemover {
    public static void removeFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String str) {
        fragmentTransaction.remove(fragment);
        fragmentTransaction.addToBackStack(str);
        fragmentTransaction.commit();
    }
}
