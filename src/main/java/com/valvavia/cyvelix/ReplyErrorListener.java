package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;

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
