/*
 * Runs the travel-services menu screen: it shows one tile per travel service, hides tiles
 * according to the shared package data model, and on a tap opens the matching screen in the
 * activity's frame_container. Flight, hotel, car, package and AirBnB tiles need per-service URLs,
 * view types and optional scripts, which come from a single JSON request whose response is parsed
 * into a TravelServiceInfo. That info is copied into a TravelServiceSavedInfo snapshot, so a later
 * view of the same fragment instance restores it instead of fetching again. Arguments from
 * instance() can ask the fragment to open one service screen right after the fetch. The static
 * fetchTravelInfo, getIntentForTravel and intentForTravel also let other code build an Intent for
 * a service without this fragment's view.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.WebViewController;
import com.mobile.bnperks.fragments.DialogFragments.TravelCouponFFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelServicesController extends BaseFragment {

    /**
     * Service type codes shared by the click handler, the instance() arguments, handleFragment and
     * intentForTravel; handleFragment handles all six, intentForTravel only the first four.
     */
    public static final int FLIGHT_SEARCH = 0;
    public static final int HOTEL_SEARCH = 1;
    public static final int CAR_RENTAL_SEARCH = 2;
    public static final int PACKAGE_SEARCH = 3;
    public static final int TRAVEL_COUPON = 4;
    public static final int AIRBNB_SERVICE = 5;
    private static final String TAG = "xevTravSerCntrlr";
    /**
     * Tile views, looked up in initialization; each tile's visibility comes from
     * handleModulesVisibility.
     */
    RelativeLayout flightSearch, hotelSearch, carRentalSearch, concierge, GlobalTravelServices, Packages, AirportLounge, TravelCoupon, airBnbService;
    JSONObject object;
    /**
     * Null until the first snapshot; a non-null value makes initialization restore from it instead
     * of sending a new request.
     */
    private TravelServiceSavedInfo travelServiceSavedInfo = null;
    private Context context = null;
    /**
     * Both come from the arguments written by instance(); a type of -1 means no sub-module was
     * requested.
     */
    private boolean shouldNavigateToSubModule = false;
    private boolean coupon = false;
    private int shouldNavigateToSubModuleType = -1;
    private String globalurl = "", jsonmodulefile;
    /**
     * Starts as an all-empty info so handleFragment and snapshotTravelInfo have non-null strings
     * to read before the fetch answers.
     */
    private TravelServiceInfo travelInfo = new TravelServiceInfo(null);
    private View rootView;
    private FragmentActionListener fragmentActionListener = null;
    /**
     * Holds the script string that handleFragment last picked for the screen it is opening.
     */
    String rawJS;
    PackageDataModel dataModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the deep-link request once per fragment instance; if there are no arguments, the
        // field defaults of false and -1 stay in place.
        super.onCreate(savedInstanceState);
        if (context == null)
            context = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            shouldNavigateToSubModule = bundle.getBoolean("shouldNavigateToSubModule", false);
            shouldNavigateToSubModuleType = bundle.getInt("shouldNavigateToSubModuleType", -1);
            Log.e(TAG, "  " + shouldNavigateToSubModule + "  " + shouldNavigateToSubModuleType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before initialization runs, because initialization looks up every
        // tile in rootView.
        rootView = inflater.inflate(R.layout.travel_services_controller, container, false);
        Log.d("travel#confusion", " inside TravelServicesController fragment ");
        initialization();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The fragment instance can outlive its view, for example while another screen replaces it
        // on the back stack, so the current info is copied into the snapshot here for the next
        // initialization to restore. After onBackPressed or onDestroy, travelInfo is null and
        // nothing is copied.
        super.onDestroyView();
        // saving our travel info here
        if (travelInfo != null) {
            travelServiceSavedInfo.setCarViewType(travelInfo.carViewType);
            travelServiceSavedInfo.setCarURL(travelInfo.carURL);

            travelServiceSavedInfo.setFlightViewType(travelInfo.flightViewType);
            travelServiceSavedInfo.setFlightURL(travelInfo.flightURL);

            travelServiceSavedInfo.setHotelViewType(travelInfo.hotelViewType);
            travelServiceSavedInfo.setHotelURL(travelInfo.hotelURL);

            travelServiceSavedInfo.setAirBnbViewType(travelInfo.airBnbViewType);
            travelServiceSavedInfo.setAirBnbURL(travelInfo.airBnbUrl);

            travelServiceSavedInfo.setPackagesViewType(travelInfo.packageViewType);
            travelServiceSavedInfo.setPackageurl(travelInfo.packageUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        travelInfo = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        // Clears the info so onDestroyView skips the copy, then lets the host activity remove this
        // fragment; returning true reports that the back press was handled.
        travelInfo = null;
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement FragmentActionListener, because onBackPressed calls it without a
        // null check; any other host fails here at attach time with a ClassCastException.
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    /**
     * Wires the tiles, applies visibility, then fills travelInfo either from the snapshot (no
     * request) or from a new fetch whose callback may open a requested sub-module.
     */
    private void initialization() {
        Log.d("#travel", "TravelServices initialization() is called");
        flightSearch = rootView.findViewById(R.id.flightSearch);
        hotelSearch = rootView.findViewById(R.id.hotelSearch);
        carRentalSearch = rootView.findViewById(R.id.carRentalSearch);
        concierge = rootView.findViewById(R.id.concierge_assistance);
        GlobalTravelServices = rootView.findViewById(R.id.globaltravel);
        Packages = rootView.findViewById(R.id.Package);
        AirportLounge = rootView.findViewById(R.id.airportLounge);
        TravelCoupon = rootView.findViewById(R.id.travelcoupon);
        airBnbService = rootView.findViewById(R.id.airbnb_service);

        // Every tile except the coupon tile shares the same click dispatch; EventHandler keeps no
        // state, so a separate instance per tile behaves the same as a shared one.
        flightSearch.setOnClickListener(new EventHandler());
        hotelSearch.setOnClickListener(new EventHandler());
        carRentalSearch.setOnClickListener(new EventHandler());
        concierge.setOnClickListener(new EventHandler());
        GlobalTravelServices.setOnClickListener(new EventHandler());
        Packages.setOnClickListener(new EventHandler());
        AirportLounge.setOnClickListener(new EventHandler());
        airBnbService.setOnClickListener(new EventHandler());
        // The coupon screen is added on top of this fragment rather than replacing it, and the
        // back stack entry lets back remove it again.
        TravelCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Travel", "Travel coupon click ");
                TravelCouponFFragment couponFFragment = new TravelCouponFFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_container, couponFFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();

            }
        });

        // Visibility depends only on the static package data model, not on the fetched URLs, so it
        // can run before the request answers.
        handleModulesVisibility();

        // Only the view types and URLs are restored; script fields are not part of the snapshot
        // and keep whatever travelInfo already holds.
        if (travelServiceSavedInfo != null) { // mapping data from our saved info
            travelInfo.carViewType = travelServiceSavedInfo.getCarViewType();
            travelInfo.carURL = travelServiceSavedInfo.getCarURL();
            travelInfo.flightViewType = travelServiceSavedInfo.getFlightViewType();
            travelInfo.flightURL = travelServiceSavedInfo.getFlightURL();
            travelInfo.hotelViewType = travelServiceSavedInfo.getHotelViewType();
            travelInfo.hotelURL = travelServiceSavedInfo.getHotelURL();
            travelInfo.packageViewType = travelServiceSavedInfo.getPackagesViewType();
            travelInfo.packageUrl = travelServiceSavedInfo.getPackageurl();
        } else {
            Log.d("#travel", "fetchTravelInfo() is called in initializatoin()");
            fetchTravelInfo(getActivity(), new TravelServiceInfoListener() {
                @Override
                public void fetchTravelInfo(Boolean success, TravelServiceInfo travelInfo) {
                    // handleTravelInfoResponse passes a non-null info in both branches; this
                    // fallback keeps travelInfo non-null for any other caller of the listener.
                    if (travelInfo == null)
                        travelInfo = new TravelServiceInfo(null);
                    Log.e("#travel", " travelinfo" + travelInfo);
                    TravelServicesController.this.travelInfo = travelInfo;
                    snapshotTravelInfo();
                    // The deep link runs only inside this callback, so the sub-module opens with
                    // fetched URLs rather than the empty defaults.
                    if (GlobalFunction.isAppRunning(getActivity())) {
                        // navigate to a submodule only if the app is already running
                        if (shouldNavigateToSubModule && shouldNavigateToSubModuleType != -1)
                            handleFragment(shouldNavigateToSubModuleType);
                    }
                }
            });
            // Snapshot of travelInfo as it stands when this line runs. The listener above replaces
            // it with the fetched values when the response arrives, and onDestroyView updates it.
            snapshotTravelInfo();
        }
    }

    /**
     * Copies the ten view-type and URL strings into a new saved-info object, replacing any earlier
     * snapshot; the script strings are left out.
     */
    private void snapshotTravelInfo() {
        travelServiceSavedInfo = new TravelServiceSavedInfo(travelInfo.carViewType,
                travelInfo.flightViewType,
                travelInfo.hotelViewType,
                travelInfo.airBnbViewType,
                travelInfo.packageViewType,
                travelInfo.carURL,
                travelInfo.flightURL,
                travelInfo.hotelURL,
                travelInfo.airBnbUrl,
                travelInfo.packageUrl);
    }

    /**
     * With a null package data model, every tile keeps the visibility set in the layout; otherwise
     * each tile is VISIBLE or GONE according to its own flag, independently of the others.
     */
    private void handleModulesVisibility() {
        Log.e("#logindata", "handleModulesVissuper.onResume();ibility() is called");

        if (IndexMenuController.packageDataModel != null) {
            if (IndexMenuController.packageDataModel.isShowFlightsServices()) {
                flightSearch.setVisibility(View.VISIBLE);
            } else {
                flightSearch.setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowHotelsServices()) {
                hotelSearch.setVisibility(View.VISIBLE);
            } else {
                hotelSearch.setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowCarRentals()) {
                carRentalSearch.setVisibility(View.VISIBLE);
            } else {
                carRentalSearch.setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowConciergeAssistance()) {
                concierge.setVisibility(View.VISIBLE);
            } else {
                concierge.setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowGlobalTravelelPlus()) {
                GlobalTravelServices.setVisibility(View.VISIBLE);
            } else {
                GlobalTravelServices.setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowTravelServicesPackages()) {
                Packages.setVisibility(View.VISIBLE);
            } else {
                Packages.setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowAirportLounge()) {
                AirportLounge.setVisibility(View.VISIBLE);
            } else {
                AirportLounge.setVisibility(View.GONE);
            }
            if (IndexMenuController.packageDataModel.isShowCouponClaims()) {
                TravelCoupon.setVisibility(View.VISIBLE);
            } else {
                TravelCoupon.setVisibility(View.GONE);
            }
            if (IndexMenuController.packageDataModel.isShowAirBnbServices()) {
                airBnbService.setVisibility(View.VISIBLE);
            } else {
                airBnbService.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds the lounge screen on top of this one with a back stack entry, then sets the shared
     * menuRequired value.
     */
    private void handleAirportLounge() {
        AirportLoungeWebView airportLoungeWebView = new AirportLoungeWebView();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_container, airportLoungeWebView)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        IndexMenuController.menuRequired = 32;
    }

    /**
     * Unlike the lounge and coupon screens, this add is not placed on the back stack.
     */
    private void handleGlobal() {
        GlobalWebViewFragment globalWebViewFragment = new GlobalWebViewFragment();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_container, globalWebViewFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        IndexMenuController.menuRequired = 30;
    }

    /**
     * Posts the travel-info action through JSONHandler; the listener runs from JSONHandler's
     * response callback, so callers must not expect travelInfo to be filled when this method
     * returns.
     */
    public static void fetchTravelInfo(Activity activity, final TravelServiceInfoListener listener) {
        new JSONHandler(activity).postJSONRequest(jsonForTravelInfo(), true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {
                Log.d("#travel", "response is : " + response);
                handleTravelInfoResponse(success, response, listener);
            }
        });
    }

    /**
     * If put throws, the exception is swallowed and the request is sent as an empty object.
     */
    private static JSONObject jsonForTravelInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "travelServiceInfo_0");
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * On failure or a null body the listener gets success false and an all-empty info; on success
     * it gets the info parsed from the "data" object, which may itself be missing and then also
     * yields empty fields.
     */
    private static void handleTravelInfoResponse(boolean success, JSONObject hotelJSON, TravelServiceInfoListener listener) {
        if (success && hotelJSON != null) {
            JSONObject obj = hotelJSON.optJSONObject("data");
            Log.d("#travel", "returning true and non null info" + obj);
            TravelServiceInfo info = new TravelServiceInfo(obj);
            listener.fetchTravelInfo(true, info);
        } else {
            TravelServiceInfo info = new TravelServiceInfo(null);
            listener.fetchTravelInfo(false, info);
            Log.e("#travel", "returning false and null info");
        }
    }

    /**
     * Fetches fresh info on every call, ignoring any snapshot; the listener gets a null intent
     * when the request fails.
     */
    public static void getIntentForTravel(final int type, final Activity activity, final TravelServiceIntentListener listener) {
        Log.d("#travel", "fetchTravelInfo() is called in getIntentForTravel()");
        TravelServicesController.fetchTravelInfo(activity, new TravelServiceInfoListener() {
            @Override
            public void fetchTravelInfo(Boolean success, TravelServiceInfo travelInfo) {
                if (success == false) {
                    listener.getIntent(false, null);
                } else
                    listener.getIntent(true, intentForTravel(type, activity, travelInfo));
            }
        });
    }

    /**
     * Chooses between an external browser and the in-app WebViewController. For HOTEL_SEARCH with
     * hotelViewType "main_safari", the result is an ACTION_VIEW intent on hotelURL; with any other
     * view type it is an explicit WebViewController intent. Either way, the static header name and
     * URL of WebViewController are set first. Types not in the switch leave url empty and
     * shouldGoToBrowser false, so they get a WebViewController intent without a URL being set.
     */
    public static Intent intentForTravel(int type, Activity activity, TravelServiceInfo travelInfo) {
        boolean shouldGoToBrowser = false;
        String url = "";
        switch (type) {
            case FLIGHT_SEARCH:
                WebViewController.headerName = "Flight Services";
                WebViewController.setWebURL(travelInfo.flightURL);
                url = travelInfo.flightURL;
                // equals is called on the view type, so it must not be null; TravelServiceInfo
                // fields default to "" and are read with an "" fallback.
                shouldGoToBrowser = travelInfo.flightViewType.equals("main_safari");
                break;

            case HOTEL_SEARCH:
                WebViewController.headerName = "Hotel Services";
                WebViewController.setWebURL(travelInfo.hotelURL);
                url = travelInfo.hotelURL;
                shouldGoToBrowser = travelInfo.hotelViewType.equals("main_safari");
                break;

            case CAR_RENTAL_SEARCH:
                WebViewController.headerName = "Car Rental Search";
                WebViewController.setWebURL(travelInfo.carURL);
                url = travelInfo.carURL;
                shouldGoToBrowser = travelInfo.carViewType.equals("main_safari");
                break;

            case PACKAGE_SEARCH:
                WebViewController.headerName = "Travel Package  Search";
                WebViewController.setWebURL(travelInfo.packageUrl);
                url = travelInfo.packageUrl;
                shouldGoToBrowser = travelInfo.packageViewType.equals("main_safari");
                break;

            default:
                break;
        }

        if (shouldGoToBrowser)
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        else
            return new Intent(activity, WebViewController.class);
    }

    /**
     * Builds a WebViewControllerFragment for the chosen service with its URL, header text and host
     * URL; for hotel, car, package and AirBnB it also hands over the service's script when one is
     * set. The coupon type is handled separately and opens its own screen.
     */
    private void handleFragment(int type) {
        Log.d(TAG, "handleFragment() is called for type : " + type);
        Fragment fragment = null;
        switch (type) {
            case FLIGHT_SEARCH:
                Log.e("hotelurl", "ravel info flight" + " " + travelInfo.flightURL);
                fragment = WebViewControllerFragment.create(travelInfo.flightURL, "Flight Services", true, getString(R.string.full_host_url));
                break;

            case HOTEL_SEARCH:
                Log.e("hotelurl", "hotel info flight" + " " + travelInfo.hotelURL);
                fragment = WebViewControllerFragment.create(travelInfo.hotelURL, "Hotel Services", true, getString(R.string.full_host_url));
                // rawJS and the injection flag are set on the fragment after create() returns, so
                // they must be assigned before the transaction below is committed.
                rawJS = travelInfo.javascripturlhotel;
                if (rawJS != null) {
                    ((WebViewControllerFragment) fragment).shouldInjectJS = true;
                    ((WebViewControllerFragment) fragment).rawJS = rawJS;
                }
                break;

            case CAR_RENTAL_SEARCH:
                Log.e("hotelurl", "hotel info flight" + " " + travelInfo.carURL);
                fragment = WebViewControllerFragment.create(travelInfo.carURL, "Car Rental Services", true, getString(R.string.full_host_url));
                rawJS = travelInfo.javascripturlcar;
                Log.e(TAG, "raw js is" + rawJS);
                if (rawJS != null) {
                    ((WebViewControllerFragment) fragment).shouldInjectJS = true;
                    ((WebViewControllerFragment) fragment).rawJS = rawJS;
                }
                break;

            case PACKAGE_SEARCH:
                rawJS = travelInfo.javascripturlpackage;
                Log.e(TAG, "raw js of package" + rawJS);

                fragment = WebViewControllerFragment.create(travelInfo.packageUrl, "Travel Package Search", true, getString(R.string.full_host_url));
                Log.e(TAG, "travel package url" + travelInfo.packageUrl);
                if (rawJS != null) {
                    ((WebViewControllerFragment) fragment).shouldInjectJS = true;
                    ((WebViewControllerFragment) fragment).rawJS = rawJS;
                }
                break;

            case AIRBNB_SERVICE:
                Log.e("airBnb", "airbnb info " + travelInfo.airBnbUrl);
                fragment = WebViewControllerFragment.create(travelInfo.airBnbUrl, "AirBNB / VRBO", true, getString(R.string.full_host_url));
                rawJS = travelInfo.javascripturlairBnb;
                Log.e(TAG, "raw js is" + rawJS);

                if (rawJS != null) {
                    ((WebViewControllerFragment) fragment).shouldInjectJS = true;
                    ((WebViewControllerFragment) fragment).rawJS = rawJS;
                }
                break;
            case TRAVEL_COUPON:
                // The coupon screen is added here directly, so fragment stays null and the shared
                // replace block below is skipped for this type.
                coupon = true;
                TravelCouponFFragment couponFFragment = new TravelCouponFFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_container, couponFFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
                break;

        }

        // The service screen replaces this one in frame_container. It is put on the back stack
        // only for a normal tap; when it was opened from a deep-link request, no back stack entry
        // is added, so pressing back does not undo this replace.
        if (fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction
                    .replace(R.id.frame_container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            if (!shouldNavigateToSubModule)
                transaction.addToBackStack(null);
            transaction.commit();
            IndexMenuController.menuRequired = -1;
        }

    }

    /**
     * Shows a non-cancelable confirmation dialog: Ok replaces the current screen with the given
     * fragment and puts it on the back stack, while Cancel only closes the dialog.
     */
    private void leaveApp(final Fragment fragment) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        SpannableString spannableString = new SpannableString(GlobalController.programNameRegistered);
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                    IndexMenuController.menuRequired = -1;
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Concierge replaces this screen, unlike the lounge and global screens, which are added on top
     * of it.
     */
    private void handleConcierge() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, new MyConciergeIndexController())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        IndexMenuController.menuRequired = 6;
    }

    /**
     * Factory that stores the deep-link flag and service type as arguments, for onCreate to read
     * back under the same two keys.
     */
    public static TravelServicesController instance(Boolean bool, int travelModuleType) {
        TravelServicesController fragment = new TravelServicesController();
        Bundle args = new Bundle();
        args.putBoolean("shouldNavigateToSubModule", bool);
        args.putInt("shouldNavigateToSubModuleType", travelModuleType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback for fetchTravelInfo; the response path gives it a non-null info whether or not the
     * request succeeded.
     */
    private interface TravelServiceInfoListener {
        void fetchTravelInfo(Boolean success, TravelServiceInfo info);
    }

    /**
     * Callback for getIntentForTravel; the intent is null exactly when success is false.
     */
    public interface TravelServiceIntentListener {
        void getIntent(Boolean success, Intent intent);
    }

    /**
     * Parsed travel settings, one view type, URL and script per service, with every field starting
     * as "".
     */
    private static class TravelServiceInfo {

        String carViewType = "", flightViewType = "", hotelViewType = "", airBnbViewType = "", packageViewType = "", carURL = "", flightURL = "", hotelURL = "", airBnbUrl = "",
                packageUrl = "";
        String javascripturlcar = "";
        String javascripturlflight = "";
        String javascripturlhotel = "";
        String javascripturlairBnb = "";
        String javascripturlpackage = "";

        TravelServiceInfo(JSONObject obj) {
            Log.d("travel#confusion", " TraverServiceInfo class getting data " + obj);
            fillInfo(obj);
        }

        /**
         * Reads five blocks: carInfo, flightInfo, airbnbInfo, hotelInfo and packageInfo, each with
         * windowType, url and javscript keys. getJSONObject throws when a key is present but is
         * not an object, and the catch below then stops parsing. For example, if airbnbInfo is a
         * string, car and flight are filled while AirBnB, hotel and package stay "".
         */
        private void fillInfo(JSONObject info) {
            if (info == null)
                info = new JSONObject();
            Log.d("travel13 ", "-" + info);

            // A missing block leaves only its own fields at their "" defaults. A null or
            // empty response leaves every field "".
            try {
                JSONObject carInfo = info.has("carInfo") ? info.getJSONObject("carInfo") : new JSONObject();
                carViewType = carInfo.optString("windowType", "");
                carURL = carInfo.optString("url", "");
                javascripturlcar = carInfo.optString("javscript", "");

                JSONObject flightInfo = info.has("flightInfo") ? info.getJSONObject("flightInfo") : new JSONObject();
                flightViewType = flightInfo.optString("windowType", "");
                flightURL = flightInfo.optString("url", "");
                javascripturlflight = flightInfo.optString("javscript", "");

                JSONObject airBnbInfoJSON = info.has("airbnbInfo") ? info.getJSONObject("airbnbInfo") : new JSONObject();
                airBnbViewType = airBnbInfoJSON.optString("windowType", "");
                airBnbUrl = airBnbInfoJSON.optString("url", "");
                javascripturlairBnb = airBnbInfoJSON.optString("javscript", "");

                JSONObject hotelInfo = info.has("hotelInfo") ? info.getJSONObject("hotelInfo") : new JSONObject();
                hotelViewType = hotelInfo.optString("windowType", "");
                hotelURL = hotelInfo.optString("url", "");
                javascripturlhotel = hotelInfo.optString("javscript", "");

                JSONObject packageInfoJSON = info.has("packageInfo") ? info.getJSONObject("packageInfo") : new JSONObject();
                packageViewType = packageInfoJSON.optString("windowType", "");
                packageUrl = packageInfoJSON.optString("url", "");
                javascripturlpackage = packageInfoJSON.optString("javscript", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the clicked view's id to its handler; ids not listed here, including the coupon tile
     * that has its own listener, do nothing.
     */
    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.flightSearch:
                    handleFragment(FLIGHT_SEARCH);
                    break;

                case R.id.hotelSearch:
                    handleFragment(HOTEL_SEARCH);
                    break;

                case R.id.carRentalSearch:
                    handleFragment(CAR_RENTAL_SEARCH);
                    break;

                case R.id.concierge_assistance:
                    handleConcierge();
                    break;

                case R.id.globaltravel:
                    handleGlobal();
                    break;

                case R.id.Package:
                    handleFragment(PACKAGE_SEARCH);
                    break;
                case R.id.airportLounge:
                    handleAirportLounge();
                    break;
                case R.id.airbnb_service:
                    handleFragment(AIRBNB_SERVICE);
                    break;
            }
        }
    }

    /**
     * Plain holder for the ten view-type and URL strings copied out of travelInfo; it is also
     * Parcelable so it can be written to a Parcel.
     */
    private class TravelServiceSavedInfo implements Parcelable {
        String carViewType, flightViewType, hotelViewType, airBnbViewType, packagesViewType, carURL, flightURL, hotelURL, airBnbURL, packageurl;

        TravelServiceSavedInfo(String carViewType, String flightViewType,
                               String hotelViewType, String airBnbViewType,
                               String packagesViewType, String carURL, String flightURL,
                               String hotelURL, String airBnbURL, String packageurl) {
            this.carViewType = carViewType;
            this.flightViewType = flightViewType;
            this.hotelViewType = hotelViewType;
            this.airBnbViewType = airBnbViewType;
            this.packagesViewType = packagesViewType;
            this.carURL = carURL;
            this.flightURL = flightURL;
            this.hotelURL = hotelURL;
            this.airBnbURL = airBnbURL;
            this.packageurl = packageurl;
        }

        /**
         * Reads the strings in the exact order writeToParcel writes them; if one side is
         * reordered, the values end up in the wrong fields.
         */
        TravelServiceSavedInfo(Parcel parcel) {
            carViewType = parcel.readString();
            flightViewType = parcel.readString();
            hotelViewType = parcel.readString();
            airBnbViewType = parcel.readString();
            packagesViewType = parcel.readString();
            carURL = parcel.readString();
            flightURL = parcel.readString();
            hotelURL = parcel.readString();
            airBnbURL = parcel.readString();
            packageurl = parcel.readString();
        }

        @Override
        public int describeContents() {
            // The object holds only strings, so there are no special contents such as file
            // descriptors to report.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Write order is car, flight, hotel, AirBnB, package view types, then the same five
            // URLs; it must match the Parcel constructor.
            parcel.writeString(carViewType);
            parcel.writeString(flightViewType);
            parcel.writeString(hotelViewType);
            parcel.writeString(airBnbViewType);
            parcel.writeString(packagesViewType);
            parcel.writeString(carURL);
            parcel.writeString(flightURL);
            parcel.writeString(hotelURL);
            parcel.writeString(airBnbURL);
            parcel.writeString(packageurl);
        }


        /**
         * Rebuilds instances through the Parcel constructor, and sizes arrays for Parcel array
         * reads.
         */
        public final Parcelable.Creator<TravelServiceSavedInfo> CREATOR = new Parcelable.Creator<TravelServiceSavedInfo>() {
            @Override
            public TravelServiceSavedInfo createFromParcel(Parcel parcel) {
                return new TravelServiceSavedInfo(parcel);
            }

            @Override
            public TravelServiceSavedInfo[] newArray(int i) {
                return new TravelServiceSavedInfo[i];
            }
        };

        /**
         * Getters and setters below read and write the fields directly; onDestroyView uses the
         * setters and initialization uses the getters.
         */
        public String getAirBnbViewType() {
            return airBnbViewType;
        }

        public void setAirBnbViewType(String airBnbViewType) {
            this.airBnbViewType = airBnbViewType;
        }

        public String getAirBnbURL() {
            return airBnbURL;
        }

        public void setAirBnbURL(String airBnbURL) {
            this.airBnbURL = airBnbURL;
        }

        public String getPackagesViewType() {
            return packagesViewType;
        }

        public void setPackagesViewType(String packagesViewType) {
            this.packagesViewType = packagesViewType;
        }

        public String getPackageurl() {
            return packageurl;
        }

        public void setPackageurl(String packageurl) {
            this.packageurl = packageurl;
        }

        public String getCarViewType() {
            return carViewType;
        }

        public void setCarViewType(String carViewType) {
            this.carViewType = carViewType;
        }

        public String getFlightViewType() {
            return flightViewType;
        }

        public void setFlightViewType(String flightViewType) {
            this.flightViewType = flightViewType;
        }

        public String getHotelViewType() {
            return hotelViewType;
        }

        public void setHotelViewType(String hotelViewType) {
            this.hotelViewType = hotelViewType;
        }

        public String getCarURL() {
            return carURL;
        }

        public void setCarURL(String carURL) {
            this.carURL = carURL;
        }

        public String getFlightURL() {
            return flightURL;
        }

        public void setFlightURL(String flightURL) {
            this.flightURL = flightURL;
        }

        public String getHotelURL() {
            return hotelURL;
        }

        public void setHotelURL(String hotelURL) {
            this.hotelURL = hotelURL;
        }


    }


}
