/*
 * Keeps three parallel sets of list, adapter, result and empty view, one per tab, and shows only
 * the pull list of the checked tab. The first tab is fetched in onCreate. The other two are
 * fetched the first time their tab is checked, while their result field is still null. A pull
 * refetches the visible tab, using the filter "all", "down" or "expired" and the callback class
 * for that tab.
 */
package com.draretra.xishop.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.StoreResultBean;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

/**
 * 我的收藏 in three tabs: all favourites, those whose price dropped, and those no longer on sale.
 * Each tab loads the first time it is shown and on a pull.
 */
public class StoreListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener {

    StoreListAdapter mAllAdapter, mDownAdapter, mExpiredAdapter;
    /**
     * A null result marks a tab that was never loaded; the tab switch tests mDownBean and
     * mExpiredBean for this.
     */
    StoreResultBean mAllBean, mDownBean, mExpiredBean;
    ListView mAllListView, mDownListView, mExpiredListView;
    PullToRefreshListView mAllPullToRefreshListView, mDownPullToRefreshListView, mExpiredPullToRefreshListView;
    View mViewEmptyAll, mViewEmptyDown, mViewEmptyExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        initHeader(findViewById(R.id.header_view), "我的收藏", null, null, null);
        mAllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.all_store_list);
        mDownPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.down_store_list);
        mExpiredPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.expired_store_list);
        mAllListView = mAllPullToRefreshListView.getAdapterView();
        mDownListView = mDownPullToRefreshListView.getAdapterView();
        mExpiredListView = mExpiredPullToRefreshListView.getAdapterView();
        // Each list gets its own empty view with its own message, kept in the matching field.
        mViewEmptyAll = emptyView(mAllPullToRefreshListView, "暂无收藏");
        mViewEmptyDown = emptyView(mDownPullToRefreshListView, "暂无降价的收藏");
        mViewEmptyExpired = emptyView(mExpiredPullToRefreshListView, "暂无失效的收藏");
        mAllPullToRefreshListView.setOnRefreshListener(this);
        mDownPullToRefreshListView.setOnRefreshListener(this);
        mExpiredPullToRefreshListView.setOnRefreshListener(this);
        ((RadioGroup) findViewById(R.id.store_group)).setOnCheckedChangeListener(this);
        // Only the all tab is requested at start; the others wait for onCheckedChanged.
        showProgress();
        ApiRequests.getFavorites("all", new StoreAllCallback(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When checkedId is one of the three tab ids, exactly one list is visible; onRefresh
        // relies on this to know which tab was pulled.
        mAllPullToRefreshListView.setVisibility(checkedId == R.id.store_all ? View.VISIBLE : View.GONE);
        mDownPullToRefreshListView.setVisibility(checkedId == R.id.store_down ? View.VISIBLE : View.GONE);
        mExpiredPullToRefreshListView.setVisibility(checkedId == R.id.store_expired ? View.VISIBLE : View.GONE);
        // Switching back to a tab that was already loaded shows its earlier data without a
        // request; only a pull refreshes it.
        if (checkedId == R.id.store_down && mDownBean == null) {
            showProgress();
            ApiRequests.getFavorites("down", new StoreDownCallback(this));
        } else if (checkedId == R.id.store_expired && mExpiredBean == null) {
            showProgress();
            ApiRequests.getFavorites("expired", new StoreExpiredCallback(this));
        }
    }

    /**
     * Inflates a fresh view from the coupon empty layout for each list, sets its message and
     * attaches it as that list's empty view.
     */
    private View emptyView(PullToRefreshListView list, String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
        ((TextView) view.findViewById(R.id.coupon_msg)).setText(text);
        list.setEmptyView(view);
        return view;
    }

    @Override
    public void onRefresh() {
        // The visible list decides the filter; if neither the all list nor the down list is
        // visible, the expired tab is assumed.
        if (mAllPullToRefreshListView.getVisibility() == View.VISIBLE) {
            ApiRequests.getFavorites("all", new StoreAllCallback(this));
        } else if (mDownPullToRefreshListView.getVisibility() == View.VISIBLE) {
            ApiRequests.getFavorites("down", new StoreDownCallback(this));
        } else {
            ApiRequests.getFavorites("expired", new StoreExpiredCallback(this));
        }
    }
}
