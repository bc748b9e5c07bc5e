/*
 * Builds a gift card list entry from one JSON object: id, name, description, thumbnail, poster
 * image, type, and a hot-product ribbon flag with its text. The constructor sets fields in order
 * inside one try, so a missing required key stops there and leaves the later fields null.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardListModel {
    private String productId, productName, productDescription, productThumbnail, productPoster, productType;
    private String productribbontext;
    public String getProductribbontext() {
        return productribbontext;
    }

    public void setProductribbontext(String productribbontext) {
        this.productribbontext = productribbontext;
    }



    public boolean isRibbon() {
        return ribbon;
    }

    public void setRibbon(boolean ribbon) {

        this.ribbon = ribbon;
    }

    /**
     * Declared after its accessors; false unless is_hot_product is present and true.
     */
    private boolean ribbon;

    public GiftCardListModel(JSONObject jsonObject) {

        try {

            // A missing productId falls back to the fixed default instead of failing, unlike the
            // getString reads below.
            setProductId(jsonObject.optString("productId","100308") );
            setProductName(jsonObject.getString("productName"));
            setProductDescription(jsonObject.getString("productDescription"));
            setProductThumbnail(jsonObject.getString("productThumbnail"));
            // The JSON key is posterImage; it is stored as productPoster.
            setProductPoster(jsonObject.getString("posterImage"));
            setProductType(jsonObject.getString("productType"));
            // optBoolean also accepts the strings "true" and "false" and otherwise returns the
            // false default.
            setRibbon(jsonObject.optBoolean("is_hot_product",false));
            // Read last with getString, so an item without hot_ribbon_text keeps every other field
            // but gets a null ribbon text, even when the ribbon flag is true.
            setProductribbontext(jsonObject.getString("hot_ribbon_text"));
        } catch (JSONException e) {
            Log.d("error","caught exception in GiftCardListModel constructor in GiftCardListModel "+e);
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

    public String getProductThumbnail() {
        return productThumbnail;
    }

    public void setProductThumbnail(String productThumbnail) {
        this.productThumbnail = productThumbnail;
    }

    public void setProductPoster(String poster) {
        this.productPoster = poster;
    }

    public String  getProductPoster() {
        return productPoster;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
