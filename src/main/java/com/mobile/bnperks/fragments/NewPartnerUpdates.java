/*
 * Shows a list of location updates handed in through newInstance and logs to the server that they
 * were displayed. When the view is created, logsfetch sends every listed location id in one
 * "log_notification_list_display" request. Tapping a row first sends "log_notification_display"
 * for that location, then replaces the screen with that partner's offers. The adapter, the logging
 * and the click handler all index the same locationUpdatesarray.
 */
package com.mobile.bnperks.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.PartenerUpdateAdaptor;
import com.mobile.bnperks.models.LocationUpdates;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPartnerUpdates extends Fragment {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private String mParam1;
  private String mParam2;
  private ListView listView;
  PartenerUpdateAdaptor partenerUpdateAdaptor;
  /**
   * Positions in this list match the adapter rows, which the click handler and
   * navigateToPartnerOffer rely on.
   */
  private ArrayList<LocationUpdates> locationUpdatesarray = new ArrayList<>();
  /**
   * Created anew in each onCreateView, so ids from an earlier view are not sent again.
   */
  private ArrayList <Integer> locationid;
  private SharedPreferences sh;

  public NewPartnerUpdates () {
  }

  /**
   * Assigns the caller's list to the field itself, not to the arguments Bundle; the fragment works
   * on that same list object.
   */
  public static NewPartnerUpdates newInstance(ArrayList<LocationUpdates> mlocationUpdatesarray) {
    NewPartnerUpdates fragment = new NewPartnerUpdates();
    fragment. locationUpdatesarray = mlocationUpdatesarray;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_new_partner_updates, container, false);

    listView            = view.findViewById(R.id.categorizedParticipantsListView);
    partenerUpdateAdaptor =new PartenerUpdateAdaptor(getActivity());
    // Must be set before logsfetch, which reads the stored username and password from it.
    sh = GlobalController.getSharePrefrences(getActivity());

    locationid = new ArrayList<>();

    partenerUpdateAdaptor.setData(locationUpdatesarray);
    listView.setAdapter(partenerUpdateAdaptor);
    partenerUpdateAdaptor.notifyDataSetChanged();
    listView.setOnItemClickListener(new ListSelectListener());
    // Runs after the adapter is filled, once for each created view.
    logsfetch();

    return view;
  }

  /**
   * Each id string is parsed with Integer.parseInt, so a non-numeric id throws
   * NumberFormatException. For example, ids "12" and "30" are sent as locationIdList [12,30]. The
   * response is only logged.
   */
  private void logsfetch(){
    for (int i=0;i<locationUpdatesarray.size();i++){
      locationid.add(Integer.parseInt(locationUpdatesarray.get(i).getLocationidd()));
    }
    JSONHandler jsHandler = new JSONHandler(getActivity());
    JSONObject jnObject = new JSONObject();

    try {
      JSONArray jsonArray = new JSONArray(locationid);
      jnObject.put("action", "log_notification_list_display");
      jnObject.put("platformCode",      "04");
      jnObject.put("programCode",       "02");
      jnObject.put("genId", GlobalController.getGenId(getActivity()));
      jnObject.put("username", sh.getString("username", ""));
      jnObject.put("password", sh.getString("password", ""));
      jnObject.put("api_version", "1.01");
      jnObject.put("locationIdList",jsonArray);

      jsHandler.postJSONRequest(jnObject,false, new JSONHandler.ResponseListener() {
        @Override
        public void response(boolean success, JSONObject response) {
          Log.d("Offers#Partner"," logs updated"+success);


        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends a single location id as a string, unlike the integer list in logsfetch, and uses the
   * four-argument postJSONRequest. The response is only logged.
   */
  private void fetchlogs(String id){
    JSONHandler jsHandler = new JSONHandler(getActivity());
    JSONObject jnObject = new JSONObject();

    try {
      jnObject.put("action", "log_notification_display");
      jnObject.put("locationId", id);
      jnObject.put("platformCode",      "04");
      jnObject.put("programCode",       "02");
      jnObject.put("genId", GlobalController.getGenId(getActivity()));
      jnObject.put("username", sh.getString("username", ""));
      jnObject.put("password", sh.getString("password", ""));
      jnObject.put("api_version", "1.01");

      jsHandler.postJSONRequest(jnObject,false,false, new JSONHandler.ResponseListener() {
        @Override
        public void response(boolean success, JSONObject response) {
          Log.e("locationservice","log completed for single"+success+" response is"+response);



        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private class ListSelectListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      LocationUpdates localAffinity = locationUpdatesarray.get(position);
      Log.d("Offers#Partner", " item clicked");
        Log.d("Offers#Partner", " General Partner");
        // The display is logged before navigating, and the request does not wait for its response.
        fetchlogs(localAffinity.getLocationidd());
        navigateToPartnerOffer(position);

    }
  }

  private void navigateToPartnerOffer(int position) {

    LocationUpdates localAffinity = locationUpdatesarray.get(position);
    // Passes "0" as the category, since a LocationUpdates entry supplies only the location id and
    // partner type.
    PartnerOffersFragment partnerOffersFragment = new PartnerOffersFragment().create(localAffinity.getLocationidd(),"0",localAffinity.getPartenerstype());
    getActivity().getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.frame_container,
                    partnerOffersFragment)
            .setTransition(4099)
            .addToBackStack(null)
            .commit();
    // After the commit, sets the static IndexMenuController.menuRequired to -1 and clears its
    // fragment field.
    IndexMenuController.menuRequired = -1;
    IndexMenuController.fragment = null;
  }

}
