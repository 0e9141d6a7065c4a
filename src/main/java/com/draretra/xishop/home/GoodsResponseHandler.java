/*
 * Merges a page of goods into HomeActivity and updates the pull-to-refresh list. A success either
 * appends to the existing result, or, when there is none or a refresh is in progress, replaces it
 * and caches it. The groups are then flattened into the goods adapter. Both the refresh and the
 * load-more indicators are ended after every reply.
 */
package com.draretra.xishop.home;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AdCollectGoodsGroupBean;
import com.draretra.xishop.bean.AdCollectGoodsResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsBean;

import java.util.ArrayList;

class GoodsResponseHandler implements ApiRequests.ResultCallback {

	final HomeActivity activity;

	GoodsResponseHandler( HomeActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onResponse( BaseResultBean result )
	{
		if ( result.isSuccess() ) {
			activity.mGoodsLoadStatus = HomeActivity.STATUS_LOADED;
			AdCollectGoodsResultBean newResultBean = (AdCollectGoodsResultBean)result;
			// Only a replacing reply is written to the cache; appended pages are not.
			if ( activity.mIndexGoodsResultBean != null && !activity.mRefreshing ) {
				activity.mIndexGoodsResultBean.append( newResultBean );
			} else {
				activity.mRefreshing = false;
				activity.mIndexGoodsResultBean = newResultBean;
				activity.mIndexGoodsResultBean.saveCache( activity );
			}

			// put the result into the adapter.
			ArrayList<GoodsBean> dataList = new ArrayList<GoodsBean>();
			// Flattens the groups in order: groups of 2 and 3 goods give a list of 5, with the
			// first group first.
			for ( AdCollectGoodsGroupBean group : activity.mIndexGoodsResultBean.goodsGroupBeans ) {
				dataList.addAll( group.goodsBeans );
			}
			activity.mGoodsAdapter.setGoods( dataList );
			activity.mGoodsAdapter.notifyDataSetChanged();
			activity.mPullToRefreshListView.setHasMore( activity.mIndexGoodsResultBean.hasMore() );

			activity.mGoodsLoadStatus = HomeActivity.STATUS_LOADED;
		} else {
			if ( activity.mIndexGoodsResultBean == null )
				activity.mGoodsLoadStatus = HomeActivity.STATUS_FAILED;
			else {
				// With goods already shown, a failed page keeps hasMore true so loading more stays
				// possible, and the server message is shown.
				activity.mPullToRefreshListView.setHasMore( true );
				activity.mGoodsLoadStatus = HomeActivity.STATUS_FAILED;
				App.showShortToast( result.msg );
			}
		}

		activity.mPullToRefreshListView.onRefreshComplete();
		activity.mPullToRefreshListView.onLoadMoreComplete();
		activity.resetNetStatus();
	}

}
