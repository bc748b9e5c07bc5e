package com.mobile.bnperks.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.mobile.bnperks.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows a remote image in an ImageView. Fetching and the memory and disk caches are left to
 * Universal Image Loader; a placeholder shows while loading and when the URL is empty or fails.
 */
public class ImageLoader {

    private final com.nostra13.universalimageloader.core.ImageLoader loader;
    private final DisplayImageOptions options;
    private final DisplayImageOptions optionsNew;

    public ImageLoader(Context context) {
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // One shared loader: only the first caller's configuration is used.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = buildOptions(R.drawable.place_holder);
        optionsNew = buildOptions(R.drawable.place_holder_new);
    }

    private static DisplayImageOptions buildOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Loads url into imageView, replacing any load still pending for that view.
     */
    public void DisplayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView, options);
    }

    /**
     * Same as DisplayImage, with the poster placeholder (place_holder_new).
     */
    public void DisplayImageNew(String url, ImageView imageView) {
        loader.displayImage(url, imageView, optionsNew);
    }
}
