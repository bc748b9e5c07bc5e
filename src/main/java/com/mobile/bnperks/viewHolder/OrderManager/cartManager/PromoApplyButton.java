/*
 * Treats its root view as a Button and toggles it between enabled with a fully opaque background
 * and disabled with a dimmed background. The root must be a Button because both methods cast it.
 */
package com.mobile.bnperks.viewHolder.OrderManager.cartManager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.mobile.bnperks.viewHolder.CentralViewHolder;

public class PromoApplyButton extends CentralViewHolder {
    
    public PromoApplyButton(View view) {
        super(view);
    }
    
    public void enable(){
        Button button = (Button) this.getRootView();
        button.setEnabled(true);
        
        //full opacity while enabled
        Drawable background = button.getBackground();
        // 255 is fully opaque on the Drawable 0 to 255 alpha scale.
        int normalAplha = 255;
        background.setAlpha(normalAplha);
    }
    
    public void disable(){
        Button button = (Button) this.getRootView();
        button.setEnabled(false);
        
        //dimmed background while disabled
        Drawable background = button.getBackground();
        // 102 of 255 is 40% opacity.
        int disabledAlpha = 102;
        background.setAlpha(disabledAlpha);
    }
}
