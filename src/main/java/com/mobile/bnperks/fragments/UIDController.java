/*
 * Presents two tappable rows: one opens a fixed web page in a WebViewControllerFragment with its
 * back button hidden, the other opens an identity-theft reporting fragment. Both replace
 * frame_container's content with a fade and go on the back stack, so back returns here. The host
 * must implement FragmentActionListener, which onBackPressed uses to remove this screen.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class UIDController extends BaseFragment {

    private View rootview;

    private FragmentActionListener fragmentActionListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate ( R.layout.layout_uid_controller, container, false );
        initialization ();

        return rootview;

    }

    @Override
    public void onResume() {
        super.onResume ();
    }

    private void initialization() {
        RelativeLayout certificate = (RelativeLayout) rootview.findViewById ( R.id.get_your_certificate_of_coverage );
        // Each row gets its own EventHandler instance, and one class serves both rows because
        // onClick branches on the clicked view's id.
        certificate.setOnClickListener ( new EventHandler () );
        RelativeLayout identityTheft = (RelativeLayout) rootview.findViewById ( R.id.report_identity_theft );
        identityTheft.setOnClickListener ( new EventHandler () );
    }


    @Override
    public boolean onBackPressed() {
        // Removal goes through the host's listener, and the press is reported as handled.
        fragmentActionListener.removeFragment ();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach ( context );
        if (context instanceof FragmentActionListener)
            fragmentActionListener = (FragmentActionListener) context;
        else
            throw new ClassCastException ( context.toString () + " must implemenet FragmentActionListener" );
    }

    private void handleUIDVPN(String URL, String title) {

        // An empty URL makes this a no-op, so no web fragment is pushed.
        if (URL.isEmpty ()) return;

        // The cast that follows requires create to return a WebViewControllerFragment, so
        // hideBackButton can run before the fragment is shown.
        Fragment fragment = WebViewControllerFragment.create (URL, title,true,getString ( R.string.full_host_url ));
        // Hide back button
        WebViewControllerFragment.class.cast ( fragment ).hideBackButton ();

        getActivity ().getSupportFragmentManager ().beginTransaction ()
                .replace ( R.id.frame_container, fragment ).setTransition ( FragmentTransaction.TRANSIT_FRAGMENT_FADE )
                .addToBackStack ( null )
                .commit ();
    }

    // Event handling
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click from any view other than the two rows matches no case and does nothing.
            switch (v.getId ()) {
                case R.id.get_your_certificate_of_coverage:
                    handleUIDVPN ("https://www.gengold.com/api/raw/idtPLUS_app.php?programCode=02&platformCode=04" , "Ultimate ID® Plus");

                    break;
                case R.id.report_identity_theft:
                    // A new controller is built on every tap, so each report starts from a fresh
                    // fragment.
                    IdentityTheftcontrollerFnbt controller = new IdentityTheftcontrollerFnbt ();
                    getActivity ().getSupportFragmentManager ().beginTransaction ()
                            .replace ( R.id.frame_container, controller ).setTransition ( FragmentTransaction.TRANSIT_FRAGMENT_FADE )
                            .addToBackStack ( null )
                            .commit ();
                    break;
            }
        }
    }
}
