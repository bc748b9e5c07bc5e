/*
 * Models one coupon read from a JSON object: identity, text, active and expiry date strings, a
 * fixed amount or a percentage, limits, and three integer id lists that go with three filter
 * flags. The constructors set defaults, and fillInfo then copies each key over with a fallback. It
 * maps the numeric "type" through CouponType.copuonType and the integer arrays through jsonToList.
 * getDiscountType picks amount or percent from the amount field, and getDiscountFormatted turns
 * that choice into display text such as "$5.00" or "12.5%".
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponInfo {

    /**
     * Chosen by getDiscountType from the amount field, not read from JSON.
     */
    public enum DiscountType {
        amount,
        percent
    }

    /*
     ********************************************************************************
     * Private
     ********************************************************************************/
    private String id;
    private String code;
    private CouponType type;
    private String typeString;
    private String shortDescription;
    private String longDescription;

    private String dateActive;
    private String dateExpire;

    private Double amount;
    private Double percent;
    /**
     * Neither constructor sets this, so it stays null until fillInfo runs with a non-null object;
     * then a missing key gives 0.0.
     */
    private Double orderMinimum;

    /**
     * limit, limitPeriod and bankId also get values only from fillInfo. The two ints start at 0
     * and bankId starts at null.
     */
    private int limit;
    private int limitPeriod;

    private String bankId;

    private Boolean isCategoryFilterApplied;
    private Boolean isProductFilterApplied;
    private Boolean isProductTypeFilterApplied;

    /**
     * Each list starts empty and is replaced only when the matching JSON key holds an array.
     */
    private ArrayList<Integer> categoryInfos;
    private ArrayList<Integer> productInfos;
    private ArrayList<Integer> productTypeInfos;


    /*
     ********************************************************************************
     * Initial
     ********************************************************************************/
    public CouponInfo() {
        super();
        this.id = "";
        this.code = "";
        this.type = CouponType.promo;
        this.typeString = "";
        this.shortDescription = "";
        this.longDescription = "";
        this.dateActive = "";
        this.dateExpire = "";

        // The chained assignment sets both amount and percent to 0.0.
        this.amount = this.percent = 0.0;
        this.isCategoryFilterApplied = this.isProductFilterApplied = this.isProductTypeFilterApplied = false;

        this.categoryInfos = new ArrayList<>();
        this.productInfos = new ArrayList<>();
        this.productTypeInfos = new ArrayList<>();
    }

    public CouponInfo(JSONObject object) {
        super();
        this.id = "";
        this.code = "";
        this.type = CouponType.promo;
        this.typeString = "";
        this.shortDescription = "";
        this.longDescription = "";
        this.dateActive = "";
        this.dateExpire = "";

        this.amount = this.percent = 0.0;
        this.isCategoryFilterApplied = this.isProductFilterApplied = this.isProductTypeFilterApplied = false;

        this.categoryInfos = new ArrayList<>();
        this.productInfos = new ArrayList<>();
        this.productTypeInfos = new ArrayList<>();

        fillInfo(object);
    }

    /**
     * A null object leaves all fields at their prior values. Several JSON keys differ from the
     * field names: "couponId" feeds id, "descriptionOne" and "descriptionTwo" feed the two
     * descriptions, and "category", "product" and "productType" feed the filter flags.
     */
    public void fillInfo(JSONObject object) {
        if (object == null) return;

        this.id = object.optString("couponId", "");
        this.code = object.optString("code", "");
        // A missing key reads as 0 and so yields promo, as does any value other than 1.
        this.type = CouponType.copuonType(object.optInt("type", 0));
        this.typeString = object.optString("typeString", "");
        this.shortDescription = object.optString("descriptionOne", "");
        this.longDescription = object.optString("descriptionTwo", "");
        this.dateActive = object.optString("dateActive", "");
        this.dateExpire = object.optString("dateExpire", "");

        this.amount = object.optDouble("amount", 0.0);
        this.percent = object.optDouble("percent", 0.0);
        this.orderMinimum = object.optDouble("orderMinimum", 0.0);

        this.limit = object.optInt("limit", 0);
        this.limitPeriod = object.optInt("limitPeriod", 0);
        this.bankId = object.optString("bankId", "");

        this.isCategoryFilterApplied = object.optBoolean("category", false);
        this.isProductFilterApplied = object.optBoolean("product", false);
        this.isProductTypeFilterApplied = object.optBoolean("productType", false);

        // If the key is absent or not an array, the list keeps its current contents, so on a
        // repeated call the old ids survive.
        JSONArray categoryInfoArray = object.optJSONArray("categoryInfos");
        if (categoryInfoArray != null && categoryInfoArray instanceof JSONArray) {
            this.categoryInfos = jsonToList(categoryInfoArray);
        }

        JSONArray productInfoArray = object.optJSONArray("productInfos");
        if (productInfoArray != null && productInfoArray instanceof JSONArray) {
            this.productInfos = jsonToList(productInfoArray);
        }

        JSONArray productTypeInfoArray = object.optJSONArray("productTypeInfos");
        if (productTypeInfoArray != null && productTypeInfoArray instanceof JSONArray) {
            this.productTypeInfos = jsonToList(productTypeInfoArray);
        }
    }

    /**
     * Converts each entry with optInt, so an entry that can't be read as an int becomes 0 instead
     * of being skipped. For example, [3, "x", 7] gives [3, 0, 7]. A null array yields an empty
     * list.
     */
    private ArrayList<Integer> jsonToList(JSONArray array) {
        ArrayList<Integer> retArray = new ArrayList<>();

        if (array != null && array instanceof JSONArray) {
            int length = array.length();

            for (int i = 0; i <= length - 1; i++) {
                retArray.add(array.optInt(i, 0));
            }
        }

        return retArray;
    }


    /*
    ********************************************************************************
    * Public
     *********************************************************************************/
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CouponType getType() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getDateActive() {
        return dateActive;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getPercent() {
        return percent;
    }

    public Double getOrderMinimum() {
        return orderMinimum;
    }

    public int getLimit() {
        return limit;
    }

    public int getLimitPeriod() {
        return limitPeriod;
    }

    public String getBankId() {
        return bankId;
    }


    public Boolean getCategoryFilterApplied() {
        return isCategoryFilterApplied;
    }

    public Boolean getProductFilterApplied() {
        return isProductFilterApplied;
    }

    public Boolean getProductTypeFilterApplied() {
        return isProductTypeFilterApplied;
    }

    /**
     * Returns the internal list itself, so a caller's changes to it show up in this object.
     */
    public ArrayList<Integer> getCategoryInfos() {
        return categoryInfos;
    }

    public ArrayList<Integer> getProductInfos() {
        return productInfos;
    }

    public ArrayList<Integer> getProductTypeInfos() {
        return productTypeInfos;
    }

    /*
     ********************************************************************************
     * Public
     *********************************************************************************/
    public enum CouponType {
        promo, earned;

        /**
         * Maps 0 to promo and 1 to earned; every other int falls back to promo.
         */
        public static CouponType copuonType(int value) {
            switch (value) {
                case 0:
                    return promo;
                case 1:
                    return earned;
                default:
                    return promo;
            }
        }
    }

    /**
     * An amount above zero means a fixed amount. Zero or a negative amount means percent, even if
     * percent is also 0. With amount 0.0 and percent 15.0, for example, the result is percent.
     */
    public DiscountType getDiscountType() {
        if (getAmount() > 0)
            return DiscountType.amount;
        else
            return DiscountType.percent;
    }

    /**
     * An amount coupon is formatted with two decimals, so 5.0 becomes "$5.00". A percent coupon
     * drops trailing zeros through "#.##", so 12.50 becomes "12.5" and 10.0 becomes "10", and then
     * gets a percent sign.
     */
    public String getDiscountFormatted() {
        String sign = "$";
        // Doubled because the text goes through String.format, which turns "%%" into a single "%".
        // A lone "%" here would be read as the start of a format specifier.
        String percentSign = "%%";
        String retStr = "";

        DiscountType discountType = getDiscountType();

        switch (discountType) {
            case amount:
                retStr = String.format(sign + "%.2f", amount);
                break;

            case percent:
                DecimalFormat df = new DecimalFormat("#.##");
                String valueStr = df.format(percent);
                retStr = String.format(valueStr + percentSign);
                break;

            default:
                break;
        }

        return retStr;
    }

}
