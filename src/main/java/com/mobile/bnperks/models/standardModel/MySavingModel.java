/*
 * Reads its fields once, in the constructor, from a single JSON object. A missing key becomes ""
 * or "0.00", never null. savedAmount is the only field with a setter, so it is the only one that
 * changes after parsing.
 */
package com.mobile.bnperks.models.standardModel;

import org.json.JSONObject;

/**
 * One entry of the My Savings list (offerSavingsInfo). A saved amount of "0.00" means the member
 * has not entered the saving yet.
 */
public class MySavingModel {
    private String savingsId;
    private String savedAmount;
    private String productName;
    private String productDescription;
    private String productImage;
    private String dateRedeemed;

    /**
     * jsonObject must not be null. optString also turns a JSON number into text, so
     * {"savedAmount": 12.5} yields "12.5", not "12.50".
     */
    public MySavingModel(JSONObject jsonObject) {
        this.savingsId = jsonObject.optString("savingsId", "");
        this.savedAmount = jsonObject.optString("savedAmount", "0.00");
        this.productName = jsonObject.optString("productName", "");
        this.productDescription = jsonObject.optString("productDescription", "");
        this.productImage = jsonObject.optString("productImage", "");
        this.dateRedeemed = jsonObject.optString("dateRedeemed", "");
    }

    public String getSavingsId() {
        return savingsId;
    }

    public String getSavedAmount() {
        return savedAmount;
    }

    /**
     * Lets the amount the member enters replace the parsed value, including the "0.00"
     * placeholder.
     */
    public void setSavedAmount(String savedAmount) {
        this.savedAmount = savedAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getDateRedeemed() {
        return dateRedeemed;
    }
}
