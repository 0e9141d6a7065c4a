/*
 * Opens the cancel alert for the OrderBean stored in the tapped view's tag. A view without such a
 * tag does nothing.
 */
package com.draretra.xishop.user.order;

import android.view.View;

import com.draretra.xishop.bean.OrderBean;

class ShowCancelAlertClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    ShowCancelAlertClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        OrderBean order = (OrderBean) v.getTag();
        if (order != null) {
            activity.showCancelAlert(order);
        }
    }
}
