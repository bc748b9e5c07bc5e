package com.mobile.bnperks.interfaces;

/**
 * Implemented by the main activity; registers (or, with null, removes) the elite package listener.
 */
public interface SetElitePackageChange {
    void setelitepackae(ElitePackageChange elitePackageChange);
}
