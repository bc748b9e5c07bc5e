/*
 * Holds one order summary read from JSON, with every field a string that starts as "". fillInfo
 * copies eight keys through optString with a "" fallback, so absent keys yield "" and a null item
 * leaves the current values untouched.
 */
package com.mobile.bnperks.models.standardModel;

import org.json.JSONObject;

public class Dummy {

    private String orderDate = "";
    private String formattedOrderDate = "";
    private String timeElapsed = "";
    private String orderStatus = "";
    private String orderType = "";
    private String totalPrice = "";
    private String totalQuantity = "";
    private String finalPrice = "";

    public Dummy(){}

    public Dummy(JSONObject item){
        fillInfo(item);
    }

    /**
     * Can be called again on an existing instance; every key, present or absent, overwrites its
     * field.
     */
    public void fillInfo(JSONObject item){
        if(item==null){
            return;
        }
        this.orderDate = item.optString("orderDate","");
        this.formattedOrderDate = item.optString("formattedOrderDate","");
        this.timeElapsed = item.optString("timeElapsed","");
        this.orderStatus = item.optString("orderStatus","");
        this.orderType = item.optString("orderType","");
        this.totalPrice = item.optString("totalPrice","");
        this.totalQuantity = item.optString("totalQuantity","");
        this.finalPrice = item.optString("finalPrice","");
    }
}
