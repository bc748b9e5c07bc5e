/*
 * Wraps an earned coupon parsed from JSON: an id, an amount kept as text, and a CouponInfo built
 * from the nested "couponInfo" object. Both constructors default the amount to "0.00", and the
 * JSON constructor then runs fillInfo.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager;

import org.json.JSONObject;

public class EarnedCouponInfo {

    /*
     ********************************************************************************
     * Private
     *********************************************************************************/
    private String id;
    private String amount;

    /**
     * Null until fillInfo runs with a non-null object.
     */
    private CouponInfo couponInfo;


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public EarnedCouponInfo() {
        this.id = "";
        this.amount = "0.00";
    }

    public EarnedCouponInfo(JSONObject object)
    {
        this.id = "";
        this.amount = "0.00";

        fillInfo(object);
    }



    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    public void fillInfo(JSONObject object)
    {
        if (object == null) return;

        this.id = object.optString("couponId", "");
        // A missing key gives an empty string here, not the constructor's "0.00".
        this.amount = object.optString("amount", "");

        // Built even when "couponInfo" is absent, in which case it holds CouponInfo's defaults.
        // After a fill with a non-null object this field is therefore never null.
        CouponInfo coupon = new CouponInfo(object.optJSONObject("couponInfo"));

        this.couponInfo = coupon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

}
