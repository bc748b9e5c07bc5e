/*
 * Every touch the RecyclerView offers to this listener first goes to a GestureDetector. When the
 * detector reports a completed single tap, the row under that event becomes an onClick. A long
 * press is handled in the detector's own callback and becomes an onLongClick. Both paths turn the
 * row into a position through positionOf and drop NO_POSITION the same way.
 */
package com.mobile.bnperks.helperManager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on RecyclerView rows, with the row's adapter position. Touches
 * that fall between rows are ignored.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true for a tap's
                // ACTION_UP, which is the only signal onInterceptTouchEvent uses to fire onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is looked up from the press point the detector hands over, not from any
                // event seen by onInterceptTouchEvent.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = positionOf(recyclerView, child);
                if (position != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.onLongClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The row is taken from the event's own coordinates, so for a tap it is the row under the
        // lifting finger.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e)) {
            int position = positionOf(recyclerView, child);
            if (position != RecyclerView.NO_POSITION && clickListener != null) {
                clickListener.onClick(child, position);
            }
        }
        // The row's own views still receive the touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private static int positionOf(RecyclerView recyclerView, View child) {
        // getChildAdapterPosition can itself return NO_POSITION, so callers check the result
        // rather than only the null child.
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }
}
