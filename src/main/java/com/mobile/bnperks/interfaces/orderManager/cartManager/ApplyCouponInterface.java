package com.mobile.bnperks.interfaces.orderManager.cartManager;

import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;

/**
 * Receives the result of applying a typed coupon code; info is null on failure.
 */
public interface ApplyCouponInterface {
    void applyCouponResponse(Boolean succeed, String message, ApplicableCouponInfo info);
}
