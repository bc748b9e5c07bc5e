package com.mobile.bnperks.interfaces;

/**
 * Implemented by the billing and shipping tabs; BillingProfileContoller reports focus and a
 * valid submit through it.
 */
public interface BillingProfileControllerInterface {
    void focusGeneratedOnEditText();

    void proceedToNextPage();
}
