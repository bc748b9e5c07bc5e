/*
 * Models an order item that pairs a restaurant item with a movie item, each parsed as a plain
 * item, and marks itself with type 1.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager;

import org.json.JSONObject;

public class OrderComboItemInfo extends OrderItemInfo {

    private OrderPlainItemInfo restaurantItem;
    private OrderPlainItemInfo movieItem;

    public OrderPlainItemInfo getRestaurantItem() {
        return this.restaurantItem;
    }

    public void setRestaurantItem(OrderPlainItemInfo restaurantItem) {
        this.restaurantItem = restaurantItem;
    }

    public OrderPlainItemInfo getMovieItem() {
        return this.movieItem;
    }

    public void setMovieItem(OrderPlainItemInfo movieItem) {
        this.movieItem = movieItem;
    }


    public OrderComboItemInfo() {
        super();
        this.setType(1);
    }

    public OrderComboItemInfo(JSONObject jsonObject) {
        super(jsonObject);
        this.setType(1);
    }

    @Override
    public void fillInfo(JSONObject jsonObject) {
        super.fillInfo(jsonObject);
        // Null input stops after the parent's fill, so both sub-items keep whatever they held
        // before.
        if (jsonObject == null) {
            return;
        }

        // optJSONObject gives null for a missing or non-object key, but a new plain item is still
        // built from it, so after a non-null fill both fields are non-null.
        this.setRestaurantItem(new OrderPlainItemInfo(jsonObject.optJSONObject("restaurantItem")));
        this.setMovieItem(new OrderPlainItemInfo(jsonObject.optJSONObject("movieItem")));
    }
}
