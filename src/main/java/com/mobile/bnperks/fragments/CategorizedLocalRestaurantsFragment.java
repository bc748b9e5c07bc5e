/*
 * Shows the partner list for one category, with an action bar for sorting, a map view and a filter
 * screen. When the view loads, it reads the category id, name and optional subCategory from the
 * arguments, builds the action bar and filter button, and adds a child CategorizedPartnerFragment.
 * It then starts a GPS lookup only when no coordinates and no ZIP are stored in GlobalController.
 * The host activity supplies the Google API client, the location request and the location
 * callbacks. A location passed to Currentlocation is written to GlobalController by
 * locationfetched, which then refreshes the child list.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.mobile.bnperks.GPSHandler.GPSControllerDetailed;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.GPSControllerDetailedInterface;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.layout.LocalPartnerActionBar;
import com.mobile.globalController.GlobalController;

/**
 * Implementing PermissionRouterInterface lets GPSControllerDetailed register its permission
 * listener here and set the denied flag through this fragment.
 */
public class CategorizedLocalRestaurantsFragment extends PersistentFragment implements GPSControllerDetailed.PermissionRouterInterface {
    /**
     * Created in loadView. onResume and fetchGps dereference it, so they depend on loadView having
     * run first.
     */
    private GPSControllerDetailed gps;

    private FragmentActionListener fragmentActionListener = null;

    private NearbyPartnerMapFragment nearbyPartnerMapFragment = null;

    private LocalPartnerActionBar actionBar;

    private CategorizedPartnerFragment categorizedPartnerFragment;

    /**
     * Filled from the arguments in initializeVariables, defaulting to 0 and "" when a key is
     * missing. It keeps its default if there is no arguments bundle at all.
     */
    public int categoryId;

    private static int NEAR_MAP_REQUEST_CODE = 1;
    private static int FILTER_REQUEST_CODE = 2;
    public static int POP_RESPONSE_CODE = 2;

    public String categoryName;

    private View rootview;

    private GPSControllerDetailed.PermissionResponseInterface permissionListener;

    private Button searchFilterButton;
    /**
     * Set to true only when the arguments contain "subCategory". It is cleared once the
     * sub-category child has been added, so a later add uses the plain variant.
     */
    private boolean fromHealthnWellness = false;
    public int subCategory;

    /**
     * Returns a new instance rather than configuring this one. Without a subCategory key, the new
     * fragment takes the plain child path.
     */
    public CategorizedLocalRestaurantsFragment create(int categoryId, String categoryName)
    {
        CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment = new CategorizedLocalRestaurantsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        categorizedLocalRestaurantsFragment.setArguments(bundle);

        return categorizedLocalRestaurantsFragment;
    }

    private NavigationControllerInterface navigationControllerInterface;

    private Location currentlocation;

    @Override
    public void onStart() {
        super.onStart();
        // The host may have no client yet. It connects only when a client exists and is not
        // already connected.
        if (navigationControllerInterface.getapiclient() != null) {
            if (!navigationControllerInterface.getapiclient().isConnected()) {
                navigationControllerInterface.getapiclient().connect();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // navigationControllerInterface is assigned in onAttach, which runs before onStart and
        // onResume.
        navigationControllerInterface.loadcategorizedfragandset();
        // Without location permission, the GPS controller's progress dialog is closed so it does
        // not stay on screen after returning.
        if(!gps.permissioned){
            Log.d("#robinCategLocRest" ,"called from 2");
            gps.dismissProgressDialog();
        }
    }

    /**
     * Repeats the child-add and fetch steps of initialization, with the same one-time reset of
     * fromHealthnWellness.
     */
    private void handlefetch() {
        if (fromHealthnWellness) {
            fromHealthnWellness = false;
            addCategorizedPartnerFragmentForHealthAndWellness();
        } else
            addCategorizedPartnerFragment();

        fetchData();
    }

    /**
     * The presence of the subCategory key, not its value, selects the health-and-wellness path, so
     * even a subCategory of 0 switches it on.
     */
    public CategorizedLocalRestaurantsFragment create(int categoryId, String categoryName, int subCategory) {
        CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment = new CategorizedLocalRestaurantsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putInt("subCategory", subCategory);
        categorizedLocalRestaurantsFragment.setArguments(bundle);

        return categorizedLocalRestaurantsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View loadView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The layout must be inflated first because initializeVariables and initializeActionBar
        // look up views in rootview.
        rootview =  inflater.inflate(R.layout.categorized_local_restaurants_fragment, container, false);
        KeyboardHideController keyboardHideController = new KeyboardHideController(getActivity(), rootview.findViewById(R.id.rootParent));
        Log.d("range","insideParentFragment");
        // Must exist before initialization, since fetchData may call fetchGps, which uses gps.
        gps = new GPSControllerDetailed(getActivity(), this);


        initialization();

        return rootview;
    }

    private void initialization() {
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));

        // Variables come first so that categoryName is ready for the action bar title and
        // categoryId is ready for the child fragment.
        initializeVariables();

        initializeActionBar();

        if (fromHealthnWellness) {
            fromHealthnWellness = false;
            addCategorizedPartnerFragmentForHealthAndWellness();
        } else
            addCategorizedPartnerFragment();

        fetchData();
    }

    protected final int REQUEST_CHECK_SETTINGS = 1;

    public boolean GPSEnableRequestActive = false;

