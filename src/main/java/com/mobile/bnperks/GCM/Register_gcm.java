package com.mobile.bnperks.GCM;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.globalController.GlobalController;

/**
 * Fetches the Firebase messaging token and caches it in shared preferences together with the app
 * version it was stored under.
 */
public class Register_gcm {

    public static final String REG_TOKEN = "reg_token";
    public static final String PROPERTY_APP_VERSION = "appversion";
    Context context;
    static final String TAG = "GCMDemo";
    public static String regid;
    private registorGcm registerListener;

    public Register_gcm(Context context) {
        this.context = context;

    }

    /**
     * checkPlayServices() checks whether the device support googlePlayServices
     *
     * @return return the boolean value according to device support
     */
    public boolean checkPlayServices(Activity context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Returns false whenever services are unavailable. A recoverable error shows a dialog;
        // otherwise the given activity is finished.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, context,
                        9000).show();
            } else {
                Log.i("@message", "This device is not supported.");
                context.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * getRegistrationId() gets the registration id from shared preferences; returns an empty string
     * if none is stored or the app version has changed
     *
     * @return get the regisration Id
     */
    public String getRegistrationId(Context context) {

        SharedPreferences prefs = GlobalController.getSharePrefrences(context);
        String registrationId = prefs.getString(REG_TOKEN, "");
        int currentVersion = getAppVersion(context);
        // The MIN_VALUE default makes a missing stored version count as a version change.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        // An empty token returns before the version check, so the stored version is not updated on
        // this path.
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A version change saves the new version, clears the old token and returns "", so the
        // caller re-registers.
        if (registeredVersion != currentVersion) {
            GlobalController.appversion = currentVersion;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PROPERTY_APP_VERSION, currentVersion);
            editor.remove(REG_TOKEN);
            editor.apply();
            return "";

        } else {
            Log.e("currentversion", "current version is " + currentVersion);
        }
        return registrationId;
    }


    /**
     * getAppVersiuon() gives the version of the app
     *
     * @return gives the app version
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * registerInBackground() fetches the Firebase messaging token in background, stores it in the device
     * using storeRegistrationId() and passes it to the registered listener
     */
    public void registerInBackground(final Context context, registorGcm registerListener) {
        this.context = context;
        this.registerListener = registerListener;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the listener is never called, and regid keeps its previous value.
                if (!task.isSuccessful()) {
                    return;
                }
                // regid is static and shared by all instances.
                regid = task.getResult();
                storeRegistrationId(context, regid);
                Register_gcm.this.registerListener.response(regid);
                IndexMenuController.GCMRegisterId = regid;
            }
        });
    }

    /**
     * storeRegistrationId() used to store the shared preferences.
     *
     * @param context - Context
     * @param regId   -Registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        SharedPreferences prefs = GlobalController.getSharePrefrences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_TOKEN, regId);
        // Writes GlobalController.appversion rather than the package version. getRegistrationId
        // sets that field when it sees a version change.
        editor.putInt(PROPERTY_APP_VERSION, GlobalController.appversion);
        editor.apply();
    }

    public interface registorGcm {
        public void response(String responsegcm);
    }

}
