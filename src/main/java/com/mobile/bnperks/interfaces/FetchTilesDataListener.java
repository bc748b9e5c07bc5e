package com.mobile.bnperks.interfaces;

import org.json.JSONObject;

/**
 * Receives the result of a home tiles fetch.
 */
public interface FetchTilesDataListener {
    void tilesDataFetched(boolean success, JSONObject tilesData);
}
