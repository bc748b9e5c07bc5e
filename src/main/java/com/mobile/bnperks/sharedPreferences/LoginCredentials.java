/*
 * Decides where the app goes after launch and keeps the signed-in user's data in one private
 * preferences file. getLoginCredentials checks for a stored genId. If one is present it restores
 * genId and bankId into GlobalController, loads module and tile JSON (stored copies or the raw
 * defaults) and returns an intent for IndexMenuController. If none is present it returns an intent
 * for GuestActivity. The setLoginCredentials overloads write what that method later reads, and
 * every read and write goes through the one editor created in the constructor.
 */
package com.mobile.bnperks.sharedPreferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobile.bnperks.GuestActivity;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.globalController.GenUrlSchemeAsynchtask;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which handles the user credentials
 * It has functions to do the following
 * 1. set the credentials
 * 2. set the default Module and tile data
 */
public class LoginCredentials {

    //region class Variables
    private Context context;
    private SharedPreferences      sharedPreferences;
    /**
     * One editor is created per instance and reused by every setter and helper here. Each of them
     * calls apply() on it to commit its pending edits.
     */
    private SharedPreferences.Editor editor;
    //endregion

    //region Constructor
    public LoginCredentials(Context context){
        this.context         = context;
        this.sharedPreferences = this.context.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
    }
//endregion

