package com.mobile.bnperks.interfaces;

/**
 * Told whether the member's elite package is active.
 */
public interface ElitePackageChange {
    void Change(Boolean isElite);
}
