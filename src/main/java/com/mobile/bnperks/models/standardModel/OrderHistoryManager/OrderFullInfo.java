/*
 * Extends the order summary with a payment record and a list of order line items parsed from JSON.
 * OrderInfo's JSON constructor calls fillInfo, so this class's override runs inside super(object).
 * The override creates the item list, lets the superclass fill the shared fields, and then builds
 * the OrderPaymentInfo. It then turns each entry of "itemInfos" into a combo item or a plain item
 * according to its product type.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager;

import android.util.Log;

import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderComboItemInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderItemInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderPlainItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFullInfo extends OrderInfo{

    /*
     ********************************************************************************
     * Private
     *********************************************************************************/
    private OrderPaymentInfo paymentInfo;
    /**
     * This field must keep no initializer. An initializer would run after super(object) returns
     * and wipe the items filled in during construction. The no-argument constructor never calls
     * fillInfo, so on that path the list stays null.
     */
    private ArrayList<OrderItemInfo> itemInfos;


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public OrderFullInfo() {
        super();

    }

    public OrderFullInfo(JSONObject object)
    {
        super(object);
    }


    /*
     ********************************************************************************
     * Override
     ********************************************************************************/
    @Override
    public void fillInfo(JSONObject object)
    {
        // Called from the superclass constructor, before this class's fields are set up
        if (this.itemInfos == null) itemInfos = new ArrayList<OrderItemInfo>();
        // The superclass fields are filled first. A null object then returns here with an empty
        // item list and no payment info.
        super.fillInfo(object);

        if (object == null) return;

        // Created even when "paymentInfo" is missing, in which case it carries OrderPaymentInfo's
        // defaults.
        this.paymentInfo = new OrderPaymentInfo(object.optJSONObject("paymentInfo"));

        fillItemInfos(object.optJSONArray("itemInfos"));
    }


    /*
     ********************************************************************************
     * Fill Order Item
     *********************************************************************************/
    private void fillItemInfos(JSONArray array) {
        // Items are appended and never cleared, so calling fillInfo twice on one instance adds the
        // items a second time.
        if (this.itemInfos == null) this.itemInfos = new ArrayList<OrderItemInfo>();

        if (array == null) return;

        for (int i=0; i<array.length(); i++)
        {
            // An entry that is not a JSON object comes back as null, and getOrderItemInstance then
            // returns null for it, so it is skipped.
            JSONObject object = array.optJSONObject(i);
            OrderItemInfo info = getOrderItemInstance(object);

            if (info != null) {
                if (this.itemInfos == null) Log.d("order_full_info", "itemInfos is null");
                this.itemInfos.add(info);
            }
        }

        Log.d("orderInfo_sizex", "fillItemInfos orderInfo_sizex = size ==> " + this.itemInfos.size());
    }

    /**
     * A missing "productType" reads as 0, so only an explicit 9 gives a combo item. Every other
     * value, for example 3, gives a plain item.
     */
    private OrderItemInfo getOrderItemInstance(JSONObject object)
    {
        if (object == null) return null;

        // Product type 9 is a combo item
        if (object.optInt("productType") == 9)
            return new OrderComboItemInfo(object);
        else
            return new OrderPlainItemInfo(object);
    }


    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    public ArrayList<OrderItemInfo> getItemInfos() {
        return itemInfos;
    }

    public OrderPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(OrderPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

}
