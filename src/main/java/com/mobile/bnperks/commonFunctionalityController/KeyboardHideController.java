package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.KeyboardHideInterface;

/**
 * Hides the soft keyboard when the user touches any view under rootView that is not an EditText,
 * and then tells the optional KeyboardHideInterface. The touch is not consumed, so buttons and
 * lists still get it. Only the views present when the controller is built are watched.
 */
public class KeyboardHideController {

    private final Activity activity;
    private final KeyboardHideInterface listener;
    // An untaken touch passes up through every watched parent; it is handled once.
    private long handledDownTime = -1;

    public KeyboardHideController(Activity activity, View rootView) {
        this(activity, rootView, null);
    }

    public KeyboardHideController(Activity activity, View rootView, KeyboardHideInterface listener) {
        this.activity = activity;
        this.listener = listener;
        if (rootView != null) {
            watch(rootView);
        }
    }

    private void watch(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && event.getDownTime() != handledDownTime) {
                        handledDownTime = event.getDownTime();
                        GlobalFunction.hideKeyboard(activity);
                        if (listener != null) {
                            listener.tappedOutsideEditText();
                        }
                    }
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }
}
