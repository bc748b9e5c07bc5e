/*
 * Shows a hearing-care partner page whose content comes from a server request rather than from
 * configuration. initialization sends the request, then sets up the optional title bar and its
 * back arrow from the arguments read in onCreate. When a successful response arrives, the "body"
 * value of its "data" object is shown in an embedded web view. The Get Started button is then
 * wired to open the "getStarted" value, titled with "title", after a confirmation dialog. The host
 * activity must implement FragmentActionListener, which handles Back.
 */
package com.mobile.bnperks.fragments.SpecialPartnerManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class TruHearing extends BaseFragment {

    private View rootView;

    /**
     * Defaults used when no arguments were set: an empty title and a visible bar.
     */
    private String name = "";
    private boolean showHeader = true;

    private FragmentActionListener fragmentActionListener = null;

    public TruHearing() {
        // Required empty public constructor
    }

    public static TruHearing newInstance(String name, boolean showHeader) {
        TruHearing fragment = new TruHearing();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putBoolean("showHeader", showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name", "");
            showHeader = bundle.getBoolean("showHeader", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.e("#config","HearInAmerica onCreate() is invoked...");
        rootView = inflater.inflate(R.layout.layout_tru_hearing, container, false);

        initialization();

        return rootView;
    }

    private void initialization() {


            Log.d("#config","HearInAmerica initialization() is called");
            // The request is sent before the header is set up; everything that depends on the
            // response, including the Get Started listener, is set inside its callback.
            fetchData();
            LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.top_bar_view_hear_in_america);
            TextView tv = (TextView) rootView.findViewById(R.id.bar_text);

            if(showHeader) {

                // The bar is made visible only when it is GONE, so an INVISIBLE bar from the
                // layout stays invisible.
                if(topLayout.getVisibility() == View.GONE) {
                    topLayout.setVisibility(View.VISIBLE);
                }

                tv.setText(name);

            } else {
                topLayout.setVisibility(View.GONE);
            }

            // The back arrow is looked up inside topLayout, so it must be a child of the title
            // bar; it is wired even when the bar is hidden.
            ImageView backIV = (ImageView) topLayout.findViewById(R.id.back_container);
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

    }

    private void leaveApp(final Fragment fragment) {

        // setCancelable(false) below means only Ok or Cancel can close the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        SpannableString s = new SpannableString(
                GlobalController.programNameRegistered);
        s.setSpan(new AbsoluteSizeSpan(18, true), 3, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // getActivity returns null if the fragment was detached while the dialog
                        // was open; navigation is then skipped, but menuRequired is still reset.
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                        }
                        IndexMenuController.menuRequired = -1;
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();

    }

    public void fetchData(){
        JSONObject jsonObject1 = new JSONObject();
        // Only "action" is added to the empty object, so the request body is
        // {"action":"HearingCare"}.
        JSONObject jsonObject = generateJSONRequestONObject(jsonObject1);
        JSONHandler jsonHandler = new JSONHandler(getActivity());
        jsonHandler.postJSONRequest(jsonObject, true, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject jsonObject) throws JSONException {
                // On failure or a null body, the embedded area stays empty and this code attaches
                // no listener to Get Started.
                if(success && jsonObject != null){
                    // getJSONObject throws JSONException if "data" is missing or is not an object;
                    // response declares that exception, so it passes to the caller.
                    JSONObject data = jsonObject.getJSONObject("data");
                    WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(data.getString("body"), "", false, getString(R.string.full_host_url), false);
                    // Placed in child_container through the child fragment manager, so the page
                    // stays inside this fragment and off the activity back stack.
                    getChildFragmentManager().beginTransaction().replace(R.id.child_container, webViewControllerFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

                    Button getStarted = (Button) rootView.findViewById(R.id.get_started);
                    // data is captured and read at click time; a missing "getStarted" or "title"
                    // throws JSONException, which is rethrown as RuntimeException.
                    getStarted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                WebViewControllerFragment fragment = WebViewControllerFragment.create(data.getString("getStarted"), data.getString("title"), true, getString(R.string.full_host_url));
                                leaveApp(fragment);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }

                        }
                    });
                }
            }
        });

    }

    private JSONObject generateJSONRequestONObject(JSONObject jsonObject) {
        try {
            // put throws JSONException only for a null key, so with this literal key and string
            // value the catch is not reached.
            jsonObject.put("action", "HearingCare");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with ClassCastException unless the host implements
        // FragmentActionListener, so onBackPressed can use it without a null check.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implemenet FragmentActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {

        // Removal is delegated to the host activity; true is returned to the caller.
        fragmentActionListener.removeFragment();
        return true;

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
