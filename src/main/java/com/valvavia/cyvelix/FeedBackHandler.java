/*
 * Turns the message codes posted to the feedback form's handler into UI responses on the handler's
 * looper. Failure codes give toasts, and a submit success closes the dialog and finishes the form.
 * Content processing goes to dealContent, and server errors open a dialog.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.view.MessageBox;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackHandler extends Handler {
     final FeedBackActivity activity;

     FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
	@Override
    public void handleMessage(Message msg) {
        // Message codes: 0 no network, 1 upload failed, 2 submit succeeded, 3 content ready, 5 server
        // error JSON in obj.
        switch (msg.what) {
            // A code with no case here, such as 4, matches nothing and is dropped.
            case 0://网络未连接
                CommonUtils.showToast(activity.activity, "网络未连接");
                break;
            case 1:
                CommonUtils.showToast(activity.activity, "附件上传失败");
                break;
            case 2://提交成功
                // The loading dialog is dismissed before finish() ends the form.
                activity.closeDialog();
                CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("submit_success")));
                activity.finish();
                break;
            case 3:
                activity.dealContent();
                break;
            case 5:
                try {
                    // For code 5, obj must be a String of JSON. Bad JSON or a missing "message"
                    // key throws JSONException, which only prints a stack trace, so no dialog
                    // appears.
                    JSONObject result = new JSONObject((String) msg.obj);
                    new MessageBox(activity.activity)
                            .setTitle("温馨提示")
                            .setMessage(result.getString("message"))
                            .addFirstButton("确定", null)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
