package com.mobile.bnperks.interfaces;

/**
 * Told by KeyboardHideController when the user taps outside an EditText.
 */
public interface KeyboardHideInterface {
    void tappedOutsideEditText();
}
