/*
 * Shows a paged list of past orders that grows as more pages are fetched. onCreateView optionally
 * hides the header, binds an adapter that receives this fragment, and fetches the first page. Each
 * request asks for 10 orders at an offset equal to the number already held in orderInfos. New
 * results are appended to that list. An empty or failed response sets the adapter's
 * isMoreAvailable to false. fetchMoreData repeats the fetch for the next page. Tapping a row opens
 * OrderHistoryInfo for that order.
 */
package com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.OrderHistoryManager.OrderHistoryInfosAdapter;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.OrderHistoryManager.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryInfos extends BaseFragment {

	private View rootView;
	private ListView list;

	private OrderHistoryInfosAdapter adapter;


	/**
	 * Read from the "header_visibility" argument; it defaults to true, which keeps the header
	 * shown.
	 */
	private boolean shouldVisible = true;
	/**
	 * Holds every page received so far. Its size is the next request's offset, and its indexes
	 * match the list's click positions.
	 */
	ArrayList<OrderInfo> orderInfos = new ArrayList<>();

	private JSONHandler jsonHandler;

	private FragmentActionListener fragmentActionListener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.order_history_infos, container, false);

		initialization();
		fetchInfos();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initialization() {

		if(getArguments() != null){
			shouldVisible = getArguments().getBoolean("header_visibility",true);

			if(!shouldVisible){
				View header = rootView.findViewById(R.id.topActionBarView);
				header.setVisibility(View.GONE);
			}
		}


		list = (ListView) rootView.findViewById(R.id.list_view);

		// The adapter receives this fragment; fetchMoreData is public so code outside this class
		// can ask for the next page.
		adapter = new OrderHistoryInfosAdapter(getActivity(), this);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Positions at or past the loaded order count have no order behind them and are
				// ignored.
				if(i >= orderInfos.size()){
					return;
				}

				OrderInfo orderInfo = orderInfos.get(i);
				OrderHistoryInfo infoFragment = OrderHistoryInfo.newInstance(orderInfo.getOrderId());
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, infoFragment)
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.addToBackStack(null)
						.commit();

				// These two IndexMenuController fields are reset after opening an order, just as
				// the detail screen does after a repeat order.
				IndexMenuController.menuRequired = -1;
				IndexMenuController.fragment = null;
			}
		});
	}

	private void fetchInfos(){
		// The offset is read when the parameters are built, so each new fetch starts after the
		// orders already held.
		stopCurrentJSONRequest(jsonHandler);
		jsonHandler = new JSONHandler(getActivity());
		jsonHandler.postJSONRequest(paramForInfos(), false, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean mSuccess, JSONObject mJsonObject) {
				handleResponse(mSuccess,mJsonObject);

			}
		});
	}


	private void handleResponse(boolean mSuccess, JSONObject mJsonObject){
		// On failure, orderInfos is not cleared; the rows already loaded stay, and paging is
		// marked as finished.
		if(!mSuccess || mJsonObject == null){
			adapter.isMoreAvailable = false;
			updateAdapter(orderInfos);
			return;
		}

		boolean success = mJsonObject.optBoolean("success", false);

		if(!success){
			adapter.isMoreAvailable = false;
			updateAdapter(orderInfos);
			return;
		}

		JSONArray data = mJsonObject.optJSONArray("data");

		if(data == null){
			adapter.isMoreAvailable = false;
			updateAdapter(orderInfos);
			return;
		}

		// An empty page also ends paging, just as a failure does.
		if(data.length() == 0){
			adapter.isMoreAvailable = false;
			updateAdapter(orderInfos);
			return;
		}

		ArrayList<OrderInfo> infos = new ArrayList<OrderInfo>();
		for(int i=0; i<data.length(); i++){
			OrderInfo info = new OrderInfo(data.optJSONObject(i));
			infos.add(info);
		}


		// Appended, not replaced. For example, after two full pages orderInfos holds 20 items and
		// the next offset is 20.
		orderInfos.addAll(infos);

		updateAdapter(orderInfos);
	}


	private Boolean updateAdapter(ArrayList<OrderInfo> orderInfos) {
		// The detail screen's adapter uses status 1; this list adapter is given 2 on every update.
		adapter.status = 2;
		adapter.setInfos(orderInfos);
		adapter.notifyDataSetChanged();

		return true;
	}

	/**
	 * The first call sends limit 10 with offset 0; once 10 orders have arrived, the next call
	 * sends offset 10.
	 */
	private JSONObject paramForInfos() {
		JSONObject params = new JSONObject();
		try {
			params.put("action","fetchOrderInfos");
			params.put("limit",10);
			params.put("offset",orderInfos.size());

		} catch (JSONException ignored) {
		}
		return params;
	}


	private void stopCurrentJSONRequest(JSONHandler jsonHandler) {
		if( jsonHandler != null){
			jsonHandler.stopCurrentTask();
		}
	}

	/**
	 * Fetches the next page by rerunning fetchInfos, which stops any request still running first.
	 */
	public void fetchMoreData() {
		fetchInfos();

	}


	/**
	 * Leaves the removal to the host and returns true to mark the back press as handled.
	 */
	public boolean onBackPressed() {
		fragmentActionListener.removeFragment();
		return true;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement FragmentActionListener, or attach fails with
		// ClassCastException.
		if (context instanceof FragmentActionListener) {
			fragmentActionListener = (FragmentActionListener) context;
		} else {
			throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
		}
	}

}
