/*
 * Builds a cart entry from one JSON object, copying each known top-level key into a string field
 * and leaving absent keys null. When the object marks itself as a combo, the constructor also
 * reads two nested objects and sets the two combo flags. restaurantInfo fills the rest_ fields and
 * movieInfo fills the movie_ fields. All parsing runs in one try block, so a JSONException ends it
 * at the failing step: fields set before it keep their values and the rest stay at their defaults,
 * with the error only logged. Apart from the two combo setters, which turn strings into booleans,
 * the accessors are plain field access.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain data holder with no validation. The JSON constructor is its only constructor, so every
 * instance starts from a server object.
 */
public class CartModel {

    /**
     * Every field keeps the server's value as a string, including prices, quantities and flags;
     * nothing here is parsed into numbers.
     */
    private String cartId;
    private String productName;
    private String productPrice;
    private String productDescription;
    private String productThumbnail;
    private String partnerName;
    private String productId;
    private String offerId;
    /**
     * productQuantity is text, so parse it before doing arithmetic, and expect null when the key
     * was absent.
     */
    private String productQuantity;
    private String locationId;
    private String partnerAddressOne;
    private String partnerAddressTwo;
    private String partnerCity;
    private String partnerState;
    private String partnerZIP;
    private String partnerPhone;
    private String partnerEmail;
    private String productInventoryAllowed;
    /**
     * filterApplied, isFiltered and didUpdated are flag-like values kept as raw strings, so
     * compare them exactly as the server sends them rather than as booleans.
     */
    private String filterApplied;
    private String message;
    private String isFiltered;
    private String didUpdated;
    private String totalPrice;

    /**
     * Filled only for combo entries, from the restaurantInfo object. Each field is null for other
     * entries or when its key is absent inside restaurantInfo.
     */
    String  rest_product_image,
            rest_product_quantity,
            rest_cart_id,
            rest_pruduct_price,
            rest_product_name,
            rest_product_id ,
            rest_product_thumbnail ;


    /**
     * Filled only for combo entries, from the movieInfo object, which is read after
     * restaurantInfo.
     */
    String  movie_product_image,
            movie_product_quantity,
            movie_cart_id,
            movie_pruduct_price,
            movie_product_name,
            movie_product_id ,
            movie_product_thumbnail ;


    /**
     * Both default to false and stay false for non-combo entries, because their setters are called
     * only inside the combo branch.
     */
    boolean isComboProduct,isComboDefinedProduct;





