/*
 * Lists the travel services enabled in a package configuration stored as JSON text in shared
 * preferences, and opens the one the user taps. presentData finds the top-level module with id
 * "1", turns its newSubModuleInfo entries into ModelMyTravelServices rows, and gives them to a
 * RecyclerView adapter. The adapter's click callback picks a destination: the grouped
 * additional-services screen, the concierge screen, or a web view, with a confirmation dialog
 * first for external links. The fragment field carries the chosen screen from the click to
 * setFragment, which clears it after committing. Back presses are handed to the host's
 * FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.TravelServicesAdapter;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FetchPackageDataListener;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.ModelMyTravelServices;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTravelServices extends PersistentFragment {

    TravelServicesAdapter adapter;
    private FragmentActionListener fragmentActionListener = null;
    /**
     * Next screen to show. setFragment commits it and sets it back to null.
     */
    Fragment fragment = null;

    @Override
    public View loadView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_travel_services_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presentData(view);

        View btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void presentData(View view) {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        // Without a stored packageObject the default "" is not valid JSON, the constructor throws,
        // and the catch below leaves the list without an adapter.
        String packageObj = sharedPreferences.getString("packageObject", "");

        ArrayList<ModelMyTravelServices> data = new ArrayList<>();

        // One shared object, filled and added only when an id -1 group has an enabled
        // existingReservation.
        ModelMyTravelServices existingReservation = new ModelMyTravelServices();

        try {
            JSONObject jsonObject = new JSONObject(packageObj);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                // The module id is compared as a string, so only "1" matches.
                if (jsonObject2.getString("id").equals("1")) {
                    if (jsonObject2.has("newSubModuleInfo")) {
                        JSONArray arrNonSocialServiceModule = jsonObject2.getJSONArray("newSubModuleInfo");
                        for (int j = 0; j < arrNonSocialServiceModule.length(); j++) {
                            // id -1 groups the additional travel services and the existing reservation entry
                            if (arrNonSocialServiceModule.getJSONObject(j).getInt("id") == -1) {
                                JSONArray jsonArrayAdditionalServicesModule = arrNonSocialServiceModule.getJSONObject(j).getJSONArray("additionalTravelServiceModule");
                                boolean isAdditionalTravelServiceModuleEnable = false;
                                // The group row is added only if at least one of its
                                // additionalTravelServiceModule children is enabled. For example,
                                // children with enabled false and true give one row.
                                for (int a = 0; a < jsonArrayAdditionalServicesModule.length(); a++) {
                                    if (jsonArrayAdditionalServicesModule.getJSONObject(a).getBoolean("enabled")) {
                                        isAdditionalTravelServiceModuleEnable = true;
                                        break;
                                    }
                                }

                                if (isAdditionalTravelServiceModuleEnable) {
                                    // The group row gets id, name and favicon but no URL, because
                                    // the click handler routes it by id -1 alone.
                                    ModelMyTravelServices travelServicesModelObj = new ModelMyTravelServices();
                                    travelServicesModelObj.setId(arrNonSocialServiceModule.getJSONObject(j).getInt("id"));
                                    travelServicesModelObj.setSubModuleName(arrNonSocialServiceModule.getJSONObject(j).getString("subModuleName"));
                                    travelServicesModelObj.setFavicon(arrNonSocialServiceModule.getJSONObject(j).getString("favicon"));
                                    data.add(travelServicesModelObj);
                                }

                                // Every id -1 group must contain existingReservation. A missing
                                // key throws and ends parsing for the whole list.
                                JSONObject jsonObjectExistingReservation = arrNonSocialServiceModule.getJSONObject(j).getJSONObject("existingReservation");
                                if (jsonObjectExistingReservation.getBoolean("enabled")) {
                                    existingReservation.setId(jsonObjectExistingReservation.getInt("id"));
                                    existingReservation.setSubModuleName(jsonObjectExistingReservation.getString("submodule"));
                                    existingReservation.setFavicon(jsonObjectExistingReservation.getString("favicon"));
                                    existingReservation.setURL(jsonObjectExistingReservation.getString("URL"));
                                    existingReservation.setExternalURL(jsonObjectExistingReservation.getBoolean("externalURL"));
                                    data.add(existingReservation);
                                }
                            } else {
                                // Ordinary entries are added only when enabled, and they also
                                // carry URL and the externalURL flag used for routing.
                                if (arrNonSocialServiceModule.getJSONObject(j).getBoolean("enabled")) {
                                    ModelMyTravelServices travelServicesModelObj = new ModelMyTravelServices();
                                    travelServicesModelObj.setId(arrNonSocialServiceModule.getJSONObject(j).getInt("id"));
                                    travelServicesModelObj.setSubModuleName(arrNonSocialServiceModule.getJSONObject(j).getString("subModuleName"));
                                    travelServicesModelObj.setURL(arrNonSocialServiceModule.getJSONObject(j).getString("URL"));
                                    travelServicesModelObj.setExternalURL(arrNonSocialServiceModule.getJSONObject(j).getBoolean("externalURL"));
                                    travelServicesModelObj.setFavicon(arrNonSocialServiceModule.getJSONObject(j).getString("favicon"));
                                    data.add(travelServicesModelObj);
                                }
                            }

                        }

                    }
                }
            }


            // Set up inside the try, so any parse error above leaves the RecyclerView without an
            // adapter.
            RecyclerView recyclerView = view.findViewById(R.id.rv_travel_services);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new TravelServicesAdapter(getContext(),data, (v, item) -> {
                // Routing order: the id -1 group first, then the concierge page by its URL, then
                // external links behind a confirmation, then every other entry straight to the web
                // view.
                if(item.getId() == -1){
                    fragment = new AdditionalTravelServices();
                    setFragment();
                }else {
                    if (item.getURL().equals("concierge_assistance.php")) {
                        fragment = new MyConciergeIndexController();
                        setFragment();
                    } else {
                        if (item.getExternalURL()) {
                            speedBump(item);
                        } else {
                            navigate(item);
                        }
                    }
                }

            });
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            Log.d(this.getClass().getCanonicalName(), "Exception found: " + e);
        }

    }

    /**
     * Builds the body with action fetchModuleConfig. A JSONException is only printed.
     */
    private JSONObject generateJSONForPackageFetch(JSONObject object) {
        try {
            object.put("action", "fetchModuleConfig");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void fetchPackageData(FetchPackageDataListener fetchPackageDataListener) {
        JSONObject paramsObject = generateJSONForPackageFetch(new JSONObject());
        JSONHandler jsonHandler = new JSONHandler(getActivity());

        Log.e("travelDebug","request: ");

        // The listener gets true with the object only when the result is true and a body arrived.
        // Every other case reports false and null.
        jsonHandler.postJSONRequest(paramsObject, true, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject object) {

                Log.e("travelDebug","response is : "+ object);

                if (result && object != null) {
                    fetchPackageDataListener.packageDataFetched(true, object);
                } else {
                    fetchPackageDataListener.packageDataFetched(false, null);
                }
            }
        });

    }

    private void navigate(ModelMyTravelServices item) {
        // Opens the entry's URL in WebViewControllerFragment with its name as the title argument
        // and the full host URL string. The transaction replaces the container and joins the back
        // stack, so back returns to this list.
        fragment = WebViewControllerFragment.instance(item.getURL(), item.getSubModuleName(), true, getString(R.string.full_host_url));
        if(fragment != null){
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container,fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();

            // Set to -1 only after the web view transaction is committed.
            IndexMenuController.menuRequired = -1;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always handed to the host listener and reported as handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement FragmentActionListener; any other context makes attach fail with
        // ClassCastException.
        if(context instanceof FragmentActionListener)
            fragmentActionListener = (FragmentActionListener)context;
        else
            throw new ClassCastException(context + " must implemenet FragmentActionListener");
    }

    private void speedBump(ModelMyTravelServices item){
        // The dialog is titled with the program name and shows the merchant message. It cannot be
        // dismissed without a button, Ok continues to navigate and Cancel only closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                navigate(item);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void setFragment() {
        if(fragment != null){
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Checks what the container holds now. An empty container gets a plain add with no
            // back stack entry, and an occupied one gets a replace that is pushed to the back
            // stack so back returns here.
            Fragment fragmentTemp = fragmentManager.findFragmentById(R.id.frame_container);

            if (fragmentTemp == null) {
                fragmentTransaction.add(R.id.frame_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
                // Cleared after commit so a repeated call does nothing until a new destination is
                // chosen.
                fragment = null;

            } else {
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                fragment = null;
            }
        }

    }
}
