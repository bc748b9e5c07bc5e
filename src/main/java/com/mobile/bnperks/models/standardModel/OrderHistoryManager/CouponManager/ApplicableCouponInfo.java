/*
 * Holds one coupon's applicability result parsed from a JSON object: whether it applies, a
 * message, the discount amount, and the nested coupon details as a CouponInfo. Both constructors
 * set the same defaults. The JSON constructor then passes its object to fillInfo, which overwrites
 * the fields key by key.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager;

import org.json.JSONObject;

public class ApplicableCouponInfo {

    /*
     ********************************************************************************
     * Private
     ********************************************************************************/
    private Boolean isApplicable;
    /**
     * fillInfo never reads this flag, so it stays false until setApplied is called.
     */
    private Boolean isApplied;
    private String applicableMessage;
    private Double discountApplied;

    private CouponInfo couponInfo;

    /*
     ********************************************************************************
     * Initial
     ********************************************************************************/
    public ApplicableCouponInfo() {
        super();
        // The chained assignment sets both flags to false.
        this.isApplicable = this.isApplied = false;
        this.applicableMessage = "";
        this.discountApplied = 0.0;
    }

    public ApplicableCouponInfo(JSONObject object) {
        super();
        this.isApplicable = this.isApplied = false;
        this.applicableMessage = "";
        this.discountApplied = 0.0;
        fillInfo(object);
    }

    /**
     * A null object leaves every field as it was. A missing key falls back to false, an empty
     * string or 0.0, so a second call resets that field instead of keeping its earlier value.
     */
    public void fillInfo(JSONObject object) {
        if(object == null) return;

        this.isApplicable = object.optBoolean("isApplicable", false);
        this.applicableMessage = object.optString("applicableMessage", "");
        this.discountApplied = object.optDouble("discountApplied", 0.0);

        // couponInfo is replaced only when the key holds a JSON object. Otherwise it keeps its
        // prior value, which is null on a fresh instance.
        JSONObject couponInfoObj = object.optJSONObject("couponInfo");

        if(couponInfoObj != null && couponInfoObj instanceof JSONObject) {
            this.couponInfo = new CouponInfo(couponInfoObj);
        }
    }


    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    public Boolean getApplicable() {
        return isApplicable;
    }

    public Boolean getApplied() {
        return isApplied;
    }

    public String getApplicableMessage() {
        return applicableMessage;
    }

    public Double getDiscountApplied() {
        return discountApplied;
    }

    /**
     * Returns null when no JSON with a "couponInfo" object has been filled in.
     */
    public CouponInfo getCouponInfo() {
        return couponInfo;
    }


    public void setApplicable(Boolean applicable) {
        isApplicable = applicable;
    }

    public void setApplied(Boolean applied) {
        isApplied = applied;
    }

    public void setApplicableMessage(String applicableMessage) {
        this.applicableMessage = applicableMessage;
    }

    public void setDiscountApplied(Double discountApplied) {
        this.discountApplied = discountApplied;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }
}
