package com.mobile.bnperks.interfaces;

/**
 * Implemented by the family membership pager; true moves it to the next tab.
 */
public interface eventclicked {
    void changeTab(Boolean change);
}
