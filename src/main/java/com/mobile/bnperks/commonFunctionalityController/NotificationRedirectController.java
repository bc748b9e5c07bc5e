/*
 * Tells the server that a notification or a push message has been read. When built with an
 * IndexMenuController, it also passes the server's success flag on to that controller's
 * updateNotificationCount. Each send method builds a JSON body holding an action name and an id,
 * then posts it through a new JSONHandler with this object as the listener and the spinner turned
 * off. The reply comes back to fetchingJSON. The context is cast to Activity, so it must be one.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.interfaces.UpdateCount;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRedirectController implements JSONHandler.FetchJSONListener {

    private Context context = null;
    /**
     * Stays null when the one-argument constructor is used, and replies then change nothing.
     */
    private IndexMenuController controller = null;
    /**
     * Set from controller on each reply. The assignment compiles only because IndexMenuController
     * is an UpdateCount.
     */
    UpdateCount updateCount;


    public NotificationRedirectController(Context context) {
        this.context = context;
    }

    public NotificationRedirectController(Context context, IndexMenuController updateNotificationcount) {
        this.context = context;
        this.controller = updateNotificationcount;
    }

    /**
     * The argument is sent as notificationId with the markNotificationAsRead action.
     */
    public void sendJsonRequestForMarkAsRead(String string) {
        JSONObject outputObject = new JSONObject();
        outputObject = generateNotificationForMarkAsRead(outputObject, string);
        new JSONHandler(this, context, (Activity) context)
                .postJSONRequest(outputObject, false);
    }

    /**
     * pushId is sent with the markPushAsRead action, and the reply takes the same path as a
     * notification mark.
     */
    public void sendJsonRequestForPushAsRead(String pushId) {
        JSONObject outputObject = new JSONObject();
        outputObject = generateNotificationForPushAsRead(outputObject, pushId);
        new JSONHandler(this, context, (Activity) context)
                .postJSONRequest(outputObject, false);
    }

    /**
     * Fills outputObject in place and returns it. On a JSONException it returns whatever keys were
     * already set.
     */
    private JSONObject generateNotificationForMarkAsRead(JSONObject outputObject, String id) {
        try {
            outputObject.put("action", "markNotificationAsRead");
            outputObject.put("notificationId", id);
        } catch (JSONException e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        return outputObject;
    }

    private JSONObject generateNotificationForPushAsRead(JSONObject outputObject, String id) {
        try {
            outputObject.put("action", "markPushAsRead");
            outputObject.put("pushId", id);
            Log.e("#count", "set push as mark : " + id);
        } catch (JSONException e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        return outputObject;
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        Log.e("#count", " response is : +++++++++++++++++++++++++++" + jsonObject);
        // The default of false means a missing or non-boolean success key counts as a failure.
        boolean success = jsonObject.optBoolean("success", false);
        updateCount = controller;
        if (success) {
            // The null check on updateCount is in effect a check on controller, since updateCount
            // was just copied from it.
            if (updateCount != null) {
                controller.updateNotificationCount(true);
            }
        } else {
            if (updateCount != null) {
                controller.updateNotificationCount(false);
            }

        }
    }
}
