package com.draretra.xishop;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.draretra.xishop.event.HomeSelectedEvent;

import de.greenrobot.event.c;

class XiShopPageChangeListener implements ViewPager.OnPageChangeListener {
    final XiShopActivity activity;

    XiShopPageChangeListener(XiShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.mCurrentActivityId = position;

        activity.mCheckBoxs[position].setChecked(true);

        if (position == 0) {// 广播首页被选中的事件
            c.a()
                    .e(new HomeSelectedEvent());
        } else if (activity.mToolBar != null) {
            activity.getLogoView().setVisibility(View.GONE);
            activity.setSupportActionBar(activity.mToolBar);
            activity.getSupportActionBar().a(activity.TITLES[position]);
        }
        if (position == 1 || position == 3) {
            activity.getSupportActionBar().n();
        } else {
            activity.getSupportActionBar().m();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
