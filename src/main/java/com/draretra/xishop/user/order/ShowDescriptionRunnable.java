package com.draretra.xishop.user.order;

import android.view.View;

/**
 * Shows the coupon description popup, unless it is already open.
 */
class ShowDescriptionRunnable implements Runnable {

    final CouponSeletorActivity activity;

    ShowDescriptionRunnable(CouponSeletorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A visible msgBg means the popup is already open. The check keeps a repeated post from
        // showing it again.
        if (activity.msgBg.getVisibility() != View.VISIBLE) {
            activity.showDescription();
        }
    }
}
