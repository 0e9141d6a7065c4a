package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.Response;
import com.kf5.support.async.http.volley.VolleyError;

/**
 * 提交反馈
 */
class FeedBackSubmitErrorListener implements Response.ErrorListener {
     final FeedBackActivity activity;

     FeedBackSubmitErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Network failures are ignored here, so any open dialog is left for the activity to close.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
}
