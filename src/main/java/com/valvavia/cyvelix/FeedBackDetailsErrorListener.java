package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.Response;
import com.kf5.support.async.http.volley.VolleyError;

/**
 * 获取评论数据的监听
 */
class FeedBackDetailsErrorListener implements Response.ErrorListener {
     final FeedBackDetailsActivity activity;

     FeedBackDetailsErrorListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // Only the dialog is closed; no error is shown to the user.
        activity.closeDialog();
    }
}
