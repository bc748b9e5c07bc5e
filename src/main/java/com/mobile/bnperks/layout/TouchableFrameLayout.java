package com.mobile.bnperks.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a view (the map of TouchableMapFragment) and reports when the user starts and stops
 * touching it. The touches still reach the wrapped view.
 */
public class TouchableFrameLayout extends FrameLayout {

    public interface OnChangeListener {
        /**
         * touched is true when the first finger goes down and false when the last one lifts or
         * the gesture is cancelled.
         */
        void onChange(boolean touched);
    }

    public OnChangeListener mOnChangeListener;

    public TouchableFrameLayout(Context context) {
        super(context);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnChangeListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mOnChangeListener.onChange(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mOnChangeListener.onChange(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
