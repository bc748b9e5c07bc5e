/*
 * Shows or hides the top action bar view of the screen it was built with; the context must be an
 * Activity or the cast throws ClassCastException.
 */
package com.mobile.bnperks.globalController;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mobile.bnperks.R;

public class TopBarHandler {
private Context context;
    public TopBarHandler(Context context) {
this.context = context;
    }
    /**
     * Hiding uses INVISIBLE, so the bar keeps its layout space; setVisibility is called only when
     * the state actually changes.
     */
    public void visibility(boolean visibility){
        View topbarView = ((Activity) context).findViewById(R.id.topActionBarView);
        if(visibility){
            if(topbarView.getVisibility() == View.VISIBLE){
                return;
            }else{
                topbarView.setVisibility(View.VISIBLE);
            }
        }else{
            if(topbarView.getVisibility() == View.INVISIBLE){
                return;
            }else{
                topbarView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
