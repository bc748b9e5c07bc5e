/*
 * Shipping-address tab whose fields are managed by BillingProfileContoller and which can mirror
 * the billing profile supplied by the parent fragment. A checkbox image flips checkBoxToggle. When
 * checked, the billing profile is fetched from the parent BillingTabListener and loaded into the
 * fields; when unchecked, the controller's updateProfileInfoForUncheck is called. Focusing an edit
 * text unchecks the box, and checkForCopyBillingFields refreshes the copy only while the box is
 * checked. Validation, tab scrolling and next-page calls pass straight through to the controller
 * or the parent.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.BillingProfileContoller;
import com.mobile.bnperks.interfaces.BillingProfileControllerInterface;
import com.mobile.bnperks.interfaces.BillingTabListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

public class ShippingProfile extends Fragment implements BillingProfileControllerInterface, BillingViewControllerFragment.BillingViewControllerInterface {

    private ImageView sameProfileDetailCheck;
    /**
     * Starts true to match the active checkbox image that initialization sets; checkBoxToggler
     * always changes the image and this flag together.
     */
    private Boolean checkBoxToggle = true;
    private ProfileInfoModel profileInfo;
    private BillingProfileContoller billingProfileContoller;
    public View rootView;
    private BillingTabListener billingShippingProfileListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.shipping_profile, container, false);
        initialization();
        return rootView;
    }

    private void initialization() {
        // profileInfo is still null here unless it was set earlier; updateProfileInfo itself uses
        // the controller, so it works only after onCreateView has run.
        billingProfileContoller = new BillingProfileContoller(rootView, profileInfo,this, getActivity());
        sameProfileDetailCheck = (ImageView) rootView.findViewById(R.id.sameProfileDetailCheck);
        sameProfileDetailCheck.setOnClickListener(new EventHandler());
        // The parent fragment must implement BillingTabListener; it supplies the billing profile
        // and receives proceedToNextPage.
        billingShippingProfileListener = (BillingTabListener) getParentFragment();
        sameProfileDetailCheck.setImageResource(R.drawable.checkbox_active);
    }

    public void updateProfileInfo(ProfileInfoModel profileInfo) {
        this.profileInfo = profileInfo;
        billingProfileContoller.updateProfileInfo(profileInfo);
    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {

                case R.id.sameProfileDetailCheck:
                    checkBoxHandler();
                    break;
            }

        }
    }

    private void checkBoxToggler() {
        if (checkBoxToggle) {
            sameProfileDetailCheck.setImageResource(R.drawable.checkbox);
            checkBoxToggle = false;
        } else {
            sameProfileDetailCheck.setImageResource(R.drawable.checkbox_active);
            checkBoxToggle = true;
        }
    }

    private void checkBoxHandler() {

        // The state flips first and the branch acts on the new value: going from checked to
        // unchecked calls updateProfileInfoForUncheck, and going from unchecked to checked copies
        // the billing fields.
        checkBoxToggler();

        if (checkBoxToggle) {
            copyBillingFields();
        } else {
            billingProfileContoller.updateProfileInfoForUncheck();
        }
    }

    public void copyBillingFields() {
        // Overwrites profileInfo with whatever the parent returns, then pushes that model into the
        // fields.
        profileInfo = fetchBillingProfile();
        billingProfileContoller.updateProfileInfo(profileInfo);

    }

    public void checkForCopyBillingFields() {
        // Does nothing while the box is unchecked, so shipping fields the user edited are not
        // overwritten.
        if (!checkBoxToggle) return;
        copyBillingFields();
    }

    private ProfileInfoModel fetchBillingProfile() {
        return billingShippingProfileListener.provideBillingProfile();
    }

    public ProfileInfoModel updateProfileInfoModelAsPerFields() {
        return billingProfileContoller.updateProfileInfoModelAsPerFields();
    }

    @Override
    public void focusGeneratedOnEditText() {
        // Editing a field means shipping may no longer match billing, so the box is unchecked; the
        // field contents are left untouched.
        if (checkBoxToggle) checkBoxToggler();
    }

    @Override
    public void proceedToNextPage() {
        billingShippingProfileListener.proceedToNextPage();
    }

    @Override
    public Boolean validateFields() {
        return billingProfileContoller.validateFields();
    }

    @Override
    public void tabScrolledToCurrent() {
        billingProfileContoller.tabScrolledToCurrent();
    }

}
