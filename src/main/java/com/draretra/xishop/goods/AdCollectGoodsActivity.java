/*
 * Lists the goods of one recommended topic, paged by the server. A request for page 1 (first load,
 * pull-down or reload) replaces the list, and each later page appends to it. onResponse flattens
 * every goods group of the page into one shared list. It also records the page number for the next
 * load-more and takes from the reply whether more pages exist.
 */
package com.draretra.xishop.goods;

import android.os.Bundle;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.AdCollectGoodsGroupBean;
import com.draretra.xishop.bean.AdCollectGoodsResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.stay.pull.lib.OnLoadMoreListener;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 推荐专题的商品列表(参数 recommend_code, title): 下拉刷新, 上拉加载下一页.
 */
public class AdCollectGoodsActivity extends BaseActivity implements ApiRequests.ResultCallback,
        PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

    PullToRefreshListView mPullToRefreshListView;

    GoodsListAdapter mGoodsAdapter;

    /**
     * The adapter holds this same list, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<GoodsBean> mGoods = new ArrayList<GoodsBean>();

    private String mRecommendCode;

    /**
     * The page of the last successful reply; load-more asks for the one after it, so after page 3
     * it requests page 4.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_collect_goods);
        mRecommendCode = getIntent().getStringExtra("recommend_code");
        initHeader(findViewById(R.id.header_view), getIntent().getStringExtra("title"), null, null, null);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goods_list);
        mGoodsAdapter = new GoodsListAdapter(this, true);
        mGoodsAdapter.setGoods(mGoods);
        mPullToRefreshListView.setListAdapter(mGoodsAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        // Load-more stays off until a reply says more pages exist.
        mPullToRefreshListView.setHasMore(false);
        showProgress();
        ApiRequests.getAdCollectGoods(1, mRecommendCode, this);
    }

    @Override
    public void onRefresh() {
        ApiRequests.getAdCollectGoods(1, mRecommendCode, this);
    }

    @Override
    public void onLoadMore() {
        ApiRequests.getAdCollectGoods(mPage + 1, mRecommendCode, this);
    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        ApiRequests.getAdCollectGoods(1, mRecommendCode, this);
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        mPullToRefreshListView.onLoadMoreComplete();
        if (result.isSuccess()) {
            AdCollectGoodsResultBean goods = (AdCollectGoodsResultBean) result;
            // A page-1 reply replaces the list, whether it came from the first load, a pull-down
            // or a reload.
            if (goods.page == 1) {
                mGoods.clear();
            }
            for (AdCollectGoodsGroupBean group : goods.goodsGroupBeans) {
                mGoods.addAll(group.goodsBeans);
            }
            mPage = goods.page;
            mGoodsAdapter.notifyDataSetChanged();
            mPullToRefreshListView.setHasMore(goods.hasMore());
        } else if (mGoods.isEmpty()) {
            showLoadFailedView();
        } else {
            App.showShortToast(result.msg);
        }
        mPullToRefreshListView.post(new AdCollectRefreshTask(this));
    }
}
