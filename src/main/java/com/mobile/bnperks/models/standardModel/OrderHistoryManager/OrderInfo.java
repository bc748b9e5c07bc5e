/*
 * Holds the summary of one order read from JSON: id, verification flag, raw and formatted dates,
 * status text and numeric code, price and quantity strings as received, and billing and shipping
 * details as UserOrderInfo. Both constructors set the same defaults, with the order id starting at
 * "0". The JSON constructor then calls fillInfo, which subclasses such as OrderFullInfo override,
 * so their override runs before the subclass constructor body. getColorId maps the numeric status
 * to a color resource for display.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager;

import com.mobile.bnperks.R;

import org.json.JSONObject;

public class OrderInfo {

    /*
     ********************************************************************************
     * Private
     ********************************************************************************/
    private String orderId;
    private Boolean verified;
    private String orderDate;
    private String formattedOrderDate;
    private String timeElapsed;
    private String orderStatus;
    private String orderType;
    /**
     * Read from the "orderStatusCode" key; the "orderStatus" key feeds the text field instead.
     */
    private int statusCode;
    /**
     * The prices and the quantity are kept as the strings the JSON held, and no number parsing is
     * done.
     */
    private String totalPrice;
    private String totalQuantity;
    private String finalPrice;

    /**
     * Both stay null until fillInfo runs with a non-null object.
     */
    private UserOrderInfo billingInfo;
    private UserOrderInfo shippingInfo;

    //orderStatus
    public final int PROCESSING = 0;
    public final int COMPLETED = 1;
    public final int PARTIAL_COMPLETED = 2;
    public final int FAILED = 3;
    public final int TEST = 4;


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public OrderInfo() {
        this.orderId = "0";
        this.verified = false;
        this.orderDate = "";
        this.formattedOrderDate = "";
        this.timeElapsed = "";
        this.orderStatus = "";
        this.orderType = "";
        this.statusCode = 0;
        this.totalPrice = "";
        this.totalQuantity = "";
        this.finalPrice = "";
    }

    public OrderInfo(JSONObject object)
    {
        this.orderId = "0";
        this.verified = false;
        this.orderDate = "";
        this.formattedOrderDate = "";
        this.timeElapsed = "";
        this.orderStatus = "";
        this.orderType = "";
        this.statusCode = 0;
        this.totalPrice = "";
        this.totalQuantity = "";
        this.finalPrice = "";

        // Runs after the defaults so that any key missing from the JSON still leaves its field
        // with a defined value. In a subclass this call dispatches to the subclass's override.
        fillInfo(object);
    }


    /*
     ********************************************************************************
     * Fill Info
     *********************************************************************************/
    public void fillInfo(JSONObject object)
    {
        // Null input leaves every field unchanged. Each missing key resets its field to the
        // default, so a repeat call does not keep values from earlier JSON.
        if (object == null) return;

        this.orderId = object.optString("orderId", "0");
        this.verified = object.optBoolean("verified", false);

        this.orderDate = object.optString("orderDate", "");
        this.formattedOrderDate = object.optString("formattedOrderDate", "");
        this.timeElapsed = object.optString("timeElapsed", "");

        this.orderStatus = object.optString("orderStatus", "");
        this.orderType = object.optString("orderType", "");
        this.statusCode = object.optInt("orderStatusCode", 0);

        this.totalPrice = object.optString("totalPrice", "");
        this.totalQuantity = object.optString("totalQuantity", "");
        this.finalPrice = object.optString("finalPrice", "");

        // A UserOrderInfo is constructed even when the key is absent, with null passed to its
        // constructor. After a fill with a non-null object, these two fields are therefore never
        // null.
        this.billingInfo = new UserOrderInfo(object.optJSONObject("billingInfo"));
        this.shippingInfo = new UserOrderInfo(object.optJSONObject("shippingInfo"));
    }


    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setFormattedOrderDate(String formattedOrderDate) {
        this.formattedOrderDate = formattedOrderDate;
    }

    public void setTimeElapsed(String timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }


    public String getOrderDate() {
        return orderDate;
    }

    public String getFormattedOrderDate() {
        return formattedOrderDate;
    }

    public String getTimeElapsed() {
        return timeElapsed;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public Boolean getVerified() {
        return verified;
    }


    public UserOrderInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(UserOrderInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public UserOrderInfo getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(UserOrderInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    /**
     * Returns a color resource id from R, not a resolved color, so the caller has to look it up
     * through the app resources. A code of 1 gives green and 3 gives red, while 0, 2, 4 or any
     * unknown code such as 7 all give orange.
     */
    public int getColorId()
    {
        int color = 0;

        switch (statusCode)
        {
            case COMPLETED:
            {
                color = R.color.theme_color_green;
                break;
            }

            case FAILED:
            {
                color = R.color.red;
                break;
            }

            default:
            {
                color = R.color.orange;
                break;
            }
        }

        return color;
    }
}
