/*
 * Shows the "or" label in a promo header only when the caller reports at least one applicable
 * coupon, and hides it otherwise.
 */
package com.mobile.bnperks.viewHolder.OrderManager.cartManager;

import android.view.View;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.viewHolder.CentralViewHolder;

public class PromoHeaderContainer extends CentralViewHolder {
    private TextView orLabel;
    
    public PromoHeaderContainer(View view) {
        super(view);
        
        orLabel = (TextView)view.findViewById(R.id.or_label);
        
    }
    
    /**
     * The Boolean is auto-unboxed, so passing null throws NullPointerException.
     */
    public void updateApplicableCouponDependentInterface(Boolean haveApplicaleCoupon){
        if (haveApplicaleCoupon){
            orLabel.setVisibility(View.VISIBLE);
        } else {
            orLabel.setVisibility(View.GONE);
        }
    }
}
