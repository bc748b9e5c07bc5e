/*
 * Logs the user out in two phases. First it asks the server to invalidate push messages for this
 * device. Then, when the reply arrives, it clears stored login, package, savings, version and
 * promo data and starts GuestActivity in a fresh task. logOut can show a loader through the
 * FragmentActionListener first. invalidatePush posts through JSONHandler with this object as the
 * listener, so the reply comes back to fetchingJSON. Both constructors cast the context to
 * Activity, so it must be one.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.mobile.bnperks.GuestActivity;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class LogOutController extends FragmentActivity implements JSONHandler.FetchJSONListener {

    /**
     * sharedPreferences and editor are reopened by each clear method and only hold whichever file
     * was used last.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * Forwarded to postJSONRequest. The one-argument constructor keeps the default of true.
     */
    private boolean showSpinner = true;
    /**
     * Defaults to false, so an instance from the one-argument constructor never calls
     * fragmentActionListener in logOut.
     */
    private boolean showCustomLoader = false;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private FragmentActionListener fragmentActionListener = null;

    Context context;
    Activity activity;
    JSONHandler JSONHandlerObj;

    public LogOutController(Context context) {
        Log.d("#logout", " LogOutController cons 1 called");
        this.context = context;
        activity = (Activity) context;
    }

    public LogOutController(Context context, boolean showSpinner, boolean showCustomLoader, FragmentActionListener fragmentActionListener) {
        Log.d("#logout", " LogOutController cons 2 called");
        this.context = context;
        activity = (Activity) context;
        this.showSpinner = showSpinner;
        this.showCustomLoader = showCustomLoader;
        this.fragmentActionListener = fragmentActionListener;

        Log.d("#logout", " showSpinner is : " + this.showSpinner);
        Log.d("#logout", " showCustomLoader is : " + this.showCustomLoader);
    }


    /**
     * Adds the action and device id to obj in place and returns the same reference. On a
     * JSONException the trace is printed and obj is returned with whatever keys were already set.
     */
    private JSONObject generateJsonForInvalidatePush(JSONObject obj) {
        try {
            obj.put("action", "invalidatePush");
            obj.put("applicationId", GlobalFunction.getDeviceId(activity));
        } catch (JSONException rateAppException) {
            rateAppException.printStackTrace();
        }
        return obj;
    }

    /**
     * Passing this as the FetchJSONListener routes the server's reply to fetchingJSON, which
     * finishes the logout.
     */
    private void invalidatePush() {
        JSONObject imageJsonObj = new JSONObject();
        JSONHandlerObj = new JSONHandler(this, context, activity);
        imageJsonObj = generateJsonForInvalidatePush(imageJsonObj);
        JSONHandlerObj.postJSONRequest(imageJsonObj, showSpinner);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Local clean-up and the move to GuestActivity run before success is read, so the user is
     * logged out locally whatever the server answers. The loader is hidden only when success is
     * true, and a missing key throws inside the try and is printed.
     */
    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        logOutAndClearPref();
        try {
            if (jsonObject.getBoolean("success")) {
                fragmentActionListener.hideCustomLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point. The loader is shown only when showCustomLoader was set, and the actual clearing
     * waits for the server's reply.
     */
    public void logOut() {
        Log.e("#search", " LogOutController logout() is called");
        if (showCustomLoader) {
            fragmentActionListener.showCustomLoader();
            Log.e("#search", "logout() frameProBar is set visible");
        }
        invalidatePush();
    }

    /**
     * Clears genId from storage and then from GlobalController memory, clears the remaining stored
     * data, and only then navigates away.
     */
    private void logOutAndClearPref() {
        Log.d("LOGOUT", "logOutAndClearPref: called");
        clearGenIdFromSharedPreferences();
        GlobalController.setGenId("");
        clearPackagedetails();
        clearPromodFromSharedPreferences();
        clearSharedPrefTotalSavings();
        clearVersion();
        Intent notLoggedInIntent = new Intent(context, GuestActivity.class);
        // CLEAR_TASK combined with NEW_TASK removes the existing activities in the task, so Back
        // cannot return to the logged-in screens.
        notLoggedInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(notLoggedInIntent);
        activity.finish();
    }

    private void clearGenIdFromSharedPreferences() {
        // The credentials file holds genId, username and password, and all three are removed in
        // one edit.
        sharedPreferences = activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove("genId");
        editor.remove("username");
        editor.remove("password");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private void clearPackagedetails() {
        sharedPreferences = activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The stored package object lives in the same credentials file as the login data.
        editor.remove("packageObject");
        editor.apply();
        Log.e("#logindata", "package object removed from sharedPreferences");
    }
    private void clearSharedPrefTotalSavings(){
        sharedPreferences = activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove("savings");
        editor.apply();
    }

    private void clearVersion() {
        // Uses its own preferences file, separate from the credentials file.
        sharedPreferences = activity.getSharedPreferences("VERSION_UPDATE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove("update_time");
        editor.apply();
    }

    private void clearPromodFromSharedPreferences() {
        // The promo token is kept in its own check_promo preferences file.
        sharedPreferences = activity.getSharedPreferences("check_promo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove("promo_token");
        editor.apply();
    }
}
