package com.mobile.bnperks.interfaces;

/**
 * Implemented by the family membership pager; true sends the user back to the first page.
 */
public interface ValidationInterface {
    void validationfields(Boolean validationFailed);
}
