/*
 * Shows a menu of up to three category rows: local participants, Saving Xpress and cash back. The
 * local-participant and Saving Xpress rows are shown or hidden from the package configuration held
 * in the static IndexMenuController.packageDataModel. That model is first read from the cached
 * "packageObject" preference when the view is built, then fetched again from the server on every
 * resume. Building the view also requests a link from the server, and the Saving Xpress and cash
 * back taps do nothing until that link has arrived. Each tap replaces the content of
 * frame_container and adds to the back stack. The host activity must implement
 * FragmentActionListener, which onAttach enforces and onBackPressed relies on.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class CashBackLocalSavingExpress extends PersistentFragment {
    private final String TAG = "ParticipantsController";
    private View rootView;
    private RelativeLayout localParticipant, savingXpress;
    /**
     * Row views indexed by LOCAL_PARTICIPANT (0), SAVING_XPRESS (1) and CASHBACK (2), so the array
     * length of 3 must match those constants.
     */
    private RelativeLayout[] categories = new RelativeLayout[3];
    private final int LOCAL_PARTICIPANT = 0, SAVING_XPRESS = 1, CASHBACK = 2,NONE = 100;
    /**
     * noOfTabs is incremented each time a row is made visible, both from the cached configuration
     * and from the refresh in onResume.
     */
    private int noOfTabs = 0, shouldNavigateToSubModuleType = -1;
    private boolean shouldNavigateToSubModule = false;
    private SharedPreferences sharedPreferences;
    String username, password;
    private FragmentActionListener fragmentActionListener = null;

    public CashBackLocalSavingExpress(){ }

    /**
     * Stores the two navigation values directly on the new instance rather than in an argument
     * Bundle.
     */
    public static CashBackLocalSavingExpress instance(Boolean shouldNavigateToSubModule, int shouldNavigateToSubModuleType){
        CashBackLocalSavingExpress fragment = new CashBackLocalSavingExpress();
        fragment.shouldNavigateToSubModuleType = shouldNavigateToSubModuleType;
        fragment.shouldNavigateToSubModule = shouldNavigateToSubModule;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashback_local_savigxpress, container, false);
        // sharedPreferences must be assigned before initialization(), because
        // handleModulesVisibility reads the cached package from it when the shared model is still
        // null.
        sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");
        initialization();
        return rootView;
    }

    /**
     * Holds the server-supplied link, which stays empty until the response arrives; emptiness is
     * the gate checked by both the Saving Xpress and the cash back taps.
     */
    private String cashBackRewardURL = "";

    /**
     * Posts the link request built by GenerateJsonForSavingXpress and stores the returned
     * cashback_link on success; optString yields "" when the key is absent, which keeps both taps
     * disabled.
     */
    private void callAPItoGetSavingExpressURL() {
        JSONObject userPrefJson = new JSONObject();
        JSONHandler handler = new JSONHandler(getActivity());
        handler.postJSONRequest(GenerateJsonForSavingXpress(userPrefJson), true,
                false, new JSONHandler.ResponseListener() {
                    @Override
                    public void response(boolean isSuccess, JSONObject response) throws JSONException {
                        JSONObject object = response.getJSONObject("data");
                        Log.d("SavingXpress", "Data   " + isSuccess + " JSON=> " + object);

                        if (isSuccess) {

                            Log.d("SavingXpress", "URL   " + object.optString("cashback_link"));
                            cashBackRewardURL =  object.optString("cashback_link");
                        }
                    }//response()

                });
    }

    /**
     * Fills the given object in place with the action, the stored username and password (empty
     * strings when missing), fixed platform and program codes and genId, then returns that same
     * object. If a put fails, the keys after it are skipped, but the partly filled object is still
     * returned.
     */
    private JSONObject GenerateJsonForSavingXpress(JSONObject object) {

        try {
            object.put("action", "getSavingXpressLink");
            object.put("username", getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("username", ""));
            object.put("password", getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("password", ""));
            object.put("platformCode", "04");
            object.put("programCode", "02");
            object.put("genId", GlobalController.getGenId(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Wires all three rows to a shared click dispatcher. It then applies the cached visibility, so
     * rows have their state before onResume's network refresh, and finally starts the link
     * request.
     */
    private void initialization() {

        categories[LOCAL_PARTICIPANT] = rootView.findViewById(R.id.localParticipant);
        categories[LOCAL_PARTICIPANT].setOnClickListener(new EventHandler());

        categories[SAVING_XPRESS] = rootView.findViewById(R.id.savingXpress);
        categories[SAVING_XPRESS].setOnClickListener(new EventHandler());

        categories[CASHBACK] = rootView.findViewById(R.id.cashBack);
        categories[CASHBACK].setOnClickListener(new EventHandler());

        handleModulesVisibility();

        callAPItoGetSavingExpressURL();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the module configuration on every resume and, on success, replaces the shared
        // static model. It then reapplies visibility to the local-participant and Saving Xpress
        // rows; the cash back row's visibility is never changed here or in
        // handleModulesVisibility.
        JSONObject params = generateJSONForPackageFetch(new JSONObject());
        JSONHandler handler = new JSONHandler(getActivity());
        handler.postJSONRequest(params, false, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isSuccess, JSONObject data) {
                if (isSuccess && data != null) {
                    IndexMenuController.packageDataModel = new PackageDataModel(data);
                    if (IndexMenuController.packageDataModel != null) {
                        if (IndexMenuController.packageDataModel.isShowSearchForLocalParticipants()) {
                            categories[LOCAL_PARTICIPANT].setVisibility(View.VISIBLE);
                            noOfTabs++;
                        } else {
                            categories[LOCAL_PARTICIPANT].setVisibility(View.GONE);
                        }

                        if (IndexMenuController.packageDataModel.isShowSavingXpress()) {
                            categories[SAVING_XPRESS].setVisibility(View.VISIBLE);
                            noOfTabs++;
                        } else {
                            categories[SAVING_XPRESS].setVisibility(View.GONE);
                        }

                    }
                } else {
                    Log.d(TAG, "Else invoked");

                }
            }

        });
    }

    /**
     * Loads the model from preferences only when no shared model exists yet. With nothing cached,
     * the default "" makes new JSONObject("") throw JSONException, the model stays null and the
     * rows keep their layout visibility.
     */
    private void handleModulesVisibility() {
        if (IndexMenuController.packageDataModel == null) {
            String packaging = sharedPreferences.getString("packageObject", "");
            try {
                JSONObject data = new JSONObject(packaging);
                IndexMenuController.packageDataModel = new PackageDataModel(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (IndexMenuController.packageDataModel != null) {
            if (IndexMenuController.packageDataModel.isShowSearchForLocalParticipants()) {
                categories[LOCAL_PARTICIPANT].setVisibility(View.VISIBLE);
                noOfTabs++;
            } else {
                categories[LOCAL_PARTICIPANT].setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowSavingXpress()) {
                categories[SAVING_XPRESS].setVisibility(View.VISIBLE);
                noOfTabs++;
            } else {
                categories[SAVING_XPRESS].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the fetchModuleConfig request body, which carries only the action key and no
     * credentials.
     */
    private JSONObject generateJSONForPackageFetch(JSONObject params) {
        final String ACTION = "fetchModuleConfig";
        try {
            params.put("action", ACTION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Dispatches taps by view id to the matching navigation method; an id outside the three rows
     * does nothing.
     */
    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.localParticipant: {
                    handleLocalParticipantNavigation();
                    break;
                }
                case R.id.savingXpress: {
                    handleSavingXpresskNavigation();
                    break;
                }
                case R.id.cashBack: {
                    handleCashBackNavigation();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Hands removal of this screen to the host listener and returns true to mark the back
        // press as consumed.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with ClassCastException when the host does not implement
        // FragmentActionListener, since back handling depends on it.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }

    /**
     * Opens the Saving Xpress link in a WebViewControllerFragment, but only after the user
     * confirms the leave-app dialog; returns early while the link is still empty.
     */
    private void handleSavingXpresskNavigation() {
        if (cashBackRewardURL.isEmpty())
            return;

        Fragment typeSwitcher = WebViewControllerFragment.create(cashBackRewardURL,
                "SavingsXpress", true, getString(R.string.full_host_url));
        leaveApp(typeSwitcher);
    }

    /**
     * Uses the same empty-link gate as Saving Xpress. It opens CashBackRewards with a shown header
     * directly, without the confirmation dialog.
     */
    private void handleCashBackNavigation() {
        if (cashBackRewardURL.isEmpty())
            return;

        Fragment fragment = CashBackRewards.newInstance("Cash Back Rewards", true);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                .commit();
        IndexMenuController.menuRequired = -1;

    }

    /**
     * Shows a non-cancelable dialog titled with the registered program name; Ok swaps the given
     * fragment into frame_container with a back-stack entry, and Cancel only closes the dialog.
     */
    private void leaveApp(final Fragment fragment) {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        SpannableString ss1 = new SpannableString(GlobalController.programNameRegistered);
        ss1.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setting Dialog Title
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);

        // Setting Dialog Message
        alertDialog.setMessage(getString(R.string.merchant_msg));

        // Setting Ok Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The click can arrive after this fragment has been detached, when getActivity()
                // returns null, so the transaction is skipped in that case.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_container, fragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                            .commit();
                }
                IndexMenuController.menuRequired = -1;

            }
        });
        // Setting Cancel Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Opens LocalParticipants with no precondition. It also clears the shared
     * IndexMenuController.fragment and sets menuRequired to -1, like the other paths.
     */
    private void handleLocalParticipantNavigation() {
        Fragment fragment = new LocalParticipants();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                .commit();
        IndexMenuController.fragment = null;
        IndexMenuController.menuRequired = -1;
    }
}
