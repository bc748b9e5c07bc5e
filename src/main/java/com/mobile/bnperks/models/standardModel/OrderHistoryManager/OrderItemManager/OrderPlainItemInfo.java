/*
 * Order item with no sub-items: both constructors set type 0 after the parent constructor runs,
 * unlike combo items, which use 1.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager;

import org.json.JSONObject;

public class OrderPlainItemInfo extends OrderItemInfo {

    public OrderPlainItemInfo() {
        super();
        this.setType(0);
    }

    public OrderPlainItemInfo(JSONObject jsonObject) {
        super(jsonObject);
        this.setType(0);
    }
}
