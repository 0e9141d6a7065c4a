package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.VolleyError;
import com.kf5.support.async.http.volley.k;

/**
 * Network failure only dismisses the loading dialog; no message is shown to the user.
 */
class HelpCenterTypeErrorListener implements k.a {

	final HelpCenterTypeActivity activity;

	HelpCenterTypeErrorListener(HelpCenterTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(VolleyError error) {
		activity.closeDialog();
	}
	
}
