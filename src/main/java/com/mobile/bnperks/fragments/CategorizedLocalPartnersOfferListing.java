/*
 * Lists the local partners of one category. create() puts the category id and name into arguments,
 * which onCreate reads. onCreateView then titles the action bar, attaches a listener and places a
 * CategorizedPartnerFragment in the child container. Action bar events are routed as follows: sort
 * requests go to that child, the map request adds a nearby-partner map over this screen, and back
 * hands removal to the host, which must implement FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.layout.LocalPartnerActionBar;
import com.mobile.bnperks.models.standardModel.LocalParticipantsModel;

public class CategorizedLocalPartnersOfferListing extends BaseFragment {

    private View rootview;
    private int categoryId = 0;
    private String categoryName = "";
    public static int POP_RESPONSE_CODE = 2;
    private static int REQUEST_CODE = 1;
    private LocalPartnerActionBar actionBar;
    private CategorizedPartnerFragment categorizedPartnerFragment;
    private FragmentActionListener fragmentActionListener = null;
    LocalParticipantsModel localParticipantsModel;

    public CategorizedLocalPartnersOfferListing() {
    }

    /**
     * This is an instance method, so callers need a throwaway instance, as in new
     * CategorizedLocalPartnersOfferListing().create(id, name). The returned fragment is a separate
     * object from the receiver.
     */
    public CategorizedLocalPartnersOfferListing create(int category_id, String category_name) {
        CategorizedLocalPartnersOfferListing fragment = new CategorizedLocalPartnersOfferListing();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", category_id);
        bundle.putString("categoryName", category_name);
        fragment.setArguments(bundle);
        Log.d("CategorizedListing", "create: called ");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments, categoryId stays 0 and categoryName stays "".
        if (bundle == null) return;
        categoryId = bundle.getInt("categoryId", 0);
        categoryName = bundle.getString("categoryName", "");

        Log.d("CategorizedListing", "onCreate: called with Cat Name=>  " + categoryName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.categorized_local_partners_offer_listing, container, false);
        Log.e("CategorizedListing", " onCreateView() is invoked...");
        initialization();
        return rootview;
    }

    /**
     * Runs on every view creation: the action bar is titled and given its listener, and then a
     * fresh child listing is inserted.
     */
    private void initialization() {
        initializeVariables();
        initializeActionBar();
        addCategorizedPartnerFragment();
    }

    private void initializeActionBar() {

        actionBar = rootview.findViewById(R.id.categorized_local_partners_offer_listing_header);
        actionBar.setTitle(categoryName);
        // SortListener connects the action bar's sort, map and back events to this fragment.
        actionBar.listener = new SortListener();
    }

    private void initializeVariables() {
    }

    private class SortListener implements LocalPartnerActionBar.LocalPartnerActionBarListener {
        @Override
        public void sortBy(int index) {
            // The guard drops a sort request if the child listing has not been created yet.
            if (categorizedPartnerFragment != null) {
                categorizedPartnerFragment.sortBy(index);
            }
        }

        @Override
        public void showMap() {
            // Opens the map with the same category this listing was created for.
            goToNearByPartnerMap(categoryId, categoryName);
        }

        @Override
        public void backPressed() {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after the host removes this screen, marking the back press as handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException for hosts lacking FragmentActionListener, because
        // onBackPressed calls it without a null check.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }

    /**
     * Uses add rather than replace, so this listing stays under the map and popping the back stack
     * returns to it. It also resets the shared menu fields.
     */
    public void goToNearByPartnerMap(int cat_id, String cat_name) {
        Log.d("CategorizedListing", "goToNearByPartnerMap: called with Cat Name=>  " + cat_name);
        NearbyPartnerMapFragment nearbyPartnerMapFragment = new NearbyPartnerMapFragment().create(cat_id, cat_name);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_container, nearbyPartnerMapFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }


    /**
     * Uses the child fragment manager so the listing lives inside this fragment's layout. Because
     * it uses replace, each new view gets a fresh child, and the categorizedPartnerFragment field
     * always points to the latest one used for sorting.
     */
    private void addCategorizedPartnerFragment() {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Log.d("CategorizedListing", "addCategorizedPartnerFragment: called with Cat Name=>  " + categoryName);
        categorizedPartnerFragment = CategorizedPartnerFragment.newInstance(categoryId, categoryName);
        fragmentTransaction.replace(R.id.categorized_partner_container, categorizedPartnerFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }
}
