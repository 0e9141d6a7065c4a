package com.valvavia.cyvelix;

import com.kf5.support.async.http.volley.Response;
import com.kf5.support.async.http.volley.VolleyError;

class ReplyErrorListener implements Response.ErrorListener {
     final FeedBackDetailsActivity activity;

     ReplyErrorListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed reply is ignored, leaving the item unsent and files in place.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
}
