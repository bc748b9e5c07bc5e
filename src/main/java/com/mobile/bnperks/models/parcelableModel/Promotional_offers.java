/*
 * Holds one promotion's display and link data, built either from a server JSON object or from a
 * Parcel. The JSON constructor reads the top-level fields through isAvailable. It reads an
 * optional rawInfo object for the scale flag and a required interfaceInfo object for the visual
 * fields, then attaches the caller's token. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, because Parcel values are positional, and the two booleans
 * travel as strings. Getters and setters are plain field access, except getScaleToFit, which maps
 * an unset flag to false.
 */
package com.mobile.bnperks.models.parcelableModel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotional_offers implements Parcelable {

    /**
     * Each string field stays null when its key is absent from the JSON. A null string also
     * survives a Parcel round trip unchanged, so callers should expect null rather than an empty
     * string.
     */
    private String promotionType, couponCode, templateType, productId, webURL, title, subtitle, shortDescription, discountTitle, longDescription, primaryColor, secondaryColor, descriptionColor, productLogo, headerImage, footerImage, backgroundImage, headerTitle, footerText, actionTitle, actionMessage, promotionToken, id;
    private boolean shouldButtonFloat;
    /**
     * Boxed so that an unset flag (null) is distinct from false. The JSON constructor assigns it
     * only when rawInfo is present, and getScaleToFit hides the null from callers.
     */
    private Boolean scaleToFit;
    private String offerWebURL;

    /**
     * Passing null restores the unset state, which getScaleToFit still reports as false.
     */
    public void setScaleToFit(Boolean scaleToFit) {
        this.scaleToFit = scaleToFit;
    }

    /**
     * A JSONException stops parsing at the failing line and is only printed. The object is still
     * constructed, with every field after that point left at its default.
     */
    public Promotional_offers(JSONObject promotionJSON, String token) {
        try {

            setPromotionType(isAvailable(promotionJSON, "promotionType"));
            setCouponCode(isAvailable(promotionJSON, "couponCode"));
            setTemplateType(isAvailable(promotionJSON, "templateType"));
            setProductId(isAvailable(promotionJSON, "productId"));
            // offerWebURL is a top-level key, whereas webURL below comes from interfaceInfo's
            // templateWebURL key.
            setOfferWebURL(isAvailable(promotionJSON, "offerWebURL"));
            setId(isAvailable(promotionJSON, "id"));

            // optJSONObject returns null instead of throwing when rawInfo is missing or not an
            // object, which leaves scaleToFit null. Inside rawInfo, a missing web_scale_to_fit
            // gives false.
            JSONObject rawObject = promotionJSON.optJSONObject("rawInfo");
            if (rawObject != null) {
                scaleToFit = rawObject.optBoolean("web_scale_to_fit", false);
            }

            // Unlike rawInfo, interfaceInfo is required. getJSONObject throws when it is absent,
            // which skips every interface field below as well as the token assignment.
            JSONObject interfaceObject = promotionJSON.getJSONObject("interfaceInfo");
            setHeaderTitle(isAvailable(interfaceObject, "headerTitle"));
            setFooterText(isAvailable(interfaceObject, "footerText"));
            setWebURL(isAvailable(interfaceObject, "templateWebURL"));
            setTitle(isAvailable(interfaceObject, "title"));
            setSubtitle(isAvailable(interfaceObject, "subtitle"));
            setShortDescription(isAvailable(interfaceObject, "shortDescription"));
            setDiscountTitle(isAvailable(interfaceObject, "discountTitle"));
            setLongDescription(isAvailable(interfaceObject, "longDescription"));
            setPrimaryColor(isAvailable(interfaceObject, "primaryColor"));
            setSecondaryColor(isAvailable(interfaceObject, "secondaryColor"));
            setDescriptionColor(isAvailable(interfaceObject, "descriptionColor"));
            setProductLogo(isAvailable(interfaceObject, "productLogo"));
            setHeaderImage(isAvailable(interfaceObject, "headerImage"));
            setFooterImage(isAvailable(interfaceObject, "footerImage"));
            setBackgroundImage(isAvailable(interfaceObject, "backgroundImage"));
            setActionTitle(isAvailable(interfaceObject, "actionTitle"));
            setActionMessage(isAvailable(interfaceObject, "actionMessage"));
            // getBoolean throws when shouldButtonFloat is missing or can't be read as a boolean,
            // so in that case promotionToken is never assigned either.
            setShouldButtonFloat(interfaceObject.getBoolean("shouldButtonFloat"));

            // The token is assigned last, only after every read above succeeds, and it comes from
            // the caller rather than from the JSON.
            promotionToken = token;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Creator<Promotional_offers> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side without the other shifts every later value into the wrong field.
     */
    protected Promotional_offers(Parcel in) {
        promotionType = in.readString();
        couponCode = in.readString();
        templateType = in.readString();
        productId = in.readString();
        webURL = in.readString();
        offerWebURL = in.readString();
        headerTitle = in.readString();
        footerText = in.readString();
        title = in.readString();
        subtitle = in.readString();
        shortDescription = in.readString();
        discountTitle = in.readString();
        longDescription = in.readString();
        primaryColor = in.readString();
        secondaryColor = in.readString();
        descriptionColor = in.readString();
        productLogo = in.readString();
        headerImage = in.readString();
        footerImage = in.readString();
        backgroundImage = in.readString();
        actionTitle = in.readString();
        actionMessage = in.readString();
        promotionToken = in.readString();
        id = in.readString();
        // The booleans are rebuilt from their string form. parseBoolean yields true only for
        // "true", ignoring case, so a scaleToFit that was written as "null" is read back as false.
        shouldButtonFloat = Boolean.parseBoolean(in.readString());
        scaleToFit = Boolean.parseBoolean(in.readString());
    }

    /**
     * Required by the Parcelable contract: createFromParcel rebuilds one instance from the Parcel,
     * and newArray allocates a typed array of the requested size.
     */
    public static final Creator<Promotional_offers> CREATOR = new Creator<Promotional_offers>() {
        @Override
        public Promotional_offers createFromParcel(Parcel in) {
            return new Promotional_offers(in);
        }

        @Override
        public Promotional_offers[] newArray(int size) {
            return new Promotional_offers[size];
        }
    };

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(promotionType);
        parcel.writeString(couponCode);
        parcel.writeString(templateType);
        parcel.writeString(productId);
        parcel.writeString(webURL);
        parcel.writeString(offerWebURL);
        parcel.writeString(headerTitle);
        parcel.writeString(footerText);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(shortDescription);
        parcel.writeString(discountTitle);
        parcel.writeString(longDescription);
        parcel.writeString(primaryColor);
        parcel.writeString(secondaryColor);
        parcel.writeString(descriptionColor);
        parcel.writeString(productLogo);
        parcel.writeString(headerImage);
        parcel.writeString(footerImage);
        parcel.writeString(backgroundImage);
        parcel.writeString(actionTitle);
        parcel.writeString(actionMessage);
        parcel.writeString(promotionToken);
        parcel.writeString(id);
        // A primitive boolean always becomes "true" or "false" here.
        parcel.writeString(String.valueOf(shouldButtonFloat));
        // String.valueOf turns a null scaleToFit into "null" rather than throwing, and the Parcel
        // constructor then reads that back as false.
        parcel.writeString(String.valueOf(scaleToFit));
    }

    /**
     * Returns the key's value as a string, or null when the key is absent. Any exception while
     * reading is printed and also yields null, so this method never throws. Non-string JSON values
     * such as numbers come back in their string form from getString.
     */
    public String isAvailable(JSONObject object, String key) {
        String thisFlag;
        try {
            if (object.has(key)) {
                thisFlag = object.getString(key);
            } else {
                thisFlag = null;
            }
        } catch (Exception e) {
            thisFlag = null;
            e.printStackTrace();
        }
        return thisFlag;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isShouldButtonFloat() {
        return shouldButtonFloat;
    }

    public void setShouldButtonFloat(boolean shouldButtonFloat) {
        this.shouldButtonFloat = shouldButtonFloat;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getFooterImage() {
        return footerImage;
    }

    public void setFooterImage(String footerImage) {
        this.footerImage = footerImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionMessage() {
        return actionMessage;
    }

    public void setActionMessage(String actionMessage) {
        this.actionMessage = actionMessage;
    }

    public String getPromotionToken() {
        return promotionToken;
    }

    public void setPromotionToken(String promotionToken) {
        this.promotionToken = promotionToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOfferWebURL() {
        return offerWebURL;
    }

    /**
     * Returns false both when the flag was never set and when it was set to false, so callers
     * can't tell those cases apart.
     */
    public Boolean getScaleToFit() {
        if (scaleToFit == null) {
            return false;
        }
        return scaleToFit;
    }

    public void setOfferWebURL(String offerWebURL) {
        this.offerWebURL = offerWebURL;
    }
}
