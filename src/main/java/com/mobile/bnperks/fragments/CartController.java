/*
 * Shows the shopping cart as a fragment. On view creation it resets the on-screen state and posts
 * a fetch request through JSONHandler. The reply arrives in fetchingJSON, which parses the items
 * and coupon into fields and then refreshes the list, the coupon area and the grand total. The
 * field requestStatus records which kind of request was sent last, so that one shared callback can
 * tell a full refresh from a silent update that only toggles the empty-cart view. Picking a promo
 * triggers a refetch, removing a coupon asks the server first, and placing an order hands a
 * PaymentModel with the computed total to the billing screen.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.CartAdapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.fragments.OrderManager.cartManager.PromoListFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.orderManager.cartManager.PromoFragmentInterface;
import com.mobile.bnperks.models.standardModel.CartModel;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;
import com.mobile.bnperks.models.standardModel.PaymentModel;
import com.mobile.bnperks.models.standardModel.cartManager.couponManager.CartCouponInfo;
import com.mobile.bnperks.networkHandler.cartController.RemoveCartCouponRequest;
import com.mobile.bnperks.viewHolder.OrderManager.cartManager.CartInfoHolder;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartController extends BaseFragment implements JSONHandler.FetchJSONListener {
    /**
     * Static, so it is shared by all instances; when true, choosing a promo posts an extra combo
     * fetch before the regular one.
     */
    public static Boolean isComboGift = false;
    RelativeLayout cartContainer;
    RelativeLayout rlEmptyCart;
    private CartInfoHolder cartInfoHolder;
    private View rootView;
    public ListView list;
    private CartAdapter adapter;
    private LinearLayout cartDetail;
    private TextView grandTotal;
    private Button placeOrder;
    private Button updateCart;
    private Button demoaccount;
    private String TAG = "#goldCart";
    /**
     * Cart lines from the last successful fetch. They feed the list adapter, the grand total and
     * the body of the update request.
     */
    private ArrayList<CartModel> cartItems = new ArrayList<>();
    /**
     * Coupon state from the last successful fetch. It is null before any fetch succeeds and again
     * after a coupon is removed.
     */
    private CartCouponInfo cartCouponInfo;
    private Context context = null;
    private FragmentActionListener fragmentActionListener = null;

    private String productId;
    /**
     * Values stored in requestStatus. fetchingJSON only singles out CART_UPDATE_SILENT, so
     * CART_FETCH and CART_UPDATE_NORMAL replies both rebuild the whole cart.
     */
    private final int CART_FETCH = 0, CART_UPDATE_NORMAL = 1, CART_UPDATE_SILENT = 2;
    /**
     * Set just before each request is posted. A reply is read according to the latest value, so
     * when requests overlap, each reply is treated as the kind sent last.
     */
    private int requestStatus;

    public CartController() {
    }

    /**
     * Set by fetchingJSON whenever a reply arrives, even a null one, and cleared again in onPause.
     */
    boolean getResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Log.d(TAG, "onCreate() is invoked...");
        rootView = inflater.inflate(R.layout.cart_controller, container, false);
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.cartContainer));
        initialization();
        Log.d(TAG, "calling clean through onCreate()");
        // Must run after initialization because it uses the views and adapter assigned there. It
        // shows 0.00 and detaches the order and update listeners until cart data arrives.
        clean();
        fetchCart(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragmentActionListener was assigned in onAttach, which runs before onResume, so it is
        // set by this point.
        fragmentActionListener.setBottomTabAsCart(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getResult) {
            getResult = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Initializes the views and their listeners
     */
    private void initialization() {
        Log.d(TAG, "initialization() is called");
        list = (ListView) rootView.findViewById(R.id.listView);

        adapter = new CartAdapter(getActivity(), this);
        list.setAdapter(adapter);
        cartDetail = (LinearLayout) rootView.findViewById(R.id.cartDetail);
        cartContainer = (RelativeLayout) rootView.findViewById(R.id.cartContainer);
        rlEmptyCart = (RelativeLayout) rootView.findViewById(R.id.rl_empty_cart);

        grandTotal = (TextView) rootView.findViewById(R.id.grandTotal);
        updateCart = (Button) rootView.findViewById(R.id.updateCart);
        placeOrder = (Button) rootView.findViewById(R.id.placeOrder);
        demoaccount = (Button) rootView.findViewById(R.id.demoaccount);
        Log.d("verifyCredentials", "in CartController=> " + IndexMenuController.isDemoAccount);
        // Demo accounts see a separate button in place of place-order; no listener is attached to
        // that button here.
        if (IndexMenuController.isDemoAccount) {
            placeOrder.setVisibility(View.GONE);
            demoaccount.setVisibility(View.VISIBLE);
        } else {
            demoaccount.setVisibility(View.GONE);
            placeOrder.setVisibility(View.VISIBLE);
        }


        Button continueShoping = (Button) rootView.findViewById(R.id.continueShopping);
        continueShoping.setOnClickListener(new EventHandler());

        cartInfoHolder = new CartInfoHolder(rootView.findViewById(R.id.cartDetail));

        // The coupon area stays hidden until a fetch reply lets updateCouponOptionInterface pick
        // the applied or apply-coupon state.
        cartInfoHolder.couponView.getRootView().setVisibility(View.GONE);

        cartInfoHolder.applyCouponLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                PromoListFragment dialogFragment = new PromoListFragment();
                // The listener refetches the cart after a promo is chosen, so the coupon shown
                // comes from the server reply rather than from the picked object.
                dialogFragment.listener = new PromoListener();
                dialogFragment.show(fragmentTransaction, "txn_tag");
            }
        });

        cartInfoHolder.couponView.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCoupon();
            }
        });

    }

    public void removeCoupon() {
        // Both guards return without sending anything, so tapping cancel with no coupon loaded
        // makes no request.
        if (cartCouponInfo == null) {
            return;
        }
        String couponId = cartCouponInfo.getCouponId();
        if (couponId == null) {
            return;
        }
        // The coupon is cleared locally and the total recalculated only when the server reports
        // success.
        new RemoveCartCouponRequest(getActivity()).removeCoupon(couponId, new RemoveCartCouponRequest.RemoveCartCouponRequestInterface() {
            @Override
            public void response(Boolean result) {
                if (!Boolean.TRUE.equals(result)) {
                    return;
                }
                cartCouponInfo = null;
                // The coupon view is refreshed before the total. Because cartCouponInfo is now
                // null, updateGrandTotal subtracts no discount.
                updateCouponOptionInterface();
                updateGrandTotal();
            }
        });
    }

    public void cancelCoupon() {

    }

    /***************************
     * fragment call back
     ***********************************************************************
     */
    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the back press was handled here.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive navigation callbacks, rather than
        // failing later on first use.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }

    /**
     * private method to update the coupon view interface
     */
    private void updateCouponOptionInterface() {

        // Disabling the coupon options does not return, so the checks below still run for an empty
        // cart.
        if (cartItems.size() <= 0) {
            cartInfoHolder.disableCoupon();
        }

        // With no coupon, or a coupon without an id, the view offers the apply-coupon option
        // instead.
        if (cartCouponInfo == null || cartCouponInfo.getCouponId() == null) {
            cartInfoHolder.showApplyCoupon();
            return;
        }
        ApplicableCouponInfo applicableCouponInfo = cartCouponInfo.getApplicableCouponInfo();
        // A coupon id without applicable details leaves the coupon view as it was.
        if (applicableCouponInfo == null) {
            return;
        }

        cartInfoHolder.couponView.fillInterface(applicableCouponInfo);
        cartInfoHolder.showAppliedCoupon();
    }

    private void enablePaymentOptions() {
        // Listeners are attached only once a reply reaches handleCartFetch. Until then clean
        // leaves them null, so taps on these buttons do nothing.
        placeOrder.setOnClickListener(new EventHandler());
        updateCart.setOnClickListener(new EventHandler());
    }


    /**
     * Fetches the CART INFORMATION
     */
    private void fetchCart(Boolean result) {
        Log.d(TAG, "fetchCart() is called");
        requestStatus = CART_FETCH;
        // The request body carries the fetchCartDetailInfo action and the genId; the reply comes
        // back through fetchingJSON.
        new JSONHandler(this, getActivity()).postJSONRequest(generateJSONForFetchCart(new JSONObject()), false);
    }

    /**
     * Fetches the CART INFORMATION
     */
    private void fetchCartOnResume(Boolean result) {
        requestStatus = CART_FETCH;
        new JSONHandler(this, getActivity()).postJSONRequest(generateJSONForFetchCart(new JSONObject()), result);
    }

    private void fetchCartForCombo(Boolean result) {
        Log.d(TAG, "fetchCartForCombo() is called");
        requestStatus = CART_FETCH;
        new JSONHandler(this, getActivity()).postJSONRequest(generateJSONForFetchCart(new JSONObject()), false);
    }

    private JSONObject generateJSONForFetchCart(JSONObject jsonObject) {
        Log.d(TAG, "generateJSONForFetchCart() is called for");
        try {
            jsonObject.put("action", "fetchCartDetailInfo");
            jsonObject.put("genId", GlobalController.getGenId(getActivity()));
            Log.d(TAG, "" + jsonObject);
        } catch (JSONException e) {
            Log.e("error", "caught exception in generateJSONForFetchCart in CartAdapter" + e);
        }

        return jsonObject;
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        Log.d(TAG, "fetchingJSON is invoked with response : " + jsonObject);
        getResult = true;
        if (jsonObject == null) {
            return;
        }

        // The empty-cart layout is hidden on every non-null reply. It is shown again below only
        // when the returned item list is empty.
        if (rlEmptyCart.getVisibility() == View.VISIBLE) {
            rlEmptyCart.setVisibility(View.GONE);
        }

        // Silent updates, sent by cartUpdateJSONRequest(false), only refresh the empty-cart state.
        // The local items, coupon and total are left untouched.
        if (requestStatus == CART_UPDATE_SILENT) {
            handleEmptyLayout(jsonObject);
            return;
        }

        handleCartFetch(jsonObject);
    }

    private void handleCartFetch(JSONObject jsonObject) {

        try {
            // Listeners are attached before the success check, so even a reply reporting failure
            // enables the order and update buttons.
            enablePaymentOptions();
            // optBoolean yields false when the key is missing, so a reply without "success" is
            // treated as failed.
            Boolean status = jsonObject.optBoolean("success", false);

            JSONObject data = jsonObject.optJSONObject("data");
            if (!status) {
                return;
            }

            if (data == null) {
                return;
            }


            JSONArray items = data.optJSONArray("cartInfos");


            // An empty list still falls through to parsing, so cartItems is cleared and the total
            // recalculates to 0.00.
            if (items.length() == 0) {
                if (rlEmptyCart.getVisibility() == View.GONE) {
                    rlEmptyCart.setVisibility(View.VISIBLE);
                }
            }


            JSONObject cartCoupon = data.optJSONObject("cartCouponInfo");
            // Replaces the previous coupon state on each successful fetch.
            cartCouponInfo = new CartCouponInfo(cartCoupon);
            parseCartItems(items);
            updateLayout();

        } catch (Exception e) {
        }

    }

    private void handleEmptyLayout(JSONObject jsonObject) {
        Boolean status = jsonObject.optBoolean("success", false);

        JSONObject data = jsonObject.optJSONObject("data");
        if (status && data != null) {
            JSONArray items = data.optJSONArray("cartInfos");
            if (items.length() == 0) {
                if (rlEmptyCart.getVisibility() == View.GONE) {
                    rlEmptyCart.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    private void parseCartItems(JSONArray cartItemsJsonArray) {
        // Cleared first so that each fetch replaces the list. If a JSONException occurs mid-array,
        // the entries parsed before it are kept; for example, a bad entry at index 2 leaves two
        // items.
        cartItems.clear();
        try {
            int limit = cartItemsJsonArray.length();
            for (int i = 0; i < limit; i++) {
                cartItems.add(new CartModel(cartItemsJsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {

        }
    }

    private void clean() {
        grandTotal.setText("0.00");
        placeOrder.setOnClickListener(null);
        updateCart.setOnClickListener(null);
        // The adapter status is set to 0 here and to 2 in updateAdapter once items are loaded.
        adapter.status = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Update the list view with the data which is fetched
     */
    private void updateAdapter() {

        // An empty cart disables the coupon options; otherwise the coupon view is refreshed from
        // cartCouponInfo.
        if (cartItems.size() <= 0) {
            cartInfoHolder.disableCoupon();
        } else {
            updateCouponOptionInterface();
        }

        adapter.setCartItemsArray(cartItems);
        adapter.status = 2;
        adapter.notifyDataSetChanged();
    }

    /**
     * Determine the total height of ListView
     *
     * @return total height of listview
     */
    private int getTotalHeightofListView() {
        int totalSize = 0;

        // Inflates every row with no recycled view and measures it unconstrained, then sums the
        // heights; for example, three rows of 120px give 360.
        for (int i = 0; i < adapter.getCount(); i++) {
            View mView = adapter.getView(i, null, list);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalSize += mView.getMeasuredHeight();
        }

        return totalSize;
    }

    private void handleListHeight() {
        int totalSize = getTotalHeightofListView();
        // The list is given a fixed height only when all rows fit in the space left above the cart
        // detail area. Otherwise it keeps its weighted layout and scrolls.
        if (totalSize < (cartContainer.getHeight() - cartDetail.getHeight())) {
            setHeightOfListView(totalSize);
        }
    }

    private void setHeightOfListView(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list.getLayoutParams();
        // Weight is cleared so the fixed height takes effect inside the LinearLayout.
        params.weight = 0;
        params.height = height;
        list.setLayoutParams(params);
        list.requestLayout();
    }

    public void updateGrandTotal() {
        grandTotal.setText(countGrandTotal());
    }

    private String countGrandTotal() {
        // Sums each item's total price string parsed as a double, then subtracts the coupon
        // discount. For example, items of 150.00 and 49.50 with a discount of 20 give 179.50
        // before formatting. A non-numeric price makes parseDouble throw NumberFormatException.
        double temporaryTotalPrice = 0.0;
        ApplicableCouponInfo applicableCouponInfo = null;
        if (cartCouponInfo != null) {
            applicableCouponInfo = cartCouponInfo.getApplicableCouponInfo();
        }

        for (int i = 0; i < cartItems.size(); i++) {
            temporaryTotalPrice += Double.parseDouble(cartItems.get(i).getTotalPrice());
        }

        if (applicableCouponInfo != null) {
            temporaryTotalPrice = temporaryTotalPrice - applicableCouponInfo.getDiscountApplied().doubleValue();
        }

        return GlobalFunction.trimPriceToString(temporaryTotalPrice);
    }

    /**
     * update cart layout
     */
    public void updateLayout() {
        // Order matters: coupon view, then list, then total. All three read the cartItems and
        // cartCouponInfo set by handleCartFetch.
        updateCouponOptionInterface();
        updateAdapter();
        updateGrandTotal();
    }

    /**
     * Navigate to partner detail page
     */
    public void navigateToOfferDetail(String productId) {

        PartnerOffersFragment detailFragment = new PartnerOffersFragment().createWithLocation(productId);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, detailFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(null);
        transaction.commit();
        // Resets the static menu state in IndexMenuController; continueShopping does the same
        // after leaving the cart.
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    /**
     * Back to the previous page
     */
    public void continueShopping() {
        // Pops the previous screen when the back stack has one; otherwise asks the host to remove
        // this fragment.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            fragmentActionListener.setBottomTabAsCart(false);
        } else {
            fragmentActionListener.removeFragment();
        }
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    /**
     * Proceed to the billing page
     */
    private void proceedToPayment() {
        Log.d(TAG, "proceedToPayment() is called");
        fragmentActionListener.setBottomTabAsCart(false);
        ApplicableCouponInfo applicableCouponInfo = null;
        if (cartCouponInfo != null) {
            applicableCouponInfo = cartCouponInfo.getApplicableCouponInfo();
        }

        // Recomputed so that the text read next matches the current items and coupon.
        updateGrandTotal();

        // The amount is passed as the displayed string, so it keeps the format produced by
        // trimPriceToString.
        PaymentModel model = new PaymentModel(0, grandTotal.getText().toString());
        if (applicableCouponInfo != null) {
            // A coupon id is sent only when a coupon with applicable details is loaded.
            model.setCouponId(applicableCouponInfo.getCouponInfo().getId());
        }
        // Arguments are handed over statically before the billing fragment is created and shown.
        BillingViewControllerFragment.sendArguments(model);

        fragmentActionListener.removeAllFragments(new BillingViewControllerFragment());
    }

    public void cartUpdateJSONRequest(Boolean flag) {
        Log.d("#cartfetch", "cartUpdateJSONRequest() is called");
        // When flag is true, the reply rebuilds the whole cart; when false, the reply only updates
        // the empty-cart state. The flag is also passed on to postJSONRequest.
        if (flag) {
            requestStatus = CART_UPDATE_NORMAL;
        } else {
            requestStatus = CART_UPDATE_SILENT;
        }
        new JSONHandler(this, getActivity()).postJSONRequest(generateJSONForCartUpdate(new JSONObject()), flag);
    }

    private JSONObject generateJSONForCartUpdate(JSONObject json) {
        // The action and genId are written first, then cartInfos; both steps write into the same
        // object that is passed in.
        return generateJSONForCartContent(generateGlobalJSONForCartUpdate(json));
    }

    private JSONObject generateJSONForCartContent(JSONObject json) {
        try {
            JSONArray arr = new JSONArray();
            CartModel temp = null;
            // Each line sends its cartId, isComboProduct and quantity, built from the current
            // local cartItems. A JSONException stops the loop before cartInfos is added.
            for (int i = 0; i < cartItems.size(); i++) {
                temp = cartItems.get(i);
                JSONObject obj = new JSONObject();
                obj.put("cartId", temp.getCartId());
                obj.put("isComboProduct", temp.getIsComboProduct());
                obj.put("quantity", temp.getProductQuantity());
                arr.put(obj);
            }
            json.put("cartInfos", arr);
        } catch (JSONException e) {
        }
        return json;
    }

    private JSONObject generateGlobalJSONForCartUpdate(JSONObject json) {
        try {
            Log.d("Cart_Update_Info", "generateGlobalJSONForCartUpdate  called");
            json.put("action", "updateCartDetailInfo");
            json.put("genId", GlobalController.getGenId(getActivity()));
        } catch (JSONException e) {
        }
        return json;
    }

    private Boolean validateFields() {
        // Checks the displayed total, so a total of zero or less after the discount blocks
        // ordering. For example, a 30.00 cart with a 30 discount shows 0.00 and triggers the
        // toast.
        if (GlobalFunction.parseDouble(grandTotal.getText().toString()) <= 0.0) {
            GlobalFunction.showToast(getActivity(), "Cart is empty");
            return false;
        }
        return true;
    }

    private class PromoListener implements PromoFragmentInterface {

        @Override
        public void promoSelected(ApplicableCouponInfo couponInfo) {
            Log.d(TAG, "promoSelected() is invoked...");
            Log.d(TAG, "calling clean through onCreate()");
            Boolean result = false;
            // When isComboGift is set, two fetch requests are posted back to back, and each reply
            // goes through fetchingJSON.
            if (isComboGift) {
                fetchCartForCombo(result);
            }
            fetchCart(result);
        }
    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One handler dispatches by view id. continueShopping gets it in initialization, while
            // placeOrder and updateCart get it only in enablePaymentOptions.
            switch (v.getId()) {
                case R.id.placeOrder:
                    if (!validateFields()) {
                        return;
                    }
                    proceedToPayment();
                    break;
                case R.id.updateCart:
                    cartUpdateJSONRequest(true);
                    break;
                case R.id.continueShopping:
                    continueShopping();
                    break;
            }
        }
    }
}
