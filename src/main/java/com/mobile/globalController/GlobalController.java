package com.mobile.globalController;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.bnperks.BuildConfig;
import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.models.standardModel.LocationModel;

import java.util.Calendar;

/**
 * App-wide state of the signed-in member, all static: the member and bank ids (kept in memory and
 * backed by the credentials preferences file), the chosen location, the deep-link data, the
 * program name and a few feature flags.
 */
public class GlobalController {

    /** Name of the preferences file holding genId, username, password, bankId and the cached data. */
    public static final String credentialsFile = "credentials_file";

    /** Version name sent with every request and shown on the sign-in screen. */
    public static final String app_version = BuildConfig.VERSION_NAME;

    /** Version code last stored with the push token (see Register_gcm). */
    public static int appversion = BuildConfig.VERSION_CODE;

    // Program name, used as the title of the app's dialogs. The profile reply may switch it to the
    // elite name.
    public static String programNameRegistered = "Member Perks";
    public static String str_app_name = "Member Perks";

    // Deep-link (or install-referrer) data, handed to GenUrlSchemeAsynchtask.
    public static String OPEN_HOST = "";
    public static String App_NAME = "";
    public static String APP_ID = "";

    public static boolean southstarelitecheck = false;
    public static boolean partnerenable = false;
    /** The nearby-partner location service applies to this app. */
    public static boolean isapplicable = true;
    public static boolean isPlayStore = false;
    public static boolean nearbycheckclick = false;

    /** Search radius in miles, one of the radii the ZIP/range screen offers. */
    public static int range = 25;

    private static String genId;
    private static String bankId;

    private static double latitude;
    private static double longitude;
    private static String ZIP;
    private static String city;
    private static String countryCode;

    private static ImageLoader imageLoader;

    public static SharedPreferences getSharePrefrences(Context context) {
        return context.getSharedPreferences(credentialsFile, Context.MODE_PRIVATE);
    }

    /**
     * The member id held in memory; when none is held, the one stored in the credentials file
     * ("" when signed out).
     */
    public static String getGenId(Context context) {
        if (genId == null || genId.equals("")) {
            genId = getSharePrefrences(context).getString("genId", "");
        }
        return genId;
    }

    public static void setGenId(String genId) {
        GlobalController.genId = genId;
    }

    public static String getBankId(Context context) {
        if (bankId == null || bankId.equals("")) {
            bankId = getSharePrefrences(context).getString("bankId", "");
        }
        return bankId;
    }

    public static void setBankId(String bankId) {
        GlobalController.bankId = bankId;
    }

    public static boolean isLoggedIn(Activity activity) {
        return !getGenId(activity).equals("");
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        GlobalController.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        GlobalController.longitude = longitude;
    }

    public static String getZIP() {
        return ZIP;
    }

    public static boolean isZIPSet() {
        return ZIP != null && !ZIP.equals("");
    }

    public static String getCity() {
        return city;
    }

    public static void setCountryCode(String countryCode) {
        GlobalController.countryCode = countryCode;
    }

    /**
     * The current search location: coordinates, ZIP, city, radius and country code. It counts as
     * available when coordinates or a ZIP are set.
     */
    public static LocationModel fetchLocation() {
        boolean isLocationAvailable = !(latitude == 0.0 && longitude == 0.0) || isZIPSet();
        LocationModel locationModel = new LocationModel(latitude, longitude, ZIP, city, range, isLocationAvailable);
        locationModel.setCountryCode(countryCode);
        return locationModel;
    }

    /** One image loader for the whole app. */
    public static ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context.getApplicationContext());
        }
        return imageLoader;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
