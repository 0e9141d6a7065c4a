/*
 * Error callback for the help-center category list; on failure it only closes the activity's
 * dialog and leaves the list unchanged.
 */
package com.valvavia.cyvelix;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class HelpCenterTypeErrorListener implements Response.ErrorListener {

	final HelpCenterTypeActivity activity;

	HelpCenterTypeErrorListener(HelpCenterTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.closeDialog();
	}
	
}
