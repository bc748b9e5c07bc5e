/*
 * Shows read-only profile and bank details in text views that are bound in onCreateView. The data
 * is pushed in later through ProfileDataListener.updateViewsOnResponse, and a
 * KeyboardHideController is attached to the root view.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

public class OtherViewFragment extends Fragment implements ProfileDataListener
{
    View rootView;
    TextView bank_id, bank_name, last_login, current_location, genId, appVersion, tvBankPackageName;

    int Keesler_Ultimate_Checking = 235;
    int Keesler_Ultimate_Benefits = 9784;
    int PACKAGE_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView =inflater.inflate(R.layout.other_view, container, false);

        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));

        initialization();

        return rootView;
    }

    private void initialization() {

        genId               = (TextView) rootView.findViewById(R.id.genId);
        bank_id             = (TextView) rootView.findViewById(R.id.bank_id);
        bank_name           = (TextView) rootView.findViewById(R.id.bank_name);
        tvBankPackageName   = (TextView) rootView.findViewById(R.id.tv_bank_package_name);
        last_login          = (TextView) rootView.findViewById(R.id.last_login);
        current_location    = (TextView) rootView.findViewById(R.id.current_location);

    }

    /**
     * Precondition: the views must already be bound, because a call before onCreateView finds null
     * text views; each field except the package name is trimmed, so a null value for those throws
     * NullPointerException.
     */
    private void updateProfileFields(ProfileInfoModel profileInfoModel) {
        Log.d("ProfileInfo", " Package Name & ID=> "+profileInfoModel.getBank_pacakge_name()+" , ID=> "+profileInfoModel.getBank_package_id());
        tvBankPackageName.setText(profileInfoModel.getBank_pacakge_name());
        genId.setText(profileInfoModel.getGenID().trim());
        bank_id.setText(profileInfoModel.getBankId().trim());
        bank_name.setText(profileInfoModel.getBank_name().trim());
        last_login.setText(profileInfoModel.getLastLogin().trim());
        current_location.setText(profileInfoModel.getLocationInfo().trim());

    }

    /**
     * Entry point for profile data; it writes the model straight into the bound views.
     */
    @Override
    public void updateViewsOnResponse(ProfileInfoModel profileInfoModel) {
        updateProfileFields(profileInfoModel);
    }
}
