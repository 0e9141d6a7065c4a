package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.Response;
import com.kf5.support.async.http.volley.VolleyError;

class HelpCenterErrorListener implements Response.ErrorListener {
    final HelpCenterActivity activity;

    HelpCenterErrorListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // Only the dialog is closed on network failure; nothing is shown.
        activity.closeDialog();
    }
}
