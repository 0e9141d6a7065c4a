/*
 * Restores the drawer handle's "open" background when the sliding drawer on the goods detail
 * screen closes.
 */
package com.draretra.xishop.goods;

import android.widget.SlidingDrawer;

import com.draretra.xishop.R;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final GoodsDetailActivity activity;

    DrawerCloseListener(GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onDrawerClosed() {
        activity.mDrawerHandle.setBackgroundResource(R.drawable.goods_detail_open);
    }
}
