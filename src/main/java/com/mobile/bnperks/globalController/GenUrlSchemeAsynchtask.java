package com.mobile.bnperks.globalController;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Reports the campaign or deep link the app was opened through to the server, and keeps the
 * navigation id the server gives back for it. The sign-in request then sends that id as
 * navigationId.
 *
 * Request, POSTed to the API's index.php:
 * {action: "urlSchemeNavigation", appId, appName, genId, isLoggedIn (boolean), host}.
 * Reply read: data.navigationId.
 */
public class GenUrlSchemeAsynchtask extends AsyncTask<String, Void, String> {

    /** The navigation id of the last reported link; "" until one is reported. */
    public static String navigation_id = "";

    private final String appId;
    private final String appName;
    private final String genId;
    private final boolean isLoggedIn;
    private final String openHost;

    public GenUrlSchemeAsynchtask(Context context, String appId, String appName, String genId, boolean isLoggedIn, String openHost) {
        this.appId = appId;
        this.appName = appName;
        this.genId = genId;
        this.isLoggedIn = isLoggedIn;
        this.openHost = openHost;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject request = new JSONObject();
        try {
            request.put("action", "urlSchemeNavigation");
            request.put("appId", appId);
            request.put("appName", appName);
            request.put("genId", genId);
            request.put("isLoggedIn", isLoggedIn);
            request.put("host", openHost);
            return GlobalFunction.getJsonResponse(request, JSONHandler.indexURL);
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null && data.has("navigationId")) {
                navigation_id = data.getString("navigationId");
            }
        } catch (JSONException e) {
            Log.d("#urlScheme", "unreadable reply: " + e);
        }
    }
}
