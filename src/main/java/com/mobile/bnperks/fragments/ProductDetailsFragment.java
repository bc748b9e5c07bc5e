/*
 * Details screen for one offer or product. loadView reads the arguments, wires the views and posts
 * the detail request. Replies to both the detail request and the add-to-cart request arrive in the
 * single fetchingJSON callback, so JSONRequestType must be set before each post to route the
 * reply. A successful detail reply builds the ProductDetailModel and the FavoriteController, then
 * fill_info renders them and only then attaches the click handlers. Quantity is kept in a field
 * and mirrored in quantityButton, which is the value the cart request sends. A successful
 * add-to-cart reply sends the host to the cart.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.FavoriteController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.ProductDetailModel;
import com.mobile.bnperks.validationController.ValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one offer (requestType 0, opened with the offer id) or one product or gift card
 * (requestType 1, opened with the product id): name, images, price, description, terms,
 * quantity, favourite and add to cart. Use the {@link ProductDetailsFragment#create} factory
 * methods to create an instance of this fragment.
 */
public class ProductDetailsFragment extends PersistentFragment implements JSONHandler.FetchJSONListener {

    /**
     * Values of requestType; they choose the request action, the argument key the id is sent
     * under, and whether a location goes into the cart.
     */
    public static final int OFFER = 0;
    public static final int GIFT_CARD = 1;

    private String id;
    private String locationId = "";
    private String image = "";
    private int requestType;

    /**
     * Tags that tell fetchingJSON which reply it is receiving; only one request is tracked at a
     * time.
     */
    private final int DETAIL_FETCH = 0;
    private final int ADD_TO_CART_REQUEST = 1;
    private int JSONRequestType = DETAIL_FETCH;

    /**
     * Return values of getButtonType, which decide whether fill_info shows the cart row or the
     * link row.
     */
    private final int ADD_TO_CART = 0;
    private final int PROCEED_TO_PURCHASE = 2;

    private JSONHandler JSONHandlerObj;
    private ProductDetailModel productDetailModel;
    private FavoriteController favoriteController;
    private FragmentActionListener fragmentActionListener = null;

    private View rootview;
    private TextView productName, offerTitle, productPrice, quantityButton, termsAndConditions1, disclaimerText;
    private ImageView productImage, posterImage, favoriteIcon, plus, minus;
    private WebView productDescriptionView, termsAndConditionsView;
    private LinearLayout linkLayout, cartLayout, ll_product_price, ll_quantity, ll_web_offer;
    private Button linkButton, cartButton;
    private RelativeLayout borderText2;
    private ScrollView scrollView;

    /**
     * Tracks whether the terms WebView is currently shown; each tap on the label flips it.
     */
    private boolean tncVisibility = false;
    /**
     * Reset to 1 each time the view is built. When the inventory is "0", fill_info shows "0" in
     * the quantity text while this field stays 1.
     */
    private int quantity;

