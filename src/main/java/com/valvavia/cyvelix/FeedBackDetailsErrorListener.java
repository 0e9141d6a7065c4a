package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;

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
