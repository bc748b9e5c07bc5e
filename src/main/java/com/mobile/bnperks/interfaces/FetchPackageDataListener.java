package com.mobile.bnperks.interfaces;

import org.json.JSONObject;

/**
 * Receives the result of a module (package) configuration fetch.
 */
public interface FetchPackageDataListener {
    void packageDataFetched(boolean success, JSONObject packageData);
}
