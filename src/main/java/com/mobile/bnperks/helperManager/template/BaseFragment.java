package com.mobile.bnperks.helperManager.template;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens shown in the main activity's frame_container. The activity hands the Back
 * key to the screen on top through onBackPressed, and tells it when the activity resumes.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Handles the Back key for this screen.
     * @return true when Back was consumed
     */
    public abstract boolean onBackPressed();

    /**
     * Called by the host activity's onResume while this fragment is on screen. Does nothing unless
     * a screen overrides it.
     */
    public void onActivityResume(Activity activity) {
    }
}
