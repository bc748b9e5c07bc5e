/*
 * Caches the widgets of one promo list row for a RecyclerView adapter: code, description, discount
 * amount, error label, main container and check area. The check area is wrapped in
 * PromoListCheckContainer so the adapter sets its selection state through that holder.
 */
package com.mobile.bnperks.viewHolder.RecyclerViewHolder.SpecialPartnerManager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.viewHolder.OrderManager.cartManager.PromoListCheckContainer;

public class PromoListItemHolder extends RecyclerView.ViewHolder {
    public TextView codeLabel;
    public TextView description;
    public PromoListCheckContainer checkContainer;
    public TextView errorLabel;
    public LinearLayout container;
    public TextView amountLabel;

    public PromoListItemHolder(View view) {
        super(view);
        codeLabel = (TextView) view.findViewById(R.id.code_label);
        description = (TextView) view.findViewById(R.id.description_label);
        // Each new row holder starts its check holder in the available state. A recycled row keeps
        // whatever status was last set on it.
        checkContainer = new PromoListCheckContainer(view.findViewById(R.id.check_container));
        errorLabel = (TextView) view.findViewById(R.id.error_label);
        container = (LinearLayout) view.findViewById(R.id.main_container);
        amountLabel = (TextView) view.findViewById(R.id.discount_amount);
    }

}
