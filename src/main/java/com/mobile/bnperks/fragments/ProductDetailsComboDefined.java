/*
 * Shows a combo product made of a restaurant item and a movie item, loaded from the server, and
 * lets the user change the quantity, toggle the favorite flag and add the combo to the cart.
 * onCreateView reads the product id and caller request type from the arguments, and initialization
 * binds the views and then posts a fetchComboDefinedInfo request. The reply reaches fetchingJSON,
 * which builds the shared productDetailModel and favoriteController and hands the item array to
 * fill_info to fill the screen. The click handlers read that model, and the plus, minus and
 * favorite listeners are attached only once the data has arrived. The host activity must implement
 * FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.FavoriteController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.ProductDetailModel;
import com.mobile.bnperks.validationController.ValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link ProductDetailsComboDefined#create} factory method to
 * create an instance of this fragment.
 */
public class ProductDetailsComboDefined extends BaseFragment implements JSONHandler.FetchJSONListener {

    /**
     * Product id sent as productId in both requests; also compared against a literal in
     * setHeaderLayout to pick the label.
     */
    private String id;
    /**
     * Caller type from the arguments, compared against GIFT_CARD in getButtonType and passed on to
     * FavoriteController.
     */
    private int requestType;

    public static final int OFFER = 0;
    public static final int GIFT_CARD = 1;

    private JSONHandler JSONHandlerObj;
    private TextView offerTitle;
    private WebView productDescriptionView;
    private Button linkButton;
    private Button cartButton;
    private TextView productName;
    private TextView productPrice;
    private ImageView productImage;
    private ImageView posterImage;
    private ImageView favoriteIcon;

    private TextView tv_giftCard;

    private TextView tvCard;
    private TextView quantityButton;
    private LinearLayout linkLayout, cartLayout;

    private LinearLayout standardHeader, giftCardHeader, movieHeader;
    private LinearLayout ll_product_price, ll_quantity, ll_web_offer, ll_movieOffer, ll_cartButton;

    private int JSONRequestType;
    private TextView tvWebOffer;
    private TextView tvSpecialMembershipPrice;
    private TextView tvDollar;
    private TextView tvDinnerMovieComboOffer;

    String restaurant_combo_id;
    String movie_combo_id;

    /**
     * Button kinds returned by getButtonTypeForProduct and mapped to labels by getButtonText.
     */
    private final int ADD_TO_CART = 0;
    private final int BUY_NOW = 1;
    private final int PROCEED_TO_PURCHASE = 2;

    /**
     * Header kinds returned by getHeaderForProduct and read by setHeaderLayout's switch.
     */
    private final int STANDARD_HEADER = 0;
    private final int GIFT_CARD_HEADER = 1;
    private final int MOVIE_HEADER = 2;

    /**
     * A product type of 1 selects the gift card header and is also passed to the
     * ProductDetailModel constructor.
     */
    private final int GIFT_TYPE_PRODUCT = 1;
    private final int MOVIE_CATEGORY = 1001;

    private final int COMBO_DETAIL_FETCH = 2;

    /**
     * Null until the first successful fetch reply; every price, quantity, cart and favorite check
     * reads it.
     */
    private ProductDetailModel productDetailModel;


    private FavoriteController favoriteController;
    private boolean isFav = false;

    /**
     * Whether the terms WebView is open, flipped on each tap of the terms label.
     */
    private boolean tncVisibility = false;

    private View rootview;

    private ScrollView scrollView;
    private WebView termsAndConditionsView;
    private RelativeLayout borderText2;
    private TextView termsAndConditions1;
    private TextView termsAndConditions2;
    private ImageView plus;
    private ImageView minus;
    private FragmentActionListener fragmentActionListener = null;

    private ImageView ribbonimage;


    /**
     * Counter behind the quantity label; reset to 1 in onCreateView and kept at 1 or more by
     * showInputDialog.
     */
    private int quantity;

