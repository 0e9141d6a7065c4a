/*
 * Opens the cancel confirmation dialog for the tapped button's order, logging an event first. A
 * null tag, which getView leaves where cancelling does not apply, does nothing.
 */
package com.draretra.xishop.user.order;

import android.view.View;

import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.utils.EventTracker;

class ShowCancelDialogClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    ShowCancelDialogClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        OrderBean order = (OrderBean) view.getTag();
        if (order != null) {
            EventTracker.onEvent(adapter.context, "order_cancel");
            adapter.showCancelDialog(order);
        }
    }
}
