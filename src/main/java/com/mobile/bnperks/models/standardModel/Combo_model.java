/*
 * Maps one product JSON object onto a serializable model whose fields all stay strings except the
 * verification flag. The constructor's type argument picks one of two key sets: type 0 reads
 * category, retail price, verification flag, image and a nested productQuantityInfo object, while
 * any other type reads id, alias id, image and product type. Each branch calls the setters in
 * order inside one try, so a missing key stops the parse there and leaves later fields null while
 * earlier ones keep their values. Both branches read productName and productPrice.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Combo_model implements Serializable {
    /**
     * Only the fields named by the chosen constructor branch get values; the rest stay null.
     */
    private String Category, productName, productDescription, productPrice, productRetailPrice, imagepath, aliasProductId,
            productId, productImage,productType;

    private String productInventory, isFiltered, custom_description;

    /**
     * Stored as a boolean although the JSON supplies a string; see setIsVerificationRequired.
     */
    private boolean isVerificationRequired;


    public Combo_model(JSONObject jsonObject, int type) {
        //type : 0 - product with category, retail price and quantity info
        //otherwise - product with id, alias id and type

        if(type == 0) {
            try {

                setCategory(jsonObject.getString("category"));
                setProductName(jsonObject.getString("productName"));
                setProductDescription(jsonObject.getString("productDescription"));
                setProductPrice(jsonObject.getString("productPrice"));
                setProductRetailPrice(jsonObject.getString("productRetail"));
                setIsVerificationRequired(jsonObject.getString("isVerificationRequired"));
                // In this branch the productImage key goes into imagepath, so getImagepath, not
                // getProductImage, returns it for type 0.
                setImagepath(jsonObject.getString("productImage"));
                // productInventory and isFiltered come from this nested object, not the top level;
                // if it is absent getJSONObject throws and custom_description is never read.
                JSONObject productQuantityInfo = jsonObject.getJSONObject("productQuantityInfo");
                setProductInventory(productQuantityInfo.getString("productInventory"));
                setIsFiltered(productQuantityInfo.getString("isFiltered"));
                setCustom_description(jsonObject.getString("custom_description"));

            } catch (Exception e) {
                // The failure is only printed; the object is still returned, partly filled.
                e.printStackTrace();
            }
        }else{
            try {
                setProductId(jsonObject.getString("productId"));
                setProductName(jsonObject.getString("productName"));
                setAliasProductId(jsonObject.getString("aliasProductId"));
                setProductPrice(jsonObject.getString("productPrice"));
                // Here the same productImage key fills productImage, leaving imagepath null.
                setProductImage(jsonObject.getString("productImage"));
                setProductType(jsonObject.getString("productType"));

            } catch (JSONException e) {
                // A missing key is only logged; the fields set before it keep their values.
                Log.d("error","caught exception in GiftCardListModel constructor in GiftCardListModel "+e);
            }

        }


    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAliasProductId() {
        return aliasProductId;
    }

    public void setAliasProductId(String aliasProductId) {
        this.aliasProductId = aliasProductId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getImagepath() {
        return imagepath;
    }
    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
    public String getCategory() {
        return Category;
    }
    public void setCategory(String category) {
        Category = category;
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
    /**
     * Returns the raw string read from productQuantityInfo, not a boolean.
     */
    public String isFiltered() {
        return isFiltered;
    }
    public void setIsFiltered(String isFiltered) {
        this.isFiltered = isFiltered;
    }
    public String getCustom_description() {
        return custom_description;
    }
    public void setCustom_description(String custom_description) {
        this.custom_description = custom_description;
    }

    public boolean getIsVerificationRequired() {
        return isVerificationRequired;
    }

    /**
     * Only the exact string "0" gives false; anything else, such as "1" or "", gives true.
     */
    public void setIsVerificationRequired(String strIsVerificationRequired) {
        if(strIsVerificationRequired.equals("0")) {
            this.isVerificationRequired = false;
        }else{
            this.isVerificationRequired = true;
        }

    }
}
