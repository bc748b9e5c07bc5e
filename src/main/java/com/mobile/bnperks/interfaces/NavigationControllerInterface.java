package com.mobile.bnperks.interfaces;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

/**
 * Implemented by the main activity; gives the location screens its location client and state.
 */
public interface NavigationControllerInterface {
    void setRadiusStatus();

    GoogleApiClient getapiclient();

    LocationRequest getLocationreq();

    boolean locchange();

    void loadlocalfragandset();

    void loadzipfragandset();

    void loadcategorizedfragandset();

    void stopprogress();

    Location currentloc();

    void locmanage();
}
