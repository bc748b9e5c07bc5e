package com.mobile.bnperks.interfaces;

import com.mobile.bnperks.models.standardModel.LocationModel;

/**
 * Receives the location chosen on the ZIP and range screen.
 */
public interface ZIPRangeControllerInterface {
    void locationUpdated(LocationModel location);
}
