package com.mobile.bnperks.interfaces;

/**
 * Implemented by the family membership pager; each form page registers itself with it.
 */
public interface SettingTabInteface {
    void tabsetting(TabScrolled tabScrolled);
}
