package com.mobile.bnperks.interfaces;

import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

/**
 * Implemented by the checkout pager fragment that hosts the billing, shipping and payment tabs.
 */
public interface BillingTabListener {
    void proceedToNextPage();

    ProfileInfoModel provideBillingProfile();
}
