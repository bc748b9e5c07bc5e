/*
 * The constructor sets defaults before calling fillInfo, so a null object leaves "" and "0.00".
 * fillInfo can run again to overwrite both fields. A key missing from a later object resets that
 * field to its default instead of keeping the earlier value.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager;

import org.json.JSONObject;

/**
 * A bonus applied to an order's payment: what kind of bonus it was and the amount it took off.
 */
public class BonusInfo {

    /*
     ********************************************************************************
     * Private
     *********************************************************************************/
    private String bonusTypeString;
    /**
     * Kept as the server's text rather than parsed into a number.
     */
    private String amount;


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public BonusInfo(JSONObject object) {
        this.bonusTypeString = "";
        this.amount = "0.00";

        fillInfo(object);
    }


    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    public void fillInfo(JSONObject object) {
        // A null object leaves the current values, which are the defaults when called from the
        // constructor.
        if (object == null) return;

        this.bonusTypeString = object.optString("bonusTypeString", "");
        this.amount = object.optString("amount", "0.00");
    }

    public String getBonusTypeString() {
        return bonusTypeString;
    }

    public String getAmount() {
        return amount;
    }
}
