/*
 * Shows a scrolling list of partner products fetched from the server, and opens a product's
 * details when a row is tapped. onCreateView inflates the layout and runs initialization, which
 * wires the views, shows the refresh spinner and posts one request. The response callback stops
 * the spinner, and handleResponse turns the returned "data" array into ProductInfo objects for the
 * adapter. The infos field is shared between the response handler and the row click listener, so a
 * tapped position is looked up in the most recently loaded list. The host activity must implement
 * FragmentActionListener, which performs the back action.
 */
package com.mobile.bnperks.fragments.SpecialPartnerManager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.SpecialPartnerManager.DiningDoughPartnerAdapter;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.helperManager.DividerItemDecoration;
import com.mobile.bnperks.helperManager.RecyclerTouchListener;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.ActionListener;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.ProductManager.ProductInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the Dining Dough partner products.
 * Use the {@link DiningDoughPartner#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DiningDoughPartner extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ImageView btn_back;
    private SwipeRefreshLayout swipeRefreshLayout;

    private DiningDoughPartnerAdapter adapter;
    /**
     * Holds the same list object that is handed to the adapter, so a click position maps to the
     * product that row shows; handleResponse replaces it rather than appending to it.
     */
    private ArrayList<ProductInfo> infos = new ArrayList<>();

    /**
     * Set in onAttach; onBackPressed relies on it being non-null.
     */
    private FragmentActionListener fragmentActionListener = null;

    public DiningDoughPartner() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @return A new instance of fragment DiningDoughPartner.
     */
    public static DiningDoughPartner newInstance(String param1, String param2) {
        DiningDoughPartner fragment = new DiningDoughPartner();
        Bundle args = new Bundle();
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
        rootView =  inflater.inflate(R.layout.fragment_dining_dough_partner, container, false);

        // rootView must be assigned before this call, because initializeVariable looks up every
        // view from it.
        initialization();

        return rootView;
    }

    private void initialization() {

        initializeVariable();

        // Posting runs setRefreshing from the view's message queue instead of immediately, so the
        // spinner is shown while the request runs and is hidden in the callback below.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        fetchInfos(new ActionListener() {
            @Override
            public void actionCompleted(boolean success) {

                swipeRefreshLayout.setRefreshing(false);
                // Pull-to-refresh stays disabled after loading, so the spinner only indicates
                // loading and the user cannot start another fetch.
                swipeRefreshLayout.setEnabled(false);

            }
        });

    }

    private void initializeVariable() {

        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to the items never change its own size, so it can skip
        // relayout of itself when the list changes.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // position indexes the infos field, which is the same list handed to the adapter,
                // so it matches the visible row.
                ProductInfo info = infos.get(position);
                // The details screen replaces this fragment in the activity's frame_container and
                // goes on the back stack, so Back returns to this list.
                ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment().create(info.getProductId(), 1);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, productDetailsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                // Resets the app-wide static menu state in IndexMenuController after leaving this
                // list.
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        // SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The swipe layout is looked up here, before initialization posts setRefreshing, which
        // needs this reference; disabling it keeps pull-to-refresh off from the start.
        swipeRefreshLayout.setEnabled(false);

        // The adapter starts with no rows; handleResponse supplies them through setInfos.
        adapter = new DiningDoughPartnerAdapter(getActivity());

        recyclerView.setAdapter(adapter);

    }

    private void fetchInfos(final ActionListener listener) {

        JSONHandler handler = new JSONHandler(getActivity());
        handler.postJSONRequest(paramForDiningDough(), false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject json) {

                // The listener always receives true, even when the request failed, so the spinner
                // always stops; handleResponse then decides whether the data is used.
                listener.actionCompleted(true);
                handleResponse(success, json);

            }
        });
    }

    private void handleResponse(boolean success, JSONObject json) {
        Log.d("dining", "handleResponse");
        // On failure the list and adapter are left as they were, which is empty on the first load.
        if (!success) {
            return;
        }

        ArrayList<ProductInfo> infos = new ArrayList<>();

        // optJSONArray returns null both when "data" is missing and when it is not an array; both
        // cases become an empty array, so the list is cleared and no exception is thrown.
        JSONArray rawInfos = json.optJSONArray("data");

        if (rawInfos == null) {
            rawInfos = new JSONArray();
        }
        Log.d("dining", "rawInfos.size ==> "+rawInfos.length());
        for (int i = 0; i < rawInfos.length(); i++) {
            // A missing entry gives null and is skipped. For example, a data array of three
            // objects produces three rows.
            JSONObject jsonObject = (JSONObject) rawInfos.opt(i);
            if (jsonObject != null) {
                ProductInfo info = new ProductInfo(jsonObject);
                infos.add(info);
            }
        }

        Log.d("dining", "infos.size ==> "+infos.size());
        // The field and the adapter receive the same new list, which keeps click positions aligned
        // with rows.
        this.infos = infos;
        adapter.setInfos(infos);
        // Triggers a full rebind because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    private JSONObject paramForDiningDough() {
        JSONObject json = new JSONObject();
        try {

            json.put("action", "fetchDiningDoughProducts");
            // Requests offset 0 with limit 10; no later offset is requested anywhere in this
            // class.
            json.put("offset", 0);
            json.put("limit", 10);

        } catch (JSONException e) {

        }

        // If put throws, the keys added before the failure are kept, and the object is returned
        // either way.
        return json;
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentActionListener fails here with
        // ClassCastException, instead of failing later in onBackPressed.
        if (context instanceof FragmentActionListener) {

            fragmentActionListener = (FragmentActionListener) context;

        } else {

            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {

        // The host activity performs the removal; this method then returns true to its caller.
        fragmentActionListener.removeFragment();
        return true;

    }

}
