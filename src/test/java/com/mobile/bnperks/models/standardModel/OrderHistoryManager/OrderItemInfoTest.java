/*
 * Parses one order-detail JSON through OrderFullInfo and OrderInfo. It checks how each item line
 * is typed and filled: a plain product line, a combo line with restaurant and movie parts, and the
 * billing and shipping blocks.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager;

import static org.junit.Assert.assertEquals;

import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderComboItemInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderItemManager.OrderItemInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How an order's item lines are read from the server's order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemInfoTest {

    /**
     * Two item lines: productType 1 with a full productInfo, and productType 9 with restaurantItem
     * and movieItem but no productInfo. billingInfo is present; shippingInfo is absent.
     */
    private static final String ORDER = "{\"orderId\":\"77\",\"itemInfos\":["
            + "{\"productType\":1,\"productName\":\"Gift Card\",\"productQuantity\":2,\"totalPrice\":\"50.00\","
            + "\"productInfo\":{\"productId\":\"31\",\"productName\":\"Gift Card\",\"productPrice\":\"25.00\","
            + "\"productImageStringURL\":\"http://localhost/card.png\"}},"
            + "{\"productType\":9,\"productName\":\"Dinner and a Movie\",\"productQuantity\":1,\"totalPrice\":\"40.00\","
            + "\"restaurantItem\":{\"productName\":\"Bistro\",\"productQuantity\":1},"
            + "\"movieItem\":{\"productName\":\"Cinema\",\"productQuantity\":2}}],"
            + "\"billingInfo\":{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"ZIP\":\"10001\"}}";

    @Test
    public void plainAndComboLinesGetTheirTypeNameQuantityAndTotal() throws Exception {
        OrderFullInfo order = new OrderFullInfo(new JSONObject(ORDER));

        OrderItemInfo plain = order.getItemInfos().get(0);
        // The server's productType 1 is expected to read back as type 0.
        assertEquals(0, plain.getType());
        assertEquals("Gift Card", plain.getName());
        assertEquals(2, plain.getQuantity());
        assertEquals("50.00", plain.getTotalPrice());
        assertEquals("25.00", plain.getProductInfo().getPrice());
        assertEquals("http://localhost/card.png", plain.getProductInfo().getImage());

        // The cast throws ClassCastException unless productType 9 produced an OrderComboItemInfo;
        // its type then reads as 1.
        OrderComboItemInfo combo = (OrderComboItemInfo) order.getItemInfos().get(1);
        assertEquals(1, combo.getType());
        assertEquals("40.00", combo.getTotalPrice());
        assertEquals("Bistro", combo.getRestaurantItem().getName());
        assertEquals(2, combo.getMovieItem().getQuantity());
        // The movie part has no productType of its own and is expected to read as type 0.
        assertEquals(0, combo.getMovieItem().getType());
    }

    @Test
    public void aLineWithoutProductDetailsShowsEmptyImageAndPrice() throws Exception {
        OrderComboItemInfo combo = (OrderComboItemInfo) new OrderFullInfo(new JSONObject(ORDER)).getItemInfos().get(1);
        // Parts without productInfo give empty strings for image and price, not null.
        assertEquals("", combo.getRestaurantItem().getProductInfo().getImage());
        assertEquals("", combo.getProductInfo().getPrice());
    }

    @Test
    public void billingNameIsFirstAndLastName() throws Exception {
        OrderInfo order = new OrderInfo(new JSONObject(ORDER));
        // The full name joins first and last name with one space.
        assertEquals("Ann Lee", order.getBillingInfo().getFullName());
        assertEquals("10001", order.getBillingInfo().getZIP());
        // With no shippingInfo in the JSON, the shipping block still exists and its full name is
        // empty.
        assertEquals("", order.getShippingInfo().getFullName());
    }
}
