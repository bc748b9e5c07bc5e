/*
 * Bottom menu list on the home screen. It picks one of two string-array resources depending on
 * whether the package enables a cashback menu, renames the identity theft entry from the stored
 * package configuration, and forwards taps to the host activity. onAttach requires the host to
 * implement FragmentActionListener. onCreateView reads the saved "packageObject" JSON from the
 * credentials preferences, makes sure the shared package model exists, builds the adapter and then
 * patches one label. One flag chooses both the item array and the listener method that receives
 * the tapped position, so the two stay in step.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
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
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.BottomMenuAdapter;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMenuBottomFragment extends Fragment {

    private static final String TAG = "HomeMenuBottom";
    public BottomMenuAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences sp;

    private FragmentActionListener fragmentActionListener= null;
    private final String
            PROG_CODE_BENEFITS_PLUS = "02",
            PROG_CODE_FNBT_REWARDS = "20",
            PROG_CODE_MEMBER_PERKS = "19",
            PROG_CODE_MARINE_PERKS = "22";
    /**
     * Stays false when no package model can be built, giving the plain menu and
     * handleCommonMenuList.
     */
    private boolean isShowcashBackReward = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home_bottom_menu, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_menu);

        // Must be assigned before handleModulesVisibility, which reads these preferences when the
        // shared model is missing.
        sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        // A missing key yields an empty string, which fails to parse below; the caught
        // JSONException leaves the resource labels unchanged.
        String packageObjectStr = sharedPreferences.getString("packageObject", "");
        String identityTheftName = "";
        Log.d(TAG, "onCreateView: Invoked");

        handleModulesVisibility();

        if (getActivity() != null) {
            if (isShowcashBackReward) {
                Log.d(TAG, "isShowSavings is TRUE");
                // The cashback array pairs with handleCommonMenuListForCashback in the click
                // handler below.
                adapter = new BottomMenuAdapter(getActivity().getApplicationContext(), getResources().getStringArray(R.array.home_bottom_menu_list_common_for_cashback));
            } else {
                Log.d(TAG, "set home_bottom_menu_list_common2 list ");
                adapter = new BottomMenuAdapter(getActivity().getApplicationContext(), getResources().getStringArray(R.array.home_bottom_menu_list_common2));
            }
        }
        try {
            // The rename writes into this array and then hands it back to the adapter through
            // setValues.
            String[] values = adapter.getValues();
            JSONObject jsonObject = new JSONObject(packageObjectStr);
            JSONArray getDataJsonArray = jsonObject.getJSONArray("data");
            int index = 0;
            // Looks for an enabled data entry with id "11". In its subModuleInfo, an enabled entry
            // with id 156 supplies subModuleName, and any other id supplies the parent moduleName.
            // Because every sub-module overwrites the name, the last one decides: [156 enabled,
            // 200] ends with moduleName, while [200, 156 enabled] ends with subModuleName. A
            // missing "enabled" key throws and ends the whole scan in the catch.
            for (int i = 0; i <= getDataJsonArray.length() - 1; i++)
            {
                JSONObject getOneItemJsonObjectFromDataArray = getDataJsonArray.getJSONObject(i);
                if (getOneItemJsonObjectFromDataArray.has("id") && getOneItemJsonObjectFromDataArray.getString("id").equals("11") && getOneItemJsonObjectFromDataArray.getBoolean("enabled")) {
                    JSONArray getSubModuleInfoArray = getOneItemJsonObjectFromDataArray.getJSONArray("subModuleInfo");
                    for (int j = 0; j <= getSubModuleInfoArray.length() - 1; j++) {
                        JSONObject getOneItemJsonObjectFromSubModuleInfoArray = getSubModuleInfoArray.getJSONObject(j);
                        if (getOneItemJsonObjectFromSubModuleInfoArray.getInt("id") == 156) {
                            if (getOneItemJsonObjectFromSubModuleInfoArray.getBoolean("enabled")) {
                                // The rename applies only when the chosen array holds the exact
                                // label "Identity Theft"; index is its first position.
                                if (Arrays.asList(values).contains("Identity Theft")) {
                                    index = Arrays.asList(values).indexOf("Identity Theft");
                                    identityTheftName = getOneItemJsonObjectFromSubModuleInfoArray.getString("subModuleName");
                                }
                            }
                        } else {
                            if (Arrays.asList(values).contains("Identity Theft")) {
                                index = Arrays.asList(values).indexOf("Identity Theft");
                                identityTheftName = getOneItemJsonObjectFromDataArray.getString("moduleName");
                            }
                        }
                    }
                }
            }
            // An empty name means no matching module was found, so the resource label is kept.
            if (!identityTheftName.isEmpty()) {
                // Only the displayed text changes and the position stays the same, so
                // position-based click handling is unaffected.
                values[index] = identityTheftName;
                adapter.setValues(values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d("MenuItem", "onItemClick: at pos =  " + position);
                if (isShowcashBackReward) {
                    // The raw position is passed on; the listener must read it against the same
                    // array the adapter was built from.
                    fragmentActionListener.handleCommonMenuListForCashback(position);
                } else {
                    fragmentActionListener.handleCommonMenuList(position);
                }
            }
        });

        return rootView;
    }
    private void handleModulesVisibility() {
        Log.d(TAG, "handleModulesVisibility: Invoked");
        // Builds the shared static model from the saved JSON when no other screen has set it; a
        // parse failure leaves it null and the flag false.
        if (IndexMenuController.packageDataModel == null) {
            String packageObjectStr = sharedPreferences.getString("packageObject", "");
            try {
                JSONObject jsonObject = new JSONObject(packageObjectStr);
                IndexMenuController.packageDataModel = new PackageDataModel(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (IndexMenuController.packageDataModel != null) {
            // The log line reports the savings flag, but the stored flag comes from
            // isShowCashBackMenu.
            Log.d(TAG, "handleModulesVisibility: packageDataModel is not null and isShowSavings=> " + IndexMenuController.packageDataModel.isShowSavingXpress());
            isShowcashBackReward = IndexMenuController.packageDataModel.isShowCashBackMenu();

        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, so the first tap never meets a null listener.
        if(!(context instanceof FragmentActionListener)){
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");

        }
        fragmentActionListener= (FragmentActionListener) context;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: Invoked");
        // Refresh the menu list on resume
        if (adapter != null) {
            // Redraws the rows from the adapter's current values; it does not reread preferences
            // or the package model.
            adapter.notifyDataSetChanged();
            Log.d("#fallback","notify 1 called");
        }
    }

    /**
     * Writes the fetchModuleConfig action into the given object and returns that same object; a
     * JSONException is only printed.
     */
    private JSONObject generateJSONForPackageFetch(JSONObject requestObject) {
        try {
            requestObject.put("action", "fetchModuleConfig");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }

}
