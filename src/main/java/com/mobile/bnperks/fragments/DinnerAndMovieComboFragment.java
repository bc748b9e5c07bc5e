/*
 * Shows a dinner-and-movie combo product and lets the user pick one restaurant option and one
 * movie option before adding the bundle to the cart. On view creation it reads the product id from
 * its arguments, binds the views and posts a getDinnerMovieComboInfo request, whose response fills
 * the two option lists and the product header. Tapping a picker opens SelectionComboOfferFragment
 * as a dialog targeting this fragment. The picked id and name come back through the static setData
 * fields and are copied into restaurant_combo_id or movie_combo_id in onResume or
 * onActivityResult, with isRestaurant choosing which. The add-to-cart button checks inventory and
 * both picks, then posts addComboToCart, handing this fragment to JSONHandler as listener like the
 * info request.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.DialogFragments.SelectionComboOfferFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.Combo_model;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DinnerAndMovieComboFragment extends BaseFragment implements JSONHandler.FetchJSONListener {

    private View rootview;
    /**
     * Dialog for the most recent picker tap; a new one replaces it on each tap.
     */
    private SelectionComboOfferFragment selectionComboOfferFragment = null;
    ImageView img_logo;
    TextView tv_title, tv_price, tv_info;
    Button btn_back, btn_add_cart;
    TextView tvRestaurantName, tvTheatreName, et_theater, et_restaurant, tvAddCartChooseResturentTheater, tvAddCartChooseResturentCart;
    /**
     * True when the restaurant picker was the last one opened, so onResume and onActivityResult
     * write the pick into the restaurant id and label instead of the movie ones.
     */
    boolean isRestaurant = false;
    /**
     * Type codes passed to Combo_model and GlobalFunction.select_combo; validateButtonEvent uses
     * PRODUCT_INFO for a missing restaurant pick and RESTAURANT_INFO for a missing movie pick.
     */
    public final static int PRODUCT_INFO = 0, RESTAURANT_INFO = 1, MOVIE_iNFO = 2;
    /**
     * Static so the selection path can store the picked id and name through setData without a
     * reference to this fragment; shared by every instance, and cleared in initialization and
     * before each picker opens.
     */
    public static String product_id = "", product_name = "";
    /**
     * Combo product id taken from the arguments; sent in both the info request and the add-to-cart
     * request.
     */
    public String str_product_id = "";
    /**
     * Options parsed from restaurantInfos and movieInfos; a picker tap while its list is empty
     * shows a toast instead of opening the dialog.
     */
    ArrayList<Combo_model> restaurant_model_list = new ArrayList<Combo_model>(), movie_list = new ArrayList<Combo_model>();
    Combo_model combo_model_product_info;
    /**
     * Ids of the chosen options; both must be non-null and non-empty before add to cart proceeds.
     */
    String movie_combo_id, restaurant_combo_id;
    /**
     * Handler of the info request; the add-to-cart click asks it whether the device is connected.
     */
    JSONHandler JSONHandlerObj;


    /**
     * Builds a new instance with the product id stored under "str_product_id", the key
     * initialization reads back; the instance this is called on is left unchanged.
     */
    public DinnerAndMovieComboFragment create(String str_product_id) {

//        pass the product id as an argument
        DinnerAndMovieComboFragment fragment = new DinnerAndMovieComboFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str_product_id", str_product_id);

        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.dinner_movie_combo_frag, container, false); // For Fragment

        Log.d("dialog#frag", " onCreateView called ");

        initialization();

        return rootview; // For Fragment

    }

    /**
     * Resets the shared static pick so a selection left over from an earlier instance is not
     * applied by onResume, then binds views before starting the request because the response
     * writes into those views.
     */
    private void initialization() {

        if (getArguments() != null) {
            str_product_id = getArguments().getString("str_product_id", "");
            Log.d("linkyyyyyy", "str_product_id ==================>" + str_product_id);
        } else {
            Log.d("linkyyyyyy", "bundle empty");
        }
        product_id = "";
        product_name = "";
        isRestaurant = false;
        initialize();
        execution();
    }

    private void initialize() {

        img_logo = (ImageView) rootview.findViewById(R.id.img_add_cart_image);
        tv_title = (TextView) rootview.findViewById(R.id.tv_add_cart_title);
        tv_price = (TextView) rootview.findViewById(R.id.tv_add_cart_price);
        tv_info = (TextView) rootview.findViewById(R.id.tv_add_cart_information);
        tvRestaurantName = (TextView) rootview.findViewById(R.id.tv_restaurant_name);
        tvTheatreName = (TextView) rootview.findViewById(R.id.tv_theatre_name);
        et_restaurant = (TextView) rootview.findViewById(R.id.et_restaurant_name);
        et_theater = (TextView) rootview.findViewById(R.id.et_theatre_name);

        btn_add_cart = (Button) rootview.findViewById(R.id.btn_add_cart_);

        et_restaurant.setOnClickListener(new ActionHandler());
        et_theater.setOnClickListener(new ActionHandler());

        btn_add_cart.setOnClickListener(new ActionHandler());

        // Runs after the lookups because it reads et_restaurant's current padding.
        setPadding();
    }

    /**
     * Result code 99 matches the request code given to setTargetFragment; the pick is applied only
     * when the pro_id extra is present and non-empty, and the id and label copied are those held
     * in the static product_id and product_name. data is used without a null check, so a 99 result
     * must carry an intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 99) {
            String pro_id = data.getStringExtra("pro_id");
            data.getStringExtra("pro_name");

            if (pro_id != null) {
                if (!pro_id.equals("")) {
                    if (isRestaurant) {
                        restaurant_combo_id = product_id;
                        et_restaurant.setText(product_name);
                    } else {
                        movie_combo_id = product_id;
                        et_theater.setText(product_name);
                    }
                }
            }
        }
    }

    /**
     * Stores a pick in the shared static fields; it reaches the views the next time onResume or
     * onActivityResult runs.
     */
    public static void setData(String str_product_id, String product_name) {

        product_id = str_product_id;
        DinnerAndMovieComboFragment.product_name = product_name;
    }

    /**
     * Applies a pending pick when the fragment resumes; an empty product_id changes nothing, which
     * is why each picker clears it before opening.
     */
    @Override
    public void onResume() {

        super.onResume();
        Log.d("dialog#frag", " onResume called ");

        if (product_id != null && !product_id.equals("")) {
            if (isRestaurant) {
                restaurant_combo_id = product_id;
                et_restaurant.setText(product_name);
            } else {
                movie_combo_id = product_id;
                et_theater.setText(product_name);
            }
        }
    }

    private FragmentActionListener fragmentActionListener = null;

    /**
     * Always consumes the back press and hands removal to the host activity, relying on onAttach
     * having set the listener.
     */
    @Override
    public boolean onBackPressed() {

        fragmentActionListener.removeFragment();
        return true;
    }

    /**
     * The host must implement FragmentActionListener; any other context fails attach with
     * ClassCastException, so fragmentActionListener is set whenever the fragment is attached.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implemenet FragmentActionListener");
        }
    }

    /**
     * Gives both pickers a 10dp left inset and no right inset while keeping et_restaurant's
     * vertical padding; at density 2.0 the left value is 20 px.
     */
    public void setPadding() {
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

        int top = et_restaurant.getPaddingTop();
        int bottom = et_restaurant.getPaddingBottom();


        et_restaurant.setPadding(left, top, right, bottom);
        et_theater.setPadding(left, top, right, bottom);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void execution() {

        sendJsonRequest(true);

    }

    /**
     * Each call replaces JSONHandlerObj; the add-to-cart click calls isConnected on it, so it has
     * to be created here during view creation.
     */
    private void sendJsonRequest(Boolean showProgressDialog) {

        JSONHandlerObj = new JSONHandler(this, getActivity().getApplicationContext(), getActivity());

        JSONObject jsonObject = new JSONObject();

        generateJSONForGiftCardFetch(jsonObject);

        JSONHandlerObj.postJSONRequest(jsonObject, showProgressDialog);
    }

    /**
     * Fills the passed object in place and returns it; a JSONException is only logged and the
     * request is still sent with whatever keys were added.
     */
    private JSONObject generateJSONForGiftCardFetch(JSONObject jsonObject) {

        try {

            jsonObject.put("action", "getDinnerMovieComboInfo");
            jsonObject.put("productId", str_product_id);

        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in GiftCardListController " + e);
        }
        return jsonObject;
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {

        try {
            if (jsonObject.getBoolean("success")) {
                String message = jsonObject.getString("message");
                if (message.equals("success")) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    Log.d("Combo_Data", " - " + data);

                    // Clearing first keeps a repeated response from duplicating options.
                    if (restaurant_model_list.size() != 0) {
                        restaurant_model_list.clear();
                    }
                    restaurant_model_list.addAll(getCombo_info(data.getJSONArray("restaurantInfos")));

                    if (movie_list.size() != 0) {
                        movie_list.clear();
                    }
                    movie_list.addAll(getCombo_info(data.getJSONArray("movieInfos")));

                    combo_model_product_info = new Combo_model(data.getJSONObject("productInfo"), PRODUCT_INFO);

                    fill_info(combo_model_product_info);

                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    restaurant_combo_id = null;
                    movie_combo_id = null;

                    et_restaurant.setText(getResources().getString(R.string.restaurant_gift_cart));
                    et_theater.setText(getResources().getString(R.string.movie_tickets_combo));

                    fragmentActionListener.navigateToCart();
                }
            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                btn_add_cart.setOnClickListener(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The price reads "$" + price + " Bundle", so a price of 49.99 shows as "$49.99 Bundle".
     */
    private void fill_info(Combo_model model) {

        ImageLoader imageLoader = new ImageLoader(getActivity().getApplicationContext());

        imageLoader.DisplayImage(model.getImagepath(), img_logo);


        tv_title.setText(model.getProductName());

        String product_price = "$" + model.getProductPrice();

        product_price = product_price + " Bundle";


        tv_price.setText(product_price);

        tv_info.setText(model.getCustom_description());

        System.out.println("product name " + model.getProductName());

    }

    /**
     * Entries after a malformed one are dropped, so for [a, bad, c] only a is returned; every
     * entry is built with the RESTAURANT_INFO type.
     */
    public ArrayList<Combo_model> getCombo_info(JSONArray comboInfos) {

        ArrayList<Combo_model> list = new ArrayList<>();

        int numOfCombos = comboInfos.length();

        // Parse the combo entries, stopping at the first malformed one
        for (int partPos = 0; partPos < numOfCombos; partPos++) {
            try {
                JSONObject participantInfo = comboInfos.getJSONObject(partPos);

                list.add(new Combo_model(participantInfo, RESTAURANT_INFO));

            } catch (JSONException e) {
                Log.d("error", "error in " + "CategorizedLocalParticipants" + " in parseFetchedData " + e);
                break;
            }
        }
        return list;
    }

    private void handleCartButton() {
        if (!validateButtonEvent()) {
            return;
        }
        handleAddToCart();
    }

    /**
     * Checks run in order: product info loaded, inventory not "0", restaurant picked, movie
     * picked, then membership. Each failing check shows a toast except the first, which returns
     * false silently. When the product requires verification, a gen id starting with w or W is
     * refused.
     */
    private Boolean validateButtonEvent() {

        if (combo_model_product_info == null) {
            return false;
        }

        String productInventory = combo_model_product_info.getProductInventory();

        if (productInventory.equals("0")) {
            Toast.makeText(getActivity(), GlobalFunction.getQuantityLimitAdjustmentAlertMessage(combo_model_product_info.isFiltered(), productInventory), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (restaurant_combo_id != null) {

            if (!restaurant_combo_id.equals("")) {

                if (movie_combo_id != null) {

                    if (!movie_combo_id.equals("")) {
                        if (!combo_model_product_info.getIsVerificationRequired()) {
                            return true;
                        }

                        if (GlobalController.getGenId(getActivity().getApplicationContext()).startsWith("w") || GlobalController.getGenId(getActivity().getApplicationContext()).startsWith("W")) {
                            Toast.makeText(getActivity(), "Purchase of this product is not permitted until your membership is verified.", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        return true;
                    } else {
                        Toast.makeText(getActivity(), GlobalFunction.select_combo(RESTAURANT_INFO), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(getActivity(), GlobalFunction.select_combo(RESTAURANT_INFO), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(getActivity(), GlobalFunction.select_combo(PRODUCT_INFO), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), GlobalFunction.select_combo(PRODUCT_INFO), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void handleAddToCart() {
        addToCartJSONRequest();
    }

    private void addToCartJSONRequest() {
        JSONHandler jsonHandler = new JSONHandler(this, getActivity());
        JSONObject jsonObject = new JSONObject();
        generateJSONForAddToCart(jsonObject);
        jsonHandler.postJSONRequest(jsonObject, true);
    }

    /**
     * Fills the object in place with a fixed quantity of "1" and the current picks; a
     * JSONException is only logged.
     */
    private JSONObject generateJSONForAddToCart(JSONObject jsonObject) {
        try {

            jsonObject.put("action", "addComboToCart");
            jsonObject.put("comboProductId", str_product_id);
            jsonObject.put("quantity", "1");
            jsonObject.put("restaurantProductId", restaurant_combo_id);
            jsonObject.put("movieProductId", movie_combo_id);
            jsonObject.put("genId", GlobalController.getGenId(getActivity().getApplicationContext()));

        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForAddToCart in cartController " + e);
        }
        return jsonObject;
    }

    /**
     * One listener class serves both pickers and the add-to-cart button by switching on the
     * clicked view's id.
     */
    private class ActionHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.et_restaurant_name:

                    if (restaurant_model_list.size() == 0) {
                        Toast.makeText(getActivity(), "No Combo offer available", Toast.LENGTH_LONG).show();
                    } else {
                        // Set before opening so the returned pick is routed to the restaurant
                        // fields.
                        isRestaurant = true;

                        // Cleared so closing the dialog without a pick leaves the earlier
                        // selection untouched on resume.
                        product_id = "";
                        product_name = "";
                        System.out.println("size is " + restaurant_model_list);

                        selectionComboOfferFragment = SelectionComboOfferFragment.setData("Restaurants", restaurant_model_list);

                        // Request code 99 is the value onActivityResult accepts as the result
                        // code.
                        selectionComboOfferFragment.setTargetFragment(DinnerAndMovieComboFragment.this, 99);
                        selectionComboOfferFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fragment_dialog_theme_dinner_and_movie);

                        if (getActivity() != null)
                            selectionComboOfferFragment.show(getActivity().getSupportFragmentManager(), "");
                    }
                    break;
                case R.id.et_theatre_name:
                    if (movie_list.size() == 0) {
                        Toast.makeText(getActivity(), "No Combo offer available", Toast.LENGTH_LONG).show();
                    } else {
                        isRestaurant = false;

                        product_id = "";
                        product_name = "";

                        System.out.println("size is " + movie_list);

                        selectionComboOfferFragment = SelectionComboOfferFragment.setData("Movie Tickets", movie_list);
                        selectionComboOfferFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fragment_dialog_theme_dinner_and_movie);

                        selectionComboOfferFragment.setTargetFragment(DinnerAndMovieComboFragment.this, 99);
                        selectionComboOfferFragment.show(getActivity().getSupportFragmentManager(), "");

                    }
                    break;

                case R.id.btn_add_cart_:

                    // The tap is ignored while JSONHandlerObj reports no connection.
                    if (JSONHandlerObj.isConnected()) {
                        handleCartButton();
                    }
                    break;
            }
        }
    }
}
