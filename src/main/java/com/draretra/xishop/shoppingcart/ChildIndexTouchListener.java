/*
 * Records which of the three equal-width slots on a recommendation page the finger was lifted
 * over, storing the result in activity.childIndex for RecommendItemClickListener.
 */
package com.draretra.xishop.shoppingcart;

import android.view.MotionEvent;
import android.view.View;

import com.draretra.xishop.base.App;

class ChildIndexTouchListener implements View.OnTouchListener {

    final ShoppingCartActivity activity;

    ChildIndexTouchListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 抬起时记录点击的是一页中的第几个商品
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: a 1080 px side gives 360 px slots, so a lift at x = 700 gives index 1.
            float childWidth = App.getMinScreenSide() / 3f;
            activity.childIndex = (int) (event.getX() / childWidth);
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
