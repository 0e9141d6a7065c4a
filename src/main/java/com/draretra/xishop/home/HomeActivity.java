/*
 * Builds the home screen as one pull-to-refresh list. The list header holds the slider gallery and
 * channel grid, and the rows are the recommended goods. Slider, channel grid, floors, ad sales and
 * goods each have a load status and one callback created once, so cached results, server answers
 * and load-more all go through the same objects. onCreate builds the views, feeds any cached
 * results to those callbacks, then requests everything. Pull to refresh either posts a
 * RefreshRunnable or resets and reloads; a resume after the refresh interval reloads too.
 */
package com.draretra.xishop.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseItemActivity;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.bean.AdCollectGoodsGroupBean;
import com.draretra.xishop.bean.AdCollectGoodsResultBean;
import com.draretra.xishop.bean.AdSalesResultBean;
import com.draretra.xishop.bean.FloorResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.SliderResultBean;
import com.draretra.xishop.goods.GoodsListAdapter;
import com.draretra.xishop.utils.EventTracker;
import com.stay.pull.lib.OnLoadMoreListener;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

/**
 * The home tab of MainActivityGroup, the screen HomeFragment shows in XiShopActivity: slider,
 * channel grid, ad sales, floors and the recommended goods, each shown from the cache first and
 * then from the server. Each load status is 0 idle, 1 loaded, 2 cached or 3 failed.
 */
