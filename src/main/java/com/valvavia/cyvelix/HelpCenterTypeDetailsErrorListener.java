package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.VolleyError;
import com.kf5.support.async.http.volley.k;

/**
 * Errors are ignored here; the screen just keeps its current state.
 */
class HelpCenterTypeDetailsErrorListener implements k.a {

	final HelpCenterTypeDetailsActivity activity;
	HelpCenterTypeDetailsErrorListener(HelpCenterTypeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(VolleyError error) {
		
	}

}
