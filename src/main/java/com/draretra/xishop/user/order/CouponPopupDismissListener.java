/*
 * Each time a popup using this listener closes, it clears the activity's mTopPopupWindow reference
 * and hides its msgBg view.
 */
package com.draretra.xishop.user.order;

import android.view.View;
import android.widget.PopupWindow;

class CouponPopupDismissListener implements PopupWindow.OnDismissListener {

    final CouponSeletorActivity        activity;

    CouponPopupDismissListener(CouponSeletorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.mTopPopupWindow = null;
        activity.msgBg.setVisibility(View.GONE);
    }
}
