/*
 * A billing tab fragment that delegates form work to BillingProfileContoller, which is built in
 * onCreateView from the inflated view and the current profileInfo. updateProfileInfo stores a
 * model and pushes it to the controller, so it needs onCreateView to have run first. The parent
 * fragment is taken as the BillingTabListener, and proceedToNextPage forwards to it. Validation,
 * reading fields back into a model, and tab-scroll handling all pass straight through to the
 * controller.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.BillingProfileContoller;
import com.mobile.bnperks.interfaces.BillingProfileControllerInterface;
import com.mobile.bnperks.interfaces.BillingTabListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

public class BillingProfile extends Fragment implements BillingProfileControllerInterface, BillingViewControllerFragment.BillingViewControllerInterface {

    public View rootView;

    private ProfileInfoModel profileInfo;
    private BillingProfileContoller billingProfileContoller;
    private BillingTabListener billingShippingProfileListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.billing_profile, container, false);

        initialization();

        return rootView;
    }

    private void initialization(){

        // profileInfo is whatever updateProfileInfo set before the view was created, or null if it
        // has not been called yet.
        billingProfileContoller = new BillingProfileContoller(rootView, profileInfo, this, getActivity());

        // A parent that is not a BillingTabListener throws ClassCastException here, and a missing
        // parent leaves the listener null.
        billingShippingProfileListener = (BillingTabListener) this.getParentFragment();
    }

    public void updateProfileInfo(ProfileInfoModel profileInfo){

        this.profileInfo = profileInfo;

        billingProfileContoller.updateProfileInfo(profileInfo);
    }

    /**
     * Builds a model from the current form fields through the controller, whereas
     * getBillingProfileInfo returns the last model passed in, not the edits.
     */
    public ProfileInfoModel updateProfileInfoModelAsPerFields(){
        return billingProfileContoller.updateProfileInfoModelAsPerFields();
    }

    @Override
    public void proceedToNextPage() {

        Log.d("#billing", " proceedToNextPage");

        if(billingShippingProfileListener == null)
            Log.d("#billing", " billingShippingProfileListener is null");
        else
            Log.d("#billing", " billingShippingProfileListener is not null");

        billingShippingProfileListener.proceedToNextPage();
    }

    @Override
    public void focusGeneratedOnEditText() {

    }

    public ProfileInfoModel getBillingProfileInfo() {
        return profileInfo;
    }

    @Override
    public Boolean validateFields() {

        return billingProfileContoller.validateFields();
    }

    @Override
    public void tabScrolledToCurrent() {
        Log.d("scroll", "billing called");
        // Lets the controller react when this tab becomes the visible one.
        billingProfileContoller.tabScrolledToCurrent();
    }
}
