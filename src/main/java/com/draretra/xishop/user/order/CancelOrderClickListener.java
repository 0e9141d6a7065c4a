/*
 * Handles the dialog button by showing a progress indicator and sending a cancel request for the
 * activity's current order; CancelOrderCallback, given this listener, later dismisses the
 * indicator and updates the screen.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

import com.draretra.xishop.base.ApiRequests;

class CancelOrderClickListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	
	CancelOrderClickListener(final OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgress();
		ApiRequests.cancelOrder(activity.mOrderBean.orderNo, new CancelOrderCallback(this));
	}
}
