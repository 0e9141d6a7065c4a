/*
 * Opens OrderProgressActivity when any row of the progress list is tapped. It passes the whole
 * progress result and the order number; the tapped position is not used.
 */
package com.draretra.xishop.user.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderProgressItemClickListener implements AdapterView.OnItemClickListener {

    final OrderProgressResponseListener        parent;

    OrderProgressItemClickListener(OrderProgressResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent in =
                new Intent(
                        this.parent.activity,
                        OrderProgressActivity.class);
        // The extras read the activity through the owning response listener, so
        // mOrderProgressResultBean and mOrderBean must both be set when a row is tapped.
        in.putExtra("progress_detail",
                this.parent.activity.mOrderProgressResultBean);
        // orderNo
        in.putExtra("goods_no", this.parent.activity.mOrderBean.orderNo);
        this.parent.activity.startActivity(in);
    }
}
