/*
 * Shows the identity theft notification form and forwards each profile request to an
 * EmailRequestProfileController built over the inflated view. initialization hides the info text
 * when both the identity theft screen flag and the auto activation flag are set. It then creates
 * the controller and takes the parent fragment as the tab interface, so this fragment must be
 * nested in a parent that implements EmailRequestProfileTabInterface. Validation, reading the
 * fields and profile updates all go through the controller.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.EmailRequestProfileController;
import com.mobile.bnperks.interfaces.EmailProfileFormInterface;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

public class IdentityTheftNotificationForm extends Fragment implements EmailRequestProfileController.EmailRequestProfileInterface, EmailProfileFormInterface {
    private View rootView;
    private ProfileInfoModel profileInfo;
    private EmailRequestProfileController profileController;
    private EmailRequestProfileTabInterface emailRequestProfileTabInterface;
    private TextView tvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.identity_theft_notification_form, container, false);
        initialization();
        return rootView;
    }

    private void initialization() {
        tvInfo = (TextView) rootView.findViewById(R.id.tv_info);

        // Only the auto activation flag changes the view here; the manual flag is logged and has
        // no effect.
        if(IndexMenuController.packageDataModel.isShowIdentityTheftScreen())
        {
            Log.d("#fallback", "isShowIdeTheRestorationActivationManual() is : "+IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationManual());

            if (IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationManual()) {
                Log.e("Activation", "ActivateVisisble");

            }

            Log.d("#fallback", "isShowIdeTheRestorationActivationAuto () is : "+IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationAuto());
            if (IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationAuto()) {
                Log.e("Activation", "ActivateGone");
                tvInfo.setVisibility(View.GONE);
            }
        }

        // The text is set whether or not tvInfo was hidden above.
        tvInfo.setText(getString(R.string.GG_BP_WT));

        // The controller receives profileInfo as it stands at creation; later changes arrive
        // through updateProfileInfo.
        profileController = new EmailRequestProfileController(rootView, profileInfo, this, getActivity());
        emailRequestProfileTabInterface = (EmailRequestProfileTabInterface) getParentFragment();
    }

    @Override
    public void proceedToNextPage() {
        emailRequestProfileTabInterface.proceedToNextPage();
    }

    @Override
    public void updateProfileInfo(ProfileInfoModel model) {
        this.profileInfo = model;
        profileController.updateProfileInfo(model);
    }

    @Override
    public ProfileInfoModel getProfileInfoModelAsPerFields() {
        // Rebuilds the model from the current field values and keeps it as this fragment's copy
        // before returning it.
        profileInfo = profileController.updateProfileInfoModelAsPerFields();
        return profileInfo;
    }

    @Override
    public Boolean validateFields() {
        return profileController.validateFields();
    }

    @Override
    public void focusGeneratedOnEditText() {
    }
}
