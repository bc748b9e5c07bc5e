/*
 * Lets the user pick a search radius and a location on a map, then saves both into
 * GlobalController and leaves the screen. The view is inflated in onCreateView, but almost all
 * wiring waits until the map is ready: onMapReady runs asynchInitialize, which runs declaration to
 * bind the range buttons, ZIP field and actions, and then showMapLocation to centre the map. A
 * typed address is forward-geocoded to move the camera, and a GPS fix or a map point is
 * reverse-geocoded into the ZIP field. The done button commits the local range and the camera
 * centre to GlobalController and pops the back stack. Static flags let other code steer the fetch
 * on resume, and a layout listener tracks the soft keyboard to capture typed text.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mobile.bnperks.GPSHandler.GPSControllerDetailed;
import com.mobile.bnperks.GPSHandler.GeoCodingController;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.GeoCodingProcessor;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.GPSControllerDetailedInterface;
import com.mobile.bnperks.interfaces.KeyboardHideInterface;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.ZIPRangeControllerInterface;
import com.mobile.bnperks.layout.LoaderImageView;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

/**
 * Hosts the map, range buttons and ZIP field, and receives permission and location callbacks from
 * GPSControllerDetailed through PermissionRouterInterface.
 */
public class ZipRangeControllerFragment extends BaseFragment implements KeyboardHideInterface,GPSControllerDetailed.PermissionRouterInterface {


    public final String TAG = "zipRangeController";


    private Button done;
    private Button[] rangeButton;
    private TextView radius;
    private EditText ZIPField;
    private int range = GlobalController.range;
    /**
     * Field initializers run in declaration order, so range is already read from GlobalController
     * here; for example 25 gives position 4, and any unlisted value gives 0.
     */
    private int selectedButtonPosition = getButtonPositionFromRange(range);
    private String updatedZIP;
    private LocationModel location = new LocationModel();
    private FieldValidationController fieldValidationController;
    private View rootParentZip;
    private GlobalLayoutListener layoutListener;
    /**
     * Read only by deliverResponse, which does nothing while this is null.
     */
    private ZIPRangeControllerInterface listener;
    private GeoCodingAsyncTask geoCodingAsyncTask;
    private ReverseGeoCodingAsyncTask reverseGeoCodingAsyncTask;
    private LocalParticipants localParticipants;
    private GoogleMap map;
    /**
     * Holds the last address text captured from the field; when it is non-null, declaration puts
     * it back and showMapLocation searches it again instead of reverse-geocoding.
     */
    private String searchText;
    private SupportMapFragment supportMapFragment;
    private RelativeLayout clearTextButton;
    private LoaderImageView crosshair;
    private ViewTreeObserver observer;

    /**
     * Set by the layout listener when the visible frame shrinks enough to imply a keyboard; the
     * next layout pass that sees it true copies the field into searchText.
     */
    private Boolean isKeyboardVisible = false;
    private FragmentManager fragmentManager;
    private GPSControllerDetailed gps;
    private RelativeLayout currentLocationForZipAction;
    Location currentlocation;
    private boolean permission = true;
    /**
     * Request code that onActivityResult matches for the location settings dialog result.
     */
    protected final int REQUEST_CHECK_SETTINGS = 1;
    public boolean GPSEnableRequestActive = false;
    public boolean denied = false;

    JSONHandler jsonHandler;
    GeoCodingProcessor geoCodingProcessor;
    private FragmentActionListener fragmentActionListener = null;
    private ImageView btn_back;
    private GPSControllerDetailed.PermissionResponseInterface permissionListener;
    private View rootview;
    private NavigationControllerInterface navigationControllerInterface;
    /**
     * These statics are shared by every instance: stop is raised by onBackPressed, clicked is
     * raised by GPSLocationAction and cleared on resume, and shouldFetch is consumed once by
     * onResume.
     */
    public  static  boolean stop  = false;
    public static boolean clicked = false;
    public static boolean shouldFetch = false;





    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public ZipRangeControllerFragment(){

        Log.d(TAG, "ZipRangeControllerFragment: empty constructor called");

    }




