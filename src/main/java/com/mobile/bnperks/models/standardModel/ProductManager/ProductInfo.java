package com.mobile.bnperks.models.standardModel.ProductManager;

import org.json.JSONObject;

/**
 * A product as the server lists it, read with the same keys as SpecialPartnerInfo plus its price.
 * Missing keys keep the defaults, so no field is ever null.
 */
public class ProductInfo {

    private String productId = "0";
    private String name = "";
    private String description = "";
    private String image = "";
    private String price = "";

    public ProductInfo(JSONObject jsonObject) {
        fillInfo(jsonObject);
    }

    public void fillInfo(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.productId = jsonObject.optString("productId", "0");
        this.name = jsonObject.optString("productName", "");
        this.description = jsonObject.optString("description", "");
        this.image = jsonObject.optString("productImageStringURL", "");
        this.price = jsonObject.optString("productPrice", "");
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
