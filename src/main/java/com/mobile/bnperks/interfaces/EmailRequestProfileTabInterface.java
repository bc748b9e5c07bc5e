package com.mobile.bnperks.interfaces;

/**
 * Implemented by the pager that hosts a form tab; the tab calls it to move on.
 */
public interface EmailRequestProfileTabInterface {
    void proceedToNextPage();
}
