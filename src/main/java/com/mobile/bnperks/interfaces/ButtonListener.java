package com.mobile.bnperks.interfaces;

/**
 * Forwards a button press made in one file to the class that handles it.
 */
public interface ButtonListener {
    void buttonClickedInAnotherFile();
}
