/*
 * Handles the raw string reply to a new feedback submission by parsing it as JSON. On success it
 * closes the loading dialog, toasts success and finishes the form. A reply with an "error" key
 * shows its message in a dialog and leaves the form open for another try.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.view.MessageBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交反馈
 */
class FeedBackSubmitListener implements Response.Listener<String> {
     final FeedBackActivity activity;

     FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result = null;
        try {
            result = new JSONObject(response);
            // Success is judged only by the absence of an "error" key.
            if (!result.has("error")) {
                activity.closeDialog();
                CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("submit_success")));
                activity.finish();
            } else {
                activity.closeDialog();
                // If the error reply has no "message", getString throws, and the catch closes the
                // dialog and shows the generic server failure toast.
                String message = result.getString("message");
                new MessageBox(activity.activity)
                        .setTitle("温馨提示")
                        .setMessage("" + message)
                        .addFirstButton("确定", null)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable reply is no success either.
            activity.closeDialog();
            CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("server_unsul")));
        }
    }
}
