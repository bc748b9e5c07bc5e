/*
 * Looks up places through the Google Geocoding JSON service, turning an address into a LatLng
 * (forward) or a LatLng into a formatted address (reverse). Each public method hands off to a
 * private method that builds query parameters: the address or latlng value, plus a key read from
 * the Activity's string resources. That method sends them with JSONHandler.GETJSON and passes the
 * reply to a parse method. Each parse method walks the JSON and reports through a caller-supplied
 * callback, with false and null when a step fails or is empty, or true with a value taken from the
 * first result.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoCodingProcessor {

    /**
     * Used both to read the geocode_key string resource and as the context for each new
     * JSONHandler, so it must be non-null before either lookup runs.
     */
    private Activity activity = null;
    /**
     * Both lookups share this endpoint, and only the query parameter name, address or latlng,
     * tells the service which direction to geocode.
     */
    private final String url = "https://maps.googleapis.com/maps/api/geocode/json";
    private static final String TAG = "#locGeoCodProc";

    public GeoCodingProcessor(Activity activity) {
        Log.d(TAG, "GeoCodingProcessor constructor call ");
        this.activity = activity;
    }

    /**
     * When bool is true, lLocation holds the coordinates of the first result; every failure path
     * passes false together with null.
     */
    public interface ForwardGeoCodingProcessorInterface {
        public void fetched(Boolean bool, LatLng lLocation);
    }

    /**
     * When bool is true, strAddress is the first result's formatted_address; failure paths pass
     * false together with null.
     */
    public interface ReverseGeoCodingProcessorInterface {
        public void fetched(Boolean bool, String strAddress);
    }

    /**
     * The coordinates are delivered through fInterface and not returned, so callers must act
     * inside the callback.
     */
    public void forwardGeoCodeLocation(String address, ForwardGeoCodingProcessorInterface fInterface) {
        Log.d(TAG, "forwardGeoCodeLocation() is called with String : " + address);
        forwardGoogleGeoCodeLocation(address, fInterface);
    }
    /**
     * lLocation must be non-null, because its fields are read for logging before the request is
     * built.
     */
    public void reverseGeoCodeLocation(LatLng lLocation, ReverseGeoCodingProcessorInterface rInterface) {
        Log.d(TAG, "reverseGeoCodeLocation called with longitude=" + lLocation.longitude
                + " and latitude=" + lLocation.latitude);
        reverseGoogleGeoCodeLocation(lLocation, rInterface);
    }


    private void forwardGoogleGeoCodeLocation(String address, final ForwardGeoCodingProcessorInterface fInterface) {
        Log.d(TAG, "forwardGoogleGeoCodeLocation() is called for address : " + address);
        // A fresh JSONHandler is created for each request, so lookups share no handler state.
        JSONHandler requestObj = new JSONHandler(activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("address", address);
        params.put("key", activity.getString(R.string.geocode_key));
        requestObj.GETJSON(url, params, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {
                Log.e(TAG, "@@@@@@@@@@ success is @@@@@@@@ : " + success);
                Log.e(TAG, "@@@@@@@@@@ response is @@@@@@@@ : " + response);
                // The success flag and the raw response are passed on unchanged, and parsing alone
                // decides which callback result is sent.
                parseForwardLocation(success, response, fInterface);
            }
        });
    }

    /**
     * Descends results[0].geometry.location, checking each level in turn. Every missing or empty
     * level calls fetched(false, null) and returns, so each call produces exactly one callback.
     */
    private void parseForwardLocation(boolean success, JSONObject responseData, ForwardGeoCodingProcessorInterface fInterface) {
        Log.d(TAG, "parseForwardLocation() is called");
        if (!success) {
            Log.e(TAG, "1st callback with false and null");
            fInterface.fetched(false, null);
            return;
        }
        if (responseData == null) {
            Log.e(TAG, "2nd callback with false and null");
            fInterface.fetched(false, null);
            return;
        }

        // optJSONArray returns null instead of throwing when results is missing or is not an
        // array, and an empty array is treated the same way.
        JSONArray infos = responseData.optJSONArray("results");
        Log.d(TAG, "@@@@@@ infos array is @@@@@@@ : " + infos);
        if (infos == null || infos.length() == 0) {
            Log.e(TAG, "3rd callback with false and null");
            fInterface.fetched(false, null);
            return;
        }

        // Only the first match is used, and any further results are ignored.
        JSONObject infosObj = infos.optJSONObject(0);
        Log.d(TAG, "@@@@@@ infos is @@@@@@@ : " + infosObj);
        if (infosObj == null) {
            Log.e(TAG, "4th callback with false and null");
            fInterface.fetched(false, null);
            return;
        }

        JSONObject geometryInfo = infosObj.optJSONObject("geometry");
        Log.d(TAG, "@@@@@@ geometryInfo is @@@@@@@ : " + geometryInfo);
        if (geometryInfo == null) {
            Log.e(TAG, "5th callback with false and null");
            fInterface.fetched(false, null);
            return;
        }

        JSONObject locationInfo = geometryInfo.optJSONObject("location");
        Log.d(TAG, "@@@@@@ locationInfo is @@@@@@@ : " + locationInfo);
        if (locationInfo == null) {
            Log.e(TAG, "6th callback with false and null");
            fInterface.fetched(false, null);
            return;
        }

        // optDouble returns NaN instead of throwing when a key is missing, so these two reads
        // never end the lookup early.
        Double latitude = locationInfo.optDouble("lat");
        Double longitude = locationInfo.optDouble("lng");

        LatLng locFetched = new LatLng(latitude, longitude);
        Log.d(TAG, "7th callback for true for lat value : " + latitude + " and lng value : " + longitude);
        Log.e("ranger","location fetchedc is "+locFetched);
        fInterface.fetched(true, locFetched);
    }


    /**
     * The coordinate is sent as one latlng parameter. For example, latitude 12.5 and longitude
     * 77.25 format with %f as 12.500000,77.250000, which is six decimals each.
     */
    private void reverseGoogleGeoCodeLocation(LatLng coordinate, final ReverseGeoCodingProcessorInterface rInterface) {
        JSONHandler requestObj = new JSONHandler(activity);
        // the API expects '.' as decimal separator regardless of device locale
        String location = String.format(Locale.US, "%f,%f", coordinate.latitude, coordinate.longitude);
        Log.d("mapDrag", "location string to be sent is = " + location);

        Map<String, String> params = new HashMap<String, String>();
        params.put("latlng", location);
        params.put("key", activity.getString(R.string.geocode_key));

        Log.d("mapDrag", "Map<String, String> params = " + params);

        requestObj.GETJSON(url, params, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject responseData) {
                parseReverseLocation(success, responseData, rInterface);
            }
        });
    }

    /**
     * Follows the same checks as the forward parse, but stops at the first result and reports its
     * formatted_address.
     */
    private void parseReverseLocation(boolean success, JSONObject responseData, ReverseGeoCodingProcessorInterface rInterface) {
        if (!success) {
            rInterface.fetched(false, null);
            Log.d("mapDrag", "inside parseReverseLocation success =" + success);
            return;
        }

        if (responseData == null) {
            rInterface.fetched(false, null);
            Log.d("mapDrag", "inside parseReverseLocation responseData =" + responseData);
            return;
        }
        JSONArray infos = responseData.optJSONArray("results");
        Log.d("mapDrag", "inside parseReverseLocation JSONArray infos = " + infos);
        if (infos == null || infos.length() == 0) {
            rInterface.fetched(false, null);
            return;
        }

        JSONObject infosObj = infos.optJSONObject(0);

        if (infosObj == null) {
            rInterface.fetched(false, null);
            return;
        }
        // optString gives an empty string instead of null when formatted_address is absent, and
        // that value is still reported with true.
        String locationFetched = infosObj.optString("formatted_address");
        Log.e(TAG, "last address" + locationFetched);
        rInterface.fetched(true, locationFetched);
    }
}
