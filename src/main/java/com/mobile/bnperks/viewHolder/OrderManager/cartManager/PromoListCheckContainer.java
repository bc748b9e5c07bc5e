/*
 * Tracks the selection state of a promo row and mirrors it in a check image: unchecked, checked,
 * or a disabled unchecked drawable. The state starts as available, but no image is set until
 * setStatus is first called. Until then the layout's own image shows.
 */
package com.mobile.bnperks.viewHolder.OrderManager.cartManager;

import android.view.View;
import android.widget.ImageView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.viewHolder.CentralViewHolder;

public class PromoListCheckContainer extends CentralViewHolder {
    private status codeStatus = status.available;
    public ImageView checkImage;

    public PromoListCheckContainer(View view) {
        super(view);
        
        checkImage = (ImageView) view.findViewById(R.id.check_image);
    }
    
    public status getStatus(){
        return codeStatus;
    }
    
    /**
     * Setting the same status again still reloads the image resource.
     */
    public void setStatus(status promoCodeStatus){
        codeStatus = promoCodeStatus;
        updateImage();
    }


    /**
     * A null status passed to setStatus makes this switch throw NullPointerException.
     */
    private void updateImage() {
        switch (codeStatus) {
            case available:
                checkImage.setImageResource(R.drawable.unchecked_promo);
                break;
            case disabled:
                checkImage.setImageResource(R.drawable.unchecked_promo_disabled);
                break;
            case checked:
                checkImage.setImageResource(R.drawable.checked_promo);
                break;
        }
    }


    public enum status {
        available,
        checked,
        disabled
    }
}
