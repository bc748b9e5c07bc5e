/*
 * Shows the partners of one category as markers on a Google map and opens a partner's offers when
 * its info window is tapped. onCreateView calls initializeFragment, which finds or adds a map
 * fragment and waits for the map. Once the map arrives, the click listener is set and
 * initialization runs: it reads the arguments and posts a "categorizedPartners" request.
 * handleResponseFetchPartner then redraws the user marker and the partner markers and fits the
 * camera to the partners. markerInfo links each partner marker to its model so the click handlers
 * can find it, and the host activity must implement FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.bnperks.models.standardModel.ParticipantCategoriesModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPartnerMapFragment extends BaseFragment {

  private GoogleMap map;
  private View rootview;
  /**
   * Holds the last parsed partner list; each successful response replaces it as a whole rather
   * than adding to it.
   */
  private ArrayList<ParticipantCategoriesModel> infos = new ArrayList<ParticipantCategoriesModel>();
  /**
   * Only partner markers go in here, not the user marker. Tapping the user marker's info window
   * therefore finds nothing, and adjustMap leaves the user's position out of the bounds.
   */
  private HashMap<Marker, ParticipantCategoriesModel> markerInfo = new HashMap<Marker, ParticipantCategoriesModel>();
  private FragmentManager fragmentManager;
  private SupportMapFragment supportMapFragment;
  /**
   * Stays 0 until initializeVariables reads the arguments; its value is sent as the request's
   * categoryId.
   */
  private int categoryId;
  private String categoryName;
  private FragmentActionListener fragmentActionListener = null;

  public NearbyPartnerMapFragment () {

  }

  /**
   * Stores the id and name under the keys that initializeVariables reads back; because they are in
   * the arguments Bundle, they are kept if the fragment is recreated.
   */
  public static NearbyPartnerMapFragment sendArguments (int categoryIds, String categoryNames){
    NearbyPartnerMapFragment fragment = new NearbyPartnerMapFragment();
    Bundle bundle = new Bundle ();
    bundle.putInt("categoryId", categoryIds);
    bundle.putString ("categoryName", categoryNames);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Builds the same Bundle as sendArguments, but is called on an instance and returns a different,
   * new fragment, logging the name.
   */
  public NearbyPartnerMapFragment create (int categoryIds, String categoryNames){
    NearbyPartnerMapFragment fragment = new NearbyPartnerMapFragment();
    Bundle bundle = new Bundle ();
    bundle.putInt("categoryId", categoryIds);
    bundle.putString ("categoryName", categoryNames);
    fragment.setArguments(bundle);

    Log.d ("nearbyMAPFrag", "create: called "+categoryNames);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated layout must contain R.id.map, the container the map fragment is looked up in or
    // placed into.
    rootview = inflater.inflate(R.layout.activity_near_by_partner_map, container, false);

    initializeFragment();
    return rootview;
  }

  /**
   * The child fragment manager keeps the map fragment nested inside this fragment, and an existing
   * one found by id is reused instead of adding a second. Fetching starts only in onMapReady, so
   * map is set before any response tries to draw on it.
   */
  private void initializeFragment() {

    fragmentManager = getChildFragmentManager();
    supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
    if(supportMapFragment == null){
      supportMapFragment = SupportMapFragment.newInstance();
      fragmentManager.beginTransaction().replace(R.id.map, supportMapFragment).commit();
    }
    supportMapFragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Set before the fetch, so markers added later by the response already respond to
        // info-window taps.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

          @Override
          public void onInfoWindowClick(Marker marker) {

            ParticipantCategoriesModel info = markerInfo.get(marker);

            if(info == null)
              return;

            navigateToPartnerOffer(info);
          }
        });
        initialization();
      }
    });
  }

  /**
   * Follows the same sequence as initializeFragment, but looks up a platform MapFragment through
   * the activity's fragment manager and uses MarkerListener.
   */
  private void primaryInitialization() {

    MapFragment mapfragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);

    mapfragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        map.setOnInfoWindowClickListener(new MarkerListener());
        initialization();
      }
    });
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that lacks the interface fails here at attach time, so onBackPressed can call the
    // listener without a null check.
    if (context instanceof FragmentActionListener) {
      fragmentActionListener = (FragmentActionListener) context;
    } else {
      throw new ClassCastException(context.toString()
        + " must implement FragmentActionListener");
    }
  }

  @Override
  public boolean onBackPressed() {
    // Removal is left to the host; returning true marks the Back press as handled.
    fragmentActionListener.removeFragment();
    return true;
  }


  private class MarkerListener implements GoogleMap.OnInfoWindowClickListener {
    @Override
    public void onInfoWindowClick(Marker marker) {

      ParticipantCategoriesModel info = markerInfo.get(marker);

      if(info == null)
        return;

      navigateToPartnerOffer(info);
    }
  }

  /**
   * Replaces the content of frame_container in the activity with the offers for this partner's
   * location, category and partner types. addToBackStack lets Back return to this map.
   */
  private void navigateToPartnerOffer(ParticipantCategoriesModel info) {

    PartnerOffersFragment partnerOffersFragment = new PartnerOffersFragment().create(info.getLocationId(),info.getCategory(),info.getPartnerTypes());
    getActivity().getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.frame_container,
                    partnerOffersFragment)
            .setTransition(4099)
            .addToBackStack(null)
            .commit();
  }

  private void initialization() {

    // Arguments must be read first, because the request built in fetchPartnerInfos includes
    // categoryId.
    initializeVariables();
    fetchPartnerInfos();
  }

  @Override
  public void onStop() {
    super.onStop();
  }


  @Override
  public void onResume() {
    super.onResume();

    // onCreateView normally sets supportMapFragment first, so this rarely runs; it starts loading
    // only when both the map and the map fragment are missing.
    if(map == null && supportMapFragment == null){
      initializeFragment();
    }
  }

  private void initializeVariables() {

    Bundle bundle = getArguments();
    // Without arguments, categoryId stays 0 and categoryName stays null.
    if (bundle == null) return;

    categoryId = bundle.getInt("categoryId", 0);
    categoryName = bundle.getString("categoryName", "");
  }

  private void initializeActionBar() {

  }

  private void initializeInterface() {

  }


  private void fetchPartnerInfos() {

    JSONObject paramFetchPartnerInfos = paramFetchPartnerInfos();

    new JSONHandler(getActivity()).postJSONRequest(paramFetchPartnerInfos, true, new JSONHandler.ResponseListener() {
      @Override
      public void response(boolean success, JSONObject response) {
        handleResponseFetchPartner(success, response);
      }
    });


  }

  /**
   * Sends offset 0 and limit 10000, so the partners come back in one page. A JSONException is
   * swallowed, and the object is returned with only the fields put before the failure.
   */
  private JSONObject paramFetchPartnerInfos() {


    JSONObject jsonObject = new JSONObject();
    LocationModel locationModel  = GlobalController.fetchLocation();

    try {

      jsonObject.put("action", "categorizedPartners");
      JSONObject joLocation = new JSONObject ();
      joLocation.put ("latitude",locationModel.getLatitude ());
      joLocation.put ("longitude", locationModel.getLongitude ());
      joLocation.put ("zip",locationModel.getZIP ());
      joLocation.put ("radius",locationModel.getRadius ());
      jsonObject.put("locationInfo", joLocation);

      jsonObject.put("offset", 0);
      jsonObject.put("limit", 10000);

      jsonObject.put("categoryId", categoryId);

    } catch (JSONException exce) {}

    return jsonObject;
  }

  /**
   * Any failed check returns silently and leaves the earlier markers on the map. For example,
   * {"success":true,"data":{"partnerInfo":[...]}} passes every check and is drawn.
   */
  private void handleResponseFetchPartner(boolean success, JSONObject response) {

    if(!success)
      return;

    if(response == null)
      return;

    boolean ok = response.optBoolean("success", false);
    if(!ok)
      return;

    JSONObject data = response.optJSONObject("data");
    if(data == null)
      return;

    Log.d("Collab ", "- "+data);

    JSONArray jaPartnerInfo = data.optJSONArray ("partnerInfo");
    if(jaPartnerInfo == null)
      return;

    this.infos = parseFetchedData (jaPartnerInfo);
    // The map and markerInfo are cleared together, so lookups never reach markers that are no
    // longer on the map.
    map.clear();
    markerInfo.clear();
    showUserLocationOnMap();
    showPartnerLocationOnMap();
    adjustMap();
  }
  /**
   * If reading element i throws JSONException, the loop stops and returns the models built so far;
   * for example, a failure at index 2 of 5 returns elements 0 and 1.
   */
  public ArrayList<ParticipantCategoriesModel> parseFetchedData(JSONArray jaPartnerInfo) {

    ArrayList<ParticipantCategoriesModel> infos = new ArrayList<ParticipantCategoriesModel>();

    try {

      for (int i = 0, length = jaPartnerInfo.length(); i < length; i++)
        infos.add(new ParticipantCategoriesModel(jaPartnerInfo.getJSONObject(i)));

    } catch (JSONException e) {
      Log.d("error", "error in CategorizedLocalParticipants in parseFetchedData "+e);
    }

    return infos;
  }

  private void showUserLocationOnMap () {

    // The position comes from GlobalController.getLatitude and getLongitude, not from the
    // LocationModel used in the request.
    map.addMarker(new MarkerOptions()
            .position(new LatLng(GlobalController.getLatitude(), GlobalController.getLongitude()))
            .title("Current Location"));
  }

  private void showPartnerLocationOnMap () {

    for (ParticipantCategoriesModel pi : infos) {
      createPartnerMarker(pi);
    }
  }

  protected Marker createPartnerMarker(final ParticipantCategoriesModel info) {

    Log.d ("locationTest","createPartnerMarker latitude()  => "+info.getLatitude());
    Log.d ("locationTest","createPartnerMarker getLongitude()  => "+info.getLongitude());
    // Anchor (0.5, 0.5) centres the pin icon on the coordinate; the title and snippet are what the
    // info window shows.
    Marker marker = map.addMarker(new MarkerOptions()
            .position(new LatLng(info.getLatitude(), info.getLongitude()))
            .anchor(0.5f, 0.5f)
            .title(info.getPartnerName())
            .snippet(info.getFullAddress())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.partner_pin_new))
    );

    markerInfo.put(marker, info);

    return marker;
  }


  /**
   * Does nothing when there are no partner markers, because LatLngBounds.Builder.build needs at
   * least one point. With a single partner the bounds collapse to that point.
   */
  private void adjustMap() {

    if(markerInfo.isEmpty())
      return;

    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    for (Marker marker : markerInfo.keySet())
      builder.include(marker.getPosition());

    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    map.moveCamera(cameraUpdate);
  }

}
