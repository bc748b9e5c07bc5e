/*
 * Feeds a ListView of favorite products with paging and picks, for each position, a loader row, a
 * single empty-list message or a product row. The adapter starts in IS_FIRST_FETCH, which shows
 * one loader row and never reads the product list. Once a caller changes the public status, the
 * list passed to setProductItemsArray decides the rows. Building the row at the list-size index
 * while idle asks the FavoriteListController for the next page, and each row's remove button asks
 * it to remove the favorite at that position.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.FavoriteListController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.ProductDetailModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class FavoriteListAdapter extends BaseAdapter {

    private ArrayList<ProductDetailModel> productInfoArray;
    private Context context;
    private FavoriteListController favoriteListController;
    /**
     * Defaults to true, so a trailing loader row follows a non-empty list until a caller clears
     * the flag.
     */
    public Boolean isMoreAvailable = true;
    public int viewType;

    // Constructor
    public FavoriteListAdapter(Context context, FavoriteListController favoriteListController) {
        super();
        this.context = context;
        this.favoriteListController = favoriteListController;
        // Starting in IS_FIRST_FETCH lets getCount and getViewType run before any product list is
        // set, since that state never reads the list.
        status = IS_FIRST_FETCH;
    }

    /**
     * Keeps the caller's list reference. It must be set before status leaves IS_FIRST_FETCH,
     * because row counting calls size() on it.
     */
    public void setProductItemsArray(ArrayList<ProductDetailModel> productInfoArray) {
        this.productInfoArray = productInfoArray;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only product rows respond to clicks; loader and empty-message rows do not.
        int viewType = getViewType(position);
        return (viewType == STANDARD);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The order of checks matters: the first-fetch check comes before any list access, and then an
     * empty list becomes the message row. Example: 3 products with more pages make rows 0 to 2
     * STANDARD and row 3 LOADER.
     */
    private int getViewType(int position) {
        if (status == IS_FIRST_FETCH) {
            return LOADER;
        } else if (productInfoArray.size() == 0) {
            return EMPTY_NOTIFICATION;
        } else if (position < productInfoArray.size()) {
            return STANDARD;
        } else {
            return LOADER;
        }
    }

    public int status;

    @Override
    public int getCount() {
        if (status == IS_FIRST_FETCH) {
            return 1;
        } else {
            return getRowCount();
        }
    }

    public int getRowCount() {
        // An empty list still reports one row for the message, whatever isMoreAvailable holds.
        if (productInfoArray.size() == 0) {
            return 1;
        }
        return (isMoreAvailable) ? (productInfoArray.size() + 1) : productInfoArray.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return productInfoArray.get(position);
    }

    int count = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("#favfav", "position is ===========> " + position);
        // Picks the builder from the view type, then checks for a page fetch after every row,
        // whatever its type.
        View view = (getViewType(position) == LOADER) ? prepareViewForLoader(position, convertView, parent)
                : (getViewType(position) == EMPTY_NOTIFICATION) ? prepareViewForEmptyNotification(position, convertView, parent) : cellView(position, convertView, parent);
        callForMoreFetch(position);
        return view;
    }

    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {
        return (convertView == null) ? ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.loader_list_item, parent, false) : convertView;
    }

    /**
     * The TextView itself serves as the tag here instead of a holder class, and the message text
     * is set again on every bind.
     */
    public View prepareViewForEmptyNotification(int position, View convertView, ViewGroup parent) {
        TextView notification;
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.empty_item_layout, parent, false);

            notification = (TextView) convertView.findViewById(R.id.notification);
            convertView.setTag(notification);

        } else {
            notification = (TextView) convertView.getTag();
        }

        notification.setText("Favorite List is empty");

        return convertView;
    }

    private static class ViewHolder {

        private ImageView productImage;
        private ImageView productPoster;
        private TextView productName;
        private TextView productTitle;
        private ImageView removeFavorite;

        private ViewHolder(ImageView productImage, ImageView productPoster, TextView productName, TextView productTitle, ImageView removeFavorite) {
            this.productImage = productImage;
            this.productPoster = productPoster;
            this.productName = productName;
            this.productTitle = productTitle;
            this.removeFavorite = removeFavorite;
        }

        public ImageView getProductImage() {
            return productImage;
        }

        public ImageView getProductPoster() {
            return productPoster;
        }

        public TextView getProductName() {
            return productName;
        }

        public TextView getProductTitle() {
            return productTitle;
        }

        public ImageView getRemoveFavorite() {
            return removeFavorite;
        }
    }

    /**
     * Binds a product row at the raw position, reusing child views from the ViewHolder tag when
     * the row is recycled.
     */
    public View cellView(int position, View convertView, ViewGroup parent) {
        ImageView productImage;
        ImageView productPoster;
        TextView productName;
        TextView productTitle;
        ImageView removeFavorite;

        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.favorite_list_item, parent, false);

            productImage = (ImageView) convertView.findViewById(R.id.productImage);
            productPoster = (ImageView) convertView.findViewById(R.id.productPoster);
            productName = (TextView) convertView.findViewById(R.id.productName);
            productTitle = (TextView) convertView.findViewById(R.id.productTitle);
            removeFavorite = (ImageView) convertView.findViewById(R.id.removeFavorite);

            convertView.setTag(new ViewHolder(productImage, productPoster, productName, productTitle, removeFavorite));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            productImage = viewHolder.getProductImage();
            productPoster = viewHolder.getProductPoster();
            productName = viewHolder.getProductName();
            productTitle = viewHolder.getProductTitle();
            removeFavorite = viewHolder.getRemoveFavorite();
        }

        ProductDetailModel productDetailModel = productInfoArray.get(position);

        // Resets the image to the placeholder before loading, so a recycled row does not show the
        // previous product's image in the meantime.
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(productDetailModel.getProductImageStringURL(), productImage);
        // A null poster shows a separate placeholder instead of loading one; otherwise the poster
        // is loaded through DisplayImageNew.
        if (productDetailModel.getProductPoster() == null) {
            productPoster.setImageResource(R.drawable.place_holder_new);
        } else {
            imageLoader.DisplayImageNew(productDetailModel.getProductPoster(), productPoster);
        }

        productName.setText(productDetailModel.getProductName());
        productTitle.setText(GlobalFunction.extractTitleFromOffer(productDetailModel.getProductDescription()));
        // A new listener is attached on each bind and replaces the one left on a recycled view, so
        // a click reports this row's current position.
        removeFavorite.setOnClickListener(new Eventhandler(position));
        return convertView;
    }

    /**
     * Fires when the row whose index equals the list size is built while status is IS_IDEAL; with
     * items present and isMoreAvailable true, that row is the trailing loader. Switching to
     * IS_REFRESHED first stops repeat requests until status returns to IS_IDEAL. Example: with 20
     * favorites, building position 20 calls fetchMoreData once.
     */
    private void callForMoreFetch(int position) {
        if (status == IS_IDEAL && position == productInfoArray.size()) {
            status = IS_REFRESHED;
            favoriteListController.fetchMoreData();
        }
    }

    /**
     * Holds the position the row had when it was bound and passes it to the controller's removal
     * request on click.
     */
    private class Eventhandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            favoriteListController.requestRemoveFromFavorite(position);
        }

        Eventhandler(int position) {
            this.position = position;
        }

        private int position;
    }

    /**
     * These view type values also serve as ListView type indices and must stay below the
     * getViewTypeCount of 3.
     */
    public static final int LOADER = 0;
    public static final int STANDARD = 1;
    public static final int EMPTY_NOTIFICATION = 2;

    /**
     * Paging states for status; the constructor sets IS_FIRST_FETCH.
     */
    public static final int IS_FIRST_FETCH = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;
}
