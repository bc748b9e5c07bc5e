package com.mobile.bnperks.interfaces;

import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

/**
 * The profile tab of an e-mail request pager.
 */
public interface EmailProfileFormInterface {
    void updateProfileInfo(ProfileInfoModel profileInfo);

    ProfileInfoModel getProfileInfoModelAsPerFields();

    Boolean validateFields();
}
