/*
 * Dialog button handler that closes the dialog it was clicked in, whatever button was pressed, and
 * ignores the which argument.
 */
package com.mobile.bnperks;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final ForgotPassword$1$1 outer;

    DismissListener (ForgotPassword$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
