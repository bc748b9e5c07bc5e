package com.mobile.bnperks.helperManager.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A screen whose view is built once. Going back to it from the back stack shows the same view
 * again, with its loaded data and scroll state, instead of building and fetching it anew.
 * Subclasses build their view in loadView instead of onCreateView.
 */
public abstract class PersistentFragment extends BaseFragment {

    private View persistentView;

    /**
     * Builds this screen's view. Called only the first time the view is needed.
     */
    public abstract View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (persistentView == null) {
            persistentView = loadView(inflater, container, savedInstanceState);
        } else {
            // The kept view may still hang on the container it was shown in before.
            ViewParent parent = persistentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(persistentView);
            }
        }
        return persistentView;
    }
}