    /**
     * Returning true marks the back press as handled here, after the host removes the fragment and
     * any running JSON task and progress dialog are stopped.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        stop = true;
        GlobalFunction.dismissProgressDialog();
        if (jsonHandler != null) {
            jsonHandler.stopCurrentTask();
        }
        return true;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach: invoked");
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
            // The check above covers only FragmentActionListener, so a host without
            // NavigationControllerInterface fails on this cast with a ClassCastException.
            navigationControllerInterface = (NavigationControllerInterface)context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.filter_controller, container, false);

        // Uses only the inflated view, so it can run before the map is ready; the second
        // controller in asynchInitialize also registers this fragment for tap callbacks.
        new KeyboardHideController(getActivity(),rootview.findViewById(R.id.rootParentZip));
        Log.d(TAG, "onCreateView: invoked");
        initializeFragment();
        // geoCodingProcessor must exist before the map-ready chain reaches searchAndShowLocation
        // or searchAndShowAddress, which use it without a null check.
        Getgeoprocessor();
        // gps gets this fragment as its permission router, so location results come back through
        // locationfetched and the permission methods below.
        gps = new GPSControllerDetailed(getActivity(),this);


        btn_back = (ImageView) rootview.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        return rootview;

    }







    private void Getgeoprocessor() {

        Log.d(TAG, "Getgeoprocessor: invoked");

        geoCodingProcessor = new GeoCodingProcessor(getActivity());


    }

    private void initializeFragment() {

        Log.d(TAG, "initializeFragment: invoked");

        // Assumes the inflated layout contains the map fragment; if it is absent, findFragmentById
        // returns null and the next call fails.
        supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapZipSearch);

        // Map, crosshair, ZIPField and the buttons are only set once this callback runs, so code
        // paths that use them must not run before the map is ready.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                Log.d(TAG, "onMapReady: invoked");

                map = googleMap;

                asynchInitialize();

            }
        });


    }






    private void searchAndShowPointedLocation() {

        // Uses the camera target, meaning the current map centre, as the point to reverse-geocode.
        LatLng latLng = this.map.getCameraPosition().target;
        this.searchAndShowLocation(latLng);


    }


    private void searchAndShowLocation(LatLng latLng) {

        // Clearing searchText means the address that comes back replaces the field, instead of a
        // stale search being restored later.
        this.searchText = null;

        Log.d(TAG, "searchAndShowLocation: invoked");

        this.crosshair.startAnimation();

        Log.d(TAG, "crosshairAnimation started, searchText = " + searchText);

        this.geoCodingProcessor.reverseGeoCodeLocation(latLng, new GeoCodingProcessor.ReverseGeoCodingProcessorInterface() {
            @Override
            public void fetched(Boolean success, String address) {
                crosshair.stopAnimation();
                Log.d(TAG, "crosshairAnimation stopped, searchText = " + searchText);
                // On failure the field keeps its old text; a null address becomes "", which hides
                // the clear button through afterTextChanged.
                if (!success) {
                    Log.d(TAG, "success = " + success);
                    return;
                }
                if (address == null) {
                    Log.d(TAG, "address = " + address);
                    address = "";
                }
                Log.d(TAG, "address = " + address);
                ZIPField.setText(address);


            }
        });


    }


    private void asynchInitialize() {
        jsonHandler = new JSONHandler(getActivity());
        // declaration must run before the next line, because it is what assigns rootParentZip.
        this.declaration();

        new KeyboardHideController(getActivity(),this.rootParentZip, this);

        // Runs last, because it needs ZIPField, crosshair and map, which are all set up by this
        // point.
        this.showMapLocation();
    }

    private void declaration() {

        this.localParticipants = null;

        this.initializeActionBar();


        Log.d("city", "city name is " + GlobalController.getCity());


        radius = (TextView) rootview.findViewById(R.id.radius);

        // Array order must match getButtonPositionFromRange and setRange, and each button's text
        // must parse as an integer for getRangeFromButtonPosition.
        rangeButton = new Button[7];

        rangeButton[0] = (Button) rootview.findViewById(R.id.rangeButton1);
        rangeButton[1] = (Button) rootview.findViewById(R.id.rangeButton5);
        rangeButton[2] = (Button) rootview.findViewById(R.id.rangeButton10);
        rangeButton[3] = (Button) rootview.findViewById(R.id.rangeButton15);
        rangeButton[4] = (Button) rootview.findViewById(R.id.rangeButton25);
        rangeButton[5] = (Button) rootview.findViewById(R.id.rangeButton50);
        rangeButton[6] = (Button) rootview.findViewById(R.id.rangeButton100);

        for (int i = 0; i <= 6; i++) {

            rangeButton[i].setOnClickListener(new ZipRangeControllerFragment.RangeHandler(i));

        }
        // For a range with no button, e.g. 20, this highlights index 0 while the radius label
        // shows "20", and setRange below then matches nothing.
        this.setSelected(selectedButtonPosition);


        currentLocationForZipAction = (RelativeLayout) rootview.findViewById(R.id.currentLocationAction);
        currentLocationForZipAction.setOnClickListener(new GPSLocation());

        ZIPField = (EditText) rootview.findViewById(R.id.ZIPField);
        ZIPField.setOnEditorActionListener(new ZIPFilledListener());
        ZIPField.addTextChangedListener(new TextChangedListener());


        done = (Button) rootview.findViewById(R.id.done);
        done.setOnClickListener(new ZipRangeControllerFragment.eventHandler());


        fieldValidationController = new FieldValidationController(getActivity());

        rootParentZip = (View) rootview.findViewById(R.id.rootParentZip);
        this.layoutListener = new GlobalLayoutListener();
        // Added every time declaration runs, and removed in onStop.
        this.rootParentZip.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        this.crosshair = (LoaderImageView) rootview.findViewById(R.id.crosshair);


       this.clearTextButton = (RelativeLayout) rootview.findViewById(R.id.clear_text_button);
       this.clearTextButton.setOnClickListener(new ClearTextListener());

        setRange(GlobalController.range);

        // searchText lives on the instance, so text captured before the view was rebuilt is shown
        // again.
        if (this.searchText != null) {
            ZIPField.setText(searchText);
        }




    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps a progress dialog from an unfinished geocoding task from outliving the view.
        GlobalFunction.dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(navigationControllerInterface.getapiclient()!=null) {
            navigationControllerInterface.getapiclient().connect();
        }
        navigationControllerInterface.loadzipfragandset();
        clicked = false;
        // shouldFetch is set outside this class; it is cleared before use, so one request leads to
        // only one GPS fetch.
        if(shouldFetch)
        {
            shouldFetch = false;
            GPSLocationAction();


        }
        else if(crosshair!=null && crosshair.getAnimation()!=null)
        {
          crosshair.stopAnimation();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case (REQUEST_CHECK_SETTINGS):{
                switch (resultCode){
                    case(Activity.RESULT_OK):{
                        // The user enabled location in the settings dialog, so the GPS fetch is
                        // started again.
                        this.GPSLocationAction();
                        Log.e("#ranger", "result ok");
                        break;
                    }
                    case(Activity.RESULT_CANCELED):{
                        Log.d("#ranger", "resultCode for GPS -ve"+resultCode);
                        // On cancel, only the flag on gps is reset; no fetch is retried.
                        this.gps.isGPSEnableRequestActive=false;
                        Log.d("#ranger", "denied");
                        break;

                    }

                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener added in declaration, so layout passes stop updating keyboard state
        // once the fragment is stopped. Before the map is ready, declaration has not run.
        if (this.rootParentZip != null) {
            this.rootParentZip.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

    }

    /**
     * Restores the normal drawable and theme text colour; it must be called with the old position
     * before selectedButtonPosition is overwritten.
     */
    private Boolean unsetSelected(int i) {

        this.rangeButton[i].setBackground(this.getResources().getDrawable(R.drawable.segment_button_normal));
        this.rangeButton[i].setTextColor(this.getResources().getColor(R.color.theme_color));

        return true;

    }

