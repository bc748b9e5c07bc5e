/*
 * Opens the app screen that an incoming push notification points to, starting from a JSON string
 * passed in the "bundleData" intent extra. onCreate shows a progress bar and calls pushRedirect.
 * pushRedirect parses the payload, reports the notification as read through
 * NotificationRedirectController, and starts the target activity; it then finishes this activity.
 * If the app is running, the target fragment is stored in the static IndexMenuController.fragment
 * and IndexMenuController is restarted in a cleared task. Otherwise SplashScreen is started. The
 * id fields are reset on each parse, so values from one payload never carry over to the next.
 */
package com.mobile.bnperks.GCM;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.SplashScreen;
import com.mobile.bnperks.commonFunctionalityController.NotificationRedirectController;
import com.mobile.bnperks.fragments.PartnerOffersFragment;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.UpdateCount;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmNotificationRedirect extends AppCompatActivity {
    /**
     * Raw JSON payload read from the intent; it stays null when the extra is absent.
     */
    String bundleData;
    UpdateCount updateCount;
    private boolean shouldRedirect = false;
    /**
     * A single space marks "no id". A payload without a notificationInfo object leaves this value
     * in place, and it is what gets passed to the redirect methods.
     */
    private String locationId = " ";
    private String productId = " ";
    private String promotionId = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redirect_layout);
        ((ProgressBar) findViewById(R.id.gcm_redirect_progress_bar)).setVisibility(View.VISIBLE);
        Log.e("#count", "onCreate() of GcmNotificationRedirect Activity");
        // Routing runs synchronously inside onCreate, so the next screen is started before this
        // activity is ever resumed.
        pushRedirect();
    }

    /**
     * redirects to appropriate screen on the basis of notification type
     */
    private void pushRedirect() {
        Log.e("#count", "onCreate() of GcmNotificationRedirect Activity");
        // When the extra is missing, this is null and the handler does nothing, so the activity
        // just closes.
        bundleData = getIntent().getStringExtra("bundleData");
        handlActionByNotificationType(bundleData);
        // Runs on every path, including failed parsing. The activity always removes itself, and
        // back never returns to this blank redirect screen.
        finish();

    }


    private void handlActionByNotificationType(String bundleData) {

        if (bundleData != null) {
            try {
                String notificationType;
                String deliveryType;
                String pushId, notificationId = "";
                // Malformed text throws JSONException here, before anything is marked read or
                // started.
                JSONObject notificationObject = new JSONObject(bundleData);

                /* getting notification details from item object.. */
                notificationType = notificationObject.optString("notificationType");
                deliveryType = notificationObject.optString("deliveryType");
                pushId = notificationObject.optString("pushId");
                notificationId = notificationObject.optString("notificationId");
                // Reset before each parse so a payload without notificationInfo cannot reuse ids
                // from an earlier call.
                locationId = " ";
                productId = " ";
                promotionId = " ";
                if (notificationObject.optJSONObject("notificationInfo") != null) {
                    JSONObject notificationInfo = notificationObject.optJSONObject("notificationInfo");
                    locationId = notificationInfo.optString("locationId");
                    productId = notificationInfo.optString("productId");
                    promotionId = notificationInfo.optString("promotionId", "");
                }
                // Marking as read happens before routing. deliveryType and notificationType must
                // be numeric strings; otherwise parseInt throws NumberFormatException, which the
                // catch below handles.
                setMarkOrPushAsRead(Integer.parseInt(deliveryType), notificationId, pushId);

                // Type mapping: 1 and 4 open the product page, 2 the promotion, 3 and 5 the
                // partner location, and any other number, such as 7, the splash screen. A
                // non-numeric type such as "abc" throws and routes nowhere.
                if (Integer.parseInt(notificationType) == 1) {
                    Log.e("NotificationMessaging", "redirecting to Product Details Screen");
                    redirectToProductPage(productId);
                } else if (Integer.parseInt(notificationType) == 2) {
                    redirectToLatestOfferPage(promotionId);
                } else if ((Integer.parseInt(notificationType) == 3) || (Integer.parseInt(notificationType) == 5)) {
                    redirectToLocalPartnerPage(locationId);
                } else if (Integer.parseInt(notificationType) == 4) {
                    redirectToProductPage(productId);


                } else {
                    redirectToMenuPage();
                }


            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }

    private void redirectToMenuPage() {
        boolean isAppRunning = GlobalFunction.isAppRunning(this);
        Intent mainIntent = new Intent(this, SplashScreen.class);
        // NEW_TASK together with CLEAR_TASK makes the started activity the root of a fresh task
        // and clears the existing back stack.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    private void redirectToProductPage(String productId) {
        Log.d("#count", "whether the app is running" + String.valueOf(GlobalFunction.isAppRunning(this)));
        boolean isAppRunning = GlobalFunction.isAppRunning(this);
        if (isAppRunning) {
            Log.d("#count", "app is running");
            ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
            // The fragment is stored in a static field before the activity starts, so it must be
            // set before startActivity is called.
            IndexMenuController.fragment = productDetailsFragment.create(productId, 1);
            Intent mainIntent = new Intent(this, IndexMenuController.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            Log.d("#count", "app is not running");
            // When the app is not running, the product id is not passed on. Only the splash screen
            // is started, without task flags.
            Intent mainIntent = new Intent(this, SplashScreen.class);
            startActivity(mainIntent);
        }
    }


    private void redirectToLatestOfferPage(String promotionId) {
        boolean isAppRunning = GlobalFunction.isAppRunning(this);

        if (isAppRunning == true) {
            Log.d("apprun", " yes");

            IndexMenuController.fragment = PromotionalOffersViewController.instantiateWithSortedPromotion(promotionId, -1);
            Intent mainIntent = new Intent(this, IndexMenuController.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            Log.d("apprun", " no");
            Intent mainIntent = new Intent(this, SplashScreen.class);
            startActivity(mainIntent);
        }
    }

    private void redirectToLocalPartnerPage(String locationId) {
        boolean isAppRunning = GlobalFunction.isAppRunning(this);
        if (isAppRunning == true) {
            Log.d("apprun", " yes");
            PartnerOffersFragment partnerOffersFragment = new PartnerOffersFragment();
            IndexMenuController.fragment = partnerOffersFragment.createWithLocation(locationId);
            Intent mainIntent = new Intent(this, IndexMenuController.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            Log.d("apprun", " no");
            Intent mainIntent = new Intent(this, SplashScreen.class);
            startActivity(mainIntent);
        }
    }

    /**
     * setMarkOrPushAsRead() Marks the deliveryType=0 notifications as read by calling setMarkForDeliveryType0()
     * and deliveryType=1 notifications as read by callsetMarkForDeliveryType1()
     */
    private void setMarkOrPushAsRead(int deliveryType, String notificationId, String pushId) {
        Log.d("read", "setMarkOrPushAsRead type " + deliveryType + " notificationId " + notificationId + " pushId " + pushId);
        // The two checks are independent. A deliveryType other than 0 or 1 marks nothing, but
        // routing still proceeds.
        if (deliveryType == 0) {
            setMarkForDeliveryType0(notificationId);
        }
        if (deliveryType == 1) {
            setMarkForDeliveryType1(pushId);
        }
    }

    /**
     * setMarkForDeliveryType0() asks NotificationRedirectController to mark the notification as read
     */
    private void setMarkForDeliveryType0(String notificationId) {
        // A new controller is created per request, with this activity as context. The request is
        // issued before the activity finishes.
        new NotificationRedirectController(this).sendJsonRequestForMarkAsRead(notificationId);
    }

    /**
     * setMarkForDeliveryType1() asks NotificationRedirectController to mark the push as read
     */
    private void setMarkForDeliveryType1(String pushId) {
        new NotificationRedirectController(this).sendJsonRequestForPushAsRead(pushId);
    }


    private void updateCountForIndexMenu() {

    }

    private interface RedirectCallback {
        void callback();
    }

}
