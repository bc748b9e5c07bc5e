package com.mobile.bnperks.helperManager;

import android.content.Context;

/**
 * A divider between RecyclerView rows, drawn with the theme's list divider. The drawing is
 * AndroidX's DividerItemDecoration.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