    private int getRangeFromButtonPosition(int i) {

        // Reads the range from the button label, e.g. a button showing "50" gives 50; a
        // non-numeric label throws NumberFormatException.
        return Integer.parseInt(this.rangeButton[i].getText().toString());

    }

    public int getButtonPositionFromRange(int i) {


        // Inverse of the button order in declaration: 1, 5, 10, 15, 25, 50, 100 map to 0 to 6,
        // e.g. 15 gives 3; any other value falls back to 0.
        switch (i) {


            case 1:
                return 0;


            case 5:
                return 1;

            case 10:
                return 2;

            case 15:
                return 3;

            case 25:
                return 4;
            case 50:
                return 5;

            case 100:
                return 6;

            default:
                return 0;

        }

    }

    private Boolean setSelected(int i) {

        this.rangeButton[i].setTextColor(this.getResources().getColor(R.color.theme_text_color_white));
        this.rangeButton[i].setBackgroundColor(this.getResources().getColor(R.color.theme_color));
        // Shows the range field, not the label of button i, so callers must update range before
        // calling this, as RangeHandler does.
        this.radius.setText(Integer.toString(range));

        return true;

    }

    private void initializeActionBar() {


    }


    /**
     * Public entry for a new location: stores it, copies it to GlobalController when non-null, and
     * then reverse-geocodes it and centres the map; a null location changes nothing on screen.
     */
    public void CurrentLocation(Location loc)
    {

        this.currentlocation = loc;
        Log.e("#ranger", "zipfrag is setr with loc"+ this.currentlocation);
        if(this.currentlocation!=null) {
            GlobalController.setLatitude(currentlocation.getLatitude());
            GlobalController.setLongitude(currentlocation.getLongitude());
        }
        this.setlocationinfo();

    }

