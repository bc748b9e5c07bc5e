package com.mobile.bnperks.interfaces;

/**
 * A form page that says whether the pager may leave it.
 */
public interface TabScrolled {
    Boolean tabscrolled();
}
