/*
 * Shows partner categories near the user's location as a list, and opens a category's partner
 * locations when a row is tapped. loadView wires the views, then execution shows one placeholder
 * row and asks for categories, either with the location already stored in GlobalController or,
 * when none is stored, through GPSControllerDetailed. locationfetched and CurrentLocation write
 * latitude and longitude to GlobalController, and sendJsonRequest posts a partnerCategories
 * request. JSONHandler hands the reply to fetchingJSON, which refills partnerInfoArray and the
 * adapter rows; row clicks index into that same list.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mobile.bnperks.GPSHandler.GPSControllerDetailed;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.LocalParticipantsAdapter;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.GPSControllerDetailedInterface;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.models.standardModel.CategorizedParticipantsModel;
import com.mobile.bnperks.models.standardModel.LocalParticipantsModel;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalParticipants extends PersistentFragment implements JSONHandler.FetchJSONListener, GPSControllerDetailed.PermissionRouterInterface
{
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    JSONHandler JSONHandlerObj;
    private Location currentloc;
    private String TAG = "localParticipants";
    private ListView localParticipantsListView;
    private View rootView ;
    private LocalParticipantsAdapter adapter;
    ZipRangeControllerFragment zipRangeControllerFragment;
    private IndexMenuController indexMenuController;
    /**
     * Categories parsed from the latest reply. Row position N in the list maps to element N here,
     * and menuSelectListener relies on that.
     */
    private ArrayList<LocalParticipantsModel> partnerInfoArray = new ArrayList<>();
    /**
     * Set to true by showGps's callback when GPSControllerDetailed asks to turn on location;
     * nothing in this class clears it.
     */
    public boolean GPSEnableRequestActive = false;
    private RelativeLayout relativeLayout;
    private Boolean moreAvailable;
    private ImageView btn_back;
    private GPSControllerDetailed gps;
    private NavigationControllerInterface navigationControllerInterface;
    Activity activity;
    private GPSControllerDetailed.PermissionResponseInterface permissionResponseListener;
    private boolean permission=true;
    private boolean denied=false;
    private boolean locchange=false;
    /**
     * Static, so it outlives this instance. onResume checks it and resets it to false before
     * resending the request.
     */
    public static Boolean isLocationChanged = false;
    /**
     * Static flag set by CurrentLocation when it receives the same Location object it already
     * holds; it is never cleared here.
     */
    public static boolean change = false;
    /**
     * Request code checked in onRequestPermissionsResult; only a grant under this code retries
     * showGps.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private int count=0;
    /**
     * Request code of the location-settings dialog, handled in onActivityResult.
     */
    protected final int REQUEST_CHECK_SETTINGS = 0x1;
    private FragmentActionListener fragmentActionListener = null;

    public LocalParticipants()
    {
        Log.d(TAG,"LocalParticipants: empty constructor invoked");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"  Local Participants onCreate() invoked");
        activity = getActivity();
    }

    /**
     * Inflates the layout and runs execution. This has to happen here because globalInitialization
     * looks up views in rootView and assigns navigationControllerInterface, which onStart and
     * onResume dereference afterwards.
     */
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.local_participants, container,false);
        String bankId = GlobalController.getBankId(getContext());
        Log.d(TAG,  " inside Local Participants loadView()" + bankId);
        execution();
        return rootView;
    }

    /**
     * Resets count, then connects the host activity's GoogleApiClient when it exists and is not
     * yet connected. When the activity has no client, nothing happens.
     */
    @Override
    public void onStart() {
      super.onStart();
      Log.d(TAG,"onStart: invoked");

      if(navigationControllerInterface.getapiclient()!=null)
        {
            count=0;
                if (!navigationControllerInterface.getapiclient().isConnected())
                {
                    navigationControllerInterface.getapiclient().connect();
                }
            }
        }

    /**
     * Lets the host activity update its state for this screen, then resends the request if
     * isLocationChanged was raised in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: invoked");
        navigationControllerInterface.loadlocalfragandset();

        handleChangedZIPFromZIPRangeController();
    }

    /**
     * Clears the flag before sending so the request is not repeated on the next resume. It then
     * posts with GlobalController's current location and has the host refresh its radius status.
     */
    private void handleChangedZIPFromZIPRangeController() {
        Log.d(TAG,"handleChangedZIPFromZIPRangeController: invoked");
        if(isLocationChanged) {
            isLocationChanged = false;
            sendJsonRequest(GlobalController.fetchLocation());
            navigationControllerInterface.setRadiusStatus();
        }
    }

    /**
     * Starts GPSControllerDetailed's location flow with callbacks that supply the host activity's
     * API client, location request and error text. fetchLocation here only logs, so any request
     * that follows depends on locationfetched or CurrentLocation being called.
     */
    public void showGps()
    {
            Log.d(TAG,"showGps() is called");
            gps.handleLocationFetch(new GPSControllerDetailedInterface()
            {
                @Override
                public void fetchLocation(Location loc)
                {
                    Log.d(TAG,"fetchLocation: of showGps invoked ");
                }

                @Override
                public String getLocationEnableErrorMessage()
                {
                    Log.d(TAG,"getLocationEnableErrorMessage: of showGps invoked");
                    String msg = "Please turn on your Location Services to get nearby offers.";
                    return msg;
                }

                @Override
                public boolean locationchange() {
                    if(navigationControllerInterface.locchange())
                    {
                        Log.d(TAG,"locationchange: of showGps returned true");
                        return true;

                    }
                    else
                    {
                        Log.d(TAG,"locationchange: of showGps returned false");
                        return false;
                    }
                }

                @Override
                public GoogleApiClient googleclient()
                {
                    Log.d(TAG,"googleclient: of showGps invoked invoked");
                    return navigationControllerInterface.getapiclient();
                }

                @Override
                public LocationRequest locationrequests()
                {
                    Log.d(TAG,"locationrequests: of showGps invoked invoked");
                    return navigationControllerInterface.getLocationreq();
                }



                @Override
                public void setGPSEnableRequestActive()
                {
                    Log.d(TAG,"setGPSEnableRequestActive: of showGps invoked");
                    // Records a pending location-enable prompt in this fragment's public field,
                    // not in the controller's own flag.
                    GPSEnableRequestActive = true;
                }
            },getActivity());
    }

    /**
     * Shows one placeholder row while the request runs, built from the first category name and
     * first icon with count 0 and position 0; updateCategories later replaces it. The TypedArray
     * is recycled as soon as the icon id is read, since it must not be used after recycle.
     */
    public void execution() {
        Log.d(TAG, " inside execution() ");
        globalInitialization();
        String[] localParticipantsCategoryList;
        TypedArray localParticipantsCategoryIcon;
        Resources resources = getResources();
        localParticipantsCategoryList = resources.getStringArray(R.array.local_participants_categories);
        localParticipantsCategoryIcon = resources.obtainTypedArray(R.array.local_participants_icons);

        ArrayList<CategorizedParticipantsModel> loadingItemsArray = new ArrayList<>();
        int participantsLocationCount = 0, categoryPosition = 0;
        CategorizedParticipantsModel staticList = new CategorizedParticipantsModel(localParticipantsCategoryList[0],
                localParticipantsCategoryIcon.getResourceId(0, 0),
                participantsLocationCount,
                categoryPosition);
        loadingItemsArray.add(staticList);
        localParticipantsCategoryIcon.recycle();
        adapter = new LocalParticipantsAdapter(getActivity().getApplicationContext(), loadingItemsArray);
        localParticipantsListView.setAdapter(adapter);
        handleLocalParticipantsJSONRequest();
    }

    /**
     * Binds list clicks, the search-location text and the back button, and creates the GPS
     * controller with this fragment as its permission router. The cast throws ClassCastException
     * when the host does not implement NavigationControllerInterface.
     */
    private void globalInitialization() {
        Log.d(TAG, " inside globalInitialization() ");
        localParticipantsListView = (ListView) rootView.findViewById(R.id.localParticipantsListView);
        localParticipantsListView.setOnItemClickListener(new menuSelectListener());

        TextView tvSearchLocation = (TextView) rootView.findViewById(R.id.tvSearchLocation);
        tvSearchLocation.setOnClickListener(new filterCategoriesListener());
        gps = new GPSControllerDetailed(getActivity(), this);
        navigationControllerInterface =(NavigationControllerInterface)getActivity();
        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void handleLocalParticipantsJSONRequest() {
        Log.d(TAG,"handleLocalParticipantsJSONRequest: invoked");
            // i should get the zip code from globalcontroller
            // if not get the gps location
            if (GlobalController.getLatitude() == 0.0 && GlobalController.getLongitude() == 0.0 && GlobalController.getZIP() == null) {

                showGps();
            }else {
                sendJsonRequest(GlobalController.fetchLocation());
        }
    }

    /**
     * Builds {action: partnerCategories, locationInfo: {latitude, longitude, zip, radius}} and
     * posts it; the reply arrives in fetchingJSON because this fragment is passed as the listener.
     * It returns false only when building the JSON fails, and true once the post is started, not
     * when it succeeds. locationData must be non-null.
     */
    public Boolean sendJsonRequest(final LocationModel locationData) {
        Log.d(TAG,"sendJsonRequest: invoked");
        JSONHandler JSONHandlerObj = new JSONHandler(this, getActivity(), getActivity());
        JSONObject data = new JSONObject();
        try {
            data.put("action", "partnerCategories");

            JSONObject locationObj = new JSONObject();
            locationObj.put("latitude", locationData.getLatitude());
            locationObj.put("longitude", locationData.getLongitude());
            locationObj.put("zip", locationData.getZIP());
            locationObj.put("radius", locationData.getRadius());
            data.put("locationInfo", locationObj);
            JSONHandlerObj.postJSONRequest(data, true);
        } catch (JSONException e) {
            Toast.makeText(getActivity(),"error catched",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * Clears partnerInfoArray first, so a reply with success false shows an empty list instead of
     * stale rows. If the success key is missing or a data entry is malformed, JSONException skips
     * updateCategories: the list keeps only the entries parsed so far, while the adapter keeps its
     * old rows.
     */
    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        try {
            partnerInfoArray.clear();
            if (jsonObject.getBoolean("success")) {

                JSONArray categoryLocalPartners = jsonObject.getJSONArray("data");
                Log.d(TAG,"fetchingJSON: invoked "+jsonObject);
                for (int i = 0, size = categoryLocalPartners.length(); i < size; i++)
                    partnerInfoArray.add(new LocalParticipantsModel(categoryLocalPartners.getJSONObject(i)));

            }
            updateCategories(partnerInfoArray);
        } catch (JSONException e) {
            Log.d(TAG,"fetchingJSON: catch block=> "+e);
            e.printStackTrace();
        }
    }

    public void stopprogress() {
        if (JSONHandlerObj != null) {
            JSONHandlerObj.stopCurrentTask();
        }
    }

        /**
         * Maps each model to one row, in order. The icon is the entry at the model's category
         * position in local_participants_icons, or 0 when that entry has no resource; for example,
         * position 2 with count 5 gets icons[2] and count 5. notifyDataSetChanged then redraws the
         * list.
         */
        private Boolean updateCategories(ArrayList<LocalParticipantsModel> partnerLocationsInfo) {
            Log.d("#local", " updating Category List");
            TypedArray localParticipantsCategoryIcon = getResources().obtainTypedArray(R.array.local_participants_icons);
            ArrayList<CategorizedParticipantsModel> loadingItemsArray = new ArrayList<>();
            for (int index = 0, size = partnerLocationsInfo.size(); index < size; index++) {
                CategorizedParticipantsModel staticList = new CategorizedParticipantsModel(partnerLocationsInfo.get(index).getCategoryName(),
                        localParticipantsCategoryIcon.getResourceId(partnerLocationsInfo.get(index).getCategoryPosition(), 0),
                        partnerLocationsInfo.get(index).getCategoryCount(),
                        partnerLocationsInfo.get(index).getStrLocationCount());
                loadingItemsArray.add(staticList);
            }
            localParticipantsCategoryIcon.recycle();
            adapter.setCategoryItemsArray(loadingItemsArray);
            adapter.notifyDataSetChanged();
            return true;
        }

        /**
         * Asks the host stored in onAttach to remove this fragment, and returns true to mark the
         * back press as handled.
         */
        @Override
        public boolean onBackPressed() {
            fragmentActionListener.removeFragment();
            return true;
        }

    /**
     * Handles the location-settings dialog. If the user turned location on, showGps runs again to
     * get a position. If they cancelled, the controller's pending flag is cleared and no request
     * is sent. Other request codes are ignored.
     */
    @Override
       public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"onActivityResult: invoked");
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.d(TAG,"resultCode for GPS +ve" + resultCode);
                        showGps();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d(TAG,"resultCode for GPS -ve" + resultCode);
                        gps.isGPSEnableRequestActive = false;
                        break;
                    }
            break;
            }
        }

    /**
     * Stores the host as FragmentActionListener. A host without it fails here with
     * ClassCastException rather than later in onBackPressed.
     */
    @Override
    public void onAttach(Context context) {
        Log.d(TAG,"onAttach: invoked");
        super.onAttach(context);
        if (context instanceof FragmentActionListener)
            fragmentActionListener = (FragmentActionListener) context;
        else
            throw new ClassCastException(context.toString()
                    + " must implement FragmentActionListener");
    }


    /**
     * Navigates only when the host is an IndexMenuController. Positions at or past
     * partnerInfoArray's size are ignored, which covers the placeholder row shown before any reply
     * arrives.
     */
    private class menuSelectListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            //get Current activity so that we use full navigation facility of IndexMenuController
            FragmentActivity activityFrag = getActivity();
            if (activityFrag instanceof IndexMenuController) {
                IndexMenuController indexMenuController = (IndexMenuController) activityFrag;
                if (position >= partnerInfoArray.size()) return;
                LocalParticipantsModel element = partnerInfoArray.get(position);
                Log.d("MenuSelectListener", "invoked & navigate to " + element.getCategoryName());
                indexMenuController.goToCategorizedPartnerLocations(element.getCategoryId(),element.getCategoryName());
            } else Log.d("check", "not coming");
        }
    }

    /**
     * Compares by reference, so change is set only when the identical Location object arrives
     * again. A null location still replaces currentloc and still triggers locmanage, but it leaves
     * GlobalController's coordinates untouched.
     */
    public void CurrentLocation(Location location)
    {
        if(this.currentloc==location)
        {
            change=true;
        }
            this.currentloc=location;
            Log.d(TAG,"CurrentLocation: invoked & location is=> "+this.currentloc);
        if(this.currentloc!=null)
        {
            Log.d(TAG,"currentloc!=null invoked & lat & longitude are=> "+currentloc.getLatitude()+","+currentloc.getLongitude());
            GlobalController.setLatitude(currentloc.getLatitude());
            GlobalController.setLongitude(currentloc.getLongitude());
        }
        navigationControllerInterface.locmanage();
        locchange=true;

    }

    /**
     * Opens ZipRangeControllerFragment in frame_container on the back stack so that back returns
     * here. The IndexMenuController static fields are reset even when the fragment is detached.
     */
    private class filterCategoriesListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG,"onClick: of filterCategoriesListener invoked");
            ZipRangeControllerFragment zipRangeControllerFragment = new ZipRangeControllerFragment();
            if (getActivity() != null)
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container, zipRangeControllerFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
            IndexMenuController.menuRequired = -1;
            IndexMenuController.fragment = null;
        }
    }

    /**
     * Keeps the listener to which onRequestPermissionsResult forwards each result.
     */
    @Override
    public void setOnPermissionResponseListener(GPSControllerDetailed.PermissionResponseInterface permissionResponseListener)
    {
        this.permissionResponseListener = permissionResponseListener;
        Log.d("#local", "permissionResponseListener is initialized in LocalParticipants ");
    }

    /**
     * Copies the host's current location into GlobalController when one exists, then always sends
     * the request; with no location, the stored coordinates and ZIP are used as they are.
     */
    @Override
    public void locationfetched() {
        if(navigationControllerInterface.currentloc()!=null)
        {
            Log.d(TAG,"locationfetched: invoked");
            GlobalController.setLatitude(navigationControllerInterface.currentloc().getLatitude());
            GlobalController.setLongitude(navigationControllerInterface.currentloc().getLongitude());
        }
        sendJsonRequest(GlobalController.fetchLocation());
    }

    @Override
    public void setdeniedtrue() {
        denied=true;
    }

    @Override
    public void setdeniedfalse() {
        denied=false;
    }

    /**
     * A grant of the first permission under code 34 retries showGps. Every result, whatever its
     * code, is then passed on to the registered listener if one is set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("#local", "permissionResponseListener(LocalP) is calling onRequestPermissionResult of Service ");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG,"onRequestPermissionsResult: invoked");
                showGps();
            }
        }
        if (permissionResponseListener != null)
            permissionResponseListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause()
    {
       super.onPause();
        Log.d(TAG,"onPause: of LocalParticipants invoked");
    }

    /**
     * Removes the host activity as a fused location listener; the cast requires the activity to
     * implement LocationListener.
     */
    private void stopUpdates() {
        // Throws IllegalStateException if GoogleApiClient is not connected at the time of execution.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                navigationControllerInterface.getapiclient(), (LocationListener) getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
