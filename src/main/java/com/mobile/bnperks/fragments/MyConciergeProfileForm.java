/*
 * Child fragment for the profile part of the concierge email form. An
 * EmailRequestProfileController built over its view owns the fields. The fragment pushes profile
 * updates into it, reads field values back into a model, delegates validation, and passes
 * proceedToNextPage to a parent that must implement EmailRequestProfileTabInterface.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.EmailRequestProfileController;
import com.mobile.bnperks.interfaces.EmailProfileFormInterface;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

public class MyConciergeProfileForm extends Fragment implements EmailRequestProfileController.EmailRequestProfileInterface , EmailProfileFormInterface {

    private View rootView;
    private EmailRequestProfileController profileController;
    private EmailRequestProfileTabInterface emailRequestProfileTabInterface;
    /**
     * Last profile model pushed in by updateProfileInfo or read back from the fields.
     */
    private  ProfileInfoModel profileInfo;

    public MyConciergeProfileForm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_concierge_email_form, container, false);
        initialization();
        return rootView;
    }

    private void initialization() {
        // Gets profileInfo as it is at view creation, which is null unless updateProfileInfo ran
        // earlier.
        profileController = new EmailRequestProfileController(rootView,profileInfo, this, getActivity());
        emailRequestProfileTabInterface = (EmailRequestProfileTabInterface)getParentFragment();
    }

    @Override
    public void proceedToNextPage() {

        // Forwards to the parent fragment cast in initialization.
        emailRequestProfileTabInterface.proceedToNextPage();
    }

    @Override
    public void updateProfileInfo(ProfileInfoModel infoModel) {
        // The cached model is replaced, then the controller's fields are updated from it; this
        // needs the controller created in onCreateView.
        profileInfo = infoModel;
        profileController.updateProfileInfo(infoModel);
    }

    @Override
    public ProfileInfoModel getProfileInfoModelAsPerFields() {
        // Replaces the cached model with the values currently in the fields and returns it.
        profileInfo = profileController.updateProfileInfoModelAsPerFields();
        return profileInfo;
    }

    @Override
    public Boolean validateFields() {
        return profileController.validateFields();
    }

    /**
     * Required by the interface; focus events are ignored here.
     */
    @Override
    public void focusGeneratedOnEditText() {

    }
}
