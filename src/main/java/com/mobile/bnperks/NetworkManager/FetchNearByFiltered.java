/*
 * Sends the IDs of a list of LocationUpdates to the server as a partner_notification_log request,
 * together with the device position and the stored credentials. It hands back the location IDs the
 * server returns under data.filteredLocationList. fetchNearbyPartenerCount builds the body through
 * generateJson and posts it with JSONHandler. It then reports the parsed string IDs to a
 * ResponseListener from inside the JSONHandler callback, not as a return value.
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

public class FetchNearByFiltered {

    private Context context;
    private SharedPreferences sh;

    public FetchNearByFiltered(Context context) {
        this.context = context;
        // Shared preferences are fetched once here; generateJson reads the username and password
        // from them on every request.
        sh = GlobalController.getSharePrefrences(this.context);
    }

    public void fetchNearbyPartenerCount(Location location, final ArrayList<LocationUpdates> arrayList, final ResponseListener listener) {
        JSONHandler jsonHandler = new JSONHandler(context);
        Log.e("arraylist", "fetched nearbyarrayfrombback " + arrayList);
        JSONObject jsonObject = generateJson(arrayList, location);

        // Declared outside the callback so the success branch and the exception branch pass the
        // same list; after a parse failure it holds whatever IDs were read before the error.
        final ArrayList<String> nearByLocationid = new ArrayList<>();

        jsonHandler.postJSONRequest(jsonObject, false, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {

                Log.e("filtered", "response service " + response);
                try {
                    // The outcome given to the listener depends only on whether
                    // data.filteredLocationList parses, not on the success flag JSONHandler passes
                    // in.
                    JSONObject jsonObject1 = response.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("filteredLocationList");
                    Log.e("arraylistfetch", "response of filtered parteners " + response);
                    Log.e("arraylistfetch", "response of filtered array " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry is read as a string, so an ID the server sends as a number
                        // comes back as its decimal text, e.g. 12 becomes "12".
                        String locationid = jsonArray.getString(i);
                        nearByLocationid.add(locationid);
                        Log.e("arraylistfetch", "locationlist " + nearByLocationid);
                    }

                    listener.response(true, nearByLocationid);
                } catch (JSONException e) {
                    listener.response(false,nearByLocationid);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each location ID must be decimal text, because Integer.parseInt throws NumberFormatException
     * for anything else: "42" becomes 42, but "A42" aborts the call before anything is posted.
     */
    private JSONObject generateJson(ArrayList<LocationUpdates> arrayList, Location location) {
        ArrayList<Integer> locationId = new ArrayList<>();
        Log.e("arraylist", "fetched nearbyarray " + arrayList);
        for (LocationUpdates locationUpdates : arrayList) {
            locationId.add(
                    Integer.parseInt(locationUpdates.getLocationidd())
            );

        }

        Log.e("arraylist", "fetched nearbylocationid " + locationId);
        JSONObject jsonObject = new JSONObject();

        // Wrapping the integer list keeps the IDs as JSON numbers, e.g. [42, 7] rather than ["42",
        // "7"].
        JSONArray arrayToJson2 = new JSONArray(locationId);


        try {
            jsonObject.put("action", "partner_notification_log");
            jsonObject.put("platformCode", "04");
            jsonObject.put("programCode", "02");
            jsonObject.put("genId", GlobalController.getGenId(context));
            jsonObject.put("username", sh.getString("username", ""));
            jsonObject.put("password", sh.getString("password", ""));
            jsonObject.put("api_version", "1.01");
            // Coordinates go out as strings built by concatenation; with a null location both keys
            // are left out of the body.
            if (location != null) {
                jsonObject.put("latitude", location.getLatitude() + "");
                jsonObject.put("longitude", location.getLongitude() + "");
            }
            jsonObject.put("locationIdList", arrayToJson2);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }

    /**
     * Callback for fetchNearbyPartenerCount; a false success still comes with the IDs parsed
     * before the failure.
     */
    public interface ResponseListener {
        void response(boolean success, ArrayList<String> nearByLocationid);
    }

}
