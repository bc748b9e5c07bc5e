/*
 * Fetches configuration data by posting a configURLInfo action through JSONHandler, logging both
 * the outgoing body and the reply. The reply passes through handleResponse, which gives the
 * listener the nested "data" object on success and null otherwise.
 */
package com.mobile.bnperks.networkHandler.configURLManager;

import android.app.Activity;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigURLRequest {

    private Activity activity;

    // constructor
    public ConfigURLRequest(Activity activity) {
        this.activity = activity;
    }

    public void fetchInfo(final ConfigURLRequestInterface listener) {

        JSONObject param = this.param();

        Log.e("#config","data send "+param);

        JSONHandler jsonHandler = new JSONHandler(activity);

        jsonHandler.postJSONRequest(param, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject data) {

                handleResponse(success, data, listener);
                // This log runs after handleResponse, so the listener has already been called when
                // the reply is logged.
                Log.e("#config","response data"+data);
            }
        });
    }


    // handle the response
    private void handleResponse(boolean success, JSONObject data, ConfigURLRequestInterface listener) {

        // There are four checks in order, and each failure ends with (false, null): a handler
        // failure, a null body, a "success" flag that is missing or false, and a missing or
        // non-object "data" entry.
        if (success == false) {
            listener.response(false, null);
            return;
        }

        if (data == null) {
            listener.response(false, null);
            return;
        }

        Boolean isSuccess = data.optBoolean("success", false);
        if (isSuccess == false) {
            listener.response(false, null);
            return;
        }


        JSONObject resultData = data.optJSONObject("data");
        if (resultData == null) {
            listener.response(false, null);
            return;
        }


        // For {"success":true,"data":{...}} only the inner object is passed on; the outer wrapper
        // is dropped.
        listener.response(true,resultData);
    }


    // param for the post request
    private JSONObject param() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "configURLInfo");

        } catch (JSONException e) {
            Log.d("exception", "exception in remove Coupon in param() =>  " + e.getMessage());
        }

        return jsonObject;
    }


    // config URL request interface
    public interface ConfigURLRequestInterface {
        void response(Boolean success, JSONObject responseData);
    }
}
