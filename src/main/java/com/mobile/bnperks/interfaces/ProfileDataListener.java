package com.mobile.bnperks.interfaces;

import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

/**
 * A profile tab that shows the fetched profile.
 */
public interface ProfileDataListener {
    void updateViewsOnResponse(ProfileInfoModel profileInfo);
}
