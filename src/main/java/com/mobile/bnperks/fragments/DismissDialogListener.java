/*
 * Dismisses the dialog it is attached to when any of its buttons is clicked, whichever button was
 * pressed, and stores the owner passed in.
 */
package com.mobile.bnperks.fragments;

import android.content.DialogInterface;

/**
 * Listener for dismissing dialog
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ForgotPassFragment$1$1 owner;

    DismissDialogListener(ForgotPassFragment$1$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
