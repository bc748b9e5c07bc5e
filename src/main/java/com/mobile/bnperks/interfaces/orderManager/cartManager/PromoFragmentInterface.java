package com.mobile.bnperks.interfaces.orderManager.cartManager;

import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;

/**
 * Told which coupon was picked in the promo list; null when none was.
 */
public interface PromoFragmentInterface {
    void promoSelected(ApplicableCouponInfo couponInfo);
}
