/*
 * Handler for the feedback screen: message 0 hides the progress bar and tucks the list footer out
 * of sight, and other codes do nothing.
 */
package com.valvavia.cyvelix;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LookFeedBackHandler extends Handler {

	final LookFeedBackActivity activity;
	LookFeedBackHandler(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		/* ListView底部刷新监听事件区域 */
		case 0:
			activity.bar.setVisibility(View.GONE);
			activity.footerHeight = activity.footer.getMeasuredHeight();
			// A top padding of minus the measured height shifts the footer out of view; for
			// example, a 120 px footer gets padding -120.
			activity.footer.setPadding(0, -1 * activity.footerHeight, 0, 0);
			break;
		}
	}
	
}
