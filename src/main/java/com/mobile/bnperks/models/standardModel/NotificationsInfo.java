/*
 * Models one push or stored notification. instantiateWithPushInfo creates an instance and, unless
 * given null, fills it through setDataFromJSON, which reads top-level keys with optString or
 * optBoolean and then the nested notificationInfo object for the promotion, product, radius,
 * location and ZIP values. A notification type of "0" is stored as "1", and
 * getParsedNotificationType turns the stored string into an int with 0 as the fallback. Only
 * notificationType starts as ""; the other strings start null until parsed.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsInfo {

    // dynamic strings
    private String notificationId, notificationType = "", title, message, promotionType, promotionId,
            productId,radius,zipCode,locationId,deliveryTyep,pushId;
    /**
     * Also filled from top-level keys; a key absent from the JSON becomes "" through optString.
     */
    private String dateSent, notificationImage, timeSpanned;

    // dynamic booleans
    private boolean isRead;
    /**
     * A Boolean object, null on an instance from the null branch of instantiateWithPushInfo; once
     * parsed it gets false when the key is missing.
     */
    private Boolean isTest;


    /**
     * A null pushInfo gives an instance with notificationType "", isRead false, isTest null and
     * the other strings null.
     */
    public static NotificationsInfo instantiateWithPushInfo (JSONObject pushInfo) {
        if (pushInfo == null) {
            return new NotificationsInfo();
        } else {
            NotificationsInfo notificationsInfo = new NotificationsInfo();
            notificationsInfo.setDataFromJSON(pushInfo);
            return notificationsInfo;
        }
    }

    public void setDataFromJSON (JSONObject pushInfo) {
        Log.d("NOTIFICATION==>", "In notification Info class:- setDataFromJSON method called" + pushInfo.toString());
        try {

            Log.d("NOTIFICATION==>", "In notification Info class:- setDataFromJSON method called with correct data " + pushInfo.toString());
            // optString gives "" for a missing key, so the check below never sees null.
            String notificationType = pushInfo.optString("notificationType");
            setNotificationId(pushInfo.optString("notificationId"));
            // Type "0" is stored as "1", so getParsedNotificationType then returns 1 for it; any
            // other value, including "", is stored as is.
            if (notificationType.equals("0")){
                setNotificationType("1");
            }else{
                setNotificationType(pushInfo.optString("notificationType"));
            }
            setTitle(pushInfo.optString("title"));
            setMessage(pushInfo.optString("message"));
            setRead(pushInfo.optBoolean("isRead"));
            setTest(pushInfo.optBoolean("isTest", false));
            setDateSent(pushInfo.optString("dateSent"));
            setNotificationImage(pushInfo.optString("notificationImage"));
            setTimeSpanned(pushInfo.optString("timeSpanned"));
            setPushId(pushInfo.optString("pushId"));
            // The JSON key is deliveryType; it goes into the deliveryTyep field.
            setDeliveryTyep(pushInfo.optString("deliveryType"));
            // The one required key here: getJSONObject throws if notificationInfo is absent, and
            // the five fields below then keep their earlier values, null on a fresh instance,
            // while everything above is already set.
            JSONObject notificationInfo = pushInfo.getJSONObject("notificationInfo");
            setPromotionId(notificationInfo.optString("promotionId"));
            setProductId(notificationInfo.optString("productId"));
            setRadius(notificationInfo.optString("radius"));
            setLocationId(notificationInfo.optString("locationId"));
            setZipCode(notificationInfo.optString("zipCode"));

        } catch (JSONException e) {
            // The failure is printed and logged, not rethrown, so callers get a partly filled
            // instance.
            e.printStackTrace();
            Log.d("NOTIFICATION==>", "In notification Info class:- setDataFromJSON method called with incorrect data " + e.toString());
        }
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDeliveryTyep() {
        return deliveryTyep;
    }

    public void setDeliveryTyep(String deliveryTyep) {
        this.deliveryTyep = deliveryTyep;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Not read by setDataFromJSON; only this setter assigns it.
     */
    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getDateSent() {
        return dateSent;
    }

    public void setDateSent(String dateSent) {
        this.dateSent = dateSent;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getTimeSpanned() {
        return timeSpanned;
    }

    public void setTimeSpanned(String timeSpanned) {
        this.timeSpanned = timeSpanned;
    }

    public Boolean getTest() {
        return isTest;
    }

    public void setTest(Boolean test) {
        isTest = test;
    }


    /**
     * For example "3" gives 3, while null, "" or a non-numeric type gives 0.
     */
    public int getParsedNotificationType() {
        String type = getNotificationType();
        // Null and "" skip parsing and fall through to the 0 return below.
        if (type != null && !type.isEmpty()) {
            try {
                return Integer.parseInt(type);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
