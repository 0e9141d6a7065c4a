/*
 * Delayed task posted by CheckAllListener; it reaches the activity through that listener and tells
 * the order adapter its data changed.
 */
package com.draretra.xishop.shoppingcart;

class NotifyOrderAdapterRunnable implements Runnable {

    final CheckAllListener parent;

    NotifyOrderAdapterRunnable(CheckAllListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.mOrderAdapter.notifyDataSetChanged();
    }
}
