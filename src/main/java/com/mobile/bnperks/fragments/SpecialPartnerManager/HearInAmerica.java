/*
 * Shows a partner page with an optional title bar, an embedded web page loaded from a configured
 * local URL, and a Get Started button. After the user confirms in a dialog, that button opens a
 * second configured URL in the activity's main container. The title text and the bar's visibility
 * come from the arguments set by newInstance; onCreate reads them before onCreateView builds the
 * view. Both URLs are read from the shared ConfigURLInfo instance. Back and the confirmed
 * navigation both go through the host activity, which must implement FragmentActionListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.ConfigManager.DataInfo.ConfigURLInfo;
import com.mobile.bnperks.models.standardModel.ConfigManager.DataInfo.HearInURLInfo;
import com.mobile.globalController.GlobalController;

/**
 * Shows the Hear In America partner page.
 * Activities that contain this fragment must implement
 * {@link FragmentActionListener}.
 * Use the {@link HearInAmerica#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HearInAmerica extends BaseFragment {

    private View rootView;

    /**
     * Defaults used when no arguments were set, for example through the empty constructor: an
     * empty title and a visible bar.
     */
    private String name = "";
    private boolean showHeader = true;

    private FragmentActionListener fragmentActionListener = null;

    public HearInAmerica() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HearInAmerica.
     */
    public static HearInAmerica newInstance(String name, boolean showHeader) {
        HearInAmerica fragment = new HearInAmerica();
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
            // The defaults also cover a bundle that lacks one key, so a missing "showHeader" still
            // shows the bar.
            name = bundle.getString("name", "");
            showHeader = bundle.getBoolean("showHeader", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.e("#config","HearInAmerica onCreate() is invoked...");
        rootView = inflater.inflate(R.layout.fragment_hear_in_america, container, false);

        initialization();

        return rootView;
    }

    private void initialization() {


            Log.d("#config","HearInAmerica initialization() is called");
            RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar_view_hear_in_america);
            TextView tv = (TextView) rootView.findViewById(R.id.bar_text);

            // The bar is made visible only when it is GONE, so a bar that the layout marks
            // INVISIBLE stays invisible.
            if(showHeader) {

                if(topLayout.getVisibility() == View.GONE) {
                    topLayout.setVisibility(View.VISIBLE);
                }

                tv.setText(name);

            } else {
                topLayout.setVisibility(View.GONE);
            }

            // hearInInfo is final so the Get Started click listener below can capture it and read
            // the full-page URL when tapped.
            ConfigURLInfo configURLInfos = ConfigURLInfo.getSharedInstance(getActivity());
            final HearInURLInfo hearInInfo  = configURLInfos.hearInURLInfo;
            Log.d("#config","setting HearInURLInfo object equals to ConfigURLInfo's object's HearInURLInfo's object");

                // The embedded page uses the local URL. It is added into child_container in this
                // fragment's layout, through this fragment's child fragment manager.
                WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(hearInInfo.hearInAmericaLocalURL, "", false, getString(R.string.full_host_url));
                // Uses the child fragment manager, so the embedded page is tied to this fragment
                // and is not added to the activity's back stack.
                getChildFragmentManager().beginTransaction().replace(R.id.child_container, webViewControllerFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

                Log.d("hearInAmericaURL","hearInInfo.hearInAmericaURL ==> " + hearInInfo.hearInAmericaURL);

        Button getStarted = (Button) rootView.findViewById(R.id.get_started);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unlike the embedded page, this one gets a title, and it is shown only after the
                // user taps Ok in leaveApp.
                WebViewControllerFragment fragment = WebViewControllerFragment.create(hearInInfo.hearInAmericaURL, "Hear In America", true, getString(R.string.full_host_url));
                leaveApp(fragment);

            }
        });

    }

    private void leaveApp(final Fragment fragment) {

        // setCancelable(false) below stops Back or an outside tap from closing the dialog, so the
        // user must choose Ok or Cancel.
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
                            // The target replaces the contents of frame_container and goes on the
                            // back stack, so Back returns to this page.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                        }
                        IndexMenuController.menuRequired = -1;
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no navigation happens.
                alertDialog.cancel();
            }
        });

        alertDialog.show();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with ClassCastException unless the host implements
        // FragmentActionListener, so onBackPressed can use the listener without a null check.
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

    public void onButtonPressed(Uri uri) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
