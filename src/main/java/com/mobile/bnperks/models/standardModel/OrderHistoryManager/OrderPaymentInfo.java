/*
 * Holds the payment part of an order parsed from JSON: an id, total and paid amounts as strings,
 * and optional bonus and earned-coupon details. Both constructors start the amounts at "0.00". The
 * JSON constructor then calls fillInfo, which builds each nested object only when its key holds a
 * JSON object.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager;

import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.BonusInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.EarnedCouponInfo;

import org.json.JSONObject;

public class OrderPaymentInfo {

    /*
     ********************************************************************************
     * Private
     *********************************************************************************/
    private String id;
    private String totalAmount;
    private String paymentAmount;

    /**
     * Both nested objects are null whenever fillInfo found no matching JSON object, so callers
     * have to check them before use.
     */
    private BonusInfo bonusInfo;
    private EarnedCouponInfo earnedCouponInfo;


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public OrderPaymentInfo() {
        this.id = "";
        this.totalAmount = "0.00";
        this.paymentAmount = "0.00";
    }

    public OrderPaymentInfo(JSONObject object)
    {
        this.id = "";
        this.totalAmount = "0.00";
        this.paymentAmount = "0.00";

        fillInfo(object);
    }


    /*
     ********************************************************************************
     * Public
     *********************************************************************************/
    public void fillInfo(JSONObject object) {
        if (object == null) return;

        this.id = object.optString("id", "");
        // A missing key yields an empty string, replacing the "0.00" default.
        this.totalAmount = object.optString("totalAmount", "");
        this.paymentAmount = object.optString("paymentAmount", "");

        JSONObject objectBonus = object.optJSONObject("bonusInfo");
        // The "couponInfo" object here becomes an EarnedCouponInfo, which in turn reads its own
        // nested "couponInfo" for the coupon details.
        JSONObject objectCoupon = object.optJSONObject("couponInfo");

        // These are left null when absent rather than built from defaults. A repeat call whose
        // JSON lacks the keys also clears the earlier values.
        this.bonusInfo = objectBonus != null ? new BonusInfo(objectBonus) : null;
        this.earnedCouponInfo = objectCoupon != null ? new EarnedCouponInfo(objectCoupon) : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public BonusInfo getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(BonusInfo bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public EarnedCouponInfo getEarnedCouponInfo() {
        return earnedCouponInfo;
    }

    public void setEarnedCouponInfo(EarnedCouponInfo earnedCouponInfo) {
        this.earnedCouponInfo = earnedCouponInfo;
    }
}
