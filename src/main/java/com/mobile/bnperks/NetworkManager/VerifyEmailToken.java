/*
 * Posts a token to the server with the storeUserAsUnverified action and passes JSONHandler's
 * success flag and raw response unchanged to the caller's ResponseListener.
 */
package com.mobile.bnperks.NetworkManager;

import android.content.Context;

import com.mobile.bnperks.JSONController.JSONHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEmailToken {
    private Context context;
    private ResponseListener responseListener;

    public VerifyEmailToken(Context context) {
        this.context = context;
    }

    /**
     * A JSONException thrown by the listener propagates out of the JSONHandler callback, whose
     * response method also declares it.
     */
    public void VerifyEmail(final ResponseListener listener, String aToken) {
        JSONHandler jsonHandler = new JSONHandler(this.context);
        JSONObject jsonObject = generateJson(aToken);

        jsonHandler.postJSONRequest(jsonObject, false, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) throws JSONException {
                if (success) {

                    listener.response(true,response);

                } else {

                    listener.response(false,response);

                }
            }
        });
    }

    /**
     * The body carries only the action and the token, with no credentials, codes or version
     * fields.
     */
    private JSONObject generateJson(String aToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "storeUserAsUnverified");
            jsonObject.put("token", aToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Declares JSONException so implementations can parse the response without catching it
     * themselves.
     */
    public interface ResponseListener {
        void response(boolean success, JSONObject response) throws JSONException;
    }
}
