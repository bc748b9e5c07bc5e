package com.mobile.bnperks.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a promotion image loaded off the main thread, with the view it belongs in.
 */
public interface PromotionalOfferInterface {
    void getBitmapFromBackGroundThread(Bitmap bitmap, ImageView imageView);
}
