package com.mobile.bnperks.GPSHandler;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.globalController.GlobalController;

import java.util.List;
import java.util.Locale;

/**
 * Blocking geocoding through the platform Geocoder: ZIP, city and country code for the current
 * position, or the position of a ZIP. Call it off the main thread. The result is never null; when
 * nothing is found it has isLocationAvailable false and an empty city.
 */
public class GeoCodingController {

    private static final String TAG = "#locGeoCodCtrl";
    private Context context;

    public GeoCodingController(Context context) {
        this.context = context;
    }

    /**
     * Reverse-geocodes the stored coordinates (GlobalController), or, when the current-location
     * button was pressed, the device's last known fix if there is one.
     */
    public LocationModel getCurrentLocationDetails(Boolean isFetchCurrentLocationPressed) {
        double latitude = GlobalController.getLatitude();
        double longitude = GlobalController.getLongitude();

        if (Boolean.TRUE.equals(isFetchCurrentLocationPressed)) {
            Location lastKnown = getLastKnownLocation();
            if (lastKnown != null) {
                latitude = lastKnown.getLatitude();
                longitude = lastKnown.getLongitude();
            }
        }

        LocationModel location = new LocationModel(latitude, longitude, "", "", 0, false);
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            fillFromAddresses(location, addresses, false);
        } catch (Exception e) {
            Log.d(TAG, "reverse geocoding failed " + e);
        }
        return location;
    }

    /**
     * Forward-geocodes a ZIP. The ZIP given is kept when the address found has none.
     */
    public LocationModel getLocationFromZIP(String ZIP) {
        LocationModel location = new LocationModel(0, 0, ZIP, "", 0, false);
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(ZIP, 1);
            fillFromAddresses(location, addresses, true);
        } catch (Exception e) {
            Log.d(TAG, "geocoding of ZIP failed " + e);
        }
        return location;
    }

    private void fillFromAddresses(LocationModel location, List<Address> addresses, boolean takeCoordinates) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        if (takeCoordinates && address.hasLatitude() && address.hasLongitude()) {
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }
        if (address.getPostalCode() != null) {
            location.setZIP(address.getPostalCode());
        }
        location.setCity(address.getLocality() != null ? address.getLocality() : "");
        location.setCountryCode(address.getCountryCode());
        location.setIsLocationAvailable(true);
    }

    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or the provider does not exist on this device.
            return null;
        }
    }
}
