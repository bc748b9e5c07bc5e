/*
 * Shows a cash back rewards page whose title and header visibility come from the arguments set by
 * newInstance. onCreateView only inflates the layout and requests the page links. The remaining
 * setup (header, embedded web view child, shop and enroll buttons) runs from the success callback,
 * so on failure the screen stays a bare layout. The shop and enroll buttons each open their link
 * in a web view in the main container after a leave-app confirmation. The host must implement
 * FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class CashBackRewards extends BaseFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_NAME = "name";
    private static final String ARG_SHOW_HEADER = "showHeader";

    private View rootView;
    private SharedPreferences sharedPreferences;
    String username, password;
    /**
     * Defaults used when the fragment is created without arguments: an empty title and a shown
     * header.
     */
    private String name = "";
    private boolean showHeader = true;
    /**
     * Filled from the link response before initialization runs, so button clicks always read the
     * values received from the server.
     */
    String cashBackRewardURL = "", shopUrl = "", enrollUrl = "";
    private FragmentActionListener fragmentActionListener = null;

    /**
     * Packs the title and header flag into an argument Bundle, which onCreate unpacks.
     */
    public static CashBackRewards newInstance(String name, boolean showHeader) {
        CashBackRewards fragment = new CashBackRewards();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_SHOW_HEADER,showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; the field
        // defaults then stay in place.
        Bundle args = getArguments();
        if (args!=null){
            name = args.getString(ARG_NAME,"");
            showHeader = args.getBoolean(ARG_SHOW_HEADER,true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashback_reward, container, false);

        // View setup is deferred to the response callback, which calls initialization() after the
        // links are stored.
        callAPItoGetCashBackRewardURL();

        return rootView;
    }

    /**
     * Runs only after a successful link response. It reads the stored credentials, sets up the
     * header, embeds the web view and wires the two buttons to the stored links.
     */
    private void initialization() {

        sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        RelativeLayout header = rootView.findViewById(R.id.top_bar_view_hear_in_america);
        TextView title = rootView.findViewById(R.id.bar_text);

        // The title is set only when the header is shown; otherwise the whole bar is hidden.
        if (showHeader){
            if (header.getVisibility()== View.GONE)
                header.setVisibility(View.VISIBLE);
            title.setText(name);
        } else header.setVisibility(View.GONE);

        Fragment webViewControllFragment = WebViewControllerFragment.create("https://www.perks-host.example/api/raw/cashback_rakuten.php?programCode=02&platformCode=04",
                "", false, getString(R.string.full_host_url));

        // The embedded page lives in the child fragment manager and is not added to the back
        // stack, so it is removed together with this fragment.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.child_container, webViewControllFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        // Both buttons read shopUrl and enrollUrl at click time, and both fields are already set
        // because this method runs after they are assigned.
        Button shopBtn = rootView.findViewById(R.id.btn_shop);
        shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment webViewControllFragment = WebViewControllerFragment.create(shopUrl,
                        "Cash Back Rewards", true, getString(R.string.full_host_url));
                leaveApp(webViewControllFragment);
            }
        });

        Button enrollBtn = rootView.findViewById(R.id.btn_enroll);
        enrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment webViewControllFragment = WebViewControllerFragment.create(enrollUrl,
                        "Cash Back Rewards", true, getString(R.string.full_host_url));
                leaveApp(webViewControllFragment);
            }
        });
    }//initialization()

    /**
     * Same confirmation flow as the menu screen: a non-cancelable dialog where Ok replaces
     * frame_container with the given fragment on the back stack and Cancel closes the dialog.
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

                // Skips the transaction when the fragment has been detached before the click,
                // since getActivity() is then null.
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to implement FragmentActionListener, which onBackPressed calls to
        // remove this screen.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }

    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Requests the page, shop and enroll links. On success it stores each one (optString gives ""
     * for a missing key) and then builds the UI; on failure nothing more happens.
     */
    private void callAPItoGetCashBackRewardURL() {
        JSONObject userPrefJson = new JSONObject();
        JSONHandler handler = new JSONHandler(getActivity());
        handler.postJSONRequest(GenerateJsonFoCashBackRewardURL(userPrefJson), true,
                false, new JSONHandler.ResponseListener() {
                    @Override
                    public void response(boolean isSuccess, JSONObject response) throws JSONException {
                        JSONObject object = response.getJSONObject("data");
                        Log.d("CashBackReward", "Data   " + isSuccess + " JSON=> " + object);

                        if (isSuccess) {

                            Log.d("CashBackReward", "URL   " + object.optString("page_url"));
                            cashBackRewardURL =  object.optString("page_url");
                            shopUrl = object.optString("shop_url");
                            enrollUrl = object.optString("enroll_url");

                            initialization();
                        }
                    }//response()

                });
    }

    /**
     * Request body with the action and fixed platform and program codes only; no credentials are
     * sent.
     */
    private JSONObject GenerateJsonFoCashBackRewardURL(JSONObject object) {

        try {
            object.put("action", "cashBackRewardPage");
            object.put("platformCode", "04");
            object.put("programCode", "02");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
