package com.mobile.bnperks.layout;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a quick horizontal fling into onSwipeLeft or onSwipeRight. Override
 * the one needed.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Claims the gesture so that the fling that ends it is delivered.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            if (start == null || end == null) {
                return false;
            }
            float distanceX = end.getX() - start.getX();
            float distanceY = end.getY() - start.getY();
            // Mostly sideways, long enough and fast enough; anything else is not a swipe.
            if (Math.abs(distanceX) <= Math.abs(distanceY)
                    || Math.abs(distanceX) < SWIPE_DISTANCE
                    || Math.abs(velocityX) < SWIPE_VELOCITY) {
                return false;
            }
            if (distanceX > 0) {
                onSwipeRight();
            } else {
                onSwipeLeft();
            }
            return true;
        }
    }
}
