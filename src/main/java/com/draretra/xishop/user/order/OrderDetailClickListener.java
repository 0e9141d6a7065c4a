/*
 * Opens the order detail screen for the order tagged on the tapped view. Before that it logs an
 * event and passes the order's htag to App.setChannelTag. The whole order goes into the intent.
 * The screen starts with request code 1000, so the hosting activity, which the context must be,
 * can receive its result.
 */
package com.draretra.xishop.user.order;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.utils.EventTracker;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    OrderDetailClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onEvent(adapter.context, "order_all_detail");
        // getView tags both the row's click area and the show-more view, so either can reach this.
        OrderBean order = (OrderBean) view.getTag();
        App.setChannelTag(order.htag);
        Log.i("OrderListAdapter", "htag: " + order.htag);
        Intent intent = new Intent(adapter.context, OrderDetailActivity.class);
        intent.putExtra("order", order);
        ((Activity) adapter.context).startActivityForResult(intent, 1000);
    }
}
