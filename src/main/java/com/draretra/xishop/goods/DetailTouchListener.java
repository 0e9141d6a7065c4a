/*
 * Touch listener for the goods detail screen that returns false, so it never consumes an event and
 * the view's own handling still runs.
 */
package com.draretra.xishop.goods;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements android.view.View.OnTouchListener {

    final GoodsDetailActivity activity;

    DetailTouchListener(GoodsDetailActivity goodsDetailActivity)
    {
        activity = goodsDetailActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
