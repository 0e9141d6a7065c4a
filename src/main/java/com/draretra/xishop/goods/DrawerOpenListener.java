/*
 * When the goods detail drawer opens, swaps the handle to its "close" background and makes the
 * image gallery not clickable.
 */
package com.draretra.xishop.goods;

import android.widget.SlidingDrawer;

import com.draretra.xishop.R;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final GoodsDetailActivity activity;

    DrawerOpenListener(GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onDrawerOpened() {
        activity.mDrawerHandle.setBackgroundResource(R.drawable.goods_detail_close);
        activity.mImageGallery.setClickable(false);
    }
}
