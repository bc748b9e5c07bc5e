/*
 * Sends a removeCartCoupon action with a coupon id through JSONHandler and tells the caller
 * whether it went through. removeCoupon builds the body with param, posts it, and hands the reply
 * to handleResponse.
 */
package com.mobile.bnperks.networkHandler.cartController;

import android.app.Activity;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCartCouponRequest {

    private Activity activity;


    public RemoveCartCouponRequest(Activity activity) {
        this.activity = activity;
    }

    public void removeCoupon(String couponId, final RemoveCartCouponRequestInterface listener) {

        JSONObject param = this.param(couponId);
        JSONHandler jsonHandler = new JSONHandler(activity);

        jsonHandler.postJSONRequest(param, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject data) {
                handleResponse(success, data, listener);
            }
        });
    }


    private void handleResponse(boolean success, JSONObject data, RemoveCartCouponRequestInterface listener) {
        // Only the handler's own flag decides the result. The reply body is not read, so any reply
        // the handler marks successful yields true, whatever its contents.
        if(success == false) {
            listener.response(false);
            return;
        }

        listener.response(true);
    }



    // param for the post request
    private JSONObject param(String couponId) {

        // For id "42" the body is {"action":"removeCartCoupon","couponId":"42"}; an exception is
        // only logged, and the object is returned as built so far.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "removeCartCoupon");
            jsonObject.put("couponId", couponId);
        } catch (JSONException e) {
            Log.d("exception", "exception in remove Coupon in param() =>  " + e.getMessage());
        }

        return jsonObject;
    }


    // cart remove coupon request interface
    public interface RemoveCartCouponRequestInterface {
        void response(Boolean success);
    }

}
