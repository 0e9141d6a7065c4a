/*
 * Drives paging on the feedback list when scrolling stops with lastItem equal to the loaded count.
 * If there is no more data, it shows a no-more-data footer and schedules a follow-up. Otherwise,
 * if no load is in flight, it shows a loading footer and requests the next page.
 */
package com.valvavia.cyvelix;

import android.view.View;
import android.widget.AbsListView;

import com.cyvelix.listener.OnScrollStateListener;
import com.cyvelix.util.ResUtils;

class LookFeedBackScrollStateListener implements OnScrollStateListener {
    final LookFeedBackActivity activity;

     LookFeedBackScrollStateListener(LookFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both checks must hold, so reaching the end during a fling does nothing until the list
        // comes to rest.
        if (activity.lastItem == activity.lists.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // -100 或 1 时没有更多数据
            if (activity.nextPage == -100 || activity.nextPage == 1) {
                activity.bar.setVisibility(View.GONE);
                activity.desc.setText(activity.getString(ResUtils.getStringId("no_datas")));
                activity.footer.setVisibility(View.VISIBLE);
                // After one second, NoDataHintTask posts message 0 to the activity's handler from
                // the timer thread.
                activity.timer.schedule(new NoDataHintTask(this), 1000);
            } else if (!activity.loading) {
                activity.bar.setVisibility(View.VISIBLE);
                activity.desc.setText(activity.getString(ResUtils.getStringId("loading")));
                activity.footer.setVisibility(View.VISIBLE);
                activity.sendRequest();
            }
        }
    }
}
