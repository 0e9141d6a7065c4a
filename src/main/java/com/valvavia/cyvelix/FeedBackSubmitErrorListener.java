package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 提交反馈
 */
class FeedBackSubmitErrorListener implements Response.ErrorListener {
     final FeedBackActivity activity;

     FeedBackSubmitErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * A network failure closes the loading dialog; the content stays for another try.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
        activity.closeDialog();
    }
}
