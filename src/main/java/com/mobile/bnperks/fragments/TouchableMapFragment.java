/*
 * Wraps the map view in a TouchableFrameLayout so that a listener can hear about touches on the
 * map. It also stores the user's answer to a location-settings request in a static flag.
 * onCreateView wraps the view built by the superclass. getView still returns the unwrapped map
 * view. setListener needs onCreateView to have run first.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.mobile.bnperks.layout.TouchableFrameLayout;

public class TouchableMapFragment extends SupportMapFragment {

    private View mOriginalContentView;
    private TouchableFrameLayout frameLayout;
    private static final String TAG="#locTouchMapFrag";
    /**
     * The request code onActivityResult checks; results with any other code are ignored.
     */
    protected final int REQUEST_CHECK_SETTINGS=1;

    public TouchableMapFragment() {
        super();
        Log.d(TAG, " TouchableMapFragment const is called ");
        mOriginalContentView = null;
        Log.d(TAG, " setting mOriginalContentView = null");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        Log.e(TAG, "TouchableMapFragment onCreateView() is invoked...");

        // Kept so that getView can return the map's own view rather than the wrapper.
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);

        /* Wrap the map view in a layout that reports touches */
        frameLayout= new TouchableFrameLayout(getActivity().getApplicationContext());
         frameLayout.addView(mOriginalContentView);
        return frameLayout;
    }

    public void setListener(TouchableFrameLayout.OnChangeListener mOnChangeListener) {
        if(frameLayout==null)
            Log.d("ranger"," nullListener ");
        else
            Log.d("ranger"," nonnullListener ");

        // frameLayout is only assigned in onCreateView, so this needs the view to have been
        // created already.
        frameLayout.mOnChangeListener = mOnChangeListener;
    }

    @Override
    public View getView() {
        return mOriginalContentView;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){

        Log.e("#local","onActivityResult() of Touchable");

        if(requestCode==REQUEST_CHECK_SETTINGS){
            // Result codes other than OK and CANCELED leave shouldFetch unchanged.
            switch (resultCode){
                case Activity.RESULT_OK:
                    Log.d("#local","resultCode for GPS +ve"+resultCode);
                    // Static field on ZipRangeControllerFragment, so the answer is visible through
                    // that class rather than this instance.
                    ZipRangeControllerFragment.shouldFetch=true;
                    Log.d("#local","accepted");
                    break;
                case Activity.RESULT_CANCELED:
                    Log.d("#local","resultCode for GPS -ve"+resultCode);
                    ZipRangeControllerFragment.shouldFetch=false;
                    Log.d("#local","denied");
                    break;
            }
        }

    }
}
