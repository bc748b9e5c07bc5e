/*
 * Shows a SavingsXpress information page in a child web view, plus a button that opens a cash-back
 * link fetched from the server. When the view is created it reads the stored username and
 * password, sets up the optional header from the arguments, embeds the static page and at once
 * requests the link; the response callback stores the link in cashBackRewardURL. Pressing Get
 * started either repeats the request, when no link has arrived yet, or asks for confirmation and
 * then replaces the activity's frame_container with a web view of the link, adding it to the back
 * stack. The host activity must implement FragmentActionListener.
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

public class SavingXpress extends BaseFragment {
    /**
     * Loaded from the credentials preferences in initialization and put into every link request,
     * so GenerateJsonForSavingXpress depends on initialization having run first.
     */
    String username, password;
    private View rootView;
    private SharedPreferences sharedPreferences;
    private String name = "";
    private boolean showHeader = true;

    /**
     * Stays empty until a link response is handled; the start button treats null or empty as "not
     * loaded yet".
     */
    String cashBackRewardURL = "";

    private FragmentActionListener fragmentActionListener = null;

    public SavingXpress() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments Bundle and are read back in onCreate, so they are still there
     * when the system recreates the fragment.
     */
    public static SavingXpress newInstance(String name, boolean showHeader) {
        SavingXpress fragment = new SavingXpress();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putBoolean("showHeader", showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the field defaults hold: an empty title and a visible header.
        if (args!=null){
            name = args.getString("name","");
            showHeader = args.getBoolean("showHeader",true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_saving_xpress, container, false);
        // Order matters: the request body built for callAPItoGetSavingExpressURL uses the username
        // and password that initialization loads.
        initialization();
        callAPItoGetSavingExpressURL();
        return rootView;
    }

    private void initialization(){
        sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");
        RelativeLayout top_bar_view = (RelativeLayout) rootView.findViewById(R.id.top_bar_view_hear_in_america);
        TextView title = (TextView) rootView.findViewById(R.id.bar_text);
        if (showHeader){
            if(top_bar_view.getVisibility()==View.GONE){
                top_bar_view.setVisibility(View.VISIBLE);
            }
            title.setText(name);
        }else{
            top_bar_view.setVisibility(View.GONE);
        }
        String url = "https://www.perks-portal.example/api/raw/savingsxpress.html";
        WebViewControllerFragment fragment = WebViewControllerFragment.create(url, "", false, getString(R.string.full_host_url));
        // Uses the child fragment manager, so the embedded page lives in this fragment's
        // child_container rather than in the activity's container.
        getChildFragmentManager().beginTransaction().replace(R.id.child_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        Button startButton = (Button)rootView.findViewById(R.id.get_started);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the link arrives, or after a response without one, only sends the
                // request again; the user has to tap once more after it loads.
                if (cashBackRewardURL == null || cashBackRewardURL.isEmpty()) {
                    callAPItoGetSavingExpressURL();
                    return;
                }
                WebViewControllerFragment fragment = WebViewControllerFragment.create(cashBackRewardURL, "SavingsXpress", true, getString(R.string.full_host_url));
                leaveApp(fragment);
            }
        });



    }


    private void leaveApp(final Fragment fragment) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        SpannableString span1 = new SpannableString(GlobalController.programNameRegistered);
        span1.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(GlobalController.programNameRegistered);
        // Not cancelable, so the user must choose Ok or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                // The activity is checked for null because the dialog can still be answered after
                // the fragment has been detached.
                if(getActivity()!=null){
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                }

                // Runs even when the activity was null and no transaction took place.
                IndexMenuController.menuRequired = -1;
            }
        });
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
        // Checked at attach time so that onBackPressed can rely on fragmentActionListener being
        // set.
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
        fragmentActionListener = (FragmentActionListener) context;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    private void callAPItoGetSavingExpressURL() {
        // The anonymous listener is the only code that sets cashBackRewardURL; each call builds a
        // fresh request body from the current credentials.
        new JSONHandler(getActivity()).postJSONRequest(GenerateJsonForSavingXpress(new JSONObject()), true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean jsonSuccess, JSONObject responseObject) throws JSONException {

                // "data" is read before jsonSuccess is checked, so a response without it throws
                // JSONException out of the listener and the link stays unset.
                JSONObject data = responseObject.getJSONObject("data");
                Log.d("SavingXpress", "Data   "+jsonSuccess +" JSON=> " + data);
                if (jsonSuccess) {

                    // optString gives an empty string when "cashback_link" is missing, which the
                    // start button treats the same as not loaded.
                    String url = data.optString("cashback_link");

                    Log.d("SavingXpress", "URL   "+url);
                    cashBackRewardURL = url;


                }


            }
        });
    }

    /**
     * Fills in the object it is given and returns it; if a put fails, the stack trace is printed
     * and the partly filled object is still returned and sent.
     */
    private JSONObject GenerateJsonForSavingXpress(JSONObject registerJson) {


        try {
            registerJson.put("action", "getSavingXpressLink");
            registerJson.put("username", username);
            registerJson.put("password", password);
            registerJson.put("platformCode", "04");
            registerJson.put("programCode", "02");
            registerJson.put("genId", GlobalController.getGenId(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerJson;
    }


    @Override
    public boolean onBackPressed() {
        // Removal is left to the host activity; returning true reports the back press as handled.
        fragmentActionListener.removeFragment();
        return true;
    }
}
