/*
 * Shows a paged list of gift cards for one gift type, loaded from the server as JSON. loadView
 * inflates the layout once. initialization then reads the "gift_card_code" and "title" arguments
 * and wires the list, and execution builds the adapter and posts the first request. Each request
 * carries the action, the gift type and the current page; JSONHandler hands the reply to
 * fetchingJSON, which appends the parsed cards to fetchedData, advances page and gives the whole
 * list to the adapter. The adapter is built with this fragment, and the public fetchMoreData
 * requests the next page. Tapping a row picks a detail screen by the row's product type.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.GiftCardAdapter;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.GiftCardListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FetchJSONListener so that the JSONHandler created in sendJsonRequest can deliver the
 * server reply to fetchingJSON.
 */
public class GiftCardListControllerFragment extends PersistentFragment implements JSONHandler.FetchJSONListener {

    private    String str_title;

    /**
     * One-based page sent with each request; it grows only after a successful reply, so an
     * unsuccessful or unparsable reply leaves the same page for the next request.
     */
    private int page=1;
    private ListView listView;
    /**
     * Holds every card received across all pages, in display order; onItemClick indexes it by row
     * position, so it must match what the adapter shows.
     */
    ArrayList<GiftCardListModel> fetchedData = new ArrayList<>() ;
    private GiftCardAdapter adapter;
    /**
     * Retail code "11" is used when no arguments or no code are supplied.
     */
    private String giftCardCode = GIFT_CARD_RETAIL;
    GiftCardListControllerFragment giftCardListControllerFragment;

    /**
     * Gift type codes that can be passed to create and are sent as giftType; GIFT_CARD_RETAIL is
     * also the fallback in getData.
     */
    public static final String GIFT_CARD_RETAIL = "11";
    public static final String GIFT_CARD_DINING = "12";
    public static final String E_GIFT_CARD_RETAIL = "21";
    public static final String E_GIFT_CARD_DINING = "22";
    public static final String MOVIE_TICKETS = "30";
    public static final String GAS_CARDS = "41";
    public static final String AUTO_SERVICES = "42";
    public static final String GROCERY_GIFT_CARDS = "43";
    public static final String MOVIE_AND_ENTERTAINMENT_GIFT_CARDS = "51";
    public static final String SPORTS_AND_RECREATION_GIFT_CARDS = "52";

    private View rootview;

    private FragmentActionListener fragmentActionListener = null;

    /**
     * Uses none of this object's state: it returns a new fragment whose arguments carry the code
     * and title under the keys that getData reads back.
     */
    public GiftCardListControllerFragment create(String giftCardCode, String str_title) {
        GiftCardListControllerFragment giftCardListControllerFragment = new GiftCardListControllerFragment();
        Bundle args = new Bundle();
        args.putString("gift_card_code", giftCardCode);
        args.putString("title", str_title);
        giftCardListControllerFragment.setArguments(args);
        return giftCardListControllerFragment;
    }



