/*
 * Holds a single root view that subclasses search for child widgets and hand out through
 * getRootView.
 */
package com.mobile.bnperks.viewHolder;

import android.view.View;

public class CentralViewHolder {
    private View rootView;
    
    public CentralViewHolder(View view){
        this.rootView = view;
    }
    
    public View getRootView() {
        return rootView;
    }
}