public class HomeActivity extends BaseItemActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	private static final int STATUS_IDLE = 0;
	/**
	 * LOADED and FAILED are visible in the package together with the status fields; this class
	 * itself only sets IDLE and CACHED.
	 */
	static final int STATUS_LOADED = 1;
	private static final int STATUS_CACHED = 2;
	static final int STATUS_FAILED = 3;

	/**
	 * Half an hour: on resume after this the page loads again.
	 */
	private static final long REFRESH_INTERVAL = 30 * 60 * 1000;

	int mSliderLoadStatus;
	int mHomeGridLoadStatus;
	int mFloorLoadStatus;
	int mAdSalesLoadStatus;
	int mGoodsLoadStatus;

	View mHeaderView;
	FlingGallery mSliderGallery;
	GalleryIndicator mGalleryIndicator;
	SliderAdapter mSliderAdapter;
	/**
	 * Time of the last load in milliseconds. It is only read here, and while it stays 0 onResume
	 * never reloads.
	 */
	long mLoadedTime;
	GridView mGridView;
	HomeGridAdapter mHomeGridAdapter;
	FloorAdapter mFloorAdapter;
	HomeTask mAdSalesAdapter;

	PullToRefreshListView mPullToRefreshListView;
	GoodsListAdapter mGoodsAdapter;
	AdCollectGoodsResultBean mIndexGoodsResultBean;
	boolean mRefreshing;

	/**
	 * Created once per activity, so loadCachedData, loadAll and onLoadMore all answer to the same
	 * callback objects.
	 */
	private final ApiRequests.ResultCallback mSliderHandler = new SliderResponseHandler(this);
	private final ApiRequests.ResultCallback mHomeGridHandler = new HomeGridResponseHandler(this);
	private final ApiRequests.ResultCallback mFloorHandler = new FloorResponseHandler(this);
	private final ApiRequests.ResultCallback mAdSalesHandler = new AdSalesResponseHandler(this);
	private final ApiRequests.ResultCallback mGoodsHandler = new GoodsResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Views come first because the cached results fed to the callbacks need the adapters and
		// the list.
		prepareView();
		loadCachedData();
	}

	private void prepareView() {
		// Inflated without a parent and added as a list header, so the slider and grid scroll with
		// the goods.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_home_header, null);
		mSliderGallery = (FlingGallery) mHeaderView.findViewById(R.id.home_slider);
		mSliderGallery.setOnItemClickListener(this);
		mSliderGallery.setOnItemSelectedListener(this);
		mGalleryIndicator = (GalleryIndicator) mHeaderView.findViewById(R.id.home_slider_indicator);
		mGridView = (GridView) mHeaderView.findViewById(R.id.gridview);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.home_goods_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		View backTop = findViewById(R.id.home_back_top);
		// Hidden at the start and handed to the list as its back-to-top view.
		backTop.setVisibility(View.GONE);
		mPullToRefreshListView.setBackToTopView(backTop);
		ListView listView = mPullToRefreshListView.getAdapterView();
		listView.setDivider(null);
		listView.addHeaderView(mHeaderView);
		mGoodsAdapter = new GoodsListAdapter(this, true);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);
		findViewById(R.id.go_privilege).setOnClickListener(this);
	}

	/**
	 * A cached result goes to the same handler as the server's answer, which replaces it.
	 */
	private void loadCachedData() {
		SliderResultBean slider = (SliderResultBean) new SliderResultBean().loadCacheByKey(this, "index_slider");
		if (slider != null) {
			mSliderHandler.onResponse(slider);
			mSliderLoadStatus = STATUS_CACHED;
		}
		SliderResultBean channel = (SliderResultBean) new SliderResultBean().loadCacheByKey(this, "index_new_channel");
		if (channel != null) {
			mHomeGridHandler.onResponse(channel);
			mHomeGridLoadStatus = STATUS_CACHED;
		}
		FloorResultBean floor = (FloorResultBean) new FloorResultBean().loadCache(this);
		if (floor != null) {
			mFloorHandler.onResponse(floor);
			mFloorLoadStatus = STATUS_CACHED;
		}
		AdSalesResultBean adSales = (AdSalesResultBean) new AdSalesResultBean().loadCache(this);
		if (adSales != null) {
			mAdSalesHandler.onResponse(adSales);
			mAdSalesLoadStatus = STATUS_CACHED;
		}
		AdCollectGoodsResultBean goods = (AdCollectGoodsResultBean) new AdCollectGoodsResultBean().loadCache(this);
		if (goods != null) {
			mGoodsLoadStatus = STATUS_CACHED;
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			// Cached goods come in groups and are flattened into one list for the adapter;
			// setRefreshing then shows the refresh indicator while the server answer is pending.
			for (AdCollectGoodsGroupBean group : goods.goodsGroupBeans) {
				goodsList.addAll(group.goodsBeans);
			}
			mGoodsAdapter.setGoods(goodsList);
			mPullToRefreshListView.setRefreshing();
		}
		// Server requests always follow, whether or not anything was cached.
		loadAll();
	}

	/**
	 * Asks the server for every part; the goods answer replaces the list.
	 */
	private void loadAll() {
		mRefreshing = true;
		ApiRequests.getAreaAds("index_slider", mSliderHandler);
		ApiRequests.getAreaAds("index_new_channel", mHomeGridHandler);
		ApiRequests.getFloors(mFloorHandler);
		ApiRequests.getAdByCode(1, "all", mAdSalesHandler);
		// Both ads and goods start at page 1; onLoadMore asks for the later goods pages.
		ApiRequests.getAdCollectGoods(1, "1", mGoodsHandler);
	}

	/**
	 * Tells the user when every part failed.
	 */
	final synchronized void resetNetStatus() {
		// Synchronized and silent unless all five parts failed; a single part that loaded or came
		// from cache means no toast.
		if (mSliderLoadStatus == STATUS_FAILED && mHomeGridLoadStatus == STATUS_FAILED
				&& mFloorLoadStatus == STATUS_FAILED && mAdSalesLoadStatus == STATUS_FAILED
				&& mGoodsLoadStatus == STATUS_FAILED) {
			App.showShortToast("网络连接不可用，请稍后重试.");
		}
	}

	@Override
	public void onRefresh() {
		// With everything loaded only the lists are redrawn; otherwise all is asked again.
		if (mSliderLoadStatus == STATUS_LOADED && mHomeGridLoadStatus == STATUS_LOADED
				&& mFloorLoadStatus == STATUS_LOADED && mGoodsLoadStatus == STATUS_LOADED) {
			// Ad sales are not part of this check. The redraw runs after one second.
			new Handler().postDelayed(new RefreshRunnable(this), 1000);
		} else {
			reload();
		}
	}

	private void reload() {
		// Resetting to IDLE drops CACHED and FAILED, so resetNetStatus stays silent until all five
		// are marked FAILED again.
		mSliderLoadStatus = STATUS_IDLE;
		mHomeGridLoadStatus = STATUS_IDLE;
		mFloorLoadStatus = STATUS_IDLE;
		mAdSalesLoadStatus = STATUS_IDLE;
		mGoodsLoadStatus = STATUS_IDLE;
		loadAll();
	}

	@Override
	public void onLoadMore() {
		// Paging continues from mIndexGoodsResultBean.page; while that is null, load-more is
		// switched off and closed.
		if (mIndexGoodsResultBean != null) {
			ApiRequests.getAdCollectGoods(mIndexGoodsResultBean.page + 1, "1", mGoodsHandler);
		} else {
			mPullToRefreshListView.setHasMore(false);
			mPullToRefreshListView.onLoadMoreComplete();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.go_privilege) {
			startActivity(new Intent(this, AdSalesActivity.class));
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The guard keeps the modulo off an empty indicator. Example: with 4 dots, gallery
		// position 6 lights dot 2.
		if (mGalleryIndicator.getCount() > 0) {
			mGalleryIndicator.setSeletion(position % mGalleryIndicator.getCount());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdBean ad = (AdBean) mSliderAdapter.getItem(position);
		// The ad's htag is stored before navigating. Since fromPush is false, an ad naming an
		// unknown screen does nothing.
		App.setHtag(ad.htag);
		EventTracker.onEvent(this, "ad_home");
		AdNavigator.open(ad, this, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSliderGallery.resume();
		// REFRESH_INTERVAL is 1,800,000 ms. Example: after a load at time T, a resume 31 minutes
		// later shows the refresh indicator and reloads every part.
		if (mLoadedTime != 0 && mLoadedTime + REFRESH_INTERVAL < System.currentTimeMillis()) {
			mPullToRefreshListView.setRefreshing();
			reload();
		}
	}

	@Override
	protected void onPause() {
		mSliderGallery.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The ad sales adapter exists only if one was created, hence the null check before
		// cancelling it.
		if (mAdSalesAdapter != null) {
			mAdSalesAdapter.cancel();
		}
		mSliderGallery.release();
		super.onDestroy();
	}
}
