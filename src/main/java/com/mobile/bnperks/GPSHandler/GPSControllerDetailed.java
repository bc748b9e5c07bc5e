/*
 * Runs a one-shot current-location fetch for an Activity that also implements the Play services
 * LocationListener. handleLocationFetch checks that a GPS or network provider is on and that fine
 * and coarse permissions are held, then shows a progress dialog and asks the fused provider for
 * updates. Each update request arms a 10 s timeout runnable on handler, which asks the
 * GPSControllerDetailedInterface listener whether a location arrived and either reports success
 * through PermissionRouterInterface or retries. Permission results arrive only when the host
 * forwards them to the PermissionResponseInterface it registers. When providers are off,
 * showSettingsAlert runs the Play services settings check.
 */
package com.mobile.bnperks.GPSHandler;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.GPSControllerDetailedInterface;

public class GPSControllerDetailed extends Service {

    /**
     * Set once a location has been fetched
     */
    public static boolean isLocationFetched;
    private LocationPermissionHandlerClass permissionHandlerClass;
    /**
     * Number of timeouts in the current fetch that found no location; handleLocationFetch and
     * initialization reset it to 0 and the timeout runnable compares it with 3.
     */
    private int count;
    private Activity activity;
    private LocationManager locationManager;
    /**
     * Last provider states read by canGetLocation; they stay null until its first call, so its
     * first log line prints nullnull.
     */
    Boolean isGPSEnabled;
    Boolean isNetworkEnabled;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that ran initialization(); the timeout runnable runs on that thread.
     */
    private Handler handler;
    /**
     * The single timeout runnable; the same instance is posted and removed, which is how
     * dismissProgressDialog cancels a pending timeout.
     */
    private Thread thread;
    private final int POSITIVE_BUTTON = 0, NEGATIVE_BUTTON = 1;
    /**
     * Supplies the Google API client, the location request, the error message and the
     * location-arrived check; it must be set through handleLocationFetch(listener, activity)
     * before a fetch or timeout path runs.
     */
    private GPSControllerDetailedInterface listener;
    public static final int OUT_OF_SERVICE = 0;
    public static final int TEMPORARILY_UNAVAILABLE = 1;
    public static final int AVAILABLE = 2;
    private boolean denied;
    /**
     * Set only by the three-argument constructor; used for permission forwarding, denial state and
     * the success notice.
     */
    private PermissionRouterInterface permissionRouterInterface;
    /**
     * When true, the next onResume clears it and restarts the fetch.
     */
    public boolean isGPSEnableRequestActive = false;
    /**
     * Last known permission outcome, written by checking() and by the permission-result loop.
     */
    public boolean permissioned=true;
    private String TAG = "GPSControllerDetailed";
    /**
     * Request code for the ActivityCompat request in the fetch's permission branch; the result
     * listener turns only GPS_PERMISSION_REQUEST results into a grant or refusal, so a result with
     * this code only updates the denial state.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Milliseconds each fused-update attempt waits before the timeout runnable checks for a
     * location.
     */
    private final int GPS_LOCATION_TIME_OUT = 10000;
    GoogleApiClient googleApiClient;
    LocationlistenerHandlernew locationlistenerHandlernew;
    /**
     * Request code passed to startResolutionForResult; the outcome of the system settings dialog
     * comes back to the Activity's onActivityResult, not to this class.
     */
    protected final int REQUEST_CHECK_SETTINGS = 1;
    private boolean deniedByUser = false;
    private LocationListenerHandler locationListenerHandler;



    /**
     * Stores only the Activity and does not run initialization(), so this constructor creates no
     * permission handler, LocationManager or Handler.
     */
    public GPSControllerDetailed(Activity activity)  {
        Log.d(TAG, "GPSControllerDetailed const 2 is called");
        this.activity = activity;
    }
    public GPSControllerDetailed() {
        Log.d(TAG, " GPSControllerDetailed constr 1 is called");
        initialization();
    }
    public GPSControllerDetailed(Activity activity, PermissionRouterInterface permissionRouterInterface)
    {
        Log.d(TAG, "GPSControllerDetailed const 3 is called");
        this.activity = activity;
        // The router must be stored before initialization(), because the
        // LocationPermissionHandlerClass built there subscribes to permission results through it
        // and skips the subscription when it is null.
        this.permissionRouterInterface = permissionRouterInterface;
        initialization();
    }
    /**
     * Builds the per-instance helpers from activity, so activity must already be set; it also
     * clears listener, which handleLocationFetch(listener, activity) supplies later.
     */
    private void initialization() {
        Log.d(TAG, " initialization() is called");
        this.listener = null;
        permissionHandlerClass = new LocationPermissionHandlerClass();
        locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
        count = 0;
        handler = new Handler();
        thread = new Thread();
        denied = false;
    }

