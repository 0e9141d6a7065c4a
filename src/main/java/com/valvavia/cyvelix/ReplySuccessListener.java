/*
 * Runs after a reply is posted. It clears the image previews, marks the adapter's last comment as
 * sent, refreshes the list and empties the pending files list.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;

class ReplySuccessListener implements Response.Listener<String> {
     final FeedBackDetailsActivity activity;

     ReplySuccessListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.imageContainerLayout.removeAllViews();
        activity.adapter.getComment(activity.adapter.getCount() - 1).setSent(true);
        activity.adapter.notifyDataSetChanged();
        activity.files.clear();
    }
}
