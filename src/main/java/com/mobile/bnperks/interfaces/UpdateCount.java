package com.mobile.bnperks.interfaces;

/**
 * Implemented by the main activity; refreshes the unread notification badge.
 */
public interface UpdateCount {
    void updateNotificationCount(boolean status);
}