    public ProductDetailsComboDefined() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id          Id of the product.
     * @param requestType Request type of the caller.
     * @return A new instance of fragment ProductDetailsComboDefined.
     */
    public ProductDetailsComboDefined create(String id, int requestType) {
        // The id and request type travel in the arguments Bundle, so onCreateView reads them back
        // when the fragment's view is created.
        ProductDetailsComboDefined fragment = new ProductDetailsComboDefined();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("request_type", requestType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.activity_product_detail_for_combo, container, false);




        // Without arguments, id stays null and requestType stays 0, which equals OFFER.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            requestType = bundle.getInt("request_type");

        }

        Log.e("bundleid", "id of bundle   " + id);


        // Reset on each view creation, so a rebuilt view starts again from a quantity of 1.
        quantity = 1;


        // initialization ends by sending the fetch request, so every view the reply fills is bound
        // before it runs.
        initialization();


        Log.e("#Productdetails", "oncreate view of image frag");
        return rootview;
    }




    private void screenProperties() {
        // Needs the fragment to be attached, since getActivity() is used directly.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));


    }

    private void initialization() {

        screenProperties();

        favoriteIcon = (ImageView) rootview.findViewById(R.id.favoriteIcon);


        offerTitle = (TextView) rootview.findViewById(R.id.offerTitle);
        productDescriptionView = (WebView) rootview.findViewById(R.id.description_text);
        // A colour of 0 is fully transparent, so the layout's background shows behind the HTML.
        productDescriptionView.setBackgroundColor(0);
        borderText2 = (RelativeLayout) rootview.findViewById(R.id.text_border_2);
        termsAndConditions1 = (TextView) rootview.findViewById(R.id.terms_and_conditions_1);
        scrollView = (ScrollView) rootview.findViewById(R.id.scroll_view);


        termsAndConditions1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows the terms and scrolls to them; the next tap hides them
                // again.
                if (!tncVisibility) {
                    termsAndConditionsView.setVisibility(View.VISIBLE);
                    termsAndConditionsView.setBackgroundResource(R.drawable.product_details_webview_background_bottom);

                    // Posting the scroll lets the layout pass run first, so getTop() reflects the
                    // terms view that was just made visible.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, borderText2.getTop());
                        }
                    });
                    tncVisibility = true;
                } else {
                    termsAndConditionsView.setVisibility(View.GONE);
                    tncVisibility = false;
                }

            }
        });

        productName = (TextView) rootview.findViewById(R.id.productName);
        productPrice = (TextView) rootview.findViewById(R.id.productPrice);
        tvCard = (TextView) rootview.findViewById(R.id.tv_card);
        productImage = (ImageView) rootview.findViewById(R.id.productImage);
        posterImage = (ImageView) rootview.findViewById(R.id.productPoster);

        tv_giftCard = (TextView) rootview.findViewById(R.id.tv_card);
        tvWebOffer = (TextView) rootview.findViewById(R.id.tv_web_offer);
        tvSpecialMembershipPrice = (TextView) rootview.findViewById(R.id.tv_special_membership_price);
        tvDollar = (TextView) rootview.findViewById(R.id.tv_dollar);
        tvDinnerMovieComboOffer = (TextView) rootview.findViewById(R.id.tv_dinner_movie_combo_offer);


        quantityButton = (TextView) rootview.findViewById(R.id.quantityButton);


        linkLayout = (LinearLayout) rootview.findViewById(R.id.linkLayout);
        cartLayout = (LinearLayout) rootview.findViewById(R.id.cartLayout);

        linkButton = (Button) rootview.findViewById(R.id.linkButton);
        // Both buttons share one EventHandler type, which tells them apart by view id.
        linkButton.setOnClickListener(new EventHandler());

        cartButton = (Button) rootview.findViewById(R.id.cartButton);
        cartButton.setOnClickListener(new EventHandler());

        standardHeader = (LinearLayout) rootview.findViewById(R.id.standardHeader);
        giftCardHeader = (LinearLayout) rootview.findViewById(R.id.giftCardHeader);
        movieHeader = (LinearLayout) rootview.findViewById(R.id.movieHeader);


        plus = (ImageView) rootview.findViewById(R.id.img_button_plus);
        minus = (ImageView) rootview.findViewById(R.id.img_button_minus);
        ll_product_price = (LinearLayout) rootview.findViewById(R.id.ll_product_price);
        ll_quantity = (LinearLayout) rootview.findViewById(R.id.ll_quantity);
        ll_web_offer = (LinearLayout) rootview.findViewById(R.id.ll_web_offer);
        ll_movieOffer = (LinearLayout) rootview.findViewById(R.id.ll_movie_offer);


        termsAndConditionsView = (WebView) rootview.findViewById(R.id.productDescriptionWeb);
        termsAndConditionsView.setBackgroundColor(0);

        // true asks JSONHandler to show its progress indicator while the fetch runs.
        sendJsonRequest(true);


    }

    private void sendJsonRequest(Boolean showProgress) {
        // Records the pending request kind before posting; the reply comes back through
        // fetchingJSON.
        JSONRequestType = COMBO_DETAIL_FETCH;
        // This fragment is passed as the listener, so the reply is delivered to fetchingJSON.
        JSONHandlerObj = new JSONHandler(this, getActivity(), getActivity());
        JSONObject json = new JSONObject();
        generateJSONForGiftCardFetch(json);
        JSONHandlerObj.postJSONRequest(json, showProgress);
    }

    /**
     * Fills the given object in place and also returns it; the fetch only needs the action name
     * and the product id.
     */
    private JSONObject generateJSONForGiftCardFetch(JSONObject json) {
        try {
            json.put("action", "fetchComboDefinedInfo");

            Log.e("bundleid", "iid in json fetch  " + id);

            json.put("productId", id);


        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in GiftCardListController " + e);
        }
        return json;
    }

    /**
     * The quantity is sent as the label's text, which showInputDialog and checkForZeroQuantity
     * keep as a whole number.
     */
    private JSONObject generateJSONForAddToCart(JSONObject json) {
        try {
            json.put("action", "addComboDefinedToCart");
            json.put("productId", id);
            json.put("quantity", quantityButton.getText().toString());
            // The genId also decides in validateButtonEventForCart whether verified-only products
            // can be bought.
            json.put("genId", GlobalController.getGenId(getActivity()));
        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForAddToCart in cartController " + e);
        }
        return json;
    }


    @Override
    public void fetchingJSON(JSONObject json) {
        try {
            // Three cases: success with message "success" fills the screen, success with any other
            // message opens the cart, and failure hides the quantity row and favorite icon and
            // shows the server message.
            if (json.getBoolean("success")) {
                String message = json.getString("message");
                if (message.equals("success")  ) {
                    JSONObject data = json.getJSONObject("data");
                    // The model and favorite controller must exist before fill_info, which reads
                    // both.
                    productDetailModel = new ProductDetailModel(data.getJSONObject("info"), GIFT_TYPE_PRODUCT);
                    favoriteController = new FavoriteController(favoriteIcon, getActivity().getApplicationContext(), getActivity(), productDetailModel, requestType);
                    fill_info(data.getJSONArray("items"));

                }
               else {
                    // An add-to-cart reply that succeeds with some other message lands here and
                    // opens the cart.
                    fragmentActionListener.navigateToCart();
                }
            } else {
                 ll_quantity.setVisibility(View.INVISIBLE);
                   favoriteIcon.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing success, message or data key is only logged, leaving the screen unfilled.
            e.printStackTrace();
        }

    }

    private void fill_info(JSONArray jsonArray) {

        final ImageView img_dinner_movie_combo_restaurant = (ImageView) rootview.findViewById(R.id.img_dinner_movie_combo_restaurant);
        final ImageView img_dinner_movie_combo_movie = (ImageView) rootview.findViewById(R.id.img_dinner_movie_combo_movie);

        final TextView tv_dinner_movie_combo_restaurant = (TextView) rootview.findViewById(R.id.tv_dinner_movie_combo_restaurant);
        final TextView tv_dinner_movie_combo_movie = (TextView) rootview.findViewById(R.id.tv_dinner_movie_combo_movie);


        // Headers, names and images come first; price, favorite state, button and the inventory
        // check follow from the same model.
        handleHeader(productDetailModel);
        productName.setText(productDetailModel.getProductName());
        tvDinnerMovieComboOffer.setText(productDetailModel.getOfferTitle());
        productPrice.setText(productDetailModel.getProductPrice());
        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.DisplayImage(productDetailModel.getProductPoster(), posterImage);

        imageLoader.DisplayImage(productDetailModel.getProductImageStringURL(), productImage);


        try {

            // first item is the restaurant part of the combo, second the movie part
            String restaurantImg, movieImg, restaurantName, movieName;
            // Item 0 is read as the restaurant and item 1 as the movie. With fewer than two items
            // getJSONObject throws and the rest of the block is skipped, so with only item 0
            // present restaurant_combo_id is set, movie_combo_id stays null, and the cart check
            // later asks the user to pick the movie part.
            JSONObject jsonObjectRestaurant = jsonArray.getJSONObject(0);
            JSONObject jsonObjectMovie = jsonArray.getJSONObject(1);
            // optString falls back to "" when productId is missing, which
            // validateButtonEventForCart also rejects.
            restaurant_combo_id = jsonObjectRestaurant.optString("productId", "");
            restaurantImg = jsonObjectRestaurant.optString("image", "");
            imageLoader.DisplayImage(restaurantImg, img_dinner_movie_combo_restaurant);
            restaurantName = jsonObjectRestaurant.optString("name", "");
            tv_dinner_movie_combo_restaurant.setText(restaurantName);
            movie_combo_id = jsonObjectMovie.optString("productId", "");
            movieImg = jsonObjectMovie.optString("image", "");
            imageLoader.DisplayImage(movieImg, img_dinner_movie_combo_movie);
            movieName = jsonObjectMovie.optString("name", "");
            tv_dinner_movie_combo_movie.setText(movieName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String desp = productDetailModel.getProductDescriptionText();
        String tnc = productDetailModel.getProductTermsText();

        // The server text is inserted into the page as is, so any HTML markup in it is rendered;
        // the style sets the body text colour and font size 3.
        desp = "<html><head><style type=\"text/css\">body{color: #2F5496}" + "</style></head>" + "<body><font size=\"3\">" + desp + "</font>" + "</body></html>";
        tnc = "<html><head><style type=\"text/css\">body{color: #2F5496}" + "</style></head>" + "<body><font size=\"3\">" + tnc + "</font>" + "</body></html>";

        // A null base URL and history URL load the string as standalone HTML with utf-8 encoding.
        productDescriptionView.loadDataWithBaseURL(null, desp, "text/html", "utf-8", null);
        termsAndConditionsView.loadDataWithBaseURL(null, tnc, "text/html", "utf-8", null);


        updatePriceForProduct(productDetailModel);
        favoriteController.updateFavoriteIcon(productDetailModel.getIsFavorite());
        updateBuyButtonLayout(productDetailModel);

        // Runs last, so a zero stock can override the default quantity of 1 shown in the label.
        checkForZeroQuantity();


    }


    private void handleHeader(ProductDetailModel productDetailModel) {
        setHeaderLayout(getHeaderForProduct(productDetailModel));
    }


    /**
     * Product type wins over category. Type 1 gives 1 (gift card header) in any category; type 2
     * in category 1001 gives 2 (movie header); type 2 in any other category gives 0 (standard).
     * parseInt throws NumberFormatException if either field is not numeric.
     */
    private int getHeaderForProduct(ProductDetailModel productDetailModel) {
        int categoryId = Integer.parseInt(productDetailModel.getCategoryId());
        int productType = Integer.parseInt(productDetailModel.getProductType());
        int header_required = 0;
        if (productType == GIFT_TYPE_PRODUCT) {
            header_required = 1;
        } else if (categoryId == MOVIE_CATEGORY) {
            header_required = 2;
        }
        return header_required;
    }

    /**
     * Only sets the card label text; any other header value leaves it unchanged.
     */
    private void setHeaderLayout(int header) {
        switch (header) {
            case STANDARD_HEADER:

                // For this one literal product id the label reads "bundle" instead of the default
                // wording.
                if (id.equals("101224"))
                    tvCard.setText("bundle");
                else
                    tvCard.setText("Value");

                break;
            case GIFT_CARD_HEADER:

                if (id.equals("101224"))
                    tvCard.setText("bundle");
                else
                    tvCard.setText("eGift Card");

                break;
            case MOVIE_HEADER:

                tvCard.setText("Value");


                break;
        }
    }


    private void updatePriceForProduct(ProductDetailModel productDetailModel) {

        // The quantity and favorite handlers are attached here, after the model exists, because
        // their handlers read it.
        favoriteIcon.setOnClickListener(new EventHandler());
        plus.setOnClickListener(new EventHandler());
        minus.setOnClickListener(new EventHandler());


        int categoryId = Integer.parseInt(productDetailModel.getCategoryId());
        int productType = Integer.parseInt(productDetailModel.getProductType());

        // Type 6 hides the price row and shows the web-offer row instead, and returns before the
        // price text is set.
        if (productType == 6) {
            ll_product_price.setVisibility(View.GONE);
            ll_web_offer.setVisibility(View.VISIBLE);

            return;
        }

        ll_product_price.setVisibility(View.VISIBLE);
        ll_web_offer.setVisibility(View.GONE);

        // Sets the same price text fill_info already wrote, after switching the rows back to the
        // price layout.
        String price = productDetailModel.getProductPrice();
        productPrice.setText(price);

    }


    private void updateBuyButtonLayout(ProductDetailModel productDetailModel) {
        int buttonRequired = getButtonType(productDetailModel);
        updateButtonRequired(buttonRequired);
    }


    /**
     * Only one layout is ever made visible: the link layout for PROCEED_TO_PURCHASE, otherwise the
     * cart layout. Neither is hidden here, so both rely on their starting state in the layout.
     */
    private void updateButtonRequired(int buttonRequired) {
        if (buttonRequired == PROCEED_TO_PURCHASE) {
            linkLayout.setVisibility(View.VISIBLE);
            linkButton.setText(getButtonText(buttonRequired));
        } else {
            cartLayout.setVisibility(View.VISIBLE);
            cartButton.setText(getButtonText(buttonRequired));
        }
    }

    /**
     * Both branches call getButtonTypeForProduct, so the result depends only on the product type
     * and never on requestType.
     */
    private int getButtonType(ProductDetailModel productDetailModel) {

        int buttonRequired = ADD_TO_CART;
        if (requestType == GIFT_CARD) {
            buttonRequired = getButtonTypeForProduct(productDetailModel);

        } else {
            buttonRequired = getButtonTypeForProduct(productDetailModel);
        }
        return buttonRequired;
    }


    /**
     * Types 5 and 6 give PROCEED_TO_PURCHASE; type 1 and any other value give ADD_TO_CART. For
     * example, type 3 falls through the switch and keeps ADD_TO_CART. The certificate type is
     * parsed, so a non-numeric value throws NumberFormatException, but it does not affect the
     * result.
     */
    private int getButtonTypeForProduct(ProductDetailModel productDetailModel) {
        int buttonRequired = ADD_TO_CART;
        int productType = Integer.parseInt(productDetailModel.getProductType());
        int certificateType = Integer.parseInt(productDetailModel.getCertificateType());
        switch (productType) {
            case 1:
                buttonRequired = ADD_TO_CART;
                break;
            case 5:
                buttonRequired = PROCEED_TO_PURCHASE;
                break;
            case 6:
                buttonRequired = PROCEED_TO_PURCHASE;
                break;
        }
        return buttonRequired;
    }


    /**
     * Proceed-type products skip the stock check; for cart products an inventory of exactly "0"
     * shows 0 in the label. The counter field itself is not changed.
     */
    private void checkForZeroQuantity() {
        int buttonRequired = getButtonType(productDetailModel);
        if (buttonRequired == PROCEED_TO_PURCHASE) {
            return;
        }
        if (productDetailModel.getProductInventory().equals("0")) {
            quantityButton.setText("0");
        }
    }

    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Minus passes 2 and plus passes 1 to handleQuantityButtonEvent; showInputDialog
            // treats any value other than 1 as a decrement.
            switch (v.getId()) {
                case R.id.img_button_minus: {
                    handleQuantityButtonEvent(2);
                    break;
                }
                case R.id.img_button_plus: {
                    handleQuantityButtonEvent(1);
                    break;
                }
                case R.id.cartButton: {

                    // Nothing happens on a cart tap while isConnected() is false.
                    if (JSONHandlerObj.isConnected())
                        handleCartButton();
                    break;
                }
                case R.id.favoriteIcon: {

                    String message;
                    // The dialog text follows the model's current favorite flag; the change itself
                    // happens only if the user taps Ok.
                    if (productDetailModel.getIsFavorite())
                        message = "Remove as Favorite?";
                    else
                        message = "Mark as Favorite?";

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    SpannableString ss1 = new SpannableString(GlobalController.programNameRegistered);
                    // Enlarges characters 3 and 4 of the program name to 18dp.
                    // SpannableString.setSpan throws if the name is shorter than 5 characters.
                    ss1.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
                    builder.setTitle(ss1);
                    builder.setMessage(message);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // FavoriteController does the update; the dialog is closed either way.
                            favoriteController.handleFavorite(productDetailModel);
                            dialog.dismiss();
                        }
                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    break;
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without FragmentActionListener the host cannot open the cart or remove this fragment, so
        // attaching to any other context fails at once.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Removal goes through the host's listener, and returning true reports the back press as
        // handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    /**
     * Here requestType is the button code 1 or 2, not the caller's request type field.
     */
    private void handleQuantityButtonEvent(int requestType) {
        if (!validateButtonEventForQuantity())
            return;
        showInputDialog(requestType);
    }

    private Boolean validateButtonEventForQuantity() {
        String productInventory = productDetailModel.getProductInventory();

        // Only the exact string "0" blocks the change; any other inventory text lets it through.
        if (productInventory.equals("0")) {
            String message = GlobalFunction.getQuantityLimitAdjustmentAlertMessage(productDetailModel.getFilterApplied(), productInventory);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    // 1 increments the quantity, anything else decrements it down to a minimum of 1
    private void showInputDialog(int requestType) {
        // Example with stock 3 and the counter at 3: plus raises it to 4, validateButtonQuantity
        // caps it to 3 and hides the plus button, and the label shows 3. Minus does nothing at 1,
        // so the label never goes below 1.
        if (requestType == 1) {
            quantity++;
            quantityButton.setText(Integer.toString(validateButtonQuantity(Integer.toString(quantity))));
        } else {
            if (quantity > 1) {
                quantity--;
                quantityButton.setText(Integer.toString(validateButtonQuantity(Integer.toString(quantity))));
            }
        }
    }

    /**
     * Returns the number to display: 1 for non-integer or zero input, the stock for input above
     * it, otherwise the input itself. GlobalFunction.parseInt is given the text before
     * checkInteger validates it.
     */
    private int validateButtonQuantity(String quantity) {
        int enteredQuantity = GlobalFunction.parseInt(quantity);
        int productInventory = GlobalFunction.parseInt(productDetailModel.getProductInventory());

        if (!ValidationController.checkInteger(quantity)) {
            Toast.makeText(getActivity(), "Please provide a valid product quantity.", Toast.LENGTH_SHORT).show();
            return 1;
        }
        if (enteredQuantity == 0) {
            Toast.makeText(getActivity(), "Product Quantity can't be zero.", Toast.LENGTH_SHORT).show();
            return 1;
        }
        // Hiding plus at the cap stops further increments until a smaller value is accepted and
        // plus is shown again.
        if (enteredQuantity > productInventory) {
            String message = GlobalFunction.getQuantityLimitAdjustmentAlertMessage(productDetailModel.getFilterApplied(), productDetailModel.getProductInventory());
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            plus.setVisibility(View.INVISIBLE);
            return productInventory;
        }
        // Brings plus back once a value within stock is accepted, for example after a decrement
        // from the cap.
        if (plus.getVisibility() == View.INVISIBLE)
            plus.setVisibility(View.VISIBLE);
        return enteredQuantity;
    }


    private void handleCartButton() {
        if (!validateButtonEventForCart())
            return;
        handleAddToCart();
    }

    /**
     * Checks run in order: stock not "0", restaurant part set, movie part set, then verification.
     * The first failure shows its toast and stops the cart request.
     */
    private Boolean validateButtonEventForCart() {
        String productInventory = productDetailModel.getProductInventory();

        if (productInventory.equals("0")) {
            String message = GlobalFunction.getQuantityLimitAdjustmentAlertMessage(productDetailModel.getFilterApplied(), productInventory);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Null means the item array did not reach that item; "" means the item had no productId.
        // Both show the same select_combo message, with 0 for the restaurant part and 1 for the
        // movie part.
        if (this.restaurant_combo_id == null) {
            Toast.makeText(getActivity(), GlobalFunction.select_combo(0), Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.restaurant_combo_id.equals("")) {
            Toast.makeText(getActivity(), GlobalFunction.select_combo(0), Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.movie_combo_id == null) {
            Toast.makeText(getActivity(), GlobalFunction.select_combo(1), Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.movie_combo_id.equals("")) {
            Toast.makeText(getActivity(), GlobalFunction.select_combo(1), Toast.LENGTH_SHORT).show();
            return false;
        }


        if (productDetailModel.getVerificationRequired()) {

            // For products that need verification, a genId starting with w or W in either case
            // blocks the purchase.
            if (GlobalController.getGenId(getActivity()).startsWith("w") || GlobalController.getGenId(getActivity()).startsWith("W")) {
                Toast.makeText(getActivity(), "Purchase of this product is not permitted until your membership is verified.", Toast.LENGTH_SHORT).show();
                return false;
            }


        }
        return true;
    }


    private void handleAddToCart() {

        // A fresh handler whose listener is this fragment, so the reply comes back to
        // fetchingJSON. Unlike the fetch, it does not replace the JSONHandlerObj field used by the
        // connectivity check.
        JSONHandler JSONHandlerObj = new JSONHandler(this, getActivity());
        JSONObject json = new JSONObject();
        generateJSONForAddToCart(json);
        JSONHandlerObj.postJSONRequest(json, true);
    }

    /**
     * Unknown codes give an empty label.
     */
    private String getButtonText(int buttonRequired) {
        switch (buttonRequired) {
            case ADD_TO_CART:
                return "Add To Cart";
            case BUY_NOW:
                return "Buy Now";
            case PROCEED_TO_PURCHASE:
                return "Proceed";
        }
        return "";
    }

}
