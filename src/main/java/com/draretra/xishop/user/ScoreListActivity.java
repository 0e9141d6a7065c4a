/*
 * Shows the point total handed over by the caller and a pull-to-refresh list of point records
 * fetched page by page. Opening the screen and every pull request page 1. Loading more requests
 * one page past the page stored in mScoreBean. Each request gets a new ScoreListCallback given
 * this activity.
 */
package com.draretra.xishop.user;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.ScoreResultBean;
import com.stay.pull.lib.OnLoadMoreListener;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

/**
 * 我的积分: the points the caller shows (extra INTENT_PARAM_SCORE) and the history of point changes,
 * 30 a page.
 */
public class ScoreListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

    /**
     * Key of a CharSequence extra; when it is missing, the score text is set empty.
     */
    public static final String INTENT_PARAM_SCORE = "score";

    /**
     * Read by onLoadMore for the last page number; while it is null no further page is requested.
     */
    ScoreResultBean mScoreBean;
    ScoreListAdapter mScoreListAdapter;
    ListView mScoreListView;
    PullToRefreshListView mScorePullToRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);
        initHeader(findViewById(R.id.header_view), "我的积分", null, null, null);
        CharSequence score = getIntent().getCharSequenceExtra(INTENT_PARAM_SCORE);
        ((TextView) findViewById(R.id.score)).setText(score == null ? "" : score);
        mScorePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.score_list);
        mScoreListView = mScorePullToRefreshListView.getAdapterView();
        mScorePullToRefreshListView.setOnRefreshListener(this);
        mScorePullToRefreshListView.setOnLoadMoreListener(this);
        // The refreshing state is set by hand because this first load is started directly, not by
        // a pull.
        mScorePullToRefreshListView.setRefreshing();
        ApiRequests.getPointList(1, new ScoreListCallback(this));
    }

    @Override
    public void onRefresh() {
        ApiRequests.getPointList(1, new ScoreListCallback(this));
    }

    @Override
    public void onLoadMore() {
        // Without a stored page there is no page number to continue from, so load-more ends at
        // once. For example, after page 2 has been stored, the next request asks for page 3.
        if (mScoreBean != null) {
            ApiRequests.getPointList(mScoreBean.page + 1, new ScoreListCallback(this));
        } else {
            mScorePullToRefreshListView.loadMoreComplete(false);
        }
    }
}
