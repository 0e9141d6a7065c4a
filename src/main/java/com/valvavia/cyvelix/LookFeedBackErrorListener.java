package com.valvavia.cyvelix;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * On a network error only the dialog is closed, so the paging state stays as it was.
 */
class LookFeedBackErrorListener implements Response.ErrorListener {

	final LookFeedBackActivity activity;

	LookFeedBackErrorListener(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.closeDialog();
	}
	
}
