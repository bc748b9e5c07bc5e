package com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager;

import com.mobile.bnperks.models.standardModel.ProductManager.ProductInfo;

import org.json.JSONObject;

/**
 * One line of an order: the product bought, how many and the line total. Subclasses set the type
 * (0 plain, 1 combo) and may override fillInfo, which the JSON constructor calls.
 */
public class OrderItemInfo {

    /*
     ********************************************************************************
     * Private
     *********************************************************************************/
    private int type;
    private String name;
    private int quantity;
    private String totalPrice;

    /**
     * Never null, so the image and price of an item without product details show as empty.
     */
    private ProductInfo productInfo;


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public OrderItemInfo() {
        this.type = 0;
        this.name = "";
        this.quantity = 0;
        this.totalPrice = "";
        this.productInfo = new ProductInfo(null);
    }

    public OrderItemInfo(JSONObject jsonObject) {
        this();
        fillInfo(jsonObject);
    }


    /*
     ********************************************************************************
     * Fill Info
     *********************************************************************************/
    public void fillInfo(JSONObject jsonObject) {
        if (jsonObject == null) return;

        this.name = jsonObject.optString("productName", "");
        this.quantity = jsonObject.optInt("productQuantity", 0);
        this.totalPrice = jsonObject.optString("totalPrice", "");
        this.productInfo = new ProductInfo(jsonObject.optJSONObject("productInfo"));
    }


    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }
}
