/*
 * Shows a full-screen dialog where the user picks a cart coupon, either from a list the server
 * returns or by typing a code. Creating the view inflates the layout, wires the views and posts a
 * "couponInfos" request, and the reply fills infos and the adapter. Tapping an applicable row
 * marks it applied. Pressing Done or the apply-promo text sends the typed code as
 * "applyCouponCode" and keeps the returned coupon in secretCouponInfo. The apply button sends the
 * chosen coupon's id to the cart and, only on success, hands it to listener and dismisses; cancel
 * hands over null, so listener must be set before either button is pressed.
 */
package com.mobile.bnperks.fragments.OrderManager.cartManager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.orderManager.PromoListAdapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.RecyclerTouchListener;
import com.mobile.bnperks.interfaces.ActionListener;
import com.mobile.bnperks.interfaces.orderManager.cartManager.ApplyCouponInterface;
import com.mobile.bnperks.interfaces.orderManager.cartManager.PromoFragmentInterface;
import com.mobile.bnperks.layout.SearchWidget;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.ApplicableCouponInfo;
import com.mobile.bnperks.networkHandler.cartController.AddCartCouponRequest;
import com.mobile.bnperks.viewHolder.OrderManager.cartManager.PromoApplyButton;
import com.mobile.bnperks.viewHolder.OrderManager.cartManager.PromoCodeSearchHolder;
import com.mobile.bnperks.viewHolder.OrderManager.cartManager.PromoHeaderContainer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoListFragment extends DialogFragment {

    /**
     * Backs both the adapter rows and the selection logic; the applied state lives on each item,
     * and handleResponse replaces the whole list.
     */
    private ArrayList<ApplicableCouponInfo> infos = new ArrayList<>();
    /**
     * Gets the chosen coupon after the cart accepts it, or null when the user cancels; it is
     * dereferenced with no null check.
     */
    public PromoFragmentInterface listener;
    /**
     * Coupon the server returned for a typed code and judged applicable; null while no typed code
     * is validated, and used only when no list row is applied.
     */
    private ApplicableCouponInfo secretCouponInfo;

    private View rootView;
    private PromoListAdapter adapter;
    private RecyclerView recyclerView;
    private PromoCodeSearchHolder searchContainer;
    private PromoApplyButton applyButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PromoHeaderContainer headerContainer;

    /**
     * The arguments bundle is empty and onCreate reads nothing from it.
     */
    public static PromoListFragment newInstance() {
        PromoListFragment fragment = new PromoListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the MY_DIALOG theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);

        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before initialization, which finds every view through it.
        rootView = inflater.inflate(R.layout.fragment_promo_list, container, false);
        initialization();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void initialization() {

        initializeVariable();
        KeyboardHideController keyboardHideController = new KeyboardHideController(getActivity(), rootView);
        // Posted so the spinner starts after the layout has been attached, while the coupon list
        // loads.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Runs whatever the fetch result is: it stops the spinner and keeps pull-to-refresh off,
        // because the layout serves only as a loading indicator.
        fetchInfos(new ActionListener() {
            @Override
            public void actionCompleted(boolean success) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        });

    }

    private void initializeVariable() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager cLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(cLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        applyButton = new PromoApplyButton(rootView.findViewById(R.id.apply_button));
        // Stays disabled until a list row is tapped or a typed code is validated.
        applyButton.disable();

        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false);
        adapter = new PromoListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        searchContainer = new PromoCodeSearchHolder(rootView.findViewById(R.id.search_container));
        searchContainer.setHint("Promo Code");
        searchContainer.setGravity(Gravity.CENTER);
        headerContainer = new PromoHeaderContainer(rootView.findViewById(R.id.header_container));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Taps on positions outside infos are ignored.
                if (position >= infos.size()) {
                    return;
                }
                ApplicableCouponInfo info = infos.get(position);
                // Rows the server marked not applicable cannot be selected.
                if (!info.getApplicable()) {
                    return;
                }
                // Clears the typed code, secretCouponInfo and every applied flag first, so after
                // this tap exactly one row is the selection.
                clearSelectedPromo();
                info.setApplied(true);
                applyButton.enable();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        searchContainer.setDelegate(new SearchWidget.SearchWidgetListener() {
            @Override
            public void searchText(String text) {
                // Any edit to the code voids the earlier validation and the list selection, so the
                // button stays off until a new code is redeemed or a row is tapped.
                searchContainer.setError("");
                applyButton.disable();
                secretCouponInfo = null;
                clearAppliedPromo();
                adapter.notifyDataSetChanged();
            }
        });
        // Returning false keeps the default Done handling after the code is redeemed.
        searchContainer.searchWidget.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GlobalFunction.hideKeyboard(getActivity());
                    redeemSecretCode(v.getText().toString());
                }
                return false;
            }
        });
        final TextView applyPromo = (TextView)rootView.findViewById(R.id.apply_promo);
        applyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalFunction.hideKeyboard(getActivity());
                redeemSecretCode(searchContainer.getCode());
            }
        });
        applyButton.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tapped row takes priority over a validated typed code; with neither, the click
                // does nothing.
                final ApplicableCouponInfo info = getSelectedCouponInfo();
                if (info == null) {
                    return;
                }
                String id = info.getCouponInfo().getId();
                AddCartCouponRequest request = new AddCartCouponRequest(getActivity());
                request.addCoupon(id, new AddCartCouponRequest.AddCartCouponRequestInterface() {
                    @Override
                    public void response(Boolean succeed) {
                        // A null or false result leaves the dialog open with the selection kept.
                        if (!Boolean.TRUE.equals(succeed)) {
                            return;
                        }
                        listener.promoSelected(info);
                        dismiss();
                    }
                });
            }
        });
        final Button cancelButton = (Button)rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.promoSelected(null);
                dismiss();
            }
        });

        TextView moduleName = (TextView)rootView.findViewById(R.id.module);
        moduleName.setText("Apply Coupon");
    }

    private void redeemSecretCode(String text) {
        // An empty code sends no request.
        if (text.equals("")) {
            return;
        }
        // Clears the list selection and disables the button before the request, so only an
        // accepted code turns it back on.
        clearAppliedPromo();
        searchContainer.setError("");
        applyButton.disable();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        applyCoupon(text, new ApplyCouponInterface() {
            @Override
            public void applyCouponResponse(Boolean succeed, String errorMessage, ApplicableCouponInfo info) {
                swipeRefreshLayout.setRefreshing(false);
                // On failure info is null, so the error text is shown before info is touched.
                if (!succeed){
                    searchContainer.setError(errorMessage);
                    return;
                }
                // The server can return a valid coupon that is not applicable; its own message is
                // shown as the error.
                if (!info.getApplicable()) {
                    searchContainer.setError(info.getApplicableMessage());
                    return;
                }
                secretCouponInfo = info;
                applyButton.enable();
            }
        });
    }

    private void fetchInfos(final ActionListener listener) {
        JSONHandler commonTask = new JSONHandler(getActivity());
        commonTask.postJSONRequest(paramForCouponInfo(), false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isRespond, JSONObject result) {
                // Called before the list is parsed and always with true, even when the request
                // failed.
                listener.actionCompleted(true);
                handleResponse(isRespond, result);
            }
        });
    }
    private void handleResponse(boolean isRespond, JSONObject result) {
        // A failed request leaves the current list and header as they are.
        if (!isRespond) {
            return;
        }
        ArrayList<ApplicableCouponInfo> infos = new ArrayList<>();
        Boolean success = result.optBoolean("success", false);
        JSONArray rawInfos = result.optJSONArray("data");
        // A missing "data" array is treated as empty, so the header is told there are no
        // applicable coupons.
        if (rawInfos == null) {
            rawInfos = new JSONArray();
        }
        Log.d("promo", "rawInfos.size ==> " + rawInfos.length());
        for (int i=0; i<rawInfos.length(); i++){
            JSONObject rawInfo = (JSONObject) rawInfos.opt(i);
            // Null entries are skipped, so infos can be shorter than rawInfos.
            if (rawInfo != null) {
                infos.add(new ApplicableCouponInfo(rawInfo));
            }
        }
        Log.d("promo", "infos.size ==> " + infos.size());
        if (infos.size() == 0) {
            headerContainer.updateApplicableCouponDependentInterface(false);
        } else {
            headerContainer.updateApplicableCouponDependentInterface(true);
        }
        // Replacing the list drops any applied flag set on the old items.
        this.infos = infos;
        adapter.setInfos(this.infos);
        adapter.notifyDataSetChanged();
    }
    private JSONObject paramForCouponInfo(){
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed and the object is returned with whatever was put.
        try {
            jsonObject.put("action", "couponInfos");
        } catch (JSONException e){
        }
        return jsonObject;
    }

    private void applyCoupon(String couponCode, final ApplyCouponInterface listener) {
        JSONHandler commonTask = new JSONHandler(getActivity());
        commonTask.postJSONRequest(paramApplyCoupon(couponCode), false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isRespond, JSONObject result) {
                handleApplyCouponResponse(isRespond, result, listener);
            }
        });
    }
    /**
     * Every failure reaches listener with a message; the server's "message" is used when present,
     * otherwise "Error occurred!". A success passes its message, defaulting to "".
     */
    private void handleApplyCouponResponse(boolean isRespond, JSONObject result, final ApplyCouponInterface listener) {
        if (!isRespond) {
            listener.applyCouponResponse(false, "Error occurred!", null);
            return;
        }
        ArrayList<ApplicableCouponInfo> infos = new ArrayList<>();
        Boolean success = result.optBoolean("success", false);
        // A missing "success" key counts as failure.
        if (!success) {
            listener.applyCouponResponse(false, result.optString("message", "Error occurred!"), null);
            return;
        }
        // A successful reply with no "data" object is still reported as a failure.
        JSONObject rawData = result.optJSONObject("data");
        if (rawData == null) {
            listener.applyCouponResponse(false, result.optString("message", "Error occurred!"), null);
            return;
        }
        ApplicableCouponInfo info = new ApplicableCouponInfo(rawData);
        listener.applyCouponResponse(true, result.optString("message", ""), info);
    }
    /**
     * Builds, for example, {"action":"applyCouponCode","code":"SAVE10"} for the code SAVE10.
     */
    private JSONObject paramApplyCoupon(String couponCode){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "applyCouponCode");
            jsonObject.put("code", couponCode);
        } catch (JSONException e){
        }
        return jsonObject;
    }

    /**
     * Also empties the search field on screen, unlike the edit callback, which keeps the typed
     * text.
     */
    private void clearSecretPromo() {
        secretCouponInfo = null;
        searchContainer.clear();
    }

    private void clearSelectedPromo() {
        clearSecretPromo();
        clearAppliedPromo();
        applyButton.disable();
    }
    /**
     * Only resets the flags; callers notify the adapter themselves.
     */
    private void clearAppliedPromo() {
        for (ApplicableCouponInfo info : infos) {
            info.setApplied(false);
        }
    }

    // A coupon picked from the list wins over a code typed in by hand
    private ApplicableCouponInfo getSelectedCouponInfo() {
        for (ApplicableCouponInfo info : infos) {
            if (info.getApplied()) {
                return info;
            }
        }
        // Falls back to the validated typed code; returns null when neither source is selected.
        if (secretCouponInfo != null) {
            return secretCouponInfo;
        }
        return null;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart because the dialog's window exists by then; this makes the dialog
            // fill the screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

}
