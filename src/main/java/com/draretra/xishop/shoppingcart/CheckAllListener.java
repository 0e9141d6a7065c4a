/*
 * Handles the select-all checkbox: it passes the state to the cart's setAllChecked, updates the
 * cart, and schedules an adapter refresh. If nothing is then selected, it dismisses the check
 * progress and redraws the rows; otherwise it starts a new order check under mResultLock and
 * updates the title.
 */
package com.draretra.xishop.shoppingcart;

import android.os.Handler;

import com.draretra.xishop.base.App;

import kim.widget.MyCheckBox;

class CheckAllListener implements MyCheckBox.OnCheckedChangeListener {

    final ShoppingCartActivity activity;


    CheckAllListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(MyCheckBox cb, boolean checked) {
        App.getShoppingCart().setAllChecked(checked);

        App.getShoppingCart().update(activity); //检查更新
        // The Handler is bound to the calling thread's looper, and the adapter refresh runs 300 ms
        // later.
        new Handler().postDelayed(new NotifyOrderAdapterRunnable(this), 300); //延迟更新

        // With no goods selected there is nothing to price, so no check is started.
        if (App.getShoppingCart().getSelectedCount() == 0) {
            activity.dismissCheckProgressOnEmpty();

            if (activity.mPinnedSectionListView != null) {
                activity.mPinnedSectionListView.invalidateViews();//刷新Item视图，但不重新加载数据
            }
        } else {
            // Showing progress and starting the price check are done together while holding
            // mResultLock.
            synchronized (activity.mResultLock) {
                activity.showCheckProgress();
                activity.checkOrderForChange(App.getShoppingCart().getCheckInParams(), App.getShoppingCart().getCheckOutParams());
            }
            activity.setShoppingcartTitle(App.getShoppingCart().getCount());
        }
    }
}
