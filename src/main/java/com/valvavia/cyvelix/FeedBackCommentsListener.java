/*
 * Takes the JSON reply that loads a ticket's conversation into the details activity. It closes the
 * loading dialog, appends each parsed comment to the activity's shared list, refreshes the
 * adapter, scrolls to the newest entry and stores the paging fields. A reply with an "error" key
 * shows its message in a dialog instead. When the parsed request status is "已关闭", the reply input
 * area is hidden and tvReplace is shown in its place.
 */
package com.valvavia.cyvelix;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.cyvelix.model.Comment;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.view.MessageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论数据的监听
 */
class FeedBackCommentsListener implements Response.Listener<JSONObject> {
     final FeedBackDetailsActivity activity;

     FeedBackCommentsListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is closed first, so it goes away even when parsing below throws.
        activity.closeDialog();
        try {
            if (!response.has("error")) {
                JSONArray array = response.getJSONArray("comments");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        Comment comment = ModelParser.parseComment(json);
                        // Comments are appended and the list is not cleared, so entries from
                        // earlier calls stay in front.
                        activity.list.add(comment);
                    }
                    JSONObject requestJson = ModelParser.getOptionalJSONObject(response, "request");
                    if (TextUtils.equals(ModelParser.parseRequester(requestJson).getStatus(), "已关闭")) {
                        activity.tvReplace.setVisibility(View.VISIBLE);
                        activity.contentLayout.setVisibility(View.GONE);
                    }
                    activity.adapter.notifyDataSetChanged();
                    // Selecting size minus one brings the newest comment into view, e.g. position
                    // 4 after five comments.
                    activity.listview.setSelection(activity.list.size() - 1);
                }
                // The paging values are stored on the activity after each successful reply,
                // whether or not the array held entries.
                activity.next_page = ModelParser.getIntOrDefault(response, "next_page");
                activity.count = ModelParser.getIntOrDefault(response, "count");
                activity.previous_page = ModelParser.getIntOrDefault(response, "previous_page");
            } else {
                String message = ModelParser.getNullableString(response, "message");
                new MessageBox(activity.activity)
                        .setTitle("温馨提示")
                        .setMessage("" + message)
                        .addFirstButton("确定", null)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
