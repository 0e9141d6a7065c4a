package com.draretra.xishop.find;

import android.widget.AbsListView;

import com.draretra.xishop.utils.LogUtils;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;

class FindScrollListener implements PLA_AbsListView.OnScrollListener {

    final FindFragment fragment;

    /**
     * The item count at the last request, so that each length of the list asks once.
     */
    private int requestedCount = -1;

    FindScrollListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

        // Image loading is paused while the list moves and resumes only once it is idle, so
        // scrolling does not compete with decoding.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.debug(firstVisibleItem + ", " + visibleItemCount + ", " + totalItemCount);
        // True only when the last item is visible; it fires on every scroll callback at the
        // bottom, so it asks only once for each length of the list.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != requestedCount) {
            requestedCount = totalItemCount;
            if (fragment.resultBean == null || fragment.resultBean.goodsBeans == null) {
                // With nothing loaded yet, start from page 1 with the current time in seconds as
                // the upper bound.
                fragment.loadGoods(1, 1, System.currentTimeMillis() / 1000);
            } else {
                // Continue from the stored page, bounded one second before the oldest loaded item,
                // e.g. lastTime 1700 asks for items up to 1699.
                fragment.loadGoods(fragment.resultBean.page, 1, fragment.resultBean.goodsBeans.get(fragment.resultBean.goodsBeans.size() - 1).lastTime - 1);
            }
        }

    }
}
