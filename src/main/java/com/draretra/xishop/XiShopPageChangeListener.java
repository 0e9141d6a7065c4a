/*
 * Keeps the shop screen in step with the pager: on each page selection it records the index,
 * checks the matching tab and sets up the action bar. The home page is announced on the event bus.
 * Other pages get the toolbar as action bar, titled from TITLES. Pages 1 and 3 hide the action
 * bar.
 */
package com.draretra.xishop;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.draretra.xishop.event.HomeSelectedEvent;

import de.greenrobot.event.EventBus;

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

        // The position indexes both mCheckBoxs and TITLES, so each array needs an entry for every
        // page.
        activity.mCheckBoxs[position].setChecked(true);

        if (position == 0) {// 广播首页被选中的事件
            EventBus.getDefault()
                    .post(new HomeSelectedEvent());
        } else if (activity.mToolBar != null) {
            activity.getLogoView().setVisibility(View.GONE);
            activity.setSupportActionBar(activity.mToolBar);
            activity.getSupportActionBar().setTitle(activity.TITLES[position]);
        }
        if (position == 1 || position == 3) {
            activity.getSupportActionBar().hide();
        } else {
            activity.getSupportActionBar().show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
