/*
 * Holds one product, offer or favorite entry for display, filled from a server JSON object by the
 * constructor or later by setModelForSpecialPartner. The constructor stores requestType and
 * compares it with OFFER, GIFT_CARD and FAVORITE to run one of three private parsers; each reads a
 * different key set into the shared fields. Any other requestType leaves every field at its
 * default. Each parser reads keys in order and stops at the first missing required key, logging
 * the exception, so later fields stay unset. The optional disclaimerInfo object controls
 * shouldShow and disclaimerText, which start as false and an empty string.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.CategorizedPartnerModelInterface;
import com.mobile.bnperks.interfaces.FavoriteInterface;

import org.json.JSONObject;

public class ProductDetailModel implements FavoriteInterface, CategorizedPartnerModelInterface {

    /**
     * Values of requestType accepted by the JSON constructor.
     */
    public static final int
            OFFER = 0,
            GIFT_CARD = 1,
            FAVORITE = 2;

    /**
     * Which of these are set depends on the parser that ran. partnerWebsiteStringURL is only set
     * through its setter, and disclaimerText keeps its empty default unless a disclaimer is shown.
     */
    private String
            productName,
            productId,
            productType,
            productDescription,
            productDescriptionText,
            productTermsText,
            productPrice,
            productInventory,
            productRetailPrice,
            productImageStringURL,
            productPoster,
            productLink,
            offerId,
            offerType,
            partnerName,
            partnerWebsiteStringURL,
            certificateType,
            categoryId,
            locationId,
            filterApplied,
            disclaimerText = "",
            ribbontext;

    /**
     * ribbon is read with a default of false, but ribbontext is a required key in the offer and
     * gift card parsers.
     */
    private boolean ribbon;

    /**
     * Boxed flags: verificationRequired and isFavorite stay null for favorite entries, or when
     * parsing stops before their keys, so their getters can return null. shouldShow starts false
     * and is only set from optBoolean, so it is never null.
     */
    private Boolean
            verificationRequired,
            isFavorite,
            shouldShow = false;
    /**
     * requestType records which parser ran. partnerType is never read from JSON here; only
     * setPartnerType sets it.
     */
    private int
            requestType,
            partnerType;

    /**
     * Leaves every field at its default, for callers that fill the model through the setters or
     * setModelForSpecialPartner.
     */
    public ProductDetailModel(){
    }

    public  String getRibbontext() {
        return ribbontext;
    }

    public  void setRibbontext(String ribbontext) {
        this.ribbontext = ribbontext;
    }

    public boolean isRibbon() {
        return ribbon;
    }

    public void setRibbon(boolean ribbon) {
        this.ribbon = ribbon;
    }

    /**
     * requestType is stored before parsing, so it holds the requested kind even when the parser
     * stops early.
     */
    public ProductDetailModel(JSONObject jsonObject, int requestType){

        this.requestType = requestType;
        switch (requestType){
            case OFFER:
                setModelForOffer(jsonObject);
                break;
            case GIFT_CARD:
                setModelForProduct(jsonObject);
                break;
            case FAVORITE:
                setModelForFavorite(jsonObject);
                break;
        }

    }

    /**
     * Both branches return productName, so the result is the same for every requestType.
     */
    public String getProductTitle(){
        if (this.requestType == 0){
            return productName;
        }
        else {
            return productName;
        }
    }

    /**
     * Public and callable after construction; it overwrites only the id, name, description and
     * image. The description comes from the key description, not productDescription. A missing key
     * stops it at that point, as in the other parsers.
     */
    public void setModelForSpecialPartner(JSONObject jsonObject){
        try {
            setProductId(jsonObject.getString("productId"));
            setProductName(jsonObject.getString("productName"));
            setProductDescription(jsonObject.getString("description"));
            setProductImageStringURL(jsonObject.getString("productImageStringURL"));
        }
        catch (Exception e){
            Log.d("error", "caught exception in ProductDetailModel constructor in ProductDetailModel" + e);
        }
    }

    /**
     * Gift card parser: reads productType but not offerId, offerType or partnerName. Because
     * reading stops at the first missing required key, a missing hot_ribbon_text leaves shouldShow
     * false and disclaimerText empty even when disclaimerInfo is present.
     */
    private void setModelForProduct(JSONObject jsonObject){
        try {
            setProductId(jsonObject.getString("productId"));
            setProductName(jsonObject.getString("productName"));
            setProductDescription(jsonObject.getString("productDescription"));
            setProductDescriptionText(jsonObject.getString("typeInfo"));
            setProductTermsText(jsonObject.getString("termsInfo"));
            setProductPrice(jsonObject.getString("productPrice"));
            setProductRetailPrice(jsonObject.getString("productRetailPrice"));
            setProductImageStringURL(jsonObject.getString("productImageStringURL"));
            // posterImage is optional and becomes an empty string when absent.
            setProductPoster(jsonObject.optString("posterImage", ""));
            setProductLink(jsonObject.getString("productLink"));
            setProductType(jsonObject.getString("productType"));
            // verificationRequired arrives as text; setVerificationRequired turns it into a flag.
            setVerificationRequired(jsonObject.getString("verificationRequired"));
            setIsFavorite(jsonObject.getBoolean("isFavorite"));
            setCertificateType(jsonObject.getString("certificateType"));
            setCategoryId(jsonObject.getString("categoryId"));
            setProductInventory(jsonObject.getString("productInventory"));
            setFilterApplied(jsonObject.getString("filterApplied"));
            setRibbon(jsonObject.optBoolean("is_hot_product", false));
            setRibbontext(jsonObject.getString("hot_ribbon_text"));
            // The disclaimer block is optional. Without it, or with showDisclaimer false or
            // absent, shouldShow stays false and disclaimerText keeps its previous value,
            // initially empty.
            JSONObject valueObject = jsonObject.optJSONObject("disclaimerInfo");
            if (valueObject != null){
                setShouldShow(valueObject.optBoolean("showDisclaimer", false));
                if (shouldShow){
                    setDisclaimerText(valueObject.optString("disclaimer", ""));
                }
            }
        }
        catch (Exception e){
            Log.d("error", "caught exception in ProductDetailModel constructor in ProductDetailModel" + e);
        }
    }

    /**
     * Offer parser: reads the same core keys as the gift card parser plus offerId, offerType and
     * partnerName, without productType. Here productInventory is read before the image keys, so a
     * missing image key still leaves the inventory set.
     */
    private void setModelForOffer(JSONObject jsonObject){
        try {
            setProductId(jsonObject.getString("productId"));
            setProductName(jsonObject.getString("productName"));
            setProductDescription(jsonObject.getString("productDescription"));
            setProductDescriptionText(jsonObject.getString("typeInfo"));
            setProductTermsText(jsonObject.getString("termsInfo"));
            setProductPrice(jsonObject.getString("productPrice"));
            setProductRetailPrice(jsonObject.getString("productRetailPrice"));
            setProductInventory(jsonObject.getString("productInventory"));
            setProductImageStringURL(jsonObject.getString("productImageStringURL"));
            setProductPoster(jsonObject.optString("posterImage", ""));
            setProductLink(jsonObject.getString("productLink"));
            setOfferId(jsonObject.getString("offerId"));
            setOfferType(jsonObject.getString("offerType"));
            setPartnerName(jsonObject.getString("partnerName"));
            setVerificationRequired(jsonObject.getString("verificationRequired"));
            setIsFavorite(jsonObject.getBoolean("isFavorite"));
            setCertificateType(jsonObject.getString("certificateType"));
            setCategoryId(jsonObject.getString("categoryId"));
            setFilterApplied(jsonObject.getString("filterApplied"));
            setRibbon(jsonObject.optBoolean("is_hot_product", false));
            setRibbontext(jsonObject.getString("hot_ribbon_text"));
            JSONObject valueObject = jsonObject.optJSONObject("disclaimerInfo");
            if (valueObject != null){
                setShouldShow(valueObject.optBoolean("showDisclaimer", false));
                if (shouldShow){
                    setDisclaimerText(valueObject.optString("disclaimer", ""));
                }
            }
        }
        catch (Exception e){
            Log.d("error", "caught exception in ProductDetailModel constructor in ProductDetailModel" + e);
        }
    }


    /**
     * Favorite parser: reads a smaller key set and takes the image from productThumbnailStringURL.
     * It sets locationId, which no other parser does, and leaves prices, terms, the verification
     * flag and the favorite flag unset.
     */
    private void setModelForFavorite(JSONObject jsonObject){
        try {
            setProductId(jsonObject.getString("productId"));
            setOfferId(jsonObject.getString("offerId"));
            setLocationId(jsonObject.getString("locationId"));
            setOfferType(jsonObject.getString("offerType"));
            setProductName(jsonObject.getString("productName"));
            setProductImageStringURL(jsonObject.getString("productThumbnailStringURL"));
            setProductPoster(jsonObject.optString("posterImage", ""));
            setProductDescription(jsonObject.getString("productDescription"));
            JSONObject valueObject = jsonObject.optJSONObject("disclaimerInfo");
            if (valueObject != null){
                setShouldShow(valueObject.optBoolean("showDisclaimer", false));
                if (shouldShow){
                    setDisclaimerText(valueObject.optString("disclaimer", ""));
                }
            }
        }
        catch (Exception e){
            Log.d("error", "caught exception in ProductDetailModel constructor in ProductDetailModel" + e);
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductDescriptionText() {
        return productDescriptionText;
    }

    public void setProductDescriptionText(String productDescriptionText) {
        this.productDescriptionText = productDescriptionText;
    }

    public String getProductTermsText() {
        return productTermsText;
    }

    public void setProductTermsText(String productTermsText) {
        this.productTermsText = productTermsText;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductRetailPrice() {
        return productRetailPrice;
    }

    public void setProductRetailPrice(String productRetailPrice) {
        this.productRetailPrice = productRetailPrice;
    }

    public String getProductInventory() {
        return productInventory;
    }

    public void setProductInventory(String productInventory) {
        this.productInventory = productInventory;
    }

    public String getProductImageStringURL() {
        return productImageStringURL;
    }

    public void setProductImageStringURL(String productImageStringURL) {
        this.productImageStringURL = productImageStringURL;
    }

    public String getProductPoster() {
        return productPoster;
    }

    public void setProductPoster(String productPoster) {
        this.productPoster = productPoster;
    }

    public String getProductLink() {
        return productLink;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }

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

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerWebsiteStringURL() {
        return partnerWebsiteStringURL;
    }

    public void setPartnerWebsiteStringURL(String partnerWebsiteStringURL) {
        this.partnerWebsiteStringURL = partnerWebsiteStringURL;
    }

    public Boolean getVerificationRequired() {
        return verificationRequired;
    }

    /**
     * Only the exact text "0" gives false; any other string, such as "1", "false" or "", gives
     * true. A null argument throws a NullPointerException, which the calling parser catches and
     * logs.
     */
    public void setVerificationRequired(String isRequired) {
        if (isRequired.equals("0")){
            this.verificationRequired = false;
        }
        else {
            this.verificationRequired = true;
        }
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Derived on each call from productDescription rather than stored, so it follows later changes
     * to the description.
     */
    public String getOfferTitle(){
        return GlobalFunction.extractTitleFromOffer(getProductDescription());
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(String filterApplied) {
        this.filterApplied = filterApplied;
    }

    /**
     * Private: shouldShow and disclaimerText change only while a parser reads disclaimerInfo.
     */
    private void setDisclaimerText(String text){
        this.disclaimerText = text;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    private void setShouldShow(Boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    /**
     * Returns a primitive; shouldShow is never null, so the unboxing cannot throw.
     */
    public boolean getShouldShow() {
        return shouldShow;
    }

    public int getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
    }


}
