/*
 * Background service that keeps a Google Play services location client running and passes each new
 * position to BackgroundLocationHandler as latitude and longitude strings. onCreate builds the
 * client and the request, and onStartCommand connects the client. Once it is connected,
 * onConnected subscribes to fused location updates, after which onLocationChanged receives fixes.
 * From Android O on, the service also moves itself to the foreground with a notification. Clients
 * that bind in the same process get the service instance through LocalBinder, and onDestroy
 * unsubscribes and disconnects.
 */
package com.mobile.bnperks.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helper.processor.location.BackgroundLocationHandler;

public class LocationMoniteringService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "locationmonitering";
    GoogleApiClient mLocationClient;
    LocationRequest mLocationRequest = new LocationRequest();
    private boolean mAlreadyStartedService = false;
    public static final String ACTION_LOCATION_BROADCAST = LocationMoniteringService.class.getName() + "LocationBroadcast";
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    public static Location lastLocation = null;
    public static Location originLocation = null;

    private final IBinder mBinder = new LocalBinder();

    public BackgroundLocationHandler locationManage;

    @Override
    public void onCreate() {
        super.onCreate();

        // The client must exist before onStartCommand or onDestroy run, since both call it without
        // a null check.
        createApiclient();

        if (locationManage == null) {
            locationManage = new BackgroundLocationHandler(this);
        }
        Log.e("locationmonitering", "onCreate Called");
    }

    protected void createApiclient() {
        mLocationClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        // Updates are requested about every 10 seconds, accepted as often as every 5, at high
        // accuracy.
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "intent ,flag ,startid" + intent + "  " + flags + "  " + startId);
        // Connecting is asynchronous, so location updates begin only in onConnected.
        mLocationClient.connect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runAsForeground();
        }
        Log.e(TAG, "onstartcommand " + mLocationClient + "  " + mLocationClient.isConnected());
        // START_STICKY asks the system to recreate the service after it is killed, possibly
        // calling this again with a null intent.
        return START_STICKY;
    }

    private void runAsForeground() {
        Intent notificationIntent = new Intent(this, IndexMenuController.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When the notification is tapped, these flags reuse an existing IndexMenuController at
        // the top of the stack instead of stacking a new copy.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        String CHANNEL_ID = getPackageName() + getString(R.string.app_name_rgistered);

        // This method is only called on Android O or later, so here the channel id always comes
        // from createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = createNotificationChannel();
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.app_icon).setContentIntent(pendingIntent).build();

        notification.priority = NotificationCompat.PRIORITY_MIN;
        // startForeground requires a non-zero notification id, and the same id is reused each time
        // this runs, so repeat calls update one notification.
        startForeground(3, notification);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {

        String CHANNEL_ID = getPackageName() + getString(R.string.app_name_rgistered);

        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, "centralizedcode-notifications", NotificationManager.IMPORTANCE_DEFAULT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(chan);

            return CHANNEL_ID;
        }
        // An empty channel id is returned when the notification service cannot be obtained.
        return "";
    }

    @Override
    public boolean stopService(Intent name) {
        Log.e(TAG, "stop service is trigger" + name);
        mAlreadyStartedService = false;
        return super.stopService(name);
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so a client that binds in the same process can call
         * its public members directly.
         */
        public LocationMoniteringService getService() {
            return LocationMoniteringService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "on bind is called");
        return mBinder;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // This runs each time the client connects. It subscribes this service as the listener and,
        // on O and later, posts the foreground notification again.
        callforlocation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runAsForeground();
        }
        Log.e(TAG, "Connected to Google API");
    }

    private void callforlocation() {
        // Either fine or coarse permission is enough. With neither, no updates are requested and
        // the service stays idle until the next connect.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "== Error On onConnected() Permission not granted");
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "Failed to connect to Google API");
        // A failed connection only logs and shows a long toast; no reconnect is attempted here.
        Toast.makeText(this, "updates failed please connect your gps", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "on unbind is called");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy is called");
        // Updates are removed and the client disconnected only if it is still connected, and
        // locationManage is cleared only in that case too.
        if (mLocationClient.isConnected()) {
            Log.e(TAG, "mLocationClient is disconnected");
            stopUpdates();
            mLocationClient.disconnect();
            locationManage = null;
        }
        mAlreadyStartedService = false;
    }

    private void stopUpdates() {
        Log.e(TAG, "Remove location updates  " + LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this));
        LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "onTask removed Called");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e(TAG, "Location changed" + location);
        // Null fixes are ignored; a fix at 12.5, 77.25 is passed on as the strings "12.5" and
        // "77.25".
        if (location != null) {

            Log.e(TAG, "== location != null");

            locationManage.startUpdates(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }
}
