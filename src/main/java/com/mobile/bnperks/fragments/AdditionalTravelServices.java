/*
 * Lists the enabled additional travel services from the cached package JSON and opens the chosen
 * one in a web view. onViewCreated reads "packageObject" from the credentials preferences. It
 * walks data, then the entry with id "1", then its newSubModuleInfo entry with id -1, then
 * additionalTravelServiceModule, and adds a model for each enabled item. Tapping an item with
 * externalURL true first shows a confirmation dialog. Otherwise, or after OK, navigate swaps in a
 * WebViewControllerFragment on the back stack. Back actions go to the host's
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.AdditionalTravelServicesAdapter;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.ModelMyTravelServices;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalTravelServices extends PersistentFragment {
  /**
   * Set in onAttach, so it is non-null whenever the fragment is attached.
   */
  private FragmentActionListener fragmentActionListener = null;
    AdditionalTravelServicesAdapter adapter;
    /**
     * Holds the last web view fragment opened by navigate.
     */
    Fragment fragment =null;
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.layout_additional_travel_services, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences packageSharedPreference = requireContext().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        // A missing key gives "", and new JSONObject("") throws JSONException, so the list is
        // never built.
        String packageData = packageSharedPreference.getString("packageObject", "");
        ArrayList<ModelMyTravelServices> servicesList = new ArrayList<>();
        ModelMyTravelServices myTravelServices = new ModelMyTravelServices();
        try {
            JSONObject jsonObject = new JSONObject(packageData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject parent_obj= jsonArray.getJSONObject(i);
                    // getString also accepts a numeric id and converts it to text, so both 1 and
                    // "1" match.
                    if (parent_obj.getString("id").equals("1")) {
                        if (parent_obj.has("newSubModuleInfo")) {
                            JSONArray jsonArray1 = parent_obj.getJSONArray("newSubModuleInfo");
                            for (int j=0;j<jsonArray1.length(); j ++) {
                                // Every sub-module whose id is -1 contributes its items, so
                                // several such entries would all be merged into the one list.
                                if (jsonArray1.getJSONObject(j).getInt("id")==-1){
                                   JSONArray jsonArray2 = jsonArray1.getJSONObject(j).getJSONArray("additionalTravelServiceModule");
                                    for (int k = 0; k < jsonArray2.length(); k++) {
                                        // A missing or non-boolean field in any item throws and
                                        // jumps to the catch. The items gathered so far are then
                                        // dropped, because the adapter is never created.
                                        if (jsonArray2.getJSONObject(k).getBoolean("enabled")) {
                                            ModelMyTravelServices myTravelServices2 = new ModelMyTravelServices();
                                            myTravelServices2.setId(jsonArray2.getJSONObject(k).getInt("id"));
                                            myTravelServices2.setSubModuleName(jsonArray2.getJSONObject(k).getString("subModuleName"));
                                            myTravelServices2.setURL(jsonArray2.getJSONObject(k).getString("URL"));
                                            myTravelServices2.setExternalURL(jsonArray2.getJSONObject(k).getBoolean("externalURL"));
                                            servicesList.add(myTravelServices2);
                                        }
                                    }
                            }
                        }
                    }
                }
            }
            RecyclerView rv_travel_services = view.findViewById(R.id.rv_travel_services);
            rv_travel_services.setLayoutManager(new LinearLayoutManager(getContext()));
            // Items with an external URL go through the confirmation dialog, and all other items
            // open directly.
            adapter = new AdditionalTravelServicesAdapter(getContext(),servicesList, (view1, item) -> {
                if (item.getExternalURL()) {
                    speedBump(item);
                } else {
                    navigate(item);
                }
            });
            rv_travel_services.setAdapter(adapter);
        }
        catch (JSONException jsonException){
            // After a parse failure the RecyclerView keeps no adapter and shows nothing, but the
            // back button below still works because it is wired outside the try.
            Log.d(this.getClass().getCanonicalName(),"Exception found: "+jsonException);
        }
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled once the host has removed this
        // fragment.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            // A host that does not implement FragmentActionListener makes attaching fail at once
            // rather than later, on back.
            throw  new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }

    private void speedBump(ModelMyTravelServices item){
        // The dialog is not cancelable, so only OK, which opens the page, or Cancel, which
        // dismisses it, closes it.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                navigate(item);
            }
        });
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
    private void navigate(ModelMyTravelServices item) {
        // The page is opened with the item's URL and name as its title, plus the host URL from
        // resources.
        fragment = WebViewControllerFragment.instance(item.getURL(),item.getSubModuleName(),true,getString(R.string.full_host_url));
        if (fragment != null) {
            // Adding to the back stack lets back return to this list, and the fade applies to the
            // replacement in frame_container.
            getParentFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            IndexMenuController.menuRequired = -1;
        }
    }
}
