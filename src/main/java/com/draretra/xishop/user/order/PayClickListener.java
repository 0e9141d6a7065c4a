/*
 * Stores the tapped order in adapter.selectedOrder, then opens the shared pay selector dialog,
 * after logging an event.
 */
package com.draretra.xishop.user.order;

import android.view.View;

import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.utils.EventTracker;

class PayClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    PayClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(adapter.context, "order_unpay_pay");
        adapter.selectedOrder = (OrderBean) view.getTag();
        adapter.showPaySelector();
    }
}
