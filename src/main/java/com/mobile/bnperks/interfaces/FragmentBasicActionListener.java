package com.mobile.bnperks.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the guest activity; lets a fragment replace itself with another one.
 */
public interface FragmentBasicActionListener {
    void replaceFragmentWith(Fragment fragment, boolean addToBackStack);
}
