/*
 * Asks the server for partners near a position with a NearByPartners action and turns each entry
 * of data.partnerInfo into a LocationUpdates object. fetchparteners builds the body with
 * generateJson and posts it through JSONHandler. In the callback it reads the two notification
 * texts from data.meta before the partner list, then reports everything to the ResponseListener.
 * The two text fields are instance state shared across calls. A failed call therefore passes on
 * whatever texts an earlier call on the same object stored, or empty strings if none did.
 */
package com.mobile.bnperks.NetworkManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.models.LocationUpdates;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationFetchInformation {

    private SharedPreferences sh;
    Context context;
    /**
     * Set from data.meta on each response that gets that far, and copied into every
     * LocationUpdates built in that call.
     */
    String singleNotificationText="";
    String multipleNotificationText="";



    public LocationFetchInformation(Context context) {
        this.context = context;
        sh = GlobalController.getSharePrefrences(this.context);
    }

    public void fetchparteners(Location location, final ResponseListener responseListener) {
        JSONHandler jsonHandler = new JSONHandler(context);

        // Created before the request so every listener call, including the failure ones, receives
        // this list; after a parse error it holds the partners read before it.
        final ArrayList<LocationUpdates> nearByPartnerInfos = new ArrayList<>();
        JSONObject jsonObject = generateJson(location);

        jsonHandler.postJSONRequest(jsonObject, false, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {

                    // A false flag or a null response skips parsing and reports failure with an
                    // empty list.
                    if (success && response != null) {

                        try {

                            JSONObject jsonObject=response.getJSONObject("data");
                            // The meta texts are read first, so a response missing data.meta or
                            // either text fails the whole call before any partner is read.
                            JSONObject jsonObjectMeta=jsonObject.getJSONObject("meta");
                            singleNotificationText=jsonObjectMeta.getString("singleNotification");
                            multipleNotificationText=jsonObjectMeta.getString("multipleNotification");

                            JSONArray jsonArray = jsonObject.getJSONArray("partnerInfo");

                            // Every field below is required: getString throws JSONException on a
                            // missing key, which jumps to the catch and stops the loop at that
                            // entry.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonobject = jsonArray.getJSONObject(i);

                                String latitude = jsonobject.getString("latitude");

                                String longitude = jsonobject.getString("longitude");

                                String partnerName = jsonobject.getString("partnerName");

                                String partnerId = jsonobject.getString("partnerId");

                                String locationId = jsonobject.getString("locationId");

                                String partnerType = jsonobject.getString("partnerType");

                                // Parts are joined with single spaces, so an empty part leaves a
                                // double space: "1 Main St", "", "Springfield", "IL", "62701" give
                                // "1 Main St  Springfield IL 62701".
                                String address = jsonobject.getString("addressOne") + " " + jsonobject.getString("addressTwo") + " " +
                                        jsonobject.getString("city") + " " + jsonobject.getString("state") + " " + jsonobject.getString("ZIP");

                                String partnerImage = jsonobject.getString("partnerImage");

                                String offerTitle = jsonobject.getString("offerTitle");

                                String offerCount = jsonobject.getString("offerCount");

                                String distance = jsonobject.getString("distance");

                                // Each partner also carries this call's two meta texts alongside
                                // its own fields.
                                LocationUpdates locationUpdates = new LocationUpdates(latitude, longitude, partnerName, partnerId, locationId, partnerType, address, partnerImage, offerTitle, offerCount, distance,singleNotificationText,multipleNotificationText);

                                nearByPartnerInfos.add(locationUpdates);

                            }

                            Log.e("locationser", "nearby partners infos array with response  " + nearByPartnerInfos);

                            responseListener.response(true,singleNotificationText,multipleNotificationText, nearByPartnerInfos);


                        } catch (JSONException e) {
                            Log.e("jsonarray", "exception after service imple " + e );
                            e.printStackTrace();
                            responseListener.response(false, singleNotificationText, multipleNotificationText, nearByPartnerInfos);
                        }
                    } else {
                        responseListener.response(false, singleNotificationText, multipleNotificationText, nearByPartnerInfos);

                    }



            }
        });
    }

    /**
     * Coordinates and a radius of "5" go in a nested locationInfo object, while offset 0, limit
     * 5000, the codes and the credentials sit at the top level.
     */
    private JSONObject generateJson(Location location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "NearByPartners");
            JSONObject jsonObjectLatLng = new JSONObject();
            // With a null location, locationInfo carries only the radius.
            if (location != null) {
                jsonObjectLatLng.put("latitude", location.getLatitude() + "");
                jsonObjectLatLng.put("longitude", location.getLongitude() + "");
            }

            jsonObjectLatLng.put("radius", "5");
            jsonObject.put("locationInfo", jsonObjectLatLng);
            jsonObject.put("offset", 0);
            jsonObject.put("limit", 5000);
            jsonObject.put("platformCode", "04");
            jsonObject.put("programCode", "02");
            jsonObject.put("genId", GlobalController.getGenId(context));
            jsonObject.put("username", sh.getString("username", ""));
            jsonObject.put("password", sh.getString("password", ""));
            jsonObject.put("api_version", "1.01");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Receives the outcome with the notification texts and the partner list; on failure the list
     * may be empty or partial.
     */
    public interface ResponseListener {
        void response(boolean success,String singletext,String multipletext, ArrayList<LocationUpdates> nearByPartnerInfos);
    }
}
