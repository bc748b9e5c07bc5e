package com.mobile.bnperks.ImageLoader;

import android.app.Activity;

/**
 * The image loader of the promotional offer screens, made from their activity.
 */
public class Imageloader_promo extends ImageLoader {

    public Imageloader_promo(Activity activity) {
        super(activity);
    }
}