    public ProductDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * @param id          Offer id when requestType is OFFER, product id when it is GIFT_CARD.
     * @param requestType OFFER or GIFT_CARD.
     */
    public ProductDetailsFragment create(String id, int requestType) {
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("request_type", requestType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offer opened from a partner location; the location goes with the offer into the cart and the
     * partner image stands in when the offer has no image of its own.
     */
    public ProductDetailsFragment create(String offerId, String locationId, String image, int requestType) {
        // The two extra keys go into the same Bundle that the two-argument create filled.
        ProductDetailsFragment fragment = create(offerId, requestType);
        fragment.getArguments().putString("location_id", locationId);
        fragment.getArguments().putString("image", image);
        return fragment;
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_product_detail, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            requestType = bundle.getInt("request_type");
            // Empty-string defaults keep null out of the offer request and the image fallback in
            // fill_info.
            locationId = bundle.getString("location_id", "");
            image = bundle.getString("image", "");
        }
        quantity = 1;

        // Views are looked up before the request goes out, because the reply writes straight into
        // them.
        initialization();
        sendJsonRequestForDetail();
        return rootview;
    }

    private void initialization() {
        // Colours the activity's status bar, which the activity itself does not reset when this
        // fragment goes away.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));

        favoriteIcon = rootview.findViewById(R.id.favoriteIcon);
        productName = rootview.findViewById(R.id.productName);
        offerTitle = rootview.findViewById(R.id.offerTitle);
        productPrice = rootview.findViewById(R.id.productPrice);
        productImage = rootview.findViewById(R.id.productImage);
        posterImage = rootview.findViewById(R.id.productPoster);
        disclaimerText = rootview.findViewById(R.id.tv_disclaimer);
        quantityButton = rootview.findViewById(R.id.quantityButton);
        plus = rootview.findViewById(R.id.img_button_plus);
        minus = rootview.findViewById(R.id.img_button_minus);

        ll_product_price = rootview.findViewById(R.id.ll_product_price);
        ll_quantity = rootview.findViewById(R.id.ll_quantity);
        ll_web_offer = rootview.findViewById(R.id.ll_web_offer);
        linkLayout = rootview.findViewById(R.id.linkLayout);
        cartLayout = rootview.findViewById(R.id.cartLayout);
        linkButton = rootview.findViewById(R.id.linkButton);
        cartButton = rootview.findViewById(R.id.cartButton);

        productDescriptionView = rootview.findViewById(R.id.description_text);
        productDescriptionView.setBackgroundColor(0);
        termsAndConditionsView = rootview.findViewById(R.id.productDescriptionWeb);
        termsAndConditionsView.setBackgroundColor(0);
        termsAndConditions1 = rootview.findViewById(R.id.terms_and_conditions_1);
        borderText2 = rootview.findViewById(R.id.text_border_2);
        scrollView = rootview.findViewById(R.id.scroll_view);

        // Terms are folded away until their label is tapped.
        termsAndConditions1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tncVisibility) {
                    termsAndConditionsView.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after layout, once the newly visible terms
                    // have a position; borderText2's top is the target.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, borderText2.getTop());
                        }
                    });
                } else {
                    termsAndConditionsView.setVisibility(View.GONE);
                }
                tncVisibility = !tncVisibility;
            }
        });
    }

    private void sendJsonRequestForDetail() {
        // Set before posting so the reply is routed to the detail branch in fetchingJSON.
        JSONRequestType = DETAIL_FETCH;
        // Kept in a field because the cart button later calls isConnected on it.
        JSONHandlerObj = new JSONHandler(this, getActivity(), getActivity());
        JSONObject json = new JSONObject();
        try {
            if (requestType == OFFER) {
                json.put("action", "fetchOfferDetailInfo");
                json.put("offerId", id);
                // Offers opened without a partner location send an empty locationId.
                json.put("locationId", locationId);
            } else {
                json.put("action", "fetchProductDetailInfo");
                json.put("productId", id);
            }
        } catch (JSONException e) {
            Log.d("error", "caught exception in sendJsonRequestForDetail in ProductDetailsFragment " + e);
        }
        JSONHandlerObj.postJSONRequest(json, true);
    }

    /**
     * Requires productDetailModel, which exists only after a successful detail reply; the cart
     * button that leads here is given its listener only in fill_info. The quantity sent is the
     * text on screen, as a string.
     */
    private JSONObject generateJSONForAddToCart(JSONObject json) {
        try {
            json.put("action", "addToCart");
            json.put("genId", GlobalController.getGenId(getActivity()));
            json.put("productId", productDetailModel.getProductId());
            json.put("productQuantity", quantityButton.getText().toString());
            if (requestType == OFFER) {
                json.put("offerId", productDetailModel.getOfferId());
                json.put("locationId", locationId);
            } else {
                // Products are added with offer id 0, while offers send the model's offer id and
                // the location.
                json.put("offerId", 0);
            }
        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForAddToCart in ProductDetailsFragment " + e);
        }
        return json;
    }

    @Override
    public void fetchingJSON(JSONObject json) {
        // A reply that arrives after the fragment has detached is dropped.
        if (getActivity() == null) return;
        if (JSONRequestType == ADD_TO_CART_REQUEST) {
            handleAddToCartResponse(json);
            return;
        }
        try {
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                // A reply without data or info throws JSONException, which is only printed, so the
                // screen stays unfilled.
                productDetailModel = new ProductDetailModel(data.getJSONObject("info"), requestType);
                favoriteController = new FavoriteController(favoriteIcon, getActivity().getApplicationContext(), getActivity(), productDetailModel, requestType);
                fill_info();
            } else {
                // On failure the quantity row and favourite icon are hidden so nothing can be
                // acted on, and the server message is shown.
                ll_quantity.setVisibility(View.INVISIBLE);
                favoriteIcon.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleAddToCartResponse(JSONObject json) {
        if (json.optBoolean("success", false)) {
            fragmentActionListener.navigateToCart();
            return;
        }
        JSONObject data = json.optJSONObject("data");
        // The error text is taken from data.message when a data object exists, otherwise from the
        // top-level message, and is empty when neither is present.
        String message = data != null ? data.optString("message", "") : json.optString("message", "");
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void fill_info() {
        productName.setText(productDetailModel.getProductName());
        offerTitle.setText(productDetailModel.getOfferTitle());

        ImageLoader imageLoader = new ImageLoader(getActivity());
        String imageURL = productDetailModel.getProductImageStringURL();
        // A product with no image of its own falls back to the partner image passed to create;
        // with neither, the loader shows its placeholder.
        if (imageURL == null || imageURL.equals("")) {
            imageURL = image;
        }
        imageLoader.DisplayImage(imageURL, productImage);
        imageLoader.DisplayImage(productDetailModel.getProductPoster(), posterImage);

        // The disclaimer is made visible only here and never hidden again.
        if (productDetailModel.getShouldShow()) {
            disclaimerText.setVisibility(View.VISIBLE);
            disclaimerText.setText(productDetailModel.getDisclaimerText());
        }

        // The server text is placed unescaped inside a page that sets the text colour and font
        // size.
        String desp = "<html><head><style type=\"text/css\">body{color: #2F5496}" + "</style></head>" + "<body><font size=\"3\">" + productDetailModel.getProductDescriptionText() + "</font>" + "</body></html>";
        String tnc = "<html><head><style type=\"text/css\">body{color: #2F5496}" + "</style></head>" + "<body><font size=\"3\">" + productDetailModel.getProductTermsText() + "</font>" + "</body></html>";
        productDescriptionView.loadDataWithBaseURL(null, desp, "text/html", "utf-8", null);
        termsAndConditionsView.loadDataWithBaseURL(null, tnc, "text/html", "utf-8", null);

        // Listeners are attached only now, because their handlers read productDetailModel.
        favoriteIcon.setOnClickListener(new EventHandler());
        plus.setOnClickListener(new EventHandler());
        minus.setOnClickListener(new EventHandler());
        cartButton.setOnClickListener(new EventHandler());
        linkButton.setOnClickListener(new EventHandler());
        favoriteController.updateFavoriteIcon(productDetailModel.getIsFavorite());

        // For example, a product whose type parses to 5 gets the Proceed link, while an offer
        // always gets the cart button.
        if (getButtonType() == PROCEED_TO_PURCHASE) {
            // Web offers are bought on the partner's site: no price row, no quantity, no cart.
            ll_product_price.setVisibility(View.GONE);
            ll_quantity.setVisibility(View.GONE);
            ll_web_offer.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.VISIBLE);
            linkButton.setText("Proceed");
        } else {
            productPrice.setText(productDetailModel.getProductPrice());
            cartLayout.setVisibility(View.VISIBLE);
            cartButton.setText("Add To Cart");
            // Zero stock shows 0 as the quantity; the plus, minus and cart handlers then refuse
            // with the limit message.
            if (productDetailModel.getProductInventory().equals("0")) {
                quantityButton.setText("0");
            }
        }
    }

    /**
     * Product types 5 and 6 are bought through their link; offers and all other products go
     * through the cart.
     */
    private int getButtonType() {
        if (requestType == OFFER) return ADD_TO_CART;
        int productType = GlobalFunction.parseInt(productDetailModel.getProductType());
        if (productType == 5 || productType == 6) return PROCEED_TO_PURCHASE;
        return ADD_TO_CART;
    }

    /**
     * One stateless handler class is shared by all five clickable views; it chooses the action by
     * view id.
     */
    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_button_minus:
                    handleQuantityButtonEvent(false);
                    break;
                case R.id.img_button_plus:
                    handleQuantityButtonEvent(true);
                    break;
                case R.id.cartButton:
                    // The connection check runs first, then the stock and membership checks; the
                    // request is sent only if all pass.
                    if (JSONHandlerObj.isConnected() && validateButtonEventForCart())
                        handleAddToCart();
                    break;
                case R.id.linkButton:
                    if (validateMembership())
                        leaveApp(WebViewControllerFragment.create(productDetailModel.getProductLink(), productDetailModel.getProductName(), true, getString(R.string.full_host_url)));
                    break;
                case R.id.favoriteIcon:
                    confirmFavorite();
                    break;
            }
        }
    }

    private void confirmFavorite() {
        // The prompt reflects the current favourite state; FavoriteController performs the toggle
        // and updates the icon.
        String message = productDetailModel.getIsFavorite() ? "Remove as Favorite?" : "Mark as Favorite?";
        new AlertDialog.Builder(getActivity())
                .setTitle(GlobalController.programNameRegistered)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        favoriteController.handleFavorite(productDetailModel);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Changes quantity by one and clamps the result. For example, with inventory "3" and quantity
     * 3, plus gives 4, validateButtonQuantity("4") returns 3 and hides plus. Minus then gives 2
     * and shows plus again. Minus at 1 returns without any change.
     */
    private void handleQuantityButtonEvent(boolean increase) {
        String productInventory = productDetailModel.getProductInventory();
        if (productInventory.equals("0")) {
            Toast.makeText(getActivity(), GlobalFunction.getQuantityLimitAdjustmentAlertMessage(productDetailModel.getFilterApplied(), productInventory), Toast.LENGTH_SHORT).show();
            return;
        }
        if (increase) {
            quantity++;
        } else if (quantity > 1) {
            quantity--;
        } else {
            return;
        }
        quantity = validateButtonQuantity(Integer.toString(quantity));
        quantityButton.setText(Integer.toString(quantity));
    }

    /**
     * Returns the quantity to show: 1 for invalid or zero input, the inventory (with plus hidden)
     * when the input exceeds it, otherwise the input.
     */
    private int validateButtonQuantity(String quantity) {
        int enteredQuantity = GlobalFunction.parseInt(quantity);
        int productInventory = GlobalFunction.parseInt(productDetailModel.getProductInventory());

        // Both values are parsed before this check, but they are used only after the text has
        // passed as an integer.
        if (!ValidationController.checkInteger(quantity)) {
            Toast.makeText(getActivity(), "Please provide a valid product quantity.", Toast.LENGTH_SHORT).show();
            return 1;
        }
        if (enteredQuantity == 0) {
            Toast.makeText(getActivity(), "Product Quantity can't be zero.", Toast.LENGTH_SHORT).show();
            return 1;
        }
        // Over stock, the inventory itself is returned and plus is hidden, so the count cannot
        // climb past it.
        if (enteredQuantity > productInventory) {
            String message = GlobalFunction.getQuantityLimitAdjustmentAlertMessage(productDetailModel.getFilterApplied(), productDetailModel.getProductInventory());
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            plus.setVisibility(View.INVISIBLE);
            return productInventory;
        }
        plus.setVisibility(View.VISIBLE);
        return enteredQuantity;
    }

    /**
     * Zero stock blocks the cart with the same limit message as the quantity buttons; otherwise
     * the membership rule decides.
     */
    private Boolean validateButtonEventForCart() {
        String productInventory = productDetailModel.getProductInventory();
        if (productInventory.equals("0")) {
            Toast.makeText(getActivity(), GlobalFunction.getQuantityLimitAdjustmentAlertMessage(productDetailModel.getFilterApplied(), productInventory), Toast.LENGTH_SHORT).show();
            return false;
        }
        return validateMembership();
    }

    /**
     * For products that need verification, a genId starting with "w" or "W" (an unverified
     * membership) blocks the purchase.
     */
    private Boolean validateMembership() {
        if (productDetailModel.getVerificationRequired()) {
            String genId = GlobalController.getGenId(getActivity());
            // For example, a genId of "W123" blocks a product that needs verification, while "123"
            // is allowed.
            if (genId.startsWith("w") || genId.startsWith("W")) {
                Toast.makeText(getActivity(), "Purchase of this product is not permitted until your membership is verified.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void handleAddToCart() {
        // Set before posting so fetchingJSON passes the reply to handleAddToCartResponse; a fresh
        // handler is created for each press.
        JSONRequestType = ADD_TO_CART_REQUEST;
        JSONHandler jsonHandler = new JSONHandler(this, getActivity(), getActivity());
        jsonHandler.postJSONRequest(generateJSONForAddToCart(new JSONObject()), true);
    }

    /**
     * Asks before the partner's site opens; OK shows it in the in-app browser.
     */
    private void leaveApp(final WebViewControllerFragment fragment) {
        new AlertDialog.Builder(getActivity())
                .setTitle(GlobalController.programNameRegistered)
                .setMessage(getString(R.string.merchant_msg))
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can outlive the fragment's attachment, so the transaction is
                        // skipped when there is no activity.
                        if (getActivity() == null) return;
                        // Added to the back stack so that back from the partner page returns to
                        // this details screen.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                        IndexMenuController.menuRequired = -1;
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is needed both for back navigation and for opening the cart after a successful
        // add.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true because the host removes this fragment itself.
        fragmentActionListener.removeFragment();
        return true;
    }
}
