/*
 * Lists ApplicableCouponInfo entries as promo rows in a RecyclerView. Each bind fills in the
 * coupon code, short description and formatted discount. updateSelectStatus then picks the check
 * state, border and amount colour from the applied and applicable flags, and the error label shows
 * the coupon's message only when it cannot be applied. Every bind also attaches a
 * CouponClickListener that carries the row's position and coupon. setInfos replaces the list
 * without notifying the RecyclerView.
 */
package com.mobile.bnperks.adapters.orderManager;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;
import com.mobile.bnperks.viewHolder.OrderManager.cartManager.PromoListCheckContainer;
import com.mobile.bnperks.viewHolder.RecyclerViewHolder.SpecialPartnerManager.PromoListItemHolder;

import java.util.ArrayList;

public class PromoListAdapter extends RecyclerView.Adapter<PromoListItemHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before setInfos is called.
     */
    private ArrayList<ApplicableCouponInfo> infos = new ArrayList<>();
    private Activity activity;

    public PromoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference. The RecyclerView needs a notify call to redraw after this.
     */
    public void setInfos(ArrayList<ApplicableCouponInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public PromoListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("dining", "onCreateViewHolder " + " ==> viewType ==> " + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item, parent, false);
        return new PromoListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PromoListItemHolder holder, int position) {
        Log.d("dining", "onBindViewHolder " + " ==> position ==> " + position);
        ApplicableCouponInfo info = infos.get(position);
        holder.codeLabel.setText(info.getCouponInfo().getCode());
        holder.description.setText(info.getCouponInfo().getShortDescription());
        // A new listener is set on every bind, replacing the one left from the row this holder
        // showed before. It captures the position as it was at bind time.
        holder.checkContainer.getRootView().setOnClickListener(new CouponClickListener(position, info));
        holder.amountLabel.setText(info.getCouponInfo().getDiscountFormatted());
        updateSelectStatus(holder, info);
        // The error text is shown only for coupons that are not applicable.
        if (!info.getApplicable())
            holder.errorLabel.setText(info.getApplicableMessage());
        else
            holder.errorLabel.setText("");
    }

    /**
     * Holds the position and coupon of the row it was attached to when that row was bound.
     */
    private class CouponClickListener implements View.OnClickListener {

        int position;
        ApplicableCouponInfo couponInfo;

        CouponClickListener(int position, ApplicableCouponInfo couponInfo) {
            this.position = position;
            this.couponInfo = couponInfo;
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Applied takes precedence: an applied coupon is shown as checked even if applicable is false.
     * Applied and applicable coupons share the green border and green amount, and differ only in
     * check state. Any other coupon gets the disabled state, the disabled border and a red amount.
     */
    private void updateSelectStatus(PromoListItemHolder itemHolder, ApplicableCouponInfo info) {
        if (info.getApplied()) {
            itemHolder.checkContainer.setStatus(PromoListCheckContainer.status.checked);
            itemHolder.container.setBackgroundResource(R.drawable.promo_green_border);
            itemHolder.amountLabel.setTextColor(activity.getResources().getColor(R.color.promo_green));
        } else {
            if (info.getApplicable()) {
                itemHolder.checkContainer.setStatus(PromoListCheckContainer.status.available);
                itemHolder.container.setBackgroundResource(R.drawable.promo_green_border);
                itemHolder.amountLabel.setTextColor(activity.getResources().getColor(R.color.promo_green));
            } else {
                itemHolder.checkContainer.setStatus(PromoListCheckContainer.status.disabled);
                itemHolder.amountLabel.setTextColor(activity.getResources().getColor(R.color.promo_red));
                itemHolder.container.setBackgroundResource(R.drawable.promo_disabled_border);
            }

        }
    }

    @Override
    public int getItemCount() {
        Log.d("dining", "getItemCount " + " ==> count ==> " + infos.size());
        return infos.size();
    }
}
