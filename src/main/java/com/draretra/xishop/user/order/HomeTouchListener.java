/*
 * Tints the touched view grey on touch-down and white again on release, and on release starts the
 * main activity from the web payment screen.
 */
package com.draretra.xishop.user.order;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.R;

/**
 * The web payment page's home button: shaded while pressed, it opens the main screen on release.
 */
class HomeTouchListener implements View.OnTouchListener {

    final WebPayActivity activity;

    HomeTouchListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.c_grey));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.background_white));
            activity.startActivity(new Intent(activity, MainActivityGroup.class));
        }
        // Returning true claims the whole gesture; without it the view would not receive the
        // ACTION_UP that opens the main screen.
        return true;
    }
}
