/*
 * Lists goods for a keyword or category id taken from the launching intent, page by page, with a
 * category filter panel. Each launch, from onCreate or onNewIntent, goes through load. load resets
 * the query, then either builds the filter list and asks for page 1, or first fetches the
 * categories. getGoodsList and onResponse share mLoadingPage, mPage and mGoods: page 1 replaces
 * the list, later pages append, and load-more asks for the page after the last one received.
 * Picking a filter category changes mCid and restarts at page 1 with the same keyword.
 */
package com.draretra.xishop.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryBean;
import com.draretra.xishop.bean.CategoryResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.GoodsListResultBean;
import com.stay.pull.lib.OnLoadMoreListener;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 商品列表: 按分类(cid)或关键字(keyword)搜索, 分页加载; 右上角的筛选按一级分类过滤.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnLoadMoreListener, ApiRequests.ResultCallback {

    /**
     * Categories for the filter panel come from the intent extra "category", else from
     * App.categoryResult; when both are null, load fetches them before any goods request.
     */
    CategoryResultBean mCategoryResultBean;

    /**
     * 当前的商品请求是不是用户在筛选中选了分类
     */
    boolean isFilterRequest;

    private String mKeyword;

    /**
     * Category id sent with every goods request. The default -1, used when the intent has no
     * "cid", matches the added "全部" entry.
     */
    private int mCid;

    /**
     * Last page the server returned, read from the response rather than from the request.
     */
    private int mPage;

    /**
     * Page of the request in flight, so a failure can tell a first-page load from a load-more.
     */
    private int mLoadingPage;

    /**
     * Given to the adapter once in onCreate, then changed in place by onResponse, which calls
     * notifyDataSetChanged after each change.
     */
    private ArrayList<GoodsBean> mGoods = new ArrayList<GoodsBean>();

    private PullToRefreshListView mGoodsListView;

    private GoodsListAdapter mGoodsAdapter;

    private ListView mCategoryListView;

    private CategoryListAdapter mCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        mGoodsListView = (PullToRefreshListView) findViewById(R.id.goods_list);
        mGoodsAdapter = new GoodsListAdapter(this, true);
        mGoodsAdapter.setGoods(mGoods);
        mGoodsListView.setListAdapter(mGoodsAdapter);
        mGoodsListView.setOnLoadMoreListener(this);
        // No load-more until the first response reports its total.
        mGoodsListView.setHasMore(false);
        mCategoryListView = (ListView) findViewById(R.id.category_list);
        mCategoryListView.setOnItemClickListener(this);
        mCategoryResultBean = (CategoryResultBean) getIntent().getSerializableExtra("category");
        if (mCategoryResultBean == null) {
            mCategoryResultBean = App.categoryResult;
        }
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the query now shown.
        setIntent(intent);
        load(intent);
    }

    private void load(Intent intent) {
        mKeyword = intent.getStringExtra("keyword");
        mCid = intent.getIntExtra("cid", -1);
        String title = intent.getStringExtra("title");
        // The header falls back to the keyword when the intent has no title; its right button is
        // the filter toggle handled in onClick.
        initHeader(findViewById(R.id.header_view), title != null ? title : mKeyword, "筛选", null, this);
        // A fresh query counts as a plain load, so a failure of its first page shows the
        // load-failed view.
        isFilterRequest = false;
        if (mCategoryResultBean != null) {
            initData();
            getGoodsList(1);
        } else {
            showProgress();
            ApiRequests.getAllCategories(new CategoryCallback(this));
        }
    }

    /**
     * 筛选用的分类列表, 第一项是"全部"
     */
    final void initData() {
        if (mCategoryResultBean == null) {
            return;
        }
        CategoryBean all = new CategoryBean();
        all.id = -1;
        all.name = "全部";
        // The category screens put their "推荐" (id -1) into the shared list: it is no filter here.
        ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
        // Dropping id -1 leaves the local "全部" as the only -1 entry, so selectCategoryById(-1)
        // picks it.
        for (CategoryBean category : mCategoryResultBean.categoryBeans) {
            if (category.id != -1) {
                categories.add(category);
            }
        }
        mCategoryAdapter = new CategoryListAdapter(this, categories);
        mCategoryAdapter.addCategory(all);
        mCategoryAdapter.selectCategoryById(mCid);
        mCategoryListView.setAdapter(mCategoryAdapter);
    }

    final void getGoodsList(int page) {
        mLoadingPage = page;
        // Only the first page blocks with the progress view; later pages come through the list's
        // load-more.
        if (page == 1) {
            showProgress();
        }
        ApiRequests.getGoodsList(page, mKeyword, mCid, null, this);
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        // Both are called on every response, success or not, so neither the progress view nor the
        // load-more state stays stuck.
        mGoodsListView.onLoadMoreComplete();
        if (result.isSuccess()) {
            GoodsListResultBean goodsList = (GoodsListResultBean) result;
            if (goodsList.page == 1) {
                mGoods.clear();
                mGoodsListView.getAdapterView().setSelection(0);
            }
            mGoods.addAll(goodsList.goodsBeans);
            mPage = goodsList.page;
            mGoodsAdapter.notifyDataSetChanged();
            // Example: with a total of 45 and 20 goods per page, the list holds 20 and then 40
            // after pages 1 and 2, so more stays true; after page 3 it holds 45 and loading ends.
            boolean more = mGoods.size() < goodsList.total;
            if (!more) {
                mGoodsAdapter.markAllLoaded();
            }
            mGoodsListView.setHasMore(more);
            findViewById(R.id.goods_empty).setVisibility(mGoods.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (mLoadingPage == 1 && !isFilterRequest) {
            App.showShortToast(result.msg);
            showLoadFailedView();
        } else {
            App.showShortToast(result.msg);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Categories are still missing only when fetching them failed, so they are fetched again
        // before any goods.
        if (mCategoryResultBean == null) {
            showProgress();
            ApiRequests.getAllCategories(new CategoryCallback(this));
        } else {
            getGoodsList(1);
        }
    }

    @Override
    public void onLoadMore() {
        getGoodsList(mPage + 1);
    }

    /**
     * 右上角的筛选: 显示或收起分类列表
     */
    @Override
    public void onClick(View v) {
        // Nothing to toggle until initData has built the category adapter.
        if (mCategoryAdapter == null) {
            return;
        }
        mCategoryListView.setVisibility(mCategoryListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCategoryAdapter.setSelectedIndex(position);
        mCategoryAdapter.notifyDataSetChanged();
        mCategoryListView.setVisibility(View.GONE);
        // Only the category changes; mKeyword stays, so a keyword search is narrowed by the chosen
        // category.
        mCid = mCategoryAdapter.getSelectedCategory().id;
        isFilterRequest = true;
        getGoodsList(1);
    }
}
