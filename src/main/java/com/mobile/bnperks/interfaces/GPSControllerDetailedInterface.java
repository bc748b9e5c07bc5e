package com.mobile.bnperks.interfaces;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

/**
 * What GPSControllerDetailed needs from the screen that asks for a location.
 */
public interface GPSControllerDetailedInterface {
    void fetchLocation(Location location);

    String getLocationEnableErrorMessage();

    boolean locationchange();

    GoogleApiClient googleclient();

    LocationRequest locationrequests();

    void setGPSEnableRequestActive();
}
