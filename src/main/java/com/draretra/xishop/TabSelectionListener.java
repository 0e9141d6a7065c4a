/*
 * Makes the tab bar act as a radio group. When a tab becomes checked, every other tab is unchecked
 * and enabled. The checked tab shows its page and is disabled, so pressing it again does nothing.
 */
package com.draretra.xishop;

import android.view.View;

import kim.widget.MyTabItem;

class TabSelectionListener implements MyTabItem.OnCheckedChangeListener {
    final XiShopActivity activity;

    TabSelectionListener(XiShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(MyTabItem item, boolean isChecked) {
        if (isChecked) {
            final int length = activity.mCheckBoxs.length;
            for (int i = 0; i < length; i++) {
                if (activity.mCheckBoxs[i] != item) {
                    // !isChecked is always false here, because this branch only runs when
                    // isChecked is true.
                    activity.mCheckBoxs[i].setChecked(!isChecked);
                    activity.mCheckBoxs[i].setEnabled(true);
                } else {

                    activity.showActivityForTabId(i);
                    activity.mCheckBoxs[i].setEnabled(false);
                }

                // The tip view is hidden on any tab selection; the check sits inside the loop, but
                // only its first pass changes anything.
                if (activity.mTipView.getVisibility() == View.VISIBLE) {
                    activity.mTipView.setVisibility(View.GONE);
                }

            }
        }
    }
}
