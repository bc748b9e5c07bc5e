/*
 * Shows AlertDialogs on the given activity, titled with GlobalController.programNameRegistered and
 * showing the given message. Each dialog has an Ok button and, when requested, a Cancel button.
 * The listener may be null; otherwise it gets success(true) for Ok and success(false) for Cancel.
 * The four-argument overload also sets whether the dialog can be dismissed without pressing a
 * button.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.mobile.bnperks.R;
import com.mobile.globalController.GlobalController;

public class AlertManager {
    private Activity activity;

    public AlertManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The builder's default leaves this dialog cancelable. Closing it with back or an outside
     * touch runs neither button handler, so the listener gets no callback.
     */
    public void alert(final String message, Boolean showCancel, final AlertManagerInterface listener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);
        String string = activity.getString(R.string.app_name_rgistered);

        alert.setTitle(GlobalController.programNameRegistered);
        alert.setMessage(message);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (listener != null)
                    listener.success(true);
                dialog.dismiss();
            }
        });

        // showCancel is unboxed here, so it must not be null.
        if (showCancel) {
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (listener != null)
                        listener.success(false);
                    dialog.dismiss();
                    return;
                }
            });
        }

        alert.create().show();
    }

    /**
     * Same as the three-argument alert, except that cancelable decides whether back or an outside
     * touch can close the dialog.
     */
    public void alert(final String message, Boolean showCancel, Boolean cancelable, final AlertManagerInterface listener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);

        wordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alert.setTitle(GlobalController.programNameRegistered);
        alert.setMessage(message);

        // With cancelable false, only the buttons can close the dialog, so a non-null listener is
        // always called exactly once.
        if (cancelable)
            alert.setCancelable(true);
        else
            alert.setCancelable(false);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (listener != null)
                    listener.success(true);
                dialog.dismiss();
            }
        });

        if (showCancel) {
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (listener != null)
                        listener.success(false);
                    dialog.dismiss();
                    return;
                }
            });
        }
        alert.create().show();
    }

    /**
     * Receives the button result: true for Ok, false for Cancel.
     */
    public interface AlertManagerInterface {

        public void success(Boolean isSuccess);

    }

}
