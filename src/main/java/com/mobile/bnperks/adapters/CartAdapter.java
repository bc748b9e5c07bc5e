/*
 * CartAdapter feeds the cart ListView. While status is IS_FIRST_FETCH it shows a single loader
 * row; otherwise it shows one row per CartModel, using one of four layouts chosen by location id
 * "0" and the combo flags. Each row's quantity EditText carries a TextChangedListener that is kept
 * in the row's ViewHolder, so a recycled row drops the old watcher before a new one is bound to
 * its new position. An edit passes through bounds, zero and inventory checks in afterTextChanged,
 * then goes to updateView. updateView rewrites the price and combo quantities, stores the new
 * quantity through updateArray, and asks CartController to send the cart update and recompute the
 * grand total. The bin icon opens a confirmation dialog; on OK the item is removed from the shared
 * list and the controller is told to cancel the coupon, send the update and redraw.
 */
package com.mobile.bnperks.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.CartModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {


    /**
     * View-type ids returned by getItemViewType. ListView requires every id to be below
     * getViewTypeCount, which returns 5, so these must stay in the range 0 to 4.
     */
    public static final int LOADER = 0;
    public static final int OFFER_ITEM = 1;
    public static final int GIFT_ITEM = 2;
    public static final int GIFT_ITEM_COMBO = 3;
    public static final int OFFER_ITEM_COMBO = 4;

    /**
     * Status values for the public status field. Only IS_FIRST_FETCH changes behaviour in this
     * adapter: any other value makes rows come from cartItemsArray.
     */
    public static final int IS_FIRST_FETCH = 0;
    public static final int IS_REFRESHED = 1;
    public static final int IS_IDEAL = 2;

    private Context context;
    private CartController cartController;
    /**
     * The list given to setCartItemsArray, stored by reference. The delete dialog removes entries
     * from it directly and updateArray edits its models in place, so the caller sees both changes.
     */
    private ArrayList<CartModel> cartItemsArray;
    public int status;
    /**
     * Set true by updateView and set false when a quantity field gains focus. FocusHandler runs
     * its zero check on focus loss only while this is false, and the value is also passed to
     * cartUpdateJSONRequest.
     */
    private Boolean isReloadingFocus = false;
    public Boolean isMoreAvailable = true;
    public int viewType;
    /**
     * Written by each cell method just before it binds a watcher. Every watcher keeps its own copy
     * of the flag, so this field only carries the value into the addTextChangedListener call in
     * the recycle branch.
     */
    boolean isCombo;
    int count = 0;
    /**
     * getViewType sets this to true for a combo-defined gift row, and gift_combo_CellView sets it
     * back to false. The per-row decision itself goes through isComboDefinedRow, not this field.
     */
    private boolean isComboDefined = false;

    /**
     * The adapter starts in IS_FIRST_FETCH, so the list shows exactly one loader row until the
     * caller changes status.
     */
    public CartAdapter(Context context, CartController cartController) {
        this.context = context;
        this.cartController = cartController;
        status = IS_FIRST_FETCH;
    }

    /**
     * Only the reference is stored and notifyDataSetChanged is not called, so the rows stay
     * unchanged until the list is refreshed some other way.
     */
    public void setCartItemsArray(ArrayList<CartModel> cartItemsArray) {
        this.cartItemsArray = cartItemsArray;
    }

    /*
    * Custom multi rows
    * */

    @Override
    public boolean isEnabled(int position) {
        // The loader row cannot be clicked; every data row can.
        int rowViewType = getViewType(position);
        if (rowViewType == LOADER) // disabling click on loader view
            return false;
        else
            return true;
    }

    @Override

    public int getItemViewType(int position) {
        int rowViewType = getViewType(position);
        return rowViewType;
    }

    /**
     * Decides the row type. IS_FIRST_FETCH or a null list gives LOADER. A location id of "0" gives
     * a gift type, and any other id gives an offer type. Example: id "0" with isComboProduct false
     * and isComboDefinedProduct true gives GIFT_ITEM_COMBO. Id "12" with isComboProduct true gives
     * OFFER_ITEM_COMBO. The combo-defined flag is checked only on gift rows.
     */
    private int getViewType(int position) {


        if (status == IS_FIRST_FETCH)
            return LOADER;


        System.out.println("posi " + cartItemsArray.get(position).getIsComboProduct());

        if (cartItemsArray == null)
            return LOADER;


        // A location id of "0" marks a gift row; the combo flags then pick the plain or combo
        // variant.
        if (cartItemsArray.get(position).getLocationId().equals("0")) {
            if (cartItemsArray.get(position).getIsComboProduct()) {
                return GIFT_ITEM_COMBO;
            } else if (cartItemsArray.get(position).getIsComboDefinedProduct()) {
                isComboDefined = true;
                return GIFT_ITEM_COMBO;
            } else {
                return GIFT_ITEM;
            }
        } else {
            if (cartItemsArray.get(position).getIsComboProduct()) {
                return OFFER_ITEM_COMBO;
            }
            return OFFER_ITEM;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants above. ListView keeps one recycle pool per type,
        // which keeps offer rows and combo offer rows apart even though both inflate the same
        // layout.
        return 5;
    }

    @Override
    public int getCount() {
        // During the first fetch there is exactly one row, the loader, no matter what the list
        // holds.
        if (status == IS_FIRST_FETCH) {
            return 1;
        }
        return getRowCount();
    }

    @Override
    public Object getItem(int position) {
        return cartItemsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for later rows whenever an item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Dispatches on the row type. convertView comes from the pool for that same type, so each
        // cell method can cast the tag to ViewHolder when the view is reused.
        View vi = convertView;
        if (getViewType(position) == LOADER) {
            vi = prepareViewForLoader(position, convertView, parent);
        } else if (getViewType(position) == OFFER_ITEM) {
            vi = offerCellView(position, convertView, parent);
        } else if (getViewType(position) == OFFER_ITEM_COMBO) {
            vi = offer_combo_CellView(position, convertView, parent);
        } else if (getViewType(position) == GIFT_ITEM) {
            vi = giftCellView(position, convertView, parent);
        } else if (getViewType(position) == GIFT_ITEM_COMBO) {
            vi = gift_combo_CellView(position, convertView, parent);
        }
        return vi;
    }

    /**
     * Returns the same count as getCount: 1 during the first fetch, otherwise the list size.
     */
    public int getRowCount() {
        if (status == IS_FIRST_FETCH) {
            return 1;
        }
        int dataCount = cartItemsArray.size();
        return dataCount;
    }

    /**
     * The loader layout has no per-row data, so position is ignored and a recycled view is
     * returned unchanged.
     */
    public View prepareViewForLoader(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.loader_list_item, parent, false);
        }

        return convertView;

    }

    /**
     * Plain offer row. On first inflation it builds a nine-argument ViewHolder, so the rest and
     * movie widgets stay null in the holder; on reuse it reads everything back from the tag.
     */
    public View offerCellView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ImageView productImage, removeBin;
        TextView productName, productRate, productTotalPrice, viewDetails;
        EditText productQuantity;
        RelativeLayout rl_rest_combo, rl_movie_combo;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.cart_offer_item, parent, false);
            productImage = (ImageView) vi.findViewById(R.id.productImage);
            productName = (TextView) vi.findViewById(R.id.productName);
            productRate = (TextView) vi.findViewById(R.id.productRate);
            productTotalPrice = (TextView) vi.findViewById(R.id.productTotalPrice);
            productQuantity = (EditText) vi.findViewById(R.id.productQuantity);
            viewDetails = (TextView) vi.findViewById(R.id.viewDetails);
            removeBin = (ImageView) vi.findViewById(R.id.removeBin);
            rl_rest_combo = (RelativeLayout) vi.findViewById(R.id.rl_rest_combo);
            rl_movie_combo = (RelativeLayout) vi.findViewById(R.id.rl_movie_combo);
            ViewHolder holder = new ViewHolder(productImage, productName, productRate, productTotalPrice, productQuantity, removeBin, viewDetails, rl_rest_combo, rl_movie_combo);
            isCombo = false;
            // The watcher is created before the holder is set as the tag, and the holder keeps a
            // reference to it so a later rebind can remove it.
            addTextChangedListener(holder, position, false);
            vi.setTag(holder);
        } else {
            isCombo = false;
            ViewHolder holder = (ViewHolder) vi.getTag();
            productImage = holder.getProductImage();
            productName = holder.getProductName();
            productRate = holder.getProductRate();
            productTotalPrice = holder.getProductTotalPrice();
            productQuantity = holder.getProductQuantity();
            viewDetails = holder.getViewDetails();
            removeBin = holder.getRemoveBin();
            rl_rest_combo = holder.getRl_rest_combo();
            rl_movie_combo = holder.getRl_movie_combo();
            // The previous watcher must be removed before a new one is added. Otherwise a recycled
            // EditText would hold watchers for several positions, and one keystroke would update
            // the models of rows no longer on screen.
            removeTextChangedListener(holder);
            addTextChangedListener(holder, position, isCombo);
        }
        // cart_offer_item is shared with offer_combo_CellView, which shows these sections, so they
        // are hidden explicitly here.
        rl_movie_combo.setVisibility(View.GONE);
        rl_rest_combo.setVisibility(View.GONE);
        CartModel cartModel = cartItemsArray.get(position);
        // The placeholder is set first so a recycled row does not show the previous item's image
        // while the new one loads.
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(cartModel.getProductThumbnail(), productImage);
        productName.setText(cartModel.getProductName());
        productRate.setText(cartModel.getProductPrice());
        productTotalPrice.setText(cartModel.getTotalPrice());
        // This setText fires the watcher that was just bound. afterTextChanged returns early
        // because the text now equals the model quantity.
        productQuantity.setText(cartModel.getProductQuantity());
        // Moves the cursor to the end. This is in range because the text was just set to this same
        // string.
        productQuantity.setSelection(cartModel.getProductQuantity().length());
        // A new FocusHandler is attached on every bind so it holds the row's current position.
        productQuantity.setOnFocusChangeListener(new FocusHandler(position, productQuantity));

        // One EventHandler class serves both clickable views and tells them apart by view id.
        viewDetails.setOnClickListener(new EventHandler(position));
        removeBin.setOnClickListener(new EventHandler(position));
        return vi;

    }

    /**
     * Combo offer row. It uses the same layout as the plain offer row but builds the
     * fifteen-argument ViewHolder so the rest and movie widgets are kept.
     */
    public View offer_combo_CellView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ImageView productImage, removeBin, img_rest_productImage, img_movie_productImage;
        TextView productName, productRate, productTotalPrice, viewDetails, tv_rest_productName, tv_movie_productName;
        EditText productQuantity, et_rest_productQuantity, et_movie_productQuantity;
        RelativeLayout rl_rest_combo, rl_movie_combo;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.cart_offer_item, parent, false);
            productImage = (ImageView) vi.findViewById(R.id.productImage);
            productName = (TextView) vi.findViewById(R.id.productName);
            productRate = (TextView) vi.findViewById(R.id.productRate);
            productTotalPrice = (TextView) vi.findViewById(R.id.productTotalPrice);
            productQuantity = (EditText) vi.findViewById(R.id.productQuantity);
            viewDetails = (TextView) vi.findViewById(R.id.viewDetails);
            removeBin = (ImageView) vi.findViewById(R.id.removeBin);
            rl_rest_combo = (RelativeLayout) vi.findViewById(R.id.rl_rest_combo);
            rl_movie_combo = (RelativeLayout) vi.findViewById(R.id.rl_movie_combo);
            tv_rest_productName = (TextView) vi.findViewById(R.id.rest_productName);
            tv_movie_productName = (TextView) vi.findViewById(R.id.movie_productName);
            img_rest_productImage = (ImageView) vi.findViewById(R.id.product_rest_Image);
            img_movie_productImage = (ImageView) vi.findViewById(R.id.movie_productImage);
            et_rest_productQuantity = (EditText) vi.findViewById(R.id.rest_productQuantity);
            et_movie_productQuantity = (EditText) vi.findViewById(R.id.movie_productQuantity);
            ViewHolder holder = new ViewHolder(productImage, productName, productRate, productTotalPrice, productQuantity, removeBin, viewDetails, tv_rest_productName, tv_movie_productName, img_rest_productImage, img_movie_productImage, et_rest_productQuantity, et_movie_productQuantity, rl_rest_combo, rl_movie_combo);
            isCombo = true;
            addTextChangedListener(holder, position, true);
            vi.setTag(holder);
        } else {
            isCombo = true;
            ViewHolder holder = (ViewHolder) vi.getTag();
            productImage = holder.getProductImage();
            productName = holder.getProductName();
            productRate = holder.getProductRate();
            productTotalPrice = holder.getProductTotalPrice();
            productQuantity = holder.getProductQuantity();
            viewDetails = holder.getViewDetails();
            removeBin = holder.getRemoveBin();
            rl_rest_combo = holder.getRl_rest_combo();
            rl_movie_combo = holder.getRl_movie_combo();
            removeTextChangedListener(holder);
            // addTextChangedListener reads the combo quantity fields from the holder itself, so it
            // works even though the local variables are assigned only below.
            addTextChangedListener(holder, position, isCombo);
            img_rest_productImage = holder.getImg_rest_productImage();
            img_movie_productImage = holder.getImg_movie_productImage();
            tv_rest_productName = holder.getTv_rest_productName();
            tv_movie_productName = holder.getTv_movie_productName();
            et_rest_productQuantity = holder.getEt_rest_productQuantity();
            et_movie_productQuantity = holder.getEt_movie_productQuantity();

        }
        // Both combo sections are shown because this recycle pool never gets a view from the plain
        // offer row.
        rl_movie_combo.setVisibility(View.VISIBLE);
        rl_rest_combo.setVisibility(View.VISIBLE);
        CartModel cartModel = cartItemsArray.get(position);
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(cartModel.getProductThumbnail(), productImage);
        productName.setText(cartModel.getProductName());
        productRate.setText(cartModel.getProductPrice());
        productTotalPrice.setText(cartModel.getTotalPrice());
        productQuantity.setText(cartModel.getProductQuantity());
        productQuantity.setSelection(cartModel.getProductQuantity().length());
        imageLoader.DisplayImage(cartModel.getRest_product_image(), img_rest_productImage);
        imageLoader.DisplayImage(cartModel.getMovie_product_image(), img_movie_productImage);
        tv_rest_productName.setText(cartModel.getRest_product_name());
        tv_movie_productName.setText(cartModel.getMovie_product_name());
        // On first bind the rest quantity comes from the model's own rest quantity field. Once the
        // user edits the row, updateView sets it to the product quantity instead.
        et_rest_productQuantity.setText(cartModel.getRest_product_quantity());
        // The movie quantity is twice the product quantity: a quantity of 4 shows 8.
        // Integer.parseInt throws NumberFormatException if the stored quantity is not a whole
        // number.
        et_movie_productQuantity.setText(String.valueOf(Integer.parseInt(cartModel.getProductQuantity()) * 2));
        productQuantity.setOnFocusChangeListener(new FocusHandler(position, productQuantity));

        viewDetails.setOnClickListener(new EventHandler(position));
        removeBin.setOnClickListener(new EventHandler(position));
        return vi;
    }

    /**
     * Only the product quantity field has a watcher, so that is the only field it is removed from.
     */
    private void removeTextChangedListener(ViewHolder holder) {
        TextChangedListener textChangedListener = holder.getTextChangedListener();
        holder.getProductQuantity().removeTextChangedListener(textChangedListener);
    }

    /**
     * Builds the watcher for one bind, capturing the position and widgets. For holders made with
     * the nine-argument constructor the rest and movie fields are null, and updateView touches
     * them only when isCombo is true.
     */
    private void addTextChangedListener(ViewHolder holder, int position, boolean isCombo) {
        EditText productQuantity = holder.getProductQuantity();
        EditText et_rest_productQuantity = holder.getEt_rest_productQuantity();
        EditText et_movie_productQuantity = holder.getEt_movie_productQuantity();
        TextView productTotalPrice = holder.getProductTotalPrice();
        TextChangedListener tcl = new TextChangedListener(position, productQuantity, productTotalPrice, et_rest_productQuantity, et_movie_productQuantity, isCombo);
        productQuantity.addTextChangedListener(tcl);
        // Stored so that the next rebind of this view can remove exactly this watcher.
        holder.setTextChangedListener(tcl);
    }


    /**
     * Plain gift row. Its layout has no details link, so the holder gets null for viewDetails and
     * only the bin gets a click listener.
     */
    public View giftCellView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ImageView productImage, removeBin;
        TextView productName, productRate, productTotalPrice;
        EditText productQuantity;
        RelativeLayout rl_rest_combo, rl_movie_combo;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.cart_gift_item, parent, false);
            productImage = (ImageView) vi.findViewById(R.id.productImage);
            productName = (TextView) vi.findViewById(R.id.productName);
            productRate = (TextView) vi.findViewById(R.id.productRate);
            productTotalPrice = (TextView) vi.findViewById(R.id.productTotalPrice);
            productQuantity = (EditText) vi.findViewById(R.id.productQuantity);
            removeBin = (ImageView) vi.findViewById(R.id.removeBin);
            rl_rest_combo = (RelativeLayout) vi.findViewById(R.id.rl_rest_combo);
            rl_movie_combo = (RelativeLayout) vi.findViewById(R.id.rl_movie_combo);
            ViewHolder holder = new ViewHolder(productImage, productName, productRate, productTotalPrice, productQuantity, removeBin, null, rl_rest_combo, rl_movie_combo);
            isCombo = false;
            addTextChangedListener(holder, position, false);
            vi.setTag(holder);
        } else {
            isCombo = false;
            ViewHolder holder = (ViewHolder) vi.getTag();
            productImage = holder.getProductImage();
            productName = holder.getProductName();
            productRate = holder.getProductRate();
            productTotalPrice = holder.getProductTotalPrice();
            productQuantity = holder.getProductQuantity();
            removeBin = holder.getRemoveBin();
            rl_rest_combo = holder.getRl_rest_combo();
            rl_movie_combo = holder.getRl_movie_combo();
            removeTextChangedListener(holder);
            addTextChangedListener(holder, position, isCombo);
        }
        CartModel cartModel = cartItemsArray.get(position);
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(cartModel.getProductThumbnail(), productImage);
        productName.setText(cartModel.getProductName());
        productRate.setText(cartModel.getProductPrice());
        productTotalPrice.setText(cartModel.getTotalPrice());
        productQuantity.setText(cartModel.getProductQuantity());
        // cart_gift_item is shared with gift_combo_CellView, so the combo sections are hidden
        // explicitly.
        rl_rest_combo.setVisibility(View.GONE);
        rl_movie_combo.setVisibility(View.GONE);
        productQuantity.setSelection(cartModel.getProductQuantity().length());
        productQuantity.setOnFocusChangeListener(new FocusHandler(position, productQuantity));
        removeBin.setOnClickListener(new EventHandler(position));
        return vi;

    }

    /**
     * Combo gift row. It uses the gift layout with the fifteen-argument holder, and no details
     * link exists, matching giftCellView.
     */
    public View gift_combo_CellView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ImageView productImage, removeBin, img_rest_productImage, img_movie_productImage;
        TextView productName, productRate, productTotalPrice, tv_rest_productName, tv_movie_productName;
        EditText productQuantity, et_rest_productQuantity, et_movie_productQuantity;
        RelativeLayout rl_rest_combo, rl_movie_combo;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.cart_gift_item, parent, false);
            productImage = (ImageView) vi.findViewById(R.id.productImage);
            productName = (TextView) vi.findViewById(R.id.productName);
            productRate = (TextView) vi.findViewById(R.id.productRate);
            productTotalPrice = (TextView) vi.findViewById(R.id.productTotalPrice);
            productQuantity = (EditText) vi.findViewById(R.id.productQuantity);
            removeBin = (ImageView) vi.findViewById(R.id.removeBin);
            rl_rest_combo = (RelativeLayout) vi.findViewById(R.id.rl_rest_combo);
            rl_movie_combo = (RelativeLayout) vi.findViewById(R.id.rl_movie_combo);
            tv_rest_productName = (TextView) vi.findViewById(R.id.rest_productName);
            tv_movie_productName = (TextView) vi.findViewById(R.id.movie_productName);
            img_rest_productImage = (ImageView) vi.findViewById(R.id.product_rest_Image);
            img_movie_productImage = (ImageView) vi.findViewById(R.id.movie_productImage);
            et_rest_productQuantity = (EditText) vi.findViewById(R.id.rest_productQuantity);
            et_movie_productQuantity = (EditText) vi.findViewById(R.id.movie_productQuantity);
            ViewHolder holder = new ViewHolder(productImage, productName, productRate, productTotalPrice, productQuantity, removeBin, null, tv_rest_productName, tv_movie_productName, img_rest_productImage, img_movie_productImage, et_rest_productQuantity, et_movie_productQuantity, rl_rest_combo, rl_movie_combo);
            isCombo = true;
            addTextChangedListener(holder, position, true);
            vi.setTag(holder);
        } else {
            isCombo = true;
            ViewHolder holder = (ViewHolder) vi.getTag();
            productImage = holder.getProductImage();
            productName = holder.getProductName();
            productRate = holder.getProductRate();
            productTotalPrice = holder.getProductTotalPrice();
            productQuantity = holder.getProductQuantity();
            removeBin = holder.getRemoveBin();
            rl_rest_combo = holder.getRl_rest_combo();
            rl_movie_combo = holder.getRl_movie_combo();
            removeTextChangedListener(holder);
            addTextChangedListener(holder, position, isCombo);
            img_rest_productImage = holder.getImg_rest_productImage();
            img_movie_productImage = holder.getImg_movie_productImage();
            tv_rest_productName = holder.getTv_rest_productName();
            tv_movie_productName = holder.getTv_movie_productName();
            et_rest_productQuantity = holder.getEt_rest_productQuantity();
            et_movie_productQuantity = holder.getEt_movie_productQuantity();

        }
        CartModel cartModel = cartItemsArray.get(position);
        productImage.setImageResource(R.drawable.place_holder);
        ImageLoader imageLoader = GlobalController.getImageLoader(context.getApplicationContext());
        imageLoader.DisplayImage(cartModel.getProductThumbnail(), productImage);
        productName.setText(cartModel.getProductName());
        productRate.setText(cartModel.getProductPrice());
        productTotalPrice.setText(cartModel.getTotalPrice());
        productQuantity.setText(cartModel.getProductQuantity());
        productQuantity.setSelection(cartModel.getProductQuantity().length());
        imageLoader.DisplayImage(cartModel.getRest_product_image(), img_rest_productImage);
        imageLoader.DisplayImage(cartModel.getMovie_product_image(), img_movie_productImage);
        tv_rest_productName.setText(cartModel.getRest_product_name());
        tv_movie_productName.setText(cartModel.getMovie_product_name());
        // Unlike the offer combo row, the rest quantity here mirrors the product quantity from the
        // first bind.
        et_rest_productQuantity.setText(cartModel.getProductQuantity());

        // The row's own flags decide the movie quantity, and isComboDefined is cleared here. For a
        // combo-defined row the movie quantity equals the product quantity;
        // otherwise it is twice that. A quantity of 3 shows 3 or 6. Integer.parseInt throws if the
        // stored quantity is not a whole number.
        if (isComboDefinedRow(cartModel)) {
            et_movie_productQuantity.setText(String.valueOf(Integer.parseInt(cartModel.getProductQuantity())));
            isComboDefined = false;
        } else {
            et_movie_productQuantity.setText(String.valueOf(Integer.parseInt(cartModel.getProductQuantity()) * 2));
        }
        // Both sections are shown on every bind, since views in this pool come only from combo
        // gift rows.
        rl_rest_combo.setVisibility(View.VISIBLE);
        rl_movie_combo.setVisibility(View.VISIBLE);
        productQuantity.setOnFocusChangeListener(new FocusHandler(position, productQuantity));


        // Gift rows have no details view, so only the bin is wired.
        removeBin.setOnClickListener(new EventHandler(position));
        return vi;
    }

    /**
     * Writes the new quantity and a recomputed total into the shared model. Example: quantity 3 at
     * price "49.5" stores "3" and "148.5". The stored total is the raw Double.toString result,
     * while updateView shows the value formatted by trimPriceToString.
     */
    private void updateArray(int position, int quantity) {
        CartModel cartModel = cartItemsArray.get(position);
        cartModel.setProductQuantity(Integer.toString(quantity));
        cartModel.setTotalPrice(Double.toString(quantity * Double.parseDouble(cartModel.getProductPrice())));
        Log.d("crashCheck", "setProductQuantity =" + cartModel.getProductQuantity());
    }

    /**
     * Runs after a valid edit. It sets the focus flag, writes the price and combo quantities,
     * updates the model, then calls the controller. The model is updated before the controller
     * calls, so the shared list already holds the new quantity while they run.
     */
    private void updateView(TextView TotalPriceField, int position, int quantity, EditText et_rest_quantity, EditText et_movie_quantity, boolean isCombo) {
        // This is set before the null check, so it stays true even when the method returns early.
        isReloadingFocus = true;
        CartModel cartModel = cartItemsArray.get(position);
        // With no price field the method returns before updateArray, so neither the model nor the
        // server request sees the edit.
        if (TotalPriceField == null)
            return;
        TotalPriceField.setText(GlobalFunction.trimPriceToString(quantity * Double.parseDouble(cartModel.getProductPrice())));
        if (isCombo) {
            et_rest_quantity.setText(String.valueOf(quantity));
            // The rest quantity follows the product quantity, and the movie quantity is double it,
            // or equal to it on a combo-defined row. A quantity of 2 gives 2 and 4.
            et_movie_quantity.setText(String.valueOf(isComboDefinedRow(cartModel) ? quantity : quantity * 2));
        }
        updateArray(position, quantity);
        // The true value of isReloadingFocus set above is what reaches the controller here.
        cartController.cartUpdateJSONRequest(isReloadingFocus);
        cartController.updateGrandTotal();

    }


    /**
     * Uses the same test getViewType applies to a gift row before it chooses GIFT_ITEM_COMBO
     * through the combo-defined flag: location "0", not a combo product, and the combo-defined
     * flag set.
     */
    private boolean isComboDefinedRow(CartModel cartModel) {
        return cartModel.getLocationId().equals("0") && !cartModel.getIsComboProduct() && cartModel.getIsComboDefinedProduct();
    }

    /**
     * Guards listeners that still hold a position after an item was removed. Example: with 3
     * items, position 3 gives false and the caller returns without touching the list.
     */
    private Boolean checkForCartItemAvailability(int position) {
        if (cartItemsArray.size() > position) // if we tried to access some data that is out of bound
            return true;
        return false;
    }

    /**
     * Finds the on-screen row for a list position by subtracting the first visible position.
     * Example: first visible 4 and position 6 give child 2. It returns null when the row is
     * scrolled out of view.
     */
    private TextView getTotalPriceField(int position) {

        ListView listView = cartController.list;
        int firstItem = listView.getFirstVisiblePosition();
        int lastItem = listView.getLastVisiblePosition();
        if (firstItem <= position && lastItem >= position) {
            ViewHolder holder = (ViewHolder) listView.getChildAt(position - firstItem).getTag();
            return holder.getProductTotalPrice();
        }
        return null;
    }

    /**
     * Reads the field through GlobalFunction.parseInt. A result of 0 shows a toast, resets the
     * text to "1" and returns 1; any other value is returned as parsed.
     */
    private int checkForZero(EditText productQuantity) {
        String quantity = productQuantity.getText().toString();
        int value = GlobalFunction.parseInt(quantity);
        if (value == 0) {
            GlobalFunction.showToast(cartController.getActivity(), "Product quantity can't be zero.", Toast.LENGTH_LONG);
            // Changing the text here triggers the field's watcher again, this time with "1".
            GlobalFunction.setTextForEditText(productQuantity, "1");
            return 1;
        }
        return value;
    }

    /**
     * Asks before deleting. The position is captured when the bin is clicked, and nothing changes
     * unless OK is pressed.
     */
    private void confirmUserForRemovingFavorite(final int recievedPositionId) {

        SpannableString spanString = new SpannableString(GlobalController.programNameRegistered);
        spanString.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String appNameText = "" + context.getString(R.string.app_name_rgistered);

        AlertDialog.Builder builder = new AlertDialog.Builder(cartController.getActivity());
        builder.setTitle(GlobalController.programNameRegistered);
        builder.setMessage("Delete this item from cart?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // remove(int) shifts every later item down by one, so positions held by existing
                // listeners point to the next item until the rows are bound again.
                cartItemsArray.remove(recievedPositionId);
                // The order is cancel coupon, send the update with the focus flag true, then
                // redraw from the shortened list.
                cartController.cancelCoupon();
                cartController.cartUpdateJSONRequest(true);
                cartController.updateLayout();
            }
        });
        // Cancel has an empty handler, so the dialog just closes and the cart is left unchanged.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /*
    *
    * Event handlers
    *
    * */
    private class EventHandler implements View.OnClickListener {
        private int position;


        EventHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The bin asks for confirmation before deleting. The details link passes the row's
            // location id to the controller.
            switch (view.getId()) {
                case R.id.removeBin:
                    confirmUserForRemovingFavorite(position);
                    break;
                case R.id.viewDetails:
                    cartController.navigateToOfferDetail(cartItemsArray.get(position).getLocationId());
                    break;
            }
        }
    }


    /*
    *
    * Event handlers
    *
    * */
    private class FocusHandler implements View.OnFocusChangeListener {
        private int position;
        private EditText editText;

        FocusHandler(int position, EditText editText) {
            this.position = position;
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d("crashCheck", "hasFocus " + hasFocus + "position  ==> " + position);
            if (hasFocus) {
                Log.d("crashCheck", "got focus " + position);
                // Clearing the flag means the next focus loss will check for zero unless an edit
                // is committed first.
                isReloadingFocus = false;
            }
            if (!hasFocus && !isReloadingFocus) {
                if (!checkForCartItemAvailability(position))
                    return;
                Log.d("crashCheck", "went out of focus " + position);
                EditText quantityField = (EditText) v;
                // A zero quantity is replaced by "1" here, which in turn triggers the watcher.
                int quantity = checkForZero(quantityField);
            }
        }
    }

    private void handleQuantityValidation(EditText quantityField, TextView TotalPriceField, int position, EditText et_rest_quantity, EditText et_movie_quantity, boolean isCombo) {
    }

    /*
    * Event handlers
    * */
    private class TextChangedListener implements TextWatcher {
        /**
         * Values captured for one bind. The rest and movie fields are null for plain rows and are
         * used only when isCombo is true.
         */
        private int position;
        private EditText editText;
        private TextView productTotalPrice;
        private EditText et_rest_quanitity, et_movie_quanitity;
        private boolean isCombo;

        TextChangedListener(int position, EditText editText, TextView productTotalPrice, EditText et_rest_quantity, EditText et_movie_quantity, boolean isCombo) {
            this.position = position;
            this.editText = editText;
            this.et_rest_quanitity = et_rest_quantity;
            this.et_movie_quanitity = et_movie_quantity;
            this.productTotalPrice = productTotalPrice;
            this.isCombo = isCombo;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            Log.d("crashCheck", "afterTextChanged ");

            if (!checkForCartItemAvailability(position))
                return;
            // Matching the model's quantity stops the watcher from acting on text the adapter set
            // itself during a bind, so rebinding never sends a request.
            if (cartItemsArray.get(position).getProductQuantity().equals(s.toString())) {
                return;
            }
            Log.d("crashCheck", "text changed for position " + position + " text =" + s.toString());

            // s and editText hold the same content because this watcher is attached to editText,
            // so quantity and enteredQuantity below are parsed from the same text.
            int quantity = GlobalFunction.parseInt(s.toString());


            // checking collection and quantity
            String quantityString = this.editText.getText().toString();
            // A cleared field sends nothing, and the model keeps its last quantity.
            if (quantityString.equals("")) {
                return;
            }
            // A zero is replaced with 1, which runs this watcher again and sends that on the second
            // pass.
            if (quantity == 0) {
                checkForZero(editText);
                return;
            }
            int enteredQuantity = GlobalFunction.parseInt(quantityString);
            // The limit is parsed with Integer.parseInt, which throws NumberFormatException if the
            // model value is not a whole number.
            int productInventoryAllowed = Integer.parseInt(cartItemsArray.get(position).getProductInventoryAllowed());
            if (enteredQuantity > productInventoryAllowed) {

                editText.setText(GlobalFunction.adjustQuantityForInventoryAvailableWithToast(cartController.getActivity(), cartItemsArray.get(position).getFilterApplied(), Integer.toString(productInventoryAllowed), Integer.toString(enteredQuantity)));

                // Moves the cursor to the end after the programmatic replacement so further typing
                // appends.
                editText.setSelection(editText.getText().length());
                return;
            }

            // Here quantity is at least 1 and at most the inventory limit.
            updateView(productTotalPrice, position, quantity, et_rest_quanitity, et_movie_quanitity, isCombo);

        }
    }


    /*
    *
    * View holders
    *
    * */
    private static class ViewHolder {
        /**
         * Widgets cached per row view. The combo widgets are null in holders built by the
         * nine-argument constructor, and viewDetails is null for gift rows.
         */
        private ImageView productImage;
        private TextView productName, productRate, productTotalPrice, viewDetails;

        private EditText productQuantity;
        private ImageView removeBin;

        RelativeLayout rl_rest_combo, rl_movie_combo;
        private ImageView img_rest_productImage, img_movie_productImage;
        private TextView tv_rest_productName, tv_movie_productName;
        private EditText et_rest_productQuantity, et_movie_productQuantity;

        /**
         * The single watcher currently attached to productQuantity, replaced on every rebind.
         */
        private TextChangedListener textChangedListener;

        /**
         * Used for plain offer and gift rows; the combo widget fields stay null.
         */
        private ViewHolder(ImageView productImage, TextView productName, TextView productRate, TextView productTotalPrice, EditText productQuantity, ImageView removeBin, TextView viewDetails, RelativeLayout rl_rest_combo, RelativeLayout rl_movie_combo) {
            this.productImage = productImage;
            this.productName = productName;
            this.productRate = productRate;
            this.productTotalPrice = productTotalPrice;
            this.productQuantity = productQuantity;
            this.viewDetails = viewDetails;
            this.removeBin = removeBin;
            this.rl_rest_combo = rl_rest_combo;
            this.rl_movie_combo = rl_movie_combo;
        }

        /**
         * Used for combo offer and combo gift rows; it also keeps the rest and movie widgets.
         */
        public ViewHolder(ImageView productImage, TextView productName, TextView productRate, TextView productTotalPrice, EditText productQuantity, ImageView removeBin, TextView viewDetails, TextView tv_rest_productName, TextView tv_movie_productName, ImageView img_rest_productImage, ImageView img_movie_productImage, EditText et_rest_productQuantity, EditText et_movie_productQuantity, RelativeLayout rl_rest_combo, RelativeLayout rl_movie_combo) {
            this.productImage = productImage;
            this.productName = productName;
            this.productRate = productRate;
            this.productTotalPrice = productTotalPrice;
            this.productQuantity = productQuantity;
            this.viewDetails = viewDetails;
            this.removeBin = removeBin;
            this.rl_rest_combo = rl_rest_combo;
            this.rl_movie_combo = rl_movie_combo;
            this.img_rest_productImage = img_rest_productImage;
            this.img_movie_productImage = img_movie_productImage;
            this.tv_rest_productName = tv_rest_productName;
            this.tv_movie_productName = tv_movie_productName;
            this.et_rest_productQuantity = et_rest_productQuantity;
            this.et_movie_productQuantity = et_movie_productQuantity;
        }

        public ImageView getRemoveBin() {
            return removeBin;
        }

        public ImageView getProductImage() {
            return productImage;
        }

        public TextView getProductName() {
            return productName;
        }

        public TextView getProductRate() {
            return productRate;
        }

        public TextView getProductTotalPrice() {
            return productTotalPrice;
        }

        public EditText getProductQuantity() {
            return productQuantity;
        }


        public TextView getViewDetails() {
            return viewDetails;
        }

        public RelativeLayout getRl_rest_combo() {
            return rl_rest_combo;
        }

        public RelativeLayout getRl_movie_combo() {
            return rl_movie_combo;
        }

        public TextView getTv_rest_productName() {
            return tv_rest_productName;
        }

        public TextView getTv_movie_productName() {
            return tv_movie_productName;
        }

        public ImageView getImg_rest_productImage() {
            return img_rest_productImage;
        }

        public ImageView getImg_movie_productImage() {
            return img_movie_productImage;
        }

        public EditText getEt_rest_productQuantity() {
            return et_rest_productQuantity;
        }

        public EditText getEt_movie_productQuantity() {
            return et_movie_productQuantity;
        }

        /**
         * Set right after construction by addTextChangedListener in every cell method, so it is
         * non-null whenever a recycled view is rebound.
         */
        public TextChangedListener getTextChangedListener() {
            return textChangedListener;
        }

        public void setTextChangedListener(TextChangedListener textChangedListener) {
            this.textChangedListener = textChangedListener;
        }
    }


}