    /**
     * Each has() check makes its key optional, so a missing top-level key leaves the field null
     * instead of throwing. All these plain fields are read before the combo check, so a failure in
     * the combo branch leaves them set.
     */
    public CartModel(JSONObject responseObj){
        try {
            // getString returns numeric or boolean JSON values in string form, so for example a
            // productPrice of 12.5 is stored as "12.5".
            if (responseObj.has("productName")) {
                setProductName(responseObj.getString("productName"));
            }
            if (responseObj.has("productPrice")) {
                setProductPrice(responseObj.getString("productPrice"));
            }
            if (responseObj.has("productDescription")) {
                setProductDescription(responseObj.getString("productDescription"));
            }
            if (responseObj.has("productThumbnail")) {
                setProductThumbnail(responseObj.getString("productThumbnail"));
            }
            if (responseObj.has("partnerName")) {
                setPartnerName(responseObj.getString("partnerName"));
            }
            if (responseObj.has("productId")) {
                setProductId(responseObj.getString("productId"));
            }
            if (responseObj.has("offerId")) {
                setOfferId(responseObj.getString("offerId"));
            }
            if (responseObj.has("productQuantity")) {
                setProductQuantity(responseObj.getString("productQuantity"));
            }
            if (responseObj.has("locationId")) {
                setLocationId(responseObj.getString("locationId"));
            }
            if (responseObj.has("partnerAddressOne")) {
                setPartnerAddressOne(responseObj.getString("partnerAddressOne"));
            }
            if (responseObj.has("partnerAddressTwo")) {
                setPartnerAddressTwo(responseObj.getString("partnerAddressTwo"));
            }
            if (responseObj.has("partnerCity")) {
                setPartnerCity(responseObj.getString("partnerCity"));
            }
            if (responseObj.has("partnerState")) {
                setPartnerState(responseObj.getString("partnerState"));
            }
            if (responseObj.has("partnerZIP")) {
                setPartnerZIP(responseObj.getString("partnerZIP"));
            }
            if (responseObj.has("partnerPhone")) {
                setPartnerPhone(responseObj.getString("partnerPhone"));
            }
            if (responseObj.has("partnerEmail")) {
                setPartnerEmail(responseObj.getString("partnerEmail"));
            }
            if (responseObj.has("productInventoryAllowed")) {
                setProductInventoryAllowed(responseObj.getString("productInventoryAllowed"));
            }
            if (responseObj.has("filterApplied")) {
                setFilterApplied(responseObj.getString("filterApplied"));
            }
            if (responseObj.has("message")) {
                setMessage(responseObj.getString("message"));
            }
            if (responseObj.has("isFiltered")) {
                setIsFiltered(responseObj.getString("isFiltered"));
            }
            if (responseObj.has("didUpdated")) {
                setDidUpdated(responseObj.getString("didUpdated"));
            }
            if (responseObj.has("totalPrice")) {
                setTotalPrice(responseObj.getString("totalPrice"));
            }
            if (responseObj.has("cartId")) {
                setCartId(responseObj.getString("cartId"));
            }

            // Unlike the keys above, isComboProduct is read without a has() check, so a missing
            // key throws and skips the whole combo branch. The || short-circuits: when
            // isComboProduct is "1", isComboDefinedProduct is never read, and otherwise it is
            // required. For example, "0" and "1" enter the branch, "0" and "0" skip it, and "0"
            // with isComboDefinedProduct absent throws.
            if(responseObj.getString("isComboProduct").equals("1") || responseObj.getString("isComboDefinedProduct").equals("1"))
            {
                // Once the branch is entered, restaurantInfo must exist. getJSONObject throws
                // otherwise, before either combo flag is set.
                JSONObject resJSON=responseObj.getJSONObject("restaurantInfo");
                // Always true at this point, since the condition above has already read
                // isComboProduct.
                if (responseObj.has("isComboProduct")) {
                    setIsComboProduct(responseObj.getString("isComboProduct"));
                }
                // This check is needed because the short-circuit above may have skipped this key.
                // When the key is absent, isComboDefinedProduct stays false.
                if (responseObj.has("isComboDefinedProduct")) {
                    setIsComboDefinedProduct(responseObj.getString("isComboDefinedProduct"));
                }

                // Keys inside restaurantInfo share names with top-level keys but go into the
                // separate rest_ fields, so productName here never overwrites the value returned
                // by getProductName.
                if (resJSON.has("productImage")) {
                    setRest_product_image(resJSON.getString("productImage"));
                }
                if (resJSON.has("productQuantity")) {
                    setRest_product_quantity(resJSON.getString("productQuantity"));
                }
                if (resJSON.has("cartId")) {
                    // This nested cartId is stored apart from the top-level cartId. A combo entry
                    // can therefore carry three cart ids: the entry's own, the restaurant part's
                    // and the movie part's.
                    setRest_cart_id(resJSON.getString("cartId"));
                }
                if (resJSON.has("productPrice")) {
                    setRest_pruduct_price(resJSON.getString("productPrice"));
                }
                if (resJSON.has("productName")) {
                    setRest_product_name(resJSON.getString("productName"));
                }
                if (resJSON.has("productId")) {
                    setRest_product_id(resJSON.getString("productId"));
                }
                if (resJSON.has("productThumbnail")) {
                    setRest_product_thumbnail(resJSON.getString("productThumbnail"));
                }

                // Read after every rest_ field is set, so a missing movieInfo keeps the restaurant
                // data and leaves only the movie_ fields null.
                JSONObject movieJSON=responseObj.getJSONObject("movieInfo");
                if (movieJSON.has("productImage")) {
                    setMovie_product_image(movieJSON.getString("productImage"));
                }
                if (movieJSON.has("productQuantity")) {
                    setMovie_product_quantity(movieJSON.getString("productQuantity"));
                }
                if (movieJSON.has("cartId")) {
                    setMovie_cart_id(movieJSON.getString("cartId"));
                }
                if (movieJSON.has("productPrice")) {
                    setMovie_pruduct_price(movieJSON.getString("productPrice"));
                }
                if (movieJSON.has("productName")) {
                    setMovie_product_name(movieJSON.getString("productName"));
                }
                if (movieJSON.has("productId")) {
                    setMovie_product_id(movieJSON.getString("productId"));
                }
                if (movieJSON.has("productThumbnail")) {
                    setMovie_product_thumbnail(movieJSON.getString("productThumbnail"));
                }


            }




        }
        catch (JSONException e)
        {
            // The exception is only logged, under the tag "error". The caller still receives an
            // object and must cope with null fields and false flags.
            Log.d("error", "caught ecxception in CartModel constructor "+e);
        }

    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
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

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPartnerAddressOne() {
        return partnerAddressOne;
    }

    public void setPartnerAddressOne(String partnerAddressOne) {
        this.partnerAddressOne = partnerAddressOne;
    }

    public String getPartnerAddressTwo() {
        return partnerAddressTwo;
    }

    public void setPartnerAddressTwo(String partnerAddressTwo) {
        this.partnerAddressTwo = partnerAddressTwo;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public String getPartnerState() {
        return partnerState;
    }

    public void setPartnerState(String partnerState) {
        this.partnerState = partnerState;
    }

    public String getPartnerZIP() {
        return partnerZIP;
    }

    public void setPartnerZIP(String partnerZIP) {
        this.partnerZIP = partnerZIP;
    }

    public String getPartnerPhone() {
        return partnerPhone;
    }

    public void setPartnerPhone(String partnerPhone) {
        this.partnerPhone = partnerPhone;
    }

    public String getPartnerEmail() {
        return partnerEmail;
    }

    public void setPartnerEmail(String partnerEmail) {
        this.partnerEmail = partnerEmail;
    }

    public String getProductInventoryAllowed() {
        return productInventoryAllowed;
    }

    public void setProductInventoryAllowed(String productInventoryAllowed) {
        this.productInventoryAllowed = productInventoryAllowed;
    }

    public String getFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(String filterApplied) {
        this.filterApplied = filterApplied;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIsFiltered() {
        return isFiltered;
    }

    public void setIsFiltered(String isFiltered) {
        this.isFiltered = isFiltered;
    }

    public String getDidUpdated() {
        return didUpdated;
    }

    public void setDidUpdated(String didUpdated) {
        this.didUpdated = didUpdated;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Getters for the rest_ and movie_ fields return null for entries that did not enter the combo
     * branch.
     */
    public String getRest_product_image() {
        return rest_product_image;
    }

    public void setRest_product_image(String rest_product_image) {
        this.rest_product_image = rest_product_image;
    }

    public String getRest_product_quantity() {
        return rest_product_quantity;
    }

    public void setRest_product_quantity(String rest_product_quantity) {
        this.rest_product_quantity = rest_product_quantity;
    }

    public String getRest_cart_id() {
        return rest_cart_id;
    }

    public void setRest_cart_id(String rest_cart_id) {
        this.rest_cart_id = rest_cart_id;
    }

    public String getRest_pruduct_price() {
        return rest_pruduct_price;
    }

    public void setRest_pruduct_price(String rest_pruduct_price) {
        this.rest_pruduct_price = rest_pruduct_price;
    }

    public String getRest_product_name() {
        return rest_product_name;
    }

    public void setRest_product_name(String rest_product_name) {
        this.rest_product_name = rest_product_name;
    }

    public String getRest_product_id() {
        return rest_product_id;
    }

    public void setRest_product_id(String rest_product_id) {
        this.rest_product_id = rest_product_id;
    }

    public String getRest_product_thumbnail() {
        return rest_product_thumbnail;
    }

    public void setRest_product_thumbnail(String rest_product_thumbnail) {
        this.rest_product_thumbnail = rest_product_thumbnail;
    }

    public String getMovie_product_image() {
        return movie_product_image;
    }

    public void setMovie_product_image(String movie_product_image) {
        this.movie_product_image = movie_product_image;
    }

    public String getMovie_product_quantity() {
        return movie_product_quantity;
    }

    public void setMovie_product_quantity(String movie_product_quantity) {
        this.movie_product_quantity = movie_product_quantity;
    }

    public String getMovie_cart_id() {
        return movie_cart_id;
    }

    public void setMovie_cart_id(String movie_cart_id) {
        this.movie_cart_id = movie_cart_id;
    }

    public String getMovie_pruduct_price() {
        return movie_pruduct_price;
    }

    public void setMovie_pruduct_price(String movie_pruduct_price) {
        this.movie_pruduct_price = movie_pruduct_price;
    }

    public String getMovie_product_name() {
        return movie_product_name;
    }

    public void setMovie_product_name(String movie_product_name) {
        this.movie_product_name = movie_product_name;
    }

    public String getMovie_product_id() {
        return movie_product_id;
    }

    public void setMovie_product_id(String movie_product_id) {
        this.movie_product_id = movie_product_id;
    }

    public String getMovie_product_thumbnail() {
        return movie_product_thumbnail;
    }

    public void setMovie_product_thumbnail(String movie_product_thumbnail) {
        this.movie_product_thumbnail = movie_product_thumbnail;
    }

    /**
     * Reports true only if setIsComboProduct ran with a value other than "0".
     */
    public boolean getIsComboProduct() {
        return isComboProduct;
    }

    public boolean getIsComboDefinedProduct() {
        return isComboDefinedProduct;
    }

    /**
     * Any string except exactly "0" counts as true, so "1", "true" or an empty string all give
     * true. str must be non-null, because equals is called on it.
     */
    public void setIsComboProduct(String str) {
       if(str.equals("0"))
           isComboProduct=false;
        else isComboProduct=true;
    }

    /**
     * Same rule as setIsComboProduct: only "0" maps to false.
     */
    public void setIsComboDefinedProduct(String str) {
        if(str.equals("0"))
            isComboDefinedProduct=false;
        else isComboDefinedProduct=true;
    }
}
