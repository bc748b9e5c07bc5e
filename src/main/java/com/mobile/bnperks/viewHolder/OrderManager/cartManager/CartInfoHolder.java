/*
 * Switches a cart's coupon area between three states by showing or hiding a nested coupon-info
 * view and an apply-coupon label: the label alone, the coupon info alone, or neither. Both
 * children are looked up once in the constructor, so the given view must contain both ids.
 */
package com.mobile.bnperks.viewHolder.OrderManager.cartManager;

import android.view.View;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.viewHolder.CentralViewHolder;

public class CartInfoHolder extends CentralViewHolder {
    public CouponInfoViewHolder couponView;
    public TextView applyCouponLabel;

    
    public CartInfoHolder(View view) {
        super(view);
        // The coupon-info child gets its own holder so that its root can be shown or hidden as one
        // unit.
        couponView = new CouponInfoViewHolder(view.findViewById(R.id.coupon_info));
        applyCouponLabel = (TextView) view.findViewById(R.id.apply_coupon);
    }
    
    // MARK : UI State Management
    
    public void showApplyCoupon(){
        couponView.getRootView().setVisibility(View.GONE);
        applyCouponLabel.setVisibility(View.VISIBLE);
    }
    
    public void showAppliedCoupon(){
        couponView.getRootView().setVisibility(View.VISIBLE);
        applyCouponLabel.setVisibility(View.GONE);
    }
    
    /**
     * Hides both views, which leaves no coupon entry point on screen.
     */
    public void disableCoupon(){
        couponView.getRootView().setVisibility(View.GONE);
        applyCouponLabel.setVisibility(View.GONE);
    }
}