    //region Public Functions
    /**
     * Function to get the intent with active activity having genid
     *
     * @param isUrlscheme handles if the user logined by url scheme
     * @return Intent
     */
    public Intent getLoginCredentials(boolean isUrlscheme) {
        // A stored genId is the only test for being logged in. Its absence sends the user to the
        // guest screen, and stored module or tile data is then ignored.
        if (sharedPreferences.contains("genId")) {
            Log.d("#count", "login +ve");
            GlobalController.setGenId(sharedPreferences.getString("genId", ""));
            // bankId is only written by the seven-argument setLoginCredentials, so a user saved
            // through the three-argument overload keeps whatever bank id GlobalController already
            // held.
            if (sharedPreferences.contains("bankId"))
                GlobalController.setBankId(sharedPreferences.getString("bankId", ""));

            Log.e("#fallback", "handled in Splash");
            // Stored module JSON is used only when packageObject exists and module_fallback_new is
            // present and false. If the flag is missing or true, or there is no packageObject, the
            // raw module_config resource is loaded instead. Each branch sets
            // IndexMenuController.fetchDataAgain to true.
            if (sharedPreferences.contains("packageObject")) {
                Log.d("#fallback", "contains the packageObject in shared pref");
                if (sharedPreferences.contains("module_fallback_new")) {
                    Log.d("#fallback", "contains the module_fallback_new in shared pref");
                    if (sharedPreferences.getBoolean("module_fallback_new", false)) {
                        Log.d("#fallback", "contains the module_fallback_new as true");
                        String defaultModuleData = GlobalFunction.extractStringFromJson(context, R.raw.module_config);
                        // setDefaultModuleString stores the string with module_fallback_new set to
                        // false. So on a first launch with no packageObject, the default config is
                        // saved, and on the next launch the else branch reads that saved copy
                        // back.
                        setDefaultModuleString(defaultModuleData, false);
                        IndexMenuController.fetchDataAgain = true;

                    } else {
                        Log.d("#fallback", "contains the module_fallback_new as false");
                        String strPackageDataModule = sharedPreferences.getString("packageObject", "");
                        setDefaultModuleString(strPackageDataModule, false);
                        IndexMenuController.fetchDataAgain = true;
                        Log.d("#fallback", "strPackageDataModule is : " + strPackageDataModule);
                    }
                } else {
                    Log.d("#fallback", "dont contains the module_fallback_new in shared pref");
                    String defaultModuleData = GlobalFunction.extractStringFromJson(context, R.raw.module_config);
                    setDefaultModuleString(defaultModuleData, false);
                    IndexMenuController.fetchDataAgain = true;

                }

            } else {
                Log.d("#fallback", "dont contain the packageObject in shared pref");
                String strDefaultPackageData = GlobalFunction.extractStringFromJson(context, R.raw.module_config);
                setDefaultModuleString(strDefaultPackageData, false);
                IndexMenuController.fetchDataAgain = true;
            }


            // Tile data follows the same rule as module data, using tilesObject, tile_fallback_new
            // and the raw tile_config resource.
            if (sharedPreferences.contains("tilesObject")) {
                Log.d("#fallback", "contains the tilesObject in shared pref");
                if (sharedPreferences.contains("tile_fallback_new")) {
                    Log.d("#fallback", "contains the tile_fallback_new in shared pref");
                    if (sharedPreferences.getBoolean("tile_fallback_new", false)) {
                        Log.d("#fallback", "contains the tile_fallback_new as true");
                        String defaultModuleData = GlobalFunction.extractStringFromJson(context, R.raw.tile_config);
                        setDefaultTileString(defaultModuleData, false);
                        IndexMenuController.fetchDataAgain = true;
                    } else {
                        Log.d("#fallback", "contains the tile_fallback_new as false");
                        String strTileDataModule = sharedPreferences.getString("tilesObject", "");
                        setDefaultTileString(strTileDataModule, false);
                        IndexMenuController.fetchDataAgain = true;
                        Log.d("#fallback", "strTileDataModule is : " + strTileDataModule);
                    }
                } else {
                    Log.d("#fallback", "dont contain the tile_fallback_new in shared pref");
                    String defaultModuleData = GlobalFunction.extractStringFromJson(context, R.raw.tile_config);
                    setDefaultTileString(defaultModuleData, false);
                    IndexMenuController.fetchDataAgain = true;


                }

            } else {
                Log.d("#fallback", "dont contain the tilesObject in shared pref");
                String strDefaultPackageData = GlobalFunction.extractStringFromJson(context, R.raw.tile_config);
                setDefaultTileString(strDefaultPackageData, false);
                IndexMenuController.fetchDataAgain = true;
            }

            // Both helpers already apply their own writes. This call commits anything else still
            // pending on the shared editor.
            editor.apply();

            String genID = sharedPreferences.getString("genId", "");
            // For URL-scheme logins the async task is started with the stored genId and true. The
            // guest branch passes an empty id and false.
            if (isUrlscheme) {
                new GenUrlSchemeAsynchtask(context, GlobalController.APP_ID, GlobalController.App_NAME, genID, true, GlobalController.OPEN_HOST).execute(new String[0]);
            }
            Intent intent = new Intent(context, IndexMenuController.class);
            // NEW_TASK together with CLEAR_TASK makes IndexMenuController the root of a fresh
            // task, so Back does not return to the launch screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        } else {
            Log.d("#count", "login -ve");
            if (isUrlscheme) {
                new GenUrlSchemeAsynchtask(context, GlobalController.APP_ID, GlobalController.App_NAME, "", false, GlobalController.OPEN_HOST).execute(new String[0]);
            }
            Intent intent = new Intent(context, GuestActivity.class);
            // The guest intent carries isUrlscheme and separateTask = false as extras so
            // GuestActivity can tell how it was reached.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isUrlscheme", isUrlscheme);
            intent.putExtra("separateTask", false);
            return intent;
        }
    }

    /**
     * Function to find already installed or not
     * @return the stored first-install flag, or an empty string if not set
     */
    public String chechForIntallCount() {
        // Re-fetches the same preferences file before reading. Both setLoginCredentials overloads
        // store "1" under isInstalledFirstTime.
        sharedPreferences = context.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        return sharedPreferences.getString("isInstalledFirstTime", "");

    }

