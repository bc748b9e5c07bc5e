/*
 * Holds one offer: id, type, title, details, partner image reference and two Boolean flags, parsed
 * from JSON and exposed through FavoriteInterface. The constructor reads seven required keys in
 * order and stops at the first missing or ill-typed one, logging the error. Fields after that
 * point stay null, including the Boolean wrappers.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import com.mobile.bnperks.interfaces.FavoriteInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTheCardDetailModel implements FavoriteInterface {
    private String offerId;
    private String offerType;
    private String offerTitle;
    private String offerDetails;
    private String partnerImage;
    /**
     * Boxed Boolean, null when parsing failed before isFavorite was read; unboxing it then throws.
     */
    private Boolean isFavorite;
    private Boolean shouldShowPartnerImageInCoupon;

    /**
     * Requires a non-null object: a null one raises NullPointerException, which the JSONException
     * handler does not catch.
     */
    public TapTheCardDetailModel(JSONObject jsonObject) {
        try {

            this.setOfferId(jsonObject.getString("offerId"));
            this.setOfferType(jsonObject.getString("offerType"));
            this.setOfferTitle(jsonObject.getString("offerTitle"));
            this.setOfferDetails(jsonObject.getString("offerDetails"));
            this.setPartnerImage(jsonObject.getString("partnerImage"));
            this.setIsFavorite(jsonObject.getBoolean("isFavorite"));
            this.setShouldShowPartnerImageInCoupon(jsonObject.getInt("shouldShowPartnerImageInCoupon"));
        } catch (JSONException e) {
            Log.d("error", "caught exception in TapTheCardDetailModel constructor in TapTheCardDetailModel" + e);
        }
    }

    @Override
    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public void setOfferDetails(String offerDetails) {
        this.offerDetails = offerDetails;
    }

    public String getPartnerImage() {
        return partnerImage;
    }

    public void setPartnerImage(String partnerImage) {
        this.partnerImage = partnerImage;
    }

    @Override
    public Boolean getIsFavorite() {
        return isFavorite;
    }

    @Override
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getShouldShowPartnerImageInCoupon() {
        return shouldShowPartnerImageInCoupon;
    }

    /**
     * Converts the payload's integer flag: 0 gives false, and any other value, such as 1 or -1,
     * gives true.
     */
    public void setShouldShowPartnerImageInCoupon(int shouldShowInCoupon) {
        if (shouldShowInCoupon == 0)
            this.shouldShowPartnerImageInCoupon = false;
        else
            this.shouldShowPartnerImageInCoupon = true;
    }

    @Override
    public String getProductId() {
        // Always null; this model carries no product id.
        return null;
    }
}
