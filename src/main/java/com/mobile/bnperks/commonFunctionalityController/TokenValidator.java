/*
 * Sends a stored token to the server as a tokenValidator action and reports to a listener whether
 * it is valid, the server message and which TOKEN_TYPE it is. handleResponse calls the listener
 * exactly once per response; each failure path reports false with UNDEFINED, and only a successful
 * response with a usable data object reports true.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenValidator {

    private String token;
    private Activity activity;

    /**
     * Ordinal order matters: the server's numeric tokenType is used as an index, so 0 is
     * UNDEFINED, 1 NEW_MEMBERSHIP_TOKEN and so on up to 4 VERIFY_EMAIL_TOKEN.
     */
    enum TOKEN_TYPE {UNDEFINED,NEW_MEMBERSHIP_TOKEN,RESET_PASSWORD_TOKEN,SET_PASSWORD_TOKEN,VERIFY_EMAIL_TOKEN}

    TokenValidator(Activity acty, String tokn){
        activity = acty;

        token = tokn;
    }


    void validateToken(final TokenValidatorInterface listener){
        JSONHandler handler = new JSONHandler(activity);
        handler.postJSONRequest(parameterForValidateToken(),false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean responseState, JSONObject response) {
                Log.d("link#univ","response of json   "+responseState +"    "+ response);
               handleResponse(responseState,response,listener);
            }
        });
    }

    private void handleResponse(boolean responsestatte, JSONObject obj, TokenValidatorInterface lstnr) {

        if(!responsestatte){
            lstnr.response(false,"",TOKEN_TYPE.UNDEFINED);
            return;
        }
        if(obj == null){
            lstnr.response(false,"",TOKEN_TYPE.UNDEFINED);
            Log.d("link#univ"," linkType for deep linking    ");
            return;
        }
        // A missing message becomes "", and a missing success flag counts as false.
        String message = obj.optString("message","");
        Boolean success = obj.optBoolean("success",false);
        if(!success){
            lstnr.response(false,message,TOKEN_TYPE.UNDEFINED);
            return;
        }

        JSONObject dataObj = obj.optJSONObject("data");
        if(dataObj == null){
            lstnr.response(false,message,TOKEN_TYPE.UNDEFINED);
            return;
        }

        // A missing tokenType defaults to 0, which reports success with UNDEFINED.
        int linktpe = dataObj.optInt("tokenType",0);

        Log.d("link#univ"," linkType for deep linking    ");
        // There are five constants, so a tokenType of 5 or more is reported as a failure, while 3,
        // for example, yields SET_PASSWORD_TOKEN.
        if(TOKEN_TYPE.values().length <= linktpe){
            Log.d("link#univ"," linkType for deep linking    "+linktpe+"       "+TOKEN_TYPE.values().length);
            lstnr.response(false,message,TOKEN_TYPE.UNDEFINED);
            return;
        }
        lstnr.response(true,message,TOKEN_TYPE.values()[linktpe]);
    }

    /**
     * Builds {"action":"tokenValidator","token":token}; a JSONException is ignored and whatever
     * was already added is returned.
     */
    private JSONObject parameterForValidateToken() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "tokenValidator");
            obj.put("token", token);
        } catch (JSONException e) {

        }
        return obj;
    }

    public interface TokenValidatorInterface{
        void response(Boolean response, String message,TOKEN_TYPE currentLinkType);
    }
}
