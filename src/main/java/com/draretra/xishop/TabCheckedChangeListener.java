/*
 * Keeps the tabs of MainActivityGroup exclusive. When one checkbox becomes checked, every other
 * one is unchecked and enabled. The checked one shows its tab and is disabled, so tapping it again
 * cannot uncheck it. The tip view is hidden.
 */
package com.draretra.xishop;

import android.view.View;

import kim.widget.MyCheckBox;

class TabCheckedChangeListener implements MyCheckBox.OnCheckedChangeListener {
    final MainActivityGroup activity;

    TabCheckedChangeListener(MainActivityGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
        // Only a check acts; an uncheck, including one made by the loop below, does nothing here.
        if (isChecked) {
            final int length = activity.mCheckBoxs.length;
            for (int i = 0; i < length; i++) {
                if (activity.mCheckBoxs[i] != checkBox) {
                    activity.mCheckBoxs[i].setChecked(!isChecked);
                    activity.mCheckBoxs[i].setEnabled(true);
                } else {

                    activity.showActiviyForTabId(i);
                    activity.mCheckBoxs[i].setEnabled(false);
                }

                if (activity.mTipView.getVisibility() == View.VISIBLE) {
                    activity.mTipView.setVisibility(View.GONE);
                }

            }
        }
    }
}
