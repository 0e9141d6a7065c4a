package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

/**
 * 获取评论数据的监听
 */
class FeedBackDetailsErrorListener implements Response.ErrorListener {
     final FeedBackDetailsActivity activity;

     FeedBackDetailsErrorListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is closed and the failure told, so an empty conversation is not taken for one.
        activity.closeDialog();
        CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("server_unsul")));
    }
}
