/*
 * When the watched view is touched, makes the reply box focusable by touch if it lacks focus. It
 * then scrolls the conversation to its last comment.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class FeedBackDetailsTouchListener implements View.OnTouchListener {
     final FeedBackDetailsActivity activity;

     FeedBackDetailsTouchListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!activity.etContent.hasFocus()) {
            activity.etContent.setFocusableInTouchMode(true);
        }
        activity.listview.setSelection(activity.list.size() - 1);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
