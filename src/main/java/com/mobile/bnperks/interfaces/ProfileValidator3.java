package com.mobile.bnperks.interfaces;

/**
 * A family membership form page that can check its own fields.
 */
public interface ProfileValidator3 {
    Boolean validateFieldedd();
}