    public void onResume()
    {

        Log.e(TAG, "inside gps.onResume()");
        Log.e(TAG, "isGPSEnableRequestActive is "+isGPSEnableRequestActive);
        // The flag is cleared before the fetch restarts, so a second resume does not start another
        // fetch.
        if(isGPSEnableRequestActive)
        {
            isGPSEnableRequestActive = false;
            handleLocationFetch();
        }
    }



    /**
     * Both arguments replace any earlier values and are reused later by the timeout and settings
     * paths.
     */
    public void handleLocationFetch(GPSControllerDetailedInterface listener, Activity activity) {
       Log.d(TAG, "handleLocationFetch(Arg) invoked");
        this.listener = listener;
        this.activity = activity;
        handleLocationFetch();
    }

    /**
     * The provider check runs first, so a device with location off gets the settings flow instead
     * of a permission prompt; the dialog opens only after both checks pass.
     */
    public void handleLocationFetch() {
       Log.d(TAG, "handleLocationFetch: called");
        // Each new fetch starts with a fresh retry budget.
        count = 0;

        if (!canGetLocation()) {
            Log.d(TAG, " calling setting Alert can get location  " + canGetLocation());
            // The message comes from the listener, so a listener must be set before this path
            // runs.
            showSettingsAlert(listener.getLocationEnableErrorMessage());
            dismissProgressDialog();
            return;
        }

        if (!checkForPermission()) {
            // The prompt's result uses code 34, which the result listener does not turn into a
            // grant response, so nothing here continues the fetch once the user answers.
            requestPermission();
            dismissProgressDialog();
            Log.d(TAG, "checkForPermission returned False");
            return;
        }
        showProgressDialog();
    }

    /**
     * Both branches send the same fine-plus-coarse request with code 34; the rationale check only
     * chooses the log message.
     */
    private void requestPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        boolean shouldProvideRationale2 =
                ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
        // This happens if the user denied the request previously,
        // but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale || shouldProvideRationale2) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * True only when fine and coarse are both granted; one missing permission sends the fetch to
     * the request branch.
     */
    private boolean checkForPermission() {
        int permissionState = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        return (permissionState == PackageManager.PERMISSION_GRANTED)
                && (permissionState2 == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Re-checks the location permission and updates the denied state accordingly.
     *
     * @return boolean
     */
    public boolean checking() {
        Log.e(TAG, "checking() is called");
        // Below Android M the handler reports granted without asking the system. A grant tells the
        // host that permission is no longer denied; a refusal closes the dialog and cancels the
        // pending timeout but leaves the host's denied state unchanged.
        if (permissionHandlerClass.checkIfPermissionGranted()) {
            Log.d(TAG, "permissionHandler.checkIfPermissionGranted() is " + permissionHandlerClass.checkIfPermissionGranted());
            permissioned = true;
            permissionRouterInterface.setdeniedfalse();
            return true;
        } else
        {
            permissioned = false;
            dismissProgressDialog();
            return false;

        }
    }

    /**
     * The dialog stays open until a location arrives, the timeout gives up, or a failure path
     * dismisses it.
     */
    public void showProgressDialog() {
        Log.d(TAG, " showProgressDialog() is called");
        GlobalFunction.showProgressDialog(activity, "Fetching Current Location");
        getLocation();
    }

    public void dismissProgressDialog() {
        Log.d(TAG, "dismissProgressDialog() is called");
        GlobalFunction.dismissProgressDialog();
        // Removing the runnable keeps a queued timeout from retrying or reporting after the fetch
        // has ended.
        handler.removeCallbacks(thread);
        // Updates are removed only when a listener is set and its client exists and is connected;
        // otherwise this only hides the dialog.
        if (listener != null && listener.googleclient() != null && listener.googleclient().isConnected()) {
            stopupdates();
        }
    }
    private void stopupdates() {
        Log.d(TAG, "stopLocationUpdates() is called");
        // Uses the same Activity-as-LocationListener object that requestLocationUpdates
        // registered, so it removes the registration made in getLocation or showSettingsAlert.
        LocationServices.FusedLocationApi.removeLocationUpdates(listener.googleclient(), (LocationListener) activity);
    }

    private void getLocation() {
        Log.d(TAG, "getLocation() is called");
        // Any exception from the check or the update request is logged and closes the dialog;
        // no timeout is armed.
        try {
            // When permission is missing, checkGPSPermission sends a request, and the callback
            // runs only when the host forwards a GPS_PERMISSION_REQUEST result. runOnUiThread runs
            // the callback at once when already on the UI thread, so exceptions inside it reach
            // the catch below only in that case.
            permissionHandlerClass.checkGPSPermission(new GPSPermissionInterface() {
                @Override
                public void permissionResponse(boolean isEnabled) {
                    if (isEnabled) {
                        // Each provider check aborts only when that provider is on and both fine
                        // and coarse are missing; with both providers off, neither check runs and
                        // updates are still requested.
                        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            {
                                Log.d(TAG,"network provider returned ");
                                return;
                            }
                        }
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            {
                                Log.d(TAG,"gps provider returned ");
                                return;
                            }
                        }
                        // The Activity is cast to the Play services LocationListener, so it must
                        // implement that interface, and the listener's client must be connected
                        // for the request to go through.
                        LocationServices.FusedLocationApi.requestLocationUpdates(listener.googleclient(), listener.locationrequests(), (LocationListener) activity);
                        Log.d(TAG, "Location Service Called");
                        // Arms the 10 s check; each retry calls getLocation again, which arms the
                        // next one.
                        generateHandlerForGPSCheck();
                    }
                    else Log.d(TAG, "permissionResponse => " + isEnabled);
                }
            });
        } catch (Exception e){ e.printStackTrace();
            Log.d(TAG, "getLocation: Catch Block "+e);
            dismissProgressDialog();
        }
    }

