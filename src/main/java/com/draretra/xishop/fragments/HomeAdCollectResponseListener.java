/*
 * Takes one page of home goods groups and merges it into the fragment's running result, then
 * flattens all groups into one list for the goods adapter. A first page or a requested refresh
 * replaces the result and is cached; later pages are appended. On failure goods are marked as
 * errored. Both the refresh and load-more spinners are then stopped before the fragment checks for
 * a network error.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AdCollectGoodsGroupBean;
import com.draretra.xishop.bean.AdCollectGoodsResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsBean;

import java.util.ArrayList;

class HomeAdCollectResponseListener implements ApiRequests.ResultCallback {

	final HomeFragment fragment;

	HomeAdCollectResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		if (bean.isSuccess()) {
			fragment.goodsState = HomeFragment.STATE_LOADED;
			AdCollectGoodsResultBean goodsResultBean = (AdCollectGoodsResultBean) bean;
			if (fragment.lastGoodsResult == null || fragment.needRefresh) {
				fragment.needRefresh = false;
				fragment.lastGoodsResult = goodsResultBean;
				fragment.lastGoodsResult.saveCache(fragment.getActivity());
			} else {
				fragment.lastGoodsResult.append(goodsResultBean);
			}
			// The list is rebuilt from every group each time, so groups holding 10 and 8 goods
			// give the adapter all 18.
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			for (AdCollectGoodsGroupBean collectGoodsGroupBean : fragment.lastGoodsResult.goodsGroupBeans) {
				goodsList.addAll(collectGoodsGroupBean.goodsBeans);
			}
			fragment.goodsAdapter.setGoods(goodsList);
			fragment.goodsAdapter.notifyDataSetChanged();
			fragment.refreshList.setHasMore(fragment.lastGoodsResult.hasMore());
			fragment.goodsState = HomeFragment.STATE_LOADED;
		} else {
			if (fragment.lastGoodsResult == null) {
				fragment.goodsState = HomeFragment.STATE_ERROR;
			} else {
				// With goods already shown, setting hasMore to true keeps load-more available
				// after a failed page.
				fragment.refreshList.setHasMore(true);
				fragment.goodsState = HomeFragment.STATE_ERROR;
				App.showShortToast(bean.msg);
			}
		}
		fragment.refreshList.onRefreshComplete();
		fragment.refreshList.onLoadMoreComplete();
		fragment.checkNetworkError();
	}

}
