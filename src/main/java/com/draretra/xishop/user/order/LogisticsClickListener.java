/*
 * Opens the order progress screen for the order tagged on the tapped button, after logging an
 * event.
 */
package com.draretra.xishop.user.order;

import android.content.Intent;
import android.view.View;

import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.utils.EventTracker;

class LogisticsClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    LogisticsClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(adapter.context, "order_logistics");
        OrderBean order = (OrderBean) view.getTag();
        Intent intent = new Intent(adapter.context, OrderProgressActivity.class);
        // The order number travels under the goods_no key. The button is only visible when getView
        // has tagged it.
        intent.putExtra("goods_no", order.orderNo);
        adapter.context.startActivity(intent);
    }
}