    /**
     * Refreshes both provider fields and returns true when at least one is on; for example, GPS
     * off and network on gives true.
     */
    public boolean canGetLocation() {
        Log.d(TAG, "canGetLocation() is called");
        Log.e("#local", "" + isGPSEnabled + isNetworkEnabled);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            Log.e("#local", "" + isGPSEnabled + isNetworkEnabled);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Only one runnable instance exists, so dismissProgressDialog's removeCallbacks cancels
     * whichever attempt is pending.
     */
    private void generateHandlerForGPSCheck() {
        Log.d(TAG, "generateHandlerForGPSCheck() is called");
        handler.postDelayed(thread, GPS_LOCATION_TIME_OUT);
    }
    /**
     * Closes any dialog and pending timeout first; only when a listener is set does it ask Play
     * services whether the listener's request can be met, with the always-show option so the
     * system dialog is offered.
     */
    public void showSettingsAlert(String message) {
        Log.d(TAG, "showSettingsAlert() is called");
        Log.d(TAG, "called from 3");
        dismissProgressDialog();
        if (listener != null) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(listener.locationrequests());
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(listener.googleclient(), builder.build());
            // The callback runs asynchronously; only these three status codes are handled, and any
            // other code does nothing.
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            Log.d(TAG, "case LocationSettingsStatusCodes.SUCCESS");
                            Toast.makeText(activity, "GPS Enabled", Toast.LENGTH_LONG).show();


                            // Updates are requested directly here, without the progress dialog or
                            // the timeout that handleLocationFetch adds; the request is skipped
                            // only when both fine and coarse are missing.
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            {
                                Log.e(TAG,"still ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permissions are not granted so return");
                                return;
                            }

                            LocationServices.FusedLocationApi.requestLocationUpdates(listener.googleclient(), listener.locationrequests(),(LocationListener) activity);
                            break;
                        // Opens the system dialog that lets the user turn location on; its result
                        // goes to the Activity under REQUEST_CHECK_SETTINGS.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.d(TAG, "case LocationSettingsStatusCodes.RESOLUTION_REQUIRED");
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);


                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Log.d(TAG, "case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE");
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }

    private void getGPSLocation() {}


    /**
     * Returning null means no client can bind; the object is driven through its public methods
     * instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Callback for checkGPSPermission: true lets getLocation request updates, false comes from a
     * refused permission and is only logged.
     */
    private interface GPSPermissionInterface {
        void permissionResponse(boolean isEnabled);
    }

