package com.mobile.bnperks.interfaces;

/**
 * Told when the settings icon of the notification inbox is tapped.
 */
public interface SettingsClickListener {
    void onClickEv();
}
