/*
 * A ViewPager whose paging can be switched off with setPagingEnabled, which starts enabled. While
 * enabled, both touch handlers defer to ViewPager and log its result. While disabled, both return
 * true, so every touch is intercepted from the children and then consumed without moving the
 * pager.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerController extends ViewPager {


    private boolean enabled;


    private final int MIN_DISTANCE = 2;

    private float currentTouch;
    private float touchStart;
    private float touchEnd;

    public ViewPagerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.enabled) {
            Boolean superReturn =  super.onTouchEvent(event);
            Log.d("check", " superReturn in onTouchEvent " + superReturn);
            return superReturn;

        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.enabled) {
            Boolean superReturn =  super.onInterceptTouchEvent(event);
            Log.d("check", " superReturn in onInterceptTouchEvent " + superReturn);
            return superReturn;
        }

        // Returning true while disabled sends the gesture to this view's onTouchEvent, which
        // swallows it, so neither the pages nor their child views react.
        return true;
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }



}
