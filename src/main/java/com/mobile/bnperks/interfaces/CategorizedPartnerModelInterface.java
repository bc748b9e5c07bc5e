package com.mobile.bnperks.interfaces;

/**
 * A row of the categorized partner list. Partner type 0 is a general partner; any other value is
 * a special partner.
 */
public interface CategorizedPartnerModelInterface {
    int getPartnerType();

    void setPartnerType(int partnerType);
}
