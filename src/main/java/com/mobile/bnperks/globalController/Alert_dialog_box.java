package com.mobile.bnperks.globalController;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Dialogs for the health benefit screens.
 */
public class Alert_dialog_box {

    /**
     * Shows one health benefit: header as the dialog title, then its summary (title) and details
     * (text). "Call" opens the dialer with phone filled in; the user still places the call.
     */
    public void Alert_dialog_healthcare(final Activity activity, String header, String title, String text, final String phone) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(header)
                .setMessage(title + "\n\n" + text)
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        try {
                            activity.startActivity(callIntent);
                        } catch (ActivityNotFoundException e) {
                            Log.d("Alert_dialog_box", "no app for tel ==> " + phone);
                        }
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