    /**
     * Function to set the credential data
     * @param genid SharedPreferences Key
     * @param username SharedPreferences Key
     * @param password SharedPreferences Key
     */
    public void setLoginCredentials(String genid, String username, String password) {
        // Writes the basic credentials plus the install marker, and leaves any stored bankId,
        // module and tile data as they were.
        editor.putString("genId", genid);
        editor.putString("username", username);
        editor.putString("password", password);
        editor.putString("isInstalledFirstTime", "1");
        editor.apply();
    }

    /**
     *
     * @param genId SharedPreferences Key
     * @param bankId SharedPreferences Key
     * @param username SharedPreferences Key
     * @param password SharedPreferences Key
     * @param partnerPackageData module data stored as the package object
     * @param partnerTileData tile data stored as the tiles object
     * @param isPartnetnotify ParternNotify Key
     */
    public void setLoginCredentials(String genId,String bankId, String username, String password, JSONObject partnerPackageData, JSONObject partnerTileData, boolean isPartnetnotify) {
        Log.d("#fallback", "setLoginCredentials() is called for ");
        // Both JSON arguments must be non-null, because toString() is called on each of them
        // further down.
        editor.putString("genId", genId);
        editor.putString("username", username);
        editor.putString("password", password);
        editor.putString("isInstalledFirstTime", "1");
        editor.putString("bankId",bankId);
        editor.putBoolean("parnernotify",isPartnetnotify);
        // Rebuilds the in-memory package model from the partner data straight away, so
        // IndexMenuController sees it without waiting for the next launch.
        IndexMenuController.packageDataModel = new PackageDataModel(partnerPackageData);
        if(IndexMenuController.packageDataModel==null){
            Log.d("#fallback"," IndexMenuController.packageDataModel is null in Login Credentials");
        }
        String strPackageData=partnerPackageData.toString();
        editor.putString("packageObject",strPackageData);
        // Setting both fallback flags to false makes the next getLoginCredentials read these
        // stored partner strings instead of the raw defaults.
        editor.putBoolean("module_fallback_new",false);
        String tilesDataString = partnerTileData.toString();
        editor.putString("tilesObject",tilesDataString);
        editor.putBoolean("tile_fallback_new",false);
        editor.apply();
        Log.e("#fallback", "setLoginCredentials() is called for strPackageData : " + strPackageData);
        Log.e("#fallback", "setLoginCredentials() is called for tilesDataString : " + tilesDataString);
    }
//endregion

    //region Private Functions

    /**
     * Function to set the default module data in shared preferences
     *
     * @param jsonDataInString it contains default module data
     * @param isfallback       it is boolean true or false
     */
    private void setDefaultModuleString(String jsonDataInString, boolean isfallback) {
        Log.d("#fallback", "setDefaultModuleString() is called for needFallback as " + isfallback);
        try {
            // The string is parsed before anything is written. On a JSONException only the stack
            // trace is printed, and neither the preferences nor
            // IndexMenuController.packageDataModel change.
            IndexMenuController.packageDataModel = new PackageDataModel(new JSONObject(jsonDataInString));
            editor.putString("packageObject", jsonDataInString);
            // Every caller in this file passes false, so a stored default is afterwards treated as
            // regular package data.
            editor.putBoolean("module_fallback_new", isfallback);
            editor.apply();

            Log.e("#fallback", "isShowIdentityTheftScreen() is +++++++++++ : " + IndexMenuController.packageDataModel.isShowIdentityTheftScreen());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to set the default tile data in shared preferences
     *
     * @param jsonDataInString it contains default tile data
     * @param needFallback     it is boolean true or false
     */
    private void setDefaultTileString(String jsonDataInString, boolean needFallback) {
        Log.d("#fallback", "setDefaultTileString() is called for needFallback as " + needFallback);
        // Unlike module data, tile JSON is stored as given without parsing, and no in-memory model
        // is updated.
        editor.putString("tilesObject", jsonDataInString);
        editor.putBoolean("tile_fallback_new", needFallback);
        editor.apply();
    }
//endregion
}
