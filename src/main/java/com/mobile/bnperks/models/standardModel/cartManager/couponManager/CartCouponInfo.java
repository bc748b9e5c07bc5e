/*
 * Holds one coupon applied to the cart, read from a JSON object as four string fields plus an
 * optional nested applicable-coupon record. The JSON constructor and fillInfo share the same
 * parsing, and the no-argument constructor leaves every field null.
 */
package com.mobile.bnperks.models.standardModel.cartManager.couponManager;

import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;

import org.json.JSONObject;

public class CartCouponInfo {

    private String id;
    private String couponId;
    private String genId;
    private String dateApplied;
    public ApplicableCouponInfo applicableCouponInfo;

    // init
    public CartCouponInfo() {

    }

    public CartCouponInfo(JSONObject jsonObject) {
        super();
        // With null input nothing is parsed, so the string fields stay null rather than empty.
        if(jsonObject != null) {
            this.fillInfo(jsonObject);
        }
    }

    // fill info
    public void fillInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optString falls back to an empty string, so a missing "id" becomes "" rather than null;
        // the same holds for the next three keys.
        this.setId(jsonObject.optString("id", ""));

        this.setCouponId(jsonObject.optString("couponId", ""));

        this.setGenId(jsonObject.optString("genId", ""));

        this.setDateApplied(jsonObject.optString("dateApplied", ""));

        JSONObject couponInfo = jsonObject.optJSONObject("applicableCouponInfo");

        // The nested record is replaced only when present, so refilling from JSON without it keeps
        // the previous value.
        if(couponInfo != null) {
            this.setApplicableCouponInfo(new ApplicableCouponInfo(couponInfo));
        }
    }

    // getter & setter
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getGenId() {
        return this.genId;
    }

    public void setGenId(String genId) {
        this.genId = genId;
    }

    public String getDateApplied() {
        return this.dateApplied;
    }

    public void setDateApplied(String dateApplied) {
        this.dateApplied = dateApplied;
    }

    public ApplicableCouponInfo getApplicableCouponInfo() {
        return this.applicableCouponInfo;
    }

    public void setApplicableCouponInfo(ApplicableCouponInfo applicableCouponInfo) {
        this.applicableCouponInfo = applicableCouponInfo;
    }
}
