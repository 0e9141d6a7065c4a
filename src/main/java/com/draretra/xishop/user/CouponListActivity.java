/*
 * Shows coupons in three pull-to-refresh lists (unused, used, expired), of which one is visible at
 * a time, chosen by a radio group. mType holds the selected tab index, so onRefresh and onLoadMore
 * send the request for whichever list is showing. Each request gets a per-tab response listener
 * holding this activity. mUnusedBean, mUsedBean and mExpiredBean keep the latest result, including
 * its page number. Switching tabs fetches a list only when its bean is null or empty.
 */
package com.draretra.xishop.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.CouponResultBean;
import com.draretra.xishop.utils.DensityUtils;
import com.draretra.xishop.utils.EventTracker;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.OnLoadMoreListener;

// 优惠券列表
public class CouponListActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        this.prepareView();
        // The first unused load asks for page 1, and setRefreshing shows the indicator while it
        // runs. mType defaults to 0, so refresh and load-more target the unused list until a tab
        // is checked.
        this.getUnusedCouponList(1);
        this.mUnusedPullToRefreshListView.setRefreshing();
    }

    private void prepareView() {
        initHeader(findViewById(R.id.header_view), "优惠券", "", this, null);
        // Button indices 0 to 2 line up with the tab index stored in mType, so the button at the
        // selected index is the only one selected.
        mButtons = new Button[3];
        mButtons[0] = (Button)findViewById(R.id.btn0);
        mButtons[1] = (Button)findViewById(R.id.btn1);
        mButtons[2] = (Button)findViewById(R.id.btn2);
        // Checking a tab calls onCheckedChanged, which switches the visible list.
        mSortGroup = (RadioGroup)findViewById(R.id.sort_group);
        mSortGroup.setOnCheckedChangeListener(this);

        mUnusedPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.unused_coupon_list);
        mUnusedListView = mUnusedPullToRefreshListView.getAdapterView();
		mUnusedListView.setDivider(null);
		// A null divider removes the drawn line. The 10 dp height, converted to pixels by dipToPx,
		// leaves a gap between coupons instead.
		mUnusedListView.setDividerHeight(DensityUtils.dipToPx(this, 10));
        // Each list inflates its own empty view because each shows its own message and one view
        // instance can have only one parent.
        View view = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
        ((TextView) view.findViewById(R.id.coupon_msg)).setText("暂无优惠券");
        mUnusedPullToRefreshListView.setEmptyView(view);


        mExpiredPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.expired_coupon_list);
        mExpiredListView = mExpiredPullToRefreshListView.getAdapterView();
		mExpiredListView.setDivider(null);
		mExpiredListView.setDividerHeight(DensityUtils.dipToPx(this, 10));
        view = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
        ((TextView) view.findViewById(R.id.coupon_msg)).setText("暂无已过期优惠券");
        mExpiredPullToRefreshListView.setEmptyView(view);

        mUsedPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.used_coupon_list);
        mUsedListView = mUsedPullToRefreshListView.getAdapterView();
		mUsedListView.setDivider(null);
		mUsedListView.setDividerHeight(DensityUtils.dipToPx(this, 10));
        view = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
        ((TextView) view.findViewById(R.id.coupon_msg)).setText("暂无已使用优惠券");
        mUsedPullToRefreshListView.setEmptyView(view);
        
        // The same activity handles refresh and load-more for all three lists, so both handlers
        // branch on mType rather than on which list fired.
        mUnusedPullToRefreshListView.setOnRefreshListener(this);
        mExpiredPullToRefreshListView.setOnRefreshListener(this);
        mUsedPullToRefreshListView.setOnRefreshListener(this);
        
        mUnusedPullToRefreshListView.setOnLoadMoreListener(this);
        mExpiredPullToRefreshListView.setOnLoadMoreListener(this);
        mUsedPullToRefreshListView.setOnLoadMoreListener(this);

    }


    private void getUnusedCouponList(int page) {
        // The page number goes straight to the request. The listener is handed this activity to
        // deliver the response.
        ApiRequests.getPublicCoupons(page, new UnusedCouponResponseListener(this));
    }

    private void getUsedCouponList(int page) {
        ApiRequests.getUsedCoupons(page, new UsedCouponResponseListener(this));
    }

    private void getExpiredCouponList(int page) {
        ApiRequests.getExpiredCoupons(page, new ExpiredCouponResponseListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            EventTracker.onEvent(this, "coupon_back");
            this.finish();
        }
    }

    /**
     * Package-private, so the response listener classes in this package can reach these fields
     * directly.
     */
    CouponAdapter mUnusedAdapter;
    CouponAdapter mUsedAdapter;
    CouponAdapter mExpiredAdapter;
    PullToRefreshListView mUnusedPullToRefreshListView, mUsedPullToRefreshListView, mExpiredPullToRefreshListView;
    ListView mUnusedListView, mUsedListView, mExpiredListView;
    private Button[] mButtons;
    private RadioGroup mSortGroup;
    /**
     * Current tab: 0 means unused, 1 means used, and any other value means expired, following the
     * branches below.
     */
    int mType;
    /**
     * Latest response for each tab, with page and couponBeans. Null until a response is stored.
     */
    CouponResultBean mUnusedBean;
    CouponResultBean mUsedBean;
    CouponResultBean mExpiredBean;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // tab index: offset of the checked id from the first tab's id
        int type = checkedId - R.id.btn0;
        // The offset is correct only when the three button ids are consecutive. For example, if
        // btn0 is N, checking btn2 (N+2) gives type 2 and shows the expired list.
        mType = type;
        for (int i = 0; i < 3; i++) {
            // Only the button at the checked index is left selected.
            mButtons[i].setSelected(i == type);
        }
        if (type == 0) {
            EventTracker.onEvent(this, "coupon_normal_list");
            mUnusedPullToRefreshListView.setVisibility(View.VISIBLE);
            mExpiredPullToRefreshListView.setVisibility(View.GONE);
            mUsedPullToRefreshListView.setVisibility(View.GONE);
            // Fetches page 0 only when there is no data yet or the stored list is empty. Otherwise
            // the loaded list is shown as it is.
            if (mUnusedBean == null || mUnusedBean.couponBeans.isEmpty()) {
                this.getUnusedCouponList(0);
                mUnusedPullToRefreshListView.setRefreshing();
            }
        } else if (type == 1) {
            EventTracker.onEvent(this, "coupon_used_list");
            mUnusedPullToRefreshListView.setVisibility(View.GONE);
            mExpiredPullToRefreshListView.setVisibility(View.GONE);
            mUsedPullToRefreshListView.setVisibility(View.VISIBLE);
            if (mUsedBean == null || mUsedBean.couponBeans.isEmpty()) {
                this.getUsedCouponList(0);
                mUsedPullToRefreshListView.setRefreshing();
            }
        }else {
            EventTracker.onEvent(this, "coupon_outtime_list");
            mUnusedPullToRefreshListView.setVisibility(View.GONE);
            mExpiredPullToRefreshListView.setVisibility(View.VISIBLE);
            mUsedPullToRefreshListView.setVisibility(View.GONE);
            if (mExpiredBean == null || mExpiredBean.couponBeans.isEmpty()) {
                this.getExpiredCouponList(0);
                mExpiredPullToRefreshListView.setRefreshing();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the stored one, so a bean at page 2 asks for page 3. With no
        // bean yet, loadMoreComplete(false) ends the load-more state without a request.
        if (mType == 0) {
            if (mUnusedBean != null) {
                this.getUnusedCouponList(mUnusedBean.page + 1);
            } else {
                mUnusedPullToRefreshListView.loadMoreComplete(false);
            }
        } else if (mType == 1) {
            if (mUsedBean != null) {
                this.getUsedCouponList(mUsedBean.page + 1);
            } else {
                mUsedPullToRefreshListView.loadMoreComplete(false);
            }
        } else {
            if (mExpiredBean != null) {
                this.getExpiredCouponList(mExpiredBean.page + 1);
            } else {
                mExpiredPullToRefreshListView.loadMoreComplete(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads page 0 of whichever tab mType names.
        if (mType == 0) {
            this.getUnusedCouponList(0);
        } else if (mType == 1)  {
            this.getUsedCouponList(0);
        }
        else {
            this.getExpiredCouponList(0);
        }
    }
}
