/*
 * Handles the server's answer to a cancel request sent by CancelOrderClickListener, reaching the
 * order detail screen through that listener's activity field. On success it marks the held order,
 * hides one control and closes the screen with RESULT_OK.
 */
package com.draretra.xishop.user.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class CancelOrderCallback implements ApiRequests.ResultCallback {
	
	final CancelOrderClickListener clickListener;
	
	CancelOrderCallback(CancelOrderClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResponse(BaseResultBean response) {
		// Dismissed before the success check, so the indicator is cleared whether or not the
		// cancel worked.
		clickListener.activity.dismissProgress();
		if (response.isSuccess()) {
			clickListener.activity.mOrderBean.orderStatus = 3;
			clickListener.activity.findViewById(R.id.right).setVisibility(View.INVISIBLE);
			
			Intent data = new Intent();
			// The caller receives the cancelled order's number under order_no.
			data.putExtra("order_no", clickListener.activity.mOrderBean.orderNo);
			clickListener.activity.setResult(Activity.RESULT_OK, data);
			clickListener.activity.finish();
		}
		// Runs on both outcomes and shows the server's msg.
		App.showShortToast(response.msg);
	}
}
