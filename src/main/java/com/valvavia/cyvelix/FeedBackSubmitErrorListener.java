package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

/**
 * 提交反馈
 */
class FeedBackSubmitErrorListener implements Response.ErrorListener {
     final FeedBackActivity activity;

     FeedBackSubmitErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * A network failure closes the loading dialog and says so; the content stays for another try.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.closeDialog();
        CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("server_unsul")));
    }
}