    private interface NetworkPermissionInterface {
        void permissionResponse(boolean isEnabled);
    }
    /**
     * Runnable used as the per-attempt timeout, posted through handler; it is not java.lang.Thread
     * and starts no thread. With count starting at 0, the first two timeouts retry and the third
     * gives up, so that is three 10 s waits, about 30 s in all. count is reset by
     * initialization() and at the start of each fetch.
     */
    private class Thread
            implements Runnable {
        @Override
        public void run() {
            Log.d(TAG, "Thread class invoked");
            // A true answer counts as success: the dialog closes, stopping updates when the client
            // is connected, the host is told, and the static flag is set for all instances.
            if (listener.locationchange()) {
                Log.d(TAG, "inside thread listener.locationchange() invoked");
                dismissProgressDialog();
                permissionRouterInterface.locationfetched();
                isLocationFetched = true;
            } else {
                count++;
                if (count < 3) {
                    Log.d(TAG, "count<3 if statement called");
                    // checking() refreshes permission state and closes the dialog if permission is
                    // gone, but getLocation still runs, and its permission check then sends a new
                    // request.
                    checking();
                    getLocation();
                } else {
                    Log.d(TAG, "count<3 else statement called");
                    dismissProgressDialog();
                    GlobalFunction.showToast(activity, "Unable to get your current location. Please try rebooting your device.", 1);
                }
            }
        }
    }

    /**
     * This class checks the status of Location service. How that Location service is granted (requestPermissions())
     * Or get permission in a shorter way (checkSelfPermission) And the user response (onRequestPermissionsResult)
     */
    private class LocationPermissionHandlerClass {

        /**
         * Only results carrying this code are turned into a grant or refusal for gpsListener.
         */
        private final int GPS_PERMISSION_REQUEST = 1;
        /**
         * Callback from the most recent checkGPSPermission call; each call replaces it, and
         * deliverResponse answers whichever is stored when it runs.
         */
        GPSPermissionInterface gpsListener;
        NetworkPermissionInterface networkListener;

        private LocationPermissionHandlerClass() {
            Log.d(TAG, "LocationPermissionHandlerClass const is called");
            intialization();
        }

