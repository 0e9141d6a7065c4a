package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvelix.model.Comment;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

class ReplyErrorListener implements Response.ErrorListener {
     final FeedBackDetailsActivity activity;

     ReplyErrorListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed reply is taken back out of the list (the last item, as ReplySuccessListener takes
     * it) and its text put back in the box, with the files in place, so it can be sent again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Comment comment = activity.list.remove(activity.list.size() - 1);
        activity.adapter.notifyDataSetChanged();
        activity.etContent.setText(comment.getContent());
        CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("server_unsul")));
    }
}
