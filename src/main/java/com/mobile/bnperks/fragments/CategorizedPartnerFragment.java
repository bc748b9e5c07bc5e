/*
 * Shows a paginated list of partners for one category, fetched from a JSON server near the current
 * location or ZIP, and routes list taps to the matching detail screen. A refresh clears the list
 * and first posts a special-partner request. It appends whatever that returns, then posts the
 * first page of regular partners; later pages use the running offset and are appended after them.
 * Both request kinds carry the search text, sort order, category and subcategory read when the
 * request is built. Every response path ends in updateCategories, which pushes the shared
 * fetchedData list into the adapter. Items carry partner type 0 for regular or 1 for special,
 * which the click listener uses to pick a destination.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bnperks.GPSHandler.GPSControllerDetailed;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.CategorizedLocalParticipantsAdapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.fragments.SpecialPartnerManager.DiningDoughPartner;
import com.mobile.bnperks.fragments.SpecialPartnerManager.TruHearing;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.CategorizedPartnerModelInterface;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.layout.SearchWidget;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.bnperks.models.standardModel.PaginationInfo;
import com.mobile.bnperks.models.standardModel.ParticipantCategoriesModel;
import com.mobile.bnperks.models.standardModel.SpecialPartnerInfo;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorizedPartnerFragment extends BaseFragment implements GPSControllerDetailed.PermissionRouterInterface {
    /**
     * Subcategory values; subCategory starts at ALL and is sent as-is in both request kinds.
     */
    public static final int ALL = 0;
    public static final int PHARMACY = 1;
    public static final int VISION = 2;
    public static final int HEARING = 3;
    public static final int HEALTH  = 4;

    /**
     * page is reset to 1 on refresh, but paging itself advances paginationInfo.offset, not this
     * counter.
     */
    private int page = 1;
    private PaginationInfo paginationInfo = new PaginationInfo();

    private View rootView;
    com.mobile.bnperks.GPSHandler.GPSControllerDetailed gps;
    protected final int REQUEST_CHECK_SETTINGS = 0x1;
    private JSONHandler server;
    private CategorizedLocalParticipantsAdapter adapter;
    private FragmentActionListener fragmentActionListener;
    /**
     * Backing list for the adapter, shared by reference: special partners first, then regular
     * partners in page order. Click positions index straight into it.
     */
    ArrayList<CategorizedPartnerModelInterface>   fetchedData = new ArrayList<>();
    ArrayList<SpecialPartnerInfo>           specialPartnerInfos = new ArrayList<>();

    private int category=0;
    private int subCategory=ALL;
    /**
     * Builds the fragment with arguments only; with no subCategory argument, onCreate falls back
     * to ALL.
     */
    public static CategorizedPartnerFragment newInstance(int category, String category_name) {
        CategorizedPartnerFragment categorizedLocalParticipants = new CategorizedPartnerFragment();
        Bundle args = new Bundle();
        args.putInt("category",category);
        args.putString("categoryName",category_name);
        categorizedLocalParticipants.setArguments(args);
        return categorizedLocalParticipants;
    }
	
	public static CategorizedPartnerFragment newInstance(int category, String category_name, int subCategory) {
        CategorizedPartnerFragment categorizedLocalParticipants = new CategorizedPartnerFragment();
        Bundle args = new Bundle();
        args.putInt("category",category);
        args.putString("categoryName",category_name);
		args.putInt("subCategory",subCategory);
        categorizedLocalParticipants.setArguments(args);
        return categorizedLocalParticipants;
    }

    private ListView listView;
    private String categoryName;
    /**
     * Static, so it is shared by every instance: the fragment whose initialization ran last
     * decides the value.
     */
    private static Boolean isCategoryRestaurant = false;

    private final int RESTAURANT_CATEGORY = 10;
    private final int HEALTH_WELLNESS_CATEGORY = 20;

    private SearchWidget searchView;
    private TextView emptyNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Offers#Partner", " inside CategorizedPartnerFragment ");
        // Without arguments the fields keep their defaults: category 0, subCategory ALL,
        // categoryName null.
        if (getArguments()==null){
            return;
        }
        category = getArguments().getInt("category", 0);
        categoryName = getArguments().getString("categoryName", "");
		subCategory = getArguments().getInt("subCategory", ALL);
    }
	
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.categorized_local_participants, container, false);
        KeyboardHideController keyboard = new KeyboardHideController(getActivity(),rootView.findViewById(R.id.rootParent));
        // Any exception from setup or the first refresh is printed and swallowed, so the inflated
        // view is still returned.
        try{
            execution();
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }


     @Override
     public void onResume() {
         super.onResume();
    }

    /**
     * Only category 10 counts as restaurant; this flag is passed to the adapter constructor in
     * execution.
     */
    private void checkCategoryForRestaurant(int category){
        if (category == RESTAURANT_CATEGORY){
            isCategoryRestaurant = true;
        }else{
            isCategoryRestaurant = false;
        }
    }

    /**
     * Must run before anything else touches server, listView, searchView or emptyNotification,
     * since it is where they are assigned.
     */
    private Boolean initialization() {
        server = new JSONHandler(getActivity());
        listView = (ListView)rootView.findViewById(R.id.categorizedParticipantsListView);
        listView.setOnItemClickListener(new ListSelectListener());
        //setup searchView
        searchView = (SearchWidget)rootView.findViewById(R.id.search_view);
        searchView.setHint("Search Participants within the Selected Location");
        searchView.listener = new SearchViewListener();
        checkCategoryForRestaurant(category);

        emptyNotification = (TextView) rootView.findViewById(R.id.empty_notification);
        return true;
    }
	
	@Override
	public boolean onBackPressed(){
		// Hands removal of this fragment to the listener and returns false either way.
		fragmentActionListener.removeFragment();
    	return false;
	}

    private Boolean execution() {
        // Order matters: initialization sets isCategoryRestaurant, which the adapter constructor
        // reads, and assigns the views and server that refreshData needs.
        initialization();
        adapter = new CategorizedLocalParticipantsAdapter(this, isCategoryRestaurant);
        listView.setAdapter(adapter);
        adapter.status = 2;

        // None of the router callbacks below act, so within this class loading is started only by
        // refreshData, from here, search and sort.
        gps = new com.mobile.bnperks.GPSHandler.GPSControllerDetailed(getActivity(),this);

        refreshData();

        return true;
    }

    public void refreshData() {
        Log.d("ranger", "refreshing data");
        // With no coordinates (both exactly 0) and no ZIP there is nothing to search around, so no
        // request is sent and the list is left as it is.
        if ((GlobalController.getLatitude() == 0 && GlobalController.getLongitude() == 0) && !GlobalController.isZIPSet()){
            Log.d("ranger", "Latitude Longitude are still null");
            return;
        }
        adapter.status = 0;

        // Clearing and notifying before the request means stale rows disappear at once. Duplicate
        // results can't build up across refreshes because both lists restart empty.
        page = 1;
        fetchedData.clear();
        specialPartnerInfos.clear();
        paginationInfo.offset = 0;
        adapter.status = 0;
        adapter.setCategoryItemsArray(fetchedData);
        adapter.notifyDataSetChanged();
        // The regular fetch runs only inside this callback, so special partners always land ahead
        // of regular ones. fetchSpecialPartner calls back even on failure, so the regular fetch is
        // never skipped.
        fetchSpecialPartner(GlobalController.fetchLocation(), new SpecialPartnerRepsonseInterface() {
            @Override
            public void response(ArrayList<CategorizedPartnerModelInterface> items) {
                fetchedData.addAll(items);
                fetchPartnerInfos(true);
            }
        });
    }

    /**
     * Returns null if any put fails, after showing a toast; fetchSpecialPartner treats null as an
     * empty result. categoryId is sent as a string here but as an int in paramFetchPartnerInfos.
     */
    private JSONObject parameterForSpecialPartnerFetch(LocationModel locationModel){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("action","fetchSpecialPartnersAdvanced");
            JSONObject locationJson = new JSONObject();
            locationJson.put("latitude", locationModel.getLatitude());
            locationJson.put("longitude", locationModel.getLongitude());
            locationJson.put("radius", locationModel.getRadius());
            locationJson.put("zip",locationModel.getZIP());
            jsonObject.put("locationInfo", locationJson);
            jsonObject.put("categoryId", Integer.toString(category));
            jsonObject.put("programCode", "02");
            jsonObject.put("searchKey", searchView.getText());
            jsonObject.put("orderBy", sortType);
			jsonObject.put("subCategory", subCategory);
            // Special partners are always asked for from offset 0; they are not paged by
            // fetchMoreData.
            jsonObject.put("offset",0);
            jsonObject.put("limit",10);
        }catch(JSONException e){
            Toast.makeText(getActivity(), "error catched", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
        return  jsonObject;
    }

    private void fetchSpecialPartner(LocationModel model, final SpecialPartnerRepsonseInterface response){
        JSONObject jsonObject = parameterForSpecialPartnerFetch(model);
        // Answering synchronously with an empty list keeps the refresh chain moving when the
        // request body couldn't be built.
        if (jsonObject == null){
            response.response(new ArrayList<CategorizedPartnerModelInterface>());
            return;
        }
        server.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean response_received, JSONObject responseData) {
                ArrayList<CategorizedPartnerModelInterface> data = new ArrayList<>();
                // On a failed request the callback still fires, with an empty list.
                if (!response_received){
                    response.response(data);
                    return;
                }else{
                    data.addAll(specialPartnerResponse(responseData));
                    response.response(data);
                }
            }
        });
    }

    /**
     * Any parse failure yields the items gathered so far, usually none. A missing success key
     * throws JSONException, and a null response throws NullPointerException; both are caught here.
     */
    public ArrayList<SpecialPartnerInfo> specialPartnerResponse(JSONObject fetchedJson) {
        ArrayList<SpecialPartnerInfo> specialPartnerInfosFetched = new ArrayList<>();
        try {
            Boolean success = fetchedJson.getBoolean("success");
            if (!success){
                return specialPartnerInfosFetched;
            }

            JSONObject dataJSON = fetchedJson.getJSONObject("data");
            JSONArray dataFetched  = dataJSON.getJSONArray("specialPartnerInfos");
			specialPartnerInfosFetched.addAll(parseSpecialPartnerInfos(dataFetched));
        } catch (JSONException e) {
            Log.d("error", "error in CategorizedLocalParticipants in fetchingJSON " + e);
        } catch (Exception e) {
            Log.d("error", "error in CategorizedLocalParticipants in fetchingJSON " + e);
        }
        return specialPartnerInfosFetched;
    }

    private void fetchPartnerInfos(final Boolean refresh){
        // Paging calls are dropped while a request is in flight; a refresh bypasses this check so
        // a new search or sort always goes out.
        if (!refresh && paginationInfo.isLoading){
            return;
        }
        paginationInfo.isLoading = true;
        JSONObject jsonObject = paramFetchPartnerInfos(refresh);
        server.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean response_received, JSONObject responseData) {
                handleResponseFetchPartner(response_received, responseData, refresh);
            }
        });
    }

    private void handleResponseFetchPartner(boolean response_received, JSONObject responseData, Boolean refresh){
        // Cleared before any branch so updateEmptyNotification, called inside updateCategories,
        // can show the empty message when nothing was found.
        paginationInfo.isLoading = false;
        adapter.isMoreAvailable = true;
        // Each failure shape (no response, null body, success false, no data, no partnerInfo)
        // stops further paging and still redraws the current list.
        if (!response_received){
            adapter.isMoreAvailable = false;
            updateCategories(fetchedData);
            return;
        }
        if (responseData == null){
            adapter.isMoreAvailable = false;
            updateCategories(fetchedData);
            return;
        }
        Boolean success = responseData.optBoolean("success",false);
        if (!success){
            adapter.isMoreAvailable = false;
            updateCategories(fetchedData);
            return;
        }
        JSONObject data =  responseData.optJSONObject("data");
        Log.d("xyz ", "- "+ data);
        if (data  == null){
            adapter.isMoreAvailable = false;
            updateCategories(fetchedData);
            return;
        }
        JSONArray partnerInfoJSON =  data.optJSONArray("partnerInfo");
        if (partnerInfoJSON  == null){
            adapter.isMoreAvailable = false;
            updateCategories(fetchedData);
            return;
        }
        // A page shorter than the limit of 10 marks the end. With 25 results the pages are 10, 10
        // and 5: offset goes 0, 10, 20, the third page sets isMoreAvailable false, and offset ends
        // at 30.
        if (partnerInfoJSON.length() < 10){
            adapter.isMoreAvailable = false;
        }
        // Advances by the fixed limit, not by the count received, and before parsing, so the next
        // request asks for the following page.
        paginationInfo.offset += 10;

        ArrayList<CategorizedPartnerModelInterface> partnerInfos = parseFetchedData(partnerInfoJSON);
        fetchedData.addAll(partnerInfos);
        updateCategories(fetchedData);
    }

    private JSONObject paramFetchPartnerInfos(Boolean refresh){
        JSONObject jsonObject = new JSONObject();
        LocationModel locationModel = GlobalController.fetchLocation();
        Log.e("locationfield","location parameters "+locationModel.getLatitude()+" lgitute "+locationModel.getLongitude() );
        try {
            jsonObject.put("action","categorizedPartners");
            JSONObject locationJson = new JSONObject();
            locationJson.put("latitude", locationModel.getLatitude());
            locationJson.put("longitude", locationModel.getLongitude());
            locationJson.put("zip",locationModel.getZIP());
            locationJson.put("radius", locationModel.getRadius());

            jsonObject.put("locationInfo", locationJson);
            jsonObject.put("searchKey", searchView.getText());
            jsonObject.put("orderBy", sortType);
			jsonObject.put("subCategory", subCategory);
            // A refresh forces offset 0 even if the caller didn't reset it, so the first page is
            // always requested.
            if (refresh){
                paginationInfo.offset = 0;
            }
            // Offset is read here, at build time; handleResponseFetchPartner advances it only
            // after the response arrives.
            jsonObject.put("offset", paginationInfo.offset);
            jsonObject.put("limit", 10);
            jsonObject.put("categoryId", category);
        } catch (JSONException  e) {

        }
        return jsonObject;
    }

    /**
     * Missing fields fall back to empty strings or 0. A JSONException on one element stops the
     * loop, returning only the items before it.
     */
    public  ArrayList<CategorizedPartnerModelInterface> parseFetchedData(JSONArray dataJSON) {
        ArrayList<CategorizedPartnerModelInterface> categoryItems = new ArrayList<>();
        for (int i = 0, count = dataJSON.length(); i < count; i++) {
            try {
                JSONObject jsonObject = dataJSON.getJSONObject(i);
                int partnerCount = jsonObject.optInt("partnerCount",0);
                String locationId = jsonObject.optString("locationId");
                String partnerId = jsonObject.optString("partnerId");
                String zip = jsonObject.optString("ZIP","");
                String addressOne = jsonObject.optString("addressOne","");
                String addressTwo = jsonObject.optString("addressTwo","");
                String city = jsonObject.optString("city","");
                String state = jsonObject.optString("state","");
                String partnerName = jsonObject.optString("partnerName","");
                String partnerImage = jsonObject.optString("partnerImage","");
                String partnerPoster = jsonObject.optString("partnerPoster","");
                String partnerType = jsonObject.optString("partnerType","");
                String offerTitle = jsonObject.optString("offerTitle","");
                double latitude = jsonObject.optDouble("latitude",0);
                double longitude = jsonObject.optDouble("longitude",0);
                String category = jsonObject.optString("category","");
                String offerCount = jsonObject.optString("offerCount","");
                String distance = jsonObject.optString("distance", "");
                String website = jsonObject.optString("website","");
                String phone = jsonObject.optString("phone","");

                ParticipantCategoriesModel categoryItem = new ParticipantCategoriesModel(partnerCount, locationId, partnerId, zip, addressOne, addressTwo,
                        city, state, partnerName, partnerImage, partnerPoster, partnerType,offerTitle, category, latitude, longitude,offerCount, distance, website, phone);
                // Type 0 marks a regular partner; ListSelectListener uses it to cast to
                // ParticipantCategoriesModel.
                categoryItem.setPartnerType(0);
                categoryItems.add(categoryItem);
            } catch (JSONException e) {
                Log.d("error", "error in CategorizedLocalParticipants in parseFetchedData " + e);
                break;
            }
        }
        return categoryItems;
    }
	
	/**
	 * Each element fills a new SpecialPartnerInfo tagged with type 1. A JSONException stops
	 * parsing and keeps the earlier items.
	 */
	public  ArrayList<SpecialPartnerInfo> parseSpecialPartnerInfos(JSONArray dataJSON) {
        ArrayList<SpecialPartnerInfo> categoryItems = new ArrayList<>();
        for (int i = 0, count = dataJSON.length(); i < count; i++) {
            try {
                JSONObject jsonObject = dataJSON.getJSONObject(i);
                SpecialPartnerInfo specialPartnerInfo = new SpecialPartnerInfo();
				specialPartnerInfo.fillInfo(jsonObject);
				specialPartnerInfo.setPartnerType(1);
				categoryItems.add(specialPartnerInfo);
			}catch (JSONException e) {
                Log.d("error", "error in CategorizedLocalParticipants in parseFetchedData " + e);
                break;
            }
        }
        return categoryItems;
    }


    /**
     * Sets status 2 and hands the same list reference back to the adapter, then redraws;
     * fetchedData is passed in but is always the shared field.
     */
    private Boolean updateCategories(ArrayList<CategorizedPartnerModelInterface> fetchedData) {
        updateEmptyNotification();
        adapter.status = 2;
        adapter.setCategoryItemsArray(fetchedData);
        adapter.notifyDataSetChanged();
        return true;

    }

    /**
     * Requests the next page at the current offset; ignored while a page request is still loading.
     */
    public void fetchMoreData() {
        Log.d("more", "fetchMoreData");
            fetchPartnerInfos(false);
    }

    private void navigateToPartnerOffer(int position) {
        // The cast holds only because ListSelectListener calls this for items of partner type 0,
        // which parseFetchedData creates as ParticipantCategoriesModel.
        ParticipantCategoriesModel categoryItem = (ParticipantCategoriesModel) fetchedData.get(position);
        PartnerOffersFragment partnerOffersFragment = new PartnerOffersFragment().create(categoryItem);
        // Replacing frame_container and adding to the back stack lets back navigation return to
        // this list.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, partnerOffersFragment).setTransition(4099).addToBackStack(null).commit();
        IndexMenuController.menuRequired=-1;
        IndexMenuController.fragment = null;
    }
	
	/** navigate to special partner page **/
	private void navigateToSpecialPartner(int position) {
        Log.d("Offers#Partner", "  navigateToSpecialPartner ");
        SpecialPartnerInfo specialPartnerInfo = (SpecialPartnerInfo) fetchedData.get(position);
		// Non-special items open the product page for their product id; only special items go on
		// to a dedicated page chosen by type.
		if (!specialPartnerInfo.getIsSpecial()){
			navigateToProductPage(specialPartnerInfo);
			return;
		}

		navigateToDedicatedSpecialPartner(specialPartnerInfo);
    }

	private void navigateToDedicatedSpecialPartner(SpecialPartnerInfo specialPartnerInfo){
		// Types other than the two cases open nothing.
		switch (specialPartnerInfo.getType()){
			case hearInAmerica:
				navigateToHearInAmericaPage();
				break;
			case diningDough:
				navigateToDiningDoughPage();
				break;
		}
	}

	private void navigateToDiningDoughPage(){
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new DiningDoughPartner()).setTransition(4099).addToBackStack(null).commit();
	}

	private void navigateToHearInAmericaPage(){
		TruHearing partnerOffersFragment = TruHearing.newInstance("TruHearing", true);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, partnerOffersFragment).setTransition(4099).addToBackStack(null).commit();
		IndexMenuController.fragment = null;
		IndexMenuController.menuRequired = -1;
	}

    private void navigateToProductPage( SpecialPartnerInfo specialPartnerInfo) {
        Log.d("Offers#Partner", "  navigateToProductPage ");

         ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment().create(specialPartnerInfo.getProductId(), 1);
         getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, productDetailsFragment).setTransition(4099).addToBackStack(null).commit();
         IndexMenuController.menuRequired=-1;
         IndexMenuController.fragment = null;
    }

    /**
     * Returns position unchanged in both branches, so list positions map one-to-one onto
     * fetchedData.
     */
    public int getFilteredArrayIndex(int position) {
        if (isCategoryRestaurant){
            return position;
        }
        return position;
    }

    private int sortType = 0;
    /**
     * The new value is sent as orderBy in both request kinds, and the refresh restarts from offset
     * 0 so results aren't mixed across orders.
     */
    public void sortBy(int type){
        sortType = type;
        refreshData();
    }

    @Override
    public void locationfetched() {
    }

    @Override
    public void setdeniedtrue() {

    }

    @Override
    public void setdeniedfalse() {

    }

    @Override
    public void setOnPermissionResponseListener(com.mobile.bnperks.GPSHandler.GPSControllerDetailed.PermissionResponseInterface permissionResponseListener) {

    }

    /**
     * Routes by the partner type set at parse time: 0 to the regular partner offers page, anything
     * else to the special partner path.
     */
    private class ListSelectListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long flag) {
            CategorizedPartnerModelInterface categoryItem = fetchedData.get(position);
            Log.d("Offers#Partner"," item clicked");
            if (categoryItem.getPartnerType() == 0) {
                Log.d("Offers#Partner"," General Partner");
                navigateToPartnerOffer(position);
            }else{
                Log.d("Offers#Partner"," Special Partner");
                navigateToSpecialPartner(position);
            }
        }
    }

    private class SearchViewListener implements SearchWidget.SearchWidgetListener {
        @Override
        public void searchText(String text) {
            // Hides a stale empty message before the new search. refreshData reads the query from
            // searchView itself, not from the text argument.
            if (emptyNotification.getVisibility() == View.VISIBLE){
                emptyNotification.setVisibility(View.INVISIBLE);
            }
            refreshData();
        }
    }

    private void updateEmptyNotification(){
        // Shown only when the list is empty and no page request is pending. A refresh that finds
        // nothing shows it once the regular fetch completes.
        if (fetchedData.size() == 0 && ! paginationInfo.isLoading){
            emptyNotification.setVisibility(View.VISIBLE);
        }else{
            emptyNotification.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callback that lets refreshData chain the regular partner fetch after the special partner
     * result, successful or not.
     */
    private interface SpecialPartnerRepsonseInterface{
        void response(ArrayList<CategorizedPartnerModelInterface> items);
    }
}
