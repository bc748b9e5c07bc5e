/*
 * Holds a partner product parsed from JSON, plus a special key that getType maps onto the
 * SpecialType enum. fillInfo gives each field a default for an absent key, so missing data never
 * throws, and the JSON constructor simply delegates to it. The partner type is part of the
 * CategorizedPartnerModelInterface contract and is set only through its setter.
 */
package com.mobile.bnperks.models.standardModel;

import com.mobile.bnperks.interfaces.CategorizedPartnerModelInterface;

import org.json.JSONObject;

public class SpecialPartnerInfo implements CategorizedPartnerModelInterface {

    public enum SpecialType {
        undefined,
        diningDough,
        hearInAmerica;

        /**
         * Exact, case-sensitive match on two fixed keys; any other value maps to undefined. A null
         * key would throw on equals, so callers must pass a non-null string.
         */
        public static SpecialType fromKey(String key) {
            if (key.equals("DINING_DOUGH"))
                return SpecialType.diningDough;
            else if (key.equals("HEAR_IN_AMERICA"))
                return SpecialType.hearInAmerica;
            else return SpecialType.undefined;
        }
    }

    //
    // Internal variables
    //
    private String productId = "0";
    private String productName = "";
    private String productImageStringURL = "";
    private String productDescription = "";
    private Boolean isSpecial = false;
    private String specialKey = "";
    private int partnerType;

    @Override
    public int getPartnerType() {
        return partnerType;
    }

    @Override
    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
    }

    public SpecialPartnerInfo() {

    }

    public SpecialPartnerInfo(JSONObject jsonObject) {
        fillInfo(jsonObject);
    }

    /**
     * Null input returns without changes, keeping earlier values; on a repeat call, keys that are
     * present overwrite the old values and absent ones reset each field to its default.
     */
    public void fillInfo(JSONObject jsonObject) {

        if (jsonObject == null)
            return;

        // id
        this.productId = jsonObject.optString("productId", "0");

        // name
        this.productName = jsonObject.optString("productName", "");

        // image string url
        this.productImageStringURL = jsonObject.optString("productImageStringURL", "");

        // description
        this.productDescription = jsonObject.optString("description", "");

        this.isSpecial = jsonObject.optBoolean("isSpecial", false);

        this.specialKey = jsonObject.optString("specialKey", "");
    }

    public String getSpecialKey() {
        return this.specialKey;
    }

    public Boolean getIsSpecial() {

        return this.isSpecial;
    }

    public String getProductDescription() {
        return this.productDescription;
    }

    public String getProductImageStringURL() {
        return this.productImageStringURL;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductId() {
        return productId;
    }

    public SpecialType getType() {
        // Substitutes "" for a null key so fromKey yields undefined instead of throwing.
        return SpecialType.fromKey(getSpecialKey() != null ? getSpecialKey() : "");
    }
}
