package com.mobile.bnperks.helperManager;

import com.mobile.bnperks.SupportClass.ConciergeValidateTimeController;

/**
 * Tells whether the concierge is available now. The opening hours are kept in one place,
 * ConciergeValidateTimeController.checkTime().
 */
public class TimeChecker {

    public boolean isActive() {
        return new ConciergeValidateTimeController().checkTime();
    }
}
