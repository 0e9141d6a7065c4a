/*
 * When the feedback form's text box is touched without focus, it is made focusable by touch.
 * Returning false lets the touch still reach the box's own handling.
 */
package com.valvavia.cyvelix;

import android.view.MotionEvent;
import android.view.View;

class FeedBackEditTouchListener implements View.OnTouchListener {
     final FeedBackActivity activity;

     FeedBackEditTouchListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!activity.etContent.hasFocus()) {
            activity.etContent.setFocusableInTouchMode(true);
        }
        return false;
    }
}
