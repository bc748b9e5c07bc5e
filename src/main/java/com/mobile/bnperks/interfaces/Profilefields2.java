package com.mobile.bnperks.interfaces;

import com.mobile.bnperks.models.ProfileTabModel;

/**
 * A family membership form page that receives the fetched ProfileTabModel.
 */
public interface Profilefields2 {
    void profileModel(ProfileTabModel profileModel);
}
