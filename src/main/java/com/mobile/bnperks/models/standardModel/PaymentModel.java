/*
 * Collects the inputs for one of three purchase kinds and writes them into a request JSON object.
 * The constructor used decides which fields are set. In generateJSONForPayment, paymentType is
 * compared against the three constants to choose which private builder adds keys to the caller's
 * object. Each builder writes the action key plus its own fields, while totalAmount and couponId
 * are only kept for their getters.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModel {

    /**
     * Values for paymentType; any other value makes generateJSONForPayment add nothing.
     */
    public static final int
            CART_PAYMENT = 0,
            GIFT_CARD_PAYMENT = 1,
            DINING_DOUGH_PAYMENT = 2;

    /**
     * The three gift quantities are stored as text, and their setters turn an empty string into
     * "0". couponId starts as an empty string rather than null.
     */
    private String
            productId,
            productQuantity,
            tenDollarGiftQuantity,
            twentyFiveDollarGiftQuantity,
            fiftyDollarGiftQuantity,
            totalAmount,
            couponId = "";
    private int
            paymentType;

    /**
     * Cart payment: only the type and total are set, so the product and gift fields stay null.
     */
    public PaymentModel(int paymentType, String totalAmount) {
        setPaymentType(paymentType);
        setTotalAmount(totalAmount);
    }

    /**
     * Gift card payment: the product id and quantity set here are the fields
     * generateJSONForGiftCardPurchase writes.
     */
    public PaymentModel(int paymentType, String productId, String productQuantity, String totalAmount) {
        setPaymentType(paymentType);
        setProductId(productId);
        setProductQuantity(productQuantity);
        setTotalAmount(totalAmount);
    }

    /**
     * Dining payment: each quantity goes through its setter, so "" becomes "0". A null ten- or
     * twenty-five-dollar quantity throws a NullPointerException from equals.
     */
    public PaymentModel(int paymentType, String tenDollarGiftQuantity, String twentyFiveDollarGiftQuantity, String fiftyDollarGiftQuantity, String totalAmount) {
        setPaymentType(paymentType);
        setTenDollarGiftQuantity(tenDollarGiftQuantity);
        setTwentyFiveDollarGiftQuantity(twentyFiveDollarGiftQuantity);
        setFiftyDollarGiftQuantity(fiftyDollarGiftQuantity);
        setTotalAmount(totalAmount);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getTenDollarGiftQuantity() {
        return tenDollarGiftQuantity;
    }

    public void setTenDollarGiftQuantity(String tenDollarGiftQuantity) {
        if(tenDollarGiftQuantity.equals("")){
            this.tenDollarGiftQuantity = "0";
        }
        else {
            this.tenDollarGiftQuantity = tenDollarGiftQuantity;
        }
    }

    private String getTwentyFiveDollarGiftQuantity() {
        return twentyFiveDollarGiftQuantity;
    }

    private void setTwentyFiveDollarGiftQuantity(String twentyFiveDollarGiftQuantity) {
        if(twentyFiveDollarGiftQuantity.equals("")){
            this.twentyFiveDollarGiftQuantity = "0";
        }
        else {
            this.twentyFiveDollarGiftQuantity = twentyFiveDollarGiftQuantity;
        }
    }

    private String getFiftyDollarGiftQuantity() {
        return fiftyDollarGiftQuantity;
    }

    private void setFiftyDollarGiftQuantity(String fiftyDollarGiftQuantity) {
        // The literal is compared first, so a null argument is stored as null instead of throwing.
        if("".equals(fiftyDollarGiftQuantity)){
            this.fiftyDollarGiftQuantity = "0";
        }
        else {
            this.fiftyDollarGiftQuantity = fiftyDollarGiftQuantity;
        }
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Modifies and returns the same object it was given, so a caller can pass a prefilled request
     * and keep using its own reference. Each builder overwrites any action key already present.
     */
    public JSONObject generateJSONForPayment(JSONObject jsonObject){
        switch (paymentType){
            case CART_PAYMENT:
                generateJSONForCartPurchase(jsonObject);
                break;
            case GIFT_CARD_PAYMENT:
                generateJSONForGiftCardPurchase(jsonObject);
                break;
            case DINING_DOUGH_PAYMENT:
                generateJSONForDiningPurchase(jsonObject);
                break;
        }

        return jsonObject;
    }


    /**
     * Nests the three quantities under orderDetails, e.g. "2", "0", "1" become
     * {"tenDollarGiftQuantity":"2","twentyFiveDollarGiftQuantity":"0","fiftyDollarGiftQuantity":"1"}.
     * A JSONException is only logged, leaving whatever keys were already put.
     */
    private JSONObject generateJSONForDiningPurchase(JSONObject jsonObject){
        try {
            JSONObject orderDetails = new JSONObject();

            orderDetails.put("tenDollarGiftQuantity", getTenDollarGiftQuantity());
            orderDetails.put("twentyFiveDollarGiftQuantity", getTwentyFiveDollarGiftQuantity());
            orderDetails.put("fiftyDollarGiftQuantity", getFiftyDollarGiftQuantity());
            jsonObject.put("orderDetails", orderDetails);
            jsonObject.put("action", "diningDoughPaymentUpdateOne");
        }
        catch (JSONException e){
            Log.d("error", "caught exception in generateJSONForDiningPurchase in PaymentModel");
        }

        return jsonObject;
    }

    private JSONObject generateJSONForGiftCardPurchase(JSONObject jsonObject){
        try {
            jsonObject.put("action", "directPayment");
            jsonObject.put("productId", getProductId());
            jsonObject.put("productQuantity", getProductQuantity());
        }
        catch (JSONException e){
            Log.d("error", "caught exception in generateJSONForGiftCardPurchase in PaymentModel");
        }

        return jsonObject;
    }

    /**
     * Adds only the action key; no amount, product or coupon field is written by this builder.
     */
    private JSONObject generateJSONForCartPurchase(JSONObject jsonObject){
        try {
            jsonObject.put("action", "payment");
        }
        catch (JSONException e){
            Log.d("error", "caught exception in generateJSONForCartPurchase in PaymentModel");
        }

        return jsonObject;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId(){
        return couponId;
    }

}
