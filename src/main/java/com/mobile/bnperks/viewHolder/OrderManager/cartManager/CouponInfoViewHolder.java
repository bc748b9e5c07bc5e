/*
 * Renders one applicable-coupon result into a coupon row: the code, the discount to two decimals,
 * and an error line that appears only when the coupon does not apply. Widgets are looked up once
 * at construction. fillInterface then reads the info object on each call and logs each step under
 * a shared tag.
 */
package com.mobile.bnperks.viewHolder.OrderManager.cartManager;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;
import com.mobile.bnperks.viewHolder.CentralViewHolder;

public class CouponInfoViewHolder extends CentralViewHolder {
    public TextView couponCodeLabel;
    public TextView discountLabel;
    public LinearLayout cancelView;
    public TextView errorLabel;
    
    public CouponInfoViewHolder(View view) {
        super(view);
        Log.d("#cartfetch","CouponInfoViewHolder cons is called");
        couponCodeLabel = (TextView) view.findViewById(R.id.coupon_code);
        discountLabel = (TextView) view.findViewById(R.id.coupon_discount_amount);
        cancelView = (LinearLayout) view.findViewById(R.id.coupon_cancel_container);
        errorLabel = (TextView) view.findViewById(R.id.error_label);
        
    }
    
    public void fillInterface(ApplicableCouponInfo info){
        Log.d("#cartfetch","CouponInfoViewHolder's fillInterface is called");
        // A null info returns early, so the labels keep whatever they showed before.
        if(info == null){
            Log.d("#cartfetch","return as info object is null");
            return;
        }
        couponCodeLabel.setText(info.getCouponInfo().getCode());
        Log.d("#cartfetch","setting text " + info.getCouponInfo().getCode() + " at couponCodeLabel");
        // Formats in the default locale with half-up rounding to two decimals. For example, a
        // discount of 12.5 shows as 12.50 and 3.456 shows as 3.46.
        String discountApplied = String.format("%.2f",info.getDiscountApplied());
        Log.d("#cartfetch","discountApplied : "+ discountApplied);
        discountLabel.setText(discountApplied);
        // An applicable coupon clears and hides the error line. Otherwise the coupon's applicable
        // message is shown, and the code and discount stay filled in beside it.
        if(info.getApplicable()){
            errorLabel.setText("");
            errorLabel.setVisibility(View.GONE);
            Log.d("#cartfetch","info.getApplicable() is true");
        }else{
            errorLabel.setText(info.getApplicableMessage());
            errorLabel.setVisibility(View.VISIBLE);
            Log.d("#cartfetch","info.getApplicable() is false");
            Log.e("#cartfetch","message is : "+ info.getApplicableMessage());
        }
    }
}
