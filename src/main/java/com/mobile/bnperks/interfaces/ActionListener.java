package com.mobile.bnperks.interfaces;

/**
 * Told when an asynchronous action (such as a list fetch) has finished.
 */
public interface ActionListener {
    void actionCompleted(boolean success);
}
