/*
 * Volley error callback for the child help-center list request; on any failure it only closes the
 * activity's dialog.
 */
package com.valvavia.cyvelix;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class HelpCenterTypeChildErrorListener implements Response.ErrorListener {

	final HelpCenterTypeChildActivity activity;
	HelpCenterTypeChildErrorListener(HelpCenterTypeChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.closeDialog();
	}

	
}
