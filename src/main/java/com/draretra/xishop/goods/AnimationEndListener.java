/*
 * Finishes the search activity when the animation this listener is attached to ends, so the page
 * closes only after that animation has played; start and repeat do nothing.
 */
package com.draretra.xishop.goods;

import android.view.animation.Animation;

/**
 * 搜索页淡出后关闭
 */
class AnimationEndListener implements Animation.AnimationListener {

    final SearchActivity activity;

    AnimationEndListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
