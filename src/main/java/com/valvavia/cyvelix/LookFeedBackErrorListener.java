package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.VolleyError;
import com.kf5.support.async.http.volley.k;

/**
 * On a network error only the dialog is closed, so the paging state stays as it was.
 */
class LookFeedBackErrorListener implements k.a {

	final LookFeedBackActivity activity;

	LookFeedBackErrorListener(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(VolleyError error) {
		activity.closeDialog();
	}
	
}
