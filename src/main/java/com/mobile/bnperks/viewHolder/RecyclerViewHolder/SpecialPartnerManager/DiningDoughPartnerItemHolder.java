/*
 * Looks up the title, description and image views of one product row once, when the holder is
 * built. The adapter can then fill them on each bind without searching the row's view tree again.
 */
package com.mobile.bnperks.viewHolder.RecyclerViewHolder.SpecialPartnerManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.R;

/**
 * Row holder for one Dining Dough product (dining_dough_item_view).
 */
public class DiningDoughPartnerItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView description;
    public ImageView imageView;

    public DiningDoughPartnerItemHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description_label);
        imageView = view.findViewById(R.id.productImage);
    }

}
