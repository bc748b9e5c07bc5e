/*
 * Shows the user's travel transactions in a paged list and opens a detail screen for a tapped row.
 * Each fetch asks for ten records starting at the number already loaded, and handleResponse
 * appends the parsed records to orderInfos, the list shared by the adapter and the click handler.
 * A failed, unsuccessful or empty response marks the adapter as having no more data but still
 * refreshes it with what is loaded.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.TravelHistoryInfoAdapter;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.Travelnfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelTransactions extends BaseFragment {

    private String TAG = "TravelTransactions";

    /**
     * Grows only by appending pages; its size is the offset sent with the next request.
     */
    ArrayList<Travelnfo> orderInfos = new ArrayList<> ();
    private FragmentActionListener fragmentActionListener = null;
    private View rootView;
    private boolean shouldVisible = true;
    private ListView list;
    private JSONHandler jsonHandler;
    private TravelHistoryInfoAdapter adapter;


    /**
     * Public entry point for loading the next page; it repeats the same request, whose offset
     * advances with the items already held.
     */
    public void fetchMoreData() {
        fetchTravelTransactions ();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate ( R.layout.fragment_travel_transactions, container, false );
        Log.d ( TAG, "Inside OnCreateView" );
        initialization ();
        fetchTravelTransactions ();
        return rootView;
    }

    private void initialization() {
        if (null != getArguments ()) {
            // A caller may pass header_visibility false to hide the top action bar; with no
            // arguments or no such key the bar stays visible.
            shouldVisible = getArguments ().getBoolean ( "header_visibility", true );
            if (!shouldVisible) {
                rootView.findViewById ( R.id.topActionBarView ).setVisibility ( View.GONE );
            }
        }
        list = (ListView) rootView.findViewById ( R.id.list_view );
        adapter = new TravelHistoryInfoAdapter ( getActivity (), this );
        list.setAdapter ( adapter );

        list.setOnItemClickListener ( new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Clicks at positions past the loaded records are ignored, so get cannot go out of
                // range.
                if (position >= orderInfos.size ()) return;
                Travelnfo info = orderInfos.   get(position);
                Log.d (TAG,"onItemClick: Position=> "+info);
                // The tapped record's fields go to the detail fragment, which replaces
                // frame_container's content and is added to the back stack, so back returns to
                // this list.
                Fragment fragment = TravelTransactionDetail.newInstance(info.getBk_memo(),  info.getTraveler1(), info.getTraveler2() ,
                        info.getTraveler3(),  info.getTraveler4(),
                        info.getTotal_price(), info.getTotal_saving(),
                        info.getCash_back());
                FragmentManager fragmentManager = getActivity ().getSupportFragmentManager ();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
                fragmentTransaction.replace ( R.id.frame_container, fragment ).setTransition ( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack ( null ).commit ();
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;
            }
        } );
    }

    private void fetchTravelTransactions() {
        // Any request still held in jsonHandler is stopped before a new handler replaces it, so
        // only one fetch is tracked at a time.
        stopCurrentJSONRequest ( jsonHandler );
        jsonHandler = new JSONHandler ( getActivity () );
        jsonHandler.postJSONRequest ( paramForInfos (), false, new JSONHandler.ResponseListener () {
            @Override
            public void response(boolean result, JSONObject responseJson) {
                handleResponse ( result, responseJson );
            }
        } );
    }

    private void handleResponse(boolean result, JSONObject responseJson) {
        if (result && responseJson != null) {
            // Records are added only when the success flag is true and data.travel_transactions
            // holds at least one entry; a missing or empty array ends paging the same way a
            // failure does.
            if (responseJson.optBoolean ( "success", false )) {
                JSONObject dataObject = responseJson.optJSONObject ( "data" );
                JSONArray resultArray = dataObject == null ? null : dataObject.optJSONArray ( "travel_transactions" );
                if (resultArray == null) {
                    adapter.isMoreAvailable = false;
                    updateAdapter ( orderInfos );
                    return;
                }
                if (resultArray.length () == 0) {
                    adapter.isMoreAvailable = false;
                    updateAdapter ( orderInfos );
                    return;
                }
                ArrayList<Travelnfo> tempPurchaseList = new ArrayList<> ();
                for (int i = 0; i < resultArray.length (); i++) {
                    Travelnfo purchaseInfo = new Travelnfo ( resultArray.optJSONObject ( i ) );
                    tempPurchaseList.add ( purchaseInfo );
                }
                // Appending keeps earlier pages, and the new size becomes the next offset, e.g.
                // after two full pages it is 20.
                orderInfos.addAll ( tempPurchaseList );
                updateAdapter ( orderInfos );
                return;
            } else {
                adapter.isMoreAvailable = false;
                updateAdapter ( orderInfos );
                return;
            }
        }
        // Something went wrong
        adapter.isMoreAvailable = false;
        updateAdapter ( orderInfos );
    }

    /**
     * Pushes the full list to the adapter and refreshes the ListView; the return value is always
     * true.
     */
    private Boolean updateAdapter(ArrayList<Travelnfo> DelModel) {
        adapter.status = 2;
        adapter.setInfos ( DelModel );
        adapter.notifyDataSetChanged ();
        return true;
    }


    private JSONObject paramForInfos() {
        JSONObject param = new JSONObject ();
        try {
            // Travel infos
            param.put ( "action", "fetchTravelTransactionInfos" );
            param.put ( "limit", 10 );
            // With nothing loaded, the first call asks for records 0 to 9; once ten have arrived,
            // the next call asks for 10 to 19.
            param.put ( "offset", orderInfos.size () );
        } catch (JSONException e) {
            // A failed put is only logged, and the possibly incomplete parameter object is still
            // returned and sent.
            Log.d ( TAG, "paramForInfos: " + e.getMessage () );
        }
        return param;
    }


    private void stopCurrentJSONRequest(JSONHandler jsonHandler) {
        if (null != jsonHandler) {
            jsonHandler.stopCurrentTask ();
        }
    }


    @Override
    public boolean onBackPressed() {
        // Asks the host to remove this fragment and reports the back press as handled.
        fragmentActionListener.removeFragment ();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach ( context );
        // Fails at attach time when the host activity is not a FragmentActionListener, since
        // onBackPressed depends on one.
        if (context instanceof FragmentActionListener)
            fragmentActionListener = (FragmentActionListener) context;
        else
            throw new ClassCastException ( context.toString () + " must implement FragmentActionListener" );
    }
}
