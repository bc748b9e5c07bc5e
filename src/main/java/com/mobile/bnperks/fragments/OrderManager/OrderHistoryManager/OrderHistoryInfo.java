/*
 * Loads and shows the details of one order, and lets the user repeat it. onCreate reads the order
 * id from the arguments. onCreateView sets up an adapter with no data and posts a fetchOrderInfo
 * request. The response is checked step by step; failure paths clear the adapter, and success
 * builds an OrderFullInfo. updateAdapter then refreshes the list and fills the footer: status,
 * total, and optional coupon and bonus sections. The repeat button posts repeatOrder and, on
 * success, swaps in the cart screen. The host activity must implement FragmentActionListener,
 * which onAttach enforces and onBackPressed uses.
 */
package com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.OrderHistoryManager.OrderHistoryInfoAdapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.BonusInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.CouponManager.EarnedCouponInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderFullInfo;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderPaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryInfo extends BaseFragment {

	private View rootView;
	private ListView list;

	private OrderHistoryInfoAdapter adapter;

	/**
	 * Stays "0" when there are no arguments or no "orderId" key, and is sent to the server as is.
	 */
	String orderId = "0";

	private JSONHandler jsonHandler;

	/**
	 * Null until a successful response; every footer method returns early while it is null.
	 */
	OrderFullInfo orderInfo;

	private FragmentActionListener fragmentActionListener = null;


	public static OrderHistoryInfo newInstance(String orderId) {
		OrderHistoryInfo controller = new OrderHistoryInfo();
			Bundle args = new Bundle();
			args.putString("orderId",orderId);
			controller.setArguments(args);
			return controller;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, orderId keeps its "0" default.
		if(getArguments() == null){
			return;
		}

		orderId = getArguments().getString("orderId","0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("order_history","onCreateView");
		rootView = inflater.inflate(R.layout.order_history_info, container, false);
		// The controller is built with the root parent view and is not kept in a field.
		new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));

		initialization();
		fetchInfo();
		return rootView;
	}



	private void initialization() {

		list = (ListView) rootView.findViewById(R.id.list_view);

		// On first creation orderInfo is still null, so the adapter starts empty until
		// handleResponse supplies data.
		adapter = new OrderHistoryInfoAdapter(getActivity(),orderInfo);
		list.setAdapter(adapter);

		Button repeat = rootView.findViewById(R.id.repeat_order_button);

		repeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				repeatOrderAction();
			}
		});
	}

	private void fetchInfo(){
		// Asks any earlier handler to stop its task before the field is replaced by a new one.
		stopCurrentJSONRequest(jsonHandler);
		jsonHandler = new JSONHandler(getActivity());
		jsonHandler.postJSONRequest(paramForInfo(), false, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean mSuccess, JSONObject mJsonObject) {

				handleResponse(mSuccess,mJsonObject);

			}
		});
	}


	private void handleResponse(boolean mSuccess, JSONObject mJsonObject){
		// Each failure path still calls updateAdapter(null), so the adapter's status is set and
		// null is passed in. The orderInfo field keeps any earlier value, so the footer may still
		// be filled from it.
		if(!mSuccess || mJsonObject == null){
			Log.d("order_history","responseData is coming null ==> success "+mSuccess+"responseData  ==> "+mJsonObject);
			updateAdapter(null);
			return;
		}

		// A missing "success" key counts as failure.
		boolean success = mJsonObject.optBoolean("success", false);

		if(!success){
			Log.d("order_history","success is coming false");
			updateAdapter(null);
			return;
		}

		JSONObject data = mJsonObject.optJSONObject("data");

		if(data == null){
			Log.d("order_history","data is coming null");
			updateAdapter(null);
			return;
		}

		Log.d("order_history","data fetched");

		// orderInfo is set before updateAdapter, because fillFooterInfo reads the field rather
		// than the argument.
		orderInfo = new OrderFullInfo(data);
		Log.d("OrderFullInfo", "DATA==>>: " + orderInfo);
		updateAdapter(orderInfo);
	}


	/**
	 * Sets status 1, hands info to the adapter, refreshes, then fills the footer. The result is
	 * always true.
	 */
	private Boolean updateAdapter(OrderFullInfo info) {
		adapter.status = 1;
		adapter.setOrderInfo(info);
		adapter.notifyDataSetChanged();

		fillFooterInfo();
		return true;
	}

	/**
	 * The body is {"action":"fetchOrderInfo","orderId":orderId}. JSONObject.put throws only for a
	 * null name or a non-finite number, and neither can happen with these string values.
	 */
	private JSONObject paramForInfo() {
		JSONObject params = new JSONObject();
		try {
			params.put("action","fetchOrderInfo");
			params.put("orderId",orderId);

		} catch (JSONException ignored) {
		}
		return params;
	}


	private void fillFooterInfo(){
		Log.d("coupon","fillFooterInfo");
		if(orderInfo == null){
			return;
		}
		// Coupon and bonus sections are filled before the status and total views.
		fillCouponInfo();
		fillAdditionalInfo();

		TextView statusView = rootView.findViewById(R.id.order_status);
		TextView totalView = rootView.findViewById(R.id.total_amount);

		statusView.setText(orderInfo.getOrderStatus());
		// The model supplies a colour resource id, not a colour value, so it is resolved through
		// the activity's resources.
		statusView.setTextColor(getActivity().getResources().getColor(orderInfo.getColorId()));

		OrderPaymentInfo paymentInfo = orderInfo.getPaymentInfo();
		// Without payment info, the total view keeps its layout text.
		if(paymentInfo != null){
			Log.d("coupon","payable amount => "+paymentInfo.getPaymentAmount());
			totalView.setText(paymentInfo.getPaymentAmount());
		}
	}

	private void fillCouponInfo(){
		if(orderInfo == null){
			return;
		}

		RelativeLayout couponLayout = rootView.findViewById(R.id.coupon_info);

		OrderPaymentInfo paymentInfo = orderInfo.getPaymentInfo();

		// Here the coupon layout keeps its inflated visibility, whereas a null coupon below hides
		// it explicitly.
		if(paymentInfo == null){
			return;
		}
		EarnedCouponInfo couponInfo = paymentInfo.getEarnedCouponInfo();

		if(couponInfo == null){
			couponLayout.setVisibility(View.GONE);
			return;
		}

		couponLayout.setVisibility(View.VISIBLE);

		TextView couponText = rootView.findViewById(R.id.coupon_code);
		TextView discount = rootView.findViewById(R.id.coupon_discount_amount);

		// The code comes from the nested coupon record; the amount comes from the earned-coupon
		// record itself.
		couponText.setText(couponInfo.getCouponInfo()
				.getCode());

		discount.setText(couponInfo.getAmount());
	}

	private void fillAdditionalInfo(){
		if(orderInfo == null){
			return;
		}

		RelativeLayout bonusLayout = rootView.findViewById(R.id.additional_info);

		OrderPaymentInfo paymentInfo = orderInfo.getPaymentInfo();

		// Same rule as the coupon section: missing payment info leaves the bonus layout as
		// inflated, and a null bonus hides it.
		if(paymentInfo == null)
			return;


		BonusInfo bonusInfo = paymentInfo.getBonusInfo();

		if(bonusInfo == null){
			bonusLayout.setVisibility(View.GONE);
			return;
		}

		bonusLayout.setVisibility(View.VISIBLE);

		TextView bonusLabel = rootView.findViewById(R.id.bonus_label);

		TextView discount = rootView.findViewById(R.id.bonus_discount_amount);

		bonusLabel.setText(bonusInfo.getBonusTypeString());
		discount.setText(bonusInfo.getAmount());
	}



	/**
	 * The parameter shadows the field. The handler is only stopped here, not cleared.
	 */
	private void stopCurrentJSONRequest(JSONHandler jsonHandler) {
		if( jsonHandler != null){
			jsonHandler.stopCurrentTask();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the fetch handler held in the field; the repeat-order handler is local and is not
		// stopped here.
		stopCurrentJSONRequest(jsonHandler);
		super.onDestroy();
	}



	private void repeatOrderAction(){
		JSONObject params = paramRepeatOrder();
		// A new local handler is created on each tap, so repeated taps each send their own
		// request.
		JSONHandler jsonHandler = new JSONHandler(getActivity());
		jsonHandler.postJSONRequest(params, true, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean mSuccess, JSONObject mJsonObject) {
				// getActivity() can be null if the fragment has been detached before the response
				// arrives; the toast and the transaction below both need it.
				if(!mSuccess || mJsonObject == null || getActivity() == null){
					return;
				}
				// When the server sends no message, the toast shows "Error occurred.".
				String message = mJsonObject.optString("message", "Error occurred.");
				Boolean success = mJsonObject.optBoolean("success", false);

				if(!success){
					GlobalFunction.showToast(getActivity(), message, 1);
					return;
				}

				// Replaces this screen with the cart on frame_container; Back returns here through
				// the back stack.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, new CartController())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.addToBackStack(null)
						.commit();


				// The same two IndexMenuController fields are reset after navigation, just as the
				// order list does when it opens an order.
				IndexMenuController.menuRequired = -1;
				IndexMenuController.fragment = null;
			}
		});
	}

	private JSONObject paramRepeatOrder() {
		JSONObject params = new JSONObject();
		try {
			params.put("action","repeatOrder");
			params.put("orderId",orderId);

		} catch (JSONException ignored) {
		}
		return params;
	}



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any host that does not implement FragmentActionListener fails at attach time with
		// ClassCastException.
		if (context instanceof FragmentActionListener) {
			fragmentActionListener = (FragmentActionListener) context;
		} else {
			throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
		}
	}



	/**
	 * Leaves the removal to the host and returns true to mark the back press as handled.
	 */
	public boolean onBackPressed() {
		fragmentActionListener.removeFragment();
		return true;

	}

}
