package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.VolleyError;
import com.kf5.support.async.http.volley.k;

/**
 * On network failure the loading dialog is simply dismissed.
 */
class HelpCenterTypeChildErrorListener implements k.a {

	final HelpCenterTypeChildActivity activity;
	HelpCenterTypeChildErrorListener(HelpCenterTypeChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(VolleyError error) {
		activity.closeDialog();
	}

	
}