    /**
     * Passes an adapter that forwards the host's API client, location request and location-change
     * check to the GPS controller, along with the message to show when location services are off.
     */
    public void fetchGps(){

        gps.handleLocationFetch(new GPSControllerDetailedInterface(){

            @Override
            public boolean locationchange() {
                return navigationControllerInterface.locchange();
            }

            @Override
            public GoogleApiClient googleclient() {
                return navigationControllerInterface.getapiclient();
            }

            @Override
            public void fetchLocation(Location location) {
            }

            @Override
            public LocationRequest locationrequests() {
                return navigationControllerInterface.getLocationreq();
            }

            @Override
            public void setGPSEnableRequestActive() {
                // Raised here when the controller asks for location to be enabled. Nothing in this
                // class lowers it again.
                GPSEnableRequestActive = true;
            }

            @Override
            public String getLocationEnableErrorMessage() {
                return "Please turn on your Location Services to get nearby restaurants.";
            }

        }, getActivity());
    }

    private void initializeVariables(){
        Bundle args = getArguments();
        // With no arguments, the method returns before the filter button gets its click listener.
        if (args == null)
            return;

        categoryId = args.getInt("categoryId", 0);
        categoryName = args.getString("categoryName", "");
        if(args.containsKey("subCategory")) {
            fromHealthnWellness = true;
            subCategory = args.getInt("subCategory", 0);
        }

        searchFilterButton = rootview.findViewById(R.id.searchFilter);
        searchFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFilterCategoriesController();
            }
        });
    }

    public void goToFilterCategoriesController(){
        // Replaces the activity's frame_container and adds to the back stack, so pressing back
        // returns to this fragment.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new ZipRangeControllerFragment())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        // Clears IndexMenuController's static menu state after navigating away, exactly as
        // goToNearByPartnerMap does.
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    private void initializeActionBar(){
        actionBar = (LocalPartnerActionBar)rootview.findViewById(R.id.action_barr);
        actionBar.setTitle(categoryName);
        // SortListener routes the action bar's sort, map and back events back into this fragment.
        actionBar.listener = new SortListener();
    }

    /**
     * Stores the location and notifies the host. locationfetched later reads currentlocation.
     */
    public void Currentlocation(Location location) {
        currentlocation = location;
        navigationControllerInterface.locmanage();
    }


    @Override
    public boolean onBackPressed() {
        // Always consumes the back press (returns true) after asking the host to remove this
        // fragment.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;

        } else {
            // A host that does not implement FragmentActionListener fails here.
            throw new ClassCastException(context.toString()
                    + " must implemenet FragmentActionListener");
        }

        // This cast is unchecked, so a host lacking NavigationControllerInterface throws
        // ClassCastException at this line.
        navigationControllerInterface = (NavigationControllerInterface) context;
    }

    @Override
    public void setOnPermissionResponseListener(GPSControllerDetailed.PermissionResponseInterface listener) {
        // Overwrites any earlier listener, so only the most recently registered one receives
        // permission results.
        permissionListener = listener;
        Log.d("location", "setOnPermissionResponseListener");
    }

    @Override
    public void locationfetched() {
        // With no stored location, nothing is written and no refresh happens. For example, a call
        // that arrives before Currentlocation does nothing. The child fragment already exists at
        // this point because initialization added it.
        if (currentlocation != null) {
            GlobalController.setLatitude(currentlocation.getLatitude());
            GlobalController.setLongitude(currentlocation.getLongitude());
            Log.d("ranger", "Latitude Longitude are set in Global Controller");
            categorizedPartnerFragment.refreshData();
        }
    }

    public void goToNearByPartnerMap(int categoryId, String categoryName){
        // Cached after the first call, so later calls reuse the fragment built with the first
        // categoryId and categoryName, even if different values are passed.
        if (nearbyPartnerMapFragment == null)
            nearbyPartnerMapFragment = NearbyPartnerMapFragment.sendArguments(categoryId, categoryName);

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, nearbyPartnerMapFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    private void addCategorizedPartnerFragment(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each call creates a new child and adds it to the container instead of replacing the
        // existing one. categorizedPartnerFragment tracks only the latest child.
        categorizedPartnerFragment = CategorizedPartnerFragment.newInstance(categoryId, categoryName);
        fragmentTransaction.add(R.id.categorized_partner_container, categorizedPartnerFragment);
        fragmentTransaction.commit();
    }

    private void addCategorizedPartnerFragmentForHealthAndWellness(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        categorizedPartnerFragment = CategorizedPartnerFragment.newInstance(categoryId, categoryName, subCategory);
        fragmentTransaction.add(R.id.categorized_partner_container, categorizedPartnerFragment);
        fragmentTransaction.commit();
    }

    public void fetchData(){
        // GPS runs only when both coordinates are exactly 0 and no ZIP is set. For example, (0, 0)
        // with no ZIP fetches; (0, 12.5) skips; (0, 0) with a ZIP set also skips.
        if ((GlobalController.getLatitude() == 0 && GlobalController.getLongitude() == 0) &&
                !GlobalController.isZIPSet()) {
            fetchGps();
        }
    }

    private class SortListener implements LocalPartnerActionBar.LocalPartnerActionBarListener{

        @Override
        public void sortBy(int sortBy) {
            // Sort requests made before the child fragment exists are ignored.
            if(categorizedPartnerFragment != null)
                categorizedPartnerFragment.sortBy(sortBy);
        }

        @Override
        public void showMap() {
            goToNearByPartnerMap(categoryId, categoryName);
        }

        @Override
        public void backPressed() {
            // The action bar's back button follows the same path as a system back press.
            onBackPressed();
        }

    }

    @Override
    public void setdeniedtrue() {
        denied = true;
    }

    @Override
    public void setdeniedfalse() {
        denied = false;
    }

    private boolean denied = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("location", "Activity Response  => onRequestPermissionsResult");
        // Results that arrive before the GPS controller has registered a listener are logged and
        // dropped.
        if(permissionListener == null) {
            Log.d("location", "permissionListener is null");
            return;
        }
        Log.d("location", "responsed");
        permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
