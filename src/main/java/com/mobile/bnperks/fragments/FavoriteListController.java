/*
 * Shows the user's favorite products as a paged list. Each fetch posts a fetchFavorites request
 * for the current page. Successful responses are appended to fetchedData, which is handed whole to
 * the FavoriteListAdapter, so list positions index straight into fetchedData. Tapping an item
 * opens an offer or product detail. requestRemoveFromFavorite asks for confirmation, posts an
 * unMark request and drops the item locally. onPause sets shouldReload, which blocks execution
 * until onResume clears it and reloads from page 1.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.TapTheCardToSave;
import com.mobile.bnperks.adapters.FavoriteListAdapter;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.ProductDetailModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteListController extends BaseFragment  implements JSONHandler.FetchJSONListener{

    private ListView listView;
    private View rootView;
    private FavoriteListAdapter adapter;
    /**
     * The next page to request. It starts at 1, rises by one after each successful fetch and goes
     * back to 1 on reload.
     */
    private int page=1;
    /**
     * Holds every page fetched so far, in order. The adapter receives this same list, so adapter
     * positions are indexes here.
     */
    ArrayList<ProductDetailModel> fetchedData = new ArrayList<>();

    private final int FAVORITE_FETCH_REQUEST = 0;
    private final int REMOVE_FAVORITE_REQUEST = 1;

    /**
     * fetchingJSON handles a response only while this equals FAVORITE_FETCH_REQUEST. A removal
     * sent while no fetch is pending sets it to REMOVE_FAVORITE_REQUEST until the next fetch.
     */
    private int requestStatus=FAVORITE_FETCH_REQUEST;
    /**
     * True from sending a fetch until its non-null response reaches fetchingJSON. A removal sent
     * during that time leaves requestStatus alone, so the page response is still handled.
     */
    private boolean fetchPending = false;
    /**
     * Set in onPause. When the fragment returns from the back stack, onCreateView runs before
     * onResume, so execution returns early there. The single reload then happens in onResume
     * instead of two fetches.
     */
    private boolean shouldReload = false;

    private FragmentActionListener fragmentActionListener = null;

    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.favorite_list_controller, container, false);
        Log.d("#favfav", "inside FavoriteListController onCreateView");
        initialization();
        Log.e("#favfav","execution() from onCreate()");
        // On first creation shouldReload is false, so the first page is fetched here.
        execution();
        return rootView;
    }

    private void initialization() {
        listView = (ListView) rootView.findViewById(R.id.favoriteListView);
        listView.setOnItemClickListener(new ListSelectListener());

    }

    private void execution() {
        if (shouldReload) {
            return;
        }
        Log.d("#favfav","inside execution");
        // A new adapter is built and bound on every load, before the page request is sent.
        adapter = new FavoriteListAdapter(getActivity(), this);
        Log.d("#favfav","adapter is initialized");
        listView.setAdapter(adapter);
        Log.d("#favfav","adapter is set to listview");
        adapter.notifyDataSetChanged();
        Log.d("#favfav","data set change notified");
        sendJsonRequest(false);

    }
    private class ListSelectListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handleFavoriteNavigation(position);
        }
    }

    private void sendJsonRequest(Boolean showProgress) {
        Log.e("#favfav","sendJsonRequest");
        // Marks the next response as a fetch result so fetchingJSON handles it, even if a removal
        // changed the status earlier.
        requestStatus = FAVORITE_FETCH_REQUEST;
        fetchPending = true;
        Log.e("#favfav","requestStatus is : "+requestStatus);
        Log.e("#favfav","page no is : "+page);
        JSONHandler jsonHandler = new JSONHandler(this, getActivity(), getActivity());
        JSONObject jsonReq = new JSONObject();
        // Uses page as it is now; page only advances once the response succeeds.
        jsonReq = generateJSONForGiftCardFetch(jsonReq);
        jsonHandler.postJSONRequest(jsonReq, showProgress);
    }

    private JSONObject generateJSONForGiftCardFetch(JSONObject jsonReq) {
        try {
            jsonReq.put("action", "fetchFavorites");
            jsonReq.put("genId", GlobalController.getGenId(getActivity()));
            jsonReq.put("page", page);
        }catch (JSONException e) {
            Log.d("error","caught exception in generateJSONForGiftCardFetch in FavoriteListController "+e);
        }
        return jsonReq;
    }

    @Override
    public void fetchingJSON(JSONObject res) {
        // A null response is dropped without clearing fetchPending. Later removals then leave
        // requestStatus unchanged until the next fetch resets it.
        if (res == null) {
            return;
        }

        if (requestStatus == FAVORITE_FETCH_REQUEST) {

            fetchPending = false;
            handleFavoriteListFetch(res);

        }
    }

    private void handleFavoriteListFetch(JSONObject res) {
        try {
            // On success the adapter learns whether more pages exist, page advances and the new
            // items are appended. When success is false, no more pages are offered and page stays
            // the same.
            if (Boolean.valueOf(res.getBoolean("success"))) {
                JSONObject data = res.getJSONObject("data");
                adapter.isMoreAvailable = data.getBoolean("moreAvailable");
                page++;

                JSONArray jsonData = data.getJSONArray("favoriteInfo");
                fetchedData.addAll(parseFetchedData(jsonData));
                Log.d("#favfav ","handleFavoriteListFetch() callled and data is : "+data.getJSONArray("favoriteInfo"));

            } else {
                adapter.isMoreAvailable = false;
            }
            Log.d("#favfav ","updateAdapter() callled for handleFavoriteListFetch()");
            // Runs in both branches with the full accumulated list. A JSONException, such as one
            // from a missing key, skips this refresh.
            updateAdapter(fetchedData);
        } catch (JSONException e) {
            Log.d("error", "error in GiftCardListController in handleFavoriteListFetch "+e);
        }
    }

    /**
     * Turns each element of the array into a ProductDetailModel built with mode 2. An empty array
     * yields an empty list, and a bad element ends parsing with the items read so far.
     */
    public ArrayList<ProductDetailModel> parseFetchedData(JSONArray jsonArray) {
        int i;
        ArrayList<ProductDetailModel> dataItems = new ArrayList<ProductDetailModel>();
        try {
            for (i = 0; i < jsonArray.length(); i++) {
                ProductDetailModel productItem = new ProductDetailModel(jsonArray.getJSONObject(i), 2);
                dataItems.add(productItem);
            }
        } catch (JSONException e) {
            Log.d("error", "error in FavoriteListController in parseFetchedData "+e);
        }

        return dataItems;

    }

    private Boolean updateAdapter(ArrayList<ProductDetailModel> giftCardListItems) {
        // Sets adapter status 2 before handing over the list, so every refresh, whether from a
        // fetch or a removal, uses the same mode.
        adapter.status = 2;
        adapter.setProductItemsArray(giftCardListItems);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Posts the request for the current page. The last successful fetch already advanced page, so
     * this loads the next one.
     */
    public void fetchMoreData() {
        Log.d("#favfav","fetchMoreData() called ");
        sendJsonRequest(false);
    }
    private void handleFavoriteNavigation(int position) {

        ProductDetailModel productItem;
        // position is an index into fetchedData and matches the adapter's order.
        productItem = fetchedData.get(position);

        String offerId=productItem.getOfferId();
        String offerType=productItem.getOfferType();
        String productId=productItem.getProductId();

            // An offer link wins when both offerId and offerType differ from "0". Otherwise a
            // productId other than "0" is used, and when all three are "0" nothing happens.
            // Example: offerId "0" and productId "17" opens the product detail for "17". The three
            // ids must be non-null strings.
            if(!offerId.equals("0")&&!offerType.equals("0")){
                navigateToProductDetailWithOfferId(offerId,offerType);
            }else if(!productId.equals("0")){
                navigateToProductDetailWithProductId(productId);
            }
    }

    private void navigateToProductDetailWithOfferId(String offerId, String offerType) {
        ProductDetailsFragment fragment;
        // Offer type "10" opens the TapTheCardToSave activity, with the offer id in the extra
        // "offer_id", instead of a detail fragment.
        if(offerType.equals("10")){
            Intent intent = new Intent(getActivity(), TapTheCardToSave.class);
            intent.putExtra("offer_id", offerId);
            startActivity(intent);
        }else {
             // Passes 0 as the second argument; the product-id path passes 1 along with a product
             // id.
             fragment = new ProductDetailsFragment().create(offerId, 0);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();

            // Resets IndexMenuController's menu state and stored fragment after opening a detail,
            // as the product-id path also does.
            IndexMenuController.menuRequired = -1;
            IndexMenuController.fragment = null;
        }
    }

    private void navigateToProductDetailWithProductId(String productId) {
        ProductDetailsFragment  fragment = new ProductDetailsFragment().create(productId, 1);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    private void confirmUserForRemovingFavorite(final int recievedPositionId) {

        // The title is the registered program name. Cancel has an empty handler and only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        SpannableString title = new SpannableString(GlobalController.programNameRegistered);
        builder.setTitle(GlobalController.programNameRegistered);

        builder.setMessage("Remove this product as Favorite?");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleRemoveFromFavorite(recievedPositionId);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    private void handleRemoveFromFavorite(int id) {
        // The request is built before the local removal because it reads the item at this index.
        // Removing first would send the next item's ids, or go out of range for the last item.
        sendJSONRequestForFavoriteRemoval(id);
        Log.e("#favfav ","handleRemoveFromFavorite() for id : "+id);
        // The item is removed locally and the list is redrawn at once, without waiting for the
        // server's reply.
        fetchedData.remove(id);
        Log.d("#favfav ","updateAdapter() callled for handleRemoveFromFavorite()");
        updateAdapter(fetchedData);
    }

    private void sendJSONRequestForFavoriteRemoval(int id) {
        // The status changes only when no fetch is pending; otherwise fetchingJSON would ignore
        // the pending page response.
        if (!fetchPending) {
            requestStatus = REMOVE_FAVORITE_REQUEST;
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = generateJSONForRemovingProductFromFavorite(jsonReq);
        jsonReq = generateJSONForOfferOrProductSelection(jsonReq, id);
        JSONHandler jsonHandler = new JSONHandler(this, getActivity(), getActivity());
        Log.e("#favfav ","JSON format for remove fav : "+jsonReq);
        // The reply goes to this separate listener, which only logs a successful response.
        jsonHandler.postJSONRequest(jsonReq, false,new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean status, JSONObject responseObject) {
                if(status)
                    Log.e("#favfav ","remove response is : "+responseObject);
            }
        });
    }

    private JSONObject generateJSONForRemovingProductFromFavorite(JSONObject jsonReq) {
        try {
            jsonReq.put("action", "updateFavorite");
            jsonReq.put("genId", GlobalController.getGenId(getActivity()));
            jsonReq.put("source", "android");
            // The updateFavorite action with doAction unMark applies to the offer and product ids
            // added next.
            jsonReq.put("doAction", "unMark");
        }catch (JSONException e) {
            Log.d("error","caught exception in generateJSONForRemovingProductFromFavorite in FavoriteListController");
        }
        return jsonReq;
    }



    private JSONObject generateJSONForOfferOrProductSelection(JSONObject jsonReq, int posId) {

        ProductDetailModel productItem = fetchedData.get(posId);


        try {

            Log.d("#favfav ","OfferId is--------- : "+productItem.getOfferId());
            Log.d("#favfav ","OfferId is--------- : "+fetchedData.get(posId).getOfferId());

            Log.d("#favfav ","OfferId is--------- : "+productItem.getOfferId());
            Log.d("#favfav ","OfferId is--------- : "+fetchedData.get(posId).getProductId());

            // Each id is added only when it is non-null, so an item with both an offer id and a
            // product id sends both.
            if(productItem.getOfferId()!=null){
                jsonReq.put("offerId", fetchedData.get(posId).getOfferId());
            }

            if(productItem.getProductId()!=null){
                jsonReq.put("productId", fetchedData.get(posId).getProductId());
            }


        }catch (JSONException e) {
            Log.d("error","caught exception in generateJSONForOfferOrProduct in FavoriteListController");
        }
        return jsonReq;
    }


    /**
     * Entry point for removal by list position; nothing is sent until the user confirms.
     */
    public void requestRemoveFromFavorite(int positionId) {
        confirmUserForRemovingFavorite(positionId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onResume reload from page 1, and keeps execution from fetching before
        // then.
        shouldReload = true;
    }

    @Override
    public void onResume() {
        Log.e("#favfav","onResume of Favorite Fragment");
        // A reload from page 1 happens after every pause, whether or not items were loaded.
        if (shouldReload) {
            shouldReload = false;
            // Both branches reset page and reload; only a non-empty list needs clearing first.
            if(fetchedData!=null){
                Log.e("#favfav","fetchedData is not null");
                if(fetchedData.size()!=0){
                    Log.e("#favfav","fetchedData.size() is = "+fetchedData.size());
                    fetchedData.clear();
                    page=1;
                    Log.e("#favfav","execution() from onResume()");
                    execution();
                }else{
                    Log.e("#favfav","fetchedData.size() is = "+fetchedData.size());
                    page=1;
                    execution();
                }
            }

        }
        super.onResume();
    }
}
