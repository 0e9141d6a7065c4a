/*
 * An animation listener that acts only when its animation ends, then makes the info_view and
 * close_btn views of RegisterRewardActivity visible; start and repeat do nothing.
 */
package com.draretra.xishop;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the rules and their close button once the cover has faded in.
 */
class InfoViewAnimationListener implements Animation.AnimationListener {
    final RegisterRewardActivity activity;

    InfoViewAnimationListener(RegisterRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both views are looked up on the activity each time, so the listener holds no view
        // references and needs a layout with both ids in it.
        activity.findViewById(R.id.info_view).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
