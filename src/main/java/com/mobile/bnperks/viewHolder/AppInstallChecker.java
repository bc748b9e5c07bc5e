package com.mobile.bnperks.viewHolder;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether another app is installed on the device.
 */
public class AppInstallChecker {

    /**
     * On Android 11 and later the package must be listed under queries in the manifest, or it is
     * reported as not installed.
     */
    public static boolean appInstalledOrNot(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