        /**
         * Subscribing to permission request/response
         */
        private void intialization() {
            Log.d(TAG, "intialization() is called");
            // Without a router no result listener is registered, so a permission request made
            // later never produces a response here.
            if (permissionRouterInterface == null) {
                Log.e(TAG, "But permissionRouterInterface is null");
                return;
            }
            permissionRouterInterface.setOnPermissionResponseListener(new PermissionResponseInterface() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    Log.e(TAG, "onRequestPermissionsResult ==========> " + requestCode);
                    if (requestCode == GPS_PERMISSION_REQUEST) { // Location Service Permission
                        // Only grantResults[0] decides the grant, and fine location is listed
                        // first in this class's requests; coarse is handled by the loop below.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "onRequestPermissionsResult ==========> granted");
                            Log.d(TAG, "called as GPS permission allowed");
                            deliverResponse(true);
                        } else {
                            Log.d(TAG, "onRequestPermissionsResult ==========> denied");
                            Log.d(TAG, "called from 6");
                            dismissProgressDialog();
                            Log.d(TAG, "called as GPS permission disallowed");
                            deliverResponse(false);
                        }
                    }

                    // Update the denied state for each requested permission
                    for (String permission : permissions) {
                        // This loop runs for every request code. Each permission overwrites the
                        // host's denied state, so the last one wins: if fine is denied with
                        // rationale and coarse is granted, setdeniedtrue is followed by
                        // setdeniedfalse and the host ends up not denied.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                        {
                            Log.e(TAG, "denied" + permission);
                            Log.d(TAG, "called from 7");
                            dismissProgressDialog();
                            permissionRouterInterface.setdeniedtrue();
                        } else if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                            permissionRouterInterface.setdeniedfalse();
                            permissioned=true;
                            Log.e(TAG, "allowed" + permission);
                        } else {
                            Log.d(TAG, "called from 8");
                            dismissProgressDialog();
                            permissioned=false;
                            permissionRouterInterface.setdeniedtrue();
                            Log.e(TAG, "set to never ask again" + permission);
                        }
                    }
                }
            });
        }

        /**
         * It will either respond saying you have permission to do the intended function
         * or it will request the permission.
         *
         * @param gpsListener Response from permission
         */
        private void checkGPSPermission(GPSPermissionInterface gpsListener) {
            Log.d(TAG, "permissionHandlerClass.checkGPSPermission() is called");
            this.gpsListener = gpsListener;
            Log.d(TAG, "LocationPermissionHandlerClass's gpsListener is initailized");
            // Below Android M permissions are granted at install, so the callback is answered at
            // once. Otherwise a missing permission triggers a request and marks the host denied,
            // and the callback waits for the forwarded result.
            if (!isRequestPermissionSupported()) {
                deliverResponse(true);
                return;
            } else if (!checkIfPermissionGranted()) {
                Log.d("#local", "Permission NOT Granted YET");
                // requestPermission acts only when the router is an Activity or an androidx
                // Fragment; for any other router no request is sent and gpsListener is left
                // waiting.
                requestPermission(permissionRouterInterface);
                permissionRouterInterface.setdeniedtrue();
            } else {
                permissionRouterInterface.setdeniedfalse();
                deliverResponse(true);
            }
        }

        /**
         * Checks if permission is Granted/Allowed/IN_USE matches both in case of fresh request or when user denies without check the does not ask again option
         *
         * @return permissionGranter or not
         */
        private boolean checkIfPermissionGranted() {
            Log.d("#local", "checkIfPermissionGranted");
            // Activity.checkSelfPermission exists only from API 23, which is why the version check
            // comes first.
            if (!isRequestPermissionSupported()) {
                Log.d("#local", "lower versions");
                return true;
            } else {
                return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }

        }

        /**
         * the external user is responded of permission granted with response tpGrant:boolean.
         *
         * @param tpGrant status
         */
        private void deliverResponse(final boolean tpGrant) {
            Log.d(TAG, "deliverResponse is called for " + tpGrant);
            // The callback's provider checks and update request run on the main thread;
            // runOnUiThread runs them immediately when already there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null listener means checkGPSPermission has not been called yet, so a
                    // result arriving before then is dropped.
                    if (gpsListener == null) {
                        Log.e(TAG, "returning as gpsListener is null");
                        return;
                    }
                    Log.e(TAG, "returning as gpsListener is null");
                    gpsListener.permissionResponse(tpGrant);
                }
            });
        }

        /**
         * This is to check if user is using higher version of android than Android Marshmallow. If yes then we need to check
         * for permission
         *
         * @return permissionSupported or not
         */
        private boolean isRequestPermissionSupported() {
            Log.d(TAG, "isRequestPermissionSupport() is called");
            // Runtime permission requests exist from API 23 (Marshmallow).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d(TAG, "returning true as device version is >= Marshmallow");
                return true;
            }
            Log.d(TAG, "returning false as device version is < Marshmallow");
            return false;
        }

        /**
         * Requests the location permissions through the given Activity or Fragment.
         */
        private void requestPermission(PermissionRouterInterface permissionRouterInterface) {
            Log.e("#local","requestPermission");
            // The request goes through the host, so the result arrives in the host's own
            // onRequestPermissionsResult, which must forward it to the registered
            // PermissionResponseInterface.
            if (permissionRouterInterface instanceof Activity) {
                Log.e("#local","instanceof Activity");
                ((Activity) permissionRouterInterface).requestPermissions(new String[]{(Manifest.permission.ACCESS_FINE_LOCATION), (Manifest.permission.ACCESS_COARSE_LOCATION)}, GPS_PERMISSION_REQUEST);
            } else if (permissionRouterInterface instanceof Fragment) {
                Log.e("#local","instanceof Fragment");
                ((Fragment) permissionRouterInterface).requestPermissions(new String[]{(Manifest.permission.ACCESS_FINE_LOCATION), (Manifest.permission.ACCESS_COARSE_LOCATION)}, GPS_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Logs each location and closes the dialog, which cancels the pending timeout and stops fused
     * updates when the listener's client is connected.
     */
    class LocationlistenerHandlernew implements LocationListener {
        Context context;

        public LocationlistenerHandlernew(Context context) {
            this.context = context;
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e("#local", " " + location);
            Log.d(TAG, "called from 5 with location " + location.getLatitude() + " " + location.getLongitude());
            dismissProgressDialog();
        }
    }

/**
 * The host implements this: it receives the success notice, stores the permission-result listener
 * it must call from its own permission callback, and records whether location permission is
 * currently denied.
 */
public static interface PermissionRouterInterface {

    public void locationfetched();
    public void setOnPermissionResponseListener(PermissionResponseInterface permissionResponseInterface);
    public void setdeniedfalse();
    public void setdeniedtrue();
}

    /**
     * The host passes its onRequestPermissionsResult arguments unchanged; this class reads the
     * request code, the permission names and the grant results.
     */
    public interface PermissionResponseInterface {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Framework LocationManager counterpart of the Play services listener: a location closes the
     * dialog, status changes are only logged, and provider on/off events are ignored.
     */
    class LocationListenerHandler implements android.location.LocationListener {
        Context context;

        public LocationListenerHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "called from 4 with location " + location.getLatitude() + " " + location.getLongitude());
            dismissProgressDialog();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("#local", "status changed to " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }



}
