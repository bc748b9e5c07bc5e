package com.mobile.bnperks.interfaces;

/**
 * Told which search result the user picked.
 */
public interface SearchDialogListener {
    void onDilalogFragmentItemClicked(int type, String id, int requestModel, int mainModule, int subModule);
}
