/*
 * On a failed help center request, only closes the loading dialog, keeping the current list as it
 * was and showing no message.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HelpCenterErrorListener implements Response.ErrorListener {
    final HelpCenterActivity activity;

    HelpCenterErrorListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.closeDialog();
    }
}