    private class RangeHandler implements View.OnClickListener {

        private int buttonPosition;


        RangeHandler(int position) {

            this.buttonPosition = position;
        }


        @Override
        public void onClick(View v) {

            Log.d("check", "selected range Button " + this.buttonPosition);

            // Order matters: the old button is reset first, then the position and range are
            // replaced, and only then is the new button highlighted and the label updated.
            unsetSelected(selectedButtonPosition);

            selectedButtonPosition = this.buttonPosition;

            // Changes only the local range; GlobalController.range is written only when done is
            // pressed.
            range = getRangeFromButtonPosition(selectedButtonPosition);

            setSelected(selectedButtonPosition);
        }
    }



    private class TextChangedListener implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The clear button is visible exactly when the field is non-empty, so clearing or
            // setting "" hides it.
            if (ZIPField.getText().toString().equals("")) {
               clearTextButton.setVisibility(View.INVISIBLE);
            } else {
                clearTextButton.setVisibility(View.VISIBLE);
            }

        }
    }


    private class ZIPFilledListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // An empty field stops every editor action here, before the action id is checked.
            if (!validateFields())
                return false;

            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Treats the keyboard as hidden from this point on; the layout listener sets the
                // flag again if the next measurement still shows a keyboard.
                isKeyboardVisible = false;

                searchText = ZIPField.getText().toString();

                searchAndShowAddress(searchText);

                Log.d("#ranger", "onEditorAction");


            }
            // Returning false leaves the action unconsumed, so the default IME handling still runs
            // after the search starts.
            return false;


        }
    }


    private class ClearTextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Setting "" goes through TextChangedListener, which hides this button again.
            ZIPField.setText("");

        }
    }

    private class GPSLocation implements View.OnClickListener {

        public void onClick(View v) {

           GPSLocationAction();

        }
    }

    private void GPSLocationAction() {
        Log.d(TAG, "GPSLocationAction: invoked");
        // Marks that a GPS fetch was started; onResume clears it.
        clicked = true;
        this.crosshair.startAnimation();
        // The callback supplies the API client, location request and change flag from the hosting
        // activity, and stops the crosshair when the fetch cannot go on.
        gps.handleLocationFetch(new GPSControllerDetailedInterface() {
            @Override
            public void fetchLocation(Location currentLocation) {



            }

            @Override
            public String getLocationEnableErrorMessage() {
                // Called when location services are off; the returned text is what the user sees
                // as the error.
                crosshair.stopAnimation();
                return "Please turn on your Location Services to get nearby restaurants.";
            }

            @Override
            public boolean locationchange() {

                                    Log.d(TAG, "locationchange: invoked");

                                    return navigationControllerInterface.locchange();
                                }

            @Override
            public GoogleApiClient googleclient() {

                            Log.d(TAG, "googleclient: invoked");

                            return navigationControllerInterface.getapiclient();
                        }

            @Override
            public LocationRequest locationrequests() {

                                    Log.d(TAG, "locationrequests: invoked");

                                    return navigationControllerInterface.getLocationreq();
                                }

            @Override
            public void setGPSEnableRequestActive() {
             crosshair.stopAnimation();
            }


        },getActivity());
    }

    public void setlocationinfo()
    {


        Log.d(TAG, "setlocationinfo: invoked");

        LatLng locationInfos = null;

        // A location is shown only if currentlocation was set, through CurrentLocation, before
        // this runs.
        if(currentlocation!=null){

            Log.d(TAG, "setlocationinfo: currentlocation!=null & currentlocation is=>"+currentlocation);
            locationInfos = new LatLng(currentlocation.getLatitude(),currentlocation.getLongitude());
                }

        if(locationInfos!=null){

            Log.d(TAG, "setlocationinfo: locationInfos!=null");

            // The reverse lookup fills the field while the camera moves to the same point at the
            // same time.
            searchAndShowLocation(locationInfos);

            showLocationOnMap(locationInfos);
        }

    }

    private void showLocationOnMap(LatLng latLng)
    {
        Log.e("#ranger", "showLocationOnMap() is called");


        // Moves the camera to the point at a fixed zoom of 16, with animation.
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(latLng)
                .zoom(16)
                .build();

        this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        Log.e("#ranger","location shown"+ cameraPosition);
    }



    private class eventHandler implements View.OnClickListener {

        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.done:

                    // An empty field leaves the screen open, but the keyboard is already hidden by
                    // this point.
                    hideKeyboard();

                    if (!validateFields())
                        return;

                    // The saved point is the current map centre, not the geocoded result of the
                    // text; the two differ if the user panned after searching.
                    LatLng latlang = map.getCameraPosition().target;

                    GlobalController.range = range;

                    GlobalController.setLatitude(latlang.latitude);
                    GlobalController.setLongitude(latlang.longitude);
                    // Commits the radius and centre to GlobalController and raises the
                    // LocalParticipants change flag before the listener is told.
                    LocalParticipants.isLocationChanged = true;


                    deliverResponse();

                    // Leaves by popping the activity back stack and clearing the
                    // IndexMenuController menu state.
                    closeWithResponse(true);

                    break;

                case R.id.currentLocationAction:

                    handleCurrentLocationFetch(true);

                    break;

            }


        }
    }

    private Boolean validateFields() {

        // Both the done button and the editor action rely on this; whether text counts as empty is
        // decided by FieldValidationController.checkEmpty.
        if (!fieldValidationController.checkEmpty(ZIPField))
            return false;

        return true;
    }

    private void handleCurrentLocationFetch(Boolean isCurrentLocation) {


        // A stored position of exactly 0.0, 0.0 is treated as no location, so GPS is used even
        // when a current location was not asked for.
        if(isCurrentLocation || (GlobalController.getLatitude() == 0.0 && GlobalController.getLongitude() == 0.0)){
            generateGPSInstance();
            gps.handleLocationFetch();
        }else{
            executeReverseGeoCodingAsyncTask(isCurrentLocation);
        }


    }

    private void generateGPSInstance() {

        Log.d("#ranger", "generateGPSInstance() called");

        if(this.gps==null){
            this.gps = new GPSControllerDetailed(getActivity(),this);
        }

    }

    private void executeReverseGeoCodingAsyncTask(Boolean isCurrentLocation){

        // Cancels both async tasks first, so at most one geocoding result from this fragment is
        // being waited on.
        clearPreviousThread();

        // The dialog is dismissed in onPostExecute; a cancelled AsyncTask skips onPostExecute, so
        // a replaced task leaves dismissal to its successor.
        GlobalFunction.showProgressDialog(getActivity(),"Fetching location.");
        reverseGeoCodingAsyncTask = new ReverseGeoCodingAsyncTask();
        reverseGeoCodingAsyncTask.execute(isCurrentLocation);

    }

    private void clearPreviousThread(){

        if(geoCodingAsyncTask!=null){
            geoCodingAsyncTask.cancel(true);
        }

        if(reverseGeoCodingAsyncTask!=null){
            reverseGeoCodingAsyncTask.cancel(true);
        }

    }

    private void hideKeyboard(){

        GlobalFunction.hideKeyboard(getActivity());

    }

    private void deliverResponse() {

        if (this.listener == null) {

            return;
        }

        // Passes what GlobalController.fetchLocation returns after done has stored the new
        // coordinates.
        this.listener.locationUpdated(GlobalController.fetchLocation());

    }

    private void closeWithResponse(boolean success) {
        getActivity().getSupportFragmentManager().popBackStack();
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }


    private void searchAndShowAddress(String address) {

        Log.d("#ranger", "searchAndShowAddress() is called"+ address);

        // The crosshair animates until the geocoder answers, whether it succeeds or fails.
        this.crosshair.startAnimation();
        Log.d("#ranger", "crosshair animation has started");

        geoCodingProcessor.forwardGeoCodeLocation(address, new GeoCodingProcessor.ForwardGeoCodingProcessorInterface() {
            @Override
            public void fetched(Boolean success, LatLng latLng) {

                Log.d("#ranger", "geoCodingProcessor.forwardGeoCodeLocation has "+ success+" response"+ latLng);

                crosshair.stopAnimation();
                Log.e("#ranger", "crosshair animation has stopped");

                // On failure the camera stays where it was and the field text is not changed.
                if(!success){
                    Log.e("#ranger", "geoCodingProcessor.forwardGeoCodeLocation has "+ success+" response so returning");
                    return;
                }

                Log.d("#ranger", "latitude value : "+ latLng.latitude +" and longitude value : "+latLng.longitude);

                // A successful search only moves the camera; the saved point is still read from
                // the camera when done is pressed.
                showLocationOnMap(latLng);

            }
        });
    }

    /**
     * Highlights the button for a known range; unlike getButtonPositionFromRange it has no
     * default, so an unlisted range highlights nothing new.
     */
    private void setRange(int range){

        switch (range){

            case 1:
                this.setSelected(0);

                break;

            case 5:
                this.setSelected(1);

                break;
            case 10:
                this.setSelected(2);

                break;
            case 15:

                this.setSelected(3);
                break;

            case 25:

                this.setSelected(4);

                break;
            case 50:

                this.setSelected(5);

                break;
            case 100:

                this.setSelected(6);
                break;

        }
    }

    private void showMapLocation() {
        LatLng location = new LatLng(GlobalController.getLatitude(), GlobalController.getLongitude());

        // searchText is null unless text was captured earlier. Only then is the field set to a
        // single space, which is not equal to "" so afterTextChanged shows the clear button, and
        // the map centre reverse-geocoded into it; otherwise the text that declaration restored
        // stays and is searched again, so the map follows it as when it was typed.
        if (this.searchText == null) {
            this.ZIPField.setText(" ");
            Log.d("showMapLocation", "showMapLocation: Search text is null & user location is :- Lat & Long=> "+ location.latitude+" , "+ location.longitude);
            searchAndShowLocation(location);
        } else {
            searchAndShowAddress(searchText);
        }

        // The camera goes to the stored point at once; a successful forward search later moves it
        // to the searched address.
        showLocationOnMap(location);
    }





    /**
     * Takes the result of either async task and copies only ZIP and city into the local model,
     * sets the country code globally, and puts the ZIP into the field.
     */
    public Boolean setLocationDetails(LocationModel location) {

        this.location.setZIP(location.getZIP());
        this.location.setCity(location.getCity());
        GlobalController.setCountryCode(location.getCountryCode());
        Log.d("city","city = " + location.getCity());

        Log.d("cityset", "city name set to "+location.getCity());

        GlobalFunction.setTextForEditText(ZIPField, location.getZIP());



        return true;
    }

    @Override
    public void tappedOutsideEditText() {

    }

    /**
     * Treats the layout pass as a keyboard change when the visible frame is much shorter than the
     * root view, and uses that to capture typed text.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            Log.e("#ranger", "onGlobalLayout() is  invoked...");

            Log.e("#ranger", "isKayboardVisible is : " + String.valueOf(isKeyboardVisible));

            // Layout passes caused by the progress dialog are skipped, so they do not count as
            // keyboard changes.
            if (ignoreOtherScreenChanges()) {
                Log.e("#ranger", "not executing further");
                return;
            }

            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.

            rootParentZip.getWindowVisibleDisplayFrame(r);
            int windowHeight = rootParentZip.getRootView().getHeight();
            Log.d("#ranger", "window height is : " + windowHeight);

            Log.d("#ranger", "r.bottom is :  "+ r.bottom);
            Log.d("#ranger", "r.top is :  "+ r.top);

            int verticalScreenSize = r.bottom - r.top;



            Log.d("#ranger", "(r.bottom - r.top) is :  "+ verticalScreenSize);

            // For example, a window 1920 tall with a visible frame from 0 to 1100 gives a
            // difference of 820.
            int heightDifference = windowHeight - verticalScreenSize;

            Log.d("#ranger", "heightDifference is : " + heightDifference);

            // A pass that starts with the flag raised clears it and copies the field into
            // searchText; the check below raises the flag again while the keyboard is still up.
            if (isKeyboardVisible) {

                Log.d("#ranger", "keyboard hidden action");

                isKeyboardVisible = false;

                searchText = ZIPField.getText().toString();



            }

            int absHeightDifference = Math.abs(heightDifference);

            // With the numbers above, 820 is more than 1920 / 6 = 320 and more than 100, so the
            // keyboard counts as visible.
            if (absHeightDifference > windowHeight / 6 && absHeightDifference > 100) {

                isKeyboardVisible = true;

                Log.d("#ranger", "yes its a keyboad so setting isKeyboard as : " + String.valueOf(isKeyboardVisible));

            }


        }

        private Boolean ignoreOtherScreenChanges() {

            Log.d("#ranger", "ignoreOtherScreenChanges() is called");
            if(
                    GlobalFunction.checkProgressDialogVisible()
                    ){
                Log.d("#ranger", "progress dialog is visible so returning true");
                return true;
            }

            Log.d("#ranger", "progress dialog is not visible so returning false");
            return false;
        }

    }

    @Override
    public void setOnPermissionResponseListener(GPSControllerDetailed.PermissionResponseInterface permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void locationfetched() {
        this.setlocationinfo();
        jsonHandler.stopCurrentTask();
    }

    @Override
    public void setdeniedtrue() {
        this.denied = true;
    }

    @Override
    public void setdeniedfalse() {
        this.denied = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.d("#local", "permissionResponseListener(ZipRange) is calling onRequestPermissionResult of Service ");
        // Permission results that arrive before any handler is registered are dropped.
        if(this.permissionListener==null){
            return;
        }
        this.permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class ReverseGeoCodingAsyncTask extends AsyncTask<Boolean, Void, LocationModel> {

        @Override
        protected LocationModel doInBackground(Boolean... params) {

            // The flag passed by executeReverseGeoCodingAsyncTask, telling GeoCodingController
            // whether the user asked for the current location.
            Boolean isFetchCurrentLocationPressed = params[0];

            Log.d("check", "value came for isFetchCurrentLocationPressed is "+isFetchCurrentLocationPressed);
            return new GeoCodingController(getActivity().getApplicationContext()).getCurrentLocationDetails(isFetchCurrentLocationPressed);
        }

        @Override
        protected void onPostExecute(LocationModel locationDetails) {

            // Runs on the main thread, so it can update ZIPField before the progress dialog is
            // dismissed.
            setLocationDetails(locationDetails);

           GlobalFunction.dismissProgressDialog();

        }
    }

    /**
     * Forward counterpart of the task above: it turns the ZIP string passed to execute into
     * location details on a background thread.
     */
    private class GeoCodingAsyncTask extends AsyncTask<String, Void, LocationModel>{

        @Override
        protected LocationModel doInBackground(String... params) {

            String zipToFetch = params[0];

            return new GeoCodingController(getActivity().getApplicationContext()).getLocationFromZIP(zipToFetch);

        }

        @Override
        protected void onPostExecute(LocationModel locationFetched) {

            // Like the reverse task, it fills the field from the result and then dismisses the
            // progress dialog.
            setLocationDetails(locationFetched);

            GlobalFunction.dismissProgressDialog();

        }
    }
}