    public GiftCardListControllerFragment() {
        // Required empty public constructor
    }


    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and fetches; later calls return the cached view, so rows
        // already loaded are kept and no new request is sent.
        if(rootview == null) {
           rootview = inflater.inflate(R.layout.gift_card_list_controller, container, false);
            Log.d("Fragment#Listener","inside GiftCardListControllerFragment");

            // initialization must run first, because execution sets the adapter on the listView
            // that initialization looks up.
            initialization();
            execution();
        }
        return rootview;
    }




    private void initialization() {

        Log.d("#static", " initialization ");

        // Without arguments, giftCardCode stays at retail and str_title stays null when the header
        // is set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            getData(bundle);
        }


        TextView header = (TextView) rootview.findViewById(R.id.top_bar_text_gift_card_list_controller_frag);
        header.setText(str_title);

        listView = (ListView) (rootview.findViewById(R.id.giftCardListView));
        listView.setOnItemClickListener(new ListSelectListener());


    }

    private void getData(Bundle bundle) {

        giftCardCode=bundle.getString("gift_card_code", GIFT_CARD_RETAIL);
        Log.d("#static", " giftCardCode = "+giftCardCode);
        str_title=bundle.getString("title","");
        Log.d("#static", " str_title = "+str_title);
    }

    @Override
    public boolean onBackPressed() {
        // Removal is left to the host activity; returning true reports the back press as handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time if the host cannot receive removeFragment calls, rather than later
        // on a back press.
        if( !(context instanceof FragmentActionListener)){
            throw new ClassCastException(context.toString()+" must implemenet FragmentActionListener");
        }

        fragmentActionListener = (FragmentActionListener) context;
    }

    private void execution() {

        adapter = new GiftCardAdapter(getActivity().getApplicationContext(), this, giftCardCode);
        listView.setAdapter(adapter);

        // Drops cards left from an earlier load so the first reply is not appended to stale rows.
        if (fetchedData.size() != 0) {
            fetchedData.clear();
        }
        sendJsonRequest(false);
    }


    private void sendJsonRequest(Boolean cacheFirst) {

        // The reply comes back asynchronously through fetchingJSON on this listener; cacheFirst is
        // passed straight to postJSONRequest.
        JSONHandler json = new JSONHandler(this,getActivity().getApplicationContext(),getActivity());
        JSONObject jsonFetchData = new JSONObject();
        // With default state the body is {"action":"getGiftCards","giftType":"11","page":1}.
        jsonFetchData = generateJSONForGiftCardFetch(jsonFetchData);
        json.postJSONRequest(jsonFetchData,cacheFirst);
    }


    @Override
    public void fetchingJSON(JSONObject json) {


        JSONObject jsonData;
        Boolean isSuccess;

        try {
            // A missing "success", "data", "moreAvailable" or "giftCardInfo" key throws
            // JSONException, which is logged below. If "moreAvailable" or "giftCardInfo" is the
            // missing key, the steps above it have already run.
            isSuccess	= json.getBoolean("success");
            if (isSuccess) {
                jsonData=json.getJSONObject("data");
                adapter.isMoreAvailable=jsonData.getBoolean("moreAvailable");
                // After the first successful reply page becomes 2, so the next fetchMoreData asks
                // for page 2.
                page++;

                Log.d("#search ",  "- "+jsonData);
                Log.d("#search ",  "- "+jsonData.getJSONArray("giftCardInfo"));

                // The new page is appended and the whole accumulated list, not just the new cards,
                // is passed to the adapter.
                fetchedData.addAll(parseFetchedData(jsonData.getJSONArray("giftCardInfo")));
                updateAdapter(fetchedData);
            }
            else {
                Log.d("empty", "JSON comes with empty in fetchingJSON in GiftCardListController");
            }
        }
        catch (JSONException e)
        {
            Log.d("error", "error in GiftCardListController in fetchingJSON "+e);
        }
    }

    /**
     * Fills the given object in place and returns it; if a put throws, the keys added before it
     * stay and the object is still returned.
     */
    private JSONObject generateJSONForGiftCardFetch(JSONObject fetchJsonRequest) {

        try {
            fetchJsonRequest.put("action", "getGiftCards");

            fetchJsonRequest.put("giftType", giftCardCode);
            fetchJsonRequest.put("page", page);


        }
        catch(JSONException e)
        {
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in GiftCardListController "+e);
        }
        return fetchJsonRequest;
    }

    public ArrayList<GiftCardListModel> parseFetchedData(JSONArray jsonArray) {
        ArrayList<GiftCardListModel> giftCardListModels = new ArrayList<>();
        GiftCardListModel giftCardListModel;

        // Stops at the first element that fails to parse and returns the cards built so far; with
        // five elements and a bad one at index 2, only indexes 0 and 1 are returned.
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            try {

                giftCardListModel = new GiftCardListModel(jsonArray.getJSONObject(i));
                giftCardListModels.add(giftCardListModel);
            }

            catch (JSONException e)
            {
                Log.d("error","error in CategorizedLocalParticipants in parseFetchedData "+e);
                break;
            }
        }
        return giftCardListModels;
    }


    /**
     * Always returns true; the status field is set before the list is handed over, and the notify
     * call makes the ListView redraw from the new data.
     */
    private Boolean updateAdapter(ArrayList<GiftCardListModel> fetchedData) {
        Boolean    updated = false;

        adapter.status=2;
        adapter.setProductItemsArray(fetchedData);
        adapter.notifyDataSetChanged();
        updated = true;
        return updated;
    }

    /**
     * Requests whatever page the counter holds now; it is not reset here, so each call after a
     * successful reply moves one page further.
     */
    public  void fetchMoreData(){

        sendJsonRequest(false);
    }

    private class ListSelectListener implements AdapterView.OnItemClickListener {

        public  ListSelectListener()
        {}

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
        {

            // Row position is used directly as the index into fetchedData, which the adapter also
            // shows.
            GiftCardListModel giftCardListModel=fetchedData.get(pos);

            // Product type "9" opens the dinner-and-movie combo screen for this product id. Like
            // the other two branches, it replaces the frame container content and adds the
            // transaction to the back stack, so Back returns to this list.
            if(giftCardListModel.getProductType().equals("9")){

                Fragment fragment = null;

                fragment = new DinnerAndMovieComboFragment().create(giftCardListModel.getProductId());
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                // Every branch ends by resetting the same two static fields on
                // IndexMenuController.
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;
            }
            else if(giftCardListModel.getProductType().equals("10"))
            {//Fixed combo type product
                Fragment fragment = null;

                fragment = new ProductDetailsComboDefined().create(giftCardListModel.getProductId(),1);

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;
            }
            else
            {//regular type product

                Fragment fragment = null;

                fragment = new ProductDetailsFragment().create(giftCardListModel.getProductId(),1);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;
            }
        }
    }
}
