package com.valvavia.cyvelix;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

/**
 * On a network error the refresh and the footer are reset as after a page, the dialog is closed and
 * the failure is told; the paging state stays as it was.
 */
class LookFeedBackErrorListener implements Response.ErrorListener {

	final LookFeedBackActivity activity;

	LookFeedBackErrorListener(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loading = false;
		activity.listview.finishRefresh();
		activity.footerHeight = activity.footer.getMeasuredHeight();
		activity.footer.setPadding(0, -1 * activity.footerHeight, 0, 0);
		activity.closeDialog();
		CommonUtils.showToast(activity, activity.getString(ResUtils.getStringId("server_unsul")));
	}
	
}
