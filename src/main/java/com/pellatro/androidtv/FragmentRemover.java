/*
 * Removes a fragment in one transaction that is also put on the back stack under the given name,
 * then commits it.
 */
package com.pellatro.androidtv;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentRemover {
    public static void removeFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String backStackName) {
        fragmentTransaction.remove(fragment);
        fragmentTransaction.addToBackStack(backStackName);
        fragmentTransaction.commit();
    }
}
