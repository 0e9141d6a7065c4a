/*
 * Volley string request that posts a new feedback ticket from the form activity. getParams reads
 * the form when Volley builds the body. It sends a title built from the SDK title, the text box
 * content and the attachment upload tokens, plus the app id and JWT token from SDK preferences.
 */
package com.valvavia.cyvelix;

import android.support.v4.util.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cyvelix.util.SdkPreferences;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提交反馈请求,可附带附件
 */
class FeedBackSubmitRequest extends StringRequest {


     final FeedBackActivity activity;

     FeedBackSubmitRequest(FeedBackActivity activity, int method, String url, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * 请求参数,附件以 token 数组提交
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new ArrayMap<>();
        // The SDK title is wrapped into a fixed phrase, e.g. SDK title X gives "来自X的工单请求".
        map.put("title", "来自" + SdkPreferences.getSdkTitle(activity.activity) + "的工单请求");
        // The text is read at send time, not when the request object is created.
        map.put("content", activity.etContent.getText().toString());
        // Upload tokens go out as a JSON array, e.g. tokens a and b give ["a","b"].
        if (activity.attachments.size() > 0) {
            StringBuffer sb = new StringBuffer();
            JSONArray array = new JSONArray();
            for (int i = 0; i < activity.attachments.size(); i++) {
                sb.append(activity.attachments.get(i).getToken() + "");
                try {
                    array.put(i, activity.attachments.get(i).getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The uploads field is added only when at least one attachment exists, so a text-only
            // ticket has no uploads field.
            map.put("uploads", array.toString());
        }
        map.put("appid", SdkPreferences.getUserInfo(activity.activity).getAppId());
        map.put("jwttoken", SdkPreferences.getUser(activity.activity).getJwtToken());
        return map;
    }
}
