/*
 * Volley string request that posts a reply to an existing ticket. getParams builds the form fields
 * from the reply text fixed at construction and the activity's attachment upload tokens as a JSON
 * array. It also adds the ticket id from the launching intent's "id" extra, plus the app id and
 * JWT token from SDK preferences.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.support.v4.util.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cyvelix.util.SdkPreferences;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 回复反馈请求,可附带附件
 */
class FeedBackReplyRequest extends  StringRequest {
     final FeedBackDetailsActivity activity;
     private final String content;

    FeedBackReplyRequest(FeedBackDetailsActivity activity, int method, String url, Response.Listener<String> listener,
    Response.ErrorListener errorListener, String content) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        // The text is captured when the request is built, so later edits to the input box do not
        // change what is sent.
        this.content = content;
    }

    /**
     * 请求参数,附件以 token 数组提交
     */
    @SuppressLint("NewApi")
	@Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new ArrayMap<>();
        params.put("content", content);
        // With no attachments the uploads field is left out rather than sent as an empty array.
        if (activity.attachments.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < activity.attachments.size(); i++) {
                try {
                    array.put(i, activity.attachments.get(i).getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Tokens are written as a JSON array string, e.g. tokens a and b give ["a","b"].
            params.put("uploads", array.toString());
        }
        params.put("ticket_id", activity.getIntent().getStringExtra("id"));
        params.put("appid", SdkPreferences.getUserInfo(activity.activity).getAppId());
        params.put("jwttoken", SdkPreferences.getUser(activity.activity).getJwtToken());
        return params;
    }
}
