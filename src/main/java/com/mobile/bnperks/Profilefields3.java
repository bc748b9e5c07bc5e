package com.mobile.bnperks;

import com.mobile.bnperks.models.ProfileTabModel;

/**
 * Interface - Profilefields3
 * Callback that receives a ProfileTabModel.
 *
 */

public interface Profilefields3
{
    /**
     * Implementers receive the ProfileTabModel the caller passes in.
     */
    void profileModel(ProfileTabModel profileModel);
}
