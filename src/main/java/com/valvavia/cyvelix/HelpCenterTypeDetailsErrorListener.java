/*
 * Error callback for the help-center detail request; it does nothing on failure, so the page keeps
 * whatever it already showed.
 */
package com.valvavia.cyvelix;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class HelpCenterTypeDetailsErrorListener implements Response.ErrorListener {

	final HelpCenterTypeDetailsActivity activity;
	HelpCenterTypeDetailsErrorListener(HelpCenterTypeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
