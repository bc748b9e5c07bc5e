/*
 * Sends an addCartCoupon action with a coupon id through JSONHandler and reports a single pass or
 * fail to the caller. addCoupon builds the request body with param, posts it, and routes the
 * handler's reply into handleResponse, which calls the listener once for each reply it receives.
 */
package com.mobile.bnperks.networkHandler.cartController;

import android.app.Activity;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCartCouponRequest {

    private Activity activity;


    // constructor
    public AddCartCouponRequest(Activity activity) {
        this.activity = activity;
    }


    public void addCoupon(String couponId, final AddCartCouponRequestInterface listener) {

        JSONObject param = this.param(couponId);
        JSONHandler jsonHandler = new JSONHandler(activity);

        jsonHandler.postJSONRequest(param, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject data) {
                // The listener gets true only when the reply's success flag is true.
                handleResponse(success, data, listener);
            }
        });

    }


    // handle the response
    private void handleResponse(boolean success, JSONObject data, AddCartCouponRequestInterface listener) {
        // This fails when the handler reports failure or when the body's "success" flag is missing
        // or not true, because optBoolean without a default yields false for a missing key.
        if(success == false || !data.optBoolean("success")) {
            listener.response(false);
            return;
        }

        listener.response(true);
    }


    // param for the post request
    private JSONObject param(String couponId) {

        JSONObject jsonObject = new JSONObject();

        // On a JSONException the message is only logged, and the partly filled object is still
        // returned and posted.
        try {
            jsonObject.put("action", "addCartCoupon");
            jsonObject.put("couponId", couponId);
        } catch (JSONException e) {
            Log.d("exception", "exception in remove Coupon in param() =>  " + e.getMessage());
        }

        return jsonObject;
    }

    public interface AddCartCouponRequestInterface {
        void response(Boolean success);
    }
}
